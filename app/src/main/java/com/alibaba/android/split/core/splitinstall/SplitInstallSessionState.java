/*
 * Read-only view of one install session. It holds the session's id, status, error type and code,
 * download progress, module names, languages, a resolution PendingIntent and extra intents.
 * SplitInstallSessionStateDetail is the Bundle-backed implementation.
 */
package com.alibaba.android.split.core.splitinstall;

import android.app.PendingIntent;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类是目前存在的所有安装会话状态的基类，包括跟安装相关的任何数据。
 */
public abstract class SplitInstallSessionState
{
    private static transient IpChange $ipChange;

    /**
     * 获取会话Id。
     */
    public abstract int sessionId();

    /**
     * 获取状态。
     */
    public abstract int status();

    /**
     * 获取错误类型。
     */
    public abstract int errorType();

    /**
     * Extra text carried with the session; the Bundle-based implementation reads it from the
     * "args" key.
     */
    public abstract String args();

    /**
     * 获取错误码。
     */
    public abstract int errorCode();

    /**
     * 获取已经下载的数据大小。
     */
    public abstract long bytesDownloaded();

    /**
     * 获取需要下载的大小
     */
    public abstract long totalBytesToDownload();

    /**
     * 获取处理意图
     */
    public abstract PendingIntent resolutionIntent();

    /**
     * 获取所有意图
     */
    abstract List getIntents();

    /**
     * 获取返回的模块名称，如果为null的话，返回空集合。
     */
    public List<String> moduleNames()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "246841"))
        {
            return (List) change.ipc$dispatch("246841", new Object[]{this});
        }
        // A null list from moduleNames() gives an empty ArrayList; otherwise a new ArrayList with
        // the same elements is returned, so callers can change it freely.
        return moduleNames() != null?new ArrayList<String>(moduleNames()):new ArrayList<String>();
    }

    /**
     * 获取返回的语言，如果为null的话，返回空集合。
     */
    public List languages()
    {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "246829"))
        {
            return (List) change.ipc$dispatch("246829", new Object[]{this});
        }
        // Same rule as moduleNames(): null becomes an empty list, and anything else is copied.
        return languages() != null?new ArrayList(languages()):new ArrayList();
    }
}
