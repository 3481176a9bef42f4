/*
 * Handles the "deleteAddress" component event by asking the user to confirm, then deleting the
 * address described in the event payload. On the positive click, invoke reads the payload's
 * "address" object into mDeleteAddress and two ids, sends a delete request through mAddressBiz,
 * and closes the dialog without waiting. The request's callback reports the outcome by toast and,
 * on success, posts a DeliverAddressDeletedEvent carrying mDeleteAddress, so that field links the
 * click to the response.
 */
package me.ele.booking.ui.wmaddress;

import android.app.Activity;
import android.view.View;

import com.ali.user.open.core.util.ToastUtil;
import com.alibaba.fastjson.JSONObject;

import me.ele.base.EventRegistry;
import me.ele.base.EventBus2;
import me.ele.base.ServiceLocator;
import me.ele.booking.biz.api.AddressApi;
import me.ele.booking.biz.biz.AddressBiz;
import me.ele.booking.biz.biz.AddressBizImpl;
import me.ele.booking.utils.CallbackUtils;
import me.ele.component.magex2.event.EventHandler;
import me.ele.component.magex2.event.EventHandlerRegistry;
import me.ele.component.magex2.model.ComponentModel;
import me.ele.design.dialog.DialogBuilder;
import me.ele.service.account.AccountService;
import me.ele.service.booking.event.DeliverAddressDeletedEvent;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.wm.utils.WmLogger;

public class WMDeleteAddressEventHandler extends EventHandler {

    private static final String TAG = WMDeleteAddressEventHandler.class.getSimpleName();

    private static final String EVENT_NAME = "deleteAddress";
    /**
     * Supplies the user id sent with each delete request; resolved once in the constructor.
     */
    AccountService userService;
    protected AddressBiz mAddressBiz;

    /**
     * Address parsed on the latest confirmed click, read later by the success callback to build
     * the deleted-address event.
     */
    DeliverAddress mDeleteAddress;

    public WMDeleteAddressEventHandler() {
        userService = ServiceLocator.get();
        mAddressBiz = new AddressBizImpl();
        EventRegistry.register(this);
    }

    @Override
    public boolean availableForEvent(String eventName) {
        // Exact, case-sensitive match, so any other event name, including null, returns false.
        return EVENT_NAME.equals(eventName);
    }

    @Override
    public void invoke(EventHandlerRegistry.ComponentHolder componentHolder, View view, String eventName, ComponentModel model, JSONObject value) {
        WmLogger.log(TAG, "invoke");
        DialogBuilder.create(componentHolder.getContext())
                .setTitle("删除地址")
                .setMessage("确认删除该收货地址？")
                .setCancelable(true)
                .setNegativeButton("取消")
                .setPositiveButton("确定")
                .setOnPositiveClick((dialog) -> {
                    // Both ids start at 0 and stay 0 when the payload has no "address" object or
                    // parsing throws before they are read.
                    long addressId = 0;
                    long uicAddressId = 0;
                    try {
                        JSONObject addressJson = value.getJSONObject("address");
                        if (addressJson != null) {
                            this.mDeleteAddress = JSONObject.parseObject(addressJson.toJSONString(), DeliverAddress.class);
                            addressId = addressJson.getLongValue("addressId");
                            uicAddressId = addressJson.getLongValue("uicAddressId");

                            // JSON "addressId" becomes the model's id, "uicAddressId" its
                            // addressId and "geoHashStr" its geoHash, so these are set explicitly
                            // after parsing.
                            this.mDeleteAddress.setId(addressId);
                            this.mDeleteAddress.setAddressId(uicAddressId);
                            this.mDeleteAddress.setDistrictId(addressJson.getString("districtId"));
                            this.mDeleteAddress.setGeoHash(addressJson.getString("geoHashStr"));
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    CallbackUtils.SimpleCallback<Void> callback = new CallbackUtils.SimpleCallback<Void>() {
                        @Override
                        public void onSuccessSimple(Void o) {
                            ToastUtil.showToast(componentHolder.getContext(), "地址删除成功，可新增地址");
                            DeliverAddressDeletedEvent event = new DeliverAddressDeletedEvent(mDeleteAddress);
                            EventBus2.getDefault().post(event);
                        }

                        @Override
                        public void onFailureSimple(int code, String message) {
                            ToastUtil.showToast(componentHolder.getContext(), "地址删除失败");
                        }
                    };
                    // The cast requires the holder's context to be an Activity; any other context
                    // throws here, before the request is sent.
                    callback.bind((Activity) componentHolder.getContext());
                    // Ids are sent as decimal strings, e.g. 0 becomes "0".
                    mAddressBiz.deleteAddress(new AddressApi.DeleteAddressParams(String.valueOf(addressId),
                            String.valueOf(uicAddressId), userService.getUserId()), callback);
                    // The dialog closes as soon as the request is issued; the result toast arrives
                    // later from the callback.
                    dialog.dismiss();
                    WmLogger.log(TAG, "delete addressId=" + addressId + " uicAddressId=" + uicAddressId);
                }).show();

    }
}
