/*
 * Shows the checkout panel for a self pick-up order: shop logo, distance, address, announcement,
 * reserve phone field, pay method and pick-up time, all filled from the CheckoutInfo passed to
 * update. Each edit of the phone field runs validation, and a valid, changed number is sent to
 * CheckoutManager for a server check. Picking a time in DeliveryTimeSelectionDialog calls back
 * onDeliverTimeSelect, which sends the chosen time to CheckoutManager. animateIn and animateOut
 * are driven from outside with a progress value; they set isAnimating and visibleRect, which
 * dispatchDraw uses to clip the children. update must run before the click handlers, since they
 * read checkoutInfo without a null check.
 */
package me.ele.booking.ui.checkout.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader2;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.KeyboardUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.OrderCache;
import me.ele.booking.biz.exception.CheckoutRequiredException;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.DeliveryDay;
import me.ele.booking.biz.model.DeliveryTime;
import me.ele.booking.ui.checkout.dialog.DeliveryTimeSelectionDialog;
import me.ele.booking.ui.map.NavigationMapActivity;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.AccountService;

public class SelfTakeInfoView extends LinearLayout implements TextWatcher, View.OnFocusChangeListener, DeliveryTimeSelectionDialog.DeliveryTimeSelectListener {
    /**
     * Vertical distance in pixels the distance text starts below its place during animateIn; dp2px
     * runs once, when the class loads.
     */
    public static final int OFFSET_Y = DensityUtils.dp2px(20f);

    @Inject
    public AccountService userService;

    @BindView(R.id.shop_logo)
    public ImageView shopLogo;
    @BindView(R.id.distance_desc)
    public TextView distanceDesc;
    @BindView(R.id.shop_address)
    public TextView merchantAddress;
    @BindView(R.id.reserve_phone)
    public EditText reservePhone;

    /**
     * Clip area used by dispatchDraw while isAnimating is true; the animate methods create it on
     * the first call with a positive adjust and reuse it afterwards.
     */
    public Rect visibleRect;
    @BindView(R.id.pay_method)
    public PayMethodView selfPayMethod;
    @BindView(R.id.eat_chant)
    public EatChantView selfEatChant;

    @Inject
    public OrderCache orderCache;

    /**
     * Last info given to update; read by the click handlers, phone validation, the time callback
     * and trackEvent.
     */
    public CheckoutInfo checkoutInfo;
    @BindView(R.id.take_meal_time)
    public TextView selfTakeTime;
    @BindView(R.id.take_meal_time_container)
    public LinearLayout selfTakeTimeContainer;
    @BindView(R.id.announcement)
    public TextView announcementView;
    @BindView(R.id.shop_logo_container)
    public View shopLogoContainer;

    /**
     * Both animate methods set this to the opposite of their last-frame flag, so dispatchDraw
     * stops clipping once the final frame is applied.
     */
    public boolean isAnimating;

    public SelfTakeInfoView(Context context) {
        this(context, null);
    }

