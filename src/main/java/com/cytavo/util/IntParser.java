/*
 * Parses a decimal integer string and returns null instead of throwing for null or malformed
 * input; for example, "42" gives 42, while "4x" or "" gives null.
 */
package com.cytavo.util;

public class IntParser {

    public static Integer parseIntOrNull(String value) {
        if (value != null) {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                // ignore
            }
        }
        return null;
    }

}
