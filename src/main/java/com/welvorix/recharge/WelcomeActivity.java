/*
 * Shows the welcome layout with a green status bar, then after three seconds opens MainActivity
 * and finishes, so pressing back in MainActivity does not return here.
 */
package com.welvorix.recharge;

import util.statusbar.StatusBarUtil;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

public final class WelcomeActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		StatusBarUtil.setStatusBarColor(this, Color.parseColor("#00B25E"));

		// new Handler() binds to the looper of the thread running onCreate, so run() executes on
		// the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// Back during the delay has already closed this screen: the app is not opened again.
				if (isFinishing()) {
					return;
				}
				startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
				finish();
			}
		}, 3000);
	}
}
