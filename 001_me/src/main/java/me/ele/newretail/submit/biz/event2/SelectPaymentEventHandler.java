/*
 * Handles the "selectPayment" event, which applies a newly chosen payment method to the checkout
 * page. It first resolves which component to write to. If the payload's "extInfo" carries
 * "payOptionChangeTips", it closes the popup and shows a two-button confirmation dialog, and the
 * payment data is written only when the user continues. Otherwise the data is written straight
 * away. The dialog's title, content and tracking keys depend on the tips type. Tracking params
 * start from the submit context's base params, plus shopping-card state when that type applies.
 * writebackPaymentData does the write, adjust and popup dismissal for both paths.
 */
package me.ele.newretail.submit.biz.event2;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.model.BaseModel2;
import me.ele.design.dialog.ElemeDialog;
import me.ele.echeckout.placeorder.api.service.PlaceOrderApi;
import me.ele.echeckout.ultronage.base.AlscBaseEventHandler;
import me.ele.echeckout.util.JsonUtils2;
import me.ele.newretail.common.log.Logger2;
import me.ele.newretail.submit.SubmitParams;
import me.ele.newretail.submit.tracking.JsonMapUtils;
import me.ele.newretail.submit.tracking.SubmitTracker;

import org.jetbrains.annotations.NotNull;

/**
 * @ClassName SelectPaymentEventHandler
 * @Description 选择支付事件
 */
public class SelectPaymentEventHandler extends AlscBaseEventHandler {

    private static transient IpChange $ipChange;
    public static final String METHOD_CODE_KEY = "methodCode";
    public static final String CASHIER_MODE_KEY = "cashierMode";
    public static final String CASHIER_ORDER_NO_KEY = "cashierOrderNo";
    private static final String EVENT_NAME = "selectPayment";

    public static final String TAG = "RetailSelectPaymentEventHandler";

    /**
     * Supplies the base tracking params and the shop id used to build the shopping-card component
     * key.
     */
    private SubmitParams submitContext;

    public SelectPaymentEventHandler(@NonNull @NotNull PlaceOrderApi checkoutApi, SubmitParams submitContext) {
        super(checkoutApi);
        this.submitContext = submitContext;
    }

