/*
 * Implements every Animator.AnimatorListener callback as an empty handler, so refresh code in this
 * package can extend it and override only the callbacks it needs. Each callback merely offers the
 * event to $ipChange when AndroidInstantRuntime reports support for it.
 */
package me.ele.android.lmagex.container.widget.refresh;

import android.animation.Animator;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 刷新动画监听
 */
public class RefreshAnimatorListener implements Animator.AnimatorListener {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-487830785);
        ReportUtil.addClassCallTime(1420754541);
    }

    /**
     * Package-private, so only classes in this package can create or extend it.
     */
    RefreshAnimatorListener() {
        // ignore
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // There is no return after the dispatch, which makes no difference because the callback
        // has no body to skip.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70318")) {
            change.ipc$dispatch("70318", new Object[]{this, animation});
        }
        //ignore
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70330")) {
            change.ipc$dispatch("70330", new Object[]{this, animation});
        }
        //ignore
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70337")) {
            change.ipc$dispatch("70337", new Object[]{this, animation});
        }
        //ignore
    }

    @Override
    public void onAnimationStart(Animator animation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "70348")) {
            change.ipc$dispatch("70348", new Object[]{this, animation});
        }
        //ignore
    }
}
