/*
 * Drives the editor opened with the text "Hello": selecting, dragging and restyling the text
 * sticker, and adding, moving and deleting image stickers. It also covers switching tool tabs and
 * leaving through the back dialog. Touches go through Jobs.drag in view coordinates. Outcomes are
 * read from the shared EditorState fields, the canvas layout's children, tab icons and pixel
 * snapshots of the canvas.
 */
package norbedex.textonphoto.moonlight.PhotoUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.xiaopo.flying.sticker.Sticker;

import editor.EditorState;

import norbedex.textonphoto.moonlight.R;
import norbedex.textonphoto.moonlight.StickerImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    private SavePhotolatest editor;

    @Before
    public void setUp() throws InterruptedException {
        Jobs.freshProcess();
        editor = Jobs.openEditor("Hello");
    }

    /**
     * Draws the canvas view at its laid-out size into a new bitmap, so two snapshots can be
     * compared with sameAs.
     */
    private Bitmap canvasPicture() {
        View canvas = editor.findViewById(R.id.mainRL);
        Bitmap picture = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
        canvas.draw(new Canvas(picture));
        return picture;
    }

    @Test
    public void textIsSelectedByTouchMovedAndRestyled() {
        Sticker text = editor.stickerView.getStickers().get(0);
        LinearLayout fonts = editor.findViewById(R.id.lnr_fontlist);
        // One font row is expected per entry of fontFileNames.
        assertEquals(editor.fontFileNames.length, fonts.getChildCount());
        assertEquals("Name 3", ((TextView) fonts.getChildAt(2).findViewById(R.id.txtFont)).getText().toString());

        // selectedText is cleared so the test does not depend on what opening the editor left
        // selected. With nothing selected, both a font row and the colour button must only toast.
        EditorState.selectedText = null;
        Jobs.click(fonts.getChildAt(2));
        assertEquals("Please select text first", ShadowToast.getTextOfLatestToast());
        Jobs.click(editor.findViewById(R.id.img_color));
        assertEquals("Please select text first", ShadowToast.getTextOfLatestToast());

        View canvas = editor.findViewById(R.id.mainRL);
        // The text's centre is taken in its own coordinates and mapped through its matrix into
        // canvas coordinates; a drag from there, 60 px down, must select it and carry it along.
        float[] centre = {text.getWidth() / 2f, text.getHeight() / 2f};
        text.getMatrix().mapPoints(centre);
        Jobs.drag(canvas, centre[0], centre[1], centre[0], centre[1] + 60);
        assertSame(text, EditorState.selectedText);
        // The untransformed height is used as the on-screen height. After the move the bottom edge
        // sits at centre+60+h/2, so a point 1 px inside it must hit. The old top edge,
        // centre-h/2+1, must now miss.
        assertTrue(text.contains(centre[0], centre[1] + 60 + text.getHeight() / 2f - 1));
        assertFalse(text.contains(centre[0], centre[1] - text.getHeight() / 2f + 1));

        Bitmap before = canvasPicture();
        // Picking the thirteenth font for the selected text must change at least one pixel of the
        // rendered canvas.
        Jobs.click(fonts.getChildAt(12));
        assertFalse(before.sameAs(canvasPicture()));
    }

    @Test
    public void imageStickersMoveAndDeleteWithOneInEditAtATime() {
        RelativeLayout canvas = editor.canvasLayout;
        int w = canvas.getWidth();
        Jobs.drag(canvas, w / 2f, w / 2f, w / 2f, w - 10);
        EditorState.edited = false;
        // A tap at (30, 30) on the sticker list adds an image sticker and must raise edited.
        Jobs.drag(editor.stickerListView, 30, 30, 30, 30);
        assertTrue(EditorState.edited);
        // The first added sticker is expected at child index 2.
        View first = canvas.getChildAt(2);
        assertTrue(first instanceof StickerImageView);
        // The first sticker is dragged 80 px left before a second is added from another list cell;
        // the test expects five children after both additions.
        Jobs.drag(canvas, w / 2f, w / 2f, w / 2f - 80, w / 2f);
        Jobs.drag(editor.stickerListView, 100, 30, 100, 30);
        assertEquals(5, canvas.getChildCount());

        // corner = w/3 + 2 is where the test expects a sticker's delete control, and corner - 80
        // reaches the first sticker's control after its 80 px move. With w = 600 these are x 202
        // and 122. With one sticker in edit at a time, the first tap only moves edit mode to that
        // sticker and the second removes it. The count therefore stays at 4 after the next single
        // tap and drops to 3 after the second.
        float corner = w / 3f + 2;
        Jobs.drag(canvas, corner - 80, corner, corner - 80, corner);
        assertNotNull(first.getParent());
        Jobs.drag(canvas, corner - 80, corner, corner - 80, corner);
        assertNull(first.getParent());
        Jobs.drag(canvas, corner, corner, corner, corner);
        assertEquals(4, canvas.getChildCount());
        Jobs.drag(canvas, corner, corner, corner, corner);
        assertEquals(3, canvas.getChildCount());
    }

    /**
     * Reads the resource id the ImageView's drawable was created from, through Robolectric's
     * drawable shadow, so tab icons can be compared by resource.
     */
    private int shownIcon(int id) {
        return shadowOf(((ImageView) editor.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Flags follow the order edit text, sticker bar scroll, sticker bar layout, palette: 1 means
     * the panel must be VISIBLE and 0 that it must not be. Fewer than four flags throws
     * ArrayIndexOutOfBoundsException.
     */
    private void assertPanels(int... visible) {
        int[] panels = {R.id.lnr_edit_text, R.id.hsv_stickerbar, R.id.lay_stiker_bar, R.id.paletteLayout};
        for (int i = 0; i < panels.length; i++) {
            assertEquals(visible[i] == 1, editor.findViewById(panels[i]).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void tabsHighlightThemselvesAndShowTheirPanels() {
        Jobs.click(editor.findViewById(R.id.lay_sticker));
        assertEquals(R.drawable.ic_masking_selected, shownIcon(R.id.img_gallery));
        assertEquals(R.drawable.ic_text, shownIcon(R.id.img_text));
        assertNotNull(editor.findViewById(R.id.lay_sticker).getBackground());
        assertPanels(0, 1, 1, 0);
        assertTrue(editor.stickerListView.getChildCount() > 0);
        assertTrue(editor.stickerBarList.getChildCount() > 0);

        Jobs.click(editor.findViewById(R.id.lay_brush));
        assertEquals(R.drawable.ic_sticker2, shownIcon(R.id.img_font_style));
        assertEquals(R.drawable.ic_masking, shownIcon(R.id.img_gallery));
        assertNull(editor.findViewById(R.id.lay_sticker).getBackground());
        assertPanels(0, 0, 0, 1);
        assertEquals(20, editor.paletteLayout.getChildCount());

        Jobs.click(editor.findViewById(R.id.lay_text));
        assertEquals(R.drawable.ic_text_selected, shownIcon(R.id.img_text));
        assertEquals(R.drawable.ic_sticker, shownIcon(R.id.img_font_style));
        assertPanels(1, 1, 0, 0);

        // Unlike the other tabs, font style opens a dialog rather than a panel, and it highlights
        // the frames icon.
        Jobs.click(editor.findViewById(R.id.lay_font_style));
        assertEquals(R.drawable.ic_draw_selected, shownIcon(R.id.img_frames));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backAsksAndYesEndsTheSession() {
        // The negative button keeps the editor open and leaves edited as it was, which is true
        // here.
        editor.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Jobs.click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(editor.isFinishing());
        assertTrue(EditorState.edited);

        // The positive button must finish the editor and reset edited and selectedText, so the
        // next session starts clean.
        editor.onBackPressed();
        Jobs.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(editor.isFinishing());
        assertFalse(EditorState.edited);
        assertNull(EditorState.selectedText);
    }
}
