/*
 * Routes a contact tap for an order to the first usable way of reaching the merchant or rider.
 * Each call method starts one OrderService request with a callback bound to the activity behind
 * the context; callPhoneWithType does this by delegating. Depending on the method, the callback
 * then picks, in priority order, a scheme to dispatch, a short or virtual number shown in a
 * dialog, a fallback phone supplied by the caller, or an error toast. Older flows use
 * ContactDialog, and newer ones use NewContactDialog, optionally with encryption and business-type
 * data. One lazily created shared instance holds the OrderService.
 */
package me.ele.order.utils;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.BaseApplication;
import me.ele.base.LeakWatcher;
import me.ele.base.network.EmptyCallback;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewUtils5;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.biz.OrderErrorCallback;
import me.ele.order.biz.OrderService;
import me.ele.order.biz.api.ChangeOrderApi;
import me.ele.order.biz.exception.ReadableServerException;
import me.ele.order.biz.model.ContactInfo;
import me.ele.order.biz.model.SchemeInfo2;
import me.ele.order.biz.model.ShortNumber;
import me.ele.order.biz.model.ShortNumberHolder;
import me.ele.order.ui.detail.dialog.ContactDialog;
import me.ele.order.ui.detail.dialog.NewContactDialog;

public class ContactHelper {
    /**
     * Kept in a static field, created on the first getInstance call and never reset in this class.
     */
    private static ContactHelper instance;
    /**
     * Resolved once from BaseApplication in the constructor; every request made here goes through
     * it.
     */
    public OrderService orderService;

    private ContactHelper() {
        LeakWatcher.watchObject(this);
        orderService = BaseApplication.getInstance(OrderService.class);
    }

    /**
     * Lazily creates the shared instance on the first call; later calls return the same object.
     */
    public static ContactHelper getInstance() {
        if (instance == null) {
            instance = new ContactHelper();
        }
        return instance;
    }

    /**
     * Fetches contact data for an order and reaches the merchant through the first usable channel.
     * On success, a non-empty scheme from getXiaomiInfo is dispatched first. Otherwise a non-empty
     * short number opens the encrypted NewContactDialog with originVirtualNumber, the coupon flag
     * as privacy mode, comeFrom 1 for a rider phone or 0 otherwise, and typeId -1. Otherwise
     * shopPhone opens a plain NewContactDialog, and with no shopPhone a toast is shown. On failure
     * only the shopPhone-or-toast step applies; for example, an empty short number with shopPhone
     * set shows shopPhone unencrypted.
     */
    public void callShopPhone(final Context context, final String orderId, final boolean isEdit, final boolean coupon, final String originVirtualNumber, final String shopPhone, final boolean isRiderPhone) {
        EmptyCallback<ContactInfo> callback = new EmptyCallback<ContactInfo>() {
            @Override
            public void onSuccess(Call2 call, int statusCode, ContactInfo contactInfo) {
                super.onSuccess(call, statusCode, contactInfo);
                SchemeInfo2 xiaomiInfo = contactInfo.getXiaomiInfo();
                ShortNumber shortNumberInfo = contactInfo.getShortNumberInfo();
                if (xiaomiInfo != null && StringUtils2.isNotEmpty(xiaomiInfo.getScheme())) {
                    SchemeDispatcher.dispatchUrl(context, xiaomiInfo.getScheme());
                } else if (shortNumberInfo != null && StringUtils2.isNotEmpty(shortNumberInfo.getShortNumber())) {
                    showNewContactDialogWithBizType(context, originVirtualNumber, shortNumberInfo.getShortNumber(), orderId, coupon, isRiderPhone ? 1 : 0, -1);
                } else if (StringUtils2.isNotEmpty(shopPhone)) {
                    showNewContactDialog(context, shopPhone);
                } else {
                    // Reached when neither response channel nor shopPhone is usable; the toast
                    // text is od_im_error_toast formatted with the merchant label.
                    NaiveToast.makeActivityToast(ResourceHelper.getFormattedString(R.string.od_im_error_toast, "商家"), 1500).cancel();
                }
            }

            @Override
            public void onFailure(GatewayException e) {
                super.onFailure(e);
                if (StringUtils2.isNotEmpty(shopPhone)) {
                    showNewContactDialog(context, shopPhone);
                } else {
                    NaiveToast.makeActivityToast(ResourceHelper.getFormattedString(R.string.od_im_error_toast, "商家"), 1500).cancel();
                }
            }
        };

        callback.bind(ViewUtils5.getActivity(context));
        // isEdit and coupon go to the request as given, and the same coupon value is reused above
        // as the dialog's privacy mode.
        orderService.loadOrderList(orderId, isEdit, coupon, callback);
    }

