/*
 * Names the three ad layouts that AdsUtils.showAds can build.
 */
package nu.ixvolin.library;

public enum AdsTypeEnum {
    BANNER,
    NATIVE_FULL_WIDTH,
    NATIVE_WIDTH_EQUAL_PARENT
}
