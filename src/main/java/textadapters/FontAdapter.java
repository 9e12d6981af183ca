/*
 * Adapter over parallel collections: fontFiles gives the count, the item and the typeface, and
 * fontNames gives the label at the same index, so fontNames needs at least as many entries as
 * fontFiles. All typefaces are loaded from assets in the constructor, and getView only builds a
 * centred TextView.
 */
package textadapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

import yta.doubleexposure.blendme.photomixer.photoblender.R;

/**
 * One item per font file: its name, written in that font; the chosen one is in colorAccent.
 */
public class FontAdapter extends BaseAdapter {

    public Context context;
    public String[] fontFiles;
    public ArrayList<String> fontNames;
    // Each font file is read once, not on every rebuild of the list
    public Typeface[] typefaces;
    public int selectedPosition = -1;

    public FontAdapter(Context context, String[] fontFiles, ArrayList<String> fontNames) {
        this.context = context;
        this.fontFiles = fontFiles;
        this.fontNames = fontNames;
        typefaces = new Typeface[fontFiles.length];
        for (int i = 0; i < fontFiles.length; i++) {
            // Typeface.createFromAsset throws if a file is missing, so a wrong name makes the
            // constructor fail.
            typefaces[i] = Typeface.createFromAsset(context.getAssets(), fontFiles[i]);
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return fontFiles.length;
    }

    @Override
    public Object getItem(int position) {
        return fontFiles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name = new TextView(context);
        name.setText(fontNames.get(position));
        name.setTypeface(typefaces[position]);
        name.setGravity(Gravity.CENTER);
        // Plain pixels, not dp.
        name.setPadding(16, 8, 16, 8);
        // The selected label is drawn in colorAccent and the rest in white; the caller must
        // refresh the list after setSelectedPosition.
        name.setTextColor(position == selectedPosition ? ContextCompat.getColor(context, R.color.colorAccent) : Color.WHITE);
        return name;
    }
}
