/*
 * Runs one mtop search call, blocks the calling thread until it ends, and writes the outcome into
 * the NetResult given at construction. sendRequest reads the activity, keyword and cache flag from
 * an ActivityNetRequest. It can move callbacks onto a shared HandlerThread, builds the
 * MtopBusiness with the listener and extra headers, starts it and waits on a one-shot latch. The
 * callbacks store response bytes, an error code and timing data in fields, then release the latch
 * through finishWait; fillResult turns those fields into data or a NetError. The latch starts at
 * one and is never reset, so a second sendRequest on the same instance would not wait.
 */
package me.ele.search.xsearch;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.net.NetError;
import com.taobao.android.searchbaseframe.net.NetResult;
import com.taobao.android.searchbaseframe.net.impl.MtopNetRequest;
import com.taobao.android.searchbaseframe.util.SafeRunnable;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.MainHandler2;
import me.ele.search.SearchCacheManager;
import me.ele.search.SearchGlobal;
import me.ele.search.XSearchActivity;
import me.ele.search.page.result.SearchResultPage;
import me.ele.search.utils.SearchFirstScreenMonitor;
import me.ele.search.utils.SearchViewUtils;
import me.ele.search.utils.performance.FirstScreenDelayHelper;
import me.ele.search.utils.request.ResultListener;
import me.ele.search.xsearch.session.SearchSession;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.util.ErrorConstant;
import mtopsdk.mtop.util.MtopStatistics;

import org.json.JSONObject;

public class SearchRequestSync {
    private static transient IpChange $ipChange;
    private static final String TAG = "SearchRequestSync";
    public static final int CODE_LOCATION_EMPTY = 21004;
    public static final int CODE_API_LOCKED = 420;
    public static final String KEY_ERROR_TYPE = "error_type";
    public static final String KEY_QUERY = "query";
    /**
     * Headers sent with the call; the constructor seeds userAgent, x-ele-scene and asac, and
     * because the map is public other code can add entries before sendRequest builds the business.
     */
    public Map<String, String> extraHeaders;
    private HandlerThread handlerThread;
    private Handler handler;
    private Runnable timeoutRunnable;
    /**
     * sendRequest awaits this gate; finishWait or the timeout runnable opens it.
     */
    @NonNull
    private final CountDownLatch latch;
    private MtopBusiness mtopBusiness;
    @NonNull
    private final NetResult result;
    private String keyword;
    /**
     * Written on the callback thread and read by the waiting thread in fillResult, hence volatile;
     * null at that point means onSuccess never ran.
     */
    private volatile JSONObject responseJson;
    private volatile byte[] responseBytes;
    /**
     * -1 means no special code; the code sets 419 on login cancel, 420 on an API lock, 21004 on a
     * missing location and 1 on interrupt.
     */
    private volatile int errorCode = -1;
    /**
     * Ends up true only for an ActivityNetRequest whose SearchGlobal reports isOptimizeOne and
     * offers a HandlerThread with a looper; it turns on the callback handler and the 60 s timeout.
     */
    private boolean asyncEnabled = false;

    public SearchRequestSync(@NonNull NetResult result, String useragent) {
        this.extraHeaders = new HashMap();
        this.extraHeaders.put("userAgent", useragent);
        this.extraHeaders.put("x-ele-scene", "search");
        this.extraHeaders.put("asac", "YOUR_ASAC_CODE");
        this.latch = new CountDownLatch(1);
        this.result = result;
    }

