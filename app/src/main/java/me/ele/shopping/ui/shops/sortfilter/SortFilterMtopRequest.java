/*
 * Fetches the sort and filter panel configuration over MTOP and hands the parsed FilterData to a
 * FilterDataCallback on the main thread. requestFilterPanel records a start time, posts onCreate,
 * then subscribes to requestFilterData, which builds the request from the cached AddressService
 * location on an io thread. In requestFilterData, success, missing data and failure each reach the
 * subscriber as one SimpleMtopResponse through onNext, followed by onCompleted.
 * parseFilterResponse fills response.entity from the nested "data.fields" object. onNext then
 * calls onFinish and, depending on whether the entity is a FilterData, either handleResponse or
 * onCommonFailure.
 */
package me.ele.shopping.ui.shops.sortfilter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.LocationUtils2;
import me.ele.filterbar.filter.model.FilterModels.FilterData;
import me.ele.homepage.feeds.request.FeedsMtopCallback;
import me.ele.homepage.feeds.request.SimpleMtopResponse;
import me.ele.homepage.utils.HomePageUtils;
import me.ele.homepage.utils.Log;
import me.ele.homepage.utils.scheduling.HomePageThreads;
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

public class SortFilterMtopRequest {
    private static transient IpChange $ipChange = null;
    /**
     * Log tag shared by all three Observer callbacks in requestFilterPanel.
     */
    public static final String TAG = "FilterPanelMtopRequest";
    Context context;
    private long requestCost;
    /**
     * Set at the start of each requestFilterPanel call and read in onNext; a second call before
     * the first response overwrites it, so the cost is measured from the latest call.
     */
    private long requestStartTime;
    /**
     * May be null; every place that calls it checks first, so a null listener turns the request
     * into a logged fetch only.
     */
    private SortFilterBarOneLine.FilterDataCallback listener;

