/*
 * Callback through which BackgroundAdapter reports a tapped cell and its BackgroundItem.
 */
package editor;

import android.view.View;

import models.BackgroundItem;

public interface OnBackgroundClickListener {
    void onItemClick(View view, BackgroundItem data);
}
