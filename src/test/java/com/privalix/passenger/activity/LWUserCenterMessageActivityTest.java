/*
 * Tests the profile screen. Each test starts a server, signs in a user and opens the profile. The
 * first test opens the nickname, real-name, sex and age editors from profile rows as
 * started-for-result screens and hands each result back to the profile. It then checks the current
 * user, the profile text and the server's login reply, and confirms the avatar was never set. The
 * second picks an avatar from the gallery and then from the camera, checks the upload and the
 * local files, checks that a cancelled camera adds no file, and checks that a fresh login
 * downloads the avatar and sets the push alias.
 */
package com.privalix.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.privalix.passenger.Backend;
import com.privalix.passenger.app.OurApplication;
import com.privalix.passenger.entry.ZWDBUserEntry;
import com.privalix.passengerclient.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import cn.jpush.android.api.JPushInterface;
import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LWUserCenterMessageActivityTest {
	private static final String PHONE = "13800000006";
	private static final String PASSWORD = "abc!12345";
	private BackendServer server;
	private LWUserCenterMessageActivity profile;
	/**
	 * Set by open and read by returnFrom, so each editor must be opened before its result is
	 * returned, and one editor at a time.
	 */
	private IntentForResult started;

	@Before
	public void startServer() {
		server = Backend.start();
		Backend.signedIn(server, PHONE, PASSWORD);
		profile = Robolectric.setupActivity(LWUserCenterMessageActivity.class);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void editorsSaveOnTheServerAndInTheUsersRowAndNotInTheAvatar() {
		assertEquals(PHONE, ((TextView) profile.findViewById(R.id.lw_activity_usercentermessage_phone)).getText().toString());
		LWNickNameActivity nick = open(R.id.lw_activity_usercentermessage_nickname_re, LWNickNameActivity.class);
		((EditText) nick.findViewById(R.id.lw_activity_age_et)).setText("小明");
		nick.findViewById(R.id.lw_activity_age_btn).performClick();
		returnFrom(nick, "修改昵称成功");
		LWRealNameActivity real = open(R.id.lw_activity_usercentermessage_name_re, LWRealNameActivity.class);
		((EditText) real.findViewById(R.id.lw_activity_age_et)).setText("王小明");
		real.findViewById(R.id.lw_activity_age_btn).performClick();
		returnFrom(real, "修改真实姓名成功");
		LWSexActivity sex = open(R.id.lw_activity_usercentermessage_sex_re, LWSexActivity.class);
		// The later assertion expects 女, which is what this row selects.
		sex.findViewById(R.id.lv_activity_sex_re2).performClick();
		sex.findViewById(R.id.lw_activity_age_btn).performClick();
		returnFrom(sex, "修改性别成功");
		LWAgeActivity age = open(R.id.lw_activity_usercentermessage_age_re, LWAgeActivity.class);
		((EditText) age.findViewById(R.id.lw_activity_age_et)).setText("30");
		age.findViewById(R.id.lw_activity_age_btn).performClick();
		returnFrom(age, "修改年龄成功");

		ZWDBUserEntry user = OurApplication.getInstance().getCurrentUser();
		// The four fields are joined into one string so that a failure shows all of them at once.
		assertEquals("小明|王小明|女|30", user.getU_nickname() + "|" + user.getU_realname() + "|" + user.getU_sex() + "|" + user.getU_age());
		assertEquals("小明", ((TextView) profile.findViewById(R.id.lw_activity_usercentermessage_nickname)).getText().toString());
		// No avatar path is set locally, matching the empty u_logo the server reports below.
		assertNull(user.getU_logo());
		String login = Backend.post(server, "/client/userlogin", "phone", PHONE, "pwd", PASSWORD);
		// The raw reply is also the failure message, so a mismatch shows the server's whole user
		// record.
		assertTrue(login, login.contains("\"u_nickname\":\"小明\"") && login.contains("\"u_realname\":\"王小明\"")
				&& login.contains("\"u_sex\":\"女\"") && login.contains("\"u_age\":\"30\"") && login.contains("\"u_logo\":\"\""));
	}

	@Test
	public void avatarFromTheGalleryOrTheCameraIsUploadedAndKeptAndALaterLoginFetchesIt() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File picked = new File(profile.getCacheDir(), "picked.png");
		writeImage(picked);
		IntentForResult gallery = pick(R.id.feedback_phone);
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// The gallery result carries the file URI of picked.png as its data.
		shadowOf(profile).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		// The upload runs in the background; the success toast marks its end.
		Backend.waitFor(() -> "修改头像成功".equals(ShadowToast.getTextOfLatestToast()));
		String fromGallery = OurApplication.getInstance().getCurrentUser().getU_logo();
		assertTrue(new File(fromGallery).isFile());

		IntentForResult camera = pick(R.id.feedback_photo);
		// The camera is expected to write to EXTRA_OUTPUT, so the test writes the image there
		// itself and returns null data.
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writeImage(new File(output.getPath()));
		shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// Done once the current user's logo path differs from the gallery one.
		Backend.waitFor(() -> !fromGallery.equals(OurApplication.getInstance().getCurrentUser().getU_logo()));
		assertTrue(new File(OurApplication.getInstance().getCurrentUser().getU_logo()).isFile());
		assertTrue(Backend.post(server, "/client/userlogin", "phone", PHONE, "pwd", PASSWORD).contains("/upload/"));
		// The cache file count is taken before a cancelled camera round; an equal count afterwards
		// shows the cancel prepared no new file.
		int files = profile.getCacheDir().list().length;
		shadowOf(profile).receiveResult(pick(R.id.feedback_photo).intent, Activity.RESULT_CANCELED, null);
		assertEquals("a cancelled camera readies no photo for upload", files, profile.getCacheDir().list().length);

		// Clearing the alias means the final assertion passes only if the login sets it again.
		JPushInterface.setAlias(profile, null);
		ZWLoginActivity login = Robolectric.setupActivity(ZWLoginActivity.class);
		((EditText) login.findViewById(R.id.zw_login_acivity_view_body_password_num)).setText(PASSWORD);
		login.findViewById(R.id.zw_login_acivity_view_body_login).performClick();
		Backend.waitFor(login::isFinishing);
		String downloaded = OurApplication.getInstance().getCurrentUser().getU_logo();
		// The img_ prefix tells the file fetched at login apart from the earlier local picked and
		// camera files.
		assertTrue(downloaded, new File(downloaded).getName().startsWith("img_") && new File(downloaded).isFile());
		assertEquals("bids are pushed to the user", OurApplication.getInstance().getCurrentUid(), JPushInterface.getAlias());
	}

	private <T extends Activity> T open(int row, Class<T> editor) {
		// Taps a profile row, takes the intent it started for a result, checks that it names the
		// expected editor, and builds the editor from that intent.
		profile.findViewById(row).performClick();
		started = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(editor.getName(), started.intent.getComponent().getClassName());
		return Robolectric.buildActivity(editor, started.intent).setup().get();
	}

	/** Waits for the editor's server reply, then hands its result back; no avatar branch may run. */
	private void returnFrom(Activity editor, String reply) {
		// Both conditions are needed: the editor finishes only after the server reply, and the
		// toast confirms which reply it was.
		Backend.waitFor(() -> editor.isFinishing() && reply.equals(ShadowToast.getTextOfLatestToast()));
		int toasts = ShadowToast.shownToastCount();
		// The toast count is taken before the result is handed back; an equal count afterwards
		// shows that handling the result raised no toast.
		shadowOf(profile).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		assertEquals(toasts, ShadowToast.shownToastCount());
	}

	private IntentForResult pick(int choice) {
		// The head row opens the picture dialog; choice is feedback_phone for the gallery or
		// feedback_photo for the camera, as these tests use them.
		profile.findViewById(R.id.lw_activity_usercentermsg_head_re).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(choice).performClick();
		return shadowOf(profile).getNextStartedActivityForResult();
	}

	/**
	 * Writes a 40x40 PNG and creates missing parent directories first, since the camera's output
	 * path may not exist yet. OrderScreens.cancelCamera also uses it.
	 */
	static void writeImage(File file) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
