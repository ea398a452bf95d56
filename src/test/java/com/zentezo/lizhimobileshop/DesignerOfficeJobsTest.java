/*
 * Robolectric tests that drive the designer back-office screens of the shop app, from the join
 * form through the centre, profile, works, goods and orders. The tests also call the shopserver
 * classes and read their Store maps to check what each screen sent. Each test logs in with a phone
 * number through the AppTestBase helpers, acts on views by id, then checks toasts, started
 * activities and Store rows. Server answers arrive asynchronously, so checks wait through waitFor
 * with a polling Callable, and settle runs the loop for a fixed time where there is no text to
 * wait for. The private helpers at the end find views by walking the view tree, answer the image
 * picker and turn the picker dialogs' wheels.
 */
package com.zentezo.lizhimobileshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zentezo.lizhimobileshop.activity.DesignerActivity;
import com.zentezo.lizhimobileshop.activity.DesignerBackSellingWorksDetailsActivity;
import com.zentezo.lizhimobileshop.activity.DesignerBackWorksDetailsActivity;
import com.zentezo.lizhimobileshop.activity.DesignerInfoActivity;
import com.zentezo.lizhimobileshop.activity.DesignerJoinActivity;
import com.zentezo.lizhimobileshop.activity.DesignerOrderDetailActivity;
import com.zentezo.lizhimobileshop.activity.DesignerOrderListActivity;
import com.zentezo.lizhimobileshop.activity.DesignerReviewActivity;
import com.zentezo.lizhimobileshop.activity.DesignerWorkListActivity;
import com.zentezo.lizhimobileshop.activity.DesignerWorkSaleActivity;
import com.zentezo.lizhimobileshop.activity.MainActivity;
import com.zentezo.lizhimobileshop.fragment.PersonFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;


import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import shopserver.DesignerActs;
import shopserver.ShopServer;
import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Designer back-office jobs 69-74 (issue 21): joining, the designer centre, the profile, works, goods on sale
 * and orders. Conscrypt is off so that the stand-in's HTTPS (the join form's photo uploads) can handshake.
 */
