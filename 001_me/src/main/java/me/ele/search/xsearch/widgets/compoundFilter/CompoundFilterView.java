/*
 * A frame layout that shows either a large discount filter or a rapid filter menu built from
 * RapidFilterData, and reports its pinned height through Pinnable. checkDataForDelay can run
 * before onBind to hide the view on empty data and to precompute fixedHeight. onBind then rebuilds
 * the children, adding a rounded top strip when the datasource shows the nav bar and the list is
 * visible. In the new style, onBind also attaches a CompoundFilterController to the menu. Brand
 * filter and int state events clear the selections of the child views, and getFixedHeight prefers
 * the precomputed height over the children's own heights.
 */
package me.ele.search.xsearch.widgets.compoundFilter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.R;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtil;
import me.ele.android.lmagex.container.widget.RoundedFrameLayout;
import me.ele.search.biz.holder.SearchStateHolders;
import me.ele.search.page.config.AbTestManager;
import me.ele.search.page.flag.PageFeatureSwitch;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.views.homefilter.model.FilterMenuItem;
import me.ele.search.views.rapidfilter.model.RapidFilterData;
import me.ele.search.views.rapidfilter.view.LargeDiscountFilterView;
import me.ele.search.views.rapidfilter.view.RapidFilterMenuView;
import me.ele.search.views.rapidfilter.view.RapidFilterViews;
import me.ele.search.xsearch.SearchBarModelAdapter;
import me.ele.search.xsearch.SearchFilterManager;
import me.ele.search.xsearch.XSearchDatasource;
import me.ele.search.xsearch.widgets.Pinnable;
import me.ele.search.xsearch.widgets.category.SortFilterHeaderWidget;

public class CompoundFilterView extends RoundedFrameLayout implements Pinnable {

    /**
     * Pixel height precomputed by checkDataForDelay; zero makes getFixedHeight fall back to the
     * child views. Only checkDataForDelay assigns it, so a value from an earlier call stays until
     * a later call with data overwrites it.
     */
    private int fixedHeight = 0;

    private RapidFilterMenuView mFilterMenuView;

    private LargeDiscountFilterView mLargeDiscountFilterView;

    /**
     * Created at most once per view instance. Whether it is non-null also decides the controller's
     * rounded flag and the icon's top margin in onBind.
     */
    private View mRoundCornerView;

    /**
     * Starts from the EnableNewFilterStyle switch. checkDataForDelay forces it to true for menu
     * data, and nothing sets it back to false.
     */
    private boolean mIsNewStyle;

    private boolean isRapidView;

    public CompoundFilterView(@NonNull Context context) {
        this(context, null);
    }

