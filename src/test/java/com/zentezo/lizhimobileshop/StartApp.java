package com.zentezo.lizhimobileshop;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zentezo.lizhimobileshop.fragment.NewHomeFragment;

import org.junit.Test;

/**
 * The README's start command: starts the app at its launcher against the shop stand-in and follows it as a user
 * does, printing each screen: splash, first-run guide, home; then a second start: splash, launch ad, skip, home.
 * Its name doesn't end in Test, so the test run leaves it out; run it with -Dtest=StartApp.
 */
public class StartApp extends AppTestBase {

    private static void show(String title, Activity activity) {
        System.out.println("\n===== " + activity.getClass().getSimpleName() + " (" + title + ") =====");
        System.out.print(screen(activity));
    }

    private static void home(Activity main) throws Exception {
        settle(3000);
        show("home tab", main);
        Fragment home = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof NewHomeFragment) {
                home = f;
            }
        }
        RecyclerView list = (RecyclerView) home.getView().findViewById(R.id.home_listv);
        // the list's headers: banner and sections, brands, the "为你推荐" title; the products follow
        ((LinearLayoutManager) list.getLayoutManager()).scrollToPositionWithOffset(2, 0);
        settle(1000);
        System.out.println("----- home tab, scrolled down to the products -----");
        System.out.print(screen(list));
    }

    @Test
    public void start() throws Exception {
        System.out.println("\n##### First start #####");
        Activity splash = splash();
        show("splash", splash);
        Activity guide = follow(splash);
        settle(1500);
        show("first-run guide", guide);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide_bg);
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page);
        }
        show("first-run guide, swiped to the last page", guide);
        click(guide, R.id.bt_guide_exp);
        home(follow(guide));

        System.out.println("\n##### Second start #####");
        splash = splash();
        show("splash", splash);
        Activity ad = follow(splash);
        settle(1500);
        show("launch ad", ad);
        click(ad, R.id.skip_btn_ll);
        home(follow(ad));
    }
}
