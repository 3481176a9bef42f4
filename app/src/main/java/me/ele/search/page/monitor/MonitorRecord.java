/*
 * Holds the state of one monitored AI run: identity fields from a Builder, outcome flags, error
 * details and timings, all read later by AiMonitorReporter. Neither the constructor nor the
 * Builder sets startTime. The caller must set it from elapsedNow() before calling recordCost or
 * recordTimeout. Both of those methods subtract startTime from the same monotonic clock.
 * recordTimeout also sets the timeout flag, while markBizResult only stores its values.
 */
package me.ele.search.page.monitor;

import android.content.Context;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class MonitorRecord {

    // 监控类型
    public String type;

    // 监控所在页面
    public String pageName;

    // 监控事件名
    public String event;

    // 监控行为
    public String action;

    // 所属业务分组
    public String group;

    //  AI 是否执行成功
    public boolean success;

    // AI 是否执行超时
    public boolean timeout;

    // AI 业务是否执行成功
    public boolean bizSuccess;

    // 额外维度
    public final Map<String, String> extras = new HashMap<>();
    // AI 执行错误
    public final HashMap<String, Object> errorParams = new HashMap<>();
    // AI 执行错误码
    public String errCode;
    // AI 执行错误
    public String errorMsg;
    // AI 业务错误信息
    public String bizErrMsg;

    // 开始时间
    public long startTime;
    // 执行耗时
    public long timeCost;
    // 超时时的耗时
    public long timeoutMillis;
    /**
     * Held weakly so that a record waiting for async reporting does not keep the Context alive.
     * get() may therefore return null.
     */
    public WeakReference<Context> context;

    public MonitorRecord(@NonNull Builder builder) {
        this.type = builder.type;
        this.pageName = builder.pageName;
        this.event = builder.event;
        this.action = builder.action;
        this.group = builder.group;
        this.context = new WeakReference<>(builder.context);
    }

    // 标记业务执行结果,此处只是标记结果,不做处理
    public void markBizResult(boolean bizSuccess, String bizErrMsg) {
        this.bizSuccess = bizSuccess;
        this.bizErrMsg = bizErrMsg;
    }

    // 记录业务执行耗时
    public void recordCost() {
        // Example: startTime 1000 and elapsedNow 1250 give a timeCost of 250 ms. If startTime was
        // never set, it stays 0 and timeCost becomes the whole time since boot.
        this.timeCost = elapsedNow() - startTime;
    }

    // 记录超时
    public void recordTimeout() {
        timeout = true;
        timeoutMillis = elapsedNow() - startTime;
    }

    /**
     * elapsedRealtime counts milliseconds since boot, including deep sleep, and does not change
     * when the wall clock is changed.
     */
    public static long elapsedNow() {
        return SystemClock.elapsedRealtime();
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Builder fields that are never set stay null. A null context still produces a non-null
     * WeakReference whose get() returns null.
     */
    public static class Builder {
        String type;
        String pageName;
        String event;
        String action;
        String group;
        Context context;

        public Builder setType(String type) {
            this.type = type;
            return this;
        }

        public Builder setPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public Builder setEvent(String event) {
            this.event = event;
            return this;
        }

        public Builder setAction(String action) {
            this.action = action;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setGroup(String group) {
            this.group = group;
            return this;
        }

        public MonitorRecord build() {
            return new MonitorRecord(this);
        }
    }

    // ================ AI 模型相关 Label ===================
    // AI 业务参与算法实验标签
    public static String algLabel = "alg";
    // AI 业务模型改版特性标签
    public static String featureLabel = "feature";
}
