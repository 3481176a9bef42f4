/*
 * Builds a loading placeholder for search results and shows it over the page. show() salvages item
 * views from the previous build and removes every child. It then lays out an optional tab bar and
 * row of filter chips, fills the screen with stacked shop placeholders, and adds a shimmer view on
 * top before becoming visible. generateSkeletonItemView draws on the salvaged views before
 * creating new ones. hide() stops the shimmer and hides the layout, and onDraw paints a background
 * colour below the top padding. Children are placed by top and left margins inside this
 * FrameLayout, so their offsets count from the top padding.
 */
package me.ele.search.page.result.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.DimenUtils;
import me.ele.base.utils.ScreenUtils;

public class SearchSkeletonLayout extends FrameLayout implements SkeletonController {
    private static transient IpChange $ipChange;
    /**
     * Horizontal inset, 12dp, shared by the tab bar, the first filter chip and the shop
     * placeholders.
     */
    private static final int COMMON_MARGIN;
    /**
     * Height of one shop placeholder (204dp); consecutive placeholders are 8dp apart.
     */
    private static final int SHOP_HEIGHT;
    private Drawable mBackgroundDrawable;
    /**
     * Item views salvaged at the start of show(); generateSkeletonItemView takes from the front of
     * this list.
     */
    private List<SearchSkeletonItemView> mItemViewList = new ArrayList();
    /**
     * Created once, then removed and re-added on each show() so it stays the last child and draws
     * above the placeholders.
     */
    private ShimmerView mShimmerView;

    static {
        ReportUtil.addClassCallTime(1044778296);
        ReportUtil.addClassCallTime(144093093);
        COMMON_MARGIN = DimenUtils.dp2px(12.0f);
        SHOP_HEIGHT = DimenUtils.dp2px(204.0f);
    }

    public SearchSkeletonLayout(Context context) {
        this(context, null);
    }

