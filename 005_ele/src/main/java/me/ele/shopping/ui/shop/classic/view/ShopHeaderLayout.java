/*
 * Builds and animates the shop page header: it reads the current shop's snapshot from
 * ObjectRegistry by the activity's restaurant id, picks a size profile from the shop, sizes the
 * header views from it and binds the title, info, notice, coupon, promotion and favourite views. A
 * sibling NestedDragLayout drives all motion: on attach this view registers a DragListener that
 * turns each drag offset into translation, scale, alpha and clip levels, and a SettleListener that
 * resets the inner scroll. Backgrounds are either the shop sign image or a blurred copy of the
 * shop logo, blurred off the main thread by BlurTask. bindMenuItems() and setup() must both have
 * run before the first drag callback, because the listener reads the menu icons and the size
 * profile that they set.
 */
package me.ele.shopping.ui.shop.classic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.Space;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.List;

import javax.annotation.Nullable;

import me.ele.ActivityUtils;
import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.MainHandler;
import me.ele.ResourceUtils;
import me.ele.SafeClickListener;
import me.ele.ViewUtils2;
import me.ele.base.EventBus2;
import me.ele.base.ServiceLocator;
import me.ele.base.ViewInjector;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageDrawable;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.ui.BaseActivity;
import me.ele.blur.BlurProcessor;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.ShopActivity2;
import me.ele.shopping.event.CounterEvent;
import me.ele.shopping.ui.shop.classic.ShopActivity;
import me.ele.shopping.ui.shop.classic.ShopHeaderLayouts;
import me.ele.shopping.ui.shop.classic.ShopHeaderLayouts.ShopHeaderSizes;
import me.ele.shopping.ui.shop.classic.ShopHeaderLayouts.ShopHeaderSizesWithSign;
import me.ele.shopping.ui.shop.classic.widget.ClippedBitmapDrawable;
import me.ele.shopping.ui.shop.classic.widget.NestedDragLayout;
import me.ele.shopping.ui.shop.classic.widget.NestedDragLayout.OnScrollListener;
import me.ele.shopping.ui.shop.classic.widget.NestedDragLayout.OnSettleListener;
import me.ele.shopping.ui.shop.share.ShareUtils;
import me.ele.shopping.ui.shop.widget.RangeInterpolator;
import me.ele.shopping.utils.CartSnapshot;
import me.ele.shopping.utils.ObjectRegistry;
import me.ele.shopping.widget.ObservableScrollView;

public class ShopHeaderLayout extends CoordinatorLayout {

    /**
     * Snapshot fetched in setup(); its Shop2 is the only data source for every bind step.
     */
    private CartSnapshot shopData;

    @BindView(R.id.countOperation)
    ViewGroup vLogoLayout;
    @BindView(R.id.navigation_subtitle)
    View vInfoLayout;
    @BindView(R.id.content_loading_layout)
    ShopHeaderTitleView vTitle;
    @BindView(R.id.select_dialog_listview)
    Toolbar vToolbar;
    @BindView(R.id.secondLevelContainer)
    ShopHeaderNoticeLayout vNotice;
    @BindView(R.id.btn_send)
    View vSearch;
    @BindView(R.id.tip_view)
    ShopHeaderCouponLayout vCouponLayout;

    @BindView(R.id.shop_bg)
    View vShopBg;
    @BindView(R.id.vague_shop_bg)
    ImageView vVagueShopBg;
    @BindView(R.id.shadow)
    View vShadow;
    /**
     * Inner scroll area that stays disabled until the drag offset reaches the drag layout's down
     * threshold; adjustScrollHeight() fits its height to the screen.
     */
    @BindView(2131820870)
    ObservableScrollView vScroll;
    @BindView(R.id.logo)
    AppDraweeView vLogo;

    @BindView(R.id.subInfo)
    ShopHeaderSubInfoLayout vSubInfo;
    @BindView(R.id.promotionContainer)
    ShopPromotionContainerView vPromotionContainer;

