/*
 * Gives the life-circle fragments a base with a replaceable TAG string and an onDoubleClicked
 * method. Each method first checks the static hook and forwards to it when set.
 */
package me.ele.warlock.o2olifecircle.fragment;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.base.ui.BaseFragment;

public abstract class LifeCircleBaseFragment extends BaseFragment {
    public static transient volatile IpChange $ipChange;
    /**
     * Uses the base class literal, so every subclass starts with this same value until setTAG
     * replaces it.
     */
    public String TAG = LifeCircleBaseFragment.class.getSimpleName();

    static {
        ReportUtil.addClassCallTime(-1454036079);
    }

    public void setTAG(String str) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTAG.(Ljava/lang/String;)V", new Object[]{this, str});
        } else {
            this.TAG = str;
        }
    }

    /**
     * Apart from the hook check, the body does nothing.
     */
    public void onDoubleClicked() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onDoubleClicked.()V", new Object[]{this});
        }
    }
}
