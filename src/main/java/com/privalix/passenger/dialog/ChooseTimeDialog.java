/*
 * Builds a date-and-time picker dialog whose starting value comes from the values saved in SPTools
 * for tags 0 and 2, then from the trip's start time, then from the current clock. Both change
 * listeners rewrite tv_year from getTime(), so the label always matches the pickers. Pressing sure
 * saves the five picker fields under the tag's keys before handing the formatted string to the
 * listener and dismissing; cancel only dismisses.
 */
package com.privalix.passenger.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.privalix.passenger.entry.ZLSubEntry;
import com.privalix.passenger.listener.ZLDataListener;
import com.privalix.passenger.tool.SPTools;
import com.privalix.passengerclient.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 选择日期和时间。"确定" hands the time back as "yyyy-MM-dd HH:mm" to the listener, in a Message
 * with what = the given what and obj = the String.
 * 出发地 (tag 0) and 目的地 (tag 2) remember their choice in SPTools (yearZero..minZero,
 * yearTow..minTow; month 1-12) and open on it next time; otherwise the dialog opens on the trip's
 * start time if one is chosen, else on now.
 */
public class ChooseTimeDialog extends Dialog implements View.OnClickListener {

	private static final String FORMAT = "yyyy-MM-dd HH:mm";

	private Context context;
	private ZLDataListener listener;
	private int what;
	private String suffix;

	private TextView tv_year;
	private DatePicker dp_date;
	private TimePicker tp_time;

	public ChooseTimeDialog(Context context, ZLDataListener listener, ZLSubEntry mSubEntry, int tag,
			int what) {
		super(context);
		this.context = context;
		this.listener = listener;
		this.what = what;
		// Any tag other than 0 or 2 leaves suffix null, which makes remembered return its defaults
		// and onClick skip the writes.
		suffix = tag == 0 ? "Zero" : tag == 2 ? "Tow" : null;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zl_dialog_time);
		tv_year = (TextView) findViewById(R.id.tv_year);
		dp_date = (DatePicker) findViewById(R.id.dp_date);
		tp_time = (TimePicker) findViewById(R.id.tp_time);
		findViewById(R.id.sure).setOnClickListener(this);
		findViewById(R.id.cancel).setOnClickListener(this);

		Calendar c = Calendar.getInstance();
		if (mSubEntry != null && mSubEntry.start != null && mSubEntry.start.time != null) {
			try {
				c.setTime(new SimpleDateFormat(FORMAT, Locale.CHINA).parse(mSubEntry.start.time));
			} catch (ParseException e) {
				// not a time of this dialog: open on now
			}
		}
		int year = remembered("year", c.get(Calendar.YEAR));
		// Saved months are 1-12 and DatePicker months are 0-11, so one is added to the Calendar
		// month for the default and one is taken off the result; e.g. March is Calendar 2, saved
		// as 3, and passed back as 2.
		int month = remembered("month", c.get(Calendar.MONTH) + 1) - 1;
		int day = remembered("day", c.get(Calendar.DAY_OF_MONTH));
		tp_time.setIs24HourView(true);
		tp_time.setCurrentHour(remembered("hour", c.get(Calendar.HOUR_OF_DAY)));
		tp_time.setCurrentMinute(remembered("min", c.get(Calendar.MINUTE)));
		tp_time.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
			@Override
			public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
				tv_year.setText(getTime());
			}
		});
		dp_date.init(year, month, day, new DatePicker.OnDateChangedListener() {
			@Override
			public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				tv_year.setText(getTime());
			}
		});
		// Fills the label for the starting values, which no change listener has reported yet.
		tv_year.setText(getTime());
	}

	private int remembered(String key, int def) {
		if (suffix == null) {
			return def;
		}
		// The Integer default makes SPTools read with getInt, so the cast holds as long as these
		// keys are only written as Integers, as onClick does.
		return (Integer) SPTools.get(context, key + suffix, def);
	}

	private String getTime() {
		Calendar c = Calendar.getInstance();
		// getMonth is already 0-11, which is what Calendar.set expects; seconds are left from now,
		// but the format drops them.
		c.set(dp_date.getYear(), dp_date.getMonth(), dp_date.getDayOfMonth(),
				tp_time.getCurrentHour(), tp_time.getCurrentMinute());
		return new SimpleDateFormat(FORMAT, Locale.CHINA).format(c.getTime());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure:
			if (suffix != null) {
				SPTools.put(context, "year" + suffix, dp_date.getYear());
				SPTools.put(context, "month" + suffix, dp_date.getMonth() + 1);
				SPTools.put(context, "day" + suffix, dp_date.getDayOfMonth());
				SPTools.put(context, "hour" + suffix, tp_time.getCurrentHour());
				SPTools.put(context, "min" + suffix, tp_time.getCurrentMinute());
			}
			Message msg = Message.obtain();
			msg.what = what;
			msg.obj = getTime();
			listener.resultBack(msg);
			dismiss();
			break;
		case R.id.cancel:
			dismiss();
			break;
		}
	}
}
