/*
 * Robolectric tests that walk a shopper through the designer screens from start to finish. Each
 * test launches an activity with its intent extras and waits for text to appear. It then clicks
 * views by id or by the text they show, follows the activity that was started, and checks both the
 * screen and the static lists in `Store`. The private helpers at the end search a view tree depth
 * first for the first `ViewPager` or list and poll for text. This lets the tests reach fragment
 * pages and list rows without knowing the layout that holds them.
 */
package com.zentezo.lizhimobileshop;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.socialize.UMShareAPI;
import com.zentezo.lizhimobileshop.activity.ConfirmOrderActivity;
import com.zentezo.lizhimobileshop.activity.DesignerNameActivity;
import com.zentezo.lizhimobileshop.activity.DesignerSearchCommonActivity;
import com.zentezo.lizhimobileshop.activity.DesignerSellWorksListSearchResultActivity;
import com.zentezo.lizhimobileshop.activity.DesignerSellingWorksDetailsActivity;
import com.zentezo.lizhimobileshop.activity.DesignerWorksCommentActivity;
import com.zentezo.lizhimobileshop.activity.DesignerWorksCommentListActivity;
import com.zentezo.lizhimobileshop.activity.DesignerWorksDetailsActivity;
import com.zentezo.lizhimobileshop.activity.DesignerWorksListSearchResultActivity;
import com.zentezo.lizhimobileshop.activity.DesignerWorksMoreEvaluationActivity;
import com.zentezo.lizhimobileshop.activity.FindDesignerActivity;
import com.zentezo.lizhimobileshop.activity.LoginActivity;

