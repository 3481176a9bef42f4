/*
 * Builds Behavior log records for login and user flows and passes them to LoggerFactory. Most
 * public entry points funnel into doLog, logBehavor or newBehavior. newBehavior is the shared
 * builder: it stamps each record with the session start time, the SDK id and version from AppInfo,
 * and the accumulated test string. Two static fields are shared by all callers: sessionStartTime,
 * set lazily and cleared by resetSession, and testLog, which addTest, removeTest and resetTest
 * edit. logViaRpc instead converts the record with RpcLogUtil and sends it through the
 * UnifyCustomMdapFacade proxy inside a Runnable given to SecurityUtil.executeTask.
 */
package com.alipay.user.mobile.log;

import android.text.TextUtils;

import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.Behavior;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.android.phone.inside.log.api.ex.ExceptionEnum;
import com.alipay.android.phone.inside.commonservice.CommonServiceFactory;
import com.alipay.mobileapp.biz.rpc.mdap.UnifyCustomMdapFacade;
import com.alipay.mobileapp.biz.rpc.mdap.vo.pb.UnifyCustomMdapReqPb;
import com.alipay.user.mobile.accountbiz.SecurityUtil;
import com.alipay.user.mobile.info.AppInfo;

import java.util.Map;
import java.util.Set;

/**
 * 
 * UC统一的日志统计代理
 *	
 */
public class LogAgent {
	
	public static final String LOGIN_BIZ_ID = "AliLogin";
	
	/**
	 * -1 means no session has started; startSession replaces it with wall-clock millis on the
	 * first newBehavior call, so every record until resetSession carries the same "session" value.
	 */
	private static long sessionStartTime = -1;
	
	/**
	 * Each entry ends with ";", so addTest("a") then addTest("b") gives "a;b;", and newBehavior
	 * copies the whole buffer into every record under "tests".
	 */
	private static StringBuilder testLog = new StringBuilder();
	
	public static void addTest(String log) {
		testLog.append(log).append(";");
	}
	
	public static void resetTest() {
		testLog.delete(0, testLog.length());
	}
	
	public static void removeTest(String log) {
		// Only the first match is deleted, and only its text, not the ";" after it: on "a;b;",
		// removeTest("a") leaves ";b;". Matches can be substrings, so removeTest("b") on "ab;b;"
		// removes the "b" inside "ab".
		int index = testLog.indexOf(log);
		if (-1 != index) {
			testLog.delete(index, index + log.length());
		}
	}
	
	public static void logBehavorOpen(String bizId, String appId, String bizType,
			String action, String label) {
		doLog(bizId, appId, bizType, action, label, BehaviorType.OPENPAGE, null,
			null, null);
	}
	
	public static void logBehavorOpen(String bizId, String appId, String bizType,
			String action, String label, String traceId, String page,
			String param) {
		doLog(bizId, appId, bizType, action, label, BehaviorType.OPENPAGE,
			traceId, page, param);
	}
	
	public static void logBehavorClick(String bizId, String appId, String bizType,
			String action, String label) {
		doLog(bizId, appId, bizType, action, label, BehaviorType.CLICK, null,
			null, null);
	}
	
	public static void logBehavorClickParams(String bizId, String appId,
			String bizType, String action, String label, String traceId,
			String page, String param) {
		doLog(bizId, appId, bizType, action, label, BehaviorType.CLICK, traceId, page, param);
	}
	
	/**
	 * @param action
	 * @param label
	 * @param param
	 */
	public static void logBehaviorEvent(String bizId, String appId, String action, String label, String param, Map<String, String> params) {
		// Unlike logBehavor and doLog, no BehaviorType is assigned here; the params map reaches
		// the record through newBehavior's extraParams loop.
		Behavior behavior = newBehavior(bizId, appId, action, label, param, params);
		LoggerFactory.d().a(behavior);
	}
	
	/**
	 * @param bizId
	 * @param appId
	 * @param action
	 * @param label
	 */
	public static void logBehavorClickForTest(String tag, String bizId, String appId, String action, String label, String param) {
		// The trace id comes from LoginMonitor.genMonitorTraceId, so repeated calls with the same
		// tag reuse one id until LoginMonitor drops it.
		Behavior behavior = newBehavior(bizId, appId, LoginMonitor.genMonitorTraceId(tag), action, label, null);
		LoggerFactory.d().a(behavior);
	}
	
	/**
	 * The action and label arguments are recorded as the "account" and "token" params.
	 * @param bizId
	 * @param appId
	 * @param action
	 * @param label
	 */
	public static void doLog(String bizId, String appId, String bizType, String action, String label, BehaviorType type,
			String traceId, String page, String param) {
			// The session, SDK and tests entries are attached by newBehavior first, then the
			// per-call bizType and BehaviorType are assigned onto the returned record.
			Behavior behavior = newBehavior(bizId, appId, traceId, page, param, null);
			behavior.e = bizType;
			behavior.a("account", action);
			behavior.a("token", label);
			behavior.b = type;
			LoggerFactory.d().a(behavior);
	}
	
	/**
	 * @param action
	 * @param label
	 */
	public static void writeFaceLog(String action, String label, String traceId, String page, String param) {
		Behavior behavior = newBehavior(action, label, traceId, page, null, null);
		// newBehavior has already passed an "appId" entry taken from AppInfo; this fixed value is
		// given to the same key afterwards.
		behavior.a("appId", "20000189");
		LoggerFactory.d().a(behavior);
	}
	
