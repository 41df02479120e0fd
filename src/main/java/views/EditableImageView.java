package views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image on an editor panel; its controls show while it is selected.
 */
public class EditableImageView extends ImageView {
    public EditableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hideControls() {
        setSelected(false);
    }
}
