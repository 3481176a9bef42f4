/*
 * Renders a horizontally scrolling row of quick-filter chips from a RapidFilterData list. Each
 * entry becomes one FilterRadioTextView added to an inner LinearLayout, with the entry stored as
 * the chip's tag. initData builds chips until their summed width passes the screen width, then
 * hands the rest to a deferred batch. One shared click listener scrolls the tapped chip into view
 * and then either asks the MenuListener to open a dropdown or toggles selection and reports it.
 * clearFilterSelected and onInnerFilterSelected push state from the data into the chips and a
 * SearchFilterManager, pairing chip i with data.multi entry i; apart from the constructors, each
 * method first hands the call to an IpChange dispatcher when the runtime supports its key and then
 * skips its own body.
 */
package me.ele.search.views.rapidfilter.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.android.searchbaseframe.util.SafeRunnable;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.page.result.view.GuideTipUtil;
import me.ele.search.utils.ColorParser;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.SearchViewUtils2;
import me.ele.search.utils.performance.FirstScreenDelayHelper;
import me.ele.search.views.homefilter.model.FilterMenuItem;
import me.ele.search.views.rankfilter.ui.FilterRadioTextView;
import me.ele.search.views.rapidfilter.model.FilterItem;
import me.ele.search.views.rapidfilter.model.RapidFilterData;
import me.ele.search.xsearch.SearchFilterManager;
import me.ele.search.xsearch.widgets.Pinnable;
import me.ele.search.xsearch.widgets.compoundFilter.CompoundFilterController;

public class RapidFilterMenuView extends HorizontalScrollView implements Pinnable {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Twelve dp in pixels, used as each chip's horizontal padding and as the gap kept beside a
     * clicked chip after scrolling it into view.
     */
    private static final int PAGE_MARGIN = ScreenUtil2.dpToPx(12.0F);
    private CompoundFilterController innerFilterController;

    /**
     * Read from a dimension resource, forced onto the container's height, and used as the base of
     * getFixedHeight.
     */
    private final int LAYOUT_HEIGHT;
    /**
     * Three dp in pixels, placed on the inner sides of chips, so two neighbours end up two of
     * these apart.
     */
    private final int ITEM_MARGIN;
    private final int ITEM_HEIGHT;
    /**
     * Running sum of the container's left padding plus every added chip's margins and width; reset
     * by initData and compared with the screen width to stop eager rendering.
     */
    private int mCurrentWidth;
    /**
     * Top plus bottom padding from the most recent setPadding call, added to the fixed height
     * reported for pinning.
     */
    private int mExtraPadding;

    /**
     * Holds the chips as children in the same order as the data entries, which the index-based
     * lookups elsewhere rely on.
     */
    private final LinearLayout mLinearContainer;

    public RapidFilterMenuView(Context context, boolean isOptimizeFpsECache) {
        this(context, null, isOptimizeFpsECache);
    }

    /**
     * Dimensions are read before inflation because the container height is overwritten right after
     * the layout is found.
     */
    public RapidFilterMenuView(Context context, AttributeSet attrs, boolean isOptimizeFpsECache) {
        super(context, attrs);
        LAYOUT_HEIGHT = ResourceHelper.getDimension(R.dimen.sc_rapid_filter_total_height_new);
        ITEM_MARGIN = ScreenUtil2.dpToPx(3.0F);
        ITEM_HEIGHT = ResourceHelper.getDimension(R.dimen.sc_rapid_filter_item_height_new);
        setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
        setHorizontalScrollBarEnabled(false);
        // Inflation attaches the layout to this view, so the following findViewById can reach the
        // container.
        LayoutInflater.from(getContext()).inflate(R.layout.sc_view_rapid_filter_menu, this, true);
        mLinearContainer = findViewById(R.id.sc_filter_rapid_menu_linear);
        // The height is forced only when the inflated container already carries layout params.
        if (mLinearContainer.getLayoutParams() != null) {
            mLinearContainer.getLayoutParams().height = LAYOUT_HEIGHT;
        }
        // Clipping is switched on only when the SearchGlobal instance for this context reports the
        // flag.
        if (SearchGlobal.getInstance(getContext()).isOptimizeFpsECache()){
            setClipChildren(true);
            setClipToPadding(true);
        }
    }

