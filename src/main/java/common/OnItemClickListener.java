/*
 * Callback through which FontAdapter reports a tapped cell and its font file name.
 */
package common;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, String fileName);
}
