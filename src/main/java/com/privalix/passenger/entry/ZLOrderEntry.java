package com.privalix.passenger.entry;

import java.io.Serializable;

/**
 * 订单信息
 * 
 */
public class ZLOrderEntry implements Serializable {
	/**
	 * o_id	int		订单ID
	o_uid	int		用户途ID 
	o_did	Int		司机ID
	o_orderid	String	订单编码
	o_addtime	String	下单时间
	o_travel	String	出行时间
	o_driver_company	String	司机公司
	o_driver_phone		String	电话
	o_driver_cat_id		String	类别id
	o_driver_cat_desc	String	类别名称
	o_users				String	已选乘客
	webprice			String	网上支付
	yueprice			String	余额支付
	orderxc			    [{"xc_date":"2015-09-28","xc_addr":"长安县","xc_id":3。
						“xc_orderid”:”””11211”3},{无相关数据时，orderxc为null} 	        
		            orderxc					订单详情		
	o_status		Int	状态	10 失败
o_exchange_orderid	String	交易流水号	金融
	o_jifen	String	交易积分	0   （积分个数（取整数）：
		                   o_jifen_exchangerate       String
		
						积分兑换比例（1.5）		O_jifen      *	o_jifen_exchangerate  
	o_paytype	String	支持的支付方式	1(支付宝) 2(网银)	       
	 * **/
	public String o_id;
	public String o_uid;
	public String o_orderid;
	public String o_addtime;
	public String o_travel;
	public String o_driver_company;
	public String o_driver_phone;
	public String o_driver_cat_id;
	public String o_driver_cat_desc;
	public int o_status;
	public String o_exchange_orderid;
	/**
	 * Points are a String. Their value is o_jifen times o_jifen_exchangerate, e.g. 20 at rate 1.5
	 * gives 30.
	 */
	public String o_jifen;
	public String o_paytype;
	public String o_did;
	public String o_jifen_exchangerate;
	/**
	 * Per the list above, webprice and yueprice split one payment into online and balance parts,
	 * both as strings.
	 */
	public String webprice;
	public String yueprice;

}
