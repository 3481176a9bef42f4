/*
 * Sends Mtop requests asynchronously and turns each outcome into one call on a caller-supplied
 * Callback. request builds an MtopBusiness from the Env and Request, then hands it to
 * MtopManager.asyncRequest with a MyMtopCallback that records the start time. On success, the
 * response data passes through the ClassCaster and then the Converter2, and any null along that
 * chain becomes a DATA failure. Each transport-level callback maps to its own Callback.Error.
 * Every outcome goes through succeed or fail, which deliver only while the callback reports itself
 * available and then feed the Monitor instances and MtopResultMonitor.
 */
package me.ele.epay.xele.mtop;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.observer.Converter2;
import me.ele.epay.util.ClassCaster;
import me.ele.epay.impl.monitor.MtopResultMonitor;
import me.ele.epay.xele.logger.XEleLogger;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * mtop访问工具类
 */
public class Mtop {

    // [CONSTANT]
    private static final String TAG = "Mtop";
    /**
     * Shared by all static helpers and the nested callback paths; every log line in this class
     * goes through logI or logW, which write to it.
     */
    private static final LoggerFactory2.Logger2 LOGGER = XEleLogger.createModuleLogger(TAG, true);

    // [CONSTRUCTOR]
    private Mtop() {
    }

    // [PUBLIC API]
    public static <Data, ResponseData> void request(@NonNull Env env, @NonNull Request request,
            @NonNull Class<? extends Response<ResponseData>> clazz, @NonNull ClassCaster<ResponseData> cast,
            @NonNull Converter2<Data, ResponseData> converter, @NonNull Callback<Data> callback) {
        // Logs every argument before sending. Otherwise it works like the overload below, except
        // that the callback is constructed with a null extraInfo.
        funI("---[request]---------------------------------------------------------------------------");
        logI("---[request]----env---------" + env);
        logI("---[request]----request-----" + request);
        logI("---[request]----clazz-------" + clazz);
        logI("---[request]----cast--------" + cast);
        logI("---[request]----converter---" + converter);
        logI("---[request]----callback----" + callback);
        // The business must exist before the call; clazz is handed to asyncRequest as the response
        // type whose data MyMtopCallback later casts and converts.
        final MtopBusiness business = buildBusiness(env, request);
        // Returns at once; the outcome arrives later on one of MyMtopCallback's methods.
        MtopManager.asyncRequest(business, clazz, new MyMtopCallback<>(request, cast, converter, callback, null));
    }

    /**
     * Same flow as the first overload. extraInfo may be null and is handed to the callback, which
     * passes it to MtopResultMonitor when the outcome is recorded.
     */
    public static <Data, ResponseData> void request(@NonNull Env env, @NonNull Request request,
            @NonNull Class<? extends Response<ResponseData>> clazz, @NonNull ClassCaster<ResponseData> cast,
            @NonNull Converter2<Data, ResponseData> converter, @NonNull Callback<Data> callback, @Nullable JSONObject extraInfo) {
        funI("---[request]---------------------------------------------------------------------------");
        logI("---[request]----env---------" + env);
        logI("---[request]----request-----" + request);
        logI("---[request]----clazz-------" + clazz);
        logI("---[request]----cast--------" + cast);
        logI("---[request]----converter---" + converter);
        logI("---[request]----callback----" + callback);
        final MtopBusiness business = buildBusiness(env, request);
        MtopManager.asyncRequest(business, clazz, new MyMtopCallback<>(request, cast, converter, callback, extraInfo));
    }


    // [PRIVATE METHOD]
    @NonNull
    private static MtopBusiness buildBusiness(@NonNull Env env, @NonNull Request request) {
        // Both variants are created from the request, and env.inner picks the one that is used:
        // true selects innerBusiness, false selects taobaoBusiness.
        final MtopBusiness innerBusiness = MtopManager.innerBusiness(request);
        final MtopBusiness taobaoBusiness = MtopManager.taobaoBusiness(request);
        MtopBusiness business = env.inner ? innerBusiness : taobaoBusiness;
        // Without a domain, the business keeps whatever host MtopManager gave it; with one, the
        // online, pre and daily hosts are set together.
        if (env.domain != null) {
            business.setCustomDomain(env.domain.online, env.domain.pre, env.domain.daily);
        }
        // A null methodEnum leaves the request method at the business default.
        if (request.methodEnum != null) {
            business.reqMethod(request.methodEnum);
        }
        return business;
    }

