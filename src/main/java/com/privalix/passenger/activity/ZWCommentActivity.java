/*
 * Lets a passenger write a new comment on an order or edit an existing one: pick one of three
 * levels, type text, attach up to five images from the gallery or camera, and submit it all as one
 * upload. InitView reads the "change" extra to choose the mode and, when editing, fills in the
 * level, text and images, starting one download thread per image. The add-image views open a
 * picker dialog whose result comes back through onActivityResult, which fills the first image slot
 * still null. The commit click builds textMap and fileMap on the UI thread, waits for any
 * downloads, then posts from a worker thread and hands the reply to mHandler, which shows it and
 * closes the screen. Four share buttons send a fixed text, link and the app icon to social
 * platforms.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.privalix.passenger.core.LWParseUtil;
import com.privalix.passenger.core.ZWParseUtil;
import com.privalix.passenger.entry.LWLoginEntry;
import com.privalix.passenger.entry.ZWCommentEntry;
import com.privalix.passenger.entry.ZWDBUserEntry;
import com.privalix.passenger.sqlite.ZWDBManager;
import com.privalix.passenger.tool.CompressBitmap;
import com.privalix.passenger.tool.FilePostUpload;
import com.privalix.passenger.tool.GetImage;
import com.privalix.passenger.tool.GetPathFromUri4;
import com.privalix.passenger.tool.SDCardUtils;
import com.privalix.passenger.tool.SPTools;
import com.privalix.passenger.tool.ToastBox;
import com.privalix.passengerclient.R;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * State lives in the instance fields declared below the methods; ZWCommentActivityClick is public
 * and takes a View so the layout can bind it as a click handler, since this class sets no listener
 * on those ids itself.
 */
