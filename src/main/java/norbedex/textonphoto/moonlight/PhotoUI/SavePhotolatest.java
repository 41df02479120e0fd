/*
 * Runs the photo editor screen. A square canvas holds a background, image stickers and text or
 * other stickers, and its pixels can be saved as a PNG file and shared. The background comes from
 * a gallery pick cropped 1:1 by UCrop, a tile from the horizontal strip, or a color. Image
 * stickers are StickerImageView children of canvasLayout, while other stickers live in
 * stickerView. Static EditorState fields are shared with other screens: onResume consumes their
 * pending flags, edited gates saving, and selectedText is what the font and color actions change.
 * Every save path calls captureCanvas before saveImageToStorage, because the second writes the
 * static captureBitmap that the first fills.
 */
package norbedex.textonphoto.moonlight.PhotoUI;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PersistableBundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapters.BackgroundAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.TextSticker;
import com.yalantis.ucrop.UCrop;

import common.Share;

import editor.BackgroundList;
import editor.EditorState;
import editor.OnBackgroundClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import models.BackgroundItem;

import norbedex.textonphoto.moonlight.AdHelper;
import norbedex.textonphoto.moonlight.HorizontalListView;
import norbedex.textonphoto.moonlight.R;
import norbedex.textonphoto.moonlight.StickerAdapter;
import norbedex.textonphoto.moonlight.StickerImageView;

import views.EditableImageView;
import views.EditableTextView;

import yuku.ambilwarna.AmbilWarnaDialog;

public class SavePhotolatest extends AppCompatActivity implements View.OnClickListener {

    /**
     * onCreate replaces this default with the app name between slashes. The slashes are needed
     * because the value is appended straight to the external storage root and used as a directory.
     */
    public static String photoFolder = "/Photo Pe Name/";
    /**
     * This is never assigned in this class, so it holds 0. In onActivityResult a result with
     * request code 0 is sent to the crop screen, just as a gallery pick is.
     */
    private static int pickRequestCode;
    private static int galleryRequestCode = 1;
    /**
     * These are set by saveImageToStorage. scanSavedImage, shareImage and shareToWhatsApp read
     * imageFile, so they must run after a successful save.
     */
    public static File imageFile;
    public static Bitmap captureBitmap;
    public static String savedImagePath;
    ImageView bgImage;
    ImageView bgImageAlt;
    LinearLayout brushLayout;
    LinearLayout drawLayout;
    LinearLayout editTextLayout;
    LinearLayout fontLayout;
    LinearLayout fontStyleLayout;
    LinearLayout fontListLayout;
    /**
     * ButterKnife.bind in onCreate fills these five views, and highlightTab swaps their icons. The
     * ids do not match the names: ivBrush is bound to img_font_style and shows the sticker icons
     * for brushLayout, and ivColor is bound to img_frames and shows the draw icons for
     * fontStyleLayout.
     */
    @BindView(R.id.img_font_style)
    ImageView ivBrush;
    @BindView(R.id.img_frames)
    ImageView ivColor;
    @BindView(R.id.img_gallery)
    ImageView ivFrames;
    @BindView(R.id.img_image)
    ImageView ivImage;
    @BindView(R.id.img_text)
    ImageView ivText;
    LinearLayout fontStyleListLayout;
    LinearLayout galleryLayout;
    LinearLayout fontListContainer;
    LinearLayout paletteLayout;
    LinearLayout removeLayout;
    RelativeLayout topPanel;
    RelativeLayout bottomPanel;
    StickerView stickerView;
    TextView addTextView;
    int saveMode;
    /**
     * At most one image sticker is in edit mode at a time, and this field tracks it. It stays null
     * until the first addSticker, which sets it through selectSticker.
     */
    private StickerImageView selectedSticker;
    HorizontalListView stickerListView;
    RelativeLayout canvasLayout;
    private ImageView saveButton;
    LinearLayout shareLayout;
    LinearLayout stickerLayout;
    RecyclerView stickerBarList;
    LinearLayout stickerBarLayout;
    LinearLayout textLayout;
    ImageView colorButton;
    ImageView stickerTextButton;

    ArrayList<View> undoStack = new ArrayList();

    /**
     * Both AmbilWarna dialogs open at this value and write the picked color back to it. So the
     * text picker and the background picker start from whichever color was chosen last.
     */
    int selectedColor = Color.parseColor("#000000");

    /**
     * loadColorList turns each of these 20 resources into one swatch in paletteLayout.
     */
    int[] colorResIds = new int[]{R.color.c1, R.color.c2, R.color.c3, R.color.c4, R.color.c5,
            R.color.c6, R.color.c7, R.color.c8, R.color.c9, R.color.c10,
            R.color.c11, R.color.c12, R.color.c13, R.color.c14, R.color.c15,
            R.color.c16, R.color.c17, R.color.c18, R.color.c19, R.color.c20};

