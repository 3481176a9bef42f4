/*
 * Builds and sends an account-binding RPC request. One lazily created instance copies the bind id,
 * havana id and realm from the parameter into a request for a fixed API name and version. It posts
 * the request through the RPC service from the service factory and returns the typed response.
 */
package com.ali.user.mobile.bind;

import com.ali.user.mobile.rpc.RpcRequest;
import com.ali.user.mobile.rpc.h5.MtopAccountCenterUrlResponseData;
import com.ali.user.mobile.service.RpcService;
import com.ali.user.mobile.service.ServiceFactory;
import com.taobao.android.sns4android.rpc.BindParam;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BindSerivceImpl implements BindService {
	private static transient IpChange $ipChange;

	private static BindSerivceImpl instance;

	static {
		ReportUtil.addClassCallTime(-302807000);
		ReportUtil.addClassCallTime(277585390);
	}

	public static BindSerivceImpl getInstance() {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "83230")) {
			return (BindSerivceImpl) change.ipc$dispatch("83230", new Object[0]);
		}
		// Created on the first call; later calls get the same object.
		if (instance == null) {
			instance = new BindSerivceImpl();
		}
		return instance;
	}

	private BindSerivceImpl() {
	}

	@Override
	public MtopAccountCenterUrlResponseData bind(BindParam bindParam) {
		IpChange change = $ipChange;
		// When the runtime reports a handler for this id, its result is returned and no request is
		// built.
		if (AndroidInstantRuntime.support(change, "83225")) {
			return (MtopAccountCenterUrlResponseData) change.ipc$dispatch("83225", new Object[]{this, bindParam});
		}
		RpcRequest rpcRequest = new RpcRequest();
		rpcRequest.API_NAME = "mtop.taobao.tbmpc.extraUserBind";
		rpcRequest.VERSION = "1.0";
		// A null bindParam throws NullPointerException here.
		rpcRequest.addParam("bindId", bindParam.bindId);
		rpcRequest.addParam("havanaId", bindParam.havanaId);
		rpcRequest.addParam("realm", bindParam.realm);
		// The result of post is returned unchanged.
		return ServiceFactory.getService(RpcService.class).post(rpcRequest, MtopAccountCenterUrlResponseData.class);
	}
}
