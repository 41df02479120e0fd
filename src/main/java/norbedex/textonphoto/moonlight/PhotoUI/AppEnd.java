/*
 * Exit screen with an ad container, a privacy link and a rate dialog that appears a second after
 * creation. Yes, No and Back are the ways out, because the back key is ignored. Yes closes the
 * whole task, while No and the back icon only finish this screen and return to the one below it.
 */
package norbedex.textonphoto.moonlight.PhotoUI;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import norbedex.textonphoto.moonlight.AdHelper;
import norbedex.textonphoto.moonlight.R;

public class AppEnd extends androidx.appcompat.app.AppCompatActivity {
    private LinearLayout adContainer;
    private TextView noButton, yesButton,privacyText;
    private ImageView backButton;
    /**
     * Kept in a field so the close and rate listeners can cancel the same dialog.
     */
    private Dialog rateDialog;

    private void showRateDialog() {
        rateDialog = new Dialog(this, android.R.style.Theme_Translucent);
        // Has to be called before setContentView, which comes next.
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.setContentView(R.layout.ad_layout_rate);
        ((ImageView) rateDialog.findViewById(R.id.close)).setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                rateDialog.cancel();
            }
        });
        ((ImageView) rateDialog.findViewById(R.id.ic_rate)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the store page for this app's own package name.
                Intent rateIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + AppEnd.this.getPackageName()));
                try {
                    AppEnd.this.startActivity(rateIntent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(AppEnd.this, "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
                rateDialog.cancel();
            }
        });
        rateDialog.show();
    }

    /**
     * Left empty so the back key does nothing here.
     */
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Like the dialog's, this call must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.app_end);
        noButton = (TextView) findViewById(R.id.btnno);
        backButton = (ImageView) findViewById(R.id.back);
        yesButton = (TextView) findViewById(R.id.btnyes);
        privacyText=findViewById(R.id.erprivacy);

        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(AppEnd.this, AppPolicy.class);
                // If AppPolicy is already in the back stack, the activities above it are cleared
                // and it is brought to the front instead of a second copy being stacked.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            }
        });
        // The rate dialog appears 1000 ms after creation, over the exit screen, unless the screen
        // has been closed by then.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!isFinishing()) {
                    showRateDialog();
                }
            }
        }, 1000);
        adContainer = (LinearLayout) findViewById(R.id.ll_ad_container);
        AdHelper.loadAdInContainer(this, adContainer);
        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Finishes only this screen, returning to the screen that opened it.
                finish();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        yesButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Finishes this screen and every activity below it in the task that shares its
                // affinity, which closes the app's screens.
                finishAffinity();
            }
        });
    }
}
