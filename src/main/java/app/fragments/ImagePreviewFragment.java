/*
 * Shows one image full screen, loading it from a URL or from a file path depending on the fragment
 * arguments. The layout and a non-cancelable progress dialog are built once and kept in rootView.
 * The arguments are read again on every onCreateView, so the image is reloaded whenever the view
 * is handed back. A permission result with request code 1 is answered with a toast only.
 */
package app.fragments;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.utils.Global;

import java.io.File;

import k.d.b.c.g.a.kx1;

import app.main.MainFragment;
import app.model.MediaFile;

public class ImagePreviewFragment extends MainFragment  {

    public ImageView imageView;
    public ProgressDialog progressDialog;

    public ImagePreviewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        kx1.C0("aa3n1nkrfh910lo");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_image_view, container, false);
            imageView = rootView.findViewById(R.id.imagetoshow);
            LinearLayout download = rootView.findViewById(R.id.download);
            LinearLayout share = rootView.findViewById(R.id.share);
            LinearLayout repost = rootView.findViewById(R.id.repost);
            // The dialog is built here but not shown in this method, and setCancelable(false)
            // means the back button cannot dismiss it while it is visible.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("Please Wait...");
            progressDialog.setCancelable(false);

        }
        if (getArguments() != null) {
            // An srcType of "url" sends src to the URL loader, and any other value treats src as a
            // local file path.
            if (getArguments().getString("srcType").equals("url")) {
                Global.loadUrlImage(getArguments().getString("src"), imageView);
            } else {

                Global.loadFileImage(new File(getArguments().getString("src")), imageView);
            }
            // status defaults to an empty string, so Gson parses only when a JSON value was
            // actually passed.
            String statusJson = getArguments().getString("status", "");
            if (!statusJson.isEmpty()) {
                MediaFile mediaFile = new Gson().fromJson(statusJson, MediaFile.class);
            }
        } else

            Toast.makeText(Global.getInstance(), "ops. nothing to show here!", Toast.LENGTH_SHORT).show();
        return rootView;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 gets a response; grantResults is empty when the request was
        // interrupted, and that case takes the else branch.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(Global.getInstance(), "Permissions granted please try now!", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(Global.getInstance(), "Permissions are required to download media!", Toast.LENGTH_SHORT).show();
            }
        }
    }



}
