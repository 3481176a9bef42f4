/*
 * Applies a payment method chosen in a popup, asking for confirmation first when the change costs
 * a discount. The writeback path is taken directly when the event data has no non-empty extInfo,
 * or extInfo has no payOptionChangeTips. Otherwise the popup is closed and a dialog explains what
 * will be lost, using server title and content or built-in texts per tips type. Applying writes
 * the event data back to the component, calls adjust on it and dismisses the popup. For the
 * dialog, tracking params copy the base params from SubmitParams; for a shoppingCard tip they also
 * carry shopping-card state. Its exposure and button clicks are tracked with six keys chosen by
 * tips type.
 */
package me.ele.newretail.submit.biz.select;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils;
import me.ele.component.magex2.event.EventCenter;
import me.ele.component.magex2.model.BaseModel;
import me.ele.design.dialog.DesignDialog;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.ultronage.base.UltronEventHandler;
import me.ele.echeckout.util.JsonUtils;
import me.ele.newretail.submit.SubmitParams;
import me.ele.newretail.submit.util.JsonMapUtils;
import me.ele.newretail.submit.util.RetailLogUtils;
import me.ele.newretail.submit.util.RetailTrackUtils;

import org.jetbrains.annotations.NotNull;

public class SelectPaymentEventHandler extends UltronEventHandler {
    public static final String CASHIER_MODE = "cashierMode";
    public static final String CASHIER_ORDER_NO = "cashierOrderNo";
    private static final String EVENT_NAME = "selectPayment";
    public static final String METHOD_CODE = "methodCode";
    public static final String TAG = "RetailSelectPaymentEventHandler";
    /**
     * Source of the base tracking params and of the store-id suffix for the shopping-card
     * component key; it must be non-null for the confirmation path.
     */
    private SubmitParams paymentContext;

    @Override
    protected String getEventName() {
        return EVENT_NAME;
    }

    public SelectPaymentEventHandler(@NonNull @NotNull PlaceOrderApi placeOrderApi, SubmitParams submitParams) {
        super(placeOrderApi);
        this.paymentContext = submitParams;
    }

