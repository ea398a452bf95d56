/*
 * Drives the shop app's browsing screens under Robolectric: the two search screens with
 * suggestions, hot words and history, search results and their sorting, shop pages with following
 * and categories, discount and flash-sale pages, and two web-based pages. Tests change the
 * server's Store directly to set up edge cases and read SpUtils to check the saved search history.
 * Most checks work on screen text line by line: shows matches one whole line, assertOrder checks
 * that whole lines come in a given order, and the wait helpers poll through waitFor. Screens a tap
 * would open are not launched; started takes the intent from the activity's shadow so its target
 * and extras can be checked.
 */
package com.zentezo.lizhimobileshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zentezo.lizhimobileshop.activity.DiscountActivity;
import com.zentezo.lizhimobileshop.activity.LijingrongActivity;
import com.zentezo.lizhimobileshop.activity.LoginActivity;
import com.zentezo.lizhimobileshop.activity.NewSearchCommonActivity;
import com.zentezo.lizhimobileshop.activity.ProductDetailTabActivity;
import com.zentezo.lizhimobileshop.activity.ProductListSearchResultActivity;
import com.zentezo.lizhimobileshop.activity.SearchCommonActivity_;
import com.zentezo.lizhimobileshop.activity.SellerProductInfoActivity;
import com.zentezo.lizhimobileshop.activity.ShopListActivity;
import com.zentezo.lizhimobileshop.activity.ShopSortActivity;
import com.zentezo.lizhimobileshop.activity.TimeLimitActivity;
import com.zentezo.lizhimobileshop.activity.WebActivity;
import com.zentezo.lizhimobileshop.fragment.ShopFragment;
import com.zentezo.lizhimobileshop.utils.SpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.Callable;

import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Browsing jobs 25–33: search, shops, promotions, web pages. */
public class SearchShopJobsTest extends AppTestBase {

    /**
     * Extras come as key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on the
     * last key. The intent names the activity class explicitly.
     */
    private static <T extends Activity> T open(Class<T> type, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return launch(type, intent);
    }

    private static void waitForText(Activity activity, String text) throws Exception {
        waitForText(activity.getWindow().getDecorView(), text);
    }

    /**
     * Polls until the text is one whole line under root; the wait's label quotes the text.
     */
    private static void waitForText(final View root, final String text) throws Exception {
        waitFor("\"" + text + "\" shown", new Callable<Boolean>() {
            public Boolean call() {
                return shows(root, text);
            }
        });
    }

    /** The text is one whole shown line. */
    private static boolean shows(View root, String text) {
        // The leading line break lets the first line match. The text must also be followed by a
        // line break, so 茶 does not count as shown inside 柴烧茶杯.
        return ("\n" + screen(root)).contains("\n" + text + "\n");
    }

    private static void waitForGone(final View root, final String text) throws Exception {
        waitFor("\"" + text + "\" gone", new Callable<Boolean>() {
            public Boolean call() {
                return !shows(root, text);
            }
        });
    }

