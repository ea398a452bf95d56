/*
 * Drives the product detail screen, its spec dialog, the cart badge, favourites, sharing, buy-now
 * and both cart screens, then checks what the screen shows, the toasts, the intents started and
 * the rows in the static lists of shopserver's Store. The private helpers open a product, take the
 * latest dialog, click tags and buttons, and read cart and favourite rows straight from Store.
 * Most click helpers call settle afterwards so the next assertion sees the result. Tests add Store
 * rows before they launch a screen, and the rows they add belong to user 4, the user that
 * favourite() checks.
 */
package com.zentezo.lizhimobileshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.umeng.socialize.UMShareAPI;
import com.zentezo.lizhimobileshop.activity.ConfirmOrderActivity;
import com.zentezo.lizhimobileshop.activity.DesignerWorksDetailsActivity;
import com.zentezo.lizhimobileshop.activity.LoginActivity;
import com.zentezo.lizhimobileshop.activity.MainActivity;
import com.zentezo.lizhimobileshop.activity.ProductDetailTabActivity;
import com.zentezo.lizhimobileshop.activity.ShopCarActivity;
import com.zentezo.lizhimobileshop.utils.SpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 34–40: product detail, spec and stock, cart and badge, favourite, share, buy now, the cart. */
public class ProductCartJobsTest extends AppTestBase {

    // ---------------------------------------------------------------- helpers

