/*
 * Shows the page named by the "url" extra in a WebView with JavaScript enabled.
 */
package com.talvozo.mtwo;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * 弹出网页
 */
public class WebView2Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview2);
		MyApplication.getInstance().addActivity(this);
		WebView webView = findViewById(R.id.web_view);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
