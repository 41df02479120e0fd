package views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text on an editor panel; its controls show while it is selected.
 */
public class EditableTextView extends TextView {
    public EditableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hideControls() {
        setSelected(false);
    }
}
