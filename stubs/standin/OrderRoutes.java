// Part of the stand-in backend server (see BackendServer): orders made from a bid, priced and paid
// (from the balance and points; Alipay and WeChat get the pay info their clients read), cancelled,
// confirmed done, refunds, the company's intervention, comments with images and complaints. Each
// order moves through its status: 2 unpaid, 3 paid (4 once its start time is past), 5 done,
// 6 commented, 0 cancelled, 7 refund asked, 8 agreed, 9 refused.
package standin;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class OrderRoutes implements BackendServer.Routes {
	/** The statuses in each list of getuserorderlist: 1 all, 2 unpaid, 3 not travelled, 4 travelling, 5 travelled, 6 refunds. */
	private static final int[][] LISTS = { { 0, 2, 3, 4, 5, 6 }, { 2 }, { 3 }, { 4 }, { 5, 6 }, { 7, 9 } };
	private final Store store;

	OrderRoutes(Store store) {
		this.store = store;
	}

	@Override
	public Object answer(String word, BackendServer.Call call) throws Exception {
		String uid = call.get("uid");
		switch (word) {
		case "usersavaorder":
			return make(store.user(uid), call.get("dinfoid"), call.get("carid"));
		case "getorderprice":
			return price(call.get("orderid"));
		case "userupdateorder":
			return pay(store.user(uid), mine(uid, call.get("orderid")), call);
		case "getuserorderlist":
			return list(uid, call.number("type"), call.number("pageNumber"));
		case "getorderinfo":
			return info(mine(uid, call.get("orderid")));
		case "usertoushugetorder":
			return withOrder(mine(uid, call.get("orderid")));
		case "getusercancelorder":
			return move(mine(uid, call.get("orderid")), 2, 0, "取消订单成功", "只能取消未付款的订单");
		case "sureorderover":
			return move(mine(uid, call.get("orderid")), 3, 5, "确认完成成功", "该订单不能确认完成");
		case "upuserdrawbackinfo":
			return refund(mine(uid, call.get("orderid")), call);
		case "upuserorderinterposeinfo":
			return intervene(mine(uid, call.get("orderid")), call);
		case "usertousuorder":
			return complain(mine(uid, call.get("orderid")), call);
		case "upuserorder":
			return comment(store.user(uid), mine(uid, call.get("orderid")), call);
		case "getuserorder":
			return commentOf(mine(uid, call.get("orderid")));
		case "userupdateappraise":
			return editComment(appraised(uid, call.get("apid")), call);
		case "deleteorderappraise":
			return deleteComment(appraised(uid, call.get("apid")));
		default:
			return null;
		}
	}

	/** An unpaid order for the car of the user's bid dinfoid; the same order again if it is unpaid. */
	private Object make(Store.User user, String bidId, String carid) {
		if (user == null) {
			return Store.reply(0, "请先登录");
		}
		for (Store.Trip trip : store.trips) {
			for (Store.Bid bid : trip.bids) {
				if (bid.id.equals(bidId) && trip.uid.equals(user.u_id)) {
					for (Store.Offer offer : bid.offers) {
						if (offer.carid.equals(carid)) {
							return make(user, trip, bid, offer);
						}
					}
				}
			}
		}
		return Store.reply(0, "报价不存在");
	}

	private Object make(Store.User user, Store.Trip trip, Store.Bid bid, Store.Offer offer) {
		Store.Driver driver = store.driver(bid.did);
		for (Store.Order order : store.orders) {
			if (order.tripId.equals(trip.id) && order.o_status != 0) {
				if (order.o_status == 2 && order.o_driver_cat_id.equals(offer.carid)) {
					return made(order, driver);
				}
				return Store.reply(0, "该行程已下单");
			}
		}
		Store.Car car = store.car(offer.carid);
		Store.Order order = new Store.Order();
		order.o_id = store.nextId();
		order.o_orderid = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()) + order.o_id;
		order.o_uid = user.u_id;
		order.o_addtime = Store.now();
		order.o_travel = trip.distance;
		order.o_did = driver.d_id;
		order.o_driver_company = driver.company;
		order.o_driver_phone = driver.d_phone;
		order.o_driver_cat_id = car.c_id;
		order.o_driver_cat_desc = car.cardesc;
		order.o_jifen_exchangerate = String.valueOf(store.seed.pointCents / 100.0);
		order.o_status = 2;
		order.price = offer.money * 100L;
		order.webprice = Store.yuan(order.price);
		order.tripId = trip.id;
		for (Store.Stop stop : trip.addr) {
			Store.Xc xc = new Store.Xc();
			xc.xc_id = stop.id;
			xc.xc_orderid = order.o_orderid;
			xc.xc_date = stop.date;
			xc.xc_addr = stop.addr;
			order.orderxc.add(xc);
		}
		store.orders.add(order);
		trip.isfinish = 1;
		return made(order, driver);
	}

	/** ZLDoEntry */
	private Object made(Store.Order order, Store.Driver driver) {
		Map<String, Object> reply = Store.reply(1, "下单成功");
		reply.put("Driver", driver);
		reply.put("order", order);
		reply.put("jifen_exchangerate", store.seed.pointCents / 100.0);
		return reply;
	}

	/** LWPriceEntry */
	private Object price(String orderid) {
		for (Store.Order order : store.orders) {
			if (order.o_orderid.equals(orderid)) {
				Map<String, Object> reply = Store.reply(1, "成功");
				reply.put("Price", order.price / 100.0);
				return reply;
			}
		}
		return Store.reply(0, "订单不存在");
	}

	/**
	 * paytype 9: the balance pays the price less the points used (isuserjifen 1: up to jifen of the
	 * user's points), and the paid yuan earn points. 1 (Alipay) and 3 (WeChat): the pay info.
	 */
	private Object pay(Store.User user, Store.Order order, BackendServer.Call call) throws Exception {
		if (user == null || order == null) {
			return Store.reply(0, "订单不存在");
		}
		if (order.o_status != 2) {
			return Store.reply(0, "该订单已支付或已取消");
		}
		int cents = store.seed.pointCents;
		int points = 0;
		if (call.get("isuserjifen").equals("1")) {
			int cover = (int) ((order.price + cents - 1) / cents);
			points = Math.max(0, Math.min(call.number("jifen"), Math.min(user.u_point, cover)));
		}
		long due = Math.max(0, order.price - points * (long) cents);
		Map<String, Object> reply;
		Map<String, String> merchant = store.seed.pay;
		switch (call.number("paytype")) {
		case 9:
			if (user.money < due) {
				return Store.reply(0, "余额不足");
			}
			store.money(user, -due, 2, "支付订单" + order.o_orderid, order.o_orderid);
			store.points(user, -points, order.o_orderid);
			store.points(user, (int) (due / 100), order.o_orderid);
			order.o_status = 3;
			order.o_paytype = "9";
			order.o_jifen = String.valueOf(points);
			order.yueprice = Store.yuan(due);
			order.paid = due;
			order.o_exchange_orderid = "YE" + order.o_orderid;
			reply = Store.reply(1, "支付成功");
			break;
		// Paying by Alipay or WeChat leaves the order at status 2 here, because only paytype 9
		// ever sets status 3 and no payment notice ever comes back to these routes.
		case 1:
			order.o_paytype = "1";
			reply = Store.reply(1, "请在支付宝完成支付");
			Map<String, Object> alipay = new LinkedHashMap<String, Object>();
			alipay.put("partner", merchant.get("partner"));
			alipay.put("seller", merchant.get("seller"));
			alipay.put("private_key", "");
			alipay.put("ali_public_key", "");
			alipay.put("notify_url", merchant.get("alipay_notify_url"));
			reply.put("pay", alipay);
			break;
		case 3:
			order.o_paytype = "3";
			reply = Store.reply(1, "请在微信完成支付");
			reply.put("pay", wechat(order, merchant));
			break;
		default:
			return Store.reply(0, "不支持的支付方式");
		}
		reply.put("order", order);
		return reply;
	}

	/** LWWeixinPayEntry, signed as the WeChat client checks it (MD5 of the sorted fields and the key). */
	private Map<String, Object> wechat(Store.Order order, Map<String, String> merchant) throws Exception {
		String nonce = Long.toHexString(store.random.nextLong());
		String prepay = "wx" + order.o_orderid + store.random.nextInt(10000);
		String time = String.valueOf(System.currentTimeMillis() / 1000);
		String signed = "appid=" + merchant.get("appid") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
				+ merchant.get("partnerid") + "&prepayid=" + prepay + "&timestamp=" + time + "&key=" + merchant.get("key");
		byte[] digest = MessageDigest.getInstance("MD5").digest(signed.getBytes("UTF-8"));
		Map<String, Object> pay = new LinkedHashMap<String, Object>();
		pay.put("_package", "Sign=WXPay");
		pay.put("appid", merchant.get("appid"));
		pay.put("appkey", "");
		pay.put("noncestr", nonce);
		pay.put("notify_url", merchant.get("wechat_notify_url"));
		pay.put("partnerid", merchant.get("partnerid"));
		pay.put("prepayid", prepay);
		pay.put("sign", String.format("%032X", new BigInteger(1, digest)));
		pay.put("timestamp", time);
		return pay;
	}

	/** LWOrderMessageEntry: the user's orders of one list, newest first, a page at a time. */
	private Object list(String uid, int type, int page) {
		if (type < 1 || type > LISTS.length) {
			return Store.reply(0, "订单类型错误");
		}
		List<Store.Order> found = new ArrayList<Store.Order>();
		for (int i = store.orders.size() - 1; i >= 0; i--) {
			Store.Order order = store.orders.get(i);
			if (order.o_uid.equals(uid)) {
				travel(order);
				for (int status : LISTS[type - 1]) {
					if (order.o_status == status) {
						found.add(order);
					}
				}
			}
		}
		return Store.page(Store.reply(1, "成功"), "all", found, page);
	}

	/** ZWSeeOrderEntry */
	private Object info(Store.Order order) {
		if (order == null) {
			return Store.reply(0, "订单不存在");
		}
		Map<String, Object> reply = Store.reply(1, "成功");
		reply.put("Driver", store.driver(order.o_did));
		reply.put("order", order);
		return reply;
	}

	/** LWToushuOrderMessageEntry */
	private Object withOrder(Store.Order order) {
		if (order == null) {
			return Store.reply(0, "订单不存在");
		}
		Map<String, Object> reply = Store.reply(1, "成功");
		reply.put("order", order);
		return reply;
	}

	/** From status from (3 also takes 4) to status to. */
	private Object move(Store.Order order, int from, int to, String done, String refused) {
		if (order == null) {
			return Store.reply(0, "订单不存在");
		}
		if (order.o_status != from && !(from == 3 && order.o_status == 4)) {
			return Store.reply(0, refused);
		}
		order.o_status = to;
		return Store.reply(1, done);
	}

	private Object refund(Store.Order order, BackendServer.Call call) {
		if (order == null) {
			return Store.reply(0, "订单不存在");
		}
		if (order.o_status != 3 && order.o_status != 4) {
			return Store.reply(0, "该订单不能申请退款");
		}
		long amount = Store.cents(call.get("drawback_price"));
		if (amount <= 0 || amount > order.paid) {
			return Store.reply(0, "退款金额须大于0且不超过实付金额" + Store.yuan(order.paid) + "元");
		}
		if (call.get("drawback_reason").length() == 0) {
			return Store.reply(0, "请输入退款原因");
		}
		order.o_status = 7;
		order.o_drawback_price = Store.yuan(amount);
		order.o_drawback_reason = call.get("drawback_reason");
		order.o_drawback_date = Store.now();
		return Store.reply(1, "申请退款成功");
	}

	boolean answerRefund(String orderid, boolean agree) {
		for (Store.Order order : store.orders) {
			if (order.o_orderid.equals(orderid) && order.o_status == 7) {
				order.o_status = agree ? 8 : 9;
				if (agree) {
					store.money(store.user(order.o_uid), Store.cents(order.o_drawback_price), 4,
							"订单" + order.o_orderid + "退款", order.o_orderid);
				}
				return true;
			}
		}
		return false;
	}

	private Object intervene(Store.Order order, BackendServer.Call call) {
		if (order == null) {
			return Store.reply(0, "订单不存在");
		}
		if (order.o_status != 9) {
			return Store.reply(0, "只有被拒绝的退款可以申请介入");
		}
		if (call.get("interpose_title").length() == 0 || call.get("interpose_content").length() == 0) {
			return Store.reply(0, "请输入标题和内容");
		}
		order.o_company_interpose_title = call.get("interpose_title");
		order.o_company_interpose_content = call.get("interpose_content");
		order.o_company_interpose_date = Store.now();
		return Store.reply(1, "已申请旅的公司介入");
	}

	/** Text content and the files img1..img5. */
	private Object complain(Store.Order order, BackendServer.Call call) {
		if (order == null) {
			return Store.reply(0, "订单不存在");
		}
		if (call.get("content").length() == 0) {
			return Store.reply(0, "请输入投诉内容");
		}
		Store.Letter letter = new Store.Letter();
		letter.uid = order.o_uid;
		letter.orderid = order.o_orderid;
		letter.content = call.get("content");
		letter.time = Store.now();
		for (int i = 1; i <= 5; i++) {
			if (call.files.containsKey("img" + i)) {
				letter.images.add(store.save(call.files.get("img" + i)));
			}
		}
		store.complaints.add(letter);
		return Store.reply(1, "投诉已提交");
	}

	/** A comment on a done order: ap_level 1..3, ap_content and the files ap_img1..ap_img5. */
	private Object comment(Store.User user, Store.Order order, BackendServer.Call call) {
		if (user == null || order == null) {
			return Store.reply(0, "订单不存在");
		}
		if (order.o_status != 5) {
			return Store.reply(0, order.o_status == 6 ? "该订单已评价" : "该订单还不能评价");
		}
		Store.Appraise appraise = new Store.Appraise();
		String refused = fill(appraise, call);
		if (refused != null) {
			return Store.reply(0, refused);
		}
		Store.Driver driver = store.driver(order.o_did);
		appraise.ap_id = store.nextId();
		appraise.ap_orderid = order.o_orderid;
		appraise.ap_uid = user.u_id;
		appraise.ap_uname = user.u_nickname.length() > 0 ? user.u_nickname : user.u_phone;
		appraise.ap_did = driver.d_id;
		appraise.ap_dname = driver.d_name;
		order.appraise = appraise;
		order.o_status = 6;
		return Store.reply(1, "评价成功");
	}

	/** LWOrderCommentMessage: the order and its comment (none before one is written). */
	private Object commentOf(Store.Order order) {
		if (order == null) {
			return Store.reply(0, "订单不存在");
		}
		Map<String, Object> reply = Store.reply(1, "成功");
		reply.put("appraise", order.appraise);
		reply.put("order", order);
		return reply;
	}

	/** The edit replaces the level, the text and all five images with what it sends. */
	private Object editComment(Store.Order order, BackendServer.Call call) {
		if (order == null) {
			return Store.reply(0, "评价不存在");
		}
		String refused = fill(order.appraise, call);
		return refused != null ? Store.reply(0, refused) : Store.reply(1, "修改评价成功");
	}

	private Object deleteComment(Store.Order order) {
		if (order == null) {
			return Store.reply(0, "评价不存在");
		}
		order.appraise = null;
		order.o_status = 5;
		return Store.reply(1, "删除评价成功");
	}

	/** Sets level, text, time and images from the call; the reason when they are refused. */
	private String fill(Store.Appraise appraise, BackendServer.Call call) {
		int level = call.number("ap_level");
		if (level < 1 || level > 3) {
			return "请选择评价等级";
		}
		if (call.get("ap_content").length() == 0) {
			return "请输入评论";
		}
		String[] images = new String[5];
		Arrays.fill(images, "");
		for (int i = 0; i < 5; i++) {
			BackendServer.Upload image = call.files.get("ap_img" + (i + 1));
			if (image != null) {
				images[i] = store.save(image);
			}
		}
		appraise.ap_level = level;
		appraise.ap_content = call.get("ap_content");
		appraise.ap_addtime = Store.now();
		appraise.ap_img1 = images[0];
		appraise.ap_img2 = images[1];
		appraise.ap_img3 = images[2];
		appraise.ap_img4 = images[3];
		appraise.ap_img5 = images[4];
		return null;
	}

	/** The user's order, its status brought up to now. */
	private Store.Order mine(String uid, String orderid) {
		Store.Order order = store.order(uid, orderid);
		if (order != null) {
			travel(order);
		}
		return order;
	}

	/** The order of the user's comment apid, or null. */
	private Store.Order appraised(String uid, String apid) {
		for (Store.Order order : store.orders) {
			if (order.appraise != null && order.appraise.ap_id.equals(apid) && order.o_uid.equals(uid)) {
				return order;
			}
		}
		return null;
	}

	/** A paid order is travelling once the time of its first stop has come. */
	private static void travel(Store.Order order) {
		if (order.o_status == 3 && !order.orderxc.isEmpty()) {
			try {
				Date start = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(order.orderxc.get(0).xc_date);
				if (!start.after(new Date())) {
					order.o_status = 4;
				}
			} catch (ParseException e) {
				// no time given: the order waits for its confirmation
			}
		}
	}
}
