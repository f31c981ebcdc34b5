/*
 * Launches whatever activity the manifest names as launcher, with native graphics. It saves a
 * screenshot and reads the notice text. It then advances simulated time one second at a time, for
 * at most ten seconds, closing any ad dialog that appears, and prints what happened. The ad flag
 * is stored under the interstitial ad unit id before launch, so the activity reads it from its
 * first lifecycle call.
 */
package com.calririo.jewelry.photo.editor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zentenia.lib.SettingsHelper;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: does the host's part of a launch under Robolectric, which stands for Android.
 * Inputs: -Dad=on|off (the stored ad flag, default off) and -Dnetwork=on|off (default on).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String adUnitId = app.getString(R.string.adUnitIdInterstitial);
        // Only the exact value "on" stores true; for example -Dad=yes stores false.
        SettingsHelper.setBoolean(app, adUnitId, "on".equals(System.getProperty("ad", "off")));
        if ("off".equals(System.getProperty("network", "on"))) {
            // With no active network, the InterstitialAdLoader stub reports a failed load instead
            // of delivering an ad.
            shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        }

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        View screen = activity.getWindow().getDecorView();
        // createBitmap throws when either size is zero, so this relies on setup() having made the
        // window visible and laid out.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory, and FileOutputStream throws if the target
        // folder does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The notice is read before the looper is advanced, so it shows the text as it stands
        // after setup.
        String notice = ((TextView) activity.findViewById(R.id.tvAppear)).getText().toString();

        boolean adShown = false;
        // The loop stops early once the activity finishes. If it finishes about one second after
        // launch with no ad, only one or two iterations run.
        for (int second = 0; second < 10 && !activity.isFinishing(); second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The latest dialog stays reported after it is dismissed, so isShowing keeps an
            // already closed ad from being clicked again.
            Dialog ad = ShadowDialog.getLatestDialog();
            if (ad != null && ad.isShowing()) {
                adShown = true;
                ArrayList<View> close = new ArrayList<>();
                ad.getWindow().getDecorView().findViewsWithText(close, "Close", View.FIND_VIEWS_WITH_TEXT);
                close.get(0).performClick();
                // A dialog's dismiss listener is delivered through a looper message, so this idle
                // runs it before the next check.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }

        System.out.println("screen: target/start.png");
        System.out.println("notice: \"" + notice + "\"");
        System.out.println("ad shown: " + adShown);
        // Stays 0 when the activity never called setResult.
        System.out.println("result code: " + shadowOf(activity).getResultCode());
        System.out.println("stored ad flag: " + SettingsHelper.getBoolean(app, adUnitId, false));
    }
}
