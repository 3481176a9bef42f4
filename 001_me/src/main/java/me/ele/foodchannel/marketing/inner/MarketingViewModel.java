/*
 * Drives a floating marketing request for a channel page and exposes its result and a visibility
 * flag as LiveData. Callers chain bindAppBarListener, bind and initRequestParams. bind registers
 * this object on the activity lifecycle and on the DataCenter channel "request_marketing". When
 * that channel delivers a MistTemplatePO, onCalled builds query parameters from requestParams and
 * the address service. fetchMarketing then runs the request on the io scheduler, MtopConverter
 * flattens the response, and the result, carrying the delivered template, is posted to
 * marketingLiveData on the main thread. On ON_DESTROY the DataCenter callback is removed.
 */
package me.ele.foodchannel.marketing.inner;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.ralrolia.android.lbehavor.LBehavor;
import com.me.ele.android.datacenter.DataCenter;
import com.me.ele.android.datacenter.MessageCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import me.ele.base.BaseServices;
import me.ele.base.utils.GeoUtils;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.filterbar.filter.Filter;
import me.ele.foodchannel.viewmodels.MarketingRequest;
import me.ele.foodchannel.widgets.tablayoutv2.CHLChannelAppBarChangedListener;
import me.ele.service.address.AddressService;
import me.ele.shopping.biz.api.transform.FilterParamsTransformer;

public class MarketingViewModel extends ViewModel implements LifecycleObserver, MessageCallback, Observer {

    /**
     * Written only by update(), so it holds the last Boolean pushed by the app bar observable.
     */
    private final MutableLiveData<Boolean> visibleLiveData = new MutableLiveData<>();

    private final MutableLiveData<MarketingResult> marketingLiveData = new MutableLiveData<>();

    private final MarketingApi marketingApi = new MarketingApiImpl();

    /**
     * Kept so that onDestroy can unregister the same callback. It is null until bind receives a
     * non-null DataCenter, and null again after destroy.
     */
    private DataCenter dataCenter;

    /**
     * Set by initRequestParams. buildRequestParams reads it without a null check, so it must be
     * set before any request_marketing message arrives.
     */
    private MarketingRequest requestParams;

    /**
     * Copied into the MarketingRequest that each initRequestParams call creates.
     */
    private String channelId = "tsfm_wm_channel_717";

    private final AddressService appService = BaseServices.getAddressService();

    public MutableLiveData<MarketingResult> getMarketingLiveData() {
        return marketingLiveData;
    }

    public MutableLiveData<Boolean> getVisibleLiveData() {
        return visibleLiveData;
    }

    /**
     * Receives notifications from the app bar listener. The argument is cast to Boolean, so any
     * other type throws ClassCastException. LiveData.setValue also requires the notification to
     * arrive on the main thread.
     */
    @Override
    public void update(Observable observable, Object o) {
        visibleLiveData.setValue((Boolean) o);
    }

    /**
     * A null listener is skipped. Returns this so the setup calls can be chained.
     */
    public MarketingViewModel bindAppBarListener(CHLChannelAppBarChangedListener appBarChangedListener) {
        if (null != appBarChangedListener) {
            appBarChangedListener.addObserver(this);
        }
        return this;
    }

    /**
     * Lifecycle registration happens even when dataCenter is null, so onDestroy still runs; the
     * message callback is registered only for a non-null DataCenter.
     */
    public MarketingViewModel bind(FragmentActivity activity, DataCenter dataCenter) {
        // 绑定LifeCycle，用来做取消dataCenter的绑定
        activity.getLifecycle().addObserver(this);
        // 绑定刷新事件
        if (null != dataCenter) {
            this.dataCenter = dataCenter;
            this.dataCenter.registerCallback("request_marketing", this);
        }
        return this;
    }

    /**
     * Creates a fresh MarketingRequest on each call, so values set on an earlier one are dropped.
     * Only rank, biz, content mark info and the fixed channelId are filled here.
     */
    public MarketingViewModel initRequestParams(String hlsRankId, String hlsBizId, String contentMarkInfo) {
        requestParams = new MarketingRequest();
        requestParams.setRankId(hlsRankId);
        requestParams.setBizId(hlsBizId);
        requestParams.setContentMarkInfo(contentMarkInfo);
        requestParams.setChannelId(channelId);
        return this;
    }

