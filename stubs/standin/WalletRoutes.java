// Part of the stand-in backend server (see BackendServer): the balance and its money notes,
// withdrawal to a payout account, payout accounts added and deleted, the points and their history,
// and the bank-card lookup (GET /bankCard?cardid=..: the bank of the card number's prefix).
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class WalletRoutes implements BackendServer.Routes {
	private final Store store;

	WalletRoutes(Store store) {
		this.store = store;
	}

	@Override
	public Object answer(String word, BackendServer.Call call) throws Exception {
		Store.User user = store.user(call.get("uid"));
		switch (word) {
		case "getusermoney":
			return balance(user);
		case "getusermoneynotes":
			return notes(user, store.moneyNotes, "moneynotes", call.number("pageNumber"));
		case "usergetmoney":
			return withdraw(user, card(user, call.get("cardid")), call.get("money"));
		case "getusercards":
			return cards(user);
		case "useraddcard":
			return addCard(user, call);
		case "userdeletecard":
			return deleteCard(user, card(user, call.get("cardid")));
		case "getuserpoint":
			return points(user);
		case "getuserpointnotes":
			return notes(user, store.pointNotes, "all", call.number("pageNumber"));
		case "bankCard":
			return bank(call.get("cardid"));
		default:
			return null;
		}
	}

	/** ZWUserMoneyEntry */
	private Object balance(Store.User user) {
		if (user == null) {
			return Store.reply(0, "用户不存在");
		}
		Map<String, Object> reply = Store.reply(1, "成功");
		reply.put("u_money", user.money / 100.0);
		return reply;
	}

	/**
	 * The user's money notes (ZWUserMoneyListEntry) or points notes (ZWIntegraklMessageEntry),
	 * newest first. A page past the last gives the last page: both screens ask for the page after
	 * the one shown and keep asking for the last page once there.
	 */
	private <T> Object notes(Store.User user, List<T> notes, String key, int page) {
		if (user == null) {
			return Store.reply(0, "用户不存在");
		}
		List<T> mine = new ArrayList<T>();
		for (int i = notes.size() - 1; i >= 0; i--) {
			T note = notes.get(i);
			String owner = note instanceof Store.MoneyNote ? ((Store.MoneyNote) note).mn_did
					: ((Store.PointNote) note).jfn_uid;
			if (owner.equals(user.u_id)) {
				mine.add(note);
			}
		}
		int last = Math.max(1, (mine.size() + Store.PAGE_SIZE - 1) / Store.PAGE_SIZE);
		return Store.page(Store.reply(1, "成功"), key, mine, Math.min(page, last));
	}

	private Object withdraw(Store.User user, Store.Card card, String money) {
		if (user == null) {
			return Store.reply(0, "用户不存在");
		}
		if (card == null) {
			return Store.reply(0, "请选择提现账户");
		}
		long amount = Store.cents(money);
		if (amount <= 0) {
			return Store.reply(0, "请输入正确的提现金额");
		}
		if (amount > user.money) {
			return Store.reply(0, "余额不足");
		}
		String number = card.ucard_number;
		store.money(user, -amount, 3, "提现到" + card.ucard_cardname + "（尾号"
				+ number.substring(Math.max(0, number.length() - 4)) + "）", card.id);
		return Store.reply(1, "提现申请已提交");
	}

	/** ZWCardAllMessageEntry */
	private Object cards(Store.User user) {
		if (user == null) {
			return Store.reply(0, "用户不存在");
		}
		List<Store.Card> mine = new ArrayList<Store.Card>();
		for (Store.Card card : store.cards) {
			if (card.ucard_uid.equals(user.u_id)) {
				mine.add(card);
			}
		}
		Map<String, Object> reply = Store.reply(1, "成功");
		reply.put("cards", mine);
		return reply;
	}

	/** type 1 bank card (digits only), 2 Alipay, 3 WeChat; one account of a number per user. */
	private Object addCard(Store.User user, BackendServer.Call call) {
		String number = call.get("ucard_number");
		String type = call.get("type");
		if (user == null) {
			return Store.reply(0, "用户不存在");
		}
		if (number.length() == 0 || call.get("ucard_name").length() == 0 || !type.matches("[123]")) {
			return Store.reply(0, "请填写完整的账户信息");
		}
		if (type.equals("1") && !number.matches("\\d{12,19}")) {
			return Store.reply(0, "卡号错误");
		}
		for (Store.Card card : store.cards) {
			if (card.ucard_uid.equals(user.u_id) && card.ucard_number.equals(number)) {
				return Store.reply(0, "该账户已添加");
			}
		}
		Store.Card card = new Store.Card();
		card.id = store.nextId();
		card.ucard_number = number;
		card.ucard_name = call.get("ucard_name");
		card.ucard_cardname = call.get("ucard_cardname");
		card.ucard_uid = user.u_id;
		card.ucard_addtime = Store.now();
		store.cards.add(card);
		return Store.reply(1, "添加成功");
	}

	private Object deleteCard(Store.User user, Store.Card card) {
		if (user == null || card == null) {
			return Store.reply(0, "账户不存在");
		}
		store.cards.remove(card);
		return Store.reply(1, "删除成功");
	}

	/** ZWIntegralEntry */
	private Object points(Store.User user) {
		if (user == null) {
			return Store.reply(0, "用户不存在");
		}
		Map<String, Object> reply = Store.reply(1, "成功");
		reply.put("u_point", user.u_point);
		return reply;
	}

	/** {"result":{"bank":..}} for the longest prefix of the number in the table; no result otherwise. */
	private Object bank(String number) {
		Store.Bank found = null;
		for (Store.Bank bank : store.seed.banks) {
			if (number.matches("\\d+") && number.startsWith(bank.prefix)
					&& (found == null || bank.prefix.length() > found.prefix.length())) {
				found = bank;
			}
		}
		Map<String, Object> reply = new LinkedHashMap<String, Object>();
		reply.put("reason", found == null ? "未找到该卡号的发卡行" : "查询成功");
		reply.put("error_code", found == null ? 1 : 0);
		if (found != null) {
			Map<String, Object> result = new LinkedHashMap<String, Object>();
			result.put("bank", found.bank);
			reply.put("result", result);
		}
		return reply;
	}

	private Store.Card card(Store.User user, String id) {
		for (Store.Card card : store.cards) {
			if (user != null && card.id.equals(id) && card.ucard_uid.equals(user.u_id)) {
				return card;
			}
		}
		return null;
	}
}
