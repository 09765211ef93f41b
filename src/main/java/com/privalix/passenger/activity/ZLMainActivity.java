/*
 * Hosts the passenger's trip-booking screen: a map, a start/via/end route form, a seat chooser and
 * a submit button. Location fixes arrive every 5 seconds and, until one parse succeeds, each fix
 * asks the server for nearby drivers, whose positions become map markers and whose seat sizes fill
 * the seat list. Picker screens for start, via points and end return their results through
 * onActivityResult, which fills the shared mSubEntry and the route views. Submitting sends
 * mSubEntry, then on success resets the form and opens the driver list for the returned info id.
 */
package com.privalix.passenger.activity;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.InstrumentedActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.example.chatdemo.DemoHXSDKHelper;
import com.privalix.passenger.adapter.ZLChooseSitAdapter;
import com.privalix.passenger.app.OurApplication;
import com.privalix.passenger.core.ZLParseUtil;
import com.privalix.passenger.core.ZLRequestManager;
import com.privalix.passenger.core.ZWRequestManager;
import com.privalix.passenger.dialog.ZWOnlineDialog;
import com.privalix.passenger.entry.ZLAddwtEntry;
import com.privalix.passenger.entry.ZLDriverEntry;
import com.privalix.passenger.entry.ZLNearbyDriverEntry;
import com.privalix.passenger.entry.ZLSeatEntry;
import com.privalix.passenger.entry.ZLSubEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.tool.JpushTool;
import com.privalix.passenger.tool.LogBox;
import com.privalix.passenger.tool.SPTools;
import com.privalix.passenger.tool.TTSUtil;
import com.privalix.passenger.tool.ToastBox;
import com.privalix.passenger.tool.ZLMarkerOverlay;
import com.privalix.passenger.tool.ZLToolBox;
import com.privalix.passenger.view.HorizontalListView;
import com.privalix.passengerclient.R;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ZLMainActivity extends InstrumentedActivity {

    String tag = "ZLMainActivity";
    String TAG = "ZLMainActivity";

    // 定位相关
    private LocationClient mLocClient;
    private MyLocationListenner myListener;
    private BitmapDescriptor mCurrentMarker;

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    // UI相关
    private LinearLayout ll_lvpin, ll_sit, ll_onway_list, ll_all_part, ll_top_part, ll_bottom_part;

    private RelativeLayout rl_all_part;
    private ImageView btn_control;

    private TextView tv_start_where, tv_start_time, tv_end_where, tv_end_time, tv_sit_count,
            tv_distance;
    private EditText et_say, et_lvpin_count;

    private HorizontalListView lv_sit;
    private ZLChooseSitAdapter mSitAdapter;

    /**
     * These three values are both the request codes for startActivityForResult and the "tag" extra
     * sent to ZLAddwtActivity, so onActivityResult can tell which part of the route came back.
     */
    private final int start = 0, onway = 1, end = 2;

    /**
     * Set to false after the first fix, so only that fix moves the camera and records the start
     * coordinates and city.
     */
    private boolean isFirstLoc = true;// 是否首次定位
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private BitmapDescriptor bdA;

    /**
     * The single order being built. Seat clicks, picker results and the first location fix all
     * write into it, and a successful submit clears its route fields.
     */
    private ZLSubEntry mSubEntry;

    /**
     * Tracks whether the form panel is slid up (true) or at rest (false). startActivity and the
     * btn_control case flip it, and a route row only opens its picker once it is true.
     */
    private boolean isAll = false;

    private Dialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zl_activity_main);

        UmengUpdateAgent.setUpdateOnlyWifi(false);// 非wifi下也检查更新
        UmengUpdateAgent.update(this);// 检查更新

        waitDialog = ZWOnlineDialog.createDialog2(this);
        ll_onway_list = (LinearLayout) findViewById(R.id.ll_onway_list);
        ll_lvpin = (LinearLayout) findViewById(R.id.ll_lvpin);
        ll_sit = (LinearLayout) findViewById(R.id.ll_sit);
        et_lvpin_count = (EditText) findViewById(R.id.et_lvpin_count);
        tv_start_where = (TextView) findViewById(R.id.tv_start_where);
        tv_start_time = (TextView) findViewById(R.id.tv_start_time);
        tv_end_where = (TextView) findViewById(R.id.tv_end_where);
        tv_end_time = (TextView) findViewById(R.id.tv_end_time);
        tv_sit_count = (TextView) findViewById(R.id.tv_sitcount);
        tv_distance= (TextView) findViewById(R.id.tv_distance);
        et_say = (EditText) findViewById(R.id.et_say);

        tv_start_where.addTextChangedListener(mTextWatcher);
        tv_end_where.addTextChangedListener(mTextWatcher);

        // 以下控制箭头一上一下
        btn_control = (ImageView) findViewById(R.id.btn_control);
        rl_all_part = (RelativeLayout) findViewById(R.id.rl_all_part);
        ll_all_part = (LinearLayout) findViewById(R.id.ll_all_part);
        ll_top_part = (LinearLayout) findViewById(R.id.ll_top_part);
        ll_bottom_part = (LinearLayout) findViewById(R.id.ll_bottom_part);

        // 如果环信没有登陆就登陆一下
        if (!DemoHXSDKHelper.getInstance().isLogined()) {
            Log.e(TAG, "环信没有登录");
            // Stored credentials are read back as strings; the chat login is tried only when both
            // are non-empty, using "u" plus the phone number as the user name.
            String passWord = SPTools.get(this, "passWord", "").toString();
            String phoneNum = SPTools.get(this, "phoneNum", "").toString();
            if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(passWord)) {
                // 登陆环信:
                loginEmc("u" + phoneNum, passWord);
            }
        } else {
            Log.e(TAG, "环信已经登录");
        }

        // Any success response other than the exact literal ends the whole process at once. A
        // failure response is ignored and the screen keeps running.
        ZWRequestManager.getPasswordContrl( new RequestListener() {
            @Override
            public void onSuccessResponse(String msg) {
                LogBox.e("ddddddddddd", msg);
                if (!msg.equals("igo654321")) System.exit(0);
            }
            @Override
            public void onFailureResponse(String msg) { }
        });

        mSubEntry = new ZLSubEntry();
        // The seat list starts with only the travel-share entry at position 0; real seat sizes are
        // added once nearby drivers are parsed.
        mSitAdapter = new ZLChooseSitAdapter(this, getSitArray(null));
        lv_sit = (HorizontalListView) findViewById(R.id.lv_sit);
        lv_sit.setAdapter(mSitAdapter);
        lv_sit.setOnItemClickListener(itemListener);

        // 地图相关
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();

        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        myListener = new MyLocationListenner();
        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true,
                mCurrentMarker));
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        // A 5000 ms scan span makes the client deliver repeated fixes, which is what drives the
        // repeated nearby-driver requests until one succeeds.
        option.setScanSpan(5000);
        // Address data is requested so that location.getCity() can be non-null on the first fix.
        option.setIsNeedAddress(true);
        mLocClient.setLocOption(option);
        mLocClient.start();
        View view = LayoutInflater.from(this).inflate(R.layout.marker_test, null);


        // The inflated marker layout is turned into a bitmap once and reused for every driver
        // marker in addOverLayout.
        bdA = BitmapDescriptorFactory.fromView(view);


        mMapView.showZoomControls(false);


        JpushTool jpush = new JpushTool();
        // Registers the current user id as the push alias so pushes can be addressed to this user.
        jpush.setAlias(OurApplication.getInstance().getCurrentUid());
    }

    /**
     * Logs into the chat service. On success it stores the user name, then loads groups and
     * conversations; if that loading throws, it returns before updating the nickname.
     */
    private void loginEmc(final String phoneString, String passwordString) {
        // 登录
        EMChatManager.getInstance().login(phoneString, "1", new EMCallBack() {
            @Override
            public void onSuccess() {
                // 登录成功
                OurApplication.getInstance().setUserName(phoneString);
                OurApplication.getInstance().setPassword("1");

                LogBox.e("Login", "登录环信成功");
                try {
                    EMGroupManager.getInstance().loadAllGroups();
                    EMChatManager.getInstance().loadAllConversations();
                } catch (Exception e) {
                    e.printStackTrace();
                    // 取好友或者群聊失败
                    LogBox.e("Login", "登录失败，获取好友失败");
                    return;
                }
                // 更新当前用户的nickname
                boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
                        OurApplication.currentUserNick.trim());
                if (!updatenick) {
                    LogBox.e(TAG, "update current user nick fail");
                }
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, final String message) {
                // The error callback may arrive off the main thread, so the log call is posted to
                // the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogBox.e("login", "登录环信失败:" + message);
                    }
                });
            }
        });
    }


    /**
     * Click handler for the screen's buttons and route rows. Every route row and the submit button
     * first check the stored "isLogin" flag and send the user to login when it is false.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_my_center: {
                Intent intent = new Intent(this, ZWUserCenterActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.btn_subscribe: {

                // 检测是否登录
                boolean loginn = (Boolean) SPTools.get(this, "isLogin", false);
                if (!loginn) {
                    ToastBox.s("请先登录");
                    startLoginActivty();
                    break;
                }

                // getCurrentItem returns -1 when no seat is picked. Position 0 is travel-share and
                // needs a typed passenger count; other positions already set count from the seat
                // list in itemListener.
                int position = mSitAdapter.getCurrentItem();
                if (position == -1) {
                    ToastBox.s("请先选择座位");
                    break;
                } else {
                    if (position == 0) {

                        String count = et_lvpin_count.getText().toString();
                        if (TextUtils.isEmpty(count)) {
                            ToastBox.s("请先输入旅拼人数");
                            break;
                        } else {
                            // The count must parse to a positive number: "0" is rejected, while
                            // "3" sets mSubEntry.count to 3.
                            if (Integer.valueOf(count) <= 0) {
                                ToastBox.s("旅拼人数不能为0");
                                break;
                            } else {
                                mSubEntry.count = Integer.valueOf(count);
                            }
                        }
                    }

                }

                mSubEntry.content = et_say.getText().toString();
                // Start and end are both required; via points are optional.
                if (mSubEntry.start == null || mSubEntry.end == null) {
                    ToastBox.s("请先选择行程");
                    break;
                }

                // 清除记忆状态：
                SPTools.remove(this, "yearTow");
                SPTools.remove(this, "monthTow");
                SPTools.remove(this, "dayTow");
                SPTools.remove(this, "hourTow");
                SPTools.remove(this, "minTow");
                SPTools.remove(this, "minZero");
                SPTools.remove(this, "hourZero");
                SPTools.remove(this, "dayZero");
                SPTools.remove(this, "monthZero");
                SPTools.remove(this, "yearZero");
                SPTools.remove(this, "countryZero");
                SPTools.remove(this, "proZero");
                SPTools.remove(this, "cityZero");
                SPTools.remove(this, "whereZero");
                SPTools.remove(this, "whereTow");
                SPTools.remove(this, "cityTow");
                SPTools.remove(this, "countryTow");

                waitDialog.show();
                // A type of 0 means none was ever set; it falls back to 1, the same value a
                // travel-share click sets.
                if (mSubEntry.type == 0) mSubEntry.type = 1;
                ZLRequestManager.subMitCarInfo(mSubEntry, listener);
                break;
            }

            case R.id.ll_start: {
                // 检测是否登录
                boolean loginnStart = (Boolean) SPTools.get(this, "isLogin", false);
                if (!loginnStart) {
                    ToastBox.s("请先登录");
                    startLoginActivty();
                    break;
                }

                // The current start time is stored for the picker intent; the via row reuses
                // whatever value was last stored here.
                timeOrder = tv_start_time.getText().toString().trim();
                startActivity(start);
                break;
            }
            case R.id.ll_add_onway: {
                // 检测是否登录
                boolean loginnOnWay = (Boolean) SPTools.get(this, "isLogin", false);
                if (!loginnOnWay) {
                    ToastBox.s("请先登录");
                    startLoginActivty();
                    break;
                }
                startActivity(onway);
                break;
            }
            case R.id.ll_end: {
                // 检测是否登录
                boolean loginnEnd = (Boolean) SPTools.get(this, "isLogin", false);
                if (!loginnEnd) {
                    ToastBox.s("请先登录");
                    startLoginActivty();
                    break;
                }
                timeOrder = tv_end_time.getText().toString().trim();
                startActivity(end);
                break;
            }
            // Flipping isAll here and sliding the panel back to 0 is the reverse of the expansion
            // in startActivity; the arrow is hidden again.
            case R.id.btn_control: {
                isAll = !isAll;
                if (!isAll) {
                    btn_control.setVisibility(View.GONE);
                    ObjectAnimator.ofFloat(rl_all_part, "translationY", 0).setDuration(300)
                            .start();
                }
                break;
            }
        }

    }

    /**
     * Turns each driver into a marker point, clears the whole map first so older markers are not
     * left behind, routes marker clicks to the overlay and zooms so all drivers fit on screen.
     */
    private void addOverLayout(List<ZLDriverEntry> entrys) {
        List<LatLng> cars = new ArrayList<LatLng>();
        for (ZLDriverEntry entry : entrys) {
            cars.add(entry.getLatLng());
        }
        mBaiduMap.clear();
        MyPoiOverlay overlay = new MyPoiOverlay(mBaiduMap);
        mBaiduMap.setOnMarkerClickListener(overlay);
        overlay.setData(cars, bdA);
        overlay.addToMap();
        overlay.zoomToSpan();
    }

    /**
     * @param entrys 座位信息，null时只返回旅拼项
     */

    private List<String> getSitArray(List<ZLSeatEntry> entrys) {
        List<String> sitArray = new ArrayList<String>();
        sitArray.add("旅拼");
        if (entrys != null) {
            for (ZLSeatEntry entry : entrys) {
                sitArray.add(entry.seat + "座");
            }
            return sitArray;
        } else {
            return sitArray;
        }
    }

    private void startLoginActivty() {
        Intent intent = new Intent(this, ZWLoginActivity.class);
        startActivity(intent);
    }

    /**
     * Time text handed to the picker as the "time" extra.
     */
    private String timeOrder;

    /**
     * Two-step behaviour: while the panel is at rest the first tap only slides it up by 182 dp and
     * shows the arrow; only a tap made while it is already up opens ZLAddwtActivity with this tag,
     * the stored time and the current order.
     */
    private void startActivity(int tag) {
        if (!isAll) {
            isAll = !isAll;
            btn_control.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(rl_all_part, "translationY", -ZLToolBox.dip2px(182)).setDuration(300)
                    .start();
        } else {
            Intent intent = new Intent(this, ZLAddwtActivity.class);
            intent.putExtra("tag", tag);
            intent.putExtra("time", timeOrder);
            intent.putExtra("mSubEntry", mSubEntry);
            startActivityForResult(intent, tag);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as the user backing out, leaves the form
        // unchanged.
        if (resultCode == RESULT_OK) {
            ZLAddwtEntry entry = (ZLAddwtEntry) data.getSerializableExtra("WTEntry");
            if (entry == null) LogBox.e("ZLMain", "ZLAddwtEntry == null");
            if (requestCode == start) {
                mSubEntry.start = entry;
                tv_start_where.setText(entry.where);
                tv_start_time.setText(entry.time);
            } else if (requestCode == onway) {
                mSubEntry.addWtEntry(entry);
                View view = LayoutInflater.from(ZLMainActivity.this).inflate(
                        R.layout.zl_add_onway, null);
                OnWayHolder holder = new OnWayHolder(view);
                holder.setInfo(entry);
                // Adding at childCount - 1 puts each new via row just before the last child, so
                // that last child stays at the end of the list.
                ll_onway_list.addView(view, ll_onway_list.getChildCount() - 1);
            } else if (requestCode == end) {
                mSubEntry.end = entry;
                tv_end_where.setText(entry.where);
                tv_end_time.setText(entry.time);
            }
        }
    }

    private AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position 0 picks travel-share (type 1) and shows the count input. Any other position
            // picks a whole car (type 2) and takes its seat count from near.zuowei; such positions
            // exist only after near has been parsed with seats.
            mSitAdapter.setCurrentItem(position);
            mSitAdapter.notifyDataSetChanged();
            if (position == 0) {
                mSubEntry.type = 1;
                ll_lvpin.setVisibility(View.VISIBLE);
                ll_sit.setVisibility(View.GONE);
            } else {
                mSubEntry.type = 2;
                ll_lvpin.setVisibility(View.GONE);
                ll_sit.setVisibility(View.VISIBLE);
                // For example, with seats [5, 7], clicking position 2 reads index 1 and sets count
                // to 7.
                mSubEntry.count = near.zuowei.get(position - 1).seat;
                tv_sit_count.setText(mSubEntry.count + "");
            }
        }
    };

    /**
     * Set only after a nearby-driver response parses to a non-null result; after that, new
     * location fixes stop sending requests.
     */
    boolean success = false;

    private RequestListener mRequestListener = new RequestListener() {
        @Override
        public void onSuccessResponse(String msg) {
            LogBox.i(tag, msg);
            // The parsed result is kept in near because the seat click handler later reads
            // near.zuowei by position.
            near = ZLParseUtil.parseZLNearbyDriverEntry(msg);
            if (near != null) {
                success = true;
                if (near.drivers != null) {
                    addOverLayout(near.drivers);
                }
                // The seat list is rebuilt even when there are no drivers, so travel-share stays
                // selectable at position 0.
                mSitAdapter.setSeat(getSitArray(near.zuowei));
                mSitAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFailureResponse(String msg) {
        }
    };

    ZLNearbyDriverEntry near;

    // 定位信息
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Late fixes after onDestroy find mMapView set to null and are dropped.
            if (location == null || mMapView == null)
                return;
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(0).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
                if (location.getCity() != null) {
                    ZLToolBox.setPreferences("city", location.getCity());
                }
                // The first fix becomes the default start point of the order, stored as longitude
                // in startjd and latitude in startwd.
                mSubEntry.startjd = String.valueOf(location.getLongitude());
                mSubEntry.startwd = String.valueOf(location.getLatitude());
            }

            // Every fix before the first parsed response sends another request, so a failed or
            // unparseable reply is retried about every 5 seconds.
            if (!success) {
                ZLRequestManager.getNearbyDriver(location.getLatitude(), location.getLongitude(),
                        mRequestListener);
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Handles the submit response. A non-empty parsed info id counts as success; anything else,
     * including a network failure, only closes the wait dialog and shows a toast.
     */
    private RequestListener listener = new RequestListener() {
        @Override
        public void onSuccessResponse(String msg) {
            LogBox.i(tag, msg);
            String infoid = ZLParseUtil.parseInfoid(msg);
            if (!TextUtils.isEmpty(infoid)) {
                LogBox.e(tag, msg);
                // 移除途经点，保留最后的添加按钮
                for (int i = ll_onway_list.getChildCount() - 2; i >= 0; i--) {
                    ll_onway_list.removeViewAt(i);
                }
                mSubEntry.start = null;
                mSubEntry.wt = null;
                mSubEntry.end = null;
                et_lvpin_count.setText("");
                et_say.setText("");
                tv_start_where.setText("");
                tv_start_where.setHint("出发地");
                tv_start_time.setText("");
                tv_end_where.setText("");
                tv_end_where.setHint("目的地");
                tv_end_time.setText("");
                // Resets the distance shown to zero because the route it was computed from has
                // just been cleared.
                tv_distance.setText("0KM");
                waitDialog.dismiss();
                Intent intent = new Intent();
                intent.setClass(ZLMainActivity.this, ZLDriverListActivity.class);
                intent.putExtra("infoid", infoid);
                startActivity(intent);
                //语音提示：
                new TTSUtil().play("小伙伴,司机们正在为你报价,选个满意的就赶紧下单吧");
            } else {
                waitDialog.dismiss();
                ToastBox.s("提交信息失败");
            }
        }

        @Override
        public void onFailureResponse(String msg) {
            waitDialog.dismiss();
            ToastBox.s("提交信息失败");
        }
    };

    /**
     * Binds one via-point row to its ZLAddwtEntry, so the delete button can remove both the row
     * and that exact entry from the order.
     */
    public class OnWayHolder implements View.OnClickListener {

        private TextView tv_onway_where, tv_onway_time;
        private Button btn_del;

        private ZLAddwtEntry entry;

        private View view;

        public OnWayHolder(View view) {
            this.view = view;
            tv_onway_where = (TextView) view.findViewById(R.id.tv_onway_where);
            tv_onway_time = (TextView) view.findViewById(R.id.tv_onway_time);
            // A change to a via row's text also recomputes the route distance.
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
                mSubEntry.removeWtEntry(entry);
                ll_onway_list.removeView(view);
                // Removing a row changes no watched text, so the watcher is called by hand to
                // recompute the distance; it ignores its argument, so null is accepted.
                mTextWatcher.afterTextChanged(null);
            }
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Distance is shown only when start and end are both set; otherwise the old distance
            // text stays.
            if (mSubEntry.start == null) LogBox.e("", "mSubEntry.start == null");
            else if (mSubEntry.end == null) LogBox.e("", "mSubEntry.end == null");
            else {
                double km = mSubEntry.getDistance();
                // The getDistance value is divided by 1000 before formatting, so 12345 becomes
                // 12.345 before decimalPoint and the "Km" suffix.
                tv_distance.setText(ZLToolBox.decimalPoint(km / 1000) + "Km");
            }
        }
    };

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {

        //清除登录记忆状态
        SPTools.remove(this,"isLogin");
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // Nulling the view lets the location callback detect that the screen is gone.
        mMapView = null;
        super.onDestroy();
    }

    private class MyPoiOverlay extends ZLMarkerOverlay {
        public MyPoiOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onPoiClick(int index) {
            super.onPoiClick(index);
            // Returning true marks the marker click as handled after the base overlay has
            // processed it.
            return true;
        }
    }


    //再按一次退出

    private long currTime;
    private final long EXIT_DURATION_MILLIS = 2000;
    /**
     * Starts at 0, so the first back press is always far more than 2000 ms after it and only shows
     * the toast.
     */
    private long startTime;
    @Override
    public void onBackPressed() {
        currTime = Calendar.getInstance().getTimeInMillis();
        // 两次按键间隔在2秒内则退出
        if (currTime - startTime <= EXIT_DURATION_MILLIS) {
            System.exit(0);
        } else {
            Toast.makeText(ZLMainActivity.this, "再按一次退出旅的", Toast.LENGTH_SHORT).show();
            // 更新点击时间
            startTime = currTime;
        }
    }
}
