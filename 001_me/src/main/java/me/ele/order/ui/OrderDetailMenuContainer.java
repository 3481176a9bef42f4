/*
 * Drives a three-icon action bar (hongbao, contact, more) that sits on a two-stage bottom sheet.
 * updateView(OrderDetail) sets each icon's visibility, image and click target from the order
 * detail, while onSlide reacts to sheet movement by toggling the activated look and fading the
 * bar. A DismissPopupEvent on the EventBus closes the "more" popup. The icons are looked up in
 * onFinishInflate, so that must run before updateView or onSlide. On detach the view leaves the
 * EventBus and cancels the shake animation.
 */
package me.ele.order.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.EventBus;
import me.ele.base.ViewInjector;
import me.ele.base.http.ServiceType;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.ViewTracker;
import me.ele.router.UrlRouter;
import me.ele.router.scheme.SchemeRouter;
import me.ele.order.biz.OrderBiz;
import me.ele.order.biz.model.NewUserMission;
import me.ele.order.biz.model.OrderDetail;
import me.ele.order.biz.model.HongbaoInfo;
import me.ele.order.event.DismissPopupEvent;
import me.ele.order.listener.OnViewClickListener;
import me.ele.order.ui.detail.OrderDetailMenuPopupView;
import me.ele.order.ui.detail.HongbaoShakeRecord;
import me.ele.order.ui.detail.behavior.TwoStagesBottomSheetBehavior;

public class OrderDetailMenuContainer extends LinearLayout implements TwoStagesBottomSheetBehavior.BottomSheetCallback {

    @Inject
    protected OrderBiz orderBiz;

    private ImageView hongbaoMenu;
    private ImageView contactMenu;
    private ImageView moreMenu;

    /**
     * Last activated state pushed to the contact and more icons, so updateView(boolean) only
     * touches them when the state changes.
     */
    private boolean mActived;

    private OrderDetailMenuPopupView popupView;
    private PopupWindow popupWindow;

    private ValueAnimator shakingAnim;

    public OrderDetailMenuContainer(Context context) {
        this(context, null);
    }

    public OrderDetailMenuContainer(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        // Registration is undone in onDetachedFromWindow; while registered, onEvent receives
        // DismissPopupEvent.
        EventBus.getInstance().register(this);
        ViewInjector.inject((Object) this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        hongbaoMenu = (ImageView) findViewById(R.id.hongbao_menu);
        contactMenu = (ImageView) findViewById(R.id.contact_menu);
        moreMenu = (ImageView) findViewById(R.id.more_menu);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getInstance().unregister(this);
        // Cancelling stops further rotation updates, and clearing the field makes shakeHongbao
        // build a fresh animator if it runs again.
        if (shakingAnim != null) {
            shakingAnim.cancel();
            shakingAnim = null;
        }
    }

    @Override
    public void onStateChanged(int state) {
    }

    @Override
    public void onSlide(int top, double slideOffset, boolean secondStage) {

        // Below half the slide range, the contact and more icons are shown activated; at 0.5 and
        // above they are not.
        if (slideOffset < 0.5) {
            updateView(true);
        } else {
            updateView(false);
        }

        // Past full expansion the hongbao icon fades linearly, e.g. offset 1.4 gives alpha 0.6 and
        // offset 2.0 gives alpha 0.
        if (slideOffset > 1.0d) {
            hongbaoMenu.setAlpha((float) (2 - slideOffset));
        } else {
            hongbaoMenu.setAlpha(1.0f);
        }

        // Fade out while moving between the expanded and the second-stage offset
        if (secondStage && slideOffset < 1.0f) {
            // Alpha falls linearly with top, from 1 at EXPANDED_OFFSET to 0 at
            // SECOND_STAGE_OFFSET; e.g. if those were 100 and 300, top 200 would give 0.5.
            setAlpha(1.0f - ((float) top - TwoStagesBottomSheetBehavior.EXPANDED_OFFSET)
                    / ((float) TwoStagesBottomSheetBehavior.SECOND_STAGE_OFFSET - TwoStagesBottomSheetBehavior.EXPANDED_OFFSET));
        } else {
            setAlpha(1f);
        }
    }

    private void updateView(boolean actived) {
        if (mActived == actived) return;

        mActived = actived;

        contactMenu.setActivated(actived);
        moreMenu.setActivated(actived);
    }

    public void updateView(final OrderDetail orderDetail) {
        // orderDetail and its basic info must be non-null, or this throws before any icon is
        // updated.
        final String orderId = orderDetail.getBasicInfo().getOrderId();

        final HongbaoInfo hongbaoInfo = orderDetail.getHongbaoInfo();
        // A hongbao entry counts when either its scheme or its url is non-empty.
        final boolean hasHongbao = hongbaoInfo != null && (StringUtils2.isNotEmpty(hongbaoInfo.getScheme()) || StringUtils2.isNotEmpty(hongbaoInfo.getUrl()));

        final NewUserMission newUserMission = orderDetail.getNewUserMission();
        final boolean isNewUserMission = newUserMission != null && newUserMission.isEnabled() && StringUtils2.isNotEmpty(newUserMission.getUrl());

        if (hasHongbao || isNewUserMission) {
            hongbaoMenu.setVisibility(View.VISIBLE);
            // The new-user mission wins over the hongbao, both for the icon image and for where a
            // click goes.
            hongbaoMenu.setImageResource(isNewUserMission ? R.drawable.od_icon_new_user_mission_hongbao : R.drawable.od_icon_detail_hongbao_menu);
            hongbaoMenu.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (isNewUserMission) {
                        UrlRouter.from(getContext(), newUserMission.getUrl()).open();
                    } else {
                        // A url is opened directly when present; otherwise the scheme is opened
                        // with the order id added as order_id.
                        if (StringUtils2.isNotEmpty(hongbaoInfo.getUrl())) {
                            UrlRouter.from(getContext(), hongbaoInfo.getUrl()).open();
                        } else {
                            SchemeRouter.build(getContext(), hongbaoInfo.getScheme()).param("order_id", orderId).open();
                        }
                    }

                    ViewTracker.track(v, 1738);

                    UTTrackerUtil.trackClick("button-hongbao", new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "hongbao";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                }
            });
            // Shake the hongbao icon unless it has already been shaken for this order
            if (!HongbaoShakeRecord.isShaken(orderId, orderDetail.getDelivery() != null && orderDetail.getDelivery().getTrack() != null)) {
                shakeHongbao();
                HongbaoShakeRecord.markShaken(orderId, orderDetail.getDelivery() != null && orderDetail.getDelivery().getTrack() != null);
            }
        } else {
            hongbaoMenu.setVisibility(View.GONE);
        }