    /**
     * Blocks until a callback, the timeout or an interrupt releases the latch; in async mode the
     * timeout is posted to the UI handler, so it can only fire if the waiting thread is not that
     * thread.
     */
    public void sendRequest(MtopNetRequest request, SCore core) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3334")) {
            ipChange.ipc$dispatch("3334", new Object[]{this, request, core});
            return;
        }
        Activity activity = null;
        boolean cacheEnabled = true;
        // A plain MtopNetRequest leaves the activity and keyword null and caching on, and
        // SearchGlobal and SearchSession are then asked with a null activity.
        if (request instanceof ActivityNetRequest) {
            ActivityNetRequest activityNetRequest = (ActivityNetRequest) request;
            activity = activityNetRequest.getActivity();
            this.keyword = activityNetRequest.sourceTag;
            this.asyncEnabled = SearchGlobal.getInstance(activity).isOptimizeOne();
            cacheEnabled = activityNetRequest.cacheEnabled;
        }
        if (this.asyncEnabled) {
            this.handlerThread = SearchGlobal.getInstance(activity).getHandlerThread();
            // With no thread or no looper async mode is dropped, so no handler is attached and no
            // timeout is posted.
            if (this.handlerThread == null || this.handlerThread.getLooper() == null) {
                this.asyncEnabled = false;
            } else {
                // Bound to the shared looper and passed to mtopBusiness.handler below; its own
                // handleMessage only logs.
                this.handler = new Handler(this.handlerThread.getLooper()) {
                    private static transient IpChange $ipChange;

                    @Override
                    public void handleMessage(Message msg) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "3296")) {
                            ipChange.ipc$dispatch("3296", new Object[]{this, msg});
                            return;
                        }
                        DebugLog.logDebug(TAG, "handleMessage:" + msg);
                    }
                };
            }
        }
        if (SearchSession.getInstance(activity).isSortable()) {
            this.extraHeaders.put("x-ele-scene", "search");
        }
        MtopNetRequest.Api api = (MtopNetRequest.Api) request.api;
        // The listener gets page name, activity, cache flag and keyword; a SearchNetResult keeps a
        // reference to it and it is attached to the MtopBusiness once that exists.
        ResultListener resultListener = new ResultListener(SearchSession.getInstance(activity).getPageName(), activity, cacheEnabled, this.keyword);
        if (this.result instanceof SearchNetResult) {
            ((SearchNetResult) this.result).listener = resultListener;
        }
        this.mtopBusiness = RecommendMtopRequests.createMtopBusiness(api.api, api.version, (Map) request.params, new IRemoteBaseListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onSuccess(int i, MtopResponse response, BaseOutDo baseOutDo, Object obj) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4550")) {
                    ipChange.ipc$dispatch("4550", new Object[]{this, Integer.valueOf(i), response, baseOutDo, obj});
                    return;
                }
                SearchFirstScreenMonitor.markResDispatch();
                Map<String, List<String>> headerFields = response.getHeaderFields();
                if (headerFields != null) {
                    // Only the first value of each header is used.
                    List<String> strings = headerFields.get("eagleeye-traceid");
                    if (strings != null && strings.size() > 0) {
                        SearchFirstScreenMonitor.setTraceId(strings.get(0));
                        if (SearchRequestSync.this.result instanceof SearchNetResult) {
                            ((SearchNetResult) SearchRequestSync.this.result).traceId = SearchFirstScreenMonitor.getTraceId();
                        }
                    }
                    List<String> strings2 = headerFields.get("s-rt");
                    if (strings2 != null && strings2.size() > 0) {
                        SearchFirstScreenMonitor.setDurationText(strings2.get(0));
                    }
                }
                SearchRequestSync.this.responseJson = new JSONObject();
                SearchRequestSync.this.responseBytes = response.getBytedata();
                if (SearchRequestSync.this.responseBytes != null) {
                    SearchFirstScreenMonitor.setRespLength(SearchRequestSync.this.responseBytes.length);
                    if (SearchRequestSync.this.mtopBusiness.request.getData() != null) {
                        SearchFirstScreenMonitor.setReqLength(SearchRequestSync.this.mtopBusiness.request.getData().length());
                    }
                }
                SearchRequestSync.this.finishWait();
                SearchRequestSync.this.errorCode = -1;
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object obj) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4530")) {
                    ipChange.ipc$dispatch("4530", new Object[]{this, Integer.valueOf(i), mtopResponse, obj});
                    return;
                }
                DebugLog.logWarn("SearchRequestSync", "mtop onError i=" + i);
                SearchRequestSync.this.finishWait();
                SearchRequestSync.this.errorCode = -1;
            }

            @Override
            public void onSystemError(int i, MtopResponse response, Object obj) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "4561")) {
                    ipChange.ipc$dispatch("4561", new Object[]{this, Integer.valueOf(i), response, obj});
                    return;
                }
                DebugLog.logWarn("SearchRequestSync", "mtop onSystemError response i=" + i);
                // An API-locked response gives 420; otherwise a mapping code suffix equal to the
                // login-cancel code gives 419; any other system error leaves errorCode as it was.
                if (response == null || !response.isApiLockedResult()) {
                    if (response != null && ErrorConstant.getMappingCodeByErrorCode("ANDROID_SYS_LOGIN_CANCEL").equals(response.mappingCodeSuffix)) {
                        SearchRequestSync.this.errorCode = 419;
                    }
                } else {
                    SearchRequestSync.this.errorCode = 420;
                }
                SearchRequestSync.this.finishWait();
            }
        }, true, true, this.extraHeaders, activity);
        RecommendMtopRequests.setPageName(this.mtopBusiness, "SearchSrp");
        resultListener.attach(this.mtopBusiness);
        SearchFirstScreenMonitor.markRenderStart();
        // The tag cache is prefilled only when FirstScreenDelayHelper enables the sence_t3_5
        // delay.
        if (FirstScreenDelayHelper.isDelayEnabled("sence_t3_5")) {
            SearchCacheManager.TagCache.prefill(activity);
        }
        if (this.handlerThread != null && this.handler != null) {
            this.mtopBusiness.handler(this.handler);
        }
        // A request flagged locationEmpty never goes out: 21004 is written to the result at once
        // and the method returns without waiting or calling fillResult.
        if (CollectionUtils2.isMapNotEmpty((Map) request.params) && request.params.containsKey("locationEmpty")) {
            this.errorCode = CODE_LOCATION_EMPTY;
            this.result.setError(new NetError(CODE_LOCATION_EMPTY));
            return;
        }
        this.mtopBusiness.startRequest();
        addPageTracing(activity, this.mtopBusiness);
        try {
            if (this.asyncEnabled) {
                // After 60000 ms the latch is released even without a callback; if no success
                // arrived, responseJson is still null and fillResult reports NetError(1).
                this.timeoutRunnable = new SafeRunnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void runSafe() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "3908")) {
                            ipChange.ipc$dispatch("3908", new Object[]{this});
                            return;
                        }
                        SearchRequestSync.this.latch.countDown();
                    }
                };
                MainHandler2.UiHandler.postDelayed(this.timeoutRunnable, 60000);
            }
            this.latch.await();
        } catch (InterruptedException e) {
            if (this.timeoutRunnable != null) {
                MainHandler2.UiHandler.removeCallbacks(this.timeoutRunnable);
            }
            this.errorCode = 1;
        }
        // Example: sync mode, now 1000, rspCbDispatch 950, startCallbackTime 900, netSendEndTime
        // 880 gives (1000 - 950) + (900 - 880) = 70 ms; async mode measures from rspCbStart
        // instead.
        if (!(this.mtopBusiness == null || this.mtopBusiness.getMtopContext() == null)) {
            MtopStatistics mtopStatistics = this.mtopBusiness.getMtopContext().stats;
            if (mtopStatistics != null) {
                SearchFirstScreenMonitor.resDispatchDuration = (this.asyncEnabled ? System.currentTimeMillis() - mtopStatistics.rspCbStart : System.currentTimeMillis() - mtopStatistics.rspCbDispatch) + (mtopStatistics.startCallbackTime - mtopStatistics.netSendEndTime);
            }
        }
        fillResult(core, request);
    }

    /**
     * Acts only for an XSearchActivity: it posts to the UI thread, looks up the result page there
     * and adds its view to the business context under the full-tracing key, so the tag is added
     * after startRequest has run.
     */
    private void addPageTracing(Context context, @NonNull final MtopBusiness mtopBusiness) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3328")) {
            ipChange.ipc$dispatch("3328", new Object[]{this, context, mtopBusiness});
        } else if (context instanceof XSearchActivity) {
            MainHandler2.UiHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    SearchResultPage resultPage;
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "4586")) {
                        ipChange.ipc$dispatch("4586", new Object[]{this});
                    } else if ((resultPage = SearchViewUtils.getResultPage((XSearchActivity) context)) != null) {
                        mtopBusiness.addBizContext("__FULL_TRACING_PAGE_TAG__", resultPage.getView());
                    }
                }
            });
        }
    }

    /**
     * CountDownLatch ignores countDown once it is at zero, so a callback arriving after the
     * timeout fired does no harm; removing the runnable stops a late timeout after a callback.
     */
    private void finishWait() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3322")) {
            ipChange.ipc$dispatch("3322", new Object[]{this});
            return;
        }
        this.latch.countDown();
        if (this.timeoutRunnable != null) {
            MainHandler2.UiHandler.removeCallbacks(this.timeoutRunnable);
        }
    }

    /**
     * With no success (responseJson null) only 419 and 420 keep their code, e.g. an API lock
     * yields NetError(420) while an interrupt (1) or plain error (-1) yields NetError(1); with a
     * success the bytes become the result data.
     */
    private void fillResult(SCore core, MtopNetRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3313")) {
            ipChange.ipc$dispatch("3313", new Object[]{this, core, request});
        } else if (this.responseJson == null) {
            if (this.errorCode == 419 || this.errorCode == 420) {
                this.result.setError(new NetError(this.errorCode));
            } else {
                this.result.setError(new NetError(1));
            }
        } else {
            JSONObject json = this.responseJson;
            try {
                // Only the strings "401" and "204" turn into a NetError with that number, and the
                // method still goes on to set data below.
                if (String.valueOf(401).equals(json.optString("error_type")) || String.valueOf(204).equals(json.optString("error_type"))) {
                    this.result.setError(new NetError(json.optInt("error_type")));
                }
            } catch (Exception e) {
                this.result.setError(new NetError(1));
            }
            try {
                // If no keyword came from the request, it is taken from the "keyword" field of the
                // JSON string in params "params"; any failure there is swallowed and the search id
                // or query is simply not set.
                Object obj = this.keyword;
                if (TextUtils.isEmpty(this.keyword)) {
                    obj = ((com.alibaba.fastjson.JSONObject) JSON.parse(request.params.get("params"))).get("keyword");
                }
                if (this.result instanceof SearchNetResult) {
                    ((SearchNetResult) this.result).setSearchId(String.valueOf(obj));
                } else {
                    json.put("query", obj);
                }
            } catch (Exception e2) {
            }
            this.result.setData(this.responseBytes);
            // Request info is saved with the data just stored, read back through result.getData(),
            // under the api alias.
            core.chiTuRewriteUtils().saveRequestInfo(request, this.result.getData(), ((MtopNetRequest.Api) request.api).alias);
        }
    }
}