    @BindView(R.id.shopFavor)
    ShopFavorView vFavLayout;

    /**
     * Size profile chosen in setup(). A ShopHeaderSizesWithSign instance selects the sign-image
     * background and the slower fade ranges of fadeExpandedHeader.
     */
    private ShopHeaderSizes headerStyle;

    private MenuItem exposedPindanItem;
    private MenuItem searchItem;

    private Drawable colorDrawable = ResourceUtils.getDrawable(R.color.color_9);
    /**
     * Wraps a mutated copy of the colour so its clip level is independent of vShopBg's background.
     * It is clipped from the top, and applyClipLevel sets its level on the 0 to 10000 ClipDrawable
     * scale.
     */
    private ClipDrawable clipDrawable = new ClipDrawable(colorDrawable.mutate(), Gravity.TOP, ClipDrawable.VERTICAL);

    private DragListener dragListener;
    private SettleListener settleListener;

    private ShopHeaderClickListener clickListener;

    /**
     * Shared by the fade and promotion steps; each computeProgress call passes the start and end
     * bounds of the sub-range of overall progress it maps.
     */
    private RangeInterpolator interpolator = new RangeInterpolator();

    private Drawable pindanIcon;
    private Drawable searchIcon;

    /**
     * Stays null until a blur finishes with a non-transparent centre pixel; applyClipLevel skips
     * null entries, so drags before then clip only clipDrawable.
     */
    private ClipDrawable blurredDrawable;

    /**
     * Both location caches are filled on the first request and then reused, so later layout
     * changes are not reflected in what the getters return.
     */
    private int[] spaceLocation;
    private int[] anchorLocation;
    private ViewGroup anchorLayout;
    private View spaceView;

    public ShopHeaderLayout(Context context) {
        this(context, null);
    }

