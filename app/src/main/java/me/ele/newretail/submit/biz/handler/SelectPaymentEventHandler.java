/*
 * Handles the "selectPayment" event. It first resolves a target component key, then either applies
 * the chosen payment data straight away or first asks the user to confirm. Confirmation is needed
 * when "extInfo" contains "payOptionChangeTips", and then a dialog warns that a discount will be
 * lost. Only the dialog's positive button applies the selection, while its negative button just
 * closes the dialog. The tips' payTipsType picks three things: the default title and content, the
 * tracking keys, and whether shopping-card fields are added to the tracking params. The type is
 * either "shoppingCard" or anything else, and it defaults to "bankCoupon". Applying means writing
 * the data back, adjusting the component and clearing the popups.
 */
package me.ele.newretail.submit.biz.handler;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.events.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.design.dialog.DesignDialog;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.placeorder.api.context.PlaceOrderDelegate;
import me.ele.echeckout.ultronage.base.AlscTradeEventHandler;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.submit.OrderSubmitParams;
import me.ele.newretail.submit.checkout.MapUtils2;
import me.ele.newretail.submit.checkout.SubmitTracker;

import org.jetbrains.annotations.NotNull;

public class SelectPaymentEventHandler extends AlscTradeEventHandler {

    public static final String TAG = "RetailSelectPaymentEventHandler";
    public static final String METHOD_CODE_KEY = "methodCode";
    public static final String CASHIER_MODE_KEY = "cashierMode";
    public static final String CASHIER_ORDER_NO_KEY = "cashierOrderNo";
    private static final String SELECT_PAYMENT_EVENT = "selectPayment";
    /**
     * Set once in the constructor. It supplies the common tracking params and builds the
     * shopping-card component id used by fillShoppingCardFields.
     */
    private OrderSubmitParams submitParams;

    public SelectPaymentEventHandler(@NonNull @NotNull PlaceOrderDelegate placeOrderDelegate, OrderSubmitParams submitParams) {
        super(placeOrderDelegate);
        this.submitParams = submitParams;
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String key, BaseModel2 event, JSONObject data) {
        try {
            NrLog.remoteInfo(TAG, "invoke data=" + JsonUtils2.toJsonString(data, ""));
            if (data == null) {
                NrLog.remoteError(TAG, "data error");
                return;
            }
            // The component key falls back in order: the current popup id, then the event's idm
            // component key, then "alscNrPayment_alscNrPayment".
            String componentKey = getAlscUltronPresenter().getPopupPresenter().getCurrentPopupId();
            if(TextUtils.isEmpty(componentKey)){
                componentKey = event.idmComponent.getKey();
            }
            // The fixed key is also used when the event's idm component key is empty, not only
            // when no popup is open.
            if(!StringUtils2.isNotEmpty(componentKey)){
                componentKey = "alscNrPayment_alscNrPayment";
            }
            NrLog.info(TAG, "invoke data=" + JsonUtils2.toJsonString(data) + " componentKey=" + componentKey);
            NrLog.remoteInfo(TAG, "invoke data=" + JsonUtils2.toJsonString(data) + " componentKey=" + componentKey);

            JSONObject extInfos=JsonUtils2.getJsonObject(data,"extInfo");
            // An empty extInfo object is handled the same way as a missing one: the selection is
            // applied at once, with no dialog.
            if(extInfos!=null&&extInfos.size()>0){
                JSONObject changeTips= JsonUtils2.getJsonObject(extInfos,"payOptionChangeTips");
                if(changeTips!=null){
                    // The popups are cleared before the dialog is built, whichever button is
                    // pressed later.
                    getAlscUltronPresenter().getPopupPresenter().clearPopups();

                    String payTipsType=JsonUtils2.getString(changeTips, "payTipsType");
                    if(StringUtils2.isEmpty(payTipsType)){
                        // Any type other than "shoppingCard" is treated as the bank-coupon case.
                        // The check is case-insensitive.
                        payTipsType="bankCoupon";
                    }
                    // A blank title or content falls back to built-in text chosen by payTipsType.
                    String title=JsonUtils2.getString(changeTips, "title");
                    if(StringUtils2.isEmpty(title)){
                        if(payTipsType.equalsIgnoreCase("shoppingCard")){
                            title="将无法使用购物金";
                        } else {
                            title="将无法享受银行优惠";
                        }
                    }
                    String content=JsonUtils2.getString(changeTips, "content");
                    if(StringUtils2.isEmpty(content)){
                        if(payTipsType.equalsIgnoreCase("shoppingCard")){
                            content="购物金仅支持支付宝/花呗使用，若更换支付方式，将无法使用购物金，请注意订单金额变化";
                        } else {
                            content="银行优惠仅支持支付宝使用，若更支付方式，将取消银行优惠，请注意订单金额变化";
                        }
                    }
                    // Final copies are made because the anonymous listeners can only capture
                    // effectively final locals, and componentKey is reassigned above.
                    final JSONObject componentData=data;
                    final String finalComponentKey=componentKey;

                    // Copying into a new HashMap keeps the fields added by fillShoppingCardFields
                    // in this dialog's own map.
                    final Map<String, String> trackParams = new HashMap<>(this.submitParams.getCommonParams());
                    fillShoppingCardFields(payTipsType, trackParams);
                    // Array layout: [0] and [1] are for the cancel click, [2] and [3] for the
                    // continue click, and [4] and [5] for exposure. Each pair is passed to
                    // SubmitTracker as its first and third arguments.
                    final String[] trackingKeys = getDialogTrackingKeys(payTipsType);
                    // Outside touches are ignored, the close icon is hidden and cancelable3 is
                    // false, so the dialog is expected to end through one of its two buttons.
                    final DesignDialog.Builder builder = DesignDialog.builder(eventHost.getContext())
                            .setTitle((CharSequence) title)
                            .setContent(content)
                            .setCanceledOnTouchOutside2(false)
                            .setCloseVisible(false)
                            .setCancelable3(false);
                    builder.setPositiveText("继续更换").setNegativeText("取消更换").setNegativeListener(new DesignDialog.DialogClickListener() {
                        @Override
                        public void onClick(DesignDialog dialog) {
                            // Cancelling only dismisses the dialog and tracks the click; the
                            // payment data is not written back.
                            dialog.dismiss();
                            // 弹窗点击埋点
                            SubmitTracker.trackClick(trackingKeys[0], trackParams, trackingKeys[1]);
                        }
                    }).setPositiveListener(new DesignDialog.DialogClickListener() {
                        @Override
                        public void onClick(DesignDialog dialog) {
                            dialog.dismiss();
                            // The selection is applied after dismissal and before the click is
                            // tracked. It uses the captured data and key, not any later event.
                            applyPaymentSelection(componentData, finalComponentKey);
                            // 弹窗点击埋点
                            SubmitTracker.trackClick(trackingKeys[2], trackParams, trackingKeys[3]);
                        }
                    });
                    builder.create().show();
                    // 弹窗曝光埋点
                    SubmitTracker.trackExposure(trackingKeys[4], trackParams, trackingKeys[5]);
                }else{
                    applyPaymentSelection(data, componentKey);
                }
            }else{
                applyPaymentSelection(data, componentKey);
            }

        } catch (Exception e) {
            NrLog.error(TAG, "invoke error, e=" + e);
        }
    }

