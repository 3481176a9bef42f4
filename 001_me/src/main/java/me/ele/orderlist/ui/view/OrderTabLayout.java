/*
 * Shows order tabs over a ViewPager using one of two tab bars, a Material TabLayout or a
 * TabLayout26, chosen by TabLayoutDesignConfig. The tab bar holds only hidden placeholder tabs and
 * its indicator. The visible labels are TabItem views inflated into a separate mask row, and
 * clicks land on per-tab click views, or on the item views themselves in the design layout.
 * setupWithViewPager must run first: it binds the bar to the pager, rebuilds tabs and items from
 * the OrderTab list, sizes the indicator slots and selects the start page. After that, tab-bar
 * callbacks restyle the matching TabItem, while item clicks move the pager.
 */
package me.ele.orderlist.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.orderlist.config.TabLayoutDesignConfig;
import me.ele.orderlist.model2.OrderTab;

/**
 * 订单 Tab 栏，根据开关使用 TabLayout 或 TabLayout26。
 */
public class OrderTabLayout extends FrameLayout implements TabLayout.OnTabSelectedListener, TabLayout26.OnTabSelectedListener {

    private ViewPager vViewPager;
    /**
     * Exactly one of vTab and vTabDesign is non-null, decided in the constructor. Each later
     * branch re-reads the config flag and dereferences the matching field, so the flag is expected
     * to keep the same value for this view's lifetime.
     */
    private TabLayout26 vTab;
    private TabLayout vTabDesign;
    private LinearLayout vTabLayoutMask;
    /**
     * Exists only in the non-design layout and stays null otherwise, in which case each TabItem
     * takes clicks on its own view.
     */
    private LinearLayout vClickLayout;
    /**
     * Set by setupWithViewPager. One tab and one TabItem are built per entry, whatever page count
     * the adapter reports.
     */
    List<OrderTab> mPagerInfos;
    /**
     * Creates, fills and restyles the item views that TabItem places in the mask row.
     */
    private ViewSelector mViewSelector = new ViewSelector() {

        @Override
        public View createView(Context context) {
            return View.inflate(OrderTabLayout.this.getContext(), R.layout.ol_orders_tab_item_view, null);
        }

        @Override
        public void bindItem(final View view, OrderTab data) {
            if (data == null) {
                return;
            }
            TextView text = (TextView) view.findViewById(R.id.text);
            if (text != null) {
                text.setText(data.getName());
            }
            // Expects the inflated item to be a ViewGroup whose first child is the label
            // container, and sets that child's width from the tab's dp width.
            ViewGroup item = (ViewGroup) view;
            View tabName = item.getChildAt(0);
            tabName.getLayoutParams().width = ScreenUtil2.dpToPx(data.getTabWidthDp());
        }

        @Override
        public void setViewChecked(View view, boolean selected) {
            TextView text = (TextView) view.findViewById(R.id.text);
            if (text != null) {
                // Selected labels are bold at 20dp and others normal at 18dp. Because the unit is
                // dip, these sizes do not follow the user's font scale.
                if (selected) {
                    text.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
                } else {
                    text.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
                }
            }
        }
    };

    /**
     * Runs parallel to the tab bar's tabs: index i holds the item for mPagerInfos entry i.
     */
    private final List<TabItem> mViewItems = new ArrayList<>();

