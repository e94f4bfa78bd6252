package com.ixtanor.purringcats;

import java.util.Locale;

/**
 * The wallpaper's animations, indexed by animation id: the image id of each frame (drawn from the
 * private file {@code <id>.jpg}), how long each frame shows in milliseconds, and how many more times
 * each animation plays after the first (a negative count loops for ever).
 */
public class AnimationTable {

    public static final int[][] frameImages = {
            {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15}, // 0 cat1 idle on background1
            {16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30}, // 1 cat1 wakes up on background1
            {46, 47, 48, 49, 50, 51, 52, 53, 54, 55}, // 2 cat1 shake, with the chosen background's backdrop over it
            {31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45}, // 3 cat1 idle on background2
            {56, 57, 58, 59, 60, 61, 62, 63, 64, 65, 66, 67, 68, 69, 70}, // 4 cat1 wakes up on background2
            {71, 72, 73, 74, 75, 76, 77, 78, 79, 80}, // 5 cat2 idle
            {81, 82, 83, 84, 85, 86, 87, 88, 89, 90}, // 6 cat2 paw
            {91, 92, 93, 94, 95, 96, 97, 98, 99, 100}, // 7 cat2 shake
            {101, 102, 103, 104, 105, 106, 107, 108, 109, 110}, // 8 cat1 blink
            {111, 112, 113, 114, 115, 116, 117, 118, 119, 120}, // 9 cat2 tail
            {121, 122, 123, 124, 125, 126, 127, 128, 129, 130}, // 10 cat1 head stroke
            {131, 132, 133, 134, 135, 136, 137, 138, 139, 140}, // 11 cat2 neck stroke
    };

    public static final int[][] frameDurations = {
            {120, 120, 120, 120, 120, 120, 120, 120, 120, 120, 120, 120, 120, 120, 120},
            {80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80},
            {60, 60, 60, 60, 60, 60, 60, 60, 60, 60},
            {120, 120, 120, 120, 120, 120, 120, 120, 120, 120, 120, 120, 120, 120, 120},
            {80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80, 80},
            {120, 120, 120, 120, 120, 120, 120, 120, 120, 120},
            {80, 80, 80, 80, 80, 80, 80, 80, 80, 80},
            {60, 60, 60, 60, 60, 60, 60, 60, 60, 60},
            {150, 150, 150, 150, 150, 150, 150, 150, 150, 150},
            {100, 100, 100, 100, 100, 100, 100, 100, 100, 100},
            {100, 100, 100, 100, 100, 100, 100, 100, 100, 100},
            {100, 100, 100, 100, 100, 100, 100, 100, 100, 100}
    };

    public static final int[] repeatCounts = {-1, 0, 1, -1, 0, -1, 1, 1, 2, 2, 2, 2};

    private AnimationTable() {
    }

    /**
     * The suffix of the sound variant for the device's language, such as "_en" for
     * "dzwiek1_en.mp3".
     */
    public static String getSoundSuffix() {
        return "_" + Locale.getDefault().getLanguage();
    }
}
