/*
 * Shows a non-cancelable dialog that lists the orders in a MergePayMtopResponse and offers a close
 * button and a pay button. The constructor runs the setup in a fixed order: it sets the content
 * view, binds the views, fills one inflated row per order, and then registers itself as the show
 * listener. onShow sends an exposure event, and onClick sends a click event. Both go through
 * trackEvent, which reads the tracking beans carried by the response; the response is the only
 * state these methods share.
 */
package me.ele.epay.impl.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.epay.impl.mtop.MergePayMtopResponse;

@SuppressLint("SetTextI18n")
public class MergePayDialog extends BaseBottomDialog implements DialogInterface.OnShowListener, View.OnClickListener {

    /**
     * When this hook is set and AndroidInstantRuntime.support accepts the key a method passes,
     * that method hands its arguments to ipc$dispatch and returns without running its own body.
     * The same guard opens every method here, including the anonymous SpmSource methods, which
     * keep their own static hook.
     */
    private static transient IpChange $ipChange;

    /**
     * This is set once in the constructor and read by fillOrders, onClick and onShow. It holds the
     * order list, the action button and the tracking beans.
     */
    private MergePayMtopResponse response;

    private View closeView;

    private LinearLayout orderContainer;

    private View payButton;

    public MergePayDialog(@NonNull Context context, @NonNull MergePayMtopResponse response) {
        super(context);
        this.response = response;
        // Because the dialog is neither cancelable nor closed by outside touches, the back key and
        // taps outside it do nothing. In the code shown, only the close view and the pay button
        // dismiss it.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // The content view must be set before bindViews, because findViewById searches the content
        // set here. bindViews must in turn run before fillOrders, which puts listeners on the
        // bound views.
        setContentView(R.layout.epay_dialog_merge_pay);
        bindViews();
        fillOrders();
        // With this registered, onShow fires on every show and sends the popup exposure event.
        setOnShowListener(this);
    }

