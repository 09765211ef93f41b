/*
 * Tests the place-and-time picker. open builds it with a tag, an optional time and an empty
 * ZLSubEntry, waits for the city spinner to fill, and then lets the follow-up replies land. One
 * test picks a province, searches for a place and picks the second match. It is refused without a
 * time, sets the time through the dialog, checks the returned ZLAddwtEntry, and checks that a new
 * picker restores the choice. The other passes the time in the intent, so the dialog is never
 * needed.
 */
package com.privalix.passenger.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.privalix.passenger.Backend;
import com.privalix.passenger.entry.ZLAddwtEntry;
import com.privalix.passenger.entry.ZLSubEntry;
import com.privalix.passengerclient.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ZLAddwtActivityTest {

	private BackendServer server;

	@Before
	public void setUp() {
		server = Backend.start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The picker as the main screen opens it, once its three region spinners are filled. */
	private ZLAddwtActivity open(int tag, String time) {
		// Tag 0 gives the title 添加起点 asserted below; tag 2 is used in the second test.
		Intent intent = new Intent().putExtra("tag", tag).putExtra("time", time).putExtra("mSubEntry", new ZLSubEntry());
		ZLAddwtActivity picker = Robolectric.buildActivity(ZLAddwtActivity.class, intent).setup().get();
		Spinner cities = (Spinner) picker.findViewById(R.id.spinner02);
		// The spinners are filled from server replies, so the city count stays 0 until they
		// arrive.
		Backend.waitFor(() -> cities.getCount() > 0);
		settle();
		return picker;
	}

	/** Each spinner's first selection asks for the next level again: lets those replies land. */
	private void settle() {
		// Waits a fixed second of wall-clock time rather than for a condition, since no field
		// marks the last reply; waitFor polls until the clock passes end.
		long end = System.currentTimeMillis() + 1000;
		Backend.waitFor(() -> System.currentTimeMillis() > end);
	}

	private ZLAddwtEntry result(ZLAddwtActivity picker) {
		picker.findViewById(R.id.btn_sure).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		return (ZLAddwtEntry) shadowOf(picker).getResultIntent().getSerializableExtra("WTEntry");
	}

	@Test
	public void picksARegionAPlaceFoundInTheCityAndATime() {
		ZLAddwtActivity picker = open(0, null);
		assertEquals("添加起点", ((TextView) picker.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("中国", ((Spinner) picker.findViewById(R.id.spinner00)).getSelectedItem().toString());
		Spinner provinces = (Spinner) picker.findViewById(R.id.spinner01);
		// The server lists five provinces; selecting index 1 makes the city spinner settle on 上海市.
		assertEquals(5, provinces.getCount());
		provinces.setSelection(1);
		Spinner cities = (Spinner) picker.findViewById(R.id.spinner02);
		Backend.waitFor(() -> "上海市".equals(String.valueOf(cities.getSelectedItem())));
		settle();

		((EditText) picker.findViewById(R.id.et_where)).setText("站");
		ListView found = (ListView) picker.findViewById(R.id.lv_search);
		// Typing in et_where starts the search; the wait ends once two matches are laid out.
		Backend.waitFor(() -> found.getChildCount() == 2);
		assertEquals("上海火车站", ((TextView) found.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
		// Picks the second match; entry.where below shows that it is 上海虹桥站.
		shadowOf(found).performItemClick(1);
		assertEquals(View.GONE, found.getVisibility());
		picker.findViewById(R.id.btn_sure).performClick();
		assertEquals("请先选择时间", ShadowToast.getTextOfLatestToast());
		// The refused confirm sets no result.
		assertNull(shadowOf(picker).getResultIntent());

		picker.findViewById(R.id.ll_add_time).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.dp_date)).updateDate(2030, 0, 15);
		((TimePicker) dialog.findViewById(R.id.tp_time)).setHour(9);
		((TimePicker) dialog.findViewById(R.id.tp_time)).setMinute(30);
		dialog.findViewById(R.id.sure).performClick();
		assertEquals("2030-01-15 09:30", ((TextView) picker.findViewById(R.id.tv_time)).getText().toString());
		ZLAddwtEntry entry = result(picker);
		// where joins the country, province, city and place with no separators.
		assertEquals("中国上海市上海市上海虹桥站", entry.where);
		assertEquals("2030-01-15 09:30", entry.time);
		assertEquals("上海市,上海市", entry.poi.city);
		assertEquals(31.1942, entry.getLatLng().latitude, 1e-9);

		// A new picker with the same tag comes back with province index 1 and the place name, so
		// the last choice outlives the earlier picker.
		ZLAddwtActivity again = open(0, null);
		assertEquals(1, ((Spinner) again.findViewById(R.id.spinner01)).getSelectedItemPosition());
		assertEquals("上海虹桥站", ((EditText) again.findViewById(R.id.et_where)).getText().toString());
	}

	@Test
	public void aTimeAlreadyGivenIsTakenWithoutTheDialog() {
		ZLAddwtActivity picker = open(2, "2030-02-01 18:00");
		((EditText) picker.findViewById(R.id.et_where)).setText("北京南站");
		ZLAddwtEntry entry = result(picker);
		assertEquals("2030-02-01 18:00", entry.time);
		// With no province picked, the default region 中国北京市北京市 prefixes the typed name.
		assertEquals("中国北京市北京市北京南站", entry.where);
	}
}
