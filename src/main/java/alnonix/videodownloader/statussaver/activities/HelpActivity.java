package alnonix.videodownloader.statussaver.activities;

import android.os.Bundle;
import android.webkit.WebView;

import alnonix.videodownloader.statussaver.R;

import j.b.k.h;

import k.d.b.c.g.a.kx1;

public class HelpActivity extends h {

     @Override
    public boolean H() {
        onBackPressed();
        return super.H();
    }
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);

        kx1.C0("aa3n1nkrfh910lo");

        E().p(true);
        E().w("Help");
		
		WebView web=(WebView) findViewById(R.id.webview);
        web.loadUrl("file:///android_asset/guideapp.htm");
	}

}
