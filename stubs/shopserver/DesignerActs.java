/*
 * Part of the shop server stand-in (see ShopServer): every act of designer.php, computed from Store:
 * joining (submit, review status, info, update, types), works with their likes and comments, the designers'
 * goods on sale and their shelving, the designer's orders and shipping, after-sale requests (audit, refund,
 * reshipping an exchange), income: balance, frozen money of each order (extractable once the order is
 * received and has no open after-sale request), income log, withdrawals after an SMS code.
 * A join request waits for review(), the test hook standing in for the shop's back office.
 */
package shopserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import shopserver.ShopServer.Fail;
import shopserver.ShopServer.Request;
import shopserver.Store.Designer;
import shopserver.Store.Goods;
import shopserver.Store.Order;
import shopserver.Store.Return;
import shopserver.Store.User;
import shopserver.Store.Work;
import shopserver.Store.WorkComment;

public class DesignerActs {

	/** Works search words typed since the server started, newest first. */
	private static final List<String> NEAR = new ArrayList<String>();

	public static void register() {
		NEAR.clear();
		ShopServer.Act a = new ShopServer.Act() {
			public JSONObject handle(Request r) throws Exception {
				return act(r);
			}
		};
		for (String s : new String[] {"designer_type", "works_list", "search_works", "works_search_keywords", "works_detail",
				"designer_works", "comment_list", "second_comments", "sell_works_list", "search_designer_goods", "is_designer",
				"designer_info", "submit", "designer_update", "collect", "post_comment", "comments_collect", "work_list",
				"sale_list", "goods_frame", "order_list", "order_detail", "designer_express_delivery", "designer_return",
				"return_order_detail", "audit", "order_refund", "redispatched", "balance", "income_list", "send_code",
				"withdraw", "allow_extract", "not_allow_extract", "extract_frozen_money", "one_extract_frozen_money"}) {
			ShopServer.on("designer.php", s, a);
		}
	}

	/** Test hook: approves (giving the designer a shop) or refuses a join request. */
	public static boolean review(int userId, boolean pass) {
		synchronized (ShopServer.class) {
			Designer d = Store.designers.get(userId);
			if (d == null || d.status != 0) {
				return false;
			}
			d.status = pass ? 1 : 2;
			if (pass && Store.shops.get(d.shopId) == null) {
				Store.Shop s = new Store.Shop();
				s.id = Store.nextId("shop");
				s.name = s.company = s.contact = d.nickname;
				s.logo = d.headPic;
				s.introduction = d.introduction;
				s.address = d.province + d.city + d.area + d.address;
				s.mobile = s.phone = d.mobile;
				s.addTime = Store.date(Store.now());
				s.designerUserId = userId;
				Store.shops.put(s.id, s);
				d.shopId = s.id;
			}
			return true;
		}
	}

	/** The shop of the user if an approved designer, else -1. */
	static int shopOf(User u) {
		Designer d = Store.designers.get(u.id);
		return d != null && d.status == 1 ? d.shopId : -1;
	}

