/*
 * Drives data loading for one recommendation tab. startRpcRequest builds a request from cityId,
 * labelId, the last known location and Param, and hands it to a HomeNet whose callbacks come back
 * to this presenter. afterRequest turns the raw response into template and dynamic models through
 * fetchModels and passes them to the adapter's worker. onSuccess accepts only responses that
 * afterRequest marked as processed, merges each page into shopAreaData and notifies the
 * PageContentProvider, while onFailed and onGwException report errors. The rpcRunning flag blocks
 * overlapping requests, and a route message for the same label starts the next page.
 */
package me.ele.warlock.o2okb.foryou;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.utils.SpmMonitorWrap;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.warlock.o2okb.R;
import me.ele.warlock.o2okb.location.LBSLocation;
import me.ele.warlock.o2okb.mist.HomeBlockDealer;
import me.ele.warlock.o2okb.mist.modle.HomeEmptyModel;
import me.ele.warlock.o2okb.net.HomeNet;
import me.ele.warlock.o2okb.net.HomeNetExecutor;
import me.ele.warlock.o2okb.net.HomeNetListener;
import me.ele.warlock.o2okb.net.RequestListener;
import me.ele.warlock.o2okb.net.model.HomeRecommendPageModel;
import me.ele.warlock.o2okb.net.request.HomeMtopRequest;
import me.ele.warlock.o2okb.net.request.HomeRecommendParam;
import me.ele.warlock.o2okb.net.response.BaseRpcResponse;
import me.ele.warlock.o2okb.net.response.ShopAreaData;
import me.ele.warlock.o2okb.o2ocommon.location.LBSLocationWrap;
import me.ele.warlock.o2okb.o2ocommon.log.O2OLog;
import me.ele.warlock.o2okb.o2ocommon.msg.IRouteCallback;
import me.ele.warlock.o2okb.o2ocommon.msg.RouteMsgMerchantRequest;

// 管理单个分tab的逻辑
public class ForYouLabelPresenter implements HomeNetListener, RequestListener, IRouteCallback {

    /**
     * Taken from the runtime class, so subclasses log under their own name.
     */
    private final String logTag = getClass().getSimpleName();

    // 绑定的tab内容
    private PageContentProvider callBack;

    // 请求参数
    Param mParam = null;
    /**
     * startRpcRequest does nothing while this is empty, so setCityId must be called before any
     * load.
     */
    private String cityId = null;
    private String pageType;
    private boolean travel;

    private HomeNet net = null;
    private HomeRecommendPageModel pageModel = null;
    /**
     * Set when a request starts and cleared by success, failure, gateway error or cancelRequest;
     * while it is true, startRpcRequest returns at once.
     */
    private boolean rpcRunning = false;

    /**
     * Pages accumulated for this label; null means nothing is loaded yet, and its hasShowNumber
     * gives the offset of the next page.
     */
    private ShopAreaData shopAreaData = null;
    private String labelId = null;

    public ShopAreaData preloadData;
    public boolean isPreload = false;
    public boolean isPreloadFirstTab = false;
    // 第一个tab使用预加载数据的标志
    public boolean firstTabPreloaded = false;
    public boolean containsCacheList = false;

    public ForYouLabelPresenter(PageContentProvider callBack, Param param,
                                String labelId) {
        this.callBack = callBack;
        this.mParam = param;
        this.labelId = labelId;
    }

    public ForYouLabelPresenter(PageContentProvider callBack, Param param,
                                String labelId, boolean isPreloadFirstTab) {
        this(callBack, param, labelId);
        this.isPreloadFirstTab = isPreloadFirstTab;
    }

    /**
     * Swaps the params and label without cancelling a running request or clearing shopAreaData;
     * the new values take effect on the next startRpcRequest.
     */
    public void updateParams(Param param, String newLabelId) {
        this.mParam = param;
        this.labelId = newLabelId;
    }
    public Param getParams() {
        return mParam;
    }

    public void updateCallBack(PageContentProvider newCallBack) {
        this.callBack = newCallBack;
    }