    public ShopHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation must come before injection so the bound children exist. The transparent status bar
     * plus the insets listener let the background draw under the status bar: vShopBg is padded by
     * the top inset and the insets are consumed there.
     */
    public ShopHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.sp_layout_header_shop, this);
        ViewInjector.inject(this);
        setStatusBarBackgroundColor(Color.TRANSPARENT);
        ViewCompat.setOnApplyWindowInsetsListener(vShopBg, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                int top = insets.getSystemWindowInsetTop();

                vShopBg.setPadding(0, top, 0, 0);
                return insets.consumeSystemWindowInsets();
            }
        });
    }

    /**
     * Must run once the toolbar menu holds both items, since their icons are read straight from
     * them. The icons are mutated so the alpha changes made while fading do not affect other users
     * of the same drawable.
     */
    public void bindMenuItems() {
        exposedPindanItem = vToolbar.getMenu().findItem(R.id.action_exposed_pindan);

        pindanIcon = exposedPindanItem.getIcon().mutate();
        searchItem = vToolbar.getMenu().findItem(R.id.action_search);
        searchIcon = searchItem.getIcon().mutate();

        updateOverflowIcon();
    }

    public void updateOverflowIcon() {
        // The plain icon is used when ShareUtils reports a share; otherwise the variant with a
        // point is shown.
        int overflowIcon = ShareUtils.isShared() ? R.drawable.sp_toolbar_more : R.drawable.sp_toolbar_more_with_point;
        vToolbar.setOverflowIcon(ResourceUtils.getDrawable(overflowIcon));
    }

    /**
     * EventBus subscriber, registered only while attached; only a count of exactly 1 refreshes the
     * overflow icon.
     */
    public void onEvent(CounterEvent event) {
        if (event.count == 1) {
            updateOverflowIcon();
        }
    }

    /**
     * The host must be a ShopActivity. shopData and headerStyle are set first because setupToolbar
     * and bindData both rely on them.
     */
    public void setup() {
        ShopActivity activity = (ShopActivity) ActivityUtils.fromView(this);
        shopData = (CartSnapshot) ObjectRegistry.get(activity.getRestaurantId());

        headerStyle = ShopHeaderLayouts.chooseHeaderSizes(shopData.getShop());

        setupToolbar();
        bindData();
        vSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onSearchClick();
                }

                // Tracking is wrapped so that a failure inside it cannot break the click that
                // already ran.
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public View getSearchView() {
        return vSearch;
    }

    public void setClickListener(ShopHeaderClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Installs the toolbar as the action bar with the up arrow; setDisplayOptions(0,
     * DISPLAY_SHOW_TITLE) clears only the title flag and leaves the other display options as they
     * were.
     */
    private void setupToolbar() {
        final BaseActivity activity = (BaseActivity) ActivityUtils.fromView(this);
        activity.setSupportActionBar(vToolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayOptions(0, ActionBar.DISPLAY_SHOW_TITLE);
        vToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activity.onSupportNavigateUp();
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The order matters: the notice, coupon and promotion initial translations each build on the
     * previous view's translationY and height difference, so they must be bound in this sequence.
     */
    private void bindData() {
        final Shop2 shop = shopData.getShop();
        bindHeaderViews(shop);
        bindTitle(shop);

        bindSubInfo(shop);
        bindNotice(shop);

        bindCoupon(shop);

        bindPromotions(shop);

        bindFavorite(shop);

        initSpaceView();

        // Scrolling stays off until DragListener sees an offset at or past the down threshold.
        vScroll.setScrollEnable(false);

        // Posted so the height is computed after the pending layout pass, when the scroll view's
        // window position is known.
        MainHandler.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                adjustScrollHeight();
            }
        });
    }

    /**
     * Heights and margins all come from headerStyle, so the same view tree serves both profiles.
     */
    private void bindHeaderViews(final Shop2 shop) {
        ShopHeaderLayouts.setHeight(headerStyle.getHeaderHeight(), vShopBg, vVagueShopBg);

        ShopHeaderLayouts.setHeight(headerStyle.getHeaderTopMargin(), vShadow);

        ShopHeaderLayouts.setTopMargin(headerStyle.getHeaderHeight(), vInfoLayout);

        ShopHeaderLayouts.setTopMargin(headerStyle.getTitleHeight(), vLogoLayout);

        ShopHeaderLayouts.setTopMargin(headerStyle.getContentTop(), vFavLayout);

        // Colour backgrounds act as the fallback until an image or blur result replaces them.
        ViewUtils2.setBackground(vShopBg, colorDrawable.mutate());
        ViewUtils2.setBackground(vVagueShopBg, clipDrawable);

        // Posted because the height is still 0 before layout; the pivot sits headerStyle's title
        // top margin above the bottom, so scaling shrinks the logo block toward that line.
        MainHandler.HANDLER.post(new Runnable() {
            @Override
            public void run() {
                vLogoLayout.setPivotY(vLogoLayout.getHeight() - headerStyle.getTitleTopMargin());
            }
        });

        final ImageUrlBuilder urlBuilder = ImageUrlBuilder.from(shop.getImageUrl()).size(76);
        boolean hasShopSignBg = headerStyle instanceof ShopHeaderSizesWithSign;

        // Sign profile: the logo loads normally, and the sign image is loaded at screen width by
        // 0.34 of it (for example 1080 by 367). The sharp sign goes behind vShopBg and a blurred
        // copy into vVagueShopBg.
        if (hasShopSignBg) {
            vLogo.setController(Fresco.newDraweeControllerBuilder().setUri(urlBuilder.getUrl()).build());

            ImageLoader.getInstance().load(shop.getShopSign().getImageUrl())
                    .resize(DisplayUtils.getScreenWidth(), (int) (DisplayUtils.getScreenWidth() * 0.34f))
                    .listener(new ImageLoadListener() {
                        @Override
                        public void onImageLoaded(String url, View view, Drawable drawable) {
                            // Assumes the loader delivers an ImageDrawable; a recycled bitmap is
                            // shown but not blurred.
                            Bitmap bitmap = (((ImageDrawable) drawable).getBitmap());

                            ClippedBitmapDrawable clippedBitmapDrawable = new ClippedBitmapDrawable();
                            clippedBitmapDrawable.setBitmap(bitmap);
                            ViewUtils2.setBackground(vShopBg, clippedBitmapDrawable);

                            if (!bitmap.isRecycled()) {
                                new BlurTask(new BlurTask.BlurCallback() {
                                    @Override
                                    public void onBlurred(Bitmap bitmap) {
                                        // The blur is used only if its centre pixel is not fully
                                        // transparent; otherwise the colour backgrounds stay.
                                        if (Color.alpha(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)) != 0) {
                                            ClippedBitmapDrawable clippedBitmapDrawable = new ClippedBitmapDrawable();
                                            clippedBitmapDrawable.setBitmap(bitmap);
                                            blurredDrawable = new ClipDrawable(clippedBitmapDrawable, Gravity.TOP, ClipDrawable.VERTICAL);
                                            vVagueShopBg.setImageDrawable(blurredDrawable);
                                        }
                                    }
                                }).execute(bitmap);
                            }
                        }
                    }).fetch();
        } else {
            // Without a sign, once the logo's final image is set, the cached bitmap for the same
            // URL is blurred and used for both backgrounds; a missing or recycled cache entry
            // leaves the colour backgrounds in place.
            vLogo.setController(Fresco.newDraweeControllerBuilder().setUri(urlBuilder.getUrl())
                    .setControllerListener(new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                            Bitmap shopBitmap = ImageLoader.getCachedBitmap(urlBuilder);
                            if (shopBitmap == null || shopBitmap.isRecycled()) {
                                return;
                            }

                            new BlurTask(new BlurTask.BlurCallback() {
                                @Override
                                public void onBlurred(Bitmap bitmap) {
                                    if (Color.alpha(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2)) != 0) {
                                        ClippedBitmapDrawable clippedBitmapDrawable = new ClippedBitmapDrawable();
                                        clippedBitmapDrawable.setBitmap(bitmap);
                                        ViewUtils2.setBackground(vShopBg, clippedBitmapDrawable);
                                        blurredDrawable = new ClipDrawable(clippedBitmapDrawable.mutate(), Gravity.TOP, ClipDrawable.VERTICAL);
                                        vVagueShopBg.setImageDrawable(blurredDrawable);
                                    }
                                }
                            }).execute(shopBitmap);
                        }
                    }).build());
        }
    }

    private void bindTitle(Shop2 shop) {
        vTitle.bindTitle(shop);
    }

    private void bindSubInfo(Shop2 shop) {
        vSubInfo.bindInfo(shop);

        // Sub-info starts 2dp above its resting position.
        int translateY = -DisplayUtils.dp2px(2.0f);
        vSubInfo.setInitialTranslationY(translateY);
    }

    private void bindNotice(Shop2 shop) {
        vNotice.setNotice(shop);

        // The notice starts at the sub-info's height difference minus 15dp; for example, a
        // difference of 40px at density 2 gives 40 - 30 = 10px.
        int translateY = DisplayUtils.dp2px(15.0f);
        vNotice.setInitialTranslationY(vSubInfo.getHeightDiff() - translateY);
    }

    private void bindCoupon(Shop2 shop) {
        vCouponLayout.bindShop(shop);
        // Subtracts 15dp when the coupon layout is empty and 5dp otherwise, then chains from the
        // notice's current translation and height difference.
        int translateY = DisplayUtils.dp2px(15 - (vCouponLayout.isEmpty() ? 0 : 10));
        vCouponLayout.setInitialTranslationY(vNotice.getTranslationY() + vNotice.getHeightDiff() - translateY);
        vCouponLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                if (clickListener != null) {
                    clickListener.onCouponClick();
                }

                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void bindPromotions(Shop2 shop) {
        List<ShopActivity2> promotions = shop.getPromotions();
        vPromotionContainer.setPromotions(promotions);

        // With no promotions, the coupon layout is told to recompute its notice visibility.
        if (CollectionUtils.isEmpty(promotions)) {
            vCouponLayout.updateNoticeVisibility();
        }
        int translateY = DisplayUtils.dp2px(2.0f);
        // Chains from the coupon layout's translation and height difference, minus 2dp.
        vPromotionContainer.setInitialTranslationY(vCouponLayout.getTranslationY() + vCouponLayout.getHeightDiff() - translateY);
    }

    private void bindFavorite(Shop2 shop) {
        vFavLayout.bind(shop);
    }

    /**
     * An empty Space added to the promotion container's anchor layout marks a position that
     * getSpaceLocation later reports.
     */
    private void initSpaceView() {
        anchorLayout = vPromotionContainer.getAnchorLayout();
        spaceView = createSpaceView(anchorLayout);
    }

    private View createSpaceView(ViewGroup anchorLayout) {
        Space space = new Space(getContext());
        anchorLayout.addView(space, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return space;
    }

    /**
     * Height = screen height - scroll view top in window - peek height. For example, 1920 - 600 -
     * 200 = 1120px, so the area ends the peek height above the screen bottom.
     */
    public void adjustScrollHeight() {
        int[] location = new int[2];
        vScroll.getLocationInWindow(location);
        int top = location[1];
        int peekHeight = ResourceUtils.getDimensionPixelSize(R.dimen.sp_shop_back_to_top_show_height);
        int scrollHeight = DisplayUtils.getScreenHeight() - top - peekHeight;
        ViewGroup.LayoutParams lp = vScroll.getLayoutParams();
        lp.height = scrollHeight;
        vScroll.requestLayout();
    }

    /**
     * Opens the drag layout only when it is found, has a Behavior, and is not already dragged down
     * (offset of 0 or less); otherwise the click does nothing.
     */
    @OnClick({R.id.drag_edge, R.id.float_text})
    void clickOpen() {
        NestedDragLayout dragLayout = findDragLayout();
        if (dragLayout == null) {
            return;
        }

        CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) dragLayout.getLayoutParams();
        if (lp == null || lp.getBehavior() == null) {
            return;
        }

        NestedDragLayout.Behavior behavior = ((NestedDragLayout.Behavior) lp.getBehavior());
        if (behavior.getDragOffset() > 0) {
            return;
        }

        dragLayout.settle(true);
    }

    /**
     * Listeners are created once and reused across attachments; nothing is registered if no
     * sibling NestedDragLayout exists.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus2.getDefault().register(this);

        NestedDragLayout dragLayout = findDragLayout();
        if (dragLayout != null) {
            if (dragListener == null) {
                dragListener = new DragListener();
            }
            dragLayout.addScrollListener(dragListener);

            if (settleListener == null) {
                settleListener = new SettleListener();
            }
            dragLayout.setOnSettleListener(settleListener);
        }
    }

    /**
     * The scroll listener is removed and the EventBus registration is dropped, so no offsets or
     * events reach a detached header.
     */
    @Override
    public void onDetachedFromWindow() {
        NestedDragLayout dragLayout = findDragLayout();
        if (dragListener != null && dragLayout != null) {
            dragLayout.removeScrollListener(dragListener);
        }

        super.onDetachedFromWindow();
        EventBus2.getDefault().unregister(this);
    }

    /**
     * Scans this view's siblings, including itself, in child order and returns the first
     * NestedDragLayout. It returns null when the parent is not a ViewGroup or when no match
     * exists.
     */
    NestedDragLayout findDragLayout() {
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) parent;
            for (int i = 0; i < group.getChildCount(); ++i) {
                View v = group.getChildAt(i);
                if (v instanceof NestedDragLayout) {
                    return (NestedDragLayout) v;
                }
            }
        }

        return null;
    }

    /**
     * Writes (0, 0) before initSpaceView has run; otherwise it writes the cached window position
     * of the space view, measured on the first call.
     */
    public void getSpaceLocation(int[] position) {
        if (spaceView == null) {
            position[0] = 0;
            position[1] = 0;
            return;
        }

        if (spaceLocation == null) {
            spaceLocation = new int[2];
            spaceView.getLocationInWindow(spaceLocation);
        }

        position[0] = spaceLocation[0];
        position[1] = spaceLocation[1];
    }

    /**
     * Reports the anchor layout's bottom edge in window coordinates (top y plus height). It is
     * guarded on spaceView, which is set in the same step as anchorLayout.
     */
    public void getAnchorLocation(int[] position) {
        if (spaceView == null) {
            position[0] = 0;
            position[1] = 0;
            return;
        }

        if (anchorLocation == null) {
            anchorLocation = new int[2];
            anchorLayout.getLocationInWindow(anchorLocation);
            anchorLocation[1] += anchorLayout.getHeight();
        }

        position[0] = anchorLocation[0];
        position[1] = anchorLocation[1];
    }

    public interface ShopHeaderClickListener {
        void onSearchClick();

        void onCouponClick();
    }

    /**
     * Positive offsets mean the header is dragged down, revealing promotions and the title
     * expansion; negative offsets mean it is pushed up and collapsing. Each callback recomputes
     * every view state from the offset alone.
     */
    private class DragListener implements OnScrollListener {

        @Override
        public void onScroll(NestedDragLayout dragView, int offset) {
            // The inner scroll and the title are enabled only once the drag reaches the down
            // threshold.
            boolean canScroll = offset >= dragView.getDownThresholdRange();
            vScroll.setScrollEnable(canScroll);
            vTitle.setEnabled(canScroll);

            // titleProgress = max(offset - itemsHeight, 0) / (threshold - itemsHeight). For
            // example, with items 100, threshold 500 and offset 300, it is 200 / 400 = 0.5; any
            // offset up to 100 gives 0.
            int indentOffset = vPromotionContainer.getItemsHeight();
            float indentedOffset = offset - indentOffset;
            indentedOffset = indentedOffset >= 0 ? indentedOffset : 0;
            boolean indented = indentedOffset >= 0;
            float titleProgress = (indented ? 1 : 0) * (indentedOffset / (dragView.getDownThresholdRange() - indentOffset));
            vTitle.applyScrollFraction(titleProgress);
            vSubInfo.applyScrollFraction(titleProgress, canScroll);
            vNotice.applyExpandFraction(titleProgress);
            vCouponLayout.setScrollFraction(titleProgress);

            vPromotionContainer.setCollapseProgress(titleProgress);
            // With promotion items, the jump fraction is min(offset - items, 0) / items + 1,
            // floored at 0. With items 100: offset 0 gives 0, offset 50 gives 0.5, offset 100 or
            // more gives 1, and any negative offset gives 0.
            if (indentOffset > 0) {
                float promotionJumpOffset = offset - indentOffset;
                promotionJumpOffset = promotionJumpOffset > 0 ? 0 : promotionJumpOffset;
                float promotionJumpProgress = promotionJumpOffset / indentOffset + 1;
                promotionJumpProgress = Math.max(0, promotionJumpProgress);
                vPromotionContainer.setFraction(promotionJumpProgress);
            } else {
                // With no items, the fraction comes from titleProgress's first 0 to 0.2 range
                // instead.
                vPromotionContainer.setFraction(interpolator.computeProgress(titleProgress, 0.0f, 0.2f));
            }

            // Only upward (negative) offsets move and fade the header; downward drags leave it at
            // rest.
            offset = offset > 0 ? 0 : offset;
            moveInfoLayout(offset);
            moveLogoLayout(offset);

            boolean shopHeaderWithShopSign = headerStyle instanceof ShopHeaderSizesWithSign;
            if (shopHeaderWithShopSign) {
                fadeExpandedHeader(offset);
            } else {
                fadeCollapsedHeader(offset);
            }

            applyClipLevel(offset, clipDrawable, blurredDrawable);
        }

        /**
         * Clip level = 10000 * max(offset / headerHeight + 1, bars / headerHeight), where bars is
         * status bar plus toolbar. With header 600 and bars 200: offset -300 gives 5000, offset
         * -500 gives 3333, so the visible band never drops below the bars.
         */
        private void applyClipLevel(int offset, ClipDrawable... drawables) {
            float thresholdProgress = (DisplayUtils.getStatusBarHeight(ActivityUtils.fromContext(getContext())) + DisplayUtils.getToolbarHeight()) / (float) headerStyle.getHeaderHeight();
            float dragProgress = offset / (float) headerStyle.getHeaderHeight() + 1;
            float clipProgress = Math.max(dragProgress, thresholdProgress);
            for (ClipDrawable drawable : drawables) {
                if (drawable != null) {
                    drawable.setLevel((int) (10000 * clipProgress));
                }
            }
        }

        private void moveInfoLayout(int offset) {
            vInfoLayout.setTranslationY(offset);
        }

        /**
         * The logo and favourite move with the offset but stop at -(headerHeight - bars); with
         * header 600 and bars 200, they stop at -400.
         */
        private void moveLogoLayout(int offset) {
            int toolbarHeight = DisplayUtils.getToolbarHeight() + DisplayUtils.getStatusBarHeight(ActivityUtils.fromContext(getContext()));
            int offsetOverToolbar = -offset;
            offset = offsetOverToolbar < headerStyle.getHeaderHeight() - toolbarHeight ? offset
                    : -(headerStyle.getHeaderHeight() - toolbarHeight);

            vLogoLayout.setTranslationY(offset);

            vFavLayout.setTranslationY(offset);
        }

        /**
         * progress is the collapsed share of the header height. In order, the blurred background
         * fades in over 0 to 0.3, the logo and favourite shrink over 0.3 to 0.6 and vanish over
         * 0.4 to 0.5, and search fades in over 0.5 to 0.8.
         */
        private void fadeExpandedHeader(int offset) {
            float progress = -offset / (float) headerStyle.getHeaderHeight();

            vVagueShopBg.setAlpha(interpolator.computeProgress(progress, 0.0f, 0.3f));

            vLogoLayout.setScaleX(1 - interpolator.computeProgress(progress, 0.3f, 0.6f));
            vLogoLayout.setScaleY(1 - interpolator.computeProgress(progress, 0.3f, 0.6f));

            vFavLayout.setScaleX(1 - interpolator.computeProgress(progress, 0.3f, 0.6f));
            vFavLayout.setScaleY(1 - interpolator.computeProgress(progress, 0.3f, 0.6f));

            vLogoLayout.setAlpha(1 - interpolator.computeProgress(progress, 0.4f, 0.5f));
            vFavLayout.setAlpha(1 - interpolator.computeProgress(progress, 0.4f, 0.5f));
            vSearch.setAlpha(interpolator.computeProgress(progress, 0.5f, 0.8f));

            // Menu icons share the logo's fade, and updateMenuEnabled leaves the items enabled
            // only at 255, before that fade starts.
            int alpha = (int) (1 * 255 * (1 - interpolator.computeProgress(progress, 0.4f, 0.5f)));
            searchIcon.setAlpha(alpha);
            pindanIcon.setAlpha(alpha);
            updateMenuEnabled(alpha, searchItem, exposedPindanItem);

            updateViewStates(vLogoLayout, vFavLayout, vSearch);
        }

        /**
         * Same steps as fadeExpandedHeader over earlier, narrower ranges: 0 to 0.1, 0 to 0.2, 0.1
         * to 0.15 and 0.2 to 0.4.
         */
        private void fadeCollapsedHeader(int offset) {
            float progress = -offset / (float) headerStyle.getHeaderHeight();

            vVagueShopBg.setAlpha(interpolator.computeProgress(progress, 0.0f, 0.1f));

            vLogoLayout.setScaleX(1 - interpolator.computeProgress(progress, 0.0f, 0.2f));
            vLogoLayout.setScaleY(1 - interpolator.computeProgress(progress, 0.0f, 0.2f));

            vFavLayout.setScaleX(1 - interpolator.computeProgress(progress, 0.0f, 0.2f));
            vFavLayout.setScaleY(1 - interpolator.computeProgress(progress, 0.0f, 0.2f));

            vLogoLayout.setAlpha(1 - interpolator.computeProgress(progress, 0.1f, 0.15f));
            vFavLayout.setAlpha(1 - interpolator.computeProgress(progress, 0.1f, 0.15f));
            vSearch.setAlpha(interpolator.computeProgress(progress, 0.2f, 0.4f));

            int alpha = (int) (255 * (1 - interpolator.computeProgress(progress, 0.1f, 0.15f)));
            searchIcon.setAlpha(alpha);
            pindanIcon.setAlpha(alpha);
            updateMenuEnabled(alpha, searchItem, exposedPindanItem);

            updateViewStates(vLogoLayout, vFavLayout, vSearch);
        }

        /**
         * A view accepts input only at full opacity; search is also made GONE at alpha 0, so while
         * hidden it takes no space or touches.
         */
        private void updateViewStates(View... views) {
            for (int i = 0; i < views.length; i++) {
                views[i].setEnabled(views[i].getAlpha() == 1.0f);
                if (views[i] == vSearch) {
                    views[i].setVisibility(views[i].getAlpha() == 0.0f ? GONE : VISIBLE);
                }
            }
        }

        private void updateMenuEnabled(int alpha, MenuItem... menuItems) {
            boolean enabled = alpha == 255;
            for (int i = 0; i < menuItems.length; i++) {
                menuItems[i].setEnabled(enabled);
            }
        }
    }

    /**
     * When the drag layout settles closed, the inner scroll returns to the top.
     */
    private class SettleListener implements OnSettleListener {

        @Override
        public void onSettle(boolean open) {
            if (!open) {
                vScroll.scrollTo(0, 0);
            }
        }
    }

    /**
     * Blurs on a background thread and hands the result to the callback on the main thread; null
     * results and a null callback are dropped.
     */
    public static class BlurTask extends AsyncTask<Bitmap, Void, Bitmap> {

        private BlurCallback callback;

        @Override
        protected Bitmap doInBackground(Bitmap... bitmaps) {
            return blur(bitmaps);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            deliverResult(bitmap);
        }

        public BlurTask(BlurCallback callback) {
            this.callback = callback;
        }

        /**
         * Composites the source onto white, so transparent areas turn white, then darkens it with
         * black at alpha 65 of 255 (about 25%), and passes that copy to BlurProcessor with 25 and
         * true.
         */
        protected Bitmap blur(Bitmap... bitmaps) {
            Bitmap bitmap = bitmaps[0];

            Bitmap whiteBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(whiteBitmap);
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            canvas.drawPaint(paint);
            canvas.drawBitmap(bitmap, 0, 0, null);

            paint.setColor(Color.BLACK);
            paint.setAlpha(65);
            canvas.drawPaint(paint);
            return BlurProcessor.with(ServiceLocator.get()).blur(whiteBitmap, 25, true);
        }

        protected void deliverResult(Bitmap bitmap) {
            if (bitmap == null || callback == null) {
                return;
            }

            callback.onBlurred(bitmap);
        }

        public interface BlurCallback {
            void onBlurred(Bitmap bitmap);
        }
    }
}
