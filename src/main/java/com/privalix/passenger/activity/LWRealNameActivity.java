/*
 * Lets the user edit their real name. The field is prefilled from the "text" extra. Confirming a
 * non-empty name returns it to the caller under "realName" and sends it to the server as user-info
 * field "2". The user id for that request comes from the local database row found by the phone
 * number saved in preferences.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privalix.passenger.core.LWParseUtil;
import com.privalix.passenger.core.LWRequestManager;
import com.privalix.passenger.entry.LWLoginEntry;
import com.privalix.passenger.entry.ZWDBUserEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.sqlite.ZWDBManager;
import com.privalix.passenger.tool.LogBox;
import com.privalix.passenger.tool.SPTools;
import com.privalix.passenger.tool.ToastBox;
import com.privalix.passengerclient.R;

public class LWRealNameActivity extends Activity {

	private Context context;
	private ImageButton backBtn, finishBtn, delBtn;
	private ZWDBManager manager;
	private ZWDBUserEntry userEntry;
	private EditText edit;
	private TextView titleTv;

	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate (savedInstanceState);
		setContentView (R.layout.lw_activity_age);
		// The database manager must exist before init runs, because init queries it for the
		// current user.
		manager = new ZWDBManager (this);
		context = this;
		init ();
	}

	private void init () {
		backBtn = (ImageButton) findViewById (R.id.lw_activity_age_back);
		finishBtn = (ImageButton) findViewById (R.id.lw_activity_age_btn);
		delBtn = (ImageButton) findViewById (R.id.lw_activity_age_del);
		edit = (EditText) findViewById (R.id.lw_activity_age_et);
		titleTv = (TextView) findViewById (R.id.lw_activity_age_tv);

		titleTv.setText ("真实姓名");
		edit.setInputType (InputType.TYPE_CLASS_TEXT);
		// The clear button starts hidden. The prefilled text is set before the watcher is added,
		// so prefilling does not reveal the button.
		delBtn.setVisibility (View.INVISIBLE);
		String data = getIntent ().getExtras ().getString ("text");
		edit.setText (data);
		// Looks up the user by the phone number stored under "phoneNum", which defaults to an
		// empty string; the returned entry supplies the id for the update request.
		userEntry = manager.queryUser (new String[]{SPTools.get (context, "phoneNum", "").toString ()});
		backBtn.setOnClickListener (new btnOnClick ());
		finishBtn.setOnClickListener (new btnOnClick ());
		delBtn.setOnClickListener (new btnOnClick ());

		edit.addTextChangedListener (new TextWatcher () {
			@Override
			public void onTextChanged (CharSequence s, int start, int before, int count) {
				// Any change, including clearing the field, makes the clear button visible, and
				// nothing in this class hides it again.
				delBtn.setVisibility (View.VISIBLE);
			}

			@Override
			public void beforeTextChanged (CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged (Editable s) {

			}
		});
	}

	private class btnOnClick implements View.OnClickListener {
		@Override
		public void onClick (View v) {
			switch (v.getId ()) {
				case R.id.lw_activity_age_back:
					Intent i = new Intent ();
					// RESULT_CANCELED means nothing changed; 2 carries the new name under
					// "realName".
					setResult (RESULT_CANCELED, i);
					finish ();
					break;
				case R.id.lw_activity_age_del:
					edit.setText ("");
					break;
				case R.id.lw_activity_age_btn:
					// An empty field only shows a prompt. The result is set and the activity
					// finished before the request is sent, so the caller receives the new name
					// whatever the server replies, and the outcome is reported only by toast.
					if (!TextUtils.isEmpty (edit.getText ().toString ())) {
						Intent ii = new Intent ();
						ii.putExtra ("realName", edit.getText ().toString ());
						setResult (2, ii);
						finish ();
						LWRequestManager.postChangeUserInfo (userEntry.getU_id (), "2", edit.getText ().toString (), new RequestListener () {
							@Override
							public void onSuccessResponse (String response) {
								LWLoginEntry entry = LWParseUtil.parseLWCodeEntry (response);
								// Code 1 counts as success; any other code, and a network failure,
								// show the same failure message.
								if (entry.code == 1) {
									ToastBox.s ("修改真实姓名成功");
								} else {
									ToastBox.s ("修改真实姓名失败");
								}
								LogBox.e ("real", "修改：" + entry.code);
							}

							@Override
							public void onFailureResponse (String error) {
								ToastBox.s ("修改真实姓名失败");
							}
						});
					} else {
						ToastBox.s ("请输入真实姓名");
					}

					break;
				default:
					break;
			}
		}
	}

}
