/*
 * Exercises the editor's background choices: a gallery photo sent through the crop screen, a pick
 * result with no image, and the colour dialog, the palette and the tile bar. Each path is judged
 * by which of two views shows. bgImage is for pictures and bgImageAlt for flat colours. Each path
 * also checks whether the shared EditorState.edited flag was raised, so the flag is cleared before
 * each step.
 */
package norbedex.textonphoto.moonlight.PhotoUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import editor.EditorState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import norbedex.textonphoto.moonlight.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundTest {
    private SavePhotolatest editor;

    @Before
    public void setUp() throws InterruptedException {
        // The static hand-over fields outlive activities within one test JVM, so they are reset
        // before the editor opens.
        Jobs.freshProcess();
        editor = Jobs.openEditor("Hello");
        // Cleared after the editor opens, so only changes made by the test body can raise it.
        EditorState.edited = false;
    }

    /**
     * Returns the flat colour on show after asserting the picture view is hidden and the colour
     * view is visible; a background that is not a ColorDrawable fails here with a
     * ClassCastException.
     */
    private int backgroundColour() {
        assertEquals(View.GONE, editor.bgImage.getVisibility());
        assertEquals(View.VISIBLE, editor.bgImageAlt.getVisibility());
        return ((ColorDrawable) editor.bgImageAlt.getBackground()).getColor();
    }

    @Test
    public void galleryPhotoComesBackCroppedToASquare() throws IOException {
        File photo = new File(editor.getCacheDir(), "photo.png");
        // A 360x120 blue picture with a red square over its middle third (x 120 to 240). The
        // red-corner checks below pass only if the crop keeps exactly that centred 120x120 square.
        Bitmap picture = Bitmap.createBitmap(360, 120, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        Paint centre = new Paint();
        centre.setColor(Color.RED);
        new Canvas(picture).drawRect(120, 0, 240, 120, centre);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Jobs.click(editor.findViewById(R.id.lay_gallery));
        ShadowActivity shadow = shadowOf(editor);
        // The gallery request is wrapped in a chooser, so its own action is read from
        // EXTRA_INTENT; answering with the photo's file URI plays the user's pick.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(1, pick.requestCode);
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) pick.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The pick result must make the editor start the crop screen for result. Building
        // UCropActivity from that intent and feeding its result back drives the crop, which the
        // test expects to end with RESULT_OK on setup.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        Activity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        assertEquals(Activity.RESULT_OK, shadowOf(cropScreen).getResultCode());
        Intent result = shadowOf(cropScreen).getResultIntent();
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, result);

        Bitmap cropped = BitmapFactory.decodeFile(UCrop.getOutput(result).getPath());
        assertEquals(120, cropped.getWidth());
        assertEquals(120, cropped.getHeight());
        assertEquals(Color.RED, cropped.getPixel(0, 0));
        assertEquals(Color.RED, cropped.getPixel(119, 119));
        assertEquals(View.VISIBLE, editor.bgImage.getVisibility());
        assertEquals(View.GONE, editor.bgImageAlt.getVisibility());
        assertTrue(EditorState.edited);
    }

    @Test
    public void pickWithoutAnImageSaysTryAgain() {
        // A RESULT_OK that carries no data URI must only toast, leaving edited false.
        editor.onActivityResult(0, Activity.RESULT_OK, new Intent());
        assertEquals("Try Again", ShadowToast.getTextOfLatestToast());
        assertFalse(EditorState.edited);
    }

    @Test
    public void colourPickerPaletteAndTilesSetTheBackground() throws InterruptedException {
        EditorState.edited = false;
        // The font-style tab opens a colour dialog; accepting it untouched must give black.
        Jobs.click(editor.findViewById(R.id.lay_font_style));
        Jobs.click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(Color.BLACK, backgroundColour());
        assertTrue(EditorState.edited);

        EditorState.edited = false;
        Jobs.click(editor.findViewById(R.id.lay_brush));
        // The test expects the third swatch to carry R.color.c3.
        Jobs.click(editor.paletteLayout.getChildAt(2));
        assertEquals(editor.getResources().getColor(R.color.c3), backgroundColour());
        assertTrue(EditorState.edited);

        EditorState.edited = false;
        Jobs.click(editor.findViewById(R.id.lay_sticker));
        // Tiles load in the background, so the looper is pumped until bgImage holds a drawable
        // before visibility is checked.
        Jobs.click(editor.stickerBarList.getChildAt(1));
        Jobs.idleUntil(() -> editor.bgImage.getDrawable() != null);
        assertEquals(View.VISIBLE, editor.bgImage.getVisibility());
        assertEquals(View.GONE, editor.bgImageAlt.getVisibility());
        assertTrue(EditorState.edited);
    }
}
