/*
 * Gives each API a shared entry point: call(Object[]) logs the call, takes the first argument as a
 * string and parses it with fastjson, then passes both the raw text and the parsed object to the
 * subclass's call.
 */
package me.ele.android.lwalle.jni;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import me.ele.android.lwalle.util.WalleLog;
import me.ele.android.lwalle.util.WalleUtils;

public abstract class BaseApi implements JniApi {

    public abstract String[] call(String json, JSONObject jsonObject);

    public abstract String logTag();

    public abstract String name();

    @Override
    public final String[] call(Object[] args) {
        WalleLog.infoFormat(logTag(), "The api [%s] is called.", name());

        final String jsonString;
        final JSONObject jsonObject;
        try {
            jsonString = JniApi.firstString(args);
            jsonObject = JSON.parseObject(jsonString);
        } catch (Throwable e) {
            WalleLog.errorThrowableMessage(logTag(), e, "parseJSON.");
            return JniApi.buildResult(false, null, e.getMessage());
        }
        if (WalleUtils.isEmpty(jsonObject)) {
            WalleLog.warn(logTag(), "JSONParam is empty.");
            return JniApi.buildResult(false, null, "JSONParam is empty.");
        }
        return call(jsonString, jsonObject);
    }
}
