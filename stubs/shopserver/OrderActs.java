/*
 * Part of the shop server stand-in (see ShopServer): the acts of order.php (except upload_img) and
 * orderApi.php, computed from Store: the user's orders by status, detail, cancel, hide, confirm receipt,
 * logistics, after-sale requests (refund only, return, exchange) with their statuses, messages and
 * return shipping, and reviews with images. Also the helpers DesignerActs shares (paging, order JSON,
 * after-sale lookups).
 *
 * Order status as the app shows it: 0 unpaid, 1 to ship, 2 to receive, 3 to review, 4 reviewed,
 * 5 cancelled. After-sale type: 1 return and refund, 2 exchange, 3 refund only (not shipped);
 * status: 0 waiting, 1 agreed (send the goods back), 2 sent back, 5 exchange sent out, 6 done,
 * -1 refused, 7 withdrawn by the buyer (the last three set Return.finished).
 */
package shopserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import shopserver.ShopServer.Fail;
import shopserver.ShopServer.Request;
import shopserver.Store.Order;
import shopserver.Store.OrderGoods;
import shopserver.Store.Return;
import shopserver.Store.User;

public class OrderActs {

	static final int SIZE = 10;

	public static void register() {
		ShopServer.Act a = new ShopServer.Act() {
			public JSONObject handle(Request r) throws Exception {
				return act(r);
			}
		};
		for (String s : new String[] {"order_list", "order_info", "cancel_order", "conf_order", "logistics", "back_goods",
				"back_money", "back_goods_list", "back_order_detail", "back_order_shipping", "cancel_banck_order",
				"confirm_banck_order", "send_back_msg", "return_logistics", "comment_goods", "comment_list"}) {
			ShopServer.on("order.php", s, a);
		}
		ShopServer.on("orderApi.php", "order_hiding", a);
	}

