/* Part of the shop server stand-in (see ShopServer): the account acts of user.php and indexApi.php. */
package shopserver;

import org.json.JSONObject;

import shopserver.ShopServer.Act;
import shopserver.ShopServer.Fail;
import shopserver.ShopServer.Request;
import shopserver.Store.Code;
import shopserver.Store.User;

/**
 * Registers the account handlers with ShopServer.on, keyed by script and action name, so they
 * exist only after register() has run; each handler reads request parameters and updates the
 * shared in-memory Store. Phone checks run in order: send_code stores a Code under a random key
 * that is returned as codeyzm, and check_code marks that code "ok" if it matches within CODE_LIFE.
 * register, binding_phone and reset_pwd then call verifiedCode, which uses the given key or, when
 * it is empty or unknown, the newest "ok" code for that phone, accepts it for up to three times
 * CODE_LIFE, and throws Fail instead of returning a failure answer. login and new_register both
 * answer through loginAnswer, which gives a user a device token only once and issues a new ticket
 * on every call.
 */
class UserActs {
	/** An SMS code stays good this long (seconds). */
	static final long CODE_LIFE = 600;
	/** An app token stays good this long (seconds). */
	static final long TOKEN_LIFE = 7200;

	static JSONObject userJson(User u) throws Exception {
		JSONObject o = new JSONObject();
		o.put("user_id", String.valueOf(u.id));
		o.put("mobile", u.mobile);
		o.put("nickname", u.nickname);
		o.put("sex", u.sex);
		o.put("birthday", u.birthday.length() == 0 ? "0" : u.birthday);
		o.put("head_pic", ShopServer.img(u.headPic));
		return o;
	}

	/** The code issued under key for that phone, checked and still good, or a Fail. */
	static Code verifiedCode(String key, String phone) {
		Code c = key.length() > 0 ? Store.codes.get(key) : null;
		if (c == null) {
			for (Code k : Store.codes.values()) {
				if (k.phone.equals(phone) && "ok".equals(k.type) && (c == null || k.time > c.time)) {
					c = k;
				}
			}
		}
		if (c == null || !c.phone.equals(phone) || !"ok".equals(c.type)) {
			throw new Fail("请先验证手机号");
		}
		if (Store.now() - c.time > CODE_LIFE * 3) {
			throw new Fail("验证码已过期，请重新获取");
		}
		return c;
	}

	static JSONObject loginAnswer(User u, String info) throws Exception {
		JSONObject o = ShopServer.ok(info);
		if (u.deviceToken.length() == 0) {
			u.deviceToken = "dev" + u.id + Long.toHexString(Store.random.nextLong() & 0xffffffffL);
		}
		o.put("ticket", Store.newTicket(u));
		o.put("device_token", u.deviceToken);
		o.put("user", userJson(u));
		return o;
	}

