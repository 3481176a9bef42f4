/*
 * Builds the floating navigation bar that sits over a shop detail page and animates it as the page
 * header scrolls. The constructor inflates the layout, binds the views and works out pixel
 * thresholds. init then loads the shop cache, installs the toolbar as the activity's action bar,
 * and wires click handlers that forward to the header listener and send tracking events.
 * onOffsetChanged is the scroll entry point: it turns each new offset into fractions between the
 * pre and post scroll heights and uses them to fade, scale or slide the search, follow, hongbao
 * and background views. onDataUpdate, onModeUpdate and setFavored write data, mode and follow
 * state into shared fields that the animation and icon updates read back. Each method first asks
 * InstantFixClassMap for a replacement; when one is returned, the method delegates to it and skips
 * its own body.
 */
package me.ele.shopdetail.ui.shop.classic.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ViewInjector;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.DebouncedClickListener;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.WindowStyler;
import me.ele.shopdetail.R;
import me.ele.shopdetail.R2;
import me.ele.shopdetail.ui.shop.classic.helper.HongbaoHelper;
import me.ele.shopdetail.ui.shop.classic.helper.HongbaoHelper.HongbaoType;
import me.ele.shopdetail.ui.shop.classic.helper.LayoutUtils;
import me.ele.shopdetail.ui.shop.classic.helper.ToolbarModeUtils;
import me.ele.shopdetail.ui.shop.classic.helper.ToolbarModeUtils.ToolbarMode;
import me.ele.shopdetail.ui.shop.classic.model.HeaderDetailDO;
import me.ele.shopping.ui.shop.classic.view.ShopHeaderLayout;
import me.ele.shopping.utils.ShopCache;
import me.ele.shopping.utils.ShopCacheLoader;

/**
 * Implements NavigatorLayout, so the page drives it through init, bindMenuItem, onDataUpdate,
 * onModeUpdate and onOffsetChanged. The view fields below are filled by ViewInjector.inject inside
 * initView.
 */
public class SpdNavigatorLayoutV90 extends FrameLayout implements NavigatorLayout {

    /**
     * Layer behind the toolbar. Its alpha follows the scroll fraction: it is hidden at the top and
     * fully opaque once mPostScrollHeight is reached.
     */
    @BindView(R2.id.v_toolbar_bg)
    public View vToolBarBg;

    /**
     * Expanding search box. During the second search phase it widens through setRectWidthSpan
     * instead of through its layout size.
     */
    @BindView(R2.id.v_search)
    public RoundRectView vSearch;

    /**
     * Small search icon shown near the top. It shrinks, fades and slides left before vSearch takes
     * its place.
     */
    @BindView(R2.id.v_search_icon)
    public View vSearchIcon;

    /**
     * Follow view used in light mode. It carries both an icon and a text label.
     */
    @BindView(R2.id.v_collect_icon)
    public TextView vCollectIcon;

    /**
     * Follow view used in dark mode. It gets an icon but never a label.
     */
    @BindView(R2.id.v_dark_collect_icon)
    public TextView vCollectDarkIcon;

    @BindView(R2.id.v_hongbao_icon)
    public ImageView vHongbaoIcon;

    /**
     * Holds the follow views. In light mode its right margin depends on the follow state.
     */
    @BindView(R2.id.v_collect_container)
    public View vCollectContainer;

    @BindView(R2.id.v_toolbar)
    public Toolbar vToolbar;

    /**
     * Read once in initFuncParams. Together with TOOLBAR_BAR_HEIGHT it turns the anchor view's top
     * into a scroll distance.
     */
    public int STATUS_BAR_HEIGHT = 0;

    public int TOOLBAR_BAR_HEIGHT = 0;

    /**
     * Computed once in initFuncParams, while hasAttractive still has its initial false value. The
     * hongbao threshold and the fallback post height are both built on it.
     */
    public int mPreScrollHeight;

    /**
     * Offset at which every animation reaches its end state. It is the divisor in most fractions
     * and is recomputed by updatePostScrollHeight on each new offset.
     */
    public int mPostScrollHeight;

    /**
     * Offset at which the hongbao icon starts to grow. It is a fixed step past mPreScrollHeight.
     */
    public int mHongbaoScrollHeight;

    /**
     * Full width the search rectangle grows to. It is rewritten every time getSearchViewWidth
     * runs.
     */
    public int mSearchViewWidth;

    /**
     * End of the first search phase. It is also the distance the search icon slides left.
     */
    public int mSearchIconX;

    public int mCollectLightIconWidth;

    public int mCollectDarkIconWidth;

    /**
     * Distance both follow views slide right over the full scroll range. It is derived in
     * initFuncParams.
     */
    public int mCollectDarkIconX;

    /**
     * Toolbar background fraction from the previous frame. It lets the status bar style switch
     * only when the fraction crosses 0.5.
     */
    public float mLastAlpha = 0.0f;

    /**
     * Follow state set through setFavored. It chooses the icon artwork, the label text and whether
     * the notice shows.
     */
    public boolean mFavored;

