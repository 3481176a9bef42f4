/*
 * Opens order-related screens (order info, phone, remark, address edit and list) and router
 * targets (catering, invoice) from static calls, passing data as Intent extras or URI parameters.
 * Each public method first checks $ipChange and, when a replacement there supports its key,
 * forwards its arguments to it and skips its own body. Methods that launch something do nothing
 * while AppUtils2 reports the app in the background. The Default and WithDefaults variants and
 * openOrderInfo only fill in fixed arguments and delegate, so they inherit that background check.
 * callRider and callMerchant open the order-rate flow through OrderRateUtils.
 */
package me.ele.order.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.utils.AppUtils2;
import me.ele.order.biz.model.DeliveryAddress;
import me.ele.order.biz.model.TablewareInfo;
import me.ele.order.ui.address.OrderAddressEditActivity;
import me.ele.order.ui.address.OrderAddressListActivity;
import me.ele.order.ui.modify.ModifyOrderInfoActivity;
import me.ele.order.ui.modify.ModifyPhoneActivity;
import me.ele.order.ui.modify.ModifyRemarkActivity;
import me.ele.router.UriRequest;

/**
 * Static-only holder; the private constructor prevents instances.
 */
public final class OrderActivityLauncher {
    /**
     * Replacement implementation that every method here consults before running its own body.
     */
    private static transient IpChange $ipChange;
    /**
     * Extra key under which every screen launch in this class stores the order id.
     */
    public static final String ORDER_ID = "order_id";
    /**
     * Used both as an Intent extra name and as a router parameter name for catering.
     */
    public static final String RESTAURANT_ID = "restaurant_id";
    /**
     * Extra key for the DeliveryAddress handed to the address-edit screen.
     */
    public static final String ADDRESS = "address";

    static {
        // Registers the class with ReportUtil when it is loaded.
        ReportUtil.addClassCallTime(874601680);
    }

    private OrderActivityLauncher() {
    }

    public static void callRider(Context context, String orderId,
            String riderId) {
        IpChange ipChange = $ipChange;
        // When the replacement supports this key, the arguments go to it in declaration order and
        // the code below is skipped; every other method follows the same pattern.
        if (AndroidInstantRuntime.support(ipChange, "39258")) {
            ipChange.ipc$dispatch("39258",
                    new Object[]{context, orderId, riderId});
            return;
        }
        // No screen opens while the app is in the background, and the caller gets no signal that
        // the launch was dropped.
        if (!AppUtils2.isAppInBackground()) {
            // The true flag is the only difference from callMerchant, which passes false to the
            // same call.
            OrderRateUtils.openOrderRate(context, orderId, true, null);
        }
    }

