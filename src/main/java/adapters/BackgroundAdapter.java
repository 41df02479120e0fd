/*
 * Builds square image cells for a RecyclerView, one for each BackgroundItem, with the cell size
 * set in dp at creation. Binding sets the drawable and a click handler. The handler reads the
 * listener only at tap time, so a listener set later still receives taps.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import editor.OnBackgroundClickListener;

import java.util.List;

import models.BackgroundItem;

/**
 * The background strip: one square cell a tile; a tap reports the tile.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.Holder> {
    private final Context context;
    private final List<BackgroundItem> items;
    private OnBackgroundClickListener listener;

    public BackgroundAdapter(Context context, List<BackgroundItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnBackgroundClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Converts 64dp to pixels for a fixed square size; at density 2.0 this gives
        // Math.round(128.0) = 128 px.
        int size = Math.round(64 * context.getResources().getDisplayMetrics().density);
        ImageView cell = new ImageView(context);
        cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // Raw-pixel padding inside the fixed square, so the drawn tile is size - 8 px on each
        // side.
        cell.setPadding(4, 4, 4, 4);
        // CENTER_CROP fills the whole square and crops a tile whose shape is not square instead of
        // leaving bars.
        cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(cell);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final BackgroundItem item = items.get(position);
        ((ImageView) holder.itemView).setImageResource(item.getResId());
        // Set again on each bind so a recycled cell reports the item at its current position, not
        // the item it showed first.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
