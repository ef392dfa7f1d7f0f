package com.rensator.android.app.utils;

/**
 * Mainland mobile numbers: 11 digits starting with 13 to 19.
 */
public class PhoneUtil {

    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
