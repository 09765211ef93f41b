// Part of the stand-in backend server (see BackendServer): accounts (SMS codes, register, log in,
// passwords), the profile and the avatar, feedback, the info pages, and the maker's go/no-go check
// (getpasswordcontrl), which it always refuses.
package standin;

import java.util.Map;

final class AccountRoutes implements BackendServer.Routes {
	private final Store store;

	AccountRoutes(Store store) {
		this.store = store;
	}

	@Override
	public Object answer(String word, BackendServer.Call call) throws Exception {
		switch (word) {
		case "sendsms":
			return sendSms(call.get("phone"));
		case "smscheck":
			return checkSms(call.get("phone"), call.get("smscode"));
		case "useregister":
			return register(call.get("phone"), call.get("pwd"));
		case "userlogin":
			return login(call.get("phone"), call.get("pwd"));
		case "finduserpwd":
			return resetPassword(call.get("phone"), call.get("newpwd"), call.get("smscode"));
		case "updateuserpwd":
			return changePassword(store.user(call.get("uid")), call.get("oldpwd"), call.get("newpwd"));
		case "updateuserinfo":
			return updateInfo(store.user(call.get("uid")), call.get("type"), call.get("value"));
		case "updateuserlogo":
			return updateLogo(store.user(call.get("uid")), call);
		case "userfeedback":
			return feedback(store.user(call.get("uid")), call.get("title"), call.get("content"));
		case "getaboutus":
			return page("about");
		case "getcontactus":
			return page("contact");
		case "getlawrule":
			return page("law");
		case "getuserknow":
			return page("know");
		case "getpointrule":
			return page("pointrule");
		case "getpasswordcontrl":
			return "refused";
		default:
			return null;
		}
	}

	private Object sendSms(String phone) {
		if (!phone.matches("1\\d{10}")) {
			return Store.reply(0, "请输入正确的手机号码");
		}
		String code = String.format("%06d", store.random.nextInt(1000000));
		store.smsCodes.put(phone, code);
		// The code is printed to standard output rather than sent as an SMS;
		// BackendServer.lastSmsCode reads the same stored code, so a phone can still be verified.
		System.out.println("[SMS to " + phone + "] 您的验证码是 " + code);
		return Store.reply(1, "验证码已发送");
	}

	private Object checkSms(String phone, String code) {
		if (code.length() == 0 || !code.equals(store.smsCodes.get(phone))) {
			return Store.reply(0, "验证码错误");
		}
		store.verified.add(phone);
		return Store.reply(1, "验证成功");
	}

	private Object register(String phone, String pwd) {
		if (store.users.containsKey(phone)) {
			return Store.reply(0, "手机号码已经注册");
		}
		if (!store.verified.contains(phone)) {
			return Store.reply(0, "请先验证手机号码");
		}
		if (pwd.length() == 0) {
			return Store.reply(0, "请输入密码");
		}
		Store.User user = new Store.User();
		user.u_id = store.nextId();
		user.u_phone = phone;
		user.u_pwd = pwd;
		user.u_addtime = Store.now();
		store.users.put(phone, user);
		store.verified.remove(phone);
		store.smsCodes.remove(phone);
		store.money(user, Math.round(store.seed.startBalance * 100), 1, "新用户赠送余额", "");
		return withUser(Store.reply(1, "注册成功"), user);
	}

	private Object login(String phone, String pwd) {
		Store.User user = store.users.get(phone);
		if (user == null) {
			return Store.reply(0, "该手机号码未注册");
		}
		if (!user.u_pwd.equals(pwd)) {
			return Store.reply(0, "密码错误");
		}
		return withUser(Store.reply(1, "登录成功"), user);
	}

	private Object resetPassword(String phone, String pwd, String code) {
		Store.User user = store.users.get(phone);
		if (user == null) {
			return Store.reply(0, "该手机号码未注册");
		}
		if (code.length() == 0 || !code.equals(store.smsCodes.get(phone))) {
			return Store.reply(0, "验证码错误");
		}
		if (pwd.length() == 0) {
			return Store.reply(0, "请输入新密码");
		}
		user.u_pwd = pwd;
		store.smsCodes.remove(phone);
		return Store.reply(1, "密码已重置");
	}

	private Object changePassword(Store.User user, String oldPwd, String pwd) {
		if (user == null) {
			return Store.reply(0, "用户不存在");
		}
		if (!user.u_pwd.equals(oldPwd)) {
			return Store.reply(0, "原密码错误");
		}
		if (pwd.length() == 0) {
			return Store.reply(0, "请输入新密码");
		}
		user.u_pwd = pwd;
		return Store.reply(1, "修改密码成功");
	}

	/** type 1 nickname, 2 real name, 3 sex, 4 age. */
	private Object updateInfo(Store.User user, String type, String value) {
		if (user == null) {
			return Store.reply(0, "用户不存在");
		}
		if (value.length() == 0) {
			return Store.reply(0, "内容不能为空");
		}
		if (type.equals("1")) {
			user.u_nickname = value;
		} else if (type.equals("2")) {
			user.u_realname = value;
		} else if (type.equals("3") && value.matches("男|女|保密")) {
			user.u_sex = value;
		} else if (type.equals("4") && value.matches("\\d{1,3}")) {
			user.u_age = value;
		} else {
			return Store.reply(0, "修改的内容有误");
		}
		return withUser(Store.reply(1, "修改成功"), user);
	}

	/** Keeps the image of the file part img; u_logo becomes its address on this server. */
	private Object updateLogo(Store.User user, BackendServer.Call call) {
		BackendServer.Upload image = call.files.get("img");
		if (user == null) {
			return Store.reply(0, "用户不存在");
		}
		if (image == null) {
			return Store.reply(0, "请选择图片");
		}
		user.u_logo = "http://" + call.host + "/" + store.save(image);
		return withUser(Store.reply(1, "修改头像成功"), user);
	}

	private Object feedback(Store.User user, String title, String content) {
		if (user == null) {
			return Store.reply(0, "请先登录");
		}
		if (content.length() == 0) {
			return Store.reply(0, "请输入反馈内容");
		}
		Store.Letter letter = new Store.Letter();
		letter.uid = user.u_id;
		letter.title = title;
		letter.content = content;
		letter.time = Store.now();
		store.feedbacks.add(letter);
		return Store.reply(1, "感谢您的反馈，我们会尽快处理");
	}

	/** The HTML of pages/<name>.html as ZWKnowEntry. */
	private Object page(String name) throws Exception {
		Map<String, Object> reply = Store.reply(1, "成功");
		reply.put("content", Store.text("pages/" + name + ".html"));
		return reply;
	}

	private static Map<String, Object> withUser(Map<String, Object> reply, Store.User user) {
		reply.put("user", user);
		return reply;
	}
}
