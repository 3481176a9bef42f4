/*
 * Recovers from RPC failures with error code 7003 by reading the server's clock from the
 * Server-Time response header, giving it to ServerTimeManager and sending the same call once more
 * through the proxy. A per-thread map counts these corrections, so a thread resends once and the
 * next such failure clears the count instead of retrying. The resend tags the invocation context
 * with an RPC_SOURCE parameter holding the code, stores the new result in the request thread-local
 * and returns false; paths that decline to correct without error return true. preHandle and
 * postHandle do nothing.
 */
package me.ele.rpc;

import androidx.annotation.RestrictTo;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.rpc.RpcInterceptor;
import com.alipay.mobile.common.rpc.RpcInvocationHandler;
import com.alipay.mobile.common.rpc.RpcInvokeContext;
import com.alipay.mobile.common.transport.zfeatures.ServerTimeManager;
import com.taobao.tao.log.TLog;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import p.r.o.x.y.PrivacyApi;

/**
 * RPC服务器时间同步逻辑.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class RpcServerTimeInterceptor implements RpcInterceptor {
    private final static String TAG = "STimeInterceptor";

    private static final String CORRECT_SIGN_TIMES_KEY = "correctCheckSignTimes";
    /**
     * Each thread gets its own map, so the correction count of one thread never affects calls on
     * another.
     */
    private static final ThreadLocal<Map<String, Object>> timeStore =
            new ThreadLocal<Map<String, Object>>() {
                @Override
                protected Map<String, Object> initialValue() {
                    return createDefaultStore();
                }

                protected Map<String, Object> createDefaultStore() {
                    // Two is only the initial capacity; the map grows if more keys are stored.
                    Map<String, Object> map = new HashMap<String, Object>(2);
                    return map;
                }
            };

    @Override public boolean preHandle(
            Object proxy,
            ThreadLocal<Object> requestObjInt,
            byte[] requestBytes,
            Class<?> clazz,
            Method method,
            Object[] args,
            Annotation m2Annotation,
            ThreadLocal<Map<String, Object>> attachment) {
        return true;
    }

    @Override
    public boolean postHandle(Object proxy, ThreadLocal<Object> requestObjInt,
            byte[] responseBytes, Class<?> clazz,
            Method method, Object[] args,
            Annotation m2Annotation) {
        return true;
    }

    /**
     * 异常处理时, 如果server time不正确:
     * 1. 需要根据响应头重设正确的server time
     * 2. 再发一次rpc
     */
    @Override
    public boolean exceptionHandle(
            Object proxy,
            ThreadLocal<Object> requestObjInt,
            byte[] requestBytes,
            Class<?> clazz,
            Method method,
            Object[] args,
            RpcException e,
            Annotation m2Annotation) {
        int code = e.getCode();
        // Only this code starts a correction; any other exception is left alone and true is
        // returned.
        if (code == 7003) {
            return correctTimeAndResend(proxy, requestObjInt, method, args, e, code);
        }
        return true;
    }

    private boolean correctTimeAndResend(Object proxy, ThreadLocal<Object> requestObjInt,
            Method method, Object[] args, RpcException e, int source) {
        // When ServerTimeManager has correction switched off, the error is left as it is.
        if (!ServerTimeManager.getInstance().isEnableCorrectCheckSignTimestamp()) {
            TLog.logi("RPC", TAG, "unable correct sign time");
            return true;
        }

        Integer times = (Integer) getTimeStoreValue(CORRECT_SIGN_TIMES_KEY);
        // Example: a first failure finds null and resends; a second failure on the same thread
        // finds 1, resets it to 0 and stops. The count is not cleared after a successful resend,
        // so the next failure on this thread also ends here.
        if (times != null && times >= 1) {
            //重试过一次, 再有错误，不再重试
            TLog.logi("RPC", TAG, "correct check sign times >= 1, return.");
            putTimeStoreValue(CORRECT_SIGN_TIMES_KEY, 0);  // 重置correct值
            return true;
        }

        RpcInvocationHandler handler = (RpcInvocationHandler) Proxy.getInvocationHandler(proxy);
        RpcInvokeContext context = handler.getRpcInvokeContext();
        // The server's time is taken from the response headers of the failed call.
        Map<String, String> headers = context.getResponseHeaders();
        if (headers == null) {
            TLog.logw(
                    "RPC",
                    TAG,
                    "[exceptionHandle] No response header");
            return true;
        }

        String tmpServerTime = headers.get("Server-Time");
        if (tmpServerTime == null) {
            TLog.logw(
                    "RPC",
                    TAG,
                    "[exceptionHandle] No server time in response header");
            return true;
        }

        long serverTime = 0;
        try {
            // The header value must be a decimal long.
            serverTime = Long.parseLong(tmpServerTime);
        } catch (NumberFormatException ne) {
            TLog.logw("RPC", TAG, "[exceptionHandle] Cannot parse tmpServerTime: " + tmpServerTime + ", NumberFormatException: " + ne.toString());
            // An unparsable value rethrows the original RpcException, not the parse error.
            throw e;
        }

        ServerTimeManager.getInstance().setServerTime(serverTime);
        // 记录一次修正后的sign check
        Integer correctedTimes = (Integer) getTimeStoreValue(CORRECT_SIGN_TIMES_KEY);
        if (correctedTimes != null) {
            putTimeStoreValue(CORRECT_SIGN_TIMES_KEY, correctedTimes + 1);
        } else {
            putTimeStoreValue(CORRECT_SIGN_TIMES_KEY, 1);
        }

        // 准备重发rpc
        try {
            // correctedTimes still holds the value before the increment, so a first correction
            // logs null or 0.
            TLog.logi("RPC", TAG, "exceptionHandle. Start resend rpc. serverTime: " + serverTime + ", correctTimes: " + correctedTimes);
            // The resent request carries RPC_SOURCE with the code that caused it, here 7003.
            addSourceParam(context, source);
            Object result = PrivacyApi.invoke(method, proxy, args);
            // The parameter is removed only on success; if invoke throws, it stays in the context.
            removeSourceParam(context);
            // The resent call's result replaces the thread-local request object so the caller can
            // pick it up.
            requestObjInt.set(result);

            return false;
        } catch (IllegalArgumentException e1) {
            TLog.loge("RPC", TAG, "resend rpc occurs illegal argument exception", e1);
            // Reflection failures are rethrown as an RpcException with code 9 and the exception's
            // text as its message.
            throw new RpcException(
                    Integer.valueOf(9), "" + e1);
        } catch (IllegalAccessException e1) {
            TLog.loge("RPC", TAG, "resend rpc occurs illegal access exception", e1);
            throw new RpcException(
                    Integer.valueOf(9), "" + e1);
        } catch (InvocationTargetException e1) {
            // An RpcException from the resent call is rethrown unchanged; any other cause is
            // wrapped with code 9.
            Throwable cause = e1.getTargetException();
            TLog.logw("RPC", TAG, "resend rpc occurs invocation target exception", cause);
            if (cause instanceof RpcException) {
                throw (RpcException) cause;
            } else {
                throw new RpcException(
                        Integer.valueOf(9),
                        "" + e1);
            }
        }
    }

    private void removeSourceParam(final RpcInvokeContext context) {
        // Failures while changing the context are ignored, so tagging cannot stop the resend.
        try {
            context.removeExtParam("RPC_SOURCE");
        } catch (Throwable ignore) {
        }
    }

    private void addSourceParam(RpcInvokeContext context, int source) {
        try {
            context.addExtParam("RPC_SOURCE", String.valueOf(source));
        } catch (Throwable ignore) {
        }
    }

    /**
     * Both helpers act on the calling thread's map, which is created empty on first use.
     */
    private static final Object getTimeStoreValue(String key) {
        return timeStore.get().get(key);
    }

    private static final void putTimeStoreValue(String key, Object value) {
        timeStore.get().put(key, value);
    }
}
