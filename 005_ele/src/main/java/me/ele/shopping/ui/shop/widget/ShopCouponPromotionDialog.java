/*
 * A full-screen dialog whose bottom panel, half the screen tall, slides up over a fading mask to
 * list either a shop's coupons or its promotions. setData comes first: it records the shop id and
 * mode, sets the title and, in promotion mode, fills the list at once from the cached shop. show
 * slides the panel in, and in coupon mode the coupons are fetched only after that animation ends,
 * then laid out as VIP, normal and taken groups. dismiss animates out and closes the dialog only
 * when the mask's fade finishes; a CouponChangedEvent received while attached reloads the coupons.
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

import java.util.List;

import javax.inject.Inject;

import me.ele.components.refresh.ClockLoadingView;
import me.ele.ListUtils;
import me.ele.ScreenUtils;
import me.ele.StatusBarUtils;
import me.ele.base.EventCenter;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.CouponBiz;
import me.ele.shopping.biz.callback.BizCallback;
import me.ele.shopping.biz.model.Coupon;
import me.ele.shopping.biz.model.Coupon.ConditionType;
import me.ele.shopping.biz.model.Coupon.CouponStatus;
import me.ele.shopping.biz.model.ShopPromotion;
import me.ele.shopping.event.CouponChangedEvent;
import me.ele.shopping.ui.home.ShopItemPromotionView;
import me.ele.shopping.ui.shop.classic.view.coupon.CouponListener;
import me.ele.shopping.ui.shop.classic.view.coupon.ShopCouponItemView;
import me.ele.shopping.utils.CacheManager;
import me.ele.shopping.utils.CartFoodState;
import me.ele.shopping.widget.ObservableScrollView;

public class ShopCouponPromotionDialog extends Dialog {
    private static final int animationDuration = 250;
    /**
     * Used by loadCoupons; it has to be set before the show animation first completes in coupon
     * mode.
     */
    @Inject
    CouponBiz couponService;
    /**
     * Panel height and slide distance in pixels, computed once in initView.
     */
    private int halfScreenHeight;
    /**
     * Set by setData; show and the end of the show animation both read it to decide whether
     * coupons are hidden and loaded.
     */
    private Mode displayMode;
    private String shopId;
    @BindView(R.id.ptr_classic_header_rotate_view_progressbar)
    RelativeLayout vBottomLayout;
    @BindView(R.id.rider_profile_photo)
    LinearLayout vContainer;
    @BindView(R.id.goApply)
    ObservableScrollView vList;
    @BindView(R.id.delivery_company)
    ImageView vListFadingEdge;
    @BindView(R.id.reward_rider)
    FrameLayout vLoadingLayout;
    @BindView(R.id.rider_action_view)
    View vMask;
    @BindView(R.id.call_rider)
    ClockLoadingView vProgress;
    @BindView(R.id.torch)
    TextView vTitle;
    /**
     * Subtitle of the VIP header; assigned by addVipHeader and rewritten when a VIP coupon is
     * taken.
     */
    private TextView couponSubtitleView;

    public enum Mode {
        COUPON, PROMOTION
    }

    public ShopCouponPromotionDialog(@NonNull Context context) {
        super(context, R.style.sp_FullScreenDialog);
        initView();
    }

    /**
     * Runs from the constructor. Binding and injection come right after setContentView because
     * every later step here uses a bound field.
     */
    private void initView() {
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        StatusBarUtils.setTranslucent(getWindow());
        setContentView(R.layout.sp_shop_coupon_and_promotion_bottom_up_layout);
        ViewInjector.bind(this);
        ViewInjector.inject((Object) this);
        this.vListFadingEdge.setColorFilter(-657931);
        // Shows the fading edge once the list is scrolled away from the top (t > 0) and hides it
        // again at t == 0; the isShown checks skip repeating a visibility change on every scroll
        // step.
        this.vList.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (t > 0 && !ShopCouponPromotionDialog.this.vListFadingEdge.isShown()) {
                    ShopCouponPromotionDialog.this.vListFadingEdge.setVisibility(0);
                } else if (t == 0 && ShopCouponPromotionDialog.this.vListFadingEdge.isShown()) {
                    ShopCouponPromotionDialog.this.vListFadingEdge.setVisibility(8);
                }
            }
        });
        // Example: on a 1920-pixel-tall screen the panel is 960 pixels high, anchored at the
        // bottom by gravity 80 (Gravity.BOTTOM), and starts translated 960 pixels down so it sits
        // just off-screen until show slides it up.
        this.halfScreenHeight = ScreenUtils.getScreenHeight() / 2;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, this.halfScreenHeight);
        params.gravity = 80;
        this.vBottomLayout.setLayoutParams(params);
        this.vBottomLayout.setTranslationY((float) this.halfScreenHeight);
    }

    /**
     * Coupon mode only sets the title, because its list is fetched after the show animation;
     * promotion mode builds its list right here.
     */
    public void setData(String shopId, Mode mode) {
        this.shopId = shopId;
        this.displayMode = mode;
        switch (mode) {
            case COUPON:
                this.vTitle.setText("店铺专享红包");
                return;
            case PROMOTION:
                this.vTitle.setText("优惠活动");
                showPromotions();
                return;
            default:
                return;
        }
    }

    @OnClick({2131820819, 2131821692})
    public void onClose() {
        dismiss();
    }

    /**
     * Exceptions from super.show are printed, not rethrown, so the slide-in still starts. In
     * coupon mode the list is hidden until loadCoupons finds at least one coupon, which keeps an
     * old or empty list out of view during the load.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (this.displayMode == Mode.COUPON) {
            this.vList.setVisibility(8);
        }
        animateVisibility(true);
    }

    /**
     * Does not close the dialog directly; animateVisibility(false) calls super.dismiss once the
     * mask has faded out.
     */
    @Override
    public void dismiss() {
        animateVisibility(false);
    }

    private void animateVisibility(final boolean visible) {
        // Slide up when showing, down when hiding
        int i = -1;
        if (visible) {
            // Both views start fully transparent so they fade in while the panel slides.
            this.vBottomLayout.setAlpha(0.0f);
            this.vMask.setAlpha(0.0f);
        }
        // The move is relative: showing shifts by -halfScreenHeight and hiding by
        // +halfScreenHeight, so with 960 the panel goes from 960 to 0 and back to 960, each hide
        // undoing the preceding show.
        ViewPropertyAnimator propertyAnimator = this.vBottomLayout.animate();
        if (!visible) {
            i = 1;
        }
        propertyAnimator.translationYBy(((float) this.halfScreenHeight) * ((float) i)).alpha(visible ? 1.0f : 0.0f).setDuration(250).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        // Only the mask animation has a listener, so the end-of-animation work runs once per show
        // or hide; the panel animation uses the same 250 ms and finishes with it.
        this.vMask.animate().alpha(visible ? 1.0f : 0.0f).setDuration(250).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A ViewPropertyAnimator keeps its listener for later animations, so it is cleared
                // here to stop this callback from firing again on the next mask animation.
                ShopCouponPromotionDialog.this.vMask.animate().setListener(null);
                if (!visible) {
                    // Opacity is restored on both views before the real dismissal; a later show
                    // sets it back to 0 before fading in.
                    ShopCouponPromotionDialog.this.vBottomLayout.setAlpha(1.0f);
                    ShopCouponPromotionDialog.this.vMask.setAlpha(1.0f);
                    try {
                        ShopCouponPromotionDialog.super.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (ShopCouponPromotionDialog.this.displayMode == Mode.COUPON) {
                    ShopCouponPromotionDialog.this.loadCoupons();
                }
            }
        }).start();
    }

    private void loadCoupons() {
        // The loader is shown and the container emptied before the request, so a reload from a
        // CouponChangedEvent replaces the list instead of appending to it.
        setLoading(true);
        this.vContainer.removeAllViews();
        this.couponService.loadShopCoupons(this.shopId, new BizCallback<List<Coupon>>() {
            @Override
            protected void onSuccess(List<Coupon> list) {
                super.onSuccess(list);
                // An empty or null list leaves vList hidden. The three adders run in this order so
                // VIP coupons come first, then available normal ones, then taken ones.
                if (!ListUtils.isEmpty(list)) {
                    ShopCouponPromotionDialog.this.vList.setVisibility(0);
                    ShopCouponPromotionDialog.this.addVipCoupons(list);
                    ShopCouponPromotionDialog.this.addNormalCoupons(list);
                    ShopCouponPromotionDialog.this.addTakenCoupons(list);
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                ShopCouponPromotionDialog.this.setLoading(false);
            }
        });
    }

    private void showPromotions() {
        this.vList.setVisibility(0);
        // Reads the shop from the cached CartFoodState for shopId; no request is made, so this
        // mode depends on that cache entry holding the shop.
        List<ShopPromotion> promotions = ((CartFoodState) CacheManager.get(this.shopId)).getShop().getPromotions();
        this.vContainer.removeAllViews();
        for (ShopPromotion promotion : promotions) {
            ShopItemPromotionView view = new ShopItemPromotionView(getContext());
            view.setPromotion(promotion);
            view.setTextStyle(R.color.color_3, 13, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.leftMargin = ScreenUtils.dp2px(26.0f);
            params.rightMargin = ScreenUtils.dp2px(26.0f);
            params.bottomMargin = ScreenUtils.dp2px(12.0f);
            view.setLayoutParams(params);
            this.vContainer.addView(view);
        }
    }

    private void setLoading(boolean loading) {
        if (loading) {
            this.vLoadingLayout.setVisibility(0);
            this.vProgress.start();
            return;
        }
        this.vLoadingLayout.setVisibility(8);
        this.vProgress.stop();
    }

    /**
     * Adds VIP coupons that are not yet taken, in list order. The header is built from the first
     * such coupon only; if none match, nothing is added, which later lets addNormalCoupons skip
     * its divider.
     */
    private void addVipCoupons(List<Coupon> list) {
        boolean hasSetHeader = false;
        LinearLayout.LayoutParams itemParams = createItemParams();
        int listSize = list.size();
        for (int i = 0; i < listSize; i++) {
            if (list.get(i).getConditionType() == ConditionType.VIP && list.get(i).getStatus() != CouponStatus.TAKEN) {
                Coupon vipCoupon = list.get(i);
                if (!hasSetHeader) {
                    hasSetHeader = true;
                    addVipHeader(vipCoupon);
                }
                // addVipHeader always runs before the first listener is attached, so
                // couponSubtitleView is set when a take succeeds; the subtitle then shows that
                // coupon's success tips in place of the exchange description.
                addCouponView(itemParams, vipCoupon).setTakeCouponListener(new CouponListener() {
                    @Override
                    public void onTakeSuccess(Coupon coupon) {
                        ShopCouponPromotionDialog.this.couponSubtitleView.setText(coupon.getExchangeSuccessTips());
                    }

                    @Override
                    public void onTakeFail(Coupon coupon) {
                    }
                });
            }
        }
    }

    private void addNormalCoupons(List<Coupon> list) {
        // No divider when nothing precedes the normal coupons
        boolean hasSetDivider = this.vContainer.getChildCount() == 0;
        LinearLayout.LayoutParams itemParams = createItemParams();
        int listSize = list.size();
        for (int i = 0; i < listSize; i++) {
            if (list.get(i).getConditionType() == ConditionType.NORMAL && list.get(i).isAvailable()) {
                Coupon normalCoupon = list.get(i);
                if (!hasSetDivider) {
                    hasSetDivider = true;
                    View seperator = new View(getContext());
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, ScreenUtils.dp2px(1.0f));
                    params.leftMargin = ScreenUtils.dp2px(12.0f);
                    params.rightMargin = ScreenUtils.dp2px(12.0f);
                    params.topMargin = ScreenUtils.dp2px(7.0f);
                    params.bottomMargin = ScreenUtils.dp2px(11.0f);
                    seperator.setLayoutParams(params);
                    seperator.setBackgroundColor(218103808);
                    this.vContainer.addView(seperator);
                }
                addCouponView(itemParams, normalCoupon);
            }
        }
    }

    /**
     * Adds every coupon whose status is TAKEN, whatever its condition type, under one header
     * placed before the first match.
     */
    private void addTakenCoupons(List<Coupon> list) {
        boolean hasSetHeader = false;
        LinearLayout.LayoutParams itemParams = createItemParams();
        int listSize = list.size();
        for (int i = 0; i < listSize; i++) {
            if (list.get(i).getStatus() == CouponStatus.TAKEN) {
                Coupon takenCoupon = list.get(i);
                if (!hasSetHeader) {
                    hasSetHeader = true;
                    addTakenHeader();
                }
                addCouponView(itemParams, takenCoupon);
            }
        }
    }

    private void addVipHeader(Coupon vipCoupon) {
        View itemHeader = LayoutInflater.from(getContext()).inflate(R.layout.sp_shop_coupon_bottom_up_title_layout, null);
        TextView titleView = (TextView) itemHeader.findViewById(R.id.coupon_title);
        this.couponSubtitleView = (TextView) itemHeader.findViewById(R.id.coupon_subtitle);
        titleView.setText("超级会员特权");
        this.couponSubtitleView.setText(vipCoupon.getExchangeDescription());
        this.vContainer.addView(itemHeader);
    }

    private void addTakenHeader() {
        View itemHeader = LayoutInflater.from(getContext()).inflate(R.layout.sp_shop_coupon_bottom_up_title_layout, null);
        TextView titleView = (TextView) itemHeader.findViewById(R.id.coupon_title);
        TextView subtitle = (TextView) itemHeader.findViewById(R.id.coupon_subtitle);
        titleView.setText("已有红包");
        subtitle.setVisibility(8);
        this.vContainer.addView(itemHeader);
    }

    /**
     * Returns the new item so a caller can attach a take listener, as addVipCoupons does.
     */
    private ShopCouponItemView addCouponView(LinearLayout.LayoutParams itemParams, Coupon couponEntity) {
        ShopCouponItemView couponView = new ShopCouponItemView(getContext());
        couponView.setLayoutParams(itemParams);
        couponView.bind(this.shopId, couponEntity);
        this.vContainer.addView(couponView);
        return couponView;
    }

    private LinearLayout.LayoutParams createItemParams() {
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(-1, -2);
        itemParams.leftMargin = ScreenUtils.dp2px(12.0f);
        itemParams.rightMargin = ScreenUtils.dp2px(12.0f);
        itemParams.bottomMargin = ScreenUtils.dp2px(5.0f);
        itemParams.topMargin = ScreenUtils.dp2px(5.0f);
        return itemParams;
    }

    /**
     * Clears and refetches the whole coupon list whenever a CouponChangedEvent arrives while the
     * dialog is registered.
     */
    public void onEvent(CouponChangedEvent event) {
        loadCoupons();
    }

    /**
     * Registration follows attach and is undone on detach, so onEvent is only reached while the
     * dialog's window is attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventCenter.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventCenter.getInstance().unregister(this);
    }
}
