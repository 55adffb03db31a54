/*
 * Binds local MediaFile entries into grid cells through StatusViewHolder, which also receives the
 * shared ItemActionListener. The mode field picks what a cell shows. Mode 1 loads images with the
 * extension icon hidden, and mode 2 loads video thumbnails through Glide with the icon shown.
 * Directories and files that don't match the mode get no image load.
 */
package app.gallery.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.utils.Global;

import java.io.File;
import java.util.List;

import o.a.a.callback.ItemActionListener;
import app.model.MediaFile;
import app.ui.holder.StatusViewHolder;

public class StatusGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public ItemActionListener listener;
    public List<MediaFile> items;
    /**
     * 1 means images and 2 means videos; any other value binds only the MediaFile onto the holder.
     */
    public int mode;

    public StatusGridAdapter(List<MediaFile> list, int mode, ItemActionListener listener) {
        this.items = list;
        this.mode = mode;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater mInflater = LayoutInflater.from(context);
        View itemView = mInflater.inflate(R.layout.custom_status_rows, parent, false);
        return new StatusViewHolder(itemView, listener);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof StatusViewHolder) {
            MediaFile file = items.get(position);
            StatusViewHolder statusHolder = (StatusViewHolder) holder;
            // Set before the type checks, so the holder always carries its current file, including
            // directories.
            statusHolder.statusFile = file;
            // Directories get no thumbnail.
            if (!file.file.isDirectory()) {
                if (mode == 1) {
                    if (file.isImage()) {
                        statusHolder.extensionIcon.setVisibility(View.GONE);
                        Global.loadFileImage(file.file, statusHolder.statusImage);
                    }
                } else if (mode == 2 && file.isVideo()) {
                    // The icon marks video cells, and mode 1 hides it on image cells.
                    statusHolder.extensionIcon.setVisibility(View.VISIBLE);
                    // builds an image request for the file and loads it into the thumbnail
                    com.bumptech.glide.Glide.with(Global.getInstance()).load(file.file).into(statusHolder.statusImage);
                }
            }
        }
    }
}