	static JSONObject act(Request r) throws Exception {
		JSONObject out = ShopServer.ok("成功");
		List<JSONObject> list = new ArrayList<JSONObject>();
		switch (r.act) {
		case "designer_type": {
			JSONArray types = new JSONArray();
			JSONArray names = Store.catalogue.optJSONArray("designer_types");
			for (int i = 0; names != null && i < names.length(); i++) {
				types.put(new JSONObject().put("name", names.getString(i)));
			}
			out.put("type_list", types);
			return out;
		}
		case "works_list":
		case "search_works": {
			String k = r.p("keywords");
			if (r.act.equals("search_works") && k.length() > 0) {
				NEAR.remove(k);
				NEAR.add(0, k);
			}
			for (Work w : newestWorks()) {
				Designer d = Store.designerByShop(w.shopId);
				if (w.examine == 1 && (w.name.contains(k) || w.catName.contains(k) || d != null && d.nickname.contains(k))) {
					list.add(workJson(w));
				}
			}
			return OrderActs.paged(out, "works_list", list, r);
		}
		case "works_search_keywords": {
			JSONArray hot = Store.catalogue.optJSONArray("works_hot_words");
			out.put("list", new JSONObject().put("hot_search", hot == null ? new JSONArray() : hot)
					.put("near_search", new JSONArray(NEAR.subList(0, Math.min(10, NEAR.size())))));
			return out;
		}
		case "works_detail": {
			Work w = work(r.p("works_id"));
			User u = r.userOrNull();
			w.clicks++;
			JSONObject j = workJson(w);
			Designer d = Store.designerByShop(w.shopId);
			StringBuilder html = new StringBuilder("<p>" + w.content + "</p>");
			for (String s : w.images) {
				html.append("<p><img src=\"").append(ShopServer.img(s)).append("\" width=\"100%\"/></p>");
			}
			j.put("works_content", html.toString());
			j.put("introduction", d == null ? "" : d.introduction);
			j.put("collect", u != null && w.likes.contains(u.id) ? 1 : 0);
			JSONArray more = new JSONArray();
			for (Work o : newestWorks()) {
				if (o.shopId == w.shopId && o.id != w.id && o.examine == 1) {
					more.put(workJson(o));
				}
			}
			j.put("list", more);
			j.put("more", more);
			out.put("works", j);
			return out;
		}
		case "designer_works": {
			int shop = OrderActs.num(r.p("supplier_id"));
			Designer d = Store.designerByShop(shop);
			if (d == null) {
				throw new Fail("设计师不存在");
			}
			// DesignerNameActivity sends the viewer's ticket, or "0" when no one is logged in.
			User viewer = r.userOrNull() != null ? r.userOrNull() : Store.users.get(OrderActs.num(r.p("ticket")));
			boolean follows = false;
			for (Store.Follow f : Store.follows) {
				follows |= viewer != null && f.userId == viewer.id && f.shopId == shop;
			}
			out.put("designer_info", new JSONObject().put("head_pic", ShopServer.img(d.headPic)).put("designer_name", d.nickname)
					.put("designer_type", d.type).put("introduction", d.introduction).put("supplier_id", String.valueOf(shop))
					.put("collect", follows ? 1 : 0));
			for (Work w : newestWorks()) {
				if (w.shopId == shop && w.examine == 1) {
					list.add(workJson(w));
				}
			}
			out.put("works_count", String.valueOf(list.size()));
			return OrderActs.paged(out, "works_list", list, r);
		}
		case "comment_list":
		case "second_comments": {
			Work w = work(r.p("works_id"));
			int parent = 0;
			if (r.act.equals("second_comments")) {
				WorkComment p = comment(r.p("parent_id"));
				parent = p.id;
				out.put("parent_comment", commentJson(p));
			}
			for (int i = Store.workComments.size() - 1; i >= 0; i--) {
				WorkComment c = Store.workComments.get(i);
				if (c.worksId == w.id && c.parentId == parent) {
					list.add(commentJson(c));
				}
			}
			return OrderActs.paged(out, "comments", list, r);
		}
		case "sell_works_list":
		case "search_designer_goods": {
			int shop = r.has("supplier_id") ? OrderActs.num(r.p("supplier_id")) : 0;
			for (Goods g : Store.goods.values()) {
				if (g.examine == 1 && Store.designerByShop(g.shopId) != null && (shop == 0 || g.shopId == shop)
						&& g.name.contains(r.p("keywords"))) {
					list.add(goodsJson(g));
				}
			}
			return OrderActs.paged(out, "goods_list", list, r);
		}
		}

		User u = r.user();
		Designer d = Store.designers.get(u.id);
		switch (r.act) {
		case "is_designer":
			out.put("status", d == null ? 0 : d.status == 0 ? 3 : d.status);
			return out;
		case "designer_info":
			if (d == null) {
				throw new Fail("您还没有申请入驻");
			}
			out.put("designer_info", designerJson(d));
			return out;
		case "submit":
			if (d != null && d.status != 2) {
				throw new Fail(d.status == 1 ? "您已是设计师" : "您的申请正在审核中");
			}
			if (!r.has("true_name") || !r.has("id_card")) {
				throw new Fail("请填写真实姓名和身份证号");
			}
			if (d == null) {
				d = new Designer();
				d.userId = u.id;
				Store.designers.put(u.id, d);
			}
			d.status = 0;
			d.mobile = u.mobile;
			d.headPic = u.headPic;
			d.truename = r.p("true_name");
			d.nickname = r.has("nick_name") ? r.p("nick_name") : u.nickname;
			d.idCard = r.p("id_card");
			d.wechat = r.p("wechat");
			d.qq = r.p("qq");
			d.province = r.p("province");
			d.city = r.p("city");
			d.area = r.p("area");
			d.address = r.p("address");
			d.type = r.p("type");
			d.introduction = r.p("introduction");
			d.idCardPositive = pic(r.p("id_card_positive"));
			d.idCardOpposite = pic(r.p("id_card_opposite"));
			d.material1 = pic(r.p("material1"));
			d.material2 = pic(r.p("material2"));
			d.education = pic(r.p("education"));
			return ShopServer.ok("申请已提交，请等待审核");
		case "collect": {
			Work w = work(r.p("works_id"));
			boolean on = !w.likes.remove((Integer) u.id);
			if (on) {
				w.likes.add(u.id);
			}
			out = ShopServer.ok(on ? "关注成功" : "已取消关注");
			out.put("collect", on ? "1" : "0");
			return out;
		}
		case "post_comment": {
			Work w = work(r.p("works_id"));
			if (!r.has("content")) {
				throw new Fail("评论内容不能为空");
			}
			WorkComment c = new WorkComment();
			if (r.has("parent_id") && !"0".equals(r.p("parent_id"))) {
				WorkComment p = comment(r.p("parent_id"));
				c.parentId = p.parentId == 0 ? p.id : p.parentId;
				c.parentUserId = r.has("parent_user_id") ? OrderActs.num(r.p("parent_user_id")) : p.userId;
			}
			c.id = Store.nextId("work_comment");
			c.worksId = w.id;
			c.userId = u.id;
			c.content = r.p("content");
			c.time = Store.now();
			Store.workComments.add(c);
			return ShopServer.ok("评论成功");
		}
		case "comments_collect": {
			WorkComment c = comment(r.p("comment_id"));
			boolean on = !c.likes.remove((Integer) u.id);
			if (on) {
				c.likes.add(u.id);
			}
			return ShopServer.ok(on ? "点赞成功" : "已取消点赞");
		}
		}

		if (d == null || d.status != 1) {
			throw new Fail("您还不是设计师");
		}
		switch (r.act) {
		case "designer_update": {
			// DesignerInfoActivity sends the place as "province-city-area", as it shows it.
			String[] place = r.p("province").split("-");
			d.province = place[0];
			if (place.length == 3) {
				d.city = place[1];
				d.area = place[2];
			}
			d.address = r.p("address");
			d.wechat = r.p("wechat");
			d.qq = r.p("qq");
			d.type = r.p("type");
			d.introduction = r.p("introduction");
			return ShopServer.ok("修改成功");
		}
		case "work_list":
			for (Work w : newestWorks()) {
				if (w.shopId == d.shopId && (!"2".equals(r.p("examine")) || w.examine == 2)) {
					list.add(workJson(w));
				}
			}
			return OrderActs.paged(out, "works_list", list, r);
		case "sale_list":
			for (Goods g : Store.goods.values()) {
				if (g.shopId == d.shopId && String.valueOf(g.examine).equals(r.p("examine"))) {
					list.add(goodsJson(g));
				}
			}
			return OrderActs.paged(out, "goods_list", list, r);
		case "goods_frame": {
			Goods g = Store.goods(r.p("goods_id"));
			if (g == null || g.shopId != d.shopId) {
				throw new Fail("商品不存在");
			}
			if (g.examine == 3) {
				throw new Fail("商品正在审核中");
			}
			g.examine = g.examine == 1 ? 2 : 1;
			g.onSale = g.examine == 1;
			return ShopServer.ok(g.onSale ? "已上架" : "已下架");
		}
		case "order_list": {
			int type = r.i("type", 6);
			for (Order o : OrderActs.newestFirst()) {
				if (o.shopId == d.shopId && (type == 6 || OrderActs.status(o) == type)) {
					list.add(OrderActs.orderJson(o));
				}
			}
			return OrderActs.paged(out, "list", list, r);
		}
		case "order_detail":
			out.put("order", OrderActs.detailJson(shopOrder(d, r.p("order_id"))));
			return out;
		case "designer_express_delivery": {
			Order o = shopOrder(d, r.p("order_id"));
			if (OrderActs.status(o) != 1) {
				throw new Fail("订单不是待发货状态");
			}
			if (!r.has("shipping_name") || !r.has("shipping_code")) {
				throw new Fail("请填写物流公司和运单号");
			}
			o.shippingStatus = 1;
			o.shippingTime = Store.now();
			o.shippingName = r.p("shipping_name");
			o.shippingCode = r.p("shipping_code");
			return ShopServer.ok("发货成功");
		}
		case "designer_return":
			for (int i = Store.returns.size() - 1; i >= 0; i--) {
				Return b = Store.returns.get(i);
				Order o = Store.order(b.orderId);
				if (o != null && o.shopId == d.shopId) {
					list.add(returnJson(b));
				}
			}
			return OrderActs.paged(out, "back_order_list", list, r);
		case "return_order_detail":
			out.put("order_info", returnJson(shopReturn(d, r.p("back_id"))));
			return out;
		case "audit": {
			Return b = shopReturn(d, r.p("back_id"));
			String st = r.p("status");
			if ("3".equals(b.type) || b.status != 0 || !"1".equals(st) && !"-1".equals(st)) {
				throw new Fail("该申请不能审核");
			}
			b.status = Integer.parseInt(st);
			b.finished = b.status == -1;
			b.remark = r.p("remark");
			b.extra.put("replay_time", Store.now());
			return ShopServer.ok(b.status == 1 ? "已同意，等待买家寄回商品" : "已拒绝申请");
		}
		case "order_refund": {
			Return b = shopReturn(d, r.p("back_id"));
			boolean agree = "1".equals(r.p("agree"));
			if ("3".equals(b.type) ? b.status != 0 : !"1".equals(b.type) || !agree || b.status < 1 || b.status > 4) {
				throw new Fail("当前状态不能退款");
			}
			if (r.has("remark")) {
				b.remark = r.p("remark");
			}
			b.extra.put("replay_time", Store.now());
			if (!agree) {
				b.status = -1;
				b.finished = true;
				return ShopServer.ok("已拒绝退款");
			}
			refund(b);
			return ShopServer.ok("退款成功");
		}
		case "redispatched": {
			Return b = shopReturn(d, r.p("back_id"));
			if (!"2".equals(b.type) || b.status < 1 || b.status > 4) {
				throw new Fail("当前状态不能发货");
			}
			if (!r.has("shipping_name") || !r.has("shipping_code")) {
				throw new Fail("请填写物流公司和运单号");
			}
			b.extra.put("reship", new JSONObject().put("name", r.p("shipping_name")).put("code", r.p("shipping_code"))
					.put("time", Store.now()));
			b.status = 5;
			return ShopServer.ok("已寄出换货商品");
		}
		case "balance":
			out.put("money", Store.money(d.money));
			return out;
		case "income_list": {
			JSONArray log = log(d);
			for (int i = log.length() - 1; i >= 0; i--) {
				list.add(log.getJSONObject(i));
			}
			return OrderActs.paged(out, "income_breakdown", list, r);
		}
		case "send_code": {
			if (!r.has("phone")) {
				throw new Fail("请输入账号");
			}
			String code = String.valueOf(100000 + Store.random.nextInt(900000));
			d.extra.put("sms", new JSONObject().put("phone", r.p("phone")).put("code", code).put("time", Store.now()));
			ShopServer.log("SMS code for withdrawal to " + r.p("phone") + ": " + code);
			out = ShopServer.ok("验证码已发送");
			// The screen compares the code it types with this one before it goes on to withdraw.
			out.put("code", code);
			return out;
		}
		case "withdraw": {
			JSONObject sms = d.extra.optJSONObject("sms");
			if (sms == null || !sms.getString("phone").equals(r.p("number")) || Store.now() - sms.getLong("time") > 1800) {
				throw new Fail("请先获取验证码");
			}
			double price;
			try {
				price = Double.parseDouble(r.p("price"));
			} catch (NumberFormatException e) {
				price = 0;
			}
			if (price <= 0 || !r.has("true_name")) {
				throw new Fail("请输入正确的提现金额");
			}
			if (price > d.money + 1e-9) {
				throw new Fail("余额不足");
			}
			d.extra.remove("sms");
			d.money -= price;
			Store.Withdrawal w = new Store.Withdrawal();
			w.id = Store.nextId("withdrawal");
			w.userId = u.id;
			w.trueName = r.p("true_name");
			w.number = r.p("number");
			w.price = price;
			w.time = Store.now();
			Store.withdrawals.add(w);
			addLog(d, "提现到支付宝 " + w.number, "-" + Store.money(price));
			return ShopServer.ok("提现申请已提交");
		}
		case "allow_extract":
		case "not_allow_extract": {
			boolean allow = r.act.equals("allow_extract");
			double sum = 0;
			for (Order o : OrderActs.newestFirst()) {
				if (o.shopId == d.shopId && o.payStatus == 1 && o.orderStatus != 3 && extractable(o) == allow) {
					boolean done = extracted(d).has(String.valueOf(o.id));
					sum += done ? 0 : frozen(o);
					list.add(new JSONObject().put("log_id", String.valueOf(o.id)).put("order_sn", o.sn)
							.put("frozen_money", Store.money(frozen(o))).put("status", done ? "1" : "0")
							.put("sign_time", Store.date(o.confirmTime > 0 ? o.confirmTime : o.payTime)));
				}
			}
			JSONObject items = new JSONObject().put("money_sum", Store.money(sum));
			OrderActs.paged(items, "log_list", list, r);
			out.put("items", items);
			out.put("page", items.get("page"));
			out.put("size", OrderActs.SIZE);
			out.put("count", items.get("count"));
			return out;
		}
		case "extract_frozen_money":
		case "one_extract_frozen_money": {
			boolean one = r.act.equals("extract_frozen_money");
			double sum = 0;
			for (Order o : OrderActs.newestFirst()) {
				if (o.shopId == d.shopId && o.payStatus == 1 && o.orderStatus != 3 && extractable(o)
						&& !extracted(d).has(String.valueOf(o.id)) && (!one || String.valueOf(o.id).equals(r.p("log_id")))) {
					extracted(d).put(String.valueOf(o.id), Store.now());
					d.money += frozen(o);
					sum += frozen(o);
					addLog(d, "订单" + o.sn + "收入", "+" + Store.money(frozen(o)));
				}
			}
			if (sum == 0) {
				throw new Fail(one ? "该笔金额不能提取" : "没有可提取的金额");
			}
			return ShopServer.ok("已提取" + Store.money(sum) + "元到余额");
		}
		}
		throw new Fail("未知操作");
	}