    // [PUBLIC STATIC CLASS]
    public static final class MyMtopCallback<Data, ResponseData> extends MtopManager.MtopCallback2 {

        /**
         * The original request, echoed back through every OriginSuccess and OriginFailure so
         * listeners and monitors can tell which call finished.
         */
        @NonNull
        private final Request request;
        /**
         * Turns the raw getData() object into ResponseData; a null result is treated as a DATA
         * failure.
         */
        @NonNull
        private final ClassCaster<ResponseData> cast;
        /**
         * Maps ResponseData to the caller's Data type; a null result is also a DATA failure.
         */
        @NonNull
        private final Converter2<Data, ResponseData> converter;
        /**
         * Receives one onSucceeded or onFailed per outcome, and only while available() returns
         * true at delivery time.
         */
        @NonNull
        private final Callback<Data> callback;

        private static JSONObject extraInfo;
        /**
         * Monotonic start time from elapsedRealtime, so requestRT is unaffected by wall-clock
         * changes. For example, a start at 1000 and a finish at 1350 gives a requestRT of 350 ms.
         */
        public final long startMillis;

        /**
         * Created in the asyncRequest argument list, right after the business is built, so the
         * timing covers the round trip from send to callback.
         */
        MyMtopCallback(@NonNull Request request, @NonNull ClassCaster<ResponseData> cast,
                @NonNull Converter2<Data, ResponseData> converter,
                @NonNull Callback<Data> callback,@Nullable JSONObject jsonObject) {
            this.request = request;
            this.cast = cast;
            this.converter = converter;
            this.callback = callback;
            this.startMillis = SystemClock.elapsedRealtime();
            MyMtopCallback.extraInfo = jsonObject;
        }

        /**
         * The transport reported success, but the payload still has to pass four null checks: the
         * out object, its data, the cast result and the converted value. Each null yields
         * Callback.Error.DATA with the same originFailure, and succeed is called only when all
         * four pass.
         */
        @Override
        public void onSuccess(int code, MtopResponse mtopResponse, BaseOutDo baseOutDo) {
            funI("---[MyMtopCallback.onSuccess]--------------------------------------------------------");
            logI("---[MyMtopCallback.onSuccess]---code-------" + code);
            logI("---[MyMtopCallback.onSuccess]---response---" + mtopResponse);
            logI("---[MyMtopCallback.onSuccess]---out--------" + baseOutDo);

            // Measured once here and captured by the anonymous origins, so every requestRT() call
            // returns the same value.
            final long elapsed = SystemClock.elapsedRealtime() - startMillis;
            // Built up front and shared by all DATA failure branches below. underlying() is false
            // because the network layer itself reported success.
            final Callback.OriginFailure originFailure = new MyOriginFailure() {
                @Override
                public boolean underlying() {
                    return false;
                }

                @Override
                public int code() {
                    return code;
                }

                @Override
                public long requestRT() {
                    return elapsed;
                }

                @NonNull
                @Override
                public Request request() {
                    return MyMtopCallback.this.request;
                }

                @Nullable
                @Override
                public MtopResponse response() {
                    return mtopResponse;
                }
            };

            // A null out object leaves nothing to read data from.
            if (baseOutDo == null) {
                logW("---[MyMtopCallback.onSuccess]---out-is-null---");
                // 请求成功但是返回了null
                fail(callback, Callback.Error.DATA, originFailure);
                return;
            }

            Object outData = baseOutDo.getData();
            // A null getData() is handled exactly like a missing out object.
            if (outData == null) {
                logW("---[MyMtopCallback.onSuccess]---outData-is-null---");
                // data数据是空
                fail(callback, Callback.Error.DATA, originFailure);
            } else {
                // A null from cast is reported as a DATA failure and is never passed to the
                // converter.
                ResponseData responseData = cast.castValue(outData);
                if (responseData == null) {
                    logW("---[MyMtopCallback.onSuccess]---responseData-is-null---");
                    // data数据转换后的resp是空，可能转换错误
                    fail(callback, Callback.Error.DATA, originFailure);
                    return;
                }

                // The converter is only reached with a non-null ResponseData.
                Data data = converter.convert(responseData);
                if (data == null) {
                    logW("---[MyMtopCallback.onSuccess]---data-is-null---");
                    // data数据是空，可能转换错误
                    fail(callback, Callback.Error.DATA, originFailure);
                } else {
                    // Built only on the fully successful path; unlike the failure origin, it also
                    // exposes the out object.
                    Callback.OriginSuccess originSuccess = new MyOriginSuccess() {
                        @Override
                        public int code() {
                            return code;
                        }

                        @Nullable
                        @Override
                        public BaseOutDo out() {
                            return baseOutDo;
                        }

                        @NonNull
                        @Override
                        public Request request() {
                            return MyMtopCallback.this.request;
                        }

                        @Nullable
                        @Override
                        public MtopResponse response() {
                            return mtopResponse;
                        }

                        @Override
                        public long requestRT() {
                            return elapsed;
                        }
                    };
                    succeed(callback, data, originSuccess);
                    // 成功
                }
            }
        }

