/*
 * Builds the header of a shop page: it inflates its layout, binds the child views, reads the shop
 * from the cache entry of its ShopActivity, then sizes the sign area and fills the title, coupons,
 * promotions, services, notice, favourite and member card views. The sign background comes from
 * the shop sign image or from a blurred copy of the logo. A gradient colour averaged from that
 * bitmap extends the background above and below the sign. Once attached, it listens to a sibling
 * NestedDragLayout and fades, moves and scales its children and toolbar icons as the drag offset
 * changes. Call bindMenuItem and init after inflation; the offset callbacks read mShopSignConfig,
 * which only init assigns.
 */
package me.ele.shopping.ui.shop.classic.view;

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
import android.support.v4.view.OnApplyWindowInsetsListener;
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
import android.widget.FrameLayout;
import android.widget.Space;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;

import java.lang.ref.WeakReference;
import java.util.List;

import me.ele.base.BaseApplication;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoadCallback;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.ActivityUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.DeviceUtils;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils2;
import me.ele.base.utils.WindowUtils;
import me.ele.blur.BlurEngine;
import me.ele.component.widget.RoundButton;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Shop;
import me.ele.shopping.biz.model.ShopMemberCard;
import me.ele.shopping.biz.model.ShopStatus;
import me.ele.shopping.biz.model.shop.TopTextModel;
import me.ele.shopping.ui.shop.TopTextRecorder;
import me.ele.shopping.ui.shop.classic.ShopActivity;
import me.ele.shopping.ui.shop.classic.ShopSignHelper;
import me.ele.shopping.ui.shop.classic.widget.NestedDragLayout;
import me.ele.shopping.ui.shop.classic.widget.ShopSignDrawable;
import me.ele.shopping.ui.shop.widget.ScrollInterpolator;
import me.ele.shopping.utils.ExperimentUtils;
import me.ele.shopping.utils.ShopCache;
import me.ele.shopping.utils.ShopCache2;
import me.ele.shopping.widget.ObservableScrollView;

public class ShopHeaderLayout extends CoordinatorLayout {

    /**
     * Runs blur on a background thread through AsyncTask and hands the result to the callback on
     * the main thread in onPostExecute; the callback is held strongly until the task completes.
     */
    public static class BlurTask extends AsyncTask<Bitmap, Void, Bitmap> {

        private BlurCallback callback;

        public interface BlurCallback {
            void onBitmapReady(Bitmap bitmap);
        }

        @Override
        public Bitmap doInBackground(Bitmap... params) {
            return blur(params);
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            deliverBitmap(bitmap);
        }

        public BlurTask(BlurCallback callback) {
            this.callback = callback;
        }

        /**
         * Only params[0] is read. The source is drawn over opaque white so transparent pixels turn
         * white, then darkened by black at alpha 65 of 255 (about 25%), then blurred by BlurEngine
         * with radius 25; the source bitmap itself is left unchanged.
         */
        public Bitmap blur(Bitmap... params) {
            Bitmap src = params[0];
            Bitmap blurTmpBitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(blurTmpBitmap);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            canvas.drawPaint(paint);
            canvas.drawBitmap(src, 0, 0, null);
            paint.setColor(Color.BLACK);
            paint.setAlpha(65);
            canvas.drawPaint(paint);
            return BlurEngine.with(BaseApplication.get()).blur(blurTmpBitmap, 25, true);
        }

        /**
         * A null blur result is dropped silently, so the callback never receives null.
         */
        public void deliverBitmap(Bitmap bitmap) {
            if (bitmap != null && callback != null) {
                callback.onBitmapReady(bitmap);
            }
        }
    }

    /**
     * Keeps only a weak reference so a delayed post cannot keep the button alive; if the button
     * has been collected by run time, nothing happens.
     */
    public static class HideButtonTask implements Runnable {

        private WeakReference<RoundButton> buttonRef;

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
     * All bound fields are filled by ViewInjector.inject in the constructor and must not be
     * touched before it runs.
     */
    @BindView(R.id.vAnchorLayout)
    public ViewGroup vAnchorLayout;
    @BindView(R.id.vTitle)
    public ShopHeaderTitleView vTitle;
    @BindView(R.id.vToolbar)
    public Toolbar vToolbar;
    @BindView(R.id.vShopBg)
    public View vShopBg;
    @BindView(R.id.vShopBgExtendUp)
    public View vShopBgExtendUp;
    @BindView(R.id.vShopBgExtendDown)
    public View vShopBgExtendDown;

