/*
 * Turns a checkout route request into the launch of a submit activity. route first rejects a
 * missing request or context, then either redirects to an H5 checkout page when the downgrade
 * experiment is on, or copies query values into instance fields and opens the submit page. On a
 * smart-cache hit the page gets the cache id; otherwise the params are built and checked, the
 * place-order call may be preloaded, and the page gets the params bean. getTargetActivity, shared
 * by the launch and the preload, picks the page from isBatch and isPopup, and trackSubmit records
 * the entry source after each launch.
 */
package me.ele.newretail.submit.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.net.URLEncoder;

import me.ele.base.utils.StringUtils2;
import me.ele.echeckout.placeorder.api.PlaceOrderLauncher;
import me.ele.echeckout.ultronage.biz.cache.SmartCacheApi;
import me.ele.echeckout.ultronage.entrypoint.UltronLauncher;
import me.ele.echeckout.util.AppEventBusUtil;
import me.ele.newretail.common.ExperimentSwitches;
import me.ele.newretail.common.NewRetailOrangeConfig;
import me.ele.newretail.common.log.Logger2;
import me.ele.newretail.common.track.Track;
import me.ele.newretail.submit.RetailSubmitActivity;
import me.ele.newretail.submit.RetailSubmitPopActivity;
import me.ele.newretail.submit.SubmitEvent;
import me.ele.newretail.submit.SubmitPerfTracker;
import me.ele.newretail.submit.batch.RetailBatchSubmitActivity;
import me.ele.newretail.submit.extensions.SubmitOrderExtension;
import me.ele.newretail.submit.params.SubmitBuildRequest;
import me.ele.newretail.submit.scheme.BuildParamsFactory;
import me.ele.newretail.submit.scheme.SchemeParamsBuilder;
import me.ele.newretail.submit.params.model.SubmitParamsBean;
import me.ele.newretail.submit.tracking.SubmitTracker;
import me.ele.router.Request2;
import me.ele.router2.ActivityRouteBuilder;

/**
 * One instance is kept per route object and reused for every request. route stores request values
 * in the fields below before getTargetActivity reads isPopup, so those fields carry state between
 * calls on the same instance.
 */
public class CheckoutRouter {

    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "RouteHelper";
    private static final String SUBMIT_FROM_PARAM = "nr_submit_from";

    /**
     * Set once in the constructor; when true it wins over isPopup in getTargetActivity.
     */
    private final boolean isBatch;
    /**
     * clickTs, speedTs and jumpFrom are copied to the intent only when they are non-empty.
     */
    private String clickTs;
    private String speedTs;
    private String jumpFrom;
    private boolean isPopup;
    private int efBuy;
    /**
     * A value of 1 raises the intent's heightScale from 0.9 to 0.93; any other value, including
     * the default 0, keeps 0.9.
     */
    private int emallV4;
    private String customParam;
    private String lightCartCacheFlag;
    private int pageRevival;

    public CheckoutRouter(boolean isBatch) {
        this.isBatch = isBatch;
    }

