/*
 * Drives the album screen ImageList through Robolectric and checks what a user sees and what lands
 * on disk. Each test starts from AppHost.prepare and stores pictures by album and file name, then
 * opens one album by name and acts on it. The actions are the grid's long-press and taps, the sort
 * menu, the second menu's folder dialog, the delete dialog and a camera result. The checks cover
 * files in AppHost.storage(), the "Lock" shared preferences, toasts, view texts and the activity's
 * items list. The helpers at the end read file names from items in grid order, so tests that
 * depend on order use those names rather than assuming a, b, c.
 */
package com.cyneDex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneDex.ModelClass.Bucket;
import com.cyneDex.fragment.Photos;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** The photo album screen (J7-J13), reached from the launcher's Photos page. */
@RunWith(RobolectricTestRunner.class)
public class ImageListTest {

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
    }

    @Test
    public void listsTheAlbumsImagesWithTheirCount() throws Exception {
        AppHost.picture("Holiday", "a.jpg");
        AppHost.picture("Holiday", "b.jpg");
        // A picture in a second album must not be counted, so the count text and the grid both
        // reflect only Holiday's two files.
        AppHost.picture("Family", "c.jpg");
        ImageList list = open("Holiday");
        assertEquals("Holiday", text(list, R.id.tvTitle));
        assertEquals("2 Images", text(list, R.id.tvImageCount));
        // getChildCount counts the laid-out cells, which here is every item because there are only
        // two.
        assertEquals(2, grid(list).getChildCount());
    }

    @Test
    public void oneImageIsCountedInTheSingular() throws Exception {
        AppHost.picture("Holiday", "a.jpg");
        // With a single picture the label drops the plural "s".
        assertEquals("1 Image", text(open("Holiday"), R.id.tvImageCount));
    }

    @Test
    public void pinchChangesTheColumnsAndKeepsThem() throws Exception {
        AppHost.picture("Holiday", "a.jpg");
        ImageList list = open("Holiday");
        // The two fingers close from 300 to 240 apart, and the grid must end up with four columns.
        AppHost.pinch(grid(list), 300, 240);
        assertEquals(4, ((GridLayoutManager) grid(list).getLayoutManager()).getSpanCount());
        // The column count is stored in the "Lock" preferences under the key "NoOfCoumn"; the
        // default of 0 makes a missing key fail the check.
        assertEquals(4, list.getSharedPreferences("Lock", Context.MODE_PRIVATE).getInt("NoOfCoumn", 0));
    }

    @Test
    public void sortsByNameOrDateAndKeepsTheChoice() throws Exception {
        // b has the later timestamp, so the default newest-first order shows b before a.
        AppHost.picture("Holiday", "a.jpg").setLastModified(1_600_000_000_000L);
        AppHost.picture("Holiday", "b.jpg").setLastModified(1_700_000_000_000L);
        ImageList list = open("Holiday");
        assertArrayEquals(new String[]{"b.jpg", "a.jpg"}, shown(list));

        // Menu position 1 sorts by name and stores "name" under OrderBy; position 0 sorts by date
        // and stores "date".
        sortBy(list, 1);
        assertEquals("name", list.getSharedPreferences("Lock", Context.MODE_PRIVATE).getString("OrderBy", null));
        assertArrayEquals(new String[]{"a.jpg", "b.jpg"}, shown(list));

        sortBy(list, 0);
        assertEquals("date", list.getSharedPreferences("Lock", Context.MODE_PRIVATE).getString("OrderBy", null));
        assertArrayEquals(new String[]{"b.jpg", "a.jpg"}, shown(list));
    }

    @Test
    public void deletesTheSelectedImagesAfterYes() throws Exception {
        AppHost.picture("Holiday", "a.jpg");
        AppHost.picture("Holiday", "b.jpg");
        AppHost.picture("Holiday", "c.jpg");
        ImageList list = open("Holiday");
        // Read from the grid, the third cell is the picture that is not selected, and the second
        // cell is the last one that gets deleted.
        String kept = shown(list)[2];
        String last = shown(list)[1];
        // Long-press cell 0 to start a selection, then tap cell 1, so the counter reads 2.
        select(list, 0, 1);
        assertEquals("2", text(list, R.id.tvselectedcounter));

        list.findViewById(R.id.ibtndelete).performClick();
        // The positive button confirms; settle lets the work that deletes the files and refreshes
        // the screen run before the checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        // Only the unselected file is left in the album folder.
        assertArrayEquals(new String[]{kept}, new File(AppHost.storage(), "Holiday").list());
        assertEquals("1 Image", text(list, R.id.tvImageCount));
        assertEquals(1, grid(list).getAdapter().getItemCount());
        assertEquals("Images Deleted Successfully.", ShadowToast.getTextOfLatestToast());
        // Once the delete finishes, the selection bar is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.rlselectview).getVisibility());
        // The media scan last reported is the second selected file, which is deleted after the
        // first.
        assertEquals(Uri.fromFile(new File(AppHost.storage(), "Holiday/" + last)), AppHost.lastScan());
    }

    /** The resume timer's reload, run before a slow first load ends, shows each image once. */
    @Test
    public void aSlowFirstLoadShowsEachImageOnce() throws Exception {
        AppHost.picture("Holiday", "a.jpg");
        AppHost.picture("Holiday", "b.jpg");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ImageList.class).putExtra("path", "Holiday");
        // The activity is built inside AppHost.loadsOutrunByTimers so that a timer reload runs
        // before the first load ends. If both loads added their results, the grid would show 4
        // items instead of 2.
        ImageList list = AppHost.loadsOutrunByTimers(1, () -> Robolectric.buildActivity(ImageList.class, open).setup().get());
        assertEquals(2, grid(list).getAdapter().getItemCount());
        assertEquals("2 Images", text(list, R.id.tvImageCount));
    }

    /** Back ends a selection as a count of 0 does: nothing stays selected. */
    @Test
    public void backClearsTheSelection() throws Exception {
        AppHost.picture("Holiday", "a.jpg");
        AppHost.picture("Holiday", "b.jpg");
        ImageList list = open("Holiday");
        // Cell 0 is selected and then released twice; it must survive the final delete.
        String kept = shown(list)[0];
        select(list, 0);
        list.onBackPressed();
        AppHost.settle();
        select(list, 0);
        // After back, long-pressing the same cell again starts a fresh selection of one, not a
        // count carried over.
        assertEquals("1", text(list, R.id.tvselectedcounter));
        list.onBackPressed();
        AppHost.settle();
        select(list, 1);
        list.findViewById(R.id.ibtndelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        // Only cell 1 is deleted. A selection left on cell 0 after back would have deleted that
        // file too.
        assertArrayEquals(new String[]{kept}, new File(AppHost.storage(), "Holiday").list());
    }

    @Test
    public void noKeepsTheSelectedImages() throws Exception {
        AppHost.picture("Holiday", "a.jpg");
        AppHost.picture("Holiday", "b.jpg");
        ImageList list = open("Holiday");
        select(list, 0);
        list.findViewById(R.id.ibtndelete).performClick();
        // The negative button cancels the delete, so both files and the "2 Images" count stay.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.settle();
        assertEquals(2, new File(AppHost.storage(), "Holiday").list().length);
        assertEquals("2 Images", text(list, R.id.tvImageCount));
    }

    @Test
    public void sharesTheSelectedImagesThroughTheFileProvider() throws Exception {
        AppHost.picture("Holiday", "a.jpg");
        AppHost.picture("Holiday", "b.jpg");
        AppHost.picture("Holiday", "c.jpg");
        ImageList list = open("Holiday");
        // Cells 0 and 2 are selected and cell 1 is skipped, so exactly two Uris must be sent.
        select(list, 0, 2);
        list.findViewById(R.id.ibtnshare).performClick();

        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND_MULTIPLE intent in its EXTRA_INTENT extra.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        String[] shown = shown(list);
        assertEquals(2, uris.size());
        for (int i = 0; i < 2; i++) {
            assertEquals("content", uris.get(i).getScheme());
            assertEquals("com.cyneDex.provider", uris.get(i).getAuthority());
        }
        // The Uris follow cells 0 and 2 in that order, and each one's last path segment is the
        // file name.
        assertEquals(shown[0], uris.get(0).getLastPathSegment());
        assertEquals(shown[2], uris.get(1).getLastPathSegment());
    }

    @Test
    public void copiesTheSelectedImagesToAnotherAlbum() throws Exception {
        AppHost.picture("Holiday", "a.jpg");
        AppHost.picture("Family", "c.jpg");
        ImageList list = open("Holiday");
        select(list, 0);
        // Position 0 of the second menu is the copy entry, as the dialog title shows; position 1
        // is the move entry.
        Dialog folders = folderDialog(list, 0);
        assertEquals("Copy to Album", ((TextView) folders.findViewById(R.id.tvdialogtitle)).getText().toString());
        pickFolder(folders, "Family");

        // A copy leaves the source file in place and adds a file with the same name in the target
        // album.
        assertTrue(new File(AppHost.storage(), "Holiday/a.jpg").exists());
        assertTrue(new File(AppHost.storage(), "Family/a.jpg").exists());
        assertEquals("Selected images Copied Successfully.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void movesTheSelectedImagesToAnotherAlbum() throws Exception {
        AppHost.picture("Holiday", "a.jpg");
        AppHost.picture("Holiday", "b.jpg");
        AppHost.picture("Family", "c.jpg");
        ImageList list = open("Holiday");
        String moved = shown(list)[0];
        select(list, 0);
        pickFolder(folderDialog(list, 1), "Family");

        // A move removes the file from Holiday, places it in Family and drops the count to one.
        assertFalse(new File(AppHost.storage(), "Holiday/" + moved).exists());
        assertTrue(new File(AppHost.storage(), "Family/" + moved).exists());
        assertEquals("1 Image", text(list, R.id.tvImageCount));
        assertEquals("Selected images Moved Successfully.", ShadowToast.getTextOfLatestToast());
    }

    /** Copy or move into the album that is open leaves the image as it was. */
    @Test
    public void copyOrMoveIntoTheOpenAlbumKeepsTheImage() throws Exception {
        File image = AppHost.picture("Holiday", "a.jpg");
        long size = image.length();
        ImageList list = open("Holiday");
        select(list, 0);
        // Copying the open album's image onto itself must leave its length as it was.
        pickFolder(folderDialog(list, 0), "Holiday");
        assertEquals(size, image.length());

        // The cell is selected again so the same check can be run for a move.
        select(list, 0);
        pickFolder(folderDialog(list, 1), "Holiday");
        assertEquals(size, image.length());
        // After the move the grid still holds its one item, and that item's selected flag is
        // cleared.
        assertEquals(1, grid(list).getAdapter().getItemCount());
        assertFalse(list.items.get(0).getSelected());
    }

    /** An empty MyGallery folder is listed by its own path: the file must land inside it. */
    @Test
    public void copyAndMoveIntoAnEmptyGalleryFolder() throws Exception {
        AppHost.picture("Holiday", "a.jpg");
        AppHost.picture("Holiday", "b.jpg");
        File empty = new File(AppHost.storage(), "MyGallery/Empty");
        // The folder is created with no file in it, and pickFolder must still find a Bucket named
        // "Empty" in the dialog.
        empty.mkdirs();
        ImageList list = open("Holiday");
        String first = shown(list)[0];
        String second = shown(list)[1];
        select(list, 0);
        pickFolder(folderDialog(list, 0), "Empty");
        assertTrue(new File(empty, first).exists());

        // The copy kept both pictures in Holiday, so the second picture is still at cell 1.
        select(list, 1);
        pickFolder(folderDialog(list, 1), "Empty");
        assertTrue(new File(empty, second).exists());
        assertFalse(new File(AppHost.storage(), "Holiday/" + second).exists());
        // After the move, no file named temp.jpg may remain in the target folder.
        assertFalse(new File(empty, "temp.jpg").exists());
    }

    @Test
    public void savesTheCameraPhotoInTheAlbumAndShowsItFirst() throws Exception {
        AppHost.picture("Holiday", "a.jpg");
        ImageList list = open("Holiday");
        // The new-image button starts ACTION_IMAGE_CAPTURE for a result, which the test answers by
        // hand.
        list.findViewById(R.id.ibtnnewimage).performClick();

        ShadowActivity.IntentForResult camera = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The result carries an 8x6 bitmap in the "data" extra, the thumbnail form of a camera
        // reply.
        Intent data = new Intent().putExtra("data", Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
        shadowOf(list).receiveResult(camera.intent, Activity.RESULT_OK, data);
        AppHost.settle();

        // Only names of the form JPEG_, then digits, then .jpg are matched; exactly one match
        // means a single photo was saved.
        String[] names = new File(AppHost.storage(), "Holiday").list((dir, name) -> name.matches("JPEG_\\d+\\.jpg"));
        assertEquals(1, names.length);
        // A decoded width of 8 shows that the bitmap from the result is what was written.
        assertEquals(8, BitmapFactory.decodeFile(new File(AppHost.storage(), "Holiday/" + names[0]).getPath()).getWidth());
        // The new photo comes first in the grid and raises the count to two.
        assertEquals(names[0], shown(list)[0]);
        assertEquals(2, grid(list).getAdapter().getItemCount());
    }

    private static ImageList open(String album) {
        return AppHost.openAlbum(0, album, ImageList.class);
    }

    private static RecyclerView grid(ImageList list) {
        return list.findViewById(R.id.gridView);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The file names in the grid's order. */
    private static String[] shown(ImageList list) {
        // Maps each item's path to its file name, keeping the order of the items list.
        return list.items.stream().map(item -> new File(item.getPath()).getName()).toArray(String[]::new);
    }

    /** Long-press the first cell given, tap the others. */
    private static void select(ImageList list, int first, int... more) {
        // getChildAt uses the index of the laid-out child. That index equals the item position
        // here because the few pictures fit on screen without scrolling.
        grid(list).getChildAt(first).findViewById(R.id.container).performLongClick();
        for (int cell : more) {
            grid(list).getChildAt(cell).findViewById(R.id.container).performClick();
        }
    }

    private static void sortBy(ImageList list, int position) {
        list.findViewById(R.id.ibtnsort).performClick();
        ListView menu = list.findViewById(R.id.lvmenu);
        // Clicks the menu row at the given position with a null view and the position as the id,
        // then settles so the new order is shown.
        menu.performItemClick(null, position, position);
        AppHost.settle();
    }

    /** Menu 2 ("Copy To" / "Move to") opens the folder dialog. */
    private static Dialog folderDialog(ImageList list, int position) {
        // The info button opens the second menu list, lvmenu2, whose rows lead to the folder
        // dialog.
        list.findViewById(R.id.ibtninfo).performClick();
        ((ListView) list.findViewById(R.id.lvmenu2)).performItemClick(null, position, position);
        AppHost.settle();
        // The folder dialog is the latest dialog shown, so it is read from ShadowDialog.
        return ShadowDialog.getLatestDialog();
    }

    private static void pickFolder(Dialog dialog, String album) {
        ListView folders = dialog.findViewById(R.id.lv_folder);
        for (int i = 0; i < folders.getChildCount(); i++) {
            // The row is matched by the Bucket name from the adapter, and the laid-out child at
            // the same index is clicked.
            if (album.equals(((Bucket) folders.getAdapter().getItem(i)).getName())) {
                folders.getChildAt(i).performClick();
                AppHost.settle();
                return;
            }
        }
        // Reached only if no laid-out row has that album's name.
        fail("no folder " + album);
    }
}
