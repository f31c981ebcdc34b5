// Stand-in for the ad SDK, which no registry here serves and whose ad service can't be reached:
// the ad is a plain full-screen dialog with a Close button.
package com.yandex.mobile.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.yandex.mobile.ads.common.AdError;

public class InterstitialAd {

    private final String adUnitId;
    private InterstitialAdEventListener listener;

    InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    /**
     * This stub never calls onAdClicked, while the real SDK reports taps on the ad through that
     * callback.
     */
    public void show(Activity activity) {
        if (activity.isFinishing()) {
            if (listener != null) {
                listener.onAdFailedToShow(new AdError("The activity is finishing"));
            }
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout content = new FrameLayout(activity);
        content.setBackgroundColor(Color.rgb(0x00, 0x69, 0x5C));
        content.setContentDescription(adUnitId);
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        content.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        dialog.setContentView(content);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (listener != null) {
                    listener.onAdDismissed();
                }
            }
        });
        dialog.show();
        if (listener != null) {
            listener.onAdShown();
            listener.onAdImpression(null);
        }
    }
}
