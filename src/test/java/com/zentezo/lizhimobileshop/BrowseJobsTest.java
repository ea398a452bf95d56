package com.zentezo.lizhimobileshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentezo.lizhimobileshop.activity.CategoryProductListActivity;
import com.zentezo.lizhimobileshop.activity.CityPickerActivity;
import com.zentezo.lizhimobileshop.activity.DiscountActivity;
import com.zentezo.lizhimobileshop.activity.FindDesignerActivity;
import com.zentezo.lizhimobileshop.activity.MainActivity;
import com.zentezo.lizhimobileshop.activity.ProductDetailTabActivity;
import com.zentezo.lizhimobileshop.activity.ProductListActivity;
import com.zentezo.lizhimobileshop.activity.SellerProductInfoActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import shopserver.ShopServer;
import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 18–24: home page, recommended products, city picker, gift guide, categories, product list, featured shops. */
public class BrowseJobsTest extends AppTestBase {

    private ActivityController<MainActivity> mainController;

    /** MainActivity as the start leaves it, once the home page and its first products have come. */
    private MainActivity openHome() throws Exception {
        appToken();
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = mainController.get();
        waitFor("the home page", new Callable<Boolean>() {
            public Boolean call() {
                return ((AdapterView<?>) main.findViewById(R.id.home_slice)).getCount() > 0
                        && homeList(main).getAdapter().getItemCount() > 3;
            }
        });
        settle(300);
        startedIntent(false);
        return main;
    }

    private static RecyclerView homeList(Activity main) {
        return (RecyclerView) main.findViewById(R.id.home_listv);
    }

