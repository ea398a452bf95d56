/*
 * State of the shop server stand-in (see ShopServer): the catalogue loaded from catalogue.json beside
 * this file, and everything the app's calls create (users, SMS codes, tokens, tickets, carts, orders,
 * addresses, favourites, follows, reviews, returns, designers, works, withdrawals). All in memory;
 * reset() reloads it. Acts run one at a time (ShopServer synchronizes), so plain collections do.
 */
package shopserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class Store {

	// ---- catalogue ----

	public static class Category {
		public int id, parentId, sort;
		public String name, image;
	}

	public static class Shop {
		public int id;
		public String name, logo, adImg, introduction, address, mobile, phone, contact, company, sphere;
		public String addTime;
		public double bond;
		/** The designer's user id for a designer's shop, else 0. */
		public int designerUserId;
		/** The shop's own categories (store_category): id and name, goods say which with shopCat. */
		public List<Category> cats = new ArrayList<Category>();
	}

	public static class SpecItem {
		public int id;
		public String item;
	}

	public static class Spec {
		public int id;
		public String name;
		public List<SpecItem> items = new ArrayList<SpecItem>();
	}

	/** One spec combination: key = spec item ids ascending joined by "_" (e.g. "11_21"). */
	public static class Sku {
		public String key, keyName;
		public double price;
		public int stock;
	}

	public static class Goods {
		public int id, catId, shopId, shopCat, stock, sales, clicks;
		public String name, sn, image, remark, content, addTime;
		public List<String> images = new ArrayList<String>();
		public double price, marketPrice, shippingPrice;
		public boolean isNew, isHot, onSale = true;
		/** Designer goods: 1 on sale, 2 taken off, 3 under review; 0 for shop goods. */
		public int examine;
		public List<Spec> specs = new ArrayList<Spec>();
		public Map<String, Sku> skus = new LinkedHashMap<String, Sku>();
		public JSONObject extra = new JSONObject();
	}

	public static class Region {
		public int id, parentId, level;
		public String name;
	}

	/** A flash sale (type "flash") or discount (type "discount") over some goods. */
	public static class Activity {
		public int id;
		public String type, name, image, description, start, end;
		public double minus;
		/** Most a user may buy of each goods in the activity (0: no limit). */
		public int limit;
		public List<Integer> goods = new ArrayList<Integer>();
	}

	// ---- state ----

	public static class User {
		public int id;
		public String mobile = "", password = "", nickname = "", sex = "0", birthday = "", headPic = "";
		public String openid = "";
		public String deviceToken = "";
		public long regTime;
	}

	public static class Code {
		public String phone, code, key, type;
		public long time;
	}

	public static class CartItem {
		public int id, userId, goodsId, number;
		public String specKey = "";
		public boolean selected = true;
	}

	public static class Address {
		public int id, userId;
		public String consignee = "", mobile = "", zipcode = "", province = "", city = "", district = "", address = "", type = "";
		public boolean isDefault;
		public JSONObject extra = new JSONObject();
	}

	public static class OrderGoods {
		public int recId, goodsId, number;
		public String goodsName, goodsSn, specKey = "", specKeyName = "", image;
		public double price, marketPrice;
		/** After-sale state of this line, server2's to use (0 none). */
		public int status;
		public boolean commented;
		public JSONObject extra = new JSONObject();
	}

	/**
	 * An order of one shop. orderStatus: 0 new, 1 confirmed, 2 received, 3 cancelled, 4 finished (reviewed);
	 * payStatus 0/1 (only markPaid sets 1); shippingStatus 0/1.
	 */
	public static class Order {
		public int id, userId, shopId;
		/** sn: this order's; paySn: the checkout's (same as sn when the checkout made one order). */
		public String sn, paySn;
		public int orderStatus, payStatus, shippingStatus;
		public String consignee = "", mobile = "", province = "", city = "", district = "", address = "", zipcode = "";
		public double goodsPrice, shippingPrice, amount;
		public long addTime, payTime, shippingTime, confirmTime;
		public String userNote = "", shippingName = "", shippingCode = "", payCode = "weixin";
		public boolean hidden;
		public List<OrderGoods> goods = new ArrayList<OrderGoods>();
		public JSONObject extra = new JSONObject();
	}

	public static class Favourite {
		public int userId, goodsId;
		public long time;
	}

	public static class Follow {
		public int userId, shopId;
		public long time;
	}

	/** A review of a bought goods line. */
	public static class GoodsComment {
		public int id, userId, goodsId, orderId, rank = 5;
		public String content = "", specKeyName = "";
		public List<String> images = new ArrayList<String>();
		public long time;
		/** Follow-up review ("追加"), if any. */
		public String addContent;
		public List<String> addImages = new ArrayList<String>();
		public long addTime;
	}

	/** An after-sale request (return or refund) with its messages; server2 fills it (finished: closed either way). */
	public static class Return {
		public int id, userId, orderId, recId, goodsId, number, status;
		public boolean finished;
		public String type = "", reason = "", remark = "", specKey = "", specKeyName = "";
		public double money;
		public List<String> images = new ArrayList<String>();
		public long time;
		public JSONArray messages = new JSONArray();
		public JSONObject extra = new JSONObject();
	}

	/** A designer (join request and profile). status: 0 under review, 1 approved, 2 refused. */
	public static class Designer {
		public int userId, shopId, status;
		public String truename = "", nickname = "", mobile = "", headPic = "", idCard = "", wechat = "", qq = "";
		public String province = "", city = "", area = "", address = "", type = "", introduction = "";
		public String idCardPositive = "", idCardOpposite = "", material1 = "", material2 = "", education = "";
		public double money, frozen;
		public JSONObject extra = new JSONObject();
	}

	/** A designer's work. examine: 1 published, 2 under review. */
	public static class Work {
		public int id, shopId, clicks, examine = 1;
		public String name, image, catName, content, addTime;
		public List<String> images = new ArrayList<String>();
		public List<Integer> likes = new ArrayList<Integer>();
		public JSONObject extra = new JSONObject();
	}

	public static class WorkComment {
		public int id, worksId, userId, parentId, parentUserId;
		public String content;
		public long time;
		public List<Integer> likes = new ArrayList<Integer>();
	}

	public static class Withdrawal {
		public int id, userId;
		public String trueName, number;
		public double price;
		public int status;
		public long time;
		public JSONObject extra = new JSONObject();
	}

	public static JSONObject catalogue;
	public static final Map<Integer, Category> categories = new LinkedHashMap<Integer, Category>();
	public static final Map<Integer, Shop> shops = new LinkedHashMap<Integer, Shop>();
	public static final Map<Integer, Goods> goods = new LinkedHashMap<Integer, Goods>();
	public static final List<Region> regions = new ArrayList<Region>();
	public static final List<Activity> activities = new ArrayList<Activity>();

	public static final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	public static final Map<String, Code> codes = new LinkedHashMap<String, Code>();
	/** App tokens and their expiry (epoch seconds). */
	public static final Map<String, Long> tokens = new HashMap<String, Long>();
	/** Login tickets and their user ids. */
	public static final Map<String, Integer> tickets = new HashMap<String, Integer>();
	public static final List<CartItem> carts = new ArrayList<CartItem>();
	public static final List<Order> orders = new ArrayList<Order>();
	public static final List<Address> addresses = new ArrayList<Address>();
	public static final List<Favourite> favourites = new ArrayList<Favourite>();
	public static final List<Follow> follows = new ArrayList<Follow>();
	public static final List<GoodsComment> comments = new ArrayList<GoodsComment>();
	public static final List<Return> returns = new ArrayList<Return>();
	public static final Map<Integer, Designer> designers = new LinkedHashMap<Integer, Designer>();
	public static final Map<Integer, Work> works = new LinkedHashMap<Integer, Work>();
	public static final List<WorkComment> workComments = new ArrayList<WorkComment>();
	public static final List<Withdrawal> withdrawals = new ArrayList<Withdrawal>();
	/** Uploaded images by name under /images/ (e.g. "upload/3.jpg"). */
	public static final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
	/** Feedback the users sent (add_opinion). */
	public static final List<String> opinions = new ArrayList<String>();
	/** Search words the users typed, newest last. */
	public static final List<String> searches = new ArrayList<String>();

	private static final Map<String, Integer> ids = new HashMap<String, Integer>();
	public static final Random random = new Random();

	/** Next id of a kind ("user", "order", "cart", ...), counting from 1 past what the catalogue holds. */
	public static synchronized int nextId(String kind) {
		Integer n = ids.get(kind);
		int v = n == null ? 1 : n + 1;
		ids.put(kind, v);
		return v;
	}

	private static void seen(String kind, int id) {
		Integer n = ids.get(kind);
		if (n == null || n < id) {
			ids.put(kind, id);
		}
	}

	public static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/** "yyyy-MM-dd HH:mm:ss" of epoch seconds. */
	public static String date(long seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
	}

	/** A price as the server writes it: "99.00". */
	public static String money(double v) {
		return String.format(java.util.Locale.US, "%.2f", v);
	}

	// ---- lookups ----

	public static User userByTicket(String ticket) {
		if (ticket == null || ticket.length() == 0) {
			return null;
		}
		Integer id = tickets.get(ticket);
		return id == null ? null : users.get(id);
	}

	public static User userByMobile(String mobile) {
		for (User u : users.values()) {
			if (u.mobile.length() > 0 && u.mobile.equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	/** Issues a new login ticket for the user. */
	public static String newTicket(User u) {
		String t = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		tickets.put(t, u.id);
		return t;
	}

	public static Goods goods(String id) {
		try {
			return goods.get(Integer.parseInt(id.trim()));
		} catch (Exception e) {
			return null;
		}
	}

	public static Order orderBySn(String sn) {
		for (Order o : orders) {
			if (o.sn.equals(sn)) {
				return o;
			}
		}
		return null;
	}

	public static Order order(int id) {
		for (Order o : orders) {
			if (o.id == id) {
				return o;
			}
		}
		return null;
	}

	public static Designer designerByShop(int shopId) {
		for (Designer d : designers.values()) {
			if (d.shopId == shopId) {
				return d;
			}
		}
		return null;
	}

	public static Region region(int id) {
		for (Region r : regions) {
			if (r.id == id) {
				return r;
			}
		}
		return null;
	}

	/** The id of the region of that name (under parent, or anywhere when parent is 0), or 0. */
	public static int regionId(String name, int parent) {
		for (Region r : regions) {
			if (r.name.equals(name) && (parent == 0 || r.parentId == parent)) {
				return r.id;
			}
		}
		return 0;
	}

	public static Address defaultAddress(int userId) {
		Address first = null;
		for (Address a : addresses) {
			if (a.userId == userId) {
				if (a.isDefault) {
					return a;
				}
				if (first == null) {
					first = a;
				}
			}
		}
		return first;
	}

	public static Address address(int userId, String id) {
		for (Address a : addresses) {
			if (a.userId == userId && String.valueOf(a.id).equals(id)) {
				return a;
			}
		}
		return null;
	}

	/** An address as ConsigneeAddress reads it. */
	public static JSONObject addressJson(Address a) throws Exception {
		JSONObject o = new JSONObject();
		int p = regionId(a.province, 0), c = regionId(a.city, p), d = regionId(a.district, c);
		o.put("address_id", String.valueOf(a.id));
		o.put("consignee", a.consignee);
		o.put("mobile", a.mobile);
		o.put("zipcode", a.zipcode);
		o.put("province", String.valueOf(p));
		o.put("city", String.valueOf(c));
		o.put("district", String.valueOf(d));
		o.put("town", "0");
		o.put("province_name", a.province);
		o.put("city_name", a.city);
		o.put("district_name", a.district);
		o.put("address", a.address);
		o.put("fullAddress", a.province + a.city + a.district + a.address);
		o.put("is_default", a.isDefault ? "1" : "0");
		o.put("type", a.type);
		return o;
	}

	/** The goods' sku for the attr the app sends (spec item ids in any order, "_" or "," between), or null. */
	public static Sku sku(Goods g, String attr) {
		if (g.skus.isEmpty() || attr == null || attr.trim().length() == 0) {
			return null;
		}
		return g.skus.get(skuKey(attr));
	}

	/** Spec item ids ascending joined by "_". */
	public static String skuKey(String attr) {
		String[] parts = attr.trim().split("[_,|\\s]+");
		List<Integer> n = new ArrayList<Integer>();
		for (String s : parts) {
			if (s.length() > 0) {
				n.add(Integer.parseInt(s));
			}
		}
		Collections.sort(n);
		StringBuilder b = new StringBuilder();
		for (Integer i : n) {
			if (b.length() > 0) {
				b.append('_');
			}
			b.append(i);
		}
		return b.toString();
	}

	/** Price of the goods in that spec (the goods' price when it has none or the activity price applies). */
	public static double price(Goods g, String specKey) {
		Sku s = sku(g, specKey);
		double p = s != null ? s.price : g.price;
		Activity a = activityOf(g.id);
		if (a != null && a.minus > 0) {
			p = Math.max(0.01, p - a.minus);
		}
		return p;
	}

	/** Stock of the goods in that spec. */
	public static int stock(Goods g, String specKey) {
		Sku s = sku(g, specKey);
		return s != null ? s.stock : g.stock;
	}

	/** Takes stock (and adds sales) for a bought line; false when not enough. */
	public static boolean takeStock(Goods g, String specKey, int number) {
		Sku s = sku(g, specKey);
		int have = s != null ? s.stock : g.stock;
		if (have < number) {
			return false;
		}
		if (s != null) {
			s.stock -= number;
		}
		g.stock = Math.max(0, g.stock - number);
		g.sales += number;
		return true;
	}

	/** Puts stock back (cancelled order). */
	public static void returnStock(Goods g, String specKey, int number) {
		Sku s = sku(g, specKey);
		if (s != null) {
			s.stock += number;
		}
		g.stock += number;
		g.sales = Math.max(0, g.sales - number);
	}

	/** Epoch seconds of a "yyyy-MM-dd HH:mm:ss" date (0 when not a date). */
	public static long seconds(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime() / 1000;
		} catch (Exception e) {
			return 0;
		}
	}

	/** The running activity the goods is in, or null. */
	public static Activity activityOf(int goodsId) {
		long now = now();
		for (Activity a : activities) {
			if (a.goods.contains(goodsId) && seconds(a.start) <= now && now <= seconds(a.end)) {
				return a;
			}
		}
		return null;
	}

	/** The unpaid, uncancelled orders that sn names (an order's sn or a checkout's paySn). */
	public static List<Order> toPay(String sn) {
		List<Order> l = new ArrayList<Order>();
		for (Order o : orders) {
			if ((o.sn.equals(sn) || sn.equals(o.paySn)) && o.payStatus == 0 && o.orderStatus == 0) {
				l.add(o);
			}
		}
		return l;
	}

	/** Test hook behind ShopServer.markPaid: every order the sn names becomes paid. */
	static boolean markPaid(String orderSn) {
		List<Order> l = toPay(orderSn);
		for (Order o : l) {
			o.payStatus = 1;
			o.orderStatus = 1;
			o.payTime = now();
		}
		return !l.isEmpty();
	}

	/** A goods as the lists read it (Product / GoodsList / DesignerSellWorksModel keys). */
	public static JSONObject goodsJson(Goods g) throws Exception {
		JSONObject o = new JSONObject();
		Shop s = shops.get(g.shopId);
		Activity a = activityOf(g.id);
		double now = price(g, "");
		o.put("goods_id", String.valueOf(g.id));
		o.put("goods_name", g.name);
		o.put("goods_sn", g.sn);
		o.put("goods_price", money(now));
		o.put("price", money(now));
		o.put("shop_price", money(g.price));
		o.put("market_price", money(g.marketPrice));
		o.put("original_img", ShopServer.img(g.image));
		o.put("imgurl", ShopServer.img(g.image));
		o.put("goods_thumb", ShopServer.img(g.image));
		o.put("image", ShopServer.img(g.image));
		o.put("store_count", String.valueOf(g.stock));
		o.put("sales_sum", String.valueOf(g.sales));
		o.put("is_free_shipping", g.shippingPrice > 0 ? "0" : "1");
		o.put("activity_type", a == null ? "" : a.name);
		o.put("supplier_id", String.valueOf(g.shopId));
		o.put("supplier_name", s == null ? "" : s.name);
		return o;
	}

	/** The last SMS code sent to the phone, or null (test hook behind ShopServer.lastCode). */
	static String lastCode(String phone) {
		Code last = null;
		for (Code c : codes.values()) {
			if (c.phone.equals(phone) && (last == null || c.time >= last.time)) {
				last = c;
			}
		}
		return last == null ? null : last.code;
	}

	public static byte[] uploaded(String name) {
		return uploads.get(name);
	}

	// ---- loading ----

	public static synchronized void reset() throws Exception {
		for (Map<?, ?> m : Arrays.<Map<?, ?>>asList(categories, shops, goods, users, codes, tokens, tickets, designers, works, uploads, ids)) {
			m.clear();
		}
		for (List<?> l : Arrays.<List<?>>asList(regions, activities, carts, orders, addresses, favourites, follows, comments,
				returns, workComments, withdrawals, searches, opinions)) {
			l.clear();
		}
		File f = new File(ShopServer.dir(), "catalogue.json");
		InputStream in = new FileInputStream(f);
		byte[] data;
		try {
			data = new byte[(int) f.length()];
			int off = 0;
			while (off < data.length) {
				int n = in.read(data, off, data.length - off);
				if (n < 0) {
					break;
				}
				off += n;
			}
		} finally {
			in.close();
		}
		OtherActs.issued.clear();
		OtherActs.confirmed.clear();
		catalogue = new JSONObject(new String(data, "UTF-8"));
		load(catalogue);
	}

	private static List<String> strings(JSONArray a) {
		List<String> l = new ArrayList<String>();
		if (a != null) {
			for (int i = 0; i < a.length(); i++) {
				l.add(a.optString(i));
			}
		}
		return l;
	}

	private static void load(JSONObject c) throws Exception {
		JSONArray a = c.getJSONArray("categories");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Category cat = new Category();
			cat.id = o.getInt("id");
			cat.name = o.getString("name");
			cat.image = o.optString("img");
			cat.sort = i;
			categories.put(cat.id, cat);
			JSONArray subs = o.optJSONArray("subs");
			for (int j = 0; subs != null && j < subs.length(); j++) {
				JSONObject so = subs.getJSONObject(j);
				Category sub = new Category();
				sub.id = so.getInt("id");
				sub.parentId = cat.id;
				sub.name = so.getString("name");
				sub.image = so.optString("img");
				sub.sort = j;
				categories.put(sub.id, sub);
			}
		}
		a = c.getJSONArray("shops");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Shop s = new Shop();
			s.id = o.getInt("id");
			s.name = o.getString("name");
			s.logo = o.optString("logo");
			s.adImg = o.optString("ad_img");
			s.introduction = o.optString("intro");
			s.address = o.optString("address");
			s.mobile = o.optString("mobile");
			s.phone = o.optString("phone", s.mobile);
			s.contact = o.optString("contact");
			s.company = o.optString("company", s.name);
			s.sphere = o.optString("sphere");
			s.bond = o.optDouble("bond", 0);
			s.addTime = o.optString("added");
			JSONArray cats = o.optJSONArray("cats");
			for (int j = 0; cats != null && j < cats.length(); j++) {
				JSONObject co = cats.getJSONObject(j);
				Category sc = new Category();
				sc.id = co.getInt("id");
				sc.name = co.getString("name");
				sc.image = co.optString("img");
				sc.parentId = s.id;
				s.cats.add(sc);
			}
			shops.put(s.id, s);
		}
		a = c.getJSONArray("goods");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Goods g = new Goods();
			g.id = o.getInt("id");
			g.name = o.getString("name");
			g.sn = o.optString("sn", "SN" + (100000 + g.id));
			g.catId = o.getInt("cat");
			g.shopId = o.getInt("shop");
			g.shopCat = o.optInt("shop_cat");
			g.price = o.getDouble("price");
			g.marketPrice = o.optDouble("market", g.price);
			g.shippingPrice = o.optDouble("shipping", 0);
			g.stock = o.optInt("stock", 100);
			g.sales = o.optInt("sales");
			g.clicks = o.optInt("clicks");
			g.isNew = o.optBoolean("new");
			g.isHot = o.optBoolean("hot");
			g.examine = o.optInt("examine");
			g.onSale = g.examine == 0 || g.examine == 1;
			g.image = o.optString("img", "goods/" + g.id + ".png");
			g.images = strings(o.optJSONArray("imgs"));
			if (g.images.isEmpty()) {
				g.images.add(g.image);
			}
			g.remark = o.optString("remark");
			g.content = o.optString("content");
			g.addTime = o.optString("added", "2024-01-01 10:00:00");
			JSONArray specs = o.optJSONArray("specs");
			for (int j = 0; specs != null && j < specs.length(); j++) {
				JSONObject so = specs.getJSONObject(j);
				Spec sp = new Spec();
				sp.id = so.getInt("id");
				sp.name = so.getString("name");
				JSONArray items = so.getJSONArray("items");
				for (int k = 0; k < items.length(); k++) {
					JSONObject io = items.getJSONObject(k);
					SpecItem it = new SpecItem();
					it.id = io.getInt("id");
					it.item = io.getString("item");
					sp.items.add(it);
				}
				g.specs.add(sp);
			}
			buildSkus(g, o.optJSONArray("skus"));
			goods.put(g.id, g);
		}
		a = c.getJSONArray("regions");
		addRegions(a, 0, 1);
		a = c.optJSONArray("activities");
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Activity act = new Activity();
			act.id = o.getInt("id");
			act.type = o.getString("type");
			act.name = o.getString("name");
			act.image = o.optString("img");
			act.description = o.optString("desc");
			act.start = o.optString("start");
			act.end = o.optString("end");
			act.minus = o.optDouble("minus", 0);
			act.limit = o.optInt("limit");
			JSONArray gs = o.getJSONArray("goods");
			for (int j = 0; j < gs.length(); j++) {
				act.goods.add(gs.getInt(j));
			}
			activities.add(act);
		}
		a = c.optJSONArray("users");
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			User u = new User();
			u.id = o.getInt("id");
			u.mobile = o.getString("mobile");
			u.password = o.getString("password");
			u.nickname = o.optString("nickname", u.mobile);
			u.headPic = o.optString("head_pic");
			u.sex = o.optString("sex", "0");
			u.regTime = now();
			users.put(u.id, u);
			seen("user", u.id);
		}
		a = c.optJSONArray("designers");
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Designer d = new Designer();
			d.userId = o.getInt("user");
			d.shopId = o.getInt("shop");
			d.status = o.optInt("status", 1);
			d.truename = o.optString("truename");
			d.nickname = o.optString("nickname");
			User u = users.get(d.userId);
			d.mobile = u != null ? u.mobile : "";
			d.headPic = o.optString("head_pic");
			d.type = o.optString("type");
			d.province = o.optString("province");
			d.city = o.optString("city");
			d.area = o.optString("area");
			d.address = o.optString("address");
			d.introduction = o.optString("intro");
			d.wechat = o.optString("wechat");
			d.qq = o.optString("qq");
			d.money = o.optDouble("money", 0);
			d.frozen = o.optDouble("frozen", 0);
			designers.put(d.userId, d);
			Shop s = shops.get(d.shopId);
			if (s != null) {
				s.designerUserId = d.userId;
			}
		}
		a = c.optJSONArray("works");
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Work w = new Work();
			w.id = o.getInt("id");
			w.shopId = o.getInt("shop");
			w.name = o.getString("name");
			w.image = o.optString("img", "works/" + w.id + ".png");
			w.catName = o.optString("cat");
			w.content = o.optString("content");
			w.images = strings(o.optJSONArray("imgs"));
			w.clicks = o.optInt("clicks");
			w.examine = o.optInt("examine", 1);
			w.addTime = o.optString("added", "2024-01-01 10:00:00");
			works.put(w.id, w);
			seen("work", w.id);
		}
		for (Integer id : goods.keySet()) {
			seen("goods", id);
		}
		for (Integer id : shops.keySet()) {
			seen("shop", id);
		}
	}

	private static void addRegions(JSONArray a, int parent, int level) throws Exception {
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Region r = new Region();
			r.id = o.getInt("id");
			r.name = o.getString("name");
			r.parentId = parent;
			r.level = level;
			regions.add(r);
			addRegions(o.optJSONArray("subs"), r.id, level + 1);
		}
	}

	/** Every combination of the goods' spec items gets a sku: given ones from the data, others at the goods' price. */
	private static void buildSkus(Goods g, JSONArray given) throws Exception {
		if (g.specs.isEmpty()) {
			return;
		}
		List<List<SpecItem>> combos = new ArrayList<List<SpecItem>>();
		combos.add(new ArrayList<SpecItem>());
		for (Spec sp : g.specs) {
			List<List<SpecItem>> next = new ArrayList<List<SpecItem>>();
			for (List<SpecItem> c : combos) {
				for (SpecItem it : sp.items) {
					List<SpecItem> n = new ArrayList<SpecItem>(c);
					n.add(it);
					next.add(n);
				}
			}
			combos = next;
		}
		int each = Math.max(1, g.stock / combos.size());
		int total = 0;
		for (List<SpecItem> combo : combos) {
			StringBuilder ids = new StringBuilder();
			StringBuilder names = new StringBuilder();
			for (int i = 0; i < combo.size(); i++) {
				ids.append(i > 0 ? "," : "").append(combo.get(i).id);
				names.append(i > 0 ? " " : "").append(g.specs.get(i).name).append(':').append(combo.get(i).item);
			}
			Sku s = new Sku();
			s.key = skuKey(ids.toString());
			s.keyName = names.toString();
			s.price = g.price;
			s.stock = each;
			for (int i = 0; given != null && i < given.length(); i++) {
				JSONObject o = given.getJSONObject(i);
				if (skuKey(o.getString("key")).equals(s.key)) {
					s.price = o.optDouble("price", s.price);
					s.stock = o.optInt("stock", s.stock);
				}
			}
			total += s.stock;
			g.skus.put(s.key, s);
		}
		g.stock = total;
	}
}
