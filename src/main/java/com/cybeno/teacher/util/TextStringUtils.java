/*
 * Validates mainland-style mobile numbers by regular expression.
 */
package com.cybeno.teacher.util;

import android.text.TextUtils;

public class TextStringUtils {
    /**
     * The number must be exactly 11 digits: a 1, then one of 3, 4, 5, 7 or 8, then 9 more. For
     * example, 13812345678 passes and 12812345678 fails. matches() needs the whole string to fit,
     * and a null or empty string returns false.
     */
    public static boolean isMobileNO(String mobiles) {
        String telRegex = "[1][34578]\\d{9}";
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);

    }
}
