/*
 * Lays out a paged fragment area above a row of equal-width tabs, one tab per title. The setters
 * only store settings and return this for chaining. build() reads all of them, so every setter
 * must be called before it. A tap on a tab and a swipe both go through the pager, and its
 * page-change listener calls select to repaint the icons and title colours. The pager checks
 * canScroll on each touch event, so swiping is allowed only while it is true.
 */
package com.galtefen.basemoudle.navigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A ViewPager over the fragments above a bar of icon-and-title tabs. The selected tab shows its
 * select icon; tapping a tab switches page. Only the shown page is resumed.
 */
public class EasyNavigationBar extends LinearLayout {

    /**
     * Title colour of the selected tab; every other tab's title uses NORMAL_COLOR.
     */
    private static final int SELECT_COLOR = Color.parseColor("#3F51B5");
    private static final int NORMAL_COLOR = Color.parseColor("#999999");

    /**
     * titleItems and both icon arrays are indexed by tab position. build makes titleItems.length
     * tabs, and select reads both icon arrays at each of those indexes, so each icon array needs
     * at least that many entries.
     */
    private String[] titleItems;
    private int[] normalIconItems;
    private int[] selectIconItems;
    private List<Fragment> fragmentList;
    private FragmentManager fragmentManager;
    private boolean canScroll;
    private ViewPager viewPager;
    /**
     * Filled by build in tab order, so index i of iconViews and titleViews is tab i.
     */
    private final List<ImageView> iconViews = new ArrayList<>();
    private final List<TextView> titleViews = new ArrayList<>();

    public EasyNavigationBar(Context context) {
        this(context, null);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public EasyNavigationBar titleItems(String[] titleItems) {
        this.titleItems = titleItems;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] normalIconItems) {
        this.normalIconItems = normalIconItems;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] selectIconItems) {
        this.selectIconItems = selectIconItems;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    public EasyNavigationBar canScroll(boolean canScroll) {
        this.canScroll = canScroll;
        return this;
    }

    /**
     * Clears the views and lists first, so a second call rebuilds the bar instead of adding a
     * second pager and tab row.
     */
    public EasyNavigationBar build() {
        removeAllViews();
        iconViews.clear();
        titleViews.clear();
        // When canScroll is false, both touch methods return false, so swipes neither take the
        // gesture nor turn the page. setCurrentItem from a tab tap still switches pages.
        viewPager = new ViewPager(getContext()) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return canScroll && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return canScroll && super.onTouchEvent(ev);
            }
        };
        // The FragmentPagerAdapter adds its fragments to the container with this id, so the pager
        // needs an id before the adapter is set.
        viewPager.setId(View.generateViewId());
        // Height 0 with weight 1 gives the pager all the height left over after the 56 dp tab bar.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout tabBar = new LinearLayout(getContext());
        tabBar.setBackgroundColor(Color.WHITE);
        // 56 dp is 168 px at density 3.
        addView(tabBar, new LayoutParams(LayoutParams.MATCH_PARENT, dp(56)));
        for (int i = 0; i < titleItems.length; i++) {
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(getContext());
            tab.addView(icon, new LayoutParams(dp(24), dp(24)));
            TextView title = new TextView(getContext());
            title.setText(titleItems[i]);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tab.addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            final int position = i;
            // false switches without the slide animation; onPageSelected then calls select.
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position, false));
            // Width 0 with weight 1 splits the row evenly, for example 4 tabs on a 1080 px screen
            // get 270 px each.
            tabBar.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            iconViews.add(icon);
            titleViews.add(title);
        }

        // A limit as large as the page count keeps every page's fragment alive once created, so
        // switching tabs does not destroy and recreate them.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Returns the list's own instances, so fragmentList must be in the same order as
                // titleItems.
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        // The pager does not call onPageSelected for its starting page 0, so without this call no
        // tab would look selected.
        select(0);
        return this;
    }

    /**
     * Each tab shows either its select icon and SELECT_COLOR, or its normal icon and NORMAL_COLOR.
     * A position outside the tab range leaves every tab normal.
     */
    private void select(int position) {
        for (int i = 0; i < iconViews.size(); i++) {
            iconViews.get(i).setImageResource(i == position ? selectIconItems[i] : normalIconItems[i]);
            titleViews.get(i).setTextColor(i == position ? SELECT_COLOR : NORMAL_COLOR);
        }
    }

    /**
     * The cast truncates, for example 24 dp at density 2.75 gives 66 px.
     */
    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
