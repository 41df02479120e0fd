/*
 * Splash screen that starts ad loading and, 4000 ms after creation, opens the main screen and
 * finishes itself so that back from the main screen does not return here.
 */
package norbedex.textonphoto.moonlight.PhotoUI;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import norbedex.textonphoto.moonlight.AdHelper;
import norbedex.textonphoto.moonlight.R;

public class AppSplashScreen extends androidx.appcompat.app.AppCompatActivity {

    private void navigateToMain() {
        startActivity(new Intent(this, AppMainActivity.class));
        // Finishing removes the splash from the back stack before the transition ad is shown.
        finish();
        AdHelper.showTransitionAd();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.appspash_screen);

        AdHelper.loadAds(this);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Back on the splash finishes it; the main screen then does not open after all.
                if (!AppSplashScreen.this.isFinishing()) {
                    AppSplashScreen.this.navigateToMain();
                }
            }
        }, 4000);
    }
}
