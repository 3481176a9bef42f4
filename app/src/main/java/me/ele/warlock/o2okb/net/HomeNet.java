/*
 * Thin wrapper that gets a network executor from the adapter and forwards request setup, execution
 * and cancellation to it. Callers set the request and listener before calling request(). destroy()
 * cancels and also drops the listener, while cancel() keeps the listener attached.
 */
package me.ele.warlock.o2okb.net;

import android.app.Activity;
import android.support.v4.app.Fragment;

import me.ele.warlock.o2okb.adapter.HomeImplAdapter;

import mtopsdk.mtop.domain.MtopRequest;

public class HomeNet {
    private HomeNetExecutor executor;

    public HomeNet(String traceId, HomeNetModel model, Fragment context) {
        this(traceId, model, context.getActivity());
    }

    public HomeNet(String traceId, HomeNetModel model, Activity context) {
        executor = HomeImplAdapter.createNetExecutor(traceId, model, context);
    }

    public void setRequest(MtopRequest request) {
        executor.setRequest(request);
    }


    public void setListener(HomeNetListener listener) {
        executor.setListener(listener);
    }

    public void request() {
        executor.execute();
    }

    public void destroy() {
        executor.cancel();
        // Clearing the listener after cancelling detaches the caller from this executor, which the
        // plain cancel() does not do.
        executor.setListener(null);
    }

    public void setNeedThrowFlowLimit(boolean isNeed) {
        executor.setNeedThrowFlowLimit(isNeed);
    }

    public void cancel(){
        executor.cancel();
    }

}
