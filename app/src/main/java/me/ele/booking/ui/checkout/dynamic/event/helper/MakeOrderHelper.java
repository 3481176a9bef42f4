/*
 * Runs the client-side checks before an order is submitted. localCheck walks a fixed sequence:
 * self-pickup phone, delivery address, delivery time, payment method, giver or backup phone, then
 * tableware. It stops at the first failure, shows a dialog, toast or callback action, and records
 * the reason through trackMakeOrderIntercept. The giver-phone check shares the masked-number rule
 * in validate, and legacy tableware depends on DinnerwareHelper's stored long-term choice.
 */
package me.ele.booking.ui.checkout.dynamic.event.helper;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.biz.model.GiftInfo;
import me.ele.booking.biz.model.PayMethod;
import me.ele.booking.ui.TipDialogs;
import me.ele.booking.ui.checkout.dynamic.model.Dinnerware;
import me.ele.booking.ui.checkout.dynamic.model.event.ActionCodeEvent;
import me.ele.booking.ui.checkout.dynamic.model.makeorder.MakeOrderData;
import me.ele.design.dialog.DesignDialog;
import me.ele.naivetoast.NaiveToast;
import me.ele.wm.utils.WmLogger;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class MakeOrderHelper {
    private static String TAG = "MakeOrderHelper";

    /**
     * Returns true only when no check blocks. Earlier checks take priority, so an order missing
     * both address and time reports only the address.
     */
    public static boolean localCheck(Activity activity, MakeOrderData data, ActionCodeEvent.Callback callback, Drawable tipIcon) {
        WmLogger.log(TAG, "localCheck isSelfTakeOrder=" + data.isSelfTakeOrder());
        // 检测是否输入自取手机号
        if (data.isSelftakeComponentExist() && data.isSelfTakeOrder()) {
            WmLogger.log(TAG, "isCellPhone=" + data.isCellPhone());
            if (!data.isCellPhone()) {
                WmLogger.log(TAG, "show error dialog");
                TipDialogs.showWarning(activity, "请检查是否填写正确的「预留手机」", tipIcon);
                trackMakeOrderIntercept("noSelfPickPhoneAlert");
                return false;
            }
        }
        // Needs the takeout component, a takeout order and no selected address; biz_type is the
        // business type plus one, e.g. type 0 is sent as "1".
        if (data.isTakeoutComponentExist() && data.isTakeOutOrder() && !data.hasSelectedDeliverAddress()) {
            TipDialogs.showWarning(activity, "请添加收货地址", tipIcon);
            Map<String, String> kvMap = new HashMap<>(3);
            kvMap.put("restaurant_id", data.getCheckoutCommentModel().getRestaurantId());
            kvMap.put("biz_type", String.valueOf(data.getCheckoutCommentModel().getBusinessType() + 1));
            UTTrackerUtil.trackExpo("Page_Check_Exposure-chooseadress_notice", kvMap, new UTTrackerUtil.SpmSource() {
                @Override
                public String getSpmc() {
                    return "chooseadress_notice";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
            trackMakeOrderIntercept("noDeliveryAddressAlert");
            return false;
        }
        //  检测是否选择配送时间
        if (data.isSelectedTimeEmpty()) {
            TipDialogs.showWarning(activity, "请选择送达时间", tipIcon);
            Map<String, String> kvMap = new HashMap<>(3);
            kvMap.put("restaurant_id", data.getCheckoutCommentModel().getRestaurantId());
            kvMap.put("biz_type", String.valueOf(data.getCheckoutCommentModel().getBusinessType() + 1));
            UTTrackerUtil.trackExpo("Page_Check_Exposure-choosetime_notice", kvMap, new UTTrackerUtil.SpmSource() {
                @Override
                public String getSpmc() {
                    return "choosetime_notice";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
            trackMakeOrderIntercept("noDeliveryTimeAlert");
            return false;
        }
        //  检测是否选择支付方式
        PayMethod payMethod = data.getSelectedPayMethod();
        // Blocks only when there is neither a pay code nor a selected method and the cashier mode
        // is pre; other modes pass without one.
        if (data.getPayCode() == null && payMethod == null && data.isCashierModePre()) {
            TipDialogs.showWarning(activity, "请选择支付方式", tipIcon);
            Map<String, String> kvMap = new HashMap<>(3);
            kvMap.put("restaurant_id", data.getCheckoutCommentModel().getRestaurantId());
            kvMap.put("biz_type", String.valueOf(data.getCheckoutCommentModel().getBusinessType() + 1));
            UTTrackerUtil.trackExpo("Page_Check_Exposure-choosepayway_notice", kvMap, new UTTrackerUtil.SpmSource() {
                @Override
                public String getSpmc() {
                    return "choosepayway_notice";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
            trackMakeOrderIntercept("noPaymentAlert");
            return false;
        }

        // recommandPhone verify
        if (data.getGiverPhone() != null && data.getGiverPhone().isEnableModify()) {
            if (1 == data.getGiverPhone().getOrderPhoneType()) {
                GiftInfo giftInfo = data.getGiverPhone().getGiftInfo();
                if (giftInfo != null && StringUtils2.isNotEmpty(giftInfo.getGiverPhone())) {
                    // All whitespace is removed first, e.g. "138 1234 5678" is checked as
                    // "13812345678"; validate shows its own toast on failure.
                    if (!validate(giftInfo.getGiverPhone().replaceAll("\\s*", ""))) {
                        trackMakeOrderIntercept("noBuyerPhoneAlert");
                        return false;
                    }
                }
                // A required giver phone that is absent opens a dialog whose button only dismisses
                // it and tracks the click; a present but invalid one was already rejected above.
                if (data.getGiverPhone().isRequired() && (giftInfo == null || StringUtils2.isEmpty(giftInfo.getGiverPhone()))) {
                    // 赠送人电话为必填，且没有值，弹窗提示
                    UTTrackerUtil.customAdvance("19997", "Page_Check_Exposure-popup.recommend_orderphone", new HashMap<String, String>());
                    TipDialogs.showWarningWithAction(activity, "请填写订购人电话", new DesignDialog.DialogClickListener() {
                        @Override
                        public void onClick(DesignDialog designDialog) {
                            DialogDisplayer.dismissDialog(designDialog);
                            UTTrackerUtil.trackClick("button-popup.recommend_orderphone_sure", new UTTrackerUtil.SpmSource() {
                                @Override
                                public String getSpmc() {
                                    return "popup";
                                }

                                @Override
                                public String getSpmd() {
                                    return "recommend_orderphone_sure";
                                }
                            });
                        }
                    }, tipIcon);
                    trackMakeOrderIntercept("noSubscriberPhoneAlert");
                    return false;
                }
            } else {
                // 订购人电话为必填
                if (data.getGiverPhone().isRequired() && !StringUtils2.isPhoneNumber(data.getGiverPhone().getBuyerPhone())) {
                    if (StringUtils2.isEmpty(data.getGiverPhone().getBuyerPhone())) {
                        NaiveToast.makeText(BaseApplication.get(), "请填写备用联系人手机号", 1500).show();
                    } else {
                        NaiveToast.makeText(BaseApplication.get(), "请填写正确的备用联系人手机号", 1500).show();
                    }
                    trackMakeOrderIntercept("backupPhoneAlert");
                    return false;
                }
            }
        }

        WmLogger.log(TAG, "check dinnerware");
        Dinnerware dinnerware = data.getDinnerware();
        if (dinnerware != null) {
            WmLogger.log(TAG, "isUseV2=" + dinnerware.isUseV2());
            // V2 tableware asks the caller, through the callback action forceSelectTableWare2, to
            // force a selection when Dinnerware2 needs showing; without a callback this check
            // passes.
            if (dinnerware.isUseV2()) {
                if (data.getDinnerware2() != null && data.getDinnerware2().isNeedShow() && callback != null) {
                    JSONObject object = new JSONObject();
                    object.put("action", "forceSelectTableWare2");
                    callback.onSuccess(object);
                    trackMakeOrderIntercept("noTablewareAlert");
                    return false;
                }
            } else {
                // Legacy tableware blocks only if selection is mandatory, no meal count is set and
                // no long-term choice is stored (mode -1); a callback is also required.
                if (dinnerware.getMustSelectByUser()) {
                    if (StringUtils2.isEmpty(dinnerware.getNumber_of_meals())
                            && DinnerwareHelper.PERSISTMODE_NOHAS == DinnerwareHelper.getPersistMode()) {
                        // 没有选择,弹窗提醒选择餐具
                        if (callback != null) {
                            JSONObject object = new JSONObject();
                            object.put("action", "forceSelectTableWare");
                            callback.onSuccess(object);
                            trackMakeOrderIntercept("noTablewareAlert");
                            return false;
                        }
                    }
                }

            }
        }
        return true;
    }

    /**
     * Sends one error-level count event to the checkout log with the intercept reason and the
     * current activity's simple name, or UNKNOWN when no activity is tracked.
     */
    public static void trackMakeOrderIntercept(final String content) {
        HashMap<String, String> kv = new HashMap<>();
        kv.put("content", content);
        kv.put("event", "makeOrderFrontIntercept");
        kv.put("AlscTradePageName", ActivityTracker.getInstance().getCurrentActivity() != null ? ActivityTracker.getInstance().getCurrentActivity().getClass().getSimpleName() : "UNKNOWN");
        APFAnswers.getInstance().trackWebImageWithBuilder("checkout", new HashMap<String, Number>() {{
            put("value", 1);
        }}, kv, null, "AlscTradeModule", LogLevel2.Error);
    }

    /**
     * Unlike OnChangeEventHandler.validate, this has no empty check, because its caller passes
     * only non-empty numbers; a failure also shows a toast.
     */
    private static boolean validate(String number) {

        if (StringUtils2.isPhoneNumber(number) || Pattern.matches("^1\\d{2}\\*{4}\\d{4}$", number)) {
            return true;
        }
        NaiveToast.makeText(BaseApplication.get(), "请输入正确的手机号", 1500).show();
        return false;
    }


}