@Config(qualifiers = "w360dp-h1600dp")
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DesignerOfficeJobsTest extends AppTestBase {

    // ---- job 69: join ----

    /** Job 69: the join form with city, type and five photos is sent; the review page follows. */
    @Test
    public void applyToBecomeADesignerWithPhotosAndCity() throws Exception {
        // The application this user sends is read back later from Store.designers under key 4.
        logIn("13900000000");
        MainActivity main = mineTab();
        // Waiting for the join row's label makes sure the profile fragment has its view before the
        // row is clicked.
        waitText(person(main).getView(), "设计师入驻");
        person(main).getView().findViewById(R.id.designer_join).performClick();
        final Activity join = follow(main);
        assertTrue(join instanceof DesignerJoinActivity);
        settle(500);
        // The type picker lists the loaded designerTypes, so opening it before they arrive would
        // leave no entry to pick.
        waitForTypes(join);

        fillJoinForm(join, "王小明");
        click(join, R.id.designer_address_edit);
        // An empty positions array leaves every wheel where it stands and only confirms, which
        // must give the area 北京市北京市东城区.
        submitPicker(new int[0]);
        assertEquals("北京市北京市东城区", text(join, R.id.designer_address_tv));
        click(join, R.id.designer_join_address_rl);
        // Wheel position 2 must give the type 服装设计.
        submitPicker(new int[]{2});
        assertEquals("服装设计", text(join, R.id.designer_type_tv));
        // the storage permission granted as the first picture is picked: the picture goes to its own slot
        click(join, R.id.id_card_positive_img);
        // The storage grant comes between the tap and the picker's answer, so the picture picked
        // after it must still land in the first slot.
        grantStorageAsAsked(join);
        pickPhotos(join, 2, "front");
        photo(join, R.id.id_card_native_img, 3, "back");
        photo(join, R.id.add_education_data_img, 5, "diploma");
        // Tapping cell 0 of the material grid opens the picker, and the two pictures it gets back
        // must make the grid's adapter count 2.
        GridView grid = (GridView) join.findViewById(R.id.designer_evaluation_picture);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        pickPhotos(join, 4, "work1", "work2");
        assertEquals(2, grid.getAdapter().getCount());

        // With uploadsFail(1) set up before the submit, that submit must end in the upload-failure
        // toast.
        uploadsFail(1);
        click(join, R.id.designer_join_submit_tv);
        waitToast("图片上传失败，请重试");
        // Before the second submit, the screen's private pendingUploads must drop to 1, so the
        // answers to the other uploads have come in first.
        waitFor("the other pictures' answers", new Callable<Boolean>() {
            public Boolean call() {
                return (Integer) ReflectionHelpers.getField(join, "pendingUploads") == 1;
            }
        });
        // a deleted picture is sent no more
        click(join, R.id.iv_delimage3);
        click(join, R.id.designer_join_submit_tv);
        // The second submit opens the review page only if every upload left on the form succeeds.
        assertTrue(follow(join) instanceof DesignerReviewActivity);
        Store.Designer d = Store.designers.get(4);
        // Status 0 is the state a fresh application is stored in.
        assertEquals(0, d.status);
        assertEquals("王小明", d.truename);
        assertEquals("小明设计", d.nickname);
        assertEquals("服装设计", d.type);
        assertEquals("北京市/北京市/东城区", d.province + "/" + d.city + "/" + d.area);
        // The education picture was removed at iv_delimage3, so its field is stored empty.
        assertEquals("", d.education);
        // The four remaining pictures each need an upload URL and non-empty stored bytes. The
        // Store.uploads key is the URL from "upload/" on, so ".../images/upload/a.png" looks up
        // "upload/a.png".
        for (String pic : Arrays.asList(d.idCardPositive, d.idCardOpposite, d.material1, d.material2)) {
            assertTrue(pic, pic.startsWith("http://www.shop.example/images/upload/"));
            assertTrue(pic, Store.uploads.get(pic.substring(pic.indexOf("upload/"))).length > 0);
        }
    }

    /** Job 69: each empty field the form checks is named in turn, and nothing is sent. */
    @Test
    public void joinFormNamesTheFirstEmptyField() throws Exception {
        logIn("13900000000");
        DesignerJoinActivity join = launch(DesignerJoinActivity.class);
        // The form checks its fields in a fixed order: name, ID number, area, type, then pictures.
        // Each submit here fills only the field just named, so each toast shows that the next
        // check is reached.
        click(join, R.id.designer_join_submit_tv);
        assertEquals("请填写省份证上的姓名", lastToast());
        type(join, R.id.designer_name_et, "王小明");
        click(join, R.id.designer_join_submit_tv);
        assertEquals("请填写身份证号", lastToast());
        fillJoinForm(join, "王小明");
        click(join, R.id.designer_join_submit_tv);
        assertEquals("还没有选择设计师所在地区", lastToast());
        click(join, R.id.designer_address_edit);
        submitPicker(new int[0]);
        click(join, R.id.designer_join_submit_tv);
        assertEquals("设计师风格不能为空", lastToast());
        // The types must be loaded before the type picker can set one.
        waitForTypes(join);
        click(join, R.id.designer_join_address_rl);
        submitPicker(new int[]{2});
        click(join, R.id.designer_join_submit_tv);
        assertEquals("请上传身份证及资料图片", lastToast());
        // No loading dialog is left open, and no application reaches the store under key 4.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(Store.designers.containsKey(4));

        // A re-apply form whose stored application could not be had checks the same way.
        DesignerJoinActivity again = launch(DesignerJoinActivity.class, new Intent().putExtra("status", 2));
        waitFor("the refusal", toast("您还没有申请入驻"));
        click(again, R.id.designer_join_submit_tv);
        assertEquals("请填写省份证上的姓名", lastToast());
    }

    /** Job 69: the profile tab routes on the review status: under review, refused (re-apply), approved. */
    @Test
    public void profileTabRoutesOnTheReviewStatus() throws Exception {
        String ticket = logIn("13900000000");
        // The application goes straight to the API with the login ticket, so the form is skipped
        // and the review status exists before the profile tab loads.
        api("designer.php?act=submit", "ticket", ticket, "true_name", "王小明", "id_card", "330101199001011234",
                "nick_name", "小明设计", "wechat", "wx", "qq", "123", "province", "浙江省", "city", "杭州市", "area", "西湖区",
                "address", "文三路1号", "type", "平面设计", "introduction", "做海报");
        // PersonFragment's status 3 means under review, and clicking the row then only shows a
        // toast.
        designerRow(mineTab(), 3).performClick();
        assertEquals("审核中", lastToast());

        // Refusing the application turns the row into a re-apply link, which waits for status 2.
        DesignerActs.review(4, false);
        MainActivity main = mineTab();
        designerRow(main, 2).performClick();
        assertEquals("审核不通过", lastToast());
        Activity join = follow(main);
        // The refused row opens the join form with status 2 in its intent.
        assertEquals(2, join.getIntent().getIntExtra("status", 0));
        // The refused form is filled from the stored application. Only the name and area are
        // changed before it is sent again.
        waitFor("the refused form filled", shows(join, "330101199001011234"));
        type(join, R.id.designer_name_et, "王晓明");
        click(join, R.id.designer_address_edit);
        submitPicker(new int[0]);
        click(join, R.id.designer_join_submit_tv);
        assertTrue(follow(join) instanceof DesignerReviewActivity);
        // A re-apply puts the status back to 0 and replaces the stored name.
        assertEquals(0, Store.designers.get(4).status);
        assertEquals("王晓明", Store.designers.get(4).truename);
        // a send the server refuses is told, and the loading dialog closes
        join = launch(DesignerJoinActivity.class, new Intent().putExtra("status", 2));
        waitFor("the stored form", shows(join, "330101199001011234"));
        click(join, R.id.designer_join_submit_tv);
        waitToast("您的申请正在审核中");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("北京市/北京市/东城区", Store.designers.get(4).province + "/" + Store.designers.get(4).city + "/" + Store.designers.get(4).area);

        // Approval gives status 1, where the row reads 设计师后台 and opens the centre.
        DesignerActs.review(4, true);
        main = mineTab();
        View row = designerRow(main, 1);
        assertTrue(screen(person(main).getView()).contains("设计师后台"));
        row.performClick();
        assertTrue(follow(main) instanceof DesignerActivity);
    }

    // ---- job 70: designer centre ----

    /** Job 70: the centre shows the designer's name and fans, and its links open the back-office screens. */
    @Test
    public void designerCentreShowsHeaderAndLinks() throws Exception {
        String shopper = logIn("13900000000");
        // The shopper follows supplier 5, and after that the first designer's centre must show one
        // fan.
        api("index.php?act=collect_store", "ticket", shopper, "supplier_id", "5");
        logIn("13800000001");
        // The centre is opened after tokenLapses(), so the header check also covers that case.
        tokenLapses();
        DesignerActivity centre = launch(DesignerActivity.class);
        waitFor("the header", shows(centre, "林设计"));
        assertTrue(screen(centre).contains("粉丝 1"));
        // links and opens are matched by index. Each click must start the class at the same index,
        // and getNextStartedActivity removes that start, so each check sees only its own click.
        int[] links = {R.id.designer_work_layout, R.id.designersafe_btn_ll, R.id.designer_orderlist, R.id.head_mimgv_designer};
        Class<?>[] opens = {DesignerWorkListActivity.class, DesignerWorkSaleActivity.class, DesignerOrderListActivity.class,
                DesignerInfoActivity.class};
        for (int i = 0; i < links.length; i++) {
            click(centre, links[i]);
            assertEquals(opens[i].getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        }

        logIn("13800000002");
        centre = launch(DesignerActivity.class);
        waitFor("the second designer", shows(centre, "陈氏手作"));
        // The second designer has no followers.
        assertTrue(screen(centre).contains("粉丝 0"));

        logIn("13900000000");
        launch(DesignerActivity.class);
        // A user without an application gets the refusal toast from the centre.
        waitFor("the refusal", toast("您还没有申请入驻"));
    }

    // ---- job 71: profile ----

    /** Job 71: WeChat, QQ, place and type are edited in their dialogs and saved together; an empty WeChat is refused. */
    @Test
    public void editDesignerProfile() throws Exception {
        logIn("13800000001");
        DesignerInfoActivity info = launch(DesignerInfoActivity.class);
        waitFor("the profile", shows(info, "lin_design"));
        // The type list must be loaded before the type picker is used at designer_type_rl.
        waitForTypes(info);
        assertTrue(screen(info).contains("浙江省-杭州市-滨江区"));
        // Each dialog only changes the screen. Nothing reaches the store until save_designer_info,
        // when all four changes go together.
        editInDialog(info, R.id.weixing_number_rl, "lin_new");
        editInDialog(info, R.id.qq_number_rl, "20001");
        click(info, R.id.location_rl);
        submitPicker(new int[0]);
        click(info, R.id.designer_type_rl);
        // Wheel position 3 must give the type 手工艺, as the check below shows.
        submitPicker(new int[]{3});
        click(info, R.id.save_designer_info);
        waitFor("the save", toast("修改成功"));
        Store.Designer d = Store.designers.get(1);
        assertEquals("lin_new/20001/手工艺", d.wechat + "/" + d.qq + "/" + d.type);
        assertEquals("北京市/北京市/东城区", d.province + "/" + d.city + "/" + d.area);

        // Reopening the profile shows what the server saved, in the form "province-city-area".
        info = launch(DesignerInfoActivity.class);
        waitFor("the saved profile", shows(info, "北京市-北京市-东城区"));
        // An empty WeChat is refused with a toast, and the stored value stays at the one saved
        // above.
        editInDialog(info, R.id.weixing_number_rl, "");
        click(info, R.id.save_designer_info);
        assertEquals("请输入微信号", lastToast());
        assertEquals("lin_new", Store.designers.get(1).wechat);
    }

    // ---- job 72: works ----

    /** Job 72: all works and the ones under review, each on its tab; a row opens the back-office detail. */
    @Test
    public void myWorksAllAndUnderReview() throws Exception {
        logIn("13800000002");
        DesignerWorkListActivity list = launch(DesignerWorkListActivity.class);
        // Page 0 lists all works and page 1 only those under review, so the approved work appears
        // on the first page and not on the second.
        View all = page(list, 0);
        waitText(all, "珍珠耳饰草图");
        assertTrue(screen(all).contains("银杏系列饰品"));
        View review = page(list, 1);
        waitText(review, "珍珠耳饰草图");
        assertFalse(screen(review).contains("银杏系列饰品"));

        // The click target is the row's designer_item_rl, and the detail gets the work's id as a
        // string extra.
        row(all, "银杏系列饰品").findViewById(R.id.designer_item_rl).performClick();
        Activity detail = follow(list);
        assertTrue(detail instanceof DesignerBackWorksDetailsActivity);
        assertEquals("3", detail.getIntent().getStringExtra("works_id"));
        waitFor("the work", shows(detail, "银杏系列饰品"));
        // The detail also shows the designer's name, which the check tests by its label.
        assertTrue(screen(detail), screen(detail).contains("陈氏手作"));

        row(review, "珍珠耳饰草图").findViewById(R.id.designer_item_rl).performClick();
        detail = follow(list);
        assertEquals("4", detail.getIntent().getStringExtra("works_id"));
        waitFor("the work under review", shows(detail, "珍珠耳饰草图"));
    }

    // ---- job 73: goods on sale ----

    /** Job 73: a goods on sale is taken off, one off the shelf is put on; the review tab lists its goods. */
    @Test
    public void shelveAndUnshelveMyGoods() throws Exception {
        logIn("13800000001");
        DesignerWorkSaleActivity sale = launch(DesignerWorkSaleActivity.class);
        View onSale = fragmentView(sale, 0);
        waitText(onSale, "手绘帆布包");
        // Each row's btn_designer_saleed switches the goods: on the on-sale tab it takes them off
        // (examine becomes 2), and on the off-shelf tab it puts them on (examine becomes 1).
        row(onSale, "手绘帆布包").findViewById(R.id.btn_designer_saleed).performClick();
        waitFor("taken off", toast("已下架"));
        assertEquals(2, Store.goods.get(16).examine);
        // After the switch, the row must leave the list it was in.
        waitFor("the row gone", gone(onSale, "手绘帆布包"));

        click(sale, R.id.ll_saleed_designer);
        View off = fragmentView(sale, 1);
        // The goods just taken off must now be listed on the off-shelf tab.
        waitText(off, "手绘帆布包");
        assertTrue(screen(off).contains("几何海报"));
        row(off, "几何海报").findViewById(R.id.btn_designer_saleed).performClick();
        waitFor("put on", toast("已上架"));
        assertEquals(1, Store.goods.get(17).examine);
        waitFor("the row gone", gone(off, "几何海报"));

        // The goods detail opens after tokenLapses(), and it must still load.
        tokenLapses();
        row(off, "手绘帆布包").findViewById(R.id.designerwork_item).performClick();
        Activity detail = follow(sale);
        assertTrue(detail instanceof DesignerBackSellingWorksDetailsActivity);
        waitFor("the goods", shows(detail, "手绘帆布包"));

        logIn("13800000002");
        sale = launch(DesignerWorkSaleActivity.class);
        // Tab 2 lists goods under review. For the second designer it shows 珍珠耳环 and not 银杏叶项链.
        click(sale, R.id.ll_saleverify_designer);
        View verify = fragmentView(sale, 2);
        waitText(verify, "珍珠耳环");
        assertFalse(screen(verify).contains("银杏叶项链"));
    }

    // ---- job 74: orders ----

    /** Job 74: the designer's orders by status tab; a row opens the order detail. */
    @Test
    public void designerOrdersByStatus() throws Exception {
        String shopper = logIn("13900000000");
        // buyNow orders to user 4's default address, so the shopper must add an address first.
        api("user.php?act=add_address", "ticket", shopper, "consignee", "王小明", "mobile", "13900000000",
                "province", "浙江省", "city", "杭州市", "district", "西湖区", "address", "文三路100号", "type", "add");
        // Two orders of goods 16 are placed, and only one is marked paid. The third order is of
        // goods 18, and it must not be among the two rows this designer sees.
        String unpaid = buyNow(shopper, "16", "");
        String paid = buyNow(shopper, "16", "");
        ShopServer.markPaid(paid);
        buyNow(shopper, "18", "81");

        logIn("13800000001");
        DesignerOrderListActivity list = launch(DesignerOrderListActivity.class);
        View all = page(list, 0);
        waitText(all, unpaid);
        assertTrue(screen(all).contains(paid));
        assertEquals(2, countRows(all));
        // Pages 1 to 3 are the to-pay, to-ship and to-receive tabs. Each tab must list only the
        // orders in its state.
        View toPay = page(list, 1);
        waitText(toPay, unpaid);
        assertFalse(screen(toPay).contains(paid));
        View toShip = page(list, 2);
        waitText(toShip, paid);
        assertTrue(screen(toShip).contains("待发货"));
        assertFalse(screen(toShip).contains(unpaid));
        View toReceive = page(list, 3);
        // The to-receive tab has no text to wait for, so the loop settles for a fixed time before
        // the count.
        settle(800);
        assertEquals(0, countRows(toReceive));

        // The order row has its own inner goods list. Clicking its first item opens the detail,
        // with the order's numeric id as the orderID string extra.
        AbsListView goods = findList(row(toShip, paid), R.id.designer_order_item_listv);
        goods.performItemClick(goods.getChildAt(0), 0, 0);
        Activity detail = follow(list);
        assertTrue(detail instanceof DesignerOrderDetailActivity);
        assertEquals(String.valueOf(Store.orderBySn(paid).id), detail.getIntent().getStringExtra("orderID"));
    }

    // ---- helpers ----

    private static String buyNow(String ticket, String goodsId, String attr) throws Exception {
        // Buys one piece through the API and returns the order_sn of the new order.
        // Store.defaultAddress(4) throws or fails if user 4 has no address yet.
        return api("flow.php?act=buy_now_order", "ticket", ticket, "goods_id", goodsId, "attr", attr, "number", "1",
                "address_id", String.valueOf(Store.defaultAddress(4).id)).getString("order_sn");
    }

    private static MainActivity mineTab() throws Exception {
        // A fresh MainActivity is launched on each call. The mine tab is tapped and the loop
        // settles for 300 ms.
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.rbtn_mine);
        settle(300);
        return main;
    }

    private static PersonFragment person(MainActivity main) throws Exception {
        // Returns the first PersonFragment among the activity's fragments, and fails the test if
        // there is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonFragment) {
                return (PersonFragment) f;
            }
        }
        throw new AssertionError("no profile tab");
    }

    /** The profile tab's designer row, once the review status (as PersonFragment keeps it) has come. */
    private static View designerRow(MainActivity main, final int status) throws Exception {
        final PersonFragment person = person(main);
        // Polls PersonFragment's designerStatus until it equals the wanted value. The same join
        // row serves every status, and only its label and action change.
        waitFor("review status " + status, new Callable<Boolean>() {
            public Boolean call() {
                return person.designerStatus == status;
            }
        });
        return person.getView().findViewById(R.id.designer_join);
    }

    private static void fillJoinForm(Activity join, String name) {
        // Fills the seven text fields of the join form. The area, type and pictures are left for
        // the pickers.
        type(join, R.id.designer_name_et, name);
        type(join, R.id.designer_id_card_num_et, "330101199001011234");
        type(join, R.id.designer_weixin_et, "xiaoming_wx");
        type(join, R.id.designer_qq_et, "12345");
        type(join, R.id.desiger_address_et, "长安街1号");
        type(join, R.id.designer_introdctin_et, "做服装与海报");
        type(join, R.id.designer_nick_name_et, "小明设计");
    }

    /** Waits until the screen holds the designer types that its type picker lists. */
    private static void waitForTypes(final Activity screen) throws Exception {
        waitFor("the type list", new Callable<Boolean>() {
            public Boolean call() {
                // Reads the screen's private designerTypes list by reflection. It is null or empty
                // until the types have come.
                java.util.List<?> types = ReflectionHelpers.getField(screen, "designerTypes");
                return types != null && !types.isEmpty();
            }
        });
    }

    /** Sets the wheels of the picker dialog on show to the given positions and taps 确定. */
    private static void submitPicker(int[] positions) throws Exception {
        // Works on the dialog shown most recently, and fails if it is not showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ArrayList<NumberPicker> wheels = new ArrayList<>();
        // Wheels are collected depth-first in view order. positions[i] goes to the i-th wheel, and
        // wheels past the array's length keep their values.
        collect(dialog.getWindow().getDecorView(), NumberPicker.class, wheels);
        for (int i = 0; i < positions.length; i++) {
            wheels.get(i).setValue(positions[i]);
        }
        // Taps every view whose text is exactly 确定. Confirming must close the dialog.
        clickText(dialog.getWindow().getDecorView(), "确定");
        assertFalse(dialog.isShowing());
    }

    /** Taps a photo cell of the join form and hands back one picked picture. */
    private static void photo(Activity join, int id, int requestCode, String name) throws Exception {
        // Taps the cell to open the picker, then answers it with one picture.
        click(join, id);
        pickPhotos(join, requestCode, name);
    }

    /** Hands the picture picker's answer (new PNG files) back to the screen that asked for it. */
    private static void pickPhotos(Activity host, int requestCode, String... names) throws Exception {
        // The start is read from the for-result queue. It is also dropped from the plain
        // started-activity queue, so a later follow() or getNextStartedActivity does not take the
        // picker.
        Intent asked = shadowOf(host).getNextStartedActivityForResult().intent;
        shadowOf(host).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), asked.getComponent().getClassName());
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            // Each name becomes a 40 by 30 RGB PNG in the app's files directory. For example,
            // "front" gives front.png there.
            File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name + ".png");
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
            paths.add(f.getAbsolutePath());
        }
        // The result is matched to the request through the intent that asked for it, and it
        // carries the file paths under the picker's EXTRA_RESULT key.
        shadowOf(host).receiveResult(asked, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT, paths));
    }

    /** Opens an edit row's dialog, types the text and confirms. */
    private static void editInDialog(Activity info, int row, String text) {
        click(info, row);
        // The edit dialog is the one shown most recently. Its text replaces the field's text
        // before the positive button is pressed, and an empty string is allowed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editText)).setText(text);
        dialog.findViewById(R.id.positiveButton).performClick();
    }

    /** The view of the pager's page. */
    private static View page(FragmentActivity activity, int index) throws Exception {
        // Uses the first ViewPager in the window, moves it to the page and settles for 300 ms. The
        // view is read from the fragment that getItem(index) returns.
        ViewPager pager = find(activity.getWindow().getDecorView(), ViewPager.class);
        pager.setCurrentItem(index);
        settle(300);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    /** The view of the sale screen's tab fragment (0 on sale, 1 off shelf, 2 under review). */
    private static View fragmentView(DesignerWorkSaleActivity sale, int index) throws Exception {
        // Maps index 0, 1 and 2 to the on-sale, off-shelf and under-review fragment classes. It
        // returns the view of the first live fragment of that class.
        settle(300);
        Class<?>[] types = {com.zentezo.lizhimobileshop.fragment.DesignerSafeingFragment.class,
                com.zentezo.lizhimobileshop.fragment.DesignerSafeedFragment.class,
                com.zentezo.lizhimobileshop.fragment.DesignerSafeVerifyFragment.class};
        for (Fragment f : sale.getSupportFragmentManager().getFragments()) {
            if (types[index].isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no tab " + index);
    }

    /** The list row (of the first list under the view) that shows the text. */
    private static View row(View parent, String text) {
        // Only the rows currently laid out as children are searched. A miss fails the test with
        // the whole list's text in the message.
        AbsListView list = find(parent, AbsListView.class);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (screen(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row with " + text + " in\n" + screen(list));
    }

    private static int countRows(View parent) {
        AbsListView list = find(parent, AbsListView.class);
        // A list with no adapter yet counts as zero rows.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
    }

    private static AbsListView findList(View parent, int id) {
        return (AbsListView) parent.findViewById(id);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Class<T> type) {
        ArrayList<T> all = new ArrayList<>();
        collect(root, type, all);
        assertFalse("no " + type.getSimpleName(), all.isEmpty());
        return all.get(0);
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> void collect(View root, Class<T> type, ArrayList<T> into) {
        // Visits root, then its children in index order, adding every view of the type. This gives
        // the order that find and submitPicker rely on.
        if (type.isInstance(root)) {
            into.add((T) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                collect(((ViewGroup) root).getChildAt(i), type, into);
            }
        }
    }

    private static void clickText(View root, String text) {
        // Clicks every TextView whose whole text equals the string exactly. The search keeps going
        // after a match, so duplicates are all clicked.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    private static String text(Activity activity, int id) {
        // Returns the text of the TextView with that id in the activity.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Condition for waitFor: true once any text on the activity's screen contains the string.
     */
    private static Callable<Boolean> shows(final Activity activity, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return screen(activity).contains(text);
            }
        };
    }

    /**
     * Condition for waitFor: true once the view's screen text no longer contains the string.
     */
    private static Callable<Boolean> gone(final View view, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return !screen(view).contains(text);
            }
        };
    }

    /**
     * Condition for waitFor: true while the latest toast is exactly the text.
     */
    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(lastToast());
            }
        };
    }

    /**
     * Waits until the view's screen text contains the string. The string is also used as the
     * wait's label.
     */
    private static void waitText(final View view, final String text) throws Exception {
        waitFor(text, new Callable<Boolean>() {
            public Boolean call() {
                return screen(view).contains(text);
            }
        });
    }
}
