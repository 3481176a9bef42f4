/*
 * Completes its flow step at once: execute hands the incoming params to onSuccess unchanged, under
 * the "addfinish" event name.
 */
package me.ele.android.wmxcart.action;

import com.alibaba.fastjson.JSONObject;

import me.ele.lxaas.plugin.BasePlugin;
import me.ele.lxaas.flow.FlowContext;

public class AddFinishAction extends BasePlugin {
    public static final String EVENT_ADD_FINISH = "addfinish";

    @Override
    public void execute(String eventName, JSONObject transferParams) {
        onSuccess(new FlowContext(transferParams));
    }

    @Override
    public String getName() {
        return EVENT_ADD_FINISH;
    }
}
