/*
 * Turns BackgroundItems into thumbnail ids by filling the parent's images list, so
 * BlendModeAdapter draws and marks them.
 */
package adapters;

import android.content.Context;

import java.util.ArrayList;

import backgrounds.BackgroundItem;

/**
 * The backgrounds' thumbnails, shown and marked like the blend mode thumbnails.
 */
public class BackgroundAdapter extends BlendModeAdapter {

    public BackgroundAdapter(Context context, ArrayList<BackgroundItem> items) {
        // An empty list goes to super first because super must run before the loop can read the
        // items.
        super(context, new ArrayList<Integer>());
        for (BackgroundItem item : items) {
            images.add(item.getThumb());
        }
    }
}
