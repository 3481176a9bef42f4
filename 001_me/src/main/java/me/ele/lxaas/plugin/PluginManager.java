/*
 * Maps action names to action classes and runs them. registerAction fills a concurrent map.
 * execute creates a new instance for each call through the class's public no-argument constructor,
 * wires it to the caller's emitter and context, starts it and hands it the params.
 */
package me.ele.lxaas.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.ObservableEmitter;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.lxaas.engine.XaasContext;
import me.ele.lxaas.log.Logger2;
import me.ele.lxaas.model.ServiceInfo;

/**
 * 插件管理器
 */
public class PluginManager {

	private static final String TAG = "PluginManager";
	
	private final Map<String, Class<? extends BaseAction2>> actions = new ConcurrentHashMap<>();
	
	/**
	 * 注册插件action
	 *
	 * @param name        action名称
	 * @param actionClazz action处理handler
	 */
	public void registerAction(String name, Class<? extends BaseAction2> actionClazz) {
		// Empty names and null classes are dropped without a log. A second registration of a name
		// keeps the first class and only logs and reports the duplicate.
		if (TextUtils.isEmpty(name) || actionClazz == null) return;
		if (actions.containsKey(name)) {
			Logger2.error(TAG, "duplicate action name: " + name);
			Logger2.reportDuplicate(name);
		} else {
			actions.put(name, actionClazz);
		}
	}

	/**
	 * 通过action名称直接获取action并执行
	 *
	 * @param name   action名称
	 * @param params 传递给action的参数
	 */
	public void execute(XaasContext xaasContext, String name, JSONObject params, ObservableEmitter<ServiceInfo> emitter) {
		BaseAction2 action = createAction(name);
		if (action != null) {
			// The emitter and context are set before onStart and execute because succeed and fail
			// use both, and execute may call them before it returns.
			action.setEmitter(emitter);
			action.setContext(xaasContext);
			action.onStart();
			// Adds the business name as "serviceName" only when the caller did not supply one;
			// null params are passed on unchanged.
			if (params != null && !params.containsKey("serviceName")) {
				params.put("serviceName", xaasContext.getBizName());
			}
			action.execute(name, params);
			Logger2.reportAction(true, name, xaasContext.getPageName());
		} else {
			Logger2.reportAction(false, name, xaasContext.getPageName());
		}
	}

	private BaseAction2 createAction(String name) {
		Class<? extends BaseAction2> clazz = findActionClass(name);
		return instantiate(clazz);
	}

	private BaseAction2 instantiate(Class<? extends BaseAction2> clazz) {
		if (clazz == null) return null;
		BaseAction2 action = null;
		try {
			// Any reflection failure, such as a missing public no-argument constructor, yields
			// null, so execute reports the name as unhandled.
			action = clazz.getConstructor().newInstance();
		} catch (Exception e) {
			Logger2.error(TAG, e.getMessage());
		}
		return action;
	}

	private Class<? extends BaseAction2> findActionClass(String name) {
		return actions.get(name);
	}
}
