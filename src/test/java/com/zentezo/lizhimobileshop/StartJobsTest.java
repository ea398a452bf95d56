/*
 * Runs the start chain from the splash: token fetch, first-run guide or launch ad, auto-login with
 * a stored ticket, the main tabs with their cart badge and double-back exit, and the update check.
 * Tests set state first by writing config prefs and changing the Store and its catalogue, then
 * start the splash and follow the screen it opens. They check the next screen's class, the prefs,
 * the tokens and tickets held in Store, and the SweetAlert dialogs. guideSeen() must run before a
 * start for the splash to route to the ad screen, which startToMain() asserts.
 */
package com.zentezo.lizhimobileshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.zentezo.lizhimobileshop.activity.AdvertisementLoadingActivity;
import com.zentezo.lizhimobileshop.activity.BeginningActivity;
import com.zentezo.lizhimobileshop.activity.DiscountActivity;
import com.zentezo.lizhimobileshop.activity.LogisticsUserActivity;
import com.zentezo.lizhimobileshop.activity.LoginActivity;
import com.zentezo.lizhimobileshop.activity.MainActivity;
import com.zentezo.lizhimobileshop.activity.ProductDetailTabActivity;
import com.zentezo.lizhimobileshop.activity.SettingActivity;
import com.zentezo.lizhimobileshop.activity.WebActivity;
import com.zentezo.lizhimobileshop.fragment.NewCategoryFragment;
import com.zentezo.lizhimobileshop.fragment.NewHomeFragment;
import com.zentezo.lizhimobileshop.fragment.PersonFragment;
import com.zentezo.lizhimobileshop.fragment.ShopCartFragment;
import com.zentezo.lizhimobileshop.response.TokenResponse;
import com.zentezo.lizhimobileshop.utils.ConfigPrefs;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.utils.TokenStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import cn.pedant.SweetAlert.SweetAlertDialog;
import shopserver.ShopServer;
import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start chain (jobs 1–6): splash, first-run guide, launch ad, auto-login, main tabs, update check. */
public class StartJobsTest extends AppTestBase {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The guide was seen on an earlier start. */
    private static void guideSeen() {
        // The config key decides whether the splash opens the guide; false sends later starts to
        // the ad screen.
        ConfigPrefs.putConfig(app(), "isneedguid", false);
    }

    private static void tab(Activity main, int id) {
        // Idling the main looper runs the pending fragment transaction, so shown() reflects the
        // tab just clicked.
        click(main, id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A later start: splash, then the ad screen, whose "skip" opens MainActivity. */
    private static MainActivity startToMain() throws Exception {
        // The assertion fails fast when the splash took another route, such as the guide when
        // guideSeen() was not called.
        Activity ad = follow(splash());
        assertEquals(AdvertisementLoadingActivity.class, ad.getClass());
        click(ad, R.id.skip_btn_ll);
        return (MainActivity) follow(ad);
    }

    private static Fragment shown(FragmentActivity activity) {
        // The first fragment that is not hidden is taken, so this relies on the tabs being shown
        // and hidden rather than replaced; null means every one is hidden.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                return f;
            }
        }
        return null;
    }

