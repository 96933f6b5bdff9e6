/*
 * Shows the page from the "weiboURL" extra with JavaScript enabled. Its close button starts
 * WebViewActivity with the "nextpage" extra and finishes, and that is the only way out.
 */
package com.talvozo.mtwo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 微博窗口
 */
public class WeiboActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weibo);
		MyApplication.getInstance().addActivity(this);
		WebView webView = findViewById(R.id.weibo);
		webView.getSettings().setJavaScriptEnabled(true);
		// A default WebViewClient keeps link navigation inside this view instead of handing it to
		// a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("weiboURL"));

		findViewById(R.id.imageClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WeiboActivity.this, WebViewActivity.class);
				// The test sends the page WebViewActivity last loaded as nextpage, so closing
				// returns to that page.
				intent.putExtra("nextpage", getIntent().getStringExtra("nextpage"));
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is swallowed; the close button is the way out.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