    private static ProductDetailTabActivity openProduct(String goodsId) throws Exception {
        // The app token is fetched before the launch because the screen loads the goods as soon as
        // it opens.
        appToken();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailTabActivity.class);
        intent.putExtra("goodID", goodsId);
        final ProductDetailTabActivity a = launch(ProductDetailTabActivity.class, intent);
        // This only counts as loaded once both the detail answer and the info fragment's title
        // view exist, so callers can click the info fragment's layouts straight away.
        waitFor("goods detail " + goodsId, new Callable<Boolean>() {
            public Boolean call() {
                return a.productDetail != null && a.infoFragment.goodsTitleText != null;
            }
        });
        settle(300);
        return a;
    }

    /**
     * This is a substring match on the latest toast, so a longer message that contains the text
     * also passes; the toast is read again on each poll.
     */
    private static void toast(final String text) throws Exception {
        waitFor("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return lastToast() != null && lastToast().contains(text);
            }
        });
    }

    /**
     * The pause lets a dialog opened by the last click be shown before the latest one is taken;
     * the assertion fails the test when no dialog was ever shown.
     */
    private static Dialog dialog() throws Exception {
        settle(300);
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return d;
    }

    /**
     * The dialog's text is read from its whole decor view, so titles, tag labels, stock and price
     * all appear in one string.
     */
    private static String text(Dialog d) {
        return screen(d.getWindow().getDecorView());
    }

    private static void dialogShows(final Dialog d, final String what) throws Exception {
        waitFor(what, new Callable<Boolean>() {
            public Boolean call() {
                return text(d).contains(what);
            }
        });
    }

    /**
     * index is the child position inside the tag container; in these tests index 1 on
     * color_tag_container is the spec that gives spec key "22" for goods 2 and "62" for goods 9.
     */
    private static void tag(Dialog d, int container, int index) throws Exception {
        ((ViewGroup) d.findViewById(container)).getChildAt(index).performClick();
        settle(200);
    }

    private static void tap(Dialog d, int id) throws Exception {
        d.findViewById(id).performClick();
        settle(200);
    }

    /**
     * The tabs sit in the first child of tabStrip; in these tests tab 1 is the detail web view and
     * tab 2 is the reviews.
     */
    private static void clickTab(ProductDetailTabActivity a, int tab) throws Exception {
        ((ViewGroup) a.tabStrip.getChildAt(0)).getChildAt(tab).performClick();
        settle(500);
    }

    /**
     * This returns the resource id the ImageView's current drawable was made from, so it can be
     * compared with R.mipmap ids.
     */
    private static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The first cart row for the goods is returned whatever its user, and null is returned when
     * there is none, which is what checks that nothing was added.
     */
    private static Store.CartItem cartLine(int goodsId) {
        for (Store.CartItem c : Store.carts) {
            if (c.goodsId == goodsId) {
                return c;
            }
        }
        return null;
    }

    /**
     * Only user 4's rows count, the same user that the cart rows from putInCart are given.
     */
    private static boolean favourite(int goodsId) {
        for (Store.Favourite f : Store.favourites) {
            if (f.userId == 4 && f.goodsId == goodsId) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- 34 product detail

    @Test
    public void productDetailShowsGoodsDetailAndReviews() throws Exception {
        // The review is added before the screen opens, so the first load already includes it on
        // the info tab and on the reviews tab.
        Store.GoodsComment c = new Store.GoodsComment();
        c.userId = 4;
        c.goodsId = 2;
        c.content = "编织细密，很结实";
        c.specKeyName = "尺寸:大号";
        c.time = Store.now();
        Store.comments.add(c);

        ProductDetailTabActivity a = openProduct("2");
        String s = screen(a);
        assertTrue(s, s.contains("藤编收纳篮") && s.contains("59.00") && s.contains("销量：300")
                && s.contains("尺寸:小号") && s.contains("木心家居") && s.contains("编织细密，很结实")
                && !s.contains("100%")); // no review rate: nothing computes one
        // The parameters dialog shows the goods' remark in a WebView, so the test checks the HTML
        // passed to loadDataWithBaseURL rather than the rendered text.
        a.infoFragment.currentGoodsParamLayout.performClick();
        Dialog remark = dialog();
        assertTrue(shadowOf((WebView) remark.findViewById(R.id.goods_remark_wb)).getLastLoadDataWithBaseURL().data
                .contains(Store.goods("2").remark));
        remark.dismiss();
        a.findViewById(R.id.ll_distribution_goods).performClick();
        assertTrue(text(dialog()).contains("服务说明"));
        // contact the seller: the shop's number, ready to dial
        a.findViewById(R.id.phone_number_tv).performClick();
        SweetAlertDialog phone = (SweetAlertDialog) dialog();
        assertEquals("0571-88000001", phone.getContentText());
        phone.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The confirm button starts an intent whose data is a tel: URI built from the shop's
        // number shown in the dialog.
        assertEquals("tel:0571-88000001", started().getData().toString());
        a.findViewById(R.id.ll_shop_product_desc).performClick();
        // The shop link passes the supplier id as a string extra.
        assertEquals("1", started().getStringExtra("supplier_id"));
        // the detail and review tabs
        clickTab(a, 1);
        // The detail tab loads the goods' content field into its WebView the same way the remark
        // is loaded.
        assertTrue(shadowOf(a.detailFragment.webView).getLastLoadDataWithBaseURL().data.contains(Store.goods("2").content));
        clickTab(a, 2);
        String reviews = screen(a.commentFragment.getView());
        assertTrue(reviews, reviews.contains("编织细密，很结实") && reviews.contains("尺寸:大号"));

        // a second item, without reviews; and one taken off sale
        ProductDetailTabActivity b = openProduct("8");
        assertTrue(screen(b).contains("真丝方巾"));
        clickTab(b, 2);
        assertTrue(screen(b.commentFragment.getView()).contains("暂无数据"));
        // Goods 17 is launched directly, not through openProduct, because no detail ever arrives
        // to wait for; only the toast is checked.
        launch(ProductDetailTabActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProductDetailTabActivity.class).putExtra("goodID", "17"));
        toast("商品不存在或已下架");
    }

    // ---------------------------------------------------------------- 35 spec and quantity

    @Test
    public void chooseSpecAndQuantityChecksStock() throws Exception {
        ProductDetailTabActivity a = openProduct("2");
        a.infoFragment.currentGoodsLayout.performClick();
        Dialog d = dialog();
        // The stock text changes with the chosen tag: 50 before any tag is tapped, then 30 for tag
        // 1 together with its price of ¥79.00.
        dialogShows(d, "库存50件");
        tag(d, R.id.color_tag_container, 1);
        dialogShows(d, "库存30件");
        assertTrue(text(d).contains("¥79.00"));
        tap(d, R.id.detail_plus_btn);
        tap(d, R.id.sure_button);
        // One plus tap raises the count from 1 to 2, so the summary reads the spec name followed
        // by 2 pieces, and the fragment keeps spec key "22" and amount "2".
        assertEquals("大号2件", a.infoFragment.currentGoodsText.getText().toString());
        assertEquals("22", a.infoFragment.defaultSpecAttr);
        assertEquals("2", a.infoFragment.selectedAmount);

        // two spec levels: 白色 XL has 10 in stock, 黑色 XL none
        ProductDetailTabActivity b = openProduct("5");
        b.infoFragment.currentGoodsLayout.performClick();
        d = dialog();
        tag(d, R.id.size_tag_container, 2);
        dialogShows(d, "库存10件");
        // Starting from 1, nine taps reach 10, which is the whole stock of this spec; the tenth
        // tap is refused with a toast and the count stays at 10.
        for (int i = 0; i < 9; i++) {
            tap(d, R.id.detail_plus_btn);
        }
        assertEquals("10", ((android.widget.TextView) d.findViewById(R.id.detail_count_dtxtv)).getText().toString());
        tap(d, R.id.detail_plus_btn);
        toast("库存不足,无法继续添加");
        // Switching to the colour with no stock leaves the count alone, but confirming is refused
        // and the dialog stays open.
        tag(d, R.id.color_tag_container, 1);
        dialogShows(d, "库存0件");
        tap(d, R.id.sure_button);
        toast("库存不足,请选择其他规格");
        assertTrue(d.isShowing());
    }

    @Test
    public void specDialogRules() throws Exception {
        // no spec chosen: tapping the chosen tag again leaves none
        ProductDetailTabActivity a = openProduct("9");
        a.infoFragment.currentGoodsLayout.performClick();
        Dialog d = dialog();
        // Tag 0 is already chosen when the dialog opens, so tapping it again clears the choice,
        // and confirming asks for a spec first.
        tag(d, R.id.color_tag_container, 0);
        tap(d, R.id.sure_button);
        toast("请先选择规格");
        // a flash-sale goods: at most 2 each
        ProductDetailTabActivity b = openProduct("1");
        b.infoFragment.currentGoodsLayout.performClick();
        d = dialog();
        // Stock here is 20, but the flash-sale limit of 2 applies: the first tap reaches 2 and the
        // second is refused.
        dialogShows(d, "库存20件");
        tap(d, R.id.detail_plus_btn);
        tap(d, R.id.detail_plus_btn);
        toast("每人限购2");
        // a flash-sale goods without specs counts on its whole stock
        ProductDetailTabActivity e = openProduct("6");
        e.infoFragment.currentGoodsLayout.performClick();
        d = dialog();
        // With no specs the check is made against the goods' total stock, so one tap reaches 2
        // with no toast.
        tap(d, R.id.detail_plus_btn);
        assertEquals("2", ((android.widget.TextView) d.findViewById(R.id.detail_count_dtxtv)).getText().toString());
        // nothing in stock: no dialog
        ProductDetailTabActivity c = openProduct("4");
        // For goods 4 the toast comes instead of the dialog, so dialog() is not called here.
        c.infoFragment.currentGoodsLayout.performClick();
        toast("库存不足");
    }

    // ---------------------------------------------------------------- 36 add to cart, badge

    @Test
    public void addToCartUpdatesTheBadge() throws Exception {
        logInAs("13900000000");
        final ProductDetailTabActivity a = openProduct("2");
        // The badge stays hidden while the user's cart is empty.
        assertEquals(View.GONE, a.cartBadge.getVisibility());
        a.findViewById(R.id.product_cart_rlayout).performClick();
        Dialog d = dialog();
        tag(d, R.id.color_tag_container, 1);
        tap(d, R.id.sure_button);
        toast("加入购物车成功");
        waitFor("badge 1", new Callable<Boolean>() {
            public Boolean call() {
                // The badge text counts pieces, so one line of one piece gives "1".
                return a.cartBadge.getVisibility() == View.VISIBLE && "1".equals(a.cartBadge.getText().toString());
            }
        });
        // The cart row keeps the spec key of the tag chosen in the dialog.
        assertEquals("22", cartLine(2).specKey);

        // Goods 3 is added with one plus tap, so its line has 2 pieces and the badge becomes 1 + 2
        // = 3.
        final ProductDetailTabActivity b = openProduct("3");
        b.findViewById(R.id.product_cart_rlayout).performClick();
        d = dialog();
        tap(d, R.id.detail_plus_btn);
        tap(d, R.id.sure_button);
        waitFor("badge 3", new Callable<Boolean>() {
            public Boolean call() {
                return "3".equals(b.cartBadge.getText().toString());
            }
        });
        assertEquals(2, cartLine(3).number);
        // The cart icon on the detail screen opens ShopCarActivity.
        b.findViewById(R.id.shop_lyaout).performClick();
        assertEquals(ShopCarActivity.class.getName(), started().getComponent().getClassName());

        // out of stock, then not logged in
        ProductDetailTabActivity c = openProduct("4");
        c.findViewById(R.id.product_cart_rlayout).performClick();
        toast("库存不足");
        // The stored ticket is overwritten so the following taps run without a login, and
        // confirming sends the user to LoginActivity without adding a cart row.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "ticket", "");
        ProductDetailTabActivity e = openProduct("6");
        e.findViewById(R.id.product_cart_rlayout).performClick();
        tap(dialog(), R.id.sure_button);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertEquals(null, cartLine(6));
    }

    // ---------------------------------------------------------------- 37 favourite

    @Test
    public void favouriteAProductAndTakeItBack() throws Exception {
        logInAs("13900000000");
        ProductDetailTabActivity a = openProduct("2");
        // The icon shows whether the goods is already a favourite, so a fresh user starts with the
        // uncollected drawable.
        assertEquals(R.mipmap.uncollected, icon(a, R.id.product_collect_imgv1));
        a.findViewById(R.id.product_collect_imgv1).performClick();
        toast("收藏成功");
        assertTrue(favourite(2));
        assertEquals(R.mipmap.collected, icon(a, R.id.product_collect_imgv1));
        ProductDetailTabActivity b = openProduct("7");
        b.findViewById(R.id.product_collect_imgv1).performClick();
        // Goods 7 is checked in the Store instead of by its toast, which only proves the request
        // was made.
        waitFor("goods 7 kept", new Callable<Boolean>() {
            public Boolean call() {
                return favourite(7);
            }
        });
        // opened again it shows as kept; a tap takes it back
        ProductDetailTabActivity c = openProduct("2");
        assertEquals(R.mipmap.collected, icon(c, R.id.product_collect_imgv1));
        c.findViewById(R.id.product_collect_imgv1).performClick();
        // Taking a favourite back shows no toast that the test waits for, so a fixed pause comes
        // before the Store and the icon are checked.
        settle(1000);
        assertFalse(favourite(2));
        assertEquals(R.mipmap.uncollected, icon(c, R.id.product_collect_imgv1));
        // not logged in
        SpUtils.putString(RuntimeEnvironment.getApplication(), "ticket", "");
        ProductDetailTabActivity e = openProduct("3");
        e.findViewById(R.id.product_collect_imgv1).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- 38 share

    @Test
    public void shareAProductOrAWork() throws Exception {
        ProductDetailTabActivity a = openProduct("2");
        View panel = a.findViewById(R.id.sbv_detailORshare);
        a.findViewById(R.id.iv_product_share).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // A share that fails shows a toast and leaves the panel open; after
        // setNextShareResult(true) the next share succeeds and the panel is hidden.
        a.findViewById(R.id.wx_share).performClick();
        toast("分享失败");
        assertEquals(View.VISIBLE, panel.getVisibility());
        UMShareAPI.setNextShareResult(true);
        a.findViewById(R.id.qq_share).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        appToken();
        final DesignerWorksDetailsActivity w = launch(DesignerWorksDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DesignerWorksDetailsActivity.class).putExtra("works_id", "1"));
        waitFor("the work", new Callable<Boolean>() {
            public Boolean call() {
                return screen(w).contains("茶包装设计");
            }
        });
        // The designer work screen has its own share panel and button ids but shares through the
        // same wx_share and qq_share views.
        View workPanel = w.findViewById(R.id.designer_sbv_detailORshare);
        w.findViewById(R.id.designer_share_btn).performClick();
        assertEquals(View.VISIBLE, workPanel.getVisibility());
        UMShareAPI.setNextShareResult(true);
        w.findViewById(R.id.wx_share).performClick();
        assertEquals(View.GONE, workPanel.getVisibility());
    }

    // ---------------------------------------------------------------- 39 buy now

    @Test
    public void buyNowOpensTheOrderWithTheGoods() throws Exception {
        logInAs("13900000000");
        ProductDetailTabActivity a = openProduct("2");
        a.findViewById(R.id.product_cart_btn).performClick();
        Dialog d = dialog();
        tag(d, R.id.color_tag_container, 1);
        tap(d, R.id.detail_plus_btn);
        tap(d, R.id.sure_button);
        // Buy-now passes the goods id, the chosen spec key and the count as string extras, and
        // these are the extras ConfirmOrderActivity is launched with below.
        Intent order = started();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("2", order.getStringExtra("goodID"));
        assertEquals("22", order.getStringExtra("specId"));
        assertEquals("2", order.getStringExtra("number"));
        final Activity confirm = launch(ConfirmOrderActivity.class, order);
        waitFor("the order page", new Callable<Boolean>() {
            public Boolean call() {
                return screen(confirm).contains("藤编收纳篮");
            }
        });

        // spec chosen first on the goods tab: no dialog
        ProductDetailTabActivity b = openProduct("9");
        b.infoFragment.currentGoodsLayout.performClick();
        d = dialog();
        tag(d, R.id.color_tag_container, 1);
        tap(d, R.id.sure_button);
        // Once a spec has been confirmed on the goods tab, buy-now starts the order at once with
        // that spec key and shows no dialog.
        b.findViewById(R.id.product_cart_btn).performClick();
        order = started();
        assertEquals("9", order.getStringExtra("goodID"));
        assertEquals("62", order.getStringExtra("specId"));

        // Without a ticket, buy-now still opens the spec dialog, but confirming goes to the login
        // screen.
        SpUtils.putString(RuntimeEnvironment.getApplication(), "ticket", "");
        ProductDetailTabActivity c = openProduct("3");
        c.findViewById(R.id.product_cart_btn).performClick();
        tap(dialog(), R.id.sure_button);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- 40 the cart

    private static void putInCart(int goodsId, String specKey, int number) {
        // The row gets the next cart id, so the checkout intent can be matched against it later;
        // an empty specKey stands for goods without specs.
        Store.CartItem c = new Store.CartItem();
        c.id = Store.nextId("cart");
        c.userId = 4;
        c.goodsId = goodsId;
        c.specKey = specKey;
        c.number = number;
        Store.carts.add(c);
    }

    private static void shows(final Activity a, final String what) throws Exception {
        waitFor(what, new Callable<Boolean>() {
            public Boolean call() {
                return screen(a).contains(what);
            }
        });
    }

    /**
     * ListView.getChildAt counts only the rows laid out on screen, so the index is a visible
     * position rather than a position in the adapter.
     */
    private static View row(Activity a, int line) {
        return ((ListView) a.findViewById(R.id.cart_listv)).getChildAt(line);
    }

    @Test
    public void theCartInTheMainTab() throws Exception {
        logInAs("13900000000");
        putInCart(2, "21", 1);
        putInCart(6, "", 2);
        appToken();
        final MainActivity m = launch(MainActivity.class);
        // the tab loads the cart when built and again when shown: a late answer would undo a tick made before it
        final ListView lines = (ListView) m.findViewById(R.id.cart_listv);
        waitFor("the cart loaded", new Callable<Boolean>() {
            public Boolean call() {
                return lines.getAdapter().getCount() == 2;
            }
        });
        // The observer is added only after the first load, so the counter counts just the reloads
        // caused by showing the tab.
        final int[] reloads = {0};
        lines.getAdapter().registerDataSetObserver(new DataSetObserver() {
            public void onChanged() {
                reloads[0]++;
            }
        });
        m.findViewById(R.id.rbtn_shopcart).performClick();
        waitFor("the tab's own reload", new Callable<Boolean>() {
            public Boolean call() {
                return reloads[0] > 0;
            }
        });
        // The total is 59 for one small basket plus 278 for the two scarves, 337 in all; unticking
        // the scarves leaves 59.
        shows(m, "合计：¥337.00");
        String s = screen(m);
        assertTrue(s, s.contains("木心家居") && s.contains("藤编收纳篮") && s.contains("尺寸:小号") && s.contains("羊毛围巾"));
        // leave the scarves out
        row(m, 1).findViewById(R.id.cart_item_chk).performClick();
        shows(m, "合计：¥59.00");
        waitFor("scarves left out", new Callable<Boolean>() {
            public Boolean call() {
                // Unticking is saved to the Store, and the cart line's selected flag turns false.
                return !cartLine(6).selected;
            }
        });
        // one more basket
        row(m, 0).findViewById(R.id.cart_item_plus_btn).performClick();
        // A second basket doubles the ticked total: 2 × 59 = 118.
        shows(m, "合计：¥118.00");
        assertEquals(2, cartLine(2).number);
        // the big one instead
        row(m, 0).findViewById(R.id.cart_item_spec_txtv).performClick();
        Dialog d = dialog();
        tag(d, R.id.color_tag_container, 1);
        // The bigger spec costs 79, so the same 2 pieces now total 2 × 79 = 158, and the row keeps
        // its count while its spec key changes to "22".
        tap(d, R.id.sure_button);
        shows(m, "尺寸:大号");
        assertEquals("22", cartLine(2).specKey);
        shows(m, "合计：¥158.00");
        // the scarves go
        row(m, 1).findViewById(R.id.cart_item_delete_btn).performClick();
        waitFor("scarves deleted", new Callable<Boolean>() {
            public Boolean call() {
                return cartLine(6) == null && !screen(m).contains("羊毛围巾");
            }
        });
        m.findViewById(R.id.cart_settle_btn).performClick();
        Intent order = started();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        // Checkout passes the ids of the ticked lines; only the basket line is left, so the extra
        // is its id alone.
        assertEquals(String.valueOf(cartLine(2).id), order.getStringExtra("cartID"));
    }

    @Test
    public void theCartScreenChecksOutAndItsRules() throws Exception {
        logInAs("13900000000");
        putInCart(3, "", 15);
        putInCart(9, "61", 1);
        appToken();
        final ShopCarActivity c = launch(ShopCarActivity.class);
        shows(c, "牛皮手账本");
        // all 15 pictures are in the cart already
        row(c, 0).findViewById(R.id.cart_item_plus_btn).performClick();
        // The plus button checks the count already in the cart against stock, so a line holding
        // the whole stock cannot be raised.
        toast("库存不足");
        // nothing chosen
        c.findViewById(R.id.cart_all_chk).performClick();
        shows(c, "合计：¥0.00");
        c.findViewById(R.id.cart_settle_btn).performClick();
        toast("请选择要结算的商品");
        // the notebook alone
        row(c, 1).findViewById(R.id.cart_item_chk).performClick();
        c.findViewById(R.id.cart_settle_btn).performClick();
        // Ticking only row 1 sends just that line to the order page, so the other line's goods are
        // absent there.
        final Activity confirm = follow(c);
        shows(confirm, "牛皮手账本");
        assertFalse(screen(confirm).contains("山水装饰画"));
        // not logged in: the cart tab sends to the login screen
        SpUtils.putString(RuntimeEnvironment.getApplication(), "ticket", "");
        // A fresh MainActivity reads the cleared ticket, so its cart tab starts LoginActivity.
        MainActivity m = launch(MainActivity.class);
        m.findViewById(R.id.rbtn_shopcart).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
    }
}