    /**
     * Only for the shopping-card type, adds up to three tracking params from the shopping-card
     * component's current fields, each only when its key is present. "checked" true gives
     * checkedState "1", and "block" true gives available "0", the inverse. An amount of 12.50
     * gives availableAmount "12.50". Errors are printed and swallowed, so the dialog still opens.
     */
    private void fillShoppingCardFields(
        @NonNull String payTipsType,
        @NonNull
            Map<String, String> commonParams
    ) {
        try {
            if ("shoppingCard".equalsIgnoreCase(payTipsType)) {
                String key = this.submitParams.withComponentId("alscNrShoppingCard");
                JSONObject shoppingCard = this.getAlscUltronPresenter().getWritebacker().queryComponentFields(key);
                if (shoppingCard != null) {
                    if (shoppingCard.containsKey("checked")) {
                        boolean isChecked = shoppingCard.getBoolean("checked");
                        commonParams.put("checkedState", String.valueOf(isChecked ? 1 : 0));
                    }
                    if (shoppingCard.containsKey("block")) {
                        boolean isBlocked = shoppingCard.getBoolean("block");
                        commonParams.put("available", String.valueOf(isBlocked ? 0 : 1));
                    }
                    if (shoppingCard.containsKey("amount")) {
                        BigDecimal amountObject = shoppingCard.getBigDecimal("amount");
                        if (amountObject != null) {
                            commonParams.put("availableAmount", amountObject.toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    private String[] getDialogTrackingKeys(@NonNull String payTipsType) {
        String[] keys = new String[6];
        if ("shoppingCard".equalsIgnoreCase(payTipsType)) {
            keys[0] = "eleme-nr-tb-trade.checkout.shopping-card-diag-cancel-btn--click";
            keys[1] = "shopping-card-diag-cancel-btn";
            keys[2] = "eleme-nr-tb-trade.checkout.shopping-card-diag-continue-btn--click";
            keys[3] = "shopping-card-diag-continue-btn";
            keys[4] = "eleme-nr-tb-trade.checkout.shopping-card-diag--expose";
            keys[5] = "shopping-card-diag";
        } else {
            keys[0] = "/eleme-nr-tb-trade.checkout.bcoupon-pay-nomatch-diag-no-btn--click";
            keys[1] = "bcoupon-pay-nomatch-diag-no-btn";
            keys[2] = "/eleme-nr-tb-trade.checkout.bcoupon-pay-nomatch-diag-ok-btn--click";
            keys[3] = "bcoupon-pay-nomatch-diag-ok-btn";
            keys[4] = "/eleme-nr-tb-trade.checkout.bcoupon-pay-nomatch-diag--expose";
            keys[5] = "bcoupon-pay-nomatch-diag";
        }
            return keys;
        }

    /**
     * Converts the event data to a map and writes it back to the component. It then adjusts that
     * component and clears the popups. If the conversion gives null, nothing is applied and the
     * popups stay open.
     */
    private void applyPaymentSelection(@NotNull JSONObject data, String componentKey){
        Map<String, Object> selected = MapUtils2.toMap(data);
        if (selected == null) {
            return;
        }
        getAlscUltronPresenter().getWritebacker().writebackComponent(componentKey, selected);
        getAlscUltronPresenter().getWritebacker().adjust(componentKey);
        getAlscUltronPresenter().getPopupPresenter().clearPopups();

    }

    @Override
    protected String getEventName() {
        return SELECT_PAYMENT_EVENT;
    }
}
