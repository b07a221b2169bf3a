package com.cyneDex.MyAppLocker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.cyneDex.MyAppLocker.authenticator.PasscodeViewPinAuthenticator;
import com.cyneDex.MyAppLocker.indicators.CircleIndicator;
import com.cyneDex.MyAppLocker.interfaces.AuthenticationListener;
import com.cyneDex.MyAppLocker.keys.KeyNamesBuilder;
import com.cyneDex.MyAppLocker.keys.RoundKey;

/**
 * PIN pad: a title and one indicator per PIN digit above a keypad of 3 columns and 4 rows
 * (1-9, then an empty cell, 0 and delete). The keypad fills the view's width and the height left
 * between {@link Constants#KEY_BOARD_TOP_WEIGHT} and {@link Constants#KEY_BOARD_BOTTOM_WEIGHT}.
 * A complete entry goes to the authenticator and the listener, then is cleared.
 */
public class PinView extends View {

    private static final int DEFAULT_PIN_LENGTH = 4;

    /**
     * Keypad cell indexes (row * 3 + column) of the empty cell and the delete key.
     */
    private static final int EMPTY_KEY = 9;
    private static final int DELETE_KEY = 11;

    private final InteractiveArrayList<Integer> mTypedPin = new InteractiveArrayList<>();
    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int mPinLength = DEFAULT_PIN_LENGTH;
    private String mTitle;
    private PasscodeViewPinAuthenticator mPinAuthenticator;
    private AuthenticationListener mAuthenticationListener;

    private RoundKey.Builder mKeyBuilder;
    private CircleIndicator.Builder mIndicatorBuilder;
    private KeyNamesBuilder mKeyNames;

