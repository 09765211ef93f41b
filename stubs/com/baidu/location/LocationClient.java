// Stand-in for the Baidu location SDK's LocationClient, as a device: it reports the position and
// city that a run gives it (setDeviceLocation) to its listeners on the main looper, once on start()
// and then every scanSpan ms until stop(). While the device has no position, no fix is reported.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
	/** Accuracy of the stand-in device, in metres. */
	private static final float RADIUS = 10f;
	private static BDLocation device;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final Runnable scan = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation fix = device;
			if (fix != null) {
				BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(), RADIUS,
						option.needAddress ? fix.getCity() : null);
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
					listener.onReceiveLocation(location);
				}
			}
			// Any positive span repeats here, whereas the SDK locates only once for spans under
			// 1000 ms.
			if (option.scanSpan > 0) {
				handler.postDelayed(this, option.scanSpan);
			}
		}
	};

	/**
	 * The context is ignored; the SDK's client uses it to reach its location service.
	 */
	public LocationClient(Context context) {
	}

	/** Where the device is from now on, as a run sets it (city as the address lookup names it). */
	public static void setDeviceLocation(double latitude, double longitude, String city) {
		device = new BDLocation(latitude, longitude, RADIUS, city);
	}

	/** The device loses its position: no fix is reported until the next setDeviceLocation. */
	public static void clearDeviceLocation() {
		device = null;
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			handler.post(scan);
		}
	}

	public void stop() {
		started = false;
		handler.removeCallbacks(scan);
	}
}
