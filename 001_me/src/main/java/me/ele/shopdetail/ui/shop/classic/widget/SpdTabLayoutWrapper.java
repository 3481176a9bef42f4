/*
 * Shows a pager tab strip with a search icon and a pindan entry button for a shop page, and picks
 * between two layouts from a version flag read once at construction. Callers pass shop data
 * through update and the toolbar mode through onModeUpdate. The mode fixes the offset window, and
 * onContainerOffsetChanged then turns container scroll into fading the search icon and sliding the
 * tabs sideways. onModeUpdate has to run before offsets arrive, because the offset fields stay
 * zero until it does.
 */
package me.ele.shopdetail.ui.shop.classic.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.cart.CartFeatures;
import me.ele.cart.util.CartUtils;
import me.ele.router.UrlRouter;
import me.ele.service.account.AccountService;
import me.ele.service.search.SearchTransitionService;
import me.ele.service.shopping.PindanService;
import me.ele.shopdetail.R;
import me.ele.shopdetail.R2;
import me.ele.shopdetail.ui.shop.classic.SearchRequest;
import me.ele.shopdetail.ui.shop.classic.listener.ShopDataListener;
import me.ele.shopdetail.ui.shop.classic.util.LayoutUtils;
import me.ele.shopdetail.ui.shop.classic.util.ToolbarModeUtils;
import me.ele.shopdetail.ui.shop.classic.model.HeaderDetailDO;
import me.ele.shopdetail.ui.shop.classic.model.PindanInfo;
import me.ele.shopdetail.ui.shop.classic.model.ShopInfo;
import me.ele.shopping.biz.model.Shop;
import me.ele.shopping.utils.ShopVersionUtils;

public class SpdTabLayoutWrapper extends FrameLayout implements ShopDataListener {

    /**
     * Read once in init. It picks the layout, hides the search icon and zeroes the sideways tab
     * slide.
     */
    private boolean use90ShopDetail;

    @BindView(R2.id.search_icon)
    ImageView mSearch;
    @BindView(R2.id.tv_pingdan)
    TextView mPingDan;

    @BindView(R2.id.spd_tab_layout)
    SpdPagerTabLayout mTabLayout;
    @BindView(R2.id.spd_tab_wrapper_layout)
    RelativeLayout mTabWrapperLayout;

    @Inject
    PindanService pindanService;
    @Inject
    AccountService mUserService;
    private String mShopId;
    private SearchTransitionService mSearchTransitionService;

    private ToolbarModeUtils.ToolbarMode mSpdToolbarMode;

    /**
     * mMinOffset and mMaxOffset bound the scroll window that drives the animation. mOffsetRange
     * scales progress within it, and mXOffset is the full leftward tab slide.
     */
    private int mMinOffset;
    private int mMaxOffset;
    private int mOffsetRange;
    private int mXOffset;

    public SpdTabLayoutWrapper(@NonNull Context context) {
        this(context, null);
    }