    @Override
    protected void onEvent(EventCenter.EventHost contextProvider, View v, String type, BaseModel nodeDesc, JSONObject eventData) {
        try {
            RetailLogUtils.infoWithReport(TAG, "invoke data=" + JsonUtils.toJsonString(eventData, ""));
            if (eventData == null) {
                RetailLogUtils.errorWithReport(TAG, "data error");
                return;
            }
            String componentKey = getAlscUltronPresenter().getPopupPresenter().getComponentKey();
            RetailLogUtils.info(TAG, "invoke data=" + JsonUtils.toJsonString(eventData) + " componentKey=" + componentKey);
            RetailLogUtils.infoWithReport(TAG, "invoke data=" + JsonUtils.toJsonString(eventData) + " componentKey=" + componentKey);
            JSONObject extInfo = JsonUtils.getJsonObject(eventData, "extInfo");
            // An absent or empty extInfo means no warning applies, so the choice is written back
            // at once.
            if (extInfo == null || extInfo.size() <= 0) {
                applyPaymentSelection(eventData, componentKey);
                return;
            }
            JSONObject tipsObj = JsonUtils.getJsonObject(extInfo, "payOptionChangeTips");
            if (tipsObj != null) {
                // The popup is closed before the dialog opens. Choosing cancel therefore leaves
                // the old payment in place with no popup shown.
                getAlscUltronPresenter().getPopupPresenter().dismiss();
                String payTipsType = JsonUtils.getString(tipsObj, "payTipsType");
                // Any tips type other than shoppingCard, compared ignoring case, including an
                // absent one, gets the bank-discount texts and tracking keys.
                if (StringUtils.isEmpty(payTipsType)) {
                    payTipsType = "bankCoupon";
                }
                String title = JsonUtils.getString(tipsObj, "title");
                if (StringUtils.isEmpty(title)) {
                    if (payTipsType.equalsIgnoreCase("shoppingCard")) {
                        title = "将无法使用购物金";
                    } else {
                        title = "将无法享受银行优惠";
                    }
                }
                final String finalTitle = title;
                String content = JsonUtils.getString(tipsObj, "content");
                if (StringUtils.isEmpty(content)) {
                    if (payTipsType.equalsIgnoreCase("shoppingCard")) {
                        content = "购物金仅支持支付宝/花呗使用，若更换支付方式，将无法使用购物金，请注意订单金额变化";
                    } else {
                        content = "银行优惠仅支持支付宝使用，若更支付方式，将取消银行优惠，请注意订单金额变化";
                    }
                }
                final String finalContent = content;
                // A fresh map is built so the shopping-card entries added next do not change the
                // shared base params.
                Map<String, String> dialogTrackParams = new HashMap<>(this.paymentContext.getBaseParams());
                addShoppingCardStatus(payTipsType, dialogTrackParams);
                String[] keys = getDialogTrackingKeys(payTipsType);
                // Final copies let the anonymous listeners below capture these values.
                final JSONObject jsonObject = eventData;
                final String str = componentKey;
                final String[] strArr = keys;
                final Map<String, String> map = dialogTrackParams;
                // The dialog can only be left through its two buttons: outside touches, a close
                // icon and cancelling are all disabled.
                DesignDialog.Builder builder = DesignDialog.builder(contextProvider.getHostContext()).setTitle(finalTitle).setContent(finalContent).setCanceledOnTouchOutside(false).setCloseVisible(false).setCancelable(false);
                builder.setPositiveText("继续更换").setNegativeText("取消更换").setNegativeListener(new DesignDialog.OnButtonClickListener() {

                    @Override
                    public void onClick(DesignDialog dialog) {
                        dialog.dismiss();
                        RetailTrackUtils.trackClick(strArr[0], map, strArr[1]);
                    }
                }).setPositiveListener(new DesignDialog.OnButtonClickListener() {

                    @Override
                    public void onClick(DesignDialog dialog) {
                        dialog.dismiss();
                        // The positive listener alone applies the selection, using the event data
                        // captured when the dialog was built.
                        SelectPaymentEventHandler.this.applyPaymentSelection(jsonObject, str);
                        RetailTrackUtils.trackClick(strArr[2], map, strArr[3]);
                    }
                });
                builder.build().show();
                // Exposure is tracked once, right after the dialog is shown, with the keys in
                // slots 4 and 5.
                RetailTrackUtils.trackExposure(keys[4], dialogTrackParams, keys[5]);
                return;
            }
            applyPaymentSelection(eventData, componentKey);
        } catch (Exception e) {
            RetailLogUtils.error(TAG, "invoke error, e=" + e);
        }
    }

    /**
     * If the conversion returns null, nothing is written and the popup is not dismissed. Otherwise
     * adjust runs after the writeback for the same component key.
     */
    private void applyPaymentSelection(@NotNull JSONObject eventData, String componentKey) {
        Map<String, Object> resultMap = JsonMapUtils.toMap(eventData);
        if (resultMap != null) {
            getAlscUltronPresenter().getWritebacker().writebackComponent(componentKey, resultMap);
            getAlscUltronPresenter().getWritebacker().adjust(componentKey);
            getAlscUltronPresenter().getPopupPresenter().dismiss();
        }
    }

    /**
     * Only the shoppingCard type adds entries, and each entry only when its field is present. For
     * checked true, block false and amount 12.50, it adds checkedState "1", available "1" and
     * availableAmount "12.50". A true block turns available into "0". Exceptions are printed and
     * swallowed, so entries added before a failure stay in the map.
     */
    private void addShoppingCardStatus(@NonNull String payTipsType, @NonNull Map<String, String> dialogTrackParams) {
        try {
            if ("shoppingCard".equalsIgnoreCase(payTipsType)) {
                // The shopping-card component key is scoped to the current store through
                // SubmitParams.
                JSONObject compData = getAlscUltronPresenter().getWritebacker().queryComponentFields(this.paymentContext.suffixWithStoreId("alscNrShoppingCard"));
                if (compData != null) {
                    int i = 1;
                    if (compData.containsKey("checked")) {
                        dialogTrackParams.put("checkedState", String.valueOf(compData.getBoolean("checked").booleanValue() ? 1 : 0));
                    }
                    if (compData.containsKey("block")) {
                        if (compData.getBoolean("block").booleanValue()) {
                            i = 0;
                        }
                        dialogTrackParams.put("available", String.valueOf(i));
                    }
                    if (compData.containsKey("amount")) {
                        BigDecimal amount = compData.getBigDecimal("amount");
                        if (amount != null) {
                            dialogTrackParams.put("availableAmount", amount.toString());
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
}
