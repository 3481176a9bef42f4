/*
 * Builds a horizontal, scrollable strip of rank-type buttons from a RankFilterModel, with a
 * category button in front when the model has categories. initWithData must run first: it stores
 * the model, sets up the category button or a spacer, and adds one button per rank type to
 * rankRadioViewList in the model's order. A type click updates the model's selection, re-syncs
 * every button from the model, reports to MenuClickListener and scrolls the button into view.
 * Outside code calls onPopupStateChanged as a BaseFilterPopupView opens or closes, which toggles
 * decoration views around the category button.
 */
package me.ele.search.views.rankfilter.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.http.MainHandler2;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.android.lmagex.container.widget.RoundedFrameLayout;
import me.ele.search.views.rankfilter.model.RankFilterModel;
import me.ele.search.views.rankfilter.ui.FilterRadioTextView;

public class RankFilterMenuView extends RoundedFrameLayout {
    /**
     * Every method first checks this hook: when it supports the method's id, the call goes to the
     * hook and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * 12dp in pixels, computed once at class load. It is the left padding of every button and the
     * gap kept beside a button that is scrolled into view.
     */
    private static final int PAGE_MARGIN = ScreenUtil2.dp2px(12f);

    private MenuClickListener onMenuClickListener;

    private final HorizontalScrollView scrollView;
    private final LinearLayout linearLayout;
    private RankFilterModel rankFilterData;
    private FilterRadioTextView popupRadioTextView;

    /**
     * Type buttons in the same order as rankFilterData.rankListTypes, which updateBoardMenuView
     * relies on. The category button is kept apart in popupRadioTextView.
     */
    private final List<FilterRadioTextView> rankRadioViewList = new ArrayList<>();

    public RankFilterMenuView(Context context) {
        this(context, null);
    }

