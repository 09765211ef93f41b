/*
 * Checks the payment success screen as built from the intent the pay screen sends, carrying an
 * order number and a price. Each share button must produce a toast naming its platform. Each of
 * the three exit buttons finishes the screen, so paid() builds a fresh screen for each one.
 */
package com.privalix.passenger.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.privalix.passenger.app.OurApplication;
import com.privalix.passengerclient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LWPaySucceedActivityTest {

	/** The screen as the pay screen opens it after a payment. */
	private static LWPaySucceedActivity paid() {
		Intent intent = new Intent(OurApplication.getInstance(), LWPaySucceedActivity.class);
		intent.putExtra("orderNumber", "20300101080000123");
		intent.putExtra("price", "330.0");
		return Robolectric.buildActivity(LWPaySucceedActivity.class, intent).setup().get();
	}

	@Test
	public void sharesReportTheirPlatformAndTheButtonsLeadHomeToTheDetailsOrBack() {
		LWPaySucceedActivity screen = paid();
		int[] buttons = { R.id.pay_weixin, R.id.pay_wxcomment, R.id.pay_qq, R.id.pay_weibo };
		String[] platforms = { "WEIXIN", "WEIXIN_CIRCLE", "QQ", "SINA" };
		for (int i = 0; i < buttons.length; i++) {
			screen.findViewById(buttons[i]).performClick();
			// Idling the main looper runs what the click queued before the toast text is read.
			ShadowLooper.idleMainLooper();
			assertEquals(platforms[i] + " 分享成功啦", ShadowToast.getTextOfLatestToast());
		}

		screen.findViewById(R.id.pay_detials).performClick();
		Intent details = shadowOf(screen).getNextStartedActivity();
		assertEquals(ZWOrderMessageActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("20300101080000123", details.getStringExtra("orderNumber"));
		assertEquals("未出行", details.getStringExtra("payStatus"));
		// The details intent carries the price in the third slot of message, empty strings in the
		// first two, and 未出行 as the status.
		assertArrayEquals(new String[] { "", "", "330.0" }, details.getStringArrayExtra("message"));
		assertTrue(screen.isFinishing());

		LWPaySucceedActivity again = paid();
		again.findViewById(R.id.pay_home).performClick();
		// Home opens the main screen and closes this one, while back only closes it.
		assertEquals(ZLMainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		assertTrue(again.isFinishing());

		LWPaySucceedActivity last = paid();
		last.findViewById(R.id.lw_activity_pay_back).performClick();
		assertTrue(last.isFinishing());
	}
}
