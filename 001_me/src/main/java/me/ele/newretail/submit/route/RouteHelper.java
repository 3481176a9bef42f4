/*
 * Turns a checkout route request into navigation. route checks the request and its context, then a
 * RetailSwitches flag picks one of two targets: routeToLmagex, which forwards a rebuilt scheme to
 * a dynamic page, or routeToActivity, which starts a native submit activity. routeToActivity may
 * instead redirect to a web page while an experiment is on. Otherwise it takes either a fresh path
 * that prebuilds the order or a smart-cache path keyed by uniqueId. The per-request fields are
 * written from the request first and read afterwards, both to fill the Intent and by
 * resolveActivityClass. One instance serves every request of its handler, so those fields carry
 * over between requests.
 */
package me.ele.newretail.submit.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.echeckout.json.AppEventBusUtil;
import me.ele.echeckout.placeorder.api.PlaceOrderLauncher;
import me.ele.echeckout.ultronage.biz.notification.GeneralMistNotificationManager;
import me.ele.echeckout.ultronage.biz.smartcache.SmartCache;
import me.ele.echeckout.ultronage.entrypoint.UltronRouter;
import me.ele.newretail.common.RetailConfig;
import me.ele.newretail.common.RetailSwitches;
import me.ele.newretail.common.log2.NrLog;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.newretail.submit.RetailSubmitActivity;
import me.ele.newretail.submit.RetailSubmitPlaceholder;
import me.ele.newretail.submit.RetailSubmitPopActivity;
import me.ele.newretail.submit.SubmitPerformanceTracker;
import me.ele.newretail.submit.batch.RetailBatchSubmitActivity;
import me.ele.newretail.submit.checkout.SubmitTracker;
import me.ele.newretail.submit.request.PlaceOrderParam;
import me.ele.newretail.submit.params.MtopParamsBiz;
import me.ele.newretail.submit.params.SchemeParamsBuilder;
import me.ele.newretail.submit.params2.SubmitParams;
import me.ele.newretail.submit.extensions.SubmitOrderHandler;
import me.ele.router.RouteRequest;
import me.ele.router.scheme.SchemeRequest;
import me.ele.router.scheme.SchemeRouteRequest;

public class RouteHelper {

    /**
     * When AndroidInstantRuntime.support returns true for a method's key, that method passes its
     * receiver and arguments to this dispatcher and skips its own body. Otherwise the body runs as
     * written.
     */
    private static transient IpChange $ipChange;

    private static final String LOG_TAG = "RouteHelper";

    private static final String SUBMIT_FROM_KEY = "nr_submit_from";

    /**
     * Fixed at construction. It selects the switch, scene and page names, spm value, pre-build
     * event name and activity class.
     */
    private final boolean batch;

    /**
     * These three strings are copied from the request inside one try block in routeToActivity.
     * They are added to the Intent only when non-empty.
     */
    private String clickTs;

    private String speedTs;

    private String jumpFrom;

    private String customParam;

    /**
     * efBuy, emallV4 and pageRevival hold the request's integer flags, 0 when absent. An emallV4
     * value of 1 also raises the sheet height scale.
     */
    private int efBuy;

    private int emallV4;

    private String lightCartCacheFlag;

    /**
     * Both route paths set this before using it. resolveActivityClass reads it to choose the pop
     * activity, and routeToLmagex reads it to add the popup layout extra.
     */
    private boolean popup;

    private int pageRevival;

    public RouteHelper(boolean batch) {
        this.batch = batch;
    }

