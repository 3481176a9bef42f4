/*
 * A bottom bar with three icon buttons on the order detail screen: a hongbao entry, a
 * customer-service contact, and a "more" button that opens a full-screen popup. bind() fills the
 * buttons from an order, so it must run after onFinishInflate has found the views and after
 * injection has set orderService. As a bottom-sheet callback, the bar fades and toggles the
 * activated state of its icons while the sheet slides. It registers on the event bus when
 * constructed and closes the popup on order refresh events. On detach it unregisters and stops the
 * shake animation.
 */
package me.ele.order.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.internal.DebouncingOnClickListener;

import javax.inject.Inject;

import me.ele.ActivityRouter;
import me.ele.ClickTracker;
import me.ele.DisplayUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.order.R;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.biz.model.HongbaoInfo;
import me.ele.order.biz.model.OrderDetail2;
import me.ele.order.event.OrderRefreshEvent;
import me.ele.order.ui.detail.OrderDetailMenuPopupView;
import me.ele.order.ui.detail.OrderDetailStore;
import me.ele.order.ui.detail.behavior.TwoStagesBottomSheetBehavior;
import me.ele.order.utils.OrderUrls;

public class OrderDetailMenuContainer extends LinearLayout implements TwoStagesBottomSheetBehavior.BottomSheetCallback {

    /**
     * Filled by OrderDetailMenuContainerMembersInjector. It is used only when the contact button
     * is clicked while customer-service messages are pending.
     */
    @Inject
    protected OrderBizApi orderService;

    private ImageView hongbaoMenu;
    private ImageView contactMenu;
    private ImageView moreMenu;
    /**
     * Created on the first shake and reused for later shakes. It is cancelled and dropped on
     * detach.
     */
    private ValueAnimator shakeAnimator;

    /**
     * Cached activated state, so updateActivated touches the icons only when the value actually
     * flips.
     */
    private boolean menuActivated;

    /**
     * Created once and rebound on every bind(), so the popup window keeps showing this same view
     * instance.
     */
    private OrderDetailMenuPopupView menuPopupView;
    private PopupWindow menuPopup;

    public OrderDetailMenuContainer(Context context) {
        this(context, null);
    }