    /**
     * These are asset paths for Typeface.createFromAsset. Asset lookup is case sensitive, so
     * extensions such as .TTF and .OTF must match the file names exactly. The array index sets the
     * label, so index 0, "b1.ttf", is shown as "Name 1".
     */
    String[] fontFileNames = new String[]{"b1.ttf", "b2.ttf", "b3.ttf", "b4.ttf", "b5.otf", "b6.otf", "b7.otf", "b8.otf", "b9.ttf", "b10.otf",
            "b11.ttf", "b12.otf", "b13.ttf", "b14.ttf", "b15.otf", "b16.otf", "b17.otf", "b18.otf", "b19.otf", "b20.ttf",
            "b21.ttf", "b22.ttf", "b23.otf", "b24.otf", "b25.otf", "b26.ttf", "b27.ttf",
            "a19.ttf", "a20.otf", "a21.otf", "a22.ttf", "a23.ttf", "a24.ttf", "a25.ttf", "a26.ttf", "a27.otf", "a28.ttf", "a29.ttf", "a1.ttf",
            "a87.ttf", "a90.TTF", "a92.otf", "a93.otf", "a94.ttf", "a95.OTF", "a96.TTF", "a97.ttf", "a98.TTF", "a100.otf",
            "a101.ttf", "a2.TTF", "a4.ttf", "a5.ttf", "a6.ttf", "a7.otf", "a8.ttf",
            "a9.ttf", "a10.TTF", "a11.ttf", "a12.ttf", "a13.ttf", "a14.otf", "a102.otf", "a103.otf", "a104.ttf", "a105.ttf",
            "a106.ttf", "a107.ttf", "a108.ttf", "a109.otf", "a15.ttf", "a16.TTF", "a17.ttf", "a18.ttf", "a110.ttf",
            "a111.ttf", "a112.ttf", "a113.ttf", "a114.ttf", "a115.TTF", "a116.ttf", "a30.TTF", "a31.otf", "a32.ttf", "a33.otf",
            "a34.otf", "a35.otf", "a36.ttf", "a37.ttf", "a38.ttf", "a39.TTF", "a40.ttf", "a41.ttf", "a43.ttf",
            "a44.ttf", "a45.otf", "a46.ttf", "a47.ttf", "a48.ttf", "a49.ttf", "a50.ttf", "a51.ttf", "a52.ttf", "a53.ttf",
            "a54.ttf", "a55.ttf", "a56.ttf", "a57.otf", "a58.ttf", "a59.ttf", "a60.ttf", "a61.otf", "a62.TTF",
            "a63.ttf", "a64.ttf", "a65.ttf", "a66.ttf", "a67.ttf", "a68.ttf", "a69.ttf", "a70.ttf", "a71.otf", "a72.ttf",
            "a73.ttf", "a74.ttf", "a75.otf", "a76.TTF", "a77.TTF", "a78.otf", "a79.ttf", "a80.ttf", "a81.TTF", "a82.ttf",
            "a83.ttf", "a84.ttf", "a85.otf", "a86.ttf"};
    /**
     * This holds image stickers in stacking order, with the last element topmost. onTop moves a
     * sticker to the end, and onDeleteClick removes it.
     */
    private ArrayList<View> stickerViews = new ArrayList();
    /**
     * The position of a tapped item in the sticker list indexes this array directly, so the order
     * must match the order the adapter shows.
     */
    int[] stickerResIds = new int[]{

            R.drawable.str_1, R.drawable.str_2, R.drawable.str_3, R.drawable.str_4, R.drawable.str_5, R.drawable.str_6,
            R.drawable.str_7, R.drawable.str_8, R.drawable.str_9, R.drawable.str_10, R.drawable.str_11, R.drawable.str_12,
            R.drawable.str_13, R.drawable.str_14, R.drawable.str_15, R.drawable.str_16, R.drawable.str_17, R.drawable.str_18,
            R.drawable.str_19, R.drawable.str_20, R.drawable.str_21, R.drawable.str_22, R.drawable.str_23, R.drawable.str_24,
            R.drawable.c_1, R.drawable.c_2, R.drawable.c_3, R.drawable.c_4, R.drawable.c_5, R.drawable.c_6, R.drawable.c_7,
            R.drawable.c_8, R.drawable.c_9, R.drawable.c_10, R.drawable.c_11, R.drawable.c_12, R.drawable.c_13, R.drawable.c_14,
            R.drawable.c_15, R.drawable.c_16, R.drawable.c_17, R.drawable.c_18, R.drawable.c_19, R.drawable.c_20, R.drawable.c_21,
            R.drawable.c_22, R.drawable.c_23, R.drawable.c_24, R.drawable.c_25, R.drawable.c_26, R.drawable.c_27, R.drawable.c_28,
            R.drawable.c_29, R.drawable.c_30, R.drawable.c_31, R.drawable.c_32, R.drawable.c_33, R.drawable.c_34, R.drawable.c_35,
            R.drawable.c_36, R.drawable.c_37, R.drawable.c_38, R.drawable.c_39, R.drawable.c_40, R.drawable.c_41, R.drawable.c_42,
            R.drawable.c_43, R.drawable.c_44, R.drawable.c_45, R.drawable.c_46, R.drawable.c_47, R.drawable.c_48, R.drawable.c_49,
            R.drawable.c_50, R.drawable.c_51, R.drawable.c_52, R.drawable.c_53, R.drawable.c_54, R.drawable.c_55, R.drawable.c_56,
            R.drawable.c_57, R.drawable.c_58, R.drawable.c_59, R.drawable.c_60, R.drawable.c_61, R.drawable.c_62, R.drawable.c_63,
            R.drawable.c_64, R.drawable.c_65, R.drawable.c_66, R.drawable.c_67, R.drawable.c_68, R.drawable.c_69, R.drawable.c_70,
            R.drawable.c_71, R.drawable.c_72, R.drawable.c_73, R.drawable.c_74, R.drawable.c_75, R.drawable.c_76, R.drawable.c_77,
            R.drawable.c_78, R.drawable.c_79, R.drawable.c_80, R.drawable.c_81};

