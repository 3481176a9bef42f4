/*
 * Ends the flow with an error: the code comes from params "code" or defaults to -9996, and the
 * params are copied into the result passed to fail.
 */
package me.ele.lxaas.actions;

import com.alibaba.fastjson.JSONObject;

import me.ele.lxaas.flow.FlowContext;
import me.ele.lxaas.plugin.BasePlugin;

/**
 * function: 设置错误信息，并直接结束flow
 */
public class ErrorAction extends BasePlugin {
    public static final String NAME = "error";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void execute(String action, JSONObject params) {
        // -9996 is not -10000, so onError emits this as an unhandled item; passing code -10000 in
        // params makes the emitter error instead.
        int errCode = -9996;
        if (params != null) {
            Integer code = params.getInteger("code");
            if (code != null) {
                errCode = code;
            }
        }
        FlowContext result = new FlowContext.FlowContextBuilder()
                .putAllParams(params)
                .setNodeName("com.LXaaS.domain")
                .setCode(errCode)
                .build();
        fail(result);
    }
}
