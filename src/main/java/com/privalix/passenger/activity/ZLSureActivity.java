/*
 * Shows the payment confirmation screen for an order and lets the user pick a payment method, turn
 * point deduction on or off, refresh the price, and pay. The screen is filled either from
 * serialized order entries or from plain string extras, chosen by the "from" extra. Every price
 * change and the point toggle go through setTotal, which keeps the payable total in money. That
 * same money is sent to the payment request and passed on after success. Alipay results come back
 * from a worker thread through mHandler, WeChat results through a broadcast receiver, and balance
 * payments directly from the server reply, and all successful paths end in success().
 */
package com.privalix.passenger.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.privalix.passenger.app.OurApplication;
import com.privalix.passenger.core.LWParseUtil;
import com.privalix.passenger.core.LWRequestManager;
import com.privalix.passenger.core.ZLParseUtil;
import com.privalix.passenger.core.ZLRequestManager;
import com.privalix.passenger.core.ZWParseUtil;
import com.privalix.passenger.core.ZWRequestManager;
import com.privalix.passenger.dialog.ZWOnlineDialog;
import com.privalix.passenger.entry.LWPayEntry;
import com.privalix.passenger.entry.LWPriceEntry;
import com.privalix.passenger.entry.ZLDoEntry;
import com.privalix.passenger.entry.ZLPaylEntry;
import com.privalix.passenger.entry.ZLjjInfoEntry;
import com.privalix.passenger.entry.ZWUserMoneyEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.pay.Result;
import com.privalix.passenger.pay.SetPayInfo;
import com.privalix.passenger.tool.LogBox;
import com.privalix.passenger.tool.TTSUtil;
import com.privalix.passenger.tool.ToastBox;
import com.privalix.passenger.tool.ZLToolBox;
import com.privalix.passenger.wxapi.WeiXinPay;
import com.privalix.passengerclient.R;

/**
 * Must be started with an extras bundle holding an int "from". A value of 0 selects the
 * entry-based path in init; any other value selects the string-extra path.
 */
public class ZLSureActivity extends Activity {
    String tag = "ZLSureActivity";
    private Button btn_refresh;
    private TextView tv_order_num, tv_name_tag, tv_name, tv_phone, tv_price, tv_car_name, tv_total, tv_jifen, tv_yue;
    private Button btn_jifen;
    private ImageView iv_ali, iv_wx, iv_yl, iv_yue;
    private ZLDoEntry oEntry;
    private ZLjjInfoEntry jjEntry;
    /**
     * payType codes are 1 for Alipay (the default), 2 for UnionPay, 3 for WeChat and 9 for
     * balance. index picks the car in jjEntry.cars.
     */
    private int index, payType = 1, from;
    private String infoid, orderId;
    /**
     * money is the payable total after any deduction and price is the undeducted price last passed
     * to setTotal. rmb is the currency value of the user's points, and jifenlv is the
     * points-to-currency rate.
     */
    private double money, jifenlv, price, rmb;
    private int point;
    private String carString, driverName, driverPhone, orderNum;
    /**
     * Any nonzero value means point deduction is on. On the string-extra path it is seeded from
     * the "point" extra, so it may start as any integer; the first toggle then sets it to 0.
     */
    private int jifen = 0;
    private Context context;
    private Dialog waitDialog, waitDialog2;
    /**
     * Holds the account balance as text once postUserMoney replies. It stays "0" until then, and
     * it is reset to "0" before any payment that is not a balance payment.
     */
    private String yue = "0";
    private int isuseryue = 0;// 是否使用余额 0-不使用 1-使用
    private PayResultReceiver payResultReceiver;