    /**
     * This only clears edit mode and keeps the reference. That lets onEdit still call
     * setInEdit(false) on the previous sticker without a null check once any sticker has been
     * added.
     */
    private void deselectSticker() {
        if (this.selectedSticker != null) {
            this.selectedSticker.setInEdit(false);
        }
    }

    private void selectSticker(final StickerImageView selectedIV) {
        deselectSticker();
        this.selectedSticker = selectedIV;
        this.selectedSticker.setInEdit(true);
    }

    /**
     * The order matters here. The old selection is cleared first, then the new view is added
     * covering the full canvas, tracked, and selected. stickerView is then brought to the front
     * again, so text stickers stay above the new image sticker.
     */
    private void addSticker(int drawableId) {
        deselectSticker();
        this.stickerView.bringToFront();
        final StickerImageView iv_sticker = new StickerImageView(this);
        iv_sticker.setImageResource(drawableId);
        iv_sticker.setOperationListener(new StickerImageView.OperationListener() {
            @Override
            public void onDeleteClick() {
                SavePhotolatest.this.stickerViews.remove(iv_sticker);
                SavePhotolatest.this.canvasLayout.removeView(iv_sticker);
            }

            @Override
            public void onEdit(StickerImageView newSelectedIV) {
                // selectedSticker is non-null here, because this listener only exists on a sticker
                // that addSticker has already selected.
                SavePhotolatest.this.selectedSticker.setInEdit(false);
                SavePhotolatest.this.selectedSticker = newSelectedIV;
                SavePhotolatest.this.selectedSticker.setInEdit(true);
            }

            @Override
            public void onTop(StickerImageView selectedIV) {
                // If the sticker is already last, it stays where it is. Otherwise it is removed
                // and appended: for [A, B, C], calling onTop(A) gives index 0 and yields [B, C,
                // A].
                int currentIndex = SavePhotolatest.this.stickerViews.indexOf(selectedIV);
                if (currentIndex != SavePhotolatest.this.stickerViews.size() - 1) {
                    SavePhotolatest.this.stickerViews.add(SavePhotolatest.this.stickerViews.remove(currentIndex));
                }
            }
        });
        // Each sticker view covers the whole canvas.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.canvasLayout.addView(iv_sticker, layoutParams);
        this.stickerViews.add(iv_sticker);
        selectSticker(iv_sticker);
        this.stickerView.bringToFront();
        EditorState.edited = true;
    }

