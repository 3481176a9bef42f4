/*
 * Handles taps on the IM chat menu. onMenuClick reads the chat's context from the extra bundle
 * and, by menu type number, opens a phone bottom sheet, the help page, brand or group settings, a
 * shop page or a complaint page. It can also fetch a store phone first and then offer a call.
 * Phone actions go through IMPhoneDialog: enableContactDialog and setCallListener configure it,
 * and setPhoneInfo then shows it. The dialog picks a dialer path from the anonymity flag and a
 * remote config switch. Several branches also send click or exposure tracking. lastClickTime is
 * per-instance state that throttles repeated store phone lookups.
 */
package me.ele.im.core.setting;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.PhoneDialer;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StringUtils2;
import me.ele.foundation.EnvManager;
import me.ele.im.IManager;
import me.ele.im.ImLog;
import me.ele.im.base.industry.IndustryTypeManager;
import me.ele.im.brand.IMBrandAccountSettingActivity;
import me.ele.im.core.setting.charbuy.ChatBuyDataLoader;
import me.ele.im.core.setting.charbuy.ResultCallback;
import me.ele.im.group.IMGroupSettingActivity;
import me.ele.im.uikit.EIMMenuCallback;
import me.ele.im.util.ContactDialog;
import me.ele.im.util.ImJsonUtils;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouteRequest;

public class IMenuCallback implements EIMMenuCallback {

    private static final String HELP_URL_PROD = "https://help.app.example/?scene=app-im";
    private static final String HELP_URL_TEST = "https://help.test.app.example/?scene=app-im";

    /**
     * Epoch milliseconds of the last accepted store phone lookup. The start value 0 lets the first
     * tap through.
     */
    private long lastClickTime = 0L;

    @Override
    public void onMenuClick(Context context, int menuType, Bundle extra) {
        // extra must be non-null. Missing keys give null strings, false for isAnonymous and 0 for
        // orderStatus, the Bundle defaults.
        final String orderId = extra.getString("orderId");
        final String riderPhone = extra.getString("riderPhone");
        final String shopPhone = extra.getString("shopPhone");
        final boolean isAnonymous = extra.getBoolean("isAnonymous");
        final String ownerPhone = extra.getString("ownerPhone");
        String bizType = extra.getString("lbehavor_biztype");
        String chatType = extra.getString("chat_type");
        String sessionId = extra.getString("sessionId");
        String ownerId = extra.getString("ownerId");

        // Types 0 and 33 share one path. The contact dialog is enabled, so anonymous numbers go
        // through ContactDialog rather than a direct dial.
        if (menuType == 0 || menuType == 33) {
            // call rider or shop
            IMPhoneDialog dialog = new IMPhoneDialog(context);
            dialog.enableContactDialog();
            dialog.setPhoneInfo(orderId, riderPhone, shopPhone, isAnonymous, ownerPhone);
            // The click is tracked once the sheet is shown, whether or not the user then calls.
            reportPhoneClick(bizType, chatType);

        } else if (menuType == 1) {
            // help center
            String helpUrl = EnvManager.getEnv() == EnvManager.Env.TESTING ? HELP_URL_TEST : HELP_URL_PROD;
            // The help page URL is the test one only in the TESTING environment and the production
            // one in every other environment.
            RouteRequest.newBuilder(context, "eleme://web")
                    .withParam("url", helpUrl).start();
            // A missing orderStatus is tracked as "0", because getInt defaults to 0.
            String orderStatus = String.valueOf(extra.getInt("orderStatus"));
            Map<String, String> properties = new HashMap<>();
            properties.put("Order_Status", orderStatus);
            ImLog.trackClickSpm("Page_IM", "Click_CustomerService", "a2ogi.13908179.CustomerService.1", properties);

        } else if (menuType == 112) {
            // brand account setting
            String shopId = extra.getString("shopId");

            // Brand settings read the shop id under "shopId", while type 22 reads "storeId".
            IMBrandAccountSettingActivity.start(context, sessionId, shopId, chatType);
        } else if (menuType == 111) {
            // group setting
            boolean isGroupOwner = false;

            IMGroupSettingActivity.start(context, sessionId, ownerId, isGroupOwner);
        } else if (menuType == 110) {
            // enter the shop page
            if (!TextUtils.isEmpty(ownerId) && ownerId.length() >= 2) {
                // The first two characters of ownerId are dropped, so "12345" opens shop "345". An
                // ownerId of exactly two characters passes an empty shop id. Shorter or empty ids
                // fall through to the failure toast.
                openShopPage(context, ownerId.substring(2));
                return;
            }
            NaiveToast.makeText(context, "进店失败，稍后再试~", 1500).show();
        } else if (menuType == 22) {
            // call the shop of a chat purchase
            String shopId = extra.getString("storeId");
            // callShopPhone may ignore a fast repeat tap, but the click is still tracked on the
            // next line.
            callShopPhone(context, sessionId, shopId, bizType, chatType);
            reportPhoneClick(bizType, chatType);
        } else if (menuType == 11) {
            // report / complaint
            String userId = extra.getString("userId");
            String imUserId = extra.getString("imUserId");
            // "10" is used when imUserId is empty. Otherwise it is the first two characters, so
            // "20abc" gives "20".
            String userTypeCode = "10";
            if (!TextUtils.isEmpty(imUserId)) {
                userTypeCode = imUserId.substring(0, 2);
            }
            String defaultIndustryType = IndustryTypeManager.getInstance().getCurrentType().name;
            // The bundle's industryType wins when non-empty. Otherwise the name of the manager's
            // current type is used.
            String industryType = !TextUtils.isEmpty(extra.getString("industryType")) ?
                    extra.getString("industryType") : defaultIndustryType;

            Map<String, String> params = new HashMap<>();
            params.put("domain", "eleme");
            params.put("appName", "ELEME");
            params.put("userId", userId);
            params.put("userTypeCode", userTypeCode);
            params.put("cid", ImJsonUtils.stripEleSuffix(sessionId));
            params.put("industryType", industryType);

            // getComplaintUrl returns a non-empty literal, so buildUri does not return null here
            // in practice.
            Uri uri = buildUri(getComplaintUrl(), params);
            if (uri != null) {
                String url = uri.toString();
                // The full complaint URL, query included, is logged before dispatch.
                ImLog.logFormatted("IMSDK", "PRO_IM_SDK_REPORT", null, "report:" + url);
                SchemeDispatcher.dispatchUrl(context, url);
            }
        }
    }

