/*
 * Listens for local broadcasts whose "params" extra is a TemplateObject describing a red-package
 * exchange, sends the exchange request either as an mtop call or as a JSON POST to a gateway host
 * depending on a switch, and on success writes the new coupon back into the checkout component and
 * closes its popup. register() must run before broadcasts are handled, since it creates the
 * loading dialog, requester and data merger that the handlers use; unregister() detaches the
 * receiver. Each broadcast stores defaultParams on the instance, and writeBack reads it later when
 * the response arrives. Failures show a toast, inside the first popup dialog's window when one can
 * be reached, and are reported to tracking under one event name per request path.
 */
package me.ele.newretail.submit.biz.redpackage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.network.EmptyCallback;
import me.ele.base.support.NetworkException;
import me.ele.base.support.ReadableException;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.StringUtils2;
import me.ele.echeckout.json.JsonUtils2;
import me.ele.echeckout.ultronage.base.CheckoutPage;
import me.ele.echeckout.ultronage.biz.ultronpopup.UltronPopupWindowDialog;
import me.ele.echeckout.ultronage.ui.EccBlackLoadingDialog;
import me.ele.foundation.Device;
import me.ele.naivetoast.NaiveToast;
import me.ele.newretail.common.RetailSwitches;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.submit.checkout.MapUtils2;
import me.ele.service.address2.Environment2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;

/**
 * One instance serves one checkout page; the receiver is an instance field so its callbacks can
 * read and set this object's state.
 */
public class RedPackageExchangeBiz {

    /**
     * Only broadcasts sent through LocalBroadcastManager in this process with this action reach
     * the receiver.
     */
    private static final String EXCHANGE_ACTION = "NNREventExchange";
    private static final String LOG_TAG = "RetailNRExchangeBiz";
    @NonNull
    private Context context;
    /**
     * Created in register(); both request paths show it before sending and dismiss it when a
     * response or failure is handled.
     */
    private EccBlackLoadingDialog loadingDialog;
    /**
     * Also created in register(); the request methods use it without a null check, so calling
     * exchangePopupNR before register() throws.
     */
    private RedPackageRequester requester;
    private RedPackageDataMerger couponHelper;
    /**
     * JSON text of the latest broadcast's "defaultParams", replaced on every broadcast; writeBack
     * parses it only when a response arrives, so it uses whatever the most recent broadcast
     * stored.
     */
    private String defaultParams;
    /**
     * Supplies the popup window for toasts and the writebacker used in writeBack; toasts fall back
     * to a plain toast when any link in that chain is null.
     */
    private CheckoutPage ultronContext;

    /**
     * Only stores references; nothing is listened for until register() is called.
     */
    public RedPackageExchangeBiz(@NonNull Context context, CheckoutPage ultronContext) {
        this.context = context;
        this.ultronContext = ultronContext;
    }

    /**
     * Makes the loading dialog impossible to dismiss by back press or outside touch, so it stays
     * until code dismisses it, then registers for the exchange action.
     */
    public void register() {
        loadingDialog = new EccBlackLoadingDialog(context);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        requester = new RedPackageRequester();
        couponHelper = new RedPackageDataMerger();
        IntentFilter filter = new IntentFilter();
        filter.addAction(EXCHANGE_ACTION);
        LocalBroadcastManager.getInstance(context).registerReceiver(exchangeReceiver, filter);
    }

    public void unregister() {
        // Removes every filter registered for this receiver; an already shown loading dialog is
        // left as it is.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(exchangeReceiver);
    }

    /**
     * Turns one broadcast into one exchange request: reads hosts, api name, request params,
     * default params and the selected item from the template, then picks a request path.
     */
    private BroadcastReceiver exchangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // An intent without an action is ignored; a params extra that is not a TemplateObject
            // is also ignored without any log or toast.
            if (intent == null || intent.getAction() == null) {
                return;
            }
            Serializable value = intent.getSerializableExtra("params");

