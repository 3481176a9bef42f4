/*
 * Reports where a call came from by reading the current thread's stack and taking the frame at the
 * fixed index 4. Both methods return an empty string when the stack has fewer than five frames.
 */
package com.taobao.metrickit.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.text.SimpleDateFormat;
import java.util.Date;

public class StackUtil {
    private static transient IpChange $ipChange;

    /** 输出生成数据时，主调函数的相关信息 */
    public static String inferCaller() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111480")) {
            return (String)change.ipc$dispatch("111480", new Object[0]);
        }

        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        StringBuilder infer = new StringBuilder(100);
        // Index 4 is a fixed depth, so the frame picked shifts if another call level, such as a
        // wrapper, is added between the caller and this method.
        if (elements.length >= 5) {
            // Builds the timestamp, the thread name, then class(method:line) of that frame, joined
            // by " | "; a new SimpleDateFormat is created on each call.
            infer.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
                    + " | " + Thread.currentThread().getName() + " | " +
                    elements[4].getClassName() + '(' +
                    elements[4].getMethodName() + ':' +
                    elements[4].getLineNumber() + ')' );
        }
        return infer.toString();
    }

    /** 输出生成数据的类名 */
    public static String callerClass() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "111461")) {
            return (String)change.ipc$dispatch("111461", new Object[0]);
        }

        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        String infer = "";
        if (elements.length >= 5) {
            // Only the class name of the same frame is returned, without the time or thread.
            infer = elements[4].getClassName();
        }
        return infer;
    }

}
