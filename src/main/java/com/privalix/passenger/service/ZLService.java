/*
 * Empty service; onBind returns null, so it cannot be bound.
 */
package com.privalix.passenger.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class ZLService extends Service {
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

}
