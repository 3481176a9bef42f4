/*
 * Runs on the main thread when the store query finishes, whatever its outcome. It ends the
 * in-flight state on the adapter, replays a click that was deferred while the query ran, and
 * notifies the caller. It then reports one GNBToolboxServerStore metric built from the outer
 * listener's success, errorCode, errorMsg and traceId.
 */
package me.ele.globalnavibar.toolbox.storehistory;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.globalnavibar.util.GlobalNaviBarLog;
import me.ele.globalnavibar.util.JsonUtil2;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class HistoryStoreAdapter$3$1 implements Runnable {
    private static transient IpChange $ipChange;
    final HistoryStoreAdapter$3 outer;
    /**
     * Milliseconds from listener creation to onFinish, computed by the outer listener; e.g.
     * created at 10000 and finished at 10350 gives 350.
     */
    final long elapsedMillis;

    HistoryStoreAdapter$3$1(HistoryStoreAdapter$3 outer, long elapsedMillis) {
        this.outer = outer;
        this.elapsedMillis = elapsedMillis;
    }

    @Override
    public void run() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "99041")) {
            ipChange.ipc$dispatch("99041", new Object[]{this});
            return;
        }
        // Cleared first, so clicks from now on run at once instead of being deferred.
        outer.adapter.isRequiringRemote = false;
        if (outer.adapter.pendingRunnable != null) {
            outer.adapter.pendingRunnable.run();
            // Nulled after running, so a deferred click fires only once.
            outer.adapter.pendingRunnable = null;
        }
        if (outer.completeCallback != null) {
            outer.completeCallback.onComplete();
        }

        Map<String, Number> fields = new HashMap<>();
        Map<String, String> tags = new HashMap<>();
        Map<String, Object> extra = new HashMap<>();

        // success reflects the merge too: the data runnable sets it false on a client/server
        // mismatch. A mismatched response is therefore reported as a failure when that runnable
        // ran first.
        if (outer.success) {
            fields.put("successRT", elapsedMillis); // 请求成功 数据验证成功 耗时
            fields.put("successRate", 1);
            tags.put("success", "1");
        } else {
            fields.put("successRate", 0);
            tags.put("success", "0");
            tags.put("errorCode", TextUtils.isEmpty(outer.errorCode) ? "TOOLBOX_UNKNOW_ERROR" : outer.errorCode);
            if (!TextUtils.isEmpty(outer.errorMsg)) {
                extra.put("errorMsg", outer.errorMsg);
            }
        }

        if (!TextUtils.isEmpty(outer.traceId)) {
            extra.put("traceId", outer.traceId);
        }

        APFAnswers.getInstance().trackWebImageWithBuilder("GNBToolboxServerStore", fields, tags, extra, "GNBToolbox", outer.success ? LogLevel2.Info : LogLevel2.Warning);
        GlobalNaviBarLog.logInfo("HistoryStoreAdapter", "requireRemote GNBToolboxServerStore tags=" + JsonUtil2.toJsonString(tags) + " fields=" + JsonUtil2.toJsonString(fields) + " extra=" + JsonUtil2.toJsonString(extra));
    }
}