    private static final int SDK_PAY_FLAG = 1;//支付宝支付
    private static final int SDK_CHECK_FLAG = 2;
    private static final int WX_PAY_FINISH = 3;
    /**
     * Created together with the activity, so it handles messages on the main thread. The Alipay
     * thread and the broadcast receiver post here so that UI work and success() run on that
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // Status "9000" is treated as success and opens the success screen. Status
                    // "8000" is only logged, so the user stays on this screen. Any other status
                    // shows a failure toast.
                    Result resultObj = new Result((String) msg.obj);
                    String resultStatus = resultObj.resultStatus;
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(ZLSureActivity.this, "支付成功", Toast.LENGTH_SHORT)
                                .show();
                        success();
                    } else {
                        // "8000"表示支付结果还在确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            LogBox.i(tag, "支付结果确认中");
                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(ZLSureActivity.this, "支付失败", Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }
                break;
                // Only logs the message object; no UI changes.
                case SDK_CHECK_FLAG: {
                    LogBox.i(tag, "检查结果为：" + msg.obj);
                }
                break;
                // Sent by PayResultReceiver when the WeChat result broadcast reports success.
                case WX_PAY_FINISH:
                    success();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zl_activity_sure);
        context = this;
        waitDialog = ZWOnlineDialog.createDialog2(this);
        // getExtras() must not return null here, because "from" decides which init branch runs.
        from = getIntent().getExtras().getInt("from");
        Log.e(tag, "跳转的：" + from);
        btn_refresh = (Button) findViewById(R.id.btn_refresh);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_name_tag = (TextView) findViewById(R.id.tv_name_tag);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_car_name = (TextView) findViewById(R.id.tv_car_name);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_jifen = (TextView) findViewById(R.id.tv_jifen);
        tv_yue = (TextView) findViewById(R.id.yue_tv);
        btn_jifen = (Button) findViewById(R.id.btn_jifen);
        iv_ali = (ImageView) findViewById(R.id.iv_ali);
        iv_yl = (ImageView) findViewById(R.id.iv_yl);
        iv_wx = (ImageView) findViewById(R.id.iv_wx);
        iv_yue = (ImageView) findViewById(R.id.iv_yue);
        // Registered before init so that a WeChat result broadcast is caught while this screen is
        // open. It is unregistered in onDestroy.
        payResultReceiver = new PayResultReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.privalix.pay.finish");
        registerReceiver(payResultReceiver, filter);

        init();
    }

    private void init() {
        if (from == 0) {
            index = getIntent().getIntExtra("index", 0);
            infoid = getIntent().getStringExtra("infoid");
            oEntry = (ZLDoEntry) getIntent().getSerializableExtra("ZLDoEntry");
            jjEntry = (ZLjjInfoEntry) getIntent().getSerializableExtra("ZLjjInfoEntry");
            // Both serialized entries must be present, because the fields are read from them
            // without null checks.
            orderId = oEntry.order.o_orderid;
            jifenlv = oEntry.jifen_exchangerate;
            money = Double.valueOf(oEntry.order.webprice);
            point = OurApplication.getInstance().getCurrentUser().getU_point();
            // Worked example: 200 points at a rate of 0.01 give rmb = 2.0, which is shown as the
            // deduction amount.
            rmb = point * oEntry.jifen_exchangerate;

            Log.e(tag, "这是详情跳转的：" + index + "---" + infoid);
            // A driver type of "1" is labelled as a company; anything else is labelled as a
            // person's name.
            if (jjEntry.driver.d_type.equals("1")) {
                tv_name_tag.setText("公司：");
            } else {
                tv_name_tag.setText("姓名：");
            }
            tv_name.setText(jjEntry.driver.d_name);
            tv_phone.setText(jjEntry.driver.d_phone);
            // index must be a valid position in jjEntry.cars, or get throws.
            tv_price.setText(jjEntry.cars.get(index).money);
            tv_car_name.setText(jjEntry.cars.get(index).cardesc);
            tv_order_num.setText(oEntry.order.o_orderid);
            tv_jifen.setText(ZLToolBox.decimalPoint(rmb) + "元");
            setTotal(money);
        } else {
            // Every value arrives as a string. "point_k", "point" and "money" must parse as
            // numbers, or valueOf throws NumberFormatException.
            driverName = getIntent().getExtras().getString("driver_name");
            driverPhone = getIntent().getExtras().getString("driver_phone");
            orderNum = getIntent().getExtras().getString("order_num");
            jifenlv = Double.valueOf(getIntent().getExtras().getString("point_k"));
            carString = getIntent().getExtras().getString("car");
            jifen = Integer.valueOf(getIntent().getExtras().getString("point"));
            money = Double.valueOf(getIntent().getExtras().getString("money"));
            orderId = orderNum;
            point = OurApplication.getInstance().getCurrentUser().getU_point();
            // Uses the same points-times-rate formula as the first branch.
            rmb = point * Double.valueOf(jifenlv);
            tv_name_tag.setText("公司：");
            tv_name.setText(driverName);
            tv_phone.setText(driverPhone);
            tv_car_name.setText(carString);
            tv_order_num.setText(orderNum);
            tv_price.setText(getIntent().getExtras().getString("money"));
            tv_jifen.setText(ZLToolBox.decimalPoint(rmb) + "元");
            setTotal(money);
        }
        // The balance is fetched asynchronously. A failed request leaves yue at "0" and the
        // balance label unchanged.
        String userId = OurApplication.getInstance().getCurrentUid();
        if (!TextUtils.isEmpty(userId)) {
            ZWRequestManager.postUserMoney(userId, new RequestListener() {
                @Override
                public void onSuccessResponse(String response) {
                    ZWUserMoneyEntry userEntry = ZWParseUtil.getUserMoney(response);
                    if (userEntry != null) {
                        yue = String.valueOf(userEntry.u_money);
                        tv_yue.setText(String.valueOf(userEntry.u_money) + "元");
                    }
                }

                @Override
                public void onFailureResponse(String error) {

                }
            });
        }


    }

    /**
     * Dispatches on the clicked view's id: navigation, price refresh, payment-method selection,
     * the point toggle, and payment.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_refresh:
                waitDialog2 = ZWOnlineDialog.createDialog2(this);
                // Takes the order id from the same source that init used for this branch.
                if (from == 0) {
                    orderId = oEntry.order.o_orderid;
                    Log.e(tag, "订单号：" + orderId);
                } else {
                    orderId = orderNum;
                    Log.e(tag, "订单号1：" + orderId);
                }
                // When the reply code is 1, the new price replaces the shown price and goes
                // through setTotal, so any active point deduction is applied again.
                LWRequestManager.postGetOrderPrice(orderId, new RequestListener() {
                    @Override
                    public void onSuccessResponse(String response) {
                        LWPriceEntry entry = LWParseUtil.parsePrice(response);
                        if (null != entry && entry.code == 1) {
                            waitDialog2.dismiss();
                            Log.e(tag, "价格：" + entry.Price);
                            tv_price.setText(String.valueOf(entry.Price));
                            setTotal(entry.Price);
                        } else {
                            waitDialog2.dismiss();
                            ToastBox.s("刷新出错");
                        }
                    }

                    @Override
                    public void onFailureResponse(String error) {
                        waitDialog2.dismiss();
                        ToastBox.s("请检查网络");
                    }
                });
                break;
            // The four method rows act like radio buttons: only the chosen row's icon uses the
            // "on" drawable.
            case R.id.ll_ali:
                payType = 1;
                iv_ali.setBackgroundResource(R.drawable.icon10_on);
                iv_yl.setBackgroundResource(R.drawable.icon10);
                iv_wx.setBackgroundResource(R.drawable.icon10);
                iv_yue.setBackgroundResource(R.drawable.icon10);
                break;
            case R.id.ll_yl:
                payType = 2;
                iv_yl.setBackgroundResource(R.drawable.icon10_on);
                iv_ali.setBackgroundResource(R.drawable.icon10);
                iv_wx.setBackgroundResource(R.drawable.icon10);
                iv_yue.setBackgroundResource(R.drawable.icon10);
                break;
            case R.id.ll_wx:
                payType = 3;
                iv_wx.setBackgroundResource(R.drawable.icon10_on);
                iv_yl.setBackgroundResource(R.drawable.icon10);
                iv_ali.setBackgroundResource(R.drawable.icon10);
                iv_yue.setBackgroundResource(R.drawable.icon10);
                break;
            case R.id.ll_yue:
                payType = 9;
                iv_wx.setBackgroundResource(R.drawable.icon10);
                iv_yl.setBackgroundResource(R.drawable.icon10);
                iv_ali.setBackgroundResource(R.drawable.icon10);
                iv_yue.setBackgroundResource(R.drawable.icon10_on);
                break;
            case R.id.btn_jifen:
                // Flips between 0 and 1. Worked example: with price 30 and rmb 2, turning it on
                // gives a total of 28 and turning it off gives 30 again.
                jifen = jifen == 0 ? 1 : 0;
                btn_jifen.setBackgroundResource(jifen == 0 ? R.drawable.fxk : R.drawable.fxk_on);// 积分抵扣状态
                LogBox.i(tag, "jifen==" + jifen);
                // Reuses the undeducted price stored by the last setTotal call, so repeated
                // toggles never deduct twice.
                setTotal(price);
                break;
            case R.id.btn_pay:
                // Every branch of both callbacks dismisses this dialog.
                waitDialog.show();
                if (payType == 9) {
                    isuseryue = 1;
                } else {
                    yue = "0";
                    isuseryue = 0;
                }
                // Sends the total in money, which already has the point deduction applied,
                // together with the points, the rate, the toggle flag and the balance fields.
                ZLRequestManager.getPayInfo(orderId,payType,point,jifenlv, jifen, money, yue, isuseryue, new RequestListener() {
                    @Override
                    public void onSuccessResponse(String response) {
                        // payType is read when the reply arrives, not when the request was sent,
                        // and it decides which parser runs.
                        if (payType == 1) {
                            ZLPaylEntry mZLPaylEntry = ZLParseUtil.parsePayEntry(response);
                            waitDialog.dismiss();
                            if (null != mZLPaylEntry && mZLPaylEntry.code == 1) {
                                if (payType == 1) {
                                    payByAli(mZLPaylEntry);
                                }
                            } else {
                                ToastBox.s("支付出错");
                            }
                        } else if (payType == 3) {//微信支付
                            // WeChat payment only starts here. Its outcome arrives later through
                            // the "com.privalix.pay.finish" broadcast.
                            LWPayEntry mLWPayEntry = LWParseUtil.parseLWPayEntry(response);
                            waitDialog.dismiss();
                            if (null != mLWPayEntry && mLWPayEntry.code == 1) {
                                WeiXinPay wxPay = new WeiXinPay(context);
                                wxPay.sendPayReq(mLWPayEntry.pay);
                            } else {
                                ToastBox.s("支付出错");
                            }
                        } else if (payType == 9) {
                            ZLPaylEntry mZLPaylEntry = ZLParseUtil.parsePayEntry(response);
                            waitDialog.dismiss();
                            if (null != mZLPaylEntry && mZLPaylEntry.code == 1) {
                                ToastBox.s("支付成功");
                                success();
                            } else {
                                ToastBox.s("支付出错");
                            }
                        } else {// 银联支付没有接入
                            waitDialog.dismiss();
                            ToastBox.s("暂不支持银联支付");
                        }
                    }

                    @Override
                    public void onFailureResponse(String error) {
                        Log.e("sure", "error:" + error);
                        ToastBox.s("支付失败，请检查网络");
                        waitDialog.dismiss();
                    }
                });
                break;
            default:
                break;
        }
    }

    /** 总价：积分抵扣开着时减去积分抵的钱 */
    private void setTotal(double price) {
        // Stores the undeducted price so that the point toggle can recompute the total from it.
        this.price = price;
        // Worked example: price 30 with rmb 2.5 gives 27.5 when deduction is on, and 30 when it is
        // off.
        money = jifen == 0 ? price : price - rmb;
        tv_total.setText("￥：" + ZLToolBox.decimalPoint(money) + "元");
    }

