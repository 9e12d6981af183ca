/*
 * Adds nothing to FontAdapter; every font is loaded, named and marked exactly as in the parent.
 */
package textadapters;

import android.content.Context;

import java.util.ArrayList;

/**
 * The fonts of FontAdapter, shown in the font grid.
 */
public class FontGridAdapter extends FontAdapter {

    public FontGridAdapter(Context context, String[] fontFiles, ArrayList<String> fontNames) {
        super(context, fontFiles, fontNames);
    }
}