    @Override
    protected void onEvent(EventDispatcher2.EventHost eventHost, View view, String eventType, BaseModel2 fields, JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10083")) {
            ipChange.ipc$dispatch("10083", new Object[]{this, eventHost, view, eventType, fields, jsonObject});
            return;
        }
        try {
            Logger2.infoAlt(TAG, "invoke data=" + JsonUtils2.toJsonStringOrDefault(jsonObject, ""));
            if (jsonObject == null) {
                Logger2.errorAlt(TAG, "data error");
                return;
            }
            // The key is resolved in order: the open popup's current key, then the key of the
            // component that raised the event, then a fixed default. For example, an empty popup
            // key with a component key "k" resolves to "k".
            String componentKey = getAlscUltronPresenter().getPopupPresenter().getCurrentComponentKey();
            if(TextUtils.isEmpty(componentKey)) {
                componentKey = fields.idmComponent.getKey();
            }
            if (!StringUtils2.isNotEmpty(componentKey)) {
                componentKey = "alscNrPayment_alscNrPayment";
            }
            // The same message goes to both loggers.
            Logger2.info(TAG, "invoke data=" + JsonUtils2.toJsonString(jsonObject) + " componentKey=" + componentKey);
            Logger2.infoAlt(TAG, "invoke data=" + JsonUtils2.toJsonString(jsonObject) + " componentKey=" + componentKey);

            // 1. 支付方式变更的特殊提示检测
            JSONObject extInfo = JsonUtils2.getJsonObject(jsonObject, "extInfo");
            // A missing or empty "extInfo" means no warning dialog, and the payment is written
            // immediately.
            if (extInfo != null && extInfo.size() > 0) {
                JSONObject payOptionChangeTips = JsonUtils2.getJsonObject(extInfo, "payOptionChangeTips");
                if (payOptionChangeTips != null) {
                    // The popup is closed before the dialog appears. If the user cancels, the
                    // popup stays closed and no payment data is written.
                    getAlscUltronPresenter().getPopupPresenter().dismiss();
                    String payTipsType = JsonUtils2.getString(payOptionChangeTips, "payTipsType");
                    // A missing type falls back to "bankCoupon". Every type other than
                    // "shoppingCard" (case-insensitive) gets the bank-coupon texts and tracking
                    // keys.
                    if (StringUtils2.isEmpty(payTipsType)) {
                        payTipsType = "bankCoupon";
                    }
                    // Server-supplied title and content take precedence, and the built-in texts
                    // are used only when these fields are empty.
                    String tipsTitle = JsonUtils2.getString(payOptionChangeTips, "title");
                    if (StringUtils2.isEmpty(tipsTitle)) {
                        if (payTipsType.equalsIgnoreCase("shoppingCard")) {
                            tipsTitle = "将无法使用购物金";
                        } else {
                            tipsTitle = "将无法享受银行优惠";
                        }
                    }
                    String tipsContent = JsonUtils2.getString(payOptionChangeTips, "content");
                    if (StringUtils2.isEmpty(tipsContent)) {
                        if (payTipsType.equalsIgnoreCase("shoppingCard")) {
                            tipsContent = "购物金仅支持支付宝/花呗使用，若更换支付方式，将无法使用购物金，请注意订单金额变化";
                        } else {
                            tipsContent = "银行优惠仅支持支付宝使用，若更支付方式，将取消银行优惠，请注意订单金额变化";
                        }
                    }

                    // Copying the base params keeps the card-state entries added below out of the
                    // submit context's own map.
                    Map<String,String> trackParams = new HashMap<>(submitContext.getBaseParams());
                    fillPaymentOptionState(payTipsType, trackParams);
                    // The array is laid out in pairs: indices 0 and 1 are for the cancel click, 2
                    // and 3 for the continue click, and 4 and 5 for the exposure.
                    @NonNull final String[] trackValues = buildDialogTrackingKeys(payTipsType);

                    // The anonymous listener needs an effectively final copy because componentKey
                    // is reassigned above.
                    final String componentKeyForDialog = componentKey;
                    // The close button is hidden and the cancel-related flags are set to false,
                    // leaving the two buttons below as the dialog's only shown controls.
                    ElemeDialog.Builder builder = ElemeDialog.newBuilder(eventHost.getHostContext())
                            .setTitle(tipsTitle)
                            .setContent(tipsContent)
                            .setCanceledOnTouchOutside2(false)
                            .setCloseButtonVisible(false)
                            .setCancelable3(false);
                    builder.setPositiveText("继续更换")
                            .setNegativeText("取消更换")
                            .setNegativeListener(new ElemeDialog.ButtonClickListener() {
                                private static transient IpChange $ipChange;
                                @Override
                                public void onClick(ElemeDialog elemeDialog) {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "10106")) {
                                        ipChange.ipc$dispatch("10106", new Object[]{this, elemeDialog});
                                        return;
                                    }
                                    // Cancelling only closes the dialog and tracks the click, so
                                    // the previous payment method stays in place.
                                    elemeDialog.dismiss();
                                    SubmitTracker.trackClick(trackValues[0], trackParams, trackValues[1]);
                                }
                            })
                            .setPositiveListener(new ElemeDialog.ButtonClickListener() {
                                private static transient IpChange $ipChange;
                                @Override
                                public void onClick(ElemeDialog elemeDialog) {
                                    IpChange ipChange = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChange, "10098")) {
                                        ipChange.ipc$dispatch("10098", new Object[]{this, elemeDialog});
                                        return;
                                    }
                                    // Continuing writes the original event payload to the resolved
                                    // component, the same as the path without tips.
                                    elemeDialog.dismiss();
                                    // 更换支付方式
                                    writebackPaymentData(jsonObject, componentKeyForDialog);
                                    SubmitTracker.trackClick(trackValues[2], trackParams, trackValues[3]);
                                }
                            });
                    builder.build().show();
                    // Exposure is tracked once, right after the dialog is shown.
                    SubmitTracker.trackExposure(trackValues[4], trackParams, trackValues[5]);
                } else {
                    writebackPaymentData(jsonObject,componentKey);
                }
            } else {
                writebackPaymentData(jsonObject,componentKey);
            }

        } catch (Exception e) {
            Logger2.error(TAG, "invoke error, e=" + e);
        }
    }

    /**
     * Adds shopping-card state to the tracking params, and only for the "shoppingCard" type.
     * Booleans become "1"/"0" strings, with "available" inverted from "block". For example,
     * checked=true, block=false, amount=12.50 yields checkedState "1", available "1",
     * availableAmount "12.50". A present key with a null value throws on unboxing, and the catch
     * leaves the params partly filled without stopping the dialog.
     */
    private void fillPaymentOptionState(@NonNull String payTipsType, @NonNull Map<String, String> trackParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10063")) {
            ipChange.ipc$dispatch("10063", new Object[]{this, payTipsType, trackParams});
            return;
        }
        try {
            // 购物卡状态
            if ("shoppingCard".equalsIgnoreCase(payTipsType)) {
                // The card component's key is the base name with the shop id appended by the
                // submit context.
                String cardKey = submitContext.appendShopId("alscNrShoppingCard");
                JSONObject state = getAlscUltronPresenter().getWritebacker().queryComponentFields(cardKey);
                if (state != null) {
                    // checked 是否选中
                    if (state.containsKey("checked")) {
                        trackParams.put("checkedState", String.valueOf(state.getBoolean("checked") ? 1 : 0));
                    }
                    // block 是否可选
                    if (state.containsKey("block")) {
                        trackParams.put("available", String.valueOf(state.getBoolean("block") ? 0 : 1));
                    }
                    // amount 可用金额
                    if (state.containsKey("amount")) {
                        BigDecimal amount = state.getBigDecimal("amount");
                        if (amount != null) {
                            trackParams.put("availableAmount", amount.toString());
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result always has six entries, with the pairs chosen by type as described at the call
     * site.
     */
    @NonNull
    private String[] buildDialogTrackingKeys(@NonNull String payTipsType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10080")) {
            return (String[]) ipChange.ipc$dispatch("10080", new Object[]{this, payTipsType});
        }
        final String[] trackKeys = new String[6];
        if ("shoppingCard".equalsIgnoreCase(payTipsType)) {
            trackKeys[0] = "eleme-nr-tb-trade.checkout.shopping-card-diag-cancel-btn--click";          // track取消按钮
            trackKeys[1] = "shopping-card-diag-cancel-btn";
            trackKeys[2] = "eleme-nr-tb-trade.checkout.shopping-card-diag-continue-btn--click";        // track继续更换按钮
            trackKeys[3] = "shopping-card-diag-continue-btn";
            trackKeys[4] = "eleme-nr-tb-trade.checkout.shopping-card-diag--expose";
            trackKeys[5] = "shopping-card-diag";
        } else {
            trackKeys[0] = "/eleme-nr-tb-trade.checkout.bcoupon-pay-nomatch-diag-no-btn--click";       // track取消按钮
            trackKeys[1] = "bcoupon-pay-nomatch-diag-no-btn";
            trackKeys[2] = "/eleme-nr-tb-trade.checkout.bcoupon-pay-nomatch-diag-ok-btn--click";       // track继续更换按钮
            trackKeys[3] = "bcoupon-pay-nomatch-diag-ok-btn";
            trackKeys[4] = "/eleme-nr-tb-trade.checkout.bcoupon-pay-nomatch-diag--expose";
            trackKeys[5] = "bcoupon-pay-nomatch-diag";
        }
        return trackKeys;
    }

    /**
     * Converts the whole payload, "extInfo" included, into a map and writes it to the component.
     * It then requests an adjust and closes the popup in that order. A null conversion returns
     * early and leaves the popup open.
     */
    private void writebackPaymentData(@NotNull JSONObject data,String componentKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10074")) {
            ipChange.ipc$dispatch("10074", new Object[]{this, data, componentKey});
            return;
        }
        // 1. 数据回写给组件
        Map<String, Object> paymentData = JsonMapUtils.jsonToMap(data);
        if (paymentData == null) {
            return ;
        }
        getAlscUltronPresenter().getWritebacker().writebackComponent(componentKey, paymentData);

        // 2. 调整组件数据
        getAlscUltronPresenter().getWritebacker().adjust(componentKey);

        // 3. 关闭弹窗
        getAlscUltronPresenter().getPopupPresenter().dismiss();
    }

    @Override
    protected String getEventName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10077")) {
            return (String) ipChange.ipc$dispatch("10077", new Object[]{this});
        }
        // Returned by getEventName.
        return EVENT_NAME;
    }
}
