/*
 * For example "0042" passes, while "-1", "1.5" and "" fail.
 */
package com.zeus.core.utils;

public class NumberUtils {

    // Not empty, and digits 0 to 9 only.
    public static boolean isNumber(String str) {
        return str != null && str.matches("[0-9]+");
    }
}
