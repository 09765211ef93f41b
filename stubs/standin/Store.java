// Part of the stand-in backend server (see BackendServer): the state it keeps in memory, in the
// shapes the app's entry classes read (field names as they spell them; transient fields stay
// inside), the seed data it reads from seed.json, img/ and pages/ beside this file on the class
// path, and the helpers the route classes share.
package standin;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;

final class Store {
	static final int PAGE_SIZE = 10;

	/** seed.json */
	static class Seed {
		/** Yuan on the balance of a new user. */
		double startBalance;
		/** What one point takes off a price, in fen. */
		int pointCents;
		/** How far from the start a driver bids, in km. */
		double nearKm;
		List<Driver> drivers;
		List<Car> cars;
		List<Region> regions;
		List<Bank> banks;
		/** The merchant's pay settings handed to the Alipay and WeChat clients. */
		Map<String, String> pay;
	}

	static class Driver {
		String d_id, d_name, d_phone, d_tel, d_type, d_logo, wd, jd, cityname, company;
	}

	static class Car {
		String c_id, did, c_type, cardesc, number, c_img1, c_img2, c_img3;
		int seat;
		/** Price: base yuan plus rate yuan a km. */
		double base, rate;
	}

	static class Region {
		String name, id, pid;
	}

	static class Bank {
		String prefix, bank;
	}

	static class User {
		String u_id, u_nickname = "", u_realname = "", u_pwd, u_sex = "", u_age = "", u_phone, u_addtime;
		String u_logo = "";
		int u_status = 1, u_point;
		/** Balance in fen. */
		transient long money;
	}

	/** A trip sent (busersendcarinfo), as ZWSendInfo reads it. */
	static class Trip {
		String id, uid, user, sendtime, distance, addrkey, seat, content;
		List<Stop> addr = new ArrayList<Stop>();
		/** 1 once the bidding is stopped or the trip ordered. */
		int isfinish;
		transient int seattype, count;
		transient double km, wd = Double.NaN, jd = Double.NaN;
		transient List<Bid> bids = new ArrayList<Bid>();
	}

	static class Stop {
		String addr, date, id, infoid;
		int orderby;
	}

	/** A driver's bid on a trip, with a price for each of his cars that fits. */
	static class Bid {
		String id, did, tripId, sendtime;
		List<Offer> offers = new ArrayList<Offer>();
	}

	static class Offer {
		String id, carid;
		int money, isread;
	}

	static class Order {
		String o_id, o_uid, o_orderid, o_addtime, o_travel, o_driver_company, o_driver_phone, o_driver_cat_id;
		String o_driver_cat_desc, o_exchange_orderid = "", o_jifen = "0", o_paytype = "", o_did;
		String o_jifen_exchangerate, o_company_interpose_date, o_company_interpose_title;
		String o_company_interpose_content, o_drawback_date, o_drawback_price, o_drawback_reason;
		String webprice, yueprice = "0.00";
		/** 0 cancelled, 2 unpaid, 3 paid, 4 travelling, 5 done, 6 commented, 7 refund asked, 8 agreed, 9 refused. */
		int o_status;
		List<Xc> orderxc = new ArrayList<Xc>();
		transient String tripId;
		/** Price and what was paid from the balance, in fen. */
		transient long price, paid;
		transient Appraise appraise;
	}

	static class Xc {
		String xc_id, xc_orderid, xc_date, xc_addr;
	}

	static class Appraise {
		String ap_id, ap_orderid, ap_uid, ap_uname, ap_did, ap_dname, ap_content, ap_addtime;
		String ap_img1 = "", ap_img2 = "", ap_img3 = "", ap_img4 = "", ap_img5 = "";
		int ap_level;
	}

	static class MoneyNote {
		String ID, mn_title, mn_money, mn_addtime, mn_did, mn_bz, mn_isok = "1", mn_type;
	}

	static class PointNote {
		String jfn_id, jfn_in, jfn_jf, jfn_uid, jfn_addtime, jfn_orderid;
	}

	static class Card {
		String id, ucard_number, ucard_cardname, ucard_name, ucard_uid, ucard_addtime;
	}

	/** A complaint (usertousuorder) or a feedback (userfeedback), kept as sent. */
	static class Letter {
		String uid, orderid, title, content, time;
		List<String> images = new ArrayList<String>();
	}

	final Seed seed;
	/** Users by phone. */
	final Map<String, User> users = new LinkedHashMap<String, User>();
	final Map<String, String> smsCodes = new HashMap<String, String>();
	/** Phones whose SMS code was checked and that may register. */
	final Set<String> verified = new HashSet<String>();
	final List<Trip> trips = new ArrayList<Trip>();
	final List<Order> orders = new ArrayList<Order>();
	final List<MoneyNote> moneyNotes = new ArrayList<MoneyNote>();
	final List<PointNote> pointNotes = new ArrayList<PointNote>();
	final List<Card> cards = new ArrayList<Card>();
	final List<Letter> complaints = new ArrayList<Letter>();
	final List<Letter> feedbacks = new ArrayList<Letter>();
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	final Random random = new Random();
	private int lastId;

