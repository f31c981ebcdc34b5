/*
 * Runs 500 ms after a pause if no other lifecycle event cancels it, marks a resume as pending and
 * notifies the listener.
 */
package com.ironsource.adqualitysdk.sdk.i;

import android.app.Activity;

final class ResumeTask extends Task {

    private ActivityResumeMonitor owner;
    private Activity activity;

    ResumeTask(ActivityResumeMonitor owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public void run() {
        // The flag is set before the listener call, so the monitor's next onActivityResumed calls
        // onResume.
        owner.pendingResume = true;
        if (owner.listener != null) {
            owner.listener.onDelayedResume(activity);
        }
    }
}