    public static void callMerchant(Context context, String orderId,
            String merchantId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39281")) {
            ipChange.ipc$dispatch("39281",
                    new Object[]{context, orderId, merchantId});
            return;
        }
        if (!AppUtils2.isAppInBackground()) {
            OrderRateUtils.openOrderRate(context, orderId, false, null);
        }
    }

    public static void openCatering(Context context, String restaurantId,
            int type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39286")) {
            ipChange.ipc$dispatch("39286",
                    new Object[]{context, restaurantId, type});
            return;
        }
        if (!AppUtils2.isAppInBackground()) {
            UriRequest.builder(context, "eleme://catering")
                    .addParam(RESTAURANT_ID, restaurantId).addParam("type", type).start();
        }
    }

    public static void startModifyOrderInfo(Context context, String orderId,
            String restaurantId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39215")) {
            ipChange.ipc$dispatch("39215",
                    new Object[]{context, orderId, restaurantId});
            return;
        }
        if (!AppUtils2.isAppInBackground()) {
            Intent intent = new Intent(context,
                    ModifyOrderInfoActivity.class);
            // When reached through openOrderInfo, restaurantId is null, so the restaurant_id extra
            // is present but holds null.
            intent.putExtra(ORDER_ID, orderId);
            intent.putExtra(RESTAURANT_ID, restaurantId);
            context.startActivity(intent);
        }
    }

    public static void openOrderInfo(Context context, String orderId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39232")) {
            ipChange.ipc$dispatch("39232", new Object[]{context, orderId});
            return;
        }
        // Delegates with a null restaurant id and relies on startModifyOrderInfo for the
        // background check.
        startModifyOrderInfo(context, orderId, null);
    }

    public static void startModifyPhone(Context context, String orderId,
            String phoneNumber, boolean fromOrderDetail, String orderPhoneNumber, boolean commit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39238")) {
            ipChange.ipc$dispatch("39238",
                    new Object[]{context, orderId, phoneNumber, fromOrderDetail, orderPhoneNumber, commit});
            return;
        }
        if (!AppUtils2.isAppInBackground()) {
            Intent intent = new Intent(context, ModifyPhoneActivity.class);
            intent.putExtra(ORDER_ID, orderId);
            // Apart from ORDER_ID these extra names are plain literals, so the receiving screen
            // must read exactly these strings; the commit key is also used by the remark and
            // address launchers.
            intent.putExtra("phone_number", phoneNumber);
            intent.putExtra("fromOrderDetail", fromOrderDetail);
            intent.putExtra("order_phone_number", orderPhoneNumber);
            intent.putExtra("commit", commit);
            context.startActivity(intent);
        }
    }

    public static void startModifyPhoneWithDefaults(Context context, String orderId,
                                         String phoneNumber, boolean fromOrderDetail) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39243")) {
            ipChange.ipc$dispatch("39243",
                    new Object[]{context, orderId, phoneNumber, fromOrderDetail});
            return;
        }
        // Supplies an empty orderPhoneNumber and commit false, then reuses startModifyPhone,
        // including its background check.
        startModifyPhone(context, orderId, phoneNumber, fromOrderDetail, "", false);
    }

    public static void openInvoice(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39211")) {
            ipChange.ipc$dispatch("39211", new Object[]{context});
            return;
        }
        if (!AppUtils2.isAppInBackground()) {
            // Opens the invoice route with no parameters.
            UriRequest.builder(context, "eleme://invoice").start();
        }
    }

    public static void startModifyRemark(Context context, String orderId,
            TablewareInfo remarkStatus, boolean commit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39249")) {
            ipChange.ipc$dispatch("39249",
                    new Object[]{context, orderId, remarkStatus, commit});
            return;
        }
        if (!AppUtils2.isAppInBackground()) {
            Intent intent = new Intent(context,
                    ModifyRemarkActivity.class);
            intent.putExtra(ORDER_ID, orderId);
            // TablewareInfo must match a putExtra overload, such as Parcelable or Serializable,
            // for this line to compile; the screen gets it under remark_status.
            intent.putExtra("remark_status", remarkStatus);
            intent.putExtra("commit", commit);
            context.startActivity(intent);
        }
    }
    public static void startModifyRemarkDefault(Context context, String orderId,
            TablewareInfo remarkStatus) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39255")) {
            ipChange.ipc$dispatch("39255",
                    new Object[]{context, orderId, remarkStatus});
            return;
        }
        // Same launch as startModifyRemark with commit fixed to false.
        startModifyRemark(context, orderId, remarkStatus, false);
    }

    /**
     * Takes an Activity rather than a Context because this screen is started for a result.
     */
    public static void startAddressEdit(Activity from,
            DeliveryAddress address, String orderId, int requestCode,
            boolean commit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39262")) {
            ipChange.ipc$dispatch("39262",
                    new Object[]{from, address, orderId, requestCode, commit});
            return;
        }
        if (!AppUtils2.isAppInBackground()) {
            Intent intent = new Intent(from,
                    OrderAddressEditActivity.class);
            intent.putExtra(ORDER_ID, orderId);
            intent.putExtra(ADDRESS, address);
            intent.putExtra("commit", commit);
            // The result returns to from's onActivityResult tagged with requestCode, so callers
            // must choose a code they handle there.
            from.startActivityForResult(intent, requestCode);
        }
    }

    public static void startAddressEditDefault(Activity from, DeliveryAddress address,
            String orderId, int requestCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39268")) {
            ipChange.ipc$dispatch("39268",
                    new Object[]{from, address, orderId, requestCode});
            return;
        }
        // Same launch as startAddressEdit with commit fixed to false.
        startAddressEdit(from, address, orderId, requestCode, false);
    }

    public static void startAddressList(Context context, String orderId, boolean commit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39273")) {
            ipChange.ipc$dispatch("39273", new Object[]{context, orderId, commit});
            return;
        }
        if (!AppUtils2.isAppInBackground()) {
            Intent intent = new Intent(context,
                    OrderAddressListActivity.class);
            intent.putExtra(ORDER_ID, orderId);
            intent.putExtra("commit", commit);
            // Unlike startAddressEdit, this launch waits for no result.
            context.startActivity(intent);
        }
    }

    public static void startAddressListDefault(Context context, String orderId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39276")) {
            ipChange.ipc$dispatch("39276", new Object[]{context, orderId});
            return;
        }
        // Same launch as startAddressList with commit fixed to false.
        startAddressList(context, orderId, false);
    }

    public static void prepare(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "39287")) {
            // The replacement check is the whole body, so without a supporting replacement the
            // call returns without doing anything.
            ipChange.ipc$dispatch("39287", new Object[]{context});
        }
    }
}
