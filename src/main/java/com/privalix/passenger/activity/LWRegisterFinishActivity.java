/*
 * Ends registration. Its click handler either closes the screen or opens the login screen and
 * finishes itself, so going back from login does not return here.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.privalix.passengerclient.R;

public class LWRegisterFinishActivity extends Activity {

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.lw_activity_registerfinish);
	}

	public void registerFinishBtn (View v) {
		switch (v.getId ()) {
			case R.id.lw_activity_registerfinish_back:
				finish ();
				break;
			case R.id.lw_activity_registerfinish_btn:
				Intent i = new Intent ();
				i.setClass (getApplicationContext (), ZWLoginActivity.class);
				startActivity (i);
				finish ();
				break;
			default:
				break;
		}
	}
}
