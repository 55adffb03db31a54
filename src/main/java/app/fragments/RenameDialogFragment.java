/*
 * Builds an AlertDialog whose text field starts with the file's current name; the Rename button
 * renames the file inside its own folder, and Cancel only closes the dialog.
 */
package app.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import java.io.File;

/**
 * Asks for a new name for the file in the "filepath" argument, renames it within its folder and
 * reloads the downloads list when DownloadsFragment.instance is live.
 */
public class RenameDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The fragment must be created with arguments that hold "filepath"; the path is read once,
        // when the dialog is built.
        final File file = new File(getArguments().getString("filepath"));
        final EditText nameEditText = new EditText(getActivity());
        nameEditText.setText(file.getName());
        return new AlertDialog.Builder(getActivity())
                .setTitle("Rename")
                .setView(nameEditText)
                .setPositiveButton("Rename", (dialog, which) -> {
                    // The typed text becomes the whole new name, extension included; when renameTo
                    // reports failure, the list is not reloaded and a toast is shown instead.
                    if (file.renameTo(new File(file.getParentFile(), nameEditText.getText().toString()))) {
                        DownloadsFragment downloadsFragment = DownloadsFragment.instance;
                        if (downloadsFragment != null) {
                            downloadsFragment.loadFiles();
                        }
                    } else {
                        Toast.makeText(getActivity(), "File cannot renamed!", Toast.LENGTH_SHORT).show();
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }
}
