/*
 * A full-screen transparent dialog that slides a half-screen coupon panel up from the bottom,
 * fetches a shop's coupons once the entrance animation ends, and lists them in up to three
 * sections. Both show and dismiss go through animateVisibility, which slides and fades the panel
 * while fading the mask view. The mask animation's end callback then either starts loadCoupons or
 * performs the real Dialog dismiss. loadCoupons clears the container and appends special, normal
 * and taken coupons in that order, so the divider and titles depend on what earlier steps already
 * added. While attached to a window the dialog listens on EventBus2 and reloads on EmptyEvent3.
 */
package me.ele.shopping.ui.shop.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.components.refresh.ClockLoadingView;
import me.ele.WindowUtils;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.biz.model.Coupon;
import me.ele.shopping.event.EmptyEvent3;
import me.ele.shopping.ui.shop.classic.view.coupon.ShopCouponItemView;
import me.ele.shopping.ui.shop.classic.view.coupon.ShopCouponItemViewListener;
import me.ele.shopping.widget.ObservableScrollView;

public class ShopCouponsDialog extends Dialog {
    /**
     * Duration in milliseconds shared by the slide and the mask fade, so both end together and the
     * mask listener marks the end of the whole transition.
     */
    private static final int ANIMATION_DURATION = 250;
    @BindView(R.id.up_arrow)
    RelativeLayout vBottomLayout;
    @BindView(R.id.message_area)
    View vMask;
    @BindView(R.id.list)
    ObservableScrollView vList;
    @BindView(R.id.list_fading_edge)
    ImageView vListFadingEdge;
    @BindView(R.id.coupon_bottom_loading_layout)
    FrameLayout vLoadingLayout;
    @BindView(R.id.cp_bottom_progress)
    ClockLoadingView vProgress;
    @BindView(R.id.list_container)
    LinearLayout vContainer;
    @Inject
    ShopDataService shopBiz;
    /**
     * Restaurant id passed to the fetch and to every coupon item view.
     */
    private String shopId;
    /**
     * Half the screen height, computed once in initView; it is both the panel's height and the
     * distance it travels. For example, a 1920 px screen gives 960 px, so the panel starts at
     * translationY 960 (off screen) and show moves it by -960 to 0.
     */
    private int bottomLayoutHeight;
    /**
     * Subtitle of the special-section title; addSectionTitle sets it and a special coupon's take
     * callback overwrites it, so it always refers to the title from the most recent load.
     */
    private TextView subtitleView;

    public ShopCouponsDialog(@NonNull Context context, String shopId) {
        super(context, R.style.sp_FullScreenDialog);
        this.shopId = shopId;
        initView();
    }

