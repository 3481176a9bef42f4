/*
 * Renders the checkout's delivery-time row from a CheckoutInfo: the selected or default arrival
 * time, a hongbao promotion tip, a delivery-type badge and the on-time guarantee block.
 * bindCheckoutInfo stores the info and then runs updateArrivalTime, updateReachTime and
 * updateOnTimeStatus in that order. All of these, and the click handlers they install, read the
 * stored checkoutInfo field. A tap on the time row opens a DeliveryTimeSelectionDialog. onEvent
 * passes a DeliveryTimeEvent's text to CheckoutManager. The on-time block is first reset to a
 * fully visible state and then trimmed, so a rebind never keeps the visibility left by an earlier
 * one.
 */
package me.ele.booking.ui.checkout.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.crashlytics.android.Crashlytics;

import java.util.List;

import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.ContextUtils;
import me.ele.DisplayUtils;
import me.ele.EventTracker;
import me.ele.ResourceUtils;
import me.ele.SchemeRouter;
import me.ele.StringUtils;
import me.ele.ServiceException;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.DeliveryDay;
import me.ele.booking.biz.model.DeliveryTime;
import me.ele.booking.ui.checkout.dialog.DeliveryTimeSelectionDialog;
import me.ele.component.widget.HummingBirdTextView;
import me.ele.service.shopping.model.ServerCart;

public class DeliverTimeView extends FrameLayout {

    @BindView(R.id.tips)
    protected TextView tipsView;
    @BindView(R.id.humming_bird)
    protected HummingBirdTextView hummingBirdIcon;
    @BindView(R.id.arrival_on_time)
    protected ImageView arrivalOnTimeImageView;
    @BindView(R.id.arrival_time_arrow)
    protected ImageView arrivalTimeArrow;
    @BindView(R.id.pref_arrival_time)
    protected TextView prefArrivalTimeView;
    @BindView(R.id.arrive_on_time_container)
    protected View reachOnTimeContainer;

    @BindView(R.id.hongbao_promotion_tip)
    protected TextView hongbaoPromotionTip;

    @BindView(R.id.arrival_time_container)
    protected ViewGroup arrivalTimeContainer;

    @BindView(R.id.arrival_on_time_tv)
    protected TextView arrivalOnTimeTextView;

    /**
     * Null until bindCheckoutInfo runs, and dereferenced by every update method and click handler,
     * so a click that arrives before the first bind fails.
     */
    private CheckoutInfo checkoutInfo;

    /**
     * Starts from the resource text and is rebuilt on each updateReachTime call, so an expected
     * reach time from an earlier bind is not appended a second time.
     */
    private String defaultTimeText;

    private String selectTimeHint;

    /**
     * Kept so a second tap while the dialog is showing does not stack another dialog on top of it.
     */
    private DeliveryTimeSelectionDialog deliveryDialog;

    public DeliverTimeView(Context context) {
        this(context, null);
    }

    public DeliverTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeliverTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout is inflated into this view before ViewInjector.a runs, so the child views
        // named by the @BindView ids exist at that point.
        inflate(context, R.layout.bk_checkout_deliver_time, this);
        ViewInjector.a(this, this);

        defaultTimeText = ResourceUtils.b(R.string.bk_send_asap_reach_time_book_only);
        selectTimeHint = ResourceUtils.b(R.string.bk_please_select_deliver_time);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the EventBus2 call in onDetachedFromWindow, so this view takes part only
        // while it is attached to a window.
        EventBus2.a().a(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventBus2.a().c(this);
        super.onDetachedFromWindow();
    }

    @OnClick(R.id.arrive_on_time_container)
    public void onClickReachOnTimeHelp() {
        // Relies on bindCheckoutInfo having run; the scheme comes from the stored checkout info.
        SchemeRouter.a(getContext(), checkoutInfo.getOnTimeDescScheme());
        EventTracker.a(this, 2581);

    }

    public void bindCheckoutInfo(CheckoutInfo info) {
        // Made visible on every bind, whatever state the view was in before.
        this.setVisibility(VISIBLE);
        checkoutInfo = info;
        updateArrivalTime();
        updateReachTime();
        updateOnTimeStatus();
    }

