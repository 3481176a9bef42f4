/*
 * Sends one MTOP request and turns the SDK's callbacks into a typed result for an MtopListener2.
 * request() picks and configures an MtopBusiness from the EnvConfig, then hands a RequestCallback
 * to MtopManager.asyncRequest. On success, RequestCallback casts and converts the response data in
 * stages and fails with ResultType.DATA at the first null. Each SDK error callback maps to a
 * ResultType. Both paths end in succeed() or fail(), which drop the result if the listener is no
 * longer available and otherwise notify the listener and then the two Monitor2 sinks.
 */
package me.ele.scan.biz.mtop.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;
import me.ele.scan.biz.mtop.util.MtopListener2.FailureInfo;
import me.ele.scan.biz.mtop.util.MtopListener2.ResultType;
import me.ele.scan.biz.mtop.util.MtopListener2.SuccessInfo;
import me.ele.scan.util.function.Converter2;
import me.ele.scan.util.LogHub;
import me.ele.scan.util.typed.ClassCaster;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 核心的请求方法
 */
public class MtopHelper {

    /**
     * Tag passed to every LogHub call below, so all output from this helper can be filtered under
     * one tag.
     */
    private static final String TAG = "Mtop";

    /**
     * Only static members are used, so the constructor is private and no instances are made.
     */
    private MtopHelper() {
    }


    /**
     * Logs every argument, then starts the asynchronous call and returns at once; the result
     * arrives later through callback. ResponseData is what castor extracts from the raw BaseOutDo
     * data, and Data is what converter makes from it for the listener.
     */
    public static <Data, ResponseData> void request(@NonNull EnvConfig env, @NonNull MtopRequest2 request, @NonNull Class<? extends Response<ResponseData>> clazz,
          @NonNull ClassCaster<ResponseData> castor, @NonNull Converter2<Data, ResponseData> converter, @NonNull MtopListener2<Data> callback) {

        logDebugSection("request", "---[request]---------------------------------------------------------------------------");
        logDebug("request", "---[request]----env---------" + env);
        logDebug("request", "---[request]----request-----" + request);
        logDebug("request", "---[request]----clazz-------" + clazz);
        logDebug("request", "---[request]----castor------" + castor);
        logDebug("request", "---[request]----converter---" + converter);
        logDebug("request", "---[request]----callback----" + callback);

        // The business is fully configured before the callback is built and the request is sent.
        MtopBusiness business = buildBusiness(env, request);
        // The callback keeps the request so that every SuccessInfo and FailureInfo can report
        // which request produced it.
        RequestCallback requestCallback = new RequestCallback(request, castor, converter, callback);
        // clazz is passed on to MtopManager, which uses it for the response type; its getData()
        // value is what RequestCallback.onSuccess later casts.
        MtopManager.asyncRequest(business, clazz, requestCallback);
    }

    /**
     * Builds a business for both the inner and the Taobao gateway, then keeps one according to
     * env.inner. For example, with inner false and a null domain, the Taobao business is returned
     * unchanged except for its request method.
     */
    @NonNull
    private static MtopBusiness buildBusiness(@NonNull EnvConfig env, @NonNull MtopRequest2 request) {
        MtopBusiness business = MtopManager.innerBusiness(request);
        MtopBusiness taobaoBusiness = MtopManager.taobaoBusiness(request);
        // Both candidates are always built, even though one is discarded.
        business = env.inner ? business : taobaoBusiness;
        // A custom domain sets the online, pre and daily hosts together; with no domain, the
        // business keeps whatever default MtopManager gave it.
        if (env.domain != null) {
            business.setCustomDomain(env.domain.online, env.domain.pre, env.domain.daily);
        }
        // A null methodEnum leaves the business's default request method in place.
        if (request.methodEnum != null) {
            business.reqMethod(request.methodEnum);
        }
        return business;
    }


    /**
     * Final step of a successful request. The listener hears first, then the log listener, then
     * the overview monitor.
     */
    private static <Data> void succeed(@NonNull MtopListener2<Data> callback, @NonNull Data data, @NonNull SuccessInfo info) {
        // A listener that reports itself unavailable gets nothing, and the monitors are skipped
        // too, so dropped results are only visible in the error log.
        if (!callback.isAvailable()) {
            logError("succeed", "---[MyMtopCallback.succeed]---callback-is-not-available---");
            return;
        }
        callback.onSuccess(data, info);
        Monitor2.getInstance().getLogListener().onSuccess(info);
        Monitor2.getInstance().getOverview().getMonitor().onSuccess(info);
    }

