/*
 * Shows a splash screen and then opens MainActivity, either after a short fixed delay or after an
 * interstitial ad has been shown and closed. A launch counter in the "settings" preferences picks
 * the path. On the ad path, a polling runnable on the shared handler reads the isAdLoaded and
 * isAdLoadFail flags that the ad listener sets. startTime bounds both the total wait and the
 * earliest moment the ad may appear.
 */
package finger.print.lotto;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import nu.ixvolin.library.AdsUtils;

public class SplashScreenActivity extends Activity {
    /**
     * Milliseconds the poll waits for a load result before moving on without an ad.
     */
    public final int WAIT_TIME = 6000;
    public final int SHOW_AD_AFTER_OPEN_APP_COUNT = 1;
    InterstitialAd interstitial = null;
    /**
     * Holds Long.MAX_VALUE only until onCreate records the real start.
     */
    long startTime = Long.MAX_VALUE;
    boolean isAdLoaded = false;
    boolean isAdLoadFail = false;
    Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        final SharedPreferences sharedPreferences = getSharedPreferences("settings", Context.MODE_PRIVATE);
        startTime = SystemClock.uptimeMillis();
        int oldCount = sharedPreferences.getInt("count", 0);
        // With the limit at 1, the first launch reads 0, stores 1 and opens MainActivity after
        // 1500 ms. Every later launch reads 1, so it takes the ad path, and the count is never
        // raised again.
        if (oldCount < SHOW_AD_AFTER_OPEN_APP_COUNT) {
            sharedPreferences.edit().putInt("count", oldCount + 1).apply();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                    finish();
                }
            }, 1500);
        } else {
            interstitial = AdsUtils.prepareInterstitialAd(this, "ca-app-pub-0000000000000000/0000000000");

            // Poll until the ad has loaded, failed, or the wait time has passed
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdLoaded) {
                        // Once the ad is shown, the poll is not posted again, and onAdClosed opens
                        // MainActivity.
                        if (interstitial != null && interstitial.isLoaded()) {
                            final long loadTime = SystemClock.uptimeMillis() - startTime;
                            // Keeps the ad from appearing sooner than 1000 ms after start. For
                            // example, an ad loaded at 400 ms is shown after a further 600 ms.
                            if (loadTime < 1000) {
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        interstitial.show();
                                    }
                                }, 1000 - loadTime);
                            } else {
                                interstitial.show();
                            }
                        }
                    } else {
                        if (isAdLoadFail) {
                            startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                            finish();
                        } else {
                            // Checks again every 300 ms. From 6000 ms on, it gives up and opens
                            // MainActivity.
                            if (SystemClock.uptimeMillis() - startTime < WAIT_TIME) {
                                handler.postDelayed(this, 300);
                            } else {
                                startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                                finish();
                            }
                        }
                    }
                }
            });
            // If no ad object was returned, neither flag is ever set, so the poll runs until the
            // 6000 ms timeout.
            if (interstitial != null) {
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                        finish();
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        isAdLoadFail = true;
                    }

                    @Override
                    public void onAdLoaded() {
                        isAdLoaded = true;
                    }
                });
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A splash left early opens nothing later.
        handler.removeCallbacksAndMessages(null);
    }
}