    /**
     * The response is converted on the io thread and delivered on the main thread, where setValue
     * is allowed. The mistTemplatePO from the DataCenter message overwrites the template
     * MtopConverter copied from the response.
     */
    @SuppressLint("CheckResult")
    private void fetchMarketing(String api, Map<String, String> params, MistTemplatePO mistTemplatePO) {
        marketingApi.request(api, params)
                .map(new MtopConverter())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<MarketingResult>() {
                    @Override
                    public void accept(MarketingResult marketingResult) throws Exception {
                        // convert never returns null, so on success the template is always
                        // replaced here.
                        if (null != marketingResult) {
                            marketingResult.template = mistTemplatePO;
                        }
                        marketingLiveData.setValue(marketingResult);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // request failures are ignored
                    }
                });
    }

    private void requestFloatingShow(final MistTemplatePO mistTemplatePO) {
        fetchMarketing("mtop.alsc.waimai.FloatingShow.getFloatingShowInfo", buildRequestParams(), mistTemplatePO);
    }

    /**
     * Starts from the filter's params converted to a map. It uses an empty map when no filter is
     * set or the transformer returns null. It then adds the category ids and, if present,
     * transferNext serialized to JSON, and passes the map on as the nested filter map.
     */
    private Map<String, String> buildRequestParams() {
        Filter filter = requestParams.getFilter();
        Map<String, Object> queryMap = filter != null ? FilterParamsTransformer.toMap(filter.getFilterParams()) : new HashMap<>();
        if (null == queryMap) {
            queryMap = new HashMap<>();
        }
        queryMap.put("restaurantCategoryIds", requestParams.getRestaurantCategoryIds());
        if (requestParams.getTransferNext() != null) {
            queryMap.put("transferNext", JSON.toJSONString(requestParams.getTransferNext()));
        }
        return buildQueryParams(requestParams.getActivityTabId(), requestParams.getActivityId(), requestParams.getRankId(), requestParams.getBizId(), queryMap, requestParams.getContentMarkInfo());
    }

    /**
     * Builds two levels of parameters: top-level strings in queryParams, and filterMap extras that
     * end up JSON-encoded under the single key "queryParams". Example: categoryId "5", activityId
     * null and contentMarkInfo "" add only activityTabId=5 to filterMap beside the filter entries.
     */
    private Map<String, String> buildQueryParams(String categoryId, String activityId, String hlsRankId, String hlsBizId, Map<String, Object> filterMap, String contentMarkInfo) {
        Map<String, String> queryParams = new HashMap<>();
        if (filterMap == null) {
            filterMap = new HashMap<String, Object>();
        }
        // Index 0 is used as latitude and index 1 as longitude for the two keys below.
        double[] latlonInfo = GeoUtils.toLatLng(appService.getLocation());
        queryParams.put("latitude", String.valueOf(latlonInfo[0]));
        queryParams.put("longitude", String.valueOf(latlonInfo[1]));
        if (categoryId != null) {
            filterMap.put("activityTabId", categoryId);
        }
        if (activityId != null) {
            filterMap.put("activityId", activityId);
        }
        queryParams.put("cityId", appService.getCityId());
        if (hlsBizId != null) {
            queryParams.put("bizId", hlsBizId);
        }
        queryParams.put("bizType", "transformer_page_type");
        queryParams.put("marshBizType", "transformer_page_type");
        if (!TextUtils.isEmpty(contentMarkInfo)) {
            filterMap.put("contentMarkInfo", contentMarkInfo);
        }
        if (hlsRankId != null) {
            queryParams.put("rankId", hlsRankId);
        }
        String behavior = LBehavor.instance.getBehavorHistory("a2ogi.11834756.shopList");
        if (!TextUtils.isEmpty(behavior)) {
            queryParams.put("behavior", behavior);
        }
        if (!TextUtils.isEmpty(appService.getPoiId())) {
            queryParams.put("poiId", appService.getPoiId());
        }
        if (!TextUtils.isEmpty(appService.getPoiName())) {
            queryParams.put("poiName", appService.getPoiName());
        }
        queryParams.put("extras[]", "coupon");
        queryParams.put("scene", "app:channel");
        // Serialized last so that each filterMap entry added above is included in the JSON.
        queryParams.put("queryParams", JSON.toJSONString(filterMap));

        return queryParams;
    }

    /**
     * Used as the map step of the request chain. Because Function is used raw, apply receives
     * Object and casts it to MtopPO, so any other response type throws ClassCastException.
     */
    public static class MtopConverter implements Function {

        private MtopConverter() {}

        @Override
        public Object apply(@NonNull Object o) throws Exception {
            return convert((MtopPO) o);
        }

        /**
         * Always returns a non-null result. When the response has no data or no info, the result
         * comes back with its fields left at their defaults.
         */
        public MarketingResult convert(@NonNull MtopPO rawResult) throws Exception {
            MarketingResult result = new MarketingResult();

            FloatingShowData data = rawResult.po;
            if (data == null) {
                return result;
            }

            FloatingShowInfo info = data.info;
            if (info == null) {
                return result;
            }

            result.template = info.template;
            result.dataList = info.dataList;
            result.extraInfo = info.extraInfo;
            return result;
        }
    }

    /**
     * Runs when the bound activity is destroyed. Clearing dataCenter makes a second call do
     * nothing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (null != dataCenter) {
            dataCenter.unregisterCallback("request_marketing", this);
        }
        dataCenter = null;
    }

    /**
     * Only the request_marketing channel with a MistTemplatePO payload triggers a request. Other
     * messages are ignored, and null is returned in every case.
     */
    @Override
    public Object onCalled(String channel, Object msg) {
        if ("request_marketing".equals(channel) && msg instanceof MistTemplatePO) {
            requestFloatingShow((MistTemplatePO) msg);
        }
        return null;
    }
}
