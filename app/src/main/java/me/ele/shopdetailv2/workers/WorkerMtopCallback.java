/*
 * Adapts MTOP success and failure callbacks into Worker.Result objects and passes each one to the
 * subclass's handleResult. Every result is labelled with getWorkerName. On success the payload is
 * kept only when the response object is a Spd2PageDo whose data is ShopDetailData. Subclasses
 * supply the handling and the name.
 */
package me.ele.shopdetailv2.workers;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.log.LogUtil2;
import me.ele.cartv2.mtop.CartMtopCallback;
import me.ele.shopdetailv2.model.ShopDetailData;

import me.ele.shopdetailv2.model.Spd2PageDo;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * MTOP 回调适配
 */
public abstract class WorkerMtopCallback extends CartMtopCallback {

    private static transient IpChange $ipChange;

    @Override
    public void onSuccessWithData(int code, MtopResponse response, BaseOutDo data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this, code, response, data});
            return;
        }
        LogUtil2.setTag("");
        Object result = null;
        // Any other response object or data type still yields a success result, but with null
        // data.
        if (data instanceof Spd2PageDo) {
            Object resultData = data.getData();
            result = resultData instanceof ShopDetailData ? resultData : null;
        }
        Worker.Result ret = Worker.Result.successWithResponse(this.getWorkerName(), code, response, result);
        handleResult(ret);
        LogUtil2.init();
    }

    @Override
    public void onFailureWithResponse(int code, MtopResponse response) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "")) {
            ipChange.ipc$dispatch("", new Object[]{this, code, response});
            return;
        }
        LogUtil2.setTag("");
        Worker.Result res = Worker.Result.failureWithResponse(this.getWorkerName(), code, response);
        handleResult(res);
        LogUtil2.init();
    }

    /**
     * Called once for each success or failure callback, with the result already built.
     */
    public abstract void handleResult(Worker.Result result);

    public abstract String getWorkerName();
}
