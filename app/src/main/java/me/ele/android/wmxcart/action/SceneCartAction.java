/*
 * Shows a scene cart through SceneCartManager using the given options object, then reports success
 * with that same object as the context. Null input returns with neither success nor failure.
 */
package me.ele.android.wmxcart.action;

import com.alibaba.fastjson.JSONObject;

import me.ele.cartv2.SceneCartManager;
import me.ele.lxaas.plugin.BasePlugin;
import me.ele.lxaas.flow.FlowContext;

public class SceneCartAction extends BasePlugin {

    public static final String ACTION_NAME = "scenecart";

    @Override
    public void execute(String name, JSONObject object) {
        if (object == null) {
            return;
        }
        SceneCartManager.getInstance().showSceneWithOptions(object, true, false);
        FlowContext context = new FlowContext(object);
        onSuccess(context);
    }

    @Override
    public String getName() {
        return ACTION_NAME;
    }

}