    /** Taps the shown text and settles: the nearest list row or view with a click listener around it takes the tap. */
    private static void tapSettled(View root, String text) throws Exception {
        View view = find(root, text);
        assertNotNull("no \"" + text + "\" shown", view);
        while (view != null) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                settle(300);
                return;
            }
            if (view.hasOnClickListeners()) {
                view.performClick();
                settle(300);
                return;
            }
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        fail("\"" + text + "\" takes no tap");
    }

    private static void tapSettled(Activity activity, String text) throws Exception {
        tapSettled(activity.getWindow().getDecorView(), text);
    }

    /** The next screen the app asked for (waiting for it when wait), or null. */
    private static Intent startedIntent(boolean wait) throws Exception {
        if (wait) {
            return started();
        }
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drops screens started before
        }
        return null;
    }

    private static Intent startedIntent(Class<?> screen, String extra, String value) throws Exception {
        Intent intent = startedIntent(true);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        if (extra != null) {
            assertEquals(value, intent.getStringExtra(extra));
        }
        return intent;
    }

    private static void assertInOrder(String shown, String... names) {
        int last = -1;
        for (String name : names) {
            int at = shown.indexOf(name);
            assertTrue(name + " after the one before it in:\n" + shown, at > last);
            last = at;
        }
    }

    private static void waitForText(final Activity activity, final String text) throws Exception {
        waitFor("\"" + text + "\" on " + activity.getClass().getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                return screen(activity).contains(text);
            }
        });
    }

    // Job 18: the home page shows the stand-in's banner, sections, centre ads and brands, and each leads on.
    @Test
    public void homePageShowsItsPartsAndEachLeadsOn() throws Exception {
        MainActivity main = openHome();
        ViewPager bannerPages = (ViewPager) ((ViewGroup) main.findViewById(R.id.home_menu_img)).getChildAt(0);
        assertEquals(4, bannerPages.getAdapter().getCount());
        assertInOrder(screen(main), "全部分类", "限时抢购", "折扣专区", "找设计师");
        assertEquals(2, ((AdapterView<?>) main.findViewById(R.id.home_subject)).getCount());

        // the first banner page names goods 1, and its detail screen shows it
        bannerPages.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < bannerPages.getChildCount(); i++) {
            if (bannerPages.getChildAt(i).getLeft() == 0) {
                bannerPages.getChildAt(i).performClick();
            }
        }
        Intent product = startedIntent(ProductDetailTabActivity.class, "goodID", "1");
        waitForText(launch(ProductDetailTabActivity.class, product), "胡桃木台灯");

        tapSettled(main, "找设计师");
        startedIntent(FindDesignerActivity.class, null, null);
        ((ViewGroup) main.findViewById(R.id.home_subject)).getChildAt(0).findViewById(R.id.subject_layout).performClick();
        startedIntent(DiscountActivity.class, null, null);

        // the brands: a brand picture leads to its shop, a brand's goods to their detail
        homeList(main).scrollToPosition(1);
        settle(300);
        assertInOrder(screen(main), "木心家居", "胡桃木台灯", "藤编收纳篮", "山水装饰画", "青瓷茶舍", "青瓷品茗杯");
        main.findViewById(R.id.brand_left_imgv).performClick();
        startedIntent(SellerProductInfoActivity.class, "supplier_id", "1");
        tapSettled(main, "青瓷品茗杯");
        startedIntent(ProductDetailTabActivity.class, "goodID", "13");
        main.findViewById(R.id.brand_right_bottom_right_imgv).performClick();
        Activity category = launch(ProductListActivity.class, startedIntent(ProductListActivity.class, "cid", "1"));
        waitForList(category);
        assertInOrder(screen(category), "胡桃木台灯", "藤编收纳篮");
    }

    // Job 18: the "全部分类" section opens the category tab on its goods-category page.
    @Test
    public void homeSectionAllCategoriesOpensTheCategoryTab() throws Exception {
        MainActivity main = openHome();
        tapSettled(main, "全部分类");
        Intent intent = startedIntent(MainActivity.class, "value", "2");
        // MainActivity takes its own start as a new intent (one instance, as the home routing expects)
        mainController.pause().newIntent(intent).resume();
        settle(2000);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.new_category_view_pager)).getCurrentItem());
        assertTrue(screen(main), screen(main).contains("灯具"));
    }

    // Job 18, a home item of a kind this version doesn't know: it offers an update and opens nothing.
    @Test
    public void homeItemOfUnknownKindOffersAnUpdate() throws Exception {
        Store.catalogue.getJSONObject("ads").getJSONArray("sections").put(new JSONObject()
                .put("name", "新玩法").put("img", "section/5.png").put("media_type", "99").put("link", ""));
        MainActivity main = openHome();
        tapSettled(main, "新玩法");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(screen(dialog.getWindow().getDecorView()).contains("抱歉！您的版本不是最新版本！是否选择更新？"));
        tapSettled(dialog.getWindow().getDecorView(), "取消");
        assertFalse(dialog.isShowing());
        assertNull(startedIntent(false));
    }

    // Job 19: the recommended products come page by page as the list is scrolled to its end, then stop.
    @Test
    public void homeRecommendedProductsPageOnScrollUntilNoMore() throws Exception {
        MainActivity main = openHome();
        final RecyclerView list = homeList(main);
        final int firstPage = list.getAdapter().getItemCount();
        dragToEnd(list);
        waitFor("the second page", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() > firstPage;
            }
        });
        int bothPages = list.getAdapter().getItemCount();
        dragToEnd(list);
        settle(1000);
        assertEquals(bothPages, list.getAdapter().getItemCount());
        tapSettled(main, "手绘帆布包");
        startedIntent(ProductDetailTabActivity.class, "goodID", "16");
        tapSettled(main, "亚麻落地灯");
        startedIntent(ProductDetailTabActivity.class, "goodID", "4");
    }

    private static CityPickerActivity openCityPicker(MainActivity main) throws Exception {
        click(main, R.id.image_location);
        CityPickerActivity picker = (CityPickerActivity) launch(CityPickerActivity.class,
                startedIntent(CityPickerActivity.class, null, null));
        settle(300);
        return picker;
    }

    /** Hands the picker's answer back to the home page, as the system does when the picker closes. */
    private static void returnToHome(MainActivity main, CityPickerActivity picker) {
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(main).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    // Job 20: a hot city, then a searched one, picked in the city picker show on the home page.
    @Test
    public void pickCityFromHome() throws Exception {
        MainActivity main = openHome();
        assertEquals("定位失败", ((TextView) main.findViewById(R.id.image_location)).getText().toString());
        CityPickerActivity picker = openCityPicker(main);
        assertTrue(screen(picker), screen(picker).contains("定位失败"));
        tapSettled(picker, "杭州");
        returnToHome(main, picker);
        assertEquals("杭州", ((TextView) main.findViewById(R.id.image_location)).getText().toString());

        picker = openCityPicker(main);
        type(picker, R.id.et_search, "chengdu");
        settle(300);
        tapSettled(picker.findViewById(R.id.listview_search_result), "成都");
        returnToHome(main, picker);
        assertEquals("成都", ((TextView) main.findViewById(R.id.image_location)).getText().toString());
    }

    // Job 20: a search that matches no city says so; clearing it shows the whole list again.
    @Test
    public void citySearchWithoutMatchSaysSo() throws Exception {
        MainActivity main = openHome();
        CityPickerActivity picker = openCityPicker(main);
        type(picker, R.id.et_search, "xyz");
        settle(300);
        assertTrue(screen(picker).contains("没有找到该城市"));
        click(picker, R.id.iv_search_clear);
        settle(300);
        assertFalse(screen(picker).contains("没有找到该城市"));
        assertEquals(View.GONE, picker.findViewById(R.id.listview_search_result).getVisibility());
        assertFalse(picker.isFinishing());
    }

    /** The category tab, once its first page, the gift guide, has come. */
    private static ListView openCategoryTab(MainActivity main) throws Exception {
        click(main, R.id.rbtn_category);
        waitForText(main, "送自己");
        return (ListView) main.findViewById(R.id.commodity_listv);
    }

    private static void sortTab(Activity list, int tab) throws Exception {
        ((ViewGroup) list.findViewById(R.id.filter_tabv)).getChildAt(tab).performClick();
        settle(1500);
    }

    // Job 21: a gift-guide topic opens its goods, which the sort tabs reorder; a second topic opens its own.
    @Test
    public void giftGuideOpensItsGoodsWithSortTabs() throws Exception {
        MainActivity main = openHome();
        ListView guide = openCategoryTab(main);
        assertInOrder(screen(guide), "送长辈", "送朋友", "送自己");

        guide.getChildAt(0).findViewById(R.id.commodity_raiders_imgv1).performClick();
        Activity teaSets = launch(CategoryProductListActivity.class, startedIntent(CategoryProductListActivity.class, "g_id", "11"));
        waitForText(teaSets, "旅行茶具套装");
        assertInOrder(screen(teaSets), "青瓷品茗杯", "哥窑茶壶", "旅行茶具套装");
        sortTab(teaSets, 1);
        assertInOrder(screen(teaSets), "青瓷品茗杯", "旅行茶具套装", "哥窑茶壶");
        sortTab(teaSets, 2);
        assertInOrder(screen(teaSets), "价格↓", "哥窑茶壶", "旅行茶具套装", "青瓷品茗杯");
        tapSettled(teaSets, "哥窑茶壶");
        startedIntent(ProductDetailTabActivity.class, "goodID", "14");

        guide.getChildAt(1).findViewById(R.id.commodity_raiders_imgv1).performClick();
        Activity stationery = launch(CategoryProductListActivity.class, startedIntent(CategoryProductListActivity.class, "g_id", "21"));
        waitForText(stationery, "节气书签");
        assertInOrder(screen(stationery), "牛皮手账本", "城市明信片套装", "节气书签");
        sortTab(stationery, 2);
        sortTab(stationery, 2);
        assertInOrder(screen(stationery), "价格↑", "节气书签", "城市明信片套装", "牛皮手账本");

        // "送自己" has one topic: the cell beside it is a filler that opens nothing
        guide.getChildAt(2).findViewById(R.id.commodity_raiders_imgv2).performClick();
        settle(300);
        assertNull(startedIntent(false));
    }

    private static void waitForList(final Activity list) throws Exception {
        waitFor("the goods list", new Callable<Boolean>() {
            public Boolean call() {
                ListView goods = (ListView) list.findViewById(R.id.pull_product_listv);
                return goods.getChildCount() > 0 || list.findViewById(R.id.empty_lstv).getVisibility() == View.VISIBLE;
            }
        });
        settle(300);
    }

    // Job 22: a top category shows its subcategories; a subcategory opens the list of its goods.
    @Test
    public void categoryBrowsingOpensSubcategoryGoods() throws Exception {
        for (Store.Goods g : Store.goods.values()) {
            if (g.catId == 42) {
                g.onSale = false; // 耳环 has nothing on sale
            }
        }
        MainActivity main = openHome();
        openCategoryTab(main);
        tapSettled(main, "商品分类");
        View left = main.findViewById(R.id.category_left_lstv);
        View right = main.findViewById(R.id.category_right_gdvv);
        waitForText(main, "装饰画");
        assertInOrder(screen(right), "灯具", "收纳", "装饰画");

        tapSettled(right, "灯具");
        Activity lamps = launch(ProductListActivity.class, startedIntent(true));
        waitForList(lamps);
        assertInOrder(screen(lamps), "胡桃木台灯", "亚麻落地灯");

        tapSettled(left, "茶具");
        assertInOrder(screen(right), "茶杯", "茶壶");
        assertFalse(screen(right).contains("灯具"));
        tapSettled(right, "茶壶");
        Activity teapots = launch(ProductListActivity.class, startedIntent(true));
        waitForList(teapots);
        assertInOrder(screen(teapots), "哥窑茶壶", "旅行茶具套装");

        tapSettled(left, "饰品");
        tapSettled(right, "耳环");
        Activity earrings = launch(ProductListActivity.class, startedIntent(true));
        waitForList(earrings);
        assertTrue(screen(earrings).contains("暂无数据"));

        // a later visit starts from the categories kept by the first
        MainActivity again = openHome();
        openCategoryTab(again);
        tapSettled(again, "商品分类");
        waitForText(again, "装饰画");
    }

    private static Activity productList(int categoryId) throws Exception {
        appToken();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class);
        intent.putExtra("cid", categoryId); // as CategoryFragment sends it
        return launch(ProductListActivity.class, intent);
    }

    // Job 23: the product list of a category reorders by sales, price (both ways) and newness, and opens a product.
    @Test
    public void productListSortsAndOpensProducts() throws Exception {
        Activity list = productList(1);
        waitForList(list);
        assertInOrder(screen(list), "胡桃木台灯", "藤编收纳篮", "山水装饰画", "亚麻落地灯");
        sortTab(list, 1);
        assertInOrder(screen(list), "藤编收纳篮", "胡桃木台灯", "山水装饰画", "亚麻落地灯");
        sortTab(list, 2);
        assertInOrder(screen(list), "价格↓", "亚麻落地灯", "胡桃木台灯", "山水装饰画", "藤编收纳篮");
        sortTab(list, 2);
        assertInOrder(screen(list), "价格↑", "藤编收纳篮", "山水装饰画", "胡桃木台灯", "亚麻落地灯");
        sortTab(list, 3);
        assertInOrder(screen(list), "山水装饰画", "胡桃木台灯", "藤编收纳篮", "亚麻落地灯");
        tapSettled(list, "山水装饰画");
        startedIntent(ProductDetailTabActivity.class, "goodID", "3");
        tapSettled(list, "亚麻落地灯");
        startedIntent(ProductDetailTabActivity.class, "goodID", "4");
    }

    // Job 23, opened while the shop can't be reached: the list offers a reload, which works once it can.
    @Test
    public void productListOfflineOffersReload() throws Exception {
        appToken();
        ShopServer.stop();
        final Activity list = productList(2);
        waitFor("the reload offer", new Callable<Boolean>() {
            public Boolean call() {
                return screen(list).contains("重新加载");
            }
        });
        ShopServer.start();
        tapSettled(list, "重新加载");
        waitForList(list);
        assertFalse(screen(list).contains("重新加载"));
        assertInOrder(screen(list), "纯棉圆领T恤", "羊毛围巾");
    }

    // Job 24: the featured shops list the stand-in's shops; scrolling past the last asks for no more; each opens its shop.
    @Test
    public void featuredShopsOpenTheirShops() throws Exception {
        MainActivity main = openHome();
        openCategoryTab(main);
        tokenLapses();
        tapSettled(main, "店铺精选");
        final RecyclerView shops = (RecyclerView) main.findViewById(R.id.shop_featured_rl);
        waitForText(main, "原木家居与灯具");
        tapSettled(shops, "木心家居");
        Intent first = startedIntent(SellerProductInfoActivity.class, "supplier_id", "1");
        waitForText(launch(SellerProductInfoActivity.class, first), "木心家居");

        dragToEnd(shops);
        settle(1000);
        assertEquals(4, shops.getAdapter().getItemCount());
        assertFalse(screen(shops).contains("林设计工作室"));
        tapSettled(shops, "青瓷茶舍");
        startedIntent(SellerProductInfoActivity.class, "supplier_id", "4");
    }
}
