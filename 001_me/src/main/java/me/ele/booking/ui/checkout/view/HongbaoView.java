/*
 * A checkout row for choosing a hongbao or coupon, whose display values come from a
 * HongbaoDataHolder that update creates once and refreshes before the base class redraws. Tapping
 * the row while the holder shows an arrow opens a selection page and records two tracking events.
 * The page is either a server-supplied scheme or a built SELECT_HONGBAO page carrying the current
 * id and type. The three onEvent handlers consume selection events and ask the inherited
 * checkoutManager to apply a hongbao or coupon behind a loading indicator, finishing the activity
 * if the manager throws CheckoutRequiredException.
 */
package me.ele.booking.ui.checkout.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.scheme.PageScheme;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SchemeRouter;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.booking.R;
import me.ele.booking.biz.callback.CheckoutCallback;
import me.ele.booking.biz.exception.CheckoutRequiredException;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.ui.checkout.CheckoutBaseView;
import me.ele.service.booking.event.SelectHongbaoEvent;
import me.ele.service.booking.event.UseCouponEvent;
import me.ele.service.booking.event.UseHongbaoEvent;

public class HongbaoView extends CheckoutBaseView {

    /**
     * Compared against dataHolder.getType() in the click listener; TYPE_NONE and any other value
     * send "-1" as the current id.
     */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_HONGBAO = 0;
    public static final int TYPE_COUPON = 1;

    /**
     * Created on the first update and reused afterwards; the display getters read it without a
     * null check, so calling them before update throws NullPointerException.
     */
    public HongbaoDataHolder dataHolder;

    public HongbaoView(Context context) {
        super(context);
    }

