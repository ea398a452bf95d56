/*
 * Robolectric tests that drive the shop's after-sale and review screens end to end: return,
 * exchange and refund forms, the records list, the request detail, return shipping, writing and
 * adding to reviews, and a product's review lists. Each test logs in on screen, builds orders
 * through the server API in order(), launches a screen with the extras the app's own screens would
 * pass, then checks both what is shown and what Store recorded. devicePhotos fills the shared
 * static PHOTOS list before every test, and PhotoProvider serves it, so pickPhotos and
 * pickerAfterPermission have three device pictures to choose from.
 */
package com.zentezo.lizhimobileshop;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.zentezo.lizhimobileshop.activity.AddEvaluationActivity;
import com.zentezo.lizhimobileshop.activity.ApplyAfterSaleActivity;
import com.zentezo.lizhimobileshop.activity.ApplyRecordingActivity;
import com.zentezo.lizhimobileshop.activity.ApplyRefundsActivity;
import com.zentezo.lizhimobileshop.activity.DesignerSellingWorksDetailsActivity;
import com.zentezo.lizhimobileshop.activity.EvaluationDetailActivity;
import com.zentezo.lizhimobileshop.activity.LoginActivity;
import com.zentezo.lizhimobileshop.activity.LogisticsActivity;
import com.zentezo.lizhimobileshop.activity.MainActivity;
import com.zentezo.lizhimobileshop.activity.ProductDetailTabActivity;
import com.zentezo.lizhimobileshop.activity.ReturnDetailInfoActivity;
import com.zentezo.lizhimobileshop.view.StarView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import shopserver.ShopServer;
import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 50–57: after-sale requests and their records, return shipping, reviews. Conscrypt is off so that the
 * stand-in's HTTPS (picture uploads), which runs in this JVM on the JDK's TLS, can handshake.
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AfterSaleJobsTest extends AppTestBase {

    /**
     * Account every test logs in as; order(), apply() and most api calls fetch their ticket for
     * it, while seller steps use other accounts.
     */
    private static final String SHOPPER = "13900000000";

    /** Device pictures the image picker lists (its MediaStore query). */
    private static final ArrayList<String> PHOTOS = new ArrayList<String>();

    /**
     * Answers every query with the same one-column cursor built from PHOTOS, whatever the uri,
     * projection, selection or sort order. devicePhotos registers it under the "media" authority,
     * so the image picker's MediaStore query lands here.
     */
    public static class PhotoProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Nothing to prepare: the rows come from the static PHOTOS list at query time.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The one column is MediaStore.Images.Media.DATA, holding each file's absolute path.
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            // Rows keep PHOTOS order, so with the three files from devicePhotos row 0 is
            // photo0.png and the cursor has 3 rows.
            for (String p : PHOTOS) {
                c.addRow(new Object[]{p});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri is reported as PNG, matching the files devicePhotos writes.
            return "image/png";
        }

        /**
         * Writes are not supported: insert gives null, and delete and update report zero rows
         * changed.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /**
     * Runs before each test, so every test starts with exactly three pictures and the storage
     * permission granted.
     */
    @Before
    public void devicePhotos() throws Exception {
        // PHOTOS is static and outlives a test, so without this clear the second test would list
        // six paths.
        PHOTOS.clear();
        for (int i = 0; i < 3; i++) {
            // Files go in the app's own files directory, so the paths are real files the upload
            // code can read.
            File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo" + i + ".png");
            BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
            // One red pixel at (i, i) makes the three pictures differ in content, e.g. photo1 has
            // it at (1, 1).
            img.setRGB(i, i, 0xff0000);
            ImageIO.write(img, "png", f);
            PHOTOS.add(f.getAbsolutePath());
        }
        // "media" is MediaStore's authority, so image queries reach PhotoProvider instead of a
        // real media store.
        Robolectric.setupContentProvider(PhotoProvider.class, "media");
        // pickerAfterPermission denies this again for its own check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    // ---- job 50: return or exchange with photos ----

    @Test
    public void applyForReturnWithTwoPhotosAndForExchange() throws Exception {
        logInOnScreen(SHOPPER);
        Store.Order bag = order(16, "", 2, true, false);
        // The extras come from order_info's first goods line, as lineIntent reads them.
        Activity apply = launch(ApplyAfterSaleActivity.class, lineIntent(ApplyAfterSaleActivity.class, bag, 0));
        assertTrue(screen(apply).contains("手绘帆布包"));
        // Return chosen here, stored below as type "1".
        click(apply, R.id.return_btn);
        // Two were bought, so one tap down leaves a count of 1.
        click(apply, R.id.apply_minus_btn);
        assertEquals("1", text(apply, R.id.apply_count_dtxtv));
        type(apply, R.id.apply_content, "边角开线");
        // With no pictures picked yet, the picker opened from the add tile may take up to three.
        assertEquals(3, pickerAfterPermission(apply, (GridView) apply.findViewById(R.id.apply_picture)).getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));
        pickPhotos(apply, (GridView) apply.findViewById(R.id.apply_picture), 2);
        // With one upload set to fail, the first submit must stop at the upload-failure toast
        // instead of sending the request.
        uploadsFail(1);
        click(apply, R.id.apply_submit_btn);
        waitToast("图片上传失败，请重试");
        // Copied into a final local so the anonymous Callable can read it.
        final Activity firstTry = apply;
        waitFor("the other picture's answer", new Callable<Boolean>() {
            public Boolean call() {
                // Reads the screen's private imageIds field: the wait ends once the upload that
                // did not fail has been recorded there, before submitting again.
                return !"".equals(ReflectionHelpers.getField(firstTry, "imageIds"));
            }
        });
        // The second submit only has to upload what is still missing; the record below still
        // carries both pictures.
        click(apply, R.id.apply_submit_btn);
        waitFor("the return sent", finishing(apply));
        assertEquals("售后申请已提交", lastToast());
        Store.Return back = Store.returns.get(0);
        assertEquals("1", back.type);
        assertEquals(1, back.number);
        assertEquals("边角开线", back.reason);
        assertEquals(2, back.images.size());
        assertTrue(back.images.get(0).startsWith("http://www.shop.example/images/upload/"));

        // Second order: goods 18 with attr "82", shipped and received.
        Store.Order necklace = order(18, "82", 1, true, true);
        apply = launch(ApplyAfterSaleActivity.class, lineIntent(ApplyAfterSaleActivity.class, necklace, 0));
        assertTrue(screen(apply).contains("镀金"));
        // Exchange chosen, stored as type "2".
        click(apply, R.id.replacement_btn);
        type(apply, R.id.apply_content, "想换银色");
        // Submitted after tokenLapses(); the request must still go through.
        tokenLapses();
        click(apply, R.id.apply_submit_btn);
        waitFor("the exchange sent", finishing(apply));
        assertEquals("2", Store.returns.get(1).type);
        // No pictures were picked for the exchange, so its record has none.
        assertEquals(0, Store.returns.get(1).images.size());
    }

    @Test
    public void afterSaleFormStopsAnEmptyReasonAndMoreThanBought() throws Exception {
        logInOnScreen(SHOPPER);
        Store.Order bag = order(16, "", 2, true, false);
        Activity apply = launch(ApplyAfterSaleActivity.class, lineIntent(ApplyAfterSaleActivity.class, bag, 0));
        // The count already starts at the two bought, so one tap up shows the over-limit toast and
        // leaves it at 2.
        click(apply, R.id.apply_plus_btn);
        assertEquals("不能超过订单总数", lastToast());
        click(apply, R.id.apply_minus_btn);
        click(apply, R.id.apply_plus_btn);
        assertEquals("2", text(apply, R.id.apply_count_dtxtv));
        click(apply, R.id.return_btn);
        // Submitting with an empty reason only shows a toast: after 300 ms the screen is still
        // open and Store has no request.
        click(apply, R.id.apply_submit_btn);
        assertEquals("评论不能为空！", lastToast());
        settle(300);
        assertFalse(apply.isFinishing());
        assertTrue(Store.returns.isEmpty());

        // with one of the two returned, the count and its total start from the one left
        api("order.php?act=back_goods", "ticket", ticket(SHOPPER), "order_id", "" + bag.id, "goods_id", "16",
                "spec_key", bag.goods.get(0).specKey, "reason", "破损", "type", "1", "number", "1");
        // lineIntent passes allow_back_num as back_num, so after one of two is returned the form
        // opens at 1, and the total shows 128.0, one bag's price (two bags refund 256.0 below).
        apply = launch(ApplyAfterSaleActivity.class, lineIntent(ApplyAfterSaleActivity.class, bag, 0));
        assertEquals("1", text(apply, R.id.apply_count_dtxtv));
        assertEquals("128.0", text(apply, R.id.apply_matchCount));
    }

    // ---- job 51: refund of a paid order not yet shipped ----

    @Test
    public void applyForRefund() throws Exception {
        logInOnScreen(SHOPPER);
        // Paid but neither shipped nor received, the state a refund applies to.
        Store.Order necklace = order(18, "81", 1, false, false);
        Activity refund = launch(ApplyRefundsActivity.class, lineIntent(ApplyRefundsActivity.class, necklace, 0));
        assertTrue(screen(refund).contains("银色"));
        // Nothing typed yet, so the empty-explanation toast appears and nothing is sent.
        click(refund, R.id.refunds_submit_btn);
        assertEquals("退换说明不能为空！", lastToast());
        type(refund, R.id.refunds_content, "不想要了");
        // The refund is submitted after tokenLapses() and must still go through.
        tokenLapses();
        click(refund, R.id.refunds_submit_btn);
        waitFor("the refund sent", finishing(refund));
        assertEquals("退款申请已提交", lastToast());
        Store.Return back = Store.returns.get(0);
        // Refunds are stored as type "3"; one necklace with attr "81" comes to 239.0.
        assertEquals("3", back.type);
        assertEquals("不想要了", back.reason);
        assertEquals(239.0, back.money, 0.001);

        // Two bags unshipped: the whole line is refunded, number 2 and money 2 × 128.0 = 256.0.
        Store.Order bags = order(16, "", 2, false, false);
        refund = launch(ApplyRefundsActivity.class, lineIntent(ApplyRefundsActivity.class, bags, 0));
        assertTrue(screen(refund).contains("x2"));
        type(refund, R.id.refunds_content, "拍重了");
        click(refund, R.id.refunds_submit_btn);
        waitFor("the second refund sent", finishing(refund));
        assertEquals(2, Store.returns.get(1).number);
        assertEquals(256.0, Store.returns.get(1).money, 0.001);
    }

    // ---- job 52: after-sale records from 我的 ----

    @Test
    public void afterSaleRecordsFromPersonTab() throws Exception {
        // A guest tapping the returns entry is sent to the login screen first.
        MainActivity guest = launch(MainActivity.class);
        click(guest, R.id.rbtn_mine);
        click(guest, R.id.personal_order_returned);
        assertTrue(follow(guest) instanceof LoginActivity);
        logInOnScreen(SHOPPER);
        // Two requests made through the API, then the second one (the necklace) cancelled by its
        // id.
        apply(order(16, "", 1, true, false), "1", "坏了");
        apply(order(18, "82", 1, true, false), "2", "换个颜色");
        api("order.php?act=cancel_banck_order", "ticket", ticket(SHOPPER), "back_id", "" + Store.returns.get(1).id);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.rbtn_mine);
        click(main, R.id.personal_order_returned);
        final Activity records = follow(main);
        assertTrue(records instanceof ApplyRecordingActivity);
        // The necklace request, made second, must be listed above the bag, and both the cancelled
        // label and the pending label must appear.
        waitFor("the records", shows(records, "银杏叶项链"));
        String shown = screen(records);
        assertTrue(shown, shown.indexOf("银杏叶项链") < shown.indexOf("手绘帆布包"));
        assertTrue(shown.contains("已撤销"));
        assertTrue(shown.contains("处理中"));
        // Given that order, the bag's row is child 1 of the list.
        View bagRow = ((AdapterView<?>) records.findViewById(R.id.applyrecord_listv)).getChildAt(1);
        bagRow.findViewById(R.id.checkapply_btn).performClick();
        Activity detail = follow(records);
        assertTrue(detail instanceof ReturnDetailInfoActivity);
        waitFor("the detail", shows(detail, "等待商家处理"));
        // The detail screen shows the serial number of the order the request belongs to.
        assertTrue(screen(detail).contains(Store.order(Store.returns.get(0).orderId).sn));
    }

    // ---- job 53: after-sale detail ----

    @Test
    public void afterSaleDetailMessageAndCancel() throws Exception {
        logInOnScreen(SHOPPER);
        apply(order(16, "", 1, true, false), "1", "坏了");
        Store.Return back = Store.returns.get(0);
        // The detail is opened after tokenLapses(); its loading and the actions below must still
        // work.
        tokenLapses();
        Activity detail = launch(ReturnDetailInfoActivity.class, detailIntent(back));
        waitFor("the detail", shows(detail, "等待商家处理"));
        assertTrue(screen(detail).contains("退款"));
        type(detail, R.id.return_countent_message, "请尽快处理");
        click(detail, R.id.return_submit_message);
        waitFor("the message", shows(detail, "请尽快处理"));
        assertTrue(screen(detail).contains("买家留言："));
        // Sending a message appends one entry to the request's messages in Store.
        assertEquals(1, back.messages.length());
        click(detail, R.id.cancel_apply);
        waitFor("the cancel", finishing(detail));
        assertEquals("已撤销申请", lastToast());
        // Cancelling moves the request to status 7 and marks it finished.
        assertEquals(7, back.status);
        assertTrue(back.finished);
    }

    @Test
    public void confirmExchangedGoodsOnlyOnceTheSellerSentThem() throws Exception {
        logInOnScreen(SHOPPER);
        apply(order(18, "81", 1, true, true), "2", "换镀金");
        Store.Return back = Store.returns.get(0);
        Activity detail = launch(ReturnDetailInfoActivity.class, detailIntent(back));
        waitFor("the detail", shows(detail, "等待商家处理"));
        // While the request is only pending, the confirm-receipt button is hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.sure_recived_btn).getVisibility());
        click(detail, R.id.return_submit_message);
        // An empty message is stopped with a toast before any request.
        assertEquals("您的留言不能为空！！！", lastToast());

        // The seller approves the exchange, the shopper enters return shipping, and the seller
        // sends the new goods, all through the API.
        String seller = ticket("13800000002");
        api("designer.php?act=audit", "ticket", seller, "back_id", "" + back.id, "status", "1", "type", "2", "remark", "同意");
        api("order.php?act=return_logistics", "ticket", ticket(SHOPPER), "rec_id", "" + back.id, "companyname", "顺丰",
                "order_sn", "SF1", "mobile", SHOPPER, "content", "杭州", "type", "1");
        api("designer.php?act=redispatched", "ticket", seller, "back_id", "" + back.id, "shipping_name", "顺丰",
                "shipping_code", "SF2");
        // Relaunched so the screen loads the new state; only now may the receipt be confirmed.
        detail = launch(ReturnDetailInfoActivity.class, detailIntent(back));
        waitFor("the sent exchange", shows(detail, "商家同意换货，已将商品寄回"));
        click(detail, R.id.sure_recived_btn);
        waitFor("the confirmation", shows(detail, "换货成功"));
        assertEquals("已确认收货，换货完成", lastToast());
        // Confirming the exchanged goods leaves the request at status 6.
        assertEquals(6, back.status);
    }

    // ---- job 54: return shipping ----

    @Test
    public void enterAndChangeReturnShipping() throws Exception {
        logInOnScreen(SHOPPER);
        apply(order(16, "", 1, true, false), "1", "坏了");
        Store.Return back = Store.returns.get(0);
        // Approved as a return by another account, which lets the detail offer the shipping form.
        api("designer.php?act=audit", "ticket", ticket("13800000001"), "back_id", "" + back.id, "status", "1", "type", "1",
                "remark", "请寄回");
        Activity detail = launch(ReturnDetailInfoActivity.class, detailIntent(back));
        waitFor("the agreed return", shows(detail, "填写物流信息"));
        click(detail, R.id.logistics_info);
        Activity form = follow(detail);
        assertTrue(form instanceof LogisticsActivity);
        type(form, R.id.logistics_company, "圆通");
        type(form, R.id.logistics_userphone, SHOPPER);
        type(form, R.id.logistics_directions, "杭州市西湖区");
        // Company, phone and address are filled but the tracking number is empty, so saving stops
        // with a toast.
        click(form, R.id.logistics_save);
        assertEquals("请输入物流单号", lastToast());
        type(form, R.id.logistics_sn, "YT100");
        tokenLapses();
        // a refused token is asked for once more, then the form waits for the next tap
        tokensRefused(2);
        click(form, R.id.logistics_save);
        // After 1.5 s with both tokens refused the form is still open; only the next tap sends the
        // shipping.
        settle(1500);
        assertFalse(form.isFinishing());
        click(form, R.id.logistics_save);
        waitFor("the shipping sent", finishing(form));
        assertEquals("物流信息已提交", lastToast());
        // Sent shipping moves the request to status 2 and stores the tracking number under
        // extra.ship.sn.
        assertEquals(2, back.status);
        assertEquals("YT100", back.extra.getJSONObject("ship").getString("sn"));

        // Once shipping is sent, the same button offers to change it.
        detail = launch(ReturnDetailInfoActivity.class, detailIntent(back));
        waitFor("the sent return", shows(detail, "修改物流信息"));
        click(detail, R.id.logistics_info);
        final Activity change = follow(detail);
        // The change form fills its fields from the saved shipping after opening, so the test
        // waits for the number to appear.
        waitFor("the saved shipping", new Callable<Boolean>() {
            public Boolean call() {
                return "YT100".equals(text(change, R.id.logistics_sn));
            }
        });
        assertEquals("圆通", text(change, R.id.logistics_company));
        // A changed number replaces the saved one rather than adding a second entry.
        type(change, R.id.logistics_sn, "YT200");
        click(change, R.id.logistics_save);
        waitFor("the change sent", finishing(change));
        assertEquals("YT200", back.extra.getJSONObject("ship").getString("sn"));
    }

    // ---- job 55: write a review with stars and a photo ----

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void writeReviewsWithStarsAndPhoto() throws Exception {
        logInOnScreen(SHOPPER);
        Store.Order bag = order(16, "", 1, true, true);
        Activity review = launch(EvaluationDetailActivity.class, new Intent().putExtra("orderID", "" + bag.id));
        waitFor("the goods to review", shows(review, "手绘帆布包"));
        ((StarView) review.findViewById(R.id.evaluation_commet_star_num)).getChildAt(3).performClick();
        // The fourth star (child index 3) was tapped above and gives rank 4 below; with no text
        // the submit still stops at the empty-comment toast.
        click(review, R.id.submit_btn);
        assertEquals("评论不能为空！", lastToast());
        type(review, R.id.evaluation_user_suggest_et, "做工很好");
        assertEquals(3, pickerAfterPermission(review, (GridView) review.findViewById(R.id.evaluation_gv)).getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));
        pickPhotos(review, (GridView) review.findViewById(R.id.evaluation_gv), 1);
        // One failed upload: the first submit shows the failure toast, the second sends the review
        // with its one picture.
        uploadsFail(1);
        click(review, R.id.submit_btn);
        waitToast("图片上传失败，请重试");
        click(review, R.id.submit_btn);
        waitFor("the review sent", finishing(review));
        assertEquals("评价成功", lastToast());
        Store.GoodsComment c = Store.comments.get(0);
        assertEquals(4, c.rank);
        assertEquals("做工很好", c.content);
        assertEquals(1, c.images.size());
        // Reviewing moves the bag's order to status 4.
        assertEquals(4, bag.orderStatus);

        // Stars are left untouched for the cup, and its comment is stored with rank 5.
        Store.Order cup = order(20, "", 1, true, true);
        review = launch(EvaluationDetailActivity.class, new Intent().putExtra("orderID", "" + cup.id));
        waitFor("the goods to review", shows(review, "柴烧茶杯"));
        type(review, R.id.evaluation_user_suggest_et, "好用");
        tokenLapses();
        click(review, R.id.submit_btn);
        waitFor("the review sent", finishing(review));
        assertEquals(5, Store.comments.get(1).rank);

        // in an order of two lines, each line's add tile goes by that line's own pictures
        Store.Order two = order(16, "", 1, true, true);
        // A second goods line is added straight into the stored order, reusing the first line's
        // image.
        Store.OrderGoods cupLine = new Store.OrderGoods();
        cupLine.goodsId = 20;
        cupLine.goodsName = "柴烧茶杯";
        cupLine.number = 1;
        cupLine.image = two.goods.get(0).image;
        two.goods.add(cupLine);
        review = launch(EvaluationDetailActivity.class, new Intent().putExtra("orderID", "" + two.id));
        waitFor("both lines", shows(review, "柴烧茶杯"));
        // Rows hold one child per goods line: child 0 the bag, child 1 the cup; the test's tall
        // 1600dp window keeps both grids laid out for getChildAt.
        ViewGroup rows = (ViewGroup) review.findViewById(R.id.evaluation_lr);
        pickPhotos(review, (GridView) rows.getChildAt(0).findViewById(R.id.evaluation_gv), 1);
        GridView cupPhotos = (GridView) rows.getChildAt(1).findViewById(R.id.evaluation_gv);
        // Drains every activity started for a result so far, so the check below sees only what the
        // cup tap starts.
        while (shadowOf(review).getNextStartedActivityForResult() != null) {
            // the screens asked for before
        }
        // The cup line has no pictures of its own, so position 0 of its grid is its add tile; the
        // picker starting proves the bag's picture did not shift it.
        cupPhotos.performItemClick(cupPhotos.getChildAt(0), 0, 0);
        assertEquals(MultiImageSelectorActivity.class.getName(), shadowOf(review).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    // ---- job 56: view a review and add to it ----

    @Test
    public void viewAReviewAndAddToIt() throws Exception {
        logInOnScreen(SHOPPER);
        Store.Order bag = order(16, "", 1, true, true);
        // A rank-3 review is posted through the API before the add-review screen opens.
        api("order.php?act=comment_goods", "ticket", ticket(SHOPPER), "order_id", "" + bag.id, "goods_id", "16",
                "content", "颜色正", "goods_rank", "3", "name", "");
        Activity add = launch(AddEvaluationActivity.class, new Intent().putExtra("orderID", "" + bag.id));
        waitFor("the review", shows(add, "颜色正"));
        // The screen shows the stored rank on its stars.
        assertEquals(3, ((StarView) add.findViewById(R.id.commet_star_num)).getRank());
        click(add, R.id.submi_btn);
        assertEquals("评论不能为空！", lastToast());
        type(add, R.id.user_suggest_et, "用了一个月还是很好");
        // The addition has its own picture limit of three, whatever the first review held.
        assertEquals(3, pickerAfterPermission(add, (GridView) add.findViewById(R.id.add_evaluation_gv)).getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));
        pickPhotos(add, (GridView) add.findViewById(R.id.add_evaluation_gv), 1);
        uploadsFail(1);
        click(add, R.id.submi_btn);
        waitToast("图片上传失败，请重试");
        // The second submit runs after tokenLapses() and must still save the addition and its
        // picture.
        tokenLapses();
        click(add, R.id.submi_btn);
        waitFor("the addition sent", finishing(add));
        assertEquals("评价成功", lastToast());
        Store.GoodsComment c = Store.comments.get(0);
        assertEquals("用了一个月还是很好", c.addContent);
        assertEquals(1, c.addImages.size());

        // Opened again after adding, the screen shows both texts and hides the input, so no second
        // addition is offered.
        add = launch(AddEvaluationActivity.class, new Intent().putExtra("orderID", "" + bag.id));
        waitFor("both parts of the review", shows(add, "用了一个月还是很好"));
        assertTrue(screen(add).contains("颜色正"));
        assertEquals(View.GONE, add.findViewById(R.id.user_suggest_et).getVisibility());
    }

    // ---- job 57: a product's reviews ----

    @Test
    public void readAProductsReviews() throws Exception {
        logInOnScreen(SHOPPER);
        // Two orders of goods 16, each reviewed once: rank 5 first, then rank 4.
        Store.Order first = order(16, "", 1, true, true);
        Store.Order second = order(16, "", 1, true, true);
        String t = ticket(SHOPPER);
        api("order.php?act=comment_goods", "ticket", t, "order_id", "" + first.id, "goods_id", "16", "content", "第一次买",
                "goods_rank", "5", "name", "");
        api("order.php?act=comment_goods", "ticket", t, "order_id", "" + second.id, "goods_id", "16", "content", "又买了一个",
                "goods_rank", "4", "name", "");
        final ProductDetailTabActivity product = launch(ProductDetailTabActivity.class,
                new Intent().putExtra("goodID", "16"));
        waitFor("the product", shows(product, "评价"));
        // The tabs are found by their text, as the tab strip builds them at run time.
        clickText(product.findViewById(R.id.psts_tabs), "评价");
        final View reviews = product.commentFragment.getView();
        waitFor("the reviews", new Callable<Boolean>() {
            public Boolean call() {
                return screen(reviews).contains("第一次买");
            }
        });
        String shown = screen(reviews);
        // The later review is listed first, and each shows the consignee name order() gave the
        // address.
        assertTrue(shown, shown.indexOf("又买了一个") < shown.indexOf("第一次买"));
        assertTrue(shown.contains("小买家"));

        final Activity designerGoods = launch(DesignerSellingWorksDetailsActivity.class, new Intent().putExtra("goodID", "16"));
        final RecyclerView below = (RecyclerView) designerGoods.findViewById(R.id.designer_comment_rv);
        waitFor("the reviews below the designer's goods", new Callable<Boolean>() {
            public Boolean call() {
                // Each poll scrolls to the last item so the RecyclerView binds it; only bound
                // items appear in screen().
                below.scrollToPosition(below.getAdapter().getItemCount() - 1);
                return screen(designerGoods).contains("第一次买");
            }
        });
        assertTrue(screen(designerGoods).contains("又买了一个"));

        final ProductDetailTabActivity cup = launch(ProductDetailTabActivity.class, new Intent().putExtra("goodID", "20"));
        waitFor("no reviews", new Callable<Boolean>() {
            public Boolean call() {
                // The fragment's view is null until it is created, so it is checked before looking
                // for the empty-state view.
                return cup.commentFragment.getView() != null
                        && cup.commentFragment.getView().findViewById(R.id.ll_empty_comment).getVisibility() == View.VISIBLE;
            }
        });
    }

    // ---- helpers ----

    /** An order of the shopper's, bought now, paid, and (as asked) shipped by its designer and received. */
    private Store.Order order(int goodsId, String attr, int number, boolean shipped, boolean received) throws Exception {
        // Adds a single address, on the first order of a test, and reuses it for later ones.
        String t = ticket(SHOPPER);
        if (Store.defaultAddress(4) == null) {
            api("user.php?act=add_address", "ticket", t, "consignee", "小买家", "mobile", SHOPPER, "province", "浙江省",
                    "city", "杭州市", "district", "西湖区", "address", "文三路1号");
        }
        // buyNow returns the order's serial number, used to mark it paid and look it up.
        String sn = buyNow(t, "" + goodsId, attr, "" + number);
        // Paying must succeed, or every later step would act on an unpaid order.
        assertTrue(ShopServer.markPaid(sn));
        Store.Order o = Store.orderBySn(sn);
        if (shipped) {
            // The tracking number is built from the order id, so each shipment gets a different
            // one.
            ship(sn, "顺丰", "SF" + o.id);
        }
        if (received) {
            // Confirms receipt as the shopper, the state reviews and exchanges start from.
            api("order.php?act=conf_order", "ticket", t, "order_id", "" + o.id);
        }
        return o;
    }

    /** An after-sale request for the order's only line, made at the stand-in. */
    private void apply(Store.Order o, String type, String reason) throws Exception {
        // Uses the first goods line and its whole bought number.
        Store.OrderGoods g = o.goods.get(0);
        api("order.php?act=back_goods", "ticket", ticket(SHOPPER), "order_id", "" + o.id, "goods_id", "" + g.goodsId,
                "spec_key", g.specKey, "reason", reason, "type", type, "number", "" + g.number);
    }

    /** The extras OrderDetailActivity gives the after-sale screens for a line of the order (from order_info). */
    private Intent lineIntent(Class<?> screen, Store.Order o, int line) throws Exception {
        // Reads only the first group of goods_list; line picks the row inside it, and back_num
        // carries allow_back_num, the count still open for after-sale.
        JSONObject p = api("order.php?act=order_info", "ticket", ticket(SHOPPER), "order_id", "" + o.id)
                .getJSONObject("order").getJSONArray("goods_list").getJSONObject(0).getJSONArray("list").getJSONObject(line);
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("goodID", p.getString("goods_id"))
                .putExtra("orderID", p.getString("order_id"))
                .putExtra("specKey", p.getString("spec_key"))
                .putExtra("goodprice", p.getString("goods_price"))
                .putExtra("productname", p.getString("goods_name"))
                .putExtra("goodsNum", p.getString("goods_num"))
                .putExtra("imageUrl", p.getString("original_img"))
                .putExtra("back_num", p.getString("allow_back_num"))
                .putExtra("spec_key_name", p.getString("spec_key_name"));
    }

    /** The extras ApplyRecordingActivity gives the detail screen. */
    private Intent detailIntent(Store.Return back) {
        // oid carries the request id, which the detail screen loads by.
        return new Intent().putExtra("goodID", "" + back.goodsId).putExtra("orderID", "" + back.orderId)
                .putExtra("specKey", back.specKey).putExtra("oid", "" + back.id);
    }

    /** Taps the add tile without the storage permission, then grants it as asked: the picker that opens. */
    private static Intent pickerAfterPermission(Activity host, GridView grid) {
        // Denies storage first so the tap has to ask for it, and the grant given as asked lets the
        // picker open.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The add tile is the grid's last cell; with no pictures picked that is position 0.
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getChildAt(add), add, add);
        grantStorageAsAsked(host);
        // Skips the next activity started without a result, leaving the picker's for-result intent
        // as the one returned.
        shadowOf(host).getNextStartedActivity();
        return shadowOf(host).getNextStartedActivityForResult().intent;
    }

    /** Opens the picker from the grid's add cell, ticks the first n device photos, and hands them back. */
    private void pickPhotos(Activity host, GridView grid, int n) throws Exception {
        // Taps the add tile, which is the grid's last cell.
        int add = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getChildAt(add), add, add);
        Activity picker = follow(host);
        assertTrue(picker instanceof MultiImageSelectorActivity);
        GridView photos = find(picker.getWindow().getDecorView(), GridView.class);
        // Ticks positions 1 to n and leaves position 0 untapped: n = 2 ticks positions 1 and 2,
        // i.e. the first two rows of PhotoProvider's cursor.
        for (int i = 1; i <= n; i++) {
            photos.performItemClick(photos.getChildAt(i), i, i);
        }
        // The first Button found in the picker's window confirms the choice; the picker must then
        // be finishing with its result set.
        find(picker.getWindow().getDecorView(), Button.class).performClick();
        assertTrue(picker.isFinishing());
        // Hands the picker's result code and intent back to the host as if the picker had
        // returned.
        shadowOf(host).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * Walks the tree depth first and clicks every TextView, buttons included, whose text matches
     * exactly; it keeps searching after a match, so each matching view is clicked.
     */
    private static void clickText(View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Activity a, int id) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Builds a condition for waitFor that re-reads the screen's text on each call, so it holds
     * once the text has loaded.
     */
    private static Callable<Boolean> shows(final Activity a, final String what) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return screen(a).contains(what);
            }
        };
    }
}