	static void register() {
		ShopServer.on("indexApi.php", "token", new Act() {
			public JSONObject handle(Request r) throws Exception {
				JSONObject app = Store.catalogue.getJSONObject("app");
				String token;
				if (r.has("appid") || r.has("appsecert")) {
					if (!app.getString("appid").equals(r.p("appid")) || !app.getString("appsecert").equals(r.p("appsecert"))) {
						return ShopServer.fail("appid或appsecert错误");
					}
					token = Long.toHexString(Store.random.nextLong()) + Long.toHexString(Store.random.nextLong());
				} else {
					token = r.p("token");
					if (!Store.tokens.containsKey(token)) {
						return ShopServer.fail("token无效");
					}
				}
				long expiry = Store.now() + TOKEN_LIFE;
				Store.tokens.put(token, expiry);
				JSONObject o = ShopServer.ok("获取成功");
				JSONObject data = new JSONObject();
				data.put("token", token);
				data.put("expir_time", expiry);
				o.put("data", data);
				return o;
			}
		});
		ShopServer.on("indexApi.php", "check_login_status", new Act() {
			public JSONObject handle(Request r) throws Exception {
				User u = r.userOrNull();
				JSONObject o = ShopServer.ok(u != null ? "已登录" : "登录已失效");
				o.put("type", u != null ? "1" : "2");
				return o;
			}
		});
		ShopServer.on("user.php", "send_code", new Act() {
			public JSONObject handle(Request r) throws Exception {
				String phone = r.p("phone");
				if (!phone.matches("1\\d{10}")) {
					return ShopServer.fail("请输入正确的手机号");
				}
				if ("register".equals(r.p("type")) && Store.userByMobile(phone) != null) {
					return ShopServer.fail("该手机号已注册");
				}
				Code c = new Code();
				c.phone = phone;
				c.code = String.format("%06d", Store.random.nextInt(1000000));
				c.key = Long.toHexString(Store.random.nextLong() & Long.MAX_VALUE);
				c.type = r.p("type");
				c.time = Store.now();
				Store.codes.put(c.key, c);
				ShopServer.log("SMS to " + phone + ": 验证码 " + c.code);
				JSONObject o = ShopServer.ok("验证码已发送");
				o.put("code", Integer.toHexString((c.code + c.key).hashCode()));
				o.put("codeyzm", c.key);
				return o;
			}
		});
		ShopServer.on("user.php", "check_code", new Act() {
			public JSONObject handle(Request r) throws Exception {
				Code c = Store.codes.get(r.p("codeyzm"));
				if (c == null) {
					return ShopServer.fail("请先获取验证码");
				}
				if (Store.now() - c.time > CODE_LIFE) {
					return ShopServer.fail("验证码已过期，请重新获取");
				}
				if (!c.code.equals(r.p("code"))) {
					return ShopServer.fail("验证码错误");
				}
				c.type = "ok";
				return ShopServer.ok("验证成功");
			}
		});
		ShopServer.on("user.php", "register", new Act() {
			public JSONObject handle(Request r) throws Exception {
				String phone = r.p("phone");
				verifiedCode(r.p("codeyzm"), phone);
				if (Store.userByMobile(phone) != null) {
					return ShopServer.fail("该手机号已注册");
				}
				if (r.p("password").length() < 6) {
					return ShopServer.fail("密码不能少于6位");
				}
				User u = new User();
				u.id = Store.nextId("user");
				u.mobile = phone;
				u.password = r.p("password");
				u.nickname = phone.substring(0, 3) + "****" + phone.substring(7);
				u.regTime = Store.now();
				Store.users.put(u.id, u);
				Store.codes.remove(r.p("codeyzm"));
				JSONObject o = ShopServer.ok("注册成功");
				o.put("ticket", Store.newTicket(u));
				return o;
			}
		});
		ShopServer.on("user.php", "login", new Act() {
			public JSONObject handle(Request r) throws Exception {
				if (!r.has("phone") || !r.has("password")) {
					return ShopServer.fail("请输入手机号和密码");
				}
				User u = Store.userByMobile(r.p("phone"));
				if (u == null) {
					return ShopServer.fail("该手机号未注册");
				}
				if (!u.password.equals(r.p("password"))) {
					return ShopServer.fail("密码错误");
				}
				return loginAnswer(u, "登录成功");
			}
		});
		ShopServer.on("user.php", "new_register", new Act() {
			public JSONObject handle(Request r) throws Exception {
				if (!r.has("openid")) {
					return ShopServer.fail("授权失败");
				}
				String openid = r.p("status") + ":" + r.p("openid");
				User u = null;
				for (User k : Store.users.values()) {
					if (k.openid.equals(openid)) {
						u = k;
					}
				}
				if (u == null) {
					u = new User();
					u.id = Store.nextId("user");
					u.openid = openid;
					u.nickname = r.p("nickname");
					u.headPic = r.p("head_pic");
					u.regTime = Store.now();
					Store.users.put(u.id, u);
				}
				JSONObject o = loginAnswer(u, "登录成功");
				o.put("type", u.mobile.length() > 0 ? "1" : "0");
				return o;
			}
		});
		ShopServer.on("user.php", "login_log", new Act() {
			public JSONObject handle(Request r) throws Exception {
				User u = r.userOrNull();
				ShopServer.log("login_log " + (u != null ? "user " + u.id : "guest") + " from " + r.p("source"));
				return ShopServer.ok("记录成功");
			}
		});
		ShopServer.on("user.php", "binding_phone", new Act() {
			public JSONObject handle(Request r) throws Exception {
				User u = r.user();
				String phone = r.p("phone");
				verifiedCode("", phone);
				if (r.p("password").length() < 6) {
					return ShopServer.fail("密码不能少于6位");
				}
				if (!r.p("password").equals(r.p("password2"))) {
					return ShopServer.fail("两次输入的密码不一致");
				}
				User other = Store.userByMobile(phone);
				if (other != null && other != u) {
					return ShopServer.fail("该手机号已绑定其他账号");
				}
				u.mobile = phone;
				u.password = r.p("password");
				JSONObject o = ShopServer.ok("绑定成功");
				o.put("type", "100");
				return o;
			}
		});
		ShopServer.on("user.php", "reset_pwd", new Act() {
			public JSONObject handle(Request r) throws Exception {
				String phone = r.p("phone");
				User u = Store.userByMobile(phone);
				if (u == null) {
					return ShopServer.fail("该手机号未注册");
				}
				Code c = verifiedCode("", phone);
				if (r.p("password").length() < 6) {
					return ShopServer.fail("密码不能少于6位");
				}
				if (!r.p("password").equals(r.p("rpassword"))) {
					return ShopServer.fail("两次输入的密码不一致");
				}
				u.password = r.p("password");
				Store.codes.remove(c.key);
				return ShopServer.ok("密码修改成功");
			}
		});
		ShopServer.on("user.php", "save_password", new Act() {
			public JSONObject handle(Request r) throws Exception {
				User u = r.user();
				if (!u.password.equals(r.p("old_password"))) {
					return ShopServer.fail("原密码错误");
				}
				if (r.p("new_password").length() < 6) {
					return ShopServer.fail("密码不能少于6位");
				}
				u.password = r.p("new_password");
				return ShopServer.ok("密码修改成功");
			}
		});
		ShopServer.on("user.php", "save_user", new Act() {
			public JSONObject handle(Request r) throws Exception {
				User u = r.user();
				if (r.has("head_pic")) {
					u.headPic = r.p("head_pic");
				}
				if (r.has("nickname")) {
					u.nickname = r.p("nickname");
				}
				if (r.has("sex")) {
					u.sex = r.p("sex");
				}
				if (r.p("birthday").matches("-?\\d+")) {
					u.birthday = r.p("birthday");
				}
				return ShopServer.ok("保存成功");
			}
		});
		ShopServer.on("user.php", "user_info", new Act() {
			public JSONObject handle(Request r) throws Exception {
				JSONObject o = ShopServer.ok("获取成功");
				o.put("data", userJson(r.user()));
				return o;
			}
		});
		ShopServer.on("user.php", "check_users", new Act() {
			public JSONObject handle(Request r) throws Exception {
				JSONObject o = ShopServer.ok("获取成功");
				o.put("type", r.user().mobile.length() == 0 ? "1" : "0");
				return o;
			}
		});
		ShopServer.on("user.php", "add_opinion", new Act() {
			public JSONObject handle(Request r) throws Exception {
				User u = r.user();
				if (!r.has("phone")) {
					return ShopServer.fail("请输入内容");
				}
				Store.opinions.add(u.id + ": " + r.p("phone"));
				return ShopServer.ok("提交成功，感谢您的反馈");
			}
		});
		ShopServer.on("user.php", "remark_count", new Act() {
			public JSONObject handle(Request r) throws Exception {
				User u = r.user();
				int noPay = 0, toShip = 0, toReceive = 0, toComment = 0, backs = 0, cart = 0;
				for (Store.Order o : Store.orders) {
					if (o.userId != u.id || o.hidden) {
						continue;
					}
					if (o.orderStatus == 0 && o.payStatus == 0) {
						noPay++;
					} else if (o.orderStatus == 1 && o.payStatus == 1 && o.shippingStatus == 0) {
						toShip++;
					} else if (o.orderStatus == 1 && o.shippingStatus == 1) {
						toReceive++;
					} else if (o.orderStatus == 2) {
						for (Store.OrderGoods g : o.goods) {
							if (!g.commented) {
								toComment++;
								break;
							}
						}
					}
				}
				for (Store.Return b : Store.returns) {
					if (b.userId == u.id && !b.finished) {
						backs++;
					}
				}
				for (Store.CartItem c : Store.carts) {
					if (c.userId == u.id) {
						cart += c.number;
					}
				}
				JSONObject o = ShopServer.ok("获取成功");
				o.put("no_pay_num", noPay);
				o.put("send_goods_num", toShip);
				o.put("wait_goods_num", toReceive);
				o.put("comment_num", toComment);
				o.put("back_goods_num", backs);
				o.put("cart_count", cart);
				return o;
			}
		});
	}
}
