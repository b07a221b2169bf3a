/*
 * Robolectric tests drive the App Lock page, which is page 2 of MainActivity's pager, and its PIN
 * and pattern setup screens through synthesized touches. They then check the "Lock" shared
 * preferences, toasts, message texts and the intents that were started. Most tests seed the
 * preferences with saveLock before opening the page, so the page starts from that state. tap and
 * draw turn digits and dot indices into coordinates taken from the view's laid-out size. redPixels
 * renders a view to find the wrong-pattern colour.
 */
package com.cyneDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cyneDex.MyAppLocker.Constants;
import com.cyneDex.MyAppLocker.PatternLockUtil.PatternView;
import com.cyneDex.MyAppLocker.PinView;
import com.cyneDex.Utils.ClsCommon;
import com.cyneDex.fragment.AppLock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each one starts without earlier loaders or FileProvider roots
        // and with background work run inline.
        AppHost.prepare();
    }

    @Test
    public void j26_switchShowsChoicesAndOffClearsTheLock() {
        // The lock is off with PIN as the stored type, so the choice rows start hidden.
        saveLock(false, "PIN", "1234", "0124");
        MainActivity main = openLockPage();
        View pinChoice = main.findViewById(R.id.rl_pinview);
        assertEquals(View.GONE, pinChoice.getVisibility());

        // The first click turns the switch on; the current-type label shows because the stored
        // type is PIN.
        main.findViewById(R.id.swLockStatus).performClick();
        assertEquals(View.VISIBLE, pinChoice.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_patternview).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_currantlocktype_Pin).getVisibility());

        // Turning the switch off must wipe the type, PIN and pattern, not just hide rows; each
        // default passed to getString or getBoolean differs from the expected value, so a missing
        // key fails the test.
        main.findViewById(R.id.swLockStatus).performClick();
        assertEquals(View.GONE, pinChoice.getVisibility());
        assertEquals("NONE", lock().getString("Locktype", null));
        assertEquals("", lock().getString("PIN", null));
        assertEquals("", lock().getString("PATTERN", null));
        assertFalse(lock().getBoolean("IsAppLock", true));
    }

    @Test
    public void j27_setPinTypedTwiceIsSaved() {
        // A stored pattern is seeded so the test can prove that saving a PIN blanks it.
        saveLock(false, "PATTERN", "", "0124");
        PinViewActivity screen = openSetup(R.id.rl_pinview, PinViewActivity.class);
        PinView pad = screen.findViewById(R.id.pattern_view);

        // The first four digits only ask for confirmation; the identical second entry saves.
        tap(pad, 1, 2, 3, 4);
        assertEquals("Enter the PIN again to confirm it.", text(screen, R.id.tvMessage));
        tap(pad, 1, 2, 3, 4);

        assertEquals("PIN saved..done.", ShadowToast.getTextOfLatestToast());
        assertEquals("PIN", lock().getString("Locktype", null));
        assertEquals("1234", lock().getString("PIN", null));
        assertEquals("", lock().getString("PATTERN", null));
        assertTrue(lock().getBoolean("IsAppLock", false));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pinMismatchIsRejectedAndLaterEntriesAreCheckedAgainstTheFirst() {
        // Nothing is seeded, so openSetup has to switch the lock on before choosing the PIN row.
        PinViewActivity screen = openSetup(R.id.rl_pinview, PinViewActivity.class);
        PinView pad = screen.findViewById(R.id.pattern_view);

        tap(pad, 1, 2, 9, DELETE, 3, 4); // the delete key takes back the 9
        // 5678 differs from the first entry of 1234, so it is rejected.
        tap(pad, 5, 6, 7, 8);
        assertEquals("PIN don't match.", ShadowToast.getTextOfLatestToast());
        assertEquals("", lock().getString("PIN", null));
        assertFalse(lock().getBoolean("IsAppLock", false));

        // A later entry equal to the first still saves, so the first entry stays the reference
        // after a mismatch.
        tap(pad, 1, 2, 3, 4);
        assertEquals("1234", lock().getString("PIN", null));
    }

    @Test
    public void j28_setPatternDrawnTwiceIsSaved() {
        saveLock(false, "PIN", "1234", "");
        PatternViewActivity screen = openSetup(R.id.rl_patternview, PatternViewActivity.class);
        PatternView grid = screen.findViewById(R.id.pl_pattern);

        // Dots 0, 1 and 2 are the top row and 4 is the centre; they are stored in order as the
        // string "0124".
        draw(grid, 0, 1, 2, 4);
        assertEquals("Draw the pattern again to confirm it.", text(screen, R.id.tvMessage));
        draw(grid, 0, 1, 2, 4);

        assertEquals("Pattern saved..done.", ShadowToast.getTextOfLatestToast());
        assertEquals("PATTERN", lock().getString("Locktype", null));
        assertEquals("0124", lock().getString("PATTERN", null));
        assertEquals("", lock().getString("PIN", null));
        assertTrue(lock().getBoolean("IsAppLock", false));
    }

    @Test
    public void patternMismatchShowsMessageAndStoresNothing() {
        PatternViewActivity screen = openSetup(R.id.rl_patternview, PatternViewActivity.class);
        PatternView grid = screen.findViewById(R.id.pl_pattern);

        draw(grid, 0, 1, 2, 4);
        // The left column, 0-3-6, differs from the first drawing.
        draw(grid, 0, 3, 6);
        assertEquals("Pattern don't match.", text(screen, R.id.tvMessage));
        // The mismatch must paint the drawn path in the wrong-pattern red.
        assertTrue(redPixels(grid) > 0);
        assertEquals("", lock().getString("PATTERN", null));
        assertFalse(lock().getBoolean("IsAppLock", false));
    }

    @Test
    public void j29_pinUnlocksThePage() {
        // With the lock on and type PIN, the page shows the pad instead of the selection view.
        saveLock(true, "PIN", "1234", "");
        MainActivity main = openLockPage();
        assertEquals(View.VISIBLE, main.findViewById(R.id.PinView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.llSelectionView).getVisibility());
        PinView pad = main.findViewById(R.id.pin_view);

        tap(pad, 5, 5, 5, 5);
        assertEquals("PIN Not matched!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, main.findViewById(R.id.llSelectionView).getVisibility());

        tap(pad, 1, 2, 3, 4);
        assertEquals(View.VISIBLE, main.findViewById(R.id.llSelectionView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.AppLockView).getVisibility());
    }

    @Test
    public void j30_patternUnlocksThePage() {
        saveLock(true, "PATTERN", "", "0124");
        MainActivity main = openLockPage();
        assertEquals(View.VISIBLE, main.findViewById(R.id.Patternview).getVisibility());
        assertEquals("Draw your pattern to unlock", text(main, R.id.pl_message_text));
        PatternView grid = main.findViewById(R.id.pl_pattern);

        // A wrong pattern counts one failed attempt, read back through the fragment's saved state.
        draw(grid, 0, 3, 6);
        assertEquals("Wrong pattern, try again", text(main, R.id.pl_message_text));
        assertTrue(redPixels(grid) > 0);
        Bundle state = new Bundle();
        appLock(main).onSaveInstanceState(state);
        assertEquals(1, state.getInt("num_failed_attempts"));
        // Idling two seconds of main-looper time lets the delayed clearing run; the page must
        // still stay locked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, redPixels(grid));
        assertEquals(View.GONE, main.findViewById(R.id.llSelectionView).getVisibility());

        draw(grid, 0, 1, 2, 4);
        assertEquals(View.VISIBLE, main.findViewById(R.id.llSelectionView).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.AppLockView).getVisibility());
    }

    @Test
    public void j31_shareRateAndMoreApps() {
        MainActivity main = openLockPage();
        ShadowActivity shadow = shadowOf(main);

        // Share wraps an ACTION_SEND in a chooser, and its text ends with the share URL plus the
        // package name.
        main.findViewById(R.id.rlsharview).performClick();
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(ClsCommon.shareurl + "com.cyneDex"));

        main.findViewById(R.id.rlFeedback).performClick();
        // Rate is started for a result; receiveResult hands RESULT_OK back to the activity, which
        // then shows the thanks toast.
        Intent rate = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.cyneDex", rate.getDataString());
        shadow.receiveResult(rate, Activity.RESULT_OK, null);
        assertEquals("Thanks For Your Feedback!", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.rlmoreapps).performClick();
        Intent more = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertTrue(more.getDataString().startsWith("market://search?q="));
    }

    @Test
    public void withoutAStoreAppRateAndMoreAppsOpenTheWeb() {
        MainActivity main = openLockPage();
        // Registers one activity that accepts http VIEW intents. checkActivities(true) makes
        // starting an intent that nothing resolves throw, so the market: links cannot start and
        // the page must fall back to http links.
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        main.findViewById(R.id.rlFeedback).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.cyneDex",
                shadowOf(main).getNextStartedActivity().getDataString());
        main.findViewById(R.id.rlmoreapps).performClick();
        assertTrue(shadowOf(main).getNextStartedActivity().getDataString().startsWith("http://play.google.com/store/apps/developer?id="));
    }

    /**
     * -1 lies outside the digits 0-9, so tap can map it to the delete key.
     */
    private static final int DELETE = -1;

    private static SharedPreferences lock() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("Lock", Context.MODE_PRIVATE);
    }

    /**
     * commit writes synchronously, so the values are in place before the activity reads them.
     */
    private static void saveLock(boolean on, String type, String pin, String pattern) {
        lock().edit().putBoolean("IsAppLock", on).putString("Locktype", type)
                .putString("PIN", pin).putString("PATTERN", pattern).commit();
    }

    private static MainActivity openLockPage() {
        MainActivity main = AppHost.start(MainActivity.class);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Settling lays out the page, so the views have sizes for tap and draw.
        AppHost.settle();
        return main;
    }

    /** Switches the lock on, clicks a lock type on the page and opens the setup screen it starts. */
    private static <T extends Activity> T openSetup(int choice, Class<T> screen) {
        MainActivity main = openLockPage();
        // The switch is clicked only while it is off, because clicking it when on clears the lock,
        // as the first test shows.
        if (!lock().getBoolean("IsAppLock", false)) {
            main.findViewById(R.id.swLockStatus).performClick();
        }
        main.findViewById(choice).performClick();
        // Robolectric records the started intent instead of launching it, so the test builds the
        // setup screen itself from that same intent.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, started).setup().get();
        AppHost.settle();
        return activity;
    }

    private static AppLock appLock(MainActivity main) {
        // The page is found by type, not by its position in the fragment list.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AppLock) {
                return (AppLock) f;
            }
        }
        throw new AssertionError("no App Lock page");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps digits (or DELETE) on the pad's 3 x 4 keys: 1-9, empty, 0, delete. */
    private static void tap(PinView pad, int... keys) {
        // The keys fill the band between the top and bottom weights of the pad's height, split
        // into 4 rows and 3 columns. For example, if the height were 1000 with weights 0.3 and
        // 0.1, top would be 300 and keyH would be (900 - 300) / 4 = 150.
        float top = pad.getHeight() * Constants.KEY_BOARD_TOP_WEIGHT;
        float keyH = (pad.getHeight() * (1 - Constants.KEY_BOARD_BOTTOM_WEIGHT) - top) / 4;
        float keyW = pad.getWidth() / 3f;
        for (int key : keys) {
            // Digit d maps to index d - 1, 0 maps to 10 and DELETE to 11; index 9 is the empty
            // key. Key 5 gives index 4, which is column 1, row 1, so it lands at x = 1.5 * keyW
            // and y = top + 1.5 * keyH.
            int index = key == DELETE ? 11 : key == 0 ? 10 : key - 1;
            float x = (index % 3 + 0.5f) * keyW;
            float y = top + (index / 3 + 0.5f) * keyH;
            // A down and an up at the same point make one key press.
            touch(pad, MotionEvent.ACTION_DOWN, x, y);
            touch(pad, MotionEvent.ACTION_UP, x, y);
        }
    }

    /** Draws through the grid's dots, given as row * 3 + column. */
    private static void draw(PatternView grid, int... cells) {
        // Cell sizes come from the content area inside the padding, so each dot is hit at the
        // centre of its cell.
        float cellW = (grid.getWidth() - grid.getPaddingLeft() - grid.getPaddingRight()) / 3f;
        float cellH = (grid.getHeight() - grid.getPaddingTop() - grid.getPaddingBottom()) / 3f;
        // x and y keep the last dot's position for the closing ACTION_UP; with no cells, that UP
        // lands at 0,0.
        float x = 0;
        float y = 0;
        for (int i = 0; i < cells.length; i++) {
            x = grid.getPaddingLeft() + (cells[i] % 3 + 0.5f) * cellW;
            y = grid.getPaddingTop() + (cells[i] / 3 + 0.5f) * cellH;
            // The first dot gets a DOWN and the rest get MOVEs, so one stroke passes through the
            // dots in the given order.
            touch(grid, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y);
        }
        touch(grid, MotionEvent.ACTION_UP, x, y);
    }

    private static void touch(View view, int action, float x, float y) {
        // The down time and event time are both now, and each event is recycled after dispatch.
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Pixels of the wrong-pattern colour that the grid draws. */
    private static int redPixels(View view) {
        // The view must be laid out, since createBitmap rejects a zero width or height. Only
        // pixels exactly equal to opaque Color.RED are counted, so blended edge pixels do not add
        // to the total.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int red = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                red += bitmap.getPixel(x, y) == Color.RED ? 1 : 0;
            }
        }
        return red;
    }
}
