/*
 * No-op step that succeeds at once and passes its input params on as the result.
 */
package me.ele.lxaas.actions;

import com.alibaba.fastjson.JSONObject;

import me.ele.lxaas.flow.FlowContext;
import me.ele.lxaas.plugin.BasePlugin;

/**
 * function: 占位动作，不执行任何事件
 *
 */
public class SuccessAction extends BasePlugin {
    public static final String NAME = "success";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void execute(String action, JSONObject params) {
        // Even null params give a non-null FlowContext, so onSuccess still emits and completes.
        onSuccess(new FlowContext(params));
    }
}
