/*
 * Declares an empty public class with no fields or methods.
 */
package nu.ixvolin.library;

public class MyGoogleAnalytics {
}
