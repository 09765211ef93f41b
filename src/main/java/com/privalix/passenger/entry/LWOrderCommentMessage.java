package com.privalix.passenger.entry;

public class LWOrderCommentMessage {
	/**
	 * code：状态码 1 成功  
	0 失败  
	10页面有误	
	message：返回消息
	appraise：评论
	order：订单
	 * **/
	public int code;
	public String message;
	/**
	 * A single appraisal paired with its order, not a list of them.
	 */
	public LWOrderAppraiseEntry appraise;
	public LWOrderListEntry order;
}