	/**
	 * @param action
	 * @param label
	 * @param traceId
	 * @param page
	 * @param param
	 */
	public static void writeFastLog(String action, String label, String traceId, String page, String param) {
		Behavior behavior = newBehavior(action, label, traceId, page, null, null);
		LoggerFactory.d().a(behavior);
	}
	
	/**
	 * 
	 * @param action
	 * @param label
	 */
	public static void logClick(String action, String label) {
		// The short overloads pass null traceId, page and param; newBehavior skips empty values,
		// so those fields keep their defaults.
		logBehavor(action, label, null, null, null, BehaviorType.CLICK);
	}
	
	/**
	 * 
	 * @param action
	 * @param label
	 */
	public static void logClick(String action, String label, String traceId, String page, String param) {
		logBehavor(action, label, traceId, page, param, BehaviorType.CLICK);
	}
	
	/**
	 * @param action
	 * @param label
	 */
	public static void logOpenPage(String action, String label) {
		logBehavor(action, label, null, null, null, BehaviorType.OPENPAGE);
	}
	
	/**
	 * @param action
	 * @param label
	 */
	public static void logOpenPage(String action, String label, String traceId, String page, String param) {
		logBehavor(action, label, traceId, page, param, BehaviorType.OPENPAGE);
	}
	
	/**
	 * @param action
	 * @param label
	 */
	public static void logEvent(String action, String label) {
		logBehavor(action, label, null, null, null, BehaviorType.EVENT);
	}
	
	/**
	 * @param action
	 * @param label
	 * @param traceId
	 * @param page
	 * @param param
	 */
	public static void logEvent(String action, String label, String traceId, String page, String param) {
		logBehavor(action, label, traceId, page, param, BehaviorType.EVENT);
	}
	
	/**
	 * @param action
	 * @param label
	 */
	public static void logBehavor(String action, String label, String traceId, String page, String param, BehaviorType type){
		// This is the common path for the logClick, logOpenPage and logEvent overloads, which
		// differ only in the BehaviorType they pass.
		Behavior behavior = newBehavior(action, label, traceId, page, param, null);
		behavior.b = type;
		LoggerFactory.d().a(behavior);
	}
	
	private static void startSession() {
		// The guard keeps the first start time, so later records in the same session do not move
		// it.
		if (-1 == sessionStartTime) {
			sessionStartTime = System.currentTimeMillis();
		}
	}
	
	public static void resetSession() {
		// Clearing the test buffer here as well means the next record starts a new session with an
		// empty "tests" value.
		sessionStartTime = -1;
		resetTest();
	}
	
	/**
	 * Sends the behavior through the MDAP RPC facade on a background task.
	 */
	public static void logViaRpc(String action, String label, final String traceId, final String page, final String param, Map<String, String> extraParams, final String behaviorStr) {
		// The record is built on the calling thread, so its session and tests values are those at
		// call time, not when the task runs.
		final Behavior behavior = newBehavior(action, label, traceId, page, param, extraParams);
		SecurityUtil.executeTask(new Runnable() {
			@Override
			public void run() {
				try{
					//需要打点的每条日志
					UnifyCustomMdapReqPb req = RpcLogUtil.fromBehavor(behavior, behaviorStr);
					UnifyCustomMdapFacade unifyCustomMdapFacade = CommonServiceFactory.getInstance().getRpcService().getRpcProxy(UnifyCustomMdapFacade.class);
					unifyCustomMdapFacade.mobileUnifyRegister(req);
				}catch (Throwable e){
					AliUserLog.w("LogAgent", e);
				}
			}
		});
	}

	public static Behavior newBehavior(String bizId, String appId, String action, String label, String param,
			Map<String, String> extraParams) {
		// startSession runs first, so sessionStartTime is set before it is read at the end of this
		// method.
		startSession();
		Behavior behavior = new Behavior();
		behavior.a = bizId;
		behavior.c = appId;
		// TextUtils.isEmpty treats null and "" alike, so neither overwrites the record's default.
		if(!TextUtils.isEmpty(action))
			behavior.g = action;
		if(!TextUtils.isEmpty(label))
			behavior.h = label;
		if(!TextUtils.isEmpty(param))
			behavior.i = param;
		// A null map is skipped. Each key is passed with its value in the map's iteration order.
		if (null != extraParams) {
			Set<String> keys = extraParams.keySet();
			for (String key : keys) {
				behavior.a(key, extraParams.get(key));
			}
		}
		// These four entries are passed after the extra params, so a caller key such as "appId" is
		// followed by the SDK value under the same key.
		behavior.a("session", String.valueOf(sessionStartTime));
		behavior.a("appId", AppInfo.getInstance().getSdkId());
		behavior.a("appVersion", AppInfo.getInstance().getSdkVersion());
		behavior.a("tests", testLog.substring(0));
		
		return behavior;
	}
	
	/**
	 * Log monitor exception
	 * @param e
	 */
	public static void logMonitorException(Throwable e){
		// Only the throwable varies; the other arguments are fixed empty strings.
		LoggerFactory.e().a(ExceptionEnum.EXCEPTION, "", "", e, "");
	}
	
	/**
	 * @param category
	 * @param action
	 * @param eventId
	 * @param params
	 */
	public static void logmtBiz(String category, String action, String eventId, Map<String, String> params) {
		try {
			String[] args = null;
			// Args are built only for a non-empty map: eventId "e1" with {k=v} gives ["e1",
			// "{k=v}"]. A null or empty map leaves args null, so eventId is not passed.
			if (null != params && !params.isEmpty()) {
				args = new String[]{eventId, params.toString()};
			}
			LoggerFactory.e().a(category, action, args);
		} catch (Throwable e) {
			LoggerFactory.f().b("mtBizReport", "error", e);
		}
	}

}
