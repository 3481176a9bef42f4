/*
 * Builds and sends order-detail MTOP requests through one lazily created shared instance.
 * initOrderDetail reads experiment switches, remembers the order's ids and starts requests early,
 * either a single prefetch through proload or two split-page requests. load and loadSplit later
 * reuse those prebuilt MtopBusiness objects when the ids match the remembered ones, and build
 * fresh ones otherwise. Every request body comes from createBusiness, which packs location, ids
 * and a scene code into JSON. requestDetail and requestAdjust form a separate path driven by the
 * parameters passed to setSchemaParam. Each method first asks AndroidInstantRuntime whether
 * $ipChange handles its id and, if so, forwards its arguments to ipc$dispatch instead of running
 * its own body.
 */
package me.ele.orderdetail.mtop.fast;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.ExperimentHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.component.support.MtopRouter;
import me.ele.orderdetail.mtop.model.OrderDetailSchemaParam;
import me.ele.orderdetail.util.OrderDetailTracker;
import me.ele.service.address.AddressManager;
import me.ele.wm.request.MtopRequestProcessor;
import me.ele.wp.apfanswers.event.LogLevel2;

import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;

public class OrderMtopManager {

    private static final String TAG = "OrderMtopManager";

    private static transient IpChange $ipChange;

    /**
     * orderId, taobaoId, alscOrderId and extraStr are written only by initOrderDetail. load and
     * loadSplit compare their arguments against them to decide whether a prebuilt request belongs
     * to the same order.
     */
    private String orderId;

    private String taobaoId;

    private String alscOrderId;

    private String extraStr;

    /**
     * Holds either the prefetch built by proload (refreshType order_proload) or the fallback built
     * by load (refreshType order_nocache). load sends whichever is current.
     */
    private MtopBusiness proloadBusiness;

    /**
     * Built by initOrderDetail when split build is on, and rebuilt by loadSplit when the ids
     * differ; the value sent as loadType is 1 here and 2 for secondPageBusiness.
     */
    private MtopBusiness firstPageBusiness;

    private MtopBusiness secondPageBusiness;

    /**
     * hostChangeEnabled and optimizationEnabled are assigned only in proload, so both stay false
     * until proload has run at least once.
     */
    private boolean hostChangeEnabled;

    private boolean optimizationEnabled;

    /**
     * splitBuildEnabled and dataMergeEnabled are assigned only in initOrderDetail; within this
     * class dataMergeEnabled is read only by its getter.
     */
    private boolean splitBuildEnabled;

    private boolean dataMergeEnabled;

    /**
     * Resolved once when the singleton is constructed; createBusiness reads the current
     * coordinates from it on every request.
     */
    AddressManager locationService = BaseApplication.getInstance(AddressManager.class);