    private void openShopPage(final Context context, String shopId) {

        // The shop URL is fetched asynchronously. A successful but empty URL does nothing and
        // shows no toast; only onFailure shows the toast.
        new FetchShopUrlLoader().loadData(context, shopId, new ResultCallback<String>() {
            @Override
            public void onSuccess(String url) {
                if (url != null && !TextUtils.isEmpty(url)) {
                    SchemeDispatcher.dispatchUrl(context, url);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                NaiveToast.makeText(context, "进店失败，稍后再试", 1500).show();
            }
        });

        // This tracking runs at once, before the URL load finishes, and whether or not it
        // succeeds.
        Map<String, String> param = new HashMap<>();
        param.put("shopid", shopId);
        ImLog.trackClickSpm("Page_IM", "店铺入口", "a2ogi.bx1116372.cx188068.dx271372", param);
    }

    private void reportPhoneClick(String bizType, String chatType) {
        Map<String, String> map = new HashMap<>();
        map.put("lbehavor_biztype", bizType);
        map.put("chat_type", chatType);
        map.put("shopid", IManager.getCallShopId());
        ImLog.trackClickSpm("Page_IM", "Click_Phone_icon", "a2ogi.bx24059.cx164355.dx223203", map);
    }

    private void callShopPhone(final Context context, String sessionId, String storeId, final String bizType, final String chatType) {

        long now = System.currentTimeMillis();
        // A tap less than 1000 ms after the last accepted one is dropped. With an accepted tap at
        // 5000 ms, a tap at 5600 is ignored and one at 6100 goes through.
        if (now - lastClickTime < 1000) {
            // << Note >> 防止快速反复点击
            return;
        }
        // The time is stored before the request runs, so even a failing lookup blocks taps for a
        // second.
        lastClickTime = now;

        ChatBuyDataLoader loader = new ChatBuyDataLoader();
        loader.loadPhone(context, sessionId, storeId, new ResultCallback<ChatBuyDataLoader.ChatBuyPhoneData>() {
            @Override
            public void onSuccess(ChatBuyDataLoader.ChatBuyPhoneData data) {
                if (data == null) {
                    showFailToast(context);
                    return;
                }
                // A privacy number is preferred and shown with usePhoneArea true. That both
                // enables the contact dialog and marks the call anonymous, so it goes through
                // ContactDialog. The plain storeContact goes down the non-anonymous path.
                if (!TextUtils.isEmpty(data.privacyPhoneNumber)) {
                    showPhoneDialog(data.privacyPhoneNumber, true);
                } else if (!TextUtils.isEmpty(data.storeContact)) {
                    showPhoneDialog(data.storeContact, false);
                } else {
                    showFailToast(context);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                showFailToast(context);
            }

            private void showFailToast(Context context) {
                NaiveToast.makeText(context, "无法获取商家电话", 1500).show();
            }

            private void showPhoneDialog(String phone, boolean usePhoneArea) {

                // Exposure is tracked as soon as a number is found, before the sheet is built.
                reportPhoneDialogShown(bizType, chatType);

                IMPhoneDialog dialog = new IMPhoneDialog(context);
                if (usePhoneArea) {
                    dialog.enableContactDialog();
                }
                dialog.setCallListener(new CallListener() {
                    @Override
                    public void onCall() {
                        reportPhoneDialogClick(bizType, chatType);
                    }
                });
                // Only the shop phone is set, so only the shop row shows. setPhoneInfo also shows
                // the sheet, so the contact flag and listener have to be set before it.
                dialog.setPhoneInfo("", "", phone, usePhoneArea, "");
            }
        });
    }

    private void reportPhoneDialogShown(String bizType, String chatType) {
        Map<String, String> map = new HashMap<>();
        map.put("lbehavor_biztype", bizType);
        map.put("chat_type", chatType);
        map.put("shopid", IManager.getCallShopId());
        // Two exposure events are sent with the same event name and map, differing only in their
        // spm string.
        ImLog.trackCustomHit("IM", "EXPRO_IM_Phone_Dialog", "a2ogi.bx24059.cx166803.1", map);
        ImLog.trackCustomHit("IM", "EXPRO_IM_Phone_Dialog", "a2ogi.bx24059.cx166803.dx228123", map);
    }

    private void reportPhoneDialogClick(String bizType, String chatType) {
        Map<String, String> map = new HashMap<>();
        map.put("lbehavor_biztype", bizType);
        map.put("chat_type", chatType);
        map.put("shopid", IManager.getCallShopId());
        // This click event is sent from the dialog's CallListener after the user picks a number.
        ImLog.trackClickSpm("IM", "Click_IM_Phone_Dialog", "a2ogi.bx24059.cx166803.dx228123", map);
    }

    /**
     * Bottom sheet with shop, rider and close rows. The rows' visibility comes from the numbers
     * given to setPhoneInfo, and the dialer used on tap depends on isAnonymous, useContactDialog
     * and a remote config switch.
     */
    public static class IMPhoneDialog extends BottomSheetDialog implements View.OnClickListener {

        private String shopPhone;
        private String riderPhone;
        private String orderId;

        private View shopView;
        private View riderView;
        private View closeView;

        private boolean isAnonymous;
        private String ownerPhone;

        private CallListener callListener;

        /**
         * Read only when isAnonymous is true. It chooses ContactDialog over a direct dial.
         */
        private boolean useContactDialog;

        public IMPhoneDialog(@NonNull Context context) {
            super(context);
            useContactDialog = false;
            setCanceledOnTouchOutside(true);
            // The layout is set before the findViewById calls so the three rows exist to get click
            // listeners.
            setContentView(R.layout.im_phone_bottom_dialog);

            shopView = findViewById(R.id.shop);
            riderView = findViewById(R.id.rider);
            closeView = findViewById(R.id.close);

            shopView.setOnClickListener(this);
            riderView.setOnClickListener(this);
            closeView.setOnClickListener(this);
        }

        public void enableContactDialog() {
            useContactDialog = true;
        }

        public void setCallListener(CallListener listener) {
            callListener = listener;
        }

        public void setPhoneInfo(String orderId, String riderPhone, String shopPhone, boolean isAnonymous, String ownerPhone) {
            this.shopPhone = shopPhone;
            this.riderPhone = riderPhone;
            this.orderId = orderId;
            this.isAnonymous = isAnonymous;
            this.ownerPhone = ownerPhone;

            // An empty number hides its row, so a sheet with no numbers shows only the close
            // control.
            shopView.setVisibility(StringUtils2.isEmpty(shopPhone) ? View.GONE : View.VISIBLE);
            riderView.setVisibility(StringUtils2.isEmpty(riderPhone) ? View.GONE : View.VISIBLE);

            // The sheet is shown here, so setPhoneInfo has to be the last call made on a
            // configured dialog.
            DialogDisplayer.showDialog(this);
        }

        @Override
        public void onClick(View view) {

            if (view == closeView) {
                DialogDisplayer.dismissDialog(this);
                return;
            }

            // Any clicked view other than close and shop is treated as the rider row.
            boolean isShop = (view == shopView);
            String phone = isShop ? shopPhone : riderPhone;
            // With no number the sheet stays open, and the listener and call tracking are skipped.
            if (StringUtils2.isEmpty(phone)) {
                NaiveToast.makeActivityToast("暂时无法联系对方，请稍候再试", 1500).show();
                ImLog.logWithError("IMPhone", "PRO_IM_SDK_SETTING_MENU", "-1", "没有任何电话信息，不能获取电话", null);
                return;
            }

            if (isAnonymous) {
                if (useContactDialog) {
                    // Exceptions from ContactDialog are printed and swallowed. The listener,
                    // tracking and dismiss below still run.
                    try {
                        new ContactDialog(getContext()).show(phone);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    PhoneDialer.dial(getContext(), phone);
                }
            } else {
                // The remote switch defaults to "1" when absent, so the order detail contact
                // dialog is used unless the config sets another value. Otherwise the dial route
                // gets the order id, the shop flag and the owner phone.
                if ("1".equals(OrangeConfig.getInstance().getConfig("android_ele_im_config", "im_new_dial", "1"))) {
                    me.ele.order.ui.detail.dialog.ContactDialog contactDialog = new me.ele.order.ui.detail.dialog.ContactDialog(getContext());
                    contactDialog.show(phone, false);
                } else {
                    RouteRequest.newBuilder(getContext(), "eleme://dial")
                            .withParam("order_id", orderId)
                            .withParam("phone", phone)
                            .withParam("is_shop", Boolean.valueOf(isShop))
                            .withParam("is_ninja", Boolean.valueOf(isAnonymous))
                            .withParam("owner_phone", ownerPhone)
                            .start();
                }

            }

            // The listener fires after any of the three dial paths is started, not after a call is
            // confirmed.
            if (callListener != null) {
                callListener.onCall();
            }

            Map<String, String> properties = new HashMap<>();
            // "1" marks the shop as the call target and "2" the rider.
            properties.put("Call_Object", isShop ? "1" : "2");
            ImLog.trackClickSpm("Page_IM", "Click_Call", "a2ogi.13908179.Call.1", properties);

            DialogDisplayer.dismissDialog(this);
        }
    }

    public interface CallListener {
        void onCall();
    }

    /**
     * The production complaint page is chosen when AppUtils2.isProduction is true, the pre-release
     * one otherwise. Both strings end in a query mark so parameters can follow.
     */
    public static String getComplaintUrl() {
        if (AppUtils2.isProduction()) {
            return "https://r.app.example/im-complaint/?";
        }

        return "https://ppe-r.app.example/im-complaint/?";
    }

    /**
     * Returns null only for a null or empty url. Each entry is added with appendQueryParameter,
     * which encodes keys and values, in the map's iteration order; for a HashMap that order is
     * unspecified.
     */
    public static Uri buildUri(String url, Map<String, String> params) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        Uri.Builder builder = Uri.parse(url).buildUpon();

        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        return builder.build();
    }
}
