/*
 * Shows a long toast only while display is true, and display is copied from Config when the class
 * is initialized; otherwise show does nothing.
 */
package com.cybeno.teacher.util;

import android.content.Context;
import android.widget.Toast;

import com.cybeno.teacher.Config;

/**
 * deal with message display on phone while testing
 */
public class DevToast extends Toast {

    private static boolean display = Config.isDevToastDisplayOn;

    public DevToast(Context context) {
        super(context);
    }

    public static void show(Context context, String msg) {
        if (display) {
            makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

}
