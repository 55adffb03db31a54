/*
 * Lists MediaRecord items as cards in a RecyclerView: a video card for mp4 records and an image
 * card for all others, each showing id, the formatted size and a thumbnail taken from url. Each
 * card's play button and popup menu act on the record at the holder's adapter position. They open
 * it in an external viewer, delete it through FileMover, hand it to DownloadsFragment.instance for
 * a move, rename it in a RenameDialogFragment, share it, or show a details dialog. The two holder
 * classes share the same menu logic and differ only in whether play opens a video or an image. The
 * static helpers take the adapter to reach its context.
 */
package app.gallery.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.utils.Global;

import java.io.File;
import java.util.List;

import common.utils.MediaUtils;

import app.fragments.RenameDialogFragment;
import app.fragments.DownloadsFragment;
import app.ads.FileMover;
import app.model.MediaRecord;

public class MyFilesAdapter extends RecyclerView.Adapter {

  /**
   * Performs the delete and move actions from the card menus; the move action checks it for null
   * before use.
   */
  public FileMover fileMover;
  /**
   * Held by reference, so the delete action removes records from the caller's own list.
   */
  public List<MediaRecord> items;
  /**
   * Used to inflate cards, start viewer activities and show toasts and dialogs, and cast to an
   * activity for the rename action.
   */
  public Context context;

  /**
   * fileMover is only created when a context is given; otherwise it stays null.
   */
  public MyFilesAdapter(List<MediaRecord> items, Context context) {
    this.items = items;
    this.context = context;
    if (context != null) {
      this.fileMover = new FileMover(context);
    }
  }

  // mp4 files use the video card, everything else the image card
  @Override
  public int getItemViewType(int position) {
    // Type 1 must match the check in onCreateViewHolder. Every item's extension must be non-null
    // here.
    return this.items.get(position).extension.equals("mp4") ? 1 : 2;
  }

  /**
   * Binds by holder class rather than by view type. The title comes from id, and the size view
   * shows MediaUtils.formatSize of the size field.
   */
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Chosen by holder class, which follows the view type: an mp4 record got type 1, so a
    // VideoHolder arrives here and its url goes to Glide, while any other extension lands in the
    // ImageHolder branch below.
    if (holder instanceof VideoHolder) {
      VideoHolder videoHolder = (VideoHolder) holder;
      MediaRecord mediaRecord = this.items.get(holder.getAdapterPosition());
      videoHolder.titleView.setText(mediaRecord.id);
      videoHolder.sizeView.setText(MediaUtils.formatSize(mediaRecord.size));
      // Video thumbnails load url through Glide. Image cards build a File from the same field,
      // so for images url must be a local path.
      com.bumptech.glide.Glide.with(Global.getInstance()).load(mediaRecord.url).into(videoHolder.thumbnail);
    } else if (holder instanceof ImageHolder) {
      ImageHolder imageHolder = (ImageHolder) holder;
      MediaRecord mediaRecord = this.items.get(holder.getAdapterPosition());
      imageHolder.titleView.setText(mediaRecord.id);
      imageHolder.sizeView.setText(MediaUtils.formatSize(mediaRecord.size));
      Global.loadFileImage(new File(mediaRecord.url), imageHolder.thumbnail);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    // Type 1 comes from getItemViewType for mp4 records; every other type, including 2, gets the
    // image card.
    if (viewType == 1) {
      return new VideoHolder(LayoutInflater.from(this.context)
          .inflate(R.layout.video_in_myfiles_card, viewGroup, false));
    }
    return new ImageHolder(LayoutInflater.from(this.context)
        .inflate(R.layout.image_in_myfiles_card, viewGroup, false));
  }

  @Override
  public int getItemCount() {
    return this.items.size();
  }

  /**
   * Card holder for mp4 records; both buttons look up the record at the holder's adapter position
   * when clicked, not when the card was bound.
   */
  public class VideoHolder extends RecyclerView.ViewHolder {

    public ImageView moreButton;
    public ImageView playButton;
    public TextView sizeView;
    public ImageView thumbnail;
    public TextView titleView;