    public RankFilterMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.sc_view_rank_filter_menu, this, true);
        scrollView = (HorizontalScrollView) findViewById(R.id.rank_filter_scroll_container);
        linearLayout = (LinearLayout) findViewById(R.id.rank_filter_menu_container);

        final float radius = ScreenUtil2.dp2px(12f);
        setRadius(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
    }

    public void initWithData(RankFilterModel data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6212")) {
            ipChange.ipc$dispatch("6212", new Object[]{this, data});
            return;
        }
        this.rankFilterData = data;

        // 没有分类时用一个空 View 占位
        if (data.rankListCategories != null && data.rankListCategories.size() > 0) {
            // The category entry reuses a button already in the inflated layout. Without
            // categories, the placeholder is 4dp wide and 0 tall.
            addMenuView(null, true);
        } else {
            View mReplaceView = new View(getContext());
            linearLayout.addView(mReplaceView, new LinearLayout.LayoutParams(ScreenUtil2.dp2px(4f), 0));
        }

        // The category button never enters this list, so clearing after it loses nothing.
        // rankListTypes must be non-null because it is iterated directly.
        rankRadioViewList.clear();
        for (RankFilterModel.RankType type : data.rankListTypes) {
            addMenuView(type, false);
        }
        // The 100ms delay lets the new buttons lay out so getLeft and getWidth are real. Only the
        // first selected child counts: if its right edge is past the visible width, the strip
        // scrolls so that edge plus PAGE_MARGIN shows. Example: left 600, width 200, strip 720,
        // margin 36px gives scrollTo(116).
        scrollView.postDelayed(new Runnable() {   // 滚动到选中的项
            @Override
            public void run() {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "6256")) {
                    ipChange1.ipc$dispatch("6256", new Object[]{this});
                    return;
                }
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    View child = linearLayout.getChildAt(i);
                    if (child.isSelected()) {
                        int visibleStartPosition = child.getLeft() + child.getWidth();
                        if (visibleStartPosition - scrollView.getWidth() > 0) {
                            scrollView.scrollTo(visibleStartPosition - scrollView.getWidth() + PAGE_MARGIN, 0);
                        }
                        break;
                    }
                }
            }
        }, 100);
    }

    public void setOnMenuClickListener(MenuClickListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6220")) {
            ipChange.ipc$dispatch("6220", new Object[]{this, listener});
            return;
        }
        this.onMenuClickListener = listener;
    }

    /**
     * With hasCategory true and rankType null, it reuses and reveals the layout's category button;
     * otherwise it creates a new button for rankType and appends it to the strip. Colors, icons
     * and selection from rankType apply only to type buttons.
     */
    private void addMenuView(final RankFilterModel.RankType rankType, final boolean hasCategory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6201")) {
            ipChange.ipc$dispatch("6201", new Object[]{this, rankType, new Boolean(hasCategory)});
            return;
        }
        final FilterRadioTextView itemView;
        if (hasCategory) {
            findViewById(R.id.rank_filter_menu_category_linear).setVisibility(VISIBLE);
            itemView = (FilterRadioTextView) findViewById(R.id.rank_filter_menu_category_text);
        } else {
            itemView = new FilterRadioTextView(getContext());
        }
        itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);

        int rightPadding = (hasCategory ? ScreenUtil2.dip2px(8f) : PAGE_MARGIN);
        itemView.setPadding(PAGE_MARGIN, 0, rightPadding, 0);

        itemView.setHasRightDrawable(hasCategory);

        // 点击回调使用添加时的位置
        final int position = rankRadioViewList.size();
        // For type buttons this is the zero-based index in rankRadioViewList, because the button
        // is added to the list further down; the third type button captures 2 and reports 3 on
        // click.
        itemView.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                IpChange ipChange1 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange1, "6177")) {
                    ipChange1.ipc$dispatch("6177", new Object[]{this, v});
                    return;
                }
                // With no listener, a click does nothing, not even change the selection.
                if (onMenuClickListener == null) {
                    return;
                }
                if (hasCategory) {
                    onMenuClickListener.onCategoryClick(rankFilterData.rankListCategories);
                } else if (rankType != null) {
                    // Tapping the type that is already selected returns early, so neither
                    // onTypeClick nor onMenuItemClick fires.
                    if (rankType.selected) {
                        return;
                    }
                    rankFilterData.setTypeSelected(rankType);
                    // Selection is re-read from the model for every type button, which also clears
                    // the one selected before.
                    updateBoardMenuView();

                    onMenuClickListener.onTypeClick(rankType);

                    // The strip scrolls only as far as needed to show the clicked button fully,
                    // with PAGE_MARGIN beside it. Example: scrollX 0, strip 720, left 650, width
                    // 150 gives right 800 > 720, so scrollTo(800 - 720 + 36 = 116).
                    int left = v.getLeft();
                    int right = left + v.getWidth();
                    if (scrollView.getScrollX() > left) {
                        scrollView.scrollTo(left - PAGE_MARGIN, 0);
                    } else if (right > (scrollView.getWidth() + scrollView.getScrollX())) {
                        scrollView.scrollTo((right - scrollView.getWidth() + PAGE_MARGIN), 0);
                    }
                }
                onMenuClickListener.onMenuItemClick(itemView, hasCategory ? 1 : (1 + position));
            }
        });

        if (hasCategory) {
            this.popupRadioTextView = itemView;
        } else {
            rankRadioViewList.add(itemView);
        }

        // Each color pair applies only when both halves are present. Otherwise the background
        // falls back to the white rounded drawable, which the category button always gets.
        if (rankType != null && StringUtils2.isNotBlank(rankType.textColor) && StringUtils2.isNotBlank(rankType.selectedTextColor)) {
            itemView.setTextColor(ColorUtils2.parseColor(rankType.textColor), ColorUtils2.parseColor(rankType.selectedTextColor));
        }
        if (rankType != null && rankType.backgroundColor != null && rankType.selectedBackgroundColor != null) {
            itemView.setBackgroundDrawable(getBackgroundDrawable(rankType.backgroundColor.rgbFrom, rankType.backgroundColor.rgbTo), getBackgroundDrawable(rankType.selectedBackgroundColor.rgbFrom, rankType.selectedBackgroundColor.rgbTo));
        } else {
            itemView.setBackgroundResource(R.drawable.sc_common_rectangle_corner_white);
        }

        // When both icons are set, the button shows icons instead of its title and is iconRatio
        // times 30dp wide; iconRatio 2.5 gives 75dp.
        boolean isDrawableStyle = false;
        if (rankType != null && StringUtils2.isNotBlank(rankType.icon) && StringUtils2.isNotBlank(rankType.selectedIcon)) {
            itemView.setSelectDrawable(rankType.icon, rankType.selectedIcon, 0);
            isDrawableStyle = true;
        }

        // This must run after popupRadioTextView is assigned above and after initWithData stores
        // rankFilterData; otherwise updatePopupRadioMenu finds nulls and does nothing.
        if (hasCategory) {
            updatePopupRadioMenu();
        } else if (rankType != null) {
            itemView.setSelected(rankType.selected);
            if (!isDrawableStyle) {
                itemView.setText(rankType.title);
            }
        }

        // The category button already sits in the layout, so only type buttons are added here,
        // 30dp tall with an 8dp left margin.
        if (!hasCategory) {
            int width = ((isDrawableStyle) ? (int) (rankType.iconRatio * ScreenUtil2.dp2px(30f)) : LinearLayout.LayoutParams.WRAP_CONTENT);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ScreenUtil2.dp2px(30f));
            layoutParams.setMargins(ScreenUtil2.dip2px(8f), 0, 0, 0);
            linearLayout.addView(itemView, layoutParams);
        }
        if (onMenuClickListener != null) {
            // This position is computed after the button has joined rankRadioViewList, so the
            // first type button reports 1 + 1 = 2. Only a listener set before initWithData
            // receives these calls.
            onMenuClickListener.onMenuItemAdded(itemView, hasCategory ? 1 : 1 + rankRadioViewList.size());
        }
    }

    /**
     * Returns a left-to-right two-color gradient rectangle with every corner rounded by
     * FilterRadioTextView.ITEM_RADIO.
     */
    private GradientDrawable getBackgroundDrawable(String rgbFrom, String rgbTo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6207")) {
            return (GradientDrawable) ipChange.ipc$dispatch("6207", new Object[]{this, rgbFrom, rgbTo});
        }
        GradientDrawable gd = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                ColorUtils2.parseColor(rgbFrom), ColorUtils2.parseColor(rgbTo)
        });
        gd.setShape(GradientDrawable.RECTANGLE);
        gd.setCornerRadii(new float[]{FilterRadioTextView.ITEM_RADIO, FilterRadioTextView.ITEM_RADIO, FilterRadioTextView.ITEM_RADIO, FilterRadioTextView.ITEM_RADIO, FilterRadioTextView.ITEM_RADIO, FilterRadioTextView.ITEM_RADIO, FilterRadioTextView.ITEM_RADIO, FilterRadioTextView.ITEM_RADIO});
        return gd;
    }

    private void updateBoardMenuView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6223")) {
            ipChange.ipc$dispatch("6223", new Object[]{this});
            return;
        }
        // Nothing changes when the type and button counts differ, because buttons are matched to
        // types by index.
        if (rankFilterData.rankListTypes == null || rankRadioViewList == null || rankFilterData.rankListTypes.size() != rankRadioViewList.size()) {
            return;
        }
        for (int i = 0; i < rankRadioViewList.size(); i++) {
            rankRadioViewList.get(i).setSelected(rankFilterData.rankListTypes.get(i).selected);
        }
    }

    public void updatePopupRadioMenu() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6227")) {
            ipChange.ipc$dispatch("6227", new Object[]{this});
            return;
        }
        RankFilterModel.RankCategory category;
        // Shows the selected category's title in the selected state; otherwise shows the first
        // category's title unselected. That fallback needs a non-empty rankListCategories, which
        // initWithData checked before setting up the category button.
        if (this.rankFilterData != null && this.popupRadioTextView != null && (category = this.rankFilterData.getSelectedCategory()) != null) {
            popupRadioTextView.setSelected(true);
            popupRadioTextView.setText(category.title);
        } else if (this.rankFilterData != null && this.popupRadioTextView != null) {
            popupRadioTextView.setSelected(false);
            popupRadioTextView.setText(rankFilterData.rankListCategories.get(0).title);
        }
    }

    /**
     * On open, three decoration views appear after 200ms, but only if the popup is still showing
     * then. On close, they are hidden at once with INVISIBLE, which keeps their layout space. This
     * needs a category button, since popupRadioTextView is null without one.
     */
    public void onPopupStateChanged(final boolean shown, final BaseFilterPopupView popupView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6216")) {
            ipChange.ipc$dispatch("6216", new Object[]{this, new Boolean(shown), popupView});
            return;
        }

        if (shown) {
            MainHandler2.MAIN_HANDLER.postDelayed(new Runnable() {
                @Override
                public void run() {
                    IpChange ipChange1 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange1, "6246")) {
                        ipChange1.ipc$dispatch("6246", new Object[]{this});
                        return;
                    }
                    if (popupView.isShowing()) {
                        findViewById(R.id.rank_filter_menu_category_corner_background).setVisibility(View.VISIBLE);
                        findViewById(R.id.rank_filter_menu_category_left_view).setVisibility(View.VISIBLE);
                        findViewById(R.id.rank_filter_menu_category_right_view).setVisibility(View.VISIBLE);
                    }
                }
            }, 200L);

        } else {
            findViewById(R.id.rank_filter_menu_category_corner_background).setVisibility(View.INVISIBLE);
            findViewById(R.id.rank_filter_menu_category_left_view).setVisibility(View.INVISIBLE);
            findViewById(R.id.rank_filter_menu_category_right_view).setVisibility(View.INVISIBLE);
        }

        popupRadioTextView.setPopupHasShown(shown);
    }

    /**
     * onMenuItemAdded and onMenuItemClick get the button and a position number, which is 1 for the
     * category button. onCategoryClick passes all categories, and onTypeClick passes the newly
     * selected type.
     */
    public interface MenuClickListener {
        void onCategoryClick(List<RankFilterModel.RankCategory> rankCategories);

        void onTypeClick(RankFilterModel.RankType rankType);

        void onMenuItemAdded(FilterRadioTextView filterRadioTextView, int position);

        void onMenuItemClick(FilterRadioTextView itemView, int position);
    }
}
