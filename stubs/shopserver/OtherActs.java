/* Part of the shop server stand-in (see ShopServer): picture uploads and the first-run extension handshake. */
package shopserver;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONObject;

import shopserver.ShopServer.Act;
import shopserver.ShopServer.Request;

class OtherActs {
	/** Install ids the handshake issued, and those the app confirmed. */
	static final List<String> issued = new ArrayList<String>();
	static final List<String> confirmed = new ArrayList<String>();

	/** Base64("xx" + Base64(value)), as BeginningActivity decodes it. */
	static String key(String value) {
		Base64.Encoder b = Base64.getEncoder();
		String pad = "" + (char) ('a' + Store.random.nextInt(26)) + (char) ('a' + Store.random.nextInt(26));
		return b.encodeToString((pad + b.encodeToString(value.getBytes(StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8));
	}

	static void register() {
		// multipart "name" = the picture; answers img_url (the name to send back in forms) and path (its URL)
		ShopServer.on("order.php", "upload_img", new Act() {
			public JSONObject handle(Request r) throws Exception {
				ShopServer.Upload f = r.files.get("name");
				if (f == null || f.data.length == 0) {
					JSONObject o = ShopServer.fail("请选择图片");
					o.put("img_url", "");
					o.put("path", "");
					return o;
				}
				String ext = f.fileName != null && f.fileName.matches(".*\\.[A-Za-z]{3,4}") ? f.fileName.substring(f.fileName.lastIndexOf('.')).toLowerCase() : ".jpg";
				String name = "upload/" + Store.nextId("upload") + ext;
				Store.uploads.put(name, f.data);
				JSONObject o = ShopServer.ok("上传成功");
				o.put("img_url", name);
				o.put("path", ShopServer.img(name));
				return o;
			}
		});
		// first call (no str): issues an install id in the key; second call: the app sends it back as str
		ShopServer.onPath("/index.php/home/Caseindex/extension.html", new Act() {
			public JSONObject handle(Request r) throws Exception {
				String str = r.p("str");
				if (str.length() == 0) {
					String id = "ext" + Long.toHexString(Store.random.nextLong() & Long.MAX_VALUE);
					issued.add(id);
					JSONObject o = ShopServer.ok("获取成功");
					o.put("key", key(id));
					return o;
				}
				if (!issued.contains(str)) {
					return ShopServer.fail("无效的安装标识");
				}
				if (!confirmed.contains(str)) {
					confirmed.add(str);
				}
				JSONObject o = ShopServer.ok("激活成功");
				o.put("key", key(str));
				return o;
			}
		});
	}
}
