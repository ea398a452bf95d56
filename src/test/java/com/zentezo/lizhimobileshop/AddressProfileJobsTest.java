/*
 * Robolectric tests that drive the address book, the address form with its region picker,
 * favourite goods, followed shops and the profile tab. Records are put straight into the
 * in-process Store for user 4, the account behind SHOPPER. The screens are then opened, and the
 * tests poll them with waitFor until the server's answers show. Results between screens are passed
 * by hand: the request is peeked before follow takes it, then answered with receiveResult. An
 * @After settle lets late answers land before the next test starts. List rows are laid out with
 * populateItems before they are read or clicked.
 */
package com.zentezo.lizhimobileshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.zentezo.lizhimobileshop.activity.AddAddressActivity;
import com.zentezo.lizhimobileshop.activity.ApplyRecordingActivity;
import com.zentezo.lizhimobileshop.activity.CitySelectActivity;
import com.zentezo.lizhimobileshop.activity.ColleteActivity;
import com.zentezo.lizhimobileshop.activity.ConfirmOrderActivity;
import com.zentezo.lizhimobileshop.activity.ConsigneeAddressEditActivity;
import com.zentezo.lizhimobileshop.activity.CustomerActivity;
import com.zentezo.lizhimobileshop.activity.DesignerActivity;
import com.zentezo.lizhimobileshop.activity.DesignerJoinActivity;
import com.zentezo.lizhimobileshop.activity.LoginActivity;
import com.zentezo.lizhimobileshop.activity.MainActivity;
import com.zentezo.lizhimobileshop.activity.OrderListActivity;
import com.zentezo.lizhimobileshop.activity.ProductDetailTabActivity;
import com.zentezo.lizhimobileshop.activity.SellerProductInfoActivity;
import com.zentezo.lizhimobileshop.activity.SettingActivity;
import com.zentezo.lizhimobileshop.activity.ShopCollectActivity;
import com.zentezo.lizhimobileshop.activity.UserDetailsActivity_;
import com.zentezo.lizhimobileshop.activity.UserFeedbackActivity;
import com.zentezo.lizhimobileshop.fragment.PersonFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 58–62: address book, address editor with region picker, favourites, followed shops, profile tab. */
public class AddressProfileJobsTest extends AppTestBase {

    /**
     * The seeded account with user id 4, which the address, favourite and follow helpers write
     * for.
     */
    private static final String SHOPPER = "13900000000";

    /** Job 58: the book lists the stand-in's addresses; set another default, delete one after confirming. */
    @Test
    public void addressBookListsSetsDefaultAndDeletes() throws Exception {
        logInOnScreen(SHOPPER);
        // Put straight into the Store for user 4; only the first is the default.
        Store.Address home = address("张三", "13911112222", "浙江省", "杭州市", "西湖区", "文三路1号", true);
        Store.Address work = address("李四", "13933334444", "江苏省", "苏州市", "姑苏区", "平江路2号", false);

        tokenLapses();
        ConsigneeAddressEditActivity book = launch(ConsigneeAddressEditActivity.class);
        AbsListView list = (AbsListView) book.findViewById(R.id.listView);
        waitFor("two addresses", rows(list, 2));
        // Screen text joins a row's fields with newlines, and "默认" appears only in the default
        // row.
        assertTrue(screen(list).contains("张三\n13911112222\n默认\n文三路1号"));
        assertTrue(screen(list).contains("李四\n13933334444\n平江路2号"));

        // Row 1 is 李四's address; making it the default must move the flag away from 张三's.
        row(list, 1).findViewById(R.id.consigneeaddress_default).performClick();
        waitFor("the default to move", toast("设置成功"));
        // The book is found again through list(book) each time the condition is polled.
        waitFor("the list again", new Callable<Boolean>() {
            public Boolean call() {
                return screen(list(book)).contains("李四\n13933334444\n默认");
            }
        });
        assertTrue(findAddress(work.id).isDefault);
        assertFalse(findAddress(home.id).isDefault);

        row(list, 0).findViewById(R.id.consigneeaddress_delete).performClick();
        // The delete only happens after the confirmation dialog's 确定.
        dialogButton("确定");
        waitFor("the list with one address", rows(list, 1));
        assertNull(findAddress(home.id));
        assertTrue(screen(list).contains("李四"));
    }

