/*
 * Tests LoadingAdsActivity's launch flow by running the paused main looper to exact times after
 * onCreate. The ad flag is stored under the interstitial ad unit id through SettingsHelper, and
 * the result code carries the outcome. The tests expect 100 when no ad is enabled, 101 when the ad
 * cannot load or show, and 102 after an ad is closed. The ad SDK stubs load only while a network
 * is active, and show a dialog whose Close button the helpers find and click.
 */
package com.zentenia.app_photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.calririo.jewelry.photo.editor.R;
import com.zentenia.lib.SettingsHelper;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoadingAdsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final String adUnitId = app.getString(R.string.adUnitIdInterstitial);
    /**
     * Uptime captured just after onCreate, which runUntil measures from; create() resets it, so a
     * second launch in one test gets its own clock origin.
     */
    private long createdAt;

    /** Creates the manifest's launcher activity, as Android starts it; its timers start in onCreate. */
    private ActivityController<LoadingAdsActivity> create() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoadingAdsActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<LoadingAdsActivity> controller = Robolectric.buildActivity(LoadingAdsActivity.class, launch).create();
        createdAt = SystemClock.uptimeMillis();
        return controller;
    }

    /** The rest of the start, as setup() does. */
    private ActivityController<LoadingAdsActivity> launch() {
        return create().start().postCreate(null).resume().visible().topActivityResumed(true);
    }

    /** Runs the main looper until the given time after onCreate; the first idle runs the animation for about 1 s. */
    private void runUntil(long millis) {
        // The looper is idled only for the time still missing. For example, with createdAt 100 and
        // uptime now 3080, runUntil(3000) idles 20 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(createdAt + millis - SystemClock.uptimeMillis()));
    }

    private static Dialog shownAd() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog remains after it is dismissed, so a closed ad counts as no ad.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static void close(Dialog ad) {
        ArrayList<View> buttons = new ArrayList<>();
        ad.getWindow().getDecorView().findViewsWithText(buttons, "Close", View.FIND_VIEWS_WITH_TEXT);
        // get(0) throws if the dialog has no Close button; idling afterwards delivers the dismiss
        // message, so the ad listener runs before the caller asserts.
        buttons.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsFullScreenSplashWithNotice() {
        SettingsHelper.setBoolean(app, adUnitId, true);
        LoadingAdsActivity activity = launch().get();

        assertNull(activity.getSupportActionBar());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        View splash = activity.findViewById(R.id.splash_loading);
        assertTrue(splash.isShown());
        assertNotNull(splash.getAnimation());
        TextView tvAppear = activity.findViewById(R.id.tvAppear);
        assertEquals(app.getString(R.string.ad_may_appear), tvAppear.getText().toString());
    }

    @Test
    public void noAdEnabledClearsNoticeAndFinishesWith100AfterOneSecond() {
        ActivityController<LoadingAdsActivity> controller = create();
        LoadingAdsActivity activity = controller.get();
        // No flag was set and preferences start empty in each test, so the notice is blank and
        // nothing has finished yet right after onCreate.
        assertEquals("", ((TextView) activity.findViewById(R.id.tvAppear)).getText().toString());
        assertFalse(activity.isFinishing());

        runUntil(1000);
        assertTrue(activity.isFinishing());
        assertEquals(100, shadowOf(activity).getResultCode());
    }

    @Test
    public void loadedAdShowsAfterThreeSecondsAndClosingItFinishesWith102() {
        SettingsHelper.setBoolean(app, adUnitId, true);
        LoadingAdsActivity activity = launch().get();

        // The checks at 2980 and 3000 ms pin the show delay between those two times.
        runUntil(2980);
        assertNull(shownAd());
        runUntil(3000);
        Dialog ad = shownAd();
        assertNotNull(ad);
        assertFalse(activity.isFinishing());

        close(ad);
        assertTrue(activity.isFinishing());
        assertEquals(102, shadowOf(activity).getResultCode());
        // The default false means this passes only if true is still stored after the ad.
        assertTrue(SettingsHelper.getBoolean(app, adUnitId, false));
    }

    @Test
    public void unavailableAdFinishesWith101AndTheNextLaunchSkipsTheAd() {
        SettingsHelper.setBoolean(app, adUnitId, true);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the loader stub call onAdFailedToLoad.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LoadingAdsActivity activity = launch().get();

        runUntil(3000);
        assertNull(shownAd());
        assertEquals(101, shadowOf(activity).getResultCode());
        // The default true means this passes only if false was actually written, not merely left
        // absent.
        assertFalse(SettingsHelper.getBoolean(app, adUnitId, true));

        // The flag just cleared sends the second launch down the no-ad path, which finishes after
        // one second.
        LoadingAdsActivity next = launch().get();
        runUntil(1000);
        assertEquals(100, shadowOf(next).getResultCode());
    }

    @Test
    public void adThatFailsToShowFinishesWith101AndClearsTheFlag() {
        SettingsHelper.setBoolean(app, adUnitId, true);
        LoadingAdsActivity activity = launch().get();
        // Finishing before the show makes the stub's show() call onAdFailedToShow instead of
        // opening a dialog.
        activity.finish();

        runUntil(3000);
        assertNull(shownAd());
        assertEquals(101, shadowOf(activity).getResultCode());
        assertFalse(SettingsHelper.getBoolean(app, adUnitId, true));
    }

    @Test
    public void flagSwitchedOffBeforeTheShowFinishesWith100() {
        SettingsHelper.setBoolean(app, adUnitId, true);
        LoadingAdsActivity activity = launch().get();
        // Clearing the flag after launch still gives 100, so the flag is read again when the ad is
        // due, not only at start.
        SettingsHelper.setBoolean(app, adUnitId, false);

        runUntil(3000);
        assertNull(shownAd());
        assertEquals(100, shadowOf(activity).getResultCode());
    }

    @Test
    public void destroyDetachesTheActivityFromTheAd() {
        SettingsHelper.setBoolean(app, adUnitId, true);
        ActivityController<LoadingAdsActivity> controller = launch();
        runUntil(3000);
        Dialog ad = shownAd();

        // The ad is closed after destroy; the result code staying 0 (no setResult) shows that the
        // closing callback no longer reaches the activity.
        controller.pause().stop().destroy();
        close(ad);
        assertEquals(0, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void leavingBeforeTheShowKeepsTheFlagAndShowsNoAd() {
        SettingsHelper.setBoolean(app, adUnitId, true);
        ActivityController<LoadingAdsActivity> controller = launch();
        // Destroyed before the 3 s mark: no ad appears, the flag stays true and no result is set.
        controller.pause().stop().destroy();

        runUntil(3000);
        assertNull(shownAd());
        assertTrue(SettingsHelper.getBoolean(app, adUnitId, false));
        assertEquals(0, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void adsAreHiddenOnlyForAFullPackage() {
        assertFalse(LoadingAdsActivity.IsAdsHidden(app));
        // The wrapper changes only getPackageName, so the package name alone decides the outcome.
        assertTrue(LoadingAdsActivity.IsAdsHidden(new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                return "com.calririo.jewelry.photo.editor.full";
            }
        }));
    }
}
