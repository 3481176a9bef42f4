/*
 * Builds a vertical grid of filter tabs from a list of FilterItem objects. setDataList copies the
 * list, initPadding measures the padding and the per-tab width, and initHomeTabs inflates one tab
 * per item and packs the tabs into horizontal row layouts of rowCount tabs each. While collapsed
 * and holding more than two rows' worth of items, only the first 2*rowCount-1 tabs are shown, and
 * a reused more button fills the last slot. Tapping that button flips isExpand, rebuilds the rows
 * and notifies the MoreButtonClickListener. Each tab carries its FilterItem as its view tag, and
 * clearSelect and updateSelectDatas walk the views and the item tree to reset or commit selection
 * flags. Every method first checks $ipChange through AndroidInstantRuntime.support; when that
 * answers true, the method hands its arguments to ipc$dispatch and returns without running its own
 * body.
 */
package me.ele.search.views.o2ofilter.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.views.homefilter.HomeFilterUtils;
import me.ele.search.views.homefilter.model.FilterItem;

public class FilterTabContainerView extends LinearLayout {
    public static final int MAX_COLLAPSE_LINES = 2;
    public static final int ROW_COUNT = 4;
    private static transient IpChange $ipChange;
    /**
     * Applied to each tab's text only when it is positive and hasBackground is true.
     */
    private int backgroundResourceId;
    private Context context;
    /**
     * Only its minimum width and height are read later, as the requested size of tab icon images.
     */
    private Drawable defaultDraw;
    private boolean hasBackground;
    /**
     * Content width excluding left and right padding; 0 means neither onLayout nor a fallback has
     * set it yet.
     */
    private int height;
    /**
     * setDataList replaces this list's contents, but the FilterItem objects are the caller's, so
     * selection flags written here are seen by the caller.
     */
    private List<FilterItem> homeFilterList;
    private boolean isExpand;
    private boolean isMultiSelect;
    private boolean isShowDraw;
    private View.OnClickListener listener;
    private int mLeftSideTabMargin;
    private int mMargin;
    private View mMoreButton;
    private MoreButtonClickListener mMoreButtonClickListener;
    private int paddingLeft;
    private int paddingRight;
    /**
     * Tabs per row; getTabWidth divides by it, so it must be positive.
     */
    private int rowCount;
    private int tagWidth;
    private int textAppearenceStyle;
    private int width;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "6255")) {
            ipChange2.ipc$dispatch("6255", new Object[]{this, Boolean.valueOf(changed), Integer.valueOf(l), Integer.valueOf(t), Integer.valueOf(r), Integer.valueOf(b)});
            return;
        }
        super.onLayout(changed, l, t, r, b);
        // Only the stored sizes change here; tabs already built keep their widths until
        // setDataList recomputes tagWidth.
        if ((r - l) - this.paddingLeft - this.paddingRight != this.width || b - t != this.height) {
            this.width = (r - l) - this.paddingLeft - this.paddingRight;
            this.height = b - t;
        }
    }

    /**
     * All three constructors set the same defaults: a 4dp gap between tabs, four tabs per row,
     * collapsed, backgrounds on and icons off.
     */
    public FilterTabContainerView(Context context2) {
        super(context2);
        this.textAppearenceStyle = 0;
        this.backgroundResourceId = 0;
        this.mMargin = ScreenUtil2.dpToPx(4.0f);
        this.mLeftSideTabMargin = 0;
        this.isShowDraw = false;
        this.hasBackground = true;
        this.isMultiSelect = false;
        this.isExpand = false;
        this.rowCount = 4;
        init(context2);
    }

    public FilterTabContainerView(Context context2, AttributeSet attrs) {
        super(context2, attrs);
        this.textAppearenceStyle = 0;
        this.backgroundResourceId = 0;
        this.mMargin = ScreenUtil2.dpToPx(4.0f);
        this.mLeftSideTabMargin = 0;
        this.isShowDraw = false;
        this.hasBackground = true;
        this.isMultiSelect = false;
        this.isExpand = false;
        this.rowCount = 4;
        init(context2);
    }

    @TargetApi(11)
    public FilterTabContainerView(Context context2, AttributeSet attrs, int defStyle) {
        super(context2, attrs, defStyle);
        this.textAppearenceStyle = 0;
        this.backgroundResourceId = 0;
        this.mMargin = ScreenUtil2.dpToPx(4.0f);
        this.mLeftSideTabMargin = 0;
        this.isShowDraw = false;
        this.hasBackground = true;
        this.isMultiSelect = false;
        this.isExpand = false;
        this.rowCount = 4;
        init(context2);
    }

    /**
     * The listener is called by the more button after the rows are rebuilt, with the new expand
     * state.
     */
    public void setOnMoreButtonClickListener(MoreButtonClickListener buttonClickListener) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "6286")) {
            ipChange2.ipc$dispatch("6286", new Object[]{this, buttonClickListener});
        } else {
            this.mMoreButtonClickListener = buttonClickListener;
        }
    }

    /**
     * Icons and the item background are exclusive: turning icons on turns off
     * backgroundResourceId.
     */
    public void setShowDraw(boolean isShowDraw2) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "6299")) {
            ipChange2.ipc$dispatch("6299", new Object[]{this, Boolean.valueOf(isShowDraw2)});
            return;
        }
        this.isShowDraw = isShowDraw2;
        this.hasBackground = !isShowDraw2;
    }

    /**
     * Only stored; tagWidth is recomputed at the next setDataList, while updateExpandState
     * rebuilds with the new collapse limit but the old tab width.
     */
    public void setRowCount(int rowCount2) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "6292")) {
            ipChange2.ipc$dispatch("6292", new Object[]{this, Integer.valueOf(rowCount2)});
            return;
        }
        this.rowCount = rowCount2;
    }

    public void setIsMultiSelect(boolean isMultiSelect2) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "6274")) {
            ipChange2.ipc$dispatch("6274", new Object[]{this, Boolean.valueOf(isMultiSelect2)});
            return;
        }
        this.isMultiSelect = isMultiSelect2;
    }

    public boolean isMultiSelect() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "6251")) {
            return ((Boolean) ipChange2.ipc$dispatch("6251", new Object[]{this})).booleanValue();
        }
        return this.isMultiSelect;
    }

    /**
     * Read only by getTabWidth's fallback when width is still 0, so it has no effect once layout
     * has measured the view.
     */
    public void setLeftSideTabMargin(int margin) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "6282")) {
            ipChange2.ipc$dispatch("6282", new Object[]{this, Integer.valueOf(margin)});
            return;
        }
        this.mLeftSideTabMargin = margin;
    }

    public int getRow() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "6234")) {
            return ((Integer) ipChange2.ipc$dispatch("6234", new Object[]{this})).intValue();
        }
        return this.rowCount;
    }

    private void init(Context context2) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "6240")) {
            ipChange2.ipc$dispatch("6240", new Object[]{this, context2});
            return;
        }
        this.context = context2;
        this.homeFilterList = new ArrayList<>();
        // Orientation 1 is vertical, so each row layout added by initHomeTabs stacks below the
        // previous one.
        setOrientation(1);
        this.defaultDraw = context2.getResources().getDrawable(R.drawable.sc_filter_bar_default_image);
        this.defaultDraw.setBounds(0, 0, ScreenUtil2.dpToPxRounded(14.0f), ScreenUtil2.dpToPxRounded(14.0f));
        Drawable drawable = this.defaultDraw;
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), this.defaultDraw.getMinimumHeight());
    }

    /**
     * A null list is ignored and the current tabs stay; an empty list clears all rows. Setters
     * that shape tabs (row count, icons, click listener) must be called before this, since they
     * are read while building.
     */
    public void setDataList(List<FilterItem> itemList) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "6268")) {
            ipChange2.ipc$dispatch("6268", new Object[]{this, itemList});
            return;
        }
        if (itemList != null) {
            this.homeFilterList.clear();
            this.homeFilterList.addAll(itemList);
            initPadding();
            initHomeTabs();
        }
    }

    /**
     * Must run before initHomeTabs: it fills the padding fields and tagWidth, and through
     * getTabWidth it sets width when layout has not happened yet.
     */
    private void initPadding() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "6245")) {
            ipChange2.ipc$dispatch("6245", new Object[]{this});
            return;
        }
        this.paddingLeft = getPaddingLeft();
        this.paddingRight = getPaddingRight();
        this.tagWidth = getTabWidth(this.mMargin);
    }

    private void initHomeTabs() {
        boolean isItemDataEmpty;
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "6241")) {
            ipChange2.ipc$dispatch("6241", new Object[]{this});
            return;
        }
        removeAllViews();
        // Fallback for a view not yet laid out; usually getTabWidth has already set width during
        // initPadding.
        if (this.width == 0) {
            this.width = (this.context.getResources().getDisplayMetrics().widthPixels - this.paddingLeft) - this.paddingRight;
        }
        int withoutMargin = 0;
        int displayLength = this.mMargin;
        int i = 0;
        int maxCount = this.homeFilterList.size();
        // collapsed with more items than fit in two rows: the last slot becomes the "more" button
        if (this.isExpand || this.homeFilterList.size() <= this.rowCount * 2) {
            isItemDataEmpty = false;
        } else {
            isItemDataEmpty = true;
        }
        if (isItemDataEmpty) {
            // Example: rowCount 4 with 10 items gives min(10, 7) = 7 tabs, four in the first row
            // and three in the second, and the more button takes the eighth slot.
            maxCount = Math.min(this.homeFilterList.size(), (this.rowCount * 2) - 1);
        }
        LinearLayout currentRow = null;
        int i2 = 0;
        while (i2 < maxCount) {
            // Inflated without attaching, so its size comes from lp below; the click listener is
            // copied now, so a later setOnTagClickListener does not reach existing tabs.
            View tabView = LayoutInflater.from(this.context).inflate(R.layout.sc_item_filter_popup_tab, this, false);
            tabView.setOnClickListener(this.listener);
            // The click listener reads the FilterItem back from this tag.
            tabView.setTag(this.homeFilterList.get(i2));
            TextView itemTextView = (TextView) tabView.findViewById(R.id.tv_menu_name);
            HomeFilterUtils.applyFilterTabStyle(this.context, tabView, itemTextView);
            int i3 = this.textAppearenceStyle;
            if (i3 > 0) {
                itemTextView.setTextAppearance(this.context, i3);
            }
            if (this.hasBackground && this.backgroundResourceId > 0) {
                itemTextView.setBackgroundResource(this.backgroundResourceId);
            }
            String filterName = this.homeFilterList.get(i2).name;
            itemTextView.setText(filterName);
            tabView.setContentDescription(filterName);
            // Selection shown comes from the item's uiSelect, not from any earlier view state,
            // because all views were just removed.
            tabView.setSelected(this.homeFilterList.get(i2).uiSelect);
            // The icon stays hidden unless icons are on and the item has a non-empty iconHash.
            if (this.isShowDraw && StringUtils2.isNotEmpty(this.homeFilterList.get(i2).iconHash)) {
                EleImageView imageView = (EleImageView) tabView.findViewById(R.id.img_menu_icon);
                imageView.setVisibility(0);
                imageView.setImageUrl(ImageUrlBuilder.of(this.homeFilterList.get(i2).iconHash).setSize(this.defaultDraw.getMinimumWidth(), this.defaultDraw.getMinimumHeight()));
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(this.tagWidth, -2);
            // withoutMargin is the width used in the current row, each tab adding tagWidth plus
            // mMargin. Example: width 360, margin 4 and rowCount 4 give tagWidth 87; four tabs use
            // 364, so the fifth tab's 87 + 364 > 360 starts a new row.
            if (currentRow == null || this.tagWidth + withoutMargin > this.width) {
                currentRow = new LinearLayout(this.context);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
                // i is 0 for the first row and mMargin afterwards, so only rows after the first
                // get a top gap.
                rowParams.setMargins(0, i, 0, 0);
                addView(currentRow, rowParams);
                displayLength = this.mMargin;
                i = displayLength;
                withoutMargin = 0;
            } else {
                // The first tab in a row has no left margin; later ones are offset by mMargin.
                lp.setMargins(this.mMargin, 0, 0, 0);
            }
            currentRow.addView(tabView, lp);
            withoutMargin += this.tagWidth + displayLength;
            i2++;
        }
        if (isItemDataEmpty) {
            // Added only while collapsed; when expanded no more button exists, so collapsing again
            // goes through updateExpandState.
            addMoreButton(currentRow, displayLength);
        }
    }

    private void addMoreButton(LinearLayout currentRow, int margin) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "6218")) {
            ipChange2.ipc$dispatch("6218", new Object[]{this, currentRow, Integer.valueOf(margin)});
            return;
        }
        // Inflated once and reused across rebuilds, so its click listener is set only the first
        // time.
        if (this.mMoreButton == null) {
            this.mMoreButton = LayoutInflater.from(this.context).inflate(R.layout.sc_item_filter_more_button, this, false);
            this.mMoreButton.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "6351")) {
                        ipChange.ipc$dispatch("6351", new Object[]{this, v});
                        return;
                    }
                    FilterTabContainerView filterTabContainerView = FilterTabContainerView.this;
                    filterTabContainerView.updateExpandState(!filterTabContainerView.isExpand);
                    if (FilterTabContainerView.this.mMoreButtonClickListener != null) {
                        FilterTabContainerView.this.mMoreButtonClickListener.onExpandStateChanged(FilterTabContainerView.this.isExpand);
                    }
                }
            });
        }
        // removeAllViews on this view removes the rows but leaves the button a child of its old
        // row, and adding a view that still has a parent throws IllegalStateException.
        if (this.mMoreButton.getParent() != null) {
            ((ViewGroup) this.mMoreButton.getParent()).removeView(this.mMoreButton);
        }
        TextView tvMoreBtn = (TextView) this.mMoreButton.findViewById(R.id.tv_menu_name);
        tvMoreBtn.setText("更多");
        Drawable arrowDrawable = ResourceHelper.getDrawable(R.drawable.sc_filter_popup_arrow_down);
        // mutate gives this drawable its own state, so the color filter does not tint other users
        // of the same resource.
        arrowDrawable.mutate();
        arrowDrawable.setBounds(0, 0, ScreenUtil2.dpToPx(12.0f), ScreenUtil2.dpToPx(12.0f));
        arrowDrawable.setColorFilter(ResourceHelper.getColor(R.color.sc_et_srp_rectangle_filter_normal_text_color), PorterDuff.Mode.SRC_ATOP);
        tvMoreBtn.setCompoundDrawables(null, null, arrowDrawable, null);
        tvMoreBtn.setCompoundDrawablePadding(ScreenUtil2.dpToPx(2.0f));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(this.tagWidth, -2);
        lp.setMargins(margin, 0, 0, 0);
        currentRow.addView(this.mMoreButton, lp);
    }

    /**
     * Splits the width into rowCount tabs with (rowCount - 1) gaps, rounding down. Example: width
     * 360, margin 4 and rowCount 4 give (360 - 12) / 4 = 87.
     */
    private int getTabWidth(int margin) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "6236")) {
            return ((Integer) ipChange2.ipc$dispatch("6236", new Object[]{this, Integer.valueOf(margin)})).intValue();
        }
        if (this.width == 0) {
            this.width = ((this.context.getResources().getDisplayMetrics().widthPixels - this.mLeftSideTabMargin) - this.paddingLeft) - this.paddingRight;
        }
        int i = this.width;
        int i2 = this.rowCount;
        return (i - ((i2 - 1) * margin)) / i2;
    }

    /**
     * Only stored; it is attached to tabs as they are inflated in initHomeTabs.
     */
    public void setOnTagClickListener(View.OnClickListener tagClickListener) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "6287")) {
            ipChange2.ipc$dispatch("6287", new Object[]{this, tagClickListener});
            return;
        }
        this.listener = tagClickListener;
    }

    /**
     * Clears the views first (each row and all its descendants), then sets uiSelect to false on
     * every leaf item of the data tree.
     */
    public void clearSelect() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "6231")) {
            ipChange2.ipc$dispatch("6231", new Object[]{this});
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            clearChildSelected(child);
            child.setSelected(false);
        }
        updateHomeDataSelected(this.homeFilterList, true);
    }

    /**
     * Unselects every descendant of a LinearLayout depth-first; any other view is unselected
     * directly.
     */
    private void clearChildSelected(View view) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "6224")) {
            ipChange2.ipc$dispatch("6224", new Object[]{this, view});
        } else if (view instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) view;
            int childCount = linearLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                linearLayout.getChildAt(i).setSelected(false);
                clearChildSelected(linearLayout.getChildAt(i));
            }
        } else {
            view.setSelected(false);
        }
    }

    /**
     * Touches only leaf items (those with a null or empty itemDataList), recursing into the
     * others, so a parent item's own flags are never changed. With unselectAll false, each leaf
     * passes its uiSelect to setSelectWrap.
     */
    private void updateHomeDataSelected(List<FilterItem> data, boolean unselectAll) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "6329")) {
            ipChange2.ipc$dispatch("6329", new Object[]{this, data, Boolean.valueOf(unselectAll)});
        } else if (data != null && data.size() != 0) {
            for (FilterItem item : data) {
                if (item.itemDataList == null || item.itemDataList.size() == 0) {
                    if (unselectAll) {
                        item.uiSelect = false;
                    } else {
                        item.setSelectWrap(item.uiSelect);
                    }
                } else {
                    updateHomeDataSelected(item.itemDataList, unselectAll);
                }
            }
        }
    }

    /**
     * Same walk over the o2ofilter model, using children and selectedCopy: leaves are cleared with
     * unselectAll, otherwise selectedCopy is passed to setSelected.
     */
    private void updateDataSelected(List<me.ele.search.views.o2ofilter.model.FilterItem> data, boolean unselectAll) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "6310")) {
            ipChange2.ipc$dispatch("6310", new Object[]{this, data, Boolean.valueOf(unselectAll)});
        } else if (data != null && data.size() != 0) {
            for (me.ele.search.views.o2ofilter.model.FilterItem item : data) {
                if (item.children == null || item.children.size() == 0) {
                    if (unselectAll) {
                        item.selectedCopy = false;
                    } else {
                        item.setSelected(item.selectedCopy);
                    }
                } else {
                    updateDataSelected(item.children, unselectAll);
                }
            }
        }
    }

    /**
     * Commits the on-screen uiSelect flags of all leaf items through setSelectWrap without
     * rebuilding any views.
     */
    public void updateSelectDatas() {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "6336")) {
            ipChange2.ipc$dispatch("6336", new Object[]{this});
            return;
        }
        updateHomeDataSelected(this.homeFilterList, false);
    }

    /**
     * Rebuilds only when there is data, reusing the current tagWidth; the MoreButtonClickListener
     * is not called from here, only from the more button.
     */
    public void updateExpandState(boolean isExpand2) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "6320")) {
            ipChange2.ipc$dispatch("6320", new Object[]{this, Boolean.valueOf(isExpand2)});
            return;
        }
        this.isExpand = isExpand2;
        List<FilterItem> list = this.homeFilterList;
        if (list != null && list.size() > 0) {
            initHomeTabs();
        }
    }

    /**
     * Receives the expand state after the more button toggles it.
     */
    public interface MoreButtonClickListener {
        void onExpandStateChanged(boolean isExpand);
    }
}
