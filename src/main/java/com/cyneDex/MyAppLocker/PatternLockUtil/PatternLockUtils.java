package com.cyneDex.MyAppLocker.PatternLockUtil;

import android.content.Context;

import com.cyneDex.MyAppLocker.PatternLockUtil.PatternView.Cell;

import java.util.List;

/**
 * The stored form of a pattern and the check against the stored one.
 */
public final class PatternLockUtils {

    private PatternLockUtils() { }

    /**
     * The cells as a string of their indexes row * 3 + column, in drawing order, so the top row
     * then the middle dot give "0124".
     */
    public static String patternToString(List<Cell> pattern) {
        StringBuilder builder = new StringBuilder();
        for (Cell cell : pattern) {
            builder.append(cell.getRow() * 3 + cell.getColumn());
        }
        return builder.toString();
    }

    /**
     * True if the pattern is the one kept under "PATTERN" in the "Lock" preferences.
     */
    public static boolean isPatternCorrect(List<Cell> pattern, Context context) {
        String savedPattern = context.getSharedPreferences("Lock", Context.MODE_PRIVATE)
                .getString("PATTERN", "");
        return patternToString(pattern).equals(savedPattern);
    }
}
