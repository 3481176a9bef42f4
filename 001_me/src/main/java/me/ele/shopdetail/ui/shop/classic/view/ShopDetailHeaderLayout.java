/*
 * Builds and animates the header of a shop detail screen. It inflates the header layout, fills its
 * child views from a cached Shop, and loads either a shop sign image or the logo to paint the top
 * background and the gradient strips around it. init(id) does the setup and does nothing when the
 * cache has no entry for that id; bindMenuItem must have cached the toolbar icons before scrolling
 * happens, or the icons are not tinted. On attach, OffsetChangeListener and SettleListener are
 * registered on the first sibling NestedDragLayout. Each drag offset then fades, scales and moves
 * the logo, favourite, promotions, toolbar and menu items, and unlocks the inner scroll view once
 * the header is pulled past the threshold.
 */
package me.ele.shopdetail.ui.shop.classic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.Space;

import butterknife.BindView;
import butterknife.OnClick;

import java.lang.ref.WeakReference;
import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageCallback;
import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.BackgroundUtils;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.DebouncedClickListener;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.MainHandlerHolder;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.WindowStyler;
import me.ele.blur.BitmapBlurrer;
import me.ele.component.widget.RoundButton;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.MemberCardInfo;
import me.ele.shopping.biz.model.Shop;
import me.ele.shopping.biz.model.ShopStatus;
import me.ele.shopping.biz.model.shop.TopTextModel;
import me.ele.shopping.ui.shop.TopNotifyRecorder;
import me.ele.shopping.ui.shop.classic.ShopSignHelper;
import me.ele.shopping.ui.shop.classic.view.MemberCardView;
import me.ele.shopping.ui.shop.classic.view.ShopFavorView;
import me.ele.shopping.ui.shop.classic.view.ShopHeaderCouponLayout;
import me.ele.shopping.ui.shop.classic.view.ShopHeaderLogoView;
import me.ele.shopping.ui.shop.classic.view.ShopHeaderNoticeLayout;
import me.ele.shopping.ui.shop.classic.view.ShopHeaderServiceLayout;
import me.ele.shopping.ui.shop.classic.view.ShopHeaderTitleView;
import me.ele.shopping.ui.shop.classic.view.ShopPromotionNoticeLayout;
import me.ele.shopping.ui.shop.classic.view.ShopPromotionsLayout;
import me.ele.shopping.ui.shop.classic.view.SubInfoSimpleLayout;
import me.ele.shopping.ui.shop.classic.widget.NestedDragLayout;
import me.ele.shopping.ui.shop.classic.widget.ShopSignDrawable;
import me.ele.shopping.ui.shop.widget.ScrollInterpolator;
import me.ele.shopping.utils.ShopCache;
import me.ele.shopping.utils.ShopCacheLoader;
import me.ele.shopping.widget.ObservableScrollView;

public class ShopDetailHeaderLayout extends CoordinatorLayout {

    /**
     * Reused buffer for the on-screen position of vAnchorLayout, refilled on every offset change
     * so no array is allocated per frame.
     */
    public int[] mAnchorLocation;
    /**
     * Fallback background for vShopBg, applied before any image arrives; it is mutated before use
     * so later changes stay local to this view.
     */
    public Drawable mDefaultBgDrawable;
    /**
     * Created on the first attach and kept, so onDetachedFromWindow can remove the same instance
     * it added.
     */
    public OffsetChangeListener mOnOffsetChangeListener;
    public SettleListener mSettleListener;
    /**
     * Turns a progress ratio plus a start and end value into the fade and scale factors used by
     * the header animations.
     */
    public ScrollInterpolator mInterpolator;
    /**
     * Menu items and their mutated icons are filled by bindMenuItem; mutating lets alpha and
     * colour filters change these icons without affecting other users of the same drawables.
     */
    public MenuItem mSearchItem;
    public MenuItem mPindanItem;
    public Drawable mSearch;
    public Drawable mPindan;
    public Drawable mShare;
    /**
     * Space view appended to vAnchorLayout by updateAnchor; its window position serves as the up
     * anchor.
     */
    public View vAnchor;
    public MenuItem mShareItem;
    /**
     * Anchor positions are computed on the first query and reused afterwards, even if the layout
     * later moves.
     */
    public int[] mUpAnchorLocation;
    public int[] mDownAnchorLocation;
    /**
     * Stays null until init finds a cache entry; every header update is skipped without it.
     */
    @Nullable
    public ShopCache mShopCache;
    /**
     * Heights, margins, pivot and background resource for the header, derived from the shop; when
     * it is an ExtendableConfig, the gradient extension strips are painted.
     */
    public ShopSignHelper.ShopSignConfig mShopSignConfig;
    public ShopHeaderListener shopHeaderListener;

