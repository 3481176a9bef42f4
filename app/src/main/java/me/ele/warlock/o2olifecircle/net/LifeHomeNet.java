/*
 * Wraps an executor to send a network request for life-circle data built from a LifeHomeNetModel
 * and deliver results to a listener. The constructor asks LifeHomeImplAdapter to create the
 * executor, and every other method delegates to it. Callers typically set the request and
 * listener, then call request(), and finish with cancel() or destroy().
 */
package me.ele.warlock.o2olifecircle.net;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.warlock.o2olifecircle.adapter.LifeHomeImplAdapter;

import mtopsdk.mtop.domain.MtopRequest;

/**
 * 使用{@link LifeHomeNetModel}构建，获取生活插料数据。
 */
public class LifeHomeNet {
    /**
     * When non-null, each method below forwards its call here, with a method descriptor string and
     * an argument array starting with this, and returns without running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Set once by a constructor and never reassigned, so every delegating method relies on it
     * being set.
     */
    private LifeHomeNetExecutor mNetExecutor;

    static {
        ReportUtil.addClassCallTime(-456215147);
    }

    public LifeHomeNet(String api, LifeHomeNetModel netModel, Fragment fragment) {
        // Uses the fragment's activity as it is at construction time; a later change is not picked
        // up.
        this(api, netModel, fragment.getActivity());
    }

    public LifeHomeNet(String api, LifeHomeNetModel netModel, Activity activity) {
        mNetExecutor = LifeHomeImplAdapter.createNetExecutor(api, netModel, activity);
    }

    /**
     * 业务上下文没有{@link Activity}的时候使用此方法
     */
    public LifeHomeNet(String api, LifeHomeNetModel netModel) {
        // Same as the activity constructor, but hands the adapter a null activity.
        mNetExecutor = LifeHomeImplAdapter.createNetExecutor(api, netModel, null);
    }

    public void setRequest(MtopRequest request) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setRequest.(Lmtopsdk/mtop/domain/MtopRequest;)V", new Object[]{this, request});
            return;
        }
        mNetExecutor.setRequest(request);
    }

    public void setListener(LifeHomeNetListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setListener.(Lme/ele/warlock/o2olifecircle/net/LifeHomeNetListener;)V", new Object[]{this, listener});
            return;
        }
        mNetExecutor.setListener(listener);
    }

    public void request() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("request.()V", new Object[]{this});
            return;
        }
        mNetExecutor.execute();
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
            return;
        }
        // Cancels first, then clears the listener, so the executor keeps no reference to it
        // afterwards.
        mNetExecutor.cancel();
        mNetExecutor.setListener(null);
    }

    public void setNeedThrowFlowLimit(boolean need) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            // The primitive flag is boxed so it fits in the Object array.
            ipChange.ipc$dispatch("setNeedThrowFlowLimit.(Z)V", new Object[]{this, new Boolean(need)});
            return;
        }
        mNetExecutor.setNeedThrowFlowLimit(need);
    }

    /**
     * 取消请求
     */
    public void cancel() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("cancel.()V", new Object[]{this});
            return;
        }
        // Unlike destroy(), this leaves the listener set.
        mNetExecutor.cancel();
    }
}