    /**
     * Uses the same scheme, short number, phone, toast order as callShopPhone but with
     * ContactDialog: a short number goes to the rider variant, and the caller's phone goes to the
     * plain variant. A failure skips straight to phone or toast. The toast uses the merchant label
     * whatever isRiderDetail says.
     */
    public void callOrderPhone(final Context context, final String orderId, final boolean isRiderDetail, final boolean isEdit, final String phone) {
        EmptyCallback<ContactInfo> callback = new EmptyCallback<ContactInfo>() {
            @Override
            public void onSuccess(Call2 call, int statusCode, ContactInfo contactInfo) {
                super.onSuccess(call, statusCode, contactInfo);
                SchemeInfo2 xiaomiInfo = contactInfo.getXiaomiInfo();
                ShortNumber shortNumberInfo = contactInfo.getShortNumberInfo();
                if (xiaomiInfo != null && StringUtils2.isNotEmpty(xiaomiInfo.getScheme())) {
                    SchemeDispatcher.dispatchUrl(context, xiaomiInfo.getScheme());
                } else if (shortNumberInfo != null && StringUtils2.isNotEmpty(shortNumberInfo.getShortNumber())) {
                    showRiderContactDialog(context, shortNumberInfo.getShortNumber());
                } else if (StringUtils2.isNotEmpty(phone)) {
                    showContactDialog(context, phone);
                } else {
                    NaiveToast.makeActivityToast(ResourceHelper.getFormattedString(R.string.od_im_error_toast, "商家"), 1500).cancel();
                }

            }

            @Override
            public void onFailure(GatewayException e) {
                super.onFailure(e);
                if (StringUtils2.isNotEmpty(phone)) {
                    showContactDialog(context, phone);
                } else {
                    NaiveToast.makeActivityToast(ResourceHelper.getFormattedString(R.string.od_im_error_toast, "商家"), 1500).cancel();
                }
            }
        };

        callback.bind(ViewUtils5.getActivity(context));
        // Uses the four-argument loadOrderList overload, passing isRiderDetail and isEdit where
        // callShopPhone passes isEdit and coupon.
        orderService.loadOrderList(orderId, isRiderDetail, isEdit, callback);
    }

    /**
     * Requests a ShortNumber and shows it in the rider ContactDialog. It falls back to shopPhone
     * in the plain ContactDialog, then to a toast labelled with the rider word when isRider is
     * true and the merchant word otherwise. A server error takes the same fallback without looking
     * at any response.
     */
    public void callRiderPhone(final Context context, final String orderId, final String shopPhone, final boolean isEdit, final boolean isRider) {
        OrderErrorCallback<ShortNumber> callback = new OrderErrorCallback<ShortNumber>() {
            @Override
            protected void handleSuccess(ShortNumber shortNumber) {
                if (shortNumber != null && StringUtils2.isNotEmpty(shortNumber.getShortNumber())) {
                    showRiderContactDialog(context, shortNumber.getShortNumber());
                } else if (StringUtils2.isNotEmpty(shopPhone)) {
                    showContactDialog(context, shopPhone);
                } else {
                    NaiveToast.makeActivityToast(ResourceHelper.getFormattedString(R.string.od_im_error_toast, isRider ? "骑士" : "商家"), 1500).cancel();
                }
            }

            @Override
            protected void showError(boolean showToast, ReadableServerException e) {
                if (StringUtils2.isNotEmpty(shopPhone)) {
                    showContactDialog(context, shopPhone);
                } else {
                    NaiveToast.makeActivityToast(ResourceHelper.getFormattedString(R.string.od_im_error_toast, isRider ? "骑士" : "商家"), 1500).cancel();
                }
            }
        };

        callback.bind(ViewUtils5.getActivity(context));
        callback.withLoading(ViewUtils5.getActivity(context), true);
        // isEdit and isRider pick one of four loaders, all delivering a ShortNumber to the same
        // callback; for example, isEdit true with isRider false calls loadOrderCoupon.
        if (isEdit) {
            if (isRider) {
                orderService.loadOrderProgress(orderId, callback);
            } else {
                orderService.loadOrderCoupon(orderId, callback);
            }
        } else {
            if (isRider) {
                orderService.loadOrderAddress(orderId, callback);
            } else {
                orderService.loadOrderFee(orderId, callback);
            }
        }

    }

    /**
     * Opens the older dialog with the second show flag false; showRiderContactDialog differs only
     * by passing true.
     */
    public void showContactDialog(Context context, String phone) {
        new ContactDialog(context).show(phone, false);
    }

    public void showRiderContactDialog(Context context, String phone) {
        new ContactDialog(context).show(phone, true);
    }

