package me.ele.orderlist.biz.orderbutton;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.PhoneDialer;
import me.ele.base.utils.StringUtils2;
import me.ele.design.loading.AlscLoadingDialog;
import me.ele.order.ui.detail.dialog.ContactShopDialog;
import me.ele.order.ui.detail.dialog.NewContactDialog;
import me.ele.orderlist.logging.JsonUtils2;
import me.ele.orderlist.logging.ToastUtils2;
import me.ele.orderlist.mtop.MtopCallback2;
import me.ele.orderlist.mtop.bean.MtopQueryRiderPhoneResponse;
import me.ele.router.RouteRequest;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.util.ReflectUtil;

public class ContactRiderAction extends OrderButtonAction {

    @Override
    public void execute(Context context, JSONObject button, JSONObject order) {
        if (isElemeOrder(order)) {
            dialPhone(context, button, order);
        } else {
            contactRider(context, button, order);
        }
    }

    /**
     * Every route value comes from the order's extParam: is_old defaults to false, is_ninja is
     * true only when isNinja equals 1, and owner_phone falls back to userPhone when buyerPhone is
     * empty.
     */
    void dialPhone(Context context, JSONObject button, JSONObject order) {
        String buyerPhone = JsonUtils2.getString(JsonUtils2.getJSONObject(order, "extParam"), "buyerPhone");
        RouteRequest.newBuilder(context, "eleme://dial")
            .putParam("order_id", JsonUtils2.getString(JsonUtils2.getJSONObject(order, "extParam"), "id"))
            .putParam("phone", JsonUtils2.getString(JsonUtils2.getJSONObject(order, "extParam"), "courierPhone"))
            .putParam("is_old", JsonUtils2.getBooleanOr(JsonUtils2.getJSONObject(order, "extParam"), "isOldOrder", false))
            .putParam("is_shop", false)
            .putParam("is_ninja", JsonUtils2.getIntegerOr(JsonUtils2.getJSONObject(order, "extParam"), "isNinja", 0) == 1)
            .putParam("owner_phone", StringUtils2.isEmpty(buyerPhone) ? JsonUtils2.getString(JsonUtils2.getJSONObject(order, "extParam"), "userPhone") : buyerPhone)
            .putParam("order_biz_type", JsonUtils2.getString(JsonUtils2.getJSONObject(order, "extParam"), "orderBizType"))
            .open();
    }

    void contactRider(Context context, JSONObject button, JSONObject order) {
        JSONObject extParam = JsonUtils2.getJSONObject(order, "extParam");
        // isNinja is read as an integer defaulting to 0, so a missing key takes the direct
        // courierPhone path.
        boolean isNinja = JsonUtils2.getIntegerOr(extParam, "isNinja", 0) == 1;
        if (isNinja) {
            final String orderId = JsonUtils2.getString(extParam, "id");
            final AlscLoadingDialog loading = AlscLoadingDialog.createBuilder(context).setMessageText("").build();
            // The first query passes an empty callPhone, which queryRiderPhone leaves out of the
            // request.
            queryRiderPhone(orderId, "", new MtopCallback2<JSONObject>() {
                @Override
                public void handleData(@NonNull JSONObject data, String retMsg) {
                    String phone = JsonUtils2.getString(data, "result");
                    // An empty result is sent down the failure path, which dismisses loading and
                    // shows a try-again-later toast.
                    if (TextUtils.isEmpty(phone)) {
                        this.handleResultCode(-1);
                        return;
                    }

                    DialogDisplayer.dismissDialog(loading);
                    // The same loading dialog is passed on so the confirm flow can show it again
                    // for its own query.
                    showConfirmDialog(context, phone, extParam, orderId, loading);
                }

                @Override
                public void handleResultCode(int resultCode) {
                    DialogDisplayer.dismissDialog(loading);
                    ToastUtils2.showShort("暂时无法联系对方，请稍后再试");
                }

                @Override
                public JSONObject parseData(BaseOutDo out) {
                    // Returns null when the response or its payload is not a JSONObject.
                    if (out == null || !(out.getData() instanceof JSONObject)) {
                        return null;
                    }
                    return (JSONObject) out.getData();
                }
            }, extParam);
        } else {
            showContactDialog(context, JsonUtils2.getString(extParam, "courierPhone"));
        }
    }

    /**
     * Shows the rider dialog with extParam's userPhone as the encrypted number and the queried
     * phone as the original. The listener runs only after the user picks change number and
     * submits.
     */
    private void showConfirmDialog(Context context, String phone, JSONObject extParam, String orderId, AlscLoadingDialog loading) {
        showContactConfirm(context, JsonUtils2.getString(extParam, "userPhone"), phone, orderId, new ContactConfirmDialog.ContactConfirmListener() {

            @Override
            public void onConfirm(@NonNull ContactShopDialog dialog, String content) {
                // Empty input does nothing and leaves the confirm dialog open.
                if (TextUtils.isEmpty(content)) {
                    return;
                }

                DialogDisplayer.showDialog(loading);

                queryRiderPhone(orderId, content, new MtopCallback2<JSONObject>() {
                    @Override
                    public void handleData(@NonNull JSONObject data, String retMsg) {
                        String phone = JsonUtils2.getString(data, "result");
                        if (TextUtils.isEmpty(phone)) {
                            this.handleResultCode(-1);
                            return;
                        }

                        DialogDisplayer.dismissDialog(loading);
                        DialogDisplayer.dismissDialog(dialog);

                        // Dials the number returned for the user's input.
                        PhoneDialer.dial(context, phone);
                    }

                    @Override
                    public void handleResultCode(int resultCode) {
                        // Failure, including an empty result, still closes both dialogs and dials
                        // the phone returned by the first query.
                        DialogDisplayer.dismissDialog(loading);
                        DialogDisplayer.dismissDialog(dialog);

                        PhoneDialer.dial(context, phone);
                    }

                    @Override
                    public JSONObject parseData(BaseOutDo out) {
                        if (out == null || !(out.getData() instanceof JSONObject)) {
                            return null;
                        }
                        return (JSONObject) out.getData();
                    }
                }, extParam);
            }
        });
    }