    private void initView() {
        // With a transparent window background only the layout's own views are drawn over the
        // screen.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowUtils.setup(getWindow());
        setContentView(R.layout.sp_shop_coupon_and_promotion_bottom_up_layout);
        ViewInjector.bind(this);
        // Binds the views first, then injects shopBiz, which loadCoupons needs.
        ViewInjector.inject((Object) this);

        vListFadingEdge.setColorFilter(0xfff5f5f5);
        // Shows the fading edge once the list is scrolled away from the top and hides it when it
        // returns to scrollY 0; negative scroll values match neither branch and leave it
        // unchanged.
        vList.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
            @Override
            public void onScrolled(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > 0) {
                    if (!vListFadingEdge.isShown()) {
                        vListFadingEdge.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (scrollY == 0 && vListFadingEdge.isShown()) {
                        vListFadingEdge.setVisibility(View.GONE);
                    }
                }
            }
        });
        bottomLayoutHeight = DisplayUtils.getScreenHeight() / 2;
        FrameLayout.LayoutParams params;
        // Pins the panel to the bottom at a fixed height and pushes it down by that height so it
        // starts hidden; animateVisibility relies on this starting offset.
        params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bottomLayoutHeight);
        params.gravity = Gravity.BOTTOM;
        vBottomLayout.setLayoutParams(params);
        vBottomLayout.setTranslationY(bottomLayoutHeight);
    }

    @OnClick({R.id.close_container, R.id.close_button})
    public void onClose() {
        dismiss();
    }

    @Override
    public void show() {
        try {
            // Exceptions from the window show are printed and swallowed, and the slide-in
            // animation still starts.
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        animateVisibility(true);
    }

    /**
     * This only starts the exit animation; the window is removed in the mask listener once the
     * fade completes, so isShowing stays true for ANIMATION_DURATION.
     */
    @Override
    public void dismiss() {
        animateVisibility(false);
    }

    /**
     * Slides the panel by bottomLayoutHeight (up when visible, down otherwise) while fading the
     * panel and mask between 0 and 1. Because translationYBy is relative, each show must be paired
     * with one dismiss to keep the panel ending at 0 or fully off screen.
     */
    private void animateVisibility(final boolean visible) {
        if (visible) {
            // On entry both views start transparent so they fade in from 0; on exit they fade from
            // their current alpha.
            vBottomLayout.setAlpha(0.0f);
            vMask.setAlpha(0.0f);
        }

        vBottomLayout.animate().translationYBy((visible ? -1 : 1) * bottomLayoutHeight)
                .alpha(visible ? 1.0f : 0.0f)
                .setDuration(ANIMATION_DURATION).setInterpolator(
                new AccelerateDecelerateInterpolator()).start();

        vMask.animate().alpha(visible ? 1.0f : 0.0f).setDuration(ANIMATION_DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // ViewPropertyAnimator keeps a listener for later animations on the same
                        // view, so it is cleared here to stop the next mask animation from running
                        // this callback again.
                        vMask.animate().setListener(null);
                        if (visible) {
                            // Coupons are fetched only after the entrance fade ends, so each show
                            // triggers exactly one load.
                            loadCoupons();
                        } else {
                            // Alphas are restored to 1 before the window is removed, leaving the
                            // views opaque though still translated off screen; the next show
                            // resets them to 0 anyway.
                            vBottomLayout.setAlpha(1.0f);
                            vMask.setAlpha(1.0f);
                            try {
                                // Calls Dialog.dismiss directly, because this class's dismiss
                                // would start another exit animation instead of closing.
                                ShopCouponsDialog.super.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
    }

    /**
     * Clears the previous rows and shows the spinner before fetching, and the callback's onFinish
     * hides the spinner. A null or empty result leaves the container empty and vList's visibility
     * unchanged.
     */
    private void loadCoupons() {
        showLoading(true);
        vContainer.removeAllViews();
        shopBiz.fetchShopModels(shopId, new ToastCallback<List<Coupon>>() {
            @Override
            protected void onSuccess(List<Coupon> obj) {
                if (CollectionUtils.isEmpty(obj)) {
                    return;
                }
                // Sections are appended in a fixed order (special, then available normal, then
                // taken), and addNormalCoupons decides whether to add its divider by checking if
                // the special section added anything.
                vList.setVisibility(View.VISIBLE);
                addSpecialCoupons(obj);
                addNormalCoupons(obj);
                addTakenCoupons(obj);
            }

            @Override
            protected void onFinish() {
                showLoading(false);
            }
        });
    }

    private void showLoading(boolean show) {
        if (show) {
            vLoadingLayout.setVisibility(View.VISIBLE);
            vProgress.start();
        } else {
            vLoadingLayout.setVisibility(View.GONE);
            vProgress.stop();
        }
    }

    /**
     * Adds every non-taken VIP or YEAR_END_BONUS coupon under a single title built from the first
     * such coupon, so a mix of both types appears under the first one's title. Each item's take
     * callback replaces the shared subtitle with that coupon's success tips, and removal does
     * nothing.
     */
    private void addSpecialCoupons(List<Coupon> coupons) {
        LinearLayout.LayoutParams itemParams = createItemParams();
        boolean vipTitleAdded = false;
        Coupon coupon;
        for (int i = 0, SIZE = coupons.size(); i < SIZE; i++) {
            coupon = coupons.get(i);
            if (coupon.getStatus() == Coupon.CouponStatus.TAKEN) {
                continue;
            }
            if (coupon.getConditionType() == Coupon.ConditionType.VIP
                    || coupon.getConditionType() == Coupon.ConditionType.YEAR_END_BONUS) {
                if (!vipTitleAdded) {
                    vipTitleAdded = true;
                    addSectionTitle(coupon);
                }
                addCouponView(itemParams, coupon).setTakeCouponListener(new ShopCouponItemViewListener() {
                    @Override
                    public void refreshCoupon(Coupon coupon) {
                        subtitleView.setText(coupon.getExchangeSuccessTips());
                    }

                    @Override
                    public void removeCoupon(Coupon coupon) {
                    }
                });
            }
        }
    }

    private void addNormalCoupons(List<Coupon> coupons) {
        Coupon coupon;
        // True from the start when nothing precedes this section, so the divider appears only
        // between a special section and the first normal coupon; with no VIP or year-end coupons
        // the container is empty here and no divider is added.
        boolean title_added = false;
        if (vContainer.getChildCount() == 0) {
            title_added = true;
        }
        LinearLayout.LayoutParams itemParams = createItemParams();

        for (int i = 0, SIZE = coupons.size(); i < SIZE; i++) {
            // Only NORMAL coupons that report isAvailable are listed; taken status is not checked
            // here.
            if (coupons.get(i).getConditionType() != Coupon.ConditionType.NORMAL) {
                continue;
            }
            if (!coupons.get(i).isAvailable()) {
                continue;
            }
            coupon = coupons.get(i);
            if (!title_added) {
                title_added = true;
                View divider = new View(getContext());
                // The divider is 1 dp tall, inset 12 dp on each side, with 7 dp above and 11 dp
                // below.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(1.0f));
                params.leftMargin = DisplayUtils.dp2px(12.0f);
                params.rightMargin = DisplayUtils.dp2px(12.0f);
                params.topMargin = DisplayUtils.dp2px(7.0f);
                params.bottomMargin = DisplayUtils.dp2px(11.0f);
                divider.setLayoutParams(params);
                divider.setBackgroundColor(0x0d000000);
                vContainer.addView(divider);
            }
            addCouponView(itemParams, coupon);
        }
    }

    /**
     * Lists every TAKEN coupon of any condition type under one section title, including the VIP
     * and year-end coupons that addSpecialCoupons skipped.
     */
    private void addTakenCoupons(List<Coupon> coupons) {
        Coupon coupon;
        boolean takenTitleAdded = false;
        LinearLayout.LayoutParams itemParams = createItemParams();

        for (int i = 0, SIZE = coupons.size(); i < SIZE; i++) {
            if (coupons.get(i).getStatus() != Coupon.CouponStatus.TAKEN) {
                continue;
            }
            coupon = coupons.get(i);
            if (!takenTitleAdded) {
                takenTitleAdded = true;
                addTakenSectionTitle();
            }
            addCouponView(itemParams, coupon);
        }
    }

    /**
     * The title text depends on the coupon's condition type, and the subtitle shows its exchange
     * description; the subtitle view is kept in subtitleView for the take callbacks.
     */
    private void addSectionTitle(Coupon coupon) {
        View sectionTitle = LayoutInflater.from(getContext()).inflate(R.layout.sp_shop_coupon_bottom_up_title_layout, null);
        TextView title = (TextView) sectionTitle.findViewById(R.id.coupon_title);
        if (coupon.getConditionType() == Coupon.ConditionType.VIP) {
            title.setText("超级会员特权");
        } else if (coupon.getConditionType() == Coupon.ConditionType.YEAR_END_BONUS) {
            title.setText("年终奖红包");
        }
        subtitleView = (TextView) sectionTitle.findViewById(R.id.coupon_subtitle);
        subtitleView.setText(coupon.getExchangeDescription());
        vContainer.addView(sectionTitle);
    }

    /**
     * Uses the same title layout as the special section, with the subtitle hidden.
     */
    private void addTakenSectionTitle() {
        View sectionTitle = LayoutInflater.from(getContext()).inflate(R.layout.sp_shop_coupon_bottom_up_title_layout, null);
        ((TextView) sectionTitle.findViewById(R.id.coupon_title)).setText("已有红包");
        ((TextView) sectionTitle.findViewById(R.id.coupon_subtitle)).setVisibility(View.GONE);
        vContainer.addView(sectionTitle);
    }

    /**
     * Binds each item to shopId and the coupon before appending it, and returns the view so the
     * caller can attach a take listener.
     */
    private ShopCouponItemView addCouponView(LinearLayout.LayoutParams itemParams, Coupon coupon) {
        ShopCouponItemView itemView = new ShopCouponItemView(getContext());
        itemView.setLayoutParams(itemParams);
        itemView.bindCoupon(shopId, coupon);
        vContainer.addView(itemView);
        return itemView;
    }

    /**
     * Each section builds one params object shared by all its items: full width, 12 dp side
     * margins and 5 dp above and below, so adjacent items sit 10 dp apart.
     */
    private LinearLayout.LayoutParams createItemParams() {
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        itemParams.leftMargin = DisplayUtils.dp2px(12.0f);
        itemParams.rightMargin = DisplayUtils.dp2px(12.0f);
        itemParams.bottomMargin = DisplayUtils.dp2px(5.0f);
        itemParams.topMargin = DisplayUtils.dp2px(5.0f);
        return itemParams;
    }

    /**
     * EventBus2 handler that reloads the whole list; it reacts to the event itself and reads none
     * of its data.
     */
    public void onEvent(EmptyEvent3 event) {
        loadCoupons();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows window attachment, so EmptyEvent3 only reaches the dialog while it
        // is attached, and the unregister on detach balances it.
        EventBus2.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus2.getInstance().unregister(this);
    }
}