    /**
     * Shorthand for callPhoneWithBizType with typeId -1, which sends the plain ChangeOrderParams
     * request and passes -1 on to any encrypted dialog.
     */
    public void callPhoneWithType(final Context context, final String orderId, final String originVirtualNumber, final String shopPhone, final boolean isEdit, final boolean isRiderPhone) {
        callPhoneWithBizType(context, orderId, originVirtualNumber, shopPhone, isEdit, isRiderPhone, -1);
    }

    /**
     * Queries a ShortNumberHolder and opens a NewContactDialog. On success, a non-empty getNumber
     * opens the encrypted dialog with originVirtualNumber, isEdit as privacy mode, comeFrom 1 or
     * 0, and typeId. Otherwise a non-empty getRealityNumber opens a plain dialog, then shopPhone
     * does, and failing both a toast plus tracking runs. A server error falls back to shopPhone or
     * a toast only, without tracking.
     */
    public void callPhoneWithBizType(final Context context, final String orderId, final String originVirtualNumber, final String shopPhone, final boolean isEdit, final boolean isRiderPhone, final int typeId) {
        OrderErrorCallback<ShortNumberHolder> callback = new OrderErrorCallback<ShortNumberHolder>() {
            @Override
            protected void handleSuccess(ShortNumberHolder shortNumberHolder) {
                if (shortNumberHolder != null && StringUtils2.isNotEmpty(shortNumberHolder.getNumber())) {
                    showNewContactDialogWithBizType(context, originVirtualNumber, shortNumberHolder.getNumber(), orderId, isEdit, isRiderPhone ? 1 : 0, typeId);
                } else if (shortNumberHolder != null && StringUtils2.isNotEmpty(shortNumberHolder.getRealityNumber())) {
                    showNewContactDialog(context, shortNumberHolder.getRealityNumber());
                } else if (StringUtils2.isNotEmpty(shopPhone)) {
                    showNewContactDialog(context, shopPhone);
                } else {
                    NaiveToast.makeActivityToast(ResourceHelper.getFormattedString(R.string.od_im_error_toast, isRiderPhone ? "骑手" : "商家"), 1500).cancel();
                    // The tracking calls sit in a try block so an exception from them is printed
                    // rather than escaping the success callback; values are recorded as strings,
                    // e.g. isRider "true" and bizType "-1".
                    try {
                        Map<String, String> map = new HashMap<String, String>(2);
                        map.put("order_id", orderId);
                        map.put("isRider", String.valueOf(isRiderPhone));
                        map.put("bizType", String.valueOf(typeId));
                        UTTrackerUtil.trackEvent("Error_Not_Number", map);
                        //对于拨打无号码的情况进行埋点
                        OrderDetailLogs.logEvent("ElemeDialERROR", orderId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            protected void showError(boolean showToast, ReadableServerException e) {
                if (StringUtils2.isNotEmpty(shopPhone)) {
                    showNewContactDialog(context, shopPhone);
                } else {
                    NaiveToast.makeActivityToast(ResourceHelper.getFormattedString(R.string.od_im_error_toast, isRiderPhone ? "骑手" : "商家"), 1500).cancel();
                }
            }
        };

        callback.bind(ViewUtils5.getActivity(context));
        callback.withLoading(ViewUtils5.getActivity(context), true);

        // Only a positive typeId sends the business-type params, so 0 and -1 both send the plain
        // params. Both requests send the same fixed false flag.
        if (typeId > 0) {
            orderService.queryOrders(orderId, new ChangeOrderApi.ChangeOrderWithBizType(originVirtualNumber, isEdit, isRiderPhone ? 1 : 0, false, typeId), callback);
        } else {
            orderService.queryOrders(orderId, new ChangeOrderApi.ChangeOrderParams(originVirtualNumber, isEdit, isRiderPhone ? 1 : 0, false), callback);
        }
    }

    /**
     * Plain dialog: encryption is off and only the number is set, so no order or virtual-number
     * data travels with it.
     */
    public void showNewContactDialog(Context context, String phone) {
        new NewContactDialog.Builder(context).withEncrypted(false).withPhoneNumber(phone).build().show();
    }

    /**
     * Encrypted dialog carrying both the number to dial and the original virtual number, with
     * orderId as source id. Both callers pass comeFrom 1 for a rider phone and 0 otherwise; typeId
     * is -1 unless a business type was supplied.
     */
    public void showNewContactDialogWithBizType(Context context, String originVirtualNumber, String phone, String orderId, boolean privacyMode, int comeFrom, int typeId) {
        new NewContactDialog.Builder(context)
                .withEncrypted(true)
                .withEncryptedPhone(originVirtualNumber)
                .withPhoneNumber(phone)
                .withSourceId(orderId)
                .withPrivacyMode(privacyMode)
                .withComeFrom(comeFrom)
                .withTypeId(typeId)
                .build()
                .show();
    }

    /**
     * Returns false unconditionally, reading no state.
     */
    public boolean isCallEnabled() {
        return false;
    }

}
