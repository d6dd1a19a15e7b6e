/*
 * Null-or-empty string checks; the varargs form returns true at the first failing argument, and
 * false when given none.
 */
package com.cydevan.beacon.ads;

class StringUtils {
    static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }

    static boolean isAnyNullOrEmpty(String... values) {
        for (String value : values) {
            if (isNullOrEmpty(value)) {
                return true;
            }
        }
        return false;
    }
}
