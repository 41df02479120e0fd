package norbedex.textonphoto.moonlight.PhotoUI;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import norbedex.textonphoto.moonlight.R;

/**
 * The privacy policy page of AppPolicy: what the app does with the user's images.
 */
public class PrivacyPolicyFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = new TextView(getContext());
        page.setPadding(32, 32, 32, 32);
        page.setText(pageText());
        return page;
    }

    int pageText() {
        return R.string.privacy_policy_text;
    }
}
