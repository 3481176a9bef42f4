/*
 * Shows the checkout row for delivery time: a title, a main message, an optional coloured tip line
 * with a help icon, and an arrow that opens a time picker. update stores the CheckoutInfo in a
 * field that the message builders, the click handlers and the dialog's data provider all read, so
 * update has to run before any click. Picking a time in DeliveryTimeSelectionDialog calls back
 * onDeliverTimeSelect, which passes the time to the CheckoutManager singleton with a loading
 * callback. Tapping the tip routes to the tip's scheme. Clicks and exposures are reported through
 * TrackUtils2 and SpmTracker.
 */
package me.ele.booking.ui.checkout.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SchemeRouter;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.booking.R;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.exception.CheckoutRequiredException;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.DeliveryDay;
import me.ele.booking.biz.model.DeliveryTime;
import me.ele.booking.ui.checkout.dialog.DeliveryTimeSelectionDialog;
import me.ele.service.shopping.model.ServerCart;

public class DeliveryTimeView extends LinearLayout implements View.OnClickListener, DeliveryTimeSelectionDialog.DeliveryTimeSelectListener {

    public TextView titleView;
    public TextView messageView;
    public TextView subMessageView;
    public View arrowView;

    /**
     * Set by update and read later by clicks and by the dialog provider; it is null until the
     * first update.
     */
    public CheckoutInfo checkoutInfo;
    /**
     * Kept so that a second tap while the dialog is showing does not open another one.
     */
    public DeliveryTimeSelectionDialog mDialog;

    public DeliveryTimeView(Context context) {
        this(context, null);
    }

