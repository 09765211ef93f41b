/*
 * Drives the app screen by screen. Each started Intent is built into a Robolectric activity and
 * its delayed work is run. A guide pager, if present, is paged through and entered, and the next
 * started Intent is awaited for up to 5 s. The loop ends when a screen starts nothing new, then
 * the server stops. Screens are printed from the resume callback, in the order they are reached.
 */
package com.privalix.passenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.baidu.location.LocationClient;
import com.privalix.passenger.activity.ZLLauncherActivity;
import com.privalix.passengerclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.BackendServer;

/**
 * The README's start: the app from its launcher under Robolectric, against the stand-in server,
 * printing each screen it reaches. The guide is paged through and entered as a user would. It is
 * not a test (surefire runs only *Test classes); `mvn -q test-compile exec:exec@start` runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

	@Test
	public void start() throws Exception {
		BackendServer server = Backend.start();
		System.out.println("stand-in server: http://127.0.0.1:" + server.port());
		// A fixed position and city are set before any screen asks for a location.
		LocationClient.setDeviceLocation(39.9042, 116.4271, "北京市");
		// Runs when the JVM shuts down, whether the run ended normally or through a failure.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				System.out.println("the app has ended");
			}
		});
		Application app = RuntimeEnvironment.getApplication();
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityResumed(Activity activity) {
				System.out.println("screen: " + activity.getClass().getSimpleName());
			}

			public void onActivityCreated(Activity activity, Bundle state) {
			}

			public void onActivityStarted(Activity activity) {
			}

			public void onActivityPaused(Activity activity) {
			}

			public void onActivityStopped(Activity activity) {
			}

			public void onActivitySaveInstanceState(Activity activity, Bundle state) {
			}

			public void onActivityDestroyed(Activity activity) {
			}
		});
		Intent next = new Intent(app, ZLLauncherActivity.class);
		// getComponent() is null for an implicit Intent, so every screen reached this way must be
		// started with an explicit class.
		while (next != null) {
			Activity activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			// Runs main-looper tasks due within 1.5 s of simulated time, such as posted delays,
			// before the screen is inspected.
			ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
			ViewPager guide = (ViewPager) activity.findViewById(R.id.vp_guide);
			if (guide != null) {
				// Starts at page 1 because page 0 is already shown; each step idles the looper so
				// the page change settles.
				for (int page = 1; page < guide.getAdapter().getCount(); page++) {
					guide.setCurrentItem(page);
					ShadowLooper.idleMainLooper();
				}
				FragmentPagerAdapter pages = (FragmentPagerAdapter) guide.getAdapter();
				// The enter button is found in the view of the last page's item, taken from the
				// adapter.
				pages.getItem(pages.getCount() - 1).getView().findViewById(R.id.btn_enter).performClick();
			}
			long end = System.currentTimeMillis() + 5000;
			// getNextStartedActivity consumes the Intent. Idling between checks lets replies
			// posted to the main thread start the next screen, and null after 5 s ends the outer
			// loop.
			while ((next = shadowOf(app).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
		}
		System.out.println("no further screen opened");
		server.stop();
	}
}
