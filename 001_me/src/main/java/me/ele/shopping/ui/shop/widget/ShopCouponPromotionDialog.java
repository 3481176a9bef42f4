/*
 * Shows a full-screen dialog whose bottom sheet slides up over a fading mask and lists either a
 * shop's coupons or its promotions. The caller sets the shop and mode with setShopAndMode before
 * show. PROMOTION mode fills the list at once from the cached shop. COUPON mode waits until the
 * slide-in ends, then fetches coupons and adds VIP, normal and taken sections in that order.
 * dismiss plays the reverse animation and closes the window only when the mask fade finishes.
 */
package me.ele.shopping.ui.shop.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import me.ele.CheapFoodService;
import me.ele.CollectionUtils;
import me.ele.shopping.biz.model.Coupon;
import me.ele.DisplayUtils;
import me.ele.Promotion2;
import me.ele.R;
import me.ele.ResponseCallback;
import me.ele.ShopInfo3;
import me.ele.ShopRepository;
import me.ele.WindowUtil;
import me.ele.base.ViewInjector;
import me.ele.components.refresh.ClockLoadingView;
import me.ele.shopping.ui.home.ShopItemPromotionView;
import me.ele.shopping.ui.shop.classic.view.coupon.ShopCouponItemView;
import me.ele.shopping.ui.shop.classic.view.coupon.TakeCouponListener;
import me.ele.shopping.widget.ObservableScrollView;

public class ShopCouponPromotionDialog extends Dialog {

    private static final int ANIMATION_DURATION = 250;
    private static final int CONTENT_HEIGHT = DisplayUtils.dpToPx(253.0F);
    @Inject
    CheapFoodService couponService;
    @BindView(R.id.pay_alipay_nopass_disabled)
    RelativeLayout vBottomLayout;
    @BindView(R.id.tableware_layout)
    FrameLayout vLoadingLayout;
    @BindView(R.id.tableware_title)
    ClockLoadingView vProgress;
    @BindView(R.id.flavor_filter_wheel1)
    TextView vTitle;
    @BindView(R.id.merchant_promise)
    LinearLayout vContainer;
    @BindView(R.id.version_size)
    ObservableScrollView vList;
    @BindView(R.id.scroll_layout)
    ImageView vListFadingEdge;
    @BindView(R.id.invoice)
    View vMask;
    /**
     * Set only when a VIP title row is built; the take listener on each VIP coupon row writes the
     * success tip into it.
     */
    private TextView subtitleView;
    /**
     * Half the screen height in pixels; it is both the sheet's height and the distance the sheet
     * slides.
     */
    private int bottomHeight;
    /**
     * Picks the title and the content. It stays null until setShopAndMode runs, and while null,
     * show neither hides the list nor loads coupons.
     */
    private ShopCouponPromotionDialog.DialogMode mode;
    private String shopId;

    public ShopCouponPromotionDialog(@NonNull Context context) {
        super(context, me.ele.shopping.R.style.sp_FullScreenDialog);
        this.initView();
    }

