// Stand-in for the PHA container's gateway request (com.taobao.pha.core.mtop.MtopRequest). It sends through the
// gateway SDK's stand-in, which answers from this machine's response folder or fails as with no network.
package com.taobao.pha.core.mtop;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.IDataCallback;
import com.taobao.tao.Globals;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

/** Sends one gateway request described by a prefetch config ("api", "v", "data") off the calling thread. */
public class MtopRequest {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public void request(final JSONObject config, final IDataCallback<String> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mtopsdk.mtop.domain.MtopRequest request = new mtopsdk.mtop.domain.MtopRequest();
                    request.setApiName(config.getString("api"));
                    request.setVersion(config.getString("v"));
                    Object data = config.get("data");
                    request.setData(data == null ? "{}" : (data instanceof String ? (String) data : JSONObject.toJSONString(data)));
                    MtopResponse response = Mtop.instance(Globals.getApplication()).build(request, null).syncRequest();
                    if (response != null && response.isApiSuccess()) {
                        byte[] bytes = response.getBytedata();
                        callback.onSuccess(bytes == null ? "" : new String(bytes, "UTF-8"));
                    } else {
                        callback.onFail(response == null ? "no response" : response.getRetCode() + ":" + response.getRetMsg());
                    }
                } catch (Throwable e) {
                    callback.onFail(String.valueOf(e.getMessage()));
                }
            }
        });
    }
}
