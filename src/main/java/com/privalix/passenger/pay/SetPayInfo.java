/*
 * Builds the signed order string for an Alipay mobile payment. payMoney stores the partner and
 * seller ids in static fields, getOrderInfo reads them into a string of quoted key=value pairs,
 * and the RSA signature of that string is URL-encoded and appended with the sign type.
 * getOutTradeNo makes a short order number from the current time and a random int.
 */
package com.privalix.passenger.pay;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class SetPayInfo {
	
    //商户PID
    public static String PARTNER = "";
    //商户收款账号
    public static String SELLER = "";
    //商户私钥
    public static final String RSA_PRIVATE = "YOUR_RSA_PRIVATE_KEY";
    public static final String RSA_PUBLIC = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnxj/9qwVfgoUh/y2W89L6BkRAFljhNhgPdyPuBV64bfQNN1PjbCzkIM6qRdKBoLPXmKKMiFYnkd6rAoprih3/PrQEB/VsW8OoM8fxn67UDYuyBTqA23MML9q1+ilIZwBC2AQ2UBVOrFXfFl75p6/B5KsiNG9zpgmLCUYuLkxpLQIDAQAB";
    
    public static String payMoney(String orderId, String partnerId, String sellerId, String name, String body, String price, String order_url){
    	// getOrderInfo reads these static fields, so they must be set before it runs, and all
    	// callers share them.
    	PARTNER = partnerId;
    	SELLER = sellerId;
    	String orderInfo = getOrderInfo(orderId, name, body, price, order_url);
    	String sign = SignUtils.sign(orderInfo, RSA_PRIVATE);
    	try {
    		// If UTF-8 were unsupported, the unencoded signature would be kept.
    		sign = URLEncoder.encode(sign, "UTF-8");
    	} catch (UnsupportedEncodingException e) {
    		e.printStackTrace();
    	}
    	// The signature and sign type follow the order fields, and each value is in double quotes
    	// like the rest.
    	String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + "sign_type=\"RSA\"";
    	return payInfo;
    }

    /**
     * create the order info. 创建订单信息
     *
     */
    public static String getOrderInfo(String orderId, String name, String body,
            String price, String order_url) {

        // 签约合作者身份ID
        String orderInfo = "partner=" + "\"" + PARTNER + "\"";

        // 签约卖家支付宝账号
        orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

        // 商户网站唯一订单号
        orderInfo += "&out_trade_no=" + "\"" + orderId + "\"";

        // 商品名称
        orderInfo += "&subject=" + "\"" + name + "\"";

        // 商品详情
        orderInfo += "&body=" + "\"" + body + "\"";

        // 商品金额
        orderInfo += "&total_fee=" + "\"" + price + "\"";

        // 服务器异步通知页面路径
        orderInfo += "&notify_url=" + "\"" + order_url + "\"";
        
        Log.e("pay", "回调地址：" +  order_url);

        // 服务接口名称， 固定值
        orderInfo += "&service=\"mobile.securitypay.pay\"";

        // 支付类型， 固定值
        orderInfo += "&payment_type=\"1\"";

        // 参数编码， 固定值
        orderInfo += "&_input_charset=\"utf-8\"";
        
        // 设置未付款交易的超时时间
        orderInfo += "&it_b_pay=\"30m\"";

        // 支付宝处理完请求后，当前页面跳转到商户指定页面的路径，可空
        orderInfo += "&return_url=\"m.alipay.com\"";
        
        return orderInfo;
    }

    /**
     * get the out_trade_no for an order. 生成商户订单号，该值在商户端应保持唯一（可自定义格式规范）
     *
     */
    public static String getOutTradeNo() {
        // Gives 10 digits of month, day and time. The random int, which may be negative, is
        // appended and the result is cut to 15 characters, so 0312143005 plus -123456789 gives
        // 0312143005-1234.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
                Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        // 随机数位数不足时不截取超出长度
        key = key.substring(0, Math.min(15, key.length()));
        return key;
    }
    
}