    private void bindViews() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32795")) {
            change.ipc$dispatch("32795", new Object[]{this});
            return;
        }

        closeView = findViewById(R.id.epay_v_merge_pay_dialog_close);
        orderContainer = (LinearLayout) findViewById(R.id.epay_tv_merge_pay_order_container);
        payButton = findViewById(R.id.epay_btn_merge_pay);
    }

    private void fillOrders() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32806")) {
            change.ipc$dispatch("32806", new Object[]{this});
            return;
        }

        // Both clicks are routed to onClick, which tells the buttons apart by comparing references
        // with the bound fields.
        closeView.setOnClickListener(this);
        payButton.setOnClickListener(this);
        // Clearing first means the container holds only the rows built from this response, even if
        // the layout came with children.
        orderContainer.removeAllViews();

        for (MergePayMtopResponse.OrderInfoBean orderInfo : response.getOrderInfoList()) {
            // The row is inflated with attachToRoot false, so it takes the container's layout
            // params but is attached only by the addView at the end of the loop.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.epay_dialog_merge_pay_order_info, orderContainer, false);
            EleImageView storeIcon = (EleImageView) view.findViewById(R.id.epay_iv_merge_pay_store_icon);
            TextView storeName = (TextView) view.findViewById(R.id.epay_tv_merge_pay_store_name);
            TextView orderPriceUnit = (TextView) view.findViewById(R.id.epay_tv_merge_pay_order_price_unit);
            TextView orderPrice = (TextView) view.findViewById(R.id.epay_tv_merge_pay_order_price);
            TextView orderDesc = (TextView) view.findViewById(R.id.epay_tv_merge_pay_order_desc);
            TextView itemCount = (TextView) view.findViewById(R.id.epay_tv_merge_pay_item_count);

            storeIcon.setImageUrl(orderInfo.getStoreCover());
            storeName.setText(orderInfo.getStoreName());
            // When the amount is empty, both the currency sign and the price are set to null, so
            // neither shows a leftover value. Otherwise, an amount such as "25.80" shows as "¥"
            // beside "25.80".
            orderPriceUnit.setText(StringUtils2.isEmpty(orderInfo.getOrderAmount()) ? null : "¥");
            orderPrice.setText(StringUtils2.isEmpty(orderInfo.getOrderAmount()) ? null : orderInfo.getOrderAmount());
            orderDesc.setText(orderInfo.getOrderDesc());
            int itemAmount = orderInfo.getOrderItemCount();
            // The count text is built only for positive counts; for example, 3 gives "共3件". A
            // count of zero or below clears the text.
            itemCount.setText(itemAmount > 0 ? "共" + itemAmount + "件" : null);

            orderContainer.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32820")) {
            change.ipc$dispatch("32820", new Object[]{this, v});
            return;
        }

        MergePayMtopResponse.UserTrackMapBean userTrackMapBean;
        // The dialog is dismissed before tracking. When the response has no user-track map, the
        // method returns without sending the cancel event.
        if (v == closeView) {
            dismiss();
            userTrackMapBean = response.getUserTrackMap();
            if (userTrackMapBean == null) {
                return;
            }
            trackEvent("consolidatedpayment-cancel", userTrackMapBean.getCancel(), false);
        } else if (v == payButton) {
            dismiss();
            // The URL of the response's action button is dispatched, and the button's own tracking
            // bean supplies the click event's data.
            SchemeDispatcher.dispatchUrl(getContext(), response.getActionButton().getUrl());
            trackEvent("consolidatedpayment-topay", response.getActionButton().getUserTrack(), false);
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32831")) {
            change.ipc$dispatch("32831", new Object[]{this, dialog});
            return;
        }

        // Without a user-track map, no exposure is recorded, but the dialog still shows.
        MergePayMtopResponse.UserTrackMapBean userTrackMapBean = response.getUserTrackMap();
        if (userTrackMapBean == null) {
            return;
        }
        trackEvent("Exposure_consolidatedpayment-popup", userTrackMapBean.getPopup(), true);
    }

    /**
     * Builds a parameter map and sends it either as an exposure (exportMode true) or as a click
     * (false). An empty event name or a null bean sends nothing.
     */
    private void trackEvent(String eventName, final MergePayMtopResponse.UserTrackBean userTrack, boolean exportMode) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "32833")) {
            change.ipc$dispatch("32833", new Object[]{this, eventName, userTrack, exportMode});
            return;
        }
        if (TextUtils.isEmpty(eventName) || userTrack == null) {
            return;
        }
        // If the bean has no biz params, the event is still sent, but with an empty map.
        Map<String, String> map = new ArrayMap<>();
        MergePayMtopResponse.UserTrackBean.BizParamsBean bizParams = userTrack.getBizParams();
        if (bizParams != null) {
            map.put("order_id", bizParams.getOrderId());
            map.put("restaurant_id", bizParams.getRestaurantId());
        }
        if (exportMode) {
            // The anonymous SpmSource captures the final userTrack, so the spm C and D values are
            // read from the bean each time the tracker calls the getters, not copied at this
            // point.
            UTTrackerUtil.trackExpo(eventName, map, new UTTrackerUtil.SpmSource() {
                private static transient IpChange $ipChange;

                @Override
                public String getSpmc() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "32747")) {
                        return (String) change1.ipc$dispatch("32747", new Object[]{this});
                    }
                    return userTrack.getSpmC();
                }

                @Override
                public String getSpmd() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "32755")) {
                        return (String) change1.ipc$dispatch("32755", new Object[]{this});
                    }
                    return userTrack.getSpmD();
                }
            });
        } else {
            UTTrackerUtil.trackClick(eventName, map, new UTTrackerUtil.SpmSource() {
                private static transient IpChange $ipChange;

                @Override
                public String getSpmc() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "32769")) {
                        return (String) change1.ipc$dispatch("32769", new Object[]{this});
                    }
                    return userTrack.getSpmC();
                }

                @Override
                public String getSpmd() {
                    IpChange change1 = $ipChange;
                    if (AndroidInstantRuntime.support(change1, "32774")) {
                        return (String) change1.ipc$dispatch("32774", new Object[]{this});
                    }
                    return userTrack.getSpmD();
                }
            });
        }
    }
}
