// Stand-in for the ad SDK, which no registry here serves: only the members that the app calls.
package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.AdRequestError;

public interface InterstitialAdLoadListener {

    void onAdLoaded(InterstitialAd interstitialAd);

    void onAdFailedToLoad(AdRequestError error);
}
