/*
 * Registers the module named "globalEvent", which lets page script add or remove one callback per
 * namespace on the owning instance. Both methods run on the UI thread and do nothing if the module
 * has no instance.
 */
package com.taobao.android.weex_framework.module.builtin;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.bridge.MUSCallback;
import com.taobao.android.weex_framework.module.MUSModule;
import com.taobao.android.weex_framework.ui.MUSMethod;

public class MUSGlobalEventModule extends MUSModule {

	public static final String NAME = "globalEvent";

	public MUSGlobalEventModule(String name, MUSDKInstance instance) {
		super(name, instance);
	}

	/**
	 * Marked to run on the UI thread. The namespace and callback are passed straight to the
	 * instance, which holds the registration.
	 */
	@MUSMethod(uiThread = true)
	public void addEventListener(String nameSpace, MUSCallback callback) {

		MUSInstance musInstance = getInstance();
		if (null != musInstance) {
			musInstance.addEventListener(nameSpace, callback);
		}
	}

	/**
	 * Removal uses the namespace alone, so no callback reference is needed to undo an earlier
	 * addEventListener.
	 */
	@MUSMethod(uiThread = true)
	public void removeEventListener(String nameSpace) {

		MUSInstance musInstance = getInstance();
		if (null != musInstance) {
			musInstance.removeEventListener(nameSpace);
		}
	}

}