    public SortFilterMtopRequest(Context context, SortFilterBarOneLine.FilterDataCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Starts one panel fetch; onCreate is queued before the request is even subscribed, and then
     * exactly one of the two onNext branches reports the outcome.
     */
    public void requestFilterPanel() {
        if (AndroidInstantRuntime.support($ipChange, "48854")) {
            $ipChange.ipc$dispatch("48854", new Object[]{this});
            return;
        }
        this.requestStartTime = System.currentTimeMillis();
        if (this.listener != null) {
            HomePageThreads.MainThread2.runOrPost(new Runnable() {
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "48993")) {
                        $ipChange.ipc$dispatch("48993", new Object[]{this});
                    } else {
                        SortFilterMtopRequest.this.listener.onCreate();
                    }
                }
            });
        }
        // Results are delivered on the Android main thread; the returned Subscription is not
        // stored, so nothing in this class unsubscribes it.
        requestFilterData().observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SimpleMtopResponse>() {
            public void onCompleted() {
                if (AndroidInstantRuntime.support($ipChange, "48881")) {
                    $ipChange.ipc$dispatch("48881", new Object[]{this});
                    return;
                }
                Log.i(SortFilterMtopRequest.TAG, ":request back, onComplete");
            }

            // Errors are only logged; the listener gets neither onFinish nor onCommonFailure on
            // this path, so after onCreate it hears nothing further.
            public void onError(Throwable e) {
                if (AndroidInstantRuntime.support($ipChange, "48888")) {
                    $ipChange.ipc$dispatch("48888", new Object[]{this, e});
                    return;
                }
                Log.e(SortFilterMtopRequest.TAG, ":request back, error, onError", e);
            }

            public void onNext(SimpleMtopResponse response) {
                if (AndroidInstantRuntime.support($ipChange, "48891")) {
                    $ipChange.ipc$dispatch("48891", new Object[]{this, response});
                    return;
                }
                // Elapsed wall-clock time from the start of the request; for example, a start at
                // 1000 ms and a response at 1350 ms gives a cost of 350.
                SortFilterMtopRequest.this.requestCost = System.currentTimeMillis() - SortFilterMtopRequest.this.requestStartTime;
                Log.d(SortFilterMtopRequest.TAG, ":request back, onNext, cost: %s", Long.valueOf(SortFilterMtopRequest.this.requestCost));
                // Any response whose entity is not a FilterData goes to the failure branch,
                // including the "nullData" and failure responses built in requestFilterData, which
                // never pass through parseFilterResponse.
                if (response == null || !(response.entity instanceof FilterData)) {
                    if (SortFilterMtopRequest.this.listener != null) {
                        HomePageThreads.MainThread2.runOrPost(new Runnable() {
                            public void run() {
                                if (AndroidInstantRuntime.support($ipChange, "49003")) {
                                    $ipChange.ipc$dispatch("49003", new Object[]{this});
                                    return;
                                }
                                // onFinish always comes before the outcome callback, in this
                                // branch and in the success branch below.
                                SortFilterMtopRequest.this.listener.onFinish();
                                SortFilterMtopRequest.this.listener.onCommonFailure();
                            }
                        });
                    }
                } else if (SortFilterMtopRequest.this.listener != null) {
                    HomePageThreads.MainThread2.runOrPost(new Runnable() {
                        public void run() {
                            if (AndroidInstantRuntime.support($ipChange, "48988")) {
                                $ipChange.ipc$dispatch("48988", new Object[]{this});
                                return;
                            }
                            SortFilterMtopRequest.this.listener.onFinish();
                            SortFilterMtopRequest.this.listener.handleResponse((FilterData) response.entity);
                        }
                    });
                }
            }
        });
    }

    /**
     * Static and cold: nothing is sent until subscription, and each subscriber triggers a fresh
     * request; subscribeOn(io) keeps the blocking network call off the subscribing thread.
     */
    public static Observable<SimpleMtopResponse> requestFilterData() {
        Observable create;
        if (AndroidInstantRuntime.support($ipChange, "48857")) {
            return (Observable) $ipChange.ipc$dispatch("48857", new Object[0]);
        }
        create = Observable.create(new Observable.OnSubscribe() {
            // Forwards the raw subscriber to subscribe, where the real work is done.
            public void call(Object x0) {
                subscribe((Subscriber) x0);
            }

            public void subscribe(final Subscriber<? super SimpleMtopResponse> subscriber) {
                if (AndroidInstantRuntime.support($ipChange, "48868")) {
                    $ipChange.ipc$dispatch("48868", new Object[]{this, subscriber});
                    return;
                }
                AddressService service = HomePageUtils.getCachedInstance(AddressService.class);
                // The value from getCityId() is decoded as a geohash, and the code sends geo[0] as
                // latitude and geo[1] as longitude.
                double[] geo = LocationUtils2.decodeGeoHash(service.getCityId());
                Map<String, String> params = new HashMap();
                params.put("latitude", String.valueOf(geo[0]));
                params.put("longitude", String.valueOf(geo[1]));
                params.put("districtAdCode", service.getSource());
                params.put("prefectureAdCode", service.getTag());
                MtopRequest request = new MtopRequest();
                request.setApiName("mtop.alsc.eleme.filter.page.data.get");
                // All four parameters are serialized together into one JSON string that becomes
                // the request data.
                request.setData(JSON.toJSONString(params));
                request.setVersion("1.0");
                request.setNeedEcode(false);
                MtopBusiness business = MtopManager.guideBusiness(request);
                business.reqMethod(MethodEnum.GET);
                business.setJsonType(JsonTypeEnum.ORIGINALJSON);
                MtopManager.syncRequest(business, SimpleMtopResponse.class, new FeedsMtopCallback() {
                    public void reportSuccess(int statusCode, MtopResponse mtopResponse, BaseOutDo data) {
                        if (AndroidInstantRuntime.support($ipChange, "48974")) {
                            $ipChange.ipc$dispatch("48974", new Object[]{this, Integer.valueOf(statusCode), mtopResponse, data});
                            return;
                        }
                        // The parent's reporting runs before anything is emitted, so it runs
                        // whether or not the data can be parsed.
                        super.reportSuccess(statusCode, mtopResponse, data);
                        // Only a SimpleMtopResponse is parsed; any other or null data yields an
                        // empty response tagged "nullData" with no FilterData entity, which onNext
                        // treats as a failure.
                        if (data instanceof SimpleMtopResponse) {
                            SimpleMtopResponse response = (SimpleMtopResponse) data;
                            subscriber.onNext(SortFilterMtopRequest.parseFilterResponse(SimpleMtopResponse.getItem(response, true, statusCode, mtopResponse, "normal")));
                            subscriber.onCompleted();
                            return;
                        }
                        subscriber.onNext(SimpleMtopResponse.getItem(new SimpleMtopResponse(), true, statusCode, mtopResponse, "nullData"));
                        subscriber.onCompleted();
                    }

                    public void reportFailure(String errorCode, int statusCode, MtopResponse response) {
                        if (AndroidInstantRuntime.support($ipChange, "48970")) {
                            $ipChange.ipc$dispatch("48970", new Object[]{this, errorCode, Integer.valueOf(statusCode), response});
                            return;
                        }
                        super.reportFailure(errorCode, statusCode, response);
                        // Failures emit a response built from null plus the error code, and still
                        // complete normally, so onError is not used for network failures.
                        subscriber.onNext(SimpleMtopResponse.getItem(null, false, statusCode, response, errorCode));
                        subscriber.onCompleted();
                    }
                });
            }
        });
        return create.subscribeOn(Schedulers.io());
    }

    /**
     * Works on the response in place and returns the same object; null input, or a response
     * without data, comes back unchanged. For data
     * {"code":"200","message":"ok","data":{"fields":{...}}}, "\n200,ok" is appended to
     * userDescMessage and entity becomes the FilterData. A missing code or message appends the
     * text "null", as does a null userDescMessage under Java string concatenation.
     */
    private static SimpleMtopResponse parseFilterResponse(SimpleMtopResponse response) {
        if (AndroidInstantRuntime.support($ipChange, "48847")) {
            return (SimpleMtopResponse) $ipChange.ipc$dispatch("48847", new Object[]{response});
        } else if (!(response == null || response.data == null)) {
            JSONObject data = response.data;
            String code = data.getString("code");
            String message = data.getString("message");
            response.userDescMessage += "\n" + code + "," + message;
            JSONObject result = data.getJSONObject("data");
            // When "data" or "fields" is absent, entity is left as it was, which normally sends
            // onNext to onCommonFailure.
            if (result != null) {
                JSONObject fields = result.getJSONObject("fields");
                if (fields != null) {
                    FilterData filterData = fields.toJavaObject(FilterData.class);
                    response.entity = filterData;
                    if (filterData != null) {
                        // Every FilterData parsed here is marked with
                        // setNeedInflateSpeedAndDistance(true) before it reaches the listener.
                        filterData.setNeedInflateSpeedAndDistance(true);
                    }
                }
            }
        }
        return response;
    }
}
