/*
 * Collects a trip booking: a start point, an end point and any number of stops along the way, each
 * picked on a separate screen and returned as a result, plus either a passenger count or a seat
 * count. All picks go into one shared ZLSubEntry, which is saved across recreation and sent to the
 * server when the submit button is pressed. A successful reply with an info id opens the driver
 * list. Each time a start, end or stop label changes text, a shared watcher recomputes the trip
 * distance.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privalix.passenger.core.ZLParseUtil;
import com.privalix.passenger.core.ZLRequestManager;
import com.privalix.passenger.dialog.ZWOnlineDialog;
import com.privalix.passenger.entry.ZLAddwtEntry;
import com.privalix.passenger.entry.ZLSubEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.tool.LogBox;
import com.privalix.passenger.tool.SPTools;
import com.privalix.passenger.tool.TTSUtil;
import com.privalix.passenger.tool.ToastBox;
import com.privalix.passenger.tool.ZLToolBox;
import com.privalix.passengerclient.R;

public class ZLSubscribeActivity extends Activity {

    private String tag = "ZLSubscribeActivity";
    private LinearLayout ll_onway_list, ll_lvpin, ll_sit;
    private TextView tv_start_where, tv_start_time, tv_end_where,
            tv_end_time, tv_distance, tv_sit_count;
    private EditText et_lvpin_count, et_say;
    /**
     * Shared state for the whole screen: the picker screens receive it, their results are written
     * into it, and the submit request sends it.
     */
    private ZLSubEntry mSubEntry;
    private Dialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zl_activity_subscribe);

        // The saved entry, with what was picked before the screen was recreated, takes precedence
        // over the intent extra.
        mSubEntry = (ZLSubEntry) getIntent().getSerializableExtra(
                "mSubEntry");
        if (savedInstanceState != null) {
            mSubEntry = (ZLSubEntry) savedInstanceState.getSerializable("mSubEntry");
        }

        waitDialog = ZWOnlineDialog.createDialog2(ZLSubscribeActivity.this);

        ll_onway_list = (LinearLayout) findViewById(R.id.ll_onway_list);
        ll_lvpin = (LinearLayout) findViewById(R.id.ll_lvpin);
        ll_sit = (LinearLayout) findViewById(R.id.ll_sit);

        et_lvpin_count = (EditText) findViewById(R.id.et_lvpin_count);

        tv_start_where = (TextView) findViewById(R.id.tv_start_where);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);

        tv_end_where = (TextView) findViewById(R.id.tv_end_where);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);

        tv_sit_count = (TextView) findViewById(R.id.tv_sitcount);

        tv_distance = (TextView) findViewById(R.id.tv_distance);

        et_say = (EditText) findViewById(R.id.et_say);

        tv_start_where.addTextChangedListener(mTextWatcher);
        tv_end_where.addTextChangedListener(mTextWatcher);

        if (mSubEntry != null) {
            // Type 0 shows the editable passenger-count field; any other type hides it and shows
            // the seat count already held in the entry, read-only.
            if (mSubEntry.type == 0) {
                ll_lvpin.setVisibility(View.VISIBLE);
                ll_sit.setVisibility(View.GONE);
            } else {
                ll_lvpin.setVisibility(View.GONE);
                ll_sit.setVisibility(View.VISIBLE);

                tv_sit_count.setText(String.valueOf(mSubEntry.count));
            }
        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored before calling super so a recreated screen can restore the picks made so far in
        // onCreate.
        outState.putSerializable("mSubEntry", mSubEntry);
        super.onSaveInstanceState(outState);
    }

    /**
     * Click handler for the buttons and rows of this layout; the location rows open the picker
     * through the int overload of startActivity.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_start:
                startActivity(start);
                break;
            case R.id.ll_add_onway:
                startActivity(onway);
                break;
            case R.id.ll_end:
                startActivity(end);
                break;
            case R.id.btn_subscribe:
                // The login flag comes from shared preferences and reads as false when it was
                // never set, so a new install must log in first.
                boolean loginn = (Boolean) SPTools.get(ZLSubscribeActivity.this,
                        "isLogin", false);
                if (!loginn) {
                    ToastBox.s("请先登录");
                    return;
                }

                // The message is copied before the trip check, so it is kept in the entry even
                // when submission stops there.
                mSubEntry.content = et_say.getText().toString();

                if (mSubEntry.start == null || mSubEntry.end == null) {
                    ToastBox.s("请先选择行程");
                    return;
                }

                if (mSubEntry.type == 0) {
                    String count = et_lvpin_count.getText().toString();
                    if (TextUtils.isEmpty(count)) {
                        ToastBox.s("请先输入旅拼人数");
                        return;
                    }
                    if (Integer.valueOf(count) <= 0) {
                        ToastBox.s("旅拼人数不能为0");
                        return;
                    }

                    // Only type 0 takes its count from the text field; other types submit the
                    // count they arrived with.
                    mSubEntry.count = Integer.valueOf(count);
                }

                // The wait dialog stays up until one of the listener callbacks dismisses it.
                waitDialog.show();
                ZLRequestManager.subMitCarInfo(mSubEntry, listener);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the submit reply; the response counts as failed unless an info id can be parsed from
     * it.
     */
    private RequestListener listener = new RequestListener() {
        @Override
        public void onSuccessResponse(String result) {
            LogBox.i(tag, result);
            String infoid = ZLParseUtil.parseInfoid(result);
            if (TextUtils.isEmpty(infoid)) {
                waitDialog.dismiss();
                ToastBox.s("提交信息失败");
                return;
            }
            Intent intent = new Intent();
            intent.setClass(ZLSubscribeActivity.this, ZLDriverListActivity.class);
            // The driver list screen gets only the info id, not the entry.
            intent.putExtra("infoid", infoid);
            startActivity(intent);
            waitDialog.dismiss();

            // After the driver list opens, a fresh TTSUtil speaks a fixed prompt.
            new TTSUtil().play("小伙伴,司机们正在为你报价,选个满意的就赶紧下单吧");
        }

        @Override
        public void onFailureResponse(String error) {
            waitDialog.dismiss();
            ToastBox.s("提交信息失败");
        }
    };

    /**
     * Each constant is used both as the tag extra and as the request code, so onActivityResult can
     * tell which slot the returned point fills.
     */
    private final int start = 0;
    private final int onway = 1;
    private final int end = 2;

    /**
     * Overload of startActivity that opens the point picker with the current entry and waits for
     * its result.
     */
    private void startActivity(int tag) {
        Intent intent = new Intent(ZLSubscribeActivity.this, ZLAddwtActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("mSubEntry", mSubEntry);
        startActivityForResult(intent, tag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave the entry and labels as they were.
        if (resultCode == RESULT_OK) {
            ZLAddwtEntry entry = (ZLAddwtEntry) data.getSerializableExtra("WTEntry");
            if (entry == null)
                LogBox.e("", "ZLAddwtEntry == null");
            if (requestCode == start) {
                // The entry field is assigned before the label text is set, because setting the
                // text fires the distance watcher, which reads mSubEntry.start and end.
                mSubEntry.start = entry;
                tv_start_where.setText(entry.where);
                tv_start_time.setText(entry.time);
            } else if (requestCode == onway) {
                // The stop is added to the entry before its row is filled in, so the watcher fired
                // by setInfo already counts it in the distance.
                mSubEntry.addWtEntry(entry);
                View view = LayoutInflater.from(ZLSubscribeActivity.this)
                        .inflate(R.layout.zl_add_onway, null);
                OnWayHolder holder = new OnWayHolder(view);
                holder.setInfo(entry);
                // Inserting at childCount - 1 puts the new row just before the last child, which
                // stays at the end. With three children, the new row goes to index 2 and the old
                // last child moves to index 3.
                ll_onway_list.addView(view, ll_onway_list.getChildCount() - 1);

            } else if (requestCode == end) {
                mSubEntry.end = entry;
                tv_end_where.setText(entry.where);
                tv_end_time.setText(entry.time);
            }
        }
    }

    /**
     * Binds one stop row and remembers its ZLAddwtEntry, so the delete button removes that exact
     * entry from the trip.
     */
    public class OnWayHolder implements View.OnClickListener {
        private TextView tv_onway_where, tv_onway_time;
        private Button btn_del;
        private View view;
        private ZLAddwtEntry entry;

        public OnWayHolder(View view) {
            this.view = view;
            tv_onway_where = (TextView) view.findViewById(R.id.tv_onway_where);
            tv_onway_time = (TextView) view.findViewById(R.id.tv_onway_time);

            // Registered before setInfo runs, so filling in the row triggers a distance update.
            tv_onway_where.addTextChangedListener(mTextWatcher);
            btn_del = (Button) view.findViewById(R.id.btn_del);
            btn_del.setOnClickListener(this);

        }

        public void setInfo(ZLAddwtEntry entry) {
            this.entry = entry;
            tv_onway_where.setText(entry.where);
            tv_onway_time.setText(entry.time);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_del) {
                // Removes the entry first, then the row; neither step changes any watched label
                // text.
                mSubEntry.removeWtEntry(entry);
                ll_onway_list.removeView(view);
            }
        }

    }

    /**
     * One watcher shared by the start, end and every stop label; any edit recomputes the whole
     * trip distance.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // No distance is shown until both ends are chosen; until then each change only logs
            // which end is missing.
            if (mSubEntry.start == null) {
                LogBox.e("", "mSubEntry.start == null");
                return;
            } else if (mSubEntry.end == null) {
                LogBox.e("", "mSubEntry.end == null");
                return;
            }
            double km = mSubEntry.getDistance();
            // The distance is divided by 1000 before formatting and a Km suffix is added, so 12345
            // becomes 12.345 before ZLToolBox.decimalPoint formats it.
            tv_distance.setText(ZLToolBox.decimalPoint(km / 1000) + "Km");
        }
    };

}
