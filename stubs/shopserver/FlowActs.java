/*
 * Part of the shop server stand-in (see ShopServer): cart, stock checks, checkout and the payment
 * request (flow.php, flowApi.php). Checkout makes one order per shop; nothing here marks an order
 * paid (payment is billing: only ShopServer.markPaid does).
 */
package shopserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import shopserver.ShopServer.Act;
import shopserver.ShopServer.Fail;
import shopserver.ShopServer.Request;
import shopserver.Store.Activity;
import shopserver.Store.CartItem;
import shopserver.Store.Goods;
import shopserver.Store.Order;
import shopserver.Store.OrderGoods;
import shopserver.Store.Shop;
import shopserver.Store.User;

class FlowActs {

	/** The goods named by goods_id, on sale, or a Fail. */
	static Goods goods(Request r) {
		Goods g = Store.goods(r.p("goods_id"));
		if (g == null || !g.onSale || (g.examine != 0 && g.examine != 1)) {
			throw new Fail("商品不存在或已下架");
		}
		return g;
	}

	/** The spec key for attr: "" for goods without specs; a Fail when the goods has specs and attr names none of its skus. */
	static String specKey(Goods g, String attr) {
		if (g.skus.isEmpty()) {
			return "";
		}
		if (attr.length() == 0) {
			throw new Fail("请选择商品规格");
		}
		Store.Sku s = Store.sku(g, attr);
		if (s == null) {
			throw new Fail("该规格不存在");
		}
		return s.key;
	}

	static String specName(Goods g, String key) {
		Store.Sku s = Store.sku(g, key);
		return s == null ? "" : s.keyName;
	}

	/** Checks the number asked for against stock and the activity's limit. */
	static void checkNumber(Goods g, String key, int number) {
		if (number < 1) {
			throw new Fail("购买数量不能小于1");
		}
		if (Store.stock(g, key) < number) {
			throw new Fail(g.name + "库存不足");
		}
		Activity a = Store.activityOf(g.id);
		if (a != null && a.limit > 0 && number > a.limit) {
			throw new Fail("每人限购" + a.limit + "件");
		}
	}

	static CartItem cartItem(User u, String id) {
		for (CartItem c : Store.carts) {
			if (c.userId == u.id && String.valueOf(c.id).equals(id.trim())) {
				return c;
			}
		}
		return null;
	}

	/** A line as ShopProduct reads it. */
	static JSONObject lineJson(Goods g, String key, int number) throws Exception {
		JSONObject o = Store.goodsJson(g);
		Activity a = Store.activityOf(g.id);
		o.put("goods_num", String.valueOf(number));
		o.put("goods_price", Store.money(Store.price(g, key)));
		o.put("price", Store.money(Store.price(g, key)));
		o.put("spec_key", key);
		o.put("spec_key_name", specName(g, key));
		o.put("store_count", String.valueOf(Store.stock(g, key)));
		o.put("shipping_price", Store.money(g.shippingPrice));
		o.put("add_time", String.valueOf(Store.seconds(g.addTime)));
		o.put("minus", a != null && !"flash".equals(a.type) ? "1" : "0");
		o.put("activity_prompt", a == null ? "" : a.description);
		o.put("activity_price", Store.money(Store.price(g, key)));
		return o;
	}

	/** A shop group as ShopCar reads it (list filled by the caller). */
	static JSONObject shopJson(Shop s, double carriage) throws Exception {
		JSONObject o = new JSONObject();
		o.put("supplier_id", String.valueOf(s.id));
		o.put("supplier_name", s.name);
		o.put("company_name", s.company);
		o.put("business_sphere", s.sphere);
		o.put("supplier_mobile", s.mobile);
		o.put("carriage", Store.money(carriage));
		o.put("list", new JSONArray());
		return o;
	}

	/** The cart lines named by cart_ids (comma-separated), or a Fail. */
	static List<CartItem> lines(User u, String ids) {
		List<CartItem> l = new ArrayList<CartItem>();
		for (String id : ids.split(",")) {
			if (id.trim().length() == 0) {
				continue;
			}
			CartItem c = cartItem(u, id);
			if (c == null) {
				throw new Fail("购物车商品不存在，请刷新");
			}
			l.add(c);
		}
		if (l.isEmpty()) {
			throw new Fail("请选择要结算的商品");
		}
		return l;
	}

	/** Shipping of one shop's lines: the highest shipping price among its goods (0: free). */
	static double carriage(List<CartItem> lines) {
		double c = 0;
		for (CartItem l : lines) {
			c = Math.max(c, Store.goods.get(l.goodsId).shippingPrice);
		}
		return c;
	}

