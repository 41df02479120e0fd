/*
 * A GestureDetector turns drags into a horizontal offset and taps into performItemClick. Each
 * scroll asks for a layout, and onLayout walks every adapter position, adding up the cached widths
 * to find each item's x and attaching only the items that overlap the view. An item gets a view
 * once so its width can be measured; the views attached in one layout are reused in the next.
 * Calling setAdapter or changing the size clears the caches, so every item is built and measured
 * again.
 */
package norbedex.textonphoto.moonlight;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A single-row list that lays its adapter's views out left to right and scrolls them sideways
 * by dragging. Only the items inside the visible x range are attached as children.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    /** Measured width of each item, 0 while unknown. */
    private int[] widths = new int[0];
    /** The child attached for each position; a move only puts these at their new x. */
    private SparseArray<View> attached = new SparseArray<>();
    /**
     * Scroll distance in pixels from the start of the row to the view's left edge. It runs from 0
     * to totalWidth - getWidth() and is 0 when everything fits.
     */
    private int offset;
    /**
     * Sum of all item widths, recomputed in each layout pass; onScroll uses it to clamp the
     * offset.
     */
    private int totalWidth;
    /**
     * Adapter position of the leftmost attached child, or -1 when none is attached. Children are
     * added in position order, so child i is position firstPosition + i.
     */
    private int firstPosition;
    private final GestureDetector detector;

    /** Inflation constructor. */
    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down makes the detector, and so onTouchEvent, claim the
                // gesture, which keeps the later move and up events coming to this view.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Finds which attached child contains the tap and reports that child's adapter
                // position to the AdapterView's item click listener.
                Rect hit = new Rect();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    child.getHitRect(hit);
                    if (hit.contains((int) e.getX(), (int) e.getY())) {
                        int position = firstPosition + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // A positive dx means the finger moved left, so the content moves left. For
                // example, with totalWidth 800, width 300 and offset 450, a dx of 100 gives
                // min(550, 500) = 500. If the content is narrower than the view, the upper bound
                // is negative and max(0, …) keeps the offset at 0.
                offset = Math.max(0, Math.min(offset + (int) dx, totalWidth - getWidth()));
                requestLayout();
                return true;
            }
        });
        // With long press on, the detector stops reporting scrolls after a press is held; turning
        // it off lets a held finger still drag the row.
        detector.setIsLongpressEnabled(false);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A new adapter scrolls back to the start and drops every cached width and view, so the
        // next layout builds all items from it.
        this.adapter = adapter;
        offset = 0;
        widths = new int[0];
        attached.clear();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        // Selection is not supported: there is never a selected view, and setSelection does
        // nothing.
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector does not use the event, it goes to the default View handling.
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    /** Items are got and measured again only after a change of size, not after a move. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero widths make the next layout get and measure every item again at the new height.
        widths = new int[0];
        attached.clear();
    }

    /** Attaches and positions the items that intersect [offset, offset + width). */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The views attached in the last pass are kept in previous so they can be reused; the
        // children are removed, and only the visible ones are added back below.
        SparseArray<View> previous = attached;
        attached = new SparseArray<>();
        removeAllViewsInLayout();
        totalWidth = 0;
        firstPosition = -1;
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int height = b - t;
        // A change in the item count drops all cached widths and views, because positions may no
        // longer match.
        if (widths.length != count) {
            widths = new int[count];
            previous.clear();
        }
        for (int i = 0; i < count; i++) {
            // The view from the last pass is reused only if its width is cached. An item with
            // width 0 is built again, and this new view replaces the old one.
            View child = previous.get(i);
            if (widths[i] == 0) {
                child = obtain(i, height);
                widths[i] = child.getMeasuredWidth();
            }
            // Example: items 100 px wide, view width 250, offset 120. Position 0 has x = -120 and
            // ends at -20, so it is skipped. Positions 1, 2 and 3 have x = -20, 80 and 180 and are
            // attached. Position 4 starts at 280 and is skipped, and firstPosition becomes 1.
            int x = totalWidth - offset;
            totalWidth += widths[i];
            // This is the intersection test with [0, view width). The running x only grows, so the
            // attached positions are always next to each other.
            if (x + widths[i] > 0 && x < r - l) {
                // The item was measured in an earlier pass but was not visible then, so no view
                // was kept for it.
                if (child == null) {
                    child = obtain(i, height);
                }
                if (firstPosition < 0) {
                    firstPosition = i;
                }
                // The true flag stops this add from asking for another layout while this one is
                // running.
                addViewInLayout(child, -1, child.getLayoutParams(), true);
                attached.put(i, child);
                // Centres the child vertically when its measured height differs from this view's
                // height.
                int top = (height - child.getMeasuredHeight()) / 2;
                child.layout(x, top, x + widths[i], top + child.getMeasuredHeight());
            }
        }
    }

    /** Gets a fresh view for the position, measured at its own width and this view's height. */
    private View obtain(int position, int height) {
        // A convertView is never passed, so the adapter always makes a new view.
        View child = adapter.getView(position, null, this);
        LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            child.setLayoutParams(lp);
        }
        // A fixed pixel width is measured exactly. WRAP_CONTENT and MATCH_PARENT are negative, so
        // both get UNSPECIFIED and the child chooses its own width.
        int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // The height is always EXACTLY: the child's fixed height if it has one, or else the height
        // of the row.
        int h = lp.height >= 0 ? lp.height : height;
        child.measure(widthSpec, MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        return child;
    }
}
