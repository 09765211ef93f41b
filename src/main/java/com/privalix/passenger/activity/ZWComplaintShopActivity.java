/*
 * Lets a user file a complaint against the shop behind one order, with up to five optional
 * pictures. onCreate binds the views, then SetData reads the order number from the launching
 * intent, looks up the stored user by the saved phone number, and requests the order's status,
 * shop, phone and car text to fill the header. All taps go through ZWComplaintShopActivityClick:
 * any image slot opens a gallery-or-camera dialog whose result arrives in onActivityResult and
 * fills the first empty img field, and commit uploads the text plus any filled picture paths on a
 * worker thread.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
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

import com.privalix.passenger.core.LWParseUtil;
import com.privalix.passenger.core.LWRequestManager;
import com.privalix.passenger.entry.LWLoginEntry;
import com.privalix.passenger.entry.LWToushuOrderMessageEntry;
import com.privalix.passenger.entry.ZWDBUserEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.sqlite.ZWDBManager;
import com.privalix.passenger.tool.CompressBitmap;
import com.privalix.passenger.tool.GetPathFromUri4;
import com.privalix.passenger.tool.SDCardUtils;
import com.privalix.passenger.tool.SPTools;
import com.privalix.passenger.tool.ToastBox;
import com.privalix.passengerclient.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

// 进入店铺投诉的界面
public class ZWComplaintShopActivity extends Activity{
	/**
	 * Same object as this, set in onCreate and handed to GetPathFromUri4 as the Context in
	 * onActivityResult.
	 */
	private Activity activity;
	private EditText complaintMessageEdit;
	private TextView orderNumberText,statusText,shopNameText,phoneText,carText;
	/**
	 * 订单编号，投诉内容
	 */
	private String orderNumberString,complaintMessageString;
	/**
	 * Picture slots that fill left to right: a slot is disabled once it shows a picture and the
	 * next slot is made visible.
	 */
	private ImageView commentImage1,commentImage2,commentImage3,commentImage4,commentImage5;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult: 1 for
	 * a gallery pick, 2 for a camera shot.
	 */
	private static int IMAGE_FOR_PHONE = 1, IMAGE_TAKE_PHOTO = 2;
	/**
	 * Upload paths of chosen pictures, one per slot; null marks a free slot, and onActivityResult
	 * writes into the first null one.
	 */
	private String img1,img2,img3,img4,img5;
	
    private Map<String, String> textMap;// 传给服务器的参数
    private Map<String, String> fileMap;// 传给服务器的文件路径
    /**
     * Phone number saved in preferences, with "" as the default; it is the key used to find the
     * user row in the local database.
     */
    private String phoneNum;
    private ZWDBManager myDMenager;
    /**
     * Both the order request and the commit read its user id, so SetData must set it before either
     * runs.
     */
    private ZWDBUserEntry userEntry;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zw_complaintshops_activity_view);
		activity = this;
		// InitView must come first, because SetData writes into orderNumberText at once and into
		// the other text views from its callback.
		InitView();
		SetData();
	}
	private void InitView(){
		// 订单编号
		orderNumberText = (TextView)findViewById(R.id.zw_complaintshops_ordernumber_tv);
		// 订单状态
		statusText = (TextView)findViewById(R.id.zw_complaintshops_status_tv);
		// 投诉店铺
		shopNameText = (TextView)findViewById(R.id.zw_complaintshops_shop_tv);
		// 车主热线
		phoneText = (TextView)findViewById(R.id.zw_complaintshops_phone_tv);
		// 车型
		carText = (TextView)findViewById(R.id.zw_complaintshops_car_tv);
		// 投诉信息
		complaintMessageEdit = (EditText)findViewById(R.id.zw_complaintshops_view_body_message);
		// 添加图片
		commentImage1 = (ImageView)findViewById(R.id.zw_comment_view_body_add_image_one);
		commentImage2 = (ImageView)findViewById(R.id.zw_comment_view_body_add_image_tow);
		commentImage3 = (ImageView)findViewById(R.id.zw_comment_view_body_add_image_three);
		commentImage4 = (ImageView)findViewById(R.id.zw_comment_view_body_add_image_four);
		commentImage5 = (ImageView)findViewById(R.id.zw_comment_view_body_add_image_five);
	}
	private void SetData(){
		// Precondition: the launching intent carries a String array extra named "message" whose
		// element 0 is the order number.
		orderNumberString = getIntent().getExtras().getStringArray("message")[0];
		orderNumberText.setText(orderNumberString);
		// 按保存的手机号码从数据库得到用户
		myDMenager = new ZWDBManager(this);
        phoneNum = (String) SPTools.get(this, "phoneNum", "");
        // userEntry is used right after this query, so a user row matching the saved phone number
        // is expected to exist.
        userEntry = myDMenager.queryUser(new String[] { phoneNum });
        // 获取数据
        LWRequestManager.postComplaint(userEntry.getU_id(), orderNumberString, new RequestListener() {
			
			@Override
			public void onSuccessResponse(String response) {
				// The header fields are filled only when the reply parses to a non-null entry with
				// code 1; a null parse shows nothing at all.
				LWToushuOrderMessageEntry entry =LWParseUtil.parseToushuOrder(response);
				if(entry != null){
					if(entry.code == 1){
						// 订单状态
						switch (entry.order.o_status) {
						case 0:
							statusText.setText("已取消");
							break;
						case 2:
							statusText.setText("未付款");
							break;
						case 3:
							statusText.setText("未出行");
							break;
						case 4:
							statusText.setText("正出行");
							break;
						case 5:
							statusText.setText("已完成");
							break;
						case 6:
							statusText.setText("已完成");
							break;
						case 7:
							statusText.setText("申请退款中");
							break;
						case 8:
							statusText.setText("同意退款");
							break;
						default:
							statusText.setText("");
							break;
						}
						// 投诉店铺
						shopNameText.setText(entry.order.o_driver_company);
						// 车主热线
						phoneText.setText(entry.order.o_driver_phone);
						// 车型
						carText.setText(entry.order.o_driver_cat_desc);
					}else{
						ToastBox.s("获取投诉订单信息失败");
					}
				}
			}
			
			// A failed request leaves the status, shop, phone and car fields unchanged and shows
			// no message.
			@Override
			public void onFailureResponse(String error) {
				
			}
		});
	}
	/**
	 * One click handler for the screen, dispatching on the view id: back closes it, commit checks
	 * and uploads, and each image slot opens the picker dialog.
	 */
	public void ZWComplaintShopActivityClick(View v){
		switch (v.getId()) {
		case R.id.zw_complaintshops_view_title_back:
			finish();
			break;
		case R.id.zw_complaintshops_view_body_commit:
			complaintMessageString = complaintMessageEdit.getText().toString().trim();
			// Text is trimmed first, so input made only of spaces counts as empty and stops the
			// commit before any map is built.
			if(TextUtils.isEmpty(complaintMessageString)){
				ToastBox.s("请输入投诉内容");				
				return;
			}
			// Both maps are built anew on each commit, so entries from an earlier attempt never
			// carry over.
			textMap = new HashMap<String, String>();
			fileMap = new HashMap<String, String>();
			textMap.put("uid", userEntry.getU_id());
			textMap.put("orderid", orderNumberString);
			textMap.put("content", complaintMessageString);
			// Only slots holding a path become file parts; because slots fill in order, two chosen
			// pictures give fileMap exactly the keys img1 and img2.
			if (!TextUtils.isEmpty(img1)) {
				fileMap.put("img1", img1);
			}
			if (!TextUtils.isEmpty(img2)) {
				fileMap.put("img2", img2);
			}
			if (!TextUtils.isEmpty(img3)) {
				fileMap.put("img3", img3);
			}
			if (!TextUtils.isEmpty(img4)) {
				fileMap.put("img4", img4);
			}
			if (!TextUtils.isEmpty(img5)) {
				fileMap.put("img5", img5);
			}
			// 投诉此订单
			// postTouShuOrder waits for the upload's reply, so it runs off the main thread and the
			// reply is shown back on it.
			new Thread(new Runnable() {
				@Override
				public void run() {
					final String str = LWRequestManager.postTouShuOrder(textMap,fileMap);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// A null reply counts as failure; otherwise only a parsed code of 1
							// means the complaint was accepted.
							if(str == null){
								ToastBox.s("提交失败");
							}else{
								LWLoginEntry entry = LWParseUtil.parseLWCodeEntry(str);
								if(entry.code == 1){
									ToastBox.s("提交成功");
								}else{
									ToastBox.s("提交失败");
								}
							}
						}
					});
				}
			}).start();
			break;
		// All five slots open the same dialog; which slot receives the picture is decided later by
		// onActivityResult, not by the tapped view.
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
		default:
			break;
		}
	}
	/**
	 * Shows a dialog with cancel, gallery and camera buttons, widened to the display width; each
	 * source button dismisses it and starts an activity for a result.
	 */
	private void showDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout dialogView = (LinearLayout) inflater.inflate(R.layout.lw_dialog_changeuserimg, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		// The width and content view are set after show(), since AlertDialog installs its own
		// layout when first shown and would replace content set earlier.
		dialog.show();
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = display.getWidth();
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setContentView(dialogView);

		ImageButton btnCancel = (ImageButton) dialogView.findViewById(R.id.feedback_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		ImageButton phone = (ImageButton) dialogView.findViewById(R.id.feedback_phone);
		phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When external storage is not available the tap does nothing and the dialog stays
				// open; the same holds for the camera button.
				if (SDCardUtils.isSDCardEnable()) {
					dialog.dismiss();
					// The chosen image URI comes back in the result intent's data and is handled
					// by the IMAGE_FOR_PHONE branch of onActivityResult.
					Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
					intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intentFromGallery, IMAGE_FOR_PHONE);
				}
			}
		});

		ImageButton photo = (ImageButton) dialogView.findViewById(R.id.feedback_photo);
		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (SDCardUtils.isSDCardEnable()) {
					dialog.dismiss();
					// The camera writes its picture to this fixed file through EXTRA_OUTPUT, and
					// each new shot reuses it; onActivityResult rebuilds the same path to read it.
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
		// The camera branch checks RESULT_OK and reads the fixed file rather than data, since with
		// EXTRA_OUTPUT the result intent need not carry the image.
		if (requestCode == IMAGE_TAKE_PHOTO && resultCode == RESULT_OK) {
			File temp = new File(Environment.getExternalStorageDirectory() + "/lvdi/images/headicon.jpg");
			Uri uri = Uri.fromFile(temp);
			Log.e("","uri = " + uri);
			// A null path, or one not ending in jpg or png, shows a format error toast and leaves
			// every slot unchanged.
			String path = GetPathFromUri4.getImageAbsolutePath(activity, uri);
			Log.e("","path:"+path);
			if(path != null){
				if(path.endsWith("jpg") || path.endsWith("png")){
					// Fills the first free slot: stores CompressBitmap's path for upload, shows
					// the small bitmap, disables the slot and reveals the next one; with img1 and
					// img2 set, a new picture goes to img3 and makes slot 4 visible.
					if(img1 == null){
						img1 = CompressBitmap.getImagePath(path);
						Bitmap bitmap = CompressBitmap.getSmallBitmap(path); 
						commentImage1.setImageBitmap(bitmap);
						commentImage1.setScaleType(ImageView.ScaleType.FIT_XY);
						commentImage1.setEnabled(false);
						commentImage2.setVisibility(View.VISIBLE);
					}else if(img2 == null){
						img2 = CompressBitmap.getImagePath(path);
						Bitmap bitmap = CompressBitmap.getSmallBitmap(path); 
						commentImage2.setImageBitmap(bitmap);
						commentImage2.setScaleType(ImageView.ScaleType.FIT_XY);
						commentImage2.setEnabled(false);
						commentImage3.setVisibility(View.VISIBLE);
					}else if(img3 == null){
						img3 = CompressBitmap.getImagePath(path);
						Bitmap bitmap = CompressBitmap.getSmallBitmap(path); 
						commentImage3.setImageBitmap(bitmap);
						commentImage3.setScaleType(ImageView.ScaleType.FIT_XY);
						commentImage3.setEnabled(false);
						commentImage4.setVisibility(View.VISIBLE);
					}else if(img4 == null){
						img4 = CompressBitmap.getImagePath(path);
						Bitmap bitmap = CompressBitmap.getSmallBitmap(path); 
						commentImage4.setImageBitmap(bitmap);
						commentImage4.setScaleType(ImageView.ScaleType.FIT_XY);
						commentImage4.setEnabled(false);
						commentImage5.setVisibility(View.VISIBLE);
					}else if(img5 == null){
						img5 = CompressBitmap.getImagePath(path);
						Bitmap bitmap = CompressBitmap.getSmallBitmap(path); 
						commentImage5.setImageBitmap(bitmap);
						commentImage5.setScaleType(ImageView.ScaleType.FIT_XY);
						commentImage5.setEnabled(false);
					}
				}else{
					ToastBox.s("当前图片格式错误");
				}
			}else{
				ToastBox.s("当前图片格式错误");
			}
		}
		// The gallery branch tests data rather than resultCode, so a cancelled pick that returns
		// no data is skipped; its slot filling matches the camera branch.
		if (requestCode == IMAGE_FOR_PHONE && data != null) {
			Uri uri = data.getData();
			Log.e("","uri = " + uri);
			String path = GetPathFromUri4.getImageAbsolutePath(activity, uri);
			Log.e("","path:"+path);
			if(path != null){
				if(path.endsWith("jpg") || path.endsWith("png")){
					if(img1 == null){
						img1 = CompressBitmap.getImagePath(path);
						Bitmap bitmap = CompressBitmap.getSmallBitmap(path); 
						commentImage1.setImageBitmap(bitmap);
						commentImage1.setScaleType(ImageView.ScaleType.FIT_XY);
						commentImage1.setEnabled(false);
						commentImage2.setVisibility(View.VISIBLE);
					}else if(img2 == null){
						img2 = CompressBitmap.getImagePath(path);
						Bitmap bitmap = CompressBitmap.getSmallBitmap(path); 
						commentImage2.setImageBitmap(bitmap);
						commentImage2.setScaleType(ImageView.ScaleType.FIT_XY);
						commentImage2.setEnabled(false);
						commentImage3.setVisibility(View.VISIBLE);
					}else if(img3 == null){
						img3 = CompressBitmap.getImagePath(path);
						Bitmap bitmap = CompressBitmap.getSmallBitmap(path); 
						commentImage3.setImageBitmap(bitmap);
						commentImage3.setScaleType(ImageView.ScaleType.FIT_XY);
						commentImage3.setEnabled(false);
						commentImage4.setVisibility(View.VISIBLE);
					}else if(img4 == null){
						img4 = CompressBitmap.getImagePath(path);
						Bitmap bitmap = CompressBitmap.getSmallBitmap(path); 
						commentImage4.setImageBitmap(bitmap);
						commentImage4.setScaleType(ImageView.ScaleType.FIT_XY);
						commentImage4.setEnabled(false);
						commentImage5.setVisibility(View.VISIBLE);
					}else if(img5 == null){
						img5 = CompressBitmap.getImagePath(path);
						Bitmap bitmap = CompressBitmap.getSmallBitmap(path); 
						commentImage5.setImageBitmap(bitmap);
						commentImage5.setScaleType(ImageView.ScaleType.FIT_XY);
						commentImage5.setEnabled(false);
					}
				}else{
					ToastBox.s("选择图片格式错误");
				}
			}else{
				ToastBox.s("选择图片格式错误");
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