    /** Waits for the screen the activity starts and gives its intent, without opening it. */
    private static Intent started(final Activity from) throws Exception {
        // A one-element array carries the intent out of the anonymous Callable, which can only
        // capture final locals. getNextStartedActivity takes the intent off the shadow's queue, so
        // each started screen is seen once and a later call waits for a new one.
        final Intent[] next = new Intent[1];
        waitFor("a screen started from " + from.getClass().getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                next[0] = shadowOf(from).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    private static void assertOpens(Activity from, Class<?> type, String extra, String value) throws Exception {
        Intent next = started(from);
        // Compares the target class name, then one string extra; an absent extra reads null and
        // fails against any value.
        assertEquals(type.getName(), next.getComponent().getClassName());
        assertEquals(value, next.getStringExtra(extra));
    }

    /** The shown texts appear in this order. */
    private static void assertOrder(String shown, String... texts) {
        // A line break is prepended so the first shown line can match, as in shows.
        shown = "\n" + shown;
        int at = -1;
        for (String text : texts) {
            // Searching from at + 1 makes each text start after the one before. A text listed
            // twice, like 热门搜索 in the search tests, must therefore occur twice. A text that is not
            // found gives -1, which is never greater than at, so the assertion fails.
            int next = shown.indexOf("\n" + text + "\n", at + 1);
            assertTrue(text + " after the one before it in\n" + shown, next > at);
            at = next;
        }
    }

    private static void waitForOrder(final Activity activity, final String... texts) throws Exception {
        waitFor("the order " + java.util.Arrays.toString(texts), new Callable<Boolean>() {
            public Boolean call() {
                // assertOrder is reused as the check, with its AssertionError meaning "not yet",
                // so the wait ends once the order holds.
                try {
                    assertOrder(screen(activity), texts);
                    return true;
                } catch (AssertionError notYet) {
                    return false;
                }
            }
        });
    }

    /**
     * Types the key, then sends IME_ACTION_SEARCH to the field the way the keyboard's search key
     * does.
     */
    private static void searchKey(Activity search, String key) {
        type(search, R.id.new_search_edtv, key);
        ((EditText) search.findViewById(R.id.new_search_edtv)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    // Job 25: suggestions while typing, hot words on both tabs, history of tapped words.
    @Test
    public void searchSuggestionsHotWordsAndHistory() throws Exception {
        appToken();
        NewSearchCommonActivity search = launch(NewSearchCommonActivity.class);
        // Waits for the hot word before typing, so the screen's first load is over.
        waitForText(search, "台灯");
        type(search, R.id.new_search_edtv, "茶");
        final View tips = search.findViewById(R.id.search_lv_tips);
        // Suggestions for 茶 list both goods and shops.
        waitForText(tips, "柴烧茶杯");
        assertTrue(screen(tips).contains("青瓷茶舍"));
        type(search, R.id.new_search_edtv, "茶壶");
        // Narrowing the input to 茶壶 drops 柴烧茶杯 from the tips.
        waitForGone(tips, "柴烧茶杯");
        tap(tips, "哥窑茶壶");
        assertOpens(search, ProductListSearchResultActivity.class, "searchKey", "哥窑茶壶");

        tap(search, "台灯");
        assertOpens(search, ProductListSearchResultActivity.class, "searchKey", "台灯");
        NewSearchCommonActivity again = launch(NewSearchCommonActivity.class);
        View shopTab = null;
        // Keeps the view of the ShopFragment among the activity's fragments; the shop tab has its
        // own hot words.
        for (Fragment f : again.getSupportFragmentManager().getFragments()) {
            shopTab = f instanceof ShopFragment ? f.getView() : shopTab;
        }
        waitForText(shopTab, "围巾");
        tap(shopTab, "围巾");
        assertOpens(again, ProductListSearchResultActivity.class, "searchKey", "围巾");
        // The shop tab's history is saved under shop_search_key, apart from search_key.
        assertEquals("围巾", SpUtils.getString(again, "shop_search_key", ""));

        NewSearchCommonActivity third = launch(NewSearchCommonActivity.class);
        waitForText(third, "围巾");
        String shown = screen(third);
        // Each tab shows a hot-words header and a history header, so each header occurs twice,
        // with the tapped words 台灯 and 围巾 each in its own tab's history.
        assertOrder(shown, "热门搜索", "历史搜索", "台灯", "热门搜索", "历史搜索", "围巾");
    }

    // Job 26: typed search, sort tabs, a second search from the result page, history of typed words.
    @Test
    public void searchResultsSortAndOpenGoods() throws Exception {
        appToken();
        NewSearchCommonActivity search = launch(NewSearchCommonActivity.class);
        searchKey(search, "茶");
        Activity results = follow(search);
        waitForText(results, "柴烧茶杯");
        // The default order comes first. The price tab's label flips once the new order is
        // applied, and that flip is what the next wait uses.
        assertOrder(screen(results), "青瓷品茗杯", "哥窑茶壶", "旅行茶具套装", "柴烧茶杯");
        tap(results, "价格↑");
        waitForText(results, "价格↓");
        assertOrder(screen(results), "哥窑茶壶", "旅行茶具套装", "柴烧茶杯", "青瓷品茗杯");
        tap(results, "价格↓");
        waitForText(results, "价格↑");
        assertOrder(screen(results), "青瓷品茗杯", "柴烧茶杯", "旅行茶具套装", "哥窑茶壶");
        tap(results, "销量");
        // Sales and newest orders arrive after a reload, so they are polled instead of asserted at
        // once.
        waitForOrder(results, "青瓷品茗杯", "旅行茶具套装", "哥窑茶壶", "柴烧茶杯");
        tap(results, "新品");
        waitForOrder(results, "哥窑茶壶", "柴烧茶杯", "青瓷品茗杯", "旅行茶具套装");
        tap(results, "柴烧茶杯");
        assertOpens(results, ProductDetailTabActivity.class, "goodID", "20");

        click(results, R.id.search_edtv);
        Activity search2 = follow(results);
        // Tapping the search field opens the search screen and finishes the results.
        assertTrue(results.isFinishing());
        // The new search screen shows the earlier key 茶.
        waitForText(search2, "茶");
        searchKey(search2, "灯");
        Activity results2 = follow(search2);
        waitForText(results2, "亚麻落地灯");
        assertTrue(screen(results2).contains("胡桃木台灯"));
        // Typed keys are stored comma-joined in the order they were searched: 茶, then 灯.
        assertEquals("茶,灯", SpUtils.getString(results2, "search_key", ""));
    }

    // Jobs 25, 26: blank input asks for nothing; a word no goods match shows the empty page.
    @Test
    public void searchWithBlankOrUnknownWord() throws Exception {
        appToken();
        NewSearchCommonActivity search = launch(NewSearchCommonActivity.class);
        type(search, R.id.new_search_edtv, "茶");
        waitForText(search.findViewById(R.id.search_lv_tips), "柴烧茶杯");
        type(search, R.id.new_search_edtv, "   ");
        // Blank input hides the tips at once, so this is asserted without a wait.
        assertEquals(View.GONE, search.findViewById(R.id.search_lv_tips).getVisibility());
        searchKey(search, "火箭");
        Activity results = follow(search);
        waitForText(results, "暂无数据");
        // 暂无数据 with no price sign on the page means no goods row was shown.
        assertFalse(screen(results).contains("¥"));
    }

    // Job 27: the older search screen: a shop search, a goods search by hot word, history rows.
    @Test
    public void oldSearchFindsShopsAndGoods() throws Exception {
        appToken();
        SearchCommonActivity_ search = launch(SearchCommonActivity_.class);
        waitForText(search, "明信片");
        ((EditText) search.findViewById(R.id.search_edit)).setText("茶");
        tap(search, "商品");
        // The type switch opens a popup. After a short settle, 店铺 is tapped in the latest popup
        // window's content view to search shops instead of goods.
        settle(300);
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "店铺");
        tap(search, "搜索");
        Activity shops = follow(search);
        assertEquals(ShopListActivity.class, shops.getClass());
        waitForText(shops, "青瓷茶舍");
        assertTrue(screen(shops).contains("关注的人：0"));
        tap(shops, "进店");
        // The tea shop's 进店 opens the shop page with supplier_id 4.
        assertOpens(shops, SellerProductInfoActivity.class, "supplier_id", "4");

        SearchCommonActivity_ second = launch(SearchCommonActivity_.class);
        waitForText(second, "T恤");
        tap(second, "T恤");
        assertOpens(second, ProductListSearchResultActivity.class, "searchKey", "T恤");
        SearchCommonActivity_ third = launch(SearchCommonActivity_.class);
        // The history lists the typed 茶 before the tapped T恤, between its header and the clear
        // button.
        assertOrder(screen(third), "搜索历史", "茶", "T恤", "清空历史");
        tap(third, "茶");
        assertOpens(third, ProductListSearchResultActivity.class, "searchKey", "茶");
    }

    // Job 27: clearing the history; a shop word no shop matches lists none.
    @Test
    public void oldSearchClearsHistoryAndFindsNoShop() throws Exception {
        appToken();
        // History is preset in SpUtils as one comma-joined string before launch.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "search_key", "茶,手账");
        SearchCommonActivity_ search = launch(SearchCommonActivity_.class);
        assertOrder(screen(search), "搜索历史", "茶", "手账");
        tap(search, "清空历史");
        waitForGone(search.getWindow().getDecorView(), "手账");
        // 茶 is checked as a whole line, so goods names that contain it do not count.
        assertFalse(shows(search.getWindow().getDecorView(), "茶"));
        assertEquals("", SpUtils.getString(search, "search_key", ""));
        ShopListActivity shops = open(ShopListActivity.class, "searchKey", "火箭");
        // A fixed wait, since the absence of shops cannot be polled for.
        settle(1500);
        assertFalse(screen(shops).contains("进店"));
    }

    // Job 28: a shop's goods and info; following asks for a login, then follows and unfollows.
    @Test
    public void shopPageFollowAndUnfollow() throws Exception {
        appToken();
        SellerProductInfoActivity shop = open(SellerProductInfoActivity.class, "supplier_id", "4");
        // The shop's info and its goods load separately, so each one is awaited.
        waitForText(shop, "龙泉青瓷茶具");
        waitForText(shop, "旅行茶具套装");
        assertOrder(screen(shop), "青瓷茶舍", "关注人数", "0", "关注", "青瓷品茗杯", "哥窑茶壶", "旅行茶具套装",
                "联系人", "周先生", "店铺地址", "丽水市龙泉市剑池路4号", "开店时间", "2023-06-01 09:00:00");
        tap(shop, "关注");
        assertEquals("请先登录", lastToast());
        // Without a login, following shows a toast and starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), started(shop).getComponent().getClassName());

        logInAs("13900000000");
        tap(shop, "关注");
        waitForText(shop, "已关注");
        assertEquals("关注成功", lastToast());
        // Store.follows holds exactly one entry, for shop 4.
        assertEquals(1, Store.follows.size());
        assertEquals(4, Store.follows.get(0).shopId);
        SellerProductInfoActivity again = open(SellerProductInfoActivity.class, "supplier_id", "4");
        waitForText(again, "已关注");
        assertOrder(screen(again), "关注人数", "1", "已关注");
        tap(again, "已关注");
        // waitForText matches whole lines, so 已关注 does not satisfy this wait for 关注.
        waitForText(again, "关注");
        assertEquals("取消关注", lastToast());
        assertTrue(Store.follows.isEmpty());
        waitForText(again, "哥窑茶壶");
        tap(again, "哥窑茶壶");
        assertOpens(again, ProductDetailTabActivity.class, "goodID", "14");

        SellerProductInfoActivity other = open(SellerProductInfoActivity.class, "supplier_id", "2");
        waitForText(other, "纯棉圆领T恤");
        waitForText(other, "素衣服饰");
    }

    // Job 29: a shop's goods by its categories; a shop without categories has only "全部".
    @Test
    public void shopGoodsByCategory() throws Exception {
        appToken();
        ShopSortActivity sort = open(ShopSortActivity.class, "supplier_id", "2");
        waitForText(sort, "配饰");
        ViewPager pager = (ViewPager) sort.findViewById(R.id.shopsort_vp);
        // Shop 2 has a 全部 page plus its two categories, giving three pages.
        assertEquals(3, pager.getAdapter().getCount());
        // instantiateItem returns the fragments of pages 1 and 2, so their views can be read
        // without swiping.
        final View tops = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        final View accessories = ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
        waitForText(tops, "亚麻衬衫");
        waitForText(accessories, "真丝方巾");
        assertOrder(screen(tops), "纯棉圆领T恤", "亚麻衬衫");
        // Each category page lacks the other category's goods.
        assertFalse(screen(tops).contains("围巾"));
        assertOrder(screen(accessories), "羊毛围巾", "真丝方巾");
        assertFalse(screen(accessories).contains("T恤"));
        tap(accessories, "真丝方巾");
        assertOpens(sort, ProductDetailTabActivity.class, "goodID", "8");

        ShopSortActivity designer = open(ShopSortActivity.class, "supplier_id", "5");
        waitForText(designer, "手绘帆布包");
        assertFalse(shows(designer.getWindow().getDecorView(), "几何海报"));
        ViewPager pager2 = (ViewPager) designer.findViewById(R.id.shopsort_vp);
        // Shop 5 has no categories, so its pager holds one page, titled 全部.
        assertEquals(1, pager2.getAdapter().getCount());
        assertEquals("全部", pager2.getAdapter().getPageTitle(0));
    }

    // Job 30: each running discount with its goods and rules; a product opens its page.
    @Test
    public void discountPromotions() throws Exception {
        appToken();
        DiscountActivity discount = launch(DiscountActivity.class);
        waitForText(discount, "牛皮手账本");
        assertOrder(screen(discount), "牛皮手账本", "城市明信片套装", "点阵笔记本", "使用规则");
        tap(discount, "使用规则");
        // The rules open as a dialog, read here as the latest dialog.
        Dialog rules = ShadowDialog.getLatestDialog();
        assertTrue(screen(rules.getWindow().getDecorView()).contains("指定商品立减10元"));
        rules.dismiss();
        tap(discount, "城市明信片套装");
        assertOpens(discount, ProductDetailTabActivity.class, "goodID", "10");

        ((ListView) discount.findViewById(R.id.discount_listv)).setSelection(1);
        waitForText(discount, "旅行茶具套装");
        tap(discount, "哥窑茶壶");
        assertOpens(discount, ProductDetailTabActivity.class, "goodID", "14");
    }

    // Job 30: a discount whose rules are empty says so.
    @Test
    public void discountWithoutRules() throws Exception {
        appToken();
        // Emptying the rules of the second activity in Store makes the dialog say there are none.
        Store.activities.get(1).description = "";
        DiscountActivity discount = launch(DiscountActivity.class);
        waitForText(discount, "牛皮手账本");
        tap(discount, "使用规则");
        assertTrue(screen(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("此活动无规则"));
    }

    // Job 31: the flash sale from its banner: state, a running countdown, its goods.
    @Test
    public void flashSaleWithCountdown() throws Exception {
        appToken();
        tokenLapses();
        // ad_type and act_id pick the flash sale with id 1.
        TimeLimitActivity sale = open(TimeLimitActivity.class, "ad_type", "1", "act_id", "1");
        waitForText(sale, "胡桃木台灯");
        assertOrder(screen(sale), "限时抢购", "抢购中", "距离结束还有：");
        assertOrder(screen(sale), "胡桃木台灯", "¥279.00", "¥399.00", "马上抢", "青瓷品茗杯", "¥48.00");
        TextView countdown = (TextView) sale.findViewById(R.id.cv_countdownView);
        String before = countdown.getText().toString();
        // The countdown reads hours, minutes and seconds and is not zero while the sale runs.
        assertTrue(before, before.matches("\\d+:\\d\\d:\\d\\d") && !before.equals("00:00:00"));
        // Two and a half seconds let the countdown tick at least once.
        settle(2500);
        assertFalse(before.equals(countdown.getText().toString()));
        tap(sale, "马上抢");
        assertOpens(sale, ProductDetailTabActivity.class, "goodID", "1");
        tap(sale, "青瓷品茗杯");
        assertOpens(sale, ProductDetailTabActivity.class, "goodID", "13");
    }

    // Job 31: a sale not yet started, one that has ended, and one that does not exist.
    @Test
    public void flashSaleNotStartedEndedOrMissing() throws Exception {
        appToken();
        Store.Activity flash = Store.activities.get(0);
        // Moves the sale's start and end into the future.
        flash.start = "2099-01-01 10:00:00";
        flash.end = "2099-01-02 10:00:00";
        TimeLimitActivity early = open(TimeLimitActivity.class, "ad_type", "1", "act_id", "1");
        waitForText(early, "未开始");
        assertTrue(screen(early).contains("距离开始还有："));
        flash.start = "2020-01-01 10:00:00";
        // Then into the past, for the ended case.
        flash.end = "2020-01-02 10:00:00";
        TimeLimitActivity late = open(TimeLimitActivity.class, "ad_type", "1", "act_id", "1");
        waitForText(late, "已结束");
        // An ended sale's countdown reads all zeros.
        assertEquals("00:00:00", ((TextView) late.findViewById(R.id.cv_countdownView)).getText().toString());
        // No activity has id 99, so only a toast answers; it is polled through lastToast.
        TimeLimitActivity missing = open(TimeLimitActivity.class, "ad_type", "1", "act_id", "99");
        waitFor("a toast", new Callable<Boolean>() {
            public Boolean call() {
                return "活动不存在".equals(lastToast());
            }
        });
        assertFalse(screen(missing).contains("马上抢"));
    }

    // Job 32: the web page loads its address, takes the page's title, and opens product links.
    @Test
    public void webPageLoadsAndOpensGoods() throws Exception {
        WebActivity web = open(WebActivity.class, "html", "http://www.shop.example/page/tea.html");
        WebView view = (WebView) web.findViewById(R.id.activity_web_wv);
        ShadowWebView shadow = shadowOf(view);
        // The shadow WebView loads nothing and only records the address it was given.
        assertEquals("http://www.shop.example/page/tea.html", shadow.getLastLoadedUrl());
        // onPageFinished is called by hand, so the page-finished work runs: the title is copied
        // and a script is evaluated.
        shadow.getWebViewClient().onPageFinished(view, shadow.getLastLoadedUrl());
        assertEquals(view.getTitle(), ((TextView) web.findViewById(R.id.web_title)).getText().toString());
        assertEquals("javascript:postH5IosVersionId(\"11\")", shadow.getLastEvaluatedJavascript());

        // A no-op receiver is enough, since the result is only needed as an argument.
        JsPromptResult result = new JsPromptResult(new JsResult.ResultReceiver() {
            public void onJsResultComplete(JsResult r) {
            }
        });
        // A prompt for host webview carrying goodsid opens the product page with that id, and the
        // prompt counts as handled.
        assertTrue(shadow.getWebChromeClient().onJsPrompt(view, "", "js://webview?goodsid=12", "", result));
        assertOpens(web, ProductDetailTabActivity.class, "goodID", "12");
        shadow.getWebChromeClient().onJsPrompt(view, "", "js://webview?goodsid=5", "", result);
        assertOpens(web, ProductDetailTabActivity.class, "goodID", "5");
        // a prompt for another part of the page opens nothing
        assertTrue(shadow.getWebChromeClient().onJsPrompt(view, "", "js://share?goodsid=5", "", result));
        assertNull(shadowOf(web).getNextStartedActivity());
        click(web, R.id.web_back_btn);
        assertTrue(web.isFinishing());
    }

    // Job 33: the credit-card page hands the bank's address to the browser; back closes it.
    @Test
    public void creditCardPage() throws Exception {
        LijingrongActivity card = launch(LijingrongActivity.class);
        click(card, R.id.lijingrong_logo);
        // The logo hands the card application page to the browser as an ACTION_VIEW intent, and
        // the exact address is checked.
        Intent browser = started(card);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://creditcard.ecitic.com/h5/shenqing/shanghu/yika.html?sid=SJOSZYLT", browser.getDataString());
        click(card, R.id.lijingrong_back_btn);
        assertTrue(card.isFinishing());
    }
}