    /**
     * All five tabs are first reset to a plain background and icon, and then at most one is
     * highlighted. Ids 1 to 5 stand for text, gallery, sticker, background color and palette; any
     * other id leaves every tab plain.
     */
    private void highlightTab(int id) {
        this.textLayout.setBackgroundDrawable(null);
        this.galleryLayout.setBackgroundDrawable(null);
        this.stickerLayout.setBackgroundDrawable(null);
        this.fontStyleLayout.setBackgroundDrawable(null);
        this.brushLayout.setBackgroundDrawable(null);
        this.ivText.setImageDrawable(getResources().getDrawable(R.drawable.ic_text));
        this.ivImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_image));
        this.ivFrames.setImageDrawable(getResources().getDrawable(R.drawable.ic_masking));
        this.ivColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_draw));
        this.ivBrush.setImageDrawable(getResources().getDrawable(R.drawable.ic_sticker));
        switch (id) {
            case 1:
                this.textLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_palette_bottom_bg));
                this.ivText.setImageDrawable(getResources().getDrawable(R.drawable.ic_text_selected));
                return;
            case 2:
                this.galleryLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_palette_bottom_bg));
                this.ivImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_add_image_selected));
                return;
            case 3:
                this.stickerLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_palette_bottom_bg));
                this.ivFrames.setImageDrawable(getResources().getDrawable(R.drawable.ic_masking_selected));
                return;
            case 4:
                this.fontStyleLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_palette_bottom_bg));
                this.ivColor.setImageDrawable(getResources().getDrawable(R.drawable.ic_draw_selected));
                return;
            case 5:
                this.brushLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.color_palette_bottom_bg));
                this.ivBrush.setImageDrawable(getResources().getDrawable(R.drawable.ic_sticker2));
                return;
            default:
                return;
        }
    }

    private void setupStickerBar() {
        // Tapping a sticker item calls addSticker with the drawable at the same position.
        this.stickerListView.setAdapter(new StickerAdapter(this, this.stickerResIds));
        this.stickerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                SavePhotolatest.this.addSticker(SavePhotolatest.this.stickerResIds[position]);
            }
        });
    }

    /**
     * The pick comes back to onActivityResult with galleryRequestCode, 1, and the chosen URI is
     * handed to UCrop there.
     */
    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.GET_CONTENT");
        startActivityForResult(Intent.createChooser(intent, "Select File"), galleryRequestCode);
    }

    /**
     * This reads the static imageFile, so it must run after saveImageToStorage has set it and
     * written the file. The file is announced in three ways: a scan broadcast, a mount broadcast,
     * and a direct MediaStore insert.
     */
    private void scanSavedImage() {
        Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri contentUri = Uri.fromFile(imageFile);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
        try {
            sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", contentUri));
        } catch (SecurityException e) {
            // Current Android versions let only the system send this broadcast; the row below
            // still registers the file.
        }
        ContentValues values = new ContentValues();
        // "_data" and "mime_type" are the MediaStore DATA and MIME_TYPE column names. The row
        // points at the absolute path of the saved PNG.
        values.put("_data", imageFile.getAbsolutePath());
        values.put("mime_type", "image/png");
        try {
            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (IllegalArgumentException e) {
            // A media store without legacy storage refuses a row keyed by _data. The file is
            // saved all the same, and the scan broadcast above still names it.
        }
    }

    /**
     * Each swatch, when tapped, hides bgImage and fills bgImageAlt with the color, so the two
     * background views always alternate. If reading the color throws, the exception is caught and
     * the row is still added, but without a click listener.
     */
    void addColorOption(final int colorId, int colorNo) {
        View colorOptionView = getLayoutInflater().inflate(R.layout.row_image, null);
        try {
            colorOptionView.findViewById(R.id.img_show).setBackgroundColor(getResources().getColor(colorId));
            colorOptionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SavePhotolatest.this.bgImage.setVisibility(View.GONE);
                    SavePhotolatest.this.bgImageAlt.setVisibility(View.VISIBLE);
                    SavePhotolatest.this.bgImageAlt.setBackgroundColor(SavePhotolatest.this.getResources().getColor(colorId));
                    EditorState.edited = true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.paletteLayout.addView(colorOptionView);
    }

    /**
     * This uses the same catch pattern as addColorOption. If setting the label typeface throws,
     * the click listener is never set, and the row is still added but does nothing when tapped.
     */
    void addFontOption(final String fontName, int fontNo) {
        final View fontOptionView = getLayoutInflater().inflate(R.layout.text_raw_item, null);
        try {
            TextView tv_font = (TextView) fontOptionView.findViewById(R.id.txtFont);
            tv_font.setText("Name " + (fontNo + 1));
            tv_font.setTypeface(Typeface.createFromAsset(getAssets(), fontName));
            fontOptionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The typeface is created again from the asset on each tap. replace is called
                    // so stickerView redraws the changed text sticker.
                    if (EditorState.selectedText != null) {
                        EditorState.selectedText.setTypeface(Typeface.createFromAsset(SavePhotolatest.this.getAssets(), fontName));
                        SavePhotolatest.this.stickerView.replace(EditorState.selectedText);
                        return;
                    }
                    Toast.makeText(SavePhotolatest.this.getApplication(), "Please select text first", Toast.LENGTH_LONG).show();
                }
            });
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        this.fontListContainer.addView(fontOptionView);
    }

    /**
     * This snapshots canvasLayout with all of its children. The copy made by createBitmap outlives
     * destroyDrawingCache, which frees the cache's own bitmap. The result is kept in the static
     * captureBitmap, which saveImageToStorage compresses, so this must be called first.
     */
    public Bitmap captureCanvas() {
        this.canvasLayout.setDrawingCacheEnabled(true);
        this.canvasLayout.buildDrawingCache();
        captureBitmap = null;
        captureBitmap = Bitmap.createBitmap(this.canvasLayout.getDrawingCache(true));
        this.canvasLayout.destroyDrawingCache();
        this.canvasLayout.setWillNotCacheDrawing(false);
        return captureBitmap;
    }

    /**
     * This picker is used only for text color; onClick opens it only when a text sticker is
     * selected. Cancel changes nothing, and OK recolors EditorState.selectedText.
     */
    protected void showColorPicker() {
        new AmbilWarnaDialog(this, this.selectedColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                SavePhotolatest.this.selectedColor = color;
                if (EditorState.selectedText != null) {
                    EditorState.selectedText.setTextColor(SavePhotolatest.this.selectedColor);
                    SavePhotolatest.this.stickerView.replace(EditorState.selectedText);
                }
            }
        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and crops fall through here and leave the canvas unchanged.
        if (resultCode == RESULT_OK) {
            Uri destinationUri;
            UCrop uCrop;
            // Both a gallery pick and a request with code 0 lead to the crop screen. Its result
            // returns later with UCrop.REQUEST_CROP and is decoded in the last branch.
            if (requestCode == galleryRequestCode) {
                // Every crop writes to the same cache file, so each crop overwrites the one before
                // it.
                destinationUri = Uri.fromFile(new File(getCacheDir(), "croppedImage.png"));
                uCrop = UCrop.of(data.getData(), destinationUri);
                uCrop.withOptions(createCropOptions());
                uCrop.start(this);
            } else if (requestCode == pickRequestCode) {
                // With no URI in the result there is nothing to crop, so the user is asked to try
                // again.
                if (data.getData() == null) {
                    Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_SHORT).show();
                    return;
                }
                destinationUri = Uri.fromFile(new File(getCacheDir(), "croppedImage.png"));
                uCrop = UCrop.of(data.getData(), destinationUri);
                uCrop.withOptions(createCropOptions());
                uCrop.start(this);
            } else if (requestCode == UCrop.REQUEST_CROP) {
                // Result of the crop screen
                final Uri resultUri = UCrop.getOutput(data);
                // Only a file-scheme crop result is decoded. A null URI or any other scheme leaves
                // the background as it was. A decoding failure says "Try Again", and in that case
                // EditorState.edited is not set.
                if (resultUri != null && resultUri.getScheme().equals("file")) {
                    try {
                        Bitmap bitmapImage = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                        this.bgImage.setVisibility(View.VISIBLE);
                        this.bgImageAlt.setVisibility(View.GONE);
                        this.bgImage.setImageBitmap(bitmapImage);
                        EditorState.edited = true;
                    } catch (Throwable th) {
                        Toast.makeText(getApplicationContext(), "Try Again", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // setCancelable(false) means only Yes or No closes the dialog.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setTitle("Exit App");
        alertDialog.setMessage("Are you sure?");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Yes clears every shared EditorState field this screen uses, so a later editor
                // starts with no pending sticker, no selection, and nothing marked as edited.
                dialog.cancel();
                EditorState.finished = true;
                EditorState.stickerPending = false;
                EditorState.textPending = false;
                EditorState.finished = true;
                EditorState.edited = false;
                EditorState.newSticker = null;
                EditorState.selectedText = null;
                // The next Next on the add-text screen opens a new editor.
                Share.first_time = true;
                SavePhotolatest.this.finish();
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.create().show();
    }

    @Override
    public void onClick(View arg0) {
        // Each tab sets which panels are visible and then hides sticker controls through
        // clearStickerControls. The gallery tab leaves the panels as they are and opens the
        // picker. The font-style tab opens the background color picker, and the brush tab shows
        // the color swatches.
        switch (arg0.getId()) {
            case R.id.img_color:
                // The text color action needs a selected text sticker; without one it only shows a
                // toast.
                if (EditorState.selectedText != null) {
                    showColorPicker();
                    return;
                } else {
                    Toast.makeText(getApplication(), "Please select text first", Toast.LENGTH_SHORT).show();
                    return;
                }
            case R.id.lay_text:
                highlightTab(1);
                this.stickerView.bringToFront();
                clearStickerControls();
                if (this.topPanel.getVisibility() == View.GONE) {
                    this.topPanel.setVisibility(View.VISIBLE);
                }
                this.stickerBarList.setVisibility(View.GONE);
                this.fontListLayout.setVisibility(View.GONE);
                this.fontStyleListLayout.setVisibility(View.GONE);
                this.stickerBarLayout.setVisibility(View.VISIBLE);
                this.editTextLayout.setVisibility(View.VISIBLE);
                this.paletteLayout.setVisibility(View.GONE);
                return;
            case R.id.lay_gallery:
                highlightTab(2);
                this.editTextLayout.setVisibility(View.GONE);
                openGallery();
                return;
            case R.id.lay_sticker:
                highlightTab(3);
                this.stickerView.bringToFront();
                this.editTextLayout.setVisibility(View.GONE);
                this.fontListLayout.setVisibility(View.GONE);
                this.fontStyleListLayout.setVisibility(View.GONE);
                this.stickerBarLayout.setVisibility(View.VISIBLE);
                this.stickerBarList.setVisibility(View.VISIBLE);
                this.fontListLayout.setVisibility(View.GONE);
                this.paletteLayout.setVisibility(View.GONE);
                clearStickerControls();
                if (this.topPanel.getVisibility() == View.GONE) {
                    this.topPanel.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case R.id.lay_font_style:
                highlightTab(4);
                clearStickerControls();
                this.stickerView.bringToFront();
                this.editTextLayout.setVisibility(View.GONE);
                this.fontListLayout.setVisibility(View.GONE);
                this.stickerBarList.setVisibility(View.GONE);
                this.fontListLayout.setVisibility(View.GONE);
                this.paletteLayout.setVisibility(View.GONE);
                showBackgroundColorPicker();
                return;
            case R.id.lay_brush:
                highlightTab(5);
                this.editTextLayout.setVisibility(View.GONE);
                this.stickerBarLayout.setVisibility(View.GONE);
                this.stickerBarList.setVisibility(View.GONE);
                this.fontListLayout.setVisibility(View.GONE);
                this.fontStyleListLayout.setVisibility(View.GONE);
                this.paletteLayout.setVisibility(View.VISIBLE);
                clearStickerControls();
                return;
            // Share does not check EditorState.edited, unlike the save button. It always captures
            // and writes a new file before offering it.
            case R.id.lay_share:
                this.stickerView.bringToFront();
                this.editTextLayout.setVisibility(View.GONE);
                this.stickerBarLayout.setVisibility(View.GONE);
                this.stickerBarList.setVisibility(View.VISIBLE);
                this.fontListLayout.setVisibility(View.VISIBLE);
                this.fontStyleListLayout.setVisibility(View.VISIBLE);
                this.paletteLayout.setVisibility(View.GONE);
                clearStickerControls();
                shareImage();
                return;
            case R.id.lay_remove:
                clearStickerControls();
                // Only the last entry is removed, and an empty list is left as it is, so repeated
                // taps cannot throw.
                if (!this.undoStack.isEmpty()) {
                    this.undoStack.remove(this.undoStack.size() - 1);
                }
                return;
            case R.id.photosortr123:
                clearStickerControls();
                return;
            case R.id.photosortr1234:
                clearStickerControls();
                return;
            case R.id.txt_addnewtext:
                // This screen gets a text sticker back through EditorState. onResume adds
                // EditorState.selectedText to stickerView when textPending is set.
                startActivity(new Intent(getApplicationContext(), AddTextv.class));
                return;
            default:
                return;
        }
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before ButterKnife.bind and every findViewById call below,
        // or the views would be null.
        setContentView(R.layout.save_photo_latest);

        // Default VM policy so that file:// URIs can be handed to other apps
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        ButterKnife.bind(this);
        // This uses the app name from resources as the save folder, for example "/<app_name>/".
        photoFolder = "/" + getString(R.string.app_name) + "/";
        this.saveButton = (ImageView) findViewById(R.id.action_save);
        this.saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SavePhotolatest.this.deselectSticker();
                SavePhotolatest.this.saveMode = 0;
                // Saving is refused unless EditorState.edited is true. In this class that flag is
                // set by a finished crop, a background color or tile, an image sticker, and by
                // onResume adding a pending sticker or text.
                if (!EditorState.edited) {
                    Toast.makeText(SavePhotolatest.this.getApplicationContext(), "Sorry!, You are not doing anything.", Toast.LENGTH_SHORT).show();
                } else {
                    new SaveImageTask().execute(new String[0]);
                }
            }
        });
        this.stickerTextButton = (ImageView) findViewById(R.id.img_stickertext);
        this.topPanel = (RelativeLayout) findViewById(R.id.photosortr123);
        this.bottomPanel = (RelativeLayout) findViewById(R.id.photosortr1234);
        this.drawLayout = (LinearLayout) findViewById(R.id.lnr_draw);
        this.addTextView = (TextView) findViewById(R.id.txt_addnewtext);
        this.addTextView.setOnClickListener(this);
        this.textLayout = (LinearLayout) findViewById(R.id.lay_text);
        this.paletteLayout = (LinearLayout) findViewById(R.id.paletteLayout);
        this.removeLayout = (LinearLayout) findViewById(R.id.lay_remove);
        this.brushLayout = (LinearLayout) findViewById(R.id.lay_brush);
        this.shareLayout = (LinearLayout) findViewById(R.id.lay_share);
        this.stickerLayout = (LinearLayout) findViewById(R.id.lay_sticker);
        this.stickerBarList = (RecyclerView) findViewById(R.id.lay_stiker_bar);
        this.fontListLayout = (LinearLayout) findViewById(R.id.lnr_font_list);
        this.fontLayout = (LinearLayout) findViewById(R.id.lay_font);
        this.fontStyleListLayout = (LinearLayout) findViewById(R.id.lnr_font_style);
        this.fontStyleLayout = (LinearLayout) findViewById(R.id.lay_font_style);
        this.galleryLayout = (LinearLayout) findViewById(R.id.lay_gallery);
        this.editTextLayout = (LinearLayout) findViewById(R.id.lnr_edit_text);
        this.fontListContainer = (LinearLayout) findViewById(R.id.lnr_fontlist);
        this.colorButton = (ImageView) findViewById(R.id.img_color);
        this.colorButton.setOnClickListener(this);
        this.stickerBarLayout = (LinearLayout) findViewById(R.id.hsv_stickerbar);
        this.textLayout.setOnClickListener(this);
        this.removeLayout.setOnClickListener(this);
        this.brushLayout.setOnClickListener(this);
        this.shareLayout.setOnClickListener(this);
        this.stickerLayout.setOnClickListener(this);
        this.fontLayout.setOnClickListener(this);
        this.fontStyleLayout.setOnClickListener(this);
        this.topPanel.setOnClickListener(this);
        this.galleryLayout.setOnClickListener(this);
        this.topPanel.setVisibility(View.VISIBLE);
        this.stickerView = (StickerView) findViewById(R.id.sticker_view);
        // The sticker view is unlocked so its stickers can be moved, and constrained so they stay
        // inside its bounds.
        this.stickerView.setLocked(false);
        this.stickerView.setConstrained(true);
        this.stickerView = (StickerView) findViewById(R.id.sticker_view);
        this.canvasLayout = (RelativeLayout) findViewById(R.id.mainRL);
        // Any touch on the canvas ends image-sticker editing. Returning false lets the event go on
        // to the touched children.
        this.canvasLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SavePhotolatest.this.deselectSticker();
                return false;
            }
        });
        this.stickerListView = (HorizontalListView) findViewById(R.id.stickerlv);
        setupStickerBar();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        // These layout params are MATCH_PARENT wide and as tall as the display is wide, giving a
        // square that matches the 1:1 crop. For example, a 1080-pixel-wide display gives a height
        // of 1080. The same params object is shared by stickerView and both background views.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, displaymetrics.widthPixels);
        this.stickerView.setLayoutParams(params);
        this.bgImage = (ImageView) findViewById(R.id.img_bg);
        this.bgImage.setLayoutParams(params);
        this.bgImageAlt = (ImageView) findViewById(R.id.img_bg1);
        this.bgImageAlt.setLayoutParams(params);
        this.stickerView.bringToFront();
        loadFontList();
        this.stickerBarList.setHasFixedSize(true);
        this.stickerBarList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        BackgroundAdapter bottomSheetAdapter = new BackgroundAdapter(this, BackgroundList.getItems());
        this.stickerBarList.setAdapter(bottomSheetAdapter);
        bottomSheetAdapter.setOnItemClickListener(new OnBackgroundClickListener() {
            @Override
            public void onItemClick(View view, BackgroundItem data) {
                // The tile is center-cropped to the view and given 20-pixel rounded corners. It
                // shows in bgImage, which replaces any color background.
                Glide.with(SavePhotolatest.this).load(Integer.valueOf(data.getResId())).apply(new RequestOptions().transform(new Transformation[]{new CenterCrop(), new RoundedCorners(20)})).into(SavePhotolatest.this.bgImage);
                SavePhotolatest.this.bgImage.setVisibility(View.VISIBLE);
                SavePhotolatest.this.bgImageAlt.setVisibility(View.GONE);
                EditorState.edited = true;
            }
        });
        this.stickerBarList.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // Blocking the parent's intercept keeps horizontal drags on the background strip
                // from being taken by an enclosing scroller.
                if (e.getAction() == MotionEvent.ACTION_MOVE) {
                    rv.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
            }
        });
        // This must come after paletteLayout is found above, because each swatch is added to it.
        loadColorList();
        // Added, clicked, dragged, zoomed and flipped stickers set EditorState.selectedText to the
        // sticker when it is a TextSticker and clear it otherwise. Deleting clears it only for text
        // stickers, and a double tap leaves it alone. The font and color actions read this field.
        this.stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerDeleted(Sticker sticker) {
                if (sticker instanceof TextSticker) {
                    EditorState.selectedText = null;
                }
            }

            @Override
            public void onStickerAdded(Sticker sticker) {
                EditorState.selectedText = null;
                if (sticker instanceof TextSticker) {
                    EditorState.selectedText = (TextSticker) sticker;
                }
            }

            @Override
            public void onStickerClicked(Sticker sticker) {
                EditorState.selectedText = null;
                if (sticker instanceof TextSticker) {
                    EditorState.selectedText = (TextSticker) sticker;
                }
            }

            @Override
            public void onStickerDragFinished(Sticker sticker) {
                EditorState.selectedText = null;
                if (sticker instanceof TextSticker) {
                    EditorState.selectedText = (TextSticker) sticker;
                }
            }

            @Override
            public void onStickerZoomFinished(Sticker sticker) {
                EditorState.selectedText = null;
                if (sticker instanceof TextSticker) {
                    EditorState.selectedText = (TextSticker) sticker;
                }
            }

            @Override
            public void onStickerFlipped(Sticker sticker) {
                EditorState.selectedText = null;
                if (sticker instanceof TextSticker) {
                    EditorState.selectedText = (TextSticker) sticker;
                }
            }

            @Override
            public void onStickerDoubleTapped(Sticker sticker) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdHelper.destroy();
    }

    /**
     * Capturing and writing the file both run in onPreExecute, on the UI thread, before
     * doInBackground, which does nothing and returns null. So onPostExecute only starts
     * ShareActivity once savedImagePath and imageFile already point at the new file, and not at
     * all if it could not be written.
     */
    public class SaveImageTask extends AsyncTask<String, Void, String> {
        private boolean saved;

        @Override
        protected void onPreExecute() {
            SavePhotolatest.this.captureCanvas();
            saved = SavePhotolatest.this.saveImageToStorage();
        }

        @Override
        protected String doInBackground(String... arg0) {
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (!saved) {
                return;
            }
            SavePhotolatest.this.startActivity(new Intent(SavePhotolatest.this.getApplicationContext(), ShareActivity.class));
            Toast.makeText(SavePhotolatest.this.getApplicationContext(), "Image saved Successfully", Toast.LENGTH_SHORT).show();
            // This marks the editing session as done in the shared state once a file exists.
            EditorState.finished = true;
            AdHelper.afterSave();
        }
    }

    /**
     * Writes captureBitmap as <external storage root><photoFolder>IMG_<yyyyMMdd_HHmmss>.png. It
     * says "Image not saved" and returns false on any exception, and by then imageFile may already
     * name the new path. PNG is lossless, so the quality value 100 has no effect.
     */
    public boolean saveImageToStorage() {
        try {
            // The name has one-second resolution. Two saves in the same second reuse one name, and
            // createNewFile then leaves the existing file for FileOutputStream to overwrite.
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String theDirCat = Environment.getExternalStorageDirectory().getAbsolutePath() + photoFolder;
            File cacheDirectory = new File(theDirCat);
            // The result of mkdirs is not checked. If the folder cannot be made, the
            // FileOutputStream constructor throws and the catch below reports "Image not saved".
            if (!cacheDirectory.exists()) {
                cacheDirectory.mkdirs();
            }
            imageFile = new File(theDirCat, "IMG_" + timeStamp + ".png");
            imageFile.createNewFile();
            OutputStream fOut = new FileOutputStream(imageFile);
            // The static path is set before the bitmap is written. A failure while compressing can
            // therefore leave savedImagePath naming an incomplete file.
            savedImagePath = imageFile.getAbsolutePath();
            captureBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
            // The media store is told about the file only after the stream is closed, so the scan
            // sees the complete PNG.
            scanSavedImage();
            return true;
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();

        AdHelper.resume(this);
        // A sticker made on another screen arrives through EditorState.newSticker. Adding it
        // counts as an edit, so saving is allowed afterwards.
        if (EditorState.stickerPending && EditorState.newSticker != null) {
            EditorState.stickerPending = false;
            EditorState.edited = true;
            this.stickerView.setLocked(false);
            this.stickerView.addSticker(EditorState.newSticker);
            this.stickerView.bringToFront();
        }
        if (EditorState.textPending && EditorState.selectedText != null) {
            EditorState.textPending = false;
            EditorState.edited = true;
            this.stickerView.setLocked(false);
            this.stickerView.addSticker(EditorState.selectedText);
            this.stickerView.bringToFront();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    void loadColorList() {
        // colorNo is passed as 1 to 20, one more than the array index.
        for (int i = 0; i < this.colorResIds.length; i++) {
            addColorOption(this.colorResIds[i], i + 1);
        }
    }

    /**
     * Unlike showColorPicker, this needs no selection. OK switches the canvas to the color
     * background and marks the work as edited.
     */
    protected void showBackgroundColorPicker() {
        new AmbilWarnaDialog(this, this.selectedColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                SavePhotolatest.this.selectedColor = color;
                SavePhotolatest.this.bgImage.setVisibility(View.GONE);
                SavePhotolatest.this.bgImageAlt.setVisibility(View.VISIBLE);
                SavePhotolatest.this.bgImageAlt.setBackgroundColor(SavePhotolatest.this.selectedColor);
                EditorState.edited = true;
            }
        }).show();
    }

    /**
     * These options set a PNG output at quality 90 and a fixed 1:1 aspect ratio. That keeps the
     * crop square, matching the square background views set up in onCreate.
     */
    public UCrop.Options createCropOptions() {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.PNG);
        options.setCompressionQuality(90);
        options.a(getResources().getColor(R.color.colorPrimaryDark));
        options.e(getResources().getColor(R.color.colorPrimary));
        options.d(getResources().getColor(R.color.colorPrimaryDark));
        options.c(getResources().getColor(R.color.colorAccent));
        options.a(true);
        options.withAspectRatio(1.0f, 1.0f);
        return options;
    }

    /**
     * Only direct children of the two panels are visited. Editable views nested deeper keep their
     * controls showing.
     */
    public void clearStickerControls() {
        for (int childIndex = 0; childIndex < this.topPanel.getChildCount(); childIndex++) {
            if (this.topPanel.getChildAt(childIndex) instanceof EditableImageView) {
                ((EditableImageView) this.topPanel.getChildAt(childIndex)).hideControls();
            }
            if (this.topPanel.getChildAt(childIndex) instanceof EditableTextView) {
                ((EditableTextView) this.topPanel.getChildAt(childIndex)).hideControls();
            }
        }
        for (int childIndex = 0; childIndex < this.bottomPanel.getChildCount(); childIndex++) {
            if (this.bottomPanel.getChildAt(childIndex) instanceof EditableImageView) {
                ((EditableImageView) this.bottomPanel.getChildAt(childIndex)).hideControls();
            }
            if (this.bottomPanel.getChildAt(childIndex) instanceof EditableTextView) {
                ((EditableTextView) this.bottomPanel.getChildAt(childIndex)).hideControls();
            }
        }
    }

    public void loadFontList() {
        // fontListLayout is cleared first. Then one option is added for each entry of
        // fontFileNames, in array order.
        this.fontListLayout.removeAllViews();
        int i = 0;
        while (true) {
            String[] strArr = this.fontFileNames;
            if (i < strArr.length) {
                addFontOption(strArr[i], i);
                i++;
            } else {
                return;
            }
        }
    }

    /**
     * Request codes here are permission requests, separate from the activity-result codes. 123
     * opens the gallery, 0 saves, 1 shares, and 2 sends to a fixed target app.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 123) {
            switch (requestCode) {
                case 0:
                    // Both the first and second result must be granted. An empty result array, as
                    // from a cancelled request, counts as denied.
                    if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        final ProgressDialog pDialog = new ProgressDialog(this);
                        pDialog.setMessage("Loading...");
                        pDialog.show();
                        // After a 1500 ms delay under a progress dialog, the dialog is dismissed
                        // and the image is saved. The edited check from the save button is not
                        // applied on this path.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pDialog.dismiss();
                                SavePhotolatest.this.deselectSticker();
                                new SaveImageTask().execute(new String[0]);
                            }
                        }, 1500);
                        return;
                    }
                case 1:
                    if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(getApplicationContext(), "Permission Denied", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        final ProgressDialog pDialog = new ProgressDialog(this);
                        pDialog.setMessage("Loading...");
                        pDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                SavePhotolatest.this.shareImage();
                                pDialog.dismiss();
                            }
                        }, 1500);
                        return;
                    }
                case 2:
                    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService("connectivity");
                    // A null active network counts as no connection, which is checked before
                    // isAvailable and isConnected are called.
                    if (connectivityManager.getActiveNetworkInfo() == null || !connectivityManager.getActiveNetworkInfo().isAvailable() || !connectivityManager.getActiveNetworkInfo().isConnected()) {
                        Toast.makeText(getApplicationContext(), "Data-Connection unavailable..!", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        final ProgressDialog pDialog = new ProgressDialog(this);
                        pDialog.setMessage("Loading...");
                        pDialog.show();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                pDialog.dismiss();
                                SavePhotolatest.this.shareToWhatsApp();
                            }
                        }, 1500);
                        return;
                    }
                default:
                    return;
            }
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            openGallery();
        }
    }

    public void shareImage() {
        // Each share captures the canvas and writes a new timestamped file. If the write fails,
        // nothing is shared, because saveImageToStorage has already shown the error.
        captureCanvas();
        if (!saveImageToStorage()) {
            return;
        }
        Intent share = new Intent("android.intent.action.SEND");
        share.setType("image/*");
        // This builds a file URI from the path, which depends on the permissive VM policy set in
        // onCreate. The text extra adds a store link built from the package name.
        share.putExtra("android.intent.extra.STREAM", Uri.parse("file://" + imageFile));
        share.putExtra("android.intent.extra.TEXT", "Share via: \nhttp://play.google.com/store/apps/details?id=" + getPackageName());
        // If no app can take the chooser intent, the exception is swallowed and the user sees
        // nothing.
        try {
            startActivity(Intent.createChooser(share, "Share photo"));
        } catch (Exception e) {
        }
    }

    /**
     * This saves a new file in the same way as shareImage. It then sends it with ATTACH_DATA to
     * one fixed package, using request code 200.
     */
    void shareToWhatsApp() {
        captureCanvas();
        if (!saveImageToStorage()) {
            return;
        }
        Uri imageUri = Uri.fromFile(imageFile);
        Intent whatsappIntent = new Intent("android.intent.action.ATTACH_DATA");
        whatsappIntent.setDataAndType(imageUri, "image/jpg");
        whatsappIntent.putExtra("mimeType", "image/jpg");
        whatsappIntent.setPackage("com.whatsapp");
        startActivityForResult(whatsappIntent, 200);
    }
}
