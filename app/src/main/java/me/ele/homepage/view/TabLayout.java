/*
 * A horizontal row of text tabs, with at most one tab selected, that can be kept in step with a
 * ViewPager. Callers build each tab with newTab(), set options on the returned Tab builder, and
 * call commit(), which turns the options into a TabView child; only TabView children are ever
 * accepted. Selection lives in selectedItem and changes through selectTab, which restyles the old
 * and new TabView and then tells every registered TabCallback. Binding a pager links both
 * directions: page changes call selectTab, and an internal callback moves the pager when a tab is
 * selected. The same-index check in selectTab stops the two from calling each other in a loop.
 */
package me.ele.homepage.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {

    /**
     * Listeners notified in the order they were added; addCallback refuses null and duplicates, so
     * each listener appears at most once.
     */
    private final List<TabCallback> mCallbacks = new ArrayList<>();

    /**
     * Registered by bindViewPager; it only acts on a selection (not a deselection) and skips
     * setCurrentItem when the pager already shows that page, which keeps pager-driven selections
     * from being sent back to the pager.
     */
    private TabCallback mCallbackForViewPager = new TabCallbackAdapter() {
        @Override
        public void onTabSelected(int position, boolean select, TabView tabView) {
            if (select && mViewPager != null && mViewPager.getCurrentItem() != position) {
                mViewPager.setCurrentItem(position);
            }
        }
    };

    public static class DividerView extends View {
        public DividerView(Context context) {
            super(context);
        }

        public DividerView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }
    }

    /**
     * One tab: a TextView title, then an oval stamp view, then an optional divider and an optional
     * loading view, all added in setup in that order. Most setters return false instead of failing
     * when setup has not yet created the view they change.
     */
    public static class TabView extends LinearLayout {
        private TextView mTitleView;
        private View mStampView;
        private View mDividerView;
        private View mLoadingView;
        /**
         * Sizes in dp, applied by setSelected; the selected size is used while the tab is selected
         * and the normal size otherwise.
         */
        private int textSize;
        private int selectedTextSize;
        /**
         * Stays null until setTextColor(normal, selected) is called, because setup builds its
         * color list without storing it here; while it is null, setSelected leaves the title's
         * current color alone.
         */
        private ColorStateList textColor;

        /**
         * Re-applies the stored color list and the size for the new state, so a one-off color or
         * size from the single-argument setters lasts only until the next selection change.
         * Example: sizes 14 and 16 with a one-off size of 20; deselecting sets the title back to
         * 14.
         */
        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            if (mTitleView != null) {
                if (textColor != null) {
                    mTitleView.setTextColor(textColor);
                }
                mTitleView.setSelected(selected);
                if (selected) {
                    mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedTextSize);
                } else {
                    mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                }
            }
            if (mStampView != null) {
                mStampView.setSelected(selected);
            }
        }

        public boolean setText(String text) {
            if (mTitleView != null) {
                mTitleView.setText(text);
                return true;
            }
            return false;
        }

        /**
         * Stores the color list so later setSelected calls restore these two colors.
         */
        public boolean setTextColor(int normalColor, int selectedColor) {
            if (mTitleView != null) {
                textColor = createTextColor(normalColor, selectedColor);
                mTitleView.setTextColor(textColor);
                return true;
            }
            return false;
        }

        /**
         * Sets a single color without touching the stored list, so it lasts only until setSelected
         * applies a stored list again.
         */
        public boolean setTextColor(int textColor) {
            if (mTitleView != null) {
                mTitleView.setTextColor(textColor);
                return true;
            }
            return false;
        }

        /**
         * Stores both sizes even when the title does not exist yet, then applies the one that
         * matches the current selected state.
         */
        public boolean setTextSize(int normalSize, int selectedSize) {
            this.textSize = normalSize;
            this.selectedTextSize = selectedSize;
            if (mTitleView != null) {
                if (isSelected()) {
                    mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, selectedTextSize);
                } else {
                    mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                }
                return true;
            }
            return false;
        }

        /**
         * Temporary size; the stored sizes stay as they were and win again on the next
         * setSelected.
         */
        public boolean setTextSize(int textSize) {
            if (mTitleView != null) {
                mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                return true;
            }
            return false;
        }

        /**
         * GONE rather than INVISIBLE, so a hidden stamp takes no room in the row.
         */
        public boolean setStampShown(boolean showStamp) {
            if (mStampView != null) {
                mStampView.setVisibility(showStamp ? View.VISIBLE : View.GONE);
                return true;
            }
            return false;
        }

        public boolean isStampShown() {
            if (mStampView != null) {
                return mStampView.getVisibility() == View.VISIBLE;
            }
            return false;
        }

        /**
         * Assumes the background is the ShapeDrawable that setup installed, and recolors its paint
         * in place.
         */
        public boolean setStampColor(int textStampColor) {
            if (mStampView != null) {
                ShapeDrawable drawable = (ShapeDrawable) mStampView.getBackground();
                drawable.getPaint().setColor(textStampColor);
                return true;
            }
            return false;
        }

        public TabView(@NonNull Context context) {
            this(context, null);
        }

        public TabView(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public TabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        public TabView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            init();
        }

        private void init() {

        }

        /**
         * Each part is created only if it does not exist yet, so a second call with another Tab
         * leaves the existing parts as they are and can only add a divider or loading view that
         * was skipped before.
         */
        public void setup(Tab tab) {
            if (mTitleView == null) {
                mTitleView = new TextView(getContext());
                LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.gravity = Gravity.CENTER;
                mTitleView.setLayoutParams(layoutParams);
                mTitleView.setGravity(Gravity.CENTER);
                textSize = tab.textSize;
                selectedTextSize = tab.selectedTextSize;
                mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                mTitleView.setTextColor(createTextColor(tab.textColorNormal, tab.textColorSelected));
                mTitleView.setText(tab.title);
                TextPaint textPaint = mTitleView.getPaint();
                if (textPaint != null) {
                    textPaint.setFakeBoldText(true);
                }
                addView(mTitleView);
            }

            // The stamp is a small oval placed after the title; its size comes from the Tab in dp,
            // and the margins push it 1 dp right of the title and 11 dp down from the top.
            if (mStampView == null) {
                mStampView = new View(getContext());
                int stampSize = dp2px(getContext(), tab.stampSize);
                LayoutParams layoutParams = new LayoutParams(stampSize, stampSize);
                layoutParams.leftMargin = dp2px(getContext(), 1);
                layoutParams.topMargin = dp2px(getContext(), 11);
                mStampView.setLayoutParams(layoutParams);
                ShapeDrawable d = new ShapeDrawable();
                d.setIntrinsicWidth(tab.stampSize);
                d.setIntrinsicHeight(tab.stampSize);
                OvalShape s = new OvalShape();
                d.setShape(s);
                d.getPaint().setColor(tab.stampColor);
                mStampView.setBackground(d);
                mStampView.setVisibility(tab.stampShown ? View.VISIBLE : View.GONE);
                addView(mStampView);
            }

            // The divider carries a tag so TabLayout.setTabDividerColor can find it with
            // findViewWithTag.
            if (tab.dividerEnabled && mDividerView == null) {
                mDividerView = new View(getContext());
                mDividerView.setTag("tab_divider_view");
                mDividerView.setBackgroundColor(tab.dividerColor);
                // The left margin reuses the tab's right padding; addTab sets that padding to 0
                // when a divider is used, so the gap moves to before the divider. Example:
                // paddingRight 12 gives the tab no right padding and the divider a 12 dp left
                // margin.
                LayoutParams layoutParams = new LayoutParams(dp2px(getContext(), tab.dividerWidth), dp2px(getContext(), tab.dividerHeight));
                layoutParams.leftMargin = dp2px(getContext(), tab.paddingRight);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                mDividerView.setLayoutParams(layoutParams);
                mDividerView.setVisibility(tab.dividerEnabled ? VISIBLE : GONE);
                addView(mDividerView);
            }

            //LOADING TYPE
            if (tab.loadingEnabled && mLoadingView == null && tab.loadingView != null) {
                // The caller's view is added as is and starts INVISIBLE, so it holds its space in
                // the row without being drawn.
                mLoadingView = tab.loadingView;
                mLoadingView.setVisibility(INVISIBLE);
                addView(mLoadingView);
            }
        }
    }

    /**
     * Builder for one tab; it is only made through newTab(), and nothing is added until commit().
     */
    public static class Tab {
        private String title;
        private int textSize;
        private int selectedTextSize;
        private int stampSize;
        private boolean dividerEnabled;
        private int dividerColor;
        private int textColorNormal;
        private int textColorSelected;
        private boolean stampShown;
        private int stampColor;
        private int paddingLeft;
        private int paddingTop;
        private int paddingRight;
        private int paddingBottom;
        private Drawable background;
        private float dividerHeight;
        private float dividerWidth;
        private int tabType = 0;
        private boolean loadingEnabled = true;
        private View loadingView = null;

        /**
         * Defaults: no divider, but a divider of 0.5 x 15 dp in a light grey if setDivider later
         * turns it on.
         */
        private Tab(TabLayout tabLayout) {
            dividerEnabled = false;
            dividerWidth = 0.5f;
            dividerHeight = 15f;
            dividerColor = Color.parseColor("#CACFD7");
            this.tabLayout = tabLayout;
        }

        private final TabLayout tabLayout;

        public Tab setTitle(String title) {
            this.title = title;
            return this;
        }

        public Tab setTextColor(int textColorNormal, int textColorSelected) {
            this.textColorNormal = textColorNormal;
            this.textColorSelected = textColorSelected;
            return this;
        }

        public Tab setTextSize(int normalSize, int selectedSize) {
            textSize = normalSize;
            selectedTextSize = selectedSize;
            return this;
        }

        public Tab setStamp(boolean textStampShown, int textStampSize, int textStampColor) {
            this.stampShown = textStampShown;
            this.stampSize = textStampSize;
            this.stampColor = textStampColor;
            return this;
        }

        public Tab setPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
            this.paddingLeft = paddingLeft;
            this.paddingTop = paddingTop;
            this.paddingRight = paddingRight;
            this.paddingBottom = paddingBottom;
            return this;
        }

        public Tab setBackground(Drawable background) {
            this.background = background;
            return this;
        }

        public Tab setTabType(int type) {

            tabType = type;
            return this;
        }

        public Tab setDivider(boolean enabled, float width, float height, int color) {
            dividerEnabled = enabled;
            dividerWidth = width;
            dividerHeight = height;
            dividerColor = color;
            return this;
        }

        /**
         * Turns loading on together with the view; setup only adds the view when one was given.
         */
        public Tab setLoadingView(View loadingview) {
            this.loadingView = loadingview;
            loadingEnabled = true;
            return this;
        }

        /**
         * Returns the layout rather than the new tab, so the new tab is at getChildCount() - 1.
         */
        public TabLayout commit() {
            return tabLayout.addTab(this);
        }
    }

    /**
     * Builds the TabView, applies padding and background, runs setup, and then adds it as the last
     * child.
     */
    private TabLayout addTab(Tab tab) {
        TabView tabView = new TabView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        tabView.setLayoutParams(layoutParams);
        // The right padding is dropped when a divider is used, because setup turns that padding
        // into the divider's left margin.
        tabView.setPadding(
                dp2px(getContext(), tab.paddingLeft),
                dp2px(getContext(), tab.paddingTop),
                dp2px(getContext(), tab.dividerEnabled ? 0 : tab.paddingRight),
                dp2px(getContext(), tab.paddingBottom));
        tabView.setBackground(tab.background);
        tabView.setup(tab);
        addView(tabView);
        // The index is fixed when the tab is added, so the listener always reports this position
        // and selects it; tabs are not removed one at a time here, only all together.
        final int index = getChildCount() - 1;
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners learn about the click before selectTab runs, so a click on the tab
                // that is already selected still reaches onTabClicked although selectTab then does
                // nothing.
                notifyTabClicked(index, tabView);
                selectTab(index);
            }
        });
        return this;
    }

    public boolean hasTab() {
        return getChildCount() > 0;
    }

    public void removeAllTabs() {
        removeAllTabs(true);
    }

    /**
     * Clears the selection before removing the views, so listeners told about the deselection can
     * still reach the old TabView. Callbacks stay registered after the removal.
     */
    public void removeAllTabs(boolean callback) {
        int oldSelectedItem = selectedItem;
        // Reset first so the next selectTab, even for index 0, counts as a change and notifies.
        selectedItem = -1;
        TabView tabView = getChildAt(oldSelectedItem);
        if (tabView != null) {
            tabView.setSelected(false);
        }
        if (callback) {
            notifySelectedChanged(oldSelectedItem, false);
        }
        // Goes through ViewGroup, which takes the views out without passing through the addView
        // override.
        removeAllViews();
    }

    /**
     * set tab text
     *
     * @param index index
     * @param text  text content
     * @return result
     */
    public boolean setTabText(int index, String text) {
        if (index < getChildCount()) {
            TabView child = getChildAt(index);
            return child.setText(text);
        }
        return false;
    }

    /**
     * One-off color for a single tab; see TabView.setTextColor(int) for how long it lasts.
     */
    public boolean setIntermediateTabTextColor(int index, int textColor) {
        if (index < getChildCount()) {
            TabView tabView = getChildAt(index);
            return tabView.setTextColor(textColor);
        }
        return false;
    }

    /**
     * set tabs text color
     */
    public boolean setTabTextColor(int normalColor, int selectedColor) {
        // Applies the colors to every tab even after one fails; the result is false when any tab
        // failed or when there are no tabs.
        if (hasTab()) {
            boolean result = true;
            for (int i = 0; i < getChildCount(); i++) {
                if (!setTabTextColor(i, normalColor, selectedColor)) {
                    result = false;
                }
            }
            return result;
        }
        return false;
    }

    /**
     * set tab text color
     */
    public boolean setTabTextColor(int index, int normalColor, int selectedColor) {
        if (index < getChildCount()) {
            TabView tabView = getChildAt(index);
            return tabView.setTextColor(normalColor, selectedColor);
        }
        return false;
    }

    /**
     * One-off size; the next selection change restores the stored sizes.
     */
    public boolean setIntermediateTabTextSize(int index, int textSize) {
        if (index < getChildCount()) {
            TabView tabView = getChildAt(index);
            return tabView.setTextSize(textSize);
        }
        return false;
    }

    /**
     * set tabs text size
     */
    public boolean setTabTextSize(int normalSize, int selectedSize) {
        // Goes through every tab like setTabTextColor and follows the same rules for the result.
        if (hasTab()) {
            boolean result = true;
            for (int i = 0; i < getChildCount(); i++) {
                if (!setTabTextSize(i, normalSize, selectedSize)) {
                    result = false;
                }
            }
            return result;
        }
        return false;
    }

    /**
     * set tab text size
     */
    public boolean setTabTextSize(int index, int normalSize, int selectedSize) {
        if (index < getChildCount()) {
            TabView tabView = getChildAt(index);
            return tabView.setTextSize(normalSize, selectedSize);
        }
        return false;
    }

    /**
     * set text stamp shown
     */
    public boolean setTabStampShown(int index, boolean shown) {
        if (index < getChildCount()) {
            TabView tabView = getChildAt(index);
            return tabView.setStampShown(shown);
        }
        return false;
    }

    /**
     * False either for an index past the end or for a tab whose stamp is hidden.
     */
    public boolean isTabStampShown(int index) {
        if (index < getChildCount()) {
            TabView tabView = getChildAt(index);
            return tabView.isStampShown();
        }
        return false;
    }

    /**
     * set text stamp color
     */
    public boolean setTabStampColor(int index, int color) {
        if (index < getChildCount()) {
            TabView tabView = getChildAt(index);
            return tabView.setStampColor(color);
        }
        return false;
    }

    /**
     * Does nothing for an index out of range or a tab committed without a divider.
     */
    public void setTabDividerColor(int index, int color) {
        if (hasTab() && index < getChildCount() && index >= 0) {
            TabView tabView = getChildAt(index);
            if (tabView == null) {
                return;
            }
            View dividerView = tabView.findViewWithTag("tab_divider_view");
            if (dividerView == null) {
                return;
            }
            dividerView.setBackgroundColor(color);
        }
    }

    /**
     * Returns false only when the index is past the end; picking the tab that is already selected
     * returns true without restyling or notifying.
     */
    public boolean selectTab(int index) {
        if (index >= getChildCount()) {
            return false;
        }
        if (selectedItem == index) {
            return true;
        }
        // Set before listeners run, so a listener told about the deselection can read the upcoming
        // index through getWillSelectedItem while selectedItem still holds the old one.
        willSelectedItem = index;
        int oldSelectedItem = selectedItem;
        // Deselection is styled and announced before the new tab changes; with no earlier
        // selection (-1) listeners only hear about the new tab.
        if (oldSelectedItem >= 0) {
            TabView tabView = getChildAt(oldSelectedItem);
            tabView.setSelected(false);
            notifySelectedChanged(selectedItem, false);
        }
        // Example: moving from tab 0 to tab 2 sends onTabSelected(0, false) and then
        // onTabSelected(2, true), and selectedItem becomes 2 between the two calls.
        TabView currentTabView = getChildAt(willSelectedItem);
        currentTabView.setSelected(true);
        selectedItem = willSelectedItem;
        notifySelectedChanged(selectedItem, true);
        return true;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    public int getWillSelectedItem() {
        return willSelectedItem;
    }

    /**
     * -1 means no tab is selected; both values go back to the same index once selectTab finishes.
     */
    private int selectedItem = -1;
    private int willSelectedItem = -1;

    /**
     * The position is passed separately from the TabView, which is looked up at the time of the
     * call.
     */
    private void notifySelectedChanged(int selectedItem, boolean selected) {
        if (!mCallbacks.isEmpty()) {
            for (TabCallback callback : mCallbacks) {
                if (callback != null) {
                    callback.onTabSelected(selectedItem, selected, (TabView) getChildAt(selectedItem));
                }
            }
        }
    }

    private void notifyTabClicked(int index, TabView tabView) {
        if (!mCallbacks.isEmpty()) {
            for (TabCallback callback : mCallbacks) {
                if (callback != null) {
                    callback.onTabClicked(index, tabView);
                }
            }
        }
    }

    /**
     * onTabClicked fires for each user click, before the selection changes; onTabSelected fires
     * for each selection and deselection made through selectTab or removeAllTabs.
     */
    public interface TabCallback {
        void onTabClicked(int index, TabView tabView);

        void onTabSelected(int selectedItem, boolean selected, TabView tabView);
    }

    /**
     * Empty implementations, so a listener only needs to override the event it handles.
     */
    public static class TabCallbackAdapter implements TabCallback {
        @Override
        public void onTabClicked(int index, TabView tabView) {

        }

        @Override
        public void onTabSelected(int selectedItem, boolean selected, TabView tabView) {

        }
    }

    public boolean containsCallback(TabCallback callback) {
        return mCallbacks.contains(callback);
    }

    public boolean addCallback(TabCallback callback) {
        return addCallback(callback, false);
    }

    /**
     * With notifyCurrent, only the new listener immediately hears about the current selection, and
     * only when one exists. Returns false for null or for a listener that is already registered.
     */
    public boolean addCallback(TabCallback callback, boolean notifyCurrent) {
        if (callback == null) {
            return false;
        }
        if (!containsCallback(callback)) {
            mCallbacks.add(callback);
            if (notifyCurrent && selectedItem >= 0) {
                callback.onTabSelected(selectedItem, true, (TabView) getChildAt(selectedItem));
            }
            return true;
        }
        return false;
    }

    /**
     * Returns true only when the listener was registered.
     */
    public boolean removeCallback(TabCallback callback) {
        if (callback == null) {
            return false;
        }
        if (containsCallback(callback)) {
            mCallbacks.remove(callback);
            return true;
        }
        return false;
    }

    /**
     * The pager set by the last call to bindViewPager with a non-null pager.
     */
    private ViewPager mViewPager;

    /**
     * Made once in the constructor, so removing them from an earlier pager and adding them to a
     * new one always uses the same instances.
     */
    private final ViewPager.PageListener mPageChangeListener;
    private final ViewPager.AdapterChangeListener mPageAdapterChangeListener;

    public void bindViewPager(ViewPager viewPager) {
        bindViewPager(viewPager, false);
    }

    /**
     * Takes the listeners off the earlier pager before adding them to the new one; passing null
     * only removes them. The internal callback is added once at most, since addCallback skips
     * duplicates, and notifyCurrent lets the new pager move to the current selection right away.
     */
    public void bindViewPager(ViewPager viewPager, boolean notifyCurrent) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
            mViewPager.removeOnAdapterChangeListener(mPageAdapterChangeListener);
        }
        if (viewPager != null) {
            mViewPager = viewPager;
            mViewPager.addOnPageChangeListener(mPageChangeListener);
            mViewPager.addOnAdapterChangeListener(mPageAdapterChangeListener);
            addCallback(mCallbackForViewPager, notifyCurrent);
        }
    }

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both listener fields are final, so each constructor that calls super has to assign them; the
     * shorter constructors pass through this one.
     */
    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        mPageChangeListener = new TabPageChangeListener(this);
        mPageAdapterChangeListener = new TabAdapterChangeListener(this);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
        mPageChangeListener = new TabPageChangeListener(this);
        mPageAdapterChangeListener = new TabAdapterChangeListener(this);
    }

    /**
     * Tabs are centred as a group across the width.
     */
    private void init() {
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * The addView overloads all arrive here, so any child that is not a TabView, including ones
     * from XML, is ignored; this is why getChildAt can cast without checking.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (child instanceof TabView) {
            super.addView(child, index, params);
        }
    }

    /**
     * The cast relies on addView letting only TabView children in; ViewGroup returns null for an
     * index out of range, such as -1.
     */
    @Override
    public TabView getChildAt(int index) {
        return (TabView) super.getChildAt(index);
    }

    public Tab newTab() {
        return new Tab(this);
    }

    /**
     * ColorStateList uses the first entry whose states all match, so the pressed entries come
     * first and keep the normal color while pressed. Example: selected only matches the fourth
     * entry and gives selectedColor; pressed and selected matches the first and gives normalColor.
     */
    private static ColorStateList createTextColor(int textNormalColor, int textSelectedColor) {
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},//pressed
                new int[]{android.R.attr.state_pressed, android.R.attr.state_checked},
                new int[]{android.R.attr.state_pressed, android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected},
                new int[]{android.R.attr.state_checked},
                new int[]{},//default
        };
        int[] colors = new int[]{
                textNormalColor,
                textNormalColor,
                textNormalColor,
                textSelectedColor,
                textSelectedColor,
                textNormalColor
        };
        return new ColorStateList(states, colors);
    }

    /**
     * The cast truncates toward zero; for example, 0.5 dp at density 3.0 is 1.5 and gives 1 px.
     */
    private static int dp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private static int sp2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Sets the enabled flag on each tab view; clicks that arrive at a disabled tab view do not
     * reach the listener set in addTab.
     */
    public TabLayout setClickEnable(boolean b) {
        for (int i = 0; i < getChildCount(); i++) {
            View childAt = getChildAt(i);
            if (childAt != null) {
                childAt.setEnabled(b);
            }
        }
        return this;
    }

    /**
     * Forwards each page the pager selects to selectTab; selecting the tab that is already
     * selected does nothing, so the pager is not told to move again.
     */
    public static class TabPageChangeListener extends ViewPager.OnPageChangeListener {
        private final TabLayout tabLayout;

        public TabPageChangeListener(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
        public void onPageSelected(int position) {
            tabLayout.selectTab(position);
        }
    }

    /**
     * Keeps a reference to the layout, but onAdapterChanged is empty, so replacing the pager's
     * adapter leaves the tabs as they are.
     */
    public static class TabAdapterChangeListener implements ViewPager.AdapterChangeListener {
        private TabLayout tabLayout;

        public TabAdapterChangeListener(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
        public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter, @Nullable PagerAdapter newAdapter) {
        }
    }
}
