/*
 * Wraps an HTTP adapter so that, while NetworkEventReporter reports a connected inspector, a
 * request whose context has an instance id above zero also has its start and finish reported to
 * the inspector. sendRequest swaps the caller's listener for an InternalNetworkListener. That
 * listener passes each callback to the original listener first, then reports; it keeps the headers
 * from onHeadersReceived until onHttpFinish needs them. MUSInspectorRequest and
 * MUSInspectorResponse adapt MUSRequest and MUSResponse to the inspector's request and response
 * interfaces. Reports run on the callback thread, or, with async reporting on, on one
 * HandlerThread that starts lazily and is shared by later requests.
 */
package com.taobao.android.alimuise;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex.inspector.Network;
import com.taobao.android.weex.inspector.NetworkEventReporter;
import com.taobao.android.weex_framework.adapter.IMUSHttpAdapter;
import com.taobao.android.weex_framework.common.MUSRequest;
import com.taobao.android.weex_framework.common.MUSResponse;
import com.taobao.android.weex_framework.module.builtin.stream.Status;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 描述：内置网络扩展，方便调试
 */
public class DebuggableMUSHttpAdapter implements IMUSHttpAdapter {
    /**
     * Hook read at the top of each method: when AndroidInstantRuntime.support accepts it for that
     * method's key, the call is handed to ipc$dispatch and the method body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private static final String TAG = "MUSHttpAdapterProxy";

    /**
     * The adapter that actually sends requests; the constructors fall back to a new
     * MUSHttpAdapter, so it is never null.
     */
    private final IMUSHttpAdapter mMUSHttpAdapter;
    /**
     * Created by the first sendRequest that wraps a listener while async reporting is on, then
     * reused for all later requests of this adapter.
     */
    private HandlerThread mEventReportThread;
    /**
     * When true, wrapped listeners get this adapter's report thread looper, so inspector reporting
     * leaves the network callback thread.
     */
    private boolean mEnableAsyncReport;

    static {
        ReportUtil.addClassCallTime(-1482940975);
        ReportUtil.addClassCallTime(1841223049);
    }

    /**
     * Decorator that forwards each HttpRequestListener callback to the wrapped listener and adds
     * inspector reporting for start and finish; progress callbacks are forwarded only.
     */
    public static class InternalNetworkListener implements HttpRequestListener {
        private static transient /* synthetic */ IpChange $ipChange;
        private final NetworkEventReporter mNetworkEventReporter;
        private final IMUSHttpAdapter.HttpRequestListener mListener;
        private final MUSRequest mRequest;
        /**
         * Drawn from the reporter once per wrapped request, so the start, headers, data and finish
         * events of one request share the same id.
         */
        private final int mUniqueRequestId;
        @NonNull
        private final MUSRequest.RequestContext mRequestContext;

        @Nullable
        private Handler mHandler;

        private Map<String, List<String>> mResponseHeaders;//save the response headers to report them when on request finished method triggered

        static {
            ReportUtil.addClassCallTime(85089938);
            ReportUtil.addClassCallTime(-1919922432);
        }

        /**
         * One pending report action; it receives the listener as a parameter and reads the
         * listener's fields through it, so the same action can run inline or from a posted
         * runnable.
         */
        private interface Reportable {
            //report network events of the given listener to the inspector
            void report(InternalNetworkListener listener);
        }

        InternalNetworkListener(@NonNull MUSRequest request, @NonNull IMUSHttpAdapter.HttpRequestListener listener, @Nullable Looper looper) {
            mRequest = request;
            mListener = listener;
            mNetworkEventReporter = NetworkEventReporter.getInstance();
            mUniqueRequestId = mNetworkEventReporter.nextRequestId();
            mRequestContext = mRequest.requestContext;

            // A null looper leaves mHandler null, which makes every report synchronous.
            if (looper != null) {
                mHandler = new Handler(looper);
            }
        }

