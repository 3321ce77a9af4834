/*
 * Writes the payment layer's errors to the log under its own tag.
 */
package com.brineria.gameworks_payment_java.utility;

import android.util.Log;

public class GLog {
    private static final String TAG = "GameworksPayment";

    public static void LogError(String msg) {
        Log.e(TAG, msg);
    }
}
