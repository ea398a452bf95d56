/*
 * Drives the designer back-office screens under Robolectric against the ShopServer backend,
 * checking both what each screen shows and what the Store records afterwards. Most tests first
 * build their data through api calls, in a fixed chain: an order is bought, marked paid, shipped
 * as the designer, and then confirmed as received by the shopper. After that the test logs in as
 * the designer and walks the screens. Screens started for a result are launched by hand from the
 * recorded intent, and their result is fed back with receiveResult, because Robolectric records
 * such starts rather than running them. Because the server answers asynchronously, the shows,
 * toast and inList callables are polled by waitFor until the expected text appears.
 */
package com.zentezo.lizhimobileshop;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.zentezo.lizhimobileshop.activity.DesignerActivity;
import com.zentezo.lizhimobileshop.activity.DesignerImcomeWalletActivity;
import com.zentezo.lizhimobileshop.activity.DesignerIncomeActivity;
import com.zentezo.lizhimobileshop.activity.DesignerIncomeAlipayActivity;
import com.zentezo.lizhimobileshop.activity.DesignerIncomeDetailsActivity;
import com.zentezo.lizhimobileshop.activity.DesignerIncomeFinishActivity;
import com.zentezo.lizhimobileshop.activity.DesignerListRefundsActivity;
import com.zentezo.lizhimobileshop.activity.DesignerOfferActivity;
import com.zentezo.lizhimobileshop.activity.DesignerOrderDetailActivity;
import com.zentezo.lizhimobileshop.activity.DesignerPublishActivity;
import com.zentezo.lizhimobileshop.activity.DesignerReturnOrderDetailActivity;
import com.zentezo.lizhimobileshop.activity.DesignerReturnRecordingActivity;
import com.zentezo.lizhimobileshop.activity.InOfferActivity;
import com.zentezo.lizhimobileshop.activity.LogisticsInputActivity;
import com.zentezo.lizhimobileshop.activity.LogisticsInputShipActivity;
import com.zentezo.lizhimobileshop.activity.LogisticsUserActivity;
import com.zentezo.lizhimobileshop.activity.WaitOfferActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import shopserver.Store;
import shopserver.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Designer back-office jobs 75-80 (issue 22): shipping an order, returns and refunds, income and withdrawal to
 * Alipay, income details, frozen earnings, and the publish screen. Designer 13800000001 keeps shop 5 (goods 16).
 */
@Config(qualifiers = "w360dp-h1600dp")
public class DesignerMoneyJobsTest extends AppTestBase {

    // ---- job 75: ship an order ----