    public SearchSkeletonLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchSkeletonLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A clickable view consumes touch events, so taps on the skeleton do not reach the views
        // beneath it.
        setClickable(true);
        // FrameLayout skips onDraw by default; this is needed for the background drawn there.
        setWillNotDraw(false);
        this.mBackgroundDrawable = new ColorDrawable(getResources().getColor(R.color.sc_search_common_background));
    }

    @Override
    public void show(int topOffset, int bottomOffset, boolean isFiltersVisible) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5180")) {
            ipChange.ipc$dispatch("5180", new Object[]{this, Integer.valueOf(topOffset), Integer.valueOf(bottomOffset), Boolean.valueOf(isFiltersVisible)});
            return;
        }
        // Shop placeholders are added while their top margin is below this limit.
        int bottomLimit = ScreenUtils.getScreenHeight(getContext()) - bottomOffset;
        setPadding(0, topOffset, 0, 0);
        int spacing = DimenUtils.dp2px(4.0f);
        // The pool is rebuilt on every show(), so views left unused from the last run are dropped
        // here.
        this.mItemViewList.clear();
        int childCount = getChildCount();
        // keep existing item views so they can be reused
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child instanceof SearchSkeletonItemView) {
                this.mItemViewList.add((SearchSkeletonItemView) child);
            }
        }
        // This also detaches the shimmer and the old tab and filter views; those are re-added
        // below.
        if (childCount > 0) {
            removeAllViews();
        }
        int height;
        if (isFiltersVisible) {
            addTabView();
            addFilterView();
            // 69dp is the filter row's 39dp top margin plus its 30dp height. With filters the
            // first shop therefore starts at 69+4+4=77dp, and without them at 4dp.
            height = DimenUtils.dp2px(69.0f) + spacing;
        } else {
            height = 0;
        }
        addShopItemView(height + spacing, bottomLimit);
        if (this.mShimmerView == null) {
            this.mShimmerView = new ShimmerView(getContext());
        }
        // -1 is MATCH_PARENT. The shimmer covers the whole layout apart from a 4dp top margin.
        LayoutParams layoutParam = new LayoutParams(-1, -1);
        layoutParam.topMargin = spacing;
        addView(this.mShimmerView, layoutParam);
        this.mShimmerView.start();
        // Raises this layout above its siblings so the skeleton covers the result list.
        bringToFront();
        setVisibility(VISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5169")) {
            ipChange.ipc$dispatch("5169", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        if (this.mBackgroundDrawable != null) {
            int width = getWidth();
            int height = getHeight();
            if (width > 0 && height > 0) {
                // The fill starts at the top padding and ends the same distance above the bottom
                // edge.
                this.mBackgroundDrawable.setBounds(0, getPaddingTop(), getWidth(), height - getPaddingTop());
                this.mBackgroundDrawable.draw(canvas);
            }
        }
    }

    @Override
    public void hide() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5163")) {
            ipChange.ipc$dispatch("5163", new Object[]{this});
            return;
        }
        if (this.mShimmerView != null) {
            this.mShimmerView.stop();
        }
        // 8 is View.GONE, so the skeleton also stops taking layout space.
        setVisibility(8);
    }

    @Override
    public void setTopPadding(int padding) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5176")) {
            ipChange.ipc$dispatch("5176", new Object[]{this, Integer.valueOf(padding)});
            return;
        }
        // Only moves the existing children down; the number of placeholders set by show() stays
        // the same.
        setPadding(0, padding, 0, 0);
    }

    @Override
    public boolean isShowing() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5166")) {
            return ((Boolean) ipChange.ipc$dispatch("5166", new Object[]{this})).booleanValue();
        }
        // 0 is View.VISIBLE; INVISIBLE and GONE both count as not showing.
        return getVisibility() == 0;
    }

    private void addTabView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5154")) {
            ipChange.ipc$dispatch("5154", new Object[]{this});
            return;
        }
        View container = new View(getContext());
        container.setBackgroundResource(R.drawable.sc_skeleton_item_bg);
        LayoutParams layoutParam = new LayoutParams(-1, DimenUtils.dp2px(27.0f));
        // The tab bar sits 4dp below the top padding and is 27dp tall, above the filter chips at
        // 39dp.
        layoutParam.topMargin = DimenUtils.dp2px(4.0f);
        layoutParam.leftMargin = COMMON_MARGIN;
        layoutParam.rightMargin = COMMON_MARGIN;
        addView(container, layoutParam);
    }

    private void addFilterView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5142")) {
            ipChange.ipc$dispatch("5142", new Object[]{this});
            return;
        }
        int parentWidth = DimenUtils.getScreenWidth();
        int itemWidth = DimenUtils.dp2px(72.0f);
        // Chips start every 80dp (72dp wide plus an 8dp gap) from 12dp until a start reaches the
        // screen width. On a 360dp screen they start at 12, 92, 172, 252 and 332dp, so the last
        // one runs past the edge.
        for (int startX = COMMON_MARGIN; startX < parentWidth; startX += DimenUtils.dp2px(8.0f) + itemWidth) {
            View container = new View(getContext());
            container.setBackgroundResource(R.drawable.sc_skeleton_item_bg);
            LayoutParams layoutParam = new LayoutParams(itemWidth, DimenUtils.dp2px(30.0f));
            layoutParam.topMargin = DimenUtils.dp2px(39.0f);
            layoutParam.leftMargin = startX;
            addView(container, layoutParam);
        }
    }

    private void addShopItemView(int startY, int bottomLimit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5150")) {
            ipChange.ipc$dispatch("5150", new Object[]{this, Integer.valueOf(startY), Integer.valueOf(bottomLimit)});
            return;
        }
        int startY2 = startY;
        // Runs zero times if startY is already at or past bottomLimit. Example with startY 4dp and
        // a limit of 640dp: tops at 4, 216 and 428dp give three items, and 640 stops the loop.
        while (startY2 < bottomLimit) {
            SearchSkeletonItemView itemView = generateSkeletonItemView();
            LayoutParams layoutParam = new LayoutParams(-1, SHOP_HEIGHT);
            layoutParam.topMargin = startY2;
            layoutParam.leftMargin = COMMON_MARGIN;
            layoutParam.rightMargin = COMMON_MARGIN;
            itemView.setBackgroundResource(R.drawable.sc_skeleton_item_bg);
            addView(itemView, layoutParam);
            startY2 += SHOP_HEIGHT + DimenUtils.dp2px(8.0f);
        }
    }

    @NonNull
    private SearchSkeletonItemView generateSkeletonItemView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "5159")) {
            return (SearchSkeletonItemView) ipChange.ipc$dispatch("5159", new Object[]{this});
        }
        SearchSkeletonItemView itemView = null;
        if (this.mItemViewList.size() > 0) {
            // Salvaged views come back in their old child order; once the pool is empty, fresh
            // views are created.
            itemView = this.mItemViewList.remove(0);
        }
        if (itemView == null) {
            return new SearchSkeletonItemView(getContext());
        }
        return itemView;
    }
}
