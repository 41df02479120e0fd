package norbedex.textonphoto.moonlight.PhotoUI;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import norbedex.textonphoto.moonlight.R;

/**
 * Lists the pictures that the editor saved, newest first. The folder is built here from the app
 * name, as the editor builds it, so it is found before the editor has run.
 */
public class MyCreationActivity extends androidx.appcompat.app.AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        LinearLayout list = findViewById(R.id.creation_list);
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        String[] names = folder.list();
        if (names == null) {
            return;
        }
        Arrays.sort(names, Collections.reverseOrder());
        for (String name : names) {
            if (name.startsWith("IMG_") && name.endsWith(".png")) {
                ImageView image = new ImageView(this);
                image.setAdjustViewBounds(true);
                image.setPadding(8, 8, 8, 8);
                image.setImageBitmap(BitmapFactory.decodeFile(new File(folder, name).getAbsolutePath()));
                list.addView(image);
            }
        }
    }
}
