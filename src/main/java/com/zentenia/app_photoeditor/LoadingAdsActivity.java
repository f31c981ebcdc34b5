/*
 * Shows a full-screen loading screen and, when a stored flag keyed by the interstitial ad unit id
 * is true, loads an interstitial and tries to show it after 3 s. Otherwise it finishes after 1 s.
 * The result code tells the caller what happened: 100 when the flag is false, 101 when the ad was
 * not ready or failed to show (and the flag is cleared), and 102 when a shown ad was dismissed. A
 * main-thread handler drives both delays, and onDestroy cancels them and drops the ad references.
 */
package com.zentenia.app_photoeditor;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.zentenia.lib.SettingsHelper;
import com.calririo.jewelry.photo.editor.R;
import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoadListener;
import com.yandex.mobile.ads.interstitial.InterstitialAdLoader;

public class LoadingAdsActivity extends AppCompatActivity {

    public static final String SHARED_PREFS = "sharedPrefs";

    private InterstitialAd mInterstitialAd;
    private InterstitialAdLoader mInterstitialAdLoader;
    private Handler handler;

    private String interstitialId;
    private boolean isAdLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature must be requested before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.loading_screen);

        // The animation is looked up by name, so a missing resource gives 0 and the animation is
        // skipped; its duration is forced to 1000 ms.
        int animationId = getResources().getIdentifier("progress_anim", "anim", getPackageName());
        if (animationId != 0) {
            Animation progressAnimation = AnimationUtils.loadAnimation(this, animationId);
            progressAnimation.setDuration(1000);
            View splashLoading = findViewById(R.id.splash_loading);
            if (splashLoading != null) {
                splashLoading.startAnimation(progressAnimation);
            }
        }

        if (interstitialId == null || interstitialId.isEmpty()) {
            interstitialId = getString(R.string.adUnitIdInterstitial);
        }

        final TextView tvAppear = findViewById(R.id.tvAppear);

        handler = new Handler(Looper.getMainLooper());

        if (SettingsHelper.getBoolean(this, interstitialId, false)) {
            loadInterstitialAd();
            // The ad has 3 s to load; a load that completes after this point does not change the
            // show decision made here.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLoadingInterstitial(LoadingAdsActivity.this, interstitialId);
                }
            }, 3000);
        } else {
            // In the no-ad path the text is blanked and the screen closes after 1 s with result
            // 100.
            if (tvAppear!=null) {
                tvAppear.setText("");
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setResult(100);
                    finish();
                }
            }, 1000);
        }


    }

    /**
     * Loads once with no retry; the listener only records the ad and whether it loaded, and
     * showing is left to the delayed task.
     */
    private void loadInterstitialAd() {
        mInterstitialAdLoader = new InterstitialAdLoader(getActivity());
        mInterstitialAdLoader.setAdLoadListener(new InterstitialAdLoadListener() {

            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
                isAdLoaded = true;
            }

            @Override
            public void onAdFailedToLoad(final AdRequestError error) {
                isAdLoaded = false;
            }
        });
        final AdRequestConfiguration adRequestConfiguration = new AdRequestConfiguration.Builder(interstitialId).build();
        mInterstitialAdLoader.loadAd(adRequestConfiguration);
    }

    private void showLoadingInterstitial(final Activity context, final String idAds) {
        // The flag is checked again at show time, so a change during the 3 s wait still gives
        // result 100.
        if (SettingsHelper.getBoolean(context, idAds, false)) {
            if (mInterstitialAd != null && isAdLoaded) {
                // The listener is attached before show, so both a failed show and a dismissal
                // finish the screen with their own result code; clicks, impressions and the shown
                // event are ignored.
                mInterstitialAd.setAdEventListener(new InterstitialAdEventListener() {

                    @Override
                    public void onAdFailedToShow(@NonNull AdError adError) {
                        // Clearing the flag under the ad unit id makes the check in onCreate read
                        // false next time.
                        SettingsHelper.setBoolean(self(), idAds, false);
                        setResult(101);
                        finish();
                    }

                    @Override
                    public void onAdDismissed() {
                        setResult(102);
                        finish();
                    }

                    @Override
                    public void onAdClicked() {

                    }

                    @Override
                    public void onAdImpression(@Nullable ImpressionData impressionData) {

                    }

                    @Override
                    public void onAdShown() {

                    }
                });
                mInterstitialAd.show(context);
            } else {
                // Reached when the ad has not loaded within the 3 s or its load failed; this is
                // treated like a failed show.
                SettingsHelper.setBoolean(self(), idAds, false);
                setResult(101);
                finish();
            }
        } else {
            setResult(100);
            finish();
        }
    }

    /**
     * True when the package name contains "full"; for example, a package ending in ".full" gives
     * true.
     */
    public static boolean IsAdsHidden(final Context context) {
        return context.getPackageName().contains("full");
    }

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // A screen left before its delay ends neither shows the ad nor changes the flag.
            handler.removeCallbacksAndMessages(null);
        }
        if (mInterstitialAdLoader != null) {
            mInterstitialAdLoader = null;
        }
        if (mInterstitialAd != null) {
            // Removing the listener stops later ad events from calling setResult or finish on a
            // destroyed activity.
            mInterstitialAd.setAdEventListener(null);
            mInterstitialAd = null;
        }

        super.onDestroy();
    }

    /**
     * Returns the activity itself for use inside anonymous listeners, where this refers to the
     * listener.
     */
    public Activity self() {
        return this;
    }
    private Activity getActivity() {
        return this;
    }
}
