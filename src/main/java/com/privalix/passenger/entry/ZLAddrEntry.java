package com.privalix.passenger.entry;

import java.util.List;

public class ZLAddrEntry {
	/**
	 * cities	[{"name":"北京市","id":"1","pid":"0"},{"name":"天津市","id":"2","pid":"0"},
	"河北省","id":"3","pid":"0"},{"name":"山西省","id":"4","pid":"0"},
	{"name":"内蒙古自治区","id":"5","pid":"0"},{"name":"辽宁省","id":"6","pid":"0"},{"name":"吉林省","id":"7","pid":"0"},{"name":"黑龙江省","id":"8","pid":"0"},{}	
	code
	状态码1 成功0 失败	 id String 城市id name String 城市名称 pid String 父级id
	 * **/
	public int code;
	public String messeage;
	public List<AddrEntry> citys;
	
	public static class AddrEntry {
		public String name;
		public String id;
		public String pid;
		/**
		 * Returns only name, so list views that render items through toString show the city name,
		 * or null when name is unset.
		 */
		public String toString() {
			return name;
		}
	}

}
