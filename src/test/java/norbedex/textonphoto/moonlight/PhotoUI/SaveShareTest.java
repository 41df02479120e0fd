/*
 * Tests saving the canvas as a PNG in the external "Text On Photo" folder, then the share screen
 * and the share tab that follow. It checks the refusals when nothing was done or the folder cannot
 * be written. It also checks how permission-result codes route to save, share, send or gallery.
 * Each saved file is reached through the static SavePhotolatest.imageFile, so later steps read
 * whatever the last save left there.
 */
package norbedex.textonphoto.moonlight.PhotoUI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.time.Duration;

import norbedex.textonphoto.moonlight.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {
    private static final String[] STORAGE = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private SavePhotolatest editor;

    @Before
    public void setUp() throws InterruptedException {
        Jobs.freshProcess();
        editor = Jobs.openEditor("Hello");
    }

    /**
     * Unwraps a chooser: it asserts ACTION_CHOOSER and returns the intent held in EXTRA_INTENT.
     */
    private static Intent chosen(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void saveWritesTheCanvasWithItsTextAndOpensShare() throws InterruptedException {
        // Sets the first palette colour, c1, so a corner pixel of the saved file has a known
        // value.
        Jobs.click(editor.paletteLayout.getChildAt(0));
        Jobs.click(editor.findViewById(R.id.action_save));
        // Saving finishes in the background, so the looper is pumped until the share screen has
        // been started, for up to about five seconds (500 rounds of 10 ms).
        Jobs.idleUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        assertEquals("Image saved Successfully", ShadowToast.getTextOfLatestToast());

        File saved = SavePhotolatest.imageFile;
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Text On Photo"), saved.getParentFile());
        // The name must be IMG_, then 8 digits, an underscore, 6 digits and .png.
        assertTrue(saved.getName().matches("IMG_\\d{8}_\\d{6}\\.png"));
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        int background = editor.getResources().getColor(R.color.c1);
        assertEquals(background, picture.getPixel(2, 2));
        int w = picture.getWidth();
        // Scans the middle half of the centre row, from w/4 up to 3w/4 (x 200 to 599 for w = 800),
        // for a pixel whose RGB is 0 with alpha ignored. Finding one counts as the black text
        // having been drawn.
        boolean text = false;
        for (int x = w / 4; x < w * 3 / 4 && !text; x++) {
            text = (picture.getPixel(x, picture.getHeight() / 2) & 0xFFFFFF) == 0;
        }
        assertTrue(text);
        // The save must also be inserted into the media provider, with the file's absolute path in
        // the _data column of the first insert.
        ContentValues row = shadowOf(editor.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(saved.getAbsolutePath(), row.getAsString("_data"));

        ShareActivity share = Jobs.next(editor, ShareActivity.class);
        assertNotNull(((ImageView) share.findViewById(R.id.img_share)).getDrawable());
        Jobs.click(share.findViewById(R.id.btn_share));
        Intent send = chosen(shadowOf(share).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void saveWithNothingDoneIsRefused() {
        // A bare editor that skipped the add-text screen. The opened editor is finished and the
        // static state reset, so nothing counts as done. imageFile is nulled, so the last check
        // shows no save happened.
        SavePhotolatest empty = Robolectric.buildActivity(SavePhotolatest.class).setup().get();
        editor.finish();
        Jobs.freshProcess();
        SavePhotolatest.imageFile = null;
        Jobs.click(empty.findViewById(R.id.action_save));
        assertEquals("Sorry!, You are not doing anything.", ShadowToast.getTextOfLatestToast());
        assertNull(SavePhotolatest.imageFile);
    }

    @Test
    public void saveAndShareSayWhenTheFolderCannotBeWritten() throws Exception {
        // A plain file created where the folder belongs makes writing into the folder fail, so
        // saving must end with "Image not saved".
        new File(Environment.getExternalStorageDirectory(), "Text On Photo").createNewFile();
        Jobs.click(editor.findViewById(R.id.action_save));
        Jobs.idleUntil(() -> "Image not saved".equals(ShadowToast.getTextOfLatestToast()));
        // Share must then add exactly one toast and start nothing.
        int toasts = ShadowToast.shownToastCount();
        Jobs.click(editor.findViewById(R.id.lay_share));
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void shareTabSharesTheSavedPicture() {
        Jobs.click(editor.findViewById(R.id.lay_share));
        Intent send = chosen(shadowOf(editor).getNextStartedActivity());
        assertEquals(Uri.parse("file://" + SavePhotolatest.imageFile), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(SavePhotolatest.imageFile.length() > 0);
    }

    @Test
    public void permissionResultsSaveShareSendOrOpenTheGallery() {
        ShadowActivity shadow = shadowOf(editor);
        // Code 0 with one of the two permissions denied must only toast, starting nothing.
        editor.onRequestPermissionsResult(0, STORAGE, new int[]{0, -1});
        assertEquals("Permission Denied", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        // Code 123 with both granted opens the gallery pick with request code 1.
        editor.onRequestPermissionsResult(123, STORAGE, new int[]{0, 0});
        assertEquals(1, shadow.getNextStartedActivityForResult().requestCode);

        // Code 0 with both granted saves; 1500 ms of looper time lets the save post its result.
        editor.onRequestPermissionsResult(0, STORAGE, new int[]{0, 0});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(SavePhotolatest.imageFile.exists());

        // Code 1 shares. Other started intents may come before the chooser, so they are popped
        // until the chooser is reached.
        editor.onRequestPermissionsResult(1, STORAGE, new int[]{0, 0});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent chooser = shadow.getNextStartedActivity();
        while (!Intent.ACTION_CHOOSER.equals(chooser.getAction())) {
            chooser = shadow.getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_SEND, chosen(chooser).getAction());

        // Code 2 sends straight to the asserted target package with request code 200.
        editor.onRequestPermissionsResult(2, STORAGE, new int[]{0, 0});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        ShadowActivity.IntentForResult attach = shadow.getNextStartedActivityForResult();
        assertEquals("com.whatsapp", attach.intent.getPackage());
        assertEquals(200, attach.requestCode);

        // With no active network, the same code must refuse with a toast instead.
        ConnectivityManager network = (ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        editor.onRequestPermissionsResult(2, STORAGE, new int[]{0, 0});
        assertEquals("Data-Connection unavailable..!", ShadowToast.getTextOfLatestToast());
    }
}