    @BindView(R.id.shop_header_member_card_view)
    public MemberCardView headerMemberCardView;
    @BindView(R.id.shop_header_promotion_member_card_view)
    public MemberCardView promotionHeaderMemberCardView;
    @BindView(R.id.shop_header_member_card_container)
    public LinearLayout memberCardViewContainer;
    @BindView(R.id.shop_header_coupons_layout)
    public ShopHeaderCouponLayout vCouponLayout;
    @BindView(R.id.shop_header_favor)
    public ShopFavorView vFavLayout;
    @BindView(R.id.shop_header_info_layout)
    public View vInfoLayout;
    @BindView(R.id.shop_header_logo)
    public ShopHeaderLogoView vLogo;
    @BindView(R.id.shop_header_notice_layout)
    public ShopHeaderNoticeLayout vNoticeLayout;
    @BindView(R.id.shop_header_promotions_notice_layout)
    public ShopPromotionNoticeLayout vPromotionNoticeLayout;
    @BindView(R.id.shop_header_promotions_layout)
    public ShopPromotionsLayout vPromotionsLayout;
    @BindView(R.id.scroll)
    public ObservableScrollView vScroll;
    @BindView(R.id.shop_header_search)
    public View vSearch;
    @BindView(R.id.shop_header_service_layout)
    public ShopHeaderServiceLayout vServiceLayout;
    @BindView(R.id.shop_header_shadow)
    public View vShadow;
    @BindView(R.id.shop_header_bg)
    public View vShopBg;
    @BindView(R.id.shop_header_bg_extend_down)
    public View vShopBgExtendDown;
    @BindView(R.id.shop_header_bg_extend_up)
    public View vShopBgExtendUp;
    @BindView(R.id.shop_header_sub_info_layout)
    public SubInfoSimpleLayout vSubInfo;
    @BindView(R.id.shop_header_title)
    public ShopHeaderTitleView vTitle;
    @BindView(R.id.shop_header_toolbar_bg)
    public View vToolBarBg;
    @BindView(R.id.shop_header_toolbar)
    public Toolbar vToolbar;
    @BindView(R.id.shop_header_top_background_layout)
    public RoundButton vTopNotifyText;
    @BindView(R.id.shop_header_up_arrow)
    public View vUpArrow;
    @BindView(R.id.shop_header_anchor_layout)
    public ViewGroup vAnchorLayout;


    public ShopDetailHeaderLayout(Context context) {
        this(context, null);
    }

