/*
 * Checks under Robolectric that the manifest maps the silent push action to SilentPushReceiver. It
 * then delivers that broadcast twice, once with a JSON payload extra and once without, and passes
 * if neither delivery throws.
 */
package com.calririo.jewelry.photo.editor;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SilentPushReceiverTest {

    @Test
    public void silentPushReachesTheManifestReceiverWithAndWithoutPayload() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("com.calririo.jewelry.photo.editor.action.ymp.SILENT_PUSH_RECEIVE");
        // get(0) throws when no receiver matches, which fails the test as surely as the assertion
        // would.
        assertTrue(shadowOf(app).getReceiversForIntent(push).get(0) instanceof SilentPushReceiver);

        // The copy carries the extra, so push itself stays without a payload for the second send.
        app.sendBroadcast(new Intent(push).putExtra(".extra.payload", "{\"key\":\"value\"}"));
        app.sendBroadcast(push);
        // The broadcasts are only delivered when the main looper runs, so this idle is what runs
        // the receiver.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
