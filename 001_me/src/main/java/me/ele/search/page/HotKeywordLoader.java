/*
 * Loads hot-keyword suggestions for the search page and, on the first qualifying request, also
 * preloads search templates. requestHotKeywords subscribes to an Rx observable built from a
 * HotKeywordRequest and hands each response to the caller's HotKeywordCallback. Along with it goes
 * a Runnable that arranges the response and pushes it into the attached words view.
 * requestMuisePreload sends an mtop recommend request, downloads any returned templates, and
 * routes both success and failure through dispatchResult. dispatchResult reports the outcome to
 * ApfMonitor on its executor. The mtopBusiness field is shared between requestMuisePreload and its
 * listener, and subscription keeps the latest keyword request so unsubscribe can cancel it.
 */
package me.ele.search.page;

import android.app.Activity;
import android.text.TextUtils;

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

import me.ele.base.BaseApplication;
import me.ele.base.utils.LocationUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.muise.bridge.TemplateDownloader2;
import me.ele.muise.model.TemplateInfo;
import me.ele.search.biz.model.HotKeywordResponse;
import me.ele.search.biz.mtop.HotKeywordRequest;
import me.ele.search.utils.ApfMonitor;
import me.ele.search.utils.SearchHistory;
import me.ele.search.views.hotwords.AbsSearchWordsView;
import me.ele.search.xsearch.SearchMtopRequests;
import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class HotKeywordLoader {
    /**
     * Static hook checked at the top of each method: when AndroidInstantRuntime.support returns
     * true for the method's id string, the call is forwarded through ipc$dispatch and the local
     * body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Holds only the most recent subscription; a new requestHotKeywords call overwrites it without
     * unsubscribing the earlier one.
     */
    private Subscription subscription;
    /**
     * May stay null; the update runnable checks it before calling updateUI.
     */
    private AbsSearchWordsView wordsView;

    /**
     * Assigned in requestMuisePreload before startRequest, and read by the listener when a
     * callback arrives, so a later preload replaces the business object those callbacks report.
     */
    private MtopBusiness mtopBusiness;

    /**
     * Cleared at the end of the first requestHotKeywords call whether or not the preload actually
     * ran.
     */
    private boolean firstRequest = true;

    protected AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);

    protected AddressManager locationService = BaseApplication.getInstance(AddressManager.class);

    private final Activity activity;

    static {
        ReportUtil.addClassCallTime(-1789847256);
    }

    /**
     * The activity is used for the history lookup and passed into each HotKeywordRequest.
     */
    public HotKeywordLoader(Activity activity) {
        this.activity = activity;
    }

    public void setWordsView(AbsSearchWordsView wordsView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28615")) {
            ipChange.ipc$dispatch("28615", new Object[]{this, wordsView});
            return;
        }
        this.wordsView = wordsView;
    }

    /**
     * Gathers the joined search history and the address meta into a HotKeywordRequest, then
     * subscribes. The subscriber never updates the view itself; the callback receives a Runnable
     * and chooses when and on which thread to run it.
     */
    public void requestHotKeywords(String context, String source, HashMap<String, String> p, String entranceKeyword, HotKeywordCallback callback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28603")) {
            ipChange.ipc$dispatch("28603", new Object[]{this, context, source, p, entranceKeyword, callback});
            return;
        }
        String historyJoined = SearchHistory.joinHistory(this.activity);
        this.subscription = Observable.create(new HotKeywordRequest(this.locationService.getAddressMeta(), historyJoined, context, source, p, this.activity)).subscribe(new Subscriber() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-2056293451);
            }

            @Override
            public void onNext(Object obj) {
                // Casts each emitted item to HotKeywordResponse, so any other emitted type fails
                // here with a ClassCastException.
                handleResponse((HotKeywordResponse) obj);
            }

            @Override
            public void onCompleted() {
                // Completion has no local handling; the callback is driven only by onNext.
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28513")) {
                    ipChange.ipc$dispatch("28513", new Object[]{this});
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors are swallowed locally, so on failure the callback is never invoked and
                // the view keeps its old content.
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28520")) {
                    ipChange.ipc$dispatch("28520", new Object[]{this, throwable});
                }
            }

            public void handleResponse(final HotKeywordResponse response) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28525")) {
                    ipChange.ipc$dispatch("28525", new Object[]{this, response});
                    return;
                }
                // Both arrange and updateUI are deferred until the caller runs this Runnable.
                Runnable callbackTask = new Runnable() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(-413049086);
                        ReportUtil.addClassCallTime(-1390502639);
                    }

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "28538")) {
                            ipChange.ipc$dispatch("28538", new Object[]{this});
                            return;
                        }
                        HotKeywordResponse hotKeywordResponse = response;
                        if (hotKeywordResponse != null) {
                            hotKeywordResponse.arrange();
                        }
                        // A null response skips arrange but is still passed to updateUI when a
                        // view is attached.
                        if (HotKeywordLoader.this.wordsView != null) {
                            HotKeywordLoader.this.wordsView.updateUI(response);
                        }
                    }
                };
                // With a null callback the Runnable is dropped, so the view is never updated.
                HotKeywordCallback hotKeywordCallback = callback;
                if (hotKeywordCallback != null) {
                    hotKeywordCallback.onResult(callbackTask, response);
                }
            }
        });
        // Example: first call with entranceKeyword "" while logged in starts the preload. If the
        // first call had a keyword or no login, the flag is still cleared, so no later call
        // preloads.
        if (this.firstRequest && TextUtils.isEmpty(entranceKeyword) && this.accountService.isLogin()) {
            requestMuisePreload();
        }
        this.firstRequest = false;
    }

    public void requestMuisePreload() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28617")) {
            ipChange.ipc$dispatch("28617", new Object[]{this});
            return;
        }
        Map<String, String> params = new HashMap<>(8);
        JSONObject paramsJson = new JSONObject();
        // The address text is decoded as a geohash; index 0 feeds latitude and index 1 feeds
        // longitude.
        double[] location = LocationUtils.decodeGeoHash(this.locationService.getAddressText());
        paramsJson.put("latitude", String.valueOf(location[0]));
        paramsJson.put("longitude", String.valueOf(location[1]));
        // cityId is taken from getPhone, passed through StringUtils2.nullToEmpty.
        paramsJson.put("cityId", StringUtils2.nullToEmpty(this.locationService.getPhone()));
        paramsJson.put("sversion", "3.2");
        // The inner fields are sent as a single JSON string under the "params" key rather than as
        // separate entries.
        params.put("params", JSON.toJSONString(paramsJson));
        params.put("appId", "28649");
        this.mtopBusiness = SearchMtopRequests.createRecommendBusiness(params, new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-2056293450);
                ReportUtil.addClassCallTime(-525336021);
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28568")) {
                    ipChange.ipc$dispatch("28568", new Object[]{this, Integer.valueOf(i), mtopResponse, baseOutDo, obj});
                    return;
                }
                // A null list skips the download but is still reported, and dispatchResult turns
                // it into a "response is empty" parse exception.
                List<TemplateInfo> infoList = SearchMtopRequests.parseResultList(mtopResponse, TemplateInfo.class);
                if (infoList != null) {
                    TemplateDownloader2.downloadTemplates(infoList, "search", 2000L);
                }
                HotKeywordLoader hotKeywordLoader = HotKeywordLoader.this;
                // Passes no exception on success; dispatchResult decides from the list whether the
                // result counts as a failure.
                hotKeywordLoader.dispatchResult(infoList, hotKeywordLoader.mtopBusiness, mtopResponse, null);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object obj) {
                String str;
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28561")) {
                    ipChange.ipc$dispatch("28561", new Object[]{this, Integer.valueOf(i), mtopResponse, obj});
                    return;
                }
                // Builds a message such as "onError info=3: " followed by the response's
                // mappingCodeSuffix, or by nothing when the response is null.
                StringBuilder append = new StringBuilder().append("onError info=").append(i).append(": ");
                if (mtopResponse == null) {
                    str = "";
                } else {
                    str = mtopResponse.mappingCodeSuffix;
                }
                String errorMsg = append.append(str).toString();
                HotKeywordLoader hotKeywordLoader = HotKeywordLoader.this;
                // Failures report a null template list with a network exception, which
                // dispatchResult keeps instead of replacing with the empty-response one.
                hotKeywordLoader.dispatchResult(null, hotKeywordLoader.mtopBusiness, mtopResponse, ApfMonitor.ApfException.createNetworkException(null, errorMsg));
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object obj) {
                String str;
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28577")) {
                    ipChange.ipc$dispatch("28577", new Object[]{this, Integer.valueOf(i), mtopResponse, obj});
                    return;
                }
                // Same message shape as onError, with the "onSystemError" prefix so the two
                // failure paths can be told apart in reports.
                StringBuilder append = new StringBuilder().append("onSystemError info=").append(i).append(": ");
                if (mtopResponse == null) {
                    str = "";
                } else {
                    str = mtopResponse.mappingCodeSuffix;
                }
                String errorMsg = append.append(str).toString();
                HotKeywordLoader hotKeywordLoader = HotKeywordLoader.this;
                hotKeywordLoader.dispatchResult(null, hotKeywordLoader.mtopBusiness, mtopResponse, ApfMonitor.ApfException.createNetworkException(null, errorMsg));
            }
        }, false, false, null);
        // Started only after the field is assigned, so listener callbacks see this business
        // object.
        this.mtopBusiness.startRequest();
    }

    /**
     * Cancels only the latest keyword subscription; a preload mtop request already started is not
     * affected.
     */
    public void unsubscribe() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28595")) {
            ipChange.ipc$dispatch("28595", new Object[]{this});
            return;
        }
        Subscription current = this.subscription;
        if (current != null) {
            current.unsubscribe();
        }
    }

    /**
     * onResult gets the deferred UI-update Runnable together with the raw response, which may be
     * null.
     */
    public interface HotKeywordCallback {
        void onResult(Runnable runnable, HotKeywordResponse hotKeywordResponse);
    }

    /**
     * Normalises the preload outcome into one exception value and reports it asynchronously with
     * request and response details.
     */
    private void dispatchResult(final List<TemplateInfo> infos, final MtopBusiness business, final MtopResponse response, ApfMonitor.ApfException fetchException) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28623")) {
            ipChange.ipc$dispatch("28623", new Object[]{this, infos, business, response, fetchException});
            return;
        }
        List<TemplateInfo> list = infos;
        ApfMonitor.ApfException apfException = fetchException;
        // Example: a non-empty list clears any passed exception. A null or empty list with no
        // exception gets a parse exception "response is empty". A null or empty list with a
        // network exception keeps it.
        if (list == null || list.size() == 0) {
            if (apfException == null) {
                apfException = ApfMonitor.ApfException.createParseException(null, "response is empty");
            }
        } else {
            apfException = null;
        }
        final ApfMonitor.ApfException finalFetchException = apfException;
        // The report is built and sent inside ApfMonitor.execute rather than on the callback's
        // thread.
        ApfMonitor.execute(new Runnable() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-2056293449);
                ReportUtil.addClassCallTime(-1390502639);
            }

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "28641")) {
                    ipChange.ipc$dispatch("28641", new Object[]{this});
                    return;
                }
                Map<String, String> params = new HashMap<>();
                try {
                    // requestParams is added only when both the business and its request exist.
                    if (!(business == null || business.request == null)) {
                        params.put("requestParams", business.request.toString());
                    }
                    params.put("apiType", "mtop");
                    if (response != null) {
                        // Any exception thrown while reading the response data lands in the catch
                        // below and is reported as a parse exception.
                        response.getDataJsonObject();
                        params.put("mtopResponse", response.toString());
                    }
                    ApfMonitor.getInstance().reportEvent("search_muise_preload_parse", params, finalFetchException);
                } catch (Exception e) {
                    e.printStackTrace();
                    ApfMonitor.getInstance().reportEvent("search_muise_preload_parse", params, ApfMonitor.ApfException.createParseException(e, "upload error: " + e.getMessage()));
                }
            }
        });
    }
}
