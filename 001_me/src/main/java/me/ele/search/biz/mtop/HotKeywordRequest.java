/*
 * Fetches hot-keyword recommendations for the search page as an RxJava source: subscribing calls
 * call, which runs requestHotKeywords with the subscriber. That method packs the location, history
 * words, query, scene and extra parameters into a JSON string, builds an MtopBusiness through
 * SearchMtopRequests with an inline listener, and starts it. The listener parses a success into a
 * HotKeywordResponse, emits it and completes, while both error callbacks complete without a value.
 * Every callback then passes the outcome to validateAndReport, which checks the response blocks
 * and hands a report to ApfMonitor's worker. The mtopBusiness field, set just before startRequest,
 * lets requestDescription describe the sent request in those reports.
 */
package me.ele.search.biz.mtop;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.LocationUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.search.XSearchActivity;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.utils.ApfMonitor;
import me.ele.search.xsearch.SearchMtopRequests;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.service.poi.PoiAddress;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import rx.Observable;
import rx.Subscriber;

public class HotKeywordRequest implements Observable.OnSubscribe {
    private static transient /* synthetic */ IpChange $ipChange = null;
    private static final String EMPTY = "";
    /**
     * Set in requestHotKeywords just before the request starts. requestDescription reads its
     * request to describe the call in reports, and falls back to its argument while this is null.
     */
    private MtopBusiness mtopBusiness;
    private PoiAddress location;
    private String searchHistoryWords;
    private String queryKeyword;
    private String sceneName;
    private HashMap<String, String> extraParams;
    /**
     * Set only when the constructor's Activity is an XSearchActivity; otherwise it is null, and
     * onSuccess skips every utTracker update and header capture.
     */
    private XSearchActivity searchActivity;

    static {
        ReportUtil.addClassCallTime(-373863422);
        ReportUtil.addClassCallTime(-1289798093);
    }

    @Override
    public void call(Object obj) {
        // Rx passes the subscriber in as a raw Object, so it is cast here before a request is
        // built for it.
        requestHotKeywords((Subscriber) obj);
    }

    public HotKeywordRequest(PoiAddress location, String searchHistoryWords, String queryKeyword, String sceneName, HashMap<String, String> extraParams, Activity activity) {
        this.location = location;
        this.searchHistoryWords = searchHistoryWords;
        this.queryKeyword = queryKeyword;
        this.sceneName = sceneName;
        this.extraParams = extraParams;
        // Any other Activity type leaves searchActivity null, so parse timing and trace capture
        // are skipped for this request.
        if (activity instanceof XSearchActivity) {
            this.searchActivity = (XSearchActivity) activity;
        }
    }

