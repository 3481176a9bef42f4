/*
 * Makes sure a user is logged in before the flow continues. If login is needed, it opens the login
 * scheme and waits; the plugin is on the event bus from onStart, and a UserHolder event decides
 * success or failure. The first result ends the wait, because complete calls onFinish, which
 * unregisters.
 */
package me.ele.lxaas.actions;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.EventBusWrapper;
import me.ele.base.ServiceLocator;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.lxaas.flow.FlowContext;
import me.ele.lxaas.log.XaasLogger;
import me.ele.lxaas.plugin.BasePlugin;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.wrapper.UserHolder;

/**
 * function: 触发或等待登录动作（如果已经登录了，则直接执行下一步）
 *
 *
 */
public class LoginAction2 extends BasePlugin {
    public static final String NAME = "login";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public void execute(String action, JSONObject params) {
        if (ServiceLocator.getService(AccountFacade.class).needLogin()) {
            // No result is emitted on this path; the flow stays pending until onEvent delivers
            // one.
            SchemeDispatcher.dispatchUrl(getContext(), "eleme://login");
        } else {
            onSuccess(new FlowContext(null));
        }
        XaasLogger.trackPlugin(true, this, "");
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBusWrapper.getDefault().register(this);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        EventBusWrapper.getDefault().unregister(this);
    }

    public void onEvent(UserHolder holder) {
        if (holder.getUser() == null || holder.getUser().isAnonymous()) {
            // Code -9999 is not -10000, so the failure reaches the flow as an unhandled item
            // carrying a toast text, not as an exception.
            fail(FlowContext.builder()
                    .setNodeName("com.LXaaS.domain")
                    .setCode(-9999)
                    .putParam("toast", "登录失败")
                    .build());
        } else {
            onSuccess(new FlowContext(null));
        }
    }
}