    public HongbaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HongbaoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Sets a default row height of 46dp, converted to pixels.
        getLayoutParams().height = DensityUtils.dp2px(46.0f);
    }

    @Override
    public void update(CheckoutInfo checkoutInfo) {
        if (this.dataHolder == null) {
            this.dataHolder = new HongbaoDataHolder();
        }
        // The holder is refreshed first so the subtitle check below reads the values of the new
        // checkoutInfo.
        this.dataHolder.update(this, checkoutInfo);
        // A non-empty subtitle switches the row to the taller dimension resource; a null or empty
        // subtitle leaves the current height unchanged.
        if (getSubTitle() != null && getSubTitle().length() > 0) {
            getLayoutParams().height = ResourceUtils.getDimensionPixelSize(R.dimen.bk_checkout_hongbao_cell_height);
        }
        super.update(checkoutInfo);
    }

    @Override
    public CharSequence getTitle() {
        return dataHolder.getTitle();
    }

    @Override
    public CharSequence getSubTitle() {
        return dataHolder.getSubTitle();
    }

    @Override
    public int getSubTitleColor() {
        return dataHolder.getSubTitleColor();
    }

    @Override
    public int getSubTitleSize() {
        return dataHolder.getSubTitleSize();
    }

    @Override
    public CharSequence getMsg() {
        return dataHolder.getMsg();
    }

    @Override
    public int getMsgBackground() {
        return this.dataHolder.getMsgBackground();
    }

    @Override
    public boolean isArrowVisible() {
        return dataHolder.isArrowVisible();
    }

    @Override
    public boolean isItemEnabled() {
        // The row is always shown and enabled; whether a tap does anything is decided by
        // isArrowVisible inside the click listener.
        return true;
    }

    @Override
    public boolean isItemVisible() {
        return true;
    }

    @Override
    public int getTitleColor() {
        return this.dataHolder.getTitleColor();
    }

    @Override
    public int getMsgColor() {
        return ResourceUtils.getColor(R.color.white);
    }

    @Override
    public int getRichMsgColor() {
        return this.dataHolder.getRichMsgColor();
    }

    @Override
    public Drawable getRichMsgLeftDrawable() {
        // A resource id of 0 means no icon, so null is returned instead of looking up resource 0.
        return this.dataHolder.getRichMsgIconRes() == 0 ? null : ResourceUtils.getDrawable(this.dataHolder.getRichMsgIconRes());
    }

    @Override
    public Drawable getMsgLeftDrawable() {
        return this.dataHolder.getMsgIconRes() == 0 ? null : ResourceUtils.getDrawable(this.dataHolder.getMsgIconRes());
    }

    @Override
    public int getRichMsgBackground() {
        return this.dataHolder.getRichMsgBackground();
    }

    @Override
    public CharSequence getRichMsg() {
        return this.dataHolder.getRichMsg();
    }

    @Override
    public int getRichMsgSize() {
        // The size is 12 when a rich-message background is set (nonzero) and 13 otherwise.
        return this.dataHolder.getRichMsgBackground() != 0 ? 12 : 13;
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        // A new listener is built on each call, and it reads dataHolder and checkoutInfo at click
        // time rather than when it is created.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a visible arrow the tap is ignored entirely, including the tracking
                // calls.
                if (dataHolder.isArrowVisible()) {
                    int type = dataHolder.getType();
                    // hongbao and coupon cannot be chosen while the discount status is -1
                    if ((type == TYPE_COUPON || type == TYPE_HONGBAO) && checkoutInfo.getDiscountStatus() == -1) {
                        return;
                    }
                    // The id sent to the page follows the type: TYPE_COUPON sends getCouponId(),
                    // TYPE_HONGBAO sends getHongbaoSn(), and anything else sends "-1".
                    String id;
                    if (type == TYPE_COUPON) {
                        id = checkoutInfo.getCouponId();
                    } else if (type == TYPE_HONGBAO) {
                        id = checkoutInfo.getHongbaoSn();
                    } else {
                        id = "-1";
                    }

                    String scheme = checkoutInfo.getHongbaoListScheme();
                    // A non-blank server-provided scheme takes precedence; otherwise the
                    // SELECT_HONGBAO page is built from cart id, cart sign, current id, shop id
                    // and type.
                    if (StringUtils2.isNotBlank(scheme)) {
                        SchemeRouter.route(getContext(), scheme);
                    } else {
                        PageScheme.SELECT_HONGBAO.schemeBuilder(getContext(), checkoutInfo.getServerCartId(), checkoutInfo.getCartSign(), id, checkoutInfo.getShopId(), type).go();
                    }
                    // Business type is tracked one-based: a getBusinessType() of 0 is sent as 1,
                    // the same value put under biz_type in the map below.
                    TrackUtils2.trackEvent(HongbaoView.this, 737, "biz_type", checkoutInfo.getBusinessType() + 1);
                    Map<String,String> map = new HashMap<>(3);
                    map.put("restaurant_id", checkoutInfo.getShopId());
                    map.put("biz_type", String.valueOf(checkoutInfo.getBusinessType()+1));

                    // The SPM provider fixes the c and d segments of this click to "usehongbao"
                    // and "1".
                    SpmTracker.trackClick("Button-usehongbao", map, new SpmTracker.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "usehongbao";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                }
            }
        };
    }

    /**
     * The event is consumed before the request. The success callback is empty, and a
     * CheckoutRequiredException from the manager closes the activity.
     */
    public void onEvent(SelectHongbaoEvent event) {
        event.consume();

        CheckoutCallback callback = new CheckoutCallback(ContextUtils.getActivity(getContext())) {
            @Override
            public void onSuccess(CheckoutInfo checkoutInfo) {
            }
        };
        // The callback is bound to the hosting activity and shows a loading message while the
        // request runs.
        callback.bind(ContextUtils.getActivity(getContext())).withLoading("正在选择红包...", false);
        try {
            checkoutManager.selectHongbao(event.getId(), callback);
        } catch (CheckoutRequiredException e) {
            finishActivity();
        }
    }

    public void onEvent(UseHongbaoEvent event) {
        event.consume();

        // A checked event sends its id with flag "1"; an unchecked event sends a null id with flag
        // "0" to useHongbao.
        final String flag = event.isChecked() ? "1" : "0";

        CheckoutCallback callback = new CheckoutCallback(ContextUtils.getActivity(getContext())) {
            @Override
            public void onSuccess(CheckoutInfo checkoutInfo) {
            }
        };
        // Uses the same loading text as the hongbao selection handler.
        callback.bind(ContextUtils.getActivity(getContext())).withLoading("正在选择红包...", false);
        try {
            checkoutManager.useHongbao(event.isChecked() ? event.getId() : null, flag, callback);
        } catch (CheckoutRequiredException e) {
            finishActivity();
        }
    }

    public void onEvent(UseCouponEvent event) {
        event.consume();

        // Mirrors the hongbao handler: checked sends the event id with "1", unchecked sends null
        // with "0", here through useCoupon.
        final String flag = event.isChecked() ? "1" : "0";

        CheckoutCallback callback = new CheckoutCallback(ContextUtils.getActivity(getContext())) {
            @Override
            public void onSuccess(CheckoutInfo checkoutInfo) {
            }
        };
        // The coupon path reuses the same loading text as the hongbao handlers.
        callback.bind(ContextUtils.getActivity(getContext())).withLoading("正在选择红包...", false);
        try {
            checkoutManager.useCoupon(event.isChecked() ? event.getId() : null, flag, callback);
        } catch (CheckoutRequiredException e) {
            finishActivity();
        }
    }

}