    public DeliveryTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DeliveryTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.bk_view_deliver_time_layout, this);
        titleView = (TextView) findViewById(R.id.title);
        messageView = (TextView) findViewById(R.id.message);
        subMessageView = (TextView) findViewById(R.id.sub_message);
        arrowView = findViewById(R.id.arrow);
    }

    public void update(CheckoutInfo checkoutInfo) {
        this.checkoutInfo = checkoutInfo;

        String deliveryScheduledTime = checkoutInfo.getDeliveryScheduledTime();
        // A book-only order, or one with a scheduled time, gets one fixed title; all other orders
        // get the other.
        if (checkoutInfo.isBookOnly() || StringUtils2.isNotBlank(deliveryScheduledTime)) {
            titleView.setText("\u9884\u8ba2\u65f6\u95f4");
        } else {
            titleView.setText("\u7acb\u5373\u9001\u51fa");
        }

        messageView.setText(getMsg());

        CharSequence subMsg = getSubMsg();
        // getDeliveryTipMsg returns an empty builder when the tip content is blank, so such a tip
        // hides the line just as a missing tip does.
        if (StringUtils2.isEmpty(subMsg)) {
            subMessageView.setVisibility(View.GONE);
        } else {
            subMessageView.setVisibility(View.VISIBLE);
            subMessageView.setText(subMsg);
            // The sub-message shares this listener; onClick tells it apart from the row by its id.
            subMessageView.setOnClickListener(this);
        }

        // The row is tappable, and shows its arrow, only when the delivery dates are valid or the
        // deliver-time API is used. Otherwise the click listener is removed.
        if (!(checkoutInfo.isDeliveryDatesValid() || checkoutInfo.useDeliverTimeAPI())) {
            setOnClickListener(null);
            arrowView.setVisibility(View.GONE);
        } else {
            setOnClickListener(this);
            arrowView.setVisibility(View.VISIBLE);
        }
    }

    public CharSequence getMsg() {
        // The default text is replaced when a reach time is present. That case also fires exposure
        // tracking each time update calls getMsg.
        String msg = ResourceUtils.getString(R.string.bk_send_asap_reach_time_book_only);
        if (StringUtils2.isNotBlank(checkoutInfo.getDeliveryReachTime())) {
            msg = ResourceUtils.formatString(R.string.bk_expect_reach_time, checkoutInfo.getDeliveryReachTime());
            TrackUtils2.trackEventWithParam(this, 3614, "time", checkoutInfo.getDeliveryReachTime());

            Map<String, String> args = new HashMap<>(4);
            args.put("restaurant_id", checkoutInfo.getShopId());
            // The tracked biz_type is the business type plus one, so type 0 is sent as "1".
            args.put("biz_type", String.valueOf(checkoutInfo.getBusinessType() + 1));
            args.put("time", checkoutInfo.getDeliveryReachTime());
            SpmTracker.trackExposure("Page_Check_Exposure-deliverytime", args);
        }
        String deliveryTime = checkoutInfo.getDeliveryScheduledTime();
        // A scheduled time that matches a slot's delivery time returns "date moment". For example,
        // date D and moment M give "D M". This early return skips the book-only prompt below.
        if (!TextUtils.isEmpty(deliveryTime)) {
            if (ListUtils.isNotEmpty(checkoutInfo.getDeliveryDates())) {
                for (DeliveryDay deliveryDate : checkoutInfo.getDeliveryDates()) {
                    for (DeliveryTime deliveryTime2 : deliveryDate.getTimeList()) {
                        if (deliveryTime.equals(deliveryTime2.getDeliveryTime())) {
                            return deliveryDate.getDate() + " " + deliveryTime2.getDeliverMoment();
                        }
                    }
                }
            }

            // With a scheduled time that matches no slot, a book-only order shows the select-time
            // prompt; any other order keeps the reach-time or default text.
            if (checkoutInfo.isBookOnly()) {
                msg = ResourceUtils.getString(R.string.bk_select_delivery_time);
            }
        } else if (checkoutInfo.isBookOnly()) {
            msg = ResourceUtils.getString(R.string.bk_select_delivery_time);
        }

        return msg;
    }

    public CharSequence getSubMsg() {
        CharSequence result = null;
        ServerCart.DeliveryTip deliveryTip = checkoutInfo.getDeliveryTip();
        if (deliveryTip != null) {
            result = getDeliveryTipMsg(deliveryTip);
        }
        return result;
    }

    public CharSequence getDeliveryTipMsg(ServerCart.DeliveryTip deliveryTip) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (deliveryTip != null && !StringUtils2.isBlank(deliveryTip.getContent())) {
            builder.append(deliveryTip.getContent());
            // The tip's own colour is used when present, otherwise color_999. The span covers only
            // the tip text.
            builder.setSpan(new ForegroundColorSpan(StringUtils2.isNotBlank(deliveryTip.getColor()) ? ColorUtils.parseColor(deliveryTip.getColor()) : ResourceUtils.getColor(R.color.color_999)),
                    0, builder.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

            if (StringUtils2.isNotBlank(deliveryTip.getScheme())) {
                // Three spaces are appended and the image span covers the last two, so one space
                // is left between the text and the help icon.
                builder.append("   ");
                Drawable drawable = ResourceUtils.getDrawable(R.drawable.bk_icon_question_mark_regular);
                // ImageSpan draws using the drawable's bounds, so they are set to its intrinsic
                // size first.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

                ImageSpan span = new ImageSpan(drawable);
                builder.setSpan(span, builder.length() - 2, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }

        return builder;
    }

    private void onClickDescription() {
        ServerCart.DeliveryTip deliveryTip = checkoutInfo.getDeliveryTip();
        // The route runs only when a scheme exists, which matches the help icon being added only
        // in that case.
        if (deliveryTip != null && StringUtils2.isNotBlank(deliveryTip.getScheme())) {
            SchemeRouter.route(getContext(), deliveryTip.getScheme());

            TrackUtils2.trackEvent(this, 2581);

            Map<String, String> args = new HashMap<>(4);
            args.put("restaurant_id", checkoutInfo.getShopId());
            args.put("biz_type", String.valueOf(checkoutInfo.getBusinessType() + 1));
            args.put("description", deliveryTip.getContent());
            SpmTracker.trackClick("Button-onetime", args, new SpmTracker.SpmProvider() {

                @Override
                public String getSpmc() {
                    return "Button-onetime";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
        }
    }

    private void onClickSelectTime() {
        List<DeliveryDay> deliveryDates = checkoutInfo.getDeliveryDates();

        TrackUtils2.trackEventWithParam(this, 210, "restaurant_id", checkoutInfo.getShopId());

        Map<String, String> args = new HashMap<>(3);
        args.put("restaurant_id", checkoutInfo.getShopId());
        args.put("choose_time", checkoutInfo.getDeliveryScheduledTime());
        SpmTracker.trackClick("Button-time", args, new SpmTracker.SpmProvider() {

            @Override
            public String getSpmc() {
                return "time";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });

        // The dates list is passed on as it is and may be null or empty; the dialog takes it
        // through its provider.
        showDeliverTimeDialog(deliveryDates);
    }

    private void showDeliverTimeDialog(final List<DeliveryDay> dates) {
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }

        mDialog = new DeliveryTimeSelectionDialog(getContext(), checkoutInfo.getShopId(), checkoutInfo.getBusinessType());
        // The provider reads the checkoutInfo field each time it is asked, so a later update is
        // visible to an open dialog, while the dates stay the list captured when the dialog was
        // opened.
        mDialog.setDataProvider(new DeliveryTimeSelectionDialog.DeliveryTimeDataProvider() {

            @Override
            public CheckoutInfo getCheckoutInfo() {
                return checkoutInfo;
            }

            @Override
            public boolean useDeliverTimeAPI() {
                return checkoutInfo.useDeliverTimeAPI();
            }

            @Override
            public DeliveryTimeSelectionDialog.DeliveryTimeSelectListener getSelectListener() {
                return DeliveryTimeView.this;
            }

            @Override
            public List<DeliveryDay> getDeliveryDates() {
                return dates;
            }
        });

        DialogUtils.show(mDialog);
    }

    @Override
    public void onDeliverTimeSelect(final String deliverTime) {
        final CheckoutManager checkoutManager = CheckoutManager.getInstance();
        // The shop id for this event comes from the manager's CheckoutInfo, with "" when either
        // the manager or its info is null.
        TrackUtils2.trackEventWithParam(this, 211, "restaurant_id", checkoutManager == null ||
                checkoutManager.getCheckoutInfo() == null ? "" : checkoutManager.getCheckoutInfo().getShopId());

        Map<String, String> args = new HashMap<>(3);
        args.put("restaurant_id", checkoutInfo != null ? checkoutInfo.getShopId() : null);
        args.put("choose_time", deliverTime);
        SpmTracker.trackClick("Button-timechoose", args, new SpmTracker.SpmProvider() {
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
        CheckoutManager.CheckoutCallback callback = new CheckoutManager.CheckoutCallback(activity) {

            @Override
            public void onSuccess(CheckoutInfo info) {

            }
        };

        // The callback is bound to the host activity and shows a fixed loading text while
        // setDeliverTime runs.
        callback.bind(activity).withLoading("\u6b63\u5728\u8bbe\u7f6e...", false);

        try {
            checkoutManager.setDeliverTime(deliverTime, callback);
        } catch (CheckoutRequiredException e) {
            e.printStackTrace();
            // When CheckoutRequiredException is thrown, the host activity is closed instead of
            // staying on a checkout without the required data.
            activity.finish();
        }
    }

    @Override
    public void onClick(View view) {
        // A tap on sub_message opens the tip. Any other tap, meaning the row itself, starts time
        // selection.
        if (view.getId() == R.id.sub_message) {
            onClickDescription();
        } else {
            onClickSelectTime();
        }
    }
}