    private void success() {
        // Speaks a confirmation and opens the success screen with the order id and the final
        // total. It then finishes so that Back does not return to this screen.
        new TTSUtil().play("下单成功,祝您旅途愉快!");
        Intent i = new Intent();
        i.setClass(this, LWPaySucceedActivity.class);
        i.putExtra("orderNumber", orderId);
        i.putExtra("price", String.valueOf(money));
        startActivity(i);
        finish();
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread. The partner,
     * seller and notify URL come from the server reply, and the amount comes from money.
     */
    private void payByAli(final ZLPaylEntry entry) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(ZLSureActivity.this);
                // 调用支付接口，获取支付结果
                String result = alipay.pay(SetPayInfo.payMoney(orderId, entry.pay.partner, entry.pay.seller, "旅的打车", "您的此次打车费用", money + "", entry.pay.notify_url));

                // Hands the raw result string to the main-thread handler, which interprets the
                // status.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Receives the WeChat payment result broadcast and reports it with a toast. On success it
     * posts WX_PAY_FINISH to mHandler.
     */
    private class PayResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogBox.e("wxzf", "chenggg3333");
            if (intent.getAction().equals("com.privalix.pay.finish")) {
                // A broadcast without the "result" extra is treated as a failure.
                boolean success = intent.getBooleanExtra("result", false);
                if (success) {
                    ToastBox.s("支付成功");
                    LogBox.e("wxzf", "chenggg");
                    mHandler.sendEmptyMessage(WX_PAY_FINISH);
                } else {
                    LogBox.e("wxzf", "shibai");
                    ToastBox.s("支付失败");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate.
        if (payResultReceiver != null) {
            unregisterReceiver(payResultReceiver);
        }
        super.onDestroy();
    }
}
