/*
 * Holds a URL string together with an integer maximum width.
 */
package nu.ixvolin.library;

public class StringIntClass {
	String url;
	int maxWidth;
	public StringIntClass(String url, int maxWidth) {
		this.url = url;
		this.maxWidth = maxWidth;
	}
}
