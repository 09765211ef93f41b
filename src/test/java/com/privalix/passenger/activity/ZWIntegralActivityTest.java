/*
 * Tests the points screen for the user signed in by setUp. After one order is paid through
 * ZWSendcarActivityTest.paidOrder, the total and the history row must both show 35 points tied to
 * that order number, and loading past the only page must deliver a new adapter that still shows
 * that one row. A second test follows the rules link into ZWIntegralRuleActivity and checks the
 * HTML loaded into its WebView.
 */
package com.privalix.passenger.activity;

import static com.privalix.passenger.activity.ZWSendcarActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.privalix.passenger.Backend;
import com.privalix.passengerclient.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/** Points: the total and the history earned by paid orders, and the rules page. */
@RunWith(RobolectricTestRunner.class)
public class ZWIntegralActivityTest {
	private BackendServer server;
	private String uid;

	@Before
	public void setUp() {
		server = Backend.start();
		uid = Backend.signedIn(server, "13800000003", "123456").user.u_id;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void paidOrderEarnsPointsShownInTotalAndHistory() throws Exception {
		String orderid = ZWSendcarActivityTest.paidOrder(server, uid);
		ZWIntegralActivity activity = Robolectric.setupActivity(ZWIntegralActivity.class);
		TextView total = (TextView) activity.findViewById(R.id.zw_integral_acivity_view_body_show_count);
		ListView history = (ListView) activity.findViewById(R.id.zw_integral_acivity_view_body_list);
		View layout = activity.findViewById(R.id.pullt_refresh);
		// 35 matches the 35-yuan car that paidOrder pays for, at the one point per yuan stated on
		// the rules page checked below.
		Backend.waitFor(() -> total.getText().toString().equals("35"));

		// The history is shown only once its tab is chosen, and the pull-to-refresh layout must be
		// visible before it can be pulled.
		activity.findViewById(R.id.zw_integral_acivity_view_body_select_relative_tow).performClick();
		assertEquals(View.VISIBLE, layout.getVisibility());
		Backend.waitFor(() -> history.getChildCount() == 1);
		assertEquals(orderid, text(history.getChildAt(0), R.id.integral_rule_adpter_num));
		assertEquals("+35", text(history.getChildAt(0), R.id.integral_rule_adpter_count));

		// past the last page the last page shows again
		Object shown = history.getAdapter();
		// The old adapter is kept so the wait can tell that a new page arrived, since the row
		// count is 1 both before and after.
		ZWSendcarActivityTest.pull(layout, false);
		Backend.waitFor(() -> history.getAdapter() != shown && history.getChildCount() == 1);
		assertEquals(orderid, text(history.getChildAt(0), R.id.integral_rule_adpter_num));
	}

	@Test
	public void rulesLinkShowsTheRulesPage() {
		ZWIntegralActivity activity = Robolectric.setupActivity(ZWIntegralActivity.class);
		activity.findViewById(R.id.zw_integral_acivity_view_body_rule).performClick();
		Intent next = shadowOf(activity).getNextStartedActivity();
		// The started intent is replayed into the rules activity, so the activity gets exactly the
		// extras the link put in it.
		ZWIntegralRuleActivity rules = Robolectric.buildActivity(ZWIntegralRuleActivity.class, next).setup().get();
		WebView page = (WebView) rules.findViewById(R.id.zw_integral_rule_view_body);
		Backend.waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("每支付1元获得1积分"));
	}
}
