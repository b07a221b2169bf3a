/*
 * Turns touches into an ordered list of grid cells and draws it over the dots. onTouchEvent feeds
 * each sampled point to addCellAt, which appends at most one new cell per call and passes the
 * listener a copy of the list. onDraw renders the dots, the visited cells and the lines between
 * them, plus a line to the last touch point while a stroke is active. Display and stealth mode
 * change only the drawing.
 */
package com.cyneDex.MyAppLocker.PatternLockUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cyneDex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3 x 3 grid of dots to draw a pattern on. The dots sit at the centres of a 3 x 3 division of
 * the padded area; a touch point within a third of the smaller cell side from a dot's centre
 * adds that dot, once. A touch starts a pattern and lifting the finger ends it.
 */
public class PatternView extends View {

    private static final int GRID_SIZE = 3;

    /**
     * Visited cells in the order they were touched, with no duplicates. Listeners always get
     * copies, never this list.
     */
    private final ArrayList<Cell> mPattern = new ArrayList<>();
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mCorrectColor;

    private OnPatternListener mOnPatternListener;
    private DisplayMode mDisplayMode = DisplayMode.Correct;
    private boolean mInStealthMode;

    /**
     * True from the touch until the finger is lifted; the path then runs on to the finger.
     */
    private boolean mPatternInProgress;
    /**
     * The last touch point, stored after every event; the trailing line of an unfinished pattern
     * ends here.
     */
    private float mInProgressX;
    private float mInProgressY;

