/*
 * Turns network callbacks into WorkerTask.TaskResult objects tagged with the subclass's getType,
 * and passes both outcomes to the single handleResult method. On success the payload is kept only
 * when the output is a Spd2PageDo whose data is ShopDetailData; otherwise the result is still a
 * success but carries null data. A failure becomes a failure result that holds the response and
 * the same request index.
 */
package me.ele.shopdetailv2.workers;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.log.Logger2;
import me.ele.cartv2.network.MtopCallback2;
import me.ele.shopdetailv2.model.ShopDetailData;
import me.ele.shopdetailv2.model.Spd2PageDo;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public abstract class ShopRequestCallback extends MtopCallback2 {
    private static transient IpChange $ipChange;

    @Override
    public void handleSuccess(int index, MtopResponse response, BaseOutDo outDo) {
        IpChange change = $ipChange;
        // When AndroidInstantRuntime.support reports a handler, the call is forwarded through
        // ipc$dispatch and the body is skipped.
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this, index, response, outDo});
            return;
        }
        Logger2.trace("");
        Object data;
        if (!(outDo instanceof Spd2PageDo) || !((data = outDo.getData()) instanceof ShopDetailData)) {
            //检查data是否为ShopDetailData
            data = null;
        }
        // index and response are copied into the result unchanged.
        WorkerTask.TaskResult result = WorkerTask.TaskResult.createSuccessWithData(getType(), index, response, data);
        handleResult(result);
        Logger2.reset();
    }

    @Override
    public void handleFailure(int index, MtopResponse response) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "")) {
            change.ipc$dispatch("", new Object[]{this, index, response});
            return;
        }
        Logger2.trace("");
        WorkerTask.TaskResult errorResult = WorkerTask.TaskResult.createFailureWithResponse(getType(), index, response);
        handleResult(errorResult);
        Logger2.reset();
    }

    /**
     * Gives the type tag for every result built here; it is called once per callback.
     */
    public abstract String getType();

    public abstract void handleResult(WorkerTask.TaskResult result);
}