    private boolean isElemeOrder(JSONObject order) {
        JSONObject extParam = JsonUtils2.getJSONObject(order, "extParam");
        // A missing or different orderIdType counts as not an "ELEME_ORDER" order, so such orders
        // go to contactRider.
        return extParam != null && extParam.containsKey("orderIdType") && TextUtils.equals(JsonUtils2.getString(extParam, "orderIdType"), "ELEME_ORDER");
    }
    public void queryRiderPhone(String orderId, String callPhone,
                                MtopCallback2<JSONObject> callback, JSONObject extParams) {
        // Builds a session-bound mtop request whose data is a flat string map; isNinja is always
        // sent as "true" and sourceFrom as "ELEME".
        MtopRequest mtop = new MtopRequest();
        mtop.setApiName("mtop.alsc.personal.queryriderphone");
        mtop.setVersion("1.0");
        mtop.setNeedSession(true);
        mtop.setNeedEcode(true);
        AddressService addressService = getLocationService();
        Map<String, String> paramsMap = new HashMap<>();
        String isNinja = Boolean.toString(true);
        paramsMap.put("isNinja", isNinja);
        // cityId carries the address service's area name and is left out when that service is
        // null.
        if(addressService != null){
            paramsMap.put("cityId", addressService.getAreaName());
        }
        paramsMap.put("orderId", orderId);
        if (!TextUtils.isEmpty(callPhone)){
            paramsMap.put("callPhone", callPhone);
        }
        paramsMap.put("sourceFrom", "ELEME");
        String queryPhoneType = JsonUtils2.getString(extParams, "queryPhoneType");
        // When extParams has a queryPhoneType, it is nested as a JSON string under extInfo;
        // otherwise extInfo is omitted.
        if (!TextUtils.isEmpty(queryPhoneType)){
            JSONObject extInfo = new JSONObject();
            extInfo.put("queryPhoneType", queryPhoneType);
            paramsMap.put("extInfo", extInfo.toJSONString());
        }
        mtop.setData(ReflectUtil.convertMapToDataStr(paramsMap));
        MtopBusiness business = MtopManager.innerBusiness(mtop);
        // Asks for the original JSON form of the response; the parsed MtopQueryRiderPhoneResponse
        // reaches the given callback.
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        MtopManager.asyncRequest(business, MtopQueryRiderPhoneResponse.class, callback);
    }

    public void showContactDialog(Context context, String phoneInfo) {
        new NewContactDialog.Builder(context)
            .withEncrypted(false)
            .withPhoneNumber(phoneInfo)
            .build().show();
    }

    public void showContactConfirm(Context context, String encryptedPhone, String originPhone, String orderId, ContactConfirmDialog.ContactConfirmListener listener) {
        // Opens the rider dialog in encrypted mode, with privacy mode off and both int options at
        // 0.
        new ContactRiderDialog(context, true, encryptedPhone, originPhone, orderId, false, 0, 0, listener).show();
    }

    @Override
    public String getActionType() {
        return "CONTACT_RIDER";
    }

    /**
     * Contact dialog whose change-number action replaces itself with a ContactConfirmDialog that
     * carries the same listener.
     */
    public static class ContactRiderDialog extends NewContactDialog {

        private final ContactConfirmDialog.ContactConfirmListener listener;

        public ContactRiderDialog(@NonNull Context context, boolean withEncrypted, String encryptedNumber,
                                  String phoneNumber, String orderId, boolean privacyMode, int candy, int sendPackage, ContactConfirmDialog.ContactConfirmListener listener) {
            super(context, withEncrypted, encryptedNumber, phoneNumber, orderId, privacyMode, candy, sendPackage);
            this.listener = listener;
        }

        @Override
        public void changeNumber() {
            // Dismisses this dialog first, so only the confirm dialog stays on screen.
            DialogDisplayer.dismissDialog(this);

            // The inherited number, id, privacy flag and two int fields are handed on to the
            // confirm dialog's parameters in order.
            new ContactConfirmDialog(
                getContext(),
                phoneNumber,
                sourceId,
                privacyMode,
                comeFrom,
                typeId,
                listener
            ).show();
        }

    }

    /**
     * Shop contact dialog whose submit forwards the typed text to a listener.
     */
    public static class ContactConfirmDialog extends ContactShopDialog {

        private final ContactConfirmListener listener;

        public ContactConfirmDialog(@NonNull Context context, String inputPhoneNumber, String orderId,
                                    boolean privacyProtect, int candy, int sendPackage, ContactConfirmListener listener) {
            super(context, inputPhoneNumber, orderId, privacyProtect, candy, sendPackage);
            this.listener = listener;
        }

        @Override
        public void submit() {
            // Without an input view there is nothing to read, so submit does nothing.
            if (input == null) {
                return;
            }

            String number = input.getTextString();
            if (listener != null) {
                // Passes the dialog itself so the listener can dismiss it once its query finishes.
                listener.onConfirm(this, number);
            }
        }

        public interface ContactConfirmListener {
            void onConfirm(@NonNull ContactShopDialog dialog, String content);
        }
    }

}