    public PatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCorrectColor = ContextCompat.getColor(context, R.color.colorPrimary);
        mDotPaint.setColor(Color.GRAY);
        mPathPaint.setStyle(Paint.Style.STROKE);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        mOnPatternListener = onPatternListener;
    }

    /**
     * Correct draws the path in the normal colour, Wrong in red.
     */
    public void setDisplayMode(DisplayMode displayMode) {
        mDisplayMode = displayMode;
        invalidate();
    }

    /**
     * In stealth mode only the dots are drawn, not the path.
     */
    public void setInStealthMode(boolean inStealthMode) {
        mInStealthMode = inStealthMode;
        invalidate();
    }

    /**
     * Resets to an empty pattern in Correct mode and tells the listener. A cancelled touch goes
     * through here as well.
     */
    public void clearPattern() {
        mPattern.clear();
        mDisplayMode = DisplayMode.Correct;
        invalidate();
        if (mOnPatternListener != null) {
            mOnPatternListener.onPatternCleared();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the stroke.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A new touch always starts over: the previous pattern and any Wrong mode are
                // dropped before the first point is tested.
                mPattern.clear();
                mDisplayMode = DisplayMode.Correct;
                mPatternInProgress = true;
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternStart();
                }
                addCellAt(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // Points recorded between two event deliveries are tested too, oldest first,
                // before the current point.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addCellAt(x, y);
                break;
            case MotionEvent.ACTION_UP:
                addCellAt(x, y);
                mPatternInProgress = false;
                // A stroke that touched no dot reports nothing; otherwise the listener gets a copy
                // of the finished pattern.
                if (!mPattern.isEmpty() && mOnPatternListener != null) {
                    mOnPatternListener.onPatternDetected(new ArrayList<>(mPattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                mPatternInProgress = false;
                clearPattern();
                break;
        }
        // These coordinates are stored for every action, including UP and CANCEL, but are drawn
        // only while mPatternInProgress is true.
        mInProgressX = x;
        mInProgressY = y;
        invalidate();
        // Returning true claims the touch stream, so the MOVE, UP and CANCEL events arrive here.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Using the smaller cell side keeps the dots round on a view that is not square. For
        // example, 300 by 300 with no padding gives cells of 100, dots of radius about 8.3 and
        // visited circles of 12.5.
        float cellSize = Math.min(getCellWidth(), getCellHeight());
        float dotRadius = cellSize / 12;
        for (int row = 0; row < GRID_SIZE; row++) {
            for (int column = 0; column < GRID_SIZE; column++) {
                canvas.drawCircle(getCenterX(column), getCenterY(row), dotRadius, mDotPaint);
            }
        }
        // Stealth mode keeps the dots but hides every trace of the path, including the visited
        // highlights.
        if (mInStealthMode || mPattern.isEmpty()) {
            return;
        }

        mPathPaint.setColor(mDisplayMode == DisplayMode.Wrong ? Color.RED : mCorrectColor);
        mPathPaint.setStrokeWidth(dotRadius);
        // One paint draws the filled circles first and is then switched back to STROKE for the
        // lines, so this order matters.
        mPathPaint.setStyle(Paint.Style.FILL);
        for (Cell cell : mPattern) {
            canvas.drawCircle(getCenterX(cell.getColumn()), getCenterY(cell.getRow()), dotRadius * 1.5f, mPathPaint);
        }
        mPathPaint.setStyle(Paint.Style.STROKE);
        for (int i = 1; i < mPattern.size(); i++) {
            Cell from = mPattern.get(i - 1);
            Cell to = mPattern.get(i);
            canvas.drawLine(getCenterX(from.getColumn()), getCenterY(from.getRow()),
                    getCenterX(to.getColumn()), getCenterY(to.getRow()), mPathPaint);
        }
        if (mPatternInProgress) {
            Cell last = mPattern.get(mPattern.size() - 1);
            canvas.drawLine(getCenterX(last.getColumn()), getCenterY(last.getRow()),
                    mInProgressX, mInProgressY, mPathPaint);
        }
    }

    /**
     * Adds the dot whose hit radius holds the point, unless the pattern already has it.
     */
    private void addCellAt(float x, float y) {
        // Example with 100-pixel cells and no padding: the centre dot sits at (150, 150) and the
        // hit radius is about 33.3. A point at (160, 140) gives 10² + 10² = 200, which is under
        // 1111, so it adds row 1, column 1.
        float hitRadius = Math.min(getCellWidth(), getCellHeight()) / 3;
        for (int row = 0; row < GRID_SIZE; row++) {
            for (int column = 0; column < GRID_SIZE; column++) {
                float dx = x - getCenterX(column);
                float dy = y - getCenterY(row);
                Cell cell = new Cell(row, column);
                // contains relies on Cell.equals, so a dot already in the pattern is passed over.
                if (dx * dx + dy * dy <= hitRadius * hitRadius && !mPattern.contains(cell)) {
                    mPattern.add(cell);
                    if (mOnPatternListener != null) {
                        mOnPatternListener.onPatternCellAdded(new ArrayList<>(mPattern));
                    }
                    // At most one dot is added per point, and the listener sees each addition on
                    // its own.
                    return;
                }
            }
        }
    }

    private float getCellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) GRID_SIZE;
    }

    private float getCellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) GRID_SIZE;
    }

    private float getCenterX(int column) {
        return getPaddingLeft() + (column + 0.5f) * getCellWidth();
    }

    private float getCenterY(int row) {
        return getPaddingTop() + (row + 0.5f) * getCellHeight();
    }

    /**
     * A dot of the grid, by its row and column (0 to 2).
     */
    public static class Cell {

        private final int mRow;
        private final int mColumn;

        public Cell(int row, int column) {
            mRow = row;
            mColumn = column;
        }

        public int getRow() {
            return mRow;
        }

        public int getColumn() {
            return mColumn;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof Cell)) {
                return false;
            }
            Cell cell = (Cell) o;
            return mRow == cell.mRow && mColumn == cell.mColumn;
        }

        @Override
        public int hashCode() {
            // Agrees with equals, since equal cells share row and column. For rows and columns 0
            // to 2, it gives each of the nine cells a distinct value from 0 to 8.
            return mRow * GRID_SIZE + mColumn;
        }
    }

    /**
     * How the drawn path is shown: Correct in the normal colour, Wrong in red.
     */
    public enum DisplayMode {
        Correct, Wrong
    }

    public interface OnPatternListener {

        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }
}