    /**
     * Taken from the user profile in onDataUpdate. It is one of the three conditions
     * updateNoticeView checks.
     */
    public boolean showNotice;

    /**
     * Set by updateHongbaoView. It gates the hongbao grow animation and changes the search box's
     * right margin.
     */
    public boolean showHongbao;

    @BindView(R2.id.v_notice)
    public View vCollectNotice;

    /**
     * Switches getPostScrollHeight between a 150 dp and a 120 dp range. It is updated only when
     * the data carries a profile.
     */
    public boolean hasAttractive;

    public ShopHeaderLayout.OnHeaderClickListener shopHeaderListener;
    /**
     * Null when ShopCacheLoader has no entry for the shop. In that case init skips all setup.
     */
    @Nullable
    public ShopCache mShopCache;
    /**
     * More menu item and the image inside its action view. Both have their icon swapped whenever
     * the mode changes.
     */
    public MenuItem mMoreItem;
    public ImageView mMoreItemIconView;

    public String shopId;
    /**
     * View below the header. Its top caps mPostScrollHeight, so the transition ends around the
     * time the anchor reaches the bottom of the toolbar.
     */
    public View mAnchorView;

    /**
     * While false, updatePostScrollHeight keeps recomputing from the anchor view on every offset.
     */
    public boolean mScrolled;
    /**
     * Current mode. updateViewMode sets it to LIGHT at the top and DARK past mPostScrollHeight,
     * and onModeUpdate can set it from outside.
     */
    public ToolbarMode mSpdToolbarMode;

    /**
     * Every constructor chains into the three-argument one, so initView runs once per instance.
     */
    public SpdNavigatorLayoutV90(Context context) {
        this(context, null);
        InstantFixClassMap.get(1008, 5281);
    }

    public SpdNavigatorLayoutV90(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        InstantFixClassMap.get(1008, 5282);
    }

    public SpdNavigatorLayoutV90(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        InstantFixClassMap.get(1008, 5283);
        initView();
    }

