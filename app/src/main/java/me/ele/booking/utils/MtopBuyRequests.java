/*
 * Sends MTOP buy requests and turns their replies into typed callbacks. sendRequest builds an
 * MtopRequest and picks one of two MtopManager business factories according to an A/B test. When a
 * SimpleBizCallback is given, sendRequest wraps it in a SimpleJsonToastBizCallback listener before
 * starting the request. That listener checks SimpleBizCallback.verify before each delivery, so a
 * callback bound to an Activity through bind is skipped once that Activity is finishing.
 * Successful replies are parsed as JSON into the requested class, and system and business errors
 * both arrive at onFailureSimple with the response's return message.
 */
package me.ele.booking.utils;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Map;

import me.ele.base.GsonProvider;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.log.LogFacade;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopBuyRequests {
    /**
     * Each method checks this first: when AndroidInstantRuntime reports support for the method's
     * key, the call is handed to ipc$dispatch with the same arguments and the method's own body is
     * skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    public static <T> void sendRequest(String apiName, String version, String bizId, MethodEnum methodEnum, String customDomain, String data, Map<String, String> headers, Class<T> cls, SimpleBizCallback<T> simpleBizCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13194")) {
            ipChange.ipc$dispatch("13194", new Object[]{apiName, version, bizId, methodEnum, customDomain, data, headers, cls, simpleBizCallback});
            return;
        }
        MtopRequest mtopRequest = new MtopRequest();
        // StringUtils2.defaultIfEmpty supplies the fallback, so an empty version is sent as "1.0"
        // and an empty apiName as "".
        mtopRequest.setApiName(StringUtils2.defaultIfEmpty(apiName, ""));
        mtopRequest.setVersion(StringUtils2.defaultIfEmpty(version, "1.0"));
        mtopRequest.setData(data);
        // The A/B switch is read on every call, so a change in the experiment applies from the
        // next request on, and both branches get the same configuration below.
        MtopBusiness alscBuyBusiness = isAlscBuyEnabled()
                ? MtopManager.alscBuyBusiness(mtopRequest)
                : MtopManager.buyBusiness(mtopRequest);

        alscBuyBusiness.headers(headers).reqMethod(methodEnum).setBizId(bizId).setCustomDomain(customDomain);
        // With no callback the request is still started, but no listener is registered, so nothing
        // in this class receives its result.
        if (simpleBizCallback != null) {
            alscBuyBusiness.registerListener(new SimpleJsonToastBizCallback(cls, simpleBizCallback));
        }
        // The listener is registered before startRequest so that the reply has a receiver when it
        // arrives.
        alscBuyBusiness.startRequest();
    }


    public static boolean isAlscBuyEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13201")) {
            return ((Boolean) ipChange.ipc$dispatch("13201", new Object[0])).booleanValue();
        }
        // Enabled when the alsc_buy2 experiment's alsc_buy value checks out against "1" in
        // AbTestHelper.isTargetValue.
        return AbTestHelper.isTargetValue("alsc_buy2", "alsc_buy", "1", "1");
    }

    /**
     * Caller-facing result handler: subclasses implement the two Simple methods and may call bind
     * to tie delivery to an Activity's lifetime.
     */
    public static abstract class SimpleBizCallback<T> {

        private static transient /* synthetic */ IpChange $ipChange;

        /**
         * Null means unbound, and then verify returns true so every result is delivered; only bind
         * sets this field.
         */
        CallbackContext callbackContext = null;

        /**
         * 校验有效性
         *
         * @return 是否有效
         */
        public boolean verify() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13096")) {
                return ((Boolean) ipChange.ipc$dispatch("13096", new Object[]{this})).booleanValue();
            }
            CallbackContext context = callbackContext;
            if (context != null) {
                return context.isActive();
            }
            return true;
        }

        /**
         * 成功回调结果
         *
         * @param t 业务相应类型
         */
        public abstract void onSuccessSimple(T t);

        /**
         * 失败结果回调
         *
         * @param i      失败响应码
         * @param errMeg 提示信息
         */
        public abstract void onFailureSimple(int i, String errMeg);

        /**
         * 绑定页面生命周期。如果在此方法调用前页面已经释放，则回调将不再执行
         *
         * @param activity 页面
         * @return 当前 callback
         */
        public final SimpleBizCallback<T> bind(@Nullable Activity activity) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13087")) {
                return (SimpleBizCallback) ipChange.ipc$dispatch("13087", new Object[]{this, activity});
            }
            // Passing null clears an earlier binding so delivery is no longer gated, and either
            // way the same instance is returned for chaining, as in new
            // Handler(){...}.bind(activity).
            if (activity == null) {
                callbackContext = null;
            } else {
                callbackContext = new CallbackContext() {

                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public boolean isActive() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "13178")) {
                            return ((Boolean) ipChange.ipc$dispatch("13178", new Object[]{this})).booleanValue();
                        }
                        // The Activity is captured by this anonymous class and held as long as the
                        // callback is; once isFinishing is true, verify returns false and results
                        // are dropped.
                        return !activity.isFinishing();
                    }

                    @Override
                    public Context getContext() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "13170")) {
                            return (Context) ipChange.ipc$dispatch("13170", new Object[]{this});
                        }
                        return activity;
                    }
                };
            }
            return this;
        }
    }

    /**
     * Liveness check behind SimpleBizCallback.verify; the implementation in this class is the
     * Activity-backed one built in bind.
     */
    interface CallbackContext {

        /**
         * @return 是否有效
         */
        boolean isActive();

        /**
         * @return 上下文
         */
        Context getContext();

    }

    /**
     * Adapter from the MTOP listener interface to SimpleBizCallback, with clazz as the Gson target
     * type; sendRequest creates it only with a non-null callback, and each handler calls that
     * callback directly.
     */
    public static class SimpleJsonToastBizCallback<T> implements IRemoteBaseListener {

        private static transient /* synthetic */ IpChange $ipChange;
        SimpleBizCallback<T> callback;
        Class<T> clazz;

        public SimpleJsonToastBizCallback(Class<T> cls, SimpleBizCallback<T> simpleBizCallback) {
            callback = simpleBizCallback;
            clazz = cls;
        }

        @Override
        public final void onSystemError(int i, MtopResponse mtopResponse, Object requestContext) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"13153")) {
                ipChange.ipc$dispatch("13153", new Object[]{this,i,mtopResponse,requestContext});
                return;
            }
            // System errors are reported like business errors: the response code and the getRetMsg
            // text go to onFailureSimple.
            if (callback.verify()) {
                callback.onFailureSimple(i, mtopResponse.getRetMsg());
            }
        }


        @Override
        public final void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object requestContext) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange,"13142")) {
                ipChange.ipc$dispatch("13142", new Object[]{this, i, mtopResponse, baseOutDo, requestContext});
                return;
            }
            if (callback.verify()) {
                // A null or zero-length body gives onSuccessSimple(null); otherwise the bytes are
                // decoded with the platform default charset and parsed into clazz with the shared
                // Gson instance.
                byte[] bytedata = mtopResponse.getBytedata();
                Object result = null;
                if (!(bytedata == null || mtopResponse.getBytedata().length <= 0)) {
                    try {
                        result = GsonProvider.getGson().fromJson(new String(mtopResponse.getBytedata()), clazz);
                    } catch (Exception e) {
                        // A parse failure is only logged and result stays null, so the caller
                        // still gets onSuccessSimple, with null, and must treat a null success
                        // value as no data.
                        LogFacade.logError("MistNodeAction", "SimpleJsonToastBizCallback", "onSuccess.transform T error", e);
                    }
                    callback.onSuccessSimple((T) result);
                    return;
                }
                callback.onSuccessSimple(null);
            }
        }

        @Override
        public void onError(int i, MtopResponse mtopResponse, Object requestContext) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "13128")) {
                ipChange.ipc$dispatch("13128", new Object[]{this,i,mtopResponse,requestContext});
                return;
            }
            // Same handling as onSystemError, but this handler is not final, so a subclass may
            // override it.
            if (callback.verify()) {
                callback.onFailureSimple(i, mtopResponse.getRetMsg());
            }
        }
    }
}