        /**
         * Failures the Mtop layer does not classify further arrive here and are reported as
         * UNKNOWN. underlying() is true here and in the other transport-level callbacks, which
         * separates them from the DATA failures raised in onSuccess.
         */
        @Override
        public void onFailed(int code, MtopResponse mtopResponse) {
            funW("---[MyMtopCallback.onFailed]---------------------------------------------------------");
            logW("---[MyMtopCallback.onFailed]----code-------" + code);
            logW("---[MyMtopCallback.onFailed]----response---" + mtopResponse);

            final long elapsed = SystemClock.elapsedRealtime() - startMillis;
            fail(callback, Callback.Error.UNKNOWN, new MyOriginFailure() {
                @Override
                public boolean underlying() {
                    return true;
                }

                @Override
                public int code() {
                    return code;
                }

                @NonNull
                @Override
                public Request request() {
                    return MyMtopCallback.this.request;
                }

                @Nullable
                @Override
                public MtopResponse response() {
                    return mtopResponse;
                }

                @Override
                public long requestRT() {
                    return elapsed;
                }
            });
            // 未知错误
        }

        /**
         * Network errors map to NETWORK, with the raw code and response kept for the monitors.
         */
        @Override
        public void networkError(int code, MtopResponse mtopResponse) {
            funW("---[MyMtopCallback.networkError]-----------------------------------------------------");
            logW("---[MyMtopCallback.networkError]----code-------" + code);
            logW("---[MyMtopCallback.networkError]----response---" + mtopResponse);

            final long elapsed = SystemClock.elapsedRealtime() - startMillis;
            fail(callback, Callback.Error.NETWORK, new MyOriginFailure() {
                @Override
                public boolean underlying() {
                    return true;
                }

                @Override
                public int code() {
                    return code;
                }

                @NonNull
                @Override
                public Request request() {
                    return MyMtopCallback.this.request;
                }

                @Nullable
                @Override
                public MtopResponse response() {
                    return mtopResponse;
                }

                @Override
                public long requestRT() {
                    return elapsed;
                }
            });
            // 网络错误
        }

