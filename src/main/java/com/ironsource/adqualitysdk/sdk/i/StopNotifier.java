/*
 * Calls the tracker callback's onActivityStopped for the activity held by its stop check.
 */
package com.ironsource.adqualitysdk.sdk.i;

final class StopNotifier extends Task {

    private ActivityStopCheck owner;

    StopNotifier(ActivityStopCheck owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.tracker.callback.onActivityStopped(owner.activity);
    }
}
