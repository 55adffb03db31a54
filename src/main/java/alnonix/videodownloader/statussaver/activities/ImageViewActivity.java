/*
 * Shows one image full screen. It expects a "src" extra plus "srcType": when srcType is "url" it
 * loads src as a remote image through Global, and otherwise it treats src as a file path. It also
 * prepares a wait dialog and asks AdManager to load an interstitial. Without "src" it only shows a
 * toast.
 */
package alnonix.videodownloader.statussaver.activities;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.main.BaseActivity;
import app.ads.AdManager;

import alnonix.videodownloader.statussaver.R;
import alnonix.videodownloader.statussaver.utils.Global;

import java.io.File;

import k.d.b.c.g.a.kx1;

public class ImageViewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Built in onCreate with setCancelable(false), so once shown the back button cannot dismiss
     * it.
     */
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.activity_image_view);
        imageView = findViewById(R.id.imagetoshow);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        AdManager.getInstance(this).loadInterstitial(this);

        kx1.C0("aa3n1nkrfh910lo");

        if (getIntent().hasExtra("src")){
            // Any srcType other than "url" falls through to loading src as a local file.
            if (getIntent().getStringExtra("srcType").equals("url"))
                Global.loadUrlImage(getIntent().getStringExtra("src"), imageView);
            else
                Global.loadFileImage(new File(getIntent().getStringExtra("src")), imageView);
        }else
            Toast.makeText(this, "ops. nothing to show here!", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled, and both outcomes just show a toast; nothing is retried,
        // so the user has to repeat the action.
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permissions granted please try now!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Permissions are required to download media!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
    }



}
