/*
 * Logs each startup message as a TLog warning under the Triver.Initializer tag and keeps the
 * messages that contain exception, error or duplicate, so a caller can read them back later
 * through getHint.
 */
package com.alibaba.triver.logger;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tlog.adapter.AdapterForTLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 启动阶段的日志Printer，直接输出日志，并收集含有敏感词（exception,error,duplicate）的日志作为提示
 *
 */
public class InitializerPrinter implements RVProxy.Printer, Serializable {
    private ArrayList<String> mList = new ArrayList<>();

    @Override
    public void print(String msg) {
        if (AndroidInstantRuntime.support($ipChange, "255743")) {
            $ipChange.ipc$dispatch("255743", new Object[]{this, msg});
            return;
        }
        AdapterForTLog.logw("Triver.Initializer", msg);
        // The match is case-sensitive, so a message with only Error or EXCEPTION is logged but not
        // collected.
        if (msg.contains("exception") || msg.contains("error") || msg.contains("duplicate")) {
            mList.add(msg);
        }
    }

    public List<String> getHint() {
        if (AndroidInstantRuntime.support($ipChange, "255735")) {
            return (List) $ipChange.ipc$dispatch("255735", new Object[]{this});
        }
        // Returns the live list rather than a copy, so messages printed later also appear in a
        // list that was already returned.
        return mList;
    }

    private static transient IpChange $ipChange = null;
}
