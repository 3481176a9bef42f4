package com.taobao.taolive.sdk.stability;

import com.taobao.taolive.sdk.adapter.TLiveAdapter;
import com.taobao.taolive.sdk.adapter.log.ITLogAdapter;
import com.taobao.taolive.sdk.adapter.ut.IAppMonitor;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.taolive.sdk.model.TBLiveDataModel;
import com.taobao.taolive.sdk.model.common.VideoInfo;
import com.taobao.taolive.sdk.model.message.TLiveMsg;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports how the live room is doing: successes and failures go to the app monitor under the
 * "taolive" module, points and errors to the log. Both adapters are the ones registered on
 * TLiveAdapter; with none registered a report is dropped.
 */
public class StabilityManager {
    private static final String MODULE = "taolive";
    private static final String TAG = "TLiveStability";

    private static StabilityManager sInstance;

    public static synchronized StabilityManager getInstance() {
        if (sInstance == null) {
            sInstance = new StabilityManager();
        }
        return sInstance;
    }

    public void commitSuccess(String point) {
        commitSuccess(point, null);
    }

    public void commitSuccess(String point, String arg) {
        IAppMonitor monitor = TLiveAdapter.getInstance().getAppMonitor();
        if (monitor != null) {
            monitor.commitSuccess(MODULE, point, arg);
        }
    }

    public void commitFailed(String point) {
        commitFailed(point, null, null, null);
    }

    public void commitFailed(String point, String errorCode, String errorMsg) {
        commitFailed(point, null, errorCode, errorMsg);
    }

    public void commitFailed(String point, String arg, String errorCode, String errorMsg) {
        IAppMonitor monitor = TLiveAdapter.getInstance().getAppMonitor();
        if (monitor != null) {
            monitor.commitFail(MODULE, point, arg, errorCode, errorMsg);
        }
    }

    public void count(String point) {
        count(point, null, 1.0);
    }

    public void count(String point, double value) {
        count(point, null, value);
    }

    /** Adds value to the counter of the point; the counter is grouped by arg. */
    public void count(String point, String arg, double value) {
        IAppMonitor monitor = TLiveAdapter.getInstance().getAppMonitor();
        if (monitor != null) {
            Map<String, String> dimensions = new HashMap<>();
            dimensions.put("arg", arg);
            Map<String, Double> measures = new HashMap<>();
            measures.put("count", value);
            monitor.commit(MODULE, point, dimensions, measures);
        }
    }

    public void trackPoint(String point, String info) {
        log(false, point + ":" + info);
    }

    public void trackPoint(String page, String point, Map<String, String> params) {
        log(false, page + ":" + point + ":" + params);
    }

    public void trackInfo(String point, Map<String, String> params) {
        log(false, point + ":" + params);
    }

    public void trackError(String point) {
        log(true, point);
    }

    public void trackError(String point, String msg) {
        log(true, point + ":" + msg);
    }

    /** The parameters that every report of the current room carries; a new map on each call. */
    public Map<String, String> getCommonUtPrams() {
        Map<String, String> params = new HashMap<>();
        TBLiveDataModel model = TBLiveVideoEngine.getInstance().getLiveDataModel();
        VideoInfo videoInfo = model != null ? model.mVideoInfo : null;
        if (videoInfo != null) {
            params.put("liveId", videoInfo.liveId);
            params.put("feedId", videoInfo.liveId);
            params.put("topic", videoInfo.topic);
            params.put("roomStatus", videoInfo.roomStatus);
            if (videoInfo.broadCaster != null) {
                params.put("accountId", videoInfo.broadCaster.accountId);
            }
        }
        return params;
    }

    /** The common parameters together with those of a received message. */
    public Map<String, String> getCommonPowerMsgUtPrams(TLiveMsg msg) {
        Map<String, String> params = getCommonUtPrams();
        if (msg != null) {
            params.put("messageId", msg.messageId);
            params.put("msgType", String.valueOf(msg.type));
            params.put("msgTopic", msg.topic);
            params.put("msgTimestamp", String.valueOf(msg.timestamp));
        }
        return params;
    }

    /** The stack trace of e as text. */
    public String exception2String(Throwable e) {
        java.io.StringWriter writer = new java.io.StringWriter();
        e.printStackTrace(new java.io.PrintWriter(writer));
        return writer.toString();
    }

    private void log(boolean error, String text) {
        ITLogAdapter logAdapter = TLiveAdapter.getInstance().getTLogAdapter();
        if (logAdapter == null) {
            return;
        }
        if (error) {
            logAdapter.loge(TAG, text);
        } else {
            logAdapter.logi(TAG, text);
        }
    }
}
