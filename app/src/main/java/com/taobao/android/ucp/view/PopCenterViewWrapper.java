/*
 * Adapts a pop-center operation to the view interface. It holds the operation weakly, reports an
 * empty bizId and the scheme "global", and counts as showing only while the operation is still
 * reachable.
 */
package com.taobao.android.ucp.view;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.popupcenter.popOperation.IPopOperation;

import java.lang.ref.WeakReference;

public class PopCenterViewWrapper extends BaseUCPView {
    private static transient IpChange $ipChange;
    /**
     * Weak so this wrapper never keeps the operation alive; once the operation is collected,
     * isShowing turns false and the manager stops treating this view as valid.
     */
    private final WeakReference<IPopOperation> operationRef;

    public PopCenterViewWrapper(IPopOperation operation) {
        this.operationRef = new WeakReference<>(operation);
    }

    @Override
    public String getBizId() {
        IpChange ipChange = $ipChange;
        // An empty bizId makes UCPViewManager.onViewShow skip this view, so the wrapper reaches
        // the manager only through onGlobalViewShow.
        return AndroidInstantRuntime.support(ipChange, "193959") ? (String) ipChange.ipc$dispatch("193959", new Object[]{this}) : "";
    }

    @Override
    public String getSchemeId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "193975") ? (String) ipChange.ipc$dispatch("193975", new Object[]{this}) : "global";
    }

    @Override
    public boolean isShowing() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "193984") ? ((Boolean) ipChange.ipc$dispatch("193984", new Object[]{this})).booleanValue() : this.operationRef.get() != null;
    }

    static {
        ReportUtil.addClassCallTime(646795122);
    }
}