    /**
     * Counts the Store tickets that map to this user id, so each login that succeeds adds one.
     */
    private static int ticketsOf(int userId) {
        int n = 0;
        for (Integer id : Store.tickets.values()) {
            n += id == userId ? 1 : 0;
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    private static List<String> confirmedInstalls() throws Exception {
        // The server's private static list of confirmed installs is read by reflection, since it
        // is not exposed otherwise.
        Field field = Class.forName("shopserver.OtherActs").getDeclaredField("confirmed");
        field.setAccessible(true);
        return (List<String>) field.get(null);
    }

    private static SweetAlertDialog dialogTitled(final String title) throws Exception {
        // The condition passes only for a SweetAlertDialog that is showing with exactly this
        // title, so an earlier dialog or a dismissed one does not count.
        waitFor("a dialog " + title, new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d instanceof SweetAlertDialog && d.isShowing() && title.equals(((SweetAlertDialog) d).getTitleText());
            }
        });
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    // job 1
    @Test
    public void splashFetchesTokenAndRoutesFirstRunToGuide() throws Exception {
        Activity splash = splash();
        assertEquals(BeginningActivity.class, follow(splash).getClass());
        // The token saved on the device must be one the Store issued, and expir_time is kept in
        // seconds, so it is compared with the current time divided by 1000.
        assertTrue(Store.tokens.containsKey(TokenStore.getToken(app())));
        assertTrue((Long) ConfigPrefs.getConfig(app(), "expir_time", 0L) > System.currentTimeMillis() / 1000);
    }

    @Test
    public void refusedTokenAnswerKeepsItsResultAndInfo() throws Exception {
        TokenResponse refused = new TokenResponse();
        // A failure answer built by ShopServer.fail parses to result 0, and its message is kept as
        // the info text.
        refused.parseJson(ShopServer.fail("appid或appsecert错误"));
        assertEquals(0, refused.result);
        assertEquals("appid或appsecert错误", refused.getInfo());
    }

    /** A screen that asks for the app token as it opens asks once more when refused, then stops. */
    @Test
    public void refusedTokenIsAskedForOnceMore() throws Exception {
        // Each screen takes two refusals in a row: one for its first request and one for its
        // single retry, so expir_time stays at 0 and no third request succeeds.
        for (Class<? extends Activity> screen : Arrays.asList(DiscountActivity.class, LogisticsUserActivity.class)) {
            tokenLapses();
            tokensRefused(2);
            launch(screen, new Intent().putExtra("backID", "1"));
            settle(1500);
            assertEquals(screen.getSimpleName(), 0L, ConfigPrefs.getConfig(app(), "expir_time", 0L));
        }
    }

    @Test
    public void staleTicketIsClearedAndValidOneKept() throws Exception {
        logInOnScreen("13900000000");
        String ticket = SpUtils.getString(app(), "ticket", null);
        guideSeen();
        // With the ticket still on the server, the start keeps the stored ticket unchanged.
        follow(splash());
        settle(1000);
        assertEquals(ticket, SpUtils.getString(app(), "ticket", null));

        // Removing the ticket on the server and letting the token lapse makes the next splash find
        // the ticket stale and clear it from the prefs.
        Store.tickets.remove(ticket);
        tokenLapses();
        Activity again = splash();
        waitFor("the stale ticket cleared", new Callable<Boolean>() {
            public Boolean call() {
                return SpUtils.getString(app(), "ticket", null) == null;
            }
        });
        follow(again);
    }

    // job 2
    @Test
    public void firstRunGuideSwipesToExperienceAndHandshakes() throws Exception {
        Activity guide = follow(splash());
        final ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide_bg);
        waitFor("the guide pictures", new Callable<Boolean>() {
            public Boolean call() {
                return pager.getAdapter() != null;
            }
        });
        assertEquals(3, pager.getAdapter().getCount());
        View experience = guide.findViewById(R.id.bt_guide_exp);
        // The experience button stays hidden on pages 0 and 1 and appears only on the last of the
        // 3 pages; the guide has already turned the guide flag off by then.
        for (int page = 1; page < 3; page++) {
            assertFalse(experience.isShown());
            pager.setCurrentItem(page);
        }
        assertTrue(experience.isShown());
        assertFalse((Boolean) ConfigPrefs.getConfig(app(), "isneedguid", true));
        experience.performClick();
        assertEquals(MainActivity.class, follow(guide).getClass());
        // Leaving the guide confirms the install with the server once, which shows up as one entry
        // in the server's confirmed list.
        waitFor("the install confirmed", new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return confirmedInstalls().size() == 1;
            }
        });
    }

    @Test
    public void guideWithoutServerPicturesShowsBundledOnes() throws Exception {
        // An empty list of boot pictures from the server falls back to the 3 bundled pictures.
        Store.catalogue.getJSONObject("ads").put("boot", new JSONArray());
        Activity guide = follow(splash());
        assertEquals(3, guidePictures(guide));
        // A refused picture request (here the token has lapsed) shows them too.
        tokenLapses();
        assertEquals(3, guidePictures(launch(BeginningActivity.class)));
    }

    private static int guidePictures(final Activity guide) throws Exception {
        waitFor("the guide pictures", new Callable<Boolean>() {
            public Boolean call() {
                return ((ViewPager) guide.findViewById(R.id.vp_guide_bg)).getAdapter() != null;
            }
        });
        return ((ViewPager) guide.findViewById(R.id.vp_guide_bg)).getAdapter().getCount();
    }

    // job 3
    @Test
    public void launchAdCountsDownStaysAndSkipOpensHome() throws Exception {
        guideSeen();
        final Activity ad = follow(splash());
        assertEquals(AdvertisementLoadingActivity.class, ad.getClass());
        final TextView time = (TextView) ad.findViewById(R.id.tv_time);
        // After the countdown reaches 1 and two more seconds pass, nothing has been started and
        // the ad is not finishing, so only skip or a tap leaves this screen.
        waitFor("the countdown at 1", new Callable<Boolean>() {
            public Boolean call() {
                return "1".equals(time.getText().toString());
            }
        });
        settle(2000);
        assertNull(shadowOf(ad).getNextStartedActivity());
        assertFalse(ad.isFinishing());
        click(ad, R.id.skip_btn_ll);
        assertEquals(MainActivity.class, follow(ad).getClass());
    }

    @Test
    public void tappingTheAdOpensHomeAndItsTarget() throws Exception {
        guideSeen();
        Activity ad = follow(splash());
        settle(500);
        click(ad, R.id.iv_ad_img);
        // A tap starts two screens, which are taken in the order they were started: first the ad's
        // product, goods 9, then MainActivity.
        Intent product = shadowOf(ad).getNextStartedActivity();
        assertEquals(ProductDetailTabActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("9", product.getStringExtra("goodID"));
        assertEquals(MainActivity.class.getName(), shadowOf(ad).getNextStartedActivity().getComponent().getClassName());

        JSONObject loading = Store.catalogue.getJSONObject("ads").getJSONArray("loading").getJSONObject(0);
        // With media type "1" the same ad links to a web page, so a tap opens WebActivity and
        // passes the link as the "html" extra.
        loading.put("media_type", "1").put("link", "http://www.shop.example/sale.html");
        ad = follow(splash());
        settle(500);
        click(ad, R.id.iv_ad_img);
        Intent web = shadowOf(ad).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.shop.example/sale.html", web.getStringExtra("html"));
    }

    // job 4
    @Test
    public void storedUserIsLoggedInAtStart() throws Exception {
        logInOnScreen("13900000000");
        guideSeen();
        Activity next = follow(splash());
        assertEquals(AdvertisementLoadingActivity.class, next.getClass());
        // Two tickets for user 4, one from the login on screen and one from the auto-login at
        // start, show that the stored account was logged in again.
        assertEquals(2, ticketsOf(4));
    }

    @Test
    public void storedUserWithChangedPasswordGoesStraightHome() throws Exception {
        logInOnScreen("13900000000");
        // After the password changes the stored credentials fail, so the splash skips the ad and
        // opens MainActivity, and no second ticket is issued.
        Store.userByMobile("13900000000").password = "654321";
        guideSeen();
        assertEquals(MainActivity.class, follow(splash()).getClass());
        assertEquals(1, ticketsOf(4));
    }

    // job 5
    @Test
    public void mainTabsCartBadgeAndBackTwiceExit() throws Exception {
        logInOnScreen("13900000000");
        // A cart row with 3 pieces is seeded before the start, so the badge must read "3" once the
        // main screen loads the cart.
        Store.CartItem item = new Store.CartItem();
        item.id = Store.nextId("cart");
        item.userId = 4;
        item.goodsId = 1;
        item.number = 3;
        Store.carts.add(item);
        guideSeen();
        final MainActivity main = startToMain();
        final TextView badge = (TextView) main.findViewById(R.id.car_num);
        waitFor("the cart badge", new Callable<Boolean>() {
            public Boolean call() {
                return badge.isShown();
            }
        });
        assertEquals("3", badge.getText().toString());
        assertTrue(shown(main) instanceof NewHomeFragment);
        tab(main, R.id.rbtn_category);
        assertTrue(shown(main) instanceof NewCategoryFragment);
        tab(main, R.id.rbtn_shopcart);
        assertTrue(shown(main) instanceof ShopCartFragment);
        tab(main, R.id.rbtn_mine);
        assertTrue(shown(main) instanceof PersonFragment);
        // Back on a tab other than home returns to the home tab rather than leaving.
        main.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(main) instanceof NewHomeFragment);

        // The first back key only shows the exit toast; a second one straight after finishes the
        // activity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", lastToast());
        assertFalse(main.isFinishing());
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void guestCartTabAsksForLoginAndShowsNoBadge() throws Exception {
        guideSeen();
        MainActivity main = startToMain();
        settle(1000);
        // A guest has no cart to count, so the badge stays hidden, and the cart tab starts
        // LoginActivity with a toast while home remains the shown fragment.
        assertFalse(main.findViewById(R.id.car_num).isShown());
        click(main, R.id.rbtn_shopcart);
        assertEquals("请先登录", lastToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown(main) instanceof NewHomeFragment);
    }

    // job 6
    @Test
    public void newerVersionOffersUpdateThatOpensDownload() throws Exception {
        // A version code of 2 in the catalogue is treated as newer than the installed app, so the
        // update dialog appears, and its confirm button opens the catalogue's download url with
        // ACTION_VIEW.
        Store.catalogue.getJSONObject("version").put("code", 2);
        guideSeen();
        MainActivity main = startToMain();
        SweetAlertDialog dialog = dialogTitled("有新版本需要更新！");
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Store.catalogue.getJSONObject("version").getString("url"), view.getDataString());
    }

    @Test
    public void sameVersionOffersNoUpdate() throws Exception {
        guideSeen();
        startToMain();
        settle(1500);
        Dialog latest = ShadowDialog.getLatestDialog();
        // Either no dialog was shown or the latest one is already dismissed; the manual check in
        // settings then reports the app as up to date.
        assertTrue(latest == null || !latest.isShowing());
        Activity settings = launch(SettingActivity.class);
        click(settings, R.id.setting_update);
        assertEquals("恭喜您！您已经是最新版啦！", dialogTitled("版本更新!").getContentText());
    }
}
