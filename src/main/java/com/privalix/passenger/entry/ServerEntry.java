package com.privalix.passenger.entry;

/**
 * 基础服务器信息
 * 
 */
public class ServerEntry {

	/** 数据 **/
	public Object data; // 数据，如果是集合的话，就是数据集合,如果是对象，就是某个界面需要的数据内容
}
