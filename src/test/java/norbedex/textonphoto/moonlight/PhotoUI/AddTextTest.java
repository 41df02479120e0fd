/*
 * Robolectric tests that follow the add-text flow through real activities. They check that the
 * text, font and colour show in the preview, that an empty text is refused with a toast, and that
 * Next sends the text to an editor already open or opens a new one. Results are read from
 * EditorState and from the editor's sticker view.
 */
package norbedex.textonphoto.moonlight.PhotoUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import editor.EditorState;

import norbedex.textonphoto.moonlight.R;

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

@RunWith(RobolectricTestRunner.class)
public class AddTextTest {
    @Before
    public void setUp() {
        // Runs before each test: after Jobs.freshProcess, both storage permissions are granted on
        // the application's shadow.
        Jobs.freshProcess();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @Test
    public void textFontAndColourGoToTheEditorCanvas() throws InterruptedException {
        AppMainActivity home = Robolectric.buildActivity(AppMainActivity.class).setup().get();
        home.findViewById(R.id.startapps).performClick();
        // Starts from the home screen, whose start button must lead to the add-text screen.
        AddTextv addText = Jobs.next(home, AddTextv.class);
        TextView preview = addText.findViewById(R.id.txt_title);
        addText.nameEditText.setText("Hello");
        // The preview follows the typed text with no extra step.
        assertEquals("Hello", preview.getText().toString());

        Typeface before = preview.getTypeface();
        RecyclerView fonts = addText.findViewById(R.id.recycler_view);
        // Taps the third font cell. assertNotSame then checks that a different Typeface object was
        // set on the preview.
        fonts.getChildAt(2).performClick();
        assertNotSame(before, preview.getTypeface());

        addText.findViewById(R.id.img_color).performClick();
        // Accepting the colour dialog without changing it must leave the preview text black.
        Jobs.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Color.BLACK, preview.getCurrentTextColor());

        Jobs.typeAndNext(addText, "Hello");
        // After Next, the text must be waiting in EditorState before the editor has taken it.
        assertTrue(EditorState.textPending);
        SavePhotolatest editor = Jobs.next(addText, SavePhotolatest.class);
        // The editor must hold exactly one sticker, and it must be the same object as
        // EditorState.selectedText, which shows the pending text was added and not copied.
        assertEquals(1, editor.stickerView.getStickers().size());
        assertEquals(EditorState.selectedText, editor.stickerView.getStickers().get(0));
        assertTrue(EditorState.edited);
    }

    @Test
    public void emptyTextOnlyShowsAddText() {
        AddTextv addText = Robolectric.buildActivity(AddTextv.class).setup().get();
        ((RecyclerView) addText.findViewById(R.id.recycler_view)).getChildAt(0).performClick();
        assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Next with empty text must also show the toast, start no activity and leave selectedText
        // null.
        addText.findViewById(R.id.img_next).performClick();
        assertEquals("Add Text", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(addText).getNextStartedActivity());
        assertNull(EditorState.selectedText);
    }

    @Test
    public void nextReturnsToTheOpenEditorAndOpensANewOneAfterItsExit() throws InterruptedException {
        AddTextv first = Robolectric.buildActivity(AddTextv.class).setup().get();
        // The first add-text screen opens an editor, which stays open for the rest of the test.
        ActivityController<SavePhotolatest> editor = Jobs.start(Jobs.typeAndNext(first, "One"), SavePhotolatest.class);

        // The editor's add-new-text button leads to a second add-text screen.
        editor.get().findViewById(R.id.txt_addnewtext).performClick();
        AddTextv more = Jobs.typeAndNext(Jobs.next(editor.get(), AddTextv.class), "Two");
        // With an editor open, Next finishes the second add-text screen and starts no activity.
        assertTrue(more.isFinishing());
        assertNull(shadowOf(more).getNextStartedActivity());
        // The pause and resume let the editor take the pending text, so it then holds two
        // stickers.
        editor.pause().resume();
        assertEquals(2, editor.get().stickerView.getStickers().size());

        // Back opens a confirm dialog, and its positive button must finish the editor.
        editor.get().onBackPressed();
        Jobs.click(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(editor.get().isFinishing());
        // Once the editor has closed, Next on the first add-text screen must open a new editor.
        Jobs.next(Jobs.typeAndNext(first, "Three"), SavePhotolatest.class);
    }
}
