package com.cyneDex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import mediastore.MediaStoreProvider;

/** The host's part for the tests and the start: storage, the MediaStore stand-in, permissions. */
public final class AppHost {

    private AppHost() { }

    /**
     * Registers the MediaStore stand-in, grants what a user would, and forgets what the process-wide
     * FileProvider roots and image loaders kept from an earlier test. Background loads run at once,
     * so the screens' refresh timers can't race them on a busy machine.
     */
    public static void prepare() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
        Glide.tearDown();
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    public static File storage() {
        return Environment.getExternalStorageDirectory();
    }

    /** Writes a JPEG of the given size and colour to storage/album/name. */
    public static File picture(String album, String name, int width, int height, int color) throws IOException {
        File file = new File(new File(storage(), album), name);
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    public static File picture(String album, String name) throws IOException {
        return picture(album, name, 64, 48, Color.BLUE);
    }

    /** Writes a file that the MediaStore stand-in lists as a video. */
    public static File video(String album, String name) throws IOException {
        File file = new File(new File(storage(), album), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        }
        return file;
    }

    public static <T extends Activity> T start(Class<T> activity) {
        ActivityController<T> controller = Robolectric.buildActivity(activity).setup();
        settle();
        return controller.get();
    }

    /** Launcher -> page (0 Photos, 1 Videos) -> tap the album's card -> the album screen it starts. */
    public static <T extends Activity> T openAlbum(int page, String album, Class<T> screen) {
        MainActivity main = start(MainActivity.class);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(page);
        settle();
        RecyclerView cards = main.getSupportFragmentManager().getFragments().get(page).getView().findViewById(R.id.gridView);
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            if (album.equals(((TextView) card.findViewById(R.id.tvFolderName)).getText().toString())) {
                card.findViewById(R.id.mainview).performClick();
            }
        }
        T activity = Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        return activity;
    }

    /** Two fingers at the middle of a grid (below its cards): the pinch starts at span begin and ends at span end. */
    public static void pinch(RecyclerView grid, float begin, float end) {
        float x = grid.getWidth() / 2f;
        float y = grid.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(two(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, begin - 100));
        grid.dispatchTouchEvent(two(t, MotionEvent.ACTION_MOVE, x, y, begin));
        grid.dispatchTouchEvent(two(t, MotionEvent.ACTION_MOVE, x, y, end));
        grid.dispatchTouchEvent(two(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, end));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }

    private static MotionEvent two(long t, int action, float x, float y, float span) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x;
        coords[0].y = y;
        coords[1].x = x;
        coords[1].y = y + span;
        return MotionEvent.obtain(t, t, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /**
     * Starts a screen whose background loads (as many as loads) run on threads of their own and
     * wait at their first MediaStore query until the screen's refresh timers have run on the main
     * thread: the order a slow scan gives on a device. Then the loads finish and the screen settles.
     */
    public static <T> T loadsOutrunByTimers(int loads, Supplier<T> start) throws Exception {
        HeldMediaStore.entered = new CountDownLatch(loads);
        HeldMediaStore.gate = new CountDownLatch(1);
        Robolectric.buildContentProvider(HeldMediaStore.class).create("media");
        List<Thread> threads = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread thread = new Thread(task);
            threads.add(thread);
            thread.start();
        });
        T screen = start.get();
        if (!HeldMediaStore.entered.await(20, TimeUnit.SECONDS)) {
            throw new AssertionError("the background loads never queried");
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        HeldMediaStore.gate.countDown();
        for (Thread thread : threads) {
            thread.join();
        }
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        settle();
        return screen;
    }

    /** The MediaStore stand-in, whose queries off the main thread wait for the gate. */
    public static class HeldMediaStore extends MediaStoreProvider {
        static CountDownLatch entered;
        static CountDownLatch gate;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                entered.countDown();
                try {
                    gate.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
    }

    /** The path of the newest media-scan request the app has broadcast. */
    public static Uri lastScan() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.get(i).getAction())) {
                return sent.get(i).getData();
            }
        }
        return null;
    }

    /** Lets timers, background loads and image loaders finish on the main looper. */
    public static void settle() {
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
