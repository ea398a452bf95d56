/*
 * Part of the shop server stand-in (see ShopServer): user.php's consignee address acts (add_address, which
 * also saves an edit, all_address, default_address, del_address) and the region list (region), computed
 * from Store.addresses and the catalogue's regions.
 */
package shopserver;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import shopserver.ShopServer.Fail;
import shopserver.ShopServer.Request;
import shopserver.Store.Address;
import shopserver.Store.User;

public class AddressActs {

	public static void register() {
		ShopServer.Act a = new ShopServer.Act() {
			public JSONObject handle(Request r) throws Exception {
				return act(r);
			}
		};
		for (String s : new String[] {"add_address", "all_address", "default_address", "del_address", "region"}) {
			ShopServer.on("user.php", s, a);
		}
	}

	static JSONObject act(Request r) throws Exception {
		if ("region".equals(r.act)) {
			int parent = r.has("region_id") ? OrderActs.num(r.p("region_id")) : 0;
			if (parent != 0 && Store.region(parent) == null) {
				throw new Fail("地区不存在");
			}
			JSONArray data = new JSONArray();
			for (Store.Region g : Store.regions) {
				if (g.parentId == parent) {
					data.put(new JSONObject().put("region_id", String.valueOf(g.id)).put("parent_id", String.valueOf(g.parentId))
							.put("region_name", g.name).put("level", String.valueOf(g.level)));
				}
			}
			JSONObject out = ShopServer.ok("成功");
			out.put("data", data);
			return out;
		}
		User u = r.user();
		switch (r.act) {
		case "add_address": {
			// type "save" edits the address named by address_id; anything else adds one.
			Address a = "save".equals(r.p("type")) ? Store.address(u.id, r.p("address_id")) : new Address();
			if (a == null) {
				throw new Fail("地址不存在");
			}
			if (!r.has("consignee") || !r.has("mobile") || !r.has("province") || !r.has("city") || !r.has("address")) {
				throw new Fail("请填写完整的收货信息");
			}
			a.consignee = r.p("consignee");
			a.mobile = r.p("mobile");
			a.zipcode = r.p("zipcode");
			a.province = r.p("province");
			a.city = r.p("city");
			a.district = r.p("district");
			a.address = r.p("address");
			if (a.id == 0) {
				a.id = Store.nextId("address");
				a.userId = u.id;
				a.isDefault = Store.defaultAddress(u.id) == null;
				Store.addresses.add(a);
			}
			return ShopServer.ok("保存成功");
		}
		case "all_address": {
			JSONArray list = new JSONArray();
			for (Address a : Store.addresses) {
				if (a.userId == u.id) {
					list.put(Store.addressJson(a));
				}
			}
			JSONObject out = ShopServer.ok("成功");
			out.put("list", list);
			return out;
		}
		case "default_address": {
			Address d = Store.address(u.id, r.p("address_id"));
			if (d == null) {
				throw new Fail("地址不存在");
			}
			for (Address a : Store.addresses) {
				if (a.userId == u.id) {
					a.isDefault = a == d;
				}
			}
			return ShopServer.ok("设置成功");
		}
		case "del_address": {
			Address d = Store.address(u.id, r.p("address_id"));
			if (d == null) {
				throw new Fail("地址不存在");
			}
			for (Iterator<Address> it = Store.addresses.iterator(); it.hasNext();) {
				if (it.next() == d) {
					it.remove();
				}
			}
			Address next = d.isDefault ? Store.defaultAddress(u.id) : null;
			if (next != null) {
				next.isDefault = true;
			}
			return ShopServer.ok("删除成功");
		}
		}
		throw new Fail("未知操作");
	}
}
