/*
 * Runs one finish check for an activity: when the tracker accepts the activity, it posts a destroy
 * notification to the UI thread and, under the tracker's state, reports the finish.
 */
package com.ironsource.adqualitysdk.sdk.i;

import android.app.Activity;

final class ActivityFinishCheck extends Task {

    final ActivityTracker tracker;
    final Activity activity;

    ActivityFinishCheck(ActivityTracker tracker, Activity activity) {
        this.tracker = tracker;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (tracker.canTrack(activity)) {
            UiThread.runOnUiThread(new DestroyNotifier(this));
            // The finish is reported only while tracking is on, an activity has already been
            // tracked, and this activity is finishing.
            if (tracker.tracking && tracker.hasTrackedActivity && activity.isFinishing()) {
                tracker.handleFinish(activity);
            }
        }
    }
}
