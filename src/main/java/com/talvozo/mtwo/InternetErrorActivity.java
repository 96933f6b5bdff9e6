/*
 * Offers three ways out of a failed connection check. One opens the system wireless settings and
 * leaves this screen underneath. One restarts MainActivity and finishes this screen so that the
 * check runs again. One finishes only this screen.
 */
package com.talvozo.mtwo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

/**
 * 网络不可用页面
 */
public class InternetErrorActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.internet_error);
		MyApplication.getInstance().addActivity(this);
		findViewById(R.id.set_internet).setOnClickListener(this);
		findViewById(R.id.retry).setOnClickListener(this);
		findViewById(R.id.exit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_internet:
			startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
			break;
		case R.id.retry:
			// Finishing here keeps error screens from piling up under each new MainActivity.
			startActivity(new Intent(this, MainActivity.class));
			finish();
			break;
		case R.id.exit:
			finish();
			break;
		default:
			break;
		}
	}
}