    @BindView(R.id.vLogo)
    public ShopHeaderLogoView vLogo;
    @BindView(R.id.vCouponLayout)
    public ShopHeaderCouponLayout vCouponLayout;
    @BindView(R.id.vPromotionsLayout)
    public ShopPromotionsLayout vPromotionsLayout;
    @BindView(R.id.vPromotionNoticeLayout)
    public ShopPromotionNoticeLayout vPromotionNoticeLayout;
    @BindView(R.id.vServiceLayout)
    public ShopHeaderServiceLayout vServiceLayout;
    @BindView(R.id.vNoticeLayout)
    public ShopHeaderNoticeLayout vNoticeLayout;

    @BindView(R.id.vInfoLayout)
    public View vInfoLayout;
    @BindView(R.id.vSubInfo)
    public SubInfoSimpleLayout vSubInfo;
    @BindView(R.id.vFavLayout)
    public ShopFavorView vFavLayout;
    @BindView(R.id.vToolBarBg)
    public View vToolBarBg;
    @BindView(R.id.vSearch)
    public View vSearch;
    @BindView(R.id.vShadow)
    public View vShadow;
    @BindView(R.id.vScroll)
    public ObservableScrollView vScroll;
    @BindView(R.id.vUpArrow)
    public View vUpArrow;
    @BindView(R.id.vTopNotifyText)
    public RoundButton vTopNotifyText;

    /**
     * Two generations of member card views exist; the constructor shows one pair and hides the
     * other according to mUseMemberCard2.
     */
    @BindView(R.id.headerMemberCardView)
    public MemberCardView headerMemberCardView;
    @BindView(R.id.promotionHeaderMemberCardView)
    public MemberCardView promotionHeaderMemberCardView;
    @BindView(R.id.headerMemberCardView2)
    public MemberCardView2 headerMemberCardView2;
    @BindView(R.id.promotionHeaderMemberCardView2)
    public MemberCardView2 promotionHeaderMemberCardView2;
    @BindView(R.id.memberCardViewContainer)
    public FrameLayout memberCardViewContainer;

    /**
     * Decided once in the constructor; initMemberCard, visibleMemberCard and goneMemberCard all
     * branch on it.
     */
    private boolean mUseMemberCard2;

    /**
     * Stays null when the cache has no entry for the activity's key, in which case init and
     * initHeader return before doing anything.
     */
    @Nullable
    private ShopCache2 mShopCache;

    /**
     * Supplies sign, shadow, logo and favourite dimensions; updateShopBgExtend only acts when this
     * is an ExtendableConfig.
     */
    private ShopSignHelper.ShopSignConfig mShopSignConfig;
    /**
     * Reused on every offset callback so each drag frame avoids allocating a new array.
     */
    private int[] mAnchorLocation = new int[2];

    private ScrollInterpolator mInterpolator = new ScrollInterpolator();
    private SettleListener mSettleListener;
    private OffsetChangedListener mOnOffsetChangeListener;

    private ShopHeaderListener shopHeaderListener;

    /**
     * Icons are mutated in bindMenuItem so that alpha and colour filters applied while scrolling
     * do not leak into other users of the same drawables.
     */
    private Drawable mSearch;
    private Drawable mShare;
    private Drawable mPindan;

    private MenuItem mPindanItem;
    private MenuItem mSearchItem;
    private MenuItem mShareItem;

    /**
     * Empty Space appended to vAnchorLayout by updateAnchor; its window position serves as the up
     * anchor.
     */
    private View vAnchor;

    /**
     * Each array is computed on its first request and then reused, so later layout changes are not
     * reflected.
     */
    private int[] mUpAnchorLocation, mDownAnchorLocation;
    private Drawable mDefaultBgDrawable = ResourceUtils.getDrawable(R.drawable.bg_shop_header);

    public ShopHeaderLayout(Context context) {
        this(context, null);
    }

    public ShopHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation and injection must come first because everything below reads bound views.
     */
    public ShopHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.v_shop_header, this);
        ViewInjector.inject(this);

        setStatusBarBackgroundColor(Color.TRANSPARENT);

        // The second member card style is used unless the experiment matches "old_type"; the Hawk
        // flag can still force it on. Example: experiment "old_type" with the flag false gives the
        // first style.
        mUseMemberCard2 = !ExperimentUtils.matches("ele_shop_l100upgrade_android", "old_type")
                || Hawk.get("android_use_member_card_view_2", false);
        if (mUseMemberCard2) {
            headerMemberCardView.setVisibility(GONE);
            promotionHeaderMemberCardView.setVisibility(GONE);
            headerMemberCardView2.setVisibility(VISIBLE);
            promotionHeaderMemberCardView2.setVisibility(VISIBLE);
        } else {
            headerMemberCardView.setVisibility(VISIBLE);
            promotionHeaderMemberCardView.setVisibility(VISIBLE);
            headerMemberCardView2.setVisibility(GONE);
            promotionHeaderMemberCardView2.setVisibility(GONE);
        }

