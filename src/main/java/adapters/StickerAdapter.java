/*
 * Adapter over a Sticker list that shows each sticker's drawable in an 80dp square. The mark comes
 * from each Sticker's own selected flag rather than from a stored position, so several stickers
 * can be marked at once.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import model.Sticker;
import yta.doubleexposure.blendme.photomixer.photoblender.R;

/**
 * The stickers of one category; a picked sticker is marked in colorAccent.
 */
public class StickerAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<Sticker> stickers;

    public StickerAdapter(Context context, ArrayList<Sticker> stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when it is an ImageView. Everything below is set on every call, the
        // background included, so a recycled cell never keeps another sticker's mark.
        ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        // AbsListView.LayoutParams, the kind a list or grid parent expects for its cells.
        image.setLayoutParams(new AbsListView.LayoutParams(size, size));
        image.setPadding(size / 10, size / 10, size / 10, size / 10);
        Sticker sticker = stickers.get(position);
        image.setImageResource(sticker.getStickerId());
        image.setBackgroundColor(sticker.isSelected() ? ContextCompat.getColor(context, R.color.colorAccent) : Color.TRANSPARENT);
        return image;
    }
}
