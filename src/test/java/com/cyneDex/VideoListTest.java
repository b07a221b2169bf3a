/*
 * Tests the video album activity under Robolectric. Each test seeds videos into album folders
 * through AppHost, opens an album with open, then drives grid cells and header buttons. It checks
 * the files left in storage, the header texts, the adapter count, toasts and started intents. A
 * long click on a cell's container3 view selects it. Delete needs the positive button of the
 * latest alert dialog and a settle before anything is checked.
 */
package com.cyneDex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyneDex.fragment.Video;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The video album screen: its header, delete, share and play (J7, J9, J10, J14). Copy and move
 * run the same code as in ImageList and are tested there, but for the open album itself.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    /**
     * Runs before every test, so each test starts from prepare rather than from a previous test's
     * files.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
    }

    @Test
    public void listsTheAlbumsVideosWithTheirCount() throws Exception {
        AppHost.video("Clips", "a.mp4");
        AppHost.video("Clips", "b.mp4");
        // This video is in another folder, so it must not be counted: the header shows 2, not 3.
        AppHost.video("Other", "c.mp4");
        VideoList list = open("Clips");
        assertEquals("Clips", text(list, R.id.tvTitle));
        assertEquals("2 Videos", text(list, R.id.tvImageCount));
        assertEquals(2, grid(list).getChildCount());
    }

    @Test
    public void oneVideoIsCountedInTheSingular() throws Exception {
        AppHost.video("Clips", "a.mp4");
        assertEquals("1 Video", text(open("Clips"), R.id.tvImageCount));
    }

    @Test
    public void deletesTheSelectedVideosAfterYes() throws Exception {
        AppHost.video("Clips", "a.mp4");
        AppHost.video("Clips", "b.mp4");
        VideoList list = open("Clips");
        // The path is read before deleting, since the list entry is gone afterwards and the scan
        // check at the end needs it.
        String gone = list.gridVideoList.get(0).getPath();
        cell(list, 0).performLongClick();
        assertEquals("1", text(list, R.id.tvselectedcounter));
        list.findViewById(R.id.ibtndelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling lets work queued by the deletion run before the file, header and adapter
        // checks.
        AppHost.settle();

        assertEquals(1, new File(AppHost.storage(), "Clips").list().length);
        assertEquals("1 Video", text(list, R.id.tvImageCount));
        assertEquals(1, grid(list).getAdapter().getItemCount());
        assertEquals("Videos Deleted Successfully.", ShadowToast.getTextOfLatestToast());
        // The last media scan is expected to be the file URI of the video just deleted.
        assertEquals(Uri.fromFile(new File(gone)), AppHost.lastScan());
    }

    /** The resume timer's reload, run before a slow first load ends, shows each video once. */
    @Test
    public void aSlowFirstLoadShowsEachVideoOnce() throws Exception {
        AppHost.video("Clips", "a.mp4");
        AppHost.video("Clips", "b.mp4");
        // The extras give the album folder as "path" and the count as the string "2".
        Intent open = new Intent(RuntimeEnvironment.getApplication(), VideoList.class).putExtra("path", "Clips").putExtra("count", "2");
        VideoList list = AppHost.loadsOutrunByTimers(1, () -> Robolectric.buildActivity(VideoList.class, open).setup().get());
        // Two items, not four, shows that the second load replaced the list instead of appending
        // to it.
        assertEquals(2, grid(list).getAdapter().getItemCount());
        assertEquals("2 Videos", text(list, R.id.tvImageCount));
    }

    /** Copy (menu 0) or move (menu 1) into the album that is open leaves the video as it was. */
    @Test
    public void copyOrMoveIntoTheOpenAlbumKeepsTheVideo() throws Exception {
        File video = AppHost.video("Clips", "a.mp4");
        // The length is kept so that each pass can show that copying or moving a file onto itself
        // neither truncated nor removed it.
        long size = video.length();
        VideoList list = open("Clips");
        for (int menu = 0; menu < 2; menu++) {
            // Selection is made again on each pass because the action clears it, as the final
            // assertion checks.
            cell(list, 0).performLongClick();
            list.findViewById(R.id.ibtninfo).performClick();
            ((ListView) list.findViewById(R.id.lvmenu2)).performItemClick(null, menu, menu);
            AppHost.settle();
            ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_folder)).getChildAt(0).performClick();
            AppHost.settle();
            assertEquals(size, video.length());
        }
        assertEquals(1, grid(list).getAdapter().getItemCount());
        assertFalse(list.gridVideoList.get(0).getSelected());
    }

    @Test
    public void backClearsTheSelection() throws Exception {
        AppHost.video("Clips", "a.mp4");
        AppHost.video("Clips", "b.mp4");
        VideoList list = open("Clips");
        cell(list, 0).performLongClick();
        // Back must clear the selection of cell 0. Otherwise the later delete would remove both
        // files and leave 0 in the folder instead of 1.
        list.onBackPressed();
        AppHost.settle();
        cell(list, 1).performLongClick();
        list.findViewById(R.id.ibtndelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertEquals(1, new File(AppHost.storage(), "Clips").list().length);
    }

    @Test
    public void sharesTheSelectedVideosAsVideos() throws Exception {
        AppHost.video("Clips", "a.mp4");
        VideoList list = open("Clips");
        cell(list, 0).performLongClick();
        list.findViewById(R.id.ibtnshare).performClick();
        // Sharing starts a chooser, and the intent it wraps in EXTRA_INTENT is the send intent
        // being checked.
        Intent send = shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // SEND_MULTIPLE is used even when only one video is selected.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        assertEquals("video/*", send.getType());
    }

    @Test
    public void playsTheTappedVideoThroughTheFileProvider() throws Exception {
        AppHost.video("Clips", "a.mp4");
        VideoList list = open("Clips");
        cell(list, 0).performClick();

        Intent play = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("video/*", play.getType());
        // Playback uses a content URI from the provider's authority, with the file name as the
        // last segment, not a file URI.
        assertEquals("content", play.getData().getScheme());
        assertEquals("com.cyneDex.provider", play.getData().getAuthority());
        assertEquals("a.mp4", play.getData().getLastPathSegment());
        // The read-grant bit must be set among the flags for the player to open the content URI.
        assertTrue((play.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void noPlayerShowsAToast() throws Exception {
        AppHost.video("Clips", "a.mp4");
        VideoList list = open("Clips");
        // With activity checking on, Robolectric throws ActivityNotFoundException when nothing
        // resolves the intent, as on a device with no player.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        cell(list, 0).performClick();
        assertNull(shadowOf(list).getNextStartedActivity());
        assertEquals("No Application found for VideoPlayer!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Every test opens its album through here, with the same first argument to openAlbum.
     */
    private static VideoList open(String album) {
        return AppHost.openAlbum(1, album, VideoList.class);
    }

    private static RecyclerView grid(VideoList list) {
        return list.findViewById(R.id.gridView);
    }

    private static View cell(VideoList list, int position) {
        // The grid's child at a position is a laid-out row; clicks go to its container3 view,
        // which carries the click handlers.
        return grid(list).getChildAt(position).findViewById(R.id.container3);
    }

    private static String text(VideoList list, int id) {
        // getText returns a CharSequence, so toString is needed for assertEquals against a String.
        return ((TextView) list.findViewById(id)).getText().toString();
    }
}