    /**
     * May be null; clearFilterSelected resets it only when set.
     */
    public void setInnerFilterController(CompoundFilterController innerFilterController) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5706")) {
            ipChange.ipc$dispatch("5706", new Object[]{this, innerFilterController});
        } else {
            this.innerFilterController = innerFilterController;
        }
    }

    public CompoundFilterController getInnerFilterController() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5648")) {
            return (CompoundFilterController) ipChange.ipc$dispatch("5648", new Object[]{this});
        }
        return this.innerFilterController;
    }

    /**
     * Last data given to initData; read by the click, hide, clear and sync methods, and null
     * before the first initData call.
     */
    private RapidFilterData mRapidFilterData;


    /**
     * Rebuilds the row from scratch. Example with a screen width of 1080, left padding 24 and
     * ITEM_MARGIN 9: chip 0 of width 300 brings the sum to 24+0+9+300=333, chip 1 of width 400
     * brings it to 751, and chip 2 of width 350 brings it to 1119 > 1080, so the loop stops and
     * indexes 3 onward go to delayAddMenuView.
     */
    public void initData(RapidFilterData data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5676")) {
            ipChange.ipc$dispatch("5676", new Object[]{this, data});
            return;
        }

        // Stored before the emptiness check, so a null or empty input also leaves later calls
        // working against that input.
        mRapidFilterData = data;
        mLinearContainer.removeAllViews();
        mCurrentWidth = mLinearContainer.getPaddingLeft();
        int screenWidth = ScreenUtil2.getScreenWidth();
        // Only the first entry carrying tipContent gets a popup, anchored to its chip, and only
        // among the chips built in this loop.
        FilterItem.TipContent tipContent = null;

        if (data != null && data.multi != null && data.multi.size() > 0) {
            for (int i = 0; i < data.multi.size(); i++) {
                View view = handlerAddMenuView(i, data);
                FilterItem filterItem = data.multi.get(i);
                if (tipContent == null && filterItem.tipContent != null) {
                    tipContent = filterItem.tipContent;
                    showTipPopup(tipContent, view);
                }
                // 超过一屏不再渲染
                if (mCurrentWidth > screenWidth) {
                    delayAddMenuView(i + 1, data);
                    break;
                }
            }
        } else {
            // A null, list-less or empty input hides the whole row.
            setVisibility(GONE);
        }
    }

    /**
     * After a 500 ms delay, shows a guide tip anchored to the chip while the persisted Hawk flag
     * is true, reading true when the key is absent. The flag is cleared only when showGuideTip
     * reports success, so a failed attempt can be retried on a later initData.
     */
    private void showTipPopup(FilterItem.TipContent tipContent, View anchor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5727")) {
            ipChange.ipc$dispatch("5727", new Object[]{this, tipContent, anchor});
        } else {
            if (tipContent != null && anchor != null) {
                if (tipContent.style != null && StringUtils2.isNotEmpty(tipContent.style.arrowImage)) {
                    // Cancels any pending load of the arrow image URL before the delayed tip is
                    // scheduled.
                    EleImageLoader.cancel(ImageUrlBuilder.of(tipContent.style.arrowImage));
                }
                postDelayed(new SafeRunnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void runSafe() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "5537")) {
                            ipChange.ipc$dispatch("5537", new Object[]{this});
                        } else {
                            if (Hawk.get("search_show_tip_medicine", true)) {
                                boolean isSuccess = GuideTipUtil.showGuideTip(RapidFilterMenuView.this.getContext(), anchor, tipContent);
                                if (isSuccess) {
                                    Hawk.put("search_show_tip_medicine", false);
                                }
                            }
                        }
                    }
                }, 500);
            }
        }
    }

    /**
     * Hides the chip whose entry key equals showKey and makes every other built chip visible.
     * Example: with keys a, b and c and showKey b, chip b is GONE and chips a and c are VISIBLE.
     * Entries whose chips have not been added yet are skipped.
     */
    public void setDropDownHideKey(String showKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5695")) {
            ipChange.ipc$dispatch("5695", new Object[]{this, showKey});
            return;
        }

        if (mRapidFilterData == null || mRapidFilterData.multi.size() == 0) {
            return;
        }
        for (int i = 0; i < mRapidFilterData.multi.size(); i++) {
            if (mLinearContainer.getChildCount() > i) {
                int visibility = mRapidFilterData.multi.get(i).getKey().equals(showKey) ? GONE : VISIBLE;
                mLinearContainer.getChildAt(i).setVisibility(visibility);
            }
        }
    }

    /**
     * Callbacks raised while chips are built and clicked; this class's own click handler always
     * passes null dropdown filters to onSelectionChanged.
     */
    public interface MenuListener {

        void onShowDropdown(View view, FilterItem filterItem);

        /**
         * 快筛item添加到容器中
         *
         * @param view
         * @param filterItem
         * @param position
         */
        void onItemAdded(View view, FilterItem filterItem, int position);

        /**
         * 快筛item被点击
         *
         * @param view
         * @param filterItem
         */
        void onItemClicked(View view, FilterItem filterItem, int position);

        /**
         * 快筛条件发生改变
         *
         * @param view
         * @param filterItem
         * @param dropdownFilters 筛选条件
         */
        void onSelectionChanged(View view, FilterItem filterItem, List<FilterItem.DropdownFilter> dropdownFilters);
    }

    /**
     * 清除所有的快筛条件
     */
    public void clearFilterSelected() {
        // Needs a prior initData with non-null data, because the stored data is used directly.
        // Scrolls back to the start, clears the data's selection, deselects each chip, then resets
        // the inner controller if one is set.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5611")) {
            ipChange.ipc$dispatch("5611", new Object[]{this});
        } else {
            setScrollX(0);
            mRapidFilterData.clearSelected();
            for (int i = 0; i < mLinearContainer.getChildCount(); i++) {
                View view = mLinearContainer.getChildAt(i);
                if (!(view instanceof FilterRadioTextView)) {
                    continue;
                }
                view.setSelected(false);
                // Dropdown chips may show selected option names after a sync, so their label is
                // restored to the entry name.
                if (mRapidFilterData.multi.get(i).dropdownFilters != null) {
                    ((FilterRadioTextView) view).setText(mRapidFilterData.multi.get(i).name);
                }
            }
            if (getInnerFilterController() != null) {
                getInnerFilterController().reset();
            }
        }
    }

    /**
     * Works in two phases. First, for a multi-style menu, each item of each group pushes its key,
     * compare value and select state through checkSelected into matching entries and the filter
     * manager. Then every built chip is redrawn from the data.
     */
    public void onInnerFilterSelected(FilterMenuItem filterMenuItem, SearchFilterManager filterConfigProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5691")) {
            ipChange.ipc$dispatch("5691", new Object[]{this, filterMenuItem, filterConfigProvider});
            return;
        }

        if (filterMenuItem != null && filterMenuItem.isMultiStyle() && filterMenuItem.itemGroups != null) {
            for (me.ele.search.views.homefilter.model.FilterItem group : filterMenuItem.itemGroups) {
                if (group.itemDataList != null) {
                    for (me.ele.search.views.homefilter.model.FilterItem filterItem : group.itemDataList) {
                        checkSelected(filterItem.key, filterItem.getValueForCompare(), filterItem.isSelect, filterConfigProvider);
                    }
                }
            }
        }
        // Chip i is paired with data entry i by position, and only chips already in the container
        // are refreshed.
        for (int i = 0; i < mLinearContainer.getChildCount(); i++) {
            View view = mLinearContainer.getChildAt(i);
            FilterItem filterItem = mRapidFilterData.multi.get(i);
            if (!(view instanceof FilterRadioTextView)) {
                continue;
            }
            FilterRadioTextView textView = (FilterRadioTextView) view;
            view.setSelected(filterItem.isSelected());
            if (filterItem.dropdownFilters != null) {
                // For dropdown entries the highlight depends on whether any dropdown option is
                // selected, replacing the value set just above.
                textView.setSelected(filterItem.hasDropdownSelected());
                String names = filterItem.getSelectedNames();
                // Example: with no option selected the names string is empty, so the chip falls
                // back to the entry's own name.
                if (names.isEmpty()) {
                    names = filterItem.name;
                }
                textView.setText(names);
            }
        }
    }

    /**
     * Does nothing when the compare value or stored data is missing. For a dropdown entry whose
     * key matches, every option whose first value equals valueForCompare takes isSelect. For a
     * plain entry with a matching key and first value, the entry takes isSelect and the filter
     * manager is updated.
     */
    private void checkSelected(String key, String valueForCompare, boolean isSelect, SearchFilterManager filterConfigProvider) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5596")) {
            ipChange.ipc$dispatch("5596", new Object[]{this, key, valueForCompare, isSelect, filterConfigProvider});
            return;
        }

        if (valueForCompare != null && mRapidFilterData != null && mRapidFilterData.multi != null) {
            for (FilterItem filterItem : mRapidFilterData.multi) {
                if (filterItem.dropdownFilters != null && filterItem.dropdownFilters.size() > 0) {
                    // A fresh list per entry means each updateDropdownFilter call receives only
                    // that entry's matches. Since the key test does not depend on the option, a
                    // non-matching entry yields an empty list. Example: key k and value v against
                    // options [v] and [w] marks only the first and passes a one-item list.
                    List<FilterItem.DropdownFilter> dropdownFilters = new ArrayList<FilterItem.DropdownFilter>();
                    for (FilterItem.DropdownFilter dropdownFilter : filterItem.dropdownFilters) {
                        if (StringUtils2.equalsIgnoreNull(key, filterItem.getKey())
                                && (dropdownFilter.values != null) && (dropdownFilter.values.size() > 0)
                                && dropdownFilter.values.get(0).equals(valueForCompare)) {
                            dropdownFilter.isSelected = isSelect;
                            dropdownFilters.add(dropdownFilter);
                        }
                    }
                    // Called for every dropdown entry, including those whose list stayed empty.
                    filterConfigProvider.updateDropdownFilter(filterItem.getKey(), filterItem, dropdownFilters, false);
                } else {
                    if (StringUtils2.equalsIgnoreNull(key, filterItem.getKey())) {
                        if (filterItem.values != null && filterItem.values.size() > 0 && valueForCompare.equals(filterItem.values.get(0))) {
                            filterItem.setSelected(isSelect);
                            filterConfigProvider.updateFilter(filterItem.getKey(), filterItem.getValues(),
                                    filterItem.name, isSelect, false, filterItem.smartFilterId, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * When null, chip clicks do nothing at all, scrolling included, and no onItemAdded callbacks
     * are sent.
     */
    private MenuListener mMenuListener;

    public void setMenuListener(MenuListener menuListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5709")) {
            ipChange.ipc$dispatch("5709", new Object[]{this, menuListener});
        } else {
            this.mMenuListener = menuListener;
        }
    }

    public MenuListener getMenuListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5654")) {
            return (MenuListener) ipChange.ipc$dispatch("5654", new Object[]{this});
        }
        return this.mMenuListener;
    }

    /**
     * FirstScreenDelayHelper either defers or runs the task now under the given scene key. The
     * task then adds every remaining entry from startIndex using the data reference captured here.
     */
    private void delayAddMenuView(int startIndex, RapidFilterData data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5631")) {
            ipChange.ipc$dispatch("5631", new Object[]{this, startIndex, data});
            return;
        }

        FirstScreenDelayHelper.delayOrRun(getContext(), "sence_t3_8", () -> {
            IpChange ipChange1 = $ipChange;
            if (AndroidInstantRuntime.support(ipChange1, "5686")) {
                ipChange1.ipc$dispatch("5686", new Object[]{this, startIndex, data});

            } else {

                // Widths are still added to mCurrentWidth, but there is no cut-off here, so all
                // remaining entries become chips, and none of them triggers a tip popup.
                for (int i = startIndex; i < data.multi.size(); i++) {
                    handlerAddMenuView(i, data);
                }
            }


        });

    }

    /**
     * Shared by all chips. It finds the chip's index through indexOf on its tagged entry and
     * scrolls it fully into view. Unless the activity is loading, it then opens a dropdown or
     * toggles selection.
     */
    private final SafeClickListener2 mItemClick = new SafeClickListener2() {
        private static transient IpChange $ipChange;

        @Override
        public void onSingleClick(View v) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5754")) {
                ipChange.ipc$dispatch("5754", new Object[]{this, v});
            } else {
                if (mMenuListener == null) {
                    return;
                }
                FilterItem filterItem = (FilterItem) v.getTag();

                FilterRadioTextView textView = (FilterRadioTextView) v;
                int index = mRapidFilterData.multi.indexOf(filterItem);

                View view = mLinearContainer.getChildAt(index);
                int childLeft = view.getLeft();
                int childRight = childLeft + v.getWidth();

                // Example with a view width of 1000, scrollX 200 and PAGE_MARGIN 36: a chip
                // spanning 1100 to 1250 ends past 1200, so the scroll goes to 1250-1000+36=286. A
                // chip starting left of 200 is scrolled to its left edge minus 36.
                if (getScrollX() > childLeft) {
                    scrollTo(childLeft - PAGE_MARGIN, 0);
                } else if (childRight > getWidth() + getScrollX()) {
                    scrollTo(childRight - getWidth() + PAGE_MARGIN, 0);
                }

                // Requires the context to be an XSearchActivity. While it is loading, a click only
                // scrolls.
                if (SearchViewUtils.isLoading((XSearchActivity) getContext())) return;

                if (filterItem != null && filterItem.dropdownFilters != null && filterItem.dropdownFilters.size() > 0) {
                    mMenuListener.onShowDropdown(textView, filterItem);
                } else if (filterItem != null) {
                    // The entry's flag is flipped before the listener hears of it, and
                    // onSelectionChanged runs before onItemClicked.
                    filterItem.setSelected(!filterItem.isSelected());
                    mMenuListener.onSelectionChanged(textView, filterItem, null);
                    mMenuListener.onItemClicked(textView, filterItem,index);
                }
            }
        }
    };


    /**
     * Chooses margins by position: the first chip gets none on the left, the last gets 47 dp on
     * the right, and the others get ITEM_MARGIN on both sides. With a single entry the first-chip
     * rule wins, so there is no trailing 47 dp.
     */
    private View handlerAddMenuView(int i, RapidFilterData data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5667")) {
            return (View) ipChange.ipc$dispatch("5667", new Object[]{this, Integer.valueOf(i), data});
        } else {
            View view;
            FilterItem filterItem = data.multi.get(i);
            if (i == 0) {
                view = addMenuView(filterItem, 0, ITEM_MARGIN);
            } else {
                if (i == data.multi.size() - 1) {
                    view = addMenuView(filterItem, ITEM_MARGIN, ScreenUtil2.dpToPx(47.0F));
                } else {
                    view = addMenuView(filterItem, ITEM_MARGIN, ITEM_MARGIN);
                }
            }
            return view;
        }
    }

    /**
     * The chip is attached to the container by createFilterRadioTextView, so childCount-1 passed
     * to onItemAdded is its own position. A full-icon entry gets a fixed width from the icon
     * ratio, while any other chip is measured from its text and left icon.
     */
    private View addMenuView(FilterItem filterItem, int leftMargin, int rightMargin) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5584")) {
            return (View) ipChange.ipc$dispatch("5584", new Object[]{this, filterItem, Integer.valueOf(leftMargin), Integer.valueOf(rightMargin)});
        }
        int itemWidth;

        // A non-empty dropdown list makes the chip show a right-side indicator and a capped width.
        boolean radioMode = filterItem.dropdownFilters != null && filterItem.dropdownFilters.size() > 0;
        FilterRadioTextView textView = createFilterRadioTextView(radioMode, leftMargin, rightMargin);
        textView.setTextColor(ResourceHelper.getColor(R.color.sc_et_srp_rectangle_filter_normal_text_color),
                ResourceHelper.getColor(R.color.sc_theme_color));
        textView.setTextColor(ResourceHelper.getColor(R.color.sc_et_srp_rectangle_filter_normal_text_color));
        textView.setIncludeFontPadding(false);
        textView.setBackgroundResource(R.drawable.sc_common_et_fast_rectangle_corner);
        textView.setTag(filterItem);
        textView.setOnClickListener(mItemClick);

        boolean isFullIconBadge = filterItem.fullIcon != null && StringUtils2.isNotEmpty(filterItem.fullIcon.normalHash);
        if (isFullIconBadge) {
            int cornerRadius = ScreenUtil2.dpToPx(6.0F);
            GradientDrawable normalDrawable = setFullIconStyle(filterItem, cornerRadius, false);
            GradientDrawable selectedDrawable = setFullIconStyle(filterItem, cornerRadius, true);
            textView.setBackgroundDrawable(normalDrawable, selectedDrawable);
            textView.setContentDescription(filterItem.name);

            // Example: ratio 3.0 with 14 dp at 42 px gives an icon size of 126 after the int cast
            // truncates, plus 48 px of padding gives a width of 174.
            int iconSize = (int) (filterItem.fullIcon.ratio * ScreenUtil2.dpToPx(14.0F));
            int paddingHorizontal = ScreenUtil2.dpToPx(16.0F);
            itemWidth = paddingHorizontal + iconSize;

            // The params were created as LinearLayout params, which extend MarginLayoutParams, so
            // the cast holds and the margins are kept.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
            layoutParams.width = itemWidth;

            textView.setSelectDrawable(
                    filterItem.fullIcon.normalHash,
                    filterItem.fullIcon.selectedHash,
                    cornerRadius,
                    iconSize,
                    ScreenUtil2.dpToPx(14.0F)
            );
            textView.setLayoutParams(layoutParams);
            // Replaces the padding set at creation with 8 dp on the left only.
            textView.setPadding(ScreenUtil2.dpToPx(8.0F), 0, 0, 0);
        } else {
            textView.setBackgroundDrawable(
                    ResourceHelper.getDrawable(R.drawable.sc_common_et_fast_rectangle_corner),
                    ResourceHelper.getDrawable(R.drawable.sc_common_et_fast_rectangle_corner_selected)
            );
            textView.setLeftDrawable(filterItem.iconHash);
            textView.setText(filterItem.name);
            // Measuring with zero specs, which are unspecified, gives the natural width that is
            // added to the running row width.
            textView.measure(0, 0);
            itemWidth = textView.getMeasuredWidth();
        }


        textView.setSelected(filterItem.isSelected());
        // Adds this chip's full footprint, margins included, which initData compares with the
        // screen width.
        mCurrentWidth += leftMargin + rightMargin + itemWidth;

        MenuListener menuListener = mMenuListener;
        if (menuListener != null) {
            menuListener.onItemAdded(textView, filterItem, mLinearContainer.getChildCount() - 1);
        }
        return textView;
    }


    /**
     * Builds a rounded rectangle with a 0.5 dp stroke. It uses theme colours by default and the
     * theme colour for both fill and border when selected, while named overrides replace them,
     * falling back to the defaults when a colour string fails to parse. With an override, the
     * unselected call also rewrites the entry's selectedHash, and addMenuView makes that call
     * before passing the hashes to setSelectDrawable.
     */
    private GradientDrawable setFullIconStyle(@NonNull FilterItem filterItem, int radius, boolean isSelected) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5699")) {
            return (GradientDrawable) ipChange.ipc$dispatch("5699",
                    new Object[]{this, filterItem, Integer.valueOf(radius), Boolean.valueOf(isSelected)});
        }
        int bgColor;
        int borderColor;
        FilterItem.BackgroundStyle bgStyle = getSpecialFullIconBg(filterItem);
        if (isSelected) {
            bgColor = ResourceHelper.getColor(R.color.sc_theme_color);
        } else {
            bgColor = ResourceHelper.getColor(R.color.sc_et_srp_rectangle_filter_normal_color);
        }

        if (isSelected) {
            borderColor = ResourceHelper.getColor(R.color.sc_theme_color);
        } else {
            borderColor = ResourceHelper.getColor(R.color.sc_et_srp_rectangle_filter_normal_color);
        }

        if (bgStyle != null) {
            bgColor = isSelected ? ColorParser.parseColorOrDefault(bgStyle.selectedBgColor, bgColor) : ColorParser.parseColorOrDefault(bgStyle.normalBgColor, bgColor);
            borderColor = isSelected ? ColorParser.parseColorOrDefault(bgStyle.selectedBorder, borderColor) : ColorParser.parseColorOrDefault(bgStyle.normalBorder, borderColor);
            if (!isSelected) {
                // 有些特殊设定全量icon和选中全量icon一致，直接设置
                filterItem.fullIcon.selectedHash = filterItem.fullIcon.normalHash;
            }
        }

        float cornerRadius = radius;
        // Eight values cover the x and y radius of all four corners, all equal here.
        float[] radii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius,
                cornerRadius, cornerRadius, cornerRadius, cornerRadius};
        GradientDrawable drawable = (GradientDrawable) SearchViewUtils2.createRoundedDrawable(bgColor, radii);
        drawable.setStroke(ScreenUtil2.dpToPx(0.5F), borderColor);
        return drawable;
    }

    /**
     * Returns a newly built style with fixed colour strings for the two exact entry names listed,
     * and null for any other name.
     */
    private FilterItem.BackgroundStyle getSpecialFullIconBg(FilterItem filterItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5658")) {
            return (FilterItem.BackgroundStyle) ipChange.ipc$dispatch("5658", new Object[]{this, filterItem});
        }
        if (filterItem == null) {
            return null;
        }

        switch (filterItem.name) {
            case "5折天":
                FilterItem.BackgroundStyle bgStyle = new FilterItem.BackgroundStyle();
                bgStyle.normalBgColor = "#FFFFFF";
                bgStyle.selectedBgColor = "#FFEDEB";
                bgStyle.normalBorder = "#FF352E";
                bgStyle.selectedBorder = "#FF352E";
                return bgStyle;
            case "医保支付":
                FilterItem.BackgroundStyle bgStyle2 = new FilterItem.BackgroundStyle();
                bgStyle2.normalBgColor = "#FFFFFF";
                bgStyle2.selectedBgColor = "#E6F8FF";
                bgStyle2.normalBorder = "#02B6FD";
                bgStyle2.selectedBorder = "#02B6FD";
                return bgStyle2;
        }

        return null;
    }

    /**
     * Creates a chip with 13 dp text on a single line that ellipsizes at the end. It adds the chip
     * to the container at full item height with the given side margins, so children follow call
     * order.
     */
    private FilterRadioTextView createFilterRadioTextView(boolean radioMode, int leftMarginPx, int rightMarginPx) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5616")) {
            return (FilterRadioTextView) ipChange.ipc$dispatch("5616", new Object[]{this, radioMode, leftMarginPx, rightMarginPx});
        }

        FilterRadioTextView textView = new FilterRadioTextView(mLinearContainer.getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.0F);

        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);

        // Dropdown chips keep a 12 dp left padding, use a narrower 8.5 dp right padding for the
        // indicator, and are capped at 102 dp wide.
        if (radioMode) {
            textView.setHasRightDrawable(true);
            textView.setPopupHasShown(false);
            textView.setPadding(PAGE_MARGIN, 0, ScreenUtil2.dpToPx(8.5f), 0);
            textView.setMaxWidth(ScreenUtil2.dpToPx(102.0F));
        } else {
            textView.setHasRightDrawable(false);
            textView.setPadding(PAGE_MARGIN, 0, PAGE_MARGIN, 0);
        }

        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, ITEM_HEIGHT);
        linearLayoutParams.setMargins(leftMarginPx, 0, rightMarginPx, 0);
        mLinearContainer.addView(textView, linearLayoutParams);
        return textView;
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5714")) {
            ipChange.ipc$dispatch("5714", new Object[]{this, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
            return;
        }
        super.setPadding(left, top, right, bottom);
        mExtraPadding = top + bottom;
    }

    @Override
    public int getFixedHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5641")) {
            return ((Integer) ipChange.ipc$dispatch("5641", new Object[]{this})).intValue();
        }
        return LAYOUT_HEIGHT + mExtraPadding;
    }

    @Override
    public void setPined(boolean z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5724")) {
            ipChange.ipc$dispatch("5724", new Object[]{this, Boolean.valueOf(z)});
        }
    }
}
