/*
 * Runs a callback so that anything it throws does not escape in non-debug builds. The throwable is
 * instead reported through ExceptionUtils.catchException, tagged with a file:line position. In
 * debug builds the stack trace is printed and the throwable is rethrown unchanged. VoidCallback
 * adapts a body with no result to the same exec entry point, and exec returns null whenever the
 * callback fails.
 */
package com.taobao.android.behavir.util;

import com.taobao.android.behavix.utils.Debuggable;

/**
 * 配合 ExceptionUtils.catchException(String, Throwable) 埋点，便于追踪异常异常。
 */
public class NoException {
    private static final String TAG = "NoException";

    public interface Callback<T> {
        T callback();
    }

    public static abstract class VoidCallback implements Callback<Void> {
        @Override
        public final Void callback() {
            voidCallback();
            return null;
        }

        protected abstract void voidCallback();
    }

    /**
     * 用法：
     * int i = NoException.exec(new Callback<Integer>() {
     *     public Integer callback() {
     *         return 1;
     *     }
     * });
     *
     * @param callback 回调
     */
    public static <T> T exec(Callback<T> callback) {
        try {
            return callback.callback();

        } catch (Throwable e) {
            if (Debuggable.isDebug()) {
                e.printStackTrace();

                // Rethrowing the caught Throwable compiles because callback() declares no checked
                // exceptions, so only unchecked throwables can reach here.
                throw e;
            }

            // 上报错误位置
            ExceptionUtils.catchException(getErrorPos(e), e);
        }

        return null;
    }

    /**
     * Takes the first stack frame whose class name starts with "com", skipping frames such as
     * java.* or android.*, and formats it as, for example, "Foo.java:42". It returns "NoException"
     * when e is null, no frame matches, or reading the trace throws.
     */
    private static String getErrorPos(Throwable e) {
        String error = NoException.TAG;
        if (e == null) {
            return error;
        }

        try {
            StackTraceElement target = null;
            StackTraceElement[] elements = e.getStackTrace();
            for (StackTraceElement element : elements) {
                if (element.getClassName().startsWith("com")) {
                    target = element;
                    break;
                }
            }

            if (target != null) {
                error = target.getFileName() + ":" + target.getLineNumber();
            }
        } catch (Exception e1) {
        }

        return error;
    }
}
