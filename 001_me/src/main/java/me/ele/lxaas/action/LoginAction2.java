/*
 * Login action whose result may arrive later through an event. execute either dispatches a login
 * scheme or succeeds at once. In the first case, onEvent settles the action when a UserHolder
 * arrives on the StickyBus, which the action joins in onStart and leaves in onFinish.
 */
package me.ele.lxaas.action;

import com.alibaba.fastjson.JSONObject;

import me.ele.base.ServiceLocator;
import me.ele.base.StickyBus;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.lxaas.log.Logger2;
import me.ele.lxaas.model.ServiceInfo;
import me.ele.lxaas.plugin.BaseAction2;
import me.ele.service.account.AccountBridge;
import me.ele.service.account.event.UserHolder;

/**
 * 登录操作
 */
public class LoginAction2 extends BaseAction2 {

	public static final String NAME = "login";
	
	@Override
	public void execute(String actionName, JSONObject params) {
		if (ServiceLocator.getService(AccountBridge.class).isLogin()) {
			SchemeDispatcher.dispatch(getContext(), "example://login");
		} else {
			succeed(new ServiceInfo(null));
		}
		Logger2.reportActionParam(true, this, "");
	}

	@Override
	public void onStart() {
		super.onStart();
		StickyBus.getDefault().register(this);
	}

	@Override
	public void onFinish() {
		super.onFinish();
		StickyBus.getDefault().unregister(this);
	}

	/**
	 * A missing or anonymous user fails with a toast message in the params. Its -9999 code is not
	 * -10000, so fail emits onNext rather than an error.
	 */
	public void onEvent(UserHolder holder) {
		if (holder.getUser() == null || holder.getUser().isAnonymous()) {
			fail(ServiceInfo.builder()
							.setAlias("com.LXaaS.domain").setRetryCount(-9999)
							.putParam("toast", "登录失败")
							.build(), null);
		} else {
			succeed(new ServiceInfo(null));
		}
	}

	@Override
	public String getName() {
		return NAME;
	}
}
