/*
 * Runs one resume check: it posts a resume notification to the UI thread, marks the tracker as
 * focused, and may start tracking this activity.
 */
package com.ironsource.adqualitysdk.sdk.i;

import android.app.Activity;

final class ActivityResumeCheck extends Task {

    final ActivityTracker tracker;
    final Activity activity;

    ActivityResumeCheck(ActivityTracker tracker, Activity activity) {
        this.tracker = tracker;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (tracker.canTrack(activity)) {
            UiThread.runOnUiThread(new ResumeNotifier(this));
            tracker.firedCreate = false;
            tracker.wasFocused = true;
            // The resume is handled only when nothing is tracked yet or the tracker waits for a
            // return, and never for an activity that is already finishing.
            if ((!tracker.hasTrackedActivity || tracker.waitReturn)
                    && !activity.isFinishing()) {
                tracker.handleResume(activity, ActivityTracker.checkAndCreateSpec(activity));
            }
            // This flag is cleared whether or not the resume was handled.
            tracker.updateCheckFinish = false;
        }
    }
}
