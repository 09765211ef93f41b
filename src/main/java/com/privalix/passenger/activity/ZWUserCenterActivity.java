/*
 * Shows the passenger's profile page: on create and again on every resume, SetData reads the login
 * flag and phone number from SPTools, looks up the stored user through ZWDBManager, fills the
 * name, avatar and points views, and asks ZWRequestManager for the balance, whose callback fills
 * the money view. When logged out, it shows a login prompt and blanks those views.
 * ZWUserCenterActivityClick routes taps by view id. Most targets open only when isLogin is set;
 * otherwise a toast appears and the login screen opens. isLogin and userId are written by SetData
 * or a login result and read by the click handler, so taps act on the state from the last refresh.
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privalix.passenger.core.ZWParseUtil;
import com.privalix.passenger.core.ZWRequestManager;
import com.privalix.passenger.entry.ZWDBUserEntry;
import com.privalix.passenger.entry.ZWUserMoneyEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.sqlite.ZWDBManager;
import com.privalix.passenger.tool.SPTools;
import com.privalix.passenger.tool.ToastBox;
import com.privalix.passengerclient.R;

/**
 * 用户个人信息界面 
 *
 */
public class ZWUserCenterActivity extends Activity
{
	/**
	 * userId is filled only when a logged-in user row is found; phoneNum is the key used for that
	 * lookup.
	 */
	private String userId,phoneNum;
	private TextView phoneNumTextView;//手机号显示栏
	private TextView integralTextView;//积分文本显示栏
	private TextView moneyText;//余额显示栏
	private ZWDBManager myDMenager;//数据库声明
	/**
	 * Cached from the "isLogin" preference by SetData, or set directly by onActivityResult; every
	 * guarded branch of the click handler reads this copy, not the preference.
	 */
	private boolean isLogin;//判断登陆开关
	private ImageView headImage;//头像
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zw_usercenter_activity_view);
		// InitView must run before SetData, which writes into the views it looks up.
		InitView();
		SetData();
	}

	private void InitView()
	{
		headImage=(ImageView) findViewById(R.id.zw_usercenter_view_body_head_image);
		phoneNumTextView=(TextView) findViewById(R.id.zw_usercenter_view_body_head_phone);
		integralTextView=(TextView) findViewById(R.id.zw_usercenter_view_body_integration_count);
		moneyText=(TextView) findViewById(R.id.zw_usercenter_view_body_money_count);
	}

	private void SetData()
	{
		// A new ZWDBManager is created on each SetData call, which runs on create and again on
		// each resume.
		myDMenager=new ZWDBManager(ZWUserCenterActivity.this);
		// Defaults to false when the key is absent, so with no saved flag the logged-out layout is
		// shown.
		isLogin=(Boolean) SPTools.get(ZWUserCenterActivity.this,"isLogin", false);
        if (isLogin)
        {
			   phoneNum=(String) SPTools.get(ZWUserCenterActivity.this, "phoneNum", "");
			   // The phone number saved in preferences is the query key; if no row matches, user
			   // is null and the whole block is skipped, leaving the views as the layout or an
			   // earlier call set them.
			   ZWDBUserEntry user=myDMenager.queryUser(new String[]{phoneNum});
			   if (user!=null)
			   {
				   userId=user.getU_id();
				   // Nickname wins over phone number: a null or empty nickname falls back to the
				   // saved number.
				   if (user.getU_nickname()!=null&&!user.getU_nickname().equals(""))
				   {
					   phoneNumTextView.setText(user.getU_nickname());
				   }
				   else
				   {
					   phoneNumTextView.setText(phoneNum);
				   }
				   // u_logo is decoded as a local file path; an empty value clears the image so an
				   // earlier avatar does not linger.
				   if (!TextUtils.isEmpty(user.getU_logo()))
				   {
					headImage.setImageBitmap(BitmapFactory.decodeFile(user.getU_logo()));
					headImage.setScaleType(ImageView.ScaleType.FIT_XY);
				   }
				   else
				   {
					headImage.setImageDrawable(null);
				   }
				   integralTextView.setText(String.valueOf(user.getU_point()));
				   // The balance arrives through a callback; moneyText keeps its earlier text
				   // until then, and stays unchanged on failure or when parsing yields null.
				   ZWRequestManager.postUserMoney(userId,new RequestListener(){
					
					public void onSuccessResponse(String result) {
						ZWUserMoneyEntry userMoney=ZWParseUtil.getUserMoney(result);
						if (userMoney!=null)
						{
							moneyText.setText(String.valueOf(userMoney.u_money));
						}
					}
					
					public void onFailureResponse(String result) {
					}
				});
			   }
        }
        else
        {
        	// Logged-out state: the name slot becomes a login prompt (tapping it opens login), and
        	// points and balance are blanked.
        	phoneNumTextView.setText("立即登录");
        	integralTextView.setText("");   		      	
        	moneyText.setText("");
        	// The default avatar is set as the background while the image drawable is cleared, so
        	// only the placeholder shows.
        	headImage.setBackgroundResource(R.drawable.headimg);
        	headImage.setImageDrawable(null);
        }
	}
	@Override
	protected void onResume()
	{
		// Re-reading preferences and the database on each resume picks up changes made while
		// another screen was in front.
		SetData();
		super.onResume();
	}
	/**
	 * Dispatches on the clicked view's id; each guarded case either opens its screen or, when
	 * logged out, shows a toast and opens login.
	 */
	public void ZWUserCenterActivityClick(View v)
	{
		switch (v.getId())
		{
		case R.id.zw_usercenter_view_body_list_center_one_relative://待付款订单
			if (isLogin)
			{
				Intent daishenheIntent=new Intent();
				daishenheIntent.setClass(this, LWMyOrderActivity.class);
				// orderStatus selects which orders LWMyOrderActivity lists: 0 all, 1 awaiting
				// payment, 2 not yet travelled, 3 travelling, 4 awaiting review, following the
				// comments on each case.
				daishenheIntent.putExtra("orderStatus", 1);//1待付款
				startActivity(daishenheIntent);
			}
			else
			{
				ToastBox.s("请先登录");
				startLoginActivty();
			}
			break;
		case R.id.zw_usercenter_view_body_list_center_tow_relative://未出行订单
			if (isLogin)
			{
				Intent weichuxingIntent=new Intent(); 
				weichuxingIntent.setClass(ZWUserCenterActivity.this, LWMyOrderActivity.class);
				weichuxingIntent.putExtra("orderStatus",2);//2未出行
				startActivity(weichuxingIntent);
			}
			else
			{
				ToastBox.s("请先登录");
				startLoginActivty();
			}
			break;
		case R.id.zw_usercenter_view_body_list_center_three_relative://正在出行
			if (isLogin)
			{
				Intent zhengchuxingOrderIntent=new Intent();
				zhengchuxingOrderIntent.setClass(this, LWMyOrderActivity.class);
				zhengchuxingOrderIntent.putExtra("orderStatus", 3);//3正在出行
				startActivity(zhengchuxingOrderIntent);
			}
			else
			{
				ToastBox.s("请先登录");
				startLoginActivty();
			}
			break;	
		case R.id.zw_usercenter_view_body_list_center_four_relative://待点评订单
			if (isLogin)
			{
				Intent DaipinglunIntent=new Intent();
				DaipinglunIntent.setClass(this, LWMyOrderActivity.class);
				DaipinglunIntent.putExtra("orderStatus", 4);//待点评
				startActivity(DaipinglunIntent);
			}
			else
			{
				ToastBox.s("请先登录");
				startLoginActivty();
			}
			break;
		case R.id.zw_usercenter_view_body_list_center_five_relative://退款
			if (isLogin)
			{
				Intent refundIntent=new Intent();
				refundIntent.setClass(this, LWTuiKuanActivity.class);
				startActivity(refundIntent);
			}
			else
			{
				ToastBox.s("请先登录");
				startLoginActivty();
			}
			break;
		// Acts only when logged out, and starts login for a result with request code 1 so
		// onActivityResult can update this page; the other cases use startLoginActivty, which
		// returns no result.
		case R.id.zw_usercenter_view_body_head_phone://未登录跳转到登录界面
			if (!isLogin)
			{
				Intent i=new Intent();
				i.setClass(this, ZWLoginActivity.class);
				startActivityForResult(i, 1);
			}		
			break;
		case R.id.zw_usercenter_view_body_head_image://已登录跳转到个人信息完善界面
			if (isLogin)
			{
				Intent iUserCtenter=new Intent();
				iUserCtenter.setClass(this, LWUserCenterMessageActivity.class);
				startActivity(iUserCtenter);
			}
			else
			{
				ToastBox.s("请先登录");
				startLoginActivty();
			}
			break;
		case R.id.zw_usercenter_view_body_send_relative://跳转到约车界面
			if (isLogin)
			{
				Intent sendcarIntent=new Intent();
				sendcarIntent.setClass(this, ZWSendcarActivity.class);
				startActivity(sendcarIntent);
			}
			else
			{
				ToastBox.s("请先登录");
				startLoginActivty();
			}
			break;
		case R.id.zw_usercenter_view_body_integration_relative://跳转到积分界面
			if (isLogin)
			{
				Intent integrationIntent=new Intent();
				integrationIntent.setClass(this, ZWIntegralActivity.class);
				startActivity(integrationIntent);
			}
			else
			{
				ToastBox.s("请先登录");
				startLoginActivty();
			}
			break;
		// Settings is the only screen here opened regardless of login state.
		case R.id.zw_usercenter_view_body_set_relative://跳转到设置界面
			Intent setIntent=new Intent();
			setIntent.setClass(this,LWSetActivity.class);
			startActivity(setIntent);
			break;
		case R.id.zw_usercenter_view_body_password_relative://跳转到修改密码页面
			if (isLogin)
			{
				Intent changeIntent=new Intent();
				changeIntent.setClass(this,ZWChangePassWordActivity.class);
				// userId is added only if SetData found a user row; otherwise the extra is absent.
				if (!TextUtils.isEmpty(userId))
				{
					changeIntent.putExtra("userId", userId);
				}
				startActivity(changeIntent);
			}
			else
			{
				ToastBox.s("请先登录");
				startLoginActivty();
			}
			break;
		case R.id.zw_usercenter_view_body_money_relative://跳转到我的钱包界面
			if (isLogin)
			{
				Intent moneyIntent=new Intent();
				moneyIntent.setClass(ZWUserCenterActivity.this, DDAccountBalanceActivity.class);
				startActivity(moneyIntent);
			}
			else
			{
				ToastBox.s("请先登录");
				startLoginActivty();
			}
			break;
		case R.id.zw_usercenter_view_body_message_relative://跳转到我的消息界面
			if (isLogin)
			{
				Intent i=new Intent();
				i.setClass(this,LWMyMessageActivity.class);
				startActivity(i);
			}
			else
			{
				ToastBox.s("请先登录");
				startLoginActivty();
			}
			break;
		case R.id.zw_usercenter_view_body_list_top://全部订单
			if (isLogin)
			{
				Intent daianpaiIntent=new Intent();
				daianpaiIntent.setClass(this, LWMyOrderActivity.class);
				daianpaiIntent.putExtra("orderStatus", 0);
				startActivity(daianpaiIntent);
			}
			else
			{
				ToastBox.s("请先登录");
				startLoginActivty();
			}
			break;
		case R.id.zw_usercenter_view_title_back://后退
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * A plain start with no result, so this page learns of a login only when onResume calls
	 * SetData.
	 */
	private void startLoginActivty()
	{
		Intent lwLoginIntent=new Intent(this,ZWLoginActivity.class);
		startActivity(lwLoginIntent);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only result code 1 is handled, whatever the request code: the flag is set and saved, and
		// the name slot shows the returned "nickname" extra. Android delivers this before
		// onResume, so SetData then runs and replaces the texts with the stored user's data.
		switch (resultCode)
		{
		case 1:
			isLogin=true;
			SPTools.put(ZWUserCenterActivity.this, "isLogin", isLogin);
			phoneNumTextView.setText(data.getExtras().getString("nickname"));
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
}
