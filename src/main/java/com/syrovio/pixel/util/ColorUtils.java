/*
 * Static helpers that convert hex text without a leading hash to a color int and back, plus a size
 * label such as 16 giving "16x16".
 */
package com.syrovio.pixel.util;

import android.graphics.Color;

public class ColorUtils {

    public static int parseColor(String color) {
        return Color.parseColor("#" + color);
    }

    public static String formatSize(int size) {
        return size + "x" + size;
    }

    public static String toHexWithoutHash(int color) {
        return toHexString(color).replace("#", "");
    }

    public static String toHexString(int color) {
        // Masking with 0xFFFFFF drops alpha, so 0x80FF0000 prints as #FF0000.
        return String.format("#%06X", (0xFFFFFF & color));
    }

}