public class ZWCommentActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zw_comment_activity_view);
		// InitView must follow setContentView, because every findViewById in it needs the inflated
		// layout.
		InitView();
	}

	/**
	 * Binds the views, loads the stored phone number and the user row it finds, then sets up the
	 * screen for the chosen mode. getIntent().getExtras() must be non-null; a missing "change"
	 * reads as 0, the new-comment mode.
	 */
	private void InitView() {
		// 标题
		titleName = (TextView) findViewById(R.id.zw_comment_view_title_name);
		// 评论类型
		goodComment = (ImageView) findViewById(R.id.zw_comment_view_lever_one_select);
		centerComment = (ImageView) findViewById(R.id.zw_comment_view_lever_tow_select);
		badComment = (ImageView) findViewById(R.id.zw_comment_view_lever_three_select);
		// 评论输入框
		commentMessage = (EditText) findViewById(R.id.zw_comment_view_body_input);
		// 添加图片
		commentImage1 = (ImageView) findViewById(R.id.zw_comment_view_body_add_image_one);
		commentImage2 = (ImageView) findViewById(R.id.zw_comment_view_body_add_image_tow);
		commentImage3 = (ImageView) findViewById(R.id.zw_comment_view_body_add_image_three);
		commentImage4 = (ImageView) findViewById(R.id.zw_comment_view_body_add_image_four);
		commentImage5 = (ImageView) findViewById(R.id.zw_comment_view_body_add_image_five);

		activity = this;
		context = this;

		phoneString = (String) SPTools.get(this, "phoneNum", "");
		textMap = new HashMap<String, String>();
		fileMap = new HashMap<String, String>();
		// 数据库管理器
		myMenager = new ZWDBManager(this);
		// The commit step reads getU_id() from this row and sends it as uid, so a user row must
		// exist for the stored phone number.
		userEntry = myMenager.queryUser(new String[] { phoneString });

		// 0 needs an "orderNumber" string; 1 needs a "message" string array; any other value
		// leaves orderNum, apId and commentLever null.
		changeType = getIntent().getExtras().getInt("change");
		if (changeType == 0) {
			orderNum = getIntent().getExtras().getString("orderNumber");
			commentLever = "1";
			titleName.setText("评论");
		} else if (changeType == 1) {
			titleName.setText("修改评论");
			// Layout of the array as read here: index 0 order number, 1 level, 2 text, 3 to 7
			// image URLs for slots 1 to 5, 8 the id later sent as apid, so it must hold at least
			// nine entries.
			String[] message = getIntent().getExtras().getStringArray("message");
			orderNum = message[0];
			apId = message[8];
			// An empty level falls back to "1". Any value other than "1" or "2" highlights the
			// third view, but commentLever keeps that value and is sent unchanged, e.g. "5" shows
			// as the third level and uploads as "5".
			if (!TextUtils.isEmpty(message[1])) {
				commentLever = message[1];
			} else {
				commentLever = "1";
			}
			if (commentLever.equals("1")) {
				goodComment.setBackgroundResource(R.drawable.icon10_on);
				centerComment.setBackgroundResource(R.drawable.icon10);
				badComment.setBackgroundResource(R.drawable.icon10);
			} else if (commentLever.equals("2")) {
				goodComment.setBackgroundResource(R.drawable.icon10);
				centerComment.setBackgroundResource(R.drawable.icon10_on);
				badComment.setBackgroundResource(R.drawable.icon10);
			} else {
				goodComment.setBackgroundResource(R.drawable.icon10);
				centerComment.setBackgroundResource(R.drawable.icon10);
				badComment.setBackgroundResource(R.drawable.icon10_on);
			}
			commentMessage.setText(message[2]);

			// These fields first hold the remote URLs used by Picasso for display. A background
			// thread then replaces each one with the result of GetImage.getImageURI, and that
			// result is what the upload reads once the threads have ended. If the thread throws,
			// the slot is emptied.
			img1 = message[3];
			img2 = message[4];
			img3 = message[5];
			img4 = message[6];
			img5 = message[7];
			Log.e("comment111", img1 + "---" + img2 + "---" + img3 + "---" + img4 + "---" + img5);
			// Picasso shows the remote image at once, while the thread fetches it for the upload;
			// only slots 2 to 5 get setVisibility here, as slot 1's view is shown without it.
			if (!TextUtils.isEmpty(img1)){
				Picasso.with(this).load(img1).into(commentImage1);
				Log.e("comment", "网络下载图片1");
				// The thread writes img1 off the UI thread; the join in the commit step makes that
				// write visible before fileMap is built.
				downloads[0] = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							img1 = GetImage.getImageURI(img1, activity);
							Log.e("comment", "网络下载图片1完成:" + img1);
						} catch (Exception e) {
							e.printStackTrace();
							img1 = null;
						}
					}
				});
				downloads[0].start();
			}
			if (!TextUtils.isEmpty(img2)){
				Picasso.with(this).load(img2).into(commentImage2);
				commentImage2.setVisibility(View.VISIBLE);
				downloads[1] = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							img2 = GetImage.getImageURI(img2, activity);
							Log.e("comment", "网络下载图片2完成:" + img2);
						} catch (Exception e) {
							e.printStackTrace();
							img2 = null;
						}
					}
				});
				downloads[1].start();
			}
			if (!TextUtils.isEmpty(img3)){
				Picasso.with(this).load(img3).into(commentImage3);
				commentImage3.setVisibility(View.VISIBLE);
				downloads[2] = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							img3 = GetImage.getImageURI(img3, activity);
							Log.e("comment", "网络下载图片3完成:" + img3);
						} catch (Exception e) {
							e.printStackTrace();
							img3 = null;
						}
					}
				});
				downloads[2].start();
			}
			if (!TextUtils.isEmpty(img4)){
				Picasso.with(this).load(img4).into(commentImage4);
				commentImage4.setVisibility(View.VISIBLE);
				downloads[3] = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							img4 = GetImage.getImageURI(img4, activity);
							Log.e("comment", "网络下载图片4完成:" + img4);
						} catch (Exception e) {
							e.printStackTrace();
							img4 = null;
						}
					}
				});
				downloads[3].start();
			}
			if (!TextUtils.isEmpty(img5)){
				Picasso.with(this).load(img5).into(commentImage5);
				commentImage5.setVisibility(View.VISIBLE);
				downloads[4] = new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							img5 = GetImage.getImageURI(img5, activity);
							Log.e("comment", "网络下载图片5完成:" + img5);
						} catch (Exception e) {
							e.printStackTrace();
							img5 = null;
						}
					}
				});
				downloads[4].start();
			}
			
		}
		// 分享的类型
		wxPlatform = SHARE_MEDIA.WEIXIN;
		wxCommentPlatfrom = SHARE_MEDIA.WEIXIN_CIRCLE;
		qqPlatfrom = SHARE_MEDIA.QQ;
		wbPlatfrom = SHARE_MEDIA.SINA;
		mShareAPI = UMShareAPI.get(this);
	}

	/**
	 * Routes every click on the screen by view id; ids not listed fall to default and do nothing.
	 */
	public void ZWCommentActivityClick(View v) {
		switch (v.getId()) {
		case R.id.zw_comment_view_title_back:
			finish();
			break;
		// Each level view highlights its own icon, resets the other two and records "1", "2" or
		// "3" in commentLever, which the commit step sends as ap_level.
		case R.id.zw_comment_view_lever_one:
			goodComment.setBackgroundResource(R.drawable.icon10_on);
			centerComment.setBackgroundResource(R.drawable.icon10);
			badComment.setBackgroundResource(R.drawable.icon10);
			commentLever = "1";
			break;
		case R.id.zw_comment_view_lever_tow:
			goodComment.setBackgroundResource(R.drawable.icon10);
			centerComment.setBackgroundResource(R.drawable.icon10_on);
			badComment.setBackgroundResource(R.drawable.icon10);
			commentLever = "2";
			break;
		case R.id.zw_comment_view_lever_three:
			goodComment.setBackgroundResource(R.drawable.icon10);
			centerComment.setBackgroundResource(R.drawable.icon10);
			badComment.setBackgroundResource(R.drawable.icon10_on);
			commentLever = "3";
			break;
		// All five add-image views open the same dialog; the slot that gets the picture is chosen
		// later in onActivityResult, not by the tapped view. Filled views are disabled there, so
		// they stop reaching this case.
		case R.id.zw_comment_view_body_add_image_one:
			showDialog();
			break;
		case R.id.zw_comment_view_body_add_image_tow:
			showDialog();
			break;
		case R.id.zw_comment_view_body_add_image_three:
			showDialog();
			break;
		case R.id.zw_comment_view_body_add_image_four:
			showDialog();
			break;
		case R.id.zw_comment_view_body_add_image_five:
			showDialog();
			break;
		// Each share case builds a ShareAction for one platform with a text, the download page
		// link and the app icon decoded from resources; the callbacks toast the outcome prefixed
		// with the matching platform field.
		case R.id.zw_comment_view_body_share_weixin:
			new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(new UMShareListener() {
				@Override
				public void onResult(SHARE_MEDIA platform) {
					ToastBox.s(wxPlatform + " 分享成功啦");
				}

				@Override
				public void onError(SHARE_MEDIA platform, Throwable t) {
					ToastBox.s(wxPlatform + " 分享失败啦");
				}

				@Override
				public void onCancel(SHARE_MEDIA platform) {
					ToastBox.s(wxPlatform + " 分享取消了");
				}
			}).withText("微信分享")
					.withTargetUrl("http://www.app.example/resource/before/phonedown/clientdown.jsp")
					.withMedia(new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.icon)))
					.share();
			break;
		case R.id.zw_comment_view_body_share_qq:
			new ShareAction(this).setPlatform(SHARE_MEDIA.QQ).setCallback(new UMShareListener() {
				@Override
				public void onResult(SHARE_MEDIA platform) {
					ToastBox.s(qqPlatfrom + " 分享成功啦");
				}

				@Override
				public void onError(SHARE_MEDIA platform, Throwable t) {
					ToastBox.s(qqPlatfrom + " 分享失败啦");
				}

				@Override
				public void onCancel(SHARE_MEDIA platform) {
					ToastBox.s(qqPlatfrom + " 分享取消了");
				}
			}).withText("QQ分享")
					.withTargetUrl("http://www.app.example/resource/before/phonedown/clientdown.jsp")
					.withMedia(new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.icon)))
					.share();
			break;
		case R.id.zw_comment_view_body_share_sina:
			new ShareAction(this).setPlatform(SHARE_MEDIA.SINA).setCallback(new UMShareListener() {
				@Override
				public void onResult(SHARE_MEDIA platform) {
					ToastBox.s(wbPlatfrom + " 分享成功啦");
				}

				@Override
				public void onError(SHARE_MEDIA platform, Throwable t) {
					ToastBox.s(wbPlatfrom + " 分享失败啦");
				}

				@Override
				public void onCancel(SHARE_MEDIA platform) {
					ToastBox.s(wbPlatfrom + " 分享取消了");
				}
			}).withText("新浪微博分享")
					.withTargetUrl("http://www.app.example/resource/before/phonedown/clientdown.jsp")
					.withMedia(new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.icon)))
					.share();
			break;
		case R.id.zw_comment_view_body_share_wxcomment:
			new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(new UMShareListener() {
				@Override
				public void onResult(SHARE_MEDIA platform) {
					ToastBox.s(wxCommentPlatfrom + " 分享成功啦");
				}

				@Override
				public void onError(SHARE_MEDIA platform, Throwable t) {
					ToastBox.s(wxCommentPlatfrom + " 分享失败啦");
				}

				@Override
				public void onCancel(SHARE_MEDIA platform) {
					ToastBox.s(wxCommentPlatfrom + " 分享取消了");
				}
			}).withTargetUrl("http://www.app.example/resource/before/phonedown/clientdown.jsp").withText("朋友圈分享")
					.withMedia(new UMImage(this, BitmapFactory.decodeResource(getResources(), R.drawable.icon))).share();
			break;
		case R.id.zw_comment_view_body_commit:
			// Trimmed first, so input of only spaces counts as empty and shows the prompt instead
			// of submitting.
			commentMsg = commentMessage.getText().toString().trim();
			if (!TextUtils.isEmpty(commentMsg)) {
				// The mode decides the key: a new comment is tied to its order as orderid, an edit
				// to the existing entry as apid. Both maps are fields, so entries from an earlier
				// tap remain and put replaces equal keys.
				textMap.put("uid", userEntry.getU_id());
				if (changeType == 0)
					textMap.put("orderid", orderNum);
				else {
					Log.e("comment", "apId:" + apId);
					textMap.put("apid", apId);
				}
				textMap.put("ap_level", commentLever);
				textMap.put("ap_content", commentMsg);
				// An edited comment's images are sent as the files their downloads write, so the
				// upload waits for those downloads.
				for (Thread download : downloads) {
					try {
						// join blocks this UI thread until each started download ends; null slots,
						// as in new-comment mode or for a missing image, are skipped.
						if (download != null)
							download.join();
					} catch (InterruptedException e) {
					}
				}
				Log.e("comment", apId + "--=" + commentLever + "---" + commentMsg + "---" + userEntry.getU_id() + "--"
						+ img1 + "---" + img2 + "---" + img3 + "---" + img4 + "---" + img5);
				// Only non-empty values become file parts, so a slot left null, including one
				// whose download failed, sends nothing; e.g. with img1 and img3 set, fileMap holds
				// ap_img1 and ap_img3.
				if (!TextUtils.isEmpty(img1))
					fileMap.put("ap_img1", img1);
				if (!TextUtils.isEmpty(img2))
					fileMap.put("ap_img2", img2);
				if (!TextUtils.isEmpty(img3))
					fileMap.put("ap_img3", img3);
				if (!TextUtils.isEmpty(img4))
					fileMap.put("ap_img4", img4);
				if (!TextUtils.isEmpty(img5))
					fileMap.put("ap_img5", img5);
				// Each mode posts to its own URL and parses the reply with its own parser, tagging
				// the Message with what 1 or 2 so mHandler can tell them apart.
				if (changeType == 0) {
					new Thread(new Runnable() {
						public void run() {
							String msg;
							// The upload and the parsing run on this worker thread; only the
							// Message goes back to the UI thread, through mHandler.
							msg = FilePostUpload.formUpload(commitUrl, textMap, fileMap);
							ZWCommentEntry entry = ZWParseUtil.commentEntryUtil(msg);
							Message xiaoxi = new Message();
							xiaoxi.what = 1;
							// A reply that parses to null still produces a message, the fallback
							// text, so the handler always has an obj to show.
							xiaoxi.obj = entry == null ? "提交失败" : entry.message;
							mHandler.sendMessage(xiaoxi);
							Log.e("comment", "msg:" + msg);
						}
					}).start();
				} else if (changeType == 1) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							String response = FilePostUpload.formUpload(changeOrderComment, textMap, fileMap);
							LWLoginEntry entry = LWParseUtil.parseLWCodeEntry(response);
							Message xiaoxi = new Message();
							xiaoxi.what = 2;
							xiaoxi.obj = entry == null ? "提交失败" : entry.message;
							mHandler.sendMessage(xiaoxi);
						}
					}).start();
				}
			} else
				ToastBox.s("请输入评论");
			break;
		default:
			break;
		}
	}

	/**
	 * 弹出对话框
	 */
	private void showDialog() {
		// Shows a full-width dialog with cancel, gallery and camera buttons; each picker reports
		// back to onActivityResult under its own request code.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.lw_dialog_changeuserimg, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// 获取屏幕信息
		WindowManager wm = getWindowManager();
		Display d = wm.getDefaultDisplay();
		// The window is sized and its content replaced after show(), since showing an AlertDialog
		// installs its own layout into the window.
		WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
		p.width = d.getWidth(); // 宽度设置为屏幕宽度
		dialog.getWindow().setAttributes(p);
		dialog.getWindow().setContentView(layout);
		ImageButton btnCancel = (ImageButton) layout.findViewById(R.id.feedback_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		// 从相册获取图片
		ImageButton phone = (ImageButton) layout.findViewById(R.id.feedback_phone);
		phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When storage is not available the tap does nothing and the dialog stays open;
				// the camera button follows the same rule.
				if (SDCardUtils.isSDCardEnable()) {
					dialog.dismiss();
					Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
					intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"); // 设置文件类型
					startActivityForResult(intentFromGallery, IMAGE_FOR_PHONE);
				}
			}
		});
		// 拍照获取图片
		ImageButton photo = (ImageButton) layout.findViewById(R.id.feedback_photo);
		photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (SDCardUtils.isSDCardEnable()) {
					dialog.dismiss();
					// The camera writes to this fixed path, and onActivityResult rebuilds the same
					// string to read the photo, so the two paths must stay equal.
					File temp = new File(Environment.getExternalStorageDirectory() + "/lvdi/images/headicon.jpg");
					Uri uri = Uri.fromFile(temp);
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					i.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
					i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(i, IMAGE_TAKE_PHOTO);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String path;// 图片路径
		// A cancelled camera is skipped. This branch does not look at data; the image is read from
		// the path passed as EXTRA_OUTPUT.
		if (requestCode == IMAGE_TAKE_PHOTO && resultCode == RESULT_OK) {
			File temp = new File(Environment.getExternalStorageDirectory() + "/lvdi/images/headicon.jpg");
			Uri uri = Uri.fromFile(temp);
			Log.e("", "uri = " + uri);
			path = GetPathFromUri4.getImageAbsolutePath(activity, uri);
			Log.e("", "path:" + path);
			if (path != null) {
				// The suffix test is case-sensitive: "a.jpg" and "b.png" pass, while "c.jpeg" and
				// "d.JPG" show the format toast.
				if (path.endsWith("jpg") || path.endsWith("png")) {
					// Slots are tried in order; e.g. with img1 and img2 set, the picture goes to
					// img3 and commentImage4 becomes visible. With all five holding a value,
					// nothing happens and no toast is shown.
					if (img1 == null) {
						img1 = CompressBitmap.getImagePath(path);
						Log.e("tag", "压缩保存路径:" + img1);
						Bitmap bitmap = CompressBitmap.getSmallBitmap(path);
						commentImage1.setImageBitmap(bitmap);
						commentImage1.setScaleType(ImageView.ScaleType.FIT_XY);
						// Disabling the filled view keeps a tap on it from reopening the dialog;
						// showing the next view offers the next free slot.
						commentImage1.setEnabled(false);
						commentImage2.setVisibility(View.VISIBLE);
					} else if (img2 == null) {
						img2 = CompressBitmap.getImagePath(path);
						Bitmap bitmap = CompressBitmap.getSmallBitmap(path);
						commentImage2.setImageBitmap(bitmap);
						commentImage2.setScaleType(ImageView.ScaleType.FIT_XY);
						commentImage2.setEnabled(false);
						commentImage3.setVisibility(View.VISIBLE);
					} else if (img3 == null) {
						img3 = CompressBitmap.getImagePath(path);
						Bitmap bitmap = CompressBitmap.getSmallBitmap(path);
						commentImage3.setImageBitmap(bitmap);
						commentImage3.setScaleType(ImageView.ScaleType.FIT_XY);
						commentImage3.setEnabled(false);
						commentImage4.setVisibility(View.VISIBLE);
					} else if (img4 == null) {
						img4 = CompressBitmap.getImagePath(path);
						Bitmap bitmap = CompressBitmap.getSmallBitmap(path);
						commentImage4.setImageBitmap(bitmap);
						commentImage4.setScaleType(ImageView.ScaleType.FIT_XY);
						commentImage4.setEnabled(false);
						commentImage5.setVisibility(View.VISIBLE);
					} else if (img5 == null) {
						img5 = CompressBitmap.getImagePath(path);
						Bitmap bitmap = CompressBitmap.getSmallBitmap(path);
						commentImage5.setImageBitmap(bitmap);
						commentImage5.setScaleType(ImageView.ScaleType.FIT_XY);
						commentImage5.setEnabled(false);
					}
				} else {
					Toast.makeText(this, "当前图片格式错误", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "当前图片格式错误", Toast.LENGTH_SHORT).show();
			}
		}
		// This branch tests only that data is non-null, not resultCode, and reads the chosen
		// image's URI from it.
		if (requestCode == IMAGE_FOR_PHONE && data != null) {
			Uri uri = data.getData();
			Log.e("", "uri = " + uri);
			path = GetPathFromUri4.getImageAbsolutePath(activity, uri);
			Log.e("", "path:" + path);
			if (path != null) {
				if (path.endsWith("jpg") || path.endsWith("png")) {
					if (img1 == null) {
						img1 = CompressBitmap.getImagePath(path);
						Bitmap bitmap = CompressBitmap.getSmallBitmap(path);
						commentImage1.setImageBitmap(bitmap);
						commentImage1.setScaleType(ImageView.ScaleType.FIT_XY);
						commentImage1.setEnabled(false);
						commentImage2.setVisibility(View.VISIBLE);
					} else if (img2 == null) {
						img2 = CompressBitmap.getImagePath(path);
						Bitmap bitmap = CompressBitmap.getSmallBitmap(path);
						commentImage2.setImageBitmap(bitmap);
						commentImage2.setScaleType(ImageView.ScaleType.FIT_XY);
						commentImage2.setEnabled(false);
						commentImage3.setVisibility(View.VISIBLE);
					} else if (img3 == null) {
						img3 = CompressBitmap.getImagePath(path);
						Bitmap bitmap = CompressBitmap.getSmallBitmap(path);
						commentImage3.setImageBitmap(bitmap);
						commentImage3.setScaleType(ImageView.ScaleType.FIT_XY);
						commentImage3.setEnabled(false);
						commentImage4.setVisibility(View.VISIBLE);
					} else if (img4 == null) {
						img4 = CompressBitmap.getImagePath(path);
						Bitmap bitmap = CompressBitmap.getSmallBitmap(path);
						commentImage4.setImageBitmap(bitmap);
						commentImage4.setScaleType(ImageView.ScaleType.FIT_XY);
						commentImage4.setEnabled(false);
						commentImage5.setVisibility(View.VISIBLE);
					} else if (img5 == null) {
						img5 = CompressBitmap.getImagePath(path);
						Bitmap bitmap = CompressBitmap.getSmallBitmap(path);
						commentImage5.setImageBitmap(bitmap);
						commentImage5.setScaleType(ImageView.ScaleType.FIT_XY);
						commentImage5.setEnabled(false);
					}
				} else {
					Toast.makeText(this, "选择图片格式错误", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "选择图片格式错误", Toast.LENGTH_SHORT).show();
			}
		}
		// The superclass call comes after both branches, once any slot has been filled.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private TextView titleName;
	/**
	 * Level views in order 1 to 3, then the five image views that match img1 to img5.
	 */
	private ImageView goodComment, centerComment, badComment, commentImage1, commentImage2, commentImage3, commentImage4,
			commentImage5;// 评价等级与评论图片
	private EditText commentMessage;
	private Context context;
	/**
	 * Both hold this activity; activity is passed to the download threads and to the path lookup.
	 */
	private Activity activity;
	private int changeType;// 0:提交评价,1:修改评价
	private String commentLever;// 评价级别
	private String commentMsg;// 评论内容
	private String orderNum;// 服务器订单号
	private String phoneString;
	private ZWDBManager myMenager;// 数据库管理器
	private ZWDBUserEntry userEntry;

	private Map<String, String> textMap;// 上传文字内容
	private Map<String, String> fileMap;// 上传图片文件路径
	private String img1, img2, img3, img4, img5;// 图片路径
	/**
	 * The threads downloading an edited comment's images into slots 1 to 5; null for a slot
	 * with none.
	 */
	private Thread[] downloads = new Thread[5];

	/**
	 * These codes tell the gallery result from the camera result in onActivityResult.
	 */
	private static int IMAGE_FOR_PHONE = 0x01;// 手机相册取图
	private static int IMAGE_TAKE_PHOTO = 0x02;// 拍照

	/**
	 * New comments post here; edits post to changeOrderComment, the one public field of the two.
	 */
	private static String commitUrl = "https://www.app.example/client/upuserorder";// 提交订单评价
	public static String changeOrderComment = "https://www.app.example/client/userupdateappraise";// 修改订单评价
	private UMShareAPI mShareAPI;
	private SHARE_MEDIA wxPlatform, wxCommentPlatfrom, qqPlatfrom, wbPlatfrom;
	private String apId;

	/**
	 * Created during field initialisation, so it binds to the main thread's Looper. Both results
	 * show the server's message (提交失败 when no reply could be read) and close the screen,
	 * whatever the outcome.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 1 comes from a new-comment upload, 2 from an edit; other values are passed to the
			// superclass only.
			switch (msg.what) {
			case 1:
				ToastBox.s(msg.obj.toString());
				finish();
				break;
			case 2:
				ToastBox.s(msg.obj.toString());
				finish();
				break;

			}
			super.handleMessage(msg);
		}
	};
	/**
	 * Toasts the outcome of a platform authorisation with a fixed English text.
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			Toast.makeText(getApplicationContext(), "Authorize succeed", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Toast.makeText(getApplicationContext(), "Authorize fail", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText(getApplicationContext(), "Authorize cancel", Toast.LENGTH_SHORT).show();
		}
	};
}
