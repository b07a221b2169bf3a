/*
 * Robolectric tests that start MainActivity over files laid out by AppHost and drive its Photos
 * and Videos pages as a user would. They then check the cards on screen, the files on disk and the
 * "Lock" preferences. The private helpers at the end find a page by fragment type and a card by
 * its shown name. They also run the long-press rename and delete flows through their dialogs,
 * settling through AppHost before the test checks results. Pages are reached through the
 * ViewPager, where index 1 is Videos.
 */
package com.cyneDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cyneDex.fragment.Photos;
import com.cyneDex.fragment.Video;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The launcher's Photos and Videos pages: album cards, pinch, open, rename, delete (J1-J6);
 * the back counter on the album screen they open (J32). */
@RunWith(RobolectricTestRunner.class)
public class AlbumPagesTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so each test starts from the state AppHost sets up.
        AppHost.prepare();
    }

    @Test
    public void photoAlbumsShowBucketsAndEmptyFolders() throws Exception {
        AppHost.picture("Camera", "a.jpg");
        AppHost.picture("Camera", "b.jpg");
        // A folder under MyGallery with no media still gets a card, with count 0 and the
        // placeholder image.
        new File(AppHost.storage(), "MyGallery/Empty").mkdirs();
        RecyclerView grid = grid(AppHost.start(MainActivity.class), Photos.class);

        View camera = cell(grid, "Camera");
        assertEquals("2", count(camera));
        assertEquals("0", count(cell(grid, "Empty")));
        // The thumbnail loads asynchronously, so the test settles up to 20 times and stops as soon
        // as a bitmap is there.
        for (int i = 0; i < 20 && !(thumb(camera).getDrawable() instanceof BitmapDrawable); i++) {
            AppHost.settle();
        }
        assertTrue(thumb(camera).getDrawable() instanceof BitmapDrawable);
        // The empty album's image must come from the folder placeholder drawable resource.
        assertEquals(R.drawable.ic_folderplaceholder,
                shadowOf(thumb(cell(grid, "Empty")).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void videoAlbumsShowBucketsAndEmptyFolders() throws Exception {
        AppHost.video("Movies", "a.mp4");
        new File(AppHost.storage(), "MyGallery/Clips").mkdirs();
        RecyclerView grid = videoGrid(AppHost.start(MainActivity.class));

        // One video gives Movies a count of 1; the empty Clips folder under MyGallery shows 0.
        assertEquals("1", count(cell(grid, "Movies")));
        assertEquals("0", count(cell(grid, "Clips")));
    }

    @Test
    public void noDataViewWhenStorageHoldsNothing() {
        FragmentActivity main = AppHost.start(MainActivity.class);
        // Switching to Videos first makes both pages exist before their empty-state views are
        // checked.
        videoGrid(main);
        assertEquals(View.VISIBLE, page(main, Photos.class).findViewById(R.id.rlnodata).getVisibility());
        assertEquals(View.VISIBLE, page(main, Video.class).findViewById(R.id.rlnodata).getVisibility());
    }

    /** Storage filled after the start (say, once storage access is granted) shows at the next refresh. */
    @Test
    public void albumsFoundAfterAnEmptyStartShowAtTheNextRefresh() throws Exception {
        // setup takes the activity through create, start and resume.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.settle();
        AppHost.picture("Camera", "a.jpg");
        AppHost.video("Movies", "a.mp4");
        // Pausing and resuming the activity is the refresh; the files written after setup must
        // appear only through it.
        controller.pause().resume();
        AppHost.settle();
        assertEquals("1", count(cell(grid(controller.get(), Photos.class), "Camera")));
        assertEquals("1", count(cell(videoGrid(controller.get()), "Movies")));
    }

    /** The scan lists the newest album first: a new album there is added once, and none twice. */
    @Test
    public void aNewestAlbumShowsOnceAtTheNextRefresh() throws Exception {
        // Fixed modification times, 50,000,000,000 ms apart, give the seeded albums a set order in
        // the scan.
        AppHost.picture("Beach2024", "a.jpg").setLastModified(1_600_000_000_000L);
        AppHost.picture("Snow", "b.jpg").setLastModified(1_650_000_000_000L);
        AppHost.video("Beach2024", "a.mp4").setLastModified(1_600_000_000_000L);
        AppHost.video("Snow", "b.mp4").setLastModified(1_650_000_000_000L);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.settle();
        AppHost.picture("Camera", "c.jpg");
        AppHost.video("Camera", "c.mp4");
        controller.pause().resume();
        AppHost.settle();
        for (RecyclerView grid : new RecyclerView[]{grid(controller.get(), Photos.class), videoGrid(controller.get())}) {
            assertEquals("1", count(cell(grid, "Camera")));
            // Three cards are expected: Beach2024, Snow and Camera, each once.
            assertEquals(3, grid.getAdapter().getItemCount());
        }
    }

    /** The refresh timers, run before slow first loads end, leave each album shown once. */
    @Test
    public void slowFirstLoadsShowEachAlbumOnce() throws Exception {
        AppHost.picture("Camera", "a.jpg");
        AppHost.video("Movies", "a.mp4");
        // Exactly one card per page is expected, not one per load that finished.
        MainActivity main = AppHost.loadsOutrunByTimers(2, () -> Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(1, grid(main, Photos.class).getAdapter().getItemCount());
        assertEquals(1, videoGrid(main).getAdapter().getItemCount());
    }

    /** A refresh that drops a vanished album moves the cards after it: each still acts on its own album. */
    @Test
    public void aCardMovedByARefreshDeletesItsOwnAlbum() throws Exception {
        String[][] albums = {{"Old", "a.jpg"}, {"Mid", "b.jpg"}, {"New", "c.jpg"}, {"OldFilm", "a.mp4"}, {"MidFilm", "b.mp4"}, {"NewFilm", "c.mp4"}};
        for (int i = 0; i < albums.length; i++) {
            File file = i < 3 ? AppHost.picture(albums[i][0], albums[i][1]) : AppHost.video(albums[i][0], albums[i][1]);
            // i % 3 gives 0, 1, 2 in both runs of three. So Old and OldFilm get the oldest time,
            // Mid and MidFilm 50,000,000,000 ms more, and New and NewFilm 100,000,000,000 ms more.
            file.setLastModified(1_600_000_000_000L + i % 3 * 50_000_000_000L);
        }
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.settle();
        // The Videos page is shown once before the files vanish, so both pages have listed all
        // three albums.
        videoGrid(controller.get());
        // Each file is deleted before its folder, because File.delete removes only an empty
        // directory.
        for (String gone : new String[]{"New/c.jpg", "New", "NewFilm/c.mp4", "NewFilm"}) {
            assertTrue(new File(AppHost.storage(), gone).delete());
        }
        controller.pause().resume();
        AppHost.settle();
        // The refresh has removed the New cards and moved the others; deleting through the Mid
        // card must remove Mid and leave Old.
        delete(cell(grid(controller.get(), Photos.class), "Mid"));
        delete(cell(videoGrid(controller.get()), "MidFilm"));
        // Mid and MidFilm are gone from disk, while the oldest albums' files remain.
        assertFalse(new File(AppHost.storage(), "Mid").exists());
        assertFalse(new File(AppHost.storage(), "MidFilm").exists());
        assertTrue(new File(AppHost.storage(), "Old/a.jpg").exists());
        assertTrue(new File(AppHost.storage(), "OldFilm/a.mp4").exists());
    }

    @Test
    public void aDragScrollsTheVideoAlbums() throws Exception {
        // Eighteen albums give the list enough rows to scroll.
        for (int i = 0; i < 18; i++) {
            AppHost.video("Clips" + i, "a.mp4");
        }
        RecyclerView grid = videoGrid(AppHost.start(MainActivity.class));
        float x = grid.getWidth() / 2f;
        long t = SystemClock.uptimeMillis();
        for (int step = 0; step <= 5; step++) {
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Steps 0 to 5 put the finger at y 300, 250, 200, 150, 100, 100, 20 ms apart: DOWN,
            // four MOVEs, then UP, a 200 px drag upward.
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * step, action, x, 300 - 50 * Math.min(step, 4), 0));
        }
        AppHost.settle();
        // A drag upward moves the content down, so the scroll offset must be above 0.
        assertTrue(grid.computeVerticalScrollOffset() > 0);
    }

    @Test
    public void pinchInAddsAColumnAndKeepsIt() throws Exception {
        AppHost.picture("Camera", "a.jpg");
        RecyclerView grid = grid(AppHost.start(MainActivity.class), Photos.class);

        // A pinch from 300 to 240 must leave the grid at 4 columns and store 4 under
        // NoOfCoumnMain.
        AppHost.pinch(grid, 300, 240);
        assertEquals(4, span(grid));
        assertEquals(4, prefs(grid.getContext()).getInt("NoOfCoumnMain", 0));
    }

    @Test
    public void pinchKeepsColumnsWithinThreeToSix() throws Exception {
        AppHost.video("Movies", "a.mp4");
        FragmentActivity main = AppHost.start(MainActivity.class);
        RecyclerView grid = videoGrid(main);

        // The spread from 300 to 400 leaves the count at 3, the lower bound.
        AppHost.pinch(grid, 300, 400);
        assertEquals(3, span(grid));
        // Six pinch-ins from 3 would reach 9; the count stops at 6.
        for (int i = 0; i < 6; i++) {
            AppHost.pinch(grid, 300, 240);
        }
        assertEquals(6, span(grid));
        assertEquals(6, prefs(main).getInt("NoOfCoumnMain", 0));
    }

    @Test
    public void tapOpensTheAlbumOrToastsWhenEmpty() throws Exception {
        AppHost.picture("Camera", "a.jpg");
        AppHost.video("Movies", "a.mp4");
        new File(AppHost.storage(), "MyGallery/Empty").mkdirs();
        FragmentActivity main = AppHost.start(MainActivity.class);

        cell(grid(main, Photos.class), "Camera").performClick();
        Intent photos = shadowOf(main).getNextStartedActivity();
        // A Photos card opens ImageList with the album name as the path extra; a Videos card opens
        // VideoList the same way.
        assertEquals(ImageList.class.getName(), photos.getComponent().getClassName());
        assertEquals("Camera", photos.getStringExtra("path"));

        // A card with count 0 only shows a toast, and no activity is started.
        cell(grid(main, Photos.class), "Empty").performClick();
        assertEquals("Data not Available.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        cell(videoGrid(main), "Movies").performClick();
        Intent videos = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoList.class.getName(), videos.getComponent().getClassName());
        assertEquals("Movies", videos.getStringExtra("path"));
    }

    @Test
    public void renamePhotoAlbum() throws Exception {
        AppHost.picture("Camera", "a.jpg");
        RecyclerView grid = grid(AppHost.start(MainActivity.class), Photos.class);

        rename(cell(grid, "Camera"), "Trips");
        assertTrue(new File(AppHost.storage(), "Trips/a.jpg").exists());
        assertFalse(new File(AppHost.storage(), "Camera").exists());
        // The card now shows the new name.
        assertNotNull(cell(grid, "Trips"));
    }

    @Test
    public void renameRejectsAnEmptyName() throws Exception {
        AppHost.picture("Camera", "a.jpg");
        RecyclerView grid = grid(AppHost.start(MainActivity.class), Photos.class);

        // An empty name sets an error on the field and keeps the dialog open, with the album left
        // as it was.
        Dialog dialog = rename(cell(grid, "Camera"), "");
        assertEquals("New Name is Empty.", ((EditText) dialog.findViewById(R.id.edNewName)).getError().toString());
        assertTrue(dialog.isShowing());
        assertTrue(new File(AppHost.storage(), "Camera/a.jpg").exists());
    }

    @Test
    public void renameVideoAlbum() throws Exception {
        AppHost.video("Movies", "a.mp4");
        RecyclerView grid = videoGrid(AppHost.start(MainActivity.class));

        rename(cell(grid, "Movies"), "Clips");
        assertTrue(new File(AppHost.storage(), "Clips/a.mp4").exists());
        assertFalse(new File(AppHost.storage(), "Movies").exists());
        assertNotNull(cell(grid, "Clips"));
    }

    /** A nested album is renamed beside itself, and its card then points into the new folder. */
    @Test
    public void renameANestedAlbumTwice() throws Exception {
        AppHost.picture("Trips/Trip", "a.jpg");
        AppHost.video("Trips/Film", "a.mp4");
        MainActivity main = AppHost.start(MainActivity.class);
        RecyclerView photos = grid(main, Photos.class);
        rename(cell(photos, "Trip"), "Journey");
        // The second rename goes through the card already renamed to Journey, which checks that
        // the card now points to the new folder.
        rename(cell(photos, "Journey"), "Voyage");
        // The renamed folder stays inside Trips rather than moving to the storage root.
        assertTrue(new File(AppHost.storage(), "Trips/Voyage/a.jpg").exists());
        RecyclerView videos = videoGrid(main);
        rename(cell(videos, "Film"), "Movie");
        rename(cell(videos, "Movie"), "Reel");
        assertTrue(new File(AppHost.storage(), "Trips/Reel/a.mp4").exists());
    }

    @Test
    public void deletePhotoAlbum() throws Exception {
        AppHost.picture("Camera", "a.jpg");
        AppHost.picture("Trips", "b.jpg");
        RecyclerView grid = grid(AppHost.start(MainActivity.class), Photos.class);

        delete(cell(grid, "Camera"));
        assertFalse(new File(AppHost.storage(), "Camera").exists());
        // The deleted album's card is gone, and the other album's card remains.
        assertNull(cell(grid, "Camera"));
        assertNotNull(cell(grid, "Trips"));
    }

    @Test
    public void deleteVideoAlbum() throws Exception {
        AppHost.video("Movies", "a.mp4");
        AppHost.video("Clips", "b.mp4");
        RecyclerView grid = videoGrid(AppHost.start(MainActivity.class));

        delete(cell(grid, "Movies"));
        assertFalse(new File(AppHost.storage(), "Movies").exists());
        assertNull(cell(grid, "Movies"));
        assertNotNull(cell(grid, "Clips"));
        // AppHost.lastScan is expected to be the deleted folder's Uri.
        assertEquals(Uri.fromFile(new File(AppHost.storage(), "Movies")), AppHost.lastScan());
    }

    /** An empty folder's card is deleted from the Photos page, another's from the Videos page. */
    @Test
    public void deletingAnEmptyFolderKeepsMyGallery() throws Exception {
        File gallery = new File(AppHost.storage(), "MyGallery");
        new File(gallery, "Empty").mkdirs();
        new File(gallery, "Other").mkdirs();
        new File(gallery, "Kept").mkdirs();
        MainActivity main = AppHost.start(MainActivity.class);
        RecyclerView grid = grid(main, Photos.class);

        // Deleting one empty folder's card removes that folder only; its siblings in MyGallery
        // remain.
        delete(cell(grid, "Empty"));
        assertFalse(new File(gallery, "Empty").exists());
        assertTrue(new File(gallery, "Other").isDirectory());
        assertNull(cell(grid, "Empty"));
        // Empty folders have cards on the Videos page too, and deleting from there works the same
        // way.
        delete(cell(videoGrid(main), "Other"));
        assertFalse(new File(gallery, "Other").exists());
        assertTrue(new File(gallery, "Kept").isDirectory());
    }

    @Test
    public void backPressesAreCountedThenJustClose() throws Exception {
        AppHost.picture("Camera", "a.jpg");
        FragmentActivity main = AppHost.start(MainActivity.class);
        cell(grid(main, Photos.class), "Camera").performClick();
        Intent open = shadowOf(main).getNextStartedActivity();

        // Each press opens a new album screen from the same Intent, and the counter in the Lock
        // preferences rises 1, 2, 3.
        for (int press = 1; press <= 3; press++) {
            Activity album = Robolectric.buildActivity(ImageList.class, open).setup().get();
            album.onBackPressed();
            assertTrue(album.isFinishing());
            assertEquals(press, prefs(main).getInt("BackCounter", 0));
        }
        Activity album = Robolectric.buildActivity(ImageList.class, open).setup().get();
        album.onBackPressed();
        assertTrue(album.isFinishing());
        // With the counter above 2, the fourth press only closes the screen and leaves the count
        // at 3.
        assertEquals(3, prefs(main).getInt("BackCounter", 0));
    }

    /**
     * Column count of the grid's GridLayoutManager, which the pinch changes.
     */
    private static int span(RecyclerView grid) {
        return ((GridLayoutManager) grid.getLayoutManager()).getSpanCount();
    }

    /**
     * The preferences file that holds both the column count and the back counter.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("Lock", Context.MODE_PRIVATE);
    }

    /**
     * Looks through the activity's attached fragments for the first one of the given type and
     * returns its view.
     */
    private static View page(FragmentActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        // Fails the test if the page was never created.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static RecyclerView grid(FragmentActivity main, Class<? extends Fragment> type) {
        return page(main, type).findViewById(R.id.gridView);
    }

    /**
     * Index 1 of the ViewPager is the Videos page; settling lets the switch finish before the grid
     * is read.
     */
    private static RecyclerView videoGrid(FragmentActivity main) {
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        AppHost.settle();
        return grid(main, Video.class);
    }

    /** The card whose name is shown as name, or null. */
    private static View cell(RecyclerView grid, String name) {
        // Only cards currently laid out as children are searched, so a card scrolled off screen is
        // reported as null.
        for (int i = 0; i < grid.getChildCount(); i++) {
            View card = grid.getChildAt(i);
            if (name.equals(((TextView) card.findViewById(R.id.tvFolderName)).getText().toString())) {
                return card;
            }
        }
        return null;
    }

    /**
     * The media count as shown on the card, read as text.
     */
    private static String count(View card) {
        return ((TextView) card.findViewById(R.id.tvImageCount)).getText().toString();
    }

    private static ImageView thumb(View card) {
        return card.findViewById(R.id.imageView);
    }

    /**
     * Returns the dialog so a test can check its error and whether it is still open.
     */
    private static Dialog rename(View card, String name) {
        // Long press, edit, type, confirm: the same order a user follows.
        card.performLongClick();
        card.findViewById(R.id.btnedit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edNewName)).setText(name);
        dialog.findViewById(R.id.btn_yes).performClick();
        AppHost.settle();
        return dialog;
    }

    /**
     * Long press, delete button, confirm; like rename, the flow settles before returning.
     */
    private static void delete(View card) {
        card.performLongClick();
        card.findViewById(R.id.btndelete).performClick();
        // Confirms the alert with its positive button, then settles so the deletion and refresh
        // finish before the test checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
    }
}
