/*
 * Adapter over ColorItems that paints each cell as a 40dp square of its swatch colour and lays the
 * swatch_frame drawable over the cell at selectedPosition.
 */
package textadapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import models.ColorItem;
import yta.doubleexposure.blendme.photomixer.photoblender.R;

/**
 * Colour swatches; the chosen one is framed in colorAccent.
 */
public class ColorAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<ColorItem> colors;
    /**
     * -1 frames nothing. setSelectedPosition only stores the index, so the caller must refresh the
     * list to show it.
     */
    public int selectedPosition = -1;

    public ColorAdapter(Context context, ArrayList<ColorItem> colors) {
        this.context = context;
        this.colors = colors;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return colors.size();
    }

    @Override
    public Object getItem(int position) {
        return colors.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new View on each call, so no frame carries over from another position; the foreground
        // is only ever set, never cleared.
        View swatch = new View(context);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        swatch.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        swatch.setBackgroundColor(colors.get(position).getSwatch());
        if (position == selectedPosition) {
            swatch.setForeground(ContextCompat.getDrawable(context, R.drawable.swatch_frame));
        }
        return swatch;
    }
}
