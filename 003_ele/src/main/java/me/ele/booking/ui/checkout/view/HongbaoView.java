/*
 * Drives the checkout row for red packets and coupons. `bind` creates one `HongbaoStatusHelper` on
 * first use and hands it the checkout info, and most display getters then read their answers from
 * that helper, so `bind` has to run before any of them is called. A click opens the selection
 * screen through `BookingScheme`, passing the id of whichever kind is currently displayed. Coupon
 * and red packet update events each show a loading message and ask `checkoutStore` to apply or
 * clear the selection; if the store throws `CheckoutRequiredException`, `finishHost` is called
 * instead.
 */
package me.ele.booking.ui.checkout.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import me.ele.BookingScheme;
import me.ele.ClickTracker;
import me.ele.CouponUpdateEvent;
import me.ele.DisplayUtils;
import me.ele.HongbaoUpdateEvent;
import me.ele.ActivityUtils;
import me.ele.ResourceUtils;
import me.ele.TrackUtils;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.exception.CheckoutRequiredException;
import me.ele.booking.biz.model.Coupon;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.Hongbao;
import me.ele.booking.ui.checkout.CheckoutBaseView;

public class HongbaoView extends CheckoutBaseView {

    /**
     * Display types come back from the helper's `getDisplayType`. `TYPE_NONE` passes the click
     * check below and reaches the selection screen with an id of "-1".
     */
    static final int TYPE_NONE = -1;
    static final int TYPE_SN = 0;
    static final int TYPE_COUPON = 1;
    /**
     * The helper is created lazily in `bind` and reused across rebinds. The getters dereference it
     * without a null check, so they rely on `bind` having run first.
     */
    private HongbaoStatusHelper presenter;

    public HongbaoView(Context context) {
        super(context);
    }

    public HongbaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HongbaoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getLayoutParams().height = DisplayUtils.dp2px(46.0f);
    }

    @Override
    public void bind(CheckoutInfo info) {
        if (presenter == null) {
            presenter = new HongbaoStatusHelper();
        }
        // The helper is bound before `super.bind`, so any getter invoked from the base bind
        // already sees this info.
        presenter.bind(this, info);
        super.bind(info);
    }
    @Override
    public CharSequence getTitle() {
        return presenter.getHongbaoLabel();
    }

    @Override
    public CharSequence getMsg() {
        return presenter.getSuperVipText();
    }

    @Override
    public int getTitleTypeFace() {
        return presenter.getExtraOffset();
    }

    @Override
    public int getMsgBackground() {
        return presenter.getSuperVipTagBackground();
    }

    @Override
    public boolean isArrowShown() {
        return presenter.hasAvailableDiscount();
    }

    @Override
    public boolean isActionEnabled() {
        return presenter.hasAvailableDiscount();
    }

    @Override
    public boolean isContentVisible() {
        return presenter.shouldShowHongbao();
    }

    @Override
    public int getTitleColor() {
        return presenter.getDefaultTextColor();
    }

    @Override
    public int getMsgColor() {
        return ResourceUtils.getColor(R.color.white);
    }

    @Override
    public int getRichMsgColor() {
        return presenter.getTextColor();
    }

    @Override
    public Drawable getRichMsgLeftDrawable() {
        // A resource id of 0 means no icon, so null is returned instead of looking a drawable up.
        return presenter.getIconRes() == 0 ? null : ResourceUtils.getDrawable(presenter.getIconRes());
    }

    @Override
    public Drawable getMsgLeftDrawable() {
        return presenter.getSuperVipIconRes() == 0 ? null : ResourceUtils.getDrawable(presenter.getSuperVipIconRes());
    }

    @Override
    public int getRichMsgBackground() {
        return presenter.getTagBackground();
    }

    @Override
    public CharSequence getRichMsg() {
        return presenter.getStatusText();
    }

    @Override
    public int getRichMsgSize() {
        // When the helper supplies a tag background (any id other than 0), the rich message size
        // drops from 13 to 12.
        return presenter.getTagBackground() == 0 ? 13 : 12;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selection is refused in exactly two cases: a coupon display whose coupon status
                // is `NOT_SUPPORT`, or a red packet display whose status is `DISABLE`. For
                // example, `TYPE_SN` with `DISABLE` fails the second clause, and only the click
                // tracking below runs.
                Hongbao.HongbaoStatus status = checkoutInfo.getHongbaoStatus();
                Coupon.CouponStatus couponStatus = checkoutInfo.getCouponStatus();
                int type = presenter.getDisplayType();
                // Selection is only opened when the current type can actually be chosen
                if ((type != TYPE_COUPON || couponStatus != Coupon.CouponStatus.NOT_SUPPORT)
                        && (type != TYPE_SN || status != Hongbao.HongbaoStatus.DISABLE)) {
                    // The id passed on is the coupon id for `TYPE_COUPON`, the red packet sn for
                    // `TYPE_SN`, and "-1" for anything else. The display type is sent alongside
                    // it.
                    String chid = type == TYPE_COUPON ? checkoutInfo.getCouponId()
                            : type == TYPE_SN ? checkoutInfo.getHongbaoSn() : "-1";

                    BookingScheme.SELECT_HONGBAO.schemeBuilder(getContext(),
                            checkoutInfo.getServerCartId(), checkoutInfo.getCartSign(), chid, checkoutInfo.getShopId(), type).start();

                    TrackUtils.track(HongbaoView.this, 737);
                }
                // Click tracking runs whether or not selection opened. Any exception it throws is
                // printed, so it cannot break the click.
                try {
                    ClickTracker.trackClick(view, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Consumes the event, then turns `isSelected` into a type flag of 1 or 0 and the matching
     * loading message. The coupon id from the event is sent in both cases.
     */
    public void onEvent(final CouponUpdateEvent event) {
        event.consume();
        final String message;
        final Integer type;
        if (event.isSelected()) {
            message = "正在添加红包...";
            type = 1;
        } else {
            message = "正在取消红包...";
            type = 0;
        }
        CheckoutManager.CheckoutCallback callback = new CheckoutManager.CheckoutCallback(ActivityUtils.getActivity(getContext())) {
            @Override
            public void onCheckoutReady(CheckoutInfo info) {

            }
        };
        // The loading message is shown on the activity behind this view's context before the store
        // call starts.
        callback.withActivity(ActivityUtils.getActivity(getContext())).showLoading(message, false);
        try {
            // A `CheckoutRequiredException` from the store is not propagated; `finishHost` is
            // called in its place.
            checkoutStore.selectCoupon(event.getId(), type, callback);
        } catch (CheckoutRequiredException e) {
            finishHost();
        }
    }

    /**
     * Same flow as the coupon handler, but routed to `selectHongbao`.
     */
    public void onEvent(final HongbaoUpdateEvent event) {
        event.consume();
        final String message;
        final Integer type;
        if (event.isSelected()) {
            message = "正在添加红包...";
            type = 1;
        } else {
            message = "正在取消红包...";
            type = 0;
        }
        CheckoutManager.CheckoutCallback callback = new CheckoutManager.CheckoutCallback(ActivityUtils.getActivity(getContext())) {
            @Override
            public void onCheckoutReady(CheckoutInfo info) {

            }
        };
        callback.withActivity(ActivityUtils.getActivity(getContext())).showLoading(message, false);
        try {
            // Unlike the coupon handler, a deselection sends an empty id rather than the event's
            // id, together with type 0.
            checkoutStore.selectHongbao(event.isSelected() ? event.getId() : "", type, callback);
        } catch (CheckoutRequiredException e) {
            finishHost();
        }
    }
}
