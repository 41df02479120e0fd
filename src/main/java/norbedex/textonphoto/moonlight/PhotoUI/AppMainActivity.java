/*
 * Home screen. It loads ads on creation, leads to text creation and saved creations behind a
 * storage permission check, and opens settings and the privacy policy directly. The back key opens
 * the exit screen instead of leaving. Ad resources are resumed in onResume and released in
 * onDestroy.
 */
package norbedex.textonphoto.moonlight.PhotoUI;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AudienceNetworkAds;

import norbedex.textonphoto.moonlight.AdHelper;
import norbedex.textonphoto.moonlight.R;

public class AppMainActivity extends androidx.appcompat.app.AppCompatActivity {
    ImageView settingsButton;
    LinearLayout adContainer;
    /**
     * The request code passed with every permission request from this screen.
     */
    int permissionRequestCode = 1;
    /**
     * Both storage permissions must be granted before either gated button navigates.
     */
    String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private TextView creationText, privacyText, startAppsText;
    private Intent policyIntent;
    private Intent navIntent, settingsIntent;

    /**
     * True below API 23, or when the context or list is null, or when the list is empty. Otherwise
     * it returns false at the first permission that is not granted.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || context == null || permissions == null) {
            return true;
        }
        // For example, with read granted and write denied, the loop returns false on its second
        // pass.
        for (String permission : permissions) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Does not call super, so this screen stays in the stack under AppEnd, and AppEnd's No button
     * returns here.
     */
    public void onBackPressed() {
        startActivity(new Intent(this, AppEnd.class));
        AdHelper.showTransitionAd();

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        AdHelper.loadAds(this);
        AudienceNetworkAds.initialize(this);
        adContainer = (LinearLayout) findViewById(R.id.ll_ad_container);
        AdHelper.loadAdInContainer(this, adContainer);
        creationText = (TextView) findViewById(R.id.creation);
        startAppsText = (TextView) findViewById(R.id.startapps);
        privacyText = (TextView) findViewById(R.id.privcypolicy);
        privacyText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                policyIntent = new Intent(AppMainActivity.this, AppPolicy.class);
                startActivity(policyIntent);
            }
        });
        startAppsText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // If a permission is missing, the tap only brings up the system prompt and does
                // not navigate, so the user must tap again after granting.
                if (AppMainActivity.hasPermissions(AppMainActivity.this, permissions)) {
                    // The shared navIntent field is overwritten on each tap; nothing else reads
                    // it.
                    navIntent = new Intent(AppMainActivity.this, AddTextv.class);
                    startActivity(navIntent);
                    AdHelper.showNavigationAd();

                } else {
                    androidx.core.app.ActivityCompat.requestPermissions(AppMainActivity.this, permissions, permissionRequestCode);
                }
            }
        });
        creationText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (AppMainActivity.hasPermissions(AppMainActivity.this, permissions)) {
                    navIntent = new Intent(AppMainActivity.this, MyCreationActivity.class);
                    startActivity(navIntent);
                    AdHelper.showNavigationAd();
                } else {
                    androidx.core.app.ActivityCompat.requestPermissions(AppMainActivity.this, permissions, permissionRequestCode);
                }
            }
        });
        settingsButton = (ImageView) findViewById(R.id.settingapp);
        settingsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                settingsIntent = new Intent(AppMainActivity.this, AppSettingActivity.class);
                startActivity(settingsIntent);
                AdHelper.showNavigationAd();
            }
        });
    }

    /**
     * Ad resources are released before super.onDestroy runs.
     */
    protected void onDestroy() {
        AdHelper.destroyMainAds();
        super.onDestroy();
    }

    protected void onResume() {
        super.onResume();
        AdHelper.resumeMainAds(this);
    }
}
