/*
 * Drives the shop app's checkout, payment and order screens under Robolectric against the
 * ShopServer, and checks both what each screen shows and what its Store records. Each test first
 * builds a shopper and orders through helper calls such as shopper, addAddress, buyNow, markPaid,
 * ship and api. It then launches an activity, waits for the server's answer to show, acts on a
 * view and follows the activity that view starts. Store is static and read and changed directly
 * (prices, stock, orders, carts), so the assertions check the screen side and the data side
 * together. The private helpers find the order list's shown page, a list row by its text and a
 * visible button in that row, and poll until a text appears or goes.
 */
package com.zentezo.lizhimobileshop;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zentezo.lizhimobileshop.activity.ConfirmOrderActivity;
import com.zentezo.lizhimobileshop.activity.ConfirmReceivedActivity;
import com.zentezo.lizhimobileshop.activity.LoginActivity;
import com.zentezo.lizhimobileshop.activity.LogisticsInfoActivity;
import com.zentezo.lizhimobileshop.activity.MainActivity;
import com.zentezo.lizhimobileshop.activity.OrderDetailActivity;
import com.zentezo.lizhimobileshop.activity.OrderListActivity;
import com.zentezo.lizhimobileshop.activity.PayListActivity_;
import com.zentezo.lizhimobileshop.activity.PaySuccessActivity;
import com.zentezo.lizhimobileshop.utils.SpUtils;
import com.zentezo.lizhimobileshop.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import shopserver.ShopServer;
import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Checkout, payment and order jobs 41-49 (issue 17). A tall screen, so that a list shows all its rows at once.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class OrderJobsTest extends AppTestBase {

    // ---- jobs ----

    /** Job 41, cart: address, goods per shop, totals; each shop's remark reaches its order; then the pay screen. */
    @Test
    public void confirmCartOrderSendsEachShopsRemark() throws Exception {
        // The shopper needs an address here: the buy-now test shows that ordering without one is
        // refused.
        String ticket = shopperWithAddress();
        // a price with cents, which the pay screen shows in full
        Store.goods.get(6).price += 0.5;
        api("flow.php?act=add_to_cart", "ticket", ticket, "goods_id", "3", "number", "2");
        api("flow.php?act=add_to_cart", "ticket", ticket, "goods_id", "6", "number", "1");
        tokenLapses();
        // The cartID extra joins the two cart ids with a comma, in the order the items were added.
        // Both ids are read from Store, so the test does not depend on how ids are assigned.
        Activity confirm = launch(ConfirmOrderActivity.class,
                new Intent().putExtra("cartID", Store.carts.get(0).id + "," + Store.carts.get(1).id));
        // Waiting for the payable total ensures the server's answer has reached the screen before
        // all the other texts are read in one pass.
        waitText(confirm.getWindow().getDecorView(), "应付金额: ¥537.50");
        assertShows(screen(confirm), "王小明", "文三路100号", "木心家居", "山水装饰画", "x2", "素衣服饰", "羊毛围巾", "共计3件商品");

        // Each shop has its own row with its own remark field, so the field is found inside the
        // row picked by shop name, not by an activity-wide id.
        ListView shops = (ListView) confirm.findViewById(R.id.product_listv);
        typeIn(row(shops, "木心家居"), R.id.confirmorder_edtv, "周末送达");
        typeIn(row(shops, "素衣服饰"), R.id.confirmorder_edtv, "不要发票");
        click(confirm, R.id.pay_btn);
        Activity pay = follow(confirm);

        assertTrue(pay instanceof PayListActivity_);
        // The pay screen shows the first order's paySn together with 537.50, the full amount
        // across both shops' orders.
        assertShows(screen(pay), "订单编号：" + Store.orders.get(0).paySn, "¥537.50");
        // Checkout makes one order per shop, so two shops give two orders.
        assertEquals(2, Store.orders.size());
        // Each remark lands on the order of its own row, in the order the shops are listed.
        assertEquals("周末送达", Store.orders.get(0).userNote);
        assertEquals("不要发票", Store.orders.get(1).userNote);
        // The ordered cart lines are gone from Store once the orders exist.
        assertTrue(Store.carts.isEmpty());
    }

    /** Job 41, buy-now: without an address the order is refused; with one, the chosen spec and number are ordered. */
    @Test
    public void buyNowNeedsAnAddressThenOrdersTheChosenSpec() throws Exception {
        // shopper alone, without addAddress, so the first attempt has no delivery address.
        String ticket = shopper();
        Intent buy = new Intent().putExtra("goodID", "1").putExtra("specId", "12").putExtra("number", "2");
        Activity confirm = launch(ConfirmOrderActivity.class, buy);
        waitText(confirm.getWindow().getDecorView(), "深胡桃");
        click(confirm, R.id.pay_btn);
        // Refusal leaves Store without any order.
        waitToast("请选择收货地址!");
        assertTrue(Store.orders.isEmpty());

        addAddress(ticket);
        // A fresh launch is needed so the screen loads the address added since the first one.
        confirm = launch(ConfirmOrderActivity.class, buy);
        waitText(confirm.getWindow().getDecorView(), "王小明");
        // Worked total: two pieces at 299.00 give 598.00; 399.00 is the other price shown beside
        // it.
        assertShows(screen(confirm), "胡桃木台灯", "颜色:深胡桃", "¥299.00", "¥399.00", "x2", "共计2件商品", "应付金额: ¥598.00");
        click(confirm, R.id.pay_btn);
        Activity pay = follow(confirm);

        Store.Order order = Store.orders.get(0);
        assertShows(screen(pay), "订单编号：" + order.sn, "¥598");
        // The order keeps the chosen spec key "12" and the number 2, and afterwards that spec's
        // stock in Store reads 8.
        assertEquals("12", order.goods.get(0).specKey);
        assertEquals(2, order.goods.get(0).number);
        assertEquals(8, Store.goods.get(1).skus.get("12").stock);
    }

    /** Job 42: the pay screen asks the stand-in for the WeChat prepay, WeChat's paid answer opens the success page. */
    @Test
    public void payAnUnpaidOrderThroughWeChat() throws Exception {
        String ticket = shopperWithAddress();
        // buyNow with an empty spec and one piece returns the new order's sn.
        String sn = buyNow(ticket, "8", "", "1");
        // The orderStatus extra picks the list's tab; 1 is the tab whose rows carry the go-pay
        // button.
        Activity list = launch(OrderListActivity.class, new Intent().putExtra("orderStatus", 1));
        View page = page(list);
        waitText(page, "真丝方巾");
        tap(row((ListView) page.findViewById(R.id.orderpay_listv), "真丝方巾"), R.id.gopay_btn);
        Activity pay = follow(list);
        assertShows(screen(pay), "订单编号：" + sn, "微信支付");

        click(pay, R.id.pay_submit_btn);
        // The stand-in answered the prepay request; no WeChat app is installed here to take it.
        waitToast("无法打开微信支付");
        // Nothing has paid the order yet, so Store still holds payStatus 0.
        assertEquals(0, Store.orderBySn(sn).payStatus);

        // The server marks the order paid first, so the success page finds it paid. onResp is then
        // called directly with errCode 0, in place of a reply from the WeChat app.
        ShopServer.markPaid(sn);
        WXPayEntryActivity wx = launch(WXPayEntryActivity.class);
        wx.onResp(payResult(0));
        Activity done = follow(wx);
        assertTrue(done instanceof PaySuccessActivity);
        assertShows(screen(done), "支付成功");
        assertEquals(1, Store.orderBySn(sn).payStatus);
    }

    /** Job 43: each order row of the profile tab opens the order list on its tab, showing the orders of that state. */
    @Test
    public void ordersByStatusFromProfileRows() throws Exception {
        // Three orders in three states: goods 3 unpaid, goods 6 paid, goods 16 paid and shipped.
        String ticket = shopperWithAddress();
        buyNow(ticket, "3", "", "1");
        ShopServer.markPaid(buyNow(ticket, "6", "", "2"));
        String shipped = buyNow(ticket, "16", "", "1");
        ShopServer.markPaid(shipped);
        ship(shipped, "顺丰速运", "SF1001");
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.rbtn_mine);

        // rows and shown line up by index: all orders, to pay, to ship, to receive.
        int[] rows = {R.id.person_order_all_container, R.id.personal_order_waitpay_layout,
                R.id.personal_order_waitship_layout, R.id.personal_order_waitreceive_layout};
        String[] shown = {"山水装饰画 羊毛围巾 手绘帆布包", "山水装饰画", "羊毛围巾", "手绘帆布包"};
        for (int i = 0; i < rows.length; i++) {
            click(main, rows[i]);
            Activity list = follow(main);
            View page = page(list);
            // Only the first expected name is awaited; once it shows, the page has loaded and
            // absent names can be checked at once.
            waitText(page, shown[i].split(" ")[0]);
            for (String goods : new String[] {"山水装饰画", "羊毛围巾", "手绘帆布包"}) {
                // Each of the three goods must show exactly when the tab's expected string
                // contains it. On tab 2 that means only 羊毛围巾, the paid order, is shown.
                assertEquals(goods + " on tab " + i, shown[i].contains(goods), screen(page).contains(goods));
            }
        }
        tokenLapses();
        // Launched with no extra, the list opens on the all-orders tab, and it must still load
        // after the token lapses.
        View all = page(launch(OrderListActivity.class));
        waitText(all, "待收货");
        assertShows(screen(all), "待付款", "待发货", "待收货");

        // An empty ticket in SpUtils counts as logged out, so the same row then starts
        // LoginActivity instead of the list.
        SpUtils.putString(main, "ticket", "");
        click(main, R.id.personal_order_waitpay_layout);
        assertTrue(follow(main) instanceof LoginActivity);
    }

    /** Job 44: an unpaid order is cancelled from its detail (opened from the list); its stock goes back. */
    @Test
    public void cancelUnpaidOrdersFromTheirDetail() throws Exception {
        String ticket = shopperWithAddress();
        String first = buyNow(ticket, "3", "", "1");
        String second = buyNow(ticket, "11", "", "2");
        // Both unpaid orders are listed on tab 1. Each detail is opened by tapping its row's
        // order_item.
        Activity list = launch(OrderListActivity.class, new Intent().putExtra("orderStatus", 1));
        View page = page(list);
        waitText(page, "点阵笔记本");
        for (String goods : new String[] {"山水装饰画", "点阵笔记本"}) {
            tap(row((ListView) page.findViewById(R.id.orderpay_listv), goods), R.id.order_item);
            Activity detail = follow(list);
            waitText(detail.getWindow().getDecorView(), "取消订单");
            // On an unpaid order's detail, orderdetail_btn is the button labelled 取消订单.
            click(detail, R.id.orderdetail_btn);
            waitToast("取消成功");
            // The detail reloads after the cancel: it shows 已取消 and no longer offers 立即付款.
            waitText(detail.getWindow().getDecorView(), "已取消");
            assertFalse(screen(detail).contains("立即付款"));
        }
        // orderStatus 3 is what Store holds for a cancelled order.
        assertEquals(3, Store.orderBySn(first).orderStatus);
        assertEquals(3, Store.orderBySn(second).orderStatus);
        // Cancelling puts the two pieces of goods 11 back into its stock.
        assertEquals(150, Store.goods.get(11).stock);
    }

    /** Job 45: cancelled and finished orders can be deleted from the all-orders tab; an unpaid one has no delete. */
    @Test
    public void deleteFinishedOrdersFromTheAllTab() throws Exception {
        String ticket = shopperWithAddress();
        String unpaid = buyNow(ticket, "3", "", "1");
        String cancelled = buyNow(ticket, "10", "", "3");
        // The cancellation and the receipt below go straight to the api, so only the list screen
        // is under test.
        api("order.php?act=cancel_order", "ticket", ticket, "order_id", id(cancelled));
        String received = buyNow(ticket, "20", "", "1");
        ShopServer.markPaid(received);
        ship(received, "中通快递", "ZT2002");
        api("order.php?act=conf_order", "ticket", ticket, "order_id", id(received));
        Activity list = launch(OrderListActivity.class);
        View page = page(list);
        waitText(page, "柴烧茶杯");
        // The all-orders tab uses orderall_listv.
        ListView orders = (ListView) page.findViewById(R.id.orderall_listv);
        // An unpaid order's row keeps its delete icon GONE.
        assertEquals(View.GONE, row(orders, "山水装饰画").findViewById(R.id.delete_order_img).getVisibility());

        for (String goods : new String[] {"城市明信片套装", "柴烧茶杯"}) {
            tap(row(orders, goods), R.id.delete_order_img);
            waitToast("删除成功");
            // The row leaves only after the list reloads, so its going is polled, not asserted at
            // once.
            waitGone(page, goods);
        }
        // Deleting sets Store's hidden flag; the order itself stays in Store.
        assertTrue(Store.orderBySn(cancelled).hidden);
        assertTrue(Store.orderBySn(received).hidden);
        assertFalse(Store.orderBySn(unpaid).hidden);
        assertShows(screen(page), "山水装饰画");
    }

    /** Job 46: a shipped order's receipt is confirmed from the to-receive tab, then the confirmation page shows. */
    @Test
    public void confirmReceiptFromTheToReceiveTab() throws Exception {
        String ticket = shopperWithAddress();
        String bag = shippedOrder(ticket, "16", "顺丰速运", "SF1001");
        String cup = shippedOrder(ticket, "20", "圆通速递", "YT2002");
        // orderStatus 3 opens the to-receive tab and its own list view.
        Activity list = launch(OrderListActivity.class, new Intent().putExtra("orderStatus", 3));
        View page = page(list);
        waitText(page, "柴烧茶杯");
        ListView orders = (ListView) page.findViewById(R.id.orderreveived_listv);

        // On this tab gopay_btn is the confirm-receipt button.
        tap(row(orders, "手绘帆布包"), R.id.gopay_btn);
        Activity done = follow(list);
        assertTrue(done instanceof ConfirmReceivedActivity);
        assertShows(screen(done), "确认收货成功");
        // A confirmed receipt gives orderStatus 2 in Store.
        assertEquals(2, Store.orderBySn(bag).orderStatus);

        // a second tap on the same row before the list reloads
        tap(row(orders, "手绘帆布包"), R.id.gopay_btn);
        // The row is stale, but the server refuses a second confirmation because the order no
        // longer awaits receipt.
        waitToast("订单不是待收货状态");

        tap(row(orders, "柴烧茶杯"), R.id.gopay_btn);
        assertTrue(follow(list) instanceof ConfirmReceivedActivity);
        assertEquals(2, Store.orderBySn(cup).orderStatus);
    }

    /** Job 47: an order's detail (tapped in the list) shows consignee, goods and totals; its pay button opens payment. */
    @Test
    public void orderDetailShowsTheOrderAndPays() throws Exception {
        String ticket = shopperWithAddress();
        String sn = buyNow(ticket, "14", "", "2");
        Activity list = launch(OrderListActivity.class);
        View page = page(list);
        waitText(page, "哥窑茶壶");
        tap(row((ListView) page.findViewById(R.id.orderall_listv), "哥窑茶壶"), R.id.order_item);
        Activity detail = follow(list);
        // The sn comes only with the server's answer, so waiting for it ensures the detail is
        // filled.
        waitText(detail.getWindow().getDecorView(), sn);

        // The consignee line joins name and phone with two spaces; 746.00 is the paid amount for
        // the two pieces.
        assertShows(screen(detail), "待付款", "王小明  13900000000", "浙江省杭州市文三路100号", "青瓷茶舍", "哥窑茶壶", "×2",
                "实付款", "746.00", "微信支付", "取消订单", "立即付款");
        // An unpaid order has no logistics block.
        assertEquals(View.GONE, detail.findViewById(R.id.logistics_info_rl).getVisibility());
        // The detail's pay button leads to the same PayListActivity_ that checkout opens.
        click(detail, R.id.gopay_btn);
        Activity pay = follow(detail);
        assertTrue(pay instanceof PayListActivity_);
        assertShows(screen(pay), "订单编号：" + sn);
    }

    /** Job 48: a shipment is tracked from the to-receive tab: company, waybill and the timeline the stand-in keeps. */
    @Test
    public void trackShipmentsFromTheToReceiveTab() throws Exception {
        String ticket = shopperWithAddress();
        shippedOrder(ticket, "16", "顺丰速运", "SF1001");
        shippedOrder(ticket, "20", "中通快递", "ZT2002");
        Activity list = launch(OrderListActivity.class, new Intent().putExtra("orderStatus", 3));
        View page = page(list);
        waitText(page, "柴烧茶杯");
        // Each triple holds the goods name that finds the row, then the carrier and the waybill
        // expected on the tracking page.
        String[][] shipments = {{"手绘帆布包", "顺丰速运", "SF1001"}, {"柴烧茶杯", "中通快递", "ZT2002"}};
        for (String[] s : shipments) {
            // On this tab orderdetail_btn opens tracking.
            tap(row((ListView) page.findViewById(R.id.orderreveived_listv), s[0]), R.id.orderdetail_btn);
            Activity track = follow(list);
            assertTrue(track instanceof LogisticsInfoActivity);
            waitText(track.getWindow().getDecorView(), "运单号");
            // The shipping entry is built from carrier and waybill; the paid and submitted entries
            // follow it in the timeline.
            assertShows(screen(track), s[1], s[2], "商家已发货，" + s[1] + " 运单号：" + s[2], "订单已付款，等待商家发货", "订单已提交");
        }

        // an order paid but not shipped yet: its detail's logistics button
        String waiting = buyNow(ticket, "6", "", "1");
        ShopServer.markPaid(waiting);
        tokenLapses();
        // The detail is launched directly with orderState "1", the state of a paid order not yet
        // shipped.
        Activity detail = launch(OrderDetailActivity.class, new Intent().putExtra("orderID", id(waiting)).putExtra("orderState", "1"));
        waitText(detail.getWindow().getDecorView(), waiting);
        click(detail, R.id.checklogistics_detail);
        Activity track = follow(detail);
        // the layout's own "暂无物流信息" shows before the answer: wait for what only the answer brings
        waitText(track.getWindow().getDecorView(), "待发货");
        // With no shipment the page says so, yet still lists the paid step.
        assertShows(screen(track), "无物流信息", "订单已付款，等待商家发货");
    }

    /** Job 49: the profile tab's badges count the orders the stand-in holds in each state. */
    @Test
    public void profileBadgesCountOrdersByState() throws Exception {
        String ticket = shopperWithAddress();
        buyNow(ticket, "3", "", "1");
        buyNow(ticket, "10", "", "1");
        ShopServer.markPaid(buyNow(ticket, "6", "", "1"));
        shippedOrder(ticket, "16", "顺丰速运", "SF1001");
        String received = shippedOrder(ticket, "20", "中通快递", "ZT2002");
        api("order.php?act=conf_order", "ticket", ticket, "order_id", id(received));
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.rbtn_mine);
        final TextView unpaid = (TextView) main.findViewById(R.id.subscript_waitpay);
        // The badges fill only after the server answers, so the test waits for the to-pay badge
        // before reading the rest.
        waitFor("badges", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return unpaid.getVisibility() == View.VISIBLE;
            }
        });
        // Worked counts: goods 3 and 10 unpaid give 2; goods 6 paid gives 1 to ship; goods 16
        // shipped gives 1 to receive; goods 20 confirmed gives 1 to comment.
        assertEquals("2", unpaid.getText().toString());
        assertEquals("1", badge(main, R.id.subscript_waitship));
        assertEquals("1", badge(main, R.id.subscript_waitreceive));
        assertEquals("1", badge(main, R.id.subscript_waitcomment));
        // No order is in a returned state, so that badge stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.subscript_order_returned).getVisibility());

        // logged out: no badges
        SpUtils.putString(main, "ticket", "");
        // Relaunched so the profile tab reads the cleared ticket.
        main = launch(MainActivity.class);
        click(main, R.id.rbtn_mine);
        // Absence cannot be polled for, so a fixed 1.5 s lets any late answer arrive before the
        // check.
        settle(1500);
        assertEquals(View.GONE, main.findViewById(R.id.subscript_waitpay).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.subscript_waitship).getVisibility());
    }

    // ---- rules and error paths ----

    /** WeChat's failed and cancelled answers, and an order that is paid already. */
    @Test
    public void payFailsIsCancelledOrIsPaidAlready() throws Exception {
        String ticket = shopperWithAddress();
        String sn = buyNow(ticket, "8", "", "1");

        WXPayEntryActivity wx = launch(WXPayEntryActivity.class);
        // errCode -1 is the WeChat SDK's general failure, and the activity answers it with a
        // failure dialog.
        wx.onResp(payResult(-1));
        assertShows(dialogText(), "支付失败!");

        wx = launch(WXPayEntryActivity.class);
        // errCode -2 means the user cancelled. The dialog asks to confirm, and confirming leads to
        // the order list while the order stays unpaid.
        wx.onResp(payResult(-2));
        assertShows(dialogText(), "确认放弃支付？");
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button).performClick();
        assertTrue(follow(wx) instanceof OrderListActivity);
        assertEquals(0, Store.orderBySn(sn).payStatus);

        ShopServer.markPaid(sn);
        // PayListActivity_ is opened directly with the orderSn and money extras. Because the order
        // is paid, submitting is refused with a toast.
        Activity pay = launch(PayListActivity_.class, new Intent().putExtra("orderSn", sn).putExtra("money", "129.00"));
        click(pay, R.id.pay_submit_btn);
        waitToast("订单已支付");
    }

    /** Which status buttons an order's detail shows, and what they do, in each state. */
    @Test
    public void orderDetailButtonsFollowTheOrderState() throws Exception {
        String ticket = shopperWithAddress();
        String paid = buyNow(ticket, "6", "", "1");
        ShopServer.markPaid(paid);
        // detail passes the state as a list row would; "1" is a paid order awaiting shipment.
        Activity detail = detail(paid, "1", "待发货");
        // A paid order shows neither cancel nor pay button, nor a logistics block.
        assertEquals(View.GONE, detail.findViewById(R.id.orderdetail_btn).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.gopay_btn).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.logistics_info_rl).getVisibility());

        String shipped = shippedOrder(ticket, "16", "顺丰速运", "SF1001");
        detail = detail(shipped, "2", "待收货");
        // The logistics line joins carrier and waybill, and gopay_btn now carries 确认收货.
        assertShows(screen(detail), "已发货：顺丰速运 SF1001", "确认收货", "申请售后");
        assertEquals(View.GONE, detail.findViewById(R.id.orderdetail_btn).getVisibility());
        click(detail, R.id.gopay_btn);
        assertTrue(follow(detail) instanceof ConfirmReceivedActivity);
        assertEquals(2, Store.orderBySn(shipped).orderStatus);

        // Launched with orderState "3", the same order's detail shows the review button.
        detail = detail(shipped, "3", "待评价");
        assertShows(screen(detail), "评价");

        // an unpaid order that got paid while its detail was open can no longer be cancelled
        String stale = buyNow(ticket, "12", "", "1");
        // The detail opens while the order is unpaid (state "0"), and the server marks it paid
        // before the click.
        detail = detail(stale, "0", "取消订单");
        ShopServer.markPaid(stale);
        click(detail, R.id.orderdetail_btn);
        waitToast("只有待付款的订单可以取消");
        // The server refuses the cancellation, so Store keeps orderStatus 1, the paid state.
        assertEquals(1, Store.orderBySn(stale).orderStatus);
    }

    // ---- helpers ----

    private static String shopperWithAddress() throws Exception {
        String ticket = shopper();
        addAddress(ticket);
        return ticket;
    }

    /**
     * Buys one piece with no spec, marks it paid, then ships it with the given carrier and
     * waybill, and returns the order sn.
     */
    private static String shippedOrder(String ticket, String goodsId, String company, String code) throws Exception {
        String sn = buyNow(ticket, goodsId, "", "1");
        ShopServer.markPaid(sn);
        ship(sn, company, code);
        return sn;
    }

    /**
     * Looks the order up by sn and returns its numeric id as a string, the form that order_id and
     * the orderID extra take.
     */
    private static String id(String sn) {
        return String.valueOf(Store.orderBySn(sn).id);
    }

    /** The order detail as its list row opens it (extras orderID and orderState), once it shows the text. */
    private static Activity detail(String sn, String state, String text) throws Exception {
        Activity detail = launch(OrderDetailActivity.class, new Intent().putExtra("orderID", id(sn)).putExtra("orderState", state));
        waitText(detail.getWindow().getDecorView(), text);
        return detail;
    }

    /** The order list's tab on show. */
    private static View page(Activity list) {
        // Reads the pager's current position and asks the FragmentPagerAdapter for that page's
        // fragment. Its view stays null until the fragment has been created.
        ViewPager pager = (ViewPager) list.findViewById(R.id.order_list_vp);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    /** The list's row that shows the text. */
    private static View row(ListView list, String text) {
        // Only the rows laid out as children are searched, which is why the class asks for a tall
        // screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (screen(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The failure message carries the whole list's text, so the rows that were shown can be
        // seen.
        throw new AssertionError("no row with " + text + " in\n" + screen(list));
    }

    /** Taps a button the row shows. */
    private static void tap(View row, int id) {
        // Asserting visibility first makes a hidden button fail the test; performClick alone would
        // fire its listener even on a GONE view.
        View button = row.findViewById(id);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
    }

    /**
     * Sets the EditText's text directly. Looking it up inside the given parent lets each row's own
     * field be filled.
     */
    private static void typeIn(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    /**
     * Returns "" for a hidden badge, so an expected count fails instead of reading leftover text.
     */
    private static String badge(Activity activity, int id) {
        TextView badge = (TextView) activity.findViewById(id);
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    /**
     * Only errCode is set, which is all these onResp paths are shown to read.
     */
    private static PayResp payResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }

    /**
     * Polls until the view's text contains the string. This is a substring match, so a short text
     * can match inside a longer name.
     */
    private static void waitText(final View view, final String text) throws Exception {
        waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen(view).contains(text);
            }
        });
    }

    /**
     * The inverse of waitText; the wait's label ends in " to go".
     */
    private static void waitGone(final View view, final String text) throws Exception {
        waitFor(text + " to go", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !screen(view).contains(text);
            }
        });
    }
}
