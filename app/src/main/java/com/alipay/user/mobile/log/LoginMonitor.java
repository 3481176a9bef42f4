/*
 * Times login and registration steps and keeps per-tag trace ids, using three static maps shared
 * by all callers. monitorTimeStamp stores SystemClock.elapsedRealtime stamps in timeMap, which
 * getTimeStamp and endMonitorWithLoginTimestamp read. startMonitor stores running
 * TimeConsumingLogAgent timers in monitorMap, and endMonitor ends and commits them. traceMap
 * caches the ids from genMonitorTraceId. A start call must precede the end call with the same key,
 * or the end call only writes a debug message; destroy clears all three maps.
 */
package com.alipay.user.mobile.log;

import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.android.phone.inside.common.info.DeviceInfo;
import com.alipay.android.phone.inside.log.api.LoggerFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 监控统计帮助类
 */
public class LoginMonitor {

    public static final String TAG = "LoginMonitor";
    /** 传统密码登录监控字段key */
    public static final String PASSWORD_LOGIN = "password_login_start";
    /** 安全认证监控字段key */
    public static final String TRUST_LOGIN = "trust_login_start";
    /** 短信验证码登录，点击发送验证码至H5页面打开成功的监控字段 */
    public static final String SMS_LOGIN_OPEN = "smsLogin_ClickSendMsgToH5";
    /** 短信验证码登录，点击发送验证码至登录成功的监控字段 */
    public static final String SMS_TRUST_LOGIN = "smsLogin_H5ToLoginSuccess";
    /** SSO登录监控统计，打开SSO页面成功 */
    public static final String SSO_LOGIN_OPEN = "ssoLogin_OpenSSOPageSuccess";
    /** SSO登录监控统计，回调SSO前的统计 */
    public static final String SSO_TRUST_LOGIN = "ssoLogin_SSOLoginSuccess";
    /** 快速注册监控统计，点击提交至打开填写信息页面 */
    public static final String REGISTER_VERIFY_SMS_TO_COMP = "register_ClickSubmitToOpenCompPage";
    /** 快速注册监控统计，发送短信至打开校验页面 */
    public static final String REGISTER_SEND_SMS_TO_CHECK = "register_SendMsgToOpenCheckPage";
    /** 快速注册监控统计，点击完成至注册成功 */
    public static final String REGISTER_COMP_TO_SUCC = "register_ClickDetermineToSuccess";
    /** 快速注册假登录监控统计，登录成功 */
    public static final String REGISTER_TUST_LOGIN = "register_fakeLoginSuccess";

    /** 保存时间戳 */
    public static HashMap<String, Long> timeMap = new HashMap<String, Long>();
    /**
     * Maps a tag to its trace id, filled lazily by genMonitorTraceId and emptied by
     * removeMonitorTraceId or destroy.
     */
    public static HashMap<String, String> traceMap = new HashMap<String, String>();

    /**
     * Entries stay after endMonitor; startMonitor replaces them, and destroy clears them.
     */
    public static HashMap<String, TimeConsumingLogAgent> monitorMap = new HashMap<String, TimeConsumingLogAgent>();

    public static String genMonitorTraceId(String tag) {
        if (traceMap.containsKey(tag)) {
            return traceMap.get(tag);
        }
        // For tag "sms" the id is "sms_", then the value from DeviceInfo.a().q(), then "_" and the
        // current millis; it is cached so later calls return the same id.
        String traceId = tag + "_" + DeviceInfo.a().q() + "_" + System.currentTimeMillis();
        traceMap.put(tag, traceId);
        return traceId;
    }

    public static void removeMonitorTraceId(String tag) {
        traceMap.remove(tag);
    }

    /**
     * 记录时间戳
     * @param tag
     */
    public static void monitorTimeStamp(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        // elapsedRealtime counts milliseconds since boot and ignores wall-clock changes, so later
        // differences are valid durations. A second stamp for a tag overwrites the first.
        timeMap.put(tag, SystemClock.elapsedRealtime());
    }

    /**
     * 获得记录的时间戳
     * @param tag
     * @return
     */
    public static long getTimeStamp(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return 0;
        }
        Long res = timeMap.get(tag);
        // 0 stands for "no stamp", both for an empty tag and for an unknown one.
        return (res == null) ? 0 : res;
    }

    /**
     * 和LogAgent计时打点配合使用，启动计时統計
     * @param key
     */
    public static void startMonitor(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        // 如果已经存在同样的key，删除，重新计时
        monitorMap.remove(key);

        // The agent starts timing before it is stored. Any earlier agent for this key was removed
        // above without being committed.
        TimeConsumingLogAgent agent = new TimeConsumingLogAgent("event", "YWUC-JTTYZH-C29",
            key);
        agent.logStart();
        monitorMap.put(key, agent);
    }

    /**
     * 和LogAgent计时打点配合使用，结束计时，統計
     * @param key
     */
    public static void endMonitor(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        TimeConsumingLogAgent agent = monitorMap.get(key);
        if (agent != null) {
            // The agent is ended and committed but stays in the map.
            agent.logEnd().commit();
        } else {
            AliUserLog.d(TAG, String.format("can not find monitor of %s", key));
        }
    }

    /**
     * 和monitorTimeStamp配合使用，结束计时，統計 
     * @param tsLabel timeStampKey
     * @param monitorName logKey
     */
    public static void endMonitorWithLoginTimestamp(String tsLabel, String monitorName) {
        if (TextUtils.isEmpty(tsLabel) || TextUtils.isEmpty(monitorName)) {
            return;
        }

        Long timestamp = timeMap.get(tsLabel);
        // A stored 0 is treated like a missing stamp, matching getTimeStamp's default.
        if (timestamp == null || timestamp == 0) {
            AliUserLog.d(TAG, String.format("can not find timestamp of %s", tsLabel));
            return;
        }
        // For a stamp of 10000 and a current value of 12500, costTime is 2500 ms. The stamp is not
        // removed, so a later call measures from the same start.
        long costTime = SystemClock.elapsedRealtime() - timestamp;
        // This agent is never started or ended; the precomputed duration goes in through addParam2
        // before commit.
        TimeConsumingLogAgent agent = new TimeConsumingLogAgent("event", "YWUC-JTTYZH-C29",
            monitorName);
        agent.addParam2(String.valueOf(costTime));
        agent.commit();
    }

    /**
     * 释放monitor资源
     */
    public static void destroy() {
        // Trace ids will be regenerated after this, and running timers are dropped without commit.
        timeMap.clear();
        monitorMap.clear();
        traceMap.clear();
    }
    
    /**
     *  mt日志简化输出
     * @param category
     * @param action
     * @param eventId
     * @param params
     */
    public static void mtBizReport(String category, String action, String eventId, Map<String, String> params) {
    	// This mirrors LogAgent.logmtBiz: eventId and the map text are sent only when params is
    	// non-empty, and any logging failure is caught.
    	try {
    		String[] args = null;
    	    if (null != params && !params.isEmpty()) {
    	    	args = new String[]{eventId, params.toString()};
    		}
    		LoggerFactory.e().a(category, action, args);
    	}catch(Throwable e){
    		LoggerFactory.f().b("mtBizReport", "error", e);
    	}
    }

}