    public PageContentProvider getCallBack() {
        return callBack;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getPageType() {
        return pageType;
    }

    public void setIsTravel(boolean isTravel) {
        this.travel = isTravel;
    }

    public boolean isTravel() {
        return this.travel;
    }

    // 切换tab
    public void switchLabel() {
        // 结束当前请求
        cancelRequest();
        // 单独开启自己的request
        startRpcRequest(true);
        // Unlike refreshLabel, the loaded data is kept, so the request continues from the current
        // hasShowNumber.
        callBack.showMerchantLoading();
    }

    // 清空数据后重新请求
    public void refreshLabel() {
        // 结束当前请求
        cancelRequest();
        // With the data cleared, getShowNumber returns 0 and the first page is fetched again;
        // onSuccess then sees an empty memory count and treats the reply as first data.
        shopAreaData = null;
        startRpcRequest(true);
    }

    /**
     * Listeners are detached from both the page model and the net before cancelling, so a late
     * callback from the old request cannot reach this label; rpcRunning is also cleared so a new
     * request can start.
     */
    private void cancelRequest() {
        if (pageModel != null) {
            pageModel.setListener(null);
        }
        if (net != null) {
            net.setListener(null);
            net.cancel();
            net = null;
        }
        rpcRunning = false;
    }

    public void onDestroy() {
        cancelRequest();
    }

    public void startRpcRequest(boolean needThrowFlowLimit) {
        // An empty cityId or a request already in flight makes this call a no-op.
        if (TextUtils.isEmpty(cityId)|| rpcRunning) {
            return;
        }
        // 结束当前请求
        cancelRequest();
        // Set before the request goes out, so repeated calls, for example from route messages, are
        // ignored until a callback clears it.
        rpcRunning = true;
        // Offset of the next page: the count already shown, or 0 when nothing is loaded.
        int showNumber = getShowNumber();
        String pageType = this.pageType;
        JSONObject transData = new JSONObject();
        transData.put("transParam", "");
        String bizScene = "DynamicDeployment";

        HomeMtopRequest request;
        //如果有位置信息
        LBSLocation lbsLocation = LBSLocationWrap.getInstance().getLastLocation("", false);
        if (lbsLocation != null) {
            HomeRecommendParam param = HomeRecommendPageModel.generateParam(cityId,//areaId
                    lbsLocation.getLongitude(), lbsLocation.getLatitude(), labelId, showNumber, pageType,
                    bizScene, mParam.bizScene, transData, mParam.expiredChannelIds);
            pageModel = new HomeRecommendPageModel(param);
            request = HomeRecommendPageModel.generateMtopRequest(param);
        } else {
            // Without a location the request still goes out, with -360.0 for both coordinates, the
            // same value Param uses as its default.
            HomeRecommendParam param = HomeRecommendPageModel.generateParam(cityId,//areaId
                    -360.0d, -360.0d, labelId, showNumber, pageType, bizScene, mParam.bizScene, transData, mParam.expiredChannelIds);
            pageModel = new HomeRecommendPageModel(param);
            request = HomeRecommendPageModel.generateMtopRequest(param);
        }

        // Both the page model and the net call back into this presenter; cancelRequest detaches
        // them again.
        pageModel.setListener(this);
        // The provider's context is cast to Activity, so the provider must supply an Activity
        // context.
        net = new HomeNet("mtop", pageModel, (Activity) callBack.getContext());
        net.setRequest(request);
        net.setListener(this);
        // switchLabel and refreshLabel pass true; onRouteMessage passes true only when items are
        // already loaded.
        net.setNeedThrowFlowLimit(needThrowFlowLimit);
        net.request();
        // 提前启动定位
        LBSLocationWrap.getInstance().startPreLocate4AliPay();
    }

    public boolean isRpc() {
        return rpcRunning;
    }

    private int getShowNumber() {
        return (shopAreaData != null) ? shopAreaData.labelShops.hasShowNumber : 0;
    }

    /**
     * Returns the number of items held so far; 0 marks the next successful reply as the first
     * page.
     */
    public int getMemoryCount() {
        return (shopAreaData != null && shopAreaData.shopDetails()) ? shopAreaData.labelShops.shopDetails.size() : 0;
    }

    public ShopAreaData getShopAreaData() {
        return shopAreaData;
    }

    /**
     * Merges one page. The first page is copied into shopAreaData. Later pages overwrite hasMore
     * and hasShowNumber, append their items and merge processed templates; for example, 10 held
     * items plus a page of 10 gives 20. Responses without labelShops are ignored.
     */
    public void appendLabelData(ShopAreaData response) {
        if (response != null && response.labelShops != null) {
            boolean hasShopDetails = (response.labelShops.shopDetails != null && !response.labelShops.shopDetails.isEmpty());
            if (shopAreaData != null) {
                shopAreaData.labelShops.hasMore = response.labelShops.hasMore;
                shopAreaData.labelShops.hasShowNumber = response.labelShops.hasShowNumber;
                if (hasShopDetails) {
                    shopAreaData.labelShops.shopDetails.addAll(response.labelShops.shopDetails);
                }
                shopAreaData._processedTemplates.putAll(response._processedTemplates);
            } else {
                shopAreaData = ShopAreaData.copy(response);
            }
        }
    }

    @Override
    public void onSuccess(HomeNetExecutor executor, Object data, boolean isLocalCache) {
        // Cleared first, so a new request can start even when the data is rejected below.
        rpcRunning = false;
        ShopAreaData response = (ShopAreaData) data;
        if (isValidData(response)) {
            // 从空数据更新到有数据
            boolean isEmptyValue = (getMemoryCount() == 0);
            appendLabelData(response);
            callBack.onMerchantSuccess(response,isEmptyValue);
            callBack.notifyDataChanged();
            //第一页且不是从本地缓存的才要进行本地缓存
            if(isEmptyValue && !isLocalCache && ForYouCacheHelper.isLocalCacheEnable()){
                ForYouCacheHelper.asyncWriteCache(response, mParam.initSelectLabelId);
            }
        }
    }

    /**
     * Each rejected case goes to onFailed, which reports code 1001 whatever is passed.
     * _processResult is set only in afterRequest, so a response that afterRequest did not process
     * fails as a template download error.
     */
    private boolean isValidData(ShopAreaData response) {
        boolean hasResult = false;
        if (response == null || response.labelShops == null) {
            O2OLog.getInstance().debug(logTag, "onSuccess_3, recommendRsp.shopRecomend == null");
            onFailed(null, -1, "-109001", "", false);
        } else if (response.labelShops.shopDetails == null || response.labelShops.shopDetails.isEmpty()) {
            onFailed(null, -1, "-1000", callBack.getContext().getResources().getString(R.string.kb_merchant_empty),
                false);
        } else if (!response._processResult) {
            O2OLog.getInstance().error("MIST-Home", "download MRP template fail.");
            onFailed(null, -1, "-1000", callBack.getContext().getResources().getString(R.string.kb_template_download_fail), false);
        } else {
            hasResult = true;
        }
        return hasResult;
    }

    /**
     * 更新 ForYou 业务模型列表
     *
     * @param response 更新的数据源
     * @param forYouTemplates 模版列表
     * @param forYouData 模版数据列表
     */
    public static void fetchModels(ShopAreaData response,
                                   List<TemplateModel> forYouTemplates,
                                   List<DynamicModel> forYouData,
                                   String labelId, String labelName, int showNumber, boolean isachieve) {
        // Passes a null context, which skips the link_url rewrite.
        fetchModels(response, forYouTemplates, forYouData, labelId, labelName, showNumber, isachieve, null);
    }

    /**
     * 更新 ForYou 业务模型列表
     *
     * @param response 更新的数据源
     * @param forYouTemplates 模版列表
     * @param forYouData 模版数据列表
     */
    public static void fetchModels(ShopAreaData response,
                                   List<TemplateModel> forYouTemplates,
                                   List<DynamicModel> forYouData,
                                   String labelId, String labelName, int showNumber,boolean isachieve,
                                   Context context) {
        // One map shared by every model built from this response; it carries the template type and
        // the whole response.
        Map<String, Object> shareData = new HashMap<>();
        shareData.put("templateType", response.templateType);
        shareData.put("_response_", response);
        if (response.labelShops.shopDetails != null && response.blockTemplates != null) {
            // 对列表数据进行模版分配和处理
            Map<String, String> tempRefer = new HashMap<>(response.blockTemplates);
            HashMap<String, Object> extraInfo = new HashMap<>();
            // Items are numbered from one past the count already shown; for example, showNumber 10
            // gives _index 11, 12 and so on.
            int index = showNumber + 1;
            JSONObject previousData = null;
            String previousTemplateId = "";
            for (JSONObject item : response.labelShops.shopDetails.toJavaList(JSONObject.class)) {
                String templateId = item.getString("templateId");
                // 无模版id或ext为空时放入空占位
                if (TextUtils.isEmpty(templateId) || item.getJSONObject("ext") == null || item.getJSONObject("ext").isEmpty()) {
                    // The placeholder keeps the item's position in the list but uses no _index and
                    // is not linked to its neighbours.
                    HomeEmptyModel emptyModel = new HomeEmptyModel();
                    emptyModel.id = "";
                    forYouData.add(emptyModel);
                    continue;
                }
                // 模版优先从已处理的模版中获取
                TemplateModel templateModel = response._processedTemplates.get(templateId);
                if (templateModel == null) {
                    String templateJson = tempRefer.remove(templateId);
                    // A missing template JSON is logged and replaced by an empty string, so the
                    // model is still built.
                    if (TextUtils.isEmpty(templateJson)) {
                        templateJson = "";
                        O2OLog.getInstance().error("MIST-Home", "fetchTemplateModels can't find templateJson for " + templateId);
                    }
                    templateModel = new TemplateModel(templateId, templateJson, extraInfo);
                }

                DynamicModel model = new DynamicModel();
                JSONObject obj = new JSONObject();
                // Fields are copied into a fresh object before the client-side markers are added.
                obj.putAll(item);
                // 标识返回的clientRpcId
                obj.put("clientRpcId", response.clientRpcId);
                obj.put("rpcId", response.clientRpcId);
                obj.put("_index", index++);
                obj.put("_labelId", labelId);
                obj.put("_labelName_", labelName);
                // The refer parameters are appended to link_url only for this one template id, and
                // only when a context was passed.
                if ("LORREZO@home_for_you_shop_ele".equals(templateId) && context != null
                        && obj.getJSONObject("ext").getString("link_url") != null) {
                    obj.getJSONObject("ext").put("link_url", appendReferUrl(context, obj.getJSONObject("ext").getString("link_url")));
                }
                model.bizData = obj;
                // Links neighbours: each model gets _prev_ with the previous template id, and the
                // previous bizData gets _next_. previousData is never null here, because
                // previousTemplateId is set together with it.
                if (!TextUtils.isEmpty(previousTemplateId)) {
                    model.bizData.put("_prev_", previousTemplateId);
                    previousData.put("_next_", templateId);
                }
                previousData = model.bizData;
                previousTemplateId = templateId;
                // Marked as cached when the item carries _from_cache or the caller passes
                // isachieve.
                model.setFromCache(model.bizData.getBooleanValue("_from_cache") | isachieve);
                model.templateModel = templateModel;
                model.mShareData = shareData;

                forYouData.add(model);
                // Registers the template so later items and later calls reuse it.
                response._processedTemplates.put(templateId, templateModel);
            }
            tempRefer.clear();
        }
        //所有的都转化.
        forYouTemplates.addAll(response._processedTemplates.values());
    }

    @Override
    public void onFailed(HomeNetExecutor executor, int resultCode, final String bizCode,
                         final String describe, boolean fromCache) {
        O2OLog.getInstance().debug(logTag, "onFailed, bizCode: " + bizCode
                + " describe: " + describe);
        // Reporting waits 500 ms on the main looper, so rpcRunning stays true until then, and any
        // startRpcRequest in that window returns early.
        postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    // 错误码统一为1001
                    callBack.onMerchantFailed(labelId, 1001, describe);
                    callBack.notifyDataChanged();
                }
                rpcRunning = false;
            }
        }, 500);
    }


    private void postToMainDelayed(Runnable action, long delayMillis) {
        if (action != null) {
            new Handler(Looper.getMainLooper()).postDelayed(action, delayMillis);
        }
    }

    @Override
    public void onDataSuccessAtBg(HomeNetExecutor executor, Object data) {
    }

    @Override
    public void onGwException(HomeNetExecutor executor, final int errCode, String bizCode,
                              final String describe) {
        // Unlike onFailed, this reports at once on the calling thread and passes the gateway code
        // through unchanged.
        O2OLog.getInstance().debug(logTag, "onFailed, gwCode: " + errCode + " describe: "
                + describe);
        callBack.onMerchantFailed(labelId, errCode, describe);
        callBack.notifyDataChanged();
        rpcRunning = false;
    }

    @Override
    public void afterRequest(BaseRpcResponse rsp) {
        ShopAreaData branchRsp = (ShopAreaData) rsp;
        if (branchRsp != null && branchRsp.blockTemplates != null
                && branchRsp.labelShops != null && branchRsp.labelShops.shopDetails != null) {
            // Marks the response as processed, which isValidData requires before onSuccess accepts
            // it.
            branchRsp._processResult = true;

            HomeBlockDealer.getBlockConfig().bizCode = "O2O_GuessPage";

            if (mParam != null) {
                // The ids from the response are stored, so the next page request sends them as
                // expiredChannelIds.
                mParam.expiredChannelIds = branchRsp.repeatId;
            }

            ArrayList<TemplateModel> forYouTemplates = new ArrayList<>();
            ArrayList<DynamicModel> forYouData = new ArrayList<>();
            fetchModels(branchRsp, forYouTemplates, forYouData, labelId,
                    mParam.labelName, getShowNumber(), false, callBack.getContext());
            // Model building ends here; the adapter finishes processing in its worker.
            callBack.getAdapter().doProcessInWorker(branchRsp, forYouTemplates, forYouData);
        }
    }

    @Override
    public void onRouteMessage(Object eventMessage) {
        // Reacts only to merchant requests for this presenter's label.
        if (eventMessage instanceof RouteMsgMerchantRequest
                && TextUtils.equals(((RouteMsgMerchantRequest)eventMessage).getLabelId(), labelId)) {
            startRpcRequest(getMemoryCount() > 0);
        }
    }

    // 获取商家数据页面内容提供者
    public interface PageContentProvider {
        // 商家开始加载
        void showMerchantLoading();

        // 商家请求失败
        void onMerchantFailed(String shopareaId, int code, String describe);

        // 商家请求成功
        void onMerchantSuccess(ShopAreaData data, boolean isFirstData);

        // 发送刷新通知
        void notifyDataChanged();

        // 获取页面上下文
        Context getContext();

        // 获取列表适配器
        ForYouAdapter getAdapter();
    }

    /**
     * Joins the comma-separated channelIds and subChannelIds into one JSON array string; for
     * example, "a,b" and "c" give ["a","b","c"]. A null map gives "", and a missing subChannelIds
     * entry gives null.
     */
    public static String getExpiredChannelIds(Map ut) {
        if (ut == null) {
            return "";
        }

        if (ut.get("subChannelIds") == null) {
            return null;
        }

        String parentIds = (String) ut.get("channelIds");
        if (parentIds == null) {
            parentIds = "";
        }

        String childIds = (String) ut.get("subChannelIds");
        if (childIds == null) {
            childIds = "";
        }
        JSONArray array = new JSONArray();
        if (!TextUtils.isEmpty(parentIds)) {
            array.addAll(Arrays.asList(parentIds.split(",")));
        }
        if (!TextUtils.isEmpty(childIds)) {
            array.addAll(Arrays.asList(childIds.split(",")));
        }

        return array.toJSONString();
    }

    // 请求参数
    public static class Param {
        public String initSelectLabelId;
        public String adCode = "330100";
        /**
         * The coordinate defaults are the same -360.0 that startRpcRequest sends when no location
         * is known.
         */
        public double longitude = -360.0d;
        public double latitude = -360.0d;
        public String bizScene = null;
        public String bizAreaId = null;
        public String expiredChannelIds = null;
        public String labelName = null;
    }

    /**
     * Uses "&" when the url already has a query. For example, "a?x=1" becomes
     * "a?x=1&kb_bizcode=LORREZO&kb_refer=" followed by the page id.
     */
    private static String appendReferUrl(Context context, String url) {
        return new StringBuilder(url).append(url.contains("?") ? "&" : "?").append("kb_bizcode=LORREZO").append("&kb_refer=").append(SpmMonitorWrap.getPageId(context)).toString();
    }

 }
