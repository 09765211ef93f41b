package com.privalix.passenger.entry;

/**
 * 评价
 */
public class ZLCommentEntry {

	/**
	 * ap_id String 评论id ap_orderid String 订单号 ap_uid String 用户id ap_uname String
	 * 用户名称 ap_did String 司机id ap_dname String 司机名称 ap_content String 评论内容 ap_img1
	 * String 评论图片1 ap_img2 String 评论图片2 ap_img3 String 评论图片3 ap_img4 String 评论图片4
	 * ap_img5 String 评论图片5 ap_addtime String 添加时间 ap_level Int 评级
	 */
	public String ap_id;
	public String ap_orderid;
	public String ap_uid;
	public String ap_uname;

	public String ap_did;
	public String ap_dname;
	public String ap_content;
	public String ap_img1;
	public String ap_img2;

	public String ap_img3;
	public String ap_img4;
	public String ap_img5;
	public String ap_addtime;
	/**
	 * Same fields as LWOrderAppraiseEntry but in a separate class; ap_level is the only int.
	 */
	public int ap_level;
}
