/*
 * Draws the shop page's top bar (a toolbar with back, share and favorite icons, a search view and
 * a background strip) and fades those parts as the page scrolls. init loads the shop cache and
 * installs the toolbar as the activity's action bar. bindMenuItem must run once the toolbar menu
 * exists, so that the share item, the favor item and the favor action view can be found.
 * onModeUpdate stores the toolbar mode, which says whether a header image is present.
 * onOffsetChanged then turns each scroll offset into alphas and a light or dark icon set, while
 * onDataUpdate and setFavored drive the favor notice badge.
 */
package me.ele.shopdetail.ui.shop.classic.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import me.ele.base.ViewInjector;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.DebouncedClickListener;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.WindowStyler;
import me.ele.shopdetail.R;
import me.ele.shopdetail.ui.shop.classic.model.HeaderDetailDO;
import me.ele.shopdetail.ui.shop.classic.util.LayoutUtils;
import me.ele.shopdetail.ui.shop.classic.util.ToolbarModeUtils;
import me.ele.shopping.ui.shop.classic.view.ShopHeaderLayout;
import me.ele.shopping.ui.shop.widget.ScrollInterpolator;
import me.ele.shopping.utils.ShopCache;
import me.ele.shopping.utils.ShopCacheLoader;

public class SpdNavigatorLayout extends FrameLayout implements NavigatorLayout {

    public HeaderDetailDO mHeaderDetailDO;

    /**
     * Offset distances in pixels: the background reaches full opacity after
     * mBackgroundScrollHeight, the search view fades in over mSearchScrollRange, and
     * mPreScrollHeight is the header portion, set to 0 by updateConfigHeight when the mode has no
     * header.
     */
    public int mBackgroundScrollHeight;
    public int mSearchScrollRange;
    public int mPreScrollHeight;
    /**
     * Coefficients of the icon alpha curve 255 * (quadraticCoeff * x * x + linearCoeff * x +
     * constantCoeff), computed once in initFuncParams from the total scroll range.
     */
    public double quadraticCoeff;
    public double linearCoeff;
    public double constantCoeff;

    public ToolbarModeUtils.ToolbarMode mSpdToolbarMode;
    /**
     * Icon set currently shown; while scrolling it can differ from mSpdToolbarMode, because offset
     * crossings swap it on their own.
     */
    public ToolbarModeUtils.ToolbarMode mIconMode;
    public boolean mFavored;
    public ShopHeaderLayout.HeaderListener shopHeaderListener;
    public MenuItem mShareItem;
    public MenuItem mFavorItem;
    /**
     * Favor action view and its icon and badge children, filled lazily by bindView; they stay null
     * until bindMenuItem finds an action view.
     */
    public View mFavorItemRootView;
    public AppCompatImageView mFavorItemIconView;
    public AppCompatTextView mFavorItemNoticeView;

    @BindView(R.id.toolbar)
    public Toolbar vToolbar;
    @BindView(R.id.search_view)
    public View vSearch;
    @BindView(R.id.tool_bar_bg)
    public View vToolBarBg;

    public boolean showNotice;
    public ScrollInterpolator mInterpolator = new ScrollInterpolator();
    /**
     * Previous fade ratio and absolute offset, kept so that icon and status bar changes fire only
     * when a threshold is crossed, not on every scroll event.
     */
    public float mLastAlpha = 0;
    public float mLastVerticalOffset = 0;
    @Nullable
    public ShopCache mShopCache;

    public SpdNavigatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SpdNavigatorLayout(Context context) {
        this(context, null);
    }

    public SpdNavigatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Injection must follow inflation so the bound ids exist as children of this layout.
     */
    private void initView() {
        inflate(getContext(), R.layout.spd_navigator_layout, this);
        ViewInjector.inject(this);
        initFuncParams();
    }

    /**
     * Toolbar height, plus the status bar height when immersive mode is supported, so the bar also
     * covers the area under the status bar.
     */
    private void updateViewHeight() {
        int height = DensityUtils.getToolbarHeight(ContextUtils.getActivity(getContext()));
        if (AppUtils2.isImmersiveSupported()) {
            height += DensityUtils.getStatusBarHeight();
        }
        LayoutUtils.setHeight(height, this);
    }