    private void updateArrivalTime() {
        // With valid dates the row is styled as tappable with an arrow. Otherwise the arrow is
        // made invisible rather than gone, so the row's layout does not shift.
        if (checkoutInfo.isDeliveryDatesValid()) {
            prefArrivalTimeView.setTextColor(ResourceUtils.a(R.color.color_333));
            arrivalTimeArrow.setVisibility(VISIBLE);
            arrivalTimeContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<DeliveryDay> dateList = checkoutInfo.getDeliveryDates();
                    // The date list is read again at tap time, so it reflects the latest bound
                    // info rather than the info at the time the listener was set.
                    if (CollectionUtils.b(dateList)) {
                        EventTracker.a(DeliverTimeView.this, 210, "restaurant_id", checkoutInfo.getShopId());

                        // A new dialog is built only when none exists or the last one has been
                        // dismissed, so repeated taps while it is open do nothing.
                        if (deliveryDialog == null || !deliveryDialog.isShowing()) {
                            deliveryDialog = new DeliveryTimeSelectionDialog(getContext(), checkoutInfo.getShopId());
                            deliveryDialog.a(checkoutInfo.getDeliveryScheduledTime(), dateList, checkoutInfo.isBookOnly());
                            deliveryDialog.show();
                        }
                    }
                    // The click tracking is wrapped so that an exception from it is only printed
                    // and never escapes the click handler.
                    try {
                        ClickTracker.a(v, this);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });
        } else {
            prefArrivalTimeView.setTextColor(ResourceUtils.a(R.color.color_333));
            arrivalTimeArrow.setVisibility(INVISIBLE);
            prefArrivalTimeView.setClickable(false);
        }
    }

    private void updateReachTime() {
        // Reset to the plain base text before any reach time is appended.
        defaultTimeText = ResourceUtils.b(R.string.bk_send_asap_reach_time_book_only);
        StringBuilder hintBuilder = new StringBuilder(defaultTimeText);
        if (!TextUtils.isEmpty(checkoutInfo.getDeliveryReachTime())) {
            // The base text plus the formatted reach-time string, so each bind that carries a
            // reach time produces one appended suffix, not a growing chain.
            defaultTimeText = hintBuilder.append(ResourceUtils.a(R.string.bk_expect_reach_time, checkoutInfo.getDeliveryReachTime())).toString();
            EventTracker.a(this, 3614, "time", checkoutInfo.getDeliveryReachTime());
        }
        String date = checkoutInfo.getDeliveryScheduledTime();
        if (StringUtils.d(checkoutInfo.getHongbaoPromotionTip())) {
            hongbaoPromotionTip.setText(checkoutInfo.getHongbaoPromotionTip());
            hongbaoPromotionTip.setVisibility(VISIBLE);
        } else {
            hongbaoPromotionTip.setVisibility(GONE);
        }
        // With no scheduled time, book-only orders show the select-a-time hint and others show
        // defaultTimeText.
        if (TextUtils.isEmpty(date)) {
            prefArrivalTimeView.setText(checkoutInfo.isBookOnly() ? selectTimeHint : defaultTimeText);
        } else {
            // Searches every day's time list for the slot whose delivery time equals the scheduled
            // value. For example, a day "Tomorrow" with a slot moment "12:30" shows "Tomorrow
            // 12:30", and the method returns at the first match.
            if (checkoutInfo.getDeliveryDates() != null) {
                for (DeliveryDay t : checkoutInfo.getDeliveryDates()) {
                    for (DeliveryTime time : t.getTimeList()) {
                        if (date.equals(time.getDeliveryTime())) {
                            String hintText = t.getDate() + " " + time.getDeliverMoment();
                            prefArrivalTimeView.setText(hintText);
                            return;
                        }
                    }
                }
            } else {
                // A scheduled time without any date list is logged to Crashlytics as a non-fatal
                // exception, and the code then falls through to the default text.
                Crashlytics.logException(new RuntimeException("delivery_time_v2 should always contain one value."));
            }
            // Reached when no slot matched the scheduled time or the date list was null.
            prefArrivalTimeView.setText(checkoutInfo.isBookOnly() ? selectTimeHint : defaultTimeText);
        }
    }

    private void updateOnTimeStatus() {
        boolean isHummingBird = checkoutInfo.isHummingBird();
        // A null status is treated like UN_AVAIL. A status that matches none of the three branches
        // leaves the on-time views as they were.
        if (checkoutInfo.getOnTimeStatus() == null || checkoutInfo.getOnTimeStatus() == ServerCart.OnTimeStatus.UN_AVAIL) {
            updateOnTimeView(GONE, false, isHummingBird);
        } else if (checkoutInfo.getOnTimeStatus() == ServerCart.OnTimeStatus.AVAIL_NOT_IN_USE) {
            updateOnTimeView(VISIBLE, false, isHummingBird);
        } else if (checkoutInfo.getOnTimeStatus() == ServerCart.OnTimeStatus.AVAIL_IN_USE) {
            updateOnTimeView(VISIBLE, true, isHummingBird);
        }
    }

    public void onEvent(DeliveryTimeEvent event) {
        // The shop id here comes from CheckoutManager's current info, not from this view's
        // checkoutInfo field.
        EventTracker.a(this, 211, "restaurant_id", CheckoutManager.a().f().getShopId());
        Activity activity = ContextUtils.a(getContext());
        // The success hook c is left empty, so this view takes no action when the callback reaches
        // c.
        CheckoutManager.CheckoutCallback callback = new CheckoutManager.CheckoutCallback(activity) {
            @Override
            public void c(CheckoutInfo info) {
                //do nothing
            }
        };
        callback.a(activity).a("正在设置...", false);

        // If CheckoutManager throws ServiceException, the trace is printed and the Activity
        // obtained from the context is finished.
        try {
            CheckoutManager.a().a(event.text, callback);
        } catch (ServiceException e) {
            e.printStackTrace();
            activity.finish();
        }
    }

    private void updateOnTimeView(int isShow, boolean isUse, boolean isHummingBird) {
        // Sets every on-time view to its shown state before this method hides the parts that do
        // not apply.
        resetOnTimeView();
        ServerCart.DeliveryType type = checkoutInfo.getDeliveryTypeInfo();
        if (type != null && !StringUtils.e(type.getName())) {
            // Without a start color the badge background is cleared. With one, the badge gets a
            // left-to-right gradient; for example, "FF6000" becomes "#FF6000" before it is parsed.
            if (type.getStartColor() == null) {
                hummingBirdIcon.setBackgroundResource(0);
            } else {
                int startColor = ColorUtils.a("#".concat(type.getStartColor()));
                int endColor = ColorUtils.a("#".concat(type.getEndColor()));
                GradientDrawable backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] {startColor, endColor});
                backgroundDrawable.setCornerRadius(DisplayUtils.a(2.0F));
                hummingBirdIcon.setBackgroundDrawable(backgroundDrawable);
            }

            hummingBirdIcon.setText(type.getName());
            // Falls back to black text when the type supplies no text color.
            if (StringUtils.d(type.getTextColor())) {
                hummingBirdIcon.setTextColor(ColorUtils.a("#".concat(type.getTextColor())));
            } else {
                hummingBirdIcon.setTextColor(ColorUtils.a("#000000"));

            }
            hummingBirdIcon.setVisibility(VISIBLE);
        } else {
            hummingBirdIcon.setVisibility(GONE);
        }
        // Three cases. The whole container is hidden only when the guarantee is gone, the order is
        // not humming-bird and the badge is hidden. If the guarantee is gone but the badge or
        // humming-bird flag remains, only the logo, label and tips are hidden. Otherwise the
        // guarantee is shown.
        if (isShow == GONE && !isHummingBird && hummingBirdIcon.getVisibility() == GONE) {
            reachOnTimeContainer.setVisibility(GONE);
        } else if (isShow == GONE) {
            arrivalOnTimeImageView.setVisibility(isShow);
            arrivalOnTimeTextView.setVisibility(isShow);
            tipsView.setVisibility(isShow);
            tipsView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            // A logo URL takes priority. Without one, the text label's enabled state tracks
            // whether the guarantee is in use.
            if (StringUtils.d(checkoutInfo.getOnTimeLogo())) {
                ImageLoader.a().b(60, 15).a(checkoutInfo.getOnTimeLogo()).a(arrivalOnTimeImageView);

            } else if (isUse) {
                arrivalOnTimeTextView.setEnabled(true);
            } else {
                arrivalOnTimeTextView.setEnabled(false);
            }

            // In use shows the availability tip in blue. When not in use, the reason is shown in
            // grey if present, and otherwise the tips are hidden.
            if (isUse) {
                String onTimeAvailTip = checkoutInfo.getOnTimeAvailTip();
                tipsView.setTextColor(ResourceUtils.a(R.color.blue3));
                tipsView.setVisibility(VISIBLE);
                tipsView.setText(onTimeAvailTip);
            } else if (TextUtils.isEmpty(checkoutInfo.getOnTimeUnAvailReason())) {
                tipsView.setVisibility(GONE);
            } else {
                String onTimeUnAvailReason = checkoutInfo.getOnTimeUnAvailReason();
                tipsView.setTextColor(ResourceUtils.a(R.color.color_999));
                tipsView.setVisibility(VISIBLE);
                tipsView.setText(onTimeUnAvailReason);
            }
        }
    }

    private void resetOnTimeView() {
        reachOnTimeContainer.setVisibility(VISIBLE);

        // Exactly one of the logo image and the text label is made visible, chosen by whether a
        // logo is present.
        if (StringUtils.d(checkoutInfo.getOnTimeLogo())) {
            arrivalOnTimeImageView.setVisibility(VISIBLE);
            arrivalOnTimeTextView.setVisibility(GONE);
        } else {
            arrivalOnTimeImageView.setVisibility(GONE);
            arrivalOnTimeTextView.setVisibility(VISIBLE);
        }

        tipsView.setVisibility(VISIBLE);
        // The question-mark icon is restored on each bind because the gone-guarantee branch of
        // updateOnTimeView clears it.
        tipsView.setCompoundDrawablesWithIntrinsicBounds(null, null, ResourceUtils.c(R.drawable.bk_icon_question_mark_regular), null);
    }

    /**
     * Its private text field is read directly by the enclosing view's onEvent.
     */
    public static class DeliveryTimeEvent {

        private String text;

        public DeliveryTimeEvent(String text) {
            this.text = text;
        }

    }

}