	Store() throws IOException {
		seed = new Gson().fromJson(text("seed.json"), Seed.class);
	}

	String nextId() {
		return String.valueOf(++lastId);
	}

	User user(String uid) {
		for (User user : users.values()) {
			if (user.u_id.equals(uid)) {
				return user;
			}
		}
		return null;
	}

	Driver driver(String did) {
		for (Driver driver : seed.drivers) {
			if (driver.d_id.equals(did)) {
				return driver;
			}
		}
		return null;
	}

	Car car(String carid) {
		for (Car car : seed.cars) {
			if (car.c_id.equals(carid)) {
				return car;
			}
		}
		return null;
	}

	Trip trip(String id) {
		for (Trip trip : trips) {
			if (trip.id.equals(id)) {
				return trip;
			}
		}
		return null;
	}

	/** The user's order of that number, or null. */
	Order order(String uid, String orderid) {
		for (Order order : orders) {
			if (order.o_orderid.equals(orderid) && order.o_uid.equals(uid)) {
				return order;
			}
		}
		return null;
	}

	/** The reviews of a driver, newest first. */
	List<Appraise> appraisals(String did) {
		List<Appraise> found = new ArrayList<Appraise>();
		for (int i = orders.size() - 1; i >= 0; i--) {
			if (orders.get(i).appraise != null && orders.get(i).o_did.equals(did)) {
				found.add(orders.get(i).appraise);
			}
		}
		return found;
	}

	/** Changes the balance by fen and writes the money note (mn_type 1 credit, 2 payment, 3 withdrawal, 4 refund). */
	void money(User user, long cents, int type, String title, String bz) {
		user.money += cents;
		MoneyNote note = new MoneyNote();
		note.ID = nextId();
		note.mn_title = title;
		note.mn_money = yuan(cents);
		note.mn_addtime = now();
		note.mn_did = user.u_id;
		note.mn_bz = bz;
		note.mn_type = String.valueOf(type);
		moneyNotes.add(note);
	}

	/** Changes the points and writes the points note (jfn_in 1 earned, 2 spent); nothing for 0. */
	void points(User user, int points, String orderid) {
		if (points == 0) {
			return;
		}
		user.u_point += points;
		PointNote note = new PointNote();
		note.jfn_id = nextId();
		note.jfn_in = points > 0 ? "1" : "2";
		note.jfn_jf = String.valueOf(Math.abs(points));
		note.jfn_uid = user.u_id;
		note.jfn_addtime = now();
		note.jfn_orderid = orderid;
		pointNotes.add(note);
	}

	/** Keeps an uploaded image and returns the path it is served at. */
	String save(BackendServer.Upload upload) {
		byte[] data = upload.data;
		boolean png = data.length > 3 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
		String path = "upload/" + nextId() + (png ? ".png" : ".jpg");
		uploads.put(path, data);
		return path;
	}

	/** An uploaded or a seed image, null if there is none at the path. */
	byte[] file(String path) throws IOException {
		if (uploads.containsKey(path)) {
			return uploads.get(path);
		}
		if (!path.matches("img/[\\w-]+\\.png")) {
			return null;
		}
		InputStream in = Store.class.getResourceAsStream(path);
		return in == null ? null : bytes(in);
	}

	/** A data file beside this class. */
	static String text(String name) throws IOException {
		return new String(bytes(Store.class.getResourceAsStream(name)), "UTF-8");
	}

	static byte[] bytes(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	static Map<String, Object> reply(int code, String message) {
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("code", code);
		reply.put("message", message);
		return reply;
	}

	/** Puts page number page (from 1) of the list under key, and the page object (ZWPageEntry). */
	static <T> Map<String, Object> page(Map<String, Object> reply, String key, List<T> all, int page) {
		page = Math.max(1, page);
		int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
		Map<String, Object> about = new LinkedHashMap<String, Object>();
		about.put("pagesize", PAGE_SIZE);
		about.put("currentpage", page);
		about.put("countpage", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
		about.put("countitems", all.size());
		reply.put(key, new ArrayList<T>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
		reply.put("page", about);
		return reply;
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	static String yuan(long cents) {
		return String.format(Locale.ROOT, "%.2f", cents / 100.0);
	}

	/** Yuan text as fen, -1 when it is no amount. */
	static long cents(String text) {
		try {
			double yuan = Double.parseDouble(text);
			return yuan >= 0 && yuan < 1e9 ? Math.round(yuan * 100) : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** Great-circle distance in km. */
	static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
