/*
 * Drives PhotoViewer the way a user reaches it. Setup stores three pictures in Trip with fixed
 * modify times, so the newest-first order is c, b, a. viewerController opens that album, taps a
 * grid cell by adapter position and builds the viewer from the intent ImageList started. Tests act
 * through the viewer's buttons, its info menu and the dialogs it shows, then check the pager, the
 * counter, files on disk, the share and edit intents, the wallpaper, the media scan and toasts.
 * PhotoEditorTest also calls openViewer after storing its own single picture in Trip. pinch builds
 * two-finger touch events by hand.
 */
package com.cyneDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.time.Duration;
import java.util.Date;

/** The photo viewer reached from the launcher (J15-J23). */
@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    /**
     * b is index 1 and c is index 0 in the default order; tests check these files directly.
     */
    private File b, c;

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        // Newest first is the album's default order: c, b, a.
        AppHost.picture("Trip", "a.jpg").setLastModified(1_000_000_000_000L);
        // b is made 80 by 60, which is what the resolution, wallpaper and page-width checks
        // expect.
        b = AppHost.picture("Trip", "b.jpg", 80, 60, 0xFF00FF00);
        c = AppHost.picture("Trip", "c.jpg");
        // The times are set after all three files exist: a is oldest, b is 100 s later and c 100 s
        // after that.
        b.setLastModified(1_000_000_100_000L);
        c.setLastModified(1_000_000_200_000L);
    }

    /** Launcher -> the only album's card -> ImageList -> tap the image at index -> PhotoViewer. */
    static PhotoViewer openViewer(int index) {
        return viewerController(index).get();
    }

    private static ActivityController<PhotoViewer> viewerController(int index) {
        ImageList list = AppHost.openAlbum(0, "Trip", ImageList.class);
        RecyclerView grid = list.findViewById(R.id.gridView);
        // findViewHolderForAdapterPosition ties the tap to the item position, not to the index of
        // a laid-out child.
        grid.findViewHolderForAdapterPosition(index).itemView.findViewById(R.id.container).performClick();
        // setup runs create, start and resume, and settle then lets the pages load.
        ActivityController<PhotoViewer> viewer = Robolectric.buildActivity(PhotoViewer.class, shadowOf(list).getNextStartedActivity()).setup();
        AppHost.settle();
        return viewer;
    }

    private static ViewPager pager(PhotoViewer viewer) {
        return viewer.findViewById(R.id.pager_introduction);
    }

    private static String counter(PhotoViewer viewer) {
        return ((TextView) viewer.findViewById(R.id.tvCounter)).getText().toString();
    }

    /**
     * Info-menu item 0 opens details, 1 sets the wallpaper and 2 opens rename.
     */
    private static Dialog menu(PhotoViewer viewer, int item) {
        viewer.findViewById(R.id.ibtninfo).performClick();
        ((ListView) viewer.findViewById(R.id.lvmenu)).performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void swipesFromTheTappedImageWithCounterAndPinchZoom() {
        PhotoViewer viewer = openViewer(1);
        ViewPager pager = pager(viewer);
        assertEquals(1, pager.getCurrentItem());
        // The counter is 1-based: pager position 1 of three pictures reads "2/3".
        assertEquals("2/3", counter(viewer));

        pager.setCurrentItem(2);
        AppHost.settle();
        assertEquals("3/3", counter(viewer));

        // Pager pages are tagged with their position, which is how a given page's image is found.
        ZoomableImageView image = pager.findViewWithTag(2).findViewById(R.id.iv_image);
        pinch(image, 100, 300);
        // Fingers spreading from 100 to 300 apart must scale the image by more than 1.5.
        assertTrue(image.getScaleX() > 1.5f);
    }

    @Test
    public void pinchingInZoomsBackOut() {
        ZoomableImageView image = pager(openViewer(1)).findViewWithTag(1).findViewById(R.id.iv_image);
        // Spreading by 120 and then closing by the same 120 must return the scale to about 1.
        pinch(image, 180, 300);
        assertTrue(image.getScaleX() > 1.3f);
        pinch(image, 300, 180);
        assertEquals(1f, image.getScaleX(), 0.05f);
    }

    /**
     * Two fingers on screen go from gap from to gap to apart in five moves; the image gets them in
     * its own coordinates, as its parent hands them on.
     */
    private static void pinch(View image, float from, float to) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The second pointer gets id 1; the first keeps the default id.
        ids[1].id = 1;
        // A second press at once would be a double tap's quick scale, not a pinch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        // Step -1 is the first finger down and step 0 the second finger down. Steps 1 to 5 are
        // moves, step 6 lifts the second finger and step 7 lifts the last. The gap is clamped to
        // steps 0-5, so for a pinch from 100 to 300, step 2 gives 100 + 200 * 2 / 5 = 180.
        for (int step = -1; step <= 7; step++) {
            float gap = from + (to - from) * Math.max(0, Math.min(step, 5)) / 5;
            MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            // The two fingers sit on either side of x = 150 at y = 100, half the gap from the
            // centre.
            at[0].x = 150 - gap / 2;
            at[1].x = 150 + gap / 2;
            at[0].y = at[1].y = 100;
            int action = step == -1 ? MotionEvent.ACTION_DOWN : step == 0 ? MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT
                    : step == 6 ? MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT : step == 7 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // One pointer is counted at the first down and last up, two otherwise, and events are
            // 20 ms apart.
            MotionEvent event = MotionEvent.obtain(t, t + 20 * step, action, step == -1 || step == 7 ? 1 : 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
            // Inverting the image's own matrix maps the screen points into the view's space, as
            // its parent would before passing them on.
            Matrix toImage = new Matrix();
            image.getMatrix().invert(toImage);
            event.transform(toImage);
            image.dispatchTouchEvent(event);
        }
    }

    @Test
    public void slideshowAdvancesUntilStopped() {
        PhotoViewer viewer = openViewer(0);
        ViewPager pager = pager(viewer);
        viewer.findViewById(R.id.btnslideshow).performClick();
        assertEquals(View.GONE, viewer.findViewById(R.id.bottomview).getVisibility());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.btnstopSlideshow).getVisibility());
        // 2.5 seconds on the clock is enough for the slideshow to move past the first page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(pager.getCurrentItem() > 0);

        viewer.findViewById(R.id.btnstopSlideshow).performClick();
        // After stop, three more seconds must not change the page, and the normal controls come
        // back.
        int stoppedAt = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(stoppedAt, pager.getCurrentItem());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.bottomview).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.btnstopSlideshow).getVisibility());
    }

    /** Back during a slideshow ends it with the viewer. */
    @Test
    public void backEndsTheSlideshow() {
        ActivityController<PhotoViewer> controller = viewerController(0);
        PhotoViewer viewer = controller.get();
        viewer.findViewById(R.id.btnslideshow).performClick();
        viewer.onBackPressed();
        // The viewer goes through pause, stop and destroy; if a slideshow timer were still
        // running, the page would change in the next three seconds.
        controller.pause().stop().destroy();
        int stoppedAt = pager(viewer).getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(stoppedAt, pager(viewer).getCurrentItem());
    }

    @Test
    public void rotateTurnsTheCurrentPageByNinetyPerTap() {
        PhotoViewer viewer = openViewer(1);
        View page = pager(viewer).findViewWithTag(1);
        StringBuilder angles = new StringBuilder();
        for (int tap = 0; tap < 5; tap++) {
            viewer.findViewById(R.id.btnRotate).performClick();
            angles.append((int) page.getRotation()).append(' ');
        }
        // Five taps give 90, 180, 270, 360 and then 90 again, and only the current page turns;
        // page 0 stays at 0.
        assertEquals("90 180 270 360 90 ", angles.toString());
        assertEquals(0f, pager(viewer).findViewWithTag(0).getRotation(), 0f);
    }

    @Test
    public void deleteRemovesTheCurrentFileAfterConfirming() throws Exception {
        // d is older than a, so the order is c, b, a, d and index 1 is still b.
        AppHost.picture("Trip", "d.jpg").setLastModified(900_000_000_000L);
        PhotoViewer viewer = openViewer(1);
        delete(viewer, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(b.exists());

        delete(viewer, AlertDialog.BUTTON_POSITIVE);
        assertFalse(b.exists());
        assertEquals("Deleted successfully.", ShadowToast.getTextOfLatestToast());
        // Four pictures less the deleted b leaves three pages, and the viewer stays open.
        assertEquals(3, pager(viewer).getAdapter().getCount());
        assertFalse(viewer.isFinishing());
        // The picture that followed the deleted one takes its place, and its page shows it, not
        // the deleted image (80 px wide).
        assertEquals("2/3", counter(viewer));
        assertEquals("a.jpg", new File(PhotoViewer.imagelist.get(pager(viewer).getCurrentItem())).getName());
        AppHost.settle();
        ImageView shown = pager(viewer).findViewWithTag(pager(viewer).getCurrentItem()).findViewById(R.id.iv_image);
        // The page must show a's image, not b's, which is 80 wide.
        assertEquals(64, shown.getDrawable().getIntrinsicWidth());

        // Deleting the first image closes the viewer.
        pager(viewer).setCurrentItem(0);
        // Deleting the picture at position 0 finishes the viewer.
        delete(viewer, AlertDialog.BUTTON_POSITIVE);
        assertFalse(c.exists());
        assertTrue(viewer.isFinishing());
    }

    private static void delete(PhotoViewer viewer, int button) {
        viewer.findViewById(R.id.btndeleteImage).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The edited picture becomes the newest: the viewer still shows it, at its new place. */
    @Test
    public void anEditedPictureIsStillShownWhenTheViewerReturns() {
        // Position 2 is a, the oldest; saving it makes it the newest.
        ActivityController<PhotoViewer> controller = viewerController(2);
        PhotoViewer viewer = controller.get();
        viewer.findViewById(R.id.btnEditimage).performClick();
        // The viewer is paused as it would be when the editor opens, and resumed after the editor
        // finishes.
        controller.pause();
        PhotoEditor editor = Robolectric.buildActivity(PhotoEditor.class, shadowOf(viewer).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing SAVE with no edits still rewrites the file, so it becomes the newest picture.
        editor.findViewById(R.id.tvDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editor.isFinishing());

        controller.resume();
        assertEquals("a.jpg", new File(PhotoViewer.imagelist.get(pager(viewer).getCurrentItem())).getName());
        // The viewer still shows a, now first, so the counter reads "1/3".
        assertEquals("1/3", counter(viewer));
    }

    @Test
    public void shareSendsTheCurrentImageThroughTheFileProvider() throws Exception {
        PhotoViewer viewer = openViewer(1);
        viewer.findViewById(R.id.btnshareimage).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.cyneDex.provider", uri.getAuthority());
        // Reading the content Uri through the resolver must give exactly b's number of bytes.
        try (InputStream in = viewer.getContentResolver().openInputStream(uri)) {
            assertEquals(b.length(), in.readAllBytes().length);
        }
    }

    @Test
    public void detailsShowNameSizeResolutionPathAndDate() {
        Dialog details = menu(openViewer(1), 0);
        assertEquals("b.jpg", text(details, R.id.tvTitle));
        // The size is whole kilobytes: the length divided by 1024 with the remainder dropped,
        // followed by " KB".
        assertEquals(b.length() / 1024 + " KB", text(details, R.id.tvSize));
        assertEquals("80x60", text(details, R.id.tvResolution));
        assertEquals(b.getPath(), text(details, R.id.tvPath));
        assertEquals(new Date(b.lastModified()).toString(), text(details, R.id.tvModifyDate));
    }

    @Test
    public void detailsShowMegabytesFrom1024Kilobytes() throws Exception {
        // Bytes after the JPEG's end marker make the file big and leave it decodable.
        try (FileOutputStream out = new FileOutputStream(b, true)) {
            // 1536 KiB are appended, so the size is just over 1536 KB, which must show as "1.5
            // MB".
            out.write(new byte[1536 * 1024]);
        }
        // Writing moved b's modify time, so it is set back to keep b at position 1.
        b.setLastModified(1_000_000_100_000L);
        Dialog details = menu(openViewer(1), 0);
        assertEquals("1.5 MB", text(details, R.id.tvSize));
        assertEquals("80x60", text(details, R.id.tvResolution));
    }

    @Test
    public void setAsWallpaperSetsTheCurrentImage() {
        menu(openViewer(1), 1);
        Bitmap wallpaper = shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication()))
                .getBitmap(WallpaperManager.FLAG_SYSTEM);
        assertNotNull(wallpaper);
        // The wallpaper is 80 wide, which is b, the picture on screen.
        assertEquals(80, wallpaper.getWidth());
        assertEquals("Wallpaper set successfully!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameKeepsTheExtensionAndRejectsAnEmptyName() {
        Dialog rename = menu(openViewer(1), 2);
        EditText name = rename.findViewById(R.id.edNewName);
        // The name field is filled without the extension, and an empty name only sets the field's
        // error and keeps b.
        assertEquals("b", name.getText().toString());
        name.setText("");
        rename.findViewById(R.id.btn_yes).performClick();
        assertEquals("New Name is Empty.", name.getError().toString());
        assertTrue(b.exists());

        name.setText("beach");
        rename.findViewById(R.id.btn_yes).performClick();
        assertFalse(b.exists());
        // The extension is added back, so "beach" becomes beach.jpg, and the media scan is told of
        // the new file.
        assertTrue(new File(b.getParentFile(), "beach.jpg").exists());
        assertEquals("File Rename Successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals(Uri.fromFile(new File(b.getParentFile(), "beach.jpg")), AppHost.lastScan());
    }

    @Test
    public void editOpensThePhotoEditorWithTheCurrentPath() {
        PhotoViewer viewer = openViewer(1);
        viewer.findViewById(R.id.btnEditimage).performClick();
        Intent edit = shadowOf(viewer).getNextStartedActivity();
        assertEquals(PhotoEditor.class.getName(), edit.getComponent().getClassName());
        // The editor intent carries the current picture's full path in the "path" extra.
        assertEquals(b.getPath(), edit.getStringExtra("path"));
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
