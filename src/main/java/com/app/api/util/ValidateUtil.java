/*
 * Null-tolerant emptiness checks on strings; whitespace-only text counts as not empty.
 */
package com.app.api.util;

public class ValidateUtil {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isNotEmpty(String value) {
        return !isEmpty(value);
    }
}
