/*
 * Settings menu whose rows each start another activity: the store page, a share chooser carrying
 * the app icon and a store link, a more-apps link, a mail chooser addressed to support, and the
 * about screen. Store and link failures show a toast, while a failed mail chooser does nothing.
 */
package norbedex.textonphoto.moonlight.PhotoUI;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import norbedex.textonphoto.moonlight.AdHelper;
import norbedex.textonphoto.moonlight.R;

public class AppSettingActivity extends androidx.appcompat.app.AppCompatActivity {
    private Intent rateIntent, aboutIntent;
    private LinearLayout rateButton, shareButton, moreAppsButton, aboutButton;
    private LinearLayout helpButton;
    private LinearLayout adContainer;
    private ImageView backButton;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        backButton = (ImageView) findViewById(R.id.backappicon);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AppSettingActivity.this.onBackPressed();
            }
        });
        adContainer = (LinearLayout) findViewById(R.id.ll_ad_container);
        AdHelper.loadSettingsAdInContainer(this, adContainer);
        rateButton = (LinearLayout) findViewById(R.id.rateapp);
        shareButton = (LinearLayout) findViewById(R.id.shareapp);
        moreAppsButton = (LinearLayout) findViewById(R.id.moreapp);
        helpButton = (LinearLayout) findViewById(R.id.needhelp);
        aboutButton = (LinearLayout) findViewById(R.id.aboutapp);
        rateButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Built on each tap from this app's package name; if no app handles market links,
                // a toast shows instead.
                rateIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + AppSettingActivity.this.getPackageName()));
                try {
                    AppSettingActivity.this.startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(AppSettingActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Decodes the launcher icon and writes it as image.png in the external cache
                // directory, overwriting the previous file on every tap. PNG output ignores the
                // quality value of 100.
                Bitmap bm = BitmapFactory.decodeResource(AppSettingActivity.this.getResources(), R.mipmap.ic_launcher);
                File file = new File(AppSettingActivity.this.getExternalCacheDir() + "/" + "image.png");
                FileOutputStream fOut = null;
                try {
                    fOut = new FileOutputStream(file);
                    bm.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                    fOut.close();
                } catch (Exception e) {
                    // Any failure to write the file is rethrown unchecked, so the share chooser is
                    // not reached.
                    throw new RuntimeException(e);
                }
                Intent sharingIntent = new Intent("android.intent.action.SEND");
                sharingIntent.setType("image/*");
                // The shared text is the app name followed by a store link built from the package
                // name, and the stream is the icon file written above.
                sharingIntent.putExtra("android.intent.extra.TEXT", AppConstants.appName + ":\n https://play.google.com/store/apps/details?id=" + AppSettingActivity.this.getPackageName());
                sharingIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
                AppSettingActivity.this.startActivity(Intent.createChooser(sharingIntent, "Share Image using"));
            }
        });
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent moreAppsIntent = new Intent("android.intent.action.VIEW", Uri.parse(AppConstants.moreAppsUrl));
                try {
                    AppSettingActivity.this.startActivity(moreAppsIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(AppSettingActivity.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
        helpButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent emailIntent = new Intent("android.intent.action.SEND");
                // The rfc822 type limits the chooser to apps that accept mail. The subject and
                // body are each a single space.
                emailIntent.setType("message/rfc822");
                emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{AppConstants.supportEmail});
                emailIntent.putExtra("android.intent.extra.SUBJECT", " ");
                emailIntent.putExtra("android.intent.extra.TEXT", " ");
                try {
                    AppSettingActivity.this.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                } catch (ActivityNotFoundException e) {
                }
            }
        });
        aboutButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the about screen inside the app; no error handling is used here.
                aboutIntent = new Intent(AppSettingActivity.this, AppAbout.class);
                AppSettingActivity.this.startActivity(aboutIntent);
            }
        });
    }
}
