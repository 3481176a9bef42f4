/*
 * A horizontal tab bar whose visible tab views come from a ViewSelector and sit in a mask
 * LinearLayout layered with a scrollable CustomTabLayout, whose own tabs hold only invisible GONE
 * placeholder views. When the tab strip scrolls, the mask is shifted by the same amount so each
 * visible view follows its tab. Taps on mask views select the matching TabLayout tab, and the
 * TabLayout selection callbacks then ask the matching TabItem to restyle its view through the
 * selector. Each real tab view is resized to the indicator width and centred by margins on its
 * title's size. Call setupWithSelector or setupWithStringArray to build tabs before sizing or
 * selecting has anything to act on.
 */
package me.ele.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.utils.DensityUtils;
import me.ele.component.R;
import me.ele.component.magex.agent.tab.CustomTabLayout;

public class EasyTabLayout extends FrameLayout implements TabLayout.OnTabSelectedListener {

    private CustomTabLayout vTab;
    private LinearLayout vTabLayoutMask;
    private List<TabItem> mViewItems = new ArrayList<>();
    /**
     * Indicator width in pixels. It defaults to 20dp and can be overridden by the first
     * EasyTabLayout styleable attribute or by setTabIndicatorWidth.
     */
    private int mTabIndicatorWidth;
    private ViewSelector mViewSelector;

    public EasyTabLayout(@NonNull Context context) {
        this(context, null);
    }

