/*
 * Fetches the filter-bar options for a search keyword over mtop, fills a FilterGroup with them and
 * reports the outcome to a monitor. loadFilters tells the listener a load has started, cancels the
 * request kept in mtopBusiness, builds a JSON payload from the current address and the keyword,
 * and starts a new request. Its callback turns a parsed response into group items and calls
 * onLoadFinish. Parse failures and network errors call onRequestClose instead. Every outcome,
 * success included, goes through reportRequest under one key, which gathers request and response
 * details inside a Runnable handed to ApfMonitor.execute.
 */
package me.ele.search.views.homefilter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.LocationUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.search.utils.ApfMonitor;
import me.ele.search.views.homefilter.model.FilterData;
import me.ele.search.views.homefilter.model.FilterGroup;
import me.ele.search.views.homefilter.submenu.HomeFilterPopupView;
import me.ele.search.xsearch.SearchMtopRequests;
import me.ele.service.address.AddressManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class FilterDataLoader {

    private static transient IpChange $ipChange;

    /**
     * The most recently created request. loadFilters cancels it before making the next one. The
     * callbacks read this field when they run, so a report describes whichever request is newest
     * at that moment, not necessarily the one that answered.
     */
    private MtopBusiness mtopBusiness;

    static {
        ReportUtil.addClassCallTime(-391844999);
    }

    public void loadFilters(final HomeFilterPopupView.LoadStateListener loadStateListener, String keyword, final FilterGroup group) {
        IpChange ipChange = $ipChange;
        // When the instant runtime reports a replacement for this method id, the call and its
        // arguments are forwarded through $ipChange and the body below does not run.
        if (AndroidInstantRuntime.support(ipChange, "30834")) {
            ipChange.ipc$dispatch("30834", new Object[]{this, loadStateListener, keyword, group});
            return;
        }
        // Called before any request work, so the listener sees the start even if building the
        // request later throws.
        loadStateListener.onLoadStart();

        // Stops an earlier call's request before the field is overwritten, so only the newest
        // request is left to run.
        if (mtopBusiness != null) {
            mtopBusiness.cancelRequest();
        }

        AddressManager addressManager = BaseApplication.getInstance(AddressManager.class);
        double[] latlon = LocationUtils.decodeGeoHash(addressManager.getAddressText());

        Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        // latlon[0] is sent as latitude and latlon[1] as longitude, each as its decimal string;
        // for example 31.2 becomes "31.2".
        jsonObject.put("latitude", String.valueOf(latlon[0]));
        jsonObject.put("longitude", String.valueOf(latlon[1]));
        // nullToEmpty keeps a missing value from being stored as null in the payload.
        jsonObject.put("cityId", StringUtils2.nullToEmpty(addressManager.getPhone()));
        jsonObject.put("method", "filter_bar");
        jsonObject.put("scene", "app:search");
        jsonObject.put("keyword", keyword);

        // The whole JSON object is sent as one string under "params", next to a fixed appId,
        // rather than as separate entries in the map.
        params.put("params", JSON.toJSONString(jsonObject));
        params.put("appId", "28665");

        // The field is assigned before startRequest runs, and the callbacks below read that field
        // when they report.
        mtopBusiness = SearchMtopRequests.createRecommendBusiness(params, new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1394079174);
                ReportUtil.addClassCallTime(-525336021);
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30678")) {
                    ipChange.ipc$dispatch("30678", new Object[]{this, Integer.valueOf(i), mtopResponse, baseOutDo, o});
                    return;
                }
                try {
                   // A null res throws on the innerFilterBean access. That, like any exception
                   // from parsing, conversion or onLoadFinish, lands in the catch below.
                   FilterData.FilterResponse res = SearchMtopRequests.parseFirstResult(mtopResponse, FilterData.FilterResponse.class);
                   FilterDataConverter.buildMultiFilterItems(res.innerFilterBean, group);
                   // onLoadFinish runs before the success report. If it throws, the catch then
                   // calls onRequestClose, so the listener can receive both.
                   loadStateListener.onLoadFinish();

                    // A null exception marks this report as a success, which makes reportRequest
                    // attach response headers instead of the response text.
                    FilterDataLoader.this.reportRequest(mtopBusiness, mtopResponse, null, "search_inner_filter_parse");
                } catch (Exception e) {
                    loadStateListener.onRequestClose();
                    e.printStackTrace();
                    String errorMsg = e.getMessage();
                    // An exception with message "x" is reported as "onParseException:x". A null
                    // message gives "onParseException:null".
                    String msg = "onParseException:" + errorMsg;
                    FilterDataLoader.this.reportRequest(mtopBusiness, mtopResponse, ApfMonitor.ApfException.createNetworkException(null, msg), "search_inner_filter_parse");
                }
            }

            @Override
            public void onSystemError(int seqNo, MtopResponse response, Object handler) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30684")) {
                    ipChange.ipc$dispatch("30684", new Object[]{this, Integer.valueOf(seqNo), response, handler});
                    return;
                }
                loadStateListener.onRequestClose();
                // For seqNo 3 and a response whose mappingCodeSuffix is "S", the message is
                // "onSystemError info=3: S". A null response leaves the suffix empty.
                String errorMessage = "onSystemError info=" + seqNo + ": " + (response == null ? "" : response.mappingCodeSuffix);
                FilterDataLoader.this.reportRequest(mtopBusiness, response, ApfMonitor.ApfException.createNetworkException(null, errorMessage), "search_inner_filter_parse");
            }

            @Override
            public void onError(int seqNo, MtopResponse response, Object handler) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30674")) {
                    ipChange.ipc$dispatch("30674", new Object[]{this, Integer.valueOf(seqNo), response, handler});
                    return;
                }
                loadStateListener.onRequestClose();
                // Same shape as onSystemError but with the prefix "onError", so both error kinds
                // share one report key and differ only by message.
                String errorMessage = "onError info=" + seqNo + ": " + (response == null ? "" : response.mappingCodeSuffix);
                FilterDataLoader.this.reportRequest(mtopBusiness, response, ApfMonitor.ApfException.createNetworkException(null, errorMessage), "search_inner_filter_parse");
            }
        }, false, false, null);
        mtopBusiness.startRequest();
    }

    private void reportRequest(MtopBusiness business, Object response, ApfMonitor.ApfException exception, String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30836")) {
            ipChange.ipc$dispatch("30836", new Object[]{this, business, response, exception, key});
            return;
        }
        // The report is built inside the Runnable, so business.request and the response contents
        // are read when ApfMonitor runs it, not when reportRequest is called.
        ApfMonitor.execute(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(1394079175);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "30842")) {
                    ipChange.ipc$dispatch("30842", new Object[]{this});
                    return;
                }
                HashMap<String, Object> infoDic = new HashMap<>();
                try {
                    // A null business, or one without a request, yields an empty requestParams
                    // instead of failing.
                    if (business == null || business.request == null) {
                        infoDic.put("requestParams", "");
                    } else {
                        infoDic.put("requestParams", business.request.toString());
                    }

                    infoDic.put("apiType", "mtop");

                    // Failures carry the full response text, which is empty when the response is
                    // not an MtopResponse, including null. Successes carry only the header fields,
                    // and only when they exist.
                    if (exception != null) {
                        if (response instanceof MtopResponse) {
                            infoDic.put("mtopResponse", response.toString());
                        } else {
                            infoDic.put("mtopResponse", "");
                        }
                    } else {
                        if (response instanceof MtopResponse && (((MtopResponse) response).getHeaderFields() != null)) {
                            infoDic.put("responseHeader", ((MtopResponse) response).getHeaderFields());
                        }
                    }

                    // exception is null on success, so successes and failures share this call and
                    // this key.
                    ApfMonitor.getInstance().reportError(key, infoDic, exception);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If building the map throws, the entries already added are still reported,
                    // with a parse exception wrapping the cause.
                    ApfMonitor.getInstance().reportError(key, infoDic, ApfMonitor.ApfException.createParseException(e, "upload error: " + e.getMessage()));
                }
            }
        });
    }
}
