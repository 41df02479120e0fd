package norbedex.textonphoto.moonlight.PhotoUI;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import norbedex.textonphoto.moonlight.R;

/**
 * The permission page of AppPolicy: why the app asks for storage.
 */
public class PermissionFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView page = new TextView(getContext());
        page.setPadding(32, 32, 32, 32);
        page.setText(R.string.permission_text);
        return page;
    }
}