    public SelfTakeInfoView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated before binding because bindViews needs the child views to exist. The
     * phone field gets a 13dp-square edit icon; its bounds are set by hand because
     * setCompoundDrawables uses the drawable's own bounds.
     */
    public SelfTakeInfoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.bk_view_self_buy_layout, this);
        ViewInjector.bindViews(this);
        ViewInjector.inject((Object) this);
        reservePhone.setOnFocusChangeListener(this);
        Drawable drawable = ResourceUtils.getDrawable(R.drawable.bk_address_icon_edit);
        drawable.setBounds(0, 0, DensityUtils.dp2px(13f), DensityUtils.dp2px(13f));
        reservePhone.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Refreshes every child from the given info and stores it for the later handlers.
     */
    public void update(CheckoutInfo checkoutInfo) {
        this.checkoutInfo = checkoutInfo;
        merchantAddress.setText(checkoutInfo.getShopAddress());
        distanceDesc.setText(checkoutInfo.getDistanceDesc());
        // The watcher is removed while the phone is set in code, so setText does not run
        // validPhoneNumber and start a server check; it is added back right after.
        reservePhone.removeTextChangedListener(SelfTakeInfoView.this);
        String phone = checkoutInfo.getPhone();
        // Only a non-empty phone is written to the order cache, so an empty value leaves the
        // cached number as it was.
        if (!TextUtils.isEmpty(phone)) {
            orderCache.setPhone(phone);
        }
        reservePhone.setText(phone);
        reservePhone.addTextChangedListener(this);
        selfPayMethod.update(checkoutInfo);
        selfEatChant.update(checkoutInfo);

        if (StringUtils2.isNotEmpty(checkoutInfo.getAnnouncement())) {
            announcementView.setText(checkoutInfo.getAnnouncement());
            announcementView.setVisibility(VISIBLE);
        } else {
            announcementView.setVisibility(GONE);
        }

        ImageLoader2.load(checkoutInfo.getShopLogo()).into(shopLogo);
        // isOk decides both whether the time row shows an arrow icon and whether the fitting pass
        // subtracts that icon's width.
        final boolean isOk = checkoutInfo.isDeliveryDatesValid();
        if (!isOk) {
            selfTakeTime.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            Drawable drawable = ResourceUtils.getDrawable(R.drawable.bk_checkout_grey_left_arrow_big);
            drawable.setBounds(0, 0, DensityUtils.dp2px(13f), DensityUtils.dp2px(13f));
            selfTakeTime.setCompoundDrawables(null, null, drawable, null);
        }

        // With no chosen pick-up time the row shows a fixed prompt for book-only orders, or else
        // the reach time; with a chosen time it looks up the matching slot to show its date and
        // moment.
        String pickMealTime = checkoutInfo.getPickUpTime();
        if (StringUtils2.isEmpty(pickMealTime)) {
            final String timeText;
            if (checkoutInfo.isBookOnly()) {
                timeText = "选择预订取餐时间";
            } else {
                timeText = checkoutInfo.getDeliveryReachTime();
            }
            selfTakeTime.setText(timeText);
            selfTakeTime.setTextSize(14f);
            // Fitting runs as a task posted 200 ms later because updateTakeTime reads the
            // container width, which is zero before the first layout.
            selfTakeTime.postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateTakeTime(timeText, DensityUtils.sp2px(14f), isOk, 3);
                }
            }, 200);
        } else if (ListUtils.isNotEmpty(checkoutInfo.getDeliveryDates())) {
            // found marks the day whose time list holds a slot equal to pickMealTime; the inner
            // break leaves the slot loop and the check below leaves the day loop, so only the
            // first match is shown. If no slot matches, the row keeps its previous text.
            DeliveryDay found = null;
            for (DeliveryDay deliveryDay : checkoutInfo.getDeliveryDates()) {
                for (final DeliveryTime deliveryTime : deliveryDay.getTimeList()) {
                    if (pickMealTime.equals(deliveryTime.getDeliveryTime())) {
                        found = deliveryDay;
                        final String timeText = found.getDate() + " " + deliveryTime.getDeliverMoment();
                        selfTakeTime.setText(timeText);
                        selfTakeTime.setTextSize(14f);
                        selfTakeTime.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                updateTakeTime(timeText, DensityUtils.sp2px(14f), isOk, 3);
                            }
                        }, 200);
                        break;
                    }
                }
                if (found != null) {
                    break;
                }
            }
        }
    }

    /**
     * Shrinks the text while it is wider than the container width minus the label's horizontal
     * padding and, with an icon, 13dp. Each pass sets the size to 0.8 of fontSize and recurses
     * with the new size and chance minus one, so starting from 3 at most four shrinks happen.
     * Example: 14sp at density 3 is 42px; if it never fits it goes to 33.6, 26.9, 21.5 and finally
     * 17.2px, where chance is 0 and the recursion stops.
     */
    private void updateTakeTime(String text, float fontSize, boolean hasDrawable, int chance) {
        selfTakeTime.setText(text);
        float extraWidth = selfTakeTime.getPaddingLeft() + selfTakeTime.getPaddingRight();
        float actualWidth = selfTakeTimeContainer.getWidth() - extraWidth;
        if (hasDrawable) {
            actualWidth -= DensityUtils.dp2px(13f);
        }
        if (actualWidth < selfTakeTime.getPaint().measureText(text)) {
            selfTakeTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize * 0.8f);
            if (chance > 0) {
                updateTakeTime(text, selfTakeTime.getTextSize(), hasDrawable, chance - 1);
            }
        }
    }

    /**
     * Opens the map screen with the shop's position, address, name, logo, distance text and id as
     * extras, then logs a click on the tapped view.
     */
    @OnClick({R.id.shop_logo, R.id.distance_desc})
    public void onClickDistanceDesc(View view) {
        Intent intent = new Intent(getContext(), NavigationMapActivity.class);
        intent.putExtra("shop_latitude", checkoutInfo.getShopLatitude());
        intent.putExtra("shop_longitude", checkoutInfo.getShopLongitude());
        intent.putExtra("shop_address", checkoutInfo.getShopAddress());
        intent.putExtra("shop_name", checkoutInfo.getShopName());
        intent.putExtra("shop_logo", checkoutInfo.getShopLogo());
        intent.putExtra("shop_distance_desc", checkoutInfo.getDistanceDesc());
        intent.putExtra("shop_id", checkoutInfo.getShopId());
        getContext().startActivity(intent);

        trackEvent(view, 105868);
    }

    /**
     * The dialog opens only when the delivery dates are valid, but the click is tracked either
     * way. The dialog receives the current pick-up time, the dates, the book-only flag and this
     * view as its listener.
     */
    @OnClick(R.id.take_meal_time)
    public void onClickTakeTime() {
        List<DeliveryDay> dates = checkoutInfo.getDeliveryDates();
        if (checkoutInfo.isDeliveryDatesValid()) {
            DeliveryTimeSelectionDialog deliveryTimeSelectionDialog = new DeliveryTimeSelectionDialog(getContext(), checkoutInfo.getShopId(), checkoutInfo.getBusinessType());
            deliveryTimeSelectionDialog.setData(checkoutInfo.getPickUpTime(), dates, checkoutInfo.isBookOnly(), this);
            deliveryTimeSelectionDialog.show();
        }
        trackEvent(selfTakeTime, 105676);
        Map<String, String> props = new HashMap<>(3);
        props.put("restaurant_id", checkoutInfo.getShopId());
        // biz_type is sent as the business type plus one, so 0 is sent as "1".
        props.put("biz_type", String.valueOf(checkoutInfo.getBusinessType() + 1));
        SpmTracker.track("button-pickuptime", props, new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "pickuptime";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Each edit re-validates the whole field; the other two watcher callbacks do nothing.
     */
    @Override
    public void afterTextChanged(Editable s) {
        validPhoneNumber();
    }

    /**
     * An invalid number is reported only once it has 11 or more characters after spaces are
     * removed, so partial typing shows no toast; the keyboard is then hidden. A valid number
     * triggers a server check only when it differs from the phone in checkoutInfo, with a
     * non-cancelable loading message while the request runs.
     */
    public void validPhoneNumber() {
        String reservePhone = getReservePhone();

        if (!StringUtils2.isPhoneNumber(reservePhone)) {
            if (reservePhone.length() >= 11) {
                NaiveToast.makeText("请输入正确的手机号", 2000).show();
                KeyboardUtils.hideSoftInput(SelfTakeInfoView.this.reservePhone.getContext(), SelfTakeInfoView.this.reservePhone);
            }
        } else {
            if (reservePhone == null || !reservePhone.equals(checkoutInfo.getPhone())) {
                Activity activity = ContextUtils.getActivity(getContext());
                PhoneCheckCallback callback = new PhoneCheckCallback(this, activity);
                callback.bind(activity).withLoading("正在检查手机号...", false);
                // If the manager throws CheckoutRequiredException, the host activity is finished.
                try {
                    CheckoutManager.getInstance().checkPhone(reservePhone, callback);
                } catch (CheckoutRequiredException e) {
                    e.printStackTrace();
                    activity.finish();
                }
            }
        }
    }

    /**
     * Called by the time dialog with the chosen slot value; logs it to both trackers, then sends
     * it to the server. The first track takes the shop id from the manager's current info, the
     * second from this view's stored info.
     */
    @Override
    public void onDeliverTimeSelect(String str) {
        TrackUtils2.trackClick(this, 211, "restaurant_id", CheckoutManager.getInstance().getCheckoutInfo().getShopId());
        Map<String, String> props = new HashMap<>(3);
        props.put("restaurant_id", checkoutInfo.getShopId());
        props.put("choose_time", str);
        SpmTracker.track("Button-timechoose", props, new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "timechoose";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
        Activity activity = ContextUtils.getActivity(getContext());
        TimePickCallback callback = new TimePickCallback(this, activity);
        callback.bind(activity).withLoading("正在设置...", false);
        try {
            CheckoutManager.getInstance().setDeliverTime(str, callback);
        } catch (CheckoutRequiredException e) {
            e.printStackTrace();
            activity.finish();
        }
    }

    /**
     * Applies one frame of the entrance: the logo scales from its bottom centre by progress, where
     * 0 is hidden and 1 is full size. The distance text is reset to hidden and offset on every
     * call. It is revealed only when start is true, by a 300 ms animator that moves it from
     * OFFSET_Y up to 0 and fades it in.
     */
    public void animateIn(float progress, int adjust, boolean start) {
        shopLogoContainer.setPivotX(shopLogoContainer.getWidth() / 2.0f);
        shopLogoContainer.setPivotY(shopLogoContainer.getHeight());
        shopLogoContainer.setScaleX(progress);
        shopLogoContainer.setScaleY(progress);

        distanceDesc.setTranslationY(OFFSET_Y);
        distanceDesc.setAlpha(0);

        isAnimating = !start;

        if (start) {
            ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
            animator.setDuration(300);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    distanceDesc.setTranslationY((Float) animation.getAnimatedValue() * OFFSET_Y);
                    distanceDesc.setAlpha(1 - (Float) animation.getAnimatedValue());
                }
            });
            animator.start();
        }

        // With a positive adjust, the drawn height is cut by adjust times the remaining progress:
        // height 500, adjust 200 and progress 0.25 give a clip of 500 - 150 = 350px.
        if (adjust > 0) {
            if (visibleRect == null) {
                visibleRect = new Rect();
            }
            visibleRect.set(0, 0, getWidth(), (int) (getHeight() - adjust * (1 - progress)));
            invalidate();
        }
    }

    /**
     * Mirror of the clip in animateIn: the cut grows with progress, so a 500px view with adjust
     * 200 at progress 0.5 shows 400px.
     */
    public void animateOut(float progress, int adjust, boolean end) {
        isAnimating = !end;
        if (adjust > 0) {
            if (visibleRect == null) {
                visibleRect = new Rect();
            }
            visibleRect.set(0, 0, getWidth(), (int) (getHeight() - adjust * progress));
            invalidate();
        }
    }

    /**
     * Children are clipped only while animating and once a clip rect exists; save and restore keep
     * the clip from affecting drawing that follows this view.
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        if (visibleRect == null || !isAnimating) {
            super.dispatchDraw(canvas);
            return;
        }

        canvas.save();
        canvas.clipRect(visibleRect);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    // ---------------------------------------------------种种callback---------------------------------------------------

    private static class PhoneCheckCallback extends CheckoutManager.CheckoutCallback {
        private final SelfTakeInfoView selfTakeInfoView;

        public PhoneCheckCallback(SelfTakeInfoView selfTakeInfoView, Activity activity) {
            super(activity);
            this.selfTakeInfoView = selfTakeInfoView;
        }

        /**
         * A successful phone check changes nothing in this view.
         */
        @Override
        public void onSuccess(CheckoutInfo checkoutInfo) {
        }
    }

    private static class TimePickCallback extends CheckoutManager.CheckoutCallback {
        private final SelfTakeInfoView selfTakeInfoView;

        public TimePickCallback(SelfTakeInfoView selfTakeInfoView, Activity activity) {
            super(activity);
            this.selfTakeInfoView = selfTakeInfoView;
        }

        @Override
        public void onSuccess(CheckoutInfo checkoutInfo) {
        }
    }

    /**
     * Returns the field text with every space removed, so "1 2 3" gives "123"; an empty field
     * returns the empty string.
     */
    public String getReservePhone() {
        String phone = reservePhone.getText().toString();
        if (StringUtils2.isNotEmpty(phone)) {
            phone = phone.replace(" ", "");
        }
        return phone;
    }

    /**
     * Gaining focus is tracked; losing it is ignored.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            trackEvent(v, 105675);
        }
    }

    /**
     * Returning false tells the framework it need not use an off-screen layer when alpha is
     * applied to this view.
     */
    @Override
    public boolean hasOverlappingRendering() {
        return false;
    }

    /**
     * Skips tracking until update has stored info; each event carries the cart id, the user id and
     * the shop id.
     */
    private void trackEvent(View v, int event) {
        if (checkoutInfo != null) {
            Map<String, Object> props = new HashMap<>();
            props.put("cart_id", checkoutInfo.getServerCartId());
            props.put("user_id", userService.getUserId());
            props.put("restaurant_id", checkoutInfo.getShopId());
            TrackUtils2.trackEvent(v, event, props);
        }
    }
}