    public ShopDetailHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShopDetailHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mAnchorLocation = new int[2];
        mDefaultBgDrawable = ResourceUtils.getDrawable(R.color.color_9);
        mInterpolator = new ScrollInterpolator();
        // Inflate into this layout, then bind the @BindView fields; those fields are all null
        // before inject runs.
        inflate(context, R.layout.sp_layout_header_shop, this);
        ViewInjector.inject(this);
        setStatusBarBackgroundColor(Color.TRANSPARENT);
        // Pads the background view by the top system inset, so its content sits below the status
        // bar while its background still draws behind it. The consumed insets are returned.
        ViewCompat.setOnApplyWindowInsetsListener(vShopBg, new android.support.v4.view.OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                int statusHeight = insets.getSystemWindowInsetTop();
                vShopBg.setPadding(0, statusHeight, 0, 0);
                return insets.consumeSystemWindowInsets();
            }
        });
    }

    /**
     * Caches the search, share and pindan items and their icons, and sets the navigation content
     * description. The toolbar menu must already hold these ids, since the icon of each found item
     * is used without a null check.
     */
    public void bindMenuItem() {
        mSearchItem = vToolbar.getMenu().findItem(R.id.action_search);
        mSearch = mSearchItem.getIcon().mutate();
        mShareItem = vToolbar.getMenu().findItem(R.id.action_share);
        mShare = mShareItem.getIcon().mutate();
        mPindanItem = vToolbar.getMenu().findItem(R.id.action_pindan);
        mPindan = mPindanItem.getIcon().mutate();
        vToolbar.setNavigationContentDescription("返回");
    }

    /**
     * Looks up the shop by id and builds the header from it. The shop sign config is computed
     * before initToolbar and initHeader because updateShopSign reads it. On a cache miss, no click
     * listeners or header content are set up.
     */
    public void init(String id) {
        mShopCache = (ShopCache) ShopCacheLoader.get(id);
        if (mShopCache != null) {
            Shop shop = mShopCache.getShop();
            mShopSignConfig = ShopSignHelper.configOf(shop);
            initToolbar();
            initHeader();

            vSearch.setOnClickListener(new DebouncedClickListener() {

                @Override
                public void onDebouncedClick(View v) {
                    if (shopHeaderListener != null) {
                        shopHeaderListener.onSearchClick();
                    }
                }
            });

            vUpArrow.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if (shopHeaderListener != null) {
                        shopHeaderListener.onUpArrowClick();
                    }
                }
            });

            //顶部提示按钮，5 秒后自动隐藏
            final List<TopTextModel> list = shop.getTopTextModel();
            // The top notice shows only for an open shop, when TopNotifyRecorder allows it and the
            // list is non-empty; only the first model's text is used. Marking it shown right away
            // makes later inits for the same shop skip it. The hide task runs 5000 ms later on the
            // main handler.
            if (shop.getStatus() == ShopStatus.OPEN && TopNotifyRecorder.shouldShow(shop.getId()) && ListUtils.isNotEmpty(list)) {
                TopNotifyRecorder.markShown(shop.getId());
                final TopTextModel model = list.get(0);
                vTopNotifyText.setVisibility(VISIBLE);
                vTopNotifyText.setText(model.getText());
                MainHandlerHolder.handler.postDelayed(new HideButtonTask(vTopNotifyText), 5000);
            }
        }
    }

    public View getSearchView() {
        return vSearch;
    }

    public void setShopHeaderListener(ShopHeaderListener shopHeaderListener) {
        this.shopHeaderListener = shopHeaderListener;
    }

    /**
     * Assumes the hosting activity is a BaseActivity. Makes the toolbar its support action bar,
     * turns on the up button and clears only the DISPLAY_SHOW_TITLE flag, since the mask limits
     * which option bits change.
     */
    private void initToolbar() {
        final BaseActivity activity = (BaseActivity) ContextUtils.findActivity(this);
        activity.setSupportActionBar(vToolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
    }

    /**
     * Fills each header section from the same shop. Scrolling stays disabled until
     * OffsetChangeListener sees a pull past the threshold.
     */
    private void initHeader() {
        if (mShopCache != null) {
            Shop shop = mShopCache.getShop();
            updateShopSign(shop);
            updateTitle(shop);
            updateSubInfo(shop);
            updateCoupons(shop);
            updatePromotionNotice(shop);
            updatePromotions(shop);
            updateService(shop);
            updateNotice(shop);
            updateFav(shop);
            updateAnchor();
            vScroll.setScrollEnable(false);
            // Posted so vScroll has been laid out and its window location is valid when its height
            // is computed.
            MainHandlerHolder.handler.post(new Runnable() {
                @Override
                public void run() {
                    updateScrollView();
                }
            });
        }
    }

    /**
     * Sizes the background, the toolbar background, the shadow and the card offsets from the sign
     * config, then loads the image that becomes the background.
     */
    private void updateShopSign(final Shop shop) {
        ShopSignHelper.applyHeight(mShopSignConfig.getShopBgHeight(), vShopBg);
        int toolbarHeight = DensityUtils.getActionBarHeight(ContextUtils.toActivity(getContext()));
        // The toolbar background covers the status bar only on devices with translucent status
        // support; otherwise it is just the action bar height.
        int statusBarHeight = AppUtils2.supportsTranslucentStatus() ? DensityUtils.getStatusBarHeight() : 0;
        ShopSignHelper.applyHeight(statusBarHeight + toolbarHeight, vToolBarBg);

        ShopSignHelper.applyHeight(mShopSignConfig.getShadowHeight(), vShadow);

        // The upper extension starts above the background's bottom edge by the extend-up
        // dimension, while the lower one starts exactly at that edge; the info card overlaps the
        // background by its inset dimension.
        ShopSignHelper.applyTopMargin(mShopSignConfig.getShopBgHeight() - ResourceUtils.getDimension(R.dimen.sp_shop_header_shop_bg_extend_up), vShopBgExtendUp);
        ShopSignHelper.applyTopMargin(mShopSignConfig.getShopBgHeight(), vShopBgExtendDown);

        ShopSignHelper.applyTopMargin(mShopSignConfig.getShopBgHeight() - ResourceUtils.getDimension(R.dimen.sp_shop_header_card_background_inset_top), vInfoLayout);
        ShopSignHelper.applyTopMargin(mShopSignConfig.getLogoTopMargin(), vLogo);
        ShopSignHelper.applyTopMargin(mShopSignConfig.getFavTopMargin(), vFavLayout);
        ShopSignHelper.applyRightMargin(mShopSignConfig.getFavRightMargin(), vFavLayout);

        BackgroundUtils.setBackground(vShopBg, mDefaultBgDrawable.mutate());
        vInfoLayout.setBackgroundResource(mShopSignConfig.getInfoBackgroundRes());

        // Posted because vLogo has zero height before layout. The pivot sits above the logo's
        // bottom by the config offset, and the logo scales toward that point in
        // applyScrollAnimations.
        MainHandlerHolder.handler.post(new Runnable() {
            @Override
            public void run() {
                vLogo.setPivotY(vLogo.getHeight() - mShopSignConfig.getLogoPivotOffset());
            }
        });

        ImageUrlBuilder logoBuilder = ImageUrlBuilder.of(shop.getImageUrl()).size(76);
        String shopSignText = shop.getShopSignImage();
        // With a sign image, the logo is updated without a bitmap, and the sign is fetched at
        // screen width by 0.34 of that width (1080 px wide gives 367 px) and used as is. Without
        // one, the logo bitmap is fetched, shown in vLogo, then blurred for the background with
        // animate set to true.
        if (StringUtils2.isNotBlank(shopSignText)) {
            vLogo.update(shop, null);
            ImageUrlBuilder shopSignBuilder = ImageUrlBuilder.of(shopSignText).resize(DensityUtils.getScreenWidth(), (int) (DensityUtils.getScreenWidth() * 0.34F));
            ImageLoader2.load(shopSignBuilder).callback(new ImageCallback() {
                @Override
                public void onFailure() {
                    updateShopBgExtend(null);
                }

                @Override
                public void onSuccess(@Nullable BitmapDrawable drawable) {
                    if (drawable != null) {
                        Bitmap bitmap = drawable.getBitmap();
                        // A missing or recycled bitmap is handled like a load failure:
                        // updateShopBgExtend(null) paints the grey default gradients.
                        if (bitmap == null || bitmap.isRecycled()) {
                            updateShopBgExtend(null);
                            return;
                        }
                        updateShopBgNToolbarBg(drawable.getBitmap(), false);
                    } else {
                        updateShopBgExtend(null);
                    }
                }
            }).fetch();
        } else {
            ImageLoader2.load(logoBuilder).callback(new ImageCallback() {
                @Override
                public void onFailure() {
                    updateShopBgExtend(null);
                }

                @Override
                public void onSuccess(@Nullable BitmapDrawable drawable) {
                    if (drawable != null) {
                        final Bitmap bitmap = drawable.getBitmap();
                        if (bitmap == null || bitmap.isRecycled()) {
                            updateShopBgExtend(null);
                            return;
                        }
                        vLogo.update(shop, bitmap);
                        new BlurBitmapTask(new BlurBitmapTask.BlurCallback() {
                            @Override
                            public void onBlurred(Bitmap bitmap) {
                                // Reads the centre pixel of the blurred bitmap. A fully
                                // transparent centre leaves the default background and gradients
                                // untouched.
                                int centerWidth = bitmap.getWidth() / 2;
                                int centerHeight = bitmap.getHeight() / 2;
                                int pixel = bitmap.getPixel(centerWidth, centerHeight);
                                int alpha = Color.alpha(pixel);
                                if (alpha != 0) {
                                    updateShopBgNToolbarBg(bitmap, true);
                                }
                            }
                        }).execute(new Bitmap[]{bitmap});
                    } else {
                        updateShopBgExtend(null);
                    }
                }
            }).fetch();
        }
    }

    /**
     * A member card counts only when it has a non-empty template id. Both card views are
     * initialised, the promotion one with true. Hiding toggles only the container and the header
     * card view.
     */
    public void initMemberCard(MemberCardInfo memberCard, ShopCache shopCache) {

        if (memberCard != null && !TextUtils.isEmpty(memberCard.getTemplateId())) {
            visibleMemberCard();
            promotionHeaderMemberCardView.initMemberCard(true, memberCard, shopCache);
            headerMemberCardView.initMemberCard(false, memberCard, shopCache);
        } else {
            goneMemberCard();
        }
    }

    private void visibleMemberCard() {
        memberCardViewContainer.setVisibility(VISIBLE);
        headerMemberCardView.setVisibility(VISIBLE);
    }

    private void goneMemberCard() {
        memberCardViewContainer.setVisibility(GONE);
        headerMemberCardView.setVisibility(GONE);
    }

    /**
     * The background draws the bitmap itself. The toolbar drawable gets an ARGB_8888 copy made on
     * a fresh canvas, and in the animated case it supplies the row height that the gradient colour
     * is sampled from.
     */
    private void updateShopBgNToolbarBg(final Bitmap bitmap, final boolean animate) {
        ShopSignDrawable shopBgDrawable = new ShopSignDrawable();
        shopBgDrawable.setBitmap(bitmap);
        BackgroundUtils.setBackground(vShopBg, shopBgDrawable);

        final ShopSignDrawable toolbarBgDrawable = new ShopSignDrawable();
        Bitmap copy = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(copy);
        canvas.drawBitmap(bitmap, 0, 0, null);
        toolbarBgDrawable.setBitmap(copy);

        // Posted to the main handler so the gradient update runs after the background has been
        // set.
        MainHandlerHolder.handler.post(new Runnable() {
            @Override
            public void run() {
                if (animate) {
                    updateShopBgExtend(bitmap, toolbarBgDrawable.getTransitionHeight());
                } else {
                    updateShopBgExtend(bitmap);
                }
            }
        });
    }

    /**
     * Samples just above the bitmap's bottom edge; with no bitmap the height is 0 and the grey
     * default is used.
     */
    private void updateShopBgExtend(Bitmap bitmap) {
        updateShopBgExtend(bitmap, bitmap != null ? bitmap.getHeight() : 0);
    }

    /**
     * Only extendable configs get gradients. Without a bitmap the colour is opaque grey
     * 153,153,153. With one, each channel is summed over width times three pixels, then divided by
     * width and by 3. For example, a 1080-wide strip of red 200 sums to 648000, which is 600 after
     * the width divide and 200 after the divide by 3.
     */
    private void updateShopBgExtend(Bitmap bitmap, int transitionHeight) {
        if (mShopSignConfig instanceof ShopSignHelper.ExtendableConfig) {
            int color;
            int a = 255;
            int r = 153;
            int g = 153;
            int b = 153;
            if (bitmap != null) {
                a = 0;
                r = 0;
                g = 0;
                b = 0;
                // 取过渡高度上方三行像素的平均颜色
                try {
                    int width = bitmap.getWidth();
                    for (int x = 0; x < width; x++) {
                        for (int y = 1; y <= 3; y++) {
                            int p = bitmap.getPixel(x, transitionHeight - y);
                            a += Color.alpha(p);
                            r += Color.red(p);
                            g += Color.green(p);
                            b += Color.blue(p);
                        }
                    }
                    a /= width;
                    a /= 3;
                    r /= width;
                    r /= 3;
                    g /= width;
                    g /= 3;
                    b /= width;
                    b /= 3;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            color = Color.argb(a, r, g, b);

            // The up strip fades from the colour at its bottom to transparent at its top, and the
            // down strip from the colour at its top to transparent below, so the colour spreads
            // both ways from the background's bottom edge.
            GradientDrawable shopBgUpExtend = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{color, Color.TRANSPARENT});
            shopBgUpExtend.setShape(GradientDrawable.RECTANGLE);
            BackgroundUtils.setBackground(vShopBgExtendUp, shopBgUpExtend);

            GradientDrawable shopBgDownExtend = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color, Color.TRANSPARENT});
            shopBgDownExtend.setShape(GradientDrawable.RECTANGLE);
            BackgroundUtils.setBackground(vShopBgExtendDown, shopBgDownExtend);
        }
    }

    private void updateTitle(Shop shop) {
        vTitle.update(shop);
    }

    private void updateSubInfo(Shop shop) {
        vSubInfo.update(shop);
    }

    private void updateCoupons(Shop shop) {
        vCouponLayout.update(shop);
    }

    private void updatePromotionNotice(Shop shop) {
        vPromotionNoticeLayout.update(shop);
    }

    private void updatePromotions(Shop shop) {
        vPromotionsLayout.update(shop.getPromotions());
    }

    private void updateService(Shop shop) {
        vServiceLayout.update(shop);
    }

    private void updateNotice(Shop shop) {
        vNoticeLayout.update(shop.getNotice());
    }

    private void updateFav(Shop shop) {
        vFavLayout.init(shop);
    }

    private void updateAnchor() {
        vAnchor = insertAnchor(vAnchorLayout);
    }

    /**
     * Appends an empty Space after the container's existing children with wrap-content size; its
     * position marks where that content ends.
     */
    private View insertAnchor(ViewGroup container) {
        View v = new Space(getContext());
        container.addView(v, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return v;
    }

    /**
     * Fits the scroll view between its current top and the back-to-top area. For example, a screen
     * height of 1920, a top at 600 and a dimension of 100 give a height of 1220.
     */
    public void updateScrollView() {
        int[] location = new int[2];
        vScroll.getLocationInWindow(location);

        int height = DensityUtils.getScreenHeight() - location[1] - ResourceUtils.getDimension(R.dimen.sp_shop_back_to_top_show_height);
        vScroll.getLayoutParams().height = height;
        vScroll.requestLayout();
    }

    public void setNavigationOnClickListener(OnClickListener onClickListener) {
        vToolbar.setNavigationOnClickListener(onClickListener);
    }

    /**
     * A tap on the info card or the under layout opens the drag layout, but only while its
     * behavior offset is 0 or less, so a layout already pulled down is left alone. The behavior is
     * cast to NestedDragLayout.Behavior. A tracked click is recorded only when the settle happens.
     */
    @OnClick({R.id.shop_header_info_layout, R.id.shop_header_under_layout})
    public void clickOpen() {
        final NestedDragLayout dragLayout = findDragLayout();
        if (dragLayout != null) {
            final CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) dragLayout.getLayoutParams();
            if (lp != null && lp.getBehavior() != null && ((NestedDragLayout.Behavior) lp.getBehavior()).getOffset() <= 0) {
                dragLayout.settle(true);
                SpmTracker.trackClick(this, "Button-Click_ShopDropDown", new SpmTracker.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "shopDropDown";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
            }
        }
    }

    /**
     * Listeners are created once and reused if the view is attached again. The settle listener is
     * set through a setter and is not cleared on detach; only the offset listener is removed.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        NestedDragLayout dragLayout = findDragLayout();
        if (dragLayout != null) {
            if (mOnOffsetChangeListener == null) {
                mOnOffsetChangeListener = new OffsetChangeListener();
            }
            dragLayout.addOnOffsetChangedListener(mOnOffsetChangeListener);
            if (mSettleListener == null) {
                mSettleListener = new SettleListener();
            }
            dragLayout.setOnSettleListener(mSettleListener);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        NestedDragLayout dragLayout = findDragLayout();
        if (mOnOffsetChangeListener != null && dragLayout != null) {
            dragLayout.removeOnOffsetChangedListener(mOnOffsetChangeListener);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Returns the first sibling that is a NestedDragLayout, scanning the parent's children in
     * order, or null when the parent is not a ViewGroup or has none. It runs on every attach,
     * detach and click.
     */
    public NestedDragLayout findDragLayout() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            int count = ((ViewGroup) parent).getChildCount();
            for (int i = 0; i < count; i++) {
                View child = ((ViewGroup) parent).getChildAt(i);
                if (child instanceof NestedDragLayout) {
                    return (NestedDragLayout) child;
                }
            }
        }
        return null;
    }

    /**
     * Writes vAnchor's window position into location. The result is (0,0) until updateAnchor has
     * run, and the position found on the first call is cached for every later call.
     */
    public void getUpAnchorLocation(int[] location) {
        if (vAnchor == null) {
            location[0] = 0;
            location[1] = 0;
            return;
        }
        if (mUpAnchorLocation == null) {
            mUpAnchorLocation = new int[2];
            vAnchor.getLocationInWindow(mUpAnchorLocation);
        }
        location[0] = mUpAnchorLocation[0];
        location[1] = mUpAnchorLocation[1];
    }

    /**
     * Writes the bottom edge of vAnchorLayout: its window y plus its height, so a top of 800 and a
     * height of 200 give 1000. The guard tests vAnchor, so this also returns (0,0) before
     * updateAnchor. The first result is cached.
     */
    public void getDownAnchorLocation(int[] location) {
        if (vAnchor == null) {
            location[0] = 0;
            location[1] = 0;
            return;
        }
        if (mDownAnchorLocation == null) {
            mDownAnchorLocation = new int[2];
            vAnchorLayout.getLocationInWindow(mDownAnchorLocation);
            mDownAnchorLocation[1] += vAnchorLayout.getHeight();
        }
        location[0] = mDownAnchorLocation[0];
        location[1] = mDownAnchorLocation[1];
    }

    public void setOnVIPCouponGlobalLayoutListener(ShopHeaderCouponLayout.OnVIPCouponGlobalLayoutListener listener) {
        vCouponLayout.setOnVIPCouponGlobalLayoutListener(listener);
    }

    /**
     * Receives the debounced search and up-arrow taps; a null listener makes those taps do
     * nothing.
     */
    public interface ShopHeaderListener {

        void onSearchClick();

        void onUpArrowClick();
    }

    /**
     * Only this layout can create it, through onAttachedToWindow, because the constructor is
     * private.
     */
    public class OffsetChangeListener implements NestedDragLayout.OnOffsetChangedListener {

        private OffsetChangeListener() {
        }

        /**
         * Positive offsets drive the pull-down reveal through ratio, and negative offsets drive
         * the collapse through collapseOffset. Each path clamps the other sign to 0, so only one
         * set of transforms moves at a time.
         */
        @Override
        public void onOffsetChanged(NestedDragLayout layout, int offset) {
            // The inner scroll and the title are enabled only once the pull reaches the down
            // threshold.
            boolean atTop = offset >= layout.getDownThresholdRange();
            vScroll.setScrollEnable(atTop);
            vTitle.setEnabled(atTop);

            // With an offset of 150 and a threshold of 600, ratio is 0.25. Negative offsets give
            // 0, and pulls beyond the threshold give values above 1.
            float clampedOffset = offset < 0 ? 0 : offset;
            float ratio = clampedOffset / layout.getDownThresholdRange();

            // The promotion notice and member cards fade out over the 0–0.1 window, while the
            // promotions and up arrow fade in over 0.08–0.15, so the two groups crossfade with a
            // small overlap.
            vPromotionNoticeLayout.setAlpha(1 - mInterpolator.interpolate(ratio, 0.00f, 0.1f));
            if (memberCardViewContainer != null) {
                memberCardViewContainer.setAlpha(1 - mInterpolator.interpolate(ratio, 0.00f, 0.1f));
            }
            if (promotionHeaderMemberCardView != null) {
                promotionHeaderMemberCardView.setAlpha(1 - mInterpolator.interpolate(ratio, 0.00f, 0.1f));
            }
            vPromotionsLayout.setAlpha(mInterpolator.interpolate(ratio, 0.08f, 0.15f));
            vUpArrow.setAlpha(mInterpolator.interpolate(ratio, 0.08f, 0.15f));
            // The up arrow is set to GONE once its alpha is effectively zero, so it takes no taps
            // while invisible.
            boolean upArrowVisible = vUpArrow.getAlpha() > 1e-6;
            vUpArrow.setVisibility(upArrowVisible ? VISIBLE : GONE);

            // These sections are positioned from the anchor layout's screen y plus the clamped
            // pull distance.
            vAnchorLayout.getLocationOnScreen(mAnchorLocation);
            vPromotionsLayout.setVerticalOffset(mAnchorLocation[1] + clampedOffset);
            vServiceLayout.setVerticalOffset(mAnchorLocation[1] + clampedOffset, ratio);
            vNoticeLayout.setVerticalOffset(mAnchorLocation[1] + clampedOffset, ratio);

            int collapseOffset = offset > 0 ? 0 : offset;

            translateInfoLayout(collapseOffset);

            translateLogoAndFav(collapseOffset);

            applyScrollAnimations(collapseOffset);
        }

        private void translateInfoLayout(int translation) {
            vInfoLayout.setTranslationY(translation);
        }

        /**
         * The logo and favourite follow the collapse offset until the background's bottom reaches
         * the status and action bars. For example, with a background height of 600, a status bar
         * of 60 and a toolbar of 150, the limit is -390: an offset of -200 moves them by -200, and
         * -500 holds them at -390.
         */
        private void translateLogoAndFav(int offset) {
            int totalOffset = DensityUtils.getStatusBarHeight() + DensityUtils.getActionBarHeight(ContextUtils.toActivity(getContext()));
            float totalTranslation = -(mShopSignConfig.getShopBgHeight() - totalOffset);
            float translation = -offset < -totalTranslation ? offset : totalTranslation;

            vLogo.setTranslationY(translation);
            vFavLayout.setTranslationY(translation);
        }

        /**
         * ratio is the collapse distance over the background height, so an offset of -120 with a
         * height of 600 gives 0.2. The logo and favourite scale over 0–0.2 and fade over 0.1–0.15;
         * the search view and toolbar background fade in over 0.2–0.4.
         */
        private void applyScrollAnimations(int offset) {
            float ratio = -(float) offset / mShopSignConfig.getShopBgHeight();

            vLogo.setScaleX(1 - mInterpolator.interpolate(ratio, 0.00f, 0.2f));
            vLogo.setScaleY(1 - mInterpolator.interpolate(ratio, 0.00f, 0.2f));
            vFavLayout.setScaleX(1 - mInterpolator.interpolate(ratio, 0.00f, 0.2f));
            vFavLayout.setScaleY(1 - mInterpolator.interpolate(ratio, 0.00f, 0.2f));

            vLogo.setAlpha(1 - mInterpolator.interpolate(ratio, 0.10f, 0.15f));
            vFavLayout.setAlpha(1 - mInterpolator.interpolate(ratio, 0.10f, 0.15f));

            float ratioSearch = mInterpolator.interpolate(ratio, 0.2f, 0.4f); // search
            vSearch.setAlpha(ratioSearch);
            vToolBarBg.setAlpha(ratioSearch);
            // The status bar switches to dark icons once the search fade is past halfway.
            boolean turned = ratioSearch > 0.5f;
            WindowStyler.setStatusBarDarkIcons(ContextUtils.toActivity(getContext()).getWindow(), turned);

            // The tint goes from white to black as ratioSearch goes from 0 to 1; at 0.5 each
            // channel is 127.
            int iconTint = (int) (255 * (1 - ratioSearch));
            int tint = Color.rgb(iconTint, iconTint, iconTint);
            Drawable navigationIcon = vToolbar.getNavigationIcon();
            navigationIcon.setColorFilter(tint, PorterDuff.Mode.SRC_IN);

            // itemAlpha is 255 only while the 0.1–0.15 fade has not started.
            int itemAlpha = (int) ((1 - mInterpolator.interpolate(ratio, 0.10f, 0.15f)) * 255);
            if (mSearch != null) {
                mSearch.setAlpha(itemAlpha);
            }
            // When the pindan item is visible, it takes the tint, share fades like search, and
            // both search and share are toggled. Otherwise share takes the tint and only search is
            // toggled.
            if (mPindanItem != null && mPindanItem.isVisible()) {
                mPindan.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
                if (mShare != null) {
                    mShare.setAlpha(itemAlpha);
                }
                updateMenuItems(itemAlpha, mSearchItem, mShareItem);
            } else {
                if (mShare != null) {
                    mShare.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
                }
                updateMenuItems(itemAlpha, mSearchItem);
            }

            updateViewsEnabled(vLogo, vFavLayout, vSearch);
        }

        /**
         * Each view is enabled only at full alpha. The search view also becomes GONE at zero
         * alpha, so a hidden search box takes no taps.
         */
        private void updateViewsEnabled(View... views) {
            for (int i = 0; i < views.length; i++) {
                views[i].setEnabled(views[i].getAlpha() == 1f);
                if (views[i] == vSearch) {
                    views[i].setVisibility(views[i].getAlpha() == 0f ? GONE : VISIBLE);
                }
            }
        }

        /**
         * A menu item is shown and enabled only at an alpha of exactly 255; any partial fade hides
         * it completely, not gradually.
         */
        private void updateMenuItems(int alpha, MenuItem... items) {
            if (items != null && items.length > 0) {
                for (MenuItem item : items) {
                    if (item != null) {
                        item.setEnabled(alpha == 255);
                        if (alpha == 255) {
                            item.setVisible(true);
                        } else {
                            item.setVisible(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * When the drag layout settles closed, the inner scroll returns to the top, so the next
     * opening starts there.
     */
    public class SettleListener implements NestedDragLayout.OnSettleListener {

        private SettleListener() {
        }

        @Override
        public void onSettle(boolean open) {
            if (!open) {
                vScroll.scrollTo(0, 0);
            }
        }
    }

    /**
     * Holds the button weakly, so a delayed post does not keep it alive; if the button is gone
     * when the task runs, nothing happens.
     */
    public static class HideButtonTask implements Runnable {
        public WeakReference<RoundButton> buttonRef;

        public HideButtonTask(RoundButton button) {
            buttonRef = new WeakReference<>(button);
        }

        @Override
        public void run() {
            RoundButton button = buttonRef.get();
            if (button != null) {
                button.setVisibility(GONE);
            }
        }
    }

    /**
     * doInBackground blurs off the main thread, and onPostExecute hands the result to the callback
     * on the main thread.
     */
    public static class BlurBitmapTask extends AsyncTask {
        public BlurCallback callback;

        public BlurBitmapTask(BlurCallback callback) {
            this.callback = callback;
        }

        @Override
        public Object doInBackground(Object[] params) {
            return blur((Bitmap[]) params);
        }

        /**
         * Only the first bitmap is used. It is drawn over white, so its transparent areas become
         * white, then darkened by black paint at alpha 65 (about a quarter), and finally passed to
         * BitmapBlurrer.
         */
        public Bitmap blur(Bitmap... bmps) {
            Bitmap origin = bmps[0];
            Bitmap bitmap = Bitmap.createBitmap(origin.getWidth(), origin.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            canvas.drawPaint(paint);
            canvas.drawBitmap(origin, 0, 0, null);
            paint.setColor(Color.BLACK);
            paint.setAlpha(65);
            canvas.drawPaint(paint);
            return BitmapBlurrer.from(BaseApplication.get()).blur(bitmap, 25, true);
        }

        @Override
        public void onPostExecute(Object bitmap) {
            deliverResult((Bitmap) bitmap);
        }

        /**
         * A null result or a null callback ends here without a call.
         */
        public void deliverResult(Bitmap bitmap) {
            if (bitmap != null && callback != null) {
                callback.onBlurred(bitmap);
            }
        }

        public interface BlurCallback {
            void onBlurred(Bitmap bitmap);
        }
    }
}
