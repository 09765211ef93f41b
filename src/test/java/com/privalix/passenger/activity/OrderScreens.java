/*
 * Base class for the order-screen tests. @Before starts a server and signs in a user whose uid the
 * subclasses pass in their requests. The order helpers chain unpaid, then paid, then done, each
 * posting through reply, which fails the test on any code other than 1. The list helpers all use
 * lw_activity_myorder_listview, build rows through the adapter and pull the refresh layout. The
 * picture helpers feed a gallery pick or a cancelled camera back to a screen.
 */
package com.privalix.passenger.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privalix.passenger.Backend;
import com.privalix.passenger.app.OurApplication;
import com.privalix.passengerclient.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import standin.BackendServer;

/**
 * Test support for the order screens: a fresh stand-in server with a signed-in user, his orders
 * made there as the trip, bid, order and pay screens make them; the list screens, their rows and
 * pulls; a picture picked from the gallery.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class OrderScreens {
	/**
	 * Package-private so that subclasses in this package can use them; both are replaced before
	 * every test.
	 */
	BackendServer server;
	String uid;

	@Before
	public void signIn() {
		server = Backend.start();
		uid = Backend.signedIn(server, "13800138008", "secret88").user.u_id;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** An unpaid order for a trip from 北京站 by the given via points to 天津站; its order id. */
	String unpaid(String... via) {
		// Each stop is written as "place,date time;". With one via point 廊坊 the string becomes
		// "北京站,2099-01-01 08:00;廊坊,2099-01-01 09:00;天津站,2099-01-01 10:00;"; every via point gets
		// the 09:00 time.
		StringBuilder way = new StringBuilder("北京站,2099-01-01 08:00;");
		for (String place : via) {
			way.append(place).append(",2099-01-01 09:00;");
		}
		way.append("天津站,2099-01-01 10:00;");
		String infoid = reply("/client/busersendcarinfo", "uid", uid, "wayaddranddate", way.toString(), "addrkey",
				"北京,天津", "distance", "1.0Km", "seat", "1", "content", "", "startjd", "116.4271", "startwd", "39.9042",
				"seattype", "1").get("infoid").getAsString();
		// Takes the first car of the first bid, so the server must return at least one bid with
		// one car.
		JsonObject bid = reply("/client/busergetdriverjingjiainfo", "uid", uid, "infoid", infoid).getAsJsonArray("info")
				.get(0).getAsJsonObject();
		String carid = bid.getAsJsonArray("cars").get(0).getAsJsonObject().get("carid").getAsString();
		return reply("/client/usersavaorder", "uid", uid, "carid", carid, "dinfoid", bid.get("id").getAsString())
				.getAsJsonObject("order").get("o_orderid").getAsString();
	}

	/** An order paid from the balance, not yet travelled. */
	String paid(String... via) {
		String orderid = unpaid(via);
		// Pays with price 0 and the balance flags shown; only the shape of the request matters
		// here, not the amounts.
		reply("/client/userupdateorder", "uid", uid, "orderid", orderid, "paytype", "9", "isuserjifen", "0", "jifen", "0",
				"jifen_exchangerate", "0.1", "price", "0", "useyue", "0", "isuseryue", "1");
		return orderid;
	}

	/** A paid order confirmed done, ready for a comment. */
	String done(String... via) {
		String orderid = paid(via);
		reply("/client/sureorderover", "uid", uid, "orderid", orderid);
		return orderid;
	}

	/** A reply that must have code 1. */
	JsonObject reply(String path, String... keysAndValues) {
		JsonObject reply = JsonParser.parseString(Backend.post(server, path, keysAndValues)).getAsJsonObject();
		// Any code other than 1 throws an AssertionError that names the path and includes the
		// whole reply.
		if (reply.get("code").getAsInt() != 1) {
			throw new AssertionError(path + ": " + reply);
		}
		return reply;
	}

	/** Lets a finished pull spring back, so the next pull is taken. */
	static void rest() {
		// Advances the main looper's clock by two seconds and runs what falls due in that time.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
	}

	/** Scrolls the list to its end and pulls it up. */
	static void pullUp(Activity activity) {
		// Scrolls to the last item and lets the layout settle before pulling; a negative distance
		// pulls up to load more, as the 300 and -400 pulls in ZLDriverListActivityTest show.
		list(activity).setSelection(list(activity).getCount() - 1);
		rest();
		Backend.pull(activity.findViewById(R.id.pullt_refresh), -400);
	}

	/** A list screen once its first page is shown. */
	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		final T activity = Robolectric.buildActivity(screen, intent).setup().get();
		// The adapter is set only once the first page has arrived.
		Backend.waitFor(() -> list(activity).getAdapter() != null);
		return activity;
	}

	/** My orders opened on a tab, as the user centre opens it. */
	static LWMyOrderActivity myOrders(int tab) {
		return open(LWMyOrderActivity.class, new Intent().putExtra("orderStatus", tab));
	}

	static ListView list(Activity activity) {
		return (ListView) activity.findViewById(R.id.lw_activity_myorder_listview);
	}

	/** The row of the list at that place, as the list shows it. */
	static View row(Activity activity, int place) {
		ListView list = list(activity);
		// Builds a fresh view from the adapter with no recycled view, so it works whether or not
		// the ListView has laid out its children.
		return list.getAdapter().getView(place, null, list);
	}

	/** Taps the button of that row; the screen it starts. */
	static Intent tap(Activity activity, int place, int button) {
		row(activity, place).findViewById(button).performClick();
		// getNextStartedActivity consumes the intent, so each tap's screen is read once.
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The screen a row's button starts, shown. */
	static <T extends Activity> T start(Class<T> screen, Activity list, int place, int button) {
		return Robolectric.buildActivity(screen, tap(list, place, button)).setup().get();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		// Searches the whole window through the decor view.
		return text(activity.getWindow().getDecorView(), id);
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** Taps the view, then picks a JPEG from the gallery in the picture dialog it opens. */
	static void pickPicture(Activity activity, View slot) throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		slot.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.feedback_phone).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The uptime in the name keeps repeated picks from overwriting each other's files.
		File file = new File(OurApplication.getInstance().getCacheDir(), "picked" + SystemClock.uptimeMillis() + ".jpg");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	/** Taps the view, opens the camera in the picture dialog and comes back without a photo, while
	 * an earlier photo is still in the camera's file. */
	static void cancelCamera(Activity activity, View slot) throws Exception {
		slot.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.feedback_photo).performClick();
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The image written at the camera's output path stands for the earlier photo before the
		// cancelled result is returned.
		LWUserCenterMessageActivityTest.writeImage(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
	}
}
