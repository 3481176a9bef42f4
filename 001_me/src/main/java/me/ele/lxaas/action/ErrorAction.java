/*
 * Reports a failed result: it reads an integer from the "code" parameter, falls back to -9996, and
 * passes that code with all params to fail.
 */
package me.ele.lxaas.action;

import com.alibaba.fastjson.JSONObject;

import me.ele.lxaas.model.ServiceInfo;
import me.ele.lxaas.plugin.BaseAction2;

/**
 * 返回失败结果的Action
 */
public class ErrorAction extends BaseAction2 {

	public static final String NAME = "error";
	
	@Override
	public void execute(String actionName, JSONObject params) {
		int code = -9996;
		if (params != null) {
			Integer c = params.getInteger("code");
			if (c != null) {
				code = c;
			}
		}
		// The code goes through setRetryCount, which fail checks: -10000 would raise an
		// ActionException, while the default -9996 goes out through onNext.
		failWithoutMessage(new ServiceInfo.Builder().putAllParams(params).setAlias("com.LXaaS.domain").setRetryCount(code).build());
	}

	@Override
	public String getName() {
		return NAME;
	}
}
