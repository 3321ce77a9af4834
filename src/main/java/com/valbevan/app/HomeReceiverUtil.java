/*
 * Keeps one receiver for the close-system-dialogs broadcast in a static field, and calls the
 * listener only when the broadcast's reason extra is homekey; other reasons, such as recentapps,
 * are ignored. unregister removes that receiver and clears the field.
 */
package com.valbevan.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells a listener when the home key is pressed, through the system's close-dialogs broadcast.
 */
public class HomeReceiverUtil {
    public interface HomeKeyListener {
        void homeKey();
    }

    private static BroadcastReceiver homeReceiver;

    public static void registerHomeKeyReceiver(Context context, final HomeKeyListener listener) {
        homeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("homekey".equals(intent.getStringExtra("reason"))) listener.homeKey();
            }
        };
        context.registerReceiver(homeReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public static void unregisterHomeKeyReceiver(Context context) {
        // Without a registered receiver, and on a repeated call, nothing happens.
        if (homeReceiver == null) return;
        context.unregisterReceiver(homeReceiver);
        homeReceiver = null;
    }
}
