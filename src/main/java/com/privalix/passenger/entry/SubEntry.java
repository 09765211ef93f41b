package com.privalix.passenger.entry;

import java.io.Serializable;

/**
 * 子地址父类信息
 * 
 */
public class SubEntry implements Serializable {
	/** 统计子项个数 **/
	public int count;
	/** 回调类型 **/
	public int type;
}
