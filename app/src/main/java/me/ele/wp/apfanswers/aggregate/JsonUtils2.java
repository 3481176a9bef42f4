/*
 * Wraps fastjson parsing and serialization so that no throwable reaches the caller: any throwable
 * is passed to AnswersLogger.logException and null is returned. A null result therefore means
 * either a failure or input that maps to null, and callers cannot distinguish the two.
 */
package me.ele.wp.apfanswers.aggregate;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Type;

import me.ele.wp.apfanswers.report.AnswersLogger;

public class JsonUtils2 {
    private static transient IpChange $ipChange;

    public static <T> T fromJson(String str, Class<T> cls) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76209")) {
            return (T) ipChange.ipc$dispatch("76209", new Object[]{str, cls});
        }
        try {
            return (T) JSON.parseObject(str, cls);
        } catch (Throwable th) {
            AnswersLogger.logException(th);
            return null;
        }
    }

    public static <T> T fromJsonType(String str, Type type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76216")) {
            return (T) ipChange.ipc$dispatch("76216", new Object[]{str, type});
        }
        // Taking a java.lang.reflect.Type lets the target be a parameterized type, such as a list
        // of a given element class, rather than only a plain Class.
        try {
            return (T) JSON.parseObject(str, type);
        } catch (Throwable th) {
            AnswersLogger.logException(th);
            return null;
        }
    }

    public static String toJson(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76219")) {
            return (String) ipChange.ipc$dispatch("76219", new Object[]{obj});
        }
        try {
            // A null return here means serialization threw and the throwable was logged.
            return JSON.toJSONString(obj);
        } catch (Throwable th) {
            AnswersLogger.logException(th);
            return null;
        }
    }
}