    public VideoHolder(View view) {
      super(view);
      // Looks up the same view ids as ImageHolder, so both card layouts must define all five of
      // them.
      this.thumbnail = view.findViewById(R.id.image_invideoinmyfilescard);
      this.titleView = view.findViewById(R.id.title_invideoinmyfilescard);
      this.sizeView = view.findViewById(R.id.video_size_invideoinmyfilescard);
      this.moreButton = view.findViewById(R.id.more_btn_invideoinmyfilescard);
      this.playButton = view.findViewById(R.id.play_btn_invideoinmyfilescard);
      // Play hands the record's url to playVideo, which opens it in another app as video/mp4.
      this.playButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MyFilesAdapter.playVideo(getAdapter(), getAdapter().items.get(getAdapterPosition()).url);
        }
      });
      this.moreButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // A new menu is built on each click and anchored to the more button.
          PopupMenu popupMenu =
              new PopupMenu(getAdapter().context, moreButton);
          popupMenu.inflate(R.menu.myfiles);
          // The record is captured once, when the menu opens, and each menu action below uses this
          // captured record.
          final MediaRecord mediaRecord = getAdapter().items.get(getAdapterPosition());
          popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
              switch (menuItem.getItemId()) {
                case R.id.deletemyfiles:
                  // The file is deleted through FileMover first; the list and the RecyclerView are
                  // updated only when it reports success, otherwise a failure toast is shown.
                  if (fileMover.deleteFile(new File(mediaRecord.url), context)) {
                    getAdapter().items.remove(getAdapterPosition());
                    getAdapter().notifyItemRemoved(getAdapterPosition());
                    Toast.makeText(context, "File Deleted!", Toast.LENGTH_SHORT).show();
                  } else {
                    Toast.makeText(context, "File cannot deleted!", Toast.LENGTH_SHORT).show();
                  }
                  return true;
                case R.id.detailsmyfiles:
                  MyFilesAdapter.showDetails(getAdapter(), mediaRecord);
                  return true;
                case R.id.movemyfiles:
                  // Move stores the record on the static DownloadsFragment.instance and then asks
                  // FileMover to choose a target folder; each step is skipped when its object is
                  // null.
                  DownloadsFragment downloadsFragment = DownloadsFragment.instance;
                  if (downloadsFragment != null) {
                    downloadsFragment.currentFile = mediaRecord;
                  }
                  if (fileMover != null) {
                    fileMover.chooseMoveFolder();
                  }
                  return true;
                case R.id.playmyfiles:
                  MyFilesAdapter.playVideo(getAdapter(), mediaRecord.url);
                  return true;
                case R.id.renamemyfiles: {
                  // context must be a FragmentActivity, or this cast throws ClassCastException.
                  FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                  // Rename passes the record's url as filepath to a new RenameDialogFragment,
                  // which is shown under the tag fragment_alert.
                  RenameDialogFragment renameDialog = new RenameDialogFragment();
                  Bundle bundle = new Bundle();
                  bundle.putString("filepath", mediaRecord.url);
                  renameDialog.setArguments(bundle);
                  // make the rename dialog non-cancelable
                  renameDialog.setCancelable(false);
                  // Before show() the fragment has not created its dialog, so getDialog() returns
                  // null here and this branch is skipped; setCancelable on the fragment is what
                  // takes effect when the dialog is later created.
                  Dialog dialog = renameDialog.getDialog();
                  if (dialog != null) {
                    dialog.setCancelable(false);
                  }
                  renameDialog.show(fragmentManager, "fragment_alert");
                  return true;
                }
                case R.id.sharemyfiles:
                  // Share passes the raw url path and the adapter's context to
                  // MediaUtils.shareFile.
                  MediaUtils.shareFile(mediaRecord.url, getAdapter().context);
                  return true;
                default:
                  // Menu ids not listed above are not consumed, so the menu handles them in its
                  // default way.
                  return false;
              }
            }
          });
          popupMenu.show();
        }
      });
    }

    /**
     * Gives the listeners above a named way to reach the outer adapter's items and context.
     */
    final MyFilesAdapter getAdapter() {
      return MyFilesAdapter.this;
    }
  }

  /**
   * Card holder for non-mp4 records; it matches VideoHolder except that play and the play menu
   * item open the file as an image.
   */
  public class ImageHolder extends RecyclerView.ViewHolder {

    public ImageView moreButton;
    public ImageView playButton;
    public TextView sizeView;
    public ImageView thumbnail;
    public TextView titleView;

    public ImageHolder(View view) {
      super(view);
      this.thumbnail = view.findViewById(R.id.image_invideoinmyfilescard);
      this.titleView = view.findViewById(R.id.title_invideoinmyfilescard);
      this.sizeView = view.findViewById(R.id.video_size_invideoinmyfilescard);
      this.moreButton = view.findViewById(R.id.more_btn_invideoinmyfilescard);
      this.playButton = view.findViewById(R.id.play_btn_invideoinmyfilescard);
      this.playButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          MyFilesAdapter.openImage(getAdapter(), getAdapter().items.get(getAdapterPosition()).url);
        }
      });
      this.moreButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          PopupMenu popupMenu =
              new PopupMenu(getAdapter().context, moreButton);
          popupMenu.inflate(R.menu.myfiles);
          final MediaRecord mediaRecord = getAdapter().items.get(getAdapterPosition());
          popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
              switch (menuItem.getItemId()) {
                case R.id.deletemyfiles:
                  // Same delete flow as VideoHolder: the list is changed only after FileMover
                  // reports success.
                  if (fileMover.deleteFile(new File(mediaRecord.url), context)) {
                    getAdapter().items.remove(getAdapterPosition());
                    getAdapter().notifyItemRemoved(getAdapterPosition());
                    Toast.makeText(context, "File Deleted!", Toast.LENGTH_SHORT).show();
                  } else {
                    Toast.makeText(context, "File cannot deleted!", Toast.LENGTH_SHORT).show();
                  }
                  return true;
                case R.id.detailsmyfiles:
                  MyFilesAdapter.showDetails(getAdapter(), mediaRecord);
                  return true;
                case R.id.movemyfiles:
                  // Same hand-over as VideoHolder: the record is stored on
                  // DownloadsFragment.instance before the folder chooser opens.
                  DownloadsFragment downloadsFragment = DownloadsFragment.instance;
                  if (downloadsFragment != null) {
                    downloadsFragment.currentFile = mediaRecord;
                  }
                  if (fileMover != null) {
                    fileMover.chooseMoveFolder();
                  }
                  return true;
                case R.id.playmyfiles:
                  MyFilesAdapter.openImage(getAdapter(), mediaRecord.url);
                  return true;
                case R.id.renamemyfiles: {
                  // As in VideoHolder, this cast needs context to be a FragmentActivity.
                  FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
                  RenameDialogFragment renameDialog = new RenameDialogFragment();
                  Bundle bundle = new Bundle();
                  bundle.putString("filepath", mediaRecord.url);
                  renameDialog.setArguments(bundle);
                  // make the rename dialog non-cancelable
                  renameDialog.setCancelable(false);
                  Dialog dialog = renameDialog.getDialog();
                  if (dialog != null) {
                    dialog.setCancelable(false);
                  }
                  renameDialog.show(fragmentManager, "fragment_alert");
                  return true;
                }
                case R.id.sharemyfiles:
                  MediaUtils.shareFile(mediaRecord.url, getAdapter().context);
                  return true;
                default:
                  return false;
              }
            }
          });
          popupMenu.show();
        }
      });
    }

    final MyFilesAdapter getAdapter() {
      return MyFilesAdapter.this;
    }
  }

  /**
   * Builds a VIEW intent for path and then sets its data to a file Uri from the same path with
   * type video/mp4. Any exception while starting the activity, such as no app to handle it, is
   * turned into a toast.
   */
  public static void playVideo(MyFilesAdapter myFilesAdapter, String path) {
    try {
      // reset the VM policy so a file:// uri can be handed to another app
      StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
      // The Uri given here is replaced by setDataAndType on the next line, so only the file Uri
      // reaches the receiving app.
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(path));
      intent.setDataAndType(Uri.fromFile(new File(path)), "video/mp4");
      myFilesAdapter.context.startActivity(intent);
    } catch (Exception unused) {
      Toast.makeText(myFilesAdapter.context, "Unable to play this video!", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * Like playVideo, it wraps path as a file Uri. The VM policy set
   * here applies process-wide from the first call on.
   */
  public static void openImage(MyFilesAdapter myFilesAdapter, String path) {
    try {
      // reset the VM policy so a file:// uri can be handed to another app
      StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
      Intent intent = new Intent();
      intent.setAction(Intent.ACTION_VIEW);
      intent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
      myFilesAdapter.context.startActivity(intent);
    } catch (Exception unused) {
      Toast.makeText(myFilesAdapter.context, "Unable to open this image!", Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * The size line formats size with MediaUtils.formatSize, just as the cards do, so both
   * show the same text.
   */
  public static void showDetails(MyFilesAdapter myFilesAdapter, MediaRecord mediaRecord) {
    // The message puts id, the formatted size and url on separate lines, and Ok closes the dialog
    // through DialogDismissListener.
    AlertDialog.Builder builder = new AlertDialog.Builder(myFilesAdapter.context);
    builder.setTitle("Details");
    builder.setMessage("Title: " + mediaRecord.id + "\n Size: " + MediaUtils.formatSize(mediaRecord.size) + "\n Path: " + mediaRecord.url);
    builder.setPositiveButton("Ok", new DialogDismissListener(myFilesAdapter));
    builder.show();
  }
}
