/*
 * Routes logging through TLogAdapter onto the static AdapterForTLog methods, with one forwarding
 * call per interface method and the tag, messages and throwable passed unchanged. The interface
 * names the first parameter targetAPI, while these bodies call it tagName. Each method first
 * checks the static $ipChange. If it holds an IpChange, ipc$dispatch gets a key made of the method
 * name plus its JVM descriptor, together with the receiver and arguments, and the method returns
 * before AdapterForTLog is touched.
 */
package com.tmall.android.dai.adapter.impl;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.tmall.android.dai.adapter.TLogAdapter;

public class TLogImpl implements TLogAdapter {
    public static transient volatile IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-124804953);
        ReportUtil.addClassCallTime(-1696858649);
    }

    /**
     * A call that passes only a tag can bind only to this varargs overload, so msgs may be an
     * empty array here.
     */
    @Override
    public void logv(String tagName, String... msgs) {
        IpChange ipChange = $ipChange;

        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("logv.(Ljava/lang/String;[Ljava/lang/String;)V", new Object[]{this, tagName, msgs});
            return;
        }
        // The array object itself is forwarded, not a joined string, so any joining or formatting
        // of the pieces is left to AdapterForTLog.
        AdapterForTLog.logv(tagName, msgs);
    }

    @Override
    public void logd(String tagName, String... msgs) {
        IpChange ipChange = $ipChange;

        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("logd.(Ljava/lang/String;[Ljava/lang/String;)V", new Object[]{this, tagName, msgs});
            return;
        }
        AdapterForTLog.logd(tagName, msgs);
    }

    @Override
    public void logi(String tagName, String... msgs) {
        IpChange ipChange = $ipChange;

        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("logi.(Ljava/lang/String;[Ljava/lang/String;)V", new Object[]{this, tagName, msgs});
            return;
        }
        AdapterForTLog.logi(tagName, msgs);
    }

    @Override
    public void logw(String tagName, String... msgs) {
        IpChange ipChange = $ipChange;

        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("logw.(Ljava/lang/String;[Ljava/lang/String;)V", new Object[]{this, tagName, msgs});
            return;
        }
        AdapterForTLog.logw(tagName, msgs);
    }

    @Override
    public void loge(String tagName, String... msgs) {
        IpChange ipChange = $ipChange;

        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("loge.(Ljava/lang/String;[Ljava/lang/String;)V", new Object[]{this, tagName, msgs});
            return;
        }
        AdapterForTLog.loge(tagName, msgs);
    }

    /**
     * A call with exactly one message string binds here rather than to the varargs logv, because
     * Java picks a fixed-arity match before trying varargs. Two or more strings go to the array
     * form.
     */
    @Override
    public void logv(String tagName, String msg) {
        IpChange ipChange = $ipChange;

        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("logv.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tagName, msg});
            return;
        }
        AdapterForTLog.logv(tagName, msg);
    }

    @Override
    public void logd(String tagName, String msg) {
        IpChange ipChange = $ipChange;

        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("logd.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tagName, msg});
            return;
        }
        AdapterForTLog.logd(tagName, msg);
    }

    @Override
    public void logi(String tagName, String msg) {
        IpChange ipChange = $ipChange;

        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("logi.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tagName, msg});
            return;
        }
        AdapterForTLog.logi(tagName, msg);
    }

    @Override
    public void logw(String tagName, String msg) {
        IpChange ipChange = $ipChange;

        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("logw.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tagName, msg});
            return;
        }
        AdapterForTLog.logw(tagName, msg);
    }

    @Override
    public void loge(String tagName, String msg) {
        IpChange ipChange = $ipChange;

        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("loge.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, tagName, msg});
            return;
        }
        AdapterForTLog.loge(tagName, msg);
    }

    /**
     * Warn and error are the only levels that carry a Throwable. This key ends in
     * Ljava/lang/Throwable;)V, which is what separates it from the key of the two-string logw.
     */
    @Override
    public void logw(String tagName, String errorMsg, Throwable tr) {
        IpChange ipChange = $ipChange;

        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("logw.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{this, tagName, errorMsg, tr});
            return;
        }
        AdapterForTLog.logw(tagName, errorMsg, tr);
    }

    @Override
    public void loge(String tagName, String errorMsg, Throwable tr) {
        IpChange ipChange = $ipChange;

        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("loge.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V", new Object[]{this, tagName, errorMsg, tr});
            return;
        }
        AdapterForTLog.loge(tagName, errorMsg, tr);
    }

    /**
     * The first argument is named version here but targetAPI in TLogAdapter. It is forwarded first
     * and unchanged, just like the tag in the other methods.
     */
    @Override
    public void traceLog(String version, String str) {
        IpChange ipChange = $ipChange;

        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("traceLog.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, version, str});
            return;
        }
        AdapterForTLog.traceLog(version, str);
    }

    /**
     * Both getLogLevel forms return AdapterForTLog's answer, or the dispatch result cast to
     * String, with no null check or default added here.
     */
    @Override
    public String getLogLevel(String tagName) {
        IpChange ipChange = $ipChange;

        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getLogLevel.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, tagName});
        }
        return AdapterForTLog.getLogLevel(tagName);
    }

    @Override
    public String getLogLevel() {
        IpChange ipChange = $ipChange;

        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getLogLevel.()Ljava/lang/String;", new Object[]{this});
        }
        return AdapterForTLog.getLogLevel();
    }

}
