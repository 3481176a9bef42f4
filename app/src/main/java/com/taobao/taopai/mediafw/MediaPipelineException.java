/*
 * Wraps a pipeline failure with the node name, node id and source that produced it, and folds
 * those into both an error code and the message text.
 */
package com.taobao.taopai.mediafw;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Locale;

public final class MediaPipelineException extends Exception
{
    private static transient IpChange $ipChange;

    public String nodeName;

    public int nodeId;

    public int source;

    static {
        ReportUtil.addClassCallTime(-1211397847);
    }

    public MediaPipelineException(Throwable tr) {
        super(tr);
    }

    public int getCode() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178314")) {
            return (Integer) change.ipc$dispatch("178314", new Object[]{this});
        }
        // The top bit is always set, so the code is always negative; source fills the bits from 16
        // up and the low 16 bits of nodeId fill the rest, e.g. source 2 and nodeId 5 give
        // 0x80020005.
        return 0x80000000 | (source << 16) | (nodeId & 0xFFFF);
    }

    @Override
    public String getMessage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "178325")) {
            return (String) change.ipc$dispatch("178325", new Object[]{this});
        }
        final String prefix = String.format(Locale.ROOT, "[name=%s id=%d source=%d] ", nodeName, nodeId, source);
        // With the Throwable(cause) constructor this is the cause's toString, or null when the
        // cause was null, in which case only the prefix is returned.
        final String message = super.getMessage();
        if (null != message) {
            return prefix + message;
        }
        return prefix;
    }

}
