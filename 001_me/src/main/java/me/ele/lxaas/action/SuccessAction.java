/*
 * Succeeds at once and passes the incoming params through as the result. Null params still give a
 * non-null ServiceInfo, so succeed does not skip.
 */
package me.ele.lxaas.action;

import com.alibaba.fastjson.JSONObject;

import me.ele.lxaas.model.ServiceInfo;
import me.ele.lxaas.plugin.BaseAction2;

/**
 * 返回成功消息的Action
 */
public class SuccessAction extends BaseAction2 {

	public static final String NAME = "success";

	@Override
	public void execute(String actionName, JSONObject params) {
		succeed(new ServiceInfo(params));
	}

	@Override
	public String getName() {
		return NAME;
	}

}
