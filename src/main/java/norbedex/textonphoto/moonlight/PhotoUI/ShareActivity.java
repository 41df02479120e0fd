/*
 * Shows the image from SavePhotolatest.imageFile, decoded from disk, and gives a button that sends
 * that same file through the system share chooser as image/png.
 */
package norbedex.textonphoto.moonlight.PhotoUI;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import norbedex.textonphoto.moonlight.R;

/**
 * Opened after a save: shows the picture that the editor saved last and shares it.
 */
public class ShareActivity extends androidx.appcompat.app.AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The file is read once at creation, so the share button sends the image shown even if the
        // static field changes later.
        final File image = SavePhotolatest.imageFile;
        ((ImageView) findViewById(R.id.img_share)).setImageBitmap(BitmapFactory.decodeFile(image.getAbsolutePath()));
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
                // The chooser makes the user pick a target app on every share, with no app set as
                // the default.
                startActivity(Intent.createChooser(share, "Share photo"));
            }
        });
    }
}