    /**
     * A null request and a null context are each handled the same way: log, send a buy_arrive
     * error count and a submit error, then stop without navigating. The batch and single flows
     * consult different switches, but both fall back to routeToActivity when their switch is off.
     */
    public void route(RouteRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9831")) {
            ipChange.ipc$dispatch("9831", new Object[] {this, request});
        } else if (request == null) {
            NrLog.warn(LOG_TAG, "---[execute]---scheme-is-null---");
            Tracking.newCountEvent("buy_arrive").putStringParam("id", "pv_bussiness_error").putStringParam("ec", "pv_bussiness_error_na").addObjectParam("ec", "---scheme-is-null---").send();
            SubmitTracker.trackSubmitError("RouteHelper", "schemeEmpty");
        } else {
            Context context = request.getContext();
            if (context == null) {
                NrLog.warn(LOG_TAG, "---[execute]---context-is-null---");
                Tracking.newCountEvent("buy_arrive").putStringParam("id", "pv_bussiness_error").putStringParam("ec", "pv_bussiness_error_na").addObjectParam("ec", "---context-is-null---").send();
                SubmitTracker.trackSubmitError("RouteHelper", "contextEmpty");
                return;
            }
            boolean isBatch = this.batch;
            if (isBatch) {
                if (RetailSwitches.isBatchSubmitLmagexAndroid()) {
                    routeToLmagex(request);
                } else {
                    routeToActivity(context, request);
                }
            } else if (RetailSwitches.isSecondaryFlowEnabled()) {
                routeToLmagex(request);
            } else {
                routeToActivity(context, request);
            }
        }
    }

    /**
     * Builds a new scheme request for the dynamic page from the incoming one and dispatches it.
     * Any exception in here is caught, printed and reported as an nr_submit_route_error count with
     * its message and the request text, so route never sees it.
     */
    private void routeToLmagex(RouteRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9846")) {
            ipChange.ipc$dispatch("9846", new Object[] {this, request});
        } else {
            try {
                // A request whose query has the nrMedicalAuthFlag key, with any value, stops here
                // with no navigation and no tracking.
                if (request.getUri().getQueryParameterNames().contains("nrMedicalAuthFlag")) {
                    return;
                }
                SubmitParams submitParams = new SchemeParamsBuilder().buildParams(request);
                MtopParamsBiz mtopParamsBiz = new MtopParamsBiz();
                Map<String, Object> params = new HashMap<>();
                // The UT map is merged first and the error-price map second, so a key present in
                // both keeps the error-price value.
                if (submitParams != null) {
                    params.putAll(submitParams.getSchemeUTParams());
                    params.putAll(submitParams.getSchemeErrorPriceParams());
                }
                int isNewBuy = request.getInt("is_emallv4", 0);
                int isEfBuy = request.getInt("is_efbuy", 0);
                this.popup = request.getBoolean("isPopup", false);
                String uniqueId = request.getString("uniqueId");
                // The shop id falls back from shopId to storeId to store_id, moving on whenever
                // the current value is empty. The result fills both the storeId and shopId extras.
                String shopId = "";
                if (request.hasParam("shopId")) {
                    shopId = request.getString("shopId");
                }
                if (TextUtils.isEmpty(shopId)) {
                    shopId = request.getString("storeId");
                }
                if (TextUtils.isEmpty(shopId)) {
                    shopId = request.getString("store_id");
                }
                // The flags are checked in a fixed order: is_efbuy, then is_emallv4, then batch
                // mode, else the default. A batch request with is_efbuy=1 and is_emallv4=1 gets
                // the efbuy value; a batch request with neither flag gets the batch value.
                String spmBValue = "13631550";
                if (isEfBuy == 1) {
                    spmBValue = "27981839";
                } else if (isNewBuy == 1) {
                    spmBValue = "qnnewbuy";
                } else if (this.batch) {
                    spmBValue = "27921578";
                }
                // Scene, page name and isBatchOrder follow the batch field. buyParam and exParams
                // are built from the parsed params data, utParams is the merged map as a JSON
                // string, and routerTimeStamp is the current time in milliseconds at build.
                SchemeRouteRequest.SchemeRequestBuilder builderBuilder = SchemeRequest.createFromString(request.getContext(), "eleme://lmagex").putExtra("scene_name", this.batch ? "nr_lmagex_mall_checkout" : "nr_lmagex_checkout").putExtra("page_name", this.batch ? "Page_NewretailBatchCheckOut" : "Page_NewretailCheckOut").putExtra("spm_b", spmBValue).putExtra("is_mist_page", "1").putExtra("isNewBuy", "" + isNewBuy).putExtra("isPopup", this.popup ? "1" : "0").putExtra("isEFBuy", "" + isEfBuy).putExtra("uniqueId", uniqueId).putExtra("isBatchOrder", this.batch ? "1" : "0").putExtra("mtopApi", "mtop.alsc.bpgw.trade.order.build").putExtra("buyParam", mtopParamsBiz.buildBuyParams(submitParams.getParamsData())).putExtra("exParams", mtopParamsBiz.buildExParams(submitParams.getParamsData())).putExtra("utParams", new JSONObject(params).toJSONString()).putExtra("storeId", shopId).putExtra("shopId", shopId).putObjectExtra("autoZoomInForElder", Boolean.TRUE).putObjectExtra("onlyHideContentLoading", Boolean.TRUE).putExtra("routerTimeStamp", String.valueOf(System.currentTimeMillis()));
                // The extra is a hand-built JSON object string. Non-popup requests send no such
                // extra at all.
                if (this.popup) {
                    // Popup page: transparent content background, progress HUD loading, no auto close
                    builderBuilder.putExtra("lmagex", new StringBuilder().append("{").append("\"contentBackgroundColor\"").append(": ").append("\"").append("00FFFFFF").append("\"").append(", ").append("\"loadingType\"").append(": ").append("\"progressHud\"").append(", ").append("\"popup\"").append(": ").append("{\"disableAutoClose\":true}").append("}").toString());
                }
                builderBuilder.dispatch();
                // Runs only after a dispatch that did not throw.
                GeneralMistNotificationManager.getInstance().init();
            } catch (Exception e) {
                e.printStackTrace();
                Map<String, Object> perfData = new HashMap<>();
                perfData.put("msg", e.getMessage());
                perfData.put("scheme", request.toString());
                Tracking.newCountEvent("nr_submit_route_error").putParams(perfData).send();
            }
        }
    }

    /**
     * Has three outcomes. A web redirect happens while the downgrade experiment is on; otherwise a
     * native activity starts through either the fresh path or the smart-cache path. The fields are
     * refreshed from the request before either activity path reads them.
     */
    private void routeToActivity(Context context, RouteRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9870")) {
            ipChange.ipc$dispatch("9870", new Object[] {this, context, request});
        } else if (RetailSwitches.isExperimentEnabledDefaultOff("android_submit_downgrade", "submit_downgrade")) {
            // Example: the query a=1&b=2 gives the inner URL base?a=1&b=2, which is URL-encoded as
            // a whole and placed after url=. navType=3 is appended after encoding, so it stays a
            // parameter of the outer web route. With an empty query only the base URL is encoded.
            StringBuilder path = new StringBuilder("eleme://web?url=");
            StringBuilder url = new StringBuilder("https://h5.shop.example/newretail/tr/checkout/");
            Uri uri = request.getUri();
            if (StringUtils2.isNotEmpty(uri.getQuery())) {
                url.append("?");
                url.append(uri.getQuery());
            }
            path.append(URLEncoder.encode(url.toString()));
            path.append("&navType=3");
            SchemeRequest.createFromString(request.getContext(), path.toString()).dispatch();
        } else {
            String uniqueId = request.getString("uniqueId");
            String shopId = request.getString("shopId");
            this.popup = request.getBoolean("isPopup", false);
            this.efBuy = request.getInt("is_efbuy", 0);
            this.emallV4 = request.getInt("is_emallv4", 0);
            this.customParam = request.getString("customParam");
            this.lightCartCacheFlag = request.getString("nrLightCartCacheFlag");
            this.pageRevival = request.getInt("pagerevival", 0);
            // If one of these reads throws, the fields not yet assigned keep what the previous
            // request through this helper left. Routing then continues after an intentParseError
            // report.
            try {
                this.clickTs = request.getString("clickts");
                this.speedTs = request.getString("speedts");
                this.jumpFrom = request.getString("jumpFrom");
            } catch (Exception e) {
                e.printStackTrace();
                SubmitTracker.trackSubmitError("RouteHelper", "intentParseError");
            }
            boolean isSmartSwitchEnable = RetailConfig.isSubmitOrderSmart();
            SmartCache smartCacheBiz = UltronRouter.getBizHandler("newretail");
            // The fresh path runs when the smart switch is off, uniqueId is empty, or the cache
            // has no entry for that id. The cached path runs only when all three checks pass.
            if (!isSmartSwitchEnable || TextUtils.isEmpty(uniqueId) || !smartCacheBiz.contains(uniqueId)) {
                // Posted before the params are parsed, so it goes out even when parsing fails
                // below.
                AppEventBusUtil.post(new RetailSubmitPlaceholder());
                SubmitParams submitParams = new SchemeParamsBuilder().buildParams(request);
                // Null params and params with null data each stop here with their own error code,
                // and no activity is started.
                if (submitParams == null) {
                    NrLog.warn(LOG_TAG, "---[execute]---params-is-null---");
                    Tracking.newCountEvent("buy_arrive").putStringParam("id", "pv_bussiness_error").putStringParam("ec", "pv_bussiness_error_na").addObjectParam("ec", "---params-is-null---").send();
                    SubmitTracker.trackSubmitError("RouteHelper", "schemeEmpty");
                } else if (submitParams.getParamsData() == null) {
                    NrLog.warn(LOG_TAG, "---[execute]---params-not-available---");
                    Tracking.newCountEvent("buy_arrive").putStringParam("id", "pv_bussiness_error").putStringParam("ec", "pv_bussiness_error_na").addObjectParam("ec", "---params-not-available---").send();
                    SubmitTracker.trackSubmitError("RouteHelper", "paramsError");
                } else {
                    // Runs before startActivity, so the net start time and the place-order launch
                    // come ahead of the activity start. popup must already be set, because
                    // prebuildOrder resolves the activity class.
                    prebuildOrder(submitParams);
                    Intent intent = new Intent(context, resolveActivityClass());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("submitParamsBean", submitParams);
                    intent.putExtra("dynamicMagexSupportClearMistItem", true);
                    intent.putExtra("isPopup", this.popup);
                    intent.putExtra("is_efbuy", this.efBuy);
                    intent.putExtra("is_emallv4", this.emallV4);
                    intent.putExtra("pagerevival", this.pageRevival);
                    if (!TextUtils.isEmpty(this.lightCartCacheFlag)) {
                        intent.putExtra("nrLightCartCacheFlag", this.lightCartCacheFlag);
                    }
                    if (!TextUtils.isEmpty(this.clickTs)) {
                        intent.putExtra("clickts", this.clickTs);
                    }
                    if (!TextUtils.isEmpty(this.speedTs)) {
                        intent.putExtra("speedts", this.speedTs);
                    }
                    if (!TextUtils.isEmpty(this.jumpFrom)) {
                        intent.putExtra("jumpFrom", this.jumpFrom);
                    }
                    intent.putExtra("customParam", this.customParam);
                    // The second put overwrites the same key, so heightScale is 0.93 when emallV4
                    // is 1 and 0.9 otherwise.
                    intent.putExtra("heightScale", 0.9f);
                    if (this.emallV4 == 1) {
                        intent.putExtra("heightScale", 0.93f);
                    }
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    // The event name follows batch mode. It is sent even when the preload switch
                    // made prebuildOrder do nothing.
                    Tracking.newCountEvent(this.batch ? "nr_retail_batch_pre_build" : "nr_retail_pre_build").track();
                    recordSubmitFrom(request, false);
                }
            } else {
                // The cached path passes the cache id and the shopId param. It skips the
                // placeholder event, the null checks and the prebuild, and reports isSmart as 1.
                Intent intent = new Intent(context, resolveActivityClass());
                SubmitParams submitParams = new SchemeParamsBuilder().buildParams(request);
                Bundle bundle = new Bundle();
                bundle.putSerializable("submitParamsBean", submitParams);
                intent.putExtras(bundle);
                intent.putExtra("smartCacheUniqueId", uniqueId);
                // Unlike routeToLmagex, only the shopId param is read here, with no storeId
                // fallback.
                intent.putExtra("shopId", shopId);
                intent.putExtra("isPopup", this.popup);
                intent.putExtra("is_emallv4", this.emallV4);
                intent.putExtra("is_efbuy", this.efBuy);
                intent.putExtra("pagerevival", this.pageRevival);
                if (!TextUtils.isEmpty(this.lightCartCacheFlag)) {
                    intent.putExtra("nrLightCartCacheFlag", this.lightCartCacheFlag);
                }
                if (!TextUtils.isEmpty(this.clickTs)) {
                    intent.putExtra("clickts", this.clickTs);
                }
                if (!TextUtils.isEmpty(this.speedTs)) {
                    intent.putExtra("speedts", this.speedTs);
                }
                if (!TextUtils.isEmpty(this.jumpFrom)) {
                    intent.putExtra("jumpFrom", this.jumpFrom);
                }
                intent.putExtra("customParam", this.customParam);
                intent.putExtra("heightScale", 0.9f);
                if (this.emallV4 == 1) {
                    intent.putExtra("heightScale", 0.93f);
                }
                intent.putExtra("dynamicMagexSupportClearMistItem", true);
                context.startActivity(intent);
                recordSubmitFrom(request, true);
            }
        }
    }

    /**
     * Batch takes precedence over popup. A batch helper gives RetailBatchSubmitActivity whatever
     * popup is; a non-batch popup request gives RetailSubmitPopActivity; anything else gives
     * RetailSubmitActivity. Because it reads the popup field, the current request's value must be
     * stored first.
     */
    @NonNull
    private Class<? extends RetailSubmitActivity> resolveActivityClass() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "9840")) {
            return this.batch ? RetailBatchSubmitActivity.class : this.popup ? RetailSubmitPopActivity.class : RetailSubmitActivity.class;
        }
        return (Class) ipChange.ipc$dispatch("9840", new Object[] {this});
    }

    /**
     * Does nothing unless the preload switch is on. Otherwise it records the net start time, then
     * passes buy and ex params built from the params data to PlaceOrderLauncher, together with the
     * activity class the launch will use.
     */
    private void prebuildOrder(SubmitParams submitParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9889")) {
            ipChange.ipc$dispatch("9889", new Object[] {this, submitParams});
        } else if (SubmitOrderHandler.isPreloadEnabled()) {
            SubmitPerformanceTracker.getInstance().setNetStartTime(System.currentTimeMillis());
            MtopParamsBiz mtopParamsBiz = new MtopParamsBiz();
            PlaceOrderParam placeOrderParam = new PlaceOrderParam();
            placeOrderParam.setBuyParam(mtopParamsBiz.buildBuyParams(submitParams.getParamsData()));
            placeOrderParam.setExParams(mtopParamsBiz.buildExParams(submitParams.getParamsData()));
            PlaceOrderLauncher.launch(resolveActivityClass(), placeOrderParam);
        }
    }

    /**
     * A missing lastPage becomes default and a missing isAutoBatch becomes 99. The isAutoBatch
     * value goes to the performance tracker, then the nr_submit_from count is sent with it and the
     * smart flag. Exceptions are printed and swallowed, so tracking cannot interrupt navigation.
     */
    private void recordSubmitFrom(RouteRequest routeRequest, boolean hasSmartCache) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9898")) {
            ipChange.ipc$dispatch("9898", new Object[] {this, routeRequest, Boolean.valueOf(hasSmartCache)});
            return;
        }
        if (routeRequest == null) {
            return;
        }
        try {
            String lastPage = "default";
            if (routeRequest.hasParam("lastPage")) {
                lastPage = routeRequest.getString("lastPage");
            }
            String isAutoBatch = "99";
            if (routeRequest.hasParam("isAutoBatch")) {
                isAutoBatch = routeRequest.getString("isAutoBatch");
            }
            SubmitPerformanceTracker.getInstance().setAutoBatch(isAutoBatch);
            Tracking.newCountEvent(SUBMIT_FROM_KEY).putStringParam("from", lastPage).putParam("isSmart", hasSmartCache ? "1" : "0").addParam("isAutoBatch", isAutoBatch).send();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
