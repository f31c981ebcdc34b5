/*
 * Handles delivered broadcasts by reading one string extra from each incoming intent.
 */
package com.calririo.jewelry.photo.editor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class SilentPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // getStringExtra yields null when the intent carries no string under this key.
        String payload = intent.getStringExtra(".extra.payload");
    }

}
