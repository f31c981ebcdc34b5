/*
 * Calls the tracker callback's onActivityResumed for the activity held by its resume check.
 */
package com.ironsource.adqualitysdk.sdk.i;

final class ResumeNotifier extends Task {

    private ActivityResumeCheck owner;

    ResumeNotifier(ActivityResumeCheck owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.tracker.callback.onActivityResumed(owner.activity);
    }
}
