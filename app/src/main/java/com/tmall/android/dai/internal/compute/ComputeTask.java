/*
 * Describes one model computation request: its priority, model name, input map, callback, error,
 * and millisecond timestamps for each stage. compareTo orders tasks first by priority value and
 * then by queue time, so a sorted queue puts the smaller priority value and the earlier arrival
 * first. isRunTimeout and isWaitingTimeout compare elapsed wall-clock time against fixed limits.
 * isDownloadOnly checks the input map for a marker key.
 */
package com.tmall.android.dai.internal.compute;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.DAIError;
import com.tmall.android.dai.compute.DAIComputeService;

import java.util.Map;

/**
 * 模型计算任务描述
 */
public class ComputeTask implements Comparable {
    /**
     * When this is non-null, every method hands its call to ipc$dispatch with its signature string
     * and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * 优先级
     */
    public DAIComputeService.TaskPriority priority = DAIComputeService.TaskPriority.NORMAL;
    /**
     * 模型名称
     */
    public String modelName;
    /**
     * 入队时间
     */
    public long queueTime;

    /**
     * 准备数据开始时间
     */
    public long prepareTime;

    /**
     * 模型推理开始时间
     */
    public long computeTime;

    /**
     * 执行回调时间
     */
    public long callbackTime;

    /**
     * 执行开始时间
     */
    public long runTime;

    /**
     * 输入数据
     */
    public Map<String, Object> inputData;

    /**
     * 标记位，是否完成
     */
    public volatile boolean finish = false;
    /**
     * 回调方法
     */
    public DAICallback callback;

    /**
     * 异步调用标记
     */
    public boolean async;

    /**
     * 最新的埋点事件id
     */
    public long userTrackLatestId;

    /**
     * 错误信息
     */
    public DAIError error;

    static {
        ReportUtil.addClassCallTime(-64832182);
        ReportUtil.addClassCallTime(415966670);
    }

    /**
     * 比较的优先级（先按照优先级比较，如果相同按照任务队列时间比较）
     * @param o 比较任务
     * @return 比较结果
     */
    @Override
    public int compareTo(Object o) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return ((Number) ipChange$.ipc$dispatch("compareTo.(Ljava/lang/Object;)I", new Object[]{this, o})).intValue();
        }
        // Zero means "equal in order"; comparing a task with itself returns it at once.
        int compare = 0;
        if (this == o) {
            return compare;
        }
        // A non-ComputeTask argument throws ClassCastException here, and a null argument throws
        // NullPointerException on the next line.
        ComputeTask other = (ComputeTask) o;
        if (this.priority == other.priority) {
            if (this.queueTime == other.queueTime) {
                return compare;
            }
            // With equal priority, the earlier-queued task sorts first: queueTime 1000 against
            // 2000 gives -1. Comparing with > rather than subtracting avoids truncating a long
            // difference to int.
            return this.queueTime > other.queueTime ? 1 : -1;
        }
        // Smaller priority values sort first: if this task's value is 5 and the other's is 10, the
        // result is -5.
        return this.priority.getValue() - other.priority.getValue();
    }

    /**
     * 判断当前任务是否在运行中超时
     *
     * @return true超时，false未超时
     */
    public boolean isRunTimeout() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return ((Boolean) ipChange$.ipc$dispatch("isRunTimeout.()Z", new Object[]{this})).booleanValue();
        }
        // A runTime of 0 means the task has not started, so it never counts as timed out;
        // otherwise the limit is 30000 ms, so a task started 31 s ago returns true.
        return this.runTime > 0 && (System.currentTimeMillis() - this.runTime) > 30000L;
    }

    /**
     * 判断当前任务是否在队列中超时
     *
     * @return true超时，false未超时
     */
    public boolean isWaitingTimeout() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return ((Boolean) ipChange$.ipc$dispatch("isWaitingTimeout.()Z", new Object[]{this})).booleanValue();
        }
        // Same rule as isRunTimeout but measured from queueTime with a 90000 ms limit, so a task
        // queued 95 s ago returns true. A queueTime of 0 returns false.
        return this.queueTime > 0 && (System.currentTimeMillis() - this.queueTime) > 90000L;
    }

    /**
     * 判断当前任务是否只下载
     *
     * @return true只下载，false不是只下载
     */
    public boolean isDownloadOnly() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ instanceof IpChange) {
            return ((Boolean) ipChange$.ipc$dispatch("isDownloadOnly.()Z", new Object[]{this})).booleanValue();
        }
        // Only the presence of the key matters, not its value; a null input map gives false.
        return this.inputData != null && this.inputData.containsKey("__walle_inner_only_download");
    }
}