    /**
     * Cell bounds of the 12 keys, by index row * 3 + column; null until the view has a size.
     */
    private RectF[] mKeyRects;
    private RoundKey[] mKeys;
    private CircleIndicator[] mIndicators;

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitlePaint.setTextAlign(Paint.Align.CENTER);
        mTitlePaint.setColor(Color.DKGRAY);
        mTitlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20,
                getResources().getDisplayMetrics()));
        mTypedPin.setChangeListener(new InteractiveArrayList.ChangeListener() {
            @Override
            public void onArrayValueChange(int number) {
                invalidate();
            }
        });
    }

    public void setTitle(String title) {
        mTitle = title;
        invalidate();
    }

    public void setKey(RoundKey.Builder keyBuilder) {
        mKeyBuilder = keyBuilder;
        buildKeys();
    }

    public void setKeyNames(KeyNamesBuilder keyNames) {
        mKeyNames = keyNames;
        buildKeys();
    }

    public void setIndicator(CircleIndicator.Builder indicatorBuilder) {
        mIndicatorBuilder = indicatorBuilder;
        buildIndicators();
    }

    /**
     * Number of digits of a complete entry; 0 keeps the default of 4.
     */
    public void setPinLength(int pinLength) {
        mPinLength = pinLength > 0 ? pinLength : DEFAULT_PIN_LENGTH;
        buildIndicators();
    }

    /**
     * Checks complete entries; with null every complete entry counts as successful.
     */
    public void setPinAuthenticator(PasscodeViewPinAuthenticator pinAuthenticator) {
        mPinAuthenticator = pinAuthenticator;
    }

    public void setAuthenticationListener(AuthenticationListener authenticationListener) {
        mAuthenticationListener = authenticationListener;
    }

    /**
     * The digits typed so far, in order.
     */
    public int[] getCurrentTypedPin() {
        int[] pin = new int[mTypedPin.size()];
        for (int i = 0; i < pin.length; i++) {
            pin[i] = mTypedPin.get(i);
        }
        return pin;
    }

    /**
     * Puts back digits from {@link #getCurrentTypedPin()}, e.g. after recreation.
     */
    public void setCurrentTypedPin(int[] pin) {
        mTypedPin.clear();
        for (int digit : pin) {
            mTypedPin.add(digit);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float keyBoardTop = h * Constants.KEY_BOARD_TOP_WEIGHT;
        float keyBoardBottom = h * (1 - Constants.KEY_BOARD_BOTTOM_WEIGHT);
        float keyWidth = (float) w / Constants.NO_OF_KEY_BOARD_COLUMNS;
        float keyHeight = (keyBoardBottom - keyBoardTop) / Constants.NO_OF_KEY_BOARD_ROWS;

        mKeyRects = new RectF[Constants.NO_OF_KEY_BOARD_COLUMNS * Constants.NO_OF_KEY_BOARD_ROWS];
        for (int i = 0; i < mKeyRects.length; i++) {
            int row = i / Constants.NO_OF_KEY_BOARD_COLUMNS;
            int column = i % Constants.NO_OF_KEY_BOARD_COLUMNS;
            float top = keyBoardTop + row * keyHeight;
            float left = column * keyWidth;
            mKeyRects[i] = new RectF(left, top, left + keyWidth, top + keyHeight);
        }
        buildKeys();
        buildIndicators();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float keyBoardTop = getHeight() * Constants.KEY_BOARD_TOP_WEIGHT;
        if (mTitle != null) {
            canvas.drawText(mTitle, getWidth() / 2f, keyBoardTop * 0.4f, mTitlePaint);
        }
        if (mIndicators != null) {
            for (int i = 0; i < mIndicators.length; i++) {
                mIndicators[i].draw(canvas, i < mTypedPin.size());
            }
        }
        if (mKeys != null) {
            for (RoundKey key : mKeys) {
                if (key != null) {
                    key.draw(canvas);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int key = findKey(event.getX(), event.getY());
            if (key == DELETE_KEY) {
                if (!mTypedPin.isEmpty()) {
                    mTypedPin.remove(mTypedPin.size() - 1);
                }
            } else if (key >= 0 && key != EMPTY_KEY) {
                mTypedPin.add(digitOf(key));
                if (mTypedPin.size() == mPinLength) {
                    onPinComplete();
                }
            }
        }
        // Takes the whole gesture, so the ACTION_UP comes here.
        return true;
    }

    /**
     * Reports the complete entry while it is still the typed PIN, then clears it for the next one.
     */
    private void onPinComplete() {
        if (mAuthenticationListener != null) {
            if (mPinAuthenticator == null || mPinAuthenticator.isValidPin(getCurrentTypedPin())) {
                mAuthenticationListener.onAuthenticationSuccessful();
            } else {
                mAuthenticationListener.onAuthenticationFailed();
            }
        }
        mTypedPin.clear();
    }

    /**
     * The index of the key cell holding the point, or -1 if it is outside the keypad.
     */
    private int findKey(float x, float y) {
        if (mKeyRects == null) {
            return -1;
        }
        for (int i = 0; i < mKeyRects.length; i++) {
            if (mKeyRects[i].contains(x, y)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The digit typed by a key: 1-9 for the first three rows, 0 in the middle of the last one.
     */
    private static int digitOf(int key) {
        return key < EMPTY_KEY ? key + 1 : 0;
    }

    private void buildKeys() {
        if (mKeyRects == null || mKeyBuilder == null || mKeyNames == null) {
            return;
        }
        mKeys = new RoundKey[mKeyRects.length];
        for (int i = 0; i < mKeyRects.length; i++) {
            if (i == DELETE_KEY) {
                mKeys[i] = mKeyBuilder.build(null, mKeyRects[i]);
            } else if (i != EMPTY_KEY) {
                mKeys[i] = mKeyBuilder.build(mKeyNames.getKeyName(digitOf(i)), mKeyRects[i]);
            }
        }
        invalidate();
    }

    /**
     * One indicator per PIN digit, centred in a row across the area above the keypad.
     */
    private void buildIndicators() {
        if (mKeyRects == null || mIndicatorBuilder == null) {
            return;
        }
        float centerY = getHeight() * Constants.KEY_BOARD_TOP_WEIGHT * 0.75f;
        float spacing = getWidth() / 10f;
        mIndicators = new CircleIndicator[mPinLength];
        for (int i = 0; i < mPinLength; i++) {
            float centerX = getWidth() / 2f + (i - (mPinLength - 1) / 2f) * spacing;
            mIndicators[i] = mIndicatorBuilder.build(centerX, centerY);
        }
        invalidate();
    }
}
