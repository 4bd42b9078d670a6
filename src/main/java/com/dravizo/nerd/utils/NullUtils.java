/*
 * Sets every element of the array it receives to null; a null array is skipped.
 */
package com.dravizo.nerd.utils;

public class NullUtils {
    public static void setObjNull(Object... objects) {
        if (objects != null) {
            for (int i = 0; i < objects.length; i++) {
                objects[i] = null;
            }
        }

    }
}
