/*
 * Builds and sends the passenger app's ride and order requests to one server. Each public method
 * packs its arguments into a ServerRequest.StringParams map and joins a fixed endpoint path onto
 * the shared base with absUrl. It then wraps both, with the caller's RequestListener, in a POST
 * ServerRequest and hands that to OurApplication's addServerRequest. Nothing is returned and no
 * response is read here, so the listener passed in is the only route back to the caller. Most
 * calls also add whatever getCurrentUid returns at call time, so they expect that value to be set
 * before they run. The methods hold no state and may be called in any order.
 */
package com.privalix.passenger.core;

import com.android.volley.Request;
import com.privalix.passenger.app.OurApplication;
import com.privalix.passenger.entry.ZLSubEntry;
import com.privalix.passenger.listener.RequestListener;
import com.privalix.passenger.tool.LogBox;
import com.privalix.passenger.tool.ZLToolBox;

/**
 * @Description 服务器请求的简便操作类，所有向服务器发送的请求检测，配置等在此配置
 * @Function 提供对不同类型的实体请求支持
 */
public class ZLRequestManager {
    private final static String baseUrl = "https://www.ride-service.example";

    /**
     * 获取省市区地址接口
     **/
    private static final String getwebpca = "/client/getwebpca";

    /**
     * buser发送出行信息（通知线上司机去接客）
     **/
    private static final String busersendcarinfo = "/client/busersendcarinfo";

    /**
     * 发送停止命令；
     **/
    private static final String busersendstop = "/client/busersendstop";

    /**
     * 发送重新开始命令；
     **/
    private static final String busersendrestart = "/client/busersendrestart";

    /**
     * 生成待支付订单
     **/
    private static final String usersavaorder = "/client/usersavaorder";

    /**
     * Path for the nearby-driver lookup sent by getNearbyDriver.
     */
    private static final String getnearbydriver = "/client/getnearbydriver";

    /**
     * 应答精英车主
     **/
    private static final String busergetdriverjingjiainfo = "/client/busergetdriverjingjiainfo";


    /**
     * 乘客选定某位驾驶员(招精英车接口)
     **/
    private static final String getdrivercar = "/client/getdrivercar";
    /**
     * 完成订单，更新订单信息,生成支付表单
     **/
    private static final String userupdateorder = "/client/userupdateorder";

    /**
     * Every endpoint constant begins with a slash, so the base must not end with one, or the
     * joined URL gets a doubled slash.
     */
    private static String absUrl(String url) {
        return baseUrl + url;
    }

    /**
     * 获取附近的司机
     *
     * @param wd                纬度
     * @param jd                经度
     * @param mRequestListener
     */
    public static void getNearbyDriver(double wd, double jd, RequestListener mRequestListener) {

        // The signature takes wd before jd, and each value is sent under its own key, so a caller
        // that swaps the two arguments swaps the coordinates the server sees; String.valueOf keeps
        // the full double text, e.g. 31.2304 becomes "31.2304".
        ServerRequest.StringParams params = new ServerRequest.StringParams();
        params.put("jd", String.valueOf(jd));
        params.put("wd", String.valueOf(wd));

        ServerRequest request = new ServerRequest(Request.Method.POST, absUrl(getnearbydriver), params, mRequestListener);

        OurApplication.getInstance().addServerRequest(request);
    }

    /**
     * 乘客point点选定确认后提交的订单信息，同时通知附近司机。
     *
     * @param mZlSubEntry
     * @param mRequestListener
     */
    public static void subMitCarInfo(ZLSubEntry mZlSubEntry, RequestListener mRequestListener) {
        ServerRequest.StringParams params = new ServerRequest.StringParams();

        // uid is taken from the application instance rather than from the entry, so the submission
        // carries whatever getCurrentUid returns when this runs.
        params.put("uid", OurApplication.getInstance().getCurrentUid());
        params.put("wayaddranddate", mZlSubEntry.getWtString());
        params.put("addrkey", mZlSubEntry.getAddrKey());
        // getDistance is divided by 1000 before formatting and "Km" is appended, so a distance of
        // 12345 reaches decimalPoint as 12.345 and its result gets the unit suffix.
        params.put("distance", ZLToolBox.decimalPoint(mZlSubEntry.getDistance() / 1000D) + "Km");//总公里数
        // Appending an empty string turns the count into text, e.g. 3 becomes "3"; seattype is
        // built the same way from type.
        params.put("seat", mZlSubEntry.count + "");
        params.put("content", mZlSubEntry.content);
        params.put("startjd", mZlSubEntry.startjd);
        params.put("startwd", mZlSubEntry.startwd);

        params.put("seattype", mZlSubEntry.type + "");

        ServerRequest request = new ServerRequest(Request.Method.POST, absUrl(busersendcarinfo), params, mRequestListener);
        OurApplication.getInstance().addServerRequest(request);
    }


