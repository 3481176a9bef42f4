/*
 * Loads and pages the merchant list for one label and reports the results to a
 * PageContentProvider. startRpcRequest builds a recommend request from the city id, the last known
 * location (or -360/-360 without one), the label id and the count already shown, then runs it on a
 * HomeNet executor with this object as listener. afterRequest turns a raw response into template
 * and dynamic models for the adapter's worker and sets the response's _processResult flag, which
 * validateResponse requires. onSuccess appends each accepted page to mShopAreaData and may write
 * the first page to the local cache. The isRpc flag blocks a second request while one runs, and
 * cleanLastRpcExecutor detaches and cancels the running one.
 */
package me.ele.warlock.o2ohome.foryou;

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

import me.ele.warlock.o2ohome.R;
import me.ele.warlock.o2ohome.location.LBSLocation;
import me.ele.warlock.o2okb.mist.HomeBlockDealer;
import me.ele.warlock.o2ohome.mist.modle.HomeEmptyModel;
import me.ele.warlock.o2ohome.net.HomeNet;
import me.ele.warlock.o2ohome.net.HomeNetExecutor;
import me.ele.warlock.o2ohome.net.HomeNetListener;
import me.ele.warlock.o2ohome.net.RequestListener;
import me.ele.warlock.o2ohome.net.model.HomeRecommendPageModel;
import me.ele.warlock.o2okb.net.request.HomeMtopRequest;
import me.ele.warlock.o2okb.net.request.HomeRecommendParam;
import me.ele.warlock.o2okb.net.response.BaseRpcResponse;
import me.ele.warlock.o2okb.net.response.ShopAreaData;
import me.ele.warlock.o2ohome.o2ocommon.location.LBSLocationWrap;
import me.ele.warlock.o2ohome.o2ocommon.log.O2OLog;
import me.ele.warlock.o2ohome.o2ocommon.msg.IRouteCallback;
import me.ele.warlock.o2ohome.o2ocommon.msg.RouteMsgMerchantRequest;

public class ForYouLabelPresenter implements HomeNetListener, RequestListener, IRouteCallback {
    public ShopAreaData preloadData;
    public boolean isPreload = false;
    public boolean isPreloadFirstTab = false;
    public boolean firstTabPreloaded = false;
    //是否包含本地缓存数据
    public boolean containsCacheList = false;
    private final String TAG;
    Param mParam;
    /**
     * True from the start of startRpcRequest until success, failure, gateway exception or cleanup;
     * while true, startRpcRequest does nothing.
     */
    private boolean isRpc;
    private PageContentProvider mCallBack;
    private String mLabelId;
    private String mCurCityId;
    private String pageType;
    private boolean isTravel;
    /**
     * The executor and page model belong to the request in flight; both are replaced on each
     * startRpcRequest and detached in cleanLastRpcExecutor.
     */
    private HomeNet mRpcExecutor;
    private HomeRecommendPageModel mPageModel;

    /**
     * Pages accumulated for the current label, null until the first accepted page; its
     * hasShowNumber is the paging offset of the next request, and its shop count tells onSuccess
     * whether a reply is the first page.
     */
    private ShopAreaData mShopAreaData;

    public ForYouLabelPresenter(PageContentProvider callBack, Param params, String labelId) {
        TAG = getClass().getSimpleName();
        mCallBack = callBack;
        mParam = params;
        mLabelId = labelId;
    }

    public ForYouLabelPresenter(PageContentProvider callBack, Param params, String labelId, boolean isPreloadFirstTab) {
        this(callBack, params, labelId);
        this.isPreloadFirstTab = isPreloadFirstTab;
    }

    /**
     * Only replaces the parameters; accumulated data and any running request are left unchanged.
     */
    public void updateParams(Param params, String labelId) {
        mParam = params;
        mLabelId = labelId;
    }

    public Param getParams() {
        return mParam;
    }

    public void updateCallBack(PageContentProvider callBack) {
        mCallBack = callBack;
    }

    public PageContentProvider getCallBack() {
        return mCallBack;
    }