    private void initView() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5284);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(5284, this);
            return;
        }
        // Inflating with this as root attaches the layout's views as children. inject must come
        // after it so the BindView fields can find those views. initFuncParams needs vSearch to be
        // bound, because getSearchViewWidth edits it.
        View.inflate(getContext(), R.layout.spd_navigator_layout_v90, this);
        ViewInjector.inject(this);
        initFuncParams();
    }

    /**
     * Called once the toolbar menu exists. It also refreshes the notice, which onDataUpdate does
     * not do.
     */
    @Override
    public void bindMenuItem() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5285);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(5285, this);
            return;
        }
        // findItem returns null when the menu lacks the item, and bindView checks for that case.
        mMoreItem = vToolbar.getMenu().findItem(R.id.action_more);
        this.vToolbar.setNavigationContentDescription("返回");
        // Makes the navigation icon fully opaque again. It needs an icon to be set already, such
        // as the up arrow from initToolbar.
        this.vToolbar.getNavigationIcon().setAlpha(255);
        bindView();
        updateNoticeView();
    }

    /**
     * Finds the image inside the more item's custom action view so that image can be recoloured
     * along with the item itself. Does nothing when there is no more item.
     */
    private void bindView() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5286);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(5286, this);
        } else if (mMoreItem != null) {
            final View actionView = mMoreItem.getActionView();
            if (actionView != null) {
                mMoreItemIconView = (ImageView) actionView.findViewById(R.id.more_icon);
            }
            // Applies the current mode so the icons already match it before the first scroll.
            updateNavigationIcon(mSpdToolbarMode);
        }
    }

    /**
     * Returns this view itself as the container.
     */
    @Override
    public ViewGroup getContainer() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5287);
        return incrementalChange != null ? (ViewGroup) incrementalChange._access$dispatch(5287, this) : this;
    }

    @Override
    public void init(String shopId) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5288);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(5288, this, shopId);
            return;
        }
        // The shop id, the toolbar and all listeners are set up only when a cache entry exists.
        // Without one, the call leaves the view untouched.
        mShopCache = (ShopCache) ShopCacheLoader.get(shopId);
        if (mShopCache != null) {
            this.shopId = shopId;
            initToolbar();
            // Both search targets call the same header callback. They differ only in the spmd
            // value passed to trackSearchClick, and both report vSearch as the tracked view.
            vSearch.setOnClickListener(new DebouncedClickListener() {

                {
                    InstantFixClassMap.get(1000, 5262);
                }

                @Override
                public void onSingleClick(View v) {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(1000, 5263);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(5263, this, v);
                        return;
                    }
                    // The header listener may be unset; the click is tracked either way.
                    if (SpdNavigatorLayoutV90.this.shopHeaderListener != null) {
                        SpdNavigatorLayoutV90.this.shopHeaderListener.onSearchClick();
                    }
                    trackSearchClick(vSearch, "float");
                }
            });
            vSearchIcon.setOnClickListener(new DebouncedClickListener() {

                {
                    InstantFixClassMap.get(1001, 5264);
                }

                @Override
                public void onSingleClick(View v) {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(1001, 5265);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(5265, this, v);
                        return;
                    }
                    if (SpdNavigatorLayoutV90.this.shopHeaderListener != null) {
                        SpdNavigatorLayoutV90.this.shopHeaderListener.onSearchClick();
                    }
                    trackSearchClick(vSearch, "icon");
                }
            });

            // Forwards the tapped view to the header listener, then records a click event carrying
            // the current entrance type.
            vHongbaoIcon.setOnClickListener(new DebouncedClickListener() {

                {
                    InstantFixClassMap.get(1002, 5266);
                }

                @Override
                public void onSingleClick(View v) {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(1002, 5267);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(5267, this, v);
                        return;
                    }
                    if (SpdNavigatorLayoutV90.this.shopHeaderListener != null) {
                        SpdNavigatorLayoutV90.this.shopHeaderListener.onHongbaoClick(v);
                    }
                    trackHongbaoClick(vHongbaoIcon);
                }
            });

            // Both follow views forward the tapped view to onFavorClick. No tracking event is sent
            // here.
            vCollectIcon.setOnClickListener(new DebouncedClickListener() {

                {
                    InstantFixClassMap.get(1003, 5268);
                }

                @Override
                public void onSingleClick(View v) {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(1003, 5269);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(5269, this, v);
                    } else if (SpdNavigatorLayoutV90.this.shopHeaderListener != null) {
                        SpdNavigatorLayoutV90.this.shopHeaderListener.onFavorClick(v);
                    }
                }
            });
            vCollectDarkIcon.setOnClickListener(new DebouncedClickListener() {

                {
                    InstantFixClassMap.get(1004, 5270);
                }

                @Override
                public void onSingleClick(View v) {
                    IncrementalChange incrementalChange = InstantFixClassMap.get(1004, 5271);
                    if (incrementalChange != null) {
                        incrementalChange._access$dispatch(5271, this, v);
                    } else if (SpdNavigatorLayoutV90.this.shopHeaderListener != null) {
                        SpdNavigatorLayoutV90.this.shopHeaderListener.onFavorClick(v);
                    }
                }
            });

            // Exposure is reported once per successful init, using whatever hongbaoEntranceType
            // holds at that moment. That value is 1 unless onDataUpdate has already set it.
            trackHongbaoExpo(vHongbaoIcon);
        }
    }

    private void initToolbar() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5289);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(5289, this);
            return;
        }
        // The cast requires the hosting activity to be a BaseActivity.
        BaseActivity activity = (BaseActivity) ContextUtils.getActivityFromView(this);
        activity.setSupportActionBar(vToolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Passing 0 under the DISPLAY_SHOW_TITLE mask clears only that flag, so no title is drawn
        // while the up arrow stays enabled.
        activity.getSupportActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
    }

    @Override
    public View getSearchView() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5290);
        return incrementalChange != null ? (View) incrementalChange._access$dispatch(5290, this) : vSearch;
    }

    /**
     * Stored for updatePostScrollHeight. A null anchor leaves mPostScrollHeight as it was.
     */
    @Override
    public void setAnchorView(View anchorView) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5291);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(5291, this, anchorView);
        } else {
            mAnchorView = anchorView;
        }
    }

    @Override
    public void setShopHeaderListener(ShopHeaderLayout.OnHeaderClickListener listener) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5292);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(5292, this, listener);
        } else {
            this.shopHeaderListener = listener;
        }
    }

    /**
     * Handler for taps on the toolbar's back icon.
     */
    @Override
    public void setNavigationOnClickListener(OnClickListener listener) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5293);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(5293, this, listener);
        } else {
            vToolbar.setNavigationOnClickListener(listener);
        }
    }

    /**
     * Refreshes both follow icons and the notice right away, so the new state shows without
     * waiting for a scroll.
     */
    @Override
    public void setFavored(boolean favored) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5294);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(5294, this, new Boolean(favored));
        } else {
            mFavored = favored;
            updateCollectIcon();
            updateNoticeView();
        }
    }

    /**
     * The mode picks light or dark artwork, and mFavored picks the followed or unfollowed variant.
     */
    private int getFavorItemResId(ToolbarMode mode) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5295);
        return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(5295, this, mode)).intValue() : ToolbarModeUtils.getFavorIconRes(mode, mFavored);
    }

    /**
     * Returns whichever follow view belongs to the current mode.
     */
    @Override
    public View getFavorView() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5296);
        return incrementalChange != null ? (View) incrementalChange._access$dispatch(5296, this) : ToolbarModeUtils.isLightMode(mSpdToolbarMode) ? vCollectIcon : vCollectDarkIcon;
    }

    /**
     * Latest header data. The notice and hongbao updates read it.
     */
    public HeaderDetailDO mHeaderDetailDO;

    @Override
    public void onDataUpdate(HeaderDetailDO mHeaderDetailDO) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5297);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(5297, this, mHeaderDetailDO);
            return;
        }
        // Cleared first, so a null model or a missing profile hides the notice. hasAttractive, by
        // contrast, keeps its old value in that case.
        this.showNotice = false;
        this.mHeaderDetailDO = mHeaderDetailDO;
        if (this.mHeaderDetailDO != null && this.mHeaderDetailDO.mAppUserProfileDO != null) {
            this.showNotice = this.mHeaderDetailDO.mAppUserProfileDO.showFollowNotice;
            this.hasAttractive = this.mHeaderDetailDO.hasAttractive();
        }
        // Only the hongbao state and the search width are refreshed here. Notice visibility is
        // recomputed only by setFavored or bindMenuItem.
        updateHongbaoView();
    }

    /**
     * Applies a mode chosen from outside to the icons, to this view's own background and to the
     * status bar. The scroll-driven updateViewMode changes only the icons.
     */
    @Override
    public void onModeUpdate(ToolbarMode spdToolbarMode) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5298);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(5298, this, spdToolbarMode);
            return;
        }
        mSpdToolbarMode = spdToolbarMode;
        updateNavigationIcon(mSpdToolbarMode);
        updateBackground(mSpdToolbarMode);
        updateStatusBar();
    }

    /**
     * The notice shows only when the shop is not followed, the profile asks for it and the user
     * has not closed it. For example, mFavored false, showNotice true and closed false gives
     * VISIBLE; any other combination gives GONE.
     */
    private void updateNoticeView() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5299);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(5299, this);
            return;
        }
        if (vCollectNotice != null) {
            boolean isFollowProfileClosed = false;
            if (mHeaderDetailDO != null && mHeaderDetailDO.mAppUserProfileDO != null) {
                isFollowProfileClosed = mHeaderDetailDO.mAppUserProfileDO.followNoticeClosed;
            }
            vCollectNotice.setVisibility(this.mFavored || !this.showNotice || isFollowProfileClosed ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Entrance kind sent as entrance_type with the hongbao events: 1 for RED_PACKET, 2 for
     * DISCOUNT_INFO. Any other type leaves the previous value in place.
     */
    public int hongbaoEntranceType = 1;

    /**
     * Does nothing until header data has arrived.
     */
    private void updateHongbaoView() {
        int resId = 0;
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5300);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(5300, this);
        } else if (mHeaderDetailDO != null) {
            HongbaoType hongbaoType = HongbaoHelper.getHongbaoType(mHeaderDetailDO);
            showHongbao = hongbaoType != HongbaoType.DISMISS;
            if (hongbaoType == HongbaoType.RED_PACKET) {
                resId = R.drawable.spd_hongbao_v;
                hongbaoEntranceType = 1;
            } else if (hongbaoType == HongbaoType.DISCOUNT_INFO) {
                resId = R.drawable.spd_discount_v;
                hongbaoEntranceType = 2;
            }
            // When the icon is dismissed its image is left as it was; its visibility is handled by
            // the scroll animation.
            if (showHongbao) {
                this.vHongbaoIcon.setImageResource(resId);
            }
            // The search box's right margin depends on whether the hongbao icon is shown, so the
            // box width is recomputed here.
            this.mSearchViewWidth = getSearchViewWidth(showHongbao);
        }
    }

    @Override
    public void setNavigatorLayoutBackgroundColor(boolean isCollapse) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5301);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(5301, this, new Boolean(isCollapse));
            return;
        }
        // Colours the background layer according to whether the header is collapsed.
        vToolBarBg.setBackgroundColor(ResourceUtils.getColor(isCollapse ? R.color.tab_collapsed : R.color.white));
    }

    private void updateBackground(ToolbarMode spdToolbarMode) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5302);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(5302, this, spdToolbarMode);
        } else {
            // As ARGB ints, 0 is fully transparent and -1 is opaque white. Light mode therefore
            // lets the header show through this view.
            setBackgroundColor(ToolbarModeUtils.isLightMode(spdToolbarMode) ? 0 : -1);
        }
    }

    private void updateStatusBar() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5303);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(5303, this);
        } else {
            // Asks for dark status bar content whenever the mode is not light.
            WindowStyler.setStatusBarDarkMode(ContextUtils.getActivityFromContext(getContext()).getWindow(), !ToolbarModeUtils.isLightMode(mSpdToolbarMode));
        }
    }

    /**
     * Swaps the back and more icons for the given mode. Each target is checked for null, because
     * this can run before the menu has been bound.
     */
    private void updateNavigationIcon(ToolbarMode mode) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5304);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(5304, this, mode);
            return;
        }

        if (vToolbar != null) {
            vToolbar.setNavigationIcon(ToolbarModeUtils.getIconRes(mode, ToolbarModeUtils.ToolbarIcon.BACK_V));
        }
        if (mMoreItem != null) {
            mMoreItem.setIcon(ToolbarModeUtils.getIconRes(mode, ToolbarModeUtils.ToolbarIcon.MORE_V));
        }
        if (mMoreItemIconView != null) {
            // A menu item with an action view shows that view rather than the item icon, so the
            // image inside the action view is updated as well.
            mMoreItemIconView.setImageResource(ToolbarModeUtils.getIconRes(mode, ToolbarModeUtils.ToolbarIcon.MORE_V));
        }
    }

    private void updateCollectIcon() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5305);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(5305, this);
            return;
        }
        // Both follow views are refreshed no matter which mode is active, so switching modes needs
        // no extra update.
        if (vCollectIcon != null) {
            Drawable drawable = getResources().getDrawable(getFavorItemResId(ToolbarMode.LIGHT));
            // setCompoundDrawables draws nothing without bounds, so the drawable's intrinsic size
            // is applied first. The drawable goes on the left side.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            vCollectIcon.setCompoundDrawables(drawable, null, null, null);
            vCollectIcon.setText(getCollectText());
        }
        if (vCollectDarkIcon != null) {
            Drawable drawable = getResources().getDrawable(getFavorItemResId(ToolbarMode.DARK));
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            vCollectDarkIcon.setCompoundDrawables(drawable, null, null, null);
        }

        // The margin is changed only in light mode, by editing the existing params object in
        // place.
        if (vCollectContainer != null && ToolbarModeUtils.isLightMode(mSpdToolbarMode)) {
            ((LayoutParams) vCollectContainer.getLayoutParams()).rightMargin = LayoutUtils.getCollectRightMargin(mFavored);
        }

    }

    /**
     * Label for the light follow view; mFavored picks one of two fixed strings.
     */
    private String getCollectText() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5306);
        return incrementalChange != null ? (String) incrementalChange._access$dispatch(5306, this) : mFavored ? "已关注" : "关注";
    }

    private void initFuncParams() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5307);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(5307, this);
            return;
        }
        STATUS_BAR_HEIGHT = DensityUtils.getStatusBarHeight();
        TOOLBAR_BAR_HEIGHT = DensityUtils.getToolbarHeight(ContextUtils.getActivityFromView(this));
        // Must run first, because the hongbao and post heights both add onto mPreScrollHeight.
        mPreScrollHeight = getPreScrollHeight();
        mHongbaoScrollHeight = getHonggbaoScrollHeight();
        mPostScrollHeight = getPostScrollHeight();
        mCollectLightIconWidth = LayoutUtils.getCollectLightIconWidth();
        mCollectDarkIconWidth = LayoutUtils.getCollectDarkIconWidth();
        // For example, a light width of 120 and a dark width of 40 give 120 - 40 + 20 = 100 pixels
        // of slide.
        mCollectDarkIconX = (mCollectLightIconWidth - mCollectDarkIconWidth) + 20;
        // showHongbao is still false at this point, so the width starts with the margin used when
        // no hongbao icon is shown.
        mSearchViewWidth = getSearchViewWidth(showHongbao);
        mSearchIconX = LayoutUtils.getSearchIconX();
    }

    private void updatePostScrollHeight(int verticalOffset) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5308);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(5308, this, new Integer(verticalOffset));
            return;
        }

        // With an anchor top of 500, a status bar of 60 and a toolbar of 140, dySum is 300. The
        // post height becomes the smaller of 300 and the default from getPostScrollHeight.
        if (mAnchorView != null && !mScrolled) {
            int dySum = mAnchorView.getTop() - STATUS_BAR_HEIGHT - TOOLBAR_BAR_HEIGHT;
            mPostScrollHeight = Math.min(getPostScrollHeight(), dySum);
        }

        // Fallback for when the anchor already sits at or above the toolbar's bottom edge, keeping
        // the divisor positive. A pre height of 200 px plus 20 dp at density 3 gives 260.
        if (mPostScrollHeight <= 0) {
            mPostScrollHeight = mPreScrollHeight + DensityUtils.dp2px(20.0f);
        }
    }

    /**
     * Last offset magnitude handled. A repeated value skips all the updates.
     */
    public int mPreVerticalOffset;

    @Override
    public void onOffsetChanged(int verticalOffset) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5309);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(5309, this, new Integer(verticalOffset));
            return;
        }
        // Only the magnitude of the offset is used, so the sign of the incoming value does not
        // matter.
        int verticalOffset1 = Math.abs(verticalOffset);
        if (mPreVerticalOffset != verticalOffset1) {
            // Must run before the animations, because they all divide by the mPostScrollHeight it
            // sets. The mode switch runs last.
            updatePostScrollHeight(verticalOffset1);
            updateStatusAndToolbarAnim(verticalOffset1);
            updateSearchViewAnim(verticalOffset1);
            updateCollectViewAnim(verticalOffset1);
            updateHongbaoViewAnim(verticalOffset1);
            updateViewMode(verticalOffset1);
        }
        mPreVerticalOffset = verticalOffset1;
    }

    /**
     * searchview and search icon animation
     */
    private void updateSearchViewAnim(int dy) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5310);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(5310, this, new Integer(dy));
            return;
        }
        // Two phases share the range from 0 to mPostScrollHeight. Up to mSearchIconX the icon
        // shrinks toward two thirds of its size, fades and slides left. Beyond that point the box
        // fades in and widens.
        if (dy <= mPostScrollHeight) {
            if (dy <= mSearchIconX) {
                // For example, with mSearchIconX at 60 and dy at 30, the fraction is 0.5. The
                // scale becomes 1 - 0.5 / 3 ≈ 0.833, the alpha 0.5, and the translation -30.
                float mFraction = (dy * 1.0f) / mSearchIconX;
                setViewVisible(vSearchIcon);
                setViewGone(vSearch);
                vSearchIcon.setScaleX(1 - (mFraction / 3.0f));
                vSearchIcon.setScaleY(1 - (mFraction / 3.0f));
                vSearchIcon.setAlpha(1 - mFraction);
                vSearchIcon.setTranslationX(-mSearchIconX * mFraction);
            } else {
                // For example, with a post height of 300 and mSearchIconX of 60, dy at 180 gives
                // 120 / 240 = 0.5. The box then has alpha 0.5 and half its full width span.
                float mFraction = ((dy - mSearchIconX) * 1.0f) / (mPostScrollHeight - mSearchIconX);
                setViewVisible(vSearch);
                setViewGone(vSearchIcon);
                vSearch.setAlpha(mFraction);
                vSearch.setRectWidthSpan(mSearchViewWidth * mFraction);
            }
        }
        // Snaps to the start state once dy reaches 0, covering jumps that skip the interpolated
        // range.
        if (enablePreViewVisible(vSearchIcon, dy)) {
            vSearchIcon.setAlpha(1.0f);
            vSearchIcon.setScaleX(1.0f);
            vSearchIcon.setScaleY(1.0f);
            vSearchIcon.setTranslationX(0);
            vSearch.setAlpha(0);
            setViewGone(vSearch);
        }
        // Snaps to the end state at or past mPostScrollHeight: the icon is gone and the box has
        // full width.
        if (enablePostViewVisible(vSearch, dy)) {
            vSearchIcon.setAlpha(0);
            vSearchIcon.setTranslationX(-mSearchIconX);
            setViewGone(vSearchIcon);
            vSearch.setAlpha(1.0f);
            vSearch.setRectWidthSpan(mSearchViewWidth);
        }
    }

    /**
     * collect view and collect dark icon animation.
     */
    private void updateCollectViewAnim(int dy) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5311);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(5311, this, new Integer(dy));
            return;
        }

        // The light view fades out while the dark view fades in, and both slide right by
        // mCollectDarkIconX times the fraction. The label is blanked once the light view drops
        // below half alpha.
        if (dy <= mPostScrollHeight) {
            float mFraction = (dy * 1.0f) / mPostScrollHeight;
            setViewVisible(vCollectIcon);
            setViewVisible(vCollectDarkIcon);
            vCollectIcon.setAlpha(1 - mFraction);
            vCollectDarkIcon.setAlpha(mFraction);
            vCollectDarkIcon.setTranslationX(mCollectDarkIconX * mFraction);
            vCollectIcon.setTranslationX(mCollectDarkIconX * mFraction);
            if (vCollectIcon.getAlpha() >= 0.5f) {
                vCollectIcon.setText(getCollectText());
            } else {
                vCollectIcon.setText("");
            }
            // The notice slides 80 pixels less than the follow views. For example, with a slide of
            // 100 and a fraction of 0.5, it moves 0.5 * 20 = 10.
            vCollectNotice.setTranslationX(mFraction * (mCollectDarkIconX - 80));
        }
        // At the top, the light view is restored and the dark view is reset and hidden.
        if (enablePreViewVisible(vCollectIcon, dy)) {
            vCollectIcon.setAlpha(1.0f);
            vCollectIcon.setTranslationX(0);
            vCollectDarkIcon.setAlpha(0);
            vCollectDarkIcon.setTranslationX(0);
            setViewGone(vCollectDarkIcon);
        }

        // Past the end, the light view is hidden and the dark view is left fully shown at its slid
        // position.
        if (enablePostViewVisible(vCollectDarkIcon, dy)) {
            vCollectIcon.setAlpha(0);
            vCollectIcon.setTranslationX(mCollectDarkIconX);
            setViewGone(vCollectIcon);
            vCollectDarkIcon.setAlpha(1.0f);
            vCollectDarkIcon.setTranslationX(mCollectDarkIconX);
        }
    }

    /**
     * hongbao icon animation
     */
    private void updateHongbaoViewAnim(int dy) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5312);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(5312, this, new Integer(dy));
            return;
        }
        // Grows only inside both the pre-to-post and hongbao-to-post windows, and only when
        // showHongbao is set. For example, with hongbao at 230 and post at 560, dy at 395 gives
        // 165 / 330 = 0.5.
        if (dy >= mPreScrollHeight
                && dy <= mPostScrollHeight
                && dy >= mHongbaoScrollHeight
                && showHongbao) {
            float mFraction = ((dy - mHongbaoScrollHeight) * 1.0f) / (mPostScrollHeight - mHongbaoScrollHeight);
            setViewVisible(vHongbaoIcon);
            vHongbaoIcon.setAlpha(mFraction);
            vHongbaoIcon.setScaleX(mFraction);
            vHongbaoIcon.setScaleY(mFraction);
        }
        if (enablePreViewVisible(vHongbaoIcon, dy)) {
            vHongbaoIcon.setAlpha(0f);
            vHongbaoIcon.setScaleX(0f);
            vHongbaoIcon.setScaleY(0f);
            setViewGone(vHongbaoIcon);
        }
        // Leaves visibility alone, so an icon that the branch above never made visible stays
        // hidden.
        if (enablePostViewVisible(vHongbaoIcon, dy)) {
            vHongbaoIcon.setAlpha(1.0f);
            vHongbaoIcon.setScaleX(1.0f);
            vHongbaoIcon.setScaleY(1.0f);
        }
    }

    /**
     * statusbar and toolbar animation
     */
    private void updateStatusAndToolbarAnim(int dy) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5313);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(5313, this, new Integer(dy));
            return;
        }

        // For example, with a post height of 400, dy at 240 gives 0.6. If mLastAlpha was 0.4, the
        // fraction has crossed 0.5, so the status bar switches to dark; moving back below 0.5
        // switches it to light.
        if (dy <= mPostScrollHeight) {
            final float mFraction = (dy * 1.0f) / mPostScrollHeight;
            // switch the status bar style only when the fraction crosses the half-way point
            boolean switchOver = (mLastAlpha <= 0.5 && mFraction > 0.5)
                    || (mLastAlpha > 0.5 && mFraction <= 0.5);
            if (switchOver) {
                WindowStyler.setStatusBarDarkMode(ContextUtils.getActivityFromContext(getContext()).getWindow(),
                        (mFraction > 0.5f));
            }
            mLastAlpha = mFraction;
            setViewVisible(vToolBarBg);
            vToolBarBg.setAlpha(mFraction);
        }
        // At the top the background is cleared and hidden. Past the end it is made fully opaque.
        if (enablePreViewVisible(vToolBarBg, dy)) {
            vToolBarBg.setAlpha(0f);
            setViewGone(vToolBarBg);
        }
        if (enablePostViewVisible(vToolBarBg, dy)) {
            vToolBarBg.setAlpha(1.0f);
        }
    }

    private void updateViewMode(int dy) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5314);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(5314, this, new Integer(dy));
            return;
        }

        // The mode flips only at the two ends of the range. In between, the previous mode holds,
        // and the refresh checks skip the work when the mode is already set. Background and status
        // bar are left to the other animations.
        if (refreshLight(dy)) {
            mSpdToolbarMode = ToolbarMode.LIGHT;
            updateNavigationIcon(ToolbarMode.LIGHT);
        } else if (refreshDark(dy)) {
            mSpdToolbarMode = ToolbarMode.DARK;
            updateNavigationIcon(ToolbarMode.DARK);
        }


    }

    /**
     * Skips setVisibility when the view is already visible, because this runs on every scroll
     * frame.
     */
    private void setViewVisible(View view) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5315);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(5315, this, view);
        } else if (view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void setViewGone(View view) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5316);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(5316, this, view);
        } else if (view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * True when dy is 0 or less, unless the view's alpha is already within 0.00001 of 0. This
     * makes the start-state reset happen once rather than on every frame.
     */
    private boolean enablePreViewVisible(View view, int dy) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5317);
        return incrementalChange != null ? ((Boolean) incrementalChange._access$dispatch(5317, this, view, new Integer(dy))).booleanValue() : dy <= 0 && Math
                .abs(view.getAlpha() - 0f) > 0.00001;
    }

    /**
     * True at or past mPostScrollHeight, unless the alpha is already within 0.00001 of 1.
     */
    private boolean enablePostViewVisible(View view, int dy) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5318);
        return incrementalChange != null ? ((Boolean) incrementalChange._access$dispatch(5318, this, view, new Integer(dy))).booleanValue() : dy >= mPostScrollHeight && Math
                .abs(view.getAlpha() - 1f) > 0.00001;
    }

    private boolean refreshLight(int dy) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5319);
        return incrementalChange != null ? ((Boolean) incrementalChange._access$dispatch(5319, this, new Integer(dy))).booleanValue() : dy <= 0 && mSpdToolbarMode != ToolbarMode.LIGHT;
    }

    private boolean refreshDark(int dy) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5320);
        return incrementalChange != null ? ((Boolean) incrementalChange._access$dispatch(5320, this, new Integer(dy))).booleanValue() : dy >= mPostScrollHeight && mSpdToolbarMode != ToolbarMode.DARK;
    }

    /**
     * Pre height plus 150 dp when hasAttractive is set, otherwise plus 120 dp. For example, 200 px
     * at density 3 gives 560, or 650 with hasAttractive.
     */
    private int getPostScrollHeight() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5321);
        return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(5321, this)).intValue() : mPreScrollHeight + (hasAttractive ? DensityUtils.dp2px(150.0f) : DensityUtils
                .dp2px(120.0f));
    }

    private int getPreScrollHeight() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5322);
        return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(5322, this)).intValue() : LayoutUtils.getPreScrollHeight(ContextUtils.getActivityFromView(this), hasAttractive);
    }

    /**
     * Start of the hongbao growth, a small fixed distance past mPreScrollHeight.
     */
    private int getHonggbaoScrollHeight() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5323);
        return incrementalChange != null ? ((Number) incrementalChange._access$dispatch(5323, this)).intValue() : mPreScrollHeight + DensityUtils.toPixels(10.0f);
    }

    /**
     * Writes the right margin and rectangle width into vSearch, then stores and returns the space
     * left on screen. For example, 1080 - 48 left offset - 150 margin - 100 rect gives 782. The
     * cast requires vSearch's params to be FrameLayout.LayoutParams.
     */
    private int getSearchViewWidth(boolean showHongbao) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5324);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(5324, this, new Boolean(showHongbao))).intValue();
        }
        LayoutParams layoutParams = (LayoutParams) vSearch.getLayoutParams();
        layoutParams.rightMargin = LayoutUtils.getSearchRightMargin(showHongbao);
        vSearch.setLayoutParams(layoutParams);

        int searchViewWidth = LayoutUtils.getSearchRectWidth();
        vSearch.setRectWidth(searchViewWidth);

        mSearchViewWidth = DensityUtils.getScreenWidth() - LayoutUtils.getSearchLeftOffset() - layoutParams
                .rightMargin - searchViewWidth;
        return mSearchViewWidth;
    }

    /**
     * Reports an exposure for the hongbao icon. The event carries the shop id and entrance type,
     * and the provider supplies fixed spmc and spmd values.
     */
    private void trackHongbaoExpo(View view) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5325);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(5325, this, view);
        } else {
            SpmTracker.trackExposure(view, "exposure_specilcouponentr", getUTTrackerParams(), new SpmTracker
                    .SpmProvider() {

                {
                    InstantFixClassMap.get(1005, 5272);
                }

                @Override
                public String getSpmc() {
                    IncrementalChange incrementalChange1 = InstantFixClassMap.get(1005, 5273);
                    return incrementalChange1 != null ? (String) incrementalChange1._access$dispatch(5273, this) : "specilcouponentr";
                }

                @Override
                public String getSpmd() {
                    IncrementalChange incrementalChange1 = InstantFixClassMap.get(1005, 5274);
                    return incrementalChange1 != null ? (String) incrementalChange1._access$dispatch(5274, this) : "1";
                }
            });
        }
    }

    /**
     * Same parameters and provider values as the exposure event, reported as a click.
     */
    final void trackHongbaoClick(View view) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5326);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(5326, this, view);
        } else {
            SpmTracker.trackClick(view, "click_specilcouponentr", getUTTrackerParams(), new SpmTracker
                    .SpmProvider() {

                {
                    InstantFixClassMap.get(1006, 5275);
                }

                @Override
                public String getSpmc() {
                    IncrementalChange incrementalChange1 = InstantFixClassMap.get(1006, 5276);
                    return incrementalChange1 != null ? (String) incrementalChange1._access$dispatch(5276, this) : "specilcouponentr";
                }

                @Override
                public String getSpmd() {
                    IncrementalChange incrementalChange1 = InstantFixClassMap.get(1006, 5277);
                    return incrementalChange1 != null ? (String) incrementalChange1._access$dispatch(5277, this) : "1";
                }
            });
        }
    }

    /**
     * Built fresh on each call, so it carries the current shopId and hongbaoEntranceType.
     */
    private Map<String, String> getUTTrackerParams() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5327);
        if (incrementalChange != null) {
            return (Map) incrementalChange._access$dispatch(5327, this);
        }
        HashMap params = new HashMap();
        params.put("restaurant_id", shopId);
        params.put("entrance_type", String.valueOf(hongbaoEntranceType));
        return params;
    }

    /**
     * The id argument becomes the spmd value, which separates taps on the box from taps on the
     * icon.
     */
    final void trackSearchClick(View view, final String id) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(1008, 5328);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(5328, this, view, id);
            return;
        }

        Map<String, String> params = new ArrayMap<>();
        params.put("restaurant_id", shopId);
        SpmTracker.trackClick(view, "click_search", params, new SpmTracker.SpmProvider() {

            {
                InstantFixClassMap.get(1007, 5278);
            }

            @Override
            public String getSpmc() {
                IncrementalChange incrementalChange1 = InstantFixClassMap.get(1007, 5279);
                return incrementalChange1 != null ? (String) incrementalChange1._access$dispatch(5279, this) : "search";
            }

            @Override
            public String getSpmd() {
                IncrementalChange incrementalChange1 = InstantFixClassMap.get(1007, 5280);
                return incrementalChange1 != null ? (String) incrementalChange1._access$dispatch(5280, this) : id;
            }
        });
    }
}
