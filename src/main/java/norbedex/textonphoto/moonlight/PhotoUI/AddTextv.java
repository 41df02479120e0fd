/*
 * Typing in nameEditText is copied into titleText, which serves as the live preview. Font taps and
 * the colour picker change only that preview and textColor. Pressing img_next copies the preview's
 * text and typeface into savedText and savedTypeface, hides the keyboard and runs ImageBuildTask.
 * The task shows a progress dialog, builds the sticker from those fields, and then either opens
 * SavePhotolatest or finishes, depending on Share.first_time. The ad hooks run in onResume and
 * onDestroy.
 */
package norbedex.textonphoto.moonlight.PhotoUI;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.FontAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaopo.flying.sticker.TextSticker;

import common.OnItemClickListener;
import common.Share;

import editor.EditorState;

import norbedex.textonphoto.moonlight.AdHelper;
import norbedex.textonphoto.moonlight.R;

/**
 * Screen where the user types text, picks a font and a colour, and turns them into a text sticker.
 * The result goes in EditorState.selectedText for the next screen.
 */
public class AddTextv extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Starts as opaque black. It is the colour the picker opens on and the colour ImageBuildTask
     * gives the sticker, so a colour confirmed in the picker carries into the result.
     */
    int textColor = Color.parseColor("#000000");
    RecyclerView recyclerView;
    EditText nameEditText;
    TextView titleText;
    ImageView colorButton;
    FontAdapter fontAdapter;
    private int selectedColor = 0;
    ProgressDialog progressDialog;
    /**
     * Asset file names that FontAdapter shows in this order and hands back on a tap to
     * Typeface.createFromAsset. Asset paths are matched as written, so each entry, including the
     * upper-case extensions, must match a file name exactly.
     */
    String[] fontFiles = new String[]{"b1.ttf", "b2.ttf", "b3.ttf", "b4.ttf", "b5.otf", "b6.otf", "b7.otf", "b8.otf", "b9.ttf", "b10.otf", "b11.ttf", "b12.otf", "b13.ttf", "b14.ttf", "b15.otf", "b16.otf", "b17.otf", "b18.otf", "b19.otf", "b20.ttf", "b21.ttf", "b22.ttf", "b23.otf", "b24.otf", "b25.otf", "b26.ttf", "b27.ttf", "a20.otf", "a19.ttf", "a22.ttf", "a23.ttf", "a24.ttf", "a25.ttf", "a26.ttf", "a27.otf", "a28.ttf", "a29.ttf", "a21.otf", "a1.ttf", "a87.ttf", "a90.TTF", "a92.otf", "a93.otf", "a94.ttf", "a95.OTF", "a96.TTF", "a97.ttf", "a98.TTF", "a100.otf", "a101.ttf", "a2.TTF", "a4.ttf", "a5.ttf", "a6.ttf", "a7.otf", "a8.ttf", "a9.ttf", "a10.TTF", "a11.ttf", "a12.ttf", "a13.ttf", "a14.otf", "a102.otf", "a103.otf", "a104.ttf", "a105.ttf", "a106.ttf", "a107.ttf", "a108.ttf", "a109.otf", "a15.ttf", "a16.TTF", "a17.ttf", "a18.ttf", "a110.ttf", "a111.ttf", "a112.ttf", "a113.ttf", "a114.ttf", "a115.TTF", "a116.ttf", "a30.TTF", "a31.otf", "a32.ttf", "a33.otf", "a34.otf", "a35.otf", "a36.ttf", "a37.ttf", "a38.ttf", "a39.TTF", "a40.ttf", "a41.ttf", "a43.ttf", "a44.ttf", "a45.otf", "a46.ttf", "a47.ttf", "a48.ttf", "a49.ttf", "a50.ttf", "a51.ttf", "a52.ttf", "a53.ttf", "a54.ttf", "a55.ttf", "a56.ttf", "a57.otf", "a58.ttf", "a59.ttf", "a60.ttf", "a61.otf", "a62.TTF", "a63.ttf", "a64.ttf", "a65.ttf", "a66.ttf", "a67.ttf", "a68.ttf", "a69.ttf", "a70.ttf", "a71.otf", "a72.ttf", "a73.ttf", "a74.ttf", "a75.otf", "a76.TTF", "a77.TTF", "a78.otf", "a79.ttf", "a80.ttf", "a81.TTF", "a82.ttf", "a83.ttf", "a84.ttf", "a85.otf", "a86.ttf"};
    /**
     * A snapshot of the preview, taken on the main thread when Next is pressed, so the background
     * step reads plain fields rather than views.
     */
    String savedText = "";
    Typeface savedTypeface = null;
    /**
     * Filled by ButterKnife.bind through AddTextv_ViewBinding, and null until onCreate has bound
     * the layout.
     */
    @BindView(R.id.img_next)
    ImageView img_next;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addtext);
        // Must come after setContentView, because the binding looks img_next up in the inflated
        // layout and throws if it is missing.
        ButterKnife.bind(this);
        progressDialog = new ProgressDialog(this);
        titleText = (TextView) findViewById(R.id.txt_title);
        nameEditText = (EditText) findViewById(R.id.edt_name);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Fonts are laid out three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        fontAdapter = new FontAdapter(this, fontFiles);
        recyclerView.setAdapter(fontAdapter);
        fontAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, String fileName) {
                // A font needs text first. With an empty field only a toast shows and the tapped
                // font is not kept anywhere, so the user must tap it again after typing.
                if (nameEditText.getText().toString().equals("")) {
                    Toast.makeText(AddTextv.this, "Add Text", Toast.LENGTH_SHORT).show();
                } else {
                    // The typeface goes on titleText only and reaches the sticker later through
                    // titleText.getTypeface(). Each tap loads the file from assets again.
                    titleText.setTypeface(Typeface.createFromAsset(getAssets(), fileName));
                }
            }
        });

        nameEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                // Copies the whole field on every change, so titleText always holds the current
                // text, including the empty string after the field is cleared.
                titleText.setText(nameEditText.getText().toString());
            }

            public void beforeTextChanged(CharSequence cs, int start, int count, int after) {
            }

            public void afterTextChanged(Editable arg0) {
            }
        });
        colorButton = (ImageView) findViewById(R.id.img_color);
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showColorPicker();
            }
        });

        img_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks the preview rather than the field; the watcher above keeps the two equal.
                if (titleText.getText().toString().equals("")) {
                    Toast.makeText(AddTextv.this, "Add Text", Toast.LENGTH_SHORT).show();
                } else {
                    // Captured before the task starts, so edits made while it runs do not reach
                    // the sticker being built.
                    savedText = titleText.getText().toString();
                    savedTypeface = titleText.getTypeface();


                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(nameEditText.getWindowToken(), 0);
                    // doInBackground ignores its params, so the argument has no effect.
                    new ImageBuildTask().execute(new String[]{""});
                }
            }
        });
    }

    protected void showColorPicker() {

        // The picker opens on the current textColor, so it reopens on the last confirmed colour.
        yuku.ambilwarna.AmbilWarnaDialog ambilWarnaDialog = new yuku.ambilwarna.AmbilWarnaDialog(this, textColor,
                new yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onCancel(yuku.ambilwarna.AmbilWarnaDialog dialog) {
                    }

                    @Override
                    public void onOk(yuku.ambilwarna.AmbilWarnaDialog dialog, int color) {
                        // Only OK applies a colour, and cancelling leaves the preview and
                        // textColor unchanged. The hint colour changes too, so an empty preview
                        // shows the same colour.
                        titleText.setTextColor(color);
                        titleText.setHintTextColor(color);
                        AddTextv.this.textColor = color;
                        selectedColor = color;
                    }
                });

        ambilWarnaDialog.show();

    }


    /**
     * Returns true without inflating any items, so the options menu stays empty.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    protected void onDestroy() {
        super.onDestroy();
        AdHelper.destroyAddTextAds();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Share.log("onOptionsItemSelected", "===id" + id + "==homeID==16908332");
        // Only the home button is handled, and every item returns true. On the first pass it opens
        // SavePhotolatest and clears Share.first_time, so later presses just finish this screen.
        if (id == android.R.id.home) {
            Share.log("onOptionsItemSelected", "===Share.first_time==" + Share.first_time);
            if (Share.first_time) {
                startActivity(new Intent(getApplicationContext(), SavePhotolatest.class));
                finish();
                Share.first_time = false;
            } else {
                finish();
            }
        }
        return true;
    }

    protected void onResume() {
        super.onResume();
        AdHelper.resumeAddTextAds(this);
    }


    /**
     * Builds the sticker off the main thread from savedText, savedTypeface and textColor. It hands
     * the sticker over through the static fields in EditorState.
     */
    public class ImageBuildTask extends AsyncTask<String, Void, String> {


        @Override
        protected String doInBackground(String... params) {
            // Tells the receiving screen that a text sticker waits in EditorState.selectedText.
            EditorState.textPending = true;

            TextSticker sticker = new TextSticker(AddTextv.this);
            sticker.setDrawable(getResources().getDrawable(R.drawable.bg_text));
            sticker.setText(savedText);
            sticker.setTypeface(savedTypeface);
            sticker.setTextColor(textColor);
            sticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
            // The size is capped at 20 before resizeText runs.
            sticker.setMaxTextSize(20f);
            sticker.resizeText();

            // Assigned only after text, typeface, colour and size are set, so the stored sticker
            // is complete before onPostExecute runs on the main thread.
            EditorState.selectedText = sticker;
            return null;
        }


        @Override
        protected void onPostExecute(String result) {
            // When Share.first_time is set, SavePhotolatest opens, the flag is cleared and this
            // screen stays beneath it; otherwise this screen finishes and returns to the one
            // below.
            if (Share.first_time) {
                AddTextv.this.startActivity(new Intent(AddTextv.this.getApplicationContext(), SavePhotolatest.class));
                Share.first_time = false;
                AdHelper.showSaveScreenAd();
            } else {
                AddTextv.this.finish();
            }

            // Dismissed in both branches, after navigation has been started.
            if (AddTextv.this.progressDialog != null) {
                AddTextv.this.progressDialog.dismiss();
            }
        }


        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the dialog stays up while the
            // sticker is built.
            AddTextv.this.progressDialog.setMessage("Please Wait");
            AddTextv.this.progressDialog.show();
        }
    }
}