        @Override
        public void onHttpStart() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "98253")) {
                ipChange.ipc$dispatch("98253", new Object[]{this});
                return;
            }
            // The caller's listener is notified before any reporting, so its callback does not
            // wait on the inspector and is not skipped if reporting throws.
            mListener.onHttpStart();
            doReport(new Reportable() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(167052959);
                    ReportUtil.addClassCallTime(-204054016);
                }

                @Override
                public void report(InternalNetworkListener listener) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "98057")) {
                        ipChange2.ipc$dispatch("98057", new Object[]{this, listener});
                        return;
                    }
                    // The request snapshot carries mUniqueRequestId, which later response events
                    // must reuse for the inspector to match them.
                    Network.InspectorRequest request = new MUSInspectorRequest(listener.mUniqueRequestId, listener.mRequest);
                    listener.mNetworkEventReporter.requestWillBeSent(listener.mRequestContext.instanceId, request, listener.mRequestContext.resourceType);
                }
            });
        }

        @Override
        public void onHeadersReceived(int i, Map<String, List<String>> headers) {
            //save the response headers to report them when on request
            //finished method triggered
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "98215")) {
                ipChange.ipc$dispatch("98215", new Object[]{this, Integer.valueOf(i), headers});
                return;
            }
            // Headers are forwarded right away, while reporting them waits for onHttpFinish; a
            // second call replaces the stored map, so the last headers win.
            mListener.onHeadersReceived(i, headers);
            mResponseHeaders = headers;
        }

        @Override
        public void onHttpFinish(final MUSResponse response) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "98236")) {
                ipChange.ipc$dispatch("98236", new Object[]{this, response});
                return;
            }
            // As in onHttpStart, delivery to the caller happens before the finish report is
            // scheduled.
            mListener.onHttpFinish(response);
            doReport(new Reportable() {
                private static transient /* synthetic */ IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(167052960);
                    ReportUtil.addClassCallTime(-204054016);
                }

                @Override
                public void report(InternalNetworkListener listener) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "98177")) {
                        ipChange2.ipc$dispatch("98177", new Object[]{this, listener});
                        return;
                    }
                    // Connection is checked when the report runs, not when the request was sent;
                    // on the async path that is on the report thread, and a disconnect in between
                    // means nothing is reported.
                    if (listener.mNetworkEventReporter.isConnected()) {
                        // A missing response, or headers that never arrived, is reported as a
                        // failed exchange and no response object is built.
                        if (response == null || listener.mResponseHeaders == null) {
                            listener.mNetworkEventReporter.httpExchangeFailed(listener.mRequestContext.instanceId, listener.mUniqueRequestId, "failed to get response");
                            return;
                        }
                        // Construction parses the status code; a non-numeric code throws here, and
                        // doReport catches and logs it.
                        Network.InspectorResponse insResponse = new MUSInspectorResponse(listener.mUniqueRequestId, listener.mRequest, response, listener.mResponseHeaders);
                        listener.mNetworkEventReporter.responseHeadersReceived(listener.mRequestContext.instanceId, insResponse, listener.mRequestContext.resourceType);
                        // Headers are already reported at this point, so an empty or absent body
                        // ends the exchange as a read failure instead of a zero-length read.
                        if (response.originalData == null || response.originalData.length <= 0) {
                            listener.mNetworkEventReporter.responseReadFailed(listener.mRequestContext.instanceId, listener.mUniqueRequestId, "failed to read response body");
                            return;
                        }
                        // For a 512-byte body, dataReceived is sent with 512 as both lengths, then
                        // responseReadFinished with 512.
                        int i = response.originalData.length;
                        listener.mNetworkEventReporter.dataReceived(listener.mRequestContext.instanceId, listener.mUniqueRequestId, i, i, response.originalData);
                        listener.mNetworkEventReporter.responseReadFinished(listener.mRequestContext.instanceId, listener.mUniqueRequestId, i);
                    }
                }
            });
        }

        @Override
        public void onHttpUploadProgress(int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "98257")) {
                ipChange.ipc$dispatch("98257", new Object[]{this, Integer.valueOf(i)});
            } else {
                // Upload progress goes only to the wrapped listener; the inspector gets no
                // progress events.
                mListener.onHttpUploadProgress(i);
            }
        }

        @Override
        public void onHttpResponseProgress(int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "98246")) {
                ipChange.ipc$dispatch("98246", new Object[]{this, Integer.valueOf(i)});
            } else {
                mListener.onHttpResponseProgress(i);
            }
        }

        /**
         * Runs a report either on mHandler's thread or inline; a null reportable does nothing, and
         * any Throwable from the report is logged, not rethrown.
         */
        private void doReport(final Reportable reportable) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "98195")) {
                ipChange.ipc$dispatch("98195", new Object[]{this, reportable});
            } else if (reportable != null) {
                if (mHandler != null) {
                    // The posted runnable reaches the listener through this weak reference and
                    // skips the report if it has already been collected.
                    final WeakReference<InternalNetworkListener> weakSelf = new WeakReference<>(this);
                    mHandler.post(new Runnable() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(167052961);
                            ReportUtil.addClassCallTime(-1390502639);
                        }

                        @Override
                        public void run() {
                            IpChange ipChange2 = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange2, "98336")) {
                                ipChange2.ipc$dispatch("98336", new Object[]{this});
                                return;
                            }
                            // Catching here keeps a failing report from propagating out of the
                            // runnable on the shared report thread.
                            try {
                                if (weakSelf != null) {
                                    InternalNetworkListener listener = (InternalNetworkListener) weakSelf.get();
                                    if (listener != null) {
                                        reportable.report(listener);
                                    }
                                }
                            } catch (Throwable e) {
                                MUSLog.e(DebuggableMUSHttpAdapter.TAG, "unexpected error when report network events", e);
                            }
                        }
                    });
                    // Returns so a posted report is not also run inline.
                    return;
                }
                try {
                    reportable.report(this);
                } catch (Throwable e) {
                    MUSLog.e(DebuggableMUSHttpAdapter.TAG, "unexpected error when report network events", e);
                }
            }
        }
    }

    /**
     * Exposes a MUSRequest to the inspector under a fixed request id, reading the wrapped
     * request's fields each time it is asked.
     */
    public static class MUSInspectorRequest implements Network.InspectorRequest {
        private static transient /* synthetic */ IpChange $ipChange;
        private final MUSRequest mRequest;
        private final int mRequestId;

        static {
            ReportUtil.addClassCallTime(1995261456);
            ReportUtil.addClassCallTime(392490561);
        }

        MUSInspectorRequest(int id, @NonNull MUSRequest request) {
            mRequest = request;
            mRequestId = id;
        }

        @Override
        public Map<String, String> headersMap() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "98120")) {
                return (Map) ipChange.ipc$dispatch("98120", new Object[]{this});
            }
            // The request's params map is what the inspector shows as request headers.
            return mRequest.params;
        }

        @Override
        public int id() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "98125")) {
                return ((Integer) ipChange.ipc$dispatch("98125", new Object[]{this})).intValue();
            }
            return mRequestId;
        }

        @Override
        public String url() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "98144")) {
                return (String) ipChange.ipc$dispatch("98144", new Object[]{this});
            }
            return mRequest.url;
        }

        @Override
        public String method() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "98131")) {
                return (String) ipChange.ipc$dispatch("98131", new Object[]{this});
            }
            return mRequest.method;
        }

        @Override
        public byte[] body() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "98113")) {
                return (byte[]) ipChange.ipc$dispatch("98113", new Object[]{this});
            } else if (mRequest != null && mRequest.body != null) {
                // String.getBytes() encodes with the platform default charset.
                return mRequest.body.getBytes();
            } else {
                return null;
            }
        }
    }

    /**
     * Exposes a MUSResponse to the inspector; the status code, status text and header map are
     * fixed at construction.
     */
    public static class MUSInspectorResponse implements Network.InspectorResponse {
        private static transient /* synthetic */ IpChange $ipChange;
        private final MUSRequest mRequest;
        private final int mRequestId;
        private final MUSResponse mResponse;
        private final int mStatusCode;
        private final String mStatusText;
        private final Map<String, List<String>> mResponseHeaders;

        static {
            ReportUtil.addClassCallTime(1776496864);
            ReportUtil.addClassCallTime(-664760625);
        }

        MUSInspectorResponse(int id, @NonNull MUSRequest request, @NonNull MUSResponse response,
                Map<String, List<String>> headers) {
            mRequest = request;
            mRequestId = id;
            mResponse = response;
            // statusCode is a String on MUSResponse, so it is parsed once here; for example "404"
            // gives 404.
            mStatusCode = Integer.parseInt(response.statusCode);
            mStatusText = resolveStatusText(response.statusCode, headers);
            mResponseHeaders = headers;
        }

        /**
         * Null headers give "ERR_CONNECT_FAILED"; otherwise the text comes from
         * Status.getStatusText for the code string.
         */
        private static String resolveStatusText(String code, Map<String, List<String>> headers) {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "98007") ? (String) ipChange.ipc$dispatch("98007", new Object[]{code, headers}) : headers == null ? "ERR_CONNECT_FAILED" : Status.getStatusText(code);
        }

        @Override
        public Map<String, String> headersMap() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "97999")) {
                return (Map) ipChange.ipc$dispatch("97999", new Object[]{this});
            }
            HashMap<String, String> headers = new HashMap<>();
            // Each multi-value header becomes one string via List.toString, for example values a
            // and b become "[a, b]"; the map must be non-null here.
            for (Map.Entry<String, List<String>> entry : mResponseHeaders.entrySet()) {
                headers.put(entry.getKey(), entry.getValue().toString());
            }
            return headers;
        }

        @Override
        public int requestId() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "98004")) {
                return ((Integer) ipChange.ipc$dispatch("98004", new Object[]{this})).intValue();
            }
            return mRequestId;
        }

        @Override
        public int statusCode() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "98010")) {
                return ((Integer) ipChange.ipc$dispatch("98010", new Object[]{this})).intValue();
            }
            return mStatusCode;
        }

        @Override
        public String reasonPhrase() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "98002")) {
                return (String) ipChange.ipc$dispatch("98002", new Object[]{this});
            }
            return mStatusText;
        }

        @Override
        public String url() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "98013")) {
                return (String) ipChange.ipc$dispatch("98013", new Object[]{this});
            }
            return mRequest.url;
        }

        @Override
        public boolean fromDiskCache() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "97995")) {
                return ((Boolean) ipChange.ipc$dispatch("97995", new Object[]{this})).booleanValue();
            }
            // Only a String "requestType" entry equal to "cache", ignoring case, counts as a disk
            // cache hit; missing params, a missing key or a non-String value give false.
            if (mResponse.extendParams == null) {
                return false;
            }
            Object requestType = mResponse.extendParams.get("requestType");
            return requestType != null && (requestType instanceof String) && "cache".equalsIgnoreCase(requestType.toString());
        }

        @Override
        public int connectionId() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "97987")) {
                return ((Integer) ipChange.ipc$dispatch("97987", new Object[]{this})).intValue();
            }
            // No connection information is available from MUSResponse, so a fixed -1 id and false
            // for reuse are reported.
            return -1;
        }

        @Override
        public boolean connectionReused() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "97989")) {
                return ((Boolean) ipChange.ipc$dispatch("97989", new Object[]{this})).booleanValue();
            }
            return false;
        }
    }

    /**
     * Uses a new MUSHttpAdapter as the underlying sender.
     */
    DebuggableMUSHttpAdapter(boolean enableAsyncReport) {
        mMUSHttpAdapter = new MUSHttpAdapter();
        mEnableAsyncReport = enableAsyncReport;
    }

    /**
     * A null adapter falls back to a new MUSHttpAdapter, so a caller may pass null for the
     * default.
     */
    DebuggableMUSHttpAdapter(@Nullable IMUSHttpAdapter adapter, boolean enableAsyncReport) {
        if (adapter == null) {
            mMUSHttpAdapter = new MUSHttpAdapter();
        } else {
            mMUSHttpAdapter = adapter;
        }
        mEnableAsyncReport = enableAsyncReport;
    }

    @Override
    public void sendRequest(MUSRequest request, HttpRequestListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "98082")) {
            ipChange.ipc$dispatch("98082", new Object[]{this, request, listener});
            return;
        }
        try {
            //wrap the listener so the inspector gets the network events while it is connected
            if (request != null && request.requestContext != null && request.requestContext.instanceId > 0 && NetworkEventReporter.getInstance().isConnected()) {
                Looper looper = null;
                // The thread starts only once; later requests reuse it, and with async reporting
                // off it is never created.
                if (mEnableAsyncReport && mEventReportThread == null) {
                    mEventReportThread = new HandlerThread("weex-network-inspector");
                    mEventReportThread.start();
                }
                // Without a report thread the looper stays null and the wrapped listener reports
                // inline.
                if (mEventReportThread != null) {
                    looper = mEventReportThread.getLooper();
                }
                listener = new InternalNetworkListener(request, listener, looper);
            }
        } catch (Throwable e) {
            MUSLog.e(TAG, "unexpected error when send network request", e);
        }
        try {
            // Exceptions from the underlying adapter are logged and not passed to the caller,
            // whose listener may then get no callbacks.
            mMUSHttpAdapter.sendRequest(request, listener);
        } catch (Throwable e) {
            MUSLog.e(TAG, e);
        }
    }

}