	static JSONObject act(Request r) throws Exception {
		if ("comment_list".equals(r.act)) {
			return commentList(r);
		}
		User u = r.user();
		JSONObject out = ShopServer.ok("成功");
		switch (r.act) {
		case "order_list": {
			int type = r.i("type", 6);
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (Order o : newestFirst()) {
				if (o.userId == u.id && !o.hidden && (type == 6 || status(o) == type)) {
					list.add(orderJson(o));
				}
			}
			return paged(out, "list", list, r);
		}
		case "order_info":
			out.put("order", detailJson(userOrder(u, r.p("order_id"))));
			return out;
		case "cancel_order": {
			Order o = userOrder(u, r.p("order_id"));
			if (status(o) != 0) {
				throw new Fail("只有待付款的订单可以取消");
			}
			o.orderStatus = 3;
			for (OrderGoods g : o.goods) {
				if (Store.goods.get(g.goodsId) != null) {
					Store.returnStock(Store.goods.get(g.goodsId), g.specKey, g.number);
				}
			}
			return ShopServer.ok("订单已取消");
		}
		case "order_hiding": {
			Order o = userOrder(u, r.p("order_id"));
			if (status(o) < 3) {
				throw new Fail("该订单不能删除");
			}
			o.hidden = true;
			return ShopServer.ok("删除成功");
		}
		case "conf_order": {
			Order o = userOrder(u, r.p("order_id"));
			if (status(o) != 2) {
				throw new Fail("订单不是待收货状态");
			}
			o.orderStatus = 2;
			o.confirmTime = Store.now();
			out = ShopServer.ok("确认收货成功");
			out.put("order_sn", o.sn);
			out.put("money", o.amount);
			return out;
		}
		case "logistics":
			return logistics(u, r, out);
		case "back_goods":
		case "back_money":
			return apply(u, r);
		case "back_goods_list": {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (int i = Store.returns.size() - 1; i >= 0; i--) {
				Return b = Store.returns.get(i);
				if (b.userId == u.id) {
					list.add(applyJson(b));
				}
			}
			return paged(out, "list", list, r);
		}
		case "back_order_detail":
			out.put("data", returnDetail(userReturn(u, r.p("oid"))));
			return out;
		case "back_order_shipping": {
			Return b = ret(r.p("back_id"));
			Order o = Store.order(b.orderId);
			if (b.userId != u.id && (o == null || DesignerActs.shopOf(u) != o.shopId)) {
				throw new Fail("售后单不存在");
			}
			JSONObject ship = b.extra.optJSONObject("ship");
			if (ship == null) {
				throw new Fail("买家尚未填写物流信息");
			}
			JSONObject s = new JSONObject();
			s.put("back_id", String.valueOf(b.id));
			s.put("mobile", ship.optString("mobile"));
			s.put("reason", b.reason);
			s.put("shipping_no", ship.optString("companyname") + " " + ship.optString("sn"));
			s.put("shipping_time", Store.date(ship.optLong("addtime")));
			out.put("shipping_info", s);
			return out;
		}
		case "cancel_banck_order": {
			Return b = userReturn(u, r.p("back_id"));
			if (b.status != 0) {
				throw new Fail("商家已处理，不能撤销");
			}
			b.status = 7;
			b.finished = true;
			return ShopServer.ok("已撤销申请");
		}
		case "confirm_banck_order": {
			Return b = userReturn(u, r.p("back_id"));
			if (!"2".equals(b.type) || b.status != 5) {
				throw new Fail("商家尚未寄出换货商品");
			}
			b.status = 6;
			b.finished = true;
			return ShopServer.ok("已确认收货，换货完成");
		}
		case "send_back_msg": {
			Return b = userReturn(u, r.p("back_id"));
			if (!r.has("content")) {
				throw new Fail("留言不能为空");
			}
			JSONObject m = new JSONObject();
			m.put("rec_id", String.valueOf(b.messages.length() + 1));
			m.put("user_id", String.valueOf(u.id));
			m.put("supplier_id", "0");
			m.put("content", r.p("content"));
			m.put("addtime", String.valueOf(Store.now()));
			b.messages.put(m);
			return ShopServer.ok("留言成功");
		}
		case "return_logistics": {
			Return b = userReturn(u, r.p("rec_id"));
			JSONObject ship = b.extra.optJSONObject("ship");
			if ("3".equals(r.p("type"))) {
				if (ship == null) {
					throw new Fail("暂无物流信息");
				}
				JSONObject d = new JSONObject();
				d.put("rec_id", String.valueOf(b.id));
				d.put("user_id", String.valueOf(u.id));
				d.put("companyname", ship.optString("companyname"));
				d.put("company_name", ship.optString("companyname"));
				d.put("order_sn", ship.optString("sn"));
				d.put("sn", ship.optString("sn"));
				d.put("mobile", ship.optString("mobile"));
				d.put("content", ship.optString("content"));
				d.put("addtime", Store.date(ship.optLong("addtime")));
				out.put("data", d);
				return out;
			}
			if (b.status != 1 && b.status != 2) {
				throw new Fail("当前状态不能填写物流信息");
			}
			if (!r.has("companyname") || !r.has("order_sn")) {
				throw new Fail("请填写物流公司和运单号");
			}
			ship = new JSONObject();
			ship.put("companyname", r.p("companyname"));
			ship.put("sn", r.p("order_sn"));
			ship.put("mobile", r.p("mobile"));
			ship.put("content", r.p("content"));
			ship.put("addtime", Store.now());
			b.extra.put("ship", ship);
			b.status = 2;
			out = ShopServer.ok("物流信息已提交");
			out.put("data", new JSONObject());
			return out;
		}
		case "comment_goods":
			return comment(u, r);
		}
		throw new Fail("未知操作");
	}

	// ---- orders ----

	/** The order's status as the app shows it (see the top of this file). */
	static int status(Order o) {
		if (o.orderStatus == 3) {
			return 5;
		}
		if (o.payStatus == 0) {
			return 0;
		}
		if (o.orderStatus == 1) {
			return o.shippingStatus == 1 ? 2 : 1;
		}
		return o.orderStatus == 4 ? 4 : 3;
	}

	static List<Order> newestFirst() {
		List<Order> l = new ArrayList<Order>(Store.orders);
		Collections.reverse(l);
		return l;
	}