        // Applies the top system inset as top padding of vShopBg and consumes the system insets so
        // they are not applied again further down.
        ViewCompat.setOnApplyWindowInsetsListener(vShopBg, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
                int topInset = windowInsetsCompat.getSystemWindowInsetTop();
                vShopBg.setPadding(0, topInset, 0, 0);
                return windowInsetsCompat.consumeSystemWindowInsets();
            }
        });
    }

    /**
     * Expects the toolbar menu to already contain the search, share and pindan items; a missing
     * item makes getIcon fail. The navigation button gets a text content description for
     * accessibility.
     */
    public void bindMenuItem() {
        mSearchItem = vToolbar.getMenu().findItem(R.id.item_search);
        mSearch = mSearchItem.getIcon().mutate();

        mShareItem = vToolbar.getMenu().findItem(R.id.item_share);
        mShare = mShareItem.getIcon().mutate();

        mPindanItem = vToolbar.getMenu().findItem(R.id.item_pindan);
        mPindan = mPindanItem.getIcon().mutate();

        vToolbar.setNavigationContentDescription("返回");
    }

    /**
     * The host activity must be a ShopActivity, since its cache key locates the shop; without a
     * cache entry the method returns and no listeners, toolbar or header content are set up.
     */
    public void init() {
        Shop shop;

        mShopCache = (ShopCache2) ShopCache.get(((ShopActivity) ActivityUtils2.fromView(this)).getCacheKey());
        if (mShopCache != null) {
            shop = mShopCache.getShop();
        } else {
            return;
        }

        mShopSignConfig = me.ele.shopping.ui.shop.classic.ShopSignHelper.createConfig(shop);
        initToolbar();
        initHeader();

        vSearch.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (shopHeaderListener != null) {
                    shopHeaderListener.onSearchClicked();
                }
            }
        });
        vUpArrow.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (shopHeaderListener != null) {
                    shopHeaderListener.onUpArrowClicked();
                }
            }
        });

        // The top notice appears only for an open shop whose recorder allows it and whose list is
        // non-empty; only the first entry is shown, it is marked shown at once, and it is hidden
        // 5000 ms later.
        List<TopTextModel> topTextModel = shop.getTopTextModel();
        if (shop.getStatus() == ShopStatus.OPEN && TopTextRecorder.shouldShow(shop.getId())
                && CollectionUtils2.isNotEmpty(topTextModel)) {
            TopTextRecorder.markShown(shop.getId());
            TopTextModel topText = topTextModel.get(0);
            vTopNotifyText.setVisibility(VISIBLE);
            vTopNotifyText.setText(topText.getText());
            MainHandler.handler.postDelayed(new HideButtonTask(vTopNotifyText), 5000);
        }
    }

    public View getSearchView() {
        return vSearch;
    }

    public void setShopHeaderListener(ShopHeaderListener shopHeaderListener) {
        this.shopHeaderListener = shopHeaderListener;
    }

    /**
     * Casts the host to BaseActivity, makes vToolbar the action bar, enables the up button and
     * clears only the DISPLAY_SHOW_TITLE flag.
     */
    private void initToolbar() {
        BaseActivity activity = (BaseActivity) ActivityUtils2.fromView(this);
        activity.setSupportActionBar(vToolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
    }

    /**
     * updateShopSign runs first so sizes and margins are set before content is filled. Scrolling
     * stays off until the drag offset reaches the threshold in onOffsetChanged, and the scroll
     * height is posted so it is computed after layout gives vScroll a window position.
     */
    private void initHeader() {
        Shop shopInfo;

        if (mShopCache != null) {
            shopInfo = mShopCache.getShop();
        } else {
            return;
        }

        updateShopSign(shopInfo);
        updateTitle(shopInfo);
        updateSubInfo(shopInfo);
        updateCoupons(shopInfo);
        updatePromotionNotice(shopInfo);
        updatePromotions(shopInfo);
        updateService(shopInfo);
        updateNotice(shopInfo);
        updateFav(shopInfo);
        updateAnchor();

        vScroll.setScrollEnable(false);

        MainHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                updateScrollView();
            }
        });
    }

    /**
     * Heights and margins all derive from mShopSignConfig, so the sign, its extensions, the info
     * panel, logo and favourite stay aligned.
     */
    private void updateShopSign(Shop shop) {
        me.ele.shopping.ui.shop.classic.ShopSignHelper.setHeight(mShopSignConfig.getSignHeight(), vShopBg);

        int topStatusBarHeight = DensityUtils.getStatusBarHeight(ActivityUtils2.fromContext(getContext()));
        // The toolbar background covers the status bar plus the toolbar height when immersive bars
        // are supported, otherwise the status bar alone.
        int toolBarHeight = DeviceUtils.supportsImmersiveBar() ? DensityUtils.getToolbarHeight() : 0;
        me.ele.shopping.ui.shop.classic.ShopSignHelper.setHeight(topStatusBarHeight + toolBarHeight, vToolBarBg);

        me.ele.shopping.ui.shop.classic.ShopSignHelper.setHeight(mShopSignConfig.getShadowHeight(), vShadow);
        // The upper extension overlaps the bottom of the sign by shop_banner_extend_height, the
        // lower one starts exactly at the sign's bottom, and the info panel overlaps the sign by
        // shop_info_overlap_height.
        me.ele.shopping.ui.shop.classic.ShopSignHelper.setTopMargin(
                mShopSignConfig.getSignHeight() - ResourceUtils.getDimensionPixelSize(R.dimen.shop_banner_extend_height),
                vShopBgExtendUp);
        me.ele.shopping.ui.shop.classic.ShopSignHelper.setTopMargin(mShopSignConfig.getSignHeight(), vShopBgExtendDown);

        me.ele.shopping.ui.shop.classic.ShopSignHelper.setTopMargin(
                mShopSignConfig.getSignHeight() - ResourceUtils.getDimensionPixelSize(R.dimen.shop_info_overlap_height),
                vInfoLayout);
        me.ele.shopping.ui.shop.classic.ShopSignHelper.setTopMargin(mShopSignConfig.getLogoTopMargin(), vLogo);
        me.ele.shopping.ui.shop.classic.ShopSignHelper.setTopMargin(mShopSignConfig.getFavTopMargin(), vFavLayout);
        me.ele.shopping.ui.shop.classic.ShopSignHelper.setRightMargin(mShopSignConfig.getFavRightMargin(), vFavLayout);

        // The default drawable stays in place until an image load replaces it; mutate keeps its
        // state separate from other users.
        me.ele.base.utils.ViewUtils.setBackground(vShopBg, mDefaultBgDrawable.mutate());
        vInfoLayout.setBackgroundResource(mShopSignConfig.getInfoBackground());

        // Posted because vLogo has no height until it is laid out; scaling then pivots near its
        // bottom edge.
        MainHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                vLogo.setPivotY(vLogo.getHeight() - mShopSignConfig.getLogoPivotOffset());
            }
        });

        // With a sign image, the logo is drawn without a bitmap and the sign is loaded at screen
        // width by 34% of it (1080 px wide gives 367 px); any failure leaves the gray gradient.
        // Otherwise the 76-size logo is loaded, shown, and blurred into the background.
        final ImageRequest imageRequest = ImageRequest.of(shop.getImageUrl()).size(76);
        final String signUrl = shop.getShopSignImage();
        if (StringUtils2.isNotBlank(signUrl)) {
            vLogo.update(shop, null);
            ImageRequest signRequest = ImageRequest.of(signUrl)
                    .resize(DensityUtils.getScreenWidth(), (int) (DensityUtils.getScreenWidth() * 0.34f));
            ImageLoader.load(signRequest).callback(new ImageLoadCallback() {
                @Override
                public void onSuccess(@Nullable BitmapDrawable bitmap) {
                    if (bitmap != null) {
                        Bitmap b = bitmap.getBitmap();
                        if (b != null && !b.isRecycled()) {
                            ShopHeaderLayout.this.updateShopBgNToolbarBg(bitmap.getBitmap(), false);
                        } else {
                            ShopHeaderLayout.this.updateShopBgExtend(null);
                        }
                    } else {
                        ShopHeaderLayout.this.updateShopBgExtend(null);
                    }
                }

                @Override
                public void onFailure() {
                    ShopHeaderLayout.this.updateShopBgExtend(null);
                }
            }).start();
            return;
        }

        ImageLoader.load(imageRequest).callback(new ImageLoadCallback() {
            @Override
            public void onSuccess(@Nullable BitmapDrawable bitmap) {
                if (bitmap == null) {
                    updateShopBgExtend(null);
                    return;
                }

                Bitmap b = bitmap.getBitmap();
                if (b != null && !b.isRecycled()) {
                    vLogo.update(shop, b);
                    new BlurTask(new BlurTask.BlurCallback() {
                        @Override
                        public void onBitmapReady(Bitmap bitmap) {
                            // A blurred result whose centre pixel is fully transparent is ignored,
                            // leaving the default background.
                            if (Color.alpha(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)) != 0) {
                                updateShopBgNToolbarBg(bitmap, true);
                            }
                        }
                    }).execute(b);
                } else {
                    updateShopBgExtend(null);
                }
            }

            @Override
            public void onFailure() {
                updateShopBgExtend(null);
            }
        }).start();
    }

    /**
     * Shows the cards only when a card with a non-empty template id exists; the promotion view is
     * initialised with true and the header view with false. The mShopCache parameter shadows the
     * field.
     */
    public void initMemberCard(final ShopMemberCard shopMemberCard, final ShopCache2 mShopCache) {

        if (shopMemberCard != null && !TextUtils.isEmpty(shopMemberCard.getTemplateId())) {

            visibleMemberCard();
            if (mUseMemberCard2) {
                promotionHeaderMemberCardView2.initMemberCard(true, shopMemberCard, mShopCache);
                headerMemberCardView2.initMemberCard(false, shopMemberCard, mShopCache);
            } else {
                promotionHeaderMemberCardView.initMemberCard(true, shopMemberCard, mShopCache);
                headerMemberCardView.initMemberCard(false, shopMemberCard, mShopCache);
            }
        } else {
            goneMemberCard();
        }
    }

    /**
     * Only the container and the header card of the active style are toggled; the promotion cards
     * keep the visibility set in the constructor.
     */
    private void visibleMemberCard() {
        memberCardViewContainer.setVisibility(VISIBLE);
        if (mUseMemberCard2) {
            headerMemberCardView2.setVisibility(VISIBLE);
        } else {
            headerMemberCardView.setVisibility(VISIBLE);
        }
    }

    private void goneMemberCard() {
        memberCardViewContainer.setVisibility(GONE);

        if (mUseMemberCard2) {
            headerMemberCardView2.setVisibility(GONE);
        } else {
            headerMemberCardView.setVisibility(GONE);
        }
    }

    /**
     * The sign drawable shows the bitmap, while toolbarBg draws a copy and is used only for its
     * getContentBottom. The extend update is posted to run after the current main thread message.
     * With extendWithColor the colour is averaged just above that content bottom, otherwise above
     * the bitmap's last row.
     */
    private void updateShopBgNToolbarBg(final Bitmap bitmap, final boolean extendWithColor) {
        ShopSignDrawable shopDrawable = new ShopSignDrawable();
        shopDrawable.setBitmap(bitmap);
        ViewUtils2.setBackground(vShopBg, shopDrawable);

        final ShopSignDrawable toolbarBg = new ShopSignDrawable();
        Bitmap tmp = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tmp);
        canvas.drawBitmap(bitmap, 0, 0, null);
        toolbarBg.setBitmap(tmp);

        MainHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                if (extendWithColor) {
                    updateShopBgExtend(bitmap, toolbarBg.getContentBottom());
                } else {
                    updateShopBgExtend(bitmap);
                }
            }
        });
    }

    /**
     * Averages the last three rows of the bitmap; a null bitmap passes row 0 and takes the gray
     * default branch.
     */
    private void updateShopBgExtend(Bitmap bitmap) {
        updateShopBgExtend(bitmap, bitmap != null ? bitmap.getHeight() : 0);
    }

    /**
     * 更新商户背景的扩展部分
     *
     * @param bitmap 用于取图的位图
     * @param row    在该行上方三行取平均颜色
     */
    private void updateShopBgExtend(Bitmap bitmap, int row) {
        // Only extendable sign configs get the gradient extensions; other configs return without
        // changing the views.
        if (!(mShopSignConfig instanceof ShopSignHelper.ExtendableConfig)) {
            return;
        }
        // Default colour is opaque gray 0x999999, used when no bitmap is given.
        int a = 255;
        int cr = 0x99;
        int cg = 0x99;
        int cb = 0x99;
        if (bitmap != null) {
            a = 0;
            cr = 0;
            cg = 0;
            cb = 0;
            try {
                int l = bitmap.getWidth();
                // Sums each channel over width times three pixels from rows row-3 to row-1, then
                // divides by width and by 3 with integer division. Example: width 2 with red
                // values 10, 20, 30, 40, 50, 60 gives 210 / 2 = 105, then 105 / 3 = 35.
                for (int i = 0; i < l; i++) {
                    int step = 1;
                    while (step <= 3) {
                        int color = bitmap.getPixel(i, row - step);
                        a += Color.alpha(color);
                        cr += Color.red(color);
                        cg += Color.green(color);
                        cb += Color.blue(color);
                        step++;
                    }
                }
                a = a / l / 3;
                cr = cr / l / 3;
                cg = cg / l / 3;
                cb = cb / l / 3;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int shopBgExtendColor = Color.argb(a, cr, cg, cb);

        // Both gradients run from the averaged colour to transparent: the upper one fades upward,
        // the lower one downward, so the sign blends into the page.
        GradientDrawable upDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, new int[]{
                shopBgExtendColor, Color.TRANSPARENT});
        upDrawable.setShape(GradientDrawable.RECTANGLE);
        me.ele.base.utils.ViewUtils.setBackground(vShopBgExtendUp, upDrawable);
        GradientDrawable downDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                shopBgExtendColor, Color.TRANSPARENT});
        downDrawable.setShape(GradientDrawable.RECTANGLE);
        me.ele.base.utils.ViewUtils.setBackground(vShopBgExtendDown, downDrawable);
    }

    private void updateTitle(Shop shopInfo) {
        vTitle.update(shopInfo);
    }

    private void updateSubInfo(Shop shopInfo) {
        vSubInfo.update(shopInfo);
    }

    private void updateCoupons(Shop shopInfo) {
        vCouponLayout.update(shopInfo);
    }

    private void updatePromotionNotice(Shop shopInfo) {
        vPromotionNoticeLayout.update(shopInfo);
    }

    private void updatePromotions(Shop shopInfo) {
        vPromotionsLayout.update(shopInfo.getPromotions());
    }

    private void updateService(Shop shopInfo) {
        vServiceLayout.update(shopInfo);
    }

    private void updateNotice(Shop shopInfo) {
        vNoticeLayout.update(shopInfo.getNotice());
    }

    private void updateFav(Shop shopInfo) {
        vFavLayout.init(shopInfo);
    }

    private void updateAnchor() {
        vAnchor = insertAnchor(vAnchorLayout);
    }

    /**
     * Appends a wrap-content Space as the last child of the container and returns it.
     */
    private View insertAnchor(ViewGroup container) {
        Space anchor = new Space(getContext());
        container.addView(anchor, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return anchor;
    }

    /**
     * Sizes vScroll to fill the screen below its window top, less the shadow height. Example:
     * screen 1920, top 600, shadow 20 gives 1300.
     */
    public void updateScrollView() {
        int[] location = new int[2];
        vScroll.getLocationInWindow(location);
        int screenHeight = DensityUtils.getScreenHeight();
        int offset = ResourceUtils.getDimensionPixelSize(R.dimen.shop_menu_button_container_shadow_height);
        int scrollHeight = screenHeight - location[1] - offset;
        vScroll.getLayoutParams().height = scrollHeight;
        vScroll.requestLayout();
    }

    public void setNavigationOnClickListener(OnClickListener listener) {
        vToolbar.setNavigationOnClickListener(listener);
    }

    /**
     * Opens the header only when the drag behaviour's top offset is zero or less, then settles it
     * expanded and records the click; the behaviour must be a NestedDragLayout.Behavior for the
     * cast.
     */
    @OnClick({R.id.vInfoLayout, 2131496614})
    public void clickOpen() {
        NestedDragLayout dragLayout = findDragLayout();
        if (dragLayout != null) {
            CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) dragLayout.getLayoutParams();
            if (layoutParams != null && layoutParams.getBehavior() != null &&
                    ((NestedDragLayout.Behavior) layoutParams.getBehavior()).getTopOffset() <= 0) {
                dragLayout.settle(true);
                UTTrackerUtil.trackClick(ShopHeaderLayout.this, "Button-Click_ShopDropDown",
                        new UTTrackerUtil.SpmProvider() {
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
     * Listeners are created once and reused across attach cycles; the offset listener is removed
     * again in onDetachedFromWindow.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        NestedDragLayout dragLayout = findDragLayout();
        if (dragLayout != null) {
            if (mOnOffsetChangeListener == null) {
                mOnOffsetChangeListener = new OffsetChangedListener();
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
     * Returns the first NestedDragLayout among the parent's children, or null when the parent is
     * not a ViewGroup or has none.
     */
    public NestedDragLayout findDragLayout() {
        ViewParent viewParent = getParent();
        if (viewParent instanceof ViewGroup) {
            int count = ((ViewGroup) viewParent).getChildCount();
            for (int i = 0; i < count; i++) {
                View view = ((ViewGroup) viewParent).getChildAt(i);
                if (view instanceof NestedDragLayout) {
                    return (NestedDragLayout) view;
                }
            }
        }
        return null;
    }

    /**
     * Writes zeros before the anchor exists. Otherwise it returns the anchor's window position,
     * cached on the first call.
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
     * The down anchor is the bottom edge of vAnchorLayout: its window top plus its height, cached
     * on the first call.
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

    public void setOnVIPCouponGlobalLayoutListener(final ShopHeaderCouponLayout.VipCouponLayoutListener listener) {
        vCouponLayout.setOnVIPCouponGlobalLayoutListener(listener);
    }

    /**
     * A positive offset drags the header open and drives the fade-in; a zero or negative offset
     * drives moving and scaling. Expansion alpha is offset over getDownThresholdRange: offset 100
     * with threshold 400 gives 0.25. Scrolling and the title are enabled only once offset reaches
     * the threshold.
     */
    public class OffsetChangedListener implements NestedDragLayout.OffsetChangedListener {

        private OffsetChangedListener() {
        }

        @Override
        public void onOffsetChanged(NestedDragLayout dragLayout, int offset) {
            vScroll.setScrollEnable(offset >= dragLayout.getDownThresholdRange());
            vTitle.setEnabled(offset >= dragLayout.getDownThresholdRange());
            float factor = Math.max(offset, 0) < 0 ? 0 : 1;
            float alpha = (float) Math.max(offset, 0) / dragLayout.getDownThresholdRange() * factor;

            // The promotion notice and member card views fade out over the 0 to 0.1 window of
            // alpha, while promotions and the up arrow fade in over 0.08 to 0.15, so the two
            // groups barely overlap.
            vPromotionNoticeLayout.setAlpha(1f - mInterpolator.interpolate(alpha, 0f, 0.1f));
            if (memberCardViewContainer != null) {
                memberCardViewContainer.setAlpha(1f - mInterpolator.interpolate(alpha, 0f, 0.1f));
            }
            if (promotionHeaderMemberCardView != null) {
                promotionHeaderMemberCardView.setAlpha(1f - mInterpolator.interpolate(alpha, 0f, 0.1f));
            }
            vPromotionsLayout.setAlpha(mInterpolator.interpolate(alpha, 0.08f, 0.15f));
            vUpArrow.setAlpha(mInterpolator.interpolate(alpha, 0.08f, 0.15f));
            // The arrow is removed from layout once its alpha is effectively zero, so it takes no
            // clicks while invisible.
            vUpArrow.setVisibility(vUpArrow.getAlpha() > 1e-6 ? VISIBLE : GONE);

            // The anchor's screen y plus any positive offset tells the promotions, service and
            // notice layouts where to place themselves.
            vAnchorLayout.getLocationOnScreen(mAnchorLocation);
            vPromotionsLayout.setVerticalOffset((float) mAnchorLocation[1] + Math.max(offset, 0));
            vServiceLayout.setVerticalOffset((float) mAnchorLocation[1] + Math.max(offset, 0), alpha);
            vNoticeLayout.setVerticalOffset((float) mAnchorLocation[1] + Math.max(offset, 0), alpha);
            // Positive offsets are clamped to 0 here, so opening the header does not move the info
            // panel, logo or favourite.
            moveInfoLayout(offset > 0 ? 0 : offset);
            moveLogoAndFav(offset > 0 ? 0 : offset);
            scaleLogoAndFav(offset > 0 ? 0 : offset);
        }

        private void moveInfoLayout(int offset) {
            vInfoLayout.setTranslationY(offset);
        }

        /**
         * Logo and favourite follow the offset until they would pass the toolbar plus status bar
         * height, then stop. With sign 500 and bar 200, offset -100 gives -100 and offset -400
         * stops at -300.
         */
        private void moveLogoAndFav(int offset) {
            int statusBarHeight = DensityUtils.getToolbarHeight()
                    + DensityUtils.getStatusBarHeight(ActivityUtils2.fromContext(getContext()));
            float ty =
                    -offset < mShopSignConfig.getSignHeight() - statusBarHeight ? offset
                            : -(mShopSignConfig.getSignHeight() - statusBarHeight);
            vLogo.setTranslationY(ty);
            vFavLayout.setTranslationY(ty);
        }

        /**
         * Collapse progress is -offset over sign height: offset -100 with sign 500 gives 0.2.
         */
        private void scaleLogoAndFav(int offset) {
            float alpha = -offset / (float) mShopSignConfig.getSignHeight();
            vLogo.setScaleX(1 - mInterpolator.interpolate(alpha, 0.f, 0.2f));
            vLogo.setScaleY(1 - mInterpolator.interpolate(alpha, 0.f, 0.2f));
            vFavLayout.setScaleX(1 - mInterpolator.interpolate(alpha, 0.f, 0.2f));
            vFavLayout.setScaleY(1 - mInterpolator.interpolate(alpha, 0.f, 0.2f));
            vLogo.setAlpha(1.0f - mInterpolator.interpolate(alpha, 0.1f, 0.15f));
            vFavLayout.setAlpha(1.0f - mInterpolator.interpolate(alpha, 0.1f, 0.15f));

            float toolbarAlpha = mInterpolator.interpolate(alpha, 0.2f, 0.4f);
            vSearch.setAlpha(toolbarAlpha);
            vToolBarBg.setAlpha(toolbarAlpha);
            // The status bar font turns dark once the toolbar is over half opaque. The navigation
            // and pindan or share icons are tinted from white at alpha 0 to black at 1; at 0.5
            // each channel becomes (int) 127.5 = 127.
            boolean isStatusBarDarkFont = toolbarAlpha > 0.5;
            WindowUtils.setStatusBarDarkFont(ActivityUtils2.fromContext(getContext()).getWindow(), isStatusBarDarkFont);
            int maskColor = Color.rgb((int) ((1 - toolbarAlpha) * 0xff), (int) ((1 - toolbarAlpha) * 0xff),
                    (int) ((1 - toolbarAlpha) * 0xff));
            vToolbar.getNavigationIcon().setColorFilter(maskColor, PorterDuff.Mode.SRC_IN);
            // menuAlpha reaches 255 only when the interpolated fade is 0, which keeps the menu
            // items visible.
            int menuAlpha = (int) ((1 - mInterpolator.interpolate(alpha, 0.1f, 0.15f)) * 255);
            if (mSearch != null) {
                mSearch.setAlpha(menuAlpha);
            }
            // When pindan is visible it takes the tint and share fades and hides with search;
            // otherwise share takes the tint and stays, and only search is hidden.
            if (mPindanItem != null && mPindanItem.isVisible()) {
                mPindan.setColorFilter(maskColor, PorterDuff.Mode.SRC_IN);
                if (mShare != null) {
                    mShare.setAlpha(menuAlpha);
                }
                updateMenuItems(menuAlpha, mSearchItem, mShareItem);
            } else {
                if (mShare != null) {
                    mShare.setColorFilter(maskColor, PorterDuff.Mode.SRC_IN);
                }
                updateMenuItems(menuAlpha, mSearchItem);
            }

            setViewsEnabled(vLogo, vFavLayout, vSearch);
        }

        /**
         * A view is enabled only at exactly full opacity; vSearch is also removed from layout at
         * exactly zero opacity.
         */
        private void setViewsEnabled(View... views) {
            for (int index = 0; index < views.length; index++) {
                views[index].setEnabled(views[index].getAlpha() == 1.0f);
                if (views[index] == vSearch) {
                    views[index].setVisibility(views[index].getAlpha() == 0.f ? GONE : VISIBLE);
                }
            }
        }

        /**
         * Items are enabled and visible only at full menuAlpha and hidden otherwise; null items
         * are skipped.
         */
        private void updateMenuItems(int menuAlpha, MenuItem... items) {
            if (items != null && items.length > 0) {
                for (MenuItem item : items) {
                    if (item != null) {
                        item.setEnabled(menuAlpha == 255);
                        if (menuAlpha == 255) {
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
     * On collapse the content scrolls back to the top, so the next expansion starts at the
     * beginning.
     */
    public class SettleListener implements NestedDragLayout.SettleListener {

        private SettleListener() {
        }

        @Override
        public void onSettle(boolean isExpand) {
            if (!isExpand) {
                vScroll.scrollTo(0, 0);
            }
        }
    }

    /**
     * Receives the search and up arrow clicks that init wires up; the click handlers skip the call
     * while no listener is set.
     */
    public interface ShopHeaderListener {
        void onSearchClicked();

        void onUpArrowClicked();

        void onSearchViewReady(View searchView);

        void onUpArrowViewReady(View upArrowView);
    }

}