	static Map<Integer, List<CartItem>> byShop(List<CartItem> lines) {
		Map<Integer, List<CartItem>> m = new LinkedHashMap<Integer, List<CartItem>>();
		for (CartItem c : lines) {
			int shop = Store.goods.get(c.goodsId).shopId;
			if (!m.containsKey(shop)) {
				m.put(shop, new ArrayList<CartItem>());
			}
			m.get(shop).add(c);
		}
		return m;
	}

	static Store.Address address(User u, Request r) {
		Store.Address a = Store.address(u.id, r.p("address_id"));
		if (a == null) {
			throw new Fail("请选择收货地址");
		}
		return a;
	}

	/** Makes one order per shop of the lines (stock taken), all sharing one pay sn. */
	static List<Order> placeOrders(User u, Store.Address addr, List<CartItem> lines, Request r) {
		for (CartItem c : lines) {
			Goods g = Store.goods.get(c.goodsId);
			if (g == null || !g.onSale) {
				throw new Fail("商品已下架");
			}
			checkNumber(g, c.specKey, c.number);
		}
		Map<Integer, List<CartItem>> shops = byShop(lines);
		List<Order> made = new ArrayList<Order>();
		String stamp = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date());
		for (Map.Entry<Integer, List<CartItem>> e : shops.entrySet()) {
			Order o = new Order();
			o.id = Store.nextId("order");
			o.sn = stamp + String.format("%04d", o.id % 10000);
			o.userId = u.id;
			o.shopId = e.getKey();
			o.consignee = addr.consignee;
			o.mobile = addr.mobile;
			o.province = addr.province;
			o.city = addr.city;
			o.district = addr.district;
			o.address = addr.address;
			o.zipcode = addr.zipcode;
			o.userNote = r.p("note_" + e.getKey());
			o.addTime = Store.now();
			for (CartItem c : e.getValue()) {
				Goods g = Store.goods.get(c.goodsId);
				OrderGoods og = new OrderGoods();
				og.recId = Store.nextId("order_goods");
				og.goodsId = g.id;
				og.goodsName = g.name;
				og.goodsSn = g.sn;
				og.specKey = c.specKey;
				og.specKeyName = specName(g, c.specKey);
				og.number = c.number;
				og.price = Store.price(g, c.specKey);
				og.marketPrice = g.marketPrice;
				og.image = g.image;
				o.goods.add(og);
				o.goodsPrice += og.price * og.number;
				Store.takeStock(g, c.specKey, c.number);
			}
			o.shippingPrice = carriage(e.getValue());
			o.amount = o.goodsPrice + o.shippingPrice;
			made.add(o);
		}
		String paySn = made.size() == 1 ? made.get(0).sn : "P" + made.get(0).sn;
		for (Order o : made) {
			o.paySn = paySn;
			Store.orders.add(o);
		}
		return made;
	}

	static double total(List<Order> orders) {
		double t = 0;
		for (Order o : orders) {
			t += o.amount;
		}
		return t;
	}

	static void register() {
		ShopServer.on("flow.php", "add_to_cart", new Act() {
			public JSONObject handle(Request r) throws Exception {
				User u = r.user();
				Goods g = goods(r);
				String key = specKey(g, r.p("attr"));
				int number = r.i("number", 1);
				CartItem same = null;
				for (CartItem c : Store.carts) {
					if (c.userId == u.id && c.goodsId == g.id && c.specKey.equals(key)) {
						same = c;
					}
				}
				checkNumber(g, key, number + (same == null ? 0 : same.number));
				if (same != null) {
					same.number += number;
					same.selected = true;
				} else {
					CartItem c = new CartItem();
					c.id = Store.nextId("cart");
					c.userId = u.id;
					c.goodsId = g.id;
					c.specKey = key;
					c.number = number;
					Store.carts.add(c);
				}
				return ShopServer.ok("加入购物车成功");
			}
		});
		ShopServer.on("flowApi.php", "cart_list", new Act() {
			public JSONObject handle(Request r) throws Exception {
				User u = r.user();
				List<CartItem> mine = new ArrayList<CartItem>();
				for (CartItem c : Store.carts) {
					if (c.userId == u.id) {
						mine.add(c);
					}
				}
				JSONArray list = new JSONArray();
				for (Map.Entry<Integer, List<CartItem>> e : byShop(mine).entrySet()) {
					JSONObject so = shopJson(Store.shops.get(e.getKey()), carriage(e.getValue()));
					for (CartItem c : e.getValue()) {
						JSONObject lo = lineJson(Store.goods.get(c.goodsId), c.specKey, c.number);
						lo.put("cart_id", String.valueOf(c.id));
						lo.put("selected", c.selected ? "1" : "0");
						so.getJSONArray("list").put(lo);
					}
					list.put(so);
				}
				JSONObject o = ShopServer.ok(mine.isEmpty() ? "购物车是空的" : "获取成功");
				o.put("cart_list", list);
				return o;
			}
		});
		ShopServer.on("flow.php", "cart_sel", new Act() {
			public JSONObject handle(Request r) throws Exception {
				User u = r.user();
				List<String> ids = new ArrayList<String>();
				for (String id : r.p("cart_ids").split(",")) {
					ids.add(id.trim());
				}
				for (CartItem c : Store.carts) {
					if (c.userId == u.id) {
						c.selected = ids.contains(String.valueOf(c.id));
					}
				}
				return ShopServer.ok("操作成功");
			}
		});
		// count change (cid = "<cart_id>|<number>") or spec change (cart_id + attr)
		ShopServer.on("flow.php", "update_to_cart", new Act() {
			public JSONObject handle(Request r) throws Exception {
				User u = r.user();
				if (r.has("cid")) {
					String[] parts = r.p("cid").split("\\|");
					CartItem c = cartItem(u, parts[0]);
					if (c == null) {
						return ShopServer.fail("购物车商品不存在");
					}
					int number = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : r.i("number", c.number);
					checkNumber(Store.goods.get(c.goodsId), c.specKey, number);
					c.number = number;
					return ShopServer.ok("修改成功");
				}
				CartItem c = cartItem(u, r.p("cart_id"));
				if (c == null) {
					return ShopServer.fail("购物车商品不存在");
				}
				Goods g = Store.goods.get(c.goodsId);
				String key = specKey(g, r.p("attr"));
				CartItem same = null;
				for (CartItem k : Store.carts) {
					if (k != c && k.userId == u.id && k.goodsId == g.id && k.specKey.equals(key)) {
						same = k;
					}
				}
				int number = c.number + (same == null ? 0 : same.number);
				checkNumber(g, key, number);
				c.specKey = key;
				c.number = number;
				if (same != null) {
					Store.carts.remove(same);
				}
				return ShopServer.ok("修改成功");
			}
		});
		ShopServer.on("flow.php", "del_cart", new Act() {
			public JSONObject handle(Request r) throws Exception {
				User u = r.user();
				int n = 0;
				for (String id : r.p("cid").split(",")) {
					CartItem c = cartItem(u, id);
					if (c != null) {
						Store.carts.remove(c);
						n++;
					}
				}
				return n > 0 ? ShopServer.ok("删除成功") : ShopServer.fail("购物车商品不存在");
			}
		});
		ShopServer.on("flow.php", "check_inventory", new Act() {
			public JSONObject handle(Request r) throws Exception {
				Goods g = goods(r);
				String key = g.skus.isEmpty() ? "" : specKey(g, r.p("attr"));
				JSONObject attr = new JSONObject();
				attr.put("store_count", String.valueOf(Store.stock(g, key)));
				attr.put("shop_price", Store.money(Store.price(g, key)));
				JSONObject o = ShopServer.ok("获取成功");
				o.put("goods_attr", attr);
				return o;
			}
		});
		ShopServer.on("flow.php", "check_cart", new Act() {
			public JSONObject handle(Request r) throws Exception {
				User u = r.user();
				List<CartItem> lines = lines(u, r.p("cart_ids"));
				JSONArray list = new JSONArray();
				double sub = 0, all = 0;
				int count = 0;
				for (Map.Entry<Integer, List<CartItem>> e : byShop(lines).entrySet()) {
					double carriage = carriage(e.getValue());
					JSONObject so = shopJson(Store.shops.get(e.getKey()), carriage);
					for (CartItem c : e.getValue()) {
						Goods g = Store.goods.get(c.goodsId);
						JSONObject lo = lineJson(g, c.specKey, c.number);
						lo.put("cart_id", String.valueOf(c.id));
						lo.put("selected", "1");
						so.getJSONArray("list").put(lo);
						sub += Store.price(g, c.specKey) * c.number;
						count += c.number;
					}
					all += carriage;
					list.put(so);
				}
				JSONObject o = ShopServer.ok("获取成功");
				Store.Address a = Store.defaultAddress(u.id);
				if (a != null) {
					o.put("address", Store.addressJson(a));
				}
				o.put("good_list", list);
				o.put("cart_ids", r.p("cart_ids"));
				o.put("subtotal", Store.money(sub));
				o.put("allprice", Store.money(sub + all));
				o.put("all_number", String.valueOf(count));
				return o;
			}
		});
		ShopServer.on("flow.php", "buy_now", new Act() {
			public JSONObject handle(Request r) throws Exception {
				User u = r.user();
				Goods g = goods(r);
				String key = specKey(g, r.p("attr"));
				int number = r.i("number", 1);
				checkNumber(g, key, number);
				Shop s = Store.shops.get(g.shopId);
				Activity a = Store.activityOf(g.id);
				double price = Store.price(g, key);
				JSONObject n = new JSONObject();
				n.put("goods_id", String.valueOf(g.id));
				n.put("goods_name", g.name);
				n.put("goods_sn", g.sn);
				n.put("cat_id", String.valueOf(g.catId));
				n.put("brand_id", "0");
				n.put("goods_type", "0");
				n.put("attr", key.replace('_', ','));
				n.put("spec_key_name", specName(g, key));
				n.put("spec_type", g.specs.isEmpty() ? "0" : "1");
				n.put("number", String.valueOf(number));
				n.put("shop_price", Store.money(price));
				n.put("market_price", Store.money(g.marketPrice));
				n.put("store_count", String.valueOf(Store.stock(g, key)));
				n.put("original_img", ShopServer.img(g.image));
				n.put("is_free_shipping", g.shippingPrice > 0 ? "0" : "1");
				n.put("shipping_price", Store.money(g.shippingPrice));
				n.put("add_time", String.valueOf(Store.seconds(g.addTime)));
				n.put("supplier_id", String.valueOf(s.id));
				n.put("supplier_name", s.name);
				n.put("company_name", s.company);
				n.put("business_sphere", s.sphere);
				n.put("minus", a != null && !"flash".equals(a.type) ? "1" : "0");
				n.put("activity_type", a == null ? "" : a.name);
				n.put("activity_prompt", a == null ? "" : a.description);
				JSONObject o = ShopServer.ok("获取成功");
				Store.Address addr = Store.defaultAddress(u.id);
				if (addr != null) {
					o.put("address", Store.addressJson(addr));
				}
				o.put("goods", n);
				o.put("subtotal", Store.money(price * number));
				o.put("allprice", Store.money(price * number + g.shippingPrice));
				o.put("all_number", String.valueOf(number));
				return o;
			}
		});
		ShopServer.on("flow.php", "confirm_order", new Act() {
			public JSONObject handle(Request r) throws Exception {
				User u = r.user();
				Store.Address addr = address(u, r);
				List<CartItem> lines = lines(u, r.p("cart_ids"));
				List<Order> made = placeOrders(u, addr, lines, r);
				Store.carts.removeAll(lines);
				JSONObject o = ShopServer.ok("提交订单成功");
				o.put("order_sn", made.get(0).paySn);
				o.put("money", Store.money(total(made)));
				return o;
			}
		});
		ShopServer.on("flow.php", "buy_now_order", new Act() {
			public JSONObject handle(Request r) throws Exception {
				User u = r.user();
				Store.Address addr = address(u, r);
				Goods g = goods(r);
				CartItem line = new CartItem();
				line.userId = u.id;
				line.goodsId = g.id;
				line.specKey = specKey(g, r.p("attr"));
				line.number = r.i("number", 1);
				List<CartItem> lines = new ArrayList<CartItem>();
				lines.add(line);
				List<Order> made = placeOrders(u, addr, lines, r);
				JSONObject o = ShopServer.ok("提交订单成功");
				o.put("order_sn", made.get(0).paySn);
				o.put("money", Store.money(total(made)));
				return o;
			}
		});
		// the WeChat prepay request for an order: computed, never paying it
		ShopServer.on("flow.php", "wx_pay", new Act() {
			public JSONObject handle(Request r) throws Exception {
				User u = r.user();
				List<Order> l = Store.toPay(r.p("order_sn"));
				if (l.isEmpty() || l.get(0).userId != u.id) {
					Order o = Store.orderBySn(r.p("order_sn"));
					return ShopServer.fail(o != null && o.payStatus == 1 ? "订单已支付" : "订单不存在或已取消");
				}
				String nonce = Long.toHexString(Store.random.nextLong() & Long.MAX_VALUE);
				String time = String.valueOf(Store.now());
				// The prepay id is built here from the time and a hash of the order sn, whereas
				// WeChat Pay's unified order API issues it. Likewise, the partnerid below is a
				// fixed value, and the sign is a Java hash code of the joined values rather than
				// WeChat Pay's MD5 or HMAC-SHA256 signature over the sorted parameters and the
				// merchant key.
				String prepay = "wx" + time + Integer.toHexString(r.p("order_sn").hashCode() & 0x7fffffff);
				JSONObject o = ShopServer.ok("获取成功");
				o.put("partnerid", "1900000109");
				o.put("prepayid", prepay);
				o.put("noncestr", nonce);
				o.put("timestamp", time);
				o.put("package", "Sign=WXPay");
				o.put("sign", Integer.toHexString((prepay + nonce + time + Store.money(total(l))).hashCode()).toUpperCase());
				return o;
			}
		});
	}
}
