package norbedex.textonphoto.moonlight.PhotoUI;

import norbedex.textonphoto.moonlight.R;

/**
 * The permission page of AppPolicy: why the app asks for storage.
 */
public class PermissionFragment extends PrivacyPolicyFragment {
    @Override
    int pageText() {
        return R.string.permission_text;
    }
}
