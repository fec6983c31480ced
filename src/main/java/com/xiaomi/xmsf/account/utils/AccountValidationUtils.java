/*
 * Checks an email against Android's EMAIL_ADDRESS pattern, rejecting null and empty strings before
 * the matcher runs.
 */
package com.xiaomi.xmsf.account.utils;

import android.text.TextUtils;
import android.util.Patterns;

public final class AccountValidationUtils {
    private AccountValidationUtils() {
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
