/*
 * Fetches the filter panel configuration from an mtop endpoint and hands it to a
 * SortFilterBarOneLine.FilterLoadCallback. requestFilterPanel stamps the start time, tells the
 * listener onCreate, then subscribes to createRequestObservable, whose work runs on the io
 * scheduler while results are observed on the Android main thread. The observable builds GET
 * parameters from the AddressService and sends them through MtopManager, and each callback path
 * pushes one SimpleMtopResponse and completes. Successful bodies pass through parseFilterResponse,
 * which turns data.data.fields into a FilterData entity; handleResponse then calls onFinish
 * followed by either applyFilterData or onCommonFailure.
 */
package me.ele.shopping.ui.shops.sortfilter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.GeoHashUtil;
import me.ele.filterbar.filter.model.FilterModels.FilterData;
import me.ele.homepage.feeds.request.FeedsMtopCallback;
import me.ele.homepage.feeds.request.SimpleMtopResponse;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.scheduler.HomePageExecutors;
import me.ele.service.address.AddressService;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FilterPanelMtopRequest {

    public static final String TAG = "FilterPanelMtopRequest";
    /** ==== 请求相关 ======== */
    private long requestCost;
    /**
     * 记录请求开始的时间
     */
    private long requestStartTime;
    Context context;
    /**
     * May be null; every call on it is guarded, so without a listener the request still runs and
     * its outcome is only logged.
     */
    private SortFilterBarOneLine.FilterLoadCallback listener;

    public FilterPanelMtopRequest(Context context, SortFilterBarOneLine.FilterLoadCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public void requestFilterPanel() {

        // Read by handleResponse to compute requestCost, so the measured cost also covers the
        // onCreate dispatch and the subscription setup.
        requestStartTime = System.currentTimeMillis();

        if (listener != null) {
            // onCreate is dispatched before the request observable is subscribed.
            HomePageExecutors.MainThread2.runOrPost(
                    new Runnable() {
                        @Override
                        public void run() {
                            listener.onCreate();
                        }
                    }
            );
        }
        // Subscribing starts the network call; subscribeOn(io) inside createRequestObservable
        // keeps that work off the main thread, and observeOn moves onNext, onCompleted and onError
        // onto the main thread. The Observer is raw, so onNext casts each item to
        // SimpleMtopResponse.
        createRequestObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        handleResponse((SimpleMtopResponse) o);
                    }

                    @Override
                    public void onCompleted() {
                        Log.i(TAG, ":request back, onComplete");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only logged: on this path the listener receives neither onFinish nor
                        // onCommonFailure.
                        Log.e(TAG, ":request back, error, onError", e);

                    }

                    public void handleResponse(SimpleMtopResponse response) {
                        requestCost = System.currentTimeMillis() - requestStartTime;
                        Log.d(TAG, ":request back, onNext, cost: %s", requestCost);

                        // A null response, or one whose entity is not a FilterData (including a
                        // null entity when parsing found no fields), takes the failure branch.
                        if (response != null && response.entity instanceof FilterData) {
                            if (listener != null) {
                                HomePageExecutors.MainThread2.runOrPost(
                                        new Runnable() {
                                            @Override
                                            public void run() {

                                                // In both branches onFinish runs before the outcome
                                                // call, so the listener sees onFinish before the
                                                // data or the failure.
                                                listener.onFinish();

                                                listener.applyFilterData(
                                                        (FilterData) response.entity);
                                            }
                                        }
                                );
                            }
                        } else {
                            if (listener != null) {
                                HomePageExecutors.MainThread2.runOrPost(
                                        new Runnable() {
                                            @Override
                                            public void run() {
                                                listener.onFinish();
                                                listener.onCommonFailure();
                                            }
                                        }
                                );
                            }
                        }
                    }
                });
    }

    /**
     * Static and independent of any instance; each subscription runs the OnSubscribe again and so
     * sends a new request. Nothing inside calls onError: reportEvent is answered with a response
     * built from null data instead.
     */
    public static Observable<SimpleMtopResponse> createRequestObservable() {
        return Observable.<SimpleMtopResponse>create(new Observable.OnSubscribe<SimpleMtopResponse>() {
            @Override
            public void call(Subscriber<? super SimpleMtopResponse> subscriber) {
                requestFilterData(subscriber);
            }

            public void requestFilterData(Subscriber<? super SimpleMtopResponse> subscriber) {
                AddressService addressService = HomePageUtils.getService(
                        AddressService.class);
                // The city code is decoded as a geohash; index 0 is sent as latitude and index 1
                // as longitude.
                double[] cs = GeoHashUtil.decode(addressService.getCityCode());
                Map<String, String> map = new HashMap<>();
                map.put("latitude", String.valueOf(cs[0]));
                map.put("longitude", String.valueOf(cs[1]));
                // Both ad codes come from the same AddressService, districtAdCode from getSource
                // and prefectureAdCode from getTag.
                map.put("districtAdCode", addressService.getSource());
                map.put("prefectureAdCode", addressService.getTag());

                MtopRequest mtopRequest = new MtopRequest();
                mtopRequest.setApiName("mtop.alsc.eleme.filter.page.data.get");
                // fastjson serializes the map, so every parameter, the coordinates included,
                // reaches the server as a JSON string value.
                mtopRequest.setData(JSON.toJSONString(map));
                mtopRequest.setVersion("1.0");
                mtopRequest.setNeedEcode(false);

                MtopBusiness mtopBusiness = MtopManager.guideBusiness(mtopRequest);
                mtopBusiness.reqMethod(MethodEnum.GET);
                mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
                // The callbacks call onNext and onCompleted directly on the subscriber, on
                // whatever thread MtopManager invokes them; observeOn in requestFilterPanel is
                // what moves delivery to the main thread.
                MtopManager.syncRequest(mtopBusiness, SimpleMtopResponse.class, new FeedsMtopCallback() {
                    @Override
                    public void reportSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                        super.reportSuccess(requestType, mtopResponse, baseOutDo);
                        // Only a decoded SimpleMtopResponse is parsed; any other body is replaced
                        // by a fresh SimpleMtopResponse tagged "nullData" and skips
                        // parseFilterResponse.
                        if (baseOutDo instanceof SimpleMtopResponse) {
                            SimpleMtopResponse data = (SimpleMtopResponse) baseOutDo;
                            subscriber.onNext(parseFilterResponse(SimpleMtopResponse.getItem(data, true, requestType, mtopResponse,
                                    "normal")));
                            subscriber.onCompleted();
                        } else {
                            subscriber.onNext(SimpleMtopResponse.getItem(new SimpleMtopResponse(), true, requestType, mtopResponse, "nullData"));
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void reportEvent(String dataTag, int requestType, MtopResponse mtopResponse) {
                        super.reportEvent(dataTag, requestType, mtopResponse);
                        // Event reports carry null data, the false flag and the event's own
                        // dataTag, and are not parsed into FilterData here.
                        subscriber.onNext(SimpleMtopResponse.getItem(null, false, requestType, mtopResponse, dataTag));
                        subscriber.onCompleted();
                    }
                });
            }

        }).subscribeOn(Schedulers.io());
    }

    //解析筛选面板数据，把 fields 转成 FilterData 作为 entity
    private static SimpleMtopResponse parseFilterResponse(SimpleMtopResponse realResponse) {
        // Expects a body shaped like {"code":..,"message":..,"data":{"fields":{...}}}. For code
        // "SUCCESS" and message "ok", userDescMessage gains a new line "SUCCESS,ok" and fields
        // becomes the entity. A null response or null data is returned untouched.
        if (realResponse != null && realResponse.data != null) {
            //把 code 和 message 拼到 userDescMessage 上
            JSONObject data = realResponse.data;
            String code = data.getString("code");
            String message = data.getString("message");
            // String concatenation turns a missing code or message, or a null userDescMessage,
            // into the text null rather than throwing.
            realResponse.userDescMessage += "\n" + code + "," + message;
            // 构造好entity
            JSONObject data2 = data.getJSONObject("data");
            // Missing data or fields leaves entity unset here, which handleResponse then routes to
            // onCommonFailure unless entity already held a FilterData.
            if (data2 != null) {
                JSONObject fields = data2.getJSONObject("fields");
                if (fields != null) {
                    // fastjson maps the keys of the fields object onto FilterData properties.
                    FilterData filterData = fields.toJavaObject(FilterData.class);
                    realResponse.entity = filterData;
                    if (filterData != null) {
                        // The flag is set only on a non-null FilterData built here.
                        filterData.setNeedInflateSpeedAndDistance(true);
                    }
                }
            }
        }

        return realResponse;
    }
}
