/*
 * Handles the "deleteAddress" checkout event by asking the user to confirm in a dialog. On confirm
 * it reads the event JSON's "address" object into a DeliverAddress. It then sends a delete request
 * through AddressBiz with both ids and the current user id. On success it toasts and posts an
 * AddressHolder for the deleted address on the event bus; on failure it only toasts.
 * mDeleteAddress is the state shared between the confirm click and the success callback.
 */
package me.ele.newbooking.address;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.ali.user.open.core.util.ToastUtil;

import me.ele.base.EventBusWrapper;
import me.ele.base.ServiceLocator;
import me.ele.booking.biz.api.AddressApi;
import me.ele.booking.biz.biz.AddressBiz;
import me.ele.booking.biz.biz.AddressBizImpl;
import me.ele.booking.utils.MtopRequestHelper;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.design.dialog.DesignDialog;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.service.account.AccountFacade;
import me.ele.service.booking.model.DeliverAddress;
import me.ele.service.booking.wrapper.AddressHolder;

public class WMDeleteAddressEventHandler extends AlscTradeEventHandler {

    private static final String TAG = "WMDeleteAddressEventHandler";
    private static final String EVENT_NAME = "deleteAddress";

    /**
     * Supplies the user id that goes with every delete request.
     */
    AccountFacade userService = ServiceLocator.getAccountService();
    /**
     * Written on each confirm whose event carries an address and read later by the success
     * callback; otherwise it keeps its previous value, or null.
     */
    DeliverAddress mDeleteAddress;
    protected AddressBiz mAddressBiz = new AddressBizImpl();

    public WMDeleteAddressEventHandler(@NonNull CheckoutPage page) {
        super(page);
    }

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost host, final View view, String str, BaseModel2 baseModel, final JSONObject jSONObject) {


        // Nothing is sent until the positive button is pressed; cancelling or dismissing only
        // closes the dialog.
        DesignDialog.builder(host.getContext())
                .title((CharSequence) "删除地址")
                .content("确认删除该收货地址？")
                .cancelable(true)
                .negativeText("取消")
                .positiveText("确定")
                .onPositiveClick(dialog -> {
                    long addressId = 0, uicAddressId = 0;
                    try {
                        JSONObject addressObj = jSONObject.getJSONObject("address");
                        // Without an address object the delete request is still sent with zero ids
                        if (addressObj != null) {
                            // After parsing, the ids are set explicitly: the JSON "addressId" goes
                            // to setId and "uicAddressId" to setAddressId, and the geohash comes
                            // from "geoHashStr". fastjson's getLongValue gives 0 for a missing
                            // key.
                            mDeleteAddress = JSONObject.parseObject(addressObj.toJSONString(), DeliverAddress.class);
                            addressId = addressObj.getLongValue("addressId");
                            uicAddressId = addressObj.getLongValue("uicAddressId");
                            mDeleteAddress.setId(addressId);
                            mDeleteAddress.setAddressId(uicAddressId);
                            mDeleteAddress.setDistrictId(addressObj.getString("districtId"));
                            mDeleteAddress.setGeoHash(addressObj.getString("geoHashStr"));
                        }
                    } catch (Exception e) {
                        // A parse error is only printed; the ids keep what was read before it, 0
                        // if nothing was, and the request is still sent.
                        e.printStackTrace();
                    }

                    MtopRequestHelper.SimpleBizCallback<Void> callback = new MtopRequestHelper.SimpleBizCallback<Void>() {
                        @Override
                        public void onSuccessSimple(Void aVoid) {
                            ToastUtil.showToast(host.getContext(), "地址删除成功，可新增地址");
                            // Subscribers on the default event bus receive the deleted address
                            // wrapped in an AddressHolder.
                            AddressHolder holder = new AddressHolder(mDeleteAddress);
                            EventBusWrapper.getDefault().post(holder);
                        }

                        @Override
                        public void onFailureSimple(int errorCode, String errorMsg) {
                            ToastUtil.showToast(host.getContext(), "地址删除失败");
                        }
                    };
                    // The cast requires the host context to be an Activity; any other context
                    // throws here before the request goes out.
                    callback.bind((Activity) host.getContext());
                    long finalAddressId = addressId;
                    long finalUicAddressId = uicAddressId;
                    // The ids go out as decimal strings, e.g. 12345 becomes "12345" and a missing
                    // id becomes "0".
                    mAddressBiz.deleteAddress(new AddressApi.AddressParams(String.valueOf(finalAddressId), String.valueOf(finalUicAddressId), userService.getUserId()), callback);


                    // The dialog closes right after the request is issued, without waiting for the
                    // result; the outcome arrives later as a toast.
                    dialog.dismiss();
                })
                .show();


    }
}
