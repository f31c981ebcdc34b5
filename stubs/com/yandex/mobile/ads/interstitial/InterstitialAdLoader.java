// Stand-in for the ad SDK, which no registry here serves and whose ad service can't be reached:
// it loads an ad when the device has a network connection, and answers on the main thread.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequestConfiguration;
import com.yandex.mobile.ads.common.AdRequestError;

public class InterstitialAdLoader {

    private final Context context;
    private InterstitialAdLoadListener listener;

    public InterstitialAdLoader(Context context) {
        this.context = context;
    }

    public void setAdLoadListener(InterstitialAdLoadListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequestConfiguration configuration) {
        ConnectivityManager connectivity =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        final boolean online = network != null && network.isConnected();
        final String adUnitId = configuration.getAdUnitId();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (online) {
                    listener.onAdLoaded(new InterstitialAd(adUnitId));
                } else {
                    listener.onAdFailedToLoad(new AdRequestError("No network connection"));
                }
            }
        });
    }
}