    @Override
    public void bindMenuItem() {
        // Either item may be null if the menu lacks it; every later use null-checks these fields.
        mShareItem = vToolbar.getMenu().findItem(R.id.action_share);
        mFavorItem = vToolbar.getMenu().findItem(R.id.action_favor);

        vToolbar.setNavigationContentDescription("返回");
        // Starts the back icon fully opaque; updateIconsOffset lowers it later according to
        // scroll.
        vToolbar.getNavigationIcon().setAlpha(255);

        bindView();
        updateNoticeView();
    }

    @Override
    public void setNavigationOnClickListener(View.OnClickListener listener) {
        vToolbar.setNavigationOnClickListener(listener);
    }

    private void initToolbar() {
        // The cast requires the hosting activity to be a BaseActivity.
        BaseActivity activity = (BaseActivity) ContextUtils.findActivity(this);
        activity.setSupportActionBar(vToolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Clears DISPLAY_SHOW_TITLE so only the icons and the search view appear.
        activity.getSupportActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
    }

    private void updateBackground(ToolbarModeUtils.ToolbarMode mode) {
        setBackgroundColor(mode == ToolbarModeUtils.ToolbarMode.DARK ? Color.WHITE : Color.TRANSPARENT);
    }

    @Override
    public ViewGroup getContainer() {
        return this;
    }

    @Override
    public void init(String shopId) {
        // With no cache the method returns early, so neither the action bar nor the search click
        // handler is set up.
        mShopCache = (ShopCache) ShopCacheLoader.load(shopId);
        if (mShopCache == null) {
            return;
        }
        initToolbar();
        // Debounced, so rapid repeated taps reach the header listener once, and only if a listener
        // has been set.
        vSearch.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (shopHeaderListener != null) {
                    shopHeaderListener.onSearchClick();
                }
            }
        });
    }

    @Override
    public View getSearchView() {
        return vSearch;
    }

    @Override
    public void setAnchorView(View headerView) {

    }

    @Override
    public void setShopHeaderListener(ShopHeaderLayout.HeaderListener listener) {
        shopHeaderListener = listener;
    }

    @Override
    public void setFavored(boolean favored) {
        // The favor icon depends on both mFavored and mIconMode, so the menu icon and the action
        // view icon are refreshed together.
        mFavored = favored;
        if (mFavorItem != null) {
            mFavorItem.setIcon(getFavorItemResId(mIconMode));
        }
        if (mFavorItemIconView != null) {
            mFavorItemIconView.setImageResource(getFavorItemResId(mIconMode));
        }
        updateNoticeView();
    }

    private int getFavorItemResId(ToolbarModeUtils.ToolbarMode mode) {
        return ToolbarModeUtils.getFavorIconRes(mode, mFavored);
    }

    @Override
    public View getFavorView() {
        // Only usable after bindMenuItem has found the favor item; before that mFavorItem is null.
        return mFavorItem.getActionView();
    }

    @Override
    public void onDataUpdate(HeaderDetailDO headerDetailDO) {
        // Reset first, so null data or a missing profile leaves the badge hidden.
        showNotice = false;
        mHeaderDetailDO = headerDetailDO;
        if (mHeaderDetailDO != null && mHeaderDetailDO.mAppUserProfileDO != null) {
            showNotice = mHeaderDetailDO.mAppUserProfileDO.showFavorNotice;
        }
        updateNoticeView();
    }

    @Override
    public void onModeUpdate(ToolbarModeUtils.ToolbarMode mode) {
        // The mode is stored first because updateConfigHeight and updateStatusBar read
        // mSpdToolbarMode rather than the argument.
        mSpdToolbarMode = mode;
        updateConfigHeight();
        updateNavigationIcon(mode);
        updateBackground(mode);
        updateStatusBar();
    }

    private void updateStatusBar() {
        // Dark status bar icons (the light status bar style) are used only when there is no header
        // image.
        WindowStyler.setLightStatusBar(ContextUtils.getActivity(getContext()).getWindow(),
                !ToolbarModeUtils.hasHeader(mSpdToolbarMode));
    }

    private void updateConfigHeight() {
        if (ToolbarModeUtils.hasHeader(mSpdToolbarMode)) {
            mPreScrollHeight = getPreScrollHeight();
        } else {
            mPreScrollHeight = 0;
        }
    }


    /**
     * Works on the absolute offset; when a header exists and the offset crosses the total scroll
     * range in either direction, it swaps icon sets. With a range of 400, going from 390 to 410
     * switches to DARK, and going back switches to LIGHT.
     */
    private void updateSpecificElementsTranslationY(int offset) {
        if (offset < 0) {
            offset = -offset;
        }

        int totalScrollRange = LayoutUtils.getTotalScrollRange(ContextUtils.findActivity(this));

        boolean iconCrossed = (((mLastVerticalOffset >= totalScrollRange) && (offset < totalScrollRange))
                || ((mLastVerticalOffset < totalScrollRange) && (offset >= totalScrollRange)));

        if (ToolbarModeUtils.hasHeader(mSpdToolbarMode) && iconCrossed) {
            if (offset >= totalScrollRange) {
                updateNavigationIcon(ToolbarModeUtils.ToolbarMode.DARK);
            } else {
                updateNavigationIcon(ToolbarModeUtils.ToolbarMode.LIGHT);
            }
        }
        updateIconsOffset(offset, totalScrollRange);
        mLastVerticalOffset = offset;
    }

    private void updateNavigationIcon(ToolbarModeUtils.ToolbarMode mode) {
        mIconMode = mode;
        if (vToolbar != null) {
            vToolbar.setNavigationIcon(ToolbarModeUtils.getIconRes(mode, ToolbarModeUtils.ToolbarIcon.BACK));
        }
        if (mShareItem != null) {
            mShareItem.setIcon(ToolbarModeUtils.getIconRes(mode, ToolbarModeUtils.ToolbarIcon.SHARE));
        }
        if (mFavorItemIconView != null) {
            mFavorItemIconView.setImageResource(getFavorItemResId(mode));
        }
        updateNoticeView();
    }

    public void updateNoticeView() {
        if (mFavorItemNoticeView != null) {
            // The badge shows only when the shop is not favored, showNotice is true and the
            // profile has not dismissed it.
            boolean noticeDismissed = mHeaderDetailDO != null && mHeaderDetailDO.mAppUserProfileDO != null
                    && mHeaderDetailDO.mAppUserProfileDO.favorNoticeDismissed;

            boolean hide = mFavored || !showNotice || noticeDismissed;
            mFavorItemNoticeView.setVisibility(hide ? GONE : VISIBLE);
            // Relies on bindView having set the root view together with the notice view.
            mFavorItemRootView.setContentDescription(getCollectText());
        }
    }

    private String getCollectText() {
        return mFavored ? "取消收藏" : "收藏";
    }

    private void bindView() {
        // Runs at most once: after the root view is found, later calls skip the lookup.
        if (mFavorItem != null && mFavorItemRootView == null) {
            mFavorItemRootView = mFavorItem.getActionView();
            if (mFavorItemRootView != null) {
                mFavorItemIconView = (AppCompatImageView) mFavorItemRootView.findViewById(R.id.favor_icon);
                mFavorItemNoticeView = (AppCompatTextView) mFavorItemRootView.findViewById(R.id.favor_notice);
            }
        }
    }

    @Override
    public void onOffsetChanged(int offset) {
        // Both steps can call updateNavigationIcon; the second step runs later, so its icon choice
        // wins.
        updateNormal(offset);
        updateSpecificElementsTranslationY(offset);
    }

    @Override
    public void setNavigatorLayoutBackgroundColor(boolean transparent) {

    }

    private int getPreScrollHeight() {
        return LayoutUtils.getPreScrollHeight(ContextUtils.findActivity(this));
    }

    private void updateNormal(int offset) {
        updateBackgroundOffset(offset);
        updateSearchOffset(offset);

        if (offset < 0) {
            offset = -offset;
        }
        // Fade ratio capped at 1: with mPreScrollHeight 300, offset 150 gives 0.5 and offset 450
        // gives 1.0. A change takes effect only when the ratio moves across 0.5.
        float totalAlpha = (float) (offset > mPreScrollHeight ? mPreScrollHeight : offset) / mPreScrollHeight;
        boolean crossed = (mLastAlpha <= 0.5f && totalAlpha > 0.5f) || (mLastAlpha > 0.5f && totalAlpha <= 0.5f);
        if (crossed) {
            // Crossing 0.5 swaps the status bar style and the icon set: below half with a header
            // gives light icons over the image, otherwise dark icons.
            WindowStyler.setLightStatusBar(ContextUtils.getActivity(getContext()).getWindow(), !(totalAlpha <= 0.5f && ToolbarModeUtils.hasHeader(mSpdToolbarMode)));
            updateNavigationIcon((totalAlpha <= 0.5f || !ToolbarModeUtils.hasHeader(mSpdToolbarMode))
                    ? ToolbarModeUtils.ToolbarMode.LIGHT : ToolbarModeUtils.ToolbarMode.DARK);
        }
        mLastAlpha = totalAlpha;
    }

    private void updateSearchOffset(int offset) {
        if (offset < 0) {
            offset = -offset;
        }

        // 有头图时，滚过预滚动高度后搜索框才开始显现
        if (ToolbarModeUtils.hasHeader(mSpdToolbarMode)) {
            if (offset <= mPreScrollHeight) {
                offset = 0;
            } else {
                offset -= mPreScrollHeight;
            }
        }

        // With a header, mPreScrollHeight 300 and mSearchScrollRange 100, offset 350 becomes 50
        // and gives alpha 0.5; offsets of 300 or less give 0.
        float totalAlpha = (float) (offset > mSearchScrollRange ? mSearchScrollRange : offset) / mSearchScrollRange;
        vSearch.setAlpha(totalAlpha);

        updateViewEnable(vSearch);
    }

    private void updateBackgroundOffset(int offset) {
        if (offset < 0) {
            offset = -offset;
        }

        // Example: with mBackgroundScrollHeight 300, offset 150 gives 0.5. The search alpha set
        // here is replaced right after, because updateNormal runs updateSearchOffset next.
        float totalAlpha = (float) (offset > mBackgroundScrollHeight ? mBackgroundScrollHeight : offset) / mBackgroundScrollHeight;
        vSearch.setAlpha(totalAlpha);
        if (ToolbarModeUtils.hasHeader(mSpdToolbarMode)) {
            vToolBarBg.setAlpha(totalAlpha);
        }
    }

    /**
     * Reads activity-level sizes at construction; the pre-scroll height is later refreshed by
     * updateConfigHeight on each mode change.
     */
    private void initFuncParams() {
        mPreScrollHeight = getPreScrollHeight();
        mBackgroundScrollHeight = getPreScrollHeight();
        mSearchScrollRange = LayoutUtils.getSearchScrollRange();

        int totalScrollRange = LayoutUtils.getTotalScrollRange(ContextUtils.findActivity(this));
        // The curve starts at 1 when x is 0 and reaches its minimum of 0.5 at x equal to the total
        // range.
        quadraticCoeff = 1.0 / (2 * Math.pow(totalScrollRange, 2));
        linearCoeff = -1.0f / totalScrollRange;
        constantCoeff = 1.0;
    }

    private void updateIconsOffset(int offset, int appBarTotalScrollRange) {
        if (offset < 0) {
            offset = -offset;
        }
        // With a total range of 400 and offset 200: 0.125 - 0.5 + 1 = 0.625, which gives alpha
        // 159; offset 400 gives 127.
        int alpha = (int) (255 * (quadraticCoeff * Math.pow(offset, 2) + linearCoeff * offset + constantCoeff));
        // Past the minimum the curve rises again and passes 1 at twice the range, so only an upper
        // clamp is needed.
        alpha = alpha <= 255 ? alpha : 255;

        if (vToolbar != null) {
            vToolbar.getNavigationIcon().setAlpha(alpha);
        }
        if (mShareItem != null) {
            mShareItem.getIcon().setAlpha(alpha);
        }
        if (mFavorItem != null) {
            mFavorItem.getIcon().setAlpha(alpha);
        }
        if (mFavorItemIconView != null) {
            mFavorItemIconView.setAlpha(alpha);
        }

    }

    /**
     * The search view takes clicks only at full opacity, and it is removed from layout when fully
     * transparent.
     */
    private void updateViewEnable(View... views) {
        for (int i = 0; i < views.length; i++) {
            // 只有完全不透明时才响应点击事件
            views[i].setEnabled(views[i].getAlpha() == 1);
            if (views[i] == vSearch) {
                // 完全透明时隐藏搜索框
                views[i].setVisibility(views[i].getAlpha() == 0.0f ? View.GONE : View.VISIBLE);
            }
        }
    }

}
