/*
 * Adapter over a list of drawable resource ids. getView draws each id as a padded square thumbnail
 * and colours the background of the item at selectedPosition. setSelectedPosition only stores the
 * index and does not notify, so the caller must then ask the list to redraw.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import yta.doubleexposure.blendme.photomixer.photoblender.R;

/**
 * Square thumbnails of the given image resources; the chosen one is marked in colorAccent.
 */
public class BlendModeAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<Integer> images;
    /**
     * -1 matches no position, so nothing is marked until a choice is made.
     */
    public int selectedPosition = -1;

    public BlendModeAdapter(Context context, ArrayList<Integer> images) {
        this.context = context;
        this.images = images;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view on every call, so the background is always set afresh for its position.
        ImageView thumb = new ImageView(context);
        // 56dp converted to pixels: at density 2.0 that is 112px, with 11px padding on each side
        // (112 / 10 in integer division).
        int size = (int) (56 * context.getResources().getDisplayMetrics().density);
        thumb.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        thumb.setPadding(size / 10, size / 10, size / 10, size / 10);
        thumb.setImageResource(images.get(position));
        thumb.setBackgroundColor(position == selectedPosition ? ContextCompat.getColor(context, R.color.colorAccent) : Color.TRANSPARENT);
        return thumb;
    }
}
