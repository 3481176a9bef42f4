/*
 * No-op State: start and enter do nothing, and handleMessage always returns false, so every
 * message is left unhandled. getName returns the class name after its last '$'.
 */
package com.alibaba.security.biometrics.service.build;

import android.os.Message;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 空实现的状态类<br/>
 */
public class EmptyState implements State {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-644590431);
        ReportUtil.addClassCallTime(-1267719239);
    }

    @Override
    public String getName() {
        if (AndroidInstantRuntime.support($ipChange, "184858")) {
            return (String)$ipChange.ipc$dispatch("184858", new Object[]{this});
        }
        // For a nested class such as Outer$Inner, the name is Inner. For EmptyState itself there
        // is no '$', so lastIndexOf gives -1 and substring(0) returns the full qualified name.
        String name = this.getClass().getName();
        return name.substring(name.lastIndexOf('$') + 1);
    }

    @Override
    public void start() {
        if (AndroidInstantRuntime.support($ipChange, "184818")) {
            $ipChange.ipc$dispatch("184818", new Object[]{this});
            return;
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        if (AndroidInstantRuntime.support($ipChange, "184828")) {
            return (boolean)$ipChange.ipc$dispatch("184828", new Object[]{this, message});
        }
        // Returning false tells the caller the message was not consumed.
        return false;
    }

    @Override
    public void enter() {
        if (AndroidInstantRuntime.support($ipChange, "184839")) {
            $ipChange.ipc$dispatch("184839", new Object[]{this});
            return;
        }
    }
}