    /**
     * Each rejection path logs a warning, sends a buy_arrive error event with a short reason,
     * reports to SubmitTracker and returns without opening any page.
     */
    public void route(Request2 request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10382")) {
            ipChange.ipc$dispatch("10382", new Object[]{this, request});
        } else if (request == null) {
            Logger2.warn(TAG, "---[execute]---scheme-is-null---");
            Track.event("buy_arrive").put("id", "pv_bussiness_error").put("ec", "pv_bussiness_error_na").put("ec", (Object) "---scheme-is-null---").send();
            SubmitTracker.reportSubmitError(TAG, "schemeEmpty");
        } else {
            Context context = request.getContext();
            if (context == null) {
                Logger2.warn(TAG, "---[execute]---context-is-null---");
                Track.event("buy_arrive").put("id", "pv_bussiness_error").put("ec", "pv_bussiness_error_na").put("ec", (Object) "---context-is-null---").send();
                SubmitTracker.reportSubmitError(TAG, "contextEmpty");
            } else if (ExperimentSwitches.isExperimentHitDefaultOff("android_submit_downgrade", "submit_downgrade")) {
                // The request's query is carried over unchanged onto the H5 checkout address, and
                // that whole address is URL-encoded as the url value, with navType=3 added outside
                // the encoding; a query shopId=1 ends up as %3FshopId%3D1 inside the url value.
                StringBuilder h5UrlBuilder = new StringBuilder("eleme://web?url=");
                StringBuilder oldUrlStr = new StringBuilder("https://h5.retail.example/newretail/tr/checkout/");
                Uri uri = request.getUri();
                // With no query, no "?" is appended and the bare address is used.
                if (StringUtils2.isNotEmpty(uri.getQuery())) {
                    oldUrlStr.append("?");
                    oldUrlStr.append(uri.getQuery());
                }
                h5UrlBuilder.append(URLEncoder.encode(oldUrlStr.toString())).append("&navType=3");
                ActivityRouteBuilder.create(request.getContext(), h5UrlBuilder.toString()).start();
            } else {
                String smartCacheUniqueId = request.getString("uniqueId");
                String shopId = request.getString("shopId");
                // Missing values fall back to false or 0, so a plain request opens the full-page
                // form with heightScale 0.9.
                this.isPopup = request.getBoolean("isPopup", false);
                efBuy = request.getInt("is_efbuy", 0);
                emallV4 = request.getInt("is_emallv4", 0);
                customParam = request.getString("customParam");
                lightCartCacheFlag = request.getString("nrLightCartCacheFlag");
                pageRevival = request.getInt("pagerevival", 0);
                // A failure here is only reported and the route goes on; any of these three fields
                // not yet assigned keeps the value it held from the previous call.
                try {
                    clickTs = request.getString("clickts");
                    speedTs = request.getString("speedts");
                    jumpFrom = request.getString("jumpFrom");
                } catch (Exception e2) {
                    e2.printStackTrace();
                    SubmitTracker.reportSubmitError(TAG, "intentParseError");
                }
                boolean isUseSmartCache = NewRetailOrangeConfig.isSubmitOrderSmart();
                SmartCacheApi smartCacheApi = UltronLauncher.getBizModel("newretail");
                // All three checks must pass: the smart setting must be on, uniqueId must be
                // non-empty, and the newretail cache must hold that id.
                if (isUseSmartCache && !TextUtils.isEmpty(smartCacheUniqueId) && smartCacheApi.hasCache(smartCacheUniqueId)) {
                    // On a cache hit the bean is built but not null-checked, no SubmitEvent is
                    // posted and no preload runs; the page reads the cache through
                    // smartCacheUniqueId.
                    final Intent orderIntent = new Intent(context, getTargetActivity());
                    SubmitParamsBean bean = new SchemeParamsBuilder().buildParamsBean(request);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("submitParamsBean", bean);
                    orderIntent.putExtras(bundle);
                    orderIntent.putExtra("smartCacheUniqueId", smartCacheUniqueId);
                    orderIntent.putExtra("shopId", shopId);
                    orderIntent.putExtra("isPopup", isPopup);
                    orderIntent.putExtra("is_emallv4", emallV4);
                    orderIntent.putExtra("is_efbuy", efBuy);
                    orderIntent.putExtra("pagerevival", pageRevival);

                    if (!TextUtils.isEmpty(lightCartCacheFlag)) {
                        orderIntent.putExtra("nrLightCartCacheFlag", lightCartCacheFlag);
                    }
                    if (!TextUtils.isEmpty(clickTs)) {
                        orderIntent.putExtra("clickts", clickTs);
                    }
                    if (!TextUtils.isEmpty(speedTs)) {
                        orderIntent.putExtra("speedts", speedTs);
                    }
                    if (!TextUtils.isEmpty(jumpFrom)) {
                        orderIntent.putExtra("jumpFrom", jumpFrom);
                    }
                    // customParam is put even when it is null, unlike the timing values above.
                    orderIntent.putExtra("customParam", customParam);

                    // The 0.9 is written first and then overwritten for emallV4 == 1, because a
                    // later putExtra replaces the same key.
                    orderIntent.putExtra("heightScale", 0.9f);
                    if (emallV4 == 1) {
                        orderIntent.putExtra("heightScale", 0.93f);
                    }

                    orderIntent.putExtra("dynamicMagexSupportClearMistItem", true);
                    context.startActivity(orderIntent);
                    trackSubmit(request, true);
                } else {
                    // Posted before the params are built, so the event goes out even when one of
                    // the checks below stops the route.
                    AppEventBusUtil.post(new SubmitEvent());
                    SubmitParamsBean paramsBean = new SchemeParamsBuilder().buildParamsBean(request);
                    if (paramsBean == null) {
                        Logger2.warn(TAG, "---[execute]---params-is-null---");
                        Track.event("buy_arrive").put("id", "pv_bussiness_error").put("ec", "pv_bussiness_error_na").put("ec", (Object) "---params-is-null---").send();
                        SubmitTracker.reportSubmitError(TAG, "schemeEmpty");
                        return;
                    }
                    // preloadPlaceOrder and the page both need paramsData, so a bean without it is
                    // rejected here.
                    if (paramsBean.getParamsData() == null) {
                        Logger2.warn(TAG, "---[execute]---params-not-available---");
                        Track.event("buy_arrive").put("id", "pv_bussiness_error").put("ec", "pv_bussiness_error_na").put("ec", (Object) "---params-not-available---").send();
                        SubmitTracker.reportSubmitError(TAG, "paramsError");
                        return;
                    }
                    // Starts the optional place-order preload before the launch, using the same
                    // target activity class that the intent below uses.
                    preloadPlaceOrder(paramsBean);

                    final Intent orderIntent = new Intent(context, getTargetActivity());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("submitParamsBean", paramsBean);
                    orderIntent.putExtra("dynamicMagexSupportClearMistItem", true);
                    orderIntent.putExtra("isPopup", isPopup);
                    orderIntent.putExtra("is_efbuy", efBuy);
                    orderIntent.putExtra("is_emallv4", emallV4);
                    orderIntent.putExtra("pagerevival", pageRevival);
                    if (!TextUtils.isEmpty(lightCartCacheFlag)) {
                        orderIntent.putExtra("nrLightCartCacheFlag", lightCartCacheFlag);
                    }
                    if (!TextUtils.isEmpty(clickTs)) {
                        orderIntent.putExtra("clickts", clickTs);
                    }
                    if (!TextUtils.isEmpty(speedTs)) {
                        orderIntent.putExtra("speedts", speedTs);
                    }
                    if (!TextUtils.isEmpty(jumpFrom)) {
                        orderIntent.putExtra("jumpFrom", jumpFrom);
                    }
                    orderIntent.putExtra("customParam", customParam);

                    orderIntent.putExtra("heightScale", 0.9f);
                    if (emallV4 == 1) {
                        orderIntent.putExtra("heightScale", 0.93f);
                    }

                    // The params bundle is merged in last, and its only key does not collide with
                    // the extras set above.
                    orderIntent.putExtras(bundle);
                    context.startActivity(orderIntent);
                    // The event name depends on isBatch, which separates batch launches from
                    // single-order launches.
                    Track.event(isBatch ? "nr_retail_batch_pre_build" : "nr_retail_pre_build").send();
                    trackSubmit(request, false);
                }
            }
        }
    }

    @NonNull
    private Class<? extends RetailSubmitActivity> getTargetActivity() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "10393") ? (Class) ipChange.ipc$dispatch("10393", new Object[]{this}) : isBatch ? RetailBatchSubmitActivity.class : this.isPopup ? RetailSubmitPopActivity.class : RetailSubmitActivity.class;
    }

    /**
     * Runs only when SubmitOrderExtension enables preloading. It records the network start time,
     * builds buy and extra params from paramsData, which route has already checked is non-null,
     * and hands them to PlaceOrderLauncher under the target activity.
     */
    private void preloadPlaceOrder(SubmitParamsBean bean) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10396")) {
            ipChange.ipc$dispatch("10396", new Object[]{this, bean});
        } else if (SubmitOrderExtension.isPreloadEnabled()) {
            SubmitPerfTracker.getInstance().setNetStart(System.currentTimeMillis());
            BuildParamsFactory buildParamsFactory = new BuildParamsFactory();
            SubmitBuildRequest buildRequest = new SubmitBuildRequest();
            buildRequest.setBuyParam(buildParamsFactory.buildBuyParam(bean.getParamsData()));
            buildRequest.setExParams(buildParamsFactory.buildExParams(bean.getParamsData()));
            PlaceOrderLauncher.start(getTargetActivity(), buildRequest);
        }
    }

    /**
     * Sends the nr_submit_from event after a launch. A missing lastPage falls back to "default"
     * and a missing isAutoBatch to "99". isSmart is "1" for the cache path and "0" otherwise.
     */
    private void trackSubmit(Request2 request2, boolean isHitSmartPreBuildCache) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10398")) {
            ipChange.ipc$dispatch("10398", new Object[]{this, request2, Boolean.valueOf(isHitSmartPreBuildCache)});
        } else if (request2 != null) {
            try {
                String from = "default";
                if (request2.hasQueryParameter("lastPage")) {
                    from = request2.getString("lastPage");
                }
                String autoBatch = "99";
                if (request2.hasQueryParameter("isAutoBatch")) {
                    autoBatch = request2.getString("isAutoBatch");
                }
                // The autoBatch value is also stored on the shared perf tracker, so later perf
                // reports carry the same value as this event.
                SubmitPerfTracker.getInstance().setAutoBatch(autoBatch);
                Track.event(SUBMIT_FROM_PARAM).put("from", from).put("isSmart", isHitSmartPreBuildCache ? "1" : "0").put("isAutoBatch", autoBatch).send();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