    /**
     * Does nothing when the subscriber has already unsubscribed. location must be non-null,
     * because its geohash, city id and district id are read while the payload is built.
     */
    public void requestHotKeywords(final Subscriber<? super HotKeywordResponse> subscriber) {
        // When AndroidInstantRuntime.support is true for this method's id, the call goes to
        // $ipChange.ipc$dispatch and none of the body below runs. Every other method and callback
        // here, apart from call and the constructor, opens with the same check.
        if (AndroidInstantRuntime.support($ipChange, "26753")) {
            $ipChange.ipc$dispatch("26753", new Object[]{this, subscriber});
        } else if (!subscriber.isUnsubscribed()) {
            final Map<String, String> params = new HashMap<>(8);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("apiVersion", (Object) "2.2");
            // The geohash is decoded into a pair: index 0 is sent as latitude and index 1 as
            // longitude, both as decimal strings.
            double[] latLng = LocationUtils.decodeGeoHash(this.location.getGeoHash());
            jsonObject.put("latitude", (Object) String.valueOf(latLng[0]));
            jsonObject.put("longitude", (Object) String.valueOf(latLng[1]));
            // nullToEmpty turns null text fields into empty strings, so these payload keys are
            // present even when a value is missing.
            jsonObject.put("searchHistoryWords", (Object) StringUtils2.nullToEmpty(this.searchHistoryWords));
            jsonObject.put("cityId", (Object) StringUtils2.nullToEmpty(this.location.getCityId()));
            jsonObject.put("districtId", (Object) StringUtils2.nullToEmpty(this.location.getDistrictId()));
            jsonObject.put("", (Object) StringUtils2.nullToEmpty(this.queryKeyword));
            jsonObject.put("scene", (Object) StringUtils2.nullToEmpty(this.sceneName));
            // extraParams is merged last, so an extra entry whose key matches one of the fields
            // above replaces that field.
            jsonObject.putAll(this.extraParams);
            // The whole payload travels as one JSON string under the "params" key, next to the
            // appId taken from the search session.
            params.put("params", JSON.toJSONString(jsonObject));
            params.put("appId", SearchSession.getInstance(this.searchActivity).getSuggestCode());
            Map<String, String> metaInfo = new HashMap<>(4);
            metaInfo.put("", "search_middle_page");
            // A separate copy of the outgoing parameters. The listener captures it and passes it
            // to requestDescription as the fallback description in every report.
            final HashMap<String, String> requestParams = new HashMap<>();
            requestParams.putAll(params);
            this.mtopBusiness = SearchMtopRequests.createRecommendBusiness(params, new IRemoteBaseListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(1494505487);
                    ReportUtil.addClassCallTime(-525336021);
                }

                @Override
                public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "26796")) {
                        ipChange.ipc$dispatch("26796", new Object[]{this, Integer.valueOf(i), mtopResponse, o});
                        return;
                    }
                    // Completes without emitting, so subscribers see an empty stream. The report
                    // carries a null response and an exception naming the code, which
                    // validateAndReport turns into a network exception; for example, i = 3 gives
                    // "onSystemError info=3".
                    subscriber.onCompleted();
                    HotKeywordRequest.this.validateAndReport(null, HotKeywordRequest.this.requestDescription(requestParams), mtopResponse, new Exception("onSystemError info=" + i), true);
                }

                @Override
                public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "26788")) {
                        ipChange.ipc$dispatch("26788", new Object[]{this, Integer.valueOf(i), mtopResponse, baseOutDo, o});
                        return;
                    }
                    // onParseStart and onParseEnd bracket parsing. Because the catch sits inside
                    // them, onParseEnd still runs when parsing throws.
                    if (HotKeywordRequest.this.searchActivity != null) {
                        HotKeywordRequest.this.searchActivity.utTracker.onParseStart();
                    }
                    HotKeywordResponse rsp = null;
                    Exception e = null;
                    try {
                        // Parsing and header reading share one try. A parse failure leaves rsp
                        // null and keeps only the message in e; a header failure after a good
                        // parse keeps rsp but still sets e.
                        rsp = SearchMtopRequests.parseFirstResult(mtopResponse, HotKeywordResponse.class);
                        Map<String, List<String>> headerFields = mtopResponse.getHeaderFields();
                        if (!(headerFields == null || HotKeywordRequest.this.searchActivity == null)) {
                            // When present, the first value of the eagleeye-traceid header becomes
                            // the tracker's trace id.
                            List<String> traceList = headerFields.get("eagleeye-traceid");
                            if (!CollectionUtils2.isEmpty(traceList)) {
                                HotKeywordRequest.this.searchActivity.utTracker.setTraceId(traceList.get(0));
                            }
                            List<String> headerList = headerFields.get("");
                            if (!CollectionUtils2.isEmpty(headerList)) {
                                HotKeywordRequest.this.searchActivity.utTracker.setHeaderValue(headerList.get(0));
                            }
                        }
                    } catch (Exception ex) {
                        e = new Exception("parse error: " + ex.getMessage());
                    }
                    if (HotKeywordRequest.this.searchActivity != null) {
                        HotKeywordRequest.this.searchActivity.utTracker.onParseEnd();
                    }
                    // rsp is emitted even when parsing failed, so a subscriber must accept a null
                    // HotKeywordResponse. Nothing is emitted once the subscriber has unsubscribed,
                    // but the report below still runs.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onNext(rsp);
                        subscriber.onCompleted();
                    }
                    HotKeywordRequest.this.validateAndReport(rsp, HotKeywordRequest.this.requestDescription(requestParams), mtopResponse, e, true);
                }

                @Override
                public void onError(int i, MtopResponse mtopResponse, Object o) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "26779")) {
                        ipChange.ipc$dispatch("26779", new Object[]{this, Integer.valueOf(i), mtopResponse, o});
                        return;
                    }
                    // Like onSystemError, this completes without a value and reports a network
                    // exception that carries the error code.
                    subscriber.onCompleted();
                    HotKeywordRequest.this.validateAndReport(null, HotKeywordRequest.this.requestDescription(requestParams), mtopResponse, new Exception("onError info=" + i), true);
                }
            }, false, true, metaInfo);
            this.mtopBusiness.startRequest();
        }
    }

    /**
     * Returns the MtopBusiness request's string form when both the business and its request exist,
     * and the given default otherwise. The callbacks pass the copied parameter map as that
     * default.
     */
    private Object requestDescription(Object defDescription) {
        if (AndroidInstantRuntime.support($ipChange, "26757")) {
            return $ipChange.ipc$dispatch("26757", new Object[]{this, defDescription});
        }
        MtopBusiness business = this.mtopBusiness;
        return (business == null || business.request == null) ? defDescription : this.mtopBusiness.request.toString();
    }

    /**
     * Reports an outcome with no MtopResponse attached. A failing report can therefore include
     * only the serialized response, never mtop text or headers.
     */
    private void deliverResult(final HotKeywordResponse response, @NonNull final Object requestParams, final Exception e, final boolean isMtop) {
        if (AndroidInstantRuntime.support($ipChange, "26760")) {
            $ipChange.ipc$dispatch("26760", new Object[]{this, response, requestParams, e, Boolean.valueOf(isMtop)});
        } else {
            validateAndReport(response, requestParams, null, e, isMtop);
        }
    }

    /**
     * Sorts the outcome into an optional ApfException and reports it under "search_found_parse". A
     * null response or null blocks gives a parse exception when e is null and a network exception
     * wrapping e otherwise. Otherwise each known block code that is missing its content adds a
     * note, and exception stays null when no notes were added.
     */
    private void validateAndReport(final HotKeywordResponse response, @NonNull final Object requestParams, final MtopResponse mtopResponse, final Exception e, final boolean isMtop) {
        if (AndroidInstantRuntime.support($ipChange, "26770")) {
            $ipChange.ipc$dispatch("26770", new Object[]{this, response, requestParams, mtopResponse, e, Boolean.valueOf(isMtop)});
            return;
        }
        ApfMonitor.ApfException exception = null;
        // A failed parse in onSuccess arrives here with response null and e set, so it takes the
        // network-exception branch rather than the parse branch.
        if (response == null || response.blocks == null) {
            if (e == null) {
                exception = ApfMonitor.ApfException.createParseException(null, "response or response.blocks is null.");
            } else {
                exception = ApfMonitor.ApfException.createNetworkException(e, null);
            }
        } else {
            StringBuilder errData = new StringBuilder();
            // Example: blocks REC_WORDS with null entities and RESTAURANTS with entities yield
            // "REC_WORDSentities is null; " and a parse exception. Codes outside the six listed
            // are never checked, and HOT_BOARDS is checked on its nested blocks instead of
            // entities.
            for (HotKeywordResponse.Block block : response.blocks) {
                if ("REC_WORDS".equals(block.code) && block.entities == null) {
                    errData.append(block.code + "entities is null; ");
                } else if ("CHANNEL_ITEMS".equals(block.code) && block.entities == null) {
                    errData.append(block.code + "entities is null; ");
                } else if ("TOP_RESTAURANTS".equals(block.code) && block.entities == null) {
                    errData.append(block.code + "entities is null; ");
                } else if ("HOT_BOARDS".equals(block.code) && block.blocks == null) {
                    errData.append(block.code + "entities is null; ");
                } else if ("RESTAURANTS".equals(block.code) && block.entities == null) {
                    errData.append(block.code + "entities is null;");
                } else if ("SEARCH_HOT_WORDS".equals(block.code) && block.entities == null) {
                    errData.append(block.code + "entities is null");
                }
            }
            String errMsg = errData.toString();
            if (!TextUtils.isEmpty(errMsg)) {
                exception = ApfMonitor.ApfException.createParseException(null, errMsg);
            }
        }
        // Copied into a final local so the worker Runnable can capture it.
        final ApfMonitor.ApfException reported = exception;
        // The report is built and sent inside a Runnable handed to ApfMonitor.iptnWorker, not
        // inline in the network callback.
        ApfMonitor.iptnWorker(new Runnable() {
            private static transient /* synthetic */ IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1494505488);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "26811")) {
                    ipChange.ipc$dispatch("26811", new Object[]{this});
                    return;
                }
                HashMap<String, Object> reportData = new HashMap<>();
                try {
                    reportData.put("requestParams", requestParams);
                    reportData.put("apiType", isMtop ? "mtop" : "pizza");
                    // Only a failing report carries a response body, and it prefers the
                    // MtopResponse text over the parsed object. A passing report carries just the
                    // mtop header fields, when there are any.
                    if (reported != null) {
                        if (mtopResponse != null) {
                            mtopResponse.getDataJsonObject();
                            reportData.put("mtopResponse", mtopResponse.toString());
                        } else if (response != null) {
                            reportData.put("response", JSON.toJSONString(response));
                        }
                    } else if (mtopResponse != null && mtopResponse.getHeaderFields() != null) {
                        reportData.put("responseHeader", mtopResponse.getHeaderFields());
                    }
                    ApfMonitor.getInstance().reportEvent("search_found_parse", reportData, reported);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ApfMonitor.getInstance().reportEvent("search_found_parse", reportData,
                            ApfMonitor.ApfException.createParseException(ex, "upload error: " + ex.getMessage()));
                }
            }
        });
    }
}
