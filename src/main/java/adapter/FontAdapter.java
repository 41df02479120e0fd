/*
 * Builds the cells of a RecyclerView with one cell for each asset font path in fontFiles. Each
 * cell is a TextView made in code that shows a fixed sample, and binding sets its typeface from
 * that asset. The click handler reads the listener only when a tap happens, so a listener set
 * after the cells are bound still receives taps.
 */
package adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import common.OnItemClickListener;

/**
 * The font grid: each cell shows a sample in its font from assets; a tap reports the file name.
 */
public class FontAdapter extends RecyclerView.Adapter<FontAdapter.Holder> {
    private final Context context;
    private final String[] fontFiles;
    private OnItemClickListener listener;

    public FontAdapter(Context context, String[] fontFiles) {
        this.context = context;
        this.fontFiles = fontFiles;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView cell = new TextView(context);
        // Full width and wrapped height, so in a grid each cell fills its column and is as tall as
        // its text.
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        cell.setGravity(Gravity.CENTER);
        // These paddings are raw pixels, not dp, so the cells look smaller on denser screens.
        cell.setPadding(8, 24, 8, 24);
        cell.setTextSize(20);
        cell.setText("Abc");
        return new Holder(cell);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // The typeface is read from assets again on every bind, including when a recycled cell is
        // rebound; an asset name that does not exist makes createFromAsset throw.
        final String fileName = fontFiles[position];
        ((TextView) holder.itemView).setTypeface(Typeface.createFromAsset(context.getAssets(), fileName));
        // Each bind sets a new listener in place of the one from the holder's previous position,
        // so a recycled cell reports its current file name.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, fileName);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return fontFiles.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
