/*
 * Requests search suggestions over mtop for a keyword and hands the parsed results back to a
 * SuggestionHost. requestSuggestions drops filtered sessions and empty keywords and cancels any
 * request still in flight. sendRequest then serializes the suggestion fields, the location and the
 * version into a single JSON string under "params". Every outcome is reported to ApfMonitor
 * through reportResult, but only the success path forwards a result to the host through
 * deliverResult. The request field holds the business that was started most recently, so that
 * cancelRequest can stop it.
 */
package me.ele.search.page;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ServiceLocator;
import me.ele.base.utils.LocationUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.search.utils.ApfMonitor;
import me.ele.search.views.suggestion.model.SuggestionResponse;
import me.ele.search.xsearch.SearchMtopRequests;
import me.ele.search.xsearch.session.SearchSession;
import me.ele.service.address.AddressManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.jetbrains.annotations.NotNull;

public class SuggestionFetcher {
    public static final String EMPTY_TEXT = "";
    private MtopBusiness request;
    private final SuggestionHost callback;
    private final Activity activity;
    private final AddressManager locationService = ServiceLocator.getMainService();

    public SuggestionFetcher(@NotNull SuggestionHost callback, Activity activity) {
        this.callback = callback;
        this.activity = activity;
    }

    public void requestSuggestions(String keyword, HashMap<String, String> extraParams, String recKw) {
        // While the session is filtered, nothing is sent and nothing is reported.
        if (SearchSession.getInstance(activity).isFiltered()) return;
        if (TextUtils.isEmpty(keyword)) {
            try {
                HashMap<String, Object> tagStatus = new HashMap<>();
                tagStatus.put("suggestKeyword", "empty");
                ApfMonitor.getInstance().reportEvent("search_result_request", tagStatus, ApfMonitor.ApfException.createParamsException("suggest keyword is empty!"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Cancelling first leaves only the request for the newest keyword running from this
        // fetcher.
        cancelRequest();
        sendRequest(keyword, extraParams, recKw);
    }

    private void sendRequest(String keyword, HashMap<String, String> extraParams, String recKw) {
        Map<String, String> params = new HashMap<>(8);
        JSONObject suggestParams = new JSONObject();
        // extraParams go in first, so the fixed keys written below replace any caller values that
        // have the same names.
        suggestParams.putAll(extraParams);
        suggestParams.put("scene", SearchSession.getInstance(activity).getSuggestPageName());
        suggestParams.put("", StringUtils2.nullToEmpty(keyword));
        suggestParams.put("recKw", StringUtils2.nullToEmpty(recKw));
        // Index 0 of the decoded address geohash becomes latitude and index 1 becomes longitude,
        // and both are stored as strings. The getPhone() value is sent as cityId and the
        // getContactName() value as districtId.
        double[] geo = LocationUtils.decodeGeoHash(locationService.getAddressText());

        suggestParams.put("latitude", String.valueOf(geo[0]));
        suggestParams.put("longitude", String.valueOf(geo[1]));
        suggestParams.put("cityId", StringUtils2.nullToEmpty(locationService.getPhone()));
        suggestParams.put("districtId", StringUtils2.nullToEmpty(locationService.getContactName()));
        // needRecWords follows whether recKw is non-empty, so a request without a recommendation
        // keyword sends false.
        suggestParams.put("needRecWords", StringUtils2.isNotEmpty(recKw));

        suggestParams.put("apiVersion", "1.0");
        suggestParams.put("sversion", "3.2");

        params.put("params", JSON.toJSONString(suggestParams));
        params.put("appId", "YOUR_APP_ID");

        Map<String, String> extras = new HashMap<>(4);
        extras.put("", "search_suggest");
        // A plain copy of the outer parameters, used as the request description in reports when no
        // built mtop request is available.
        final HashMap<String, Object> request = new HashMap<>();
        request.putAll(params);
        this.request = SearchMtopRequests.createRecommendBusiness(params, new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                // A system error is reported with its code and the response's mapping-code suffix,
                // and nothing is delivered to the host.
                reportResult(null, describeRequest(request), mtopResponse, ApfMonitor.ApfException.createNetworkException(null, "onSystemError info=" + i + ": " + ((mtopResponse == null) ? "" : mtopResponse.mappingCodeSuffix)));
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                SuggestionResponse suggestion = null;
                ApfMonitor.ApfException apfException = null;
                // A parse failure is captured as the exception for the report, and deliverResult
                // still runs afterwards with a null result.
                try {
                    suggestion = SearchMtopRequests.parseFirstResult(mtopResponse, SuggestionResponse.class);
                } catch (Exception e) {
                    e.printStackTrace();
                    apfException = ApfMonitor.ApfException.createNetworkException(e, "parse error: " + e.getMessage());
                }
                reportResult(suggestion, describeRequest(request), mtopResponse, apfException);
                deliverResult(suggestion, keyword);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                // A business error is handled like a system error: it is only reported and never
                // reaches the host.
                reportResult(null, describeRequest(request), mtopResponse, ApfMonitor.ApfException.createNetworkException(null, "onError info=" + i + ": " + ((mtopResponse == null) ? "" : mtopResponse.mappingCodeSuffix)));
            }
        }, true, true, extras);
        this.request.startRequest();
    }

    // Prefers the built mtop request's description over the raw params.
    private Object describeRequest(Object params) {
        return (this.request != null && this.request.request != null) ? this.request.request.toString() : params;
    }

    private void deliverResult(SuggestionResponse result, String keyword) {
        // A response is bound only while the host still has a non-empty search source, so results
        // that arrive after the source was emptied are dropped.
        if (!StringUtils2.isEmpty(callback.getSearchSource())) {
            callback.bindSuggestion(result, keyword);
        }
    }

    public void cancelRequest() {
        if (request != null) {
            request.cancelRequest();
        }
    }

    private void reportResult(final SuggestionResponse result, @NonNull final Object request, final MtopResponse response, ApfMonitor.ApfException apfException) {
        // The error is decided before the report runs. It is none when a result exists, otherwise
        // the exception that was passed in, otherwise a parse exception stating that the response
        // is empty.
        final ApfMonitor.ApfException error = (result == null) ? ((apfException != null) ? apfException : ApfMonitor.ApfException.createParseException(null, "response is empty")) : null;
        ApfMonitor.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> tagStatus = new HashMap<>();
                try {
                    tagStatus.put("requestParams", request);
                    tagStatus.put("apiType", "mtop");
                    // A failed outcome carries the full response text, while a successful one
                    // carries only the response headers when they exist.
                    if (error != null) {
                        if (response != null) {
                            response.getDataJsonObject();
                            tagStatus.put("mtopResponse", response.toString());
                        }
                    } else if (response != null && response.getHeaderFields() != null) {
                        tagStatus.put("responseHeader", response.getHeaderFields());
                    }
                    ApfMonitor.getInstance().reportEvent("search_suggest_parse", tagStatus, error);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If collecting the tags fails, the same event is reported with an
                    // upload-error exception and whatever tags were gathered before the failure.
                    ApfMonitor.getInstance().reportEvent("search_suggest_parse", tagStatus, ApfMonitor.ApfException.createParseException(e, "upload error: " + e.getMessage()));
                }
            }
        });
    }
}