import me.next.slidebottompanel.SlideBottomPanel;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import shopserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Designer jobs 63-68, the shopper's side (issue 20). A tall screen, so that a list shows all its rows at once.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class DesignerShopperJobsTest extends AppTestBase {

    /** Job 63: the find-designers screen lists the published works and, on its second tab, the goods on sale. */
    @Test
    public void findDesignersShowsWorksAndGoodsOnSale() throws Exception {
        appToken();
        FindDesignerActivity find = launch(FindDesignerActivity.class);
        // Page 0 is the works tab. Its view is kept and used again after the pager has moved to
        // the goods tab.
        View works = page(find, 0);
        waitText(works, "极简花器");
        assertShows(screen(works), "周造物", "柴烧器物", "银杏系列饰品", "陈氏手作", "城市插画系列", "林设计");
        // The check that this entry is absent shows the list leaves some entries out and does not
        // simply show everything.
        assertFalse(screen(works).contains("珍珠耳饰草图"));

        ((ViewPager) find.findViewById(R.id.view_pager)).setCurrentItem(1);
        // `page` lets the pager settle for 300 ms before reading the fragment's view, so the
        // switch to the goods tab can take effect first.
        View goods = page(find, 1);
        waitText(goods, "手绘帆布包");
        assertShows(screen(goods), "¥128.00", "银杏叶项链", "柴烧茶杯");
        assertFalse(screen(goods).contains("几何海报"));

        // The click goes to the row's image view, not to the row itself, so the listener on that
        // image is what starts the detail screen.
        row(goods, "银杏叶项链").findViewById(R.id.designer_sell_works_img).performClick();
        Activity detail = follow(find);
        assertTrue(detail instanceof DesignerSellingWorksDetailsActivity);
        waitText(detail.getWindow().getDecorView(), "银杏叶项链");

        // `works` still holds the first tab's view, so its rows can be found after the goods tab
        // was shown.
        row(works, "陈氏手作").findViewById(R.id.designer_head_mimgv).performClick();
        Activity designer = follow(find);
        assertTrue(designer instanceof DesignerNameActivity);
        waitText(designer.getWindow().getDecorView(), "手工银饰");
    }

    /** Job 64: hot words show; a typed word finds works, a hot word on the goods choice finds goods; a miss shows the empty view. */
    @Test
    public void designerSearchForWorksAndGoods() throws Exception {
        appToken();
        Activity search = launch(DesignerSearchCommonActivity.class);
        waitText(search.getWindow().getDecorView(), "陶瓷");
        // The choice label and some hot words must already be on screen before any typing.
        assertShows(screen(search), "设计作品", "海报", "手绘");
        type(search, R.id.search_edit, "茶");
        click(search, R.id.designer_search_common);
        Activity works = follow(search);
        assertTrue(works instanceof DesignerWorksListSearchResultActivity);
        waitText(works.getWindow().getDecorView(), "茶包装设计");
        assertFalse(screen(works).contains("城市插画系列"));

        search = launch(DesignerSearchCommonActivity.class);
        waitText(search.getWindow().getDecorView(), "茶");   // the words searched before
        waitText(search.getWindow().getDecorView(), "陶瓷");
        tap(search.getWindow().getDecorView(), "设计作品");
        // The choice popup is found through the shadow application's latest popup window. Its
        // first list holds the options.
        AbsListView choices = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // Position 1 picks the second option. A row view is built through the adapter so the click
        // has a view to pass along.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        // The label changes once the goods choice is taken. A hot word tapped next then searches
        // goods rather than works.
        assertShows(screen(search), "在售作品");
        tap(search.getWindow().getDecorView(), "手绘");
        Activity goods = follow(search);
        assertTrue(goods instanceof DesignerSellWorksListSearchResultActivity);
        waitText(goods.getWindow().getDecorView(), "手绘帆布包");
        assertShows(screen(goods), "¥128.0");
        assertFalse(screen(goods).contains("银杏叶项链"));

        // A search key that matches nothing must end on the empty view rather than on an empty
        // list.
        Activity none = launch(DesignerWorksListSearchResultActivity.class, new Intent().putExtra("searchKey", "没有这个"));
        waitFor("the empty view", visible(none, R.id.works_search_non_ll));
    }

    /** Job 65: a work's detail, its follow (login first, then on and off) and its share, which errs unless the platform answers. */
    @Test
    public void workDetailFollowAndShare() throws Exception {
        appToken();
        // The id is passed as a string extra.
        Activity detail = launch(DesignerWorksDetailsActivity.class, new Intent().putExtra("works_id", "5"));
        waitText(detail.getWindow().getDecorView(), "柴烧器物");
        assertShows(screen(detail), "周造物", "器物与陶瓷");
        click(detail, R.id.designeg_collect_img);
        // Before any login, the follow tap starts the login screen instead of changing anything.
        // `getNextStartedActivity` takes that intent off the queue.
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        logInAs("13900000000");
        detail = launch(DesignerWorksDetailsActivity.class, new Intent().putExtra("works_id", "1"));
        waitText(detail.getWindow().getDecorView(), "茶包装设计");
        assertShows(screen(detail), "林设计", "专注平面与包装设计");
        assertFalse(screen(detail).contains("已关注"));
        click(detail, R.id.designeg_collect_img);
        waitText(detail.getWindow().getDecorView(), "已关注");
        // The like is checked against the data as well as the label, so a view that only changes
        // its text would fail here.
        assertTrue(Store.works.get(1).likes.contains(4));
        // Launching the same work again shows the follow state is loaded back from the data, not
        // kept only in the old view.
        detail = launch(DesignerWorksDetailsActivity.class, new Intent().putExtra("works_id", "1"));
        waitText(detail.getWindow().getDecorView(), "已关注");
        click(detail, R.id.designeg_collect_img);
        waitText(detail.getWindow().getDecorView(), "未关注");
        assertFalse(Store.works.get(1).likes.contains(4));

        // A final copy is needed because `detail` is reassigned, and the anonymous `Callable`
        // below can only capture a final local.
        final Activity shown = detail;
        click(detail, R.id.designer_share_btn);
        click(detail, R.id.wx_share);
        // The first share fails with its error toast. Only after `setNextShareResult(true)` does
        // the QQ share succeed, and the panel closes.
        waitToast(" 分享失败");
        UMShareAPI.setNextShareResult(true);
        click(detail, R.id.qq_share);
        waitFor("the share panel to close", new Callable<Boolean>() {
            public Boolean call() {
                return !((SlideBottomPanel) shown.findViewById(R.id.designer_sbv_detailORshare)).isPanelShowing();
            }
        });
    }

    /** Job 66: an empty comment is refused; a comment, a reply to it and a like reach the stand-in and show. */
    @Test
    public void commentReplyAndLikeOnAWork() throws Exception {
        shopper();
        Activity detail = launch(DesignerWorksDetailsActivity.class, new Intent().putExtra("works_id", "2"));
        click(detail, R.id.designer_comment_btn);
        Activity comments = follow(detail);
        assertTrue(comments instanceof DesignerWorksCommentActivity);
        waitFor("the empty view", visible(comments, R.id.comment_non_ll));
        // With nothing typed, the send button shows a toast and must not post anything.
        click(comments, R.id.works_comments_btn);
        assertEquals("你还没写评论哦", lastToast());
        assertTrue(Store.workComments.isEmpty());

        type(comments, R.id.designer_name_et, "插画很有味道");
        click(comments, R.id.works_comments_btn);
        waitToast("评论成功");
        waitText(comments.findViewById(R.id.comment_listv), "插画很有味道");
        // Tapping a comment's description area makes the next comment sent a reply to that
        // comment.
        row(comments.getWindow().getDecorView(), "插画很有味道").findViewById(R.id.comment_designer_desc_ll).performClick();
        type(comments, R.id.designer_name_et, "同意");
        click(comments, R.id.works_comments_btn);
        // The reply link appears only once the comment has a reply.
        waitFor("the reply", visible(comments, R.id.dialogue_tv));
        // Comments are read in the order they were sent: the first at index 0, the reply at index
        // 1.
        Store.WorkComment first = Store.workComments.get(0), reply = Store.workComments.get(1);
        assertEquals(first.id, reply.parentId);
        assertEquals("同意", reply.content);

        row(comments.getWindow().getDecorView(), "插画很有味道").findViewById(R.id.designer_like_img).performClick();
        waitToast("点赞成功");
        assertTrue(first.likes.contains(4));

        // A reply from another user is built by hand, with the same work and parent, so the
        // replies screen has more than one reply to list.
        Store.WorkComment other = new Store.WorkComment();
        other.id = 900;
        other.worksId = first.worksId;
        other.userId = 1;
        other.parentId = first.id;
        other.parentUserId = first.userId;
        other.content = "我也喜欢";
        other.time = Store.now();
        Store.workComments.add(0, other); // listed (newest first) after the shopper's reply
        click(comments, R.id.dialogue_tv);
        Activity replies = follow(comments);
        assertTrue(replies instanceof DesignerWorksCommentListActivity);
        waitText(replies.getWindow().getDecorView(), "我也喜欢");
        assertShows(screen(replies), "插画很有味道", "同意");
        // The like set on the first screen is removed from the replies screen, which shows both
        // screens act on the same comment's likes.
        click(replies, R.id.seconde_like_img);
        waitToast("已取消点赞");
        assertFalse(first.likes.contains(4));
        // a reply through the header goes to the parent comment's author, whoever's row came last
        ((View) ReflectionHelpers.getField(replies, "headerView")).performClick();
        type(replies, R.id.designer_name_et, "谢谢");
        click(replies, R.id.works_second_comments_btn);
        waitToast("评论成功");
        // The newest comment sent is the last entry in the list.
        Store.WorkComment thanks = Store.workComments.get(Store.workComments.size() - 1);
        assertEquals("谢谢", thanks.content);
        assertEquals(first.userId, thanks.parentUserId);
    }

    /** Job 67: a designer's page with its works and goods tabs; following asks for a login, then goes on and off. */
    @Test
    public void designerHomePageTabsAndFollow() throws Exception {
        appToken();
        // The cast is needed because `page` takes a `FragmentActivity`.
        DesignerNameActivity page = (DesignerNameActivity) launch(DesignerNameActivity.class, new Intent().putExtra("supplier_id", "6"));
        waitText(page.getWindow().getDecorView(), "陈氏手作");
        // The works count is shown in the label itself, here with one work.
        assertShows(screen(page), "手工银饰", "作品( 1 )", "在售作品");
        waitText(page(page, 0), "银杏系列饰品");
        click(page, R.id.designer_interest_btn_ll);
        // As on the work detail, following before login leads to the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        logInAs("13900000000");
        page = (DesignerNameActivity) launch(DesignerNameActivity.class, new Intent().putExtra("supplier_id", "5"));
        waitText(page.getWindow().getDecorView(), "林设计");
        // This designer has two works, and both must be on the first tab.
        assertShows(screen(page), "专注平面与包装设计", "作品( 2 )");
        assertShows(screen(page(page, 0)), "城市插画系列", "茶包装设计");
        ((ViewPager) page.findViewById(R.id.designer_viewpager)).setCurrentItem(1);
        waitText(page(page, 1), "手绘帆布包");
        // The goods tab shows only this designer's goods.
        assertFalse(screen(page(page, 1)).contains("银杏叶项链"));

        click(page, R.id.designer_interest_btn_ll);
        waitToast("关注成功");
        assertShows(screen(page), "已关注");
        // The follow record stores the designer's supplier id as its shop id.
        assertEquals(5, Store.follows.get(0).shopId);
        page = (DesignerNameActivity) launch(DesignerNameActivity.class, new Intent().putExtra("supplier_id", "5"));
        waitText(page.getWindow().getDecorView(), "已关注");
        click(page, R.id.designer_interest_btn_ll);
        waitToast("取消关注");
        // Unfollowing removes the record rather than marking it.
        assertTrue(Store.follows.isEmpty());
    }

    /** Job 68: goods on sale: a spec to the cart, buy now without specs, the designer's contact (or none), the reviews. */
    @Test
    public void designerGoodsSpecCartBuyNowAndContact() throws Exception {
        // The ticket from `shopper()` is passed on so an address can be added for that shopper.
        String ticket = shopper();
        addAddress(ticket);
        // The review is added to `Store` before launch, so the detail screen loads it with the
        // goods.
        Store.GoodsComment review = new Store.GoodsComment();
        review.id = 900;
        review.userId = 4;
        review.goodsId = 18;
        review.content = "做工精致";
        review.time = Store.now();
        Store.comments.add(review);
        Activity detail = launch(DesignerSellingWorksDetailsActivity.class, new Intent().putExtra("goodID", "18"));
        waitText(detail.getWindow().getDecorView(), "银杏叶项链");
        waitText(detail.getWindow().getDecorView(), "做工精致");
        String shown = screen(detail);
        assertShows(shown, "239.00", "查看更多评论");
        // The screen text is the failure message, so a failed check shows what was on screen.
        assertFalse(shown, shown.contains("暂无评论"));

        click(detail, R.id.product_cart_rlayout);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // a spec tapped again is let go, and nothing is sent without one
        View specs = dialog.findViewById(R.id.color_tag_container);
        // Two taps on the same spec select it and then let it go again.
        tap(specs, "镀金");
        tap(specs, "镀金");
        dialog.findViewById(R.id.sure_button).performClick();
        // The pause leaves time for any request to reach `Store` before the cart is checked.
        settle(300);
        assertTrue(Store.carts.isEmpty());
        // The spec is chosen again so the count steps below can reach the cart.
        tap(specs, "镀金");
        // a typed count keeps to the stock (15)
        dialog.findViewById(R.id.detail_count_dtxtv).performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.editText)).setText("16");
        count.findViewById(R.id.positiveButton).performClick();
        // 16 is more than the stock of 15, so the count is refused and stays at 1.
        assertEquals("库存不足,无法继续添加", lastToast());
        assertEquals("1", ((TextView) dialog.findViewById(R.id.detail_count_dtxtv)).getText().toString());
        // a typed count is where plus goes on from
        dialog.findViewById(R.id.detail_count_dtxtv).performClick();
        count = ShadowDialog.getLatestDialog();
        ((EditText) count.findViewById(R.id.editText)).setText("2");
        // The count is set to 2, and plus then adds 1, so the cart line should hold 3.
        count.findViewById(R.id.positiveButton).performClick();
        dialog.findViewById(R.id.detail_plus_btn).performClick();
        dialog.findViewById(R.id.sure_button).performClick();
        // The cart is polled because adding to it completes after the click returns.
        waitFor("the cart line", new Callable<Boolean>() {
            public Boolean call() {
                return Store.carts.size() == 1;
            }
        });
        assertEquals(18, Store.carts.get(0).goodsId);
        assertEquals("82", Store.carts.get(0).specKey);
        assertEquals(3, Store.carts.get(0).number);
        click(detail, R.id.connect_designer_img);
        // The contact dialog shows the designer's QQ.
        assertShows(dialogText(), "设计师联系方式", "QQ:10002");
        click(detail, R.id.more_comment_btn);
        assertTrue(follow(detail) instanceof DesignerWorksMoreEvaluationActivity);

        // The QQ field is emptied so that the contact tap on the next goods finds no contact.
        Store.designers.get(3).qq = "";
        detail = launch(DesignerSellingWorksDetailsActivity.class, new Intent().putExtra("goodID", "20"));
        waitText(detail.getWindow().getDecorView(), "柴烧茶杯");
        click(detail, R.id.connect_designer_img);
        assertEquals("设计师没有提供联系方式!", lastToast());
        click(detail, R.id.product_cart_btn);
        // These goods have no specs, so confirming goes straight to the order screen with a count
        // of 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure_button).performClick();
        Activity confirm = follow(detail);
        assertTrue(confirm instanceof ConfirmOrderActivity);
        assertEquals("20", confirm.getIntent().getStringExtra("goodID"));
        assertEquals("1", confirm.getIntent().getStringExtra("number"));

        // two specs: the chosen pair is named
        detail = launch(DesignerSellingWorksDetailsActivity.class, new Intent().putExtra("goodID", "5"));
        waitText(detail.getWindow().getDecorView(), "纯棉圆领T恤");
        click(detail, R.id.product_cart_rlayout);
        dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(dialog.findViewById(R.id.color_tag_container), "黑色");
        tap(dialog.findViewById(R.id.size_tag_container), "L");
        // When both specs are chosen, the two names are joined with two spaces in the summary
        // label.
        assertEquals("黑色  L", ((TextView) dialog.findViewById(R.id.choose)).getText().toString());
    }

    /**
     * Builds a condition for `waitFor`. The view must exist in the activity, or `findViewById`
     * returns null and the call throws.
     */
    private static Callable<Boolean> visible(final Activity activity, final int id) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(id).getVisibility() == View.VISIBLE;
            }
        };
    }

    // ---- helpers ----

    /** The view of the pager's page in the activity (the first ViewPager found, fragment pages). */
    private static View page(FragmentActivity activity, int index) throws Exception {
        // Only the first `ViewPager` in a depth-first search is used, so a screen with more than
        // one pager always gets the outermost or earliest one.
        final ViewPager pager = findPager(activity.getWindow().getDecorView());
        settle(300);
        // `instantiateItem` is used to reach the page's item, which is cast to `Fragment`. The
        // cast fails if the adapter's items are not fragments, and `getView` gives null if that
        // fragment has no view yet.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
    }

    /**
     * A pre-order depth-first search that returns the first `ViewPager`, or null when the tree has
     * none.
     */
    private static ViewPager findPager(View v) {
        if (v instanceof ViewPager) {
            return (ViewPager) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewPager p = findPager(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    /** The list row (of the first list under the view) that shows the text. */
    private static View row(View parent, String text) {
        // If the view holds no list, `findList` returns null and the loop below throws.
        AbsListView list = findList(parent);
        // `getChildCount` counts only the rows that are laid out. On a short screen, rows scrolled
        // out of view could not be found, which is why the class asks for a tall screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (screen(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        // The error includes the whole list's text, so a missing row can be told apart from a list
        // that is still empty.
        throw new AssertionError("no row with " + text + " in\n" + screen(list));
    }

    /**
     * The same pre-order search as `findPager`, here for the first `AbsListView`. This can be the
     * view itself.
     */
    private static AbsListView findList(View v) {
        if (v instanceof AbsListView) {
            return (AbsListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AbsListView p = findList(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * Polls until the view's text contains the string. On a timeout it rethrows with the text of
     * the whole window, not just the view, to make failures readable.
     */
    private static void waitText(final View view, final String text) throws Exception {
        try {
            waitFor(text, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return screen(view).contains(text);
                }
            });
        } catch (AssertionError e) {
            // The root view is used so the message shows everything on screen, including text
            // outside the view being searched.
            throw new AssertionError(e.getMessage() + " in\n" + screen(view.getRootView()));
        }
    }
}