            if (value instanceof TemplateObject) {
                TemplateObject templateObject = (TemplateObject) value;
                Object mainHostObj = templateObject.getValueAt("mainHost");
                // Fallback used when the template has no "mainHost" or its value is not a String.
                String host = "https://gateway.example";
                if (mainHostObj != null && mainHostObj instanceof String) {
                    host = mainHostObj.toString();
                }

                Object ppeHostObj = templateObject.getValueAt("ppeHost");
                // Fallback used when "ppeHost" is missing or not a String.
                String ppeHost = "https://ppe-gateway.example";
                if (ppeHostObj != null && ppeHostObj instanceof String) {
                    ppeHost = ppeHostObj.toString();
                }

                // Outside the PPE environment the main host is used
                if (!StringUtils2.equalsIgnoreNull(DebugConfig.environment, Environment2.PPE.name)) {
                    StringUtils2.equalsIgnoreNull(DebugConfig.environment, Environment2.PRODUCTION.name);
                    ppeHost = host;
                }

                // "apiString" is required: the value is converted with toString() without a null
                // check.
                Object apiStringObj = templateObject.getValueAt("apiString");

                String apiString = apiStringObj.toString();


                Object exchangePopupNRParams = templateObject.getValueAt("params");

                // The params object is turned into JSON text here, and each request method parses
                // it again into its own mutable JSONObject.
                String paramsString = JsonUtils2.toJsonString(exchangePopupNRParams);

                Object defaultParams = templateObject.getValueAt("defaultParams");
                // Qualified with the outer class because the local variable of the same name hides
                // the field.
                RedPackageExchangeBiz.this.defaultParams = JsonUtils2.toJsonString(defaultParams);

                Object selectedItem = templateObject.getValueAt("selectedItem");
                // The selected item is kept as JSON text and passed on; both request paths and
                // writeBack parse it again.
                String selectedItemString = JsonUtils2.toJsonString(selectedItem);
                // promoId stays the empty string when there is no selected item; it is later
                // passed to the data merger in writeBack.
                String string = "";
                if (StringUtils2.isNotEmpty(selectedItemString)) {
                    JSONObject jsonObject = JsonUtils2.parseObject(selectedItemString);
                    string = jsonObject.getString("promoId");
                }


                // No request, dialog or toast happens unless params, api name and host are all
                // non-empty.
                if (!StringUtils2.isEmpty(paramsString) &&
                    !StringUtils2.isEmpty(apiString) &&
                    !StringUtils2.isEmpty(ppeHost)) {

                    // The switch decides the request path: on returns an mtop request whose coupon
                    // id is "sn", off a gateway POST whose coupon id is "coupon.id".
                    if (RetailSwitches.isTertiaryFlowEnabled()) {
                        exchangeMtop(ppeHost, apiString, string, paramsString, selectedItemString);
                    } else {
                        exchangePopupNR(ppeHost, apiString, string, paramsString, selectedItemString);
                    }
                }

            }

        }
    };

    /**
     * Rewrites the template params into the mtop request body, sends it, and on a response with at
     * least one coupon "sn" writes that coupon back.
     */
    private void exchangeMtop(String host, String apiString, String promoId, String paramsString,
                              String selectedItem) {
        try {
            JSONObject params = JsonUtils2.parseObject(paramsString);
            // A params string that does not parse to an object is logged and dropped before the
            // loading dialog is shown.
            if (params == null) {
                NrLog.error(LOG_TAG, "exchangeMtop exchangePopupNRParams error");
                return;
            }

            if (loadingDialog != null) {
                loadingDialog.setCancelable(false);
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.showMessage("加载中");
            }
            //grade需要转移到couponUniqueMark
            int grade = params.getIntValue("grade");
            // getIntValue yields 0 for a missing key, so a missing or zero grade leaves params
            // unchanged; for example grade 3 becomes couponUniqueMark 3 and grade is removed.
            if (grade != 0) {
                params.put("couponUniqueMark", grade);
                params.remove("grade");
            }
            // "platform" is removed from every mtop request, whatever the template sent.
            params.remove("platform");

            if (!TextUtils.isEmpty(selectedItem)) {
                JSONObject itemJsonObject = JsonUtils2.parseObject(selectedItem);
                if (itemJsonObject != null && itemJsonObject.containsKey("exchangeInfo")) {
                    JSONObject exchangeInfo =
                        itemJsonObject.getJSONObject("exchangeInfo");
                    // getLongValue also yields 0 when absent, so restaurantId is added only for a
                    // real nonzero shopId.
                    if (exchangeInfo != null && exchangeInfo.containsKey("shopId")) {
                        long shopId = exchangeInfo.getLongValue("shopId");
                        if (shopId != 0) {
                            params.put("restaurantId", shopId);
                        }
                    }
                    // This inner try keeps a malformed bizExt from aborting the request; here
                    // bizExt is sent as JSON text, whereas exchangePopupNR puts the object itself.
                    try {
                        if (exchangeInfo != null && exchangeInfo.containsKey("bizExt")) {
                            JSONObject bizextJson = JsonUtils2.getJsonObject(exchangeInfo, "bizExt");
                            if (bizextJson != null) {
                                params.put("bizExt", bizextJson.toJSONString());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
            // Set after all template-driven edits, so these two values replace any same-named keys
            // from the template.
            params.put("bizChannel", "android.default.default");
            params.put("deviceId", Device.getAppUUID());
            requester.requestReceiptCoupon(params, new MtopManager.MtopCallback2() {
                @Override
                public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                    super.onSuccess(requestType, mtopResponse, baseOutDo);
                    try {
                        // Checks go one level deeper each step (response, data JSON, "data",
                        // "coupons", first element); each failure passes the text of the last
                        // level that existed to tracking, e.g. an empty coupons array reports
                        // data.toString().
                        if (mtopResponse == null || mtopResponse.getDataJsonObject() == null) {
                            showExchangeFailure(mtopResponse != null ? mtopResponse.getRetCode() : "");
                            return;
                        }
                        org.json.JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
                        if (dataJsonObject == null || dataJsonObject.optJSONObject("data") == null) {
                            showExchangeFailure(mtopResponse.getDataJsonObject() != null
                                ? mtopResponse.getDataJsonObject().toString() : "");
                            return;
                        }
                        org.json.JSONObject data = dataJsonObject.optJSONObject("data");
                        if (data == null || data.optJSONArray("coupons") == null) {
                            showExchangeFailure(dataJsonObject != null ? dataJsonObject.toString() : "");
                            return;
                        }
                        JSONArray coupons = data.optJSONArray("coupons");
                        if (coupons == null || coupons.length() < 1) {
                            showExchangeFailure(data != null ? data.toString() : "");
                            return;
                        }
                        // Only the first coupon's "sn" is used; writeBack and success tracking run
                        // before the loading dialog is dismissed.
                        org.json.JSONObject firstCoupon = coupons.optJSONObject(0);
                        if (firstCoupon != null && !TextUtils.isEmpty(firstCoupon.optString("sn"))) {
                            String couponId = firstCoupon.optString("sn");

                            writeBack(couponId, promoId, selectedItem);
                            trackMtopExchange(1, "", "");

                            DialogDisplayer.dismissDialog(loadingDialog);
                        } else {
                            // A first coupon without "sn" is treated as failure and its JSON goes
                            // to tracking.
                            showExchangeFailure(firstCoupon != null ? firstCoupon.toString() : "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                        // Any exception while reading the response ends in the same failure toast
                        // and tracking, with the exception message as errMsg.
                        showExchangeFailure(e.getMessage());
                    }

                }

                @Override
                public void onFailed(int requestType, MtopResponse mtopResponse) {
                    super.onFailed(requestType, mtopResponse);


                    try {
                        // The server's resultMessage replaces this default only in tracking; the
                        // toast in showExchangeFailure always shows the fixed text.
                        String tipMessage = "兑换失败";
                        if (mtopResponse.getDataJsonObject() != null && !TextUtils.isEmpty(mtopResponse.getDataJsonObject().optString("resultMessage"))) {
                            tipMessage = mtopResponse.getDataJsonObject().optString("resultMessage");
                        }
                        showExchangeFailure(TextUtils.isEmpty(tipMessage) ? mtopResponse.getRetCode() : tipMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                        showExchangeFailure(e.getMessage());
                    }

                }
            });
        } catch (Exception ex) {
            // Catches exceptions thrown while building or sending the request, which then go
            // through the same failure toast, tracking and dialog dismissal.
            ex.printStackTrace();
            showExchangeFailure(ex.getMessage());
        }
    }

    /**
     * Failure handler for the mtop path: shows the fixed failure toast, records a failure event
     * with errType "empty_data" whatever the cause, and dismisses the loading dialog.
     */
    private void showExchangeFailure(String errMessage) {
        try {
            // The toast is shown in the window of the first popup dialog only when every link down
            // to that window is non-null; the cast expects that dialog to be an
            // UltronPopupWindowDialog.
            if (ultronContext == null || ultronContext.getPopupPresenter() == null
                || ultronContext.getPopupPresenter().getPopupDialogs() == null
                || ultronContext.getPopupPresenter().getPopupDialogs().get(0) == null
                || ((UltronPopupWindowDialog) ultronContext.getPopupPresenter()
                    .getPopupDialogs().get(0)).getWindow() == null) {
                NaiveToast.makeText("兑换失败", 1500).show();
            } else {
                NaiveToast.makeText("兑换失败", 1500)
                    .showInWindow(false,
                        ((UltronPopupWindowDialog) ultronContext.getPopupPresenter()
                            .getPopupDialogs().get(0)).getWindow());
            }
            trackMtopExchange(0, "empty_data", errMessage);
            DialogDisplayer.dismissDialog(loadingDialog);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same window choice as showExchangeFailure but with the caller's text; an empty or null
     * message shows nothing, and there is no tracking or dialog dismissal.
     */
    public void showToast(String message) {
        try {
            if (!TextUtils.isEmpty(message)) {
                if (ultronContext == null || ultronContext.getPopupPresenter() == null
                    || ultronContext.getPopupPresenter().getPopupDialogs() == null
                    || ultronContext.getPopupPresenter().getPopupDialogs().get(0) == null
                    || ((UltronPopupWindowDialog) ultronContext.getPopupPresenter()
                        .getPopupDialogs().get(0)).getWindow() == null) {
                    NaiveToast.makeText(message, 1500).show();
                } else {
                    NaiveToast.makeText(message, 1500)
                        .showInWindow(false,
                            ((UltronPopupWindowDialog) ultronContext.getPopupPresenter()
                                .getPopupDialogs().get(0)).getWindow());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Gateway path: posts the template params to the given host and api name and, when the reply
     * holds a coupon with a non-empty "id", writes that coupon back.
     */
    public void exchangePopupNR(String host, String apiString, String promoId, String paramsString,
                                String selectedItem) {
        // As in exchangeMtop, unparsable params are logged and dropped before the dialog is shown.
        JSONObject params = JsonUtils2.parseObject(paramsString);
        if (params == null) {
            NrLog.error(LOG_TAG, "exchangePopupNR exchangePopupNRParams error");
            return;
        }


        if (loadingDialog != null) {
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.showMessage("加载中");
        }
        try {
            // Errors while copying bizExt are swallowed so the request is still sent without it.
            if (!TextUtils.isEmpty(selectedItem)) {
                JSONObject itemJsonObject = JsonUtils2.parseObject(selectedItem);
                if (itemJsonObject != null && itemJsonObject.containsKey("exchangeInfo")) {
                    JSONObject exchangeInfo =
                        itemJsonObject.getJSONObject("exchangeInfo");
                    if (exchangeInfo != null && exchangeInfo.containsKey("bizExt")) {
                        JSONObject bizExt = JsonUtils2.getJsonObject(exchangeInfo, "bizExt");
                        if (bizExt != null) {
                            params.put("bizExt", bizExt);
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The callback handles three outcomes: a parsed body, a gateway failure, and onFinish,
        // which dismisses the dialog again.
        requester.postJsonRequest(host, apiString, params, new EmptyCallback<JSONObject>() {
            @Override
            public void onSuccess(Call2 call, int code, JSONObject jsonObject) {
                super.onSuccess(call, code, jsonObject);
                try {
                    NrLog.info(LOG_TAG,
                        "exchangePopupNR onSuccess jsonObject=" + JsonUtils2.toJsonString(jsonObject, ""));
                    // A null body shows the fixed failure toast, using the plain toast if reaching
                    // the popup window throws, and is tracked as "dataNull".
                    if (jsonObject == null) {
                        try {
                            if (ultronContext == null || ultronContext.getPopupPresenter() == null
                                || ultronContext.getPopupPresenter().getPopupDialogs() == null
                                || ultronContext.getPopupPresenter().getPopupDialogs().get(0) == null
                                || ((UltronPopupWindowDialog) ultronContext.getPopupPresenter()
                                    .getPopupDialogs().get(0)).getWindow() == null) {
                                NaiveToast.makeText("兑换失败", 1500).show();
                            } else {
                                NaiveToast.makeText("兑换失败", 1500)
                                    .showInWindow(false,
                                        ((UltronPopupWindowDialog) ultronContext.getPopupPresenter()
                                            .getPopupDialogs().get(0)).getWindow());
                            }
                        } catch (Exception ex) {
                            NaiveToast.makeText("兑换失败", 1500).show();
                            ex.printStackTrace();
                        }
                        DialogDisplayer.dismissDialog(loadingDialog);
                        trackExchange(0, "empty_data", "dataNull");
                        return;
                    }
                    // Without a "coupon", a non-empty header message is shown and tracked as
                    // "error_msg"; that branch returns without dismissing here, and onFinish below
                    // also dismisses.
                    JSONObject coupon = JsonUtils2.getJsonObject(jsonObject, "coupon");
                    if (coupon == null) {
                        JSONObject headerJson = JsonUtils2.getJsonObject(jsonObject, "header");
                        if (headerJson != null) {
                            String tipMessage = JsonUtils2.getString(headerJson, "message");
                            if (StringUtils2.isNotEmpty(tipMessage)) {
                                try {
                                    if (ultronContext == null || ultronContext.getPopupPresenter() == null
                                        || ultronContext.getPopupPresenter().getPopupDialogs() == null
                                        || ultronContext.getPopupPresenter().getPopupDialogs().get(0) == null
                                        || ((UltronPopupWindowDialog) ultronContext.getPopupPresenter()
                                            .getPopupDialogs().get(0)).getWindow() == null) {
                                        NaiveToast.makeText(tipMessage, 1500).show();
                                    } else {
                                        NaiveToast.makeText(tipMessage, 1500)
                                            .showInWindow(false,
                                                ((UltronPopupWindowDialog) ultronContext.getPopupPresenter()
                                                    .getPopupDialogs().get(0)).getWindow());
                                    }
                                } catch (Exception ex) {
                                    NaiveToast.makeText(tipMessage, 1500).show();
                                    ex.printStackTrace();
                                }
                                trackExchange(0, "error_msg", tipMessage);
                                return;
                            }
                        }
                    }

                    // A coupon with an empty id, or no coupon and no header message, gets no toast
                    // and no tracking; only the dialog is dismissed.
                    if (coupon != null) {
                        String couponId = coupon.getString("id");
                        if (StringUtils2.isNotEmpty(couponId)) {
                            writeBack(couponId, promoId, selectedItem);
                            trackExchange(1, "", "");
                        }
                    }

                    DialogDisplayer.dismissDialog(loadingDialog);
                } catch (Exception e) {
                    DialogDisplayer.dismissDialog(loadingDialog);
                }

            }

            @Override
            public void onFailure(GatewayException e) {
                super.onFailure(e);
                NrLog.error(LOG_TAG, "exchangePopupNR onFailure e=" + e);
                try {
                    if (ultronContext == null || ultronContext.getPopupPresenter() == null
                        || ultronContext.getPopupPresenter().getPopupDialogs() == null
                        || ultronContext.getPopupPresenter().getPopupDialogs().get(0) == null
                        || ((UltronPopupWindowDialog) ultronContext.getPopupPresenter()
                            .getPopupDialogs().get(0)).getWindow() == null) {
                        NaiveToast.makeText("兑换失败", 1500).show();
                    } else {
                        NaiveToast.makeText("兑换失败", 1500)
                            .showInWindow(false,
                                ((UltronPopupWindowDialog) ultronContext.getPopupPresenter()
                                    .getPopupDialogs().get(0)).getWindow());
                    }
                } catch (Exception ex) {
                    NaiveToast.makeText("兑换失败", 1500).show();
                    ex.printStackTrace();
                }
                DialogDisplayer.dismissDialog(loadingDialog);

                trackExchange(0, "fail", e.getMessage());
            }

            @Override
            public void onFinish(Call2 call) {
                super.onFinish(call);
                DialogDisplayer.dismissDialog(loadingDialog);
            }
        });
    }

    /**
     * 网络错误时弹出提示
     */
    public static class ExchangeCallback extends EmptyCallback<JSONObject> {
        /**
         * Leaves the callback unbound; the other constructor passes an Activity to bind.
         */
        public ExchangeCallback() {

        }

        public ExchangeCallback(final Activity self) {
            bind(self);
        }

        @Override
        protected final void handleError(NetworkException e) {
            showNetworkError(true, e);
        }

        protected void showNetworkError(boolean rejected, ReadableException e) {
            // rejected selects between the no-network text and the generic error text; handleError
            // above always passes true.
            NaiveToast.makeText(BaseApplication.get(), rejected ? "没有网络" : "出错了", 0).cancel();
        }
    }

    /**
     * Status 0 records a failure event with errType and errMsg, any other status a plain success
     * event under the gateway event name.
     */
    private void trackExchange(int status, String errType, String errMsg) {
        try {
            if (status == 0) {
                Tracking.newTimingEvent("nr_exchange_red_package", status)
                    .putStringParam("errType", errType)
                    .put("errMsg", errMsg)
                    .commit();
            } else {
                Tracking.newTimingEvent("nr_exchange_red_package", status)
                    .track();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mtop counterpart under its own event name; an empty errMsg is replaced with "unknown", e.g.
     * an exception with a null message reports "unknown".
     */
    private void trackMtopExchange(int status, String errType, String errMsg) {
        try {
            if (status == 0) {
                Tracking.newTimingEvent("nr_exchange_red_package_mtop", status)
                    .putStringParam("errType", errType)
                    .put("errMsg", TextUtils.isEmpty(errMsg) ? "unknown" : errMsg)
                    .commit();
            } else {
                Tracking.newTimingEvent("nr_exchange_red_package_mtop", status)
                    .track();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将兑换到的券回写到结算组件
     */
    private void writeBack(String couponId, String promoId, String selectedItem) {
        try {
            if (StringUtils2.isEmpty(defaultParams)) {
                return;
            }

            // Parsed fresh on each call, so edits made by the merger below do not change the
            // stored text.
            JSONObject defaultParams = JSONObject.parseObject(this.defaultParams);
            if (defaultParams == null) {
                return;
            }
            // Runs before "writeback" and "selectedCoupon" are read, so anything it changes in
            // defaultParams is seen by the steps below.
            couponHelper.mergeSelectedCoupons(defaultParams, true, promoId);
            Map<String, Object> writebackDataMap = new HashMap<>();
            JSONObject writeback = defaultParams.getJSONObject("writeback");
            if (writeback != null) {
                // Without a "writeback" object the map starts empty and holds only the two entries
                // added below.
                writebackDataMap = MapUtils2.toMap(writeback);
            }

            if (writebackDataMap != null) {
                com.alibaba.fastjson.JSONArray selectedCouponArray =
                    JsonUtils2.getJsonArray(defaultParams, "selectedCoupon");
                if (selectedCouponArray == null) {
                    selectedCouponArray = new com.alibaba.fastjson.JSONArray();
                }
                // Selected coupons from the template come first and coupons flagged in the
                // exchanged item are appended, e.g. [A] plus one flagged fold coupon B gives [A,
                // B].
                collectSelectedCoupons(selectedItem, selectedCouponArray);
                // The template names both map keys: "key" receives the selected-coupon list as
                // JSON text and "exchangeCouponIdKey" receives the new coupon id.
                writebackDataMap.put(defaultParams.getString("key"), selectedCouponArray.toJSONString());
                writebackDataMap.put(defaultParams.getString("exchangeCouponIdKey"), couponId);
            }
            if (writebackDataMap == null) {
                return;
            }
            // The component key is read before the popup is dismissed, then the same id is used to
            // write the data and afterwards to adjust the component.
            String id = ultronContext.getPopupPresenter().getComponentKey();
            ultronContext.getWritebacker().writebackComponent(id, writebackDataMap);
            ultronContext.getPopupPresenter().dismissPopup();
            ultronContext.getWritebacker().adjust(id);

        } catch (Exception e) {
            // Errors are only logged; one thrown before dismissPopup leaves the popup open with
            // the exchanged coupon not written back.
            NrLog.error(LOG_TAG, "writeBack error" + e);
        }

    }

    /**
     * 把兑换后选中的折叠券加入列表
     */
    private void collectSelectedCoupons(String selectedItem, com.alibaba.fastjson.JSONArray outList) {
        try {
            if (TextUtils.isEmpty(selectedItem)) {
                return;
            }
            JSONObject itemJsonObject = JsonUtils2.parseObject(selectedItem);
            if (itemJsonObject != null && itemJsonObject.containsKey("foldCouponInfoVO")) {
                JSONObject foldCouponInfoVo = JsonUtils2.getJsonObject(itemJsonObject, "foldCouponInfoVO");
                if (foldCouponInfoVo != null && foldCouponInfoVo.containsKey("foldCouponItemList")) {
                    com.alibaba.fastjson.JSONArray foldCouponItemList =
                        JsonUtils2.getJsonArray(foldCouponInfoVo, "foldCouponItemList");
                    if (foldCouponItemList != null && foldCouponItemList.size() > 0) {
                        for (int i = 0; i < foldCouponItemList.size(); ++i) {
                            JSONObject item = foldCouponItemList.getJSONObject(i);
                            if (item != null && JsonUtils2.getBoolean(item, "selectedAfterExchange", false)) {
                                String checkOutCouponJson = JsonUtils2.getString(item, "checkOutCouponJson");
                                if (!TextUtils.isEmpty(checkOutCouponJson)) {
                                    // outList is changed in place; if a later item throws, coupons
                                    // already appended stay in the list the caller writes back.
                                    outList.add(JsonUtils2.parseObject(checkOutCouponJson));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
