/*
 * Tracks one network request and reports it in two ways: always as WeexLog entries, and also to a
 * riverlogger inspector tracker when inspector network recording is on. willBeSent must run first.
 * It captures the trace id, URL, instance id and resource type, and creates the inspector tracker
 * when recording is on. Later calls skip the inspector side while that tracker is null.
 * responseReceived and dataReceived come next, then loadingFinished or loadingFailed.
 * loadingFinished(MUSResponse) can drive that whole sequence from a single response object.
 */
package com.taobao.android.weex_framework.devtool;

import androidx.annotation.Nullable;

import com.taobao.android.riverlogger.RVLBuilder;
import com.taobao.android.riverlogger.RVLLevel;
import com.taobao.android.riverlogger.inspector.NetworkRequest;
import com.taobao.android.riverlogger.inspector.NetworkResponse;
import com.taobao.android.weex.inspector.WeexInspector;
import com.taobao.android.weex_framework.common.MUSRequest;
import com.taobao.android.weex_framework.common.MUSResponse;
import com.taobao.android.weex_framework.module.builtin.stream.Status;
import com.taobao.android.weex_framework.util.WeexLog;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeexLog for Network
 */

public class NetworkTracker {
    /**
     * Assigned from outside and only appended to the response log entry.
     */
    public String zcacheInfo;
    // flag for weex inspector
    private final boolean _enabled = WeexInspector.recordNetwork();
    /**
     * Stays -1 unless willBeSent sees a request context. It is used as the log instance id and to
     * look up the inspector session.
     */
    private int _instanceId = -1;
    private String _traceId;
    private String _url;
    /**
     * Its value becomes the inspector tracker's type; it stays Other when the request has no
     * context.
     */
    private NetworkResourceType _resourceType = NetworkResourceType.Other;

    /**
     * Created lazily in willBeSent, and only when _enabled; every inspector branch below checks it
     * for null.
     */
    private com.taobao.android.riverlogger.inspector.NetworkTracker _tracker = null;
    /**
     * Running totals across all dataReceived calls, reported when loading finishes or fails.
     */
    private int _dataLength = 0;
    private int _chunkCount = 0;
    /**
     * Once responseReceived has run, loadingFinished(MUSResponse) does not report the response and
     * data a second time.
     */
    private boolean _hasReportResponse = false;

    public void willBeSent(MUSRequest request) {
        // A null request leaves the trace id, URL and tracker unset, so later logs carry nulls and
        // -1.
        if (request == null) {
            return;
        }
        _traceId = request.traceId;
        _url = request.url;
        if (request.requestContext!=null) {
            _instanceId = request.requestContext.instanceId;
            _resourceType = request.requestContext.resourceType;
        }

        /**
         * WeexLog
         */
        RVLBuilder builder =
                WeexLog.i(_instanceId, "Network", "request", _traceId)
                        .append("url", request.url)
                        .append("method", request.method)
                        .append("header", request.params);
        if (request.body != null) {
            builder.append("bodySize", request.body.length());
        }
        builder.done();
        // The log entry above is written regardless; only the inspector part depends on the
        // recording flag.
        if (!_enabled) {
            return;
        }

        /**
         * inspector network
         */
        if (_tracker == null) {
            // Created once per tracker object, so a repeated willBeSent reuses the same inspector
            // tracker.
            _tracker = new com.taobao.android.riverlogger.inspector.NetworkTracker(
                    WeexInspector.getSessionId(_instanceId), _traceId);
        }
        _tracker.type = _resourceType.value;
        NetworkRequest r = new NetworkRequest(_url);
        r.method = request.method;
        r.headers = request.params;
        if (request.body != null) {
            // Only the String body is forwarded, encoded with the platform default charset.
            r.postData = request.body.getBytes();
        }
        _tracker.requestWillBeSent(r);
    }

    public void loadingFinished(@Nullable MUSResponse response) {
        if (response == null) {
            // A null response is reported as a failure with code -1001 instead of a finish.
            loadingFailed(-1001, "response is null");
            return;
        }
        // If a streaming caller already reported the response, only the finish event is sent here.
        if (!_hasReportResponse) {
            // A requestType of "cache" marks the request as served from cache before the response
            // is reported.
            boolean fromDiskCache = "cache"
                    .equals(response.extendParams.get("requestType"));
            if (fromDiskCache) {
                servedFromCache();
            }
            int statusCode;
            try {
                // A status such as "abc", or null, throws NumberFormatException and falls back to
                // 200.
                statusCode = Integer.parseInt(response.statusCode);
            } catch (NumberFormatException ignored) {
                statusCode = 200;
            }
            responseReceived(/* status */statusCode, /* fromDiskCache */fromDiskCache,
                    response.headers);
            dataReceived(response.originalData);
        }
        loadingFinished();
    }

    public void servedFromCache() {
        if (_enabled && _tracker != null) {
            _tracker.requestServedFromCache();
        }
    }

    public void responseReceived(int statusCode, boolean fromDiskCache,
            @Nullable Map<String, List<String>> headers) {
        _hasReportResponse = true;
        // WeexLog
        WeexLog.log(statusCode >= 200 && statusCode <= 304 || statusCode == 307
                        ? RVLLevel.Info
                        : RVLLevel.Warn,
                _instanceId, "Network", "response", _traceId)
                .append("url", _url)
                .append("statusCode", statusCode)
                .append("header", headers)
                .append("zcacheInfo", zcacheInfo)
                .done();
        // inspector
        if (!_enabled || _tracker == null) {
            // The log line above has already been written, so the log records the response even
            // when the inspector is off.
            return;
        }

        NetworkResponse response = new NetworkResponse(_url);
        response.status = statusCode;
        response.fromDiskCache = fromDiskCache;
        if (headers!=null){
            Set<Map.Entry<String, List<String>>> entries = headers.entrySet();
            for (Map.Entry<String, List<String>> entry : entries) {
                // only the first value of each header is reported
                response.putHeader(entry.getKey(), entry.getValue().get(0));
            }
        }
        response.otherInfo = new JSONObject();
        try {
            // The status code is turned back into a string to look up its reason text; a JSON
            // failure just leaves the text out.
            response.otherInfo.put("statusText", Status.getStatusText(String.valueOf(statusCode)));
        } catch (JSONException ex) {
            //can safely ignore
        }
        _tracker.responseReceived(response);
    }

    public void dataReceived(byte[] data) {
        if (data == null) {
            return;
        }
        // Counted before the enabled check, so the finish log has sizes even without the
        // inspector.
        _dataLength += data.length;
        _chunkCount++;

        if (!_enabled || _tracker == null) {
            return;
        }
        _tracker.dataReceived(data);
    }

    public void loadingFinished() {
        WeexLog.i(_instanceId, "Network", "finished", _traceId)
                .append("dataSize", _dataLength)
                .append("chunkCount", _chunkCount)
                .done();
        if (!_enabled || _tracker == null) {
            return;
        }
        _tracker.loadingFinished(_dataLength, 0L);
    }

    public void loadingFailed(int statusCode, String errText) {
        // Logged at error level under the same "finished" event name, together with the code and
        // text.
        WeexLog.e(_instanceId, "Network", "finished", _traceId)
                .error(statusCode, errText)
                .append("dataSize", _dataLength)
                .append("chunkCount", _chunkCount)
                .done();
        if (!_enabled || _tracker == null) {
            return;
        }
        _tracker.loadingFailed(errText);
    }

}
