package com.cyneDex.MyAppLocker;

public final class Constants {

    /**
     * The keypad has 3 columns and 4 rows, so 12 keys.
     */
    public static final int DEF_PATTERN_LENGTH = 3;

    public static final float KEY_BOARD_TOP_WEIGHT = 0.2F;

    public static final float KEY_BOARD_BOTTOM_WEIGHT = 0.14F;

    public static final int NO_OF_KEY_BOARD_COLUMNS = 3;

    public static final int NO_OF_KEY_BOARD_ROWS = 4;



    /**
     * Made the constructor private so that we can't make the instance of this class
     */
    private Constants() { }
}