        contactMenu.setImageResource(
                orderDetail.hasContactRedPoint() ? R.drawable.od_icon_detail_contact_menu_with_red_point : R.drawable.od_icon_detail_contact_menu);
        contactMenu.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The red point is read from the orderDetail captured when this listener was set,
                // not from later updates.
                if (orderDetail.hasContactRedPoint()) {
                    orderBiz.clearContactRedPoint(orderId);
                }

                // The contact icon is always visible and always opens customer service for this
                // order.
                ServiceType.CUSTOMER_SERVICE.schemeBuilder(getContext(), orderId).open();
                ViewTracker.track(v, 761);
            }
        });

        // One popup view is kept and re-rendered on every update; its item count decides whether
        // the more icon appears.
        if (popupView == null) {
            popupView = new OrderDetailMenuPopupView(getContext());
        }
        popupView.render(orderDetail);
        if (popupView.getItemCount() > 0) {
            moreMenu.setVisibility(View.VISIBLE);
            moreMenu.setOnClickListener(new OnViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    if (popupWindow == null) {
                        // The window is created on the first click, full screen width and screen
                        // height minus the status bar.
                        popupWindow = new PopupWindow(popupView, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight() - ScreenUtils.getStatusBarHeight());
                    }

                    if (!popupWindow.isShowing()) {
                        //noinspection ResourceType
                        popupWindow.showAtLocation(v, 0, 0, ScreenUtils.getStatusBarHeight());
                    }

                    // The listener is set again on every click; tapping anywhere on the popup view
                    // closes the window.
                    popupView.setOnClickListener(new OnViewClickListener() {
                        @Override
                        public void onViewClick(View v) {
                            if (popupWindow.isShowing()) {
                                popupWindow.dismiss();
                            }
                        }
                    });
                }
            });
        } else {
            moreMenu.setVisibility(View.GONE);
        }
    }

    public void onEvent(DismissPopupEvent event) {
        // The window stays null until the more icon is first clicked, so an event before that does
        // nothing.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    private void shakeHongbao() {
        if (shakingAnim == null) {
            // Rotates the icon -15°, then 15°, then -15°, and back to 0° over 600 ms after a 300
            // ms delay; the animator is built once and restarted on later calls.
            shakingAnim = ValueAnimator.ofFloat(-15f, 15f, -15f, 0f);
            shakingAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    hongbaoMenu.setRotation((Float) animation.getAnimatedValue());
                }
            });
            shakingAnim.setDuration(600L);
            shakingAnim.setStartDelay(300L);
        }

        shakingAnim.start();
    }
}