	static Order userOrder(User u, String id) {
		Order o = Store.order(num(id));
		if (o == null || o.userId != u.id) {
			throw new Fail("订单不存在");
		}
		return o;
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return -1;
		}
	}

	/** Page (counted from 0 as the app sends it) of the list under key, with page, count (pages) and size. */
	static JSONObject paged(JSONObject out, String key, List<?> all, Request r) throws Exception {
		int page = Math.max(0, r.i("page", 0));
		JSONArray a = new JSONArray();
		for (int i = page * SIZE; i < all.size() && i < (page + 1) * SIZE; i++) {
			a.put(all.get(i));
		}
		out.put(key, a);
		out.put("page", page);
		out.put("size", SIZE);
		out.put("count", (all.size() + SIZE - 1) / SIZE);
		return out;
	}

	static String shopName(int shopId) {
		Store.Shop s = Store.shops.get(shopId);
		return s == null ? "" : s.name;
	}

	/** One bought line, with the keys Product and ShopProduct read. */
	static JSONObject lineJson(Order o, OrderGoods g) throws Exception {
		JSONObject p = new JSONObject();
		p.put("goods_id", String.valueOf(g.goodsId));
		p.put("goods_name", g.goodsName);
		p.put("goods_sn", g.goodsSn);
		p.put("goods_num", String.valueOf(g.number));
		p.put("goods_price", Store.money(g.price));
		p.put("shop_price", Store.money(g.price));
		p.put("market_price", Store.money(g.marketPrice));
		p.put("original_img", ShopServer.img(g.image));
		p.put("spec_key", g.specKey);
		p.put("spec_key_name", g.specKeyName);
		p.put("supplier_id", String.valueOf(o.shopId));
		p.put("supplier_name", shopName(o.shopId));
		p.put("order_id", String.valueOf(o.id));
		p.put("order_sn", o.sn);
		p.put("order_status", String.valueOf(status(o)));
		p.put("allow_back_num", String.valueOf(backable(o, g)));
		Return last = lastReturn(o, g);
		p.put("status", last == null ? "0" : String.valueOf(last.status));
		p.put("oid", last == null ? "" : String.valueOf(last.id));
		p.put("is_free_shipping", o.shippingPrice > 0 ? "0" : "1");
		p.put("shipping_price", Store.money(o.shippingPrice));
		Store.Goods goods = Store.goods.get(g.goodsId);
		p.put("store_count", goods == null ? "0" : String.valueOf(Store.stock(goods, g.specKey)));
		return p;
	}

	/** An order as the order lists read it (Order, DesignerOrderBean). */
	static JSONObject orderJson(Order o) throws Exception {
		JSONObject j = new JSONObject();
		JSONArray lines = new JSONArray();
		int n = 0;
		for (OrderGoods g : o.goods) {
			lines.put(lineJson(o, g));
			n += g.number;
		}
		j.put("order_id", String.valueOf(o.id));
		j.put("order_sn", o.sn);
		j.put("user_id", String.valueOf(o.userId));
		j.put("supplier_id", String.valueOf(o.shopId));
		j.put("supplier_name", shopName(o.shopId));
		j.put("order_status", status(o));
		j.put("pay_status", String.valueOf(o.payStatus));
		j.put("shipping_status", String.valueOf(o.shippingStatus));
		j.put("consignee", o.consignee);
		j.put("goods_num", n);
		j.put("goods_price", Store.money(o.goodsPrice));
		j.put("shipping_price", Store.money(o.shippingPrice));
		j.put("order_amount", Store.money(o.amount));
		j.put("add_time", Store.date(o.addTime));
		j.put("goods_list", lines);
		j.put("goods", lines);
		return j;
	}

	/** An order as OrderDetail reads it. */
	static JSONObject detailJson(Order o) throws Exception {
		JSONObject j = orderJson(o);
		int p = Store.regionId(o.province, 0), c = Store.regionId(o.city, p);
		j.put("order_status", status(o));
		j.put("number", j.getInt("goods_num"));
		j.put("pay_code", "weixin".equals(o.payCode) ? "微信支付" : o.payCode);
		j.put("mobile", o.mobile);
		j.put("province", String.valueOf(p));
		j.put("province_name", o.province);
		j.put("city", String.valueOf(c));
		j.put("city_name", o.city);
		j.put("district", String.valueOf(Store.regionId(o.district, c)));
		j.put("district_name", o.district);
		j.put("address", o.address);
		j.put("shipping_name", o.shippingName);
		j.put("shipping_code", o.shippingCode);
		j.put("shipping_info", o.shippingStatus == 1 ? "已发货：" + o.shippingName + " " + o.shippingCode : "等待商家发货");
		j.put("discount_price", "0.00");
		j.put("user_note", o.userNote);
		j.put("end_time", String.valueOf(Math.max(0, o.addTime + 24 * 3600 - Store.now())));
		Store.Shop s = Store.shops.get(o.shopId);
		j.put("customer_phone", s == null ? "" : s.mobile);
		JSONObject shop = new JSONObject();
		shop.put("supplier_id", String.valueOf(o.shopId));
		shop.put("supplier_name", shopName(o.shopId));
		shop.put("supplier_mobile", s == null ? "" : s.mobile);
		shop.put("company_name", s == null ? "" : s.company);
		shop.put("business_sphere", s == null ? "" : s.sphere);
		shop.put("carriage", Store.money(o.shippingPrice));
		shop.put("list", j.get("goods_list"));
		j.put("goods_list", new JSONArray().put(shop));
		return j;
	}

	private static JSONObject logistics(User u, Request r, JSONObject out) throws Exception {
		Order o = Store.orderBySn(r.p("order_sn"));
		if (o == null || (o.userId != u.id && DesignerActs.shopOf(u) != o.shopId)) {
			throw new Fail("订单不存在");
		}
		JSONArray data = new JSONArray();
		if ("1".equals(r.p("type"))) {
			JSONObject re = null;
			for (Return b : Store.returns) {
				if (b.orderId == o.id && b.extra.has("reship")) {
					re = b.extra.getJSONObject("reship");
				}
			}
			if (re == null) {
				throw new Fail("商家尚未寄出换货商品");
			}
			out.put("shipping_name", re.getString("name"));
			out.put("invoice_no", re.getString("code"));
			event(data, re.getLong("time"), "换货商品已寄出，" + re.getString("name") + " 运单号：" + re.getString("code"));
		} else {
			out.put("shipping_name", o.shippingName);
			out.put("invoice_no", o.shippingCode);
			if (o.confirmTime > 0) {
				event(data, o.confirmTime, "已签收");
			}
			if (o.shippingStatus == 1) {
				event(data, o.shippingTime, "商家已发货，" + o.shippingName + " 运单号：" + o.shippingCode);
			}
			if (o.payStatus == 1) {
				event(data, o.payTime, "订单已付款，等待商家发货");
			}
			event(data, o.addTime, "订单已提交");
		}
		out.put("data", data);
		return out;
	}

	private static void event(JSONArray data, long time, String text) throws Exception {
		data.put(new JSONObject().put("time", Store.date(time)).put("context", text));
	}

	// ---- after-sale ----

	static Return ret(String id) {
		int n = num(id);
		for (Return b : Store.returns) {
			if (b.id == n) {
				return b;
			}
		}
		throw new Fail("售后单不存在");
	}

	static Return userReturn(User u, String id) {
		Return b = ret(id);
		if (b.userId != u.id) {
			throw new Fail("售后单不存在");
		}
		return b;
	}

	static boolean sameSpec(String a, String b) {
		return norm(a).equals(norm(b));
	}

	private static String norm(String k) {
		try {
			return k == null || k.trim().length() == 0 ? "" : Store.skuKey(k);
		} catch (Exception e) {
			return k.trim();
		}
	}

	static OrderGoods lineOf(Return b) {
		Order o = Store.order(b.orderId);
		for (OrderGoods g : o == null ? new ArrayList<OrderGoods>() : o.goods) {
			if (g.goodsId == b.goodsId && sameSpec(g.specKey, b.specKey)) {
				return g;
			}
		}
		return null;
	}

	/** How many of the line may still be returned: its number less those in live or done requests. */
	static int backable(Order o, OrderGoods g) {
		int n = g.number;
		for (Return b : Store.returns) {
			if (b.orderId == o.id && b.goodsId == g.goodsId && sameSpec(b.specKey, g.specKey) && b.status != -1 && b.status != 7) {
				n -= b.number;
			}
		}
		return Math.max(0, n);
	}

	private static Return lastReturn(Order o, OrderGoods g) {
		Return last = null;
		for (Return b : Store.returns) {
			if (b.orderId == o.id && b.goodsId == g.goodsId && sameSpec(b.specKey, g.specKey)) {
				last = b;
			}
		}
		return last;
	}

	/** back_goods (return or exchange of a shipped order) and back_money (refund of a paid, unshipped one). */
	private static JSONObject apply(User u, Request r) throws Exception {
		Order o = userOrder(u, r.p("order_id"));
		boolean money = "back_money".equals(r.act);
		int st = status(o);
		if (money ? st != 1 : st < 2 || st > 4) {
			throw new Fail(money ? "只有待发货的订单可以申请退款" : "该订单不能申请售后");
		}
		OrderGoods line = null;
		for (OrderGoods g : o.goods) {
			if (String.valueOf(g.goodsId).equals(r.p("goods_id")) && (line == null || sameSpec(g.specKey, r.p("spec_key")))) {
				line = g;
			}
		}
		if (line == null) {
			throw new Fail("订单中没有该商品");
		}
		int left = backable(o, line);
		int number = money ? left : r.i("number", 0);
		String type = money ? "3" : r.p("type");
		if (!money && !"1".equals(type) && !"2".equals(type)) {
			throw new Fail("请选择退货或换货");
		}
		if (left < 1 || number < 1 || number > left) {
			throw new Fail(left < 1 ? "该商品已申请过售后" : "申请数量不正确");
		}
		if (!r.has("reason")) {
			throw new Fail("请填写申请原因");
		}
		Return b = new Return();
		b.id = Store.nextId("return");
		b.userId = u.id;
		b.orderId = o.id;
		b.recId = line.recId;
		b.goodsId = line.goodsId;
		b.specKey = line.specKey;
		b.specKeyName = line.specKeyName;
		b.number = number;
		b.type = type;
		b.reason = r.p("reason");
		b.money = "2".equals(type) ? 0 : line.price * number;
		b.images = pics(r.p("name"));
		b.time = Store.now();
		Store.returns.add(b);
		return ShopServer.ok(money ? "退款申请已提交" : "售后申请已提交");
	}

	/** A request as ApplyModel reads it. */
	private static JSONObject applyJson(Return b) throws Exception {
		Order o = Store.order(b.orderId);
		OrderGoods g = lineOf(b);
		JSONObject j = new JSONObject();
		j.put("oid", String.valueOf(b.id));
		j.put("order_id", String.valueOf(b.orderId));
		j.put("goods_id", String.valueOf(b.goodsId));
		j.put("goods_name", g == null ? "" : g.goodsName);
		j.put("original_img", g == null ? "" : ShopServer.img(g.image));
		j.put("spec_key", b.specKey);
		j.put("spec_key_name", b.specKeyName);
		j.put("money", Store.money(g == null ? b.money : g.price));
		j.put("send_number", String.valueOf(b.number));
		j.put("addtime", String.valueOf(b.time));
		j.put("status", String.valueOf(b.status));
		j.put("type", b.type);
		j.put("supplier_name", o == null ? "" : shopName(o.shopId));
		return j;
	}

	/** A request as ReturnDetailModel reads it (a missing seller remark is the text "null", which the screen hides). */
	private static JSONObject returnDetail(Return b) throws Exception {
		Order o = Store.order(b.orderId);
		OrderGoods g = lineOf(b);
		JSONObject ship = b.extra.optJSONObject("ship");
		JSONObject j = new JSONObject();
		j.put("back_id", String.valueOf(b.id));
		j.put("rec_id", String.valueOf(b.id));
		j.put("order_id", String.valueOf(b.orderId));
		j.put("order_sn", o == null ? "" : o.sn);
		j.put("goods_name", g == null ? "" : g.goodsName);
		j.put("goods_sn", g == null ? "" : g.goodsSn);
		j.put("addtime", String.valueOf(b.time));
		j.put("type", b.type);
		j.put("status", String.valueOf(b.status));
		j.put("reason", b.reason);
		j.put("remark", b.remark.length() == 0 ? "null" : b.remark);
		j.put("money", Store.money(b.money));
		j.put("send_number", String.valueOf(b.number));
		j.put("is_logistics", ship == null ? "0" : "1");
		j.put("refund_shipping_no", ship == null ? "" : ship.optString("sn"));
		j.put("replay_time", b.extra.optInt("replay_time"));
		j.put("imgs", picsJson(b.images));
		j.put("message", b.messages);
		return j;
	}

	// ---- reviews ----

	private static JSONObject comment(User u, Request r) throws Exception {
		Order o = userOrder(u, r.p("order_id"));
		if (status(o) < 3 || status(o) > 4) {
			throw new Fail("订单还不能评价");
		}
		OrderGoods line = null;
		for (OrderGoods g : o.goods) {
			if (String.valueOf(g.goodsId).equals(r.p("goods_id"))) {
				line = g;
			}
		}
		if (line == null) {
			throw new Fail("订单中没有该商品");
		}
		if (!r.has("content")) {
			throw new Fail("评价内容不能为空");
		}
		Store.GoodsComment c = commentOf(o, line.goodsId);
		if (c == null) {
			c = new Store.GoodsComment();
			c.id = Store.nextId("comment");
			c.userId = u.id;
			c.goodsId = line.goodsId;
			c.orderId = o.id;
			c.rank = Math.max(1, Math.min(5, r.i("goods_rank", 5)));
			c.content = r.p("content");
			c.specKeyName = r.has("spec_key_name") ? r.p("spec_key_name") : line.specKeyName;
			c.images = pics(r.p("name"));
			c.time = Store.now();
			Store.comments.add(c);
		} else if (c.addContent == null) {
			c.addContent = r.p("content");
			c.addImages = pics(r.p("name"));
			c.addTime = Store.now();
		} else {
			throw new Fail("您已追加过评价");
		}
		boolean all = true;
		for (OrderGoods g : o.goods) {
			if (g.goodsId == line.goodsId) {
				g.commented = true;
			}
			all &= g.commented;
		}
		if (all) {
			o.orderStatus = 4;
		}
		return ShopServer.ok("评价成功");
	}

	private static Store.GoodsComment commentOf(Order o, int goodsId) {
		for (Store.GoodsComment c : Store.comments) {
			if (c.orderId == o.id && c.goodsId == goodsId) {
				return c;
			}
		}
		return null;
	}

	/** An order's goods with their reviews (EvaluatOrderListModel and AddEvaluatOrderListModel keys). */
	private static JSONObject commentList(Request r) throws Exception {
		Order o = Store.order(num(r.p("order_id")));
		User u = r.userOrNull();
		if (o == null || (u != null && o.userId != u.id)) {
			throw new Fail("订单不存在");
		}
		JSONObject out = ShopServer.ok("成功");
		JSONArray list = new JSONArray();
		for (OrderGoods g : o.goods) {
			Store.GoodsComment c = commentOf(o, g.goodsId);
			JSONObject j = new JSONObject();
			j.put("goods_id", String.valueOf(g.goodsId));
			j.put("goods_name", g.goodsName);
			j.put("spec_key_name", g.specKeyName);
			j.put("goods_thumb", ShopServer.img(g.image));
			j.put("is_comment", c == null ? "0" : c.addContent == null ? "1" : "2");
			JSONArray cs = new JSONArray();
			if (c != null) {
				cs.put(new JSONObject().put("content", c.content).put("add_time", String.valueOf(c.time))
						.put("deliver_rank", String.valueOf(c.rank)).put("img", picsJson(c.images)));
				if (c.addContent != null) {
					cs.put(new JSONObject().put("content", c.addContent).put("add_time", String.valueOf(c.addTime))
							.put("deliver_rank", String.valueOf(c.rank)).put("img", picsJson(c.addImages)));
				}
			}
			j.put("comments", cs);
			j.put("evaluatImgs", c == null ? new JSONArray() : picsJson(c.images));
			list.put(j);
		}
		out.put("goods_list", list);
		return out;
	}

	// ---- pictures ----

	/**
	 * The pictures of a form's comma-separated list. The upload screens strip every "//" from the URL they got
	 * ("http:www.shop.example/images/..."), so it is put back; bare names become image URLs.
	 */
	static List<String> pics(String csv) {
		List<String> l = new ArrayList<String>();
		for (String s : csv.split(",")) {
			s = s.trim();
			if (s.length() > 0) {
				l.add(s.matches("^https?:[^/].*") ? s.replaceFirst(":", "://") : ShopServer.img(s));
			}
		}
		return l;
	}

	static JSONArray picsJson(List<String> names) {
		JSONArray a = new JSONArray();
		for (String s : names) {
			a.put(ShopServer.img(s));
		}
		return a;
	}
}
