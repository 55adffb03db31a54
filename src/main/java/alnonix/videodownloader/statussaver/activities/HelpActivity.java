/*
 * Shows a Help screen with an up button and loads a bundled HTML guide from the app's assets into
 * a WebView.
 */
package alnonix.videodownloader.statussaver.activities;

import android.os.Bundle;
import android.webkit.WebView;

import alnonix.videodownloader.statussaver.R;

import androidx.appcompat.app.AppCompatActivity;

import k.d.b.c.g.a.kx1;

public class HelpActivity extends AppCompatActivity {

     @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

        kx1.C0("aa3n1nkrfh910lo");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Help");
		
		WebView webView=findViewById(R.id.webview);
        webView.loadUrl("file:///android_asset/guideapp.htm");
	}

}