    /** Job 58: from the order confirmation, the chosen address goes back to the order. */
    @Test
    public void addressChosenForAnOrder() throws Exception {
        logInOnScreen(SHOPPER);
        address("张三", "13911112222", "浙江省", "杭州市", "西湖区", "文三路1号", true);
        address("李四", "13933334444", "江苏省", "苏州市", "姑苏区", "平江路2号", false);
        // A buy-now order for goods 3 with no spec and a quantity of 1.
        Intent buyNow = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("goodID", "3").putExtra("specId", "").putExtra("number", "1");
        final ConfirmOrderActivity order = launch(ConfirmOrderActivity.class, buyNow);
        waitFor("the default address on the order", shows(order, "张三\n13911112222"));

        click(order, R.id.order_confirm_consignee_layout);
        // The request is peeked before follow takes it, so the book's result can be delivered
        // against it.
        Intent asked = shadowOf(order).peekNextStartedActivity();
        Activity book = follow(order);
        AbsListView list = (AbsListView) book.findViewById(R.id.listView);
        waitFor("two addresses", rows(list, 2));
        row(list, 1).findViewById(R.id.consigneeaddress_ll).performClick();
        assertTrue(book.isFinishing());
        // Choosing a row closes the book with result code 102, and the chosen address goes back in
        // the result intent.
        assertEquals(102, shadowOf(book).getResultCode());
        shadowOf(order).receiveResult(asked, shadowOf(book).getResultCode(), shadowOf(book).getResultIntent());
        waitFor("the chosen address on the order", shows(order, "李四\n13933334444\n平江路2号"));
    }

    /** Job 58's checks: without a login the book asks to log in; a cancelled delete keeps the address; the last one goes. */
    @Test
    public void addressBookCancelledDeleteAndNoLogin() throws Exception {
        ConsigneeAddressEditActivity loggedOut = launch(ConsigneeAddressEditActivity.class);
        waitFor("the login prompt", toast("请先登录"));
        // Opened logged out, the book prompts and starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        logInOnScreen(SHOPPER);
        Store.Address home = address("张三", "13911112222", "浙江省", "杭州市", "西湖区", "文三路1号", true);
        ConsigneeAddressEditActivity book = launch(ConsigneeAddressEditActivity.class);
        AbsListView list = (AbsListView) book.findViewById(R.id.listView);
        waitFor("the address", rows(list, 1));
        row(list, 0).findViewById(R.id.consigneeaddress_delete).performClick();
        dialogButton("取消");
        // Settles long enough for any delete request to land before checking the address is still
        // there.
        settle(1000);
        assertNotNull(findAddress(home.id));
        assertTrue(screen(list).contains("张三"));

        row(list, 0).findViewById(R.id.consigneeaddress_delete).performClick();
        dialogButton("确定");
        // Deleting the last address shows the empty-book text.
        waitFor("the empty book", shows(book, "暂无收货地址"));
        assertTrue(Store.addresses.isEmpty());
        assertFalse(screen(book).contains("张三"));
    }

    /** Job 59: a new address through the region picker, then an edit of it to another region. */
    @Test
    public void addressAddedAndEditedWithRegionPicker() throws Exception {
        logInOnScreen(SHOPPER);
        ConsigneeAddressEditActivity book = launch(ConsigneeAddressEditActivity.class);
        // Lets the book's first load finish before the add button is used.
        settle(1000);
        click(book, R.id.address_add);
        Intent asked = shadowOf(book).peekNextStartedActivity();
        AddAddressActivity form = (AddAddressActivity) follow(book);
        type(form, R.id.consignee_username, "王五");
        type(form, R.id.consignee_phone, "13955556666");
        type(form, R.id.consignee_detailaddress_et, "江南大道8号");
        type(form, R.id.consignee_zipcode, "310052");
        pickRegion(form, "浙江省", "杭州市", "滨江区");
        assertEquals("浙江省杭州市滨江区", text(form, R.id.consignee_region_txtv));
        click(form, R.id.consignee_save);
        waitFor("the save", toast("保存成功"));
        assertTrue(form.isFinishing());
        // The only address of user 4 is its default, so this is the one just saved.
        Store.Address saved = Store.defaultAddress(4);
        assertEquals("王五|13955556666|310052|浙江省|杭州市|滨江区|江南大道8号", describe(saved));

        // Answering the book's request makes it load again and show the new address.
        shadowOf(book).receiveResult(asked, 0, null);
        AbsListView list = (AbsListView) book.findViewById(R.id.listView);
        waitFor("the new address in the book", rows(list, 1));
        assertTrue(screen(list).contains("王五\n13955556666"));

        row(list, 0).findViewById(R.id.consigneeaddress_edit).performClick();
        AddAddressActivity edit = (AddAddressActivity) follow(book);
        assertEquals("王五", text(edit, R.id.consignee_username));
        assertEquals("浙江省杭州市滨江区", text(edit, R.id.consignee_region_txtv));
        type(edit, R.id.consignee_username, "王五五");
        pickRegion(edit, "江苏省", "苏州市", "吴中区");
        ShadowToast.reset();
        tokenLapses();
        click(edit, R.id.consignee_save);
        waitFor("the edit", toast("保存成功"));
        // The edit replaces the address in place, so the Store still holds one.
        assertEquals(1, Store.addresses.size());
        assertEquals("王五五|13955556666|310052|江苏省|苏州市|吴中区|江南大道8号", describe(findAddress(saved.id)));
    }