    public CompoundFilterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CompoundFilterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        this.setLayoutParams(new LayoutParams(-1, -2));
        mIsNewStyle = AbTestManager.getInstance(getContext()).getSrpFlag(PageFeatureSwitch.EnableNewFilterStyle);
        setBackgroundColor(ResourceUtil.getColor(R.color.white));
    }

    /**
     * A present discount view has its selection cleared first. The menu view then gets the brand
     * filter type as its drop-down hide key, or an empty key when there is no brand filter, and
     * both views are cleared again.
     */
    public void onEvent(SearchStateHolders.BrandFilterHolder holder) {
        if (mLargeDiscountFilterView != null) {
            resetFilterState();
        }
        if (mFilterMenuView == null) {
            return;
        }
        if (holder == null || holder.getBrandFilter() == null) {
            mFilterMenuView.setDropDownHideKey("");
        } else {
            mFilterMenuView.setDropDownHideKey(holder.getBrandFilter().type);
        }
        resetFilterState();
    }

    /**
     * Any int state change clears the selections; the holder's value is not read.
     */
    public void onEventMainThread(SearchStateHolders.IntHolder intHolder) {
        resetFilterState();
    }

    private void resetFilterState() {
        if (this.mFilterMenuView != null) {
            this.mFilterMenuView.clearFilterSelected();
        }
        if (this.mLargeDiscountFilterView != null) {
            this.mLargeDiscountFilterView.clearFilterSelected();
        }
    }

    /**
     * Returns false and hides the view when the data is null or has neither multi nor
     * largeDiscountFilter; otherwise it sets fixedHeight and returns true. Example: menu data with
     * the nav bar shown and the list visible gives the new-style total height dimension plus 8dp.
     * That extra 8dp matches the top padding onBind gives the menu in the same case.
     */
    public boolean checkDataForDelay(RapidFilterData baseData, XSearchDatasource ds, SortFilterHeaderWidget mtopHeaderWidget) {
        if (baseData == null || (baseData.multi == null && baseData.largeDiscountFilter == null)) {
            setVisibility(GONE);
            return false;
        }

        if (baseData.largeDiscountFilter != null) {
            fixedHeight = DensityUtils.dp2px(38.0f);
        } else {
            // newStyle fall in
            mIsNewStyle = true;
            fixedHeight = ResourceUtil.getDimensionPixelSize(R.dimen.sc_rapid_filter_total_height_new);
            if (ds.shouldShowNavBar() && ds.isListVisible()) {
                fixedHeight += DensityUtils.dp2px(8.0f);
            }
        }
        return true;
    }

    public void onBind(RapidFilterData baseData, XSearchDatasource ds, SearchResultPage searchResultPage,
                SortFilterHeaderWidget mtopHeaderWidget, @NonNull ComplexFilterWidget widget) {
        // Unlike checkDataForDelay, a null datasource also hides the view here.
        if (baseData == null || ds == null || (baseData.multi == null && baseData.largeDiscountFilter == null)) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        // Children are rebuilt on every bind. The field of whichever view type is not created this
        // time keeps its last instance.
        removeAllViews();
        if (baseData.largeDiscountFilter != null) {
            mLargeDiscountFilterView = RapidFilterViews.createLargeDiscountFilterView(getContext(), baseData,
                    searchResultPage, mtopHeaderWidget);
            // The discount view fills the width and takes its height from the large discount
            // dimension.
            addView(mLargeDiscountFilterView, new LayoutParams(-1,
                    ResourceUtil.getDimensionPixelSize(R.dimen.sc_large_discount_filter_total_height)));
        } else {
            mFilterMenuView = RapidFilterViews.createFilterMenuView(getContext(), baseData, searchResultPage,
                    mtopHeaderWidget);
            // Rounded layout: a 12dp strip painted with the page header background is placed
            // behind the menu, the frame gets a 12dp radius array, and the menu is padded 8dp at
            // the top and right.
            if (ds.shouldShowNavBar() && ds.isListVisible()) {
                // 12 top radius
                int radius = DensityUtils.dp2px(12.0f);

                if (mRoundCornerView == null) {
                    mRoundCornerView = new View(getContext());
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            radius);
                    GradientDrawable drawable = ((SearchBarModelAdapter) widget.getModel()).getScopeDatasource()
                            .getPageConfig().getHeaderBackground();
                    mRoundCornerView.setBackground(drawable);
                    addView(mRoundCornerView, 0, lp);
                }
                float[] radii = new float[]{radius, radius, radius, radius, 0, 0, 0, 0};
                setRadius(radii);
                mFilterMenuView.setPadding(0, DensityUtils.dp2px(8.0f), DensityUtils.dp2px(8.0f), 0);
            }

            addView(mFilterMenuView);

            // In the new style the frame consumes clicks, and a controller built with the page's
            // filter function provider takes over inner filter handling. The last argument tells
            // the controller whether the rounded strip exists.
            if (mIsNewStyle) {
                setClickable(true);
                SearchFilterManager functionProvider = searchResultPage.getFilterFunctionProvider();
                CompoundFilterController controller = new CompoundFilterController(
                        getContext(), mtopHeaderWidget, widget,
                        this, baseData, functionProvider, mRoundCornerView != null);
                mFilterMenuView.setInnerFilterController(controller);

                View iconView = controller.getIconView();
                // When the strip exists, the controller's icon is pushed down 8dp to line up with
                // the menu's top padding; icons whose layout params are not margin params are left
                // unchanged.
                if (mRoundCornerView != null && iconView.getLayoutParams() instanceof MarginLayoutParams) {
                    MarginLayoutParams mlp = (MarginLayoutParams) iconView.getLayoutParams();
                    mlp.topMargin = DensityUtils.dp2px(8.0f);
                }
            }
        }
    }

    public void onInnerFilterSelected(FilterMenuItem item, SearchFilterManager functionProvider) {
        if (mFilterMenuView != null) {
            mFilterMenuView.onInnerFilterSelected(item, functionProvider);
        }
    }

    @Override
    public int getFixedHeight() {
        // Checked in order: hidden gives 0, then the precomputed fixedHeight, then the discount
        // view's height, then the menu's. Example: a visible view whose checkDataForDelay saw
        // discount data returns 38dp in pixels without asking the child.
        if (this.getVisibility() == View.GONE) {
            return 0;
        } else if (fixedHeight > 0) {
            return fixedHeight;
        } else if (mLargeDiscountFilterView != null) {
            return mLargeDiscountFilterView.getFixedHeight();
        } else if (mFilterMenuView != null) {
            return mFilterMenuView.getFixedHeight();
        }
        return 0;
    }

    @Override
    public void setPined(boolean pined) {

    }
}
