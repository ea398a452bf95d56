/*
 * Part of the shop server stand-in (see ShopServer): catalogue, home page, search, activities, shops,
 * follows, goods detail and favourites (index.php, indexApi.php cate_list, ShopApi's search and reviews,
 * Goods/guessYouLike).
 */
package shopserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import shopserver.ShopServer.Act;
import shopserver.ShopServer.Request;
import shopserver.Store.Activity;
import shopserver.Store.Category;
import shopserver.Store.Goods;
import shopserver.Store.Shop;
import shopserver.Store.User;

class IndexActs {
	static final int PAGE_SIZE = 10;

	/** Total pages of n items. */
	static int pages(int n) {
		return (n + PAGE_SIZE - 1) / PAGE_SIZE;
	}

	/** Items of the 0-based page. */
	static <T> List<T> slice(List<T> all, int index) {
		int from = Math.min(all.size(), index * PAGE_SIZE);
		return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
	}

	static JSONArray goodsArray(List<Goods> list) throws Exception {
		JSONArray a = new JSONArray();
		for (Goods g : list) {
			a.put(Store.goodsJson(g));
		}
		return a;
	}

	/** Goods buyers can see (shop goods and designer goods on sale). */
	static List<Goods> onSale() {
		List<Goods> l = new ArrayList<Goods>();
		for (Goods g : Store.goods.values()) {
			if (g.onSale && (g.examine == 0 || g.examine == 1)) {
				l.add(g);
			}
		}
		return l;
	}

	/** Sorts goods by the list screens' sort field (defult, sales_sum, shop_price, is_new) and order (asc/desc). */
	static void sort(List<Goods> l, String sort, String order) {
		final boolean desc = "desc".equalsIgnoreCase(order);
		Comparator<Goods> c;
		if ("sales_sum".equals(sort)) {
			c = new Comparator<Goods>() {
				public int compare(Goods a, Goods b) {
					return b.sales - a.sales;
				}
			};
		} else if ("shop_price".equals(sort)) {
			c = new Comparator<Goods>() {
				public int compare(Goods a, Goods b) {
					int r = Double.compare(a.price, b.price);
					return desc ? -r : r;
				}
			};
		} else if ("is_new".equals(sort)) {
			c = new Comparator<Goods>() {
				public int compare(Goods a, Goods b) {
					if (a.isNew != b.isNew) {
						return a.isNew ? -1 : 1;
					}
					return b.addTime.compareTo(a.addTime);
				}
			};
		} else {
			c = new Comparator<Goods>() {
				public int compare(Goods a, Goods b) {
					return a.id - b.id;
				}
			};
		}
		Collections.sort(l, c);
	}

	/** The category and its sub-categories. */
	static List<Integer> categoryTree(int id) {
		List<Integer> ids = new ArrayList<Integer>();
		ids.add(id);
		for (Category c : Store.categories.values()) {
			if (c.parentId == id) {
				ids.add(c.id);
			}
		}
		return ids;
	}

	/** The goods of a gift guide (g_id of a guide or of one of its categories). */
	static List<Goods> giftGoods(String gid) throws Exception {
		List<Goods> l = new ArrayList<Goods>();
		JSONArray gifts = Store.catalogue.getJSONArray("gifts");
		for (int i = 0; i < gifts.length(); i++) {
			JSONObject guide = gifts.getJSONObject(i);
			JSONArray cates = guide.getJSONArray("cates");
			for (int j = 0; j < cates.length(); j++) {
				JSONObject cate = cates.getJSONObject(j);
				if (gid.equals(cate.getString("id")) || gid.equals(guide.getString("id"))) {
					JSONArray ids = cate.getJSONArray("goods");
					for (int k = 0; k < ids.length(); k++) {
						Goods g = Store.goods.get(ids.getInt(k));
						if (g != null && g.onSale && !l.contains(g)) {
							l.add(g);
						}
					}
				}
			}
		}
		return l;
	}

