/*
 * Packs monitoring events into AppMonitor alarms under module RTQAndroid and point RTQEngine,
 * flagged as success or failure. The instance methods stamp each RTQEngineEvent with engine and
 * connection ids held in one metadata object guarded by metadataLock, add a counter as eventId,
 * and commit the event's JSON text. The static methods commit an already formatted string
 * unchanged, with no ids or counter. updateConnectionId keeps the constructor's connection id for
 * the first connect and draws a fresh one on every later call.
 */
package com.taobao.android.rtqandroid.monitor;

import androidx.annotation.Keep;

import anet.channel.appmonitor.AppMonitor;
import anet.channel.statist.AlarmObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

@Keep
public class RTQAppMonitorHelper {

    private static final String mModuleName = "RTQAndroid";
    private static final String mModulePoint = "RTQEngine";

    /**
     * Shared by every event from this helper; setMetaData copies its current ids, so ids drawn
     * later leave events already reported unchanged.
     */
    private RTQEngineEvent.EventMetaData mEventMetaData = null;

    private final int defaultIDLength = 16;
    private final Object metadataLock = new Object();
    private long eventId = 0;
    /**
     * Lets the first connect reuse the connection id drawn in the constructor instead of replacing
     * it at once.
     */
    private boolean mIsFirstConnect = true;

    private static final String CHARACTERS = "0123456789";
    private static final SecureRandom random = new SecureRandom();

    public RTQAppMonitorHelper() {
        mEventMetaData = new RTQEngineEvent.EventMetaData();
        // 生成ID
        mEventMetaData.engineId = generateRandomString(defaultIDLength);
        mEventMetaData.connectionId = generateRandomString(defaultIDLength);
    }

    public void updateConnectionId() {
        synchronized (metadataLock) {
            if (mIsFirstConnect) {
                mIsFirstConnect = false;
            } else {
                mEventMetaData.connectionId = generateRandomString(defaultIDLength);
            }
        }
    }

    /**
     * Draws length digits 0-9 from SecureRandom, so 16 gives one of 10^16 ids, possibly with
     * leading zeros; length 0 yields an empty string and a negative length throws from the
     * StringBuilder constructor.
     */
    public String generateRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARACTERS.charAt(random.nextInt(CHARACTERS.length())));
        }
        return sb.toString();
    }

    public void reportNormalEvent(RTQEngineEvent event) {
        synchronized (metadataLock) {
            event.setMetaData(mEventMetaData);
        }
        // Starts at 0, so the first report carries 1; normal and error reports share one sequence,
        // e.g. normal then error gives 1 then 2.
        eventId++;
        event.putElement("eventId", eventId); // 将 eventId 作为一个键值对添加

        AlarmObject alarmObject = new AlarmObject();
        alarmObject.module = mModuleName;
        alarmObject.modulePoint = mModulePoint;
        alarmObject.isSuccess = true;

        alarmObject.arg = event.toString();
        AppMonitor.getInstance().commitAlarm(alarmObject);
    }

    public void reportErrorEvent(RTQEngineEvent event, int errorCode, String errorMsg) {
        synchronized (metadataLock) {
            event.setMetaData(mEventMetaData);
        }

        eventId++;
        event.putElement("eventId", eventId); // 将 eventId 作为一个键值对添加

        AlarmObject alarmObject = new AlarmObject();
        alarmObject.module = mModuleName;
        alarmObject.modulePoint = mModulePoint;
        alarmObject.isSuccess = false;

        alarmObject.arg = event.toString();
        // The code travels as decimal text, e.g. -3 becomes "-3"; errorMsg is passed as given.
        alarmObject.errorCode = String.valueOf(errorCode);
        alarmObject.errorMsg = errorMsg;

        AppMonitor.getInstance().commitAlarm(alarmObject);
    }

    /**
     * 将格式化字符串解析成Map实现
     * 输入字符串格式为：key1: value1, key2: value2
     *
     * @param eventString 格式化的事件字符串
     * @return 解析后的Map
     */
    private static Map<String, String> parseEventString(String eventString) {
        // Splits on ", " then each piece at its first ": ", so "a: 1, b: x: y" gives {a=1, b=x:
        // y}; pieces without ": " are dropped, a repeated key keeps its last value, and a value
        // containing ", " is cut there.
        Map<String, String> map = new HashMap<>();

        if (eventString == null || eventString.isEmpty()) {
            return map;
        }

        // 使用逗号加空格分隔字符串
        String[] elements = eventString.split(", ");

        for (String element : elements) {
            // 使用冒号加空格分隔键和值，并限制分割次数以避免错误
            String[] keyValue = element.split(": ", 2);
            if (keyValue.length == 2) {
                map.put(keyValue[0].trim(), keyValue[1].trim());
            }
        }

        return map;
    }

    public static void reportNormalNativeEvent(String eventContent) {
        // Null or empty content sends nothing; other text goes out as is, with no engine ids or
        // eventId.
        if (eventContent == null || eventContent.isEmpty()) {
            return;
        }
        // 实例化AlarmObject
        AlarmObject alarmObject = new AlarmObject();
        alarmObject.module = mModuleName;
        alarmObject.modulePoint = mModulePoint;
        alarmObject.isSuccess = true;
        alarmObject.arg = eventContent;

        // 上报事件
        AppMonitor.getInstance().commitAlarm(alarmObject);
    }

    public static void reportErrorNativeEvent(String eventContent, int errorCode, String errorMsg) {
        if (eventContent == null || eventContent.isEmpty()) {
            return;
        }
        // 实例化AlarmObject
        AlarmObject alarmObject = new AlarmObject();
        alarmObject.module = mModuleName;
        alarmObject.modulePoint = mModulePoint;
        alarmObject.isSuccess = false;
        alarmObject.arg = eventContent;

        alarmObject.errorCode = String.valueOf(errorCode);
        alarmObject.errorMsg = errorMsg;

        // 上报事件
        AppMonitor.getInstance().commitAlarm(alarmObject);
    }
}
