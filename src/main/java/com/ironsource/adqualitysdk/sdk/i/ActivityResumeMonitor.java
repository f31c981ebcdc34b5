/*
 * Detects a pause that is not followed by another lifecycle event within 500 ms and reports it to
 * a listener. Each pause posts a ResumeTask to a main-thread handler, and every other lifecycle
 * callback cancels whatever is still pending. When the task does run, it sets pendingResume and
 * calls onDelayedResume; the next resume then calls onResume once and clears the flag. For
 * example, a pause followed by a resume 200 ms later produces no callbacks, while a pause followed
 * by 500 ms of silence gives onDelayedResume and, on the next resume, onResume.
 */
package com.ironsource.adqualitysdk.sdk.i;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public final class ActivityResumeMonitor {

    /**
     * Package-private so ResumeTask can read it; it may be null, and each use checks for that.
     */
    ResumeListener listener;
    private Handler handler;
    private ActivityCallbacks callbacks;

    /**
     * Set by ResumeTask and cleared by the next resume, so each delayed pause gives at most one
     * onResume.
     */
    boolean pendingResume = false;

    public ActivityResumeMonitor(ResumeListener listener) {
        this.listener = listener;

        // The handler is private to this monitor, so removeCallbacksAndMessages(null) drops only
        // this monitor's pending ResumeTasks.
        handler = new Handler(Looper.getMainLooper());

        callbacks = new ActivityCallbacksAdapter() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The flag is checked before the pending posts are removed, so a resume that
                // follows a fired task reports onResume.
                if (pendingResume) {
                    pendingResume = false;
                    if (ActivityResumeMonitor.this.listener != null) {
                        ActivityResumeMonitor.this.listener.onResume(activity);
                    }
                }

                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Runs unless another lifecycle event clears the handler within 500 ms.
                handler.postDelayed(new ResumeTask(ActivityResumeMonitor.this, activity), 500);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                handler.removeCallbacksAndMessages(null);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                handler.removeCallbacksAndMessages(null);
            }

        };

        AppLifecycleRegistry.getInstance().register(callbacks);
    }

    /**
     * Cancels any pending task and unregisters the callbacks; because the field is then nulled, a
     * second call does not unregister again.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);

        if (callbacks != null) {
            AppLifecycleRegistry.getInstance().unregister(callbacks);
            callbacks = null;
        }
    }
}
