/*
 * Fills one text view with the app name from resources, followed by "Version" and the version name
 * the package manager reports for this app.
 */
package norbedex.textonphoto.moonlight.PhotoUI;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import norbedex.textonphoto.moonlight.R;

/**
 * Shows the app's name and version.
 */
public class AppAbout extends androidx.appcompat.app.AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        String version = "";
        // If the app's own package cannot be found, the exception is ignored and the version stays
        // empty, so the text ends with "Version ".
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        ((TextView) findViewById(R.id.about_text)).setText(getString(R.string.app_name) + "\nVersion " + version);
    }
}