	/** An ad of the catalogue as Banner / ImageList / Section / AdvertisemntModel read it. */
	static JSONObject adJson(JSONObject ad) throws Exception {
		JSONObject o = new JSONObject();
		String type = ad.getString("media_type"), link = ad.optString("link");
		o.put("image", ShopServer.img(ad.getString("img")));
		o.put("ad_name", ad.optString("name"));
		o.put("media_type", type);
		o.put("ad_link", link);
		o.put("switch_time", "3");
		o.put("goods_id", "0".equals(type) ? link : "");
		o.put("ad_type", "6".equals(type) ? "3" : "11".equals(type) ? "1" : "12".equals(type) ? "2" : "");
		o.put("act_id", "6".equals(type) || "11".equals(type) || "12".equals(type) ? link : "");
		o.put("minus", "5".equals(type) ? "1" : "0");
		return o;
	}

	static JSONArray ads(String position) throws Exception {
		JSONArray a = new JSONArray();
		JSONArray src = Store.catalogue.getJSONObject("ads").getJSONArray(position);
		for (int i = 0; i < src.length(); i++) {
			a.put(adJson(src.getJSONObject(i)));
		}
		return a;
	}

	static int followers(int shopId) {
		int n = 0;
		for (Store.Follow f : Store.follows) {
			if (f.shopId == shopId) {
				n++;
			}
		}
		return n;
	}

	static Store.Follow follow(int userId, int shopId) {
		for (Store.Follow f : Store.follows) {
			if (f.userId == userId && f.shopId == shopId) {
				return f;
			}
		}
		return null;
	}

	static Store.Favourite favourite(int userId, int goodsId) {
		for (Store.Favourite f : Store.favourites) {
			if (f.userId == userId && f.goodsId == goodsId) {
				return f;
			}
		}
		return null;
	}

	static int goodsCount(int shopId) {
		int n = 0;
		for (Goods g : onSale()) {
			if (g.shopId == shopId) {
				n++;
			}
		}
		return n;
	}

	/** A shop as ShopCollect reads it. */
	static JSONObject shopCollectJson(Shop s) throws Exception {
		JSONObject o = new JSONObject();
		o.put("supplier_id", String.valueOf(s.id));
		o.put("supplier_name", s.name);
		o.put("company_name", s.company);
		o.put("logo", ShopServer.img(s.logo));
		o.put("collect_num", String.valueOf(followers(s.id)));
		o.put("supplier_bond", s.bond > 0 ? "1" : "0");
		o.put("supplier_money", Store.money(s.bond));
		return o;
	}

	static Shop shop(Request r) {
		Shop s = Store.shops.get(r.i("supplier_id", -1));
		if (s == null) {
			throw new ShopServer.Fail("店铺不存在");
		}
		return s;
	}

	/** A review as GoodsComment reads it. */
	static JSONObject commentJson(Store.GoodsComment c) throws Exception {
		JSONObject o = new JSONObject();
		User u = Store.users.get(c.userId);
		o.put("username", u == null ? "" : u.nickname.length() > 0 ? u.nickname : u.mobile);
		o.put("head_pic", u == null ? "" : ShopServer.img(u.headPic));
		o.put("content", c.content);
		o.put("spec_key_name", c.specKeyName);
		o.put("goods_rank", String.valueOf(c.rank));
		o.put("deliver_rank", String.valueOf(c.rank));
		o.put("add_time", String.valueOf(c.time));
		JSONArray imgs = new JSONArray();
		for (String i : c.images) {
			imgs.put(ShopServer.img(i));
		}
		o.put("img", imgs);
		return o;
	}

	static List<Store.GoodsComment> comments(int goodsId) {
		List<Store.GoodsComment> l = new ArrayList<Store.GoodsComment>();
		for (int i = Store.comments.size() - 1; i >= 0; i--) {
			if (Store.comments.get(i).goodsId == goodsId) {
				l.add(Store.comments.get(i));
			}
		}
		return l;
	}

	/** A goods list answer: info, result, size (page size), goods_list; count and page as numbers. */
	static JSONObject listAnswer(List<Goods> all, int index) throws Exception {
		JSONObject o = ShopServer.ok("获取成功");
		o.put("size", PAGE_SIZE);
		o.put("count", pages(all.size()));
		o.put("page", index);
		o.put("goods_list", goodsArray(slice(all, index)));
		return o;
	}

