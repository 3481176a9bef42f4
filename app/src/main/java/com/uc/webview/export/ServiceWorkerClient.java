/*
 * Gives a service worker client whose request interception hook supplies no response unless a
 * subclass overrides it or the $ipChange dispatch path handles the call.
 */
package com.uc.webview.export;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.webview.export.annotations.Api;

@Api
public class ServiceWorkerClient
{
	private static transient IpChange $ipChange;

	static {
		ReportUtil.addClassCallTime(-311488980);
	}

	public WebResourceResponse shouldInterceptRequest(WebResourceRequest request) {
		IpChange change = $ipChange;
		if (AndroidInstantRuntime.support(change, "151807")) {
			return (WebResourceResponse) change.ipc$dispatch("151807", new Object[]{this, request});
		}
		// The default supplies no response for any request.
		return null;
	}
}