    public OrderTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public OrderTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View parent;
        // The config flag picks the layout and which tab bar reports to this listener.
        if (TabLayoutDesignConfig.buildKey().isEnabled()) {
            parent = inflate(context, R.layout.ol_orders_tab_container_design, this);
            vTabDesign = (TabLayout) parent.findViewById(R.id.tabLayout);
            vTabDesign.addOnTabSelectedListener(this);
        } else {
            parent = inflate(context, R.layout.ol_orders_tab_container, this);
            vTab = (TabLayout26) parent.findViewById(R.id.tabLayout);
            vTab.addOnTabSelectedListener(this);
            vClickLayout = (LinearLayout) parent.findViewById(R.id.clickLayout);
        }
        // The mask row is looked up in both layouts, and every TabItem's view is added to it.
        vTabLayoutMask = (LinearLayout) parent.findViewById(R.id.tabLayout_mask);
    }

    /**
     * Jumps to pageChoice without animation and marks that item checked. The two-argument overload
     * instead starts from the pager's current item.
     */
    public void setupWithViewPager(ViewPager viewPager, List<OrderTab> tabs, final int pageChoice) {
        vViewPager = viewPager;
        mPagerInfos = tabs;
        if (TabLayoutDesignConfig.buildKey().isEnabled()) {
            vTabDesign.setupWithViewPager(viewPager);
        } else {
            vTab.setupWithViewPager(viewPager);
        }
        // The order matters: tabs and items must exist before updateIndicatorSize reads their
        // widths and before the checked state is applied by index.
        updateTabViews();
        updateIndicatorSize();
        onSelectTab(pageChoice, false);
        onSetTabViewChecked(pageChoice, true);
        // Registers exposure tracking for the whole tab bar with fixed spm values and no extra
        // parameters.
        UTTrackerUtil.setExpoTag(OrderTabLayout.this, "tabLayout", new HashMap<String, String>(), new UTTrackerUtil.ClickTrackParams() {
            @Override
            public String getSpmc() {
                return "cx105355";
            }

            @Override
            public String getSpmd() {
                return "";
            }
        });
    }

    public void setupWithViewPager(ViewPager viewPager, List<OrderTab> tabs) {
        vViewPager = viewPager;
        mPagerInfos = tabs;
        if (TabLayoutDesignConfig.buildKey().isEnabled()) {
            vTabDesign.setupWithViewPager(viewPager);
        } else {
            vTab.setupWithViewPager(viewPager);
        }
        updateTabViews();
        updateIndicatorSize();
        onSelectTab(vViewPager.getCurrentItem(), false);
        onSetTabViewChecked(vViewPager.getCurrentItem(), true);
        UTTrackerUtil.setExpoTag(OrderTabLayout.this, "tabLayout", new HashMap<String, String>(), new UTTrackerUtil.ClickTrackParams() {
            @Override
            public String getSpmc() {
                return "cx105355";
            }

            @Override
            public String getSpmd() {
                return "";
            }
        });
    }

    /**
     * Out-of-range indexes are ignored, and TabItem also ignores a null count.
     */
    public void updateTabTipCount(int index, Integer tipCount) {
        if (index >= 0 && index < mViewItems.size()) {
            TabItem item = mViewItems.get(index);
            if (item != null) {
                item.setTipCount(tipCount);
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout26.Tab tab) {
        onSetTabViewChecked(tab.getPosition(), true);
    }

    @Override
    public void onTabUnselected(TabLayout26.Tab tab) {
        onSetTabViewChecked(tab.getPosition(), false);
    }

    /**
     * Reselecting a tab re-applies the checked style instead of toggling it.
     */
    @Override
    public void onTabReselected(TabLayout26.Tab tab) {
        onSetTabViewChecked(tab.getPosition(), true);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        onSetTabViewChecked(tab.getPosition(), true);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        onSetTabViewChecked(tab.getPosition(), false);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        onSetTabViewChecked(tab.getPosition(), true);
    }

    /**
     * Positions without an item are ignored. mViewItems is cleared and refilled one entry at a
     * time in updateTabViews, so a tab event can arrive for an index that has no item yet.
     */
    private void onSetTabViewChecked(int index, boolean checked) {
        if (index >= 0 && index < mViewItems.size()) {
            TabItem item = mViewItems.get(index);
            item.setChecked(checked);
        }
    }

    /**
     * Rebuilds from scratch on each call. All tabs are removed and the items cleared, then for
     * every OrderTab one placeholder tab and one TabItem are added in the same order. Does nothing
     * until the pager has an adapter and a tab list is set.
     */
    private void updateTabViews() {
        if (vViewPager.getAdapter() == null || mPagerInfos == null) {
            return;
        }
        if (TabLayoutDesignConfig.buildKey().isEnabled()) {
            vTabDesign.removeAllTabs();
        } else {
            vTab.removeAllTabs();
        }
        mViewItems.clear();
        for (int i = 0; i < mPagerInfos.size(); i++) {
            // The placeholder is GONE, so the tab bar shows no label of its own; the TabItem in
            // the mask row supplies the visible one.
            View convertView = new View(getContext());
            convertView.setVisibility(View.GONE);

            if (TabLayoutDesignConfig.buildKey().isEnabled()) {
                TabLayout.Tab tab = vTabDesign.newTab();
                tab.setCustomView(convertView);
                vTabDesign.addTab(tab);
            } else {
                TabLayout26.Tab tab26 = vTab.newTab();
                tab26.setCustomView(convertView);
                vTab.addTab(tab26);
            }

            mViewItems.add(createSelectTab(mPagerInfos.get(i), i));
        }
    }

    /**
     * Each click view moves the pager to its own position, animated only in the design layout. The
     * click is then tracked with the tab name, and with the tab label as the spmd value, or
     * position + 1 when the tab is null, so position 0 sends "1".
     */
    private TabItem createSelectTab(final OrderTab orderTab, final int position) {
        final TabItem cashierSelectTab = new TabItem(mViewSelector, vTabLayoutMask, vClickLayout);
        cashierSelectTab.bindData(orderTab);
        cashierSelectTab.getClickView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectTab(position, TabLayoutDesignConfig.buildKey().isEnabled());
                Map<String, String> trackParams = new ArrayMap<>();
                if (orderTab != null) {
                    trackParams.put("pos_title", orderTab.getName());
                }
                UTTrackerUtil.trackClick(v, "tab", trackParams, new UTTrackerUtil.ClickTrackParams() {
                    @Override
                    public String getSpmc() {
                        return "cx105355";
                    }

                    @Override
                    public String getSpmd() {
                        return orderTab != null ? orderTab.getLabel() : String.valueOf(position + 1);
                    }
                });
            }
        });
        return cashierSelectTab;
    }

    /**
     * Does nothing while no pager has been set.
     */
    private void onSelectTab(int index, boolean isChangeViewPagerSelect) {
        if (vViewPager != null) {
            vViewPager.setCurrentItem(index, isChangeViewPagerSelect);
        }
    }

    // 将每个 tab 的指示器宽度固定为 20dp，并居中于对应的 tab 视图下方
    private void updateIndicatorSize() {
        // Any exception is caught and logged, for example a tab-bar child that is not a
        // LinearLayout or fewer items than tab views. The indicator slots then keep their previous
        // sizes.
        try {
            final int indicatorWidth = ScreenUtil2.dpToPx(20);
            LinearLayout tabBar;
            if (TabLayoutDesignConfig.buildKey().isEnabled()) {
                tabBar = (LinearLayout) vTabDesign.getChildAt(0);
            } else {
                tabBar = (LinearLayout) vTab.getChildAt(0);
            }
            tabBar.setPadding(0, 0, 0, 0);
            int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            int childCount = tabBar.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = mViewItems.get(i).getView();
                int width;
                int height;
                // Uses the laid-out size once the item has been laid out. Otherwise it measures
                // the item unconstrained, which gives its wrap-content size.
                if (view.getWidth() > 0) {
                    width = view.getWidth();
                    height = view.getHeight();
                } else {
                    view.measure(spec, spec);
                    width = view.getMeasuredWidth();
                    height = view.getMeasuredHeight();
                }
                View indicatorView = tabBar.getChildAt(i);
                indicatorView.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicatorView.getLayoutParams();
                params.width = indicatorWidth;
                params.height = height;
                params.topMargin = 0;
                params.bottomMargin = 0;
                // The margins centre the 20dp tab view and make its slot span the item's full
                // width. For example, at density 3 indicatorWidth is 60px, and an item 180px wide
                // gets margins of 60px each, so 60 + 60 + 60 = 180. An item narrower than 20dp
                // gets negative margins.
                params.leftMargin = (width - indicatorWidth) / 2;
                params.rightMargin = params.leftMargin;
                indicatorView.setLayoutParams(params);
                indicatorView.invalidate();

                // Tab views are hidden from accessibility services. In the non-design layout, the
                // click views carry the spoken checked and unchecked descriptions.
                indicatorView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil2.error("mytablyout", e.toString());
        }
    }

    private int getViewWidth(View view, int spec) {
        if (view.getWidth() > 0) {
            return view.getWidth();
        } else {
            view.measure(spec, spec);
            return view.getMeasuredWidth();
        }
    }

    /**
     * One visible tab: its view in the mask row, an optional separate click view in the click row,
     * an optional count badge and a latched selected flag.
     */
    public static class TabItem {
        private View view;
        private View clickView;
        private ViewSelector viewSelector;
        private TextView countTip;
        /**
         * Is only ever set to true, never back to false. Once an item has been checked, its badge
         * stays hidden and setTipCount returns early.
         */
        private boolean selected = false;
        private String title;

        public TabItem(ViewSelector viewSelector, @NonNull ViewGroup viewContainer, ViewGroup clickView) {
            this.viewSelector = viewSelector;
            inflateView(viewSelector, viewContainer);
            if (view != null) {
                countTip = (TextView) view.findViewById(R.id.tv_count_tip);
            }
            // Without a click row no separate click view is created, and getClickView falls back
            // to the item view.
            if (clickView != null) {
                this.clickView = new View(clickView.getContext());
                clickView.addView(this.clickView);
            }
        }

        public View getView() {
            return view;
        }

        public View getClickView() {
            if (clickView != null) {
                return clickView;
            } else {
                return getView();
            }
        }

        public void bindData(OrderTab data) {
            viewSelector.bindItem(view, data);
            if (clickView != null) {
                // The click view gets the tab's dp width and full height, so each click target
                // lines up with the item of the same width in the mask row.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil2.dpToPx(data.getTabWidthDp()), ViewGroup.LayoutParams.MATCH_PARENT);
                clickView.setLayoutParams(params);
                if (data != null && !TextUtils.isEmpty(data.getName())) {
                    title = data.getName();
                    // The title is kept only when a click view exists, so setChecked updates
                    // descriptions only in that case.
                    clickView.setContentDescription(data.getName() + "，" + "未选中");
                }
            }
        }

        /**
         * Restyles the view for both states, but only a selected call hides the badge and latches
         * the selected flag.
         */
        public void setChecked(boolean selected) {
            viewSelector.setViewChecked(view, selected);
            if (!TextUtils.isEmpty(title)) {
                clickView.setContentDescription(title + (selected ? "，" + "已选中" : "，" + "未选中"));
            }
            if (selected) {
                this.selected = true;
                if (countTip != null) {
                    countTip.setVisibility(View.GONE);
                }
            }
        }

        public void setTipCount(Integer tipCount) {
            if (selected || tipCount == null || countTip == null) {
                return;
            }

            // Zero or a negative count hides the badge, 1 to 9 is shown as it is, and anything
            // above is capped, so 12 shows "9+".
            if (tipCount <= 0) {
                countTip.setVisibility(View.GONE);
            } else {
                if (tipCount > 9) {
                    countTip.setVisibility(View.VISIBLE);
                    countTip.setText("9+");
                } else {
                    countTip.setVisibility(View.VISIBLE);
                    countTip.setText(Integer.toString(tipCount));
                }
            }
        }

        /**
         * The item view is added to the container at once, so items appear in the mask row in
         * creation order.
         */
        private View inflateView(ViewSelector viewSelector, ViewGroup viewContainer) {
            View view = viewSelector.createView(viewContainer.getContext());
            viewContainer.addView(view);
            this.view = view;
            return view;
        }

    }

    /**
     * Keeps how an item view is created, filled from an OrderTab and restyled on selection
     * separate from TabItem.
     */
    public interface ViewSelector {
        View createView(Context context);

        void bindItem(View view, OrderTab data);

        void setViewChecked(View view, boolean selected);
    }

}
