/*
 * Thin wrapper that takes a net executor from the adapter and forwards request setup, execution
 * and cancellation to it. Callers set the request and listener, then call request; destroy both
 * cancels and detaches the listener.
 */
package me.ele.warlock.o2ohome.net;

import android.app.Activity;
import android.support.v4.app.Fragment;

import me.ele.warlock.o2ohome.adapter.HomeImplAdapter;

import mtopsdk.mtop.domain.MtopRequest;

public class HomeNet {

    private HomeNetExecutor mNetExecutor;

    public HomeNet(String name, HomeNetModel netModel, Fragment requestFragment) {
        // Fragment.getActivity returns null when the fragment is not attached, so the executor
        // would then be built without an activity.
        this(name, netModel, requestFragment.getActivity());
    }

    public HomeNet(String name, HomeNetModel netModel, Activity activity) {
        mNetExecutor = HomeImplAdapter.createNetExecutor(name, netModel, activity);
    }

    public void setRequest(MtopRequest request) {
        mNetExecutor.setRequest(request);
    }

    public void setListener(HomeNetListener listener) {
        mNetExecutor.setListener(listener);
    }

    public void request() {
        mNetExecutor.execute();
    }

    public void destroy() {
        mNetExecutor.cancel();
        // Clearing the listener after cancelling means the executor keeps no reference to the old
        // listener after teardown.
        mNetExecutor.setListener(null);
    }

    public void setNeedThrowFlowLimit(boolean throwFlowLimit) {
        mNetExecutor.setNeedThrowFlowLimit(throwFlowLimit);
    }

    public void cancel() {
        mNetExecutor.cancel();
    }

}
