/*
 * Hosts a TabLayout inflated from one of four layouts, chosen by SDK level and is90Version().
 * setupWithViewPager links the tabs to a pager, lays them out from the tab data and, in v90 mode,
 * bolds the selected tab's text. All touches are intercepted: on ACTION_UP the x position is
 * mapped to a tab index, the pager is moved there and a click_tab event is tracked.
 * setupWithViewPager must run before the first tap, because onTouchEvent uses viewPager.
 */
package me.ele.shopdetail.ui.shop.classic.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.shopdetail.R;
import me.ele.shopdetail.ui.shop.classic.helper.TabLayoutUtils;
import me.ele.shopdetail.ui.shop.classic.model.ShopInfo;
import me.ele.shopdetail.ui.shop.classic.model.TabItemData;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.utils.ShopVersionUtils;

public class SpdPagerTabLayout extends FrameLayout {

    /**
     * Field initializers run before the constructor body, so both this flag and the right margin
     * computed from it are set before the layout is chosen.
     */
    public boolean use90ShopDetail = ShopVersionUtils.is90Version();

    // margin right
    public int mTabMarginRight = DensityUtils.dp(use90ShopDetail ? 36 : 32);

    public ViewPager viewPager;
    public FrameLayout vTabLayoutMask;

    public TabLayout vTab;

    public ShopInfo mTabLayoutVO;

    public Shop2 mShop;

    public SpdPagerTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public SpdPagerTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpdPagerTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView;
        // SDK levels up to LOLLIPOP_MR1 (22) get the vivo_s6 layout variants; newer levels get the
        // standard ones.
        if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            // VIVO
            int resource = use90ShopDetail ? R.layout.spd_layout_pager_tab_shop_vivo_s6_v90 : R.layout.spd_layout_pager_tab_shop_vivo_s6;
            rootView = inflate(context, resource, this);
        } else {
            int resource = use90ShopDetail ? R.layout.spd_layout_pager_tab_shop_v90 : R.layout.spd_layout_pager_tab_shop;
            rootView = inflate(context, resource, this);
        }

        // Each of the four layouts must contain R.id.tab; otherwise findViewById returns null and
        // the next line throws.
        vTab = (TabLayout) rootView.findViewById(R.id.tab);
        vTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        vTabLayoutMask = (FrameLayout) rootView.findViewById(R.id.tabLayout_mask);
        setBackgroundColor(ResourceUtils.getColor(R.color.transparent));
    }

    private void setTabNewStyleV90() {
        // Tab 0 was selected before this listener is added, so it would not get a callback; it is
        // bolded directly here.
        setTabSelected(vTab.getTabAt(0), true);
        vTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setTabSelected(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                setTabSelected(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    private void setTabSelected(TabLayout.Tab tab, boolean selected) {
        // Tabs with no text are left unchanged.
        if (tab == null || tab.getText() == null) {
            return;
        }
        String text = tab.getText().toString();
        SpannableString styledText = new SpannableString(text);
        // The span is built from the plain string, so it replaces any earlier bold or normal style
        // and covers the whole label.
        styledText.setSpan(new StyleSpan(selected ? Typeface.BOLD : Typeface.NORMAL), 0, text.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tab.setText(styledText);
    }


    public void setupWithViewPager(ViewPager viewPager, Shop2 shop, ShopInfo tabLayoutVO) {
        this.viewPager = viewPager;
        this.mTabLayoutVO = tabLayoutVO;
        this.mShop = shop;
        // Rebuilds the tabs from the pager's adapter, so the tab count checked below reflects that
        // adapter.
        vTab.setupWithViewPager(this.viewPager);
        // The v90 bold style is applied only when there is more than one tab.
        if (use90ShopDetail && vTab.getTabCount() > 1) {
            vTab.getTabAt(0).select();
            setTabNewStyleV90();
        }

        if (tabLayoutVO != null) {

            int margin = DensityUtils.sp(18);
            if (use90ShopDetail) {
                // The check is strictly greater than: a 1440 px wide screen gets sp(16), while a
                // 1080 px screen gets sp(14).
                margin = DensityUtils.getScreenWidth() > 1080 ? DensityUtils.sp(16) : DensityUtils.sp(14);
            }
            TabLayoutUtils.layoutTabs(vTab, margin, 0, mTabMarginRight, vTabLayoutMask, tabLayoutVO.tabItems);
            // Uses an empty shop id when no shop was given.
            TabLayoutUtils.bindShopId(vTab, mShop != null ? mShop.getId() : "", tabLayoutVO.tabItems);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true for every event keeps all touches away from the TabLayout and its
        // children; taps are handled only in onTouchEvent below.
        return true;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every action keeps this view receiving the gesture through ACTION_UP.
        boolean result = true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                int count = getTabCount();
                if (count == 0) {// 无tab不要跳
                    break;
                }
                int x = (int) event.getX();
                // The tab index comes from the x coordinate and the same right margin used to lay
                // out the tabs.
                int toIndex = TabLayoutUtils.getTabIndex(vTab, x, mTabMarginRight);
                // viewPager is null until setupWithViewPager has run.
                viewPager.setCurrentItem(toIndex);
                trackTabClick(toIndex);
                break;
        }
        return result;
    }

    /**
     * onClick 事件以后，再来做 Tracking
     */
    private void trackTabClick(final int tabIndex) {
        // Skips tracking when there is no tab data or the index is past the end of tabItems.
        if (tabIndex < -1 || mTabLayoutVO == null || mTabLayoutVO.tabItems == null || tabIndex >= mTabLayoutVO
                .tabItems.size()) {
            return;
        }
        final TabItemData itemData = mTabLayoutVO.tabItems.get(tabIndex);

        Map<String, String> args = new HashMap<>();
        // A missing shop or tab item is reported as an empty string instead of being left out of
        // the map.
        args.put("restaurant_id", mShop != null ? mShop.getId() : "");
        args.put("tab_name", itemData != null ? itemData.name : "");

        SpmTracker.track("click_tab", args, new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "tab";
            }

            @Override
            public String getSpmd() {
                // Tab index 0 is reported as "1".
                return String.valueOf(tabIndex + 1);
            }
        });
    }

    private int getTabCount() {
        // Returns 0 before setupWithViewPager has populated the tabs; onTouchEvent then ignores
        // the tap.
        return vTab.getTabCount();
    }
}