    /**
     * Final step of every failed request. It uses the same availability check and the same notify
     * order as succeed(): listener, then log listener, then overview monitor.
     */
    private static <Data> void fail(@NonNull MtopListener2<Data> callback, @NonNull ResultType resultType, @NonNull FailureInfo failureInfo) {
        if (!callback.isAvailable()) {
            logError("fail", "---[MyMtopCallback.fail]---callback-is-not-available---");
            return;
        }
        callback.onFailure(resultType, failureInfo);
        Monitor2.getInstance().getLogListener().onFailure(failureInfo, resultType);
        Monitor2.getInstance().getOverview().getMonitor().onFailure(failureInfo, resultType);
    }


    /**
     * Success details given to listeners and monitors. Each instance is an anonymous subclass
     * inside RequestCallback that captures the callback's code, out and response.
     */
    public abstract static class SuccessResult implements SuccessInfo {
        /**
         * A private constructor means only code nested in MtopHelper can subclass this, so every
         * SuccessInfo made here comes from a RequestCallback.
         */
        private SuccessResult() {
        }

        @NonNull
        @Override
        public String toString() {
            return "{" +
                    "code: " + getCode() +
                    ", out: " + getOut() +
                    ", request: " + getRequest() +
                    ", response: " + getResponse() +
                    "}";
        }
    }

    /**
     * Failure details, built as anonymous subclasses in each RequestCallback failure path.
     * shouldReport() tells the receiver whether the failure came from the SDK (true) or from local
     * data checks (false).
     */
    public abstract static class FailureResult implements FailureInfo {
        private FailureResult() {
        }

        @NonNull
        @Override
        public String toString() {
            // The "underlying" label prints the value of shouldReport(), so a data-stage failure
            // shows false here.
            return "{" +
                    "underlying: " + shouldReport() +
                    ", code: " + getCode() +
                    ", request: " + getRequest() +
                    ", response: " + getResponse() +
                    "}";
        }
    }

    /**
     * Adapter from the MtopManager callback methods to MtopListener2. One instance serves exactly
     * one request and holds everything it needs to build result objects.
     */
    public static final class RequestCallback<Data, ResponseData> extends MtopManager.MtopCallback2 {


        @NonNull
        private final MtopRequest2 request;
        @NonNull
        private final ClassCaster<ResponseData> castor;
        @NonNull
        private final Converter2<Data, ResponseData> converter;
        @NonNull
        private final MtopListener2<Data> callback;

        /**
         * Package-private, so only request() in this package creates it; all four references are
         * stored as given.
         */
        RequestCallback(@NonNull MtopRequest2 request, @NonNull ClassCaster<ResponseData> castor, @NonNull Converter2<Data, ResponseData> converter, @NonNull MtopListener2<Data> callback) {
            this.request = request;
            this.castor = castor;
            this.converter = converter;
            this.callback = callback;
        }