    public OrderDetailMenuContainer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        EventBus2.getInstance().register(this);
        ViewInjector.inject((Object) this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hongbaoMenu = (ImageView) this.findViewById(R.id.hongbao_menu);
        contactMenu = (ImageView) this.findViewById(R.id.contact_menu);
        moreMenu = (ImageView) this.findViewById(R.id.more_menu);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus2.getInstance().unregister(this);
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
            shakeAnimator = null;
        }
    }

    @Override
    public void onStateChanged(int newState) {

    }

    /**
     * The contact and more icons are activated while slideOffset is below 0.5. Above 1.0 the
     * hongbao icon fades linearly: an offset of 1.5 gives alpha 0.5, and 2.0 gives 0.
     */
    @Override
    public void onSlide(int top, double slideOffset, boolean settling) {
        if (slideOffset < 0.5) {
            updateActivated(true);
        } else {
            updateActivated(false);
        }


        if (slideOffset > 1.0) {
            hongbaoMenu.setAlpha((float) (2 - slideOffset));
        } else {
            hongbaoMenu.setAlpha(1f);
        }

        // While settling below offset 1.0, the bar's alpha maps top from EXPANDED_OFFSET (alpha 1)
        // down to STAGE_TWO_OFFSET (alpha 0). In every other case the bar stays fully opaque.
        if (settling && slideOffset < 1.0) {
            setAlpha(1.0f - (((float) top - TwoStagesBottomSheetBehavior.EXPANDED_OFFSET) / ((float) TwoStagesBottomSheetBehavior.STAGE_TWO_OFFSET - TwoStagesBottomSheetBehavior.EXPANDED_OFFSET)));
        } else {
            setAlpha(1f);
        }

    }

    private void updateActivated(boolean activate) {
        if (menuActivated != activate) {
            menuActivated = activate;
            contactMenu.setActivated(menuActivated);
            moreMenu.setActivated(menuActivated);
        }
    }

    public void bind(final OrderDetail2 orderDetail) {
        final String orderId = orderDetail.getContent().getOrderId();

        HongbaoInfo hongbao = orderDetail.getHongbao();
        // The entry is shown only for a non-null hongbao that has a non-empty scheme or url.
        boolean hasHongbaoEntry = hongbao != null && (StringUtils2.isNotEmpty(hongbao.getScheme())
                || StringUtils2.isNotEmpty(hongbao.getUrl()));
        if (hasHongbaoEntry) {
            final HongbaoInfo finalHongbao = hongbao;
            hongbaoMenu.setVisibility(View.VISIBLE);
            hongbaoMenu.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // A url takes precedence over the scheme. The scheme route carries the order
                    // id as the "order_id" extra.
                    if (StringUtils2.isNotEmpty(finalHongbao.getUrl())) {
                        UrlRouter.create(getContext(), finalHongbao.getUrl()).open();
                    } else {
                        ActivityRouter.route(getContext(), finalHongbao.getScheme()).withExtra("order_id", orderId).open();
                    }
                    TrackUtils.trackClick(v, 1738);
                    try {
                        ClickTracker.track(v, this);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });

            // The shake runs once for each order id and flag pair recorded in OrderDetailStore.
            // Once delivery track data appears the flag becomes true, so the icon shakes one more
            // time for that order.
            boolean shiningAgain = orderDetail.getDistribution() != null && orderDetail.getDistribution().getTrack() != null;
            if (!OrderDetailStore.contains(orderId, shiningAgain)) {
                startShakeAnimation();
                OrderDetailStore.put(orderId, shiningAgain);
            }
        } else {
            hongbaoMenu.setVisibility(View.GONE);
        }

        // The red-point icon marks pending customer-service messages on the order passed to
        // bind().
        contactMenu.setImageResource(orderDetail.hasCustomerServiceMessages() ? R.drawable.od_icon_detail_contact_menu_with_red_point : R.drawable.od_icon_detail_contact_menu);
        contactMenu.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                String serviceUrl = OrderUrls.getCustomerServiceUrl(orderDetail.getContent().getOrderId());
                // With pending messages the url gets "#push" appended, and closeOrder is called
                // with the order id before the web page opens.
                if (orderDetail.hasCustomerServiceMessages()) {
                    serviceUrl = serviceUrl + "#push";
                    orderService.closeOrder(orderId);
                }
                UrlRouter.create(getContext(), "eleme://web").putParam("url", serviceUrl).open();
                TrackUtils.trackClick(v, 761);
                try {
                    ClickTracker.track(v, this);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        });


        if (menuPopupView == null) {
            menuPopupView = new OrderDetailMenuPopupView(this.getContext());
        }
        menuPopupView.bindOrder(orderDetail);

        // The more button is shown only when the popup view has items after binding this order.
        if (menuPopupView.getItemCount() > 0) {
            moreMenu.setVisibility(View.VISIBLE);
            moreMenu.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    // The popup is created once at full screen width, with the height reduced by
                    // the status bar. It is placed at y = status bar height so it sits just below
                    // the bar, and is not shown again if already open.
                    if (menuPopup == null) {
                        menuPopup = new PopupWindow(menuPopupView, DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight() - DisplayUtils.getStatusBarHeight());
                    }
                    if (!menuPopup.isShowing()) {
                        menuPopup.showAtLocation(v, Gravity.NO_GRAVITY, 0, DisplayUtils.getStatusBarHeight());
                    }

                    // Any tap on the popup view dismisses it. This listener is replaced on each
                    // click of the more button.
                    menuPopupView.setOnClickListener(new DebouncingOnClickListener() {
                        @Override
                        public void doClick(View v) {
                            if (menuPopup.isShowing()) {
                                menuPopup.dismiss();
                            }
                            try {
                                ClickTracker.track(v, this);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                    });
                    try {
                        ClickTracker.track(v, this);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }

                }
            });
        } else {
            moreMenu.setVisibility(View.GONE);
        }
    }

    public void onEvent(OrderRefreshEvent orderRefreshEvent) {
        // An order refresh closes any open popup.
        if (menuPopup != null) {
            menuPopup.dismiss();
        }
    }

    private void startShakeAnimation() {
        if (shakeAnimator == null) {
            // Rotates the icon in degrees from -15 to 15 to -15, ending level at 0, over 600 ms
            // after a 300 ms delay. Calling start again on the reused animator replays it.
            shakeAnimator = ValueAnimator.ofFloat(-15f, 15f, -15f, 0f);
            shakeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    hongbaoMenu.setRotation((Float) animation.getAnimatedValue());
                }
            });
            shakeAnimator.setDuration(600);
            shakeAnimator.setStartDelay(300);
        }
        shakeAnimator.start();
    }

}
