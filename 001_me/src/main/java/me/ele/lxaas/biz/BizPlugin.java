/*
 * Business plugin set up through its constructor: it reports the given name and registers one
 * service per key of the map. The map's values are not read here, and no plugins are registered.
 */
package me.ele.lxaas.biz;

import androidx.annotation.NonNull;

import java.util.Map;

import me.ele.lxaas.XaasBiz;

public class BizPlugin extends XaasBiz {

	@NonNull private final String bizName;
	@NonNull private final Map<String, String> services;
	
	public BizPlugin(@NonNull String bizName, @NonNull Map<String, String> services) {
		this.bizName = bizName;
		this.services = services;
	}

	@NonNull
	@Override
	protected String getBizName() {
		return bizName;
	}

	@Override
	protected void onRegisterService() {
		for (String action : services.keySet()) {
			registerService(action);
		}
	}

	@Override
	protected void onRegisterPlugin() {
		
	}
}
