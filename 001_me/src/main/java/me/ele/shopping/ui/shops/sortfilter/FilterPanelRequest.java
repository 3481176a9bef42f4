/*
 * Loads the filter-panel model from an Mtop API and reports progress to a
 * SortFilterPanel.PanelLoadCallback. request() records a start time, posts onCreate to the
 * listener through ThreadUtils.post, then subscribes on the Android main thread to
 * fetchFilterData(). fetchFilterData() builds the request from the current address and runs it on
 * an io scheduler thread. Each outcome, success or failure, reaches the subscriber as one
 * SimpleMtopResponse followed by onCompleted. parseFilterFields maps the payload's data.fields
 * object into FilterModels.FilterData, and handleResponse then posts onFinish plus either
 * onModelLoaded with that entity or onCommonFailure.
 */
package me.ele.shopping.ui.shops.sortfilter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.LocationUtils;
import me.ele.filterbar.filter.model.FilterModels;
import me.ele.homepage.feeds.config.ThreadUtils;
import me.ele.homepage.feeds.request.MtopResponseCallback;
import me.ele.homepage.feeds.request.SimpleMtopResponse;
import me.ele.log.LogFacade;
import me.ele.service.address.AddressManager;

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

/**
 * Each request() call overwrites startTime and costTime, so these fields only describe the latest
 * request made through this instance.
 */
public class FilterPanelRequest {
    private static transient IpChange $ipChange;
    public static final String TAG = "FilterPanelMtopRequest";
    Context context;
    /**
     * Milliseconds from the start of request() to the response reaching handleResponse, used only
     * for logging; for example, a start at 1000 and a response at 1350 give 350.
     */
    private long costTime;
    /**
     * May be null. Every call to it is guarded by a null check and posted through ThreadUtils.post
     * rather than made inline.
     */
    private SortFilterPanel.PanelLoadCallback listener;
    private long startTime;

    static {
        ReportUtil.addClassCallTime(-891590362);
    }

