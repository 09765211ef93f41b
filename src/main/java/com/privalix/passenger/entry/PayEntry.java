package com.privalix.passenger.entry;

public class PayEntry {
	/**
	 * partner	String		合作商户id
	seller	String		商户收款的支付宝账号
	private_key	String		商户的私钥
	ali_public_key	String		支付宝的公钥
	notify_url	String		回调网址
	 * **/
	
	public String partner;
	public String seller;
	/**
	 * Holds the merchant private key listed above; this class defines no toString.
	 */
	public String private_key;
	public String ali_public_key;
	public String notify_url;
	
}