    /**
     * INSTANCE is created on first access to InstanceHolder, so the first call here constructs the
     * manager.
     */
    public static OrderMtopManager getInstance() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "37298") ? (OrderMtopManager) change.ipc$dispatch("37298",
                new Object[0]) : InstanceHolder.INSTANCE;
    }

    public boolean isHostChangeEnabled() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "37336") ? ((Boolean) change.ipc$dispatch("37336",
                new Object[]{this})).booleanValue() : this.hostChangeEnabled;
    }

    /**
     * True when either the split-page path or the prefetch path is switched on.
     */
    public boolean isAnyFeatureEnabled() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "37312") ? ((Boolean) change.ipc$dispatch("37312",
                new Object[]{this})).booleanValue() : this.splitBuildEnabled || this.optimizationEnabled;
    }

    public boolean isOptimizationEnabled() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "37317") ? ((Boolean) change.ipc$dispatch("37317",
                new Object[]{this})).booleanValue() : this.optimizationEnabled;
    }

    public boolean isSplitBuildEnabled() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "37321") ? ((Boolean) change.ipc$dispatch("37321",
                new Object[]{this})).booleanValue() : this.splitBuildEnabled;
    }

    public boolean isDataMergeEnabled() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "37305") ? ((Boolean) change.ipc$dispatch("37305",
                new Object[]{this})).booleanValue() : this.dataMergeEnabled;
    }

    /**
     * Reads the same field as isOptimizationEnabled, so the two getters always agree.
     */
    public boolean isProloadEnabled() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "37324") ? ((Boolean) change.ipc$dispatch("37324",
                new Object[]{this})).booleanValue() : this.optimizationEnabled;
    }

    private OrderMtopManager() {
    }

    /**
     * Must run before load or loadSplit can reuse anything, because it stores the ids those
     * methods compare against.
     */
    public void initOrderDetail(String orderId, String taobaoId, String alscOrderId, String extraStr) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "37393")) {
            this.splitBuildEnabled = ExperimentHelper.isExperimentValueEqualsNew("android_order_detail_build_split", "enable", "0", "1");
            this.dataMergeEnabled = ExperimentHelper.isExperimentValueEqualsNew("android_order_detail_build_data_merge", "enable", "0", "1");
            this.orderId = orderId;
            this.taobaoId = taobaoId;
            this.alscOrderId = alscOrderId;
            this.extraStr = extraStr;
            // Split build off: fall back to the single prefetch, which itself does nothing unless
            // the optimization experiment is on.
            if (!isSplitBuildEnabled()) {
                proload(orderId, taobaoId, alscOrderId, extraStr);
                return;
            }
            // Both pages use the build API with an empty refreshType, so no refreshType query
            // parameter is added and only loadType separates them.
            this.firstPageBusiness = buildBusiness("1", "", orderId, taobaoId, alscOrderId, extraStr);
            this.secondPageBusiness = buildBusiness("2", "", orderId, taobaoId, alscOrderId, extraStr);
            MtopRequestProcessor requestor = MtopRequestProcessor.getInstance();
            MtopBusiness mtopBusiness = this.secondPageBusiness;
            Class<OrderMtopPagePO> cls = OrderMtopPagePO.class;
            // The second page is requested before the first, both with a null callback; the
            // results reach no caller here, and loadSplit later sends the same business objects
            // with real callbacks.
            requestor.request(mtopBusiness, cls, null);
            MtopRequestProcessor.getInstance().request(this.firstPageBusiness, cls, null);
            return;
        }
        change.ipc$dispatch("37393", new Object[]{this, orderId, taobaoId, alscOrderId, extraStr});
    }

    public void proload(String orderId, String taobaoId, String alscOrderId, String extraStr) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "37385")) {
            // Both flags are re-read on every call, so an experiment change takes effect on the
            // next proload.
            this.hostChangeEnabled = ExperimentHelper.isExperimentValueEqualsNew("android_wm_order_detail_host_change", "enable", "0", "1");
            this.optimizationEnabled = ExperimentHelper.isExperimentValueEqualsNew("android_wm_order_detail_optimization", "enable", "0", "1");
            if (isOptimizationEnabled()) {
                // buildDefaultBusiness passes no loadType, so the prefetch body has no loadType
                // key and the refreshType query parameter is order_proload.
                this.proloadBusiness = buildDefaultBusiness("order_proload", orderId, taobaoId, alscOrderId, extraStr);
                HashMap<String, String> dimens = new HashMap<>();
                dimens.put("pageName", "proload");
                HashMap<String, Number> measures = new HashMap<>();
                measures.put("count", Integer.valueOf(1));
                HashMap<String, Object> argMap = new HashMap<>();
                argMap.put("orderId", orderId);
                argMap.put("taobaoId", taobaoId);
                argMap.put("alscOrderId", alscOrderId);
                // A count of 1 with pageName proload records that a prefetch was started, together
                // with the three ids.
                OrderDetailTracker.reportCustomError("waimai", TAG, measures, dimens, argMap, LogLevel2.Info);
                Log.v("wmFramework", "wmFramework start proload");
                MtopRequestProcessor.getInstance().request(this.proloadBusiness, OrderMtopPagePO.class, null);
            }
            return;
        }
        change.ipc$dispatch("37385", new Object[]{this, orderId, taobaoId, alscOrderId, extraStr});
    }

    public void load(String orderId, String taobaoId, String alscOrderId, String extraStr, MtopManager.MtopCallback2 callback) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "37340")) {
            // Reuse needs the optimization flag, an existing proloadBusiness and all four
            // arguments matching the stored ids; for example, a different extraStr with the same
            // orderId falls into the else branch.
            if (isOptimizationEnabled() && this.proloadBusiness != null && isSameValue(this.orderId, orderId) && isSameValue(this.taobaoId, taobaoId) && isSameValue(this.alscOrderId, alscOrderId) && isSameValue(this.extraStr, extraStr)) {
                HashMap<String, String> dimens = new HashMap<>();
                dimens.put("pageName", "load");
                HashMap<String, Number> measures = new HashMap<>();
                measures.put("count", Integer.valueOf(1));
                HashMap<String, Object> argMap = new HashMap<>();
                argMap.put("orderId", orderId);
                argMap.put("taobaoId", taobaoId);
                argMap.put("alscOrderId", alscOrderId);
                OrderDetailTracker.reportCustomError("waimai", TAG, measures, dimens, argMap, LogLevel2.Info);
            } else {
                Log.v("wmFramework", "wmFramework order_nocache");
                HashMap<String, String> dimens2 = new HashMap<>();
                dimens2.put("pageName", "load");
                HashMap<String, Number> measures2 = new HashMap<>();
                measures2.put("count", 0);
                HashMap<String, Object> argMap2 = new HashMap<>();
                argMap2.put("orderId", orderId);
                argMap2.put("taobaoId", taobaoId);
                argMap2.put("alscOrderId", alscOrderId);
                OrderDetailTracker.reportCustomError("waimai", TAG, measures2, dimens2, argMap2, LogLevel2.Info);
                // This replaces the field, so a later load with matching ids and the flag on
                // reuses this order_nocache business.
                this.proloadBusiness = buildDefaultBusiness("order_nocache", orderId, taobaoId, alscOrderId, extraStr);
            }
            Log.v("wmFramework", "wmFramework load callback");
            // Either branch ends here, so the caller's callback is attached to whichever business
            // is now in proloadBusiness.
            MtopRequestProcessor.getInstance().request(this.proloadBusiness, OrderMtopPagePO.class, callback);
            return;
        }
        change.ipc$dispatch("37340", new Object[]{this, orderId, taobaoId, alscOrderId, extraStr, callback});
    }

    public void loadSplit(String orderId, String taobaoId, String alscOrderId, String extraStr, MtopManager.MtopCallback2 callback, MtopManager.MtopCallback2 callback2) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "37347")) {
            // Both pages are rebuilt if split build is off or any id differs from what
            // initOrderDetail stored; otherwise the objects already requested there are reused.
            if (!isSplitBuildEnabled() || !isSameValue(this.orderId, orderId) || !isSameValue(this.taobaoId, taobaoId) || !isSameValue(this.alscOrderId, alscOrderId) || !isSameValue(this.extraStr, extraStr)) {
                this.secondPageBusiness = buildBusiness("2", "", orderId, taobaoId, alscOrderId, extraStr);
                this.firstPageBusiness = buildBusiness("1", "", orderId, taobaoId, alscOrderId, extraStr);
            }
            // The first page reports to callback and the second to callback2.
            MtopRequestProcessor.getInstance().request(this.firstPageBusiness, OrderMtopPagePO.class, callback);
            MtopRequestProcessor.getInstance().request(this.secondPageBusiness, OrderMtopPagePO.class, callback2);
            return;
        }
        change.ipc$dispatch("37347", new Object[]{this, orderId, taobaoId, alscOrderId, extraStr, callback, callback2});
    }

    /**
     * buildBusiness sets loadType and passes refreshType through, while buildDefaultBusiness
     * always passes an empty loadType; both target the same build API.
     */
    public MtopBusiness buildBusiness(String loadType, String refreshType, String orderId, String taobaoId, String alscOrderId, String extraStr) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "37352") ? (MtopBusiness) change.ipc$dispatch("37352",
                new Object[]{this, loadType, refreshType, orderId, taobaoId, alscOrderId, extraStr}) : createBusiness(
                "mtop.alsc.eleme.order.detail.build", loadType, refreshType, orderId, taobaoId, alscOrderId, extraStr);
    }

    public MtopBusiness buildDefaultBusiness(String refreshType, String orderId, String taobaoId, String alscOrderId, String extraStr) {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "37359") ? (MtopBusiness) change.ipc$dispatch("37359",
                new Object[]{this, refreshType, orderId, taobaoId, alscOrderId, extraStr}) : createBusiness(
                "mtop.alsc.eleme.order.detail.build", "", refreshType, orderId, taobaoId, alscOrderId, extraStr);
    }

    /**
     * loadOrderType goes into the JSON body as pageParams.loadType, while refreshOrderType becomes
     * an HTTP query parameter; each is skipped when empty.
     */
    public MtopBusiness createBusiness(String apiName, String loadOrderType, String refreshOrderType, String orderId, String taobaoId, String alscOrderId, String extraStr) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37367")) {
            return (MtopBusiness) change.ipc$dispatch("37367",
                    new Object[]{this, apiName, loadOrderType, refreshOrderType, orderId, taobaoId, alscOrderId,
                            extraStr});
        }
        JSONObject jsonObject = new JSONObject();
        double[] latLng = this.locationService.getLatLng();
        // Coordinates are added only when at least two values exist; for example, {31.2, 121.5}
        // becomes latitude "31.2" and longitude "121.5" as strings.
        if (latLng != null && latLng.length > 1) {
            jsonObject.put("latitude", (Object) (latLng[0] + ""));
            jsonObject.put("longitude", (Object) (latLng[1] + ""));
        }
        JSONObject pageParams = new JSONObject();
        pageParams.put("orderId", (Object) orderId);
        pageParams.put("taobaoId", (Object) taobaoId);
        pageParams.put("alscOrderId", (Object) alscOrderId);
        // The ids and extraStr are always put in, even when null or empty.
        pageParams.put("extraStr", (Object) extraStr);
        if (StringUtils2.isNotEmpty(loadOrderType)) {
            pageParams.put("loadType", (Object) loadOrderType);
        }
        // pageParams is stored as a JSON string nested inside the outer JSON object, so it is
        // encoded twice in the final body.
        jsonObject.put("pageParams", pageParams.toJSONString());
        jsonObject.put("sceneCode", "ELEME_ORDER_DETAIL");
        MtopRequest request = new MtopRequest();
        request.setApiName(apiName);
        request.setData(JSON.toJSONString(jsonObject));
        request.setVersion("1.0");
        // hostChangeEnabled picks the MtopRouter builder; otherwise the business is built from the
        // shared Mtop instance and the app user agent.
        MtopBusiness business = isHostChangeEnabled() ? MtopRouter.buildHomePageBusiness(request) : MtopBusiness.build(
                MtopManager.getMtopInstance(), request, AppUtils2.getUserAgent());
        business.setJsonType(JsonTypeEnum.ORIGINALJSON);
        business.reqMethod(MethodEnum.POST);
        if (StringUtils2.isNotEmpty(refreshOrderType)) {
            business.addHttpQueryParameter("refreshType", refreshOrderType);
        }
        return business;
    }

    // Two empty values count as the same.
    private boolean isSameValue(String expected, String actual) {
        boolean z;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "37329")) {
            return ((Boolean) change.ipc$dispatch("37329", new Object[]{this, expected, actual})).booleanValue();
        }
        if (StringUtils2.isEmpty(expected)) {
            z = StringUtils2.isEmpty(actual);
        } else {
            z = StringUtils2.isEqual(expected, actual);
        }
        return z;
    }

    /**
     * Holder-class idiom: the JVM runs this static initializer once, on first use of
     * InstanceHolder, so construction is lazy and happens once.
     */
    private static class InstanceHolder {
        private static final OrderMtopManager INSTANCE;

        static {
            ReportUtil.addClassCallTime(595469870);
            INSTANCE = new OrderMtopManager();
        }
    }

    static {
        ReportUtil.addClassCallTime(-2046127269);
    }

    /**
     * Set through setSchemaParam; while it is null, requestDetail and requestAdjust send nothing.
     */
    private OrderDetailSchemaParam orderParam;

    public void setSchemaParam(OrderDetailSchemaParam param) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "37401")) {
            this.orderParam = param;
        } else {
            change.ipc$dispatch("37401", new Object[]{this, param});
        }
    }

    public void requestDetail(Map<String, String> paramMap, final OrderMtopRequest callback) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "37289")) {
            // Sends only when at least one of orderId, taobaoId or alscOrderId is non-empty
            // (extraStr alone is not enough); otherwise it returns without calling the callback.
            if (this.orderParam != null && (!StringUtils2.isEmpty(this.orderParam.getOrderId()) || !StringUtils2.isEmpty(this.orderParam.getTaobaoId()) || !StringUtils2.isEmpty(this.orderParam.getAlscOrderId()))) {
                // The empty refreshType means no refreshType query parameter; callers add query
                // parameters through paramMap instead.
                MtopBusiness business = buildDefaultBusiness("", this.orderParam.getOrderId(), this.orderParam.getTaobaoId(), this.orderParam.getAlscOrderId(), this.orderParam.getExtraStr());
                // Depends on proload having set the flag, since that is the only place
                // hostChangeEnabled is written.
                if (getInstance().isHostChangeEnabled()) {
                    business.setCustomDomain("guide.example", "ppe-guide.example", "acs-waptest.example");
                }
                // createBusiness already set the JSON type and POST, so these two calls repeat the
                // same settings after the domain change.
                business.setJsonType(JsonTypeEnum.ORIGINALJSON);
                business.reqMethod(MethodEnum.POST);
                // Each entry in paramMap becomes an HTTP query parameter; a null map adds none.
                if (paramMap != null) {
                    Iterator<String> iterator = paramMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        business.addHttpQueryParameter(key, paramMap.get(key));
                    }
                }
                // Unlike load and loadSplit, this path sends through MtopManager.asyncRequest,
                // with the caller's OrderMtopRequest wrapped by createCallback.
                MtopManager.asyncRequest(business, OrderMtopPagePO.class, OrderMtopRequest.createCallback(callback));
                return;
            }
            return;
        }
        change.ipc$dispatch("37289", new Object[]{this, paramMap, callback});
    }

    public void requestAdjust(Map<String, String> paramMap, final OrderMtopRequest callback) {
        IpChange change = $ipChange;
        if (!AndroidInstantRuntime.support(change, "37284")) {
            if (this.orderParam != null && (!StringUtils2.isEmpty(this.orderParam.getOrderId()) || !StringUtils2.isEmpty(this.orderParam.getTaobaoId()) || !StringUtils2.isEmpty(this.orderParam.getAlscOrderId()))) {
                // Same guard and setup as requestDetail, but sent to the adjust API, with no
                // loadType and no refreshType.
                MtopBusiness business = createBusiness("mtop.alsc.eleme.order.detail.adjust", "", "", this.orderParam.getOrderId(), this.orderParam.getTaobaoId(), this.orderParam.getAlscOrderId(), this.orderParam.getExtraStr());
                if (getInstance().isHostChangeEnabled()) {
                    business.setCustomDomain("guide.example", "ppe-guide.example", "acs-waptest.example");
                }
                business.setJsonType(JsonTypeEnum.ORIGINALJSON);
                business.reqMethod(MethodEnum.POST);
                if (paramMap != null) {
                    Iterator<String> iterator = paramMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        business.addHttpQueryParameter(key, paramMap.get(key));
                    }
                }
                MtopManager.asyncRequest(business, OrderMtopPagePO.class, OrderMtopRequest.createCallback(callback));
                return;
            }
            return;
        }
        change.ipc$dispatch("37284", new Object[]{this, paramMap, callback});
    }
}
