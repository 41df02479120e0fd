/*
 * Two-tab policy screen: a FragmentPagerAdapter supplies a privacy page and a permission page to a
 * ViewPager, and the TabLayout takes its tabs and titles from that adapter. The back icon behaves
 * like the system back key.
 */
package norbedex.textonphoto.moonlight.PhotoUI;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import norbedex.textonphoto.moonlight.R;

public class AppPolicy extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Must equal tabTitles.length and the number of pages getItem() builds. A larger value gives null
     * fragments and an out-of-bounds title lookup.
     */
    int pageCount = 2;
    ViewPager viewPager;
    TabLayout tabLayout;
    PolicyPagerAdapter pagerAdapter;
    CharSequence[] tabTitles = {"PRIVACY POLICY", "PERMISSION"};
    Context context;
    private ImageView backButton;

    /**
     * Uses the count and titles it is given rather than deriving them, so the caller must keep
     * them consistent with getItem.
     */
    public class PolicyPagerAdapter extends FragmentPagerAdapter {
        int count;
        CharSequence[] titles;

        public PolicyPagerAdapter(FragmentManager fm, CharSequence[] titles, int count) {
            super(fm);
            this.titles = titles;
            this.count = count;
        }

        @Override
        public int getCount() {
            return this.count;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gives the privacy page and 1 gives the permission page; any other
            // position returns null.
            if (position == 0) {
                return new PrivacyPolicyFragment();
            }
            if (position != 1) {
                return null;
            }
            return new PermissionFragment();
        }

        @Override
        public CharSequence getPageTitle(int i) {
            // For example, i = 1 gives "PERMISSION"; an index at or past titles.length throws.
            return this.titles[i];
        }
    }



    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.app_policy);
        context = this;
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        pagerAdapter = new PolicyPagerAdapter(getSupportFragmentManager(), tabTitles, pageCount);
        viewPager.setAdapter(pagerAdapter);
        // Called after setAdapter, so the tabs are created from the adapter's page count and
        // titles.
        tabLayout.setupWithViewPager(viewPager);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Routes the icon through onBackPressed, so it finishes the screen the same way
                // the system back key does.
                AppPolicy.this.onBackPressed();
            }
        });
    }
}