    /**
     * 获取精英司机的信息
     *
     * @param infoid
     * @param mRequestListener
     */
    public static void getJJInfo(String infoid, RequestListener mRequestListener) {
        ServerRequest.StringParams params = new ServerRequest.StringParams();

        params.put("uid", OurApplication.getInstance().getCurrentUid());
        params.put("infoid", infoid);
        LogBox.e("11", OurApplication.getInstance().getCurrentUid() + "------" + infoid);
        ServerRequest request = new ServerRequest(Request.Method.POST, absUrl(busergetdriverjingjiainfo), params, mRequestListener);
        OurApplication.getInstance().addServerRequest(request);
    }


    /**
     * 趣的快（精英车主）接口
     *
     * @param infoID           消息id
     * @param carID            车辆ID
     * @param mRequestListener
     */
    public static void getDriverCar(String infoID, String carID, RequestListener mRequestListener) {

        // Unlike the other order calls, no uid is added here; the server receives only carid and
        // infoid.
        ServerRequest.StringParams params = new ServerRequest.StringParams();

        params.put("carid", carID);
        params.put("infoid", infoID);

        ServerRequest request = new ServerRequest(Request.Method.POST, absUrl(getdrivercar), params, mRequestListener);
        OurApplication.getInstance().addServerRequest(request);
    }

    /**
     * 发送停止命令
     */
    public static void sendStop(String infoId, RequestListener mRequestListener) {

        // sendStop and sendStart send the same infoid and uid pair and differ only in the endpoint
        // path.
        ServerRequest.StringParams params = new ServerRequest.StringParams();
        params.put("infoid", infoId);
        params.put("uid", OurApplication.getInstance().getCurrentUid());
        ServerRequest request = new ServerRequest(Request.Method.POST, absUrl(busersendstop), params, mRequestListener);
        OurApplication.getInstance().addServerRequest(request);
    }

    /**
     * 发送开始命令
     */
    public static void sendStart(String infoId, RequestListener mRequestListener) {
        ServerRequest.StringParams params = new ServerRequest.StringParams();
        params.put("infoid", infoId);
        params.put("uid", OurApplication.getInstance().getCurrentUid());
        ServerRequest request = new ServerRequest(Request.Method.POST, absUrl(busersendrestart), params, mRequestListener);
        OurApplication.getInstance().addServerRequest(request);

    }


    /**
     * 生成待支付订单
     *
     * @param carObjectid
     * @param dinfoid
     * @param mRequestListener
     */

    public static void doOrder(String carObjectid, String dinfoid, RequestListener mRequestListener) {
        ServerRequest.StringParams params = new ServerRequest.StringParams();
        params.put("uid", OurApplication.getInstance().getCurrentUid());
        // carObjectid travels under the key carid, while dinfoid keeps its own name.
        params.put("carid", carObjectid);
        params.put("dinfoid", dinfoid);
        ServerRequest request = new ServerRequest(Request.Method.POST, absUrl(usersavaorder), params, mRequestListener);
        OurApplication.getInstance().addServerRequest(request);

    }

    /**
     * 更新订单；请求生成待支付表单；
     *
     * @param orderidString
     * @param paytype
     * @param jifen
     * @param jifen_exchangerate
     * @param isuserjifen
     * @param price
     * @param useyue
     * @param isuseryue
     * @param mRequestListener
     */
    public static void getPayInfo(String orderidString, int paytype, int jifen, double jifen_exchangerate, int isuserjifen, double price, String useyue, int isuseryue, RequestListener mRequestListener) {

        ServerRequest.StringParams params = new ServerRequest.StringParams();

        params.put("uid", OurApplication.getInstance().getCurrentUid());
        params.put("orderid", orderidString);//订单ID
        // Numbers become strings by concatenation: ints such as paytype 2 become "2", a double
        // price of 10 is sent as "10.0" and 12.5 as "12.5", and very large doubles switch to
        // exponent form such as "1.0E7"; useyue is already a String and goes as given.
        params.put("paytype", paytype + "");//支付方式
        params.put("isuserjifen", isuserjifen + "");//是否使用积分
        params.put("jifen", jifen + "");//使用多少个积分抵扣
        params.put("jifen_exchangerate", jifen_exchangerate + "");//积分兑换汇率
        params.put("price", price + "");//支付金额
        params.put("useyue", useyue);//使用余额
        params.put("isuseryue", isuseryue + "");//是否使用余额
        ServerRequest request = new ServerRequest(Request.Method.POST, absUrl(userupdateorder), params, mRequestListener);
        OurApplication.getInstance().addServerRequest(request);
    }

    /**
     * 获取省市区地址
     *
     * @param type 省份0，城市1 ，区县2
     * @param id   其上级的ID
     */
    public static void getAddr(String type, String id, RequestListener mRequestListener) {

        ServerRequest.StringParams params = new ServerRequest.StringParams();

        // type and id are passed through unchanged; nothing here checks that type is one of the
        // documented codes.
        params.put("type", type);
        params.put("id", id);

        ServerRequest request = new ServerRequest(Request.Method.POST, absUrl(getwebpca), params, mRequestListener);
        OurApplication.getInstance().addServerRequest(request);

    }
}
