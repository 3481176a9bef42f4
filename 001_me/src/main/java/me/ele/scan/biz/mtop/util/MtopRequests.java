/*
 * Sends MTOP requests through MtopManager and reduces the SDK's many callback outcomes to a single
 * success or failure report on an ApiCallback. request logs its inputs, builds a business from the
 * environment config with createBusiness, and hands it to MtopManager.asyncRequest together with a
 * MtopCallback2 that holds the request, caster, converter and caller callback. On success the
 * payload passes four null checks in turn: the out object, its data, the cast result and the
 * converted result. The first null ends the call with a DATA failure. Each outcome reaches the
 * callback only while it reports itself available, and is then recorded with Monitor2's failure
 * monitor and primary overview monitor.
 */
package me.ele.scan.biz.mtop.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;
import me.ele.scan.cast.ClassCaster;
import me.ele.scan.common.config.Converter2;
import me.ele.scan.log.ScanLog;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopRequests {
  /**
   * The private constructor keeps this static-only holder from being instantiated.
   */
  private MtopRequests() {}
  
  /**
   * Every log line from this class and its nested callback goes to ScanLog under this tag.
   */
  private static final String TAG = "Mtop";
  
  /**
   * Data is the type the caller finally receives, and ResponseData is the type the caster produces
   * from the raw payload. The method returns as soon as the request is queued, and the result
   * arrives later through callback. Each argument is logged through its toString before sending.
   */
  public static <Data, ResponseData> void request(@NonNull EnvConfig env, @NonNull MtopRequest2 request,
    @NonNull Class<? extends Response<ResponseData>> clazz, @NonNull ClassCaster<ResponseData> classCaster,
    @NonNull Converter2<Data, ResponseData> converter, @NonNull ApiCallback<Data> callback) {
    logBanner("request", "---[request]---------------------------------------------------------------------------");
    logInfo("request", "---[request]----env---------" + env);
    logInfo("request", "---[request]----request-----" + request);
    logInfo("request", "---[request]----clazz-------" + clazz);
    logInfo("request", "---[request]----castor------" + classCaster);
    logInfo("request", "---[request]----converter---" + converter);
    logInfo("request", "---[request]----callback----" + callback);
    // The callback keeps a reference to request so that every later success or failure object can
    // report which request it belongs to.
    MtopManager.asyncRequest(createBusiness(env, request), clazz, new MtopCallback2<>(request, classCaster, converter, callback));
  }
  
  /**
   * The environment picks the inner or the taobao business first. A custom domain then replaces
   * its hosts, and finally a request method is applied only if one is set. The business is not
   * sent here.
   */
  @NonNull
  private static MtopBusiness createBusiness(@NonNull EnvConfig env, @NonNull MtopRequest2 request) {
    // Both businesses are built; the environment decides which one is used.
    MtopBusiness business = MtopManager.innerBusiness(request);
    final MtopBusiness taobaoBusiness = MtopManager.taobaoBusiness(request);
    // When env.inner is false the taobao business wins and the inner one built above is simply
    // dropped.
    if (!env.inner) {
      business = taobaoBusiness;
    }
    // A null domain keeps the business's default hosts. Otherwise online, pre and daily hosts are
    // all replaced together.
    if (null != env.domain) {
      business.setCustomDomain(env.domain.onlineHost, env.domain.preHost, env.domain.dailyHost);
    }
    // A null methodEnum leaves the business's own default request method in place.
    if (null != request.methodEnum) {
      business.reqMethod(request.methodEnum);
    }
    return business;
  }
  
  /**
   * The empty line first visually separates each logged block from the previous one.
   */
  private static void logBanner(@NonNull String methodName, @NonNull String banner) {
    logInfo(methodName, "");
    logInfo(methodName, banner);
  }
  
  /**
   * Same as logBanner, but both lines go to the error level.
   */
  private static void logBannerError(@NonNull String methodName, @NonNull String banner) {
    logError(methodName, "");
    logError(methodName, banner);
  }
  
  private static void logInfo(@NonNull String methodName, @NonNull String message) {
    ScanLog.info(TAG, methodName, message);
  }
  
  private static void logError(@NonNull String methodName, @NonNull String message) {
    ScanLog.error(TAG, methodName, message);
  }
  
  /**
   * Maps each Notify hook to one ErrorInfo2 category. onFailed maps to UNKNOWN, networkError and
   * requestExpired to NETWORK, sessionInvalid to SESSION, antiBrush to RISK, and both apiLocked
   * hooks to LIMITED. All fields are final and set once in the constructor.
   */
  public static final class MtopCallback2<Data, ResponseData> extends MtopManager.Notify {
    @NonNull
    private final MtopRequest2 request;
    
    /**
     * Turns the raw object from out.getData() into ResponseData. A null result is treated as a
     * DATA failure.
     */
    @NonNull
    private final ClassCaster<ResponseData> parser;
    
    /**
     * Maps the cast ResponseData to the caller's Data. A null result is treated as a DATA failure
     * too.
     */
    @NonNull
    private final Converter2<Data, ResponseData> converter;
    
    /**
     * Receives at most one succeed or fail call per Notify hook, and none if isAvailable returns
     * false at delivery time.
     */
    @NonNull
    private final ApiCallback<Data> callback;
    
    /**
     * Package-private, so in this code only request builds it.
     */
    MtopCallback2(
      @NonNull MtopRequest2 request,
      @NonNull ClassCaster<ResponseData> parser,
      @NonNull Converter2<Data, ResponseData> converter,
      @NonNull ApiCallback<Data> callback) {
      this.request = request;
      this.parser = parser;
      this.converter = converter;
      this.callback = callback;
    }
    
    /**
     * The payload is checked step by step. For example, a non-null out whose data casts fine but
     * converts to null still ends in deliverFailure with DATA, not success.
     */
    @Override
    public void onSuccess(final int code, final mtopsdk.mtop.domain.MtopResponse response, final BaseOutDo out) {
      logBanner("onSuccess", "---[MyMtopCallback.onSuccess]--------------------------------------------------------");
      logInfo("onSuccess", "---[MyMtopCallback.onSuccess]---code-------" + code);
      logInfo("onSuccess", "---[MyMtopCallback.onSuccess]---response---" + response);
      logInfo("onSuccess", "---[MyMtopCallback.onSuccess]---out--------" + out);
      // Transport succeeded, so a failure here comes from the payload, not the underlying call.
      final ApiCallback.Failure failure = new FailureResult() {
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
        public mtopsdk.mtop.domain.MtopResponse getResponse() {
          return response;
        }
        
        @Override
        public boolean isUnderlying() {
          return false;
        }
      };
      if (null == out) {
        logError("onSuccess", "---[MyMtopCallback.onSuccess]---out-is-null---");
        deliverFailure(callback, ApiCallback.ErrorInfo2.DATA, failure);
        return;
      }
      // The raw data is untyped at this point; only the caster below gives it the ResponseData
      // type.
      final Object outData = out.getData();
      if (null == outData) {
        logError("onSuccess", "---[MyMtopCallback.onSuccess]---outData-is-null---");
        deliverFailure(callback, ApiCallback.ErrorInfo2.DATA, failure);
        return;
      }
      // The caster must accept the outData object as returned by BaseOutDo.getData. Returning null
      // instead of throwing is what routes a mismatch into a DATA failure.
      final ResponseData responseData = parser.cast(outData);
      if (null == responseData) {
        logError("onSuccess", "---[MyMtopCallback.onSuccess]---responseData-is-null---");
        deliverFailure(callback, ApiCallback.ErrorInfo2.DATA, failure);
        return;
      }
      final Data data = converter.convert(responseData);
      if (null == data) {
        logError("onSuccess", "---[MyMtopCallback.onSuccess]---data-is-null---");
        deliverFailure(callback, ApiCallback.ErrorInfo2.DATA, failure);
        return;
      }
      // Built only after all checks pass, so any success delivered always carries non-null Data
      // alongside the SDK's code, out and response.
      final SuccessResult success = new SuccessResult() {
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
        public mtopsdk.mtop.domain.MtopResponse getResponse() {
          return response;
        }
      };
      deliverSuccess(callback, data, success);
    }
    
    /**
     * A generic SDK failure is reported as UNKNOWN with isUnderlying true, since it comes from the
     * call itself rather than from the payload.
     */
    @Override
    public void onFailed(final int code, final mtopsdk.mtop.domain.MtopResponse response) {
      logBannerError("onFailed", "---[MyMtopCallback.onFailed]---------------------------------------------------------");
      logError("onFailed", "---[MyMtopCallback.onFailed]----code-------" + code);
      logError("onFailed", "---[MyMtopCallback.onFailed]----response---" + response);
      final FailureResult failure = new FailureResult() {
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
        public mtopsdk.mtop.domain.MtopResponse getResponse() {
          return response;
        }
        
        @Override
        public boolean isUnderlying() {
          return true;
        }
      };
      deliverFailure(callback, ApiCallback.ErrorInfo2.UNKNOWN, failure);
    }
    
    /**
     * Network errors map to NETWORK, and the SDK code and response are carried so the caller can
     * inspect them.
     */
    @Override
    public void networkError(final int code, final mtopsdk.mtop.domain.MtopResponse response) {
      logBannerError("networkError", "---[MyMtopCallback.networkError]-----------------------------------------------------");
      logError("networkError", "---[MyMtopCallback.networkError]----code-------" + code);
      logError("networkError", "---[MyMtopCallback.networkError]----response---" + response);
      final FailureResult failure = new FailureResult() {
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
        public mtopsdk.mtop.domain.MtopResponse getResponse() {
          return response;
        }
        
        @Override
        public boolean isUnderlying() {
          return true;
        }
      };
      deliverFailure(callback, ApiCallback.ErrorInfo2.NETWORK, failure);
    }
    
    /**
     * Expired requests share NETWORK with networkError. Callers that need to tell them apart must
     * look at getCode or getResponse.
     */
    @Override
    public void requestExpired(final int code, final mtopsdk.mtop.domain.MtopResponse response) {
      logBannerError("requestExpired", "---[MyMtopCallback.requestExpired]---------------------------------------------------");
      logError("requestExpired", "---[MyMtopCallback.requestExpired]----code-------" + code);
      logError("requestExpired", "---[MyMtopCallback.requestExpired]----response---" + response);
      final FailureResult failure = new FailureResult() {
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
        public mtopsdk.mtop.domain.MtopResponse getResponse() {
          return response;
        }
        
        @Override
        public boolean isUnderlying() {
          return true;
        }
      };
      deliverFailure(callback, ApiCallback.ErrorInfo2.NETWORK, failure);
    }
    
    /**
     * Session problems map to SESSION, separate from network issues.
     */
    @Override
    public void sessionInvalid(final int code, final mtopsdk.mtop.domain.MtopResponse response) {
      logBannerError("sessionInvalid", "---[MyMtopCallback.sessionInvalid]---------------------------------------------------");
      logError("sessionInvalid", "---[MyMtopCallback.sessionInvalid]----code-------" + code);
      logError("sessionInvalid", "---[MyMtopCallback.sessionInvalid]----response---" + response);
      final FailureResult failure = new FailureResult() {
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
        public mtopsdk.mtop.domain.MtopResponse getResponse() {
          return response;
        }
        
        @Override
        public boolean isUnderlying() {
          return true;
        }
      };
      deliverFailure(callback, ApiCallback.ErrorInfo2.SESSION, failure);
    }
    
    /**
     * This SDK hook maps to the RISK category.
     */
    @Override
    public void antiBrush(final int code, final mtopsdk.mtop.domain.MtopResponse response) {
      logBannerError("antiBrush", "---[MyMtopCallback.antiBrush]--------------------------------------------------------");
      logError("antiBrush", "---[MyMtopCallback.antiBrush]----code-------" + code);
      logError("antiBrush", "---[MyMtopCallback.antiBrush]----response---" + response);
      final FailureResult failure = new FailureResult() {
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
        public mtopsdk.mtop.domain.MtopResponse getResponse() {
          return response;
        }
        
        @Override
        public boolean isUnderlying() {
          return true;
        }
      };
      deliverFailure(callback, ApiCallback.ErrorInfo2.RISK, failure);
    }
    
    /**
     * A locked API maps to LIMITED.
     */
    @Override
    public void apiLocked(final int code, final mtopsdk.mtop.domain.MtopResponse response) {
      logBannerError("apiLocked", "---[MyMtopCallback.apiLocked]--------------------------------------------------------");
      logError("apiLocked", "---[MyMtopCallback.apiLocked]----code-------" + code);
      logError("apiLocked", "---[MyMtopCallback.apiLocked]----response---" + response);
      final FailureResult failure = new FailureResult() {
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
        public mtopsdk.mtop.domain.MtopResponse getResponse() {
          return response;
        }
        
        @Override
        public boolean isUnderlying() {
          return true;
        }
      };
      deliverFailure(callback, ApiCallback.ErrorInfo2.LIMITED, failure);
    }
    
    /**
     * Also LIMITED, the same as apiLocked, even though the SDK reports the request as queued.
     */
    @Override
    public void apiLockedAndRequestQueued(final int code, final mtopsdk.mtop.domain.MtopResponse response) {
      logBannerError("apiLockedAndRequestQueued", "---[MyMtopCallback.apiLockedAndRequestQueued]----------------------------------------");
      logError("apiLockedAndRequestQueued", "---[MyMtopCallback.apiLockedAndRequestQueued]----code-------" + code);
      logError("apiLockedAndRequestQueued", "---[MyMtopCallback.apiLockedAndRequestQueued]----response---" + response);
      final FailureResult failure = new FailureResult() {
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
        public mtopsdk.mtop.domain.MtopResponse getResponse() {
          return response;
        }
        
        @Override
        public boolean isUnderlying() {
          return true;
        }
      };
      deliverFailure(callback, ApiCallback.ErrorInfo2.LIMITED, failure);
    }
    
    /**
     * When the callback is unavailable, the result is only logged. Neither the callback nor either
     * monitor sees it. The callback runs before the monitors, so if succeed throws, nothing is
     * recorded.
     */
    private static <Data> void deliverSuccess(@NonNull ApiCallback<Data> callback, @NonNull Data data, @NonNull ApiCallback.Success success) {
      if (!callback.isAvailable()) {
        logError("succeed", "---[MyMtopCallback.succeed]---callback-is-not-available---");
        return;
      }
      callback.succeed(data, success);
      // Successes are also passed to the failure monitor, so it sees every delivered outcome and
      // not only failures.
      Monitor2.getInstance().getFailureMonitor().record(success);
      Monitor2.getInstance().getOverviewMonitors().getPrimary().record(success);
    }
    
    /**
     * Follows the same gating and order as deliverSuccess. The monitors receive the ErrorInfo2
     * category alongside the failure details.
     */
    private static <Data> void deliverFailure(@NonNull ApiCallback<Data> callback, @NonNull ApiCallback.ErrorInfo2 info, @NonNull ApiCallback.Failure failure) {
      if (!callback.isAvailable()) {
        logError("fail", "---[MyMtopCallback.fail]---callback-is-not-available---");
        return;
      }
      callback.fail(info, failure);
      Monitor2.getInstance().getFailureMonitor().record(failure, info);
      Monitor2.getInstance().getOverviewMonitors().getPrimary().record(failure, info);
    }
  }
  
  /**
   * The private constructor lets only classes nested in MtopRequests, such as the anonymous ones
   * in MtopCallback2, subclass it. Subclasses supply the accessors, and this class adds only a
   * readable toString for logs.
   */
  public static abstract class FailureResult implements ApiCallback.Failure {
    private FailureResult() {
    }
    
    @NonNull
    @Override
    public String toString() {
      // Built entirely from the abstract accessors, so it reflects whatever each anonymous
      // subclass returns, including a null response.
      return "{underlying: " + isUnderlying() + ", code: " + getCode() + ", request: " + getRequest() + ", response: " + getResponse() + "}";
    }
  }
  
  /**
   * Like FailureResult, it can be subclassed only from within MtopRequests, and only toString is
   * implemented here.
   */
  public static abstract class SuccessResult implements ApiCallback.Success {
    private SuccessResult() {
    }
    
    @NonNull
    @Override
    public String toString() {
      // A null out or response prints as "null" through string concatenation rather than failing.
      return "{code: " + getCode() + ", out: " + getOut() + ", request: " + getRequest() + ", response: " + getResponse() + "}";
    }
  }
}
