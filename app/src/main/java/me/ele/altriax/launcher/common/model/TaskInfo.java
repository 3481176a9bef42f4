/*
 * Immutable record of one launcher task. key, name and url are declared non-null, extra and source
 * may be null, and the constructor stamps the creation time in epoch milliseconds. Each getter
 * returns its stored value unchanged, after first deferring to the $ipChange dispatcher when
 * AndroidInstantRuntime.support accepts it.
 */
package me.ele.altriax.launcher.common.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 任务信息
 */
public class TaskInfo {
    private static transient IpChange $ipChange;

    public static String EMPTY = "";

    @NonNull
    private final String key;

    @NonNull
    private final String name;

    @NonNull
    private final String url;

    @Nullable
    private final String extra;

    @Nullable
    private final String source;

    /**
     * Wall-clock time from System.currentTimeMillis, so it moves if the device clock is changed
     * and is not a monotonic measure.
     */
    private final long createTime;

    /**
     * Arguments are stored without null checks; the NonNull annotations on key, name and url only
     * guide callers and lint.
     */
    public TaskInfo(@NonNull String key, @NonNull String name, @NonNull String url, @Nullable String extra, @Nullable String source) {
        this.createTime = System.currentTimeMillis();
        this.key = key;
        this.name = name;
        this.url = url;
        this.extra = extra;
        this.source = source;
    }

    /**
     * 获取任务key
     *
     * @return key
     */
    @NonNull
    public String getKey() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (String) ipChange.ipc$dispatch("", new Object[]{this});
        }

        return key;
    }

    /**
     * 获取url
     *
     * @return Url
     */
    @NonNull
    public String getUrl() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (String) ipChange.ipc$dispatch("", new Object[]{this});
        }

        return url;
    }

    /**
     * 获取TaskExtra信息
     *
     * @return Extra
     */
    @Nullable
    public String getExtra() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (String) ipChange.ipc$dispatch("", new Object[]{this});
        }

        return extra;
    }

    /**
     * 获取任务数据源
     *
     * @return source
     */
    @Nullable
    public String getSource() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (String) ipChange.ipc$dispatch("", new Object[]{this});
        }

        return source;
    }

    /**
     * Subtracting this from a later currentTimeMillis gives the task's age, e.g. 1500 ms after
     * creation.
     */
    public long getCreateTime() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (long) ipChange.ipc$dispatch("", new Object[]{this});
        }

        return createTime;
    }

    @NonNull
    public String getName() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            return (String) ipChange.ipc$dispatch("", new Object[]{this});
        }

        return name;
    }
}