    /** Job 59's checks: each empty field and a missing region stop the save; the picker wants a whole region. */
    @Test
    public void addressFormAndPickerChecks() throws Exception {
        logInOnScreen(SHOPPER);
        ConsigneeAddressEditActivity book = launch(ConsigneeAddressEditActivity.class);
        click(book, R.id.address_add);
        AddAddressActivity form = (AddAddressActivity) follow(book);
        click(form, R.id.consignee_save);
        // The checks run from the detail address, through the phone and the recipient, to the
        // region; each field filled reveals the next toast.
        assertEquals("请填写收货地址", lastToast());
        type(form, R.id.consignee_detailaddress_et, "文三路1号");
        click(form, R.id.consignee_save);
        assertEquals("请填写手机号码", lastToast());
        type(form, R.id.consignee_phone, "13911112222");
        click(form, R.id.consignee_save);
        assertEquals("请填写收件人", lastToast());
        type(form, R.id.consignee_username, "张三");
        click(form, R.id.consignee_save);
        assertEquals("请选择所在地区", lastToast());

        tokenLapses();
        click(form, R.id.address_detail_edit);
        CitySelectActivity picker = (CitySelectActivity) follow(form);
        AbsListView regions = (AbsListView) picker.findViewById(R.id.lv_city);
        waitFor("the provinces", shows(regions, "浙江省"));
        // The city tab is refused before a province is chosen.
        click(picker, R.id.rb_city);
        assertEquals("请先选择省份", lastToast());
        pick(regions, "浙江省");
        waitFor("the cities", shows(regions, "杭州市"));
        // Confirming with only a province and a city is refused.
        click(picker, R.id.btn_right);
        assertEquals("请选择完整的省、市、区", lastToast());
        // Back on the provinces, the district tab wants a city first; a province tapped then is still a province.
        click(picker, R.id.rb_province);
        waitFor("the provinces again", shows(regions, "江苏省"));
        click(picker, R.id.rb_district);
        pick(regions, "江苏省");
        waitFor("the cities of the new province", shows(regions, "苏州市"));
        // The province tab's label becomes the chosen province.
        assertEquals("江苏省", text(picker, R.id.rb_province));
        assertFalse(picker.isFinishing());
        settle(500);
        // None of the refused steps saved an address.
        assertTrue(Store.addresses.isEmpty());
    }

    /** Job 60: two favourites show on the profile tab's strip and in the favourites screen; each opens its goods. */
    @Test
    public void favouriteProducts() throws Exception {
        logInOnScreen(SHOPPER);
        // Goods 3 and goods 16 are made favourites of user 4.
        favourite(3);
        favourite(16);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.rbtn_mine);
        final PersonFragment person = person(main);
        final AdapterView<?> strip = (AdapterView<?>) person.getView().findViewById(R.id.collect_product_gdv);
        waitFor("the favourites strip", new Callable<Boolean>() {
            public Boolean call() {
                // The strip is shown only when logged in, and here it must hold both favourites.
                return strip.getVisibility() == View.VISIBLE && strip.getCount() == 2;
            }
        });
        // Strip position 1 is expected to open goods 3.
        strip.performItemClick(null, 1, 0);
        assertEquals("3", nextStarted(main, ProductDetailTabActivity.class).getStringExtra("goodID"));

