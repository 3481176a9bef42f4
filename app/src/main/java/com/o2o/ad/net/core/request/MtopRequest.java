/*
 * Sends an mtop request described by an MtopRequestTask asynchronously and hands the result back
 * as a NetResponse. asyncRequest stores the task and listener in fields, converts the task's
 * request object, merges any extra parameters and keeps the returned ApiID. CommonMtopListener
 * later reads those same fields to decode the body into the task's response class, notify the
 * listener and clear the id. cancel acts on that id, so it only has an effect between asyncRequest
 * and the finish callback.
 */
package com.o2o.ad.net.core.request;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.o2o.ad.global.Global;
import com.o2o.ad.net.core.response.NetResponse;
import com.o2o.ad.net.core.response.NetResponseListener;
import com.o2o.ad.net.core.task.MtopRequestTask;

import java.util.HashMap;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.util.MtopConvert;
import mtopsdk.mtop.util.ReflectUtil;

public class MtopRequest extends AbsNetRequest<MtopRequestTask>{

    /**
     * When an object set here supports a method's key, that method passes its receiver and
     * arguments to it and skips its own body.
     */
    private static transient IpChange $ipChange;

    private MtopRequestTask input;  //web请求的输入数据结构
    private NetResponseListener listener;  //web请求的回调

    private ApiID requestingId;  //当前请求的id，用于cancel等动作

    @Override
    public void asyncRequest(MtopRequestTask input, NetResponseListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"70122")) {
            ipChange.ipc$dispatch("70122", new Object[]{this, input, listener});
        } else {
            this.input = input;
            this.listener = listener;

            //将输入数据转为mtop认知的格式
            mtopsdk.mtop.domain.MtopRequest mtopRequest = MtopConvert.inputDoToMtopRequest((Object) input.getRequestObject());

            //处理额外参数
            if (input.getExtraParams() != null && !input.getExtraParams().isEmpty()) {
                // The converted request may carry no parameter map, so one is created before extra
                // parameters are merged into it.
                if (mtopRequest.dataParams == null) {
                    mtopRequest.dataParams = new HashMap<>();
                }
                mtopRequest.dataParams.putAll(input.getExtraParams());
                // After the merge the data string is rebuilt from the whole map; putAll lets an
                // extra parameter replace a same-named key from the request object.
                mtopRequest.setData(ReflectUtil.convertMapToDataStr(mtopRequest.dataParams));
            }

            //发起请求并监听回调
            this.requestingId = Mtop.instance(Global.getApplication()).build(mtopRequest, null).addListener(new CommonMtopListener()).asyncRequest();
        }
    }

    @Override
    public void cancel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"70131")) {
            ipChange.ipc$dispatch("70131", new Object[]{this});
        } else if(this.requestingId != null){
            this.requestingId.cancelApiCall();
        }
    }

    @Override
    public String netType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"70134")) {
            return (String) ipChange.ipc$dispatch("70134", new Object[]{this});
        }
        return "MtopRequest";
    }

    /**
     * 通用的mtop请求的回调结构
     * mtop的返回结构会被转化为NetResponse返回
     */
    public class CommonMtopListener implements MtopCallback.MtopFinishListener {
        private static transient IpChange $ipChange;

        private CommonMtopListener() {}

        @Override
        public void onFinished(MtopFinishEvent event, Object object) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"70178")) {
                ipChange.ipc$dispatch("70178", new Object[]{this,event,object});
                return;
            }
            MtopResponse mtopResponse = event.getMtopResponse();
            //将mtop的返回包装为NetResponse
            NetResponse response = new NetResponse();
            // Code and message are copied whether or not the call succeeded, so the listener can
            // inspect failures.
            response.code = mtopResponse.getRetCode();
            response.codeMsg = mtopResponse.getRetMsg();

            //接口请求成功
            if (mtopResponse.isApiSuccess()) {
                // On failure data stays unset; on success the byte body is parsed as JSON into the
                // task's response class.
                response.data = MtopConvert.jsonToOutputDO(mtopResponse.getBytedata(), input.getResponseClass());
            }

            if (listener != null) {
                listener.onFinished(response);
            }

            // Clearing the id keeps a later cancel from reaching a call that has already finished.
            requestingId = null;  //重置
        }
    }

}