    public SpdTabLayoutWrapper(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpdTabLayoutWrapper(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {

        use90ShopDetail = ShopVersionUtils.isShopDetailV90();

        int layoutId = R.layout.spd_tab_wrapper_layout;
        if (use90ShopDetail) {
            layoutId = R.layout.spd_tab_wrapper_layout_v90;
        }

        // The layout is inflated before bind, because bind looks up the views in the inflated
        // hierarchy. inject then fills pindanService and mUserService.
        inflate(context, layoutId, this);
        ViewInjector.bind(this);
        ViewInjector.inject(this);

        if (use90ShopDetail) {
            mSearch.setVisibility(GONE);

            final ViewGroup.LayoutParams layoutParams = mTabLayout.getLayoutParams();
            // The 12dp start margin is applied only when the tab strip's params are RelativeLayout
            // params.
            if (layoutParams != null && layoutParams instanceof RelativeLayout.LayoutParams) {
                ((RelativeLayout.LayoutParams) layoutParams).setMargins(DensityUtils.dp2px(12f), 0, 0, 0);
            }
        }
    }

    /**
     * Runs from onModeUpdate, because the start height depends on the current toolbar mode.
     */
    private void updateConfig() {
        mMinOffset = getTabStartTranslationHeight();
        mMaxOffset = getTabEndTranslationHeight();
        // With the v90 layout the tabs never slide sideways, because the slide distance is zero.
        mXOffset = use90ShopDetail ? 0 : LayoutUtils.getTabXOffset();
        mOffsetRange = LayoutUtils.getOffsetRange();
    }

    /**
     * The shop id and search service are stored even when shopInfo is null. In that case the
     * listeners and pindan visibility are not touched.
     */
    public void update(ShopInfo shopInfo, String shopId, SearchTransitionService searchTransitionService) {
        mShopId = shopId;
        mSearchTransitionService = searchTransitionService;
        if (shopInfo != null) {
            initPingDan(shopInfo.pindanInfo);
            initSearch();
        }
    }

    private void initSearch() {
        // The listener reads mShopId and mSearchTransitionService at click time, so a later update
        // changes what it opens. The cast requires the view's context to be an Activity.
        mSearch.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchRequest searchRequest = new SearchRequest();
                searchRequest.setTarget(UrlRouter.from(getContext(), "eleme://search").putParam("shop_id", mShopId)
                        .putParam("search_type", 1).build());
                mSearchTransitionService.startSearch((Activity) getContext(), searchRequest);

                Map<String, String> maps = new ArrayMap<>(2);
                maps.put("restaurant_id", mShopId);
                maps.put("position", "1");
                SpmTracker.trackClick(mPingDan, "click_search", maps, new SpmTracker.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "search";
                    }


                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
            }
        });
    }

    /**
     * Depends on mShopId, so update must set it before this public method is called directly.
     * Otherwise the hidden-entry lookup gets a null id.
     */
    public void initPingDan(final PindanInfo pindanInfo) {

        if (pindanInfo != null && pindanInfo.mSupportPindan) {
            // The button shows only when the shop supports pindan and the service has not hidden
            // the entry for this shop id.
            boolean isShow = !pindanService.isPindanEntryHidden(mShopId);
            mPingDan.setVisibility(isShow ? VISIBLE : GONE);

            // An empty or null title falls back to the default label.
            String text = TextUtils.isEmpty(pindanInfo.mTitle) ? "好友拼单" : pindanInfo.mTitle;
            mPingDan.setText(text);
            mPingDan.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out user is sent to login, and no click is tracked.
                    if (mUserService.isLoggedOut()) {
                        UrlRouter.from(getContext(), "eleme://login").open();
                    } else {
                        // The configured URL is used only when the feature flag is on and the URL
                        // is non-empty. Otherwise CartUtils starts the flow by shop id.
                        if (CartFeatures.isPindanUrlEnabled() && !TextUtils.isEmpty(pindanInfo.mUrl)) {
                            UrlRouter.from(getContext(), pindanInfo.mUrl).open();
                        } else {
                            CartUtils.startPindan(getContext(), mShopId);
                        }

                        Map<String, String> maps = new HashMap<>();
                        maps.put("restaurant_id", mShopId);
                        maps.put("source", "0");
                        maps.put("gandalf_id", "164");
                        SpmTracker.trackClick(mPingDan, "click_mul_buy", maps, new SpmTracker.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "mul_buy";
                            }

                            @Override
                            public String getSpmd() {
                                return "1";
                            }
                        });
                    }

                }
            });
        } else {
            mPingDan.setVisibility(GONE);
        }
    }

    /**
     * Skipped if the tab strip was never bound.
     */
    public void setupWithViewPager(ViewPager viewPager, Shop mShop, ShopInfo mShopInfo) {
        if (mTabLayout != null) {
            mTabLayout.setupWithViewPager(viewPager, mShop, mShopInfo);
        }
    }

    private int getPreScrollHeight() {
        return LayoutUtils.getPreScrollHeight(ContextUtils.getActivity(this));
    }

    /**
     * The start height is non-zero only in toolbar modes that have a pre-scroll. Otherwise the
     * window starts at offset zero.
     */
    private int getTabStartTranslationHeight() {
        int tabStartTranslationHeight = 0;
        if (ToolbarModeUtils.hasPreScroll(mSpdToolbarMode)) {
            tabStartTranslationHeight = getPreScrollHeight();
        }

        return tabStartTranslationHeight;
    }

    private int getTabEndTranslationHeight() {
        // The end always lies one getOffsetRange value past the start, so the window is as wide as
        // mOffsetRange.
        return getTabStartTranslationHeight() + LayoutUtils.getOffsetRange();
    }

    // Clamps amount into the range [low, high].
    private static int constrain(int amount, int low, int high) {
        return amount < low ? low : (amount > high ? high : amount);
    }

    public void onContainerOffsetChanged(int offset) {
        // The sign of offset is dropped, then the value is clamped into the window and shifted so
        // progress runs from 0 to the range. For example, with min 100 and max 300, an offset of
        // -250 gives 250, which clamps to 250 and yields 150. An offset of -50 gives 50, which
        // clamps up to 100 and yields 0.
        int tabOffset = constrain(offset < 0 ? -offset : offset, mMinOffset, mMaxOffset) - mMinOffset;
        int offsetRange = mOffsetRange;

        updateSearchAlpha(tabOffset, offsetRange);
        updateTabTranslationX(tabOffset, offsetRange);
    }

    private void updateSearchAlpha(int tabOffset, int offsetRange) {
        // Alpha falls linearly from 1 at the window start to 0 at its end. For example, 150 of 200
        // gives 0.25.
        mSearch.setAlpha(1 - (float) tabOffset / offsetRange);
    }

    public void setTabLayoutBackgroundColor(Boolean stiky) {
        // The sticky state uses the collapsed tab color. Otherwise the wrapper is transparent.
        int colorId = stiky ? R.color.tab_collapsed : R.color.transparent;
        mTabWrapperLayout.setBackgroundColor(ResourceUtils.getColor(colorId));
    }

    private void updateTabTranslationX(int offset, int offsetRange) {
        // The tabs move left in proportion to progress. For example, 150 of 200 with mXOffset 40
        // gives a translation of -30.
        mTabLayout.setTranslationX((float) offset / offsetRange * -mXOffset);
    }

    /**
     * Header data is not used by this view.
     */
    @Override
    public void onDataUpdate(HeaderDetailDO headerDetailDO) {
    }

    @Override
    public void onModeUpdate(ToolbarModeUtils.ToolbarMode mode) {
        // The mode is stored first, because updateConfig reads it through
        // getTabStartTranslationHeight.
        this.mSpdToolbarMode = mode;
        updateConfig();
    }
}
