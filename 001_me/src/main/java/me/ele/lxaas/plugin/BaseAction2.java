/*
 * Base for the actions PluginManager runs. The manager sets the emitter and context, calls
 * onStart, then calls execute. The subclass ends the run by calling succeed or fail; each of these
 * emits on the emitter, completes it, reports timing and calls onFinish. Both methods dereference
 * the emitter and the context, so they work only after the manager has set them.
 */
package me.ele.lxaas.plugin;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;

import io.reactivex.ObservableEmitter;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.lxaas.engine.XaasContext;
import me.ele.lxaas.log.Logger2;
import me.ele.lxaas.model.ServiceInfo;

/**
 * 抽象Action
 */
public abstract class BaseAction2 implements ActionHandler {

	protected XaasContext context;
	
	private ObservableEmitter<ServiceInfo> emitter;
	
	/**
	 * Named timing values. Only "startTime" is used here, measured in milliseconds since boot from
	 * elapsedRealtime.
	 */
	protected final Map<String, Long> timings = new HashMap<>();

	@CallSuper
	@Override
	public void onStart() {
		// 记录开始执行action的时间，用于耗时上报
		if (!timings.containsKey("startTime")) {
			timings.put("startTime", SystemClock.elapsedRealtime());
		}
	}

	@CallSuper
	@Override
	public void onFinish() {

	}

	public final void setContext(XaasContext context) {
		this.context = context;
	}

	public final void setEmitter(ObservableEmitter<ServiceInfo> emitter) {
		this.emitter = emitter;
	}

	protected Context getContext() {
		return context.getContext();
	}

	protected Context getAppContext() {
		return ActivityTracker.getInstance2().getCurrentActivity();
	}

	/**
	 * action处理成功，调用此方法会直接取消订阅
	 */
	public final void succeed(ServiceInfo resultMap) {
		// A null result is ignored entirely: nothing is emitted, the emitter is not completed and
		// onFinish is not called.
		if (resultMap == null) return;
		String name = getName();
		resultMap.setName(name);
		resultMap.setEnabled(true);
		emitter.onNext(resultMap);
		Logger2.reportAction(true, name, context.getPageName());
		finish();
	}

	/**
	 * action执行失败，调用此方法会直接取消订阅
	 */
	public final void fail(ServiceInfo resultMap, String message) {
		if (resultMap == null) return;
		String name = getName();
		resultMap.setName(name);
		resultMap.setEnabled(false);
		Logger2.reportAction(true, name, context.getPageName());
		// Only a retry count of exactly -10000 ends the stream with an ActionException. Any other
		// value, for example -9999 from LoginAction2, is delivered as a normal onNext item with
		// enabled set to false.
		if (-10000 == resultMap.getRetryCount()) {
			emitter.onError(new ActionException(resultMap));
		} else {
			emitter.onNext(resultMap);
		}
		Logger2.error(name, "onError: " + ((TextUtils.isEmpty(message)) ? "unknown" : message));
		finish();
	}
	
	public final void failWithoutMessage(ServiceInfo resultMap) {
		fail(resultMap, null);
	}

	/**
	 * onFinish runs last, so subclass cleanup such as unregistering listeners happens after
	 * completion and reporting.
	 */
	private void finish() {
		emitter.onComplete();
		String name = getName();
		long startTime = getStartTime();

		//耗时上报
		if (startTime > 0) {
			long cost = SystemClock.elapsedRealtime() - startTime;
			Logger2.reportCost(context.getNamespace() + "/" +context.getBizName(), name, context.getPageName(), cost);
		}

		Logger2.reportFinish(context.getNamespace() + "/" +context.getBizName(), name, context.getPageName());
		onFinish();
	}

	/**
	 * 获取action开始执行的起始时间
	 */
	public long getStartTime() {
		Long startTime = timings.get("startTime");
		if (startTime != null) 
			return startTime;
		return -1;
	}
	
	@Nullable
	public String getContextName() {
		if (context == null) return null;
		return context.getPageName();
	}

	protected boolean checkRequiredKeys(JSONObject data) {
		if (data == null) return false;
		String[] arr = getRequiredKeys();
		if (arr == null) return false;
		boolean flag = true;
		for (String key : arr) {
			if (TextUtils.isEmpty(key)) continue;
			if (!data.containsKey(key)) {
				Logger2.reportActionParam(false, this, key);
				flag = false;
			}
		}
		return !flag;
	}

	@Nullable
	protected String[] getRequiredKeys() {
		return null;
	}
}
