/*
 * Toggles a loading dialog. A call without a "loadingView" param shows a new dialog and returns it
 * in the result under that key; a call whose params carry that key closes it.
 */
package me.ele.lxaas.action;

import com.alibaba.fastjson.JSONObject;

import me.ele.design.loading.LoadingDialog2;
import me.ele.lxaas.log.Logger2;
import me.ele.lxaas.model.ServiceInfo;
import me.ele.lxaas.plugin.BaseAction2;

/**
 * 展示和关闭loading弹窗
 */
public class LoadingAction extends BaseAction2 {

	public static final String NAME = "loading";
	
	@Override
	public void execute(String actionName, JSONObject params) {
		// The key alone picks this branch. The call succeeds even if the value is not a dialog or
		// is already hidden, and in that case the key stays in params.
		if (params.containsKey("loadingView")) {
			Object obj = params.get("loadingView");
			if (obj instanceof LoadingDialog2) {
				LoadingDialog2 loadingView = (LoadingDialog2) obj;
				if (loadingView.isShowing()) {
					loadingView.dismiss();
					params.remove("loadingView");
				}
			}
			succeed(new ServiceInfo(null));
		} else {
			// Built on the current activity from ActivityTracker rather than on the XaasContext's
			// context.
			LoadingDialog2 loadingView = LoadingDialog2.createBuilder(getAppContext()).build();
			loadingView.setCancelable(true);
			loadingView.show();
			succeed(ServiceInfo.builder().putParam("loadingView", loadingView).build());
		}
		Logger2.reportActionParam(true, this, "");
	}

	@Override
	public String getName() {
		return NAME;
	}
}
