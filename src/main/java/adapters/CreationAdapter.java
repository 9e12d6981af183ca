/*
 * RecyclerView adapter over a list of file paths. Each row inflates item_creation, loads the file
 * into iv_item by URI, and wires three buttons to the Listener. The adapter keeps the caller's own
 * list, so after the caller adds or removes paths it calls refresh to redraw every row.
 */
package adapters;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;

import yta.doubleexposure.blendme.photomixer.photoblender.R;

/**
 * The saved pictures, each with a share and a delete button; tapping a picture zooms it. The
 * listener gets the position in paths.
 */
public class CreationAdapter extends RecyclerView.Adapter<CreationAdapter.Holder> {

    public interface Listener {
        void onShare(int position);

        void showDeleteDialog(int position);

        void showZoomDialog(int position);
    }

    public Context context;
    public Listener listener;
    /**
     * The same list object the caller passed in; getItemCount and onBindViewHolder read it
     * directly.
     */
    public ArrayList<String> paths;

    public CreationAdapter(Context context, Listener listener, ArrayList<String> paths) {
        this.context = context;
        this.listener = listener;
        this.paths = paths;
    }

    /**
     * Redraws all rows, for use after paths has changed in any way.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_creation, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        // The path is turned into a file URI and the ImageView loads it itself.
        holder.image.setImageURI(Uri.fromFile(new File(paths.get(position))));
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time rather than the bound position, so
                // after rows are removed the listener still gets the row's current index into
                // paths.
                listener.showZoomDialog(holder.getAdapterPosition());
            }
        });
        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShare(holder.getAdapterPosition());
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.showDeleteDialog(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder and reused on every bind.
         */
        public ImageView image, share, delete;

        public Holder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_item);
            share = itemView.findViewById(R.id.iv_item_share);
            delete = itemView.findViewById(R.id.iv_item_delete);
        }
    }
}