    /** Job 75: the waybill typed on the logistics screen comes back to the order detail and ships each order. */
    @Test
    public void designerShipsPaidOrders() throws Exception {
        // The shopper needs an address first, because buyNow sends the default address id with its
        // order.
        String shopper = shopperWithAddress();
        // Two separate orders, so the loop checks that each order ships with its own waybill and
        // not only the first.
        String[] sns = {buyNow(shopper), buyNow(shopper)};
        String[][] waybills = {{"顺丰速运", "SF1001"}, {"中通快递", "ZT2002"}};
        logIn("13800000001");
        for (int i = 0; i < 2; i++) {
            // Each order is marked paid before its detail opens, so the detail must show the
            // paid-but-unshipped state 待发货.
            ShopServer.markPaid(sns[i]);
            DesignerOrderDetailActivity detail = orderDetail(sns[i]);
            waitFor("the order", shows(detail, sns[i]));
            assertTrue(screen(detail).contains("待发货"));
            click(detail, R.id.designer_logistics_info);
            // The logistics button starts the input screen for a result; Robolectric only records
            // that start, so the test takes the recorded intent and launches the screen itself.
            ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
            Activity input = launch(LogisticsInputActivity.class, asked.intent);
            type(input, R.id.des_logisticsname_et, waybills[i][0]);
            type(input, R.id.logisticssn_et, waybills[i][1]);
            click(input, R.id.logisticsInput_bt);
            assertTrue(input.isFinishing());
            // This hands the input screen's result intent to the detail, as the system would when
            // the input screen finishes; the detail shows the company only after this step.
            shadowOf(detail).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(input).getResultIntent());
            assertEquals(waybills[i][0], text(detail, R.id.logistics_name));
            // Shipping is sent to the server asynchronously, so the Store order is polled until
            // shippingStatus becomes 1 rather than asserted at once.
            click(detail, R.id.designer_intent);
            final Store.Order o = Store.orderBySn(sns[i]);
            waitFor("shipped", new Callable<Boolean>() {
                public Boolean call() {
                    return o.shippingStatus == 1;
                }
            });
            waitFor("the answer", toast("发货成功"));
            // Company and waybill are joined with a space: for the first order, the pair read back
            // must equal the first pair typed.
            assertEquals(waybills[i][0] + " " + waybills[i][1], o.shippingName + " " + o.shippingCode);
            waitFor("the new status", shows(detail, "待收货"));
        }
    }

    /** Job 75: an empty company or waybill is named on the logistics screen; no waybill, no shipping. */
    @Test
    public void shippingNeedsCompanyAndWaybill() throws Exception {
        String sn = buyNow(shopperWithAddress());
        ShopServer.markPaid(sn);
        logIn("13800000001");
        DesignerOrderDetailActivity detail = orderDetail(sn);
        waitFor("the order", shows(detail, sn));
        // Tapping ship before any logistics is typed must stop at a toast.
        click(detail, R.id.designer_intent);
        assertEquals("请输入物流信息", lastToast());
        // Launched without an intent from the detail, only to exercise the form's own checks,
        // which name an empty company first and then an empty waybill.
        LogisticsInputActivity input = launch(LogisticsInputActivity.class);
        click(input, R.id.logisticsInput_bt);
        assertEquals("请输入快递来源", lastToast());
        type(input, R.id.des_logisticsname_et, "顺丰速运");
        click(input, R.id.logisticsInput_bt);
        assertEquals("请输入快递单号", lastToast());
        assertFalse(input.isFinishing());
        // The short settle lets any request that was sent land before the Store order is checked
        // to be still unshipped (status 0).
        settle(300);
        assertEquals(0, Store.orderBySn(sn).shippingStatus);
    }

    // ---- job 76: returns and refunds ----

    /** Job 76: a return is agreed with a message, the buyer's parcel is seen, and the refund is made on receipt. */
    @Test
    public void designerAgreesReturnAndRefundsOnReceipt() throws Exception {
        String shopper = shopperWithAddress();
        // Type "1" is a return; applyReturn reads the newest entry of Store.returns, so it relies
        // on no other request being made in between.
        Store.Return back = applyReturn(shopper, shippedOrder(shopper), "1", "尺寸不合适");
        DesignerReturnOrderDetailActivity detail = openReturn(back, "退货");
        waitFor("the request", shows(detail, "退换说明：尺寸不合适"));
        assertTrue(screen(detail).contains("申请退款中"));
        // Both agree and refuse need a message, as refusingNeedsAMessage shows, so the message is
        // typed first.
        message(detail, "同意退货，请寄回");
        click(detail, R.id.designer_agree);
        waitFor("agreed", toast("已同意，等待买家寄回商品"));
        // After an agreed return, Store holds status 1 and keeps the designer's message as the
        // remark.
        assertEquals(1, back.status);
        assertEquals("同意退货，请寄回", back.remark);

        // The buyer's return parcel is posted straight to the api as the shopper, with rec_id set
        // to the request id, so the designer side now has a parcel on its way.
        api("order.php?act=return_logistics", "ticket", shopper, "rec_id", String.valueOf(back.id), "type", "1",
                "companyname", "圆通速递", "order_sn", "YT3003", "mobile", "13900000000", "content", "已寄回");
        // The detail is opened again through the list, this time by the row text 寄回商品, so it loads
        // the new state rather than the one fetched before.
        detail = openReturn(back, "寄回商品");
        waitFor("the receive button", shows(detail, "已收到商品，去退款"));
        click(detail, R.id.designer_return_logistics_info);
        // follow returns the screen the detail started; here that must be the buyer-logistics
        // screen, showing the posted waybill and phone number.
        Activity parcel = follow(detail);
        assertTrue(parcel instanceof LogisticsUserActivity);
        waitFor("the buyer's parcel", shows(parcel, "YT3003"));
        assertTrue(screen(parcel).contains("13900000000"));

        // With the parcel seen, the same button now refunds, and the request ends at status 6 with
        // finished set.
        click(detail, R.id.designer_intent_bt);
        waitFor("refunded", toast("退款成功"));
        assertEquals(6, back.status);
        assertTrue(back.finished);
        waitFor("the closed request", shows(detail, "退货成功"));
    }

    /** Job 76: an exchange is agreed, and the designer sends the new item with its waybill (empty ones named). */
    @Test
    public void designerReshipsAnExchange() throws Exception {
        String shopper = shopperWithAddress();
        // Type "2" makes the request an exchange.
        Store.Return back = applyReturn(shopper, shippedOrder(shopper), "2", "有划痕");
        DesignerReturnOrderDetailActivity detail = openReturn(back, "换货");
        waitFor("the request", shows(detail, "退换类型：换货"));
        message(detail, "给您换新的");
        click(detail, R.id.designer_agree);
        waitFor("agreed", toast("已同意，等待买家寄回商品"));
        // For an exchange, the button that refunds a return leads instead to a ship form.
        waitFor("the ship button", shows(detail, "已收到商品，去发货"));

        click(detail, R.id.designer_intent_bt);
        Activity ship = follow(detail);
        assertTrue(ship instanceof LogisticsInputShipActivity);
        // The reship form names an empty company and then an empty waybill in that order, the same
        // as the plain logistics screen.
        click(ship, R.id.logisticsInput_bt);
        assertEquals("请输入快递来源", lastToast());
        type(ship, R.id.des_logisticsname_et, "韵达快递");
        click(ship, R.id.logisticsInput_bt);
        assertEquals("请输入快递单号", lastToast());
        type(ship, R.id.logisticssn_et, "YD4004");
        tokenLapses();
        // a refused token is asked for once more, then the form waits for the next tap
        tokensRefused(2);
        // With refusals queued, this first tap must not ship; the settle gives the token requests
        // time to come back before the form is checked to be still open.
        click(ship, R.id.logisticsInput_bt);
        settle(1500);
        assertFalse(ship.isFinishing());
        click(ship, R.id.logisticsInput_bt);
        waitFor("reshipped", toast("已寄出换货商品"));
        // Status 5 marks a reshipped exchange, and the designer's waybill is kept under
        // extra.reship.code.
        assertEquals(5, back.status);
        assertEquals("YD4004", back.extra.getJSONObject("reship").getString("code"));
    }

    /** Job 76: agreeing or refusing needs a message; a refusal with one closes the request. */
    @Test
    public void refusingNeedsAMessage() throws Exception {
        String shopper = shopperWithAddress();
        Store.Return back = applyReturn(shopper, shippedOrder(shopper), "1", "不喜欢");
        // The row text 申请中 finds the request that is still pending.
        DesignerReturnOrderDetailActivity detail = openReturn(back, "申请中");
        waitFor("the request", shows(detail, "申请退款中"));
        // Both buttons check the message box before anything is sent, so the status stays 0.
        click(detail, R.id.designer_agree);
        assertEquals("留言不能为空", lastToast());
        click(detail, R.id.designer_refuse);
        assertEquals("留言不能为空", lastToast());
        assertEquals(0, back.status);
        message(detail, "商品已使用，不能退");
        click(detail, R.id.designer_refuse);
        waitFor("refused", toast("已拒绝申请"));
        // A refusal sets status -1 and closes the request; the detail then shows the refusal
        // together with the designer's message.
        assertEquals(-1, back.status);
        assertTrue(back.finished);
        waitFor("the refusal", shows(detail, "拒绝申请"));
        assertTrue(screen(detail).contains("商品已使用，不能退"));
    }

    /** Job 76: the records screen lists the user's after-sale requests with their state. */
    @Test
    public void returnRecordsListTheRequests() throws Exception {
        String shopper = shopperWithAddress();
        applyReturn(shopper, shippedOrder(shopper), "1", "尺寸不合适");
        Store.Return refused = applyReturn(shopper, shippedOrder(shopper), "2", "有划痕");
        // The second request is refused directly through the audit api (type 2, status -1), so the
        // list holds one pending row and one failed row.
        api("designer.php?act=audit", "ticket", logIn("13800000001"), "back_id", String.valueOf(refused.id),
                "type", "2", "status", "-1", "remark", "不能换");
        // The records are the shopper's own, so the shopper logs in again after the designer's
        // call.
        logIn("13900000000");
        tokenLapses();
        DesignerReturnRecordingActivity records = launch(DesignerReturnRecordingActivity.class);
        waitFor("two records", shows(records, "申请失败"));
        String shown = screen(records);
        assertTrue(shown, shown.contains("处理中"));
        // Exactly two rows are expected, because the refused request stays listed.
        assertEquals(2, ((AbsListView) records.findViewById(R.id.applyrecord_listv)).getAdapter().getCount());
        assertTrue(shown.contains("手绘帆布包"));
    }

    // ---- job 77: income and withdrawal ----

    /** Job 77: the balance shows, an Alipay account is bound by SMS code, and two withdrawals take it down. */
    @Test
    public void designerWithdrawsToAlipay() throws Exception {
        logIn("13800000001");
        // The balance is set directly on the Store record, so both screens must then show 300.00.
        Store.designers.get(1).money = 300;
        DesignerActivity centre = launch(DesignerActivity.class);
        click(centre, R.id.designer_income);
        Activity income = follow(centre);
        assertTrue(income instanceof DesignerIncomeActivity);
        waitFor("the balance", shows(income, "300.00"));
        click(income, R.id.withdraw_money_btn);
        Activity wallet = follow(income);
        assertTrue(wallet instanceof DesignerImcomeWalletActivity);
        waitFor("the balance", shows(wallet, "300.00元"));

        bindAlipay(wallet, "13700000007", "林小设");
        // The first withdrawal takes 120 from 300, which leaves 180.
        type(wallet, R.id.money_inputold_et, "120");
        click(wallet, R.id.withdraw_money_btn);
        assertTrue(follow(wallet) instanceof DesignerIncomeFinishActivity);
        assertEquals(180, Store.designers.get(1).money, 0.001);
        Store.Withdrawal w = Store.withdrawals.get(Store.withdrawals.size() - 1);
        // price is a double, so it prints as 120.0.
        assertEquals("13700000007 林小设 120.0", w.number + " " + w.trueName + " " + w.price);

        // Binding a second account replaces the first; taking 80 from 180 leaves 100, and two
        // withdrawals are recorded in all.
        bindAlipay(wallet, "13700000008", "林小设");
        type(wallet, R.id.money_inputold_et, "80");
        click(wallet, R.id.withdraw_money_btn);
        assertTrue(follow(wallet) instanceof DesignerIncomeFinishActivity);
        assertEquals(100, Store.designers.get(1).money, 0.001);
        assertEquals(2, Store.withdrawals.size());
    }

    /** Job 77: a wrong SMS code, or one sent to another account, binds nothing; an account is needed; an amount over the balance is refused. */
    @Test
    public void withdrawalChecksCodeAccountAndBalance() throws Exception {
        logIn("13800000001");
        Store.designers.get(1).money = 50;
        DesignerImcomeWalletActivity wallet = launch(DesignerImcomeWalletActivity.class);
        type(wallet, R.id.money_inputold_et, "10");
        // Before any account is bound, the withdrawal is refused by a toast.
        click(wallet, R.id.withdraw_money_btn);
        assertEquals("你还没有填写账户", lastToast());

        click(wallet, R.id.designer_account_number);
        ShadowActivity.IntentForResult asked = shadowOf(wallet).getNextStartedActivityForResult();
        DesignerIncomeAlipayActivity alipay = launch(DesignerIncomeAlipayActivity.class, asked.intent);
        // Asking for a code with no account typed is also named by a toast.
        click(alipay, R.id.alipay_reGetCheck_btn);
        assertEquals("请输入支付宝账号", lastToast());
        type(alipay, R.id.alipay_phone_et, "13700000007");
        type(alipay, R.id.alipay_name_et, "林小设");
        click(alipay, R.id.alipay_reGetCheck_btn);
        codeSent(alipay, "13700000007");
        String code = smsCode();
        // This types a code sure to differ from the one sent: 654321 when the sent code is 123456,
        // and 123456 otherwise.
        type(alipay, R.id.alipaycode_inputcheck_et, code.equals("123456") ? "654321" : "123456");
        click(alipay, R.id.alipay_btn);
        assertEquals("验证码输入不正确，请重新输入", lastToast());
        assertFalse(alipay.isFinishing());
        // The code sent to one account binds no other.
        type(alipay, R.id.alipay_phone_et, "13700000009");
        // The right code, typed with another account, must still be refused.
        type(alipay, R.id.alipaycode_inputcheck_et, code);
        click(alipay, R.id.alipay_btn);
        assertEquals("验证码输入不正确，请重新输入", lastToast());
        assertFalse(alipay.isFinishing());
        // Putting back the account the code was sent to lets the bind succeed, and its result is
        // handed to the wallet.
        type(alipay, R.id.alipay_phone_et, "13700000007");
        click(alipay, R.id.alipay_btn);
        shadowOf(wallet).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(alipay).getResultIntent());

        // 80 is more than the balance of 50, so the server refuses it and both the balance and the
        // withdrawal list stay unchanged.
        type(wallet, R.id.money_inputold_et, "80");
        click(wallet, R.id.withdraw_money_btn);
        waitFor("the refusal", toast("余额不足"));
        assertEquals(50, Store.designers.get(1).money, 0.001);
        assertTrue(Store.withdrawals.isEmpty());
    }

    // ---- job 78: income details ----

    /** Job 78: income and withdrawals show as rows, newest first, a page at a time; with none, the empty view shows. */
    @Test
    public void incomeDetailsListEarningsAndWithdrawals() throws Exception {
        logIn("13800000001");
        DesignerIncomeDetailsActivity empty = launch(DesignerIncomeDetailsActivity.class);
        // With nothing recorded yet, the empty layout must be visible once the screen settles.
        settle(800);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.designer_income_non_ll).getVisibility());

        String shopper = shopperWithAddress();
        // Two received orders give two income rows; first is the older of the two.
        final String first = receivedOrder(shopper);
        String second = receivedOrder(shopper);
        String designer = logIn("13800000001");
        // The frozen earnings of the received orders are extracted here, so they count as income
        // before the withdrawals follow.
        api("designer.php?act=one_extract_frozen_money", "ticket", designer);
        // The extra 11 covers the eleven withdrawals of 1 that follow the one of 50.
        Store.designers.get(1).money += 11;
        // Twelve withdrawals are made, each after its own send_code call. Because the 50 is the
        // oldest withdrawal and rows come newest first, it is missing from the first page.
        for (String price : new String[] {"50", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1", "1"}) {
            api("designer.php?act=send_code", "ticket", designer, "phone", "13700000007");
            api("designer.php?act=withdraw", "ticket", designer, "true_name", "林小设", "number", "13700000007", "price", price);
        }

        final DesignerIncomeDetailsActivity details = launch(DesignerIncomeDetailsActivity.class);
        final RecyclerView rows = (RecyclerView) details.findViewById(R.id.designer_income_details_rv);
        waitFor("the first page", shows(details, "提现到支付宝 13700000007"));
        assertFalse(screen(details).contains("-50.00"));
        dragToEnd(rows);
        waitFor("the next page", new Callable<Boolean>() {
            public Boolean call() {
                // Each poll scrolls to the last row, so the list keeps asking for the next page as
                // rows arrive.
                rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
                return screen(details).contains("订单" + first + "收入");
            }
        });
        String shown = screen(details);
        // -50.00 must come before the first order's income, because the withdrawals were made
        // after the orders.
        assertTrue(shown, shown.contains("订单" + second + "收入") && shown.indexOf("-50.00") < shown.indexOf("订单" + first));
    }

    // ---- job 79: frozen earnings ----

    /** Job 79: one received order is extracted on its own, then the rest at once; a third try finds nothing. */
    @Test
    public void designerExtractsFrozenEarnings() throws Exception {
        String shopper = shopperWithAddress();
        // Three received orders for the same goods and count, so each one's amount is taken to
        // equal the first one's (each).
        String first = receivedOrder(shopper);
        String second = receivedOrder(shopper);
        String third = receivedOrder(shopper);
        logIn("13800000001");
        DesignerOfferActivity offer = launch(DesignerOfferActivity.class);
        click(offer, R.id.offer_in);
        final Activity in = follow(offer);
        assertTrue(in instanceof InOfferActivity);
        waitFor("the frozen orders", inList(in, R.id.inoffer_lv, first));
        assertTrue(screen(in).contains(second) && screen(in).contains(third));
        double each = Store.orderBySn(first).amount;
        // The balance is read before any extraction, so every later check adds to this value.
        double before = Store.designers.get(1).money;

        // The extract button inside the second order's row extracts that one order only.
        clickIn(row(in, R.id.inoffer_lv, second), R.id.offer_intent);
        // The toast amount is formatted by Store.money, the same way the screen formats it.
        waitFor("one extracted", toast("已提取" + Store.money(each) + "元到余额"));
        assertEquals(before + each, Store.designers.get(1).money, 0.001);
        waitFor("the row marked", new Callable<Boolean>() {
            public Boolean call() {
                // The row is found by its text on every poll, since the list may rebind its rows.
                return screen(row(in, R.id.inoffer_lv, second)).contains("已提取");
            }
        });
        // The first order's row still offers extraction.
        assertTrue(screen(row(in, R.id.inoffer_lv, first)).contains("提取"));

        // The header button takes everything left, here the other two orders, so the balance
        // becomes before plus three times each.
        click(in, R.id.extract_tv);
        waitFor("the rest extracted", toast("已提取" + Store.money(each * 2) + "元到余额"));
        assertEquals(before + each * 3, Store.designers.get(1).money, 0.001);
        // A third try finds nothing left and only answers with a toast.
        click(in, R.id.extract_tv);
        waitFor("nothing left", toast("没有可提取的金额"));
    }

    /** Job 79: orders paid but not yet received wait, with their sum; received ones are not among them. */
    @Test
    public void waitingEarningsListUnreceivedOrders() throws Exception {
        String shopper = shopperWithAddress();
        String received = receivedOrder(shopper);
        String paid = buyNow(shopper);
        ShopServer.markPaid(paid);
        // One order received, one only paid, one shipped: the waiting list must hold the paid and
        // shipped orders, not the received one.
        String shipped = shippedOrder(shopper);
        logIn("13800000001");
        DesignerOfferActivity offer = launch(DesignerOfferActivity.class);
        // The ticket lapses before the waiting list loads, so the list is checked as loaded after
        // that.
        tokenLapses();
        click(offer, R.id.offer_out);
        Activity wait = follow(offer);
        assertTrue(wait instanceof WaitOfferActivity);
        waitFor("the waiting orders", shows(wait, paid));
        String shown = screen(wait);
        assertTrue(shown, shown.contains(shipped));
        assertFalse(shown.contains(received));
        // The expected total is the paid order plus the shipped order, formatted by Store.money
        // the same way the count view shows it.
        double sum = Store.orderBySn(paid).amount + Store.orderBySn(shipped).amount;
        assertEquals(Store.money(sum), text(wait, R.id.offer_count_tv));
    }

    /** Job 79: the frozen orders come ten at a time; scrolling to the tenth brings the next page. */
    @Test
    public void frozenEarningsPageOn() throws Exception {
        String shopper = shopperWithAddress();
        // Eleven received orders are made, the oldest first; with ten rows to a page, the oldest
        // falls on the second page.
        String oldest = receivedOrder(shopper);
        for (int i = 0; i < 10; i++) {
            receivedOrder(shopper);
        }
        logIn("13800000001");
        tokenLapses();
        final Activity in = launch(InOfferActivity.class);
        final AbsListView list = (AbsListView) in.findViewById(R.id.inoffer_lv);
        waitFor("the first page", inList(in, R.id.inoffer_lv, "提取"));
        settle(500);
        dragToEnd(list);
        waitFor("the next page", new Callable<Boolean>() {
            public Boolean call() {
                // Each poll selects the last row, so the list can ask for more; 11 is ten from the
                // first page plus the one left over.
                list.setSelection(list.getCount() - 1);
                return list.getCount() == 11;
            }
        });
        waitFor("the oldest order", inList(in, R.id.inoffer_lv, oldest));
    }

    // ---- job 80: publish ----

    /** Job 80: the publish screen (a copy of the feedback form) sends the typed work name, and nothing without one. */
    @Test
    public void publishScreenAsksForAPhoneNumber() throws Exception {
        logIn("13800000001");
        DesignerPublishActivity publish = launch(DesignerPublishActivity.class);
        // With no work name typed, the screen answers with a toast and nothing is stored.
        click(publish, R.id.designer_submit_btn);
        assertEquals("请输入手机号码", lastToast());
        settle(300);
        assertTrue(Store.opinions.isEmpty());
        type(publish, R.id.workname_tv, "手绘帆布包");
        tokenLapses();
        click(publish, R.id.designer_submit_btn);
        waitFor("the work to be sent", toast("提交成功，感谢您的反馈"));
        assertTrue(publish.isFinishing());
        assertEquals(1, Store.opinions.size());
        // The stored entry must end with a colon, a space and the typed name.
        assertTrue(Store.opinions.get(0).endsWith(": 手绘帆布包"));
        // A fresh screen must also finish from its back button.
        DesignerPublishActivity left = launch(DesignerPublishActivity.class);
        click(left, R.id.designer_back_btn);
        assertTrue(left.isFinishing());
    }

    // ---- helpers ----

    private static DesignerOrderDetailActivity orderDetail(String sn) {
        // The detail is launched directly, with orderID as the Store id in string form and
        // orderState 1, rather than through the order list.
        Store.Order o = Store.orderBySn(sn);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DesignerOrderDetailActivity.class);
        intent.putExtra("orderID", String.valueOf(o.id));
        intent.putExtra("orderState", 1);
        return launch(DesignerOrderDetailActivity.class, intent);
    }

    /** From the designer centre to the refunds list, and on to the request's detail through its row. */
    private static DesignerReturnOrderDetailActivity openReturn(Store.Return back, String rowText) throws Exception {
        // openReturn logs in as the designer itself, so callers may come in logged in as the
        // shopper.
        logIn("13800000001");
        DesignerActivity centre = launch(DesignerActivity.class);
        tokenLapses();
        click(centre, R.id.designer_returnorder);
        final Activity list = follow(centre);
        assertTrue(list instanceof DesignerListRefundsActivity);
        waitFor("the request's row", inList(list, R.id.designer_applyrecord_listv, rowText));
        // The row's button with this id opens the request's detail.
        clickIn(row(list, R.id.designer_applyrecord_listv, rowText), R.id.designer_logistics_info);
        Activity detail = follow(list);
        // Checking that the detail's orderID equals the request id makes sure the row found
        // belongs to this request.
        assertEquals(String.valueOf(back.id), detail.getIntent().getStringExtra("orderID"));
        return (DesignerReturnOrderDetailActivity) detail;
    }

    /** Types the designer's message into the request's message box. */
    private static void message(Activity detail, String text) {
        // The box must be visible, since it is set directly instead of being typed into.
        EditText box = (EditText) detail.findViewById(R.id.return_edtv);
        assertEquals(View.VISIBLE, box.getVisibility());
        box.setText(text);
    }

    /** Opens the Alipay screen from the wallet, asks for the code, types it, and hands the account back. */
    private static void bindAlipay(Activity wallet, String account, String name) throws Exception {
        click(wallet, R.id.designer_account_number);
        ShadowActivity.IntentForResult asked = shadowOf(wallet).getNextStartedActivityForResult();
        final Activity alipay = launch(DesignerIncomeAlipayActivity.class, asked.intent);
        type(alipay, R.id.alipay_phone_et, account);
        type(alipay, R.id.alipay_name_et, name);
        click(alipay, R.id.alipay_reGetCheck_btn);
        // The code is read only after codeSent sees the account shown, so smsCode reads the code
        // for this request.
        codeSent(alipay, account);
        type(alipay, R.id.alipaycode_inputcheck_et, smsCode());
        click(alipay, R.id.alipay_btn);
        assertTrue(alipay.isFinishing());
        // As in the first test, the Alipay screen's result is handed back by hand, and the wallet
        // must then show the account.
        shadowOf(wallet).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(alipay).getResultIntent());
        assertEquals(account, text(wallet, R.id.tv_alipay));
        // Draining the recorded starts keeps a later follow call from picking up the Alipay
        // screen.
        while (shadowOf(wallet).getNextStartedActivity() != null) {
            // the Alipay screen's start is done with
        }
    }

    /** Waits until the code is sent: the screen then shows the account under the code field. */
    private static void codeSent(final Activity alipay, final String account) throws Exception {
        waitFor("the code sent", new Callable<Boolean>() {
            public Boolean call() {
                View shown = alipay.findViewById(R.id.alipay_num_tv);
                // Both visibility and the exact account are checked, so a stale label left from an
                // earlier bind does not count.
                return shown.getVisibility() == View.VISIBLE && account.equals(((TextView) shown).getText().toString());
            }
        });
    }

    /** The withdrawal code the stand-in sent (as its send_code answer gave it to the screen). */
    private static String smsCode() throws Exception {
        // The code is read from the designer record's extra.sms.code, where Store keeps the code
        // it sent.
        return Store.designers.get(1).extra.getJSONObject("sms").getString("code");
    }

    private static String shopperWithAddress() throws Exception {
        // logIn returns the ticket that the api calls below pass along.
        String shopper = logIn("13900000000");
        api("user.php?act=add_address", "ticket", shopper, "consignee", "王小明", "mobile", "13900000000",
                "province", "浙江省", "city", "杭州市", "district", "西湖区", "address", "文三路100号", "type", "add");
        return shopper;
    }

    private static String buyNow(String ticket) throws Exception {
        // One piece of goods 16 with no attribute; the order_sn comes from the api's answer.
        return api("flow.php?act=buy_now_order", "ticket", ticket, "goods_id", "16", "attr", "", "number", "1",
                "address_id", String.valueOf(Store.defaultAddress(4).id)).getString("order_sn");
    }

    /** An order of the designer's goods, paid and shipped by the designer. */
    private static String shippedOrder(String shopper) throws Exception {
        String sn = buyNow(shopper);
        ShopServer.markPaid(sn);
        // Shipping is done as the designer, using the order's Store id and a waybill built from
        // the order number.
        String designer = logIn("13800000001");
        api("designer.php?act=designer_express_delivery", "ticket", designer, "order_id",
                String.valueOf(Store.orderBySn(sn).id), "shipping_name", "顺丰速运", "shipping_code", "SF" + sn);
        // Logs the shopper in again, so the session left behind is the shopper's.
        logIn("13900000000");
        return sn;
    }

    /** A shipped order the shopper has received. */
    private static String receivedOrder(String shopper) throws Exception {
        String sn = shippedOrder(shopper);
        // Receipt is confirmed with the shopper's ticket, which moves the order from shipped to
        // received.
        api("order.php?act=conf_order", "ticket", shopper, "order_id", String.valueOf(Store.orderBySn(sn).id));
        return sn;
    }

    /** The shopper's after-sale request (type 1 return, 2 exchange) for the order's one line. */
    private static Store.Return applyReturn(String shopper, String sn, String type, String reason) throws Exception {
        // Goods 16, an empty spec and a count of 1 match the single line that buyNow ordered.
        api("order.php?act=back_goods", "ticket", shopper, "order_id", String.valueOf(Store.orderBySn(sn).id),
                "goods_id", "16", "spec_key", "", "number", "1", "type", type, "reason", reason);
        return Store.returns.get(Store.returns.size() - 1);
    }

    private static Callable<Boolean> inList(final Activity activity, final int listId, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // The list is looked up by id on every call, so a rebuilt list is still found.
                return screen(activity.findViewById(listId)).contains(text);
            }
        };
    }

    /** The row of the list that shows the text. */
    private static View row(Activity activity, int listId, String text) {
        AbsListView list = (AbsListView) activity.findViewById(listId);
        // Only rows currently attached to the list are searched, so a row scrolled out of view
        // fails with the list's text in the message.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (screen(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in\n" + screen(list));
    }

    private static void clickIn(View row, int id) {
        View v = row.findViewById(id);
        // Fails with a message when the row has no view with this id.
        assertTrue("no view in the row", v != null);
        v.performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Callable<Boolean> shows(final Activity activity, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return screen(activity).contains(text);
            }
        };
    }

    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Only the latest toast is compared, and the match must be exact.
                return text.equals(lastToast());
            }
        };
    }
}
