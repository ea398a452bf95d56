package com.zentezo.lizhimobileshop;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.FileProvider;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.zentezo.lizhimobileshop.application.MobileApplication;
import com.zentezo.lizhimobileshop.model.User;
import com.soubao.tpshop.utils.SPJsonUtil;
import com.zentezo.lizhimobileshop.activity.InitialActivity;
import com.zentezo.lizhimobileshop.activity.LoginActivity;
import com.zentezo.lizhimobileshop.params.ApiParams;
import com.zentezo.lizhimobileshop.request.ApiRequest;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import shopserver.ShopServer;
import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app's real screens under Robolectric against the shop stand-in, started in this process:
 * waits for the server's answers, follows the screens the app starts, reads what a screen shows.
 * Conscrypt is off: with it first among the providers, the JDK's TLS in the stand-in's HTTPS server fails.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMobileApplication.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class AppTestBase {

    @Before
    public void startServer() throws Exception {
        ShopServer.start();
        Store.reset();
        // FileProvider keeps the roots of the first app it served, and each test's app has its own data dir.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<String, Object>());
    }

    /** Drops the answers still on their way, so that they don't reach the next test's screens. */
    @After
    public void dropPendingAnswers() throws Exception {
        Field queue = ApiRequest.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        if (queue.get(null) != null) {
            ((RequestQueue) queue.get(null)).cancelAll(new RequestQueue.RequestFilter() {
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
    }

    /** Runs the main looper (advancing its clock) until the condition holds; fails after about 20 s. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    /** Lets pending network answers and main-thread work settle for the given real time. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Drags the list up with a finger, slowly (so it doesn't fling), until it is at its end, then once more. */
    public static void dragToEnd(View list) throws Exception {
        for (int i = 0; i < 30 && list.canScrollVertically(1); i++) {
            drag(list);
        }
        drag(list);
    }

    private static void drag(View list) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f, from = list.getHeight() * 0.8f, to = list.getHeight() * 0.2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int step = 1; step <= 13; step++) {
            float y = step >= 10 ? to : from + (to - from) * step / 10;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 100, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1400, MotionEvent.ACTION_UP, x, to, 0));
        settle(200);
    }

    public static <T extends Activity> T launch(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the activity starts another screen, and opens that screen. */
    @SuppressWarnings("unchecked")
    public static Activity follow(final Activity from) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor("a screen started from " + from.getClass().getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                if (next[0] == null) {
                    next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
                return next[0] != null;
            }
        });
        assertNotNull(next[0].getComponent());
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next[0].getComponent().getClassName());
        return launch(type, next[0]);
    }

    /** Waits for the next screen the app starts and gives its intent, without opening it. */
    public static Intent started() throws Exception {
        final Intent[] next = new Intent[1];
        waitFor("a started screen", new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** Every shown text of the view tree, in order, one line each; images as [image]. */
    public static String screen(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    public static String screen(Activity activity) {
        return screen(activity.getWindow().getDecorView());
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = view instanceof EditText && ((EditText) view).length() == 0
                    ? ((EditText) view).getHint() : ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.append(text.toString().trim().replace('\n', ' ')).append('\n');
            }
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            out.append("[image]\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), view);
        view.performClick();
    }

    public static Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    public static void waitToast(final String text) throws Exception {
        waitFor("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(lastToast());
            }
        });
    }

    /** The texts of the latest dialog. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        return screen(dialog.getWindow().getDecorView());
    }

    public static void assertShows(String shown, String... texts) {
        for (String text : texts) {
            assertTrue("no " + text + " in\n" + shown, shown.contains(text));
        }
    }

    /** The first shown TextView under root whose text is exactly text. */
    public static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text: the nearest view up from it that takes clicks, or its list row. */
    public static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no \"" + text + "\" in\n" + screen(root), v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
    }

    public static void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
    }

    // ---- the state the app's start and its login leave, set up at the stand-in ----

    /**
     * Starts the app at its launcher. The logo's 3 s run on the looper's clock (which the choreographer's frames
     * move on), the server answers in real time: frames wait until the token is stored and the ad's answer is in,
     * so the splash's answers come in first, as they do on a device.
     */
    public static Activity splash() throws Exception {
        ShadowChoreographer.setPaused(true);
        ActivityController<InitialActivity> controller = Robolectric.buildActivity(InitialActivity.class).create();
        final InitialActivity splash = controller.get();
        final Field ads = InitialActivity.class.getDeclaredField("adList");
        ads.setAccessible(true);
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end && (TokenStore.getToken(splash) == null || ads.get(splash) == null)) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ShadowChoreographer.setPaused(false);
        controller.start().postCreate(null).resume().visible();
        return splash;
    }

    /** The app token, fetched the way the app's start does (InitialActivity), before a screen is opened directly. */
    public static void appToken() throws Exception {
        new ApiParams().fetchToken();
        waitFor("the app token", new Callable<Boolean>() {
            public Boolean call() {
                return (Long) ConfigPrefs.getConfig(RuntimeEnvironment.getApplication(), "expir_time", 0L)
                        > System.currentTimeMillis() / 1000;
            }
        });
    }

    /** Lets the app's token lapse, once the answers on their way are in: the server no longer takes it, and the app sees it expired. */
    public static void tokenLapses() throws Exception {
        settle(500);
        Context app = RuntimeEnvironment.getApplication();
        Store.tokens.put(TokenStore.getToken(app), Store.now() - 1);
        ConfigPrefs.putConfig(app, "expir_time", 0L);
    }

    /** The screen has asked for the storage permission, which is granted as the user grants it. */
    public static void grantStorageAsAsked(Activity host) {
        shadowOf(host).getNextStartedActivity();
        shadowOf(host).getNextStartedActivityForResult();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        host.onRequestPermissionsResult(shadowOf(host).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    /** The stand-in's act answers the next n requests as refusal does, then goes back to its own answers. */
    @SuppressWarnings("unchecked")
    private static void refuseNext(String script, String act, int n, final ShopServer.Act refusal) throws Exception {
        Field field = ShopServer.class.getDeclaredField("ACTS");
        field.setAccessible(true);
        final Map<String, ShopServer.Act> acts = (Map<String, ShopServer.Act>) field.get(null);
        final String key = script + "?" + act;
        final ShopServer.Act own = acts.get(key);
        final int[] left = {n};
        ShopServer.on(script, act, new ShopServer.Act() {
            public JSONObject handle(ShopServer.Request r) throws Exception {
                if (--left[0] == 0) {
                    acts.put(key, own);
                }
                return refusal.handle(r);
            }
        });
    }

    /** The stand-in refuses the next n app-token requests (result 0), as it does a wrong app secret; then grants them again. */
    public static void tokensRefused(int n) throws Exception {
        refuseNext("indexApi.php", "token", n, new ShopServer.Act() {
            public JSONObject handle(ShopServer.Request r) {
                return ShopServer.fail("appid或appsecert错误");
            }
        });
    }

    /** The stand-in answers the next n picture uploads with an error status, as a broken network does; then uploads go through. */
    public static void uploadsFail(int n) throws Exception {
        refuseNext("order.php", "upload_img", n, new ShopServer.Act() {
            public JSONObject handle(ShopServer.Request r) {
                throw new IllegalStateException("upload refused for the test");
            }
        });
    }

    /** Logs in through the app's login screen (password 123456), once the app holds a token; waits for the ticket. */
    public static void logInOnScreen(String phone) throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        appToken();
        SpUtils.putString(app, "ticket", null);
        Activity login = launch(LoginActivity.class);
        type(login, R.id.login_phone_et, phone);
        type(login, R.id.login_password_et, "123456");
        click(login, R.id.login_btn);
        waitFor("the login ticket", new Callable<Boolean>() {
            public Boolean call() {
                return SpUtils.getString(app, "ticket", null) != null;
            }
        });
        settle(300);
        while (shadowOf(login).getNextStartedActivity() != null) {
            // the main screen the login opens is left closed: tests launch what they need
        }
    }

    /** Posts a form to the stand-in as the app does (e.g. "user.php?act=login"), and gives its answer, whose result must be 1. */
    public static JSONObject api(String scriptAct, String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.shop.example/newapp/api/" + scriptAct).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = c.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        InputStream in = c.getInputStream();
        String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        in.close();
        JSONObject answer = new JSONObject(text);
        assertEquals(text, 1, answer.getInt("result"));
        return answer;
    }

    /** The API token kept as InitialActivity keeps it, and the user logged in as LoginActivity keeps them. */
    public static String logIn(String phone) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        JSONObject token = api("indexApi.php?act=token", "appid", "YOUR_APP_ID", "appsecert", "YOUR_APP_SECRET").getJSONObject("data");
        TokenStore.saveToken(app, token.getString("token"));
        ConfigPrefs.putConfig(app, "expir_time", token.getLong("expir_time"));
        JSONObject login = api("user.php?act=login", "phone", phone, "password", "123456");
        User user = SPJsonUtil.fromJsonToModel(login.getJSONObject("user"), User.class);
        user.setMobile(phone);
        user.setPassword("123456");
        MobileApplication.getInstance().setUser(user);
        MobileApplication.getInstance().saveUser(user, MobileApplication.getInstance().getToken());
        SpUtils.putString(app, "ticket", login.getString("ticket"));
        // What the profile tab keeps from the review status (the seeded designers are approved).
        SpUtils.putBoolean(app, "isDesigner", phone.startsWith("138"));
        return login.getString("ticket");
    }

    /** The ticket the stand-in's login act gives a seeded user (password 123456); the app keeps nothing. */
    public static String ticket(String phone) throws Exception {
        return api("user.php?act=login", "phone", phone, "password", "123456").getString("ticket");
    }

    /** Logs the user in at the stand-in and keeps the ticket where LoginActivity keeps it; gives the ticket. */
    public static String logInAs(String phone) throws Exception {
        String ticket = ticket(phone);
        SpUtils.putString(RuntimeEnvironment.getApplication(), "ticket", ticket);
        return ticket;
    }

    /** The state the app's start leaves (its token), and the shopper 13900000000 logged in; gives the ticket. */
    public static String shopper() throws Exception {
        appToken();
        return logInAs("13900000000");
    }

    /** Adds the shopper's address (王小明, 文三路100号), which is the default while it is the only one. */
    public static void addAddress(String ticket) throws Exception {
        api("user.php?act=add_address", "ticket", ticket, "consignee", "王小明", "mobile", "13900000000",
                "province", "浙江省", "city", "杭州市", "district", "西湖区", "address", "文三路100号", "type", "add");
    }

    /** Buys the goods (spec attr, "" for none) through the stand-in's buy-now checkout to the shopper's default address; gives the order's sn. */
    public static String buyNow(String ticket, String goodsId, String attr, String number) throws Exception {
        return api("flow.php?act=buy_now_order", "ticket", ticket, "goods_id", goodsId, "attr", attr, "number", number,
                "address_id", String.valueOf(Store.defaultAddress(4).id)).getString("order_sn");
    }

    /** The designer who owns the order's shop ships it (designer_express_delivery). */
    public static void ship(String sn, String company, String code) throws Exception {
        Store.Order o = Store.orderBySn(sn);
        String phone = Store.users.get(Store.designerByShop(o.shopId).userId).mobile;
        api("designer.php?act=designer_express_delivery", "ticket", ticket(phone), "order_id", String.valueOf(o.id),
                "shipping_name", company, "shipping_code", code);
    }
}
