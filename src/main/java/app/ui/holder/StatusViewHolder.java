package app.ui.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import alnonix.videodownloader.statussaver.R;

import o.a.a.callback.ItemActionListener;
import app.model.MediaFile;

/**
 * Grid cell for one status file. A click passes the bound statusFile and the value from getAdapterPosition() to the
 * listener.
 */
public class StatusViewHolder extends RecyclerView.ViewHolder {



    public MediaFile statusFile;
    public ImageView statusImage;

    public ImageView extensionIcon;

    public StatusViewHolder(final View itemView, final ItemActionListener listener) {
        super(itemView);

        extensionIcon = itemView.findViewById(R.id.statusExtension);
        statusImage = itemView.findViewById(R.id.statusImage);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // statusFile is read at click time, so it must be set when the cell is bound.
                listener.onItemAction(statusFile, getAdapterPosition());
            }
        });
    }
}