    public void setCityId(String cityId) {
        mCurCityId = cityId;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getPageType() {
        return pageType;
    }

    public void setIsTravel(boolean isTravel) {
        this.isTravel = isTravel;
    }

    public boolean isTravel() {
        return isTravel;
    }

    /**
     * Unlike refreshLabel, keeps mShopAreaData, so the new request carries the current
     * hasShowNumber and its result is appended to the shops already held.
     */
    public void switchLabel() {
        cleanLastRpcExecutor();
        startRpcRequest(true);
        mCallBack.showMerchantLoading();
    }

    /**
     * Clearing the data makes the next request start at offset 0 and makes its reply count as a
     * first page; no loading indicator is shown here.
     */
    public void refreshLabel() {
        cleanLastRpcExecutor();
        mShopAreaData = null;
        startRpcRequest(true);
    }

    /**
     * Listeners are detached before cancelling so that a late callback from the old model or
     * executor cannot reach this presenter; isRpc is reset so a new request may start.
     */
    private void cleanLastRpcExecutor() {
        if (mPageModel != null) {
            mPageModel.setListener(null);
        }
        if (mRpcExecutor != null) {
            mRpcExecutor.setListener(null);
            mRpcExecutor.cancel();
            mRpcExecutor = null;
        }
        isRpc = false;
    }

    public void onDestroy() {
        cleanLastRpcExecutor();
    }

    /**
     * Returns silently when no city id is set or a request is already running; isSwitch is only
     * passed on to setNeedThrowFlowLimit.
     */
    public void startRpcRequest(boolean isSwitch) {
        if (TextUtils.isEmpty(mCurCityId) || isRpc) {
            return;
        }
        cleanLastRpcExecutor();
        isRpc = true;
        HomeMtopRequest request;

        // 0 on the first page, otherwise the hasShowNumber of the last appended page.
        int hasShowNumber = getHasShowNumber();
        String pageType = this.pageType;
        JSONObject eleParams = new JSONObject();
        eleParams.put("transParam", "");
        LBSLocation location = LBSLocationWrap.getInstance().getLastLocation("", false);
        if (location != null) {
            HomeRecommendParam recommendParam = HomeRecommendPageModel.generateParam(mCurCityId, location.getLongitude(), location.getLatitude(),
                    mLabelId, hasShowNumber, pageType, "DynamicDeployment", mParam.bizScene, eleParams, mParam.expiredChannelIds);
            mPageModel = new HomeRecommendPageModel(recommendParam);
            request = HomeRecommendPageModel.generateMtopRequest(recommendParam);

        } else {
            // -360 stands for "no location", the same value Param uses as its default coordinates.
            HomeRecommendParam recommendParam = HomeRecommendPageModel.generateParam(mCurCityId, -360, -360,
                    mLabelId, hasShowNumber, pageType, "DynamicDeployment", mParam.bizScene, eleParams, mParam.expiredChannelIds);
            mPageModel = new HomeRecommendPageModel(recommendParam);
            request = HomeRecommendPageModel.generateMtopRequest(recommendParam);
        }
        mPageModel.setListener(this);
        // getContext must return an Activity here, or the cast throws ClassCastException.
        mRpcExecutor = new HomeNet("mtop", mPageModel, (Activity) mCallBack.getContext());
        mRpcExecutor.setRequest(request);
        mRpcExecutor.setListener(this);
        mRpcExecutor.setNeedThrowFlowLimit(isSwitch);
        mRpcExecutor.request();
        LBSLocationWrap.getInstance().startPreLocate4AliPay();
    }


    public boolean isRpc() {
        return isRpc;
    }

    /**
     * labelShops is not null-checked because appendLabelData stores only data that has labelShops.
     */
    private int getHasShowNumber() {
        return mShopAreaData != null
                ? mShopAreaData.labelShops.hasShowNumber : 0;
    }

    /**
     * A result of 0 makes onSuccess treat the next accepted reply as the first page.
     */
    public int getMemoryCount() {
        return mShopAreaData != null ? mShopAreaData.labelShops.shopDetails.size() : 0;
    }

    public ShopAreaData getShopAreaData() {
        return mShopAreaData;
    }

    /**
     * Null data or data without labelShops is ignored. Later pages overwrite hasMore and
     * hasShowNumber, append their shops and merge templates by id. Example: a first page of 10
     * shops with hasShowNumber 10 followed by a page of 10 with hasShowNumber 20 leaves 20 shops,
     * and the next request asks from 20.
     */
    public void appendLabelData(ShopAreaData data) {
        if (data == null || data.labelShops == null) {
            return;
        }
        boolean hasData = data.labelShops.shopDetails != null && !data.labelShops.shopDetails.isEmpty();
        if (mShopAreaData == null) {
            mShopAreaData = ShopAreaData.copy(data);
        } else {
            mShopAreaData.labelShops.hasMore = data.labelShops.hasMore;
            mShopAreaData.labelShops.hasShowNumber = data.labelShops.hasShowNumber;
            if (hasData) {
                mShopAreaData.labelShops.shopDetails.addAll(data.labelShops.shopDetails);
            }
            mShopAreaData._processedTemplates.putAll(data._processedTemplates);
        }
    }

    @Override
    public void onSuccess(HomeNetExecutor executor, Object cacheData, boolean fromCache) {
        isRpc = false;
        ShopAreaData shopAreaData = (ShopAreaData) cacheData;
        if (validateResponse(shopAreaData)) {
            boolean isFirstPage = getMemoryCount() == 0;
            appendLabelData(shopAreaData);
            mCallBack.onMerchantSuccess(shopAreaData, isFirstPage);
            mCallBack.notifyDataChanged();
            if (isFirstPage && ForYouCacheHelper.isLocalCacheEnable()) {
                ForYouCacheHelper.asyncWriteCache(shopAreaData, mParam.initSelectLabelId);
            }
        }
    }

    /**
     * Returns true only for a reply with a non-empty shop list whose templates were processed.
     * Each rejection goes through onFailed: an empty list gives the empty-merchant text, a
     * template failure gives the template text, and a missing reply or labelShops gives "-109001"
     * with an empty message.
     */
    private boolean validateResponse(final ShopAreaData recommendRsp) {
        if (recommendRsp != null && recommendRsp.labelShops != null) {
            if (recommendRsp.labelShops.shopDetails == null
                    || recommendRsp.labelShops.shopDetails.size() == 0) {
                onFailed(null, -1, "-1000", mCallBack.getContext()
                        .getResources().getString(R.string.kb_merchant_empty), false);
            } else if (!recommendRsp._processResult) {
                O2OLog.getInstance().error("MIST-Home", "download MRP template fail.");
                onFailed(null, -1, "-1000", mCallBack.getContext()
                        .getResources().getString(R.string.kb_template_download_fail), false);
            } else {
                return true;
            }
        } else {
            O2OLog.getInstance().debug(TAG, "onSuccess_3, recommendRsp.shopRecomend == null");
            onFailed(null, -1, "-109001", "", false);
        }
        return false;
    }

    /**
     * Passes a null context, so link_url values are not rewritten.
     */
    public static void fetchModels(ShopAreaData recommendRsp, List<TemplateModel> templateModels, List<DynamicModel> models, String labelId, String labelName, int startIndex, boolean fromCache) {
        fetchModels(recommendRsp, templateModels, models, labelId, labelName, startIndex, fromCache, null);
    }

    /**
     * 解析数据
     *
     * @param recommendRsp
     * @param templateModels
     * @param models
     */
    public static void fetchModels(ShopAreaData recommendRsp, List<TemplateModel> templateModels, List<DynamicModel> models, String labelId, String labelName, int startIndex, boolean fromCache, Context context) {
        // One share map serves every model built in this call and exposes the whole response under
        // "_response_".
        final Map<String, Object> mShareData = new HashMap<>();
        mShareData.put("templateType", recommendRsp.templateType);
        mShareData.put("_response_", recommendRsp);

        if (recommendRsp.labelShops.shopDetails != null && recommendRsp.blockTemplates != null) {
            // A copy, so the removals below leave the response's own template map unchanged.
            Map<String, String> blockTemplateMap = new HashMap<>(recommendRsp.blockTemplates);
            Map<String, Object> extendInfo = new HashMap<>();

            String prevTemplateId = "";
            JSONObject prevJson = null;
            // _index numbers continue after the already shown items: startIndex 10 gives the first
            // model _index 11.
            int i = startIndex + 1;
            for (JSONObject jsonObject : recommendRsp.labelShops.shopDetails) {
                String templateId = jsonObject.getString("templateId");
                if (TextUtils.isEmpty(templateId) || jsonObject.getJSONObject("ext") == null || jsonObject.getJSONObject("ext").isEmpty()) {
                    HomeEmptyModel emptyModel = new HomeEmptyModel();
                    emptyModel.id = "";
                    models.add(emptyModel);
                } else {
                    // Templates already processed, including those from earlier pages, are reused
                    // before any JSON is parsed.
                    TemplateModel tm = recommendRsp._processedTemplates.get(templateId);
                    if (tm == null) {
                        String templateJson = blockTemplateMap.remove(templateId);
                        // A missing template is logged and still built from an empty string, so
                        // the entry keeps its position.
                        if (TextUtils.isEmpty(templateJson)) {
                            templateJson = "";
                            O2OLog.getInstance().error("MIST-Home",
                                    "fetchTemplateModels can't find templateJson for " + templateId);
                        }
                        tm = new TemplateModel(
                                templateId, templateJson, extendInfo);
                    }
                    DynamicModel model = new DynamicModel();
                    JSONObject bizData = new JSONObject();
                    bizData.putAll(jsonObject);
                    // Both keys get clientRpcId.
                    bizData.put("clientRpcId", recommendRsp.clientRpcId);
                    bizData.put("rpcId", recommendRsp.clientRpcId);
                    bizData.put("_index", i++);
                    bizData.put("_labelId", labelId);
                    bizData.put("_labelName_", labelName);
                    if ("LORREZO@home_for_you_shop_ele".equals(templateId) && context != null && bizData.getJSONObject("ext").getString("link_url") != null) {
                        bizData.getJSONObject("ext").put("link_url", appendEleUrlParam(context, bizData.getJSONObject("ext").getString("link_url")));
                    }
                    model.bizData = bizData;
                    // Links consecutive real models; placeholders are skipped. For templates A,
                    // empty, B: A gets _next_ B and B gets _prev_ A; the first model has no _prev_
                    // and the last has no _next_.
                    if (!TextUtils.isEmpty(prevTemplateId)) {
                        model.bizData.put("_prev_", prevTemplateId);
                        prevJson.put("_next_", templateId);
                    }
                    prevTemplateId = templateId;
                    prevJson = model.bizData;

                    // Cached if either the entry's own _from_cache flag or the caller's flag is
                    // set.
                    model.setFromCache(model.bizData.getBooleanValue("_from_cache") || fromCache);
                    model.templateModel = tm;
                    model.mShareData = mShareData;
                    models.add(model);
                    recommendRsp._processedTemplates.put(templateId, tm);
                }
            }
            blockTemplateMap.clear();
        }
        // Adds every processed template of the response, including ones from earlier pages merged
        // by appendLabelData.
        templateModels.addAll(recommendRsp._processedTemplates.values());
    }

    @Override
    public void onFailed(HomeNetExecutor executor, int gwCode, String bizCode, final String describe, boolean needShowMsg) {
        O2OLog.getInstance().debug(TAG, "onFailed, bizCode: " + bizCode + " describe: " + describe);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.onMerchantFailed(mLabelId, 1001, describe);
                    mCallBack.notifyDataChanged();
                }
                isRpc = false;
            }
        }, 500);
    }

    /**
     * A null runnable is dropped; each call creates a new Handler bound to the main looper.
     */
    private void runOnMain(Runnable r, long delay) {
        if (r == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).postDelayed(r, delay);
    }

    @Override
    public void onDataSuccessAtBg(HomeNetExecutor executor, Object cacheData) {
    }

    @Override
    public void onGwException(HomeNetExecutor executor, int gwExeptionCode, String gwExceptionCode, String describe) {
        O2OLog.getInstance().debug(TAG, "onFailed, gwCode: " + gwExeptionCode + " describe: " + describe);
        mCallBack.onMerchantFailed(mLabelId, gwExeptionCode, describe);
        mCallBack.notifyDataChanged();
        isRpc = false;
    }

    @Override
    public void afterRequest(BaseRpcResponse response) {
        final ShopAreaData shopAreaData = (ShopAreaData) response;
        if (shopAreaData == null || shopAreaData.blockTemplates == null || shopAreaData.labelShops == null || shopAreaData.labelShops.shopDetails == null) {
            return;
        }
        shopAreaData._processResult = true;
        HomeBlockDealer.getBlockConfig().bizCode = "O2O_GuessPage";
        if (mParam != null) {
            // The reply's repeatId becomes the expiredChannelIds that the next startRpcRequest
            // sends.
            mParam.expiredChannelIds = shopAreaData.repeatId;
        }
        List<TemplateModel> templateModels = new ArrayList<>();
        List<DynamicModel> dataModels = new ArrayList<>();
        ForYouLabelPresenter.fetchModels(shopAreaData, templateModels, dataModels, mLabelId, mParam.labelName, getHasShowNumber(), false, mCallBack.getContext());
        mCallBack.getAdapter().doProcessInWorker(shopAreaData, templateModels, dataModels);
    }

    @Override
    public void onRouteMessage(Object object) {
        if (object instanceof RouteMsgMerchantRequest) {
            if (TextUtils.equals(((RouteMsgMerchantRequest) object).getLabelId(), mLabelId)) {
                startRpcRequest(getMemoryCount() > 0);
            }
        }
    }

    /**
     * A null map gives "", a missing subChannelIds gives null; otherwise both comma lists are
     * merged into one JSON array string. Example: channelIds "a,b" and subChannelIds "c" give
     * ["a","b","c"].
     */
    public static String getExpiredChannelIds(Map map) {
        if (map == null) {
            return "";
        }

        if (map.get("subChannelIds") == null) {
            return null;
        }

        String channelIdStr = map.get("channelIds") == null ? "" : (String) map.get("channelIds");
        String subChannelIdStr = map.get("subChannelIds") == null ? "" : (String) map.get("subChannelIds");

        JSONArray jsonArray = new JSONArray();
        if (!TextUtils.isEmpty(channelIdStr)) {
            jsonArray.addAll(Arrays.asList(channelIdStr.split(",")));
        }
        if (!TextUtils.isEmpty(subChannelIdStr)) {
            jsonArray.addAll(Arrays.asList(subChannelIdStr.split(",")));
        }

        return jsonArray.toJSONString();
    }

    /**
     * Uses "&" if the url already has "?": "x?a=1" becomes "x?a=1&kb_bizcode=LORREZO&kb_refer="
     * plus the page id.
     */
    private static String appendEleUrlParam(Context context, String url) {
        StringBuilder sb = new StringBuilder(url);
        if (url.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        sb.append("kb_bizcode=LORREZO")
                .append("&kb_refer=")
                .append(SpmMonitorWrap.getPageId(context));
        return sb.toString();
    }

    /**
     * longitude and latitude default to -360, the no-location value; expiredChannelIds is
     * rewritten by afterRequest after each processed reply.
     */
    public static class Param {
        public String initSelectLabelId; // 初始化的标签
        public String expiredChannelIds;
        public String bizScene;
        // AreaId
        public String bizAreaId;
        public String adCode = "330100";
        public String labelName;
        public double longitude = -360.0;
        public double latitude = -360.0;
    }

    /**
     * getContext must return an Activity, since startRpcRequest casts it for the executor.
     */
    public interface PageContentProvider {
        /**
         * provide context for presenter
         */
        Context getContext();

        /**
         * rpc start
         */
        void showMerchantLoading();

        /**
         * rpc success
         */
        void onMerchantSuccess(ShopAreaData data, boolean isFirstPage);

        /**
         * rpc fail
         */
        void onMerchantFailed(String labIlId, int i, String msg);

        /**
         * update adapter data model
         */
        void notifyDataChanged();

        /**
         * get data adapter
         */
        ForYouAdapter getAdapter();
    }
}
