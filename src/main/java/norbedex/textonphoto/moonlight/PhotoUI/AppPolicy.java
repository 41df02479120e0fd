package norbedex.textonphoto.moonlight.PhotoUI;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.i_2;
import androidx.fragment.app.n_2;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import norbedex.textonphoto.moonlight.R;

public class AppPolicy extends androidx.appcompat.app.c_2 {
    /**
     * Must equal tabTitles.length and the number of pages c() builds. A larger value gives null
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
     * Fixed two-page adapter: position 0 is the privacy policy and 1 is the permission page. Any
     * other position yields null.
     */
    public class PolicyPagerAdapter extends n_2 {
        int count;
        CharSequence[] titles;

        public PolicyPagerAdapter(i_2 fm, CharSequence[] titles2, int count2) {
            super(fm);
            this.titles = titles2;
            this.count = count2;
        }

        @Override
        public int a() {
            return this.count;
        }

        @Override
        public Fragment c(int position) {
            if (position == 0) {
                return new PrivacyPolicyFragment();
            }
            if (position != 1) {
                return null;
            }
            return new PermissionFragment();
        }

        @Override
        public CharSequence a(int i) {
            // Indexed directly, so i must be below titles.length.
            return this.titles[i];
        }
    }



    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView((int) R.layout.app_policy);
        context = this;
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        pagerAdapter = new PolicyPagerAdapter(g(), tabTitles, pageCount);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Delegates to onBackPressed so the icon behaves like the system back key.
                AppPolicy.this.onBackPressed();
            }
        });
    }
}
