/*
 * Reads the first JNI argument as JSON text, parses it into a JSONObject and hands both to a
 * subclass's two-argument call, logging each step under the subclass's name and log tag. If
 * reading or parsing fails, or the parsed object is empty, it returns early with a failure result
 * from JniApi.buildResult.
 */
package me.ele.android.lwalle.jni;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import me.ele.android.lwalle.tracker.Logger2;
import me.ele.android.lwalle.tracker.LwalleUtils;

/**
 * JSON参数api的基类，用来统一解析调用参数
 *
 */
public abstract class JsonApi implements JniApi {
    /**
     * 返回接口名称
     *
     * @return 接口名称
     */
    public abstract String name();

    /**
     * 返回api的日志tag
     *
     * @return api的日志tag
     */
    public abstract String logTag();

    /**
     * Final, so every subclass receives input that has already been parsed and checked for
     * emptiness.
     */
    @Override
    public final String[] call(Object[] args) {
        Logger2.infoFormat("LWalle", logTag(), "The api [%s] is called.", name());
        String jsonParam;
        JSONObject jsonObject;
        // Any Throwable from reading the argument or from parsing is caught, and its message
        // becomes the failure result's message.
        try {
            jsonParam = JniApi.firstString(args);
            jsonObject = JSON.parseObject(jsonParam);
        } catch (Throwable e) {
            Logger2.errorThrowable("LWalle", logTag(), e, "parseJSON.");
            return JniApi.buildResult(false, null, e.getMessage());
        }
        if (LwalleUtils.isEmpty(jsonObject)) {
            Logger2.warn("LWalle", logTag(), "JSONParam is empty.");
            return JniApi.buildResult(false, null, "JSONParam is empty.");
        }
        // Passes both the raw text and the parsed object, so subclasses can use either.
        return call(jsonParam, jsonObject);
    }

    /**
     * api的实际操作
     *
     * @param jsonParam  接口传入的json参数
     * @param jsonObject 解析好的JSONObject
     * @return 接口回调结果。
     */
    public abstract String[] call(String jsonParam, JSONObject jsonObject);
}