    private void initView() {
        this.getWindow().setBackgroundDrawableResource(17170445);
        WindowUtil.setFullScreen(this.getWindow());
        this.setContentView(me.ele.shopping.R.layout.sp_shop_coupon_and_promotion_bottom_up_layout);
        // Binding first fills the @BindView fields used in the rest of this method; inject then
        // supplies couponService for loadCoupons.
        ViewInjector.bind(this);
        ViewInjector.inject(this);
        this.vListFadingEdge.setColorFilter(-657931);
        this.vList.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int newX, int newY, int oldX, int oldY) {
                // Shows the fading edge once the list scrolls below its top and hides it again at
                // the top; the isShown checks skip calls when the state already matches.
                if(newY > 0 && !ShopCouponPromotionDialog.this.vListFadingEdge.isShown()) {
                    ShopCouponPromotionDialog.this.vListFadingEdge.setVisibility(0);
                } else if(newY == 0 && ShopCouponPromotionDialog.this.vListFadingEdge.isShown()) {
                    ShopCouponPromotionDialog.this.vListFadingEdge.setVisibility(8);
                }

            }
        });
        // Example: a 1920 px screen gives 960, so the sheet is 960 px tall, pinned to the bottom
        // and starts pushed 960 px down, fully off screen; animateVisibility later moves it by
        // exactly that amount.
        this.bottomHeight = DisplayUtils.getScreenHeight() / 2;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, this.bottomHeight);
        params.gravity = 80;
        this.vBottomLayout.setLayoutParams(params);
        this.vBottomLayout.setTranslationY((float)this.bottomHeight);
    }

    /**
     * Must run before show. It sets the title and, for PROMOTION, builds the list right away;
     * COUPON content is fetched later, at the end of the show animation.
     */
    public void setShopAndMode(String shopId, ShopCouponPromotionDialog.DialogMode mode) {
        this.shopId = shopId;
        this.mode = mode;
        switch (mode) {
            case COUPON:
                this.vTitle.setText("店铺专享红包");
                break;
            case PROMOTION:
                this.vTitle.setText("优惠活动");
                this.showPromotions();
        }

    }

    @OnClick({2131820978, 2131821439})
    public void onClose() {
        this.dismiss();
    }

    /**
     * Any exception from the window's own show is printed and swallowed, and the slide-in still
     * starts.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // In COUPON mode the list stays hidden until loadCoupons receives a non-empty coupon list.
        if (this.mode == ShopCouponPromotionDialog.DialogMode.COUPON) {
            this.vList.setVisibility(8);
        }

        this.animateVisibility(true);
    }

    @Override
    public void dismiss() {
        this.animateVisibility(false);
    }

    /**
     * Slides the sheet by bottomHeight (up when showing, down when hiding) while fading the sheet
     * and the mask over 250 ms. On show both start at alpha 0 so they fade in; the mask's
     * animation decides when the end work runs.
     */
    private void animateVisibility(final boolean show) {
        float fullAlpha = 1.0F;
        if (show) {
            this.vBottomLayout.setAlpha(0.0F);
            this.vMask.setAlpha(0.0F);
        }

        this.vBottomLayout.animate().translationYBy((float)((show?-1:1) * this.bottomHeight)).alpha(show?1.0F:0.0F).setDuration(250L).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        ViewPropertyAnimator animator = this.vMask.animate().alpha(!show?0.0F:fullAlpha).setDuration(250L).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // ViewPropertyAnimator keeps its listener for later animations on the same view,
                // so it is cleared here to stop this callback from firing again.
                ShopCouponPromotionDialog.this.vMask.animate().setListener(null);
                if (!show) {
                    // Alphas go back to 1 after hiding; the next show sets them to 0 again before
                    // fading in.
                    ShopCouponPromotionDialog.this.vBottomLayout.setAlpha(1.0F);
                    ShopCouponPromotionDialog.this.vMask.setAlpha(1.0F);

                    try {
                        // Calls Dialog's own dismiss, bypassing the override, which would only
                        // start another slide-out.
                        ShopCouponPromotionDialog.super.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (ShopCouponPromotionDialog.this.mode == ShopCouponPromotionDialog.DialogMode.COUPON) {
                    ShopCouponPromotionDialog.this.loadCoupons();
                }

            }
        });
        animator.start();
    }

    /**
     * Clears earlier rows and shows the loader. Rows are added only for a non-empty result;
     * otherwise the list stays hidden.
     */
    private void loadCoupons() {
        this.setLoading(true);
        this.vContainer.removeAllViews();
        this.couponService.fetchCoupons(this.shopId, new ResponseCallback<List<Coupon>>() {
            @Override
            protected void onSuccess(List<Coupon> coupons) {
                super.onSuccess(coupons);
                if (!CollectionUtils.isEmpty(coupons)) {
                    ShopCouponPromotionDialog.this.vList.setVisibility(0);
                    // Order matters: addNormalCoupons checks the container's child count to decide
                    // on a divider, so the VIP rows must already be in place.
                    ShopCouponPromotionDialog.this.addVipCoupons(coupons);
                    ShopCouponPromotionDialog.this.addNormalCoupons(coupons);
                    ShopCouponPromotionDialog.this.addTakenCoupons(coupons);
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Runs when the request ends and hides the loader.
                ShopCouponPromotionDialog.this.setLoading(false);
            }
        });
    }

    /**
     * Builds one row per promotion from the shop cached in ShopRepository, each full width with 26
     * dp side margins and 12 dp below. Nothing is fetched.
     */
    private void showPromotions() {
        this.vList.setVisibility(0);
        ShopInfo3 shop = (ShopInfo3) ShopRepository.getShop(this.shopId);
        List<Promotion2> promotions = shop.getPromotionInfo().getPromotions();
        this.vContainer.removeAllViews();
        Iterator<Promotion2> iterator = promotions.iterator();

        while (iterator.hasNext()) {
            Promotion2 promotion = iterator.next();
            ShopItemPromotionView promotionView = new ShopItemPromotionView(this.getContext());
            promotionView.setPromotion(promotion);
            promotionView.setStyle(me.ele.shopping.R.color.color_3, 13, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.leftMargin = DisplayUtils.dpToPx(26.0F);
            params.rightMargin = DisplayUtils.dpToPx(26.0F);
            params.bottomMargin = DisplayUtils.dpToPx(12.0F);
            promotionView.setLayoutParams(params);
            this.vContainer.addView(promotionView);
        }

    }

    private void setLoading(boolean loading) {
        if (loading) {
            this.vLoadingLayout.setVisibility(0);
            this.vProgress.start();
        } else {
            this.vLoadingLayout.setVisibility(8);
            this.vProgress.stop();
        }

    }

    /**
     * Adds the VIP coupons that are not yet taken under one VIP title, built from the first match.
     * Each row's take listener writes that coupon's exchange success tip into the title's
     * subtitle.
     */
    private void addVipCoupons(List<Coupon> coupons) {
        boolean isTitleAdded = false;
        // One LayoutParams instance is shared by every row in this section.
        LinearLayout.LayoutParams params = this.createItemParams();
        int i = 0;

        for (int size = coupons.size(); i < size; ++i) {
            if (coupons.get(i).getConditionType() == Coupon.ConditionType.VIP && coupons.get(i).getStatus() != Coupon.Status.TAKEN) {
                Coupon coupon = coupons.get(i);
                if (!isTitleAdded) {
                    this.addVipTitle(coupon);
                    isTitleAdded = true;
                }

                this.addCouponView(params, coupon).setTakeCouponListener(new TakeCouponListener() {
                    @Override
                    public void onCouponTaken(Coupon coupon) {
                        ShopCouponPromotionDialog.this.subtitleView.setText(coupon.getExchangeSuccessTips());
                    }
                });
            }
        }

    }

    /**
     * Adds the NORMAL coupons for which isAvailable holds.
     */
    private void addNormalCoupons(List<Coupon> coupons) {
        // A divider goes above the normal coupons only when something is already listed.
        boolean isTitleAdded = this.vContainer.getChildCount() == 0;
        LinearLayout.LayoutParams params = this.createItemParams();
        int i = 0;

        for (int size = coupons.size(); i < size; ++i) {
            if (coupons.get(i).getConditionType() == Coupon.ConditionType.NORMAL && coupons.get(i).isAvailable()) {
                Coupon coupon = coupons.get(i);
                if (!isTitleAdded) {
                    View view = new View(this.getContext());
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, DisplayUtils.dpToPx(1.0F));
                    lp.leftMargin = DisplayUtils.dpToPx(12.0F);
                    lp.rightMargin = DisplayUtils.dpToPx(12.0F);
                    lp.topMargin = DisplayUtils.dpToPx(7.0F);
                    lp.bottomMargin = DisplayUtils.dpToPx(11.0F);
                    view.setLayoutParams(lp);
                    view.setBackgroundColor(218103808);
                    this.vContainer.addView(view);
                    isTitleAdded = true;
                }

                this.addCouponView(params, coupon);
            }
        }

    }

    /**
     * Adds every coupon whose status is TAKEN, whatever its condition type, under one title added
     * at the first match.
     */
    private void addTakenCoupons(List<Coupon> coupons) {
        boolean isTitleAdded = false;
        LinearLayout.LayoutParams params = this.createItemParams();
        int i = 0;

        for (int size = coupons.size(); i < size; ++i) {
            if (coupons.get(i).getStatus() == Coupon.Status.TAKEN) {
                Coupon coupon = coupons.get(i);
                if (!isTitleAdded) {
                    this.addTakenTitle();
                    isTitleAdded = true;
                }

                this.addCouponView(params, coupon);
            }
        }

    }

    /**
     * Sets subtitleView as a side effect; the subtitle starts as the first VIP coupon's exchange
     * description.
     */
    private void addVipTitle(Coupon coupon) {
        View view = LayoutInflater.from(this.getContext()).inflate(me.ele.shopping.R.layout.sp_shop_coupon_bottom_up_title_layout, null);
        TextView title = (TextView)view.findViewById(me.ele.shopping.R.id.coupon_title);
        this.subtitleView = (TextView)view.findViewById(me.ele.shopping.R.id.coupon_subtitle);
        title.setText("超级会员特权");
        this.subtitleView.setText(coupon.getExchangeDescription());
        this.vContainer.addView(view);
    }

    private void addTakenTitle() {
        View view = LayoutInflater.from(this.getContext()).inflate(me.ele.shopping.R.layout.sp_shop_coupon_bottom_up_title_layout, null);
        TextView title = (TextView)view.findViewById(me.ele.shopping.R.id.coupon_title);
        TextView subTitle = (TextView)view.findViewById(me.ele.shopping.R.id.coupon_subtitle);
        title.setText("已有红包");
        // The taken section has no subtitle, so that view is hidden.
        subTitle.setVisibility(8);
        this.vContainer.addView(view);
    }

    /**
     * Binds a new item view to the shop and coupon, appends it to the list and returns it so
     * callers can attach listeners.
     */
    private ShopCouponItemView addCouponView(LinearLayout.LayoutParams params, Coupon coupon) {
        ShopCouponItemView couponView = new ShopCouponItemView(this.getContext());
        couponView.setLayoutParams(params);
        couponView.bind(this.shopId, coupon);
        this.vContainer.addView(couponView);
        return couponView;
    }

    /**
     * Gives each item full width, wrapped height, 12 dp side margins and 5 dp above and below.
     */
    private LinearLayout.LayoutParams createItemParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
        params.leftMargin = DisplayUtils.dpToPx(12.0F);
        params.rightMargin = DisplayUtils.dpToPx(12.0F);
        params.bottomMargin = DisplayUtils.dpToPx(5.0F);
        params.topMargin = DisplayUtils.dpToPx(5.0F);
        return params;
    }

    /**
     * COUPON loads coupons from the service after the show animation; PROMOTION lists the cached
     * shop's promotions.
     */
    public enum DialogMode {
        COUPON,
        PROMOTION
    }
}
