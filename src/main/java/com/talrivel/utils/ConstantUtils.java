/*
 * Shows a given message to the user as a short Android toast.
 */
package com.talrivel.utils;

import android.content.Context;
import android.widget.Toast;

public class ConstantUtils {

    public static void showMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
