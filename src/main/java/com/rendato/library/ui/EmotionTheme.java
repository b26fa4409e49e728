/*
 * Shared palette of color ints for the emotion screens, kept as constants; the private constructor
 * keeps the class from being instantiated.
 */
package com.rendato.library.ui;

import android.graphics.Color;

public final class EmotionTheme {
    /**
     * Color.rgb packs each channel into a fully opaque int, so these values can go straight to
     * Paint.setColor.
     */
    public static final int BG = Color.rgb(247, 248, 251);
    public static final int CARD = Color.WHITE;
    public static final int TEXT = Color.rgb(29, 36, 51);
    public static final int SUBTEXT = Color.rgb(113, 122, 138);
    public static final int LINE = Color.rgb(226, 231, 238);
    public static final int PRIMARY = Color.rgb(46, 125, 246);
    public static final int GREEN = Color.rgb(44, 173, 106);
    public static final int ORANGE = Color.rgb(245, 156, 64);
    public static final int RED = Color.rgb(231, 82, 82);
    public static final int PURPLE = Color.rgb(135, 94, 232);

    private EmotionTheme() {
    }
}