	// ---- lookups ----

	private static Work work(String id) {
		Work w = Store.works.get(OrderActs.num(id));
		if (w == null) {
			throw new Fail("作品不存在");
		}
		return w;
	}

	private static WorkComment comment(String id) {
		for (WorkComment c : Store.workComments) {
			if (String.valueOf(c.id).equals(id)) {
				return c;
			}
		}
		throw new Fail("评论不存在");
	}

	private static List<Work> newestWorks() {
		List<Work> l = new ArrayList<Work>(Store.works.values());
		java.util.Collections.reverse(l);
		return l;
	}

	private static Order shopOrder(Designer d, String id) {
		Order o = Store.order(OrderActs.num(id));
		if (o == null || o.shopId != d.shopId) {
			throw new Fail("订单不存在");
		}
		return o;
	}

	private static Return shopReturn(Designer d, String id) {
		Return b = OrderActs.ret(id);
		Order o = Store.order(b.orderId);
		if (o == null || o.shopId != d.shopId) {
			throw new Fail("售后单不存在");
		}
		return b;
	}

	private static String pic(String s) {
		List<String> l = OrderActs.pics(s);
		return l.isEmpty() ? "" : l.get(0);
	}

	// ---- money ----

	/** A granted refund: the goods go back to stock; an order refunded in full counts as cancelled. */
	private static void refund(Return b) {
		b.status = 6;
		b.finished = true;
		Order o = Store.order(b.orderId);
		Goods g = Store.goods.get(b.goodsId);
		if (g != null) {
			Store.returnStock(g, b.specKey, b.number);
		}
		boolean all = true;
		for (Store.OrderGoods line : o.goods) {
			int n = 0;
			for (Return x : Store.returns) {
				if (x.orderId == o.id && x.status == 6 && !"2".equals(x.type) && x.goodsId == line.goodsId
						&& OrderActs.sameSpec(x.specKey, line.specKey)) {
					n += x.number;
				}
			}
			all &= n >= line.number;
		}
		if (all) {
			o.orderStatus = 3;
		}
	}

