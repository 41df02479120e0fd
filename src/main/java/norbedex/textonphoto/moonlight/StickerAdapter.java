package norbedex.textonphoto.moonlight;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/** Shows each drawable of the sticker bar as a 64dp square image. */
public class StickerAdapter extends BaseAdapter {
    private final Context context;
    private final int[] drawableIds;

    /** The positions of this adapter are the indices into drawableIds. */
    public StickerAdapter(Context context, int[] drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds;
    }

    @Override
    public int getCount() {
        return drawableIds.length;
    }

    /** Returns the drawable id at the position. */
    @Override
    public Object getItem(int position) {
        return drawableIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        float density = context.getResources().getDisplayMetrics().density;
        int size = Math.round(64 * density);
        int padding = Math.round(4 * density);
        view.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        view.setPadding(padding, padding, padding, padding);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        view.setImageResource(drawableIds[position]);
        return view;
    }
}