	static void register() {
		Act home = new Act() {
			public JSONObject handle(Request r) throws Exception {
				JSONObject o = ShopServer.ok("获取成功");
				o.put("banner", ads("banner"));
				o.put("center_ads", ads("center"));
				o.put("section", ads("sections"));
				JSONArray brands = new JSONArray();
				JSONArray src = Store.catalogue.getJSONArray("brands");
				for (int i = 0; i < src.length(); i++) {
					JSONObject b = src.getJSONObject(i);
					JSONObject bo = new JSONObject();
					bo.put("brand_name", b.getString("name"));
					JSONArray imgs = new JSONArray();
					JSONArray bi = b.getJSONArray("imgs");
					for (int j = 0; j < bi.length(); j++) {
						imgs.put(adJson(bi.getJSONObject(j)));
					}
					bo.put("image_list", imgs);
					List<Goods> gl = new ArrayList<Goods>();
					JSONArray ids = b.getJSONArray("goods");
					for (int j = 0; j < ids.length(); j++) {
						Goods g = Store.goods.get(ids.getInt(j));
						if (g != null && g.onSale) {
							gl.add(g);
						}
					}
					bo.put("goods_list", goodsArray(gl));
					brands.put(bo);
				}
				o.put("brand_list", brands);
				return o;
			}
		};
		ShopServer.on("index.php", "index", home);
		ShopServer.on("index.php", "home_data", home);
		// recommended goods of the home page: best sellers first; pages from 0
		ShopServer.on("index.php", "index_goods", new Act() {
			public JSONObject handle(Request r) throws Exception {
				List<Goods> l = onSale();
				sort(l, "sales_sum", "desc");
				return listAnswer(l, r.pageIndex(0));
			}
		});
		ShopServer.on("index.php", "product_list", new Act() {
			public JSONObject handle(Request r) throws Exception {
				List<Goods> l = onSale();
				sort(l, "is_new", "");
				JSONObject o = ShopServer.ok("获取成功");
				o.put("total_pages", pages(l.size()));
				o.put("goods_list", goodsArray(slice(l, r.pageIndex(0))));
				return o;
			}
		});
		ShopServer.onPath("/index.php/Api/Goods/guessYouLike", new Act() {
			public JSONObject handle(Request r) throws Exception {
				List<Goods> l = onSale();
				Collections.sort(l, new Comparator<Goods>() {
					public int compare(Goods a, Goods b) {
						return (b.clicks + b.sales) - (a.clicks + a.sales);
					}
				});
				List<Goods> page = slice(l, Math.max(0, r.i("p", 1) - 1));
				JSONObject o = new JSONObject();
				o.put("status", page.isEmpty() ? -1 : 1);
				o.put("msg", page.isEmpty() ? "没有更多了" : "获取成功");
				o.put("result", goodsArray(page));
				return o;
			}
		});
		ShopServer.on("indexApi.php", "cate_list", new Act() {
			public JSONObject handle(Request r) throws Exception {
				JSONArray list = new JSONArray();
				for (Category c : Store.categories.values()) {
					if (c.parentId != 0) {
						continue;
					}
					JSONObject co = new JSONObject();
					co.put("c_id", c.id);
					co.put("name", c.name);
					co.put("image", ShopServer.img(c.image));
					JSONArray subs = new JSONArray();
					for (Category s : Store.categories.values()) {
						if (s.parentId == c.id) {
							JSONObject so = new JSONObject();
							so.put("c_id", s.id);
							so.put("name", s.name);
							so.put("image", ShopServer.img(s.image));
							subs.put(so);
						}
					}
					co.put("sub_list", subs);
					list.put(co);
				}
				JSONObject o = ShopServer.ok("获取成功");
				o.put("data_list", list);
				return o;
			}
		});
		// goods of a category (category_id, sort, order) or of a gift guide (g_id, sort, orderby); pages from 0
		Act categoryGoods = new Act() {
			public JSONObject handle(Request r) throws Exception {
				List<Goods> l;
				if (r.has("g_id")) {
					l = giftGoods(r.p("g_id"));
				} else {
					List<Integer> cats = categoryTree(r.i("category_id", -1));
					l = new ArrayList<Goods>();
					for (Goods g : onSale()) {
						if (cats.contains(g.catId)) {
							l.add(g);
						}
					}
				}
				sort(l, r.p("sort"), r.has("orderby") ? r.p("orderby") : r.p("order"));
				return listAnswer(l, r.pageIndex(0));
			}
		};
		ShopServer.on("index.php", "search_goods_list", categoryGoods);
		ShopServer.on("index.php", "gifts_goods_list", categoryGoods);
		ShopServer.on("index.php", "search_goodslist", new Act() {
			public JSONObject handle(Request r) throws Exception {
				String key = r.p("keywords");
				if (key.length() > 0) {
					Store.searches.remove(key);
					Store.searches.add(key);
				}
				List<Goods> l = new ArrayList<Goods>();
				for (Goods g : onSale()) {
					Shop s = Store.shops.get(g.shopId);
					Category c = Store.categories.get(g.catId);
					if (g.name.contains(key) || (c != null && c.name.contains(key)) || (s != null && s.name.contains(key))) {
						l.add(g);
					}
				}
				sort(l, r.has("sort") ? r.p("sort") : "defult", r.p("order"));
				JSONObject o = listAnswer(l, r.pageIndex(0));
				if (l.isEmpty()) {
					o.put("info", "没有找到相关商品");
				}
				return o;
			}
		});
		ShopServer.on("index.php", "gifts_category", new Act() {
			public JSONObject handle(Request r) throws Exception {
				JSONArray list = new JSONArray();
				JSONArray gifts = Store.catalogue.getJSONArray("gifts");
				for (int i = 0; i < gifts.length(); i++) {
					JSONObject g = gifts.getJSONObject(i);
					JSONObject go = new JSONObject();
					go.put("g_id", g.getString("id"));
					go.put("name", g.getString("name"));
					go.put("image", ShopServer.img(g.getString("img")));
					JSONArray cl = new JSONArray();
					JSONArray cates = g.getJSONArray("cates");
					for (int j = 0; j < cates.length(); j++) {
						JSONObject c = cates.getJSONObject(j);
						JSONObject co = new JSONObject();
						co.put("g_id", c.getString("id"));
						co.put("name", c.getString("name"));
						co.put("image", ShopServer.img(c.getString("img")));
						cl.put(co);
					}
					go.put("cate_list", cl);
					list.put(go);
				}
				JSONObject o = ShopServer.ok("获取成功");
				o.put("gifts_list", list);
				return o;
			}
		});
		ShopServer.on("index.php", "search_keywords", new Act() {
			public JSONObject handle(Request r) throws Exception {
				JSONObject o = ShopServer.ok("获取成功");
				o.put("keywords", Store.catalogue.getJSONArray("hot_words"));
				return o;
			}
		});
		ShopServer.on("index.php", "search_title", new Act() {
			public JSONObject handle(Request r) throws Exception {
				JSONArray titles = new JSONArray();
				for (int i = Store.searches.size() - 1; i >= 0 && titles.length() < 10; i--) {
					titles.put(Store.searches.get(i));
				}
				JSONArray given = Store.catalogue.getJSONArray("titles");
				for (int i = 0; i < given.length(); i++) {
					if (!Store.searches.contains(given.getString(i))) {
						titles.put(given.getString(i));
					}
				}
				JSONObject o = ShopServer.ok("获取成功");
				o.put("titles", titles);
				return o;
			}
		});
		// suggestions while typing: goods and shops whose names hold the word, each with its shop id
		ShopServer.on("index.php", "fuzzy_query", new Act() {
			public JSONObject handle(Request r) throws Exception {
				String key = r.p("keyword");
				JSONArray list = new JSONArray();
				if (key.length() > 0) {
					for (Shop s : Store.shops.values()) {
						if (s.name.contains(key)) {
							list.put(new JSONObject().put("keyword", s.name).put("s_id", String.valueOf(s.id)));
						}
					}
					for (Goods g : onSale()) {
						if (g.name.contains(key)) {
							list.put(new JSONObject().put("keyword", g.name).put("s_id", String.valueOf(g.shopId)));
						}
					}
				}
				JSONObject o = ShopServer.ok(list.length() > 0 ? "获取成功" : "暂无结果");
				o.put("keywords", list);
				return o;
			}
		});
		// flash sale page: act_id names the activity, else the first running flash sale; pages from 0
		ShopServer.on("index.php", "activity", new Act() {
			public JSONObject handle(Request r) throws Exception {
				Activity act = null;
				for (Activity a : Store.activities) {
					if (r.has("act_id") ? String.valueOf(a.id).equals(r.p("act_id")) : "flash".equals(a.type)) {
						act = a;
						break;
					}
				}
				if (act == null) {
					return ShopServer.fail("活动不存在");
				}
				List<Goods> l = new ArrayList<Goods>();
				for (Integer id : act.goods) {
					Goods g = Store.goods.get(id);
					if (g != null && g.onSale) {
						l.add(g);
					}
				}
				int index = r.pageIndex(0);
				JSONObject o = ShopServer.ok("获取成功");
				o.put("act_name", act.name);
				o.put("start_time", String.valueOf(Store.seconds(act.start)));
				o.put("end_time", String.valueOf(Store.seconds(act.end)));
				o.put("count", pages(l.size()));
				o.put("page", String.valueOf(index));
				o.put("list", goodsArray(slice(l, index)));
				JSONObject ad = new JSONObject();
				ad.put("image", ShopServer.img(act.image));
				ad.put("ad_link", String.valueOf(act.id));
				ad.put("media_type", "11");
				ad.put("act_id", String.valueOf(act.id));
				o.put("ads", new JSONArray().put(ad));
				return o;
			}
		});
		// discount page: every running discount activity with its goods
		ShopServer.on("index.php", "activity_goods_list", new Act() {
			public JSONObject handle(Request r) throws Exception {
				JSONArray items = new JSONArray();
				long now = Store.now();
				for (Activity a : Store.activities) {
					if (!"discount".equals(a.type) || Store.seconds(a.start) > now || Store.seconds(a.end) < now) {
						continue;
					}
					List<Goods> l = new ArrayList<Goods>();
					for (Integer id : a.goods) {
						Goods g = Store.goods.get(id);
						if (g != null && g.onSale) {
							l.add(g);
						}
					}
					JSONObject item = new JSONObject();
					item.put("description_note", a.description);
					item.put("app_prom_img", ShopServer.img(a.image));
					item.put("goods_ids", goodsArray(l));
					items.put(item);
				}
				JSONObject o = ShopServer.ok(items.length() > 0 ? "获取成功" : "暂无折扣活动");
				o.put("item", items);
				return o;
			}
		});
		ShopServer.on("index.php", "advertisement", new Act() {
			public JSONObject handle(Request r) throws Exception {
				// the loading ad names one target: ad_link only for a web link, else goods_id / ad_type / minus
				JSONArray list = ads("loading");
				for (int i = 0; i < list.length(); i++) {
					JSONObject ad = list.getJSONObject(i);
					if (!"1".equals(ad.getString("media_type"))) {
						ad.put("ad_link", "");
					}
				}
				JSONObject o = ShopServer.ok("获取成功");
				o.put("ad_data", list);
				return o;
			}
		});
		ShopServer.on("index.php", "boot_page", new Act() {
			public JSONObject handle(Request r) throws Exception {
				JSONArray list = new JSONArray();
				JSONArray src = Store.catalogue.getJSONObject("ads").getJSONArray("boot");
				for (int i = 0; i < src.length(); i++) {
					list.put(new JSONObject().put("image", ShopServer.img(src.getJSONObject(i).getString("img"))));
				}
				JSONObject o = ShopServer.ok("获取成功");
				o.put("ad_data", list);
				return o;
			}
		});
		ShopServer.on("index.php", "check_version", new Act() {
			public JSONObject handle(Request r) throws Exception {
				JSONObject v = Store.catalogue.getJSONObject("version");
				JSONObject o = new JSONObject();
				boolean newer = v.getInt("code") > r.i("ver", 0);
				o.put("result", 1);
				o.put("msg", newer ? "发现新版本" : "已是最新版本");
				o.put("version", v.getInt("code"));
				o.put("type", v.getString("type"));
				o.put("url", v.getString("url"));
				return o;
			}
		});
		// featured shops (not the designers'); pages from 0
		ShopServer.on("index.php", "supplier_list", new Act() {
			public JSONObject handle(Request r) throws Exception {
				List<Shop> l = new ArrayList<Shop>();
				for (Shop s : Store.shops.values()) {
					if (s.designerUserId == 0) {
						l.add(s);
					}
				}
				int index = r.pageIndex(0);
				JSONArray list = new JSONArray();
				for (Shop s : slice(l, index)) {
					JSONObject so = new JSONObject();
					so.put("supplier_id", String.valueOf(s.id));
					so.put("supplier_name", s.name);
					so.put("introduction", s.introduction);
					so.put("logo_img", ShopServer.img(s.logo));
					so.put("number", String.valueOf(goodsCount(s.id)));
					list.put(so);
				}
				JSONObject o = ShopServer.ok("获取成功");
				o.put("count", pages(l.size()));
				o.put("page", index);
				o.put("size", PAGE_SIZE);
				o.put("supplier_list", list);
				return o;
			}
		});
		ShopServer.on("index.php", "search_store", new Act() {
			public JSONObject handle(Request r) throws Exception {
				List<Shop> l = new ArrayList<Shop>();
				for (Shop s : Store.shops.values()) {
					if (s.name.contains(r.p("keyword")) || s.sphere.contains(r.p("keyword"))) {
						l.add(s);
					}
				}
				int index = r.pageIndex(0);
				JSONArray list = new JSONArray();
				for (Shop s : slice(l, index)) {
					list.put(shopCollectJson(s));
				}
				JSONObject o = ShopServer.ok(l.isEmpty() ? "没有找到相关店铺" : "获取成功");
				o.put("page", String.valueOf(index));
				o.put("count", String.valueOf(pages(l.size())));
				o.put("size", PAGE_SIZE);
				o.put("list", list);
				return o;
			}
		});
		ShopServer.on("index.php", "store_index", new Act() {
			public JSONObject handle(Request r) throws Exception {
				Shop s = shop(r);
				User u = r.userOrNull();
				JSONObject so = new JSONObject();
				so.put("supplier_id", String.valueOf(s.id));
				so.put("supplier_name", s.name);
				so.put("logo", ShopServer.img(s.logo));
				so.put("ad_img", ShopServer.img(s.adImg));
				so.put("add_time", String.valueOf(Store.seconds(s.addTime)));
				so.put("address", s.address);
				so.put("address_id", "");
				so.put("contact", s.contact);
				so.put("introduction", s.introduction);
				so.put("mobile", s.mobile);
				so.put("phone_number", s.phone);
				so.put("supplier_bond", s.bond > 0 ? "1" : "0");
				so.put("collect_num", String.valueOf(followers(s.id)));
				so.put("is_collect", u != null && follow(u.id, s.id) != null ? "1" : "0");
				JSONObject o = ShopServer.ok("获取成功");
				o.put("store", so);
				return o;
			}
		});
		ShopServer.on("index.php", "store_category", new Act() {
			public JSONObject handle(Request r) throws Exception {
				Shop s = shop(r);
				JSONArray list = new JSONArray();
				for (Category c : s.cats) {
					JSONObject co = new JSONObject();
					co.put("cate_id", String.valueOf(c.id));
					co.put("name", c.name);
					co.put("mobile_name", c.name);
					co.put("image", ShopServer.img(c.image != null && c.image.length() > 0 ? c.image : "shopcat/" + c.id + ".png"));
					list.put(co);
				}
				JSONObject o = ShopServer.ok(list.length() > 0 ? "获取成功" : "暂无分类");
				o.put("list", list);
				return o;
			}
		});
		ShopServer.on("index.php", "search_store_goods", new Act() {
			public JSONObject handle(Request r) throws Exception {
				Shop s = shop(r);
				List<Goods> l = new ArrayList<Goods>();
				for (Goods g : onSale()) {
					if (g.shopId == s.id && (!r.has("cate_id") || String.valueOf(g.shopCat).equals(r.p("cate_id")))) {
						l.add(g);
					}
				}
				return listAnswer(l, r.pageIndex(0));
			}
		});
		ShopServer.on("index.php", "collect_store", new Act() {
			public JSONObject handle(Request r) throws Exception {
				User u = r.user();
				Shop s = shop(r);
				// A toggle: DesignerNameActivity sends it again to unfollow, and reads "收藏成功" as followed.
				if (follow(u.id, s.id) != null) {
					Store.follows.remove(follow(u.id, s.id));
					return ShopServer.ok("取消收藏");
				}
				Store.Follow f = new Store.Follow();
				f.userId = u.id;
				f.shopId = s.id;
				f.time = Store.now();
				Store.follows.add(f);
				return ShopServer.ok("收藏成功");
			}
		});
		ShopServer.on("index.php", "cancel_collect_store", new Act() {
			public JSONObject handle(Request r) throws Exception {
				User u = r.user();
				Store.Follow f = follow(u.id, r.i("supplier_id", -1));
				if (f == null) {
					return ShopServer.fail("您未关注该店铺");
				}
				Store.follows.remove(f);
				return ShopServer.ok("取消关注成功");
			}
		});
		ShopServer.on("index.php", "collect_store_list", new Act() {
			public JSONObject handle(Request r) throws Exception {
				User u = r.user();
				JSONArray list = new JSONArray();
				for (int i = Store.follows.size() - 1; i >= 0; i--) {
					Store.Follow f = Store.follows.get(i);
					Shop s = Store.shops.get(f.shopId);
					if (f.userId == u.id && s != null) {
						list.put(shopCollectJson(s));
					}
				}
				JSONObject o = ShopServer.ok(list.length() > 0 ? "获取成功" : "暂无关注的店铺");
				o.put("list", list);
				return o;
			}
		});
		ShopServer.on("index.php", "good_detail", new Act() {
			public JSONObject handle(Request r) throws Exception {
				Goods g = Store.goods(r.p("goods_id"));
				User u = r.userOrNull();
				// goods off sale or under review are shown to their designer only
				boolean owner = g != null && u != null && Store.shops.get(g.shopId).designerUserId == u.id;
				if (g == null || (!owner && (!g.onSale || (g.examine != 0 && g.examine != 1)))) {
					return ShopServer.fail("商品不存在或已下架");
				}
				g.clicks++;
				JSONObject o = ShopServer.ok("获取成功");
				o.put("goods", detailJson(g, u));
				return o;
			}
		});
		ShopServer.on("index.php", "comment_list", new Act() {
			public JSONObject handle(Request r) throws Exception {
				Goods g = Store.goods(r.p("goods_id"));
				if (g == null) {
					return ShopServer.fail("商品不存在");
				}
				JSONArray list = new JSONArray();
				for (Store.GoodsComment c : comments(g.id)) {
					list.put(commentJson(c));
				}
				JSONObject o = ShopServer.ok(list.length() > 0 ? "获取成功" : "暂无评价");
				o.put("comments", list);
				return o;
			}
		});
		ShopServer.on("index.php", "goods_collect", new Act() {
			public JSONObject handle(Request r) throws Exception {
				User u = r.user();
				Goods g = Store.goods(r.p("goods_id"));
				if (g == null) {
					return ShopServer.fail("商品不存在");
				}
				Store.Favourite f = favourite(u.id, g.id);
				if (f != null) {
					Store.favourites.remove(f);
					return ShopServer.ok("取消成功");
				}
				f = new Store.Favourite();
				f.userId = u.id;
				f.goodsId = g.id;
				f.time = Store.now();
				Store.favourites.add(f);
				return ShopServer.ok("收藏成功");
			}
		});
		ShopServer.on("index.php", "goods_collect_list", new Act() {
			public JSONObject handle(Request r) throws Exception {
				User u = r.user();
				List<Goods> l = new ArrayList<Goods>();
				for (int i = Store.favourites.size() - 1; i >= 0; i--) {
					Store.Favourite f = Store.favourites.get(i);
					if (f.userId == u.id && Store.goods.containsKey(f.goodsId)) {
						l.add(Store.goods.get(f.goodsId));
					}
				}
				int index = r.pageIndex(0);
				JSONObject o = ShopServer.ok(l.isEmpty() ? "暂无收藏" : "获取成功");
				o.put("page", String.valueOf(index));
				o.put("count", pages(l.size()));
				o.put("size", PAGE_SIZE);
				o.put("goods_list", goodsArray(slice(l, index)));
				return o;
			}
		});
	}

