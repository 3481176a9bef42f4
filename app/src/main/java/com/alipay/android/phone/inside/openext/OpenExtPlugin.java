/*
 * Exposes one extension service to the host plugin framework. The constructor creates a single
 * OpenExtService and stores it in a map under a fixed id; getServiceMap returns that whole map and
 * getService looks up one entry by id. Each method first asks AndroidInstantRuntime whether a
 * replacement is registered for its key. If one is, the call and its arguments go to $ipChange
 * instead of the method's own body.
 */
package com.alipay.android.phone.inside.openext;

import com.alipay.android.phone.inside.framework.plugin.IInsidePlugin;
import com.alipay.android.phone.inside.framework.service.IInsideService;
import com.alipay.android.phone.inside.openext.common.ExtTraceLogger;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

public class OpenExtPlugin implements IInsidePlugin {
	private static transient IpChange $ipChange;

	/**
	 * Filled only by the constructor, so getService returns null for any id other than
	 * ALI_OPEN_SERVICE_EXT_SERVICE.
	 */
	private Map<String, IInsideService> mServiceMap = new HashMap<String, IInsideService>();
	private static final String ALI_OPEN_SERVICE_EXT_SERVICE = "ALI_OPEN_SERVICE_EXT_S";
	private static final String TAG = "OpenExtPlugin";

	public OpenExtPlugin() {
		mServiceMap.put(ALI_OPEN_SERVICE_EXT_SERVICE, new OpenExtService());
		ExtTraceLogger.trace(TAG, "ExtPluginTest constructor");
	}

	@Override
	public Map<String, IInsideService> getServiceMap() {
		if (AndroidInstantRuntime.support($ipChange, "161106")) {
			return (Map<String, IInsideService>) $ipChange.ipc$dispatch("161106", new Object[]{this});
		}

		return mServiceMap;
	}

	public IInsideService getService(String serviceId) {
		if (AndroidInstantRuntime.support($ipChange, "161097")) {
			return (IInsideService) $ipChange.ipc$dispatch("161097", new Object[]{this, serviceId});
		}

		return mServiceMap.get(serviceId);
	}

	/**
	 * Neither registration callback has a body of its own; each does work only when forwarded to
	 * $ipChange.
	 */
	public void onRegisted(Object params) {
		if (AndroidInstantRuntime.support($ipChange, "161119")) {
			$ipChange.ipc$dispatch("161119", new Object[]{this, params});
		}
	}

	public void onUnRegisted(Object params) {
		if (AndroidInstantRuntime.support($ipChange, "161135")) {
			$ipChange.ipc$dispatch("161135", new Object[]{this, params});
		}
	}

	static {
		ReportUtil.addClassCallTime(-408735849);
		ReportUtil.addClassCallTime(-658698808);
	}
}