        tokenLapses();
        person.getView().findViewById(R.id.product_collete).performClick();
        ColleteActivity favourites = (ColleteActivity) follow(main);
        waitFor("two favourites", shows(favourites, "手绘帆布包"));
        String shown = screen(favourites);
        assertTrue(shown, shown.contains("手绘帆布包\n¥128.00"));
        assertTrue(shown, shown.contains("山水装饰画\n¥199.00"));
        // Tapping the image of 手绘帆布包 opens goods 16.
        imageOf(favourites, "手绘帆布包").performClick();
        assertEquals("16", nextStarted(favourites, ProductDetailTabActivity.class).getStringExtra("goodID"));
    }

    /** Job 61: two followed shops listed; a tap opens the shop, an unfollow (confirmed) removes it at the stand-in. */
    @Test
    public void followedShopsAndUnfollow() throws Exception {
        logInOnScreen(SHOPPER);
        // This follow(int) adds a Store record and is unrelated to the base class's
        // follow(Activity).
        follow(1);
        follow(3);
        ShopCollectActivity shops = launch(ShopCollectActivity.class);
        AbsListView list = (AbsListView) shops.findViewById(R.id.shop_collect_lv);
        waitFor("two shops", rows(list, 2));
        assertTrue(screen(list).contains("纸间文创\n1"));
        assertTrue(screen(list).contains("木心家居\n1"));

        // Row 1 is shop 1, passed on as "supplier_id".
        row(list, 1).findViewById(R.id.collect_shop_ll).performClick();
        assertEquals("1", nextStarted(shops, SellerProductInfoActivity.class).getStringExtra("supplier_id"));

        row(list, 0).findViewById(R.id.cancel_collect).performClick();
        // A cancelled unfollow changes nothing in the Store.
        dialogButton("取消");
        assertEquals(2, Store.follows.size());
        row(list, 0).findViewById(R.id.cancel_collect).performClick();
        dialogButton("确定");
        waitFor("the unfollow", toast("取消关注成功"));
        waitFor("one shop left", rows(list, 1));
        assertTrue(screen(list).contains("木心家居"));
        assertEquals(1, Store.follows.size());
        // Row 0 was shop 3, so shop 1 is the one left.
        assertEquals(1, Store.follows.get(0).shopId);

        row(list, 0).findViewById(R.id.cancel_collect).performClick();
        dialogButton("确定");
        waitFor("no shop left", rows(list, 0));
        assertTrue(Store.follows.isEmpty());
    }

    /** Job 62: the profile tab's header, guess-you-like, designer row, and where each row leads. */
    @Test
    public void profileTabRows() throws Exception {
        logInOnScreen(SHOPPER);
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.rbtn_mine);
        final PersonFragment person = person(main);
        final View tab = person.getView();
        final AdapterView<?> guess = (AdapterView<?>) tab.findViewById(R.id.product_gdv);
        waitFor("guess-you-like", new Callable<Boolean>() {
            public Boolean call() {
                return guess.getCount() > 0;
            }
        });
        String shown = screen(tab);
        assertTrue(shown, shown.contains("小买家"));
        assertTrue(shown, shown.contains("设计师入驻"));
        guess.performItemClick(null, 0, 0);
        assertNotNull(nextStarted(main, ProductDetailTabActivity.class).getStringExtra("goodID"));

        // The five order rows must pass their index, 0 to 4, as "orderStatus".
        int[] orderRows = {R.id.person_order_all_container, R.id.personal_order_waitpay_layout,
                R.id.personal_order_waitship_layout, R.id.personal_order_waitreceive_layout,
                R.id.personal_order_waitcomment_layout};
        for (int i = 0; i < orderRows.length; i++) {
            tab.findViewById(orderRows[i]).performClick();
            assertEquals(i, nextStarted(main, OrderListActivity.class).getIntExtra("orderStatus", -1));
        }
        // Each remaining row paired with the activity it must start.
        Object[][] leads = {
                {R.id.personal_order_returned, ApplyRecordingActivity.class},
                {R.id.product_collete, ColleteActivity.class},
                {R.id.shop_collect, ShopCollectActivity.class},
                {R.id.designer_join, DesignerJoinActivity.class},
                {R.id.contact_customer, CustomerActivity.class},
                {R.id.person_suggest, UserFeedbackActivity.class},
                {R.id.person_setting, SettingActivity.class},
                {R.id.head_mimgv, UserDetailsActivity_.class}};
        for (Object[] lead : leads) {
            tab.findViewById((Integer) lead[0]).performClick();
            nextStarted(main, (Class<?>) lead[1]);
        }
        // Share and coupon must start no screen.
        tab.findViewById(R.id.share_make_money).performClick();
        tab.findViewById(R.id.coupon).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Job 62's branches: the logged-out tab, and the designer row by status (approved, under review, refused). */
    @Test
    public void profileTabDesignerStatusAndLoggedOut() throws Exception {
        MainActivity main = launch(MainActivity.class);
        click(main, R.id.rbtn_mine);
        View tab = person(main).getView();
        assertTrue(screen(tab).contains("点击登录"));
        // Logged out, the tab shows the log-in prompt and hides the favourites strip.
        assertEquals(View.GONE, tab.findViewById(R.id.collect_product_gdv).getVisibility());
        tab.findViewById(R.id.product_collete).performClick();
        assertEquals("请先登录", lastToast());
        nextStarted(main, LoginActivity.class);

        logInOnScreen("13800000001");
        main = launch(MainActivity.class);
        click(main, R.id.rbtn_mine);
        // The account 13800000001 is an approved designer, so the row leads to the designer back
        // office.
        tab = designerStatus(main, 1).getView();
        assertTrue(screen(tab).contains("设计师后台"));
        tab.findViewById(R.id.designer_join).performClick();
        nextStarted(main, DesignerActivity.class);

        // A Store status of 0 is read by the app as 3, under review: the row then only shows a
        // toast.
        Store.designers.get(1).status = 0;
        main = launch(MainActivity.class);
        click(main, R.id.rbtn_mine);
        tab = designerStatus(main, 3).getView();
        assertTrue(screen(tab).contains("设计师入驻"));
        tab.findViewById(R.id.designer_join).performClick();
        assertEquals("审核中", lastToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // A Store status of 2 stays 2 in the app, refused, and the row reopens the join form with
        // that status.
        Store.designers.get(1).status = 2;
        main = launch(MainActivity.class);
        click(main, R.id.rbtn_mine);
        tab = designerStatus(main, 2).getView();
        tab.findViewById(R.id.designer_join).performClick();
        assertEquals("审核不通过", lastToast());
        assertEquals(2, nextStarted(main, DesignerJoinActivity.class).getIntExtra("status", -1));
    }

    /** Lets the last answers reach this test's screens, not the next test's. */
    @After
    public void letAnswersArrive() throws Exception {
        settle(500);
    }

    // ---- helpers ----

    /** The profile tab once the stand-in's designer status (as the app reads it) has come. */
    private static PersonFragment designerStatus(MainActivity main, final int status) throws Exception {
        // Polls the tab's designerStatus field until the app has read the status from the server.
        final PersonFragment person = person(main);
        waitFor("designer status " + status, new Callable<Boolean>() {
            public Boolean call() {
                return person.designerStatus == status;
            }
        });
        return person;
    }

    private static Store.Address address(String name, String mobile, String province, String city, String district,
                                         String street, boolean isDefault) {
        // Each address gets a fresh Store id and belongs to user 4; the zipcode is left unset.
        Store.Address a = new Store.Address();
        a.id = Store.nextId("address");
        a.userId = 4;
        a.consignee = name;
        a.mobile = mobile;
        a.province = province;
        a.city = city;
        a.district = district;
        a.address = street;
        a.isDefault = isDefault;
        Store.addresses.add(a);
        return a;
    }

    private static String describe(Store.Address a) {
        // Pipe-joins the fields in the order the form shows them, so one comparison checks all of
        // them.
        return a.consignee + "|" + a.mobile + "|" + a.zipcode + "|" + a.province + "|" + a.city + "|" + a.district + "|" + a.address;
    }

    private static Store.Address findAddress(int id) {
        // Linear search by id; null means the address was deleted.
        for (Store.Address a : Store.addresses) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    private static void favourite(int goodsId) {
        // Adds a favourite for user 4, stamped with Store.now().
        Store.Favourite f = new Store.Favourite();
        f.userId = 4;
        f.goodsId = goodsId;
        f.time = Store.now();
        Store.favourites.add(f);
    }

    private static void follow(int shopId) {
        // Adds a follow of the shop for user 4, stamped with Store.now().
        Store.Follow f = new Store.Follow();
        f.userId = 4;
        f.shopId = shopId;
        f.time = Store.now();
        Store.follows.add(f);
    }

    /** Picks province, city and district in the region picker the form opens, and confirms. */
    private static void pickRegion(Activity form, String province, String city, String district) throws Exception {
        click(form, R.id.address_detail_edit);
        // Peeks the picker request so the picker's result can be handed back to the form.
        Intent asked = shadowOf(form).peekNextStartedActivity();
        CitySelectActivity picker = (CitySelectActivity) follow(form);
        AbsListView regions = (AbsListView) picker.findViewById(R.id.lv_city);
        // Starts on the province tab so the first list holds provinces.
        click(picker, R.id.rb_province);
        waitFor("the provinces", shows(regions, province));
        pick(regions, province);
        waitFor("the cities", shows(regions, city));
        pick(regions, city);
        waitFor("the districts", shows(regions, district));
        pick(regions, district);
        click(picker, R.id.btn_right);
        assertTrue(picker.isFinishing());
        // The form receives the chosen region as the picker's result.
        shadowOf(form).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Taps the row of the list that shows this text. */
    private static void pick(AbsListView list, String text) {
        // Lays out the rows; without it the list has no children to search.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            // The row's text, trimmed, must equal the name exactly; the child index is used as the
            // click position.
            if (screen(list.getChildAt(i)).trim().equals(text)) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no row " + text + " in\n" + screen(list));
    }

    private static AbsListView list(Activity activity) {
        return (AbsListView) activity.findViewById(R.id.listView);
    }

    private static Callable<Boolean> rows(final AbsListView list, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // True only when both the adapter count and the laid-out children equal n, so the
                // rows are on screen.
                shadowOf(list).populateItems();
                return list.getAdapter() != null && list.getAdapter().getCount() == n && list.getChildCount() == n;
            }
        };
    }

    private static View row(AbsListView list, int i) {
        shadowOf(list).populateItems();
        return list.getChildAt(i);
    }

    private static Callable<Boolean> shows(final Activity activity, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return screen(activity).contains(text);
            }
        };
    }

    private static Callable<Boolean> shows(final View view, final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Lists are laid out first so their rows' text is part of the screen.
                if (view instanceof AbsListView) {
                    shadowOf((AbsListView) view).populateItems();
                }
                return screen(view).contains(text);
            }
        };
    }

    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Compares with the latest toast only, so an earlier toast with the same text does
                // not count.
                return text.equals(lastToast());
            }
        };
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static PersonFragment person(MainActivity main) throws Exception {
        // Settles, then returns the visible PersonFragment; it fails if the tab is hidden or
        // missing.
        settle(300);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonFragment) {
                assertTrue("the profile tab is hidden", !f.isHidden());
                return (PersonFragment) f;
            }
        }
        throw new AssertionError("no profile tab");
    }

    /** The screen the activity started last, which must be of this type. */
    private static Intent nextStarted(Activity from, Class<?> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            // Falls back to the application's queue for starts not recorded on the activity.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("nothing started, wanted " + type.getSimpleName(), next);
        // Checks the class of the started component by name.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The image of the favourites grid's cell that shows this name. */
    private static View imageOf(Activity activity, String name) {
        View nameView = withText(activity.getWindow().getDecorView(), name);
        assertNotNull("no " + name, nameView);
        View cell = nameView;
        // Walks up from the name's text view to the first ancestor that contains the cell's image.
        while (cell.findViewById(R.id.collete_pic_imgv) == null) {
            cell = (View) cell.getParent();
        }
        return cell.findViewById(R.id.collete_pic_imgv);
    }

    /** Clicks the button with this text in the latest dialog. */
    private static void dialogButton(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View button = withText(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text + " in the dialog", button);
        button.performClick();
    }

    private static View withText(View view, String text) {
        // Unlike findText in the account tests, this match compares plain strings and needs the
        // view to be visible.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())
                && view.getVisibility() == View.VISIBLE) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