	/** What the order brings the designer: its amount less what was refunded. */
	private static double frozen(Order o) {
		double v = o.amount;
		for (Return b : Store.returns) {
			if (b.orderId == o.id && b.status == 6) {
				v -= b.money;
			}
		}
		return Math.max(0, v);
	}

	/** Received and with no open after-sale request. */
	private static boolean extractable(Order o) {
		if (o.orderStatus != 2 && o.orderStatus != 4) {
			return false;
		}
		for (Return b : Store.returns) {
			if (b.orderId == o.id && b.status >= 0 && b.status < 6) {
				return false;
			}
		}
		return true;
	}

	private static JSONObject extracted(Designer d) throws Exception {
		if (!d.extra.has("extracted")) {
			d.extra.put("extracted", new JSONObject());
		}
		return d.extra.getJSONObject("extracted");
	}

	private static JSONArray log(Designer d) throws Exception {
		if (!d.extra.has("log")) {
			d.extra.put("log", new JSONArray());
		}
		return d.extra.getJSONArray("log");
	}

	private static void addLog(Designer d, String desc, String amount) throws Exception {
		log(d).put(new JSONObject().put("cash_time", Store.date(Store.now())).put("desc", desc)
				.put("Prompt", amount.startsWith("-") ? "提现" : "收入").put("user_money", amount));
	}