        /**
         * An expired request is reported as NETWORK, the same error type as a network error; only
         * code(), response() and the log header differ.
         */
        @Override
        public void requestExpired(int code, MtopResponse mtopResponse) {
            funW("---[MyMtopCallback.requestExpired]---------------------------------------------------");
            logW("---[MyMtopCallback.requestExpired]----code-------" + code);
            logW("---[MyMtopCallback.requestExpired]----response---" + mtopResponse);

            final long elapsed = SystemClock.elapsedRealtime() - startMillis;
            fail(callback, Callback.Error.NETWORK, new MyOriginFailure() {
                @Override
                public boolean underlying() {
                    return true;
                }

                @Override
                public int code() {
                    return code;
                }

                @NonNull
                @Override
                public Request request() {
                    return MyMtopCallback.this.request;
                }

                @Nullable
                @Override
                public MtopResponse response() {
                    return mtopResponse;
                }

                @Override
                public long requestRT() {
                    return elapsed;
                }
            });
            // 网络错误
        }

        /**
         * An invalid session maps to SESSION.
         */
        @Override
        public void sessionInvalid(int code, MtopResponse mtopResponse) {
            funW("---[MyMtopCallback.sessionInvalid]---------------------------------------------------");
            logW("---[MyMtopCallback.sessionInvalid]----code-------" + code);
            logW("---[MyMtopCallback.sessionInvalid]----response---" + mtopResponse);

            final long elapsed = SystemClock.elapsedRealtime() - startMillis;
            fail(callback, Callback.Error.SESSION, new MyOriginFailure() {
                @Override
                public boolean underlying() {
                    return true;
                }

                @Override
                public int code() {
                    return code;
                }

                @NonNull
                @Override
                public Request request() {
                    return MyMtopCallback.this.request;
                }

                @Nullable
                @Override
                public MtopResponse response() {
                    return mtopResponse;
                }

                @Override
                public long requestRT() {
                    return elapsed;
                }
            });
            // session失效
        }

        /**
         * An anti-brush rejection maps to RISK.
         */
        @Override
        public void antiBrush(int code, MtopResponse mtopResponse) {
            funW("---[MyMtopCallback.antiBrush]--------------------------------------------------------");
            logW("---[MyMtopCallback.antiBrush]----code-------" + code);
            logW("---[MyMtopCallback.antiBrush]----response---" + mtopResponse);

            final long elapsed = SystemClock.elapsedRealtime() - startMillis;
            fail(callback, Callback.Error.RISK, new MyOriginFailure() {
                @Override
                public boolean underlying() {
                    return true;
                }

                @Override
                public int code() {
                    return code;
                }

                @NonNull
                @Override
                public Request request() {
                    return MyMtopCallback.this.request;
                }

                @Nullable
                @Override
                public MtopResponse response() {
                    return mtopResponse;
                }

                @Override
                public long requestRT() {
                    return elapsed;
                }
            });
            // 风控错误
        }

        /**
         * A locked API maps to LIMITED.
         */
        @Override
        public void apiLocked(int code, MtopResponse mtopResponse) {
            funW("---[MyMtopCallback.apiLocked]--------------------------------------------------------");
            logW("---[MyMtopCallback.apiLocked]----code-------" + code);
            logW("---[MyMtopCallback.apiLocked]----response---" + mtopResponse);

            final long elapsed = SystemClock.elapsedRealtime() - startMillis;
            fail(callback, Callback.Error.LIMITED, new MyOriginFailure() {
                @Override
                public boolean underlying() {
                    return true;
                }

                @Override
                public int code() {
                    return code;
                }

                @NonNull
                @Override
                public Request request() {
                    return MyMtopCallback.this.request;
                }

                @Nullable
                @Override
                public MtopResponse response() {
                    return mtopResponse;
                }

                @Override
                public long requestRT() {
                    return elapsed;
                }
            });
            // 客户端有api被锁定
        }