        /**
         * The SDK reports success, but the payload still has to pass four null checks (out, its
         * data, the cast, the conversion) before the listener sees onSuccess.
         */
        @Override
        public void onSuccess(int code, MtopResponse response, BaseOutDo out) {
            logDebugSection("onSuccess", "---[MyMtopCallback.onSuccess]--------------------------------------------------------");
            logDebug("onSuccess", "---[MyMtopCallback.onSuccess]---code-------" + code);
            logDebug("onSuccess", "---[MyMtopCallback.onSuccess]---response---" + response);
            logDebug("onSuccess", "---[MyMtopCallback.onSuccess]---out--------" + out);
            // Built up front and shared by all four data-stage failures below. It carries the
            // success code and response with shouldReport false, so these failures are kept apart
            // from SDK-reported ones.
            FailureInfo failureInfo = new FailureResult() {
                @Override
                public int getCode() {
                    return code;
                }

                @NonNull
                @Override
                public MtopRequest2 getRequest() {
                    return request;
                }

                @Nullable
                @Override
                public MtopResponse getResponse() {
                    return response;
                }

                @Override
                public boolean shouldReport() {
                    return false;
                }
            };
            // A null out object means the SDK parsed nothing, so the result is treated as a data
            // failure rather than a success with empty content.
            if (out == null) {
                logError("onSuccess", "---[MyMtopCallback.onSuccess]---out-is-null---");
                fail(callback, ResultType.DATA, failureInfo);
                return;
            }
            // The raw payload is typed as Object here; castor decides whether it matches
            // ResponseData.
            Object rawData = out.getData();
            if (rawData == null) {
                logError("onSuccess", "---[MyMtopCallback.onSuccess]---outData-is-null---");
                fail(callback, ResultType.DATA, failureInfo);
                return;
            }
            // A null from castor is taken to mean the payload was not of the expected shape. For
            // example, out non-null and getData() returning an unexpected type yields fail(DATA)
            // with the original success code.
            ResponseData responseData = castor.cast(rawData);
            if (responseData == null) {
                logError("onSuccess", "---[MyMtopCallback.onSuccess]---responseData-is-null---");
                fail(callback, ResultType.DATA, failureInfo);
                return;
            }
            // The converter can also reject a valid payload by returning null, which counts as a
            // data failure in the same way.
            Data data = converter.convert(responseData);
            if (data == null) {
                logError("onSuccess", "---[MyMtopCallback.onSuccess]---data-is-null---");
                fail(callback, ResultType.DATA, failureInfo);
                return;
            }
            // Reached only when every stage produced a non-null value, so the listener always gets
            // non-null data together with the original code, out, request and response.
            SuccessInfo successInfo = new SuccessResult() {
                @Override
                public int getCode() {
                    return code;
                }

                @Nullable
                @Override
                public BaseOutDo getOut() {
                    return out;
                }

                @NonNull
                @Override
                public MtopRequest2 getRequest() {
                    return request;
                }

                @Nullable
                @Override
                public MtopResponse getResponse() {
                    return response;
                }
            };
            succeed(callback, data, successInfo);
        }

        /**
         * A business-level failure reported by the SDK maps to UNKNOWN. It counts as an underlying
         * failure, so shouldReport is true.
         */
        @Override
        public void onFailed(int code, MtopResponse response) {
            logErrorSection("onFailed", "---[MyMtopCallback.onFailed]---------------------------------------------------------");
            logError("onFailed", "---[MyMtopCallback.onFailed]----code-------" + code);
            logError("onFailed", "---[MyMtopCallback.onFailed]----response---" + response);
            // Built inline because, unlike onSuccess, this path has a single outcome.
            fail(callback, ResultType.UNKNOWN, new FailureResult() {
                @Override
                public int getCode() {
                    return code;
                }

                @NonNull
                @Override
                public MtopRequest2 getRequest() {
                    return request;
                }

                @Nullable
                @Override
                public MtopResponse getResponse() {
                    return response;
                }

                @Override
                public boolean shouldReport() {
                    return true;
                }
            });
        }

        /**
         * Transport errors map to NETWORK.
         */
        @Override
        public void networkError(int code, MtopResponse response) {
            logErrorSection("networkError", "---[MyMtopCallback.networkError]-----------------------------------------------------");
            logError("networkError", "---[MyMtopCallback.networkError]----code-------" + code);
            logError("networkError", "---[MyMtopCallback.networkError]----response---" + response);
            fail(callback, ResultType.NETWORK, new FailureResult() {
                @Override
                public int getCode() {
                    return code;
                }

                @NonNull
                @Override
                public MtopRequest2 getRequest() {
                    return request;
                }

                @Nullable
                @Override
                public MtopResponse getResponse() {
                    return response;
                }

                @Override
                public boolean shouldReport() {
                    return true;
                }
            });
        }

        /**
         * Expired requests also map to NETWORK, so a listener cannot tell them from transport
         * errors by ResultType; getCode() and getResponse() still keep the difference.
         */
        @Override
        public void requestExpired(int code, MtopResponse response) {
            logErrorSection("requestExpired", "---[MyMtopCallback.requestExpired]---------------------------------------------------");
            logError("requestExpired", "---[MyMtopCallback.requestExpired]----code-------" + code);
            logError("requestExpired", "---[MyMtopCallback.requestExpired]----response---" + response);
            fail(callback, ResultType.NETWORK, new FailureResult() {
                @Override
                public int getCode() {
                    return code;
                }

                @NonNull
                @Override
                public MtopRequest2 getRequest() {
                    return request;
                }

                @Nullable
                @Override
                public MtopResponse getResponse() {
                    return response;
                }

                @Override
                public boolean shouldReport() {
                    return true;
                }
            });
        }