	// ---- JSON ----

	private static JSONObject workJson(Work w) throws Exception {
		Designer d = Store.designerByShop(w.shopId);
		return new JSONObject().put("works_id", String.valueOf(w.id)).put("works_name", w.name)
				.put("works_img", ShopServer.img(w.images.isEmpty() ? w.image : w.images.get(0))).put("cat_name", w.catName)
				.put("collect_count", String.valueOf(w.likes.size())).put("click_count", String.valueOf(w.clicks))
				.put("supplier_id", String.valueOf(w.shopId)).put("head_pic", d == null ? "" : ShopServer.img(d.headPic))
				.put("designer_name", d == null ? "" : d.nickname).put("designer_type", d == null ? "" : d.type)
				.put("province", d == null ? "" : d.province);
	}

	private static JSONObject goodsJson(Goods g) throws Exception {
		return new JSONObject().put("goods_id", String.valueOf(g.id)).put("goods_name", g.name)
				.put("image", ShopServer.img(g.images.isEmpty() ? g.image : g.images.get(0))).put("shop_price", Store.money(g.price))
				.put("sales_sum", String.valueOf(g.sales));
	}

	private static JSONObject commentJson(WorkComment c) throws Exception {
		User u = Store.users.get(c.userId);
		User p = Store.users.get(c.parentUserId);
		int replies = 0;
		for (WorkComment x : Store.workComments) {
			replies += x.parentId == c.id ? 1 : 0;
		}
		return new JSONObject().put("comment_id", String.valueOf(c.id)).put("works_id", String.valueOf(c.worksId))
				.put("user_id", String.valueOf(c.userId)).put("user_name", u == null ? "" : u.nickname)
				.put("head_pic", u == null ? "" : ShopServer.img(u.headPic)).put("content", c.content)
				.put("time", Store.date(c.time)).put("collect_count", String.valueOf(c.likes.size()))
				.put("comment_count", String.valueOf(replies)).put("parent_user_name", p == null ? "" : p.nickname);
	}

