/*
 * Checks that feedback sent from the settings screen gets the server's answer, using a backend
 * started fresh for each test. After signing in, the settings row opens the feedback screen, both
 * fields are filled, and the send click must end in the thank-you toast.
 */
package com.privalix.passenger.activity;

import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.privalix.passenger.Backend;
import com.privalix.passengerclient.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LWFeedBackActivityTest {
	private BackendServer server;

	@Before
	public void startServer() {
		server = Backend.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void feedbackFromTheSettingsShowsTheServersAnswer() {
		Backend.signedIn(server, "13800000008", "abc!12345");
		LWSetActivity set = Robolectric.setupActivity(LWSetActivity.class);
		set.findViewById(R.id.lv_activity_set_re3).performClick();
		LWFeedBackActivity feedback = Robolectric
				.buildActivity(LWFeedBackActivity.class, shadowOf(set).getNextStartedActivity()).setup().get();
		((EditText) feedback.findViewById(R.id.lw_activity_feedback_et1)).setText("建议");
		((EditText) feedback.findViewById(R.id.lw_activity_feedback_et2)).setText("希望增加夜间车次");
		feedback.findViewById(R.id.lw_activity_feedback_btn).performClick();
		// The toast appears only after the server replies, so the test waits for its text instead
		// of reading it right after the click.
		Backend.waitFor(() -> "感谢您的反馈，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
	}
}
