/*
 * Runs one stop check: it posts a stop notification to the UI thread and reports a finish for an
 * activity that finishes while not focused.
 */
package com.ironsource.adqualitysdk.sdk.i;

import android.app.Activity;

final class ActivityStopCheck extends Task {

    final ActivityTracker tracker;
    final Activity activity;

    ActivityStopCheck(ActivityTracker tracker, Activity activity) {
        this.tracker = tracker;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (tracker.canTrack(activity)) {
            UiThread.runOnUiThread(new StopNotifier(this));
            // wasFocused is set by ActivityResumeCheck, so this branch covers an activity that
            // finishes while that flag is false.
            if (tracker.tracking && !tracker.wasFocused && activity.isFinishing()) {
                tracker.handleFinish(activity);
            }
        }
    }
}
