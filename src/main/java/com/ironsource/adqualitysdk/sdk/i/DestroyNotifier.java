/*
 * Calls the tracker callback's onActivityDestroyed for the activity held by its finish check.
 */
package com.ironsource.adqualitysdk.sdk.i;

final class DestroyNotifier extends Task {

    private ActivityFinishCheck owner;

    DestroyNotifier(ActivityFinishCheck owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.tracker.callback.onActivityDestroyed(owner.activity);
    }
}
