// Part of the stand-in backend server (see BackendServer): regions, nearby drivers, trips sent and
// the bids its seed drivers make on them (drivers near the start with a car of enough seats, priced
// from the distance), stopping and restarting the bidding, one car's bid with the driver's reviews.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

final class TripRoutes implements BackendServer.Routes {
	private final Store store;

	TripRoutes(Store store) {
		this.store = store;
	}

	@Override
	public Object answer(String word, BackendServer.Call call) throws Exception {
		switch (word) {
		case "getwebpca":
			return regions(call.number("type"), call.get("id"));
		case "getnearbydriver":
			return nearby(number(call.get("wd")), number(call.get("jd")));
		case "busersendcarinfo":
			return send(call);
		case "busergetdriverjingjiainfo":
			return bids(ownTrip(call));
		case "busersendstop":
			return bidding(ownTrip(call), false);
		case "busersendrestart":
			return bidding(ownTrip(call), true);
		case "getdrivercar":
			return driverCar(store.trip(call.get("infoid")), call.get("carid"));
		case "getusersendinfo":
			return sent(call.get("uid"), call.number("pageNumber"));
		case "getsendinfodetail":
			return detail(store.trip(call.get("infoid")));
		default:
			return null;
		}
	}

	/** type 0: the countries; 1: the provinces of the country id; 2: the cities of the province id. */
	private Object regions(int type, String id) {
		if (type < 0 || type > 2) {
			return Store.reply(0, "类型错误");
		}
		String parent = type == 0 ? "0" : id;
		List<Store.Region> found = new ArrayList<Store.Region>();
		for (Store.Region region : store.seed.regions) {
			if (region.pid.equals(parent)) {
				found.add(region);
			}
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("code", found.isEmpty() ? 0 : 1);
		reply.put("messeage", found.isEmpty() ? "没有下级地区" : "成功");
		reply.put("citys", found);
		return reply;
	}

	private Object nearby(double wd, double jd) {
		List<Store.Driver> drivers = new ArrayList<Store.Driver>();
		TreeSet<Integer> seats = new TreeSet<Integer>();
		for (Store.Driver driver : store.seed.drivers) {
			if (Store.km(wd, jd, number(driver.wd), number(driver.jd)) <= store.seed.nearKm) {
				drivers.add(driver);
				for (Store.Car car : store.seed.cars) {
					if (car.did.equals(driver.d_id)) {
						seats.add(car.seat);
					}
				}
			}
		}
		List<Map<String, Object>> zuowei = new ArrayList<Map<String, Object>>();
		for (Integer seat : seats) {
			Map<String, Object> kind = new LinkedHashMap<String, Object>();
			kind.put("id", String.valueOf(seat));
			kind.put("seat", seat);
			zuowei.add(kind);
		}
		Map<String, Object> reply = Store.reply(1, drivers.isEmpty() ? "附近暂无司机" : "成功");
		reply.put("drivers", drivers);
		reply.put("zuowei", zuowei);
		return reply;
	}

	/** Stores the trip (stops "place,time;" in order) and lets the drivers near its start bid. */
	private Object send(BackendServer.Call call) {
		Store.User user = store.user(call.get("uid"));
		if (user == null) {
			return Store.reply(0, "请先登录");
		}
		Store.Trip trip = new Store.Trip();
		trip.id = store.nextId();
		for (String leg : call.get("wayaddranddate").split(";")) {
			if (leg.trim().length() > 0) {
				int comma = leg.lastIndexOf(',');
				Store.Stop stop = new Store.Stop();
				stop.id = store.nextId();
				stop.infoid = trip.id;
				stop.orderby = trip.addr.size();
				stop.addr = comma < 0 ? leg.trim() : leg.substring(0, comma).trim();
				stop.date = comma < 0 ? "" : leg.substring(comma + 1).trim();
				trip.addr.add(stop);
			}
		}
		trip.count = call.number("seat");
		trip.seattype = call.number("seattype");
		if (trip.addr.size() < 2) {
			return Store.reply(0, "请先选择行程");
		}
		if (trip.count <= 0) {
			return Store.reply(0, "请选择座位或人数");
		}
		trip.uid = user.u_id;
		trip.user = user.u_phone;
		trip.sendtime = Store.now();
		trip.distance = call.get("distance");
		trip.km = number(trip.distance.replaceAll("[^0-9.]", ""));
		if (Double.isNaN(trip.km)) {
			trip.km = 0;
		}
		trip.addrkey = call.get("addrkey");
		trip.seat = String.valueOf(trip.count);
		trip.content = call.get("content");
		trip.wd = number(call.get("startwd"));
		trip.jd = number(call.get("startjd"));
		store.trips.add(trip);
		for (Store.Driver driver : store.seed.drivers) {
			if (near(driver, trip)) {
				bid(driver, trip);
			}
		}
		Map<String, Object> reply = Store.reply(1, "已通知附近" + trip.bids.size() + "位司机");
		reply.put("infoid", trip.id);
		return reply;
	}

	/**
	 * Near the start point the app sent, or, without one, in the city the trip starts in (its
	 * address, or the first "province,city" of addrkey).
	 */
	private boolean near(Store.Driver driver, Store.Trip trip) {
		if (!Double.isNaN(trip.wd) && !Double.isNaN(trip.jd)) {
			return Store.km(trip.wd, trip.jd, number(driver.wd), number(driver.jd)) <= store.seed.nearKm;
		}
		String[] key = trip.addrkey.split(",");
		return trip.addr.get(0).addr.contains(driver.cityname) || (key.length > 1 && key[1].equals(driver.cityname));
	}

	/** The driver bids with each car of enough seats: base + km x rate; 旅拼 pays its seats' share. */
	private void bid(Store.Driver driver, Store.Trip trip) {
		Store.Bid bid = new Store.Bid();
		for (Store.Car car : store.seed.cars) {
			if (car.did.equals(driver.d_id) && car.seat >= trip.count) {
				double price = car.base + trip.km * car.rate;
				if (trip.seattype == 1) {
					price = price * trip.count / car.seat;
				}
				Store.Offer offer = new Store.Offer();
				offer.id = store.nextId();
				offer.carid = car.c_id;
				offer.money = (int) Math.max(1, Math.round(price));
				bid.offers.add(offer);
			}
		}
		if (!bid.offers.isEmpty()) {
			bid.id = store.nextId();
			bid.did = driver.d_id;
			bid.tripId = trip.id;
			bid.sendtime = Store.now();
			trip.bids.add(bid);
		}
	}

	private Store.Trip ownTrip(BackendServer.Call call) {
		Store.Trip trip = store.trip(call.get("infoid"));
		return trip != null && trip.uid.equals(call.get("uid")) ? trip : null;
	}

	/** ZLEntry.JJEntry: each bid with its driver and cars; no info when there is none. */
	private Object bids(Store.Trip trip) {
		if (trip == null) {
			return Store.reply(0, "行程不存在");
		}
		if (trip.bids.isEmpty()) {
			return Store.reply(0, "暂无司机竞价信息");
		}
		List<Map<String, Object>> info = new ArrayList<Map<String, Object>>();
		for (Store.Bid bid : trip.bids) {
			Map<String, Object> entry = new LinkedHashMap<String, Object>();
			entry.put("id", bid.id);
			entry.put("did", bid.did);
			entry.put("rentalcarinfoid", trip.id);
			entry.put("sendtime", bid.sendtime);
			entry.put("cars", cars(bid, trip));
			entry.put("driver", store.driver(bid.did));
			info.add(entry);
		}
		Map<String, Object> reply = Store.reply(1, "成功");
		reply.put("info", info);
		return reply;
	}

	private Object bidding(Store.Trip trip, boolean open) {
		if (trip == null) {
			return Store.reply(0, "行程不存在");
		}
		if (open && ordered(trip, null) != null) {
			return Store.reply(0, "该行程已下单");
		}
		if ((trip.isfinish == 0) == open) {
			return Store.reply(0, open ? "竞价进行中" : "竞价已停止");
		}
		trip.isfinish = open ? 0 : 1;
		return Store.reply(1, open ? "已重新开始竞价" : "已停止竞价");
	}

	/** ZLEntry.ZLDetailEntry: the car's bid, its driver and his reviews. */
	private Object driverCar(Store.Trip trip, String carid) {
		if (trip != null) {
			for (Store.Bid bid : trip.bids) {
				for (Store.Offer offer : bid.offers) {
					if (offer.carid.equals(carid)) {
						offer.isread = 1;
						Map<String, Object> reply = Store.reply(1, "成功");
						reply.put("car", car(offer, bid, trip));
						reply.put("driver", store.driver(bid.did));
						reply.put("price", String.valueOf(offer.money));
						return Store.page(reply, "appraise", store.appraisals(bid.did), 1);
					}
				}
			}
		}
		return Store.reply(0, "没有该车辆的报价");
	}

	/** ZWSendcarEntry: the user's trips, newest first, a page at a time. */
	private Object sent(String uid, int page) {
		if (store.user(uid) == null) {
			return Store.reply(0, "用户不存在");
		}
		List<Store.Trip> mine = new ArrayList<Store.Trip>();
		for (int i = store.trips.size() - 1; i >= 0; i--) {
			if (store.trips.get(i).uid.equals(uid)) {
				mine.add(store.trips.get(i));
			}
		}
		return Store.page(Store.reply(1, "成功"), "sendinfo", mine, page);
	}

	/** ZWDriverEntry: the trip and the drivers' bids on it. */
	private Object detail(Store.Trip trip) {
		if (trip == null) {
			return Store.reply(0, "行程不存在");
		}
		List<Map<String, Object>> bids = new ArrayList<Map<String, Object>>();
		for (Store.Bid bid : trip.bids) {
			Map<String, Object> entry = new LinkedHashMap<String, Object>();
			entry.put("did", bid.did);
			entry.put("driver", store.driver(bid.did));
			entry.put("cars", cars(bid, trip));
			bids.add(entry);
		}
		Map<String, Object> reply = Store.reply(1, "成功");
		reply.put("sendinfo", trip);
		reply.put("driverjingjia", bids);
		return reply;
	}

	private List<Map<String, Object>> cars(Store.Bid bid, Store.Trip trip) {
		List<Map<String, Object>> cars = new ArrayList<Map<String, Object>>();
		for (Store.Offer offer : bid.offers) {
			cars.add(car(offer, bid, trip));
		}
		return cars;
	}

	/** One car of a bid, with the keys of both ZLCarEntry and ZWCarEntry. */
	private Map<String, Object> car(Store.Offer offer, Store.Bid bid, Store.Trip trip) {
		Store.Car car = store.car(offer.carid);
		Store.Order order = ordered(trip, offer.carid);
		Map<String, Object> entry = new LinkedHashMap<String, Object>();
		entry.put("id", offer.id);
		entry.put("carid", car.c_id);
		entry.put("c_id", car.c_id);
		entry.put("rentalcarinfoid", trip.id);
		entry.put("did", bid.did);
		entry.put("money", offer.money);
		entry.put("cardesc", car.cardesc);
		entry.put("c_type", car.c_type);
		entry.put("number", car.number);
		entry.put("c_number", car.number);
		entry.put("seat", String.valueOf(car.seat));
		entry.put("c_img1", car.c_img1);
		entry.put("c_img2", car.c_img2);
		entry.put("c_img3", car.c_img3);
		entry.put("isread", offer.isread);
		entry.put("isfinish", order == null ? 0 : 1);
		entry.put("orderid", order == null ? "" : order.o_orderid);
		return entry;
	}

	/** The trip's order not cancelled (of that car, unless carid is null), or null. */
	private Store.Order ordered(Store.Trip trip, String carid) {
		for (Store.Order order : store.orders) {
			if (order.tripId.equals(trip.id) && order.o_status != 0
					&& (carid == null || carid.equals(order.o_driver_cat_id))) {
				return order;
			}
		}
		return null;
	}

	private static double number(String text) {
		try {
			return Double.parseDouble(text);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}
}