        /**
         * An invalid session maps to SESSION, which lets the listener treat login problems
         * separately.
         */
        @Override
        public void sessionInvalid(int code, MtopResponse response) {
            logErrorSection("sessionInvalid", "---[MyMtopCallback.sessionInvalid]---------------------------------------------------");
            logError("sessionInvalid", "---[MyMtopCallback.sessionInvalid]----code-------" + code);
            logError("sessionInvalid", "---[MyMtopCallback.sessionInvalid]----response---" + response);
            fail(callback, ResultType.SESSION, new FailureResult() {
                @Override
                public int getCode() {
                    return code;
                }

                @NonNull
                @Override
                public MtopRequest2 getRequest() {
                    return request;
                }

                @Nullable
                @Override
                public MtopResponse getResponse() {
                    return response;
                }

                @Override
                public boolean shouldReport() {
                    return true;
                }
            });
        }

        /**
         * The SDK's antiBrush signal maps to RISK.
         */
        @Override
        public void antiBrush(int code, MtopResponse response) {
            logErrorSection("antiBrush", "---[MyMtopCallback.antiBrush]--------------------------------------------------------");
            logError("antiBrush", "---[MyMtopCallback.antiBrush]----code-------" + code);
            logError("antiBrush", "---[MyMtopCallback.antiBrush]----response---" + response);
            fail(callback, ResultType.RISK, new FailureResult() {
                @Override
                public int getCode() {
                    return code;
                }

                @NonNull
                @Override
                public MtopRequest2 getRequest() {
                    return request;
                }

                @Nullable
                @Override
                public MtopResponse getResponse() {
                    return response;
                }

                @Override
                public boolean shouldReport() {
                    return true;
                }
            });
        }

        /**
         * A locked API maps to LIMITED.
         */
        @Override
        public void apiLocked(int code, MtopResponse response) {
            logErrorSection("apiLocked", "---[MyMtopCallback.apiLocked]--------------------------------------------------------");
            logError("apiLocked", "---[MyMtopCallback.apiLocked]----code-------" + code);
            logError("apiLocked", "---[MyMtopCallback.apiLocked]----response---" + response);
            fail(callback, ResultType.LIMITED, new FailureResult() {
                @Override
                public int getCode() {
                    return code;
                }

                @NonNull
                @Override
                public MtopRequest2 getRequest() {
                    return request;
                }

                @Nullable
                @Override
                public MtopResponse getResponse() {
                    return response;
                }

                @Override
                public boolean shouldReport() {
                    return true;
                }
            });
        }

        /**
         * This variant also maps to LIMITED, even though the SDK signals that the request was
         * queued. The listener still gets a failure and can use the code to tell the two cases
         * apart.
         */
        @Override
        public void apiLockedAndRequestQueued(int code, MtopResponse response) {
            logErrorSection("apiLockedAndRequestQueued", "---[MyMtopCallback.apiLockedAndRequestQueued]----------------------------------------");
            logError("apiLockedAndRequestQueued", "---[MyMtopCallback.apiLockedAndRequestQueued]----code-------" + code);
            logError("apiLockedAndRequestQueued", "---[MyMtopCallback.apiLockedAndRequestQueued]----response---" + response);
            fail(callback, ResultType.LIMITED, new FailureResult() {
                @Override
                public int getCode() {
                    return code;
                }

                @NonNull
                @Override
                public MtopRequest2 getRequest() {
                    return request;
                }

                @Nullable
                @Override
                public MtopResponse getResponse() {
                    return response;
                }

                @Override
                public boolean shouldReport() {
                    return true;
                }
            });
        }
    }


    /**
     * Writes an empty line before the header, so each debug block starts with a blank separator in
     * the log.
     */
    private static void logDebugSection(@NonNull String method, @NonNull String message) {
        logDebug(method, "");
        logDebug(method, message);
    }

    /**
     * Same as logDebugSection but at error level, used to open each failure path's log block.
     */
    private static void logErrorSection(@NonNull String method, @NonNull String message) {
        logError(method, "");
        logError(method, message);
    }

    /**
     * Every non-error line goes through LogHub.logI under TAG together with the calling method's
     * name.
     */
    private static void logDebug(@NonNull String method, @NonNull String message) {
        LogHub.logI(TAG, method, message);
    }

    /**
     * Error-level counterpart of logDebug, used for null-stage rejections, dropped results and all
     * SDK failures.
     */
    private static void logError(@NonNull String method, @NonNull String message) {
        LogHub.logE(TAG, method, message);
    }


}
