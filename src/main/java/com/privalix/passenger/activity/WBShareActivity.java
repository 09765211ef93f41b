/*
 * Finishes at once in onCreate, so starting it shows nothing and returns immediately.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.os.Bundle;

public class WBShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
	
}
