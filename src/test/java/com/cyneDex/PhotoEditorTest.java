/*
 * Tests PhotoEditor as the viewer launches it. Setup stores one picture in Trip, opens the viewer
 * on it, clicks the edit button and builds the editor from the intent the viewer started. Tests
 * pick tools by index in the tools row: 0 brush, 1 text, 2 eraser, 3 filter, 4 emoji, 5 sticker.
 * Open sheets and dialogs are found by class in the fragment manager, and results are read from
 * the tool label, the Done/Save text and the PhotoEditorView's children. Save is checked against
 * the bytes of the file on disk, and the main looper is idled after each step so posted UI work
 * has run.
 */
package com.cyneDex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyneDex.ImageEditorUtils.EmojiBSFragment;
import com.cyneDex.ImageEditorUtils.PropertiesBSFragment;
import com.cyneDex.ImageEditorUtils.StickerBSFragment;
import com.cyneDex.ImageEditorUtils.TextEditorDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import ja.burhanrashid52.photoeditor.DrawingView;
import ja.burhanrashid52.photoeditor.PhotoEditorView;
import ja.burhanrashid52.photoeditor.shape.ShapeBuilder;

/** The photo editor opened from the viewer's edit button: its tools (J24) and Save (J25). */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {

    /**
     * The picture being edited; the save tests compare its bytes before and after.
     */
    private File photo;
    private PhotoEditor editor;

    @Before
    public void setUp() throws Exception {
        AppHost.prepare();
        photo = AppHost.picture("Trip", "a.jpg");
        PhotoViewer viewer = PhotoViewerTest.openViewer(0);
        viewer.findViewById(R.id.btnEditimage).performClick();
        // The editor is built from the viewer's own started intent, so it receives the path the
        // viewer passed.
        editor = Robolectric.buildActivity(PhotoEditor.class, shadowOf(viewer).getNextStartedActivity()).setup().get();
        idle();
    }

    @Test
    public void brushSetsColourOpacityAndSizeEraserAndDoneLeave() {
        tool(0);
        assertEquals("Brush", label());
        assertEquals("DONE", done().getText().toString());
        View brush = dialog(PropertiesBSFragment.class).requireView();
        // The third colour swatch; its background colour is what the brush must take.
        View swatch = ((ViewGroup) brush.findViewById(R.id.llColors)).getChildAt(2);
        swatch.performClick();
        ((SeekBar) brush.findViewById(R.id.sbOpacity)).setProgress(40);
        ((SeekBar) brush.findViewById(R.id.sbSize)).setProgress(30);
        ShapeBuilder shape = drawing().getCurrentShapeBuilder();
        assertEquals(((ColorDrawable) swatch.getBackground()).getColor(), shape.getShapeColor());
        // Opacity is set on a 0-100 bar and stored on a 0-255 scale, so 40 becomes 40*255/100 =
        // 102.
        assertEquals(Integer.valueOf(40 * 255 / 100), shape.getShapeOpacity());
        assertEquals(30f, shape.getShapeSize(), 0f);
        assertTrue(drawing().isDrawingEnabled());

        // Done leaves the tool: the label returns to "Edit", the button reads SAVE again and
        // drawing stops.
        done().performClick();
        assertEquals("Edit", label());
        assertEquals("SAVE", done().getText().toString());
        assertFalse(drawing().isDrawingEnabled());

        // The eraser also switches drawing on, and Done switches it off again.
        tool(2);
        assertEquals("Eraser", label());
        assertTrue(drawing().isDrawingEnabled());
        done().performClick();
        assertEquals("SAVE", done().getText().toString());
        assertFalse(drawing().isDrawingEnabled());
    }

    @Test
    public void textIsAddedWithColourAndFontAndEditedWhenTouched() {
        tool(1);
        View dialog = dialog(TextEditorDialogFragment.class).requireView();
        ((EditText) dialog.findViewById(R.id.addTextEditText)).setText("Hello");
        // The fourth swatch and the first typeface cell must both reach the added text.
        View swatch = ((ViewGroup) dialog.findViewById(R.id.llColors)).getChildAt(3);
        swatch.performClick();
        TextView font = (TextView) ((RecyclerView) dialog.findViewById(R.id.rvTypeface)).getChildAt(0);
        font.performClick();
        dialog.findViewById(R.id.addTextDoneTv).performClick();
        idle();
        // shown asserts that exactly one view in the editor carries the text.
        TextView added = shown("Hello");
        assertEquals(((ColorDrawable) swatch.getBackground()).getColor(), added.getCurrentTextColor());
        assertSame(font.getTypeface(), added.getTypeface());
        assertEquals("Text", label());

        // A long touch on the added text opens the dialog with it; Done puts the new text there.
        View root = added;
        // The climb stops at the editor view's direct child, which is the view the editor added
        // around the text, and the touch is sent there.
        while (root.getParent() != editorView()) {
            root = (View) root.getParent();
        }
        float x = root.getWidth() / 2f, y = root.getHeight() / 2f;
        // Down, one second on the clock, then up at t + 1000 makes a press held long enough to
        // count as a long touch.
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y, 0));
        idle();
        // The dialog is looked up again by class, since the long touch opens a new instance with
        // the old text filled in.
        EditText input = dialog(TextEditorDialogFragment.class).requireView().findViewById(R.id.addTextEditText);
        assertEquals("Hello", input.getText().toString());
        input.setText("World");
        dialog(TextEditorDialogFragment.class).requireView().findViewById(R.id.addTextDoneTv).performClick();
        idle();
        // The same TextView that was added now shows the new text.
        assertEquals("World", added.getText().toString());
    }

    @Test
    public void filterRowEmojiAndStickerAreApplied() {
        RecyclerView filters = editor.findViewById(R.id.rvFilterView);
        tool(3);
        // While the filter tool is active, the filter row takes the place of the tools row.
        assertEquals(View.VISIBLE, filters.getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.rvConstraintTools).getVisibility());
        assertEquals("Filter", label());
        idle();
        // The GLSurfaceView stays hidden until a filter is picked; picking the second filter cell
        // shows it.
        assertEquals(View.GONE, child(GLSurfaceView.class).getVisibility());
        filters.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, child(GLSurfaceView.class).getVisibility());
        // Done hides the filter row and brings back SAVE.
        done().performClick();
        assertEquals(View.GONE, filters.getVisibility());
        assertEquals("SAVE", done().getText().toString());

        tool(4);
        TextView emoji = (TextView) ((ViewGroup) dialog(EmojiBSFragment.class).requireView().findViewById(R.id.llEmoji)).getChildAt(0);
        emoji.performClick();
        idle();
        // The emoji's character must appear in exactly one view in the editor.
        shown(emoji.getText().toString());
        assertEquals("Emoji", label());

        // The child count is taken before the sticker is picked; the sticker must add exactly one
        // child.
        int views = editorView().getChildCount();
        tool(5);
        ((ViewGroup) dialog(StickerBSFragment.class).requireView().findViewById(R.id.llStickers)).getChildAt(0).performClick();
        idle();
        assertEquals(views + 1, editorView().getChildCount());
        assertEquals("Sticker", label());
    }

    @Test
    public void saveWritesTheEditedJpegOverTheFileOnceStorageIsAllowed() throws Exception {
        byte[] before = Files.readAllBytes(photo.toPath());
        // With write permission denied, Save must leave the file's bytes unchanged and request
        // WRITE_EXTERNAL_STORAGE.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        done().performClick();
        idle();
        assertArrayEquals(before, Files.readAllBytes(photo.toPath()));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);

        // Once the permission is granted, Save rewrites the file with decodable but different
        // bytes, shows the success toast and finishes the editor.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        done().performClick();
        idle();
        assertFalse(Arrays.equals(before, Files.readAllBytes(photo.toPath())));
        assertNotNull(BitmapFactory.decodeFile(photo.getPath()));
        assertEquals("Image saved successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void aFailedWriteClosesTheSavingDialogAndSaysWhy() {
        // A folder in the picture's place can't be written as a file.
        assertTrue(photo.delete());
        assertTrue(photo.mkdir());
        done().performClick();
        idle();
        // After the failed write the progress dialog is closed, the toast names the path and the
        // editor stays open.
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().contains(photo.getPath()));
        assertFalse(editor.isFinishing());
    }

    private void tool(int index) {
        ((RecyclerView) editor.findViewById(R.id.rvConstraintTools)).getChildAt(index).performClick();
        idle();
    }

    /**
     * Returns the first fragment of that class that is still added; fragments already removed are
     * skipped.
     */
    private <T extends Fragment> T dialog(Class<T> type) {
        for (Fragment fragment : editor.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isAdded()) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private PhotoEditorView editorView() {
        return editor.findViewById(R.id.photoEditorView);
    }

    /**
     * Returns the first direct child of the editor view with that class, or fails the test.
     */
    private <T extends View> T child(Class<T> type) {
        for (int i = 0; i < editorView().getChildCount(); i++) {
            if (type.isInstance(editorView().getChildAt(i))) {
                return type.cast(editorView().getChildAt(i));
            }
        }
        throw new AssertionError(type.getSimpleName() + " missing");
    }

    private DrawingView drawing() {
        return child(DrawingView.class);
    }

    private TextView shown(String text) {
        ArrayList<View> found = new ArrayList<>();
        editorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        return (TextView) found.get(0);
    }

    private String label() {
        return ((TextView) editor.findViewById(R.id.txtCurrentTool)).getText().toString();
    }

    private TextView done() {
        return editor.findViewById(R.id.tvDone);
    }

    /**
     * Runs every task already due on the main looper without moving the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
