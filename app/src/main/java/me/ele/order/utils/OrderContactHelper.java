/*
 * Contacts a merchant for an order by first asking OrderBizApi for a short number. A non-empty
 * short number is shown in a ContactDialog. When there is no short number, or the request fails,
 * the helper dials the given phone number if there is one. orderManager is filled through
 * injection in the constructor, so it must be set before contactMerchant runs.
 */
package me.ele.order.utils;

import android.content.Context;

import javax.inject.Inject;

import me.ele.ActivityUtils;
import me.ele.base.utils.PhoneDialer;
import me.ele.StringUtils2;
import me.ele.ApiError2;
import me.ele.base.ViewInjector;
import me.ele.order.biz.OrderBizApi;
import me.ele.order.biz.OrderBizErrorCallback;
import me.ele.order.biz.model.ShortNumber;
import me.ele.order.ui.detail.dialog.ContactDialog;

public class OrderContactHelper {
    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static OrderContactHelper instance;

    @Inject
    public OrderBizApi orderManager;

    private OrderContactHelper() {
        ViewInjector.inject(this);
    }

    public static OrderContactHelper getInstance() {
        if (instance == null) {
            instance = new OrderContactHelper();
        }
        return instance;
    }

    public void contactMerchant(final Context context, final String orderId,
                                final String phoneNumber, boolean isInvoice) {
        OrderBizErrorCallback<ShortNumber> callback = new OrderBizErrorCallback<ShortNumber>() {
            @Override
            protected void onSuccess(ShortNumber shortNumber) {
                // A null result or an empty short number falls through to dialing phoneNumber; if
                // phoneNumber is also empty, nothing happens.
                if (shortNumber != null && StringUtils2.isNotEmpty(shortNumber.getShortNumber())) {
                    new ContactDialog(context).show(shortNumber.getShortNumber(), true);
                } else if (StringUtils2.isNotEmpty(phoneNumber)) {
                    PhoneDialer.dial(context, phoneNumber);
                }
            }

            @Override
            protected void showErrorMessage(boolean networkError, ApiError2 error) {
                // 若获取短期联系电话失败则默认拨打商户联系电话
                if (StringUtils2.isNotEmpty(phoneNumber)) {
                    PhoneDialer.dial(context, phoneNumber);
                }
            }
        };
        // Binds the callback to the Activity obtained from the context before the request starts.
        callback.bind(ActivityUtils.getActivity(context));
        callback.setShowMessage(true);
        // The invoice flag picks which request is made; both requests deliver a ShortNumber to the
        // same callback.
        if (isInvoice) {
            orderManager.loadInvoiceInfo(orderId, callback);
        } else {
            orderManager.loadCouponInfo(orderId, callback);
        }
    }
}
