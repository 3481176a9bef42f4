/*
 * Retries an RPC that failed with code 7003 once: it reads the "Server-Time" response header, sets
 * it as the new server time, and re-invokes the same proxy method with the same arguments, placing
 * the answer in the caller's result holder. preHandle and postHandle do nothing and return true. A
 * per-thread counter stops the retry from recursing. The resend runs through exceptionHandle again
 * on the same thread, and if it fails, that nested call sees a count of 1, resets the count and
 * returns true.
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
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import p.r.o.x.y.PrivacyApi;

/**
 * Interceptor to update server time and then resend rpc if the server rejects the sign time.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ServerTimeInterceptor implements RpcInterceptor {
    private static final String TAG = "STimeInterceptor";

    private static final String CORRECT_CHECK_SIGN_TIMES_KEY = "correctCheckSignTimes";

    /**
     * Holds the resend count per thread, so calls on different threads do not share it. Only one
     * key is stored, hence the small initial capacity.
     */
    private static final ThreadLocal<Map<String, Object>> correctionStore = new ThreadLocal<Map<String, Object>>() {
        @Override
        protected Map<String, Object> initialValue() {
            return createStore();
        }

        protected Map<String, Object> createStore() {
            return new HashMap<>(2);
        }
    };

    @Override
    public boolean preHandle(Object proxy, ThreadLocal<Object> result, byte[] paramsType, Class<?> iClass, Method method, Object[] args, Annotation annotation, ThreadLocal<Map<String, Object>> paramsDelegated) {
        return true;
    }

    @Override
    public boolean postHandle(Object proxy, ThreadLocal<Object> result, byte[] paramsType, Class<?> iClass, Method method, Object[] args, Annotation annotation) {
        return true;
    }

    @Override
    public boolean exceptionHandle(Object proxy, ThreadLocal<Object> result, byte[] paramsType, Class<?> iClass, Method method, Object[] args, RpcException rpcException, Annotation annotation) {

        final int exceptionCode = rpcException.getCode();

        // Only 7003 starts a resend; every other code returns true untouched.
        if (exceptionCode == 7003) {
            return resendWithCorrectedTime(proxy, result, method, args, rpcException, exceptionCode);
        }

        return true;
    }

    /**
     * Resend rpc once with the server time taken from the response header.
     */
    private boolean resendWithCorrectedTime(Object proxy, ThreadLocal<Object> result,
                                            Method method, Object[] args, RpcException rpcException,
                                            int exceptionCode) {
        //check switch
        if (!ServerTimeManager.getInstance().isEnableCorrectCheckSignTimestamp()) {
            TLog.logi("RPC", TAG, "unable correct sign time");
            return true;
        }

        // Should not resend rpc if it has already been corrected once, to avoid dead loop.
        Integer correctTimes = (Integer) getStoredValue(CORRECT_CHECK_SIGN_TIMES_KEY);
        // Reached by the nested exceptionHandle of a failed resend. Resetting to 0 lets a later
        // 7003 on this thread be corrected again.
        if (correctTimes != null && correctTimes >= 1) {
            TLog.logi("RPC", TAG, "correct check sign times >= 1, return.");
            storeValue(CORRECT_CHECK_SIGN_TIMES_KEY, 0);// reset
            return true;
        }

        //preparation
        InvocationHandler invocationHandler = Proxy.getInvocationHandler(proxy);
        // The cast assumes the proxy's handler is an RpcInvocationHandler; any other handler
        // throws ClassCastException here.
        RpcInvokeContext rpcInvokeContext =
                ((RpcInvocationHandler) invocationHandler).getRpcInvokeContext();
        Map<String, String> responseHeaders = rpcInvokeContext.getResponseHeaders();
        if (responseHeaders == null) {
            TLog.logw("RPC", TAG, "[exceptionHandle] No response header");
            return true;
        }

        String tmpServerTime = responseHeaders.get("Server-Time");
        if (tmpServerTime == null) {
            TLog.logw("RPC", TAG, "[exceptionHandle] No server time in response header");
            return true;
        }

        long correctedServerTime;
        try {
            // The header must be a plain decimal long. Its unit is passed on to ServerTimeManager
            // without checking.
            correctedServerTime = Long.parseLong(tmpServerTime);
        } catch (NumberFormatException e) {
            TLog.logw(
                    "RPC",
                    TAG,
                    "[exceptionHandle] Cannot parse tmpServerTime: " + tmpServerTime
                            + ", NumberFormatException: " + e.toString());
            // An unparsable header rethrows the original exception instead of returning true.
            throw rpcException;
        }

        //update server time.
        ServerTimeManager.getInstance().setServerTime(correctedServerTime);

        // The counter is raised before the resend so the nested exceptionHandle can see it. For
        // example, null becomes 1 on the first correction.
        correctTimes = (Integer) getStoredValue(CORRECT_CHECK_SIGN_TIMES_KEY);
        if (correctTimes != null) {
            storeValue(CORRECT_CHECK_SIGN_TIMES_KEY, correctTimes + 1);
        } else {
            storeValue(CORRECT_CHECK_SIGN_TIMES_KEY, 1);
        }

        //resend rpc with corrected time.
        try {
            // correctTimes still holds the value read before the increment, so the first resend
            // logs null.
            TLog.logi("RPC", TAG, "exceptionHandle. Start resend rpc. serverTime: " + correctedServerTime + ", correctTimes: " + correctTimes);
            // RPC_SOURCE carries the triggering code (7003) only for the resend. It is removed
            // only when the invoke returns normally.
            addSourceParam(rpcInvokeContext, exceptionCode);
            Object realValue = PrivacyApi.invoke(method, proxy, args);
            removeSourceParam(rpcInvokeContext);
            // Hands the resend's value to the caller; returning false marks that the failure was
            // replaced by a result.
            result.set(realValue);
            return false;
        } catch (IllegalArgumentException ex) {
            TLog.loge(
                    "RPC",
                    TAG,
                    "resend rpc occurs illegal argument exception",
                    ex);
            // Reflection failures are wrapped in an RpcException with code 9.
            throw new RpcException(Integer.valueOf(9), "" + ex);
        } catch (IllegalAccessException ex) {
            TLog.loge("RPC", TAG, "resend rpc occurs illegal access exception", ex);
            throw new RpcException(Integer.valueOf(9), "" + ex);
        } catch (InvocationTargetException ex) {
            Throwable cause = ex.getTargetException();
            TLog.logw("RPC", TAG, "resend rpc occurs invocation target exception", cause);
            // An RpcException from the resend is unwrapped so its own code reaches the caller; any
            // other cause becomes code 9.
            if (cause instanceof RpcException) {
                throw (RpcException) cause;
            } else {
                throw new RpcException(Integer.valueOf(9), "" + ex);
            }
        }
    }

    /**
     * 去掉RPC_SOURCE参数
     */
    private void removeSourceParam(RpcInvokeContext rpcInvokeContext) {
        try {
            // Failures are swallowed so cleanup can never mask the resend's result.
            rpcInvokeContext.removeExtParam("RPC_SOURCE");
        } catch (Throwable th) {
            //no care this
        }
    }

    /**
     * 增加RPC_SOURCE的参数值
     */
    private void addSourceParam(RpcInvokeContext rpcInvokeContext, int sourceCode) {
        try {
            // Failures are swallowed so a missing ext param never stops the resend.
            rpcInvokeContext.addExtParam("RPC_SOURCE", String.valueOf(sourceCode));
        } catch (Throwable th) {
            //no care this
        }
    }

    private static final Object getStoredValue(String key) {
        // get() creates this thread's map on first use through initialValue, so it is never null.
        return correctionStore.get().get(key);
    }

    private static final void storeValue(String key, Object value) {
        correctionStore.get().put(key, value);
    }

}