    public FilterPanelRequest(Context context, SortFilterPanel.PanelLoadCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public void request() {
        // When the instant-runtime hook supports this method key, the receiver and arguments are
        // handed to ipc$dispatch and the local body is skipped. The same guard opens each method
        // and callback below.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7566")) {
            ipChange.ipc$dispatch("7566", new Object[]{this});
            return;
        }
        // Taken before the loading callback and the fetch, so costTime covers the whole round
        // trip.
        this.startTime = System.currentTimeMillis();
        // Without a listener no loading state is shown, but the fetch below still runs and its
        // result is only logged.
        if (this.listener != null) {
            ThreadUtils.post(new Runnable() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-2119844813);
                    ReportUtil.addClassCallTime(-1390502639);
                }

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "7528")) {
                        ipChange.ipc$dispatch("7528", new Object[]{this});
                    } else {
                        FilterPanelRequest.this.listener.onCreate();
                    }
                }
            });
        }
        // observeOn moves onNext, onError and onCompleted onto the Android main thread. The fetch
        // itself already runs on an io thread because of subscribeOn inside fetchFilterData.
        fetchFilterData().observeOn(AndroidSchedulers.mainThread()).subscribe((Observer) new Observer<SimpleMtopResponse>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-2119844812);
                ReportUtil.addClassCallTime(561428639);
            }

            @Override
            public void onNext(SimpleMtopResponse simpleResponse) {
                // fetchFilterData emits one item per outcome, so handleResponse runs once for each
                // request.
                handleResponse(simpleResponse);
            }

            @Override
            public void onCompleted() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "7545")) {
                    ipChange.ipc$dispatch("7545", new Object[]{this});
                    return;
                }
                // Only logs. The panel callbacks are driven entirely from onNext.
                LogFacade.logLong("HomePageFeeds", "FilterPanelMtopRequest", 3, ":request back, onComplete");
            }

            @Override
            public void onError(Throwable error) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "7549")) {
                    ipChange.ipc$dispatch("7549", new Object[]{this, error});
                    return;
                }
                // Exceptions raised while the fetch is being built, such as one from the address
                // lookup, arrive here and are only logged. In that case the listener gets neither
                // onFinish nor onCommonFailure.
                LogFacade.logError("Pops2", "FilterPanelMtopRequest", ":request back, error, onError", error);
            }

            public void handleResponse(final SimpleMtopResponse response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "7551")) {
                    ipChange.ipc$dispatch("7551", new Object[]{this, response});
                    return;
                }
                // For example, a startTime of 5000 and a response at 5420 store 420.
                FilterPanelRequest.this.costTime = System.currentTimeMillis() - FilterPanelRequest.this.startTime;
                LogFacade.logLong("HomePageFeeds", "FilterPanelMtopRequest", 3, ":request back, onNext, cost:" + FilterPanelRequest.this.costTime);
                // Any response whose entity is not a FilterData, including a null response, takes
                // the failure branch.
                if (response == null || !(response.entity instanceof FilterModels.FilterData)) {
                    if (FilterPanelRequest.this.listener != null) {
                        ThreadUtils.post(new Runnable() {
                            private static transient IpChange $ipChange;

                            static {
                                ReportUtil.addClassCallTime(-1356364862);
                                ReportUtil.addClassCallTime(-1390502639);
                            }

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "7520")) {
                                    ipChange.ipc$dispatch("7520", new Object[]{this});
                                    return;
                                }
                                // onFinish runs first so the loading state is cleared before the
                                // failure handling closes the popup.
                                FilterPanelRequest.this.listener.onFinish();
                                FilterPanelRequest.this.listener.onCommonFailure();
                            }
                        });
                    }
                } else if (FilterPanelRequest.this.listener != null) {
                    ThreadUtils.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(-1356364863);
                            ReportUtil.addClassCallTime(-1390502639);
                        }

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "7535")) {
                                ipChange.ipc$dispatch("7535", new Object[]{this});
                                return;
                            }
                            // onFinish clears the loading state before onModelLoaded builds and
                            // inflates the filters. response is final so the posted Runnable can
                            // read its entity later.
                            FilterPanelRequest.this.listener.onFinish();
                            FilterPanelRequest.this.listener.onModelLoaded((FilterModels.FilterData) response.entity);
                        }
                    });
                }
            }
        });
    }

    /**
     * Returns a cold Observable: nothing is sent until it is subscribed, and each subscription
     * issues a fresh request on an io thread.
     */
    public static Observable<SimpleMtopResponse> fetchFilterData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7570")) {
            return (Observable) ipChange.ipc$dispatch("7570", new Object[0]);
        }
        return Observable.create(new Observable.OnSubscribe<SimpleMtopResponse>() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-2119844811);
                ReportUtil.addClassCallTime(-1289798093);
            }

            @Override
            public void call(final Subscriber<? super SimpleMtopResponse> subscriber) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "7600")) {
                    ipChange.ipc$dispatch("7600", new Object[]{this, subscriber});
                    return;
                }
                // The location comes from the app-wide AddressManager. Index 0 of the decoded
                // geohash is sent as latitude and index 1 as longitude.
                AddressManager manager = BaseApplication.getInstance(AddressManager.class);
                double[] latAndLng = LocationUtils.decodeGeoHash(manager.getGeoHash());
                // The request body is a flat JSON object of four string values: the two
                // coordinates as String.valueOf of the doubles, and the two ad codes as the
                // manager returns them.
                Map<String, String> mapData = new HashMap<>();
                mapData.put("latitude", String.valueOf(latAndLng[0]));
                mapData.put("longitude", String.valueOf(latAndLng[1]));
                mapData.put("districtAdCode", manager.getDistrictAdCode());
                mapData.put("prefectureAdCode", manager.getPrefectureAdCode());
                MtopRequest request = new MtopRequest();
                request.setApiName("mtop.alsc.eleme.filter.page.data.get");
                request.setData(JSON.toJSONString(mapData));
                request.setVersion("1.0");
                request.setNeedEcode(false);
                MtopBusiness mtopBusiness = MtopManager.guideBusiness(request);
                mtopBusiness.reqMethod(MethodEnum.GET);
                mtopBusiness.setJsonType(JsonTypeEnum.ORIGINALJSON);
                // Both callbacks below feed the subscriber directly. Each outcome emits exactly
                // one item and then completes; neither path calls onError.
                MtopManager.syncRequest(mtopBusiness, SimpleMtopResponse.class, new MtopResponseCallback() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-1356363902);
                    }

                    @Override
                    public void notifySuccess(int code, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "7588")) {
                            ipChange.ipc$dispatch("7588", new Object[]{this, Integer.valueOf(code), mtopResponse, baseOutDo});
                            return;
                        }
                        super.notifySuccess(code, mtopResponse, baseOutDo);
                        // A success body of another type still emits a new SimpleMtopResponse
                        // tagged nullData. It skips parseFilterFields, so no FilterData is set on
                        // it here.
                        if (baseOutDo instanceof SimpleMtopResponse) {
                            subscriber.onNext(FilterPanelRequest.parseFilterFields(SimpleMtopResponse.getItem((SimpleMtopResponse) baseOutDo, true, code, mtopResponse, "normal")));
                            subscriber.onCompleted();
                        } else {
                            subscriber.onNext(SimpleMtopResponse.getItem(new SimpleMtopResponse(), true, code, mtopResponse, "nullData"));
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void notifyFailure(String errJson, int code, MtopResponse mtopResponse) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "7581")) {
                            ipChange.ipc$dispatch("7581", new Object[]{this, errJson, Integer.valueOf(code), mtopResponse});
                            return;
                        }
                        super.notifyFailure(errJson, code, mtopResponse);
                        // Failure is delivered as a normal item with the success flag false and
                        // the error JSON, so it reaches handleResponse rather than the onError
                        // logger.
                        subscriber.onNext(SimpleMtopResponse.getItem(null, false, code, mtopResponse, errJson));
                        subscriber.onCompleted();
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Reads the raw JSON in data, appends its code and message to userDescMessage on a new line,
     * then maps data.fields into FilterData and flags it to inflate speed and distance. For
     * example, code "0" and message "ok" append "\n0,ok". A null response or null data is returned
     * unchanged, and a missing data or fields object leaves entity untouched.
     */
    private static SimpleMtopResponse parseFilterFields(SimpleMtopResponse simpleMtopResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "7563")) {
            return (SimpleMtopResponse) ipChange.ipc$dispatch("7563", new Object[]{simpleMtopResponse});
        } else if (simpleMtopResponse == null || simpleMtopResponse.data == null) {
            return simpleMtopResponse;
        } else {
            JSONObject jsonObject = simpleMtopResponse.data;
            String code = jsonObject.getString("code");
            String message = jsonObject.getString("message");
            // If userDescMessage was null, Java string concatenation produces the text "null"
            // followed by the appended suffix.
            simpleMtopResponse.userDescMessage += "\n" + code + "," + message;
            JSONObject object = jsonObject.getJSONObject("data");
            if (object != null) {
                JSONObject jsonObject2 = object.getJSONObject("fields");
                if (jsonObject2 != null) {
                    simpleMtopResponse.entity = (FilterModels.FilterData) jsonObject2.toJavaObject(FilterModels.FilterData.class);
                    // The flag is set only when the mapping produced an object.
                    if (simpleMtopResponse.entity != null) {
                        ((FilterModels.FilterData) simpleMtopResponse.entity).setNeedInflateSpeedAndDistance(true);
                    }
                }
            }
            return simpleMtopResponse;
        }
    }
}