	private static JSONObject designerJson(Designer d) throws Exception {
		int fans = 0;
		for (Store.Follow f : Store.follows) {
			fans += f.shopId == d.shopId && d.shopId != 0 ? 1 : 0;
		}
		return new JSONObject().put("truename", d.truename).put("nickname", d.nickname).put("mobile", d.mobile)
				.put("head_pic", ShopServer.img(d.headPic)).put("fans", String.valueOf(fans)).put("id_card", d.idCard)
				.put("wechat", d.wechat).put("qq", d.qq).put("province", d.province).put("city", d.city).put("area", d.area)
				.put("address", d.address).put("type", d.type).put("introduction", d.introduction)
				.put("id_card_positive", d.idCardPositive).put("id_card_opposite", d.idCardOpposite)
				.put("material1", d.material1).put("material2", d.material2).put("education", d.education);
	}

	/** An after-sale request as DesignerReturnOrderBean reads it. */
	private static JSONObject returnJson(Return b) throws Exception {
		Order o = Store.order(b.orderId);
		Store.OrderGoods g = OrderActs.lineOf(b);
		JSONArray goods = new JSONArray();
		if (g != null) {
			goods.put(OrderActs.lineJson(o, g).put("goods_num", String.valueOf(b.number)));
		}
		JSONArray imgs = OrderActs.picsJson(b.images);
		return new JSONObject().put("back_id", String.valueOf(b.id)).put("order_id", String.valueOf(b.orderId))
				.put("order_sn", o.sn).put("type", b.type).put("status", String.valueOf(b.status)).put("reason", b.reason)
				.put("add_time", Store.date(b.time)).put("goods_id", String.valueOf(b.goodsId)).put("goods_list", goods)
				.put("imgs", imgs).put("images", imgs).put("remark", b.remark).put("shopingprice", Store.money(o.shippingPrice))
				.put("total_amount", Store.money(b.money));
	}
}
