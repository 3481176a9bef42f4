package me.ele.newretail.pack.ui.tab;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.newretail.pack.model.ContainerConfigResponse;

/**
 * Subclasses must implement success handling, and the response passed in may be null.
 */
public abstract class ContainerConfigCallback {
    private static transient IpChange $ipChange;

    public abstract void onSuccess(@Nullable ContainerConfigResponse containerConfigResponse);

    static {
        ReportUtil.addClassCallTime(-686549377);
    }

    /**
     * Errors are ignored by default; override this to react. The throwable may be null.
     */
    public void onError(@Nullable Throwable th) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "14534")) {
            ipChange.ipc$dispatch("14534", new Object[]{this, th});
        }
    }
}
