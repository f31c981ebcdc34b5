// Stand-in for the ad SDK, which no registry here serves: only the members that the app calls.
package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.AdError;
import com.yandex.mobile.ads.common.ImpressionData;

public interface InterstitialAdEventListener {

    void onAdFailedToShow(AdError adError);

    void onAdDismissed();

    void onAdClicked();

    void onAdImpression(ImpressionData impressionData);

    void onAdShown();
}