        /**
         * Locked-and-queued is also reported as LIMITED, so its error type matches apiLocked.
         */
        @Override
        public void apiLockedAndRequestQueued(int code, MtopResponse mtopResponse) {
            funW("---[MyMtopCallback.apiLockedAndRequestQueued]----------------------------------------");
            logW("---[MyMtopCallback.apiLockedAndRequestQueued]----code-------" + code);
            logW("---[MyMtopCallback.apiLockedAndRequestQueued]----response---" + mtopResponse);

            final long elapsed = SystemClock.elapsedRealtime() - startMillis;
            fail(callback, Callback.Error.LIMITED, new MyOriginFailure() {
                @Override
                public boolean underlying() {
                    return true;
                }

                @Override
                public int code() {
                    return code;
                }

                @NonNull
                @Override
                public Request request() {
                    return MyMtopCallback.this.request;
                }

                @Nullable
                @Override
                public MtopResponse response() {
                    return mtopResponse;
                }

                @Override
                public long requestRT() {
                    return elapsed;
                }
            });
            // 客户端有api被锁定
        }

        /**
         * Delivers to the caller first, then records to the realtime monitor, the stat overview
         * and MtopResultMonitor, in that order. When available() is false it returns early, so an
         * unavailable callback also leaves no monitor records for that request.
         */
        private static <Data> void succeed(@NonNull Callback<Data> callback, @NonNull Data data, @NonNull Callback.OriginSuccess originSuccess) {
            // available() is checked when the reply arrives, not when the request is sent, so what
            // counts is the callback's state at delivery.
            if (callback.available()) {
                callback.onSucceeded(data, originSuccess);
            } else {
                logW("---[MyMtopCallback.succeed]---callback-is-not-available---");
                return;
            }
            Monitor.instance().realtime().succeed(originSuccess);
            Monitor.instance().stat().overview().succeed(originSuccess);
            //mtop请求成功的日志埋点
            MtopResultMonitor.recordMtopSuccess(originSuccess, extraInfo);
        }

        /**
         * Mirrors succeed: delivery is gated by available(), and the error type is recorded
         * alongside the origin in each monitor.
         */
        private static <Data> void fail(@NonNull Callback<Data> callback, @NonNull Callback.Error error, @NonNull Callback.OriginFailure originFailure) {
            if (callback.available()) {
                callback.onFailed(error, originFailure);
            } else {
                logW("---[MyMtopCallback.fail]---callback-is-not-available---");
                return;
            }
            // These run only after onFailed returns; an exception thrown by the callback would
            // skip them.
            Monitor.instance().realtime().fail(originFailure, error);
            Monitor.instance().stat().overview().fail(originFailure, error);
            //mtop请求失败的日志埋点
            MtopResultMonitor.recordMtopFailure(originFailure, error, extraInfo);
        }
    }

    /**
     * Base for the anonymous success origins. The private constructor lets only code inside Mtop
     * subclass it, and toString gives log output a uniform shape.
     */
    public static abstract class MyOriginSuccess implements Callback.OriginSuccess {

        private MyOriginSuccess() {
        }

        @Override
        @NonNull
        public String toString() {
            return "{" +
                    "code: " + code() +
                    ", out: " + out() + "" +
                    "request: " + request() +
                    ", response: " + response() +
                    ", requestRT: " + requestRT() +
                    '}';
        }
    }

    /**
     * Base for the anonymous failure origins. Its toString includes underlying(), so logs show
     * whether the transport or the payload check produced the failure.
     */
    public static abstract class MyOriginFailure implements Callback.OriginFailure {
        private MyOriginFailure() {
        }

        @NonNull
        @Override
        public String toString() {
            return "{" +
                    "underlying: " + underlying() +
                    ", code: " + code() +
                    ", request: " + request() +
                    ", response: " + response() +
                    ", requestRT: " + requestRT() +
                    '}';
        }
    }

    // [PRIVATE STATIC METHOD]
    private static void funI(@NonNull String message) {
        // The blank line separates each call's block of log output from the previous one.
        logI("");
        logI(message);
    }

    /**
     * Warning-level counterpart of funI, used by every failure callback.
     */
    private static void funW(@NonNull String message) {
        logW("");
        logW(message);
    }

    private static void logI(@NonNull String message) {
        LOGGER.info(message);
    }

    private static void logW(@NonNull String message) {
        LOGGER.warn(message);
    }

}