	/** The goods as PriductDetailModel reads it. */
	static JSONObject detailJson(Goods g, User u) throws Exception {
		Shop s = Store.shops.get(g.shopId);
		Activity a = Store.activityOf(g.id);
		JSONObject o = Store.goodsJson(g);
		o.put("goods_remark", g.remark);
		o.put("goods_content", g.content);
		o.put("cat_id", String.valueOf(g.catId));
		o.put("brand_id", "0");
		o.put("goods_type", "0");
		o.put("add_time", String.valueOf(Store.seconds(g.addTime)));
		o.put("shop_price", Store.money(g.price));
		o.put("shipping_price", Store.money(g.shippingPrice));
		o.put("supplier_logo", ShopServer.img(s.logo));
		o.put("supplier_bond", s.bond > 0 ? "1" : "0");
		o.put("business_sphere", s.sphere);
		o.put("company_name", s.company);
		o.put("phone", s.phone);
		// A designer's goods give the designer's QQ, which DesignerSellingWorksDetailsActivity shows as the contact.
		Store.Designer d = Store.designerByShop(g.shopId);
		o.put("qq", d == null || d.qq == null ? "" : d.qq);
		o.put("qq1", "");
		o.put("qq2", "");
		o.put("wechat", "");
		o.put("sale_support", "");
		o.put("attribute", "");
		o.put("is_collect", u != null && favourite(u.id, g.id) != null ? "1" : "0");
		o.put("now_time", String.valueOf(Store.now()));
		boolean flash = a != null && "flash".equals(a.type);
		o.put("is_activity", flash ? "1" : "0");
		o.put("act_type", flash ? "2" : "0");
		o.put("start_time", flash ? String.valueOf(Store.seconds(a.start)) : "");
		o.put("end_time", flash ? String.valueOf(Store.seconds(a.end)) : "");
		o.put("buy_limit", String.valueOf(a != null && a.limit > 0 ? a.limit : g.stock));
		o.put("spec_price", Store.money(Store.price(g, "")));
		o.put("minus", a != null && !flash ? "1" : "0");
		o.put("activity_type", a == null ? "" : a.name);
		o.put("activity_prompt", a == null ? "" : a.description);
		JSONArray images = new JSONArray();
		for (String i : g.images) {
			images.put(ShopServer.img(i));
		}
		o.put("image", images);
		JSONArray comments = new JSONArray();
		for (Store.GoodsComment c : comments(g.id)) {
			if (comments.length() < 3) {
				comments.put(commentJson(c));
			}
		}
		o.put("comments", comments);
		JSONArray services = new JSONArray();
		JSONArray src = Store.catalogue.getJSONArray("services");
		for (int i = 0; i < src.length(); i++) {
			services.put(new JSONObject().put("service_description", src.getString(i)).put("service_value", "1"));
		}
		o.put("service_note", services);
		o.put("pro", new JSONArray());
		JSONArray pro = new JSONArray();
		for (Store.Spec sp : g.specs) {
			JSONObject so = new JSONObject();
			so.put("name", sp.name);
			so.put("spec_id", String.valueOf(sp.id));
			JSONArray items = new JSONArray();
			for (Store.SpecItem it : sp.items) {
				items.put(new JSONObject().put("item", it.item).put("s_id", String.valueOf(it.id)));
			}
			so.put("value", items);
			pro.put(so);
		}
		o.put("pro_list", pro);
		o.put("spec_type", g.specs.isEmpty() ? "0" : "1");
		// the default spec: the first one in stock (or the first one)
		Store.Sku def = null;
		for (Store.Sku k : g.skus.values()) {
			if (def == null || (def.stock <= 0 && k.stock > 0)) {
				def = k;
			}
		}
		o.put("default_spe", def == null ? "" : def.keyName);
		o.put("default_spe_attr", def == null ? "" : def.key.replace('_', ','));
		return o;
	}
}