    public EasyTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EasyTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int defaultW = DensityUtils.dp2px(20.0F);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EasyTabLayout);
            mTabIndicatorWidth = (int) ta.getDimension(0, defaultW);
        } else {
            mTabIndicatorWidth = defaultW;
        }

        View root = inflate(context, R.layout.xi_view_tab, this);
        vTab = (CustomTabLayout) root.findViewById(R.id.ct_xi_tab);
        vTabLayoutMask = (LinearLayout) root.findViewById(R.id.mask_view);
        vTab.addOnTabSelectedListener(this);
        vTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        vTab.setScrollChangedListener(new CustomTabLayout.ScrollChangedListener() {
            @Override
            public void onScrollChanged(HorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
                // A negative translation moves the mask left by exactly the scroll offset, so a
                // 50px scroll shifts every visible tab view 50px left along with its tab.
                vTabLayoutMask.setTranslationX(0 - x);
            }
        });
    }

    public void setTabIndicatorWidth(int tabIndicatorWidth) {
        mTabIndicatorWidth = tabIndicatorWidth;
        updateIndicatorSize();
        // Re-selects the current tab so the selection state is refreshed with the new sizes. When
        // no tab is selected, the position is -1 and onSelectTab ignores it.
        onSelectTab(vTab.getSelectedTabPosition());
    }

    public void setupWithStringArray(List<String> items, int select) {
        setupWithSelector(new StringListSelector(items), select);
    }

    /**
     * The order matters: tabs and mask views must exist before sizing, and sizing reads mViewItems
     * by tab index. The final select marks the chosen view checked through the listener callbacks.
     * An out-of-range selectIndex selects nothing.
     */
    public void setupWithSelector(ViewSelector viewCreator, int selectIndex) {
        this.mViewSelector = viewCreator;
        updateTabViews();
        updateIndicatorSize();
        onSelectTab(selectIndex);
    }

    /*-------------------------- for TabLayout.OnTabSelectedListener -----------------*/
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
        // A reselect also marks the view checked. This matters because the first added tab is
        // already selected by TabLayout when setup later asks to select index 0.
        onSetTabViewChecked(tab.getPosition(), true);
    }

    /*-------------------------- private methods -----------------*/

    private void onSetTabViewChecked(int selectedTabPosition, boolean checked) {
        // The bounds check also covers tabs added ahead of their TabItem. updateTabViews adds tab
        // 0 before its item exists, so the auto-selection callback finds an empty list and is
        // skipped.
        if (selectedTabPosition >= 0 && selectedTabPosition < mViewItems.size()) {
            mViewItems.get(selectedTabPosition).setChecked(checked);
        }
    }

    private void updateTabViews() {
        // With a null selector or zero items, the existing tabs and items are left unchanged.
        if (mViewSelector != null && mViewSelector.getCount() > 0) {
            // Mask views are not removed here, so each rebuild adds a new set of views to the
            // mask.
            vTab.removeAllTabs();
            mViewItems.clear();
            for (int i = 0; i < mViewSelector.getCount(); i++) {
                TabLayout.Tab tab = vTab.newTab();
                View view = new View(getContext());
                view.setVisibility(View.GONE);
                tab.setCustomView(view);
                vTab.addTab(tab);

                // The TabItem constructor appends its view to the mask, so mask child order
                // matches tab index order.
                mViewItems.add(createSelectTab(vTabLayoutMask, mViewSelector, i));
            }
        }
    }

    private TabItem createSelectTab(LinearLayout mMaskLayout, final ViewSelector viewSelector, final int i) {
        TabItem item = new TabItem(viewSelector, vTabLayoutMask, i);
        item.getView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // i is captured per item, so tapping the third mask view selects tab 2 and fires
                // the normal selection callbacks.
                onSelectTab(i);
            }
        });
        return item;
    }

    private void onSelectTab(int index) {
        if (vTab != null && index >= 0 && index < vTab.getTabCount()) {
            vTab.getTabAt(index).select();
        }
    }

    /**
     * Sizes each tab view in the TabLayout's first child, the tab strip, to the indicator width.
     * Margins are set so that the view's total horizontal footprint equals its title view's width.
     * Any failure, such as a bad cast or more strip children than items, is caught and logged.
     */
    private void updateIndicatorSize() {
        try {
            int width = mTabIndicatorWidth;
            LinearLayout tabStrip = (LinearLayout) vTab.getChildAt(0);
            tabStrip.setPadding(0, 0, 0, 0);
            int sp = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int count = tabStrip.getChildCount();
            for (int i = 0; i < count; i++) {
                View titleView = mViewItems.get(i).getView();
                int w;
                int h;
                // use the laid-out size if available, otherwise measure the title view
                if (titleView.getWidth() > 0) {
                    w = titleView.getWidth();
                    h = titleView.getHeight();
                } else {
                    titleView.measure(sp, sp);
                    w = titleView.getMeasuredWidth();
                    h = titleView.getMeasuredHeight();
                }

                View indView = tabStrip.getChildAt(i);
                indView.setPadding(0, 0, 0, 0);
                LinearLayout.LayoutParams indLP = (LinearLayout.LayoutParams) indView.getLayoutParams();
                indLP.width = width;
                indLP.height = h;
                // Example: a title 100px wide with a 40px indicator gets 30px margins on each
                // side, for a total of 100px. A 30px title gives margins of -5px each, because
                // integer division truncates toward zero.
                indLP.leftMargin = (w - width) / 2;
                indLP.rightMargin = (w - width) / 2;
                indLP.topMargin = indLP.bottomMargin = 0;

                indView.setLayoutParams(indLP);
                indView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("mytablyout", e.toString());
        }
    }

    private int getViewWidth(View view, int measureSpec) {
        if (view.getWidth() > 0) {
            return view.getWidth();
        }
        view.measure(measureSpec, measureSpec);
        return view.getMeasuredWidth();
    }

    /*-------------------------- ViewSelector -----------------*/

    public interface ViewSelector {
        int getCount();

        View createView(Context context, int pos);

        void setViewChecked(View view, boolean checked);
    }

    public static class StringListSelector implements ViewSelector {
        /**
         * Holds its own copy of the given strings, so later changes to the caller's list do not
         * change the tab texts.
         */
        public List<String> items = new ArrayList<>();

        public StringListSelector(List<String> items) {
            this.items.addAll(items);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public View createView(Context context, int pos) {
            // Inflated without a parent; the caller adds the view to the mask afterwards.
            View view = inflate(context, R.layout.xi_view_tab_item_text, null);
            TextView positiveView = (TextView) view.findViewById(R.id.tv_xi_tab_item_text);
            if (positiveView != null) {
                String text = "";
                // A position outside the list leaves the text empty instead of throwing.
                if (pos >= 0 && pos < items.size()) {
                    text = items.get(pos);
                }
                positiveView.setText(text);
            }
            return view;
        }

        @Override
        public void setViewChecked(View view, boolean checked) {
            TextView textView = (TextView) view.findViewById(R.id.tv_xi_tab_item_text);
            if (textView != null) {
                if (checked) {
                    // Checked tabs use the default bold typeface and unchecked ones the default
                    // normal typeface. Only the text view with the known id is touched.
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                } else {
                    textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                }
            }
        }
    }

    /**
     * Pairs one selector-created view with the selector that styles it, so check-state changes go
     * back to the same selector.
     */
    public static class TabItem {
        private ViewSelector creator;
        private View view;

        public TabItem(ViewSelector viewSelector, @NonNull ViewGroup parentViewGroup, int pos) {
            this.creator = viewSelector;
            this.view = createView(this.creator, parentViewGroup, pos);
        }

        public View getView() {
            return this.view;
        }

        public void setChecked(boolean checked) {
            creator.setViewChecked(view, checked);
        }

        private View createView(ViewSelector viewSelector, ViewGroup parentViewGroup, int pos) {
            View view = viewSelector.createView(parentViewGroup.getContext(), pos);
            parentViewGroup.addView(view);
            this.view = view;
            return view;
        }
    }
}
