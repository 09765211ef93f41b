/*
 * Shows the signed-in user's profile from the local database and lets the user edit nickname, real
 * name, sex, age and head image. The text fields are edited in child screens started for a result.
 * onActivityResult writes the returned value into the database row matched by the phone number on
 * screen, then getUserInfo reloads every view. A new head image comes from the gallery or the
 * camera and is passed through CompressBitmap. It is then posted on a background thread, and
 * mHandler receives the outcome on the main thread. On success it stores the compressed path and
 * refreshes the views.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privalix.passenger.core.LWParseUtil;
import com.privalix.passenger.entry.LWLoginEntry;
import com.privalix.passenger.entry.ZWDBUserEntry;
import com.privalix.passenger.sqlite.ZWDBManager;
import com.privalix.passenger.tool.CompressBitmap;
import com.privalix.passenger.tool.FilePostUpload;
import com.privalix.passenger.tool.GetPathFromUri4;
import com.privalix.passenger.tool.LogBox;
import com.privalix.passenger.tool.SDCardUtils;
import com.privalix.passenger.tool.SPTools;
import com.privalix.passenger.tool.ToastBox;
import com.privalix.passengerclient.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LWUserCenterMessageActivity extends Activity {
	/**
	 * Tag used for LogBox output in getUserInfo.
	 */
	private static String tag = LWUserCenterMessageActivity.class
			.getSimpleName();
	private Context context;
	private Activity activity;
	public static String changeUserImgUrl = "https://www.passenger.example/client/updateuserlogo";
	public static String baseUrl = "http://www.passenger.example/";
	private ZWDBManager manager;
	private ImageButton backBtn;
	private ImageView headImgIv;
	private TextView nickNameTv, realNameTv, phoneTv, sexTv, ageTv;
	private RelativeLayout headImgRe, nickNameRe, realNameRe, sexRe, ageRe;
	private ZWDBUserEntry userEntry;
	/**
	 * Path of the compressed image, set just before an upload starts. mHandler writes it to the
	 * database on success, so a second pick before the first upload answers replaces the value
	 * that gets stored.
	 */
	private String picPath;
	/**
	 * Request codes for the gallery and camera intents, matched again in onActivityResult.
	 */
	private static int IMAGE_FOR_PHONE = 1;
	private static int IMAGE_TAKE_PHOTO = 2;
	/**
	 * Both maps are rebuilt for each upload and read by the upload thread.
	 */
	private Map<String, String> textMap; // 文本参数
	private Map<String, String> fileMap; // 文件参数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lw_activity_usercentermessage);
		context = LWUserCenterMessageActivity.this;
		activity = LWUserCenterMessageActivity.this;
		manager = new ZWDBManager(this);
		// init must run first, because getUserInfo writes into the views it binds.
		init();
		getUserInfo();
	}

	// 初始化
	private void init() {
		backBtn = (ImageButton) findViewById(R.id.lw_activity_usercentermessage_back);
		headImgRe = (RelativeLayout) findViewById(R.id.lw_activity_usercentermsg_head_re);
		nickNameRe = (RelativeLayout) findViewById(R.id.lw_activity_usercentermessage_nickname_re);
		realNameRe = (RelativeLayout) findViewById(R.id.lw_activity_usercentermessage_name_re);
		sexRe = (RelativeLayout) findViewById(R.id.lw_activity_usercentermessage_sex_re);
		ageRe = (RelativeLayout) findViewById(R.id.lw_activity_usercentermessage_age_re);
		headImgIv = (ImageView) findViewById(R.id.lw_activity_usercentermsg_head);
		nickNameTv = (TextView) findViewById(R.id.lw_activity_usercentermessage_nickname);
		realNameTv = (TextView) findViewById(R.id.lw_activity_usercentermessage_name);
		phoneTv = (TextView) findViewById(R.id.lw_activity_usercentermessage_phone);
		sexTv = (TextView) findViewById(R.id.lw_activity_usercentermessage_sex);
		ageTv = (TextView) findViewById(R.id.lw_activity_usercentermessage_age);
		// Each view gets its own listener instance; onClick picks the action by view id.
		backBtn.setOnClickListener(new btnOnClick());
		headImgRe.setOnClickListener(new btnOnClick());
		nickNameRe.setOnClickListener(new btnOnClick());
		realNameRe.setOnClickListener(new btnOnClick());
		sexRe.setOnClickListener(new btnOnClick());
		ageRe.setOnClickListener(new btnOnClick());
	}

	// 获取数据库用户信息
	private void getUserInfo() {

		// Looks up the user row by the phone number saved in SPTools under "phoneNum", with an
		// empty string as the default. The views are filled straight from the returned entry.
		userEntry = manager.queryUser(new String[] { SPTools.get(context,
				"phoneNum", "").toString() });
		ageTv.setText(userEntry.getU_age());
		nickNameTv.setText(userEntry.getU_nickname());
		realNameTv.setText(userEntry.getU_realname());
		phoneTv.setText(userEntry.getU_phone());
		sexTv.setText(userEntry.getU_sex());
		LogBox.e(tag, userEntry.getU_age() + "--" + userEntry.getU_nickname()
				+ "--" + userEntry.getU_realname() + "--"
				+ userEntry.getU_phone() + "--" + userEntry.getU_sex() + "--"
				+ userEntry.getU_logo());
		// If the logo path cannot be decoded, decodeFile returns null and setImageBitmap(null)
		// leaves the image empty.
		Bitmap bitmap = BitmapFactory.decodeFile(userEntry.getU_logo());
		headImgIv.setImageBitmap(bitmap);
		headImgIv.setScaleType(ImageView.ScaleType.FIT_XY);
	}

	/**
	 * 按钮点击事件 用户头像 进入相册 相机拍照
	 */
	private class btnOnClick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lw_activity_usercentermessage_back: // 返回
				finish();
				break;
			case R.id.lw_activity_usercentermsg_head_re: // 更改头像
				showDialog();
				break;
			case R.id.lw_activity_usercentermessage_nickname_re: // 更改昵称
				Intent nick = new Intent();
				nick.setClass(context, LWNickNameActivity.class);
				nick.putExtra("text", nickNameTv.getText().toString());
				// The child screens get request codes 5, 6, 3 and 4. onActivityResult chooses the
				// field to update by the result code the child returns (1–4), not by these request
				// codes.
				startActivityForResult(nick, 5);
				break;
			case R.id.lw_activity_usercentermessage_name_re: // 更改真实姓名
				Intent real = new Intent();
				real.setClass(context, LWRealNameActivity.class);
				real.putExtra("text", realNameTv.getText().toString());
				startActivityForResult(real, 6);
				break;
			case R.id.lw_activity_usercentermessage_sex_re: // 更改性别
				Intent sex = new Intent();
				sex.setClass(context, LWSexActivity.class);
				sex.putExtra("text", sexTv.getText().toString());
				startActivityForResult(sex, 3);
				break;
			case R.id.lw_activity_usercentermessage_age_re: // 更改年龄
				Intent age = new Intent();
				age.setClass(context, LWAgeActivity.class);
				age.putExtra("text", ageTv.getText().toString());
				startActivityForResult(age, 4);
				break;
			}
		}

	}

	// 更改图像
	private void showDialog() {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.lw_dialog_changeuserimg, null);
		// The window is changed after show(). Its width is set to the full display width in pixels
		// so the dialog spans the screen.
		final Dialog dialog = new AlertDialog.Builder(context).create();
		dialog.show();
		// 处理宽度
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth(); // 设置宽度
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setContentView(layout);
		ImageButton btnCancel = (ImageButton) layout
				.findViewById(R.id.feedback_cancel);
		// 关闭
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		ImageButton phone = (ImageButton) layout
				.findViewById(R.id.feedback_phone); // 从手机中选取图片
		phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When SDCardUtils reports no card, nothing happens and the dialog stays open.
				if (SDCardUtils.isSDCardEnable()) {
					dialog.dismiss();
					Intent intentFromGallery = new Intent(Intent.ACTION_PICK,
							null);
					intentFromGallery.setDataAndType(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							"image/*");
					startActivityForResult(intentFromGallery, IMAGE_FOR_PHONE);
				}
			}
		});
		ImageButton photo = (ImageButton) layout
				.findViewById(R.id.feedback_photo); // 相机拍照
		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SDCardUtils.isSDCardEnable()) {
					dialog.dismiss();
					// The camera writes to this fixed file. onActivityResult rebuilds the same
					// path to read the photo, so the two paths must stay identical.
					File temp = new File(Environment
							.getExternalStorageDirectory()
							+ "/lvdi/images/headicon.jpg");
					Uri uri = Uri.fromFile(temp);
					Intent i = new Intent(
							android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra("orientation", 0);
					i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(i, IMAGE_TAKE_PHOTO);
				}
			}
		});
	}

	// 上传用户头像的结果处理
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The upload thread sends 0 for failure and 1 for success; this runs on the main
			// thread, where toasts and views may be touched.
			switch (msg.what) {
			case 0:
				// 失败
				ToastBox.s("修改头像失败");
				break;
			case 1:
				// 成功
				ToastBox.s("修改头像成功");
				ContentValues contentValues = new ContentValues();
				contentValues.clear();
				contentValues.put("userHeadImage", picPath);
				// Updates the row whose userPhone equals the displayed phone. getUserInfo then
				// decodes the new image from picPath.
				manager.update(contentValues, "userPhone=?",
						new String[] { phoneTv.getText().toString() });
				getUserInfo();
				break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		ContentValues contentValues = new ContentValues();
		// Result codes 1 to 4 mean nickname, real name, sex and age. Each branch expects data to
		// carry its matching extra key. RESULT_OK is -1 and matches no case here, so camera and
		// gallery results fall through to the checks below.
		switch (resultCode) {
		case 1: // 更改昵称
			contentValues.clear();
			contentValues.put("userNick", data.getExtras()
					.getString("nickName"));
			manager.update(contentValues, "userPhone=?",
					new String[] { phoneTv.getText().toString() });
			getUserInfo();
			break;
		case 2: // 更改真实姓名
			contentValues.clear();
			contentValues
					.put("userReal", data.getExtras().getString("realName"));
			manager.update(contentValues, "userPhone=?",
					new String[] { phoneTv.getText().toString() });
			getUserInfo();
			break;
		case 3: // 更改性别
			contentValues.clear();
			contentValues.put("userSex", data.getExtras().getString("sex"));
			manager.update(contentValues, "userPhone=?",
					new String[] { phoneTv.getText().toString() });
			getUserInfo();
			break;
		case 4: // 更改年龄
			contentValues.clear();
			contentValues.put("userAge", data.getExtras().getString("age"));
			manager.update(contentValues, "userPhone=?",
					new String[] { phoneTv.getText().toString() });
			getUserInfo();
			break;
		}
		// 照相返回
		if (requestCode == IMAGE_TAKE_PHOTO && resultCode == RESULT_OK) {
			File temp = new File(Environment.getExternalStorageDirectory()
					+ "/lvdi/images/headicon.jpg");
			Uri uri = Uri.fromFile(temp);
			Log.e("", "uri = " + uri);
			// Turns the file URI into an absolute path; a null result shows the format-error
			// toast.
			String path = GetPathFromUri4.getImageAbsolutePath(activity, uri);
			Log.e("", "path:" + path);
			if (path != null) {
				// Only names ending in "jpg" or "png" pass. For example, "a.jpeg" ends in "peg"
				// and is rejected.
				if (path.endsWith("jpg") || path.endsWith("png")) {

					// The compressed copy's path, not the original, is what gets uploaded and
					// later saved.
					picPath = CompressBitmap.getImagePath(path);

					// 文本参数
					textMap = new HashMap<String, String>();
					textMap.put("uid", userEntry.getU_id());
					// 文件参数
					fileMap = new HashMap<String, String>();
					fileMap.put("img", picPath);
					// The network upload runs off the main thread, and its result reaches the UI
					// only through mHandler.
					new Thread(new Runnable() {
						public void run() {
							String msg = FilePostUpload.formUpload(
									changeUserImgUrl, textMap, fileMap);
							LWLoginEntry entry = LWParseUtil
									.parseLWCodeEntry(msg);
							// A parsed code of 1 means success; any other value sends message 0.
							if (entry.code == 1) {
								mHandler.sendEmptyMessage(1);
							} else {
								mHandler.sendEmptyMessage(0);
							}
							Log.e("avatar", "msg:" + msg);
						}
					}).start();
				} else {
					Toast.makeText(context, "当前图片格式错误", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(context, "当前图片格式错误", Toast.LENGTH_SHORT).show();
			}
		}
		// 选择图片返回
		if (requestCode == IMAGE_FOR_PHONE && data != null) {
			Uri uri = data.getData();
			Log.e("", "uri = " + uri);
			String path = GetPathFromUri4.getImageAbsolutePath(activity, uri);
			Log.e("", "path:" + path);
			if (path != null) {
				if (path.endsWith("jpg") || path.endsWith("png")) {

					// Same flow as the camera branch: compress, build the maps, then upload on a
					// new thread.
					picPath = CompressBitmap.getImagePath(path);
					Log.e("tag", "压缩保存路径:" + CompressBitmap.getImagePath(picPath));
					// 文本参数
					textMap = new HashMap<String, String>();
					textMap.put("uid", userEntry.getU_id());
					// 文件参数
					fileMap = new HashMap<String, String>();
					fileMap.put("img", picPath);
					// The thread reads textMap and fileMap as they are when it runs, so they are
					// filled in before start().
					new Thread(new Runnable() {
						public void run() {
							String msg = FilePostUpload.formUpload(
									changeUserImgUrl, textMap, fileMap);
							LWLoginEntry entry = LWParseUtil
									.parseLWCodeEntry(msg);
							if (entry.code == 1) {
								mHandler.sendEmptyMessage(1);
							} else {
								mHandler.sendEmptyMessage(0);
							}
							Log.e("avatar", "msg:" + msg);
						}
					}).start();
				} else {
					Toast.makeText(context, "选择图片格式错误", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(context, "选择图片格式错误", Toast.LENGTH_SHORT).show();
			}
		}

		// The superclass is called only after this activity's own handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

}
