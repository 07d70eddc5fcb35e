/*
 * Builds and loads Google Mobile Ads views from one shared request. getAdRequest supplies that
 * request with a fixed set of test devices, and prepareInterstitialAd and every branch of showAds
 * call it before loading. showAds clears a FrameLayout, creates a banner or native express view
 * sized by the chosen AdsTypeEnum, attaches it and starts loading. When loading fails, it hides a
 * container.
 */
package nu.ixvolin.library;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

public class AdsUtils {
    /**
     * Builds a new request on each call; devices registered with addTestDevice are served test ads
     * rather than live ones.
     */
    public static AdRequest getAdRequest()
    {
        return new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .addTestDevice("3293FD2EF76B620BF932ED9DA93E9770")
                .addTestDevice("622DE99758D641B325E2CF041E1E388A")
                .addTestDevice("F65DD3E16B540C47D3D277F4D02F7A5C")
                .addTestDevice("ACCF62E237E91D374B853CB4B4FA3F3B")
                .addTestDevice("E9F6B0CAD1C45334ECB803A78797F4AC")
                .addTestDevice("0B87B21DB9AE75856358D8EE1922C751")
                .addTestDevice("E7778C1223993F0CB212FC0C214F476F")
                .addTestDevice("E1C8A94350FA64AEEC832C9211905DBE")
                .addTestDevice("13496349DB878B550FB48398919F3A32")
                .addTestDevice("BBC45647142A5A7F23AB751D290A2ADB")
                .addTestDevice("9A957AEFE6650845A722434037AC119C")
                .addTestDevice("9A957AEFE6650845A722434037AC119C")
                .addTestDevice("F3650FF6517731E7C993B2E83CAA19D1")
                .addTestDevice("314A22FC722F1DAA039F1D1A693139CB")
                .addTestDevice("FA505E1F0409DBE61C2115152C106E18")
                .addTestDevice("9393A26F87AB2DFB7F284CC4451054D8")
                .addTestDevice("CEFD4CC0B36ECC6BFAA033599E32A451")
                .addTestDevice("8C809346860E8D7F4456D73BFC541B1B")
                .addTestDevice("E378EA015D1015B5DBD92971508FB698")
                .addTestDevice("C21C247F139433C7ABE99223A9EDA694")
                .addTestDevice("CE66655215A8C569CAB8269B63E6B6FA")
                .addTestDevice("66F3AFB0EA3763E525B2F5810913804E")
                .addTestDevice("527D027512DEAB200E92E1681585C6A8")
                .addTestDevice("8F35FAAC27C4E89B6A88D3CFCCA262FE")
                .build();
    }


    /**
     * Creates an interstitial for the given unit and starts its load without waiting for it. Any
     * Exception or Error during creation or loading makes the method return null, so callers must
     * check for null and, before showing, whether the ad has finished loading.
     */
    public static InterstitialAd prepareInterstitialAd(Context context, String AD_UNIT_ID)
    {
        InterstitialAd interstitialAd = null;
        try {


            interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(AD_UNIT_ID);


            interstitialAd.loadAd(getAdRequest());
        }catch (Exception | Error e) {
            interstitialAd = null;
        }
        return  interstitialAd;

    }

    /**
     * Replaces whatever the container held with one new ad view of the requested kind. Loading is
     * asynchronous, so the method returns before any ad appears. A null kind fails at the switch.
     */
    public static void  showAds(AdsTypeEnum adsTypeEnum, final FrameLayout flAds, final String AD_UNIT_ID) throws Exception
    {
        // Clearing first keeps repeated calls from stacking several ads in the same frame.
        flAds.removeAllViews();
        final Context context = flAds.getContext();
        switch(adsTypeEnum) {
            case BANNER:
                final AdView adViewBanner = new AdView(context);
                adViewBanner.setAdSize(AdSize.SMART_BANNER);
                adViewBanner.setAdUnitId(AD_UNIT_ID);
                adViewBanner.setAdListener(new AdListener() {
                  @Override
                  public void onAdFailedToLoad(int i) {
                    // Hiding the frame keeps a failed banner from leaving blank space in the
                    // layout.
                    flAds.setVisibility(View.GONE);
                  }
                });
                flAds.addView(adViewBanner);
                adViewBanner.loadAd(getAdRequest());
                break;

            case NATIVE_FULL_WIDTH:
                final NativeExpressAdView adViewNative =new NativeExpressAdView(context);
                // AdSize.FULL_WIDTH stretches to the available width; the height is fixed at 100
                // dp.
                adViewNative.setAdSize(new AdSize(AdSize.FULL_WIDTH, 100));
                adViewNative.setAdUnitId(AD_UNIT_ID);
                adViewNative.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {
                        flAds.setVisibility(View.GONE);
                    }
                });
                flAds.addView(adViewNative);
                adViewNative.loadAd(getAdRequest());

                break;

            case NATIVE_WIDTH_EQUAL_PARENT:

                // Wait for layout so the ad width can match the container width
                flAds.getViewTreeObserver().addOnGlobalLayoutListener(
                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                final NativeExpressAdView adView =new NativeExpressAdView(context);
                                // AdSize takes dp while getWidth returns pixels, hence the
                                // conversion; the int cast drops any fraction. The width is only
                                // known here, after a layout pass has measured the frame.
                                adView.setAdSize(new AdSize((int)Utils.convertPixelsToDp(flAds.getWidth(),context), 100));
                                adView.setAdUnitId(AD_UNIT_ID);
                                adView.setAdListener(new AdListener() {
                                    @Override
                                    public void onAdLoaded() {
                                        Log.d("Ads","ads loaded is show = "+adView.isShown());
                                    }
                                    // On failure this kind hides the frame's parent rather than
                                    // the frame itself, so the parent must be a ViewGroup.
                                    @Override
                                    public void onAdFailedToLoad(int i) {
                                      ((ViewGroup)flAds.getParent()).setVisibility(View.GONE);
                                    }
                                });
                                flAds.addView(adView);
                                adView.loadAd(getAdRequest());
                                // The listener removes itself after its first run; without this,
                                // every later layout pass, including the one caused by addView,
                                // would create and load another ad. Below API 16 only the older
                                // method name exists.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                                    flAds.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                                } else {
                                    flAds.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }

                            }
                        });
                break;
        default:
            // Reached only if AdsTypeEnum gains a value without a matching case.
            throw new Exception("Not implement ad type");
            }
    }
}
