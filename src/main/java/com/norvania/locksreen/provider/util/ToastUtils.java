/*
 * Reuses one Toast created on the first call, so each new message replaces the text on screen
 * instead of queueing another toast.
 */
package com.norvania.locksreen.provider.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具。
 */
public final class ToastUtils {

    private static Toast toast;

    public static void showToast(Context context, String message) {
        if (toast == null) {
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        toast.setText(message);
        toast.show();
    }
}
