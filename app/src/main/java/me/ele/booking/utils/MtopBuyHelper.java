/*
 * Sends buy-related MTOP requests and delivers their results to a typed callback. sendBuyRequest
 * builds an MtopRequest, picks one of two MtopManager business factories by an experiment flag,
 * sets headers, method, biz id and domain, and registers a JsonResultListener around the caller's
 * SimpleBizCallback. On success the listener turns the response bytes into the requested class
 * with Gson. On failure it passes on the error code and message. bind ties a callback to an
 * Activity, and verify checks that link when each result arrives, so results are dropped once that
 * Activity is finishing.
 */
package me.ele.booking.utils;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Map;

import me.ele.base.GsonProvider;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.ExperimentHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.log.LogFacade;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopBuyHelper {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-1444940750);
    }

    public static abstract class SimpleBizCallback<T> {
        private static transient IpChange $ipChange;
        /**
         * Null means unbound, and verify then lets every result through.
         */
        CallbackContext callbackContext = null;

        static {
            ReportUtil.addClassCallTime(1722068861);
        }

        public abstract void onFailureSimple(int i, String str);

        public abstract void onSuccessSimple(T t);

        /**
         * Passing null clears any earlier binding. A non-null Activity is captured, so isAlive
         * turns false once it is finishing. Returns this, so a caller can write new
         * Callback().bind(activity) inline.
         */
        public final SimpleBizCallback<T> bind(@Nullable final Activity activity) {
            IpChange ipChange = $ipChange;
            // When AndroidInstantRuntime supports this id, the call goes to ipChange instead of
            // the body below. The same check opens every method here.
            if (AndroidInstantRuntime.support(ipChange, "20454")) {
                return (SimpleBizCallback) ipChange.ipc$dispatch("20454", new Object[]{this, activity});
            }
            if (activity == null) {
                this.callbackContext = null;
            } else {
                this.callbackContext = new CallbackContext() {
                    private static transient IpChange $ipChange;

                    static {
                        ReportUtil.addClassCallTime(1345767626);
                        ReportUtil.addClassCallTime(1371275544);
                    }

                    @Override
                    public boolean isAlive() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "20437") ? ((Boolean) ipChange.ipc$dispatch("20437", new Object[]{this})).booleanValue() : !activity.isFinishing();
                    }

                    @Override
                    public Context getContext() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "20426") ? (Context) ipChange.ipc$dispatch("20426", new Object[]{this}) : activity;
                    }
                };
            }
            return this;
        }

        public boolean verify() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20458")) {
                return ((Boolean) ipChange.ipc$dispatch("20458", new Object[]{this})).booleanValue();
            }
            CallbackContext callbackContext2 = this.callbackContext;
            // True when unbound or when the bound Activity is not finishing. When it is false, the
            // listener skips the callback, so neither onSuccessSimple nor onFailureSimple fires.
            return callbackContext2 == null || callbackContext2.isAlive();
        }
    }

    interface CallbackContext {
        Context getContext();

        boolean isAlive();
    }

    public static class JsonResultListener<T> implements IRemoteBaseListener {
        private static transient IpChange $ipChange;
        /**
         * Receives results only after its verify passes.
         */
        SimpleBizCallback<T> callback;
        /**
         * Target type that Gson parses the response body into in onSuccess.
         */
        Class<T> dataClass;

        static {
            ReportUtil.addClassCallTime(-1054518292);
            ReportUtil.addClassCallTime(-525336021);
        }

        public JsonResultListener(Class<T> cls, SimpleBizCallback<T> simpleBizCallback) {
            this.callback = simpleBizCallback;
            this.dataClass = cls;
        }

        @Override
        public final void onSystemError(int i, MtopResponse mtopResponse, Object obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20390")) {
                ipChange.ipc$dispatch("20390", new Object[]{this, Integer.valueOf(i), mtopResponse, obj});
            } else if (this.callback.verify()) {
                // System errors and ordinary errors both report the MTOP code and the response's
                // retMsg.
                this.callback.onFailureSimple(i, mtopResponse.getRetMsg());
            }
        }

        @Override
        public final void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20361")) {
                ipChange.ipc$dispatch("20361", new Object[]{this, Integer.valueOf(i), mtopResponse, baseOutDo, obj});
            } else if (this.callback.verify()) {
                T t = null;
                // A missing or zero-length body counts as success with null data, not as a
                // failure.
                if (mtopResponse.getBytedata() == null || mtopResponse.getBytedata().length <= 0) {
                    this.callback.onSuccessSimple(null);
                    return;
                }
                try {
                    t = (T) ((Object) GsonProvider.getGson().fromJson(new String(mtopResponse.getBytedata()), (Class) this.dataClass));
                } catch (Exception e) {
                    LogFacade.logError("MistNodeAction", "SimpleJsonToastBizCallback", "onSuccess.transform T error", e);
                }
                this.callback.onSuccessSimple(t);
            }
        }

        @Override
        public void onError(int i, MtopResponse mtopResponse, Object obj) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "20351")) {
                ipChange.ipc$dispatch("20351", new Object[]{this, Integer.valueOf(i), mtopResponse, obj});
            } else if (this.callback.verify()) {
                this.callback.onFailureSimple(i, mtopResponse.getRetMsg());
            }
        }
    }

    public static <T> void sendBuyRequest(String str, String str2, String str3, MethodEnum methodEnum, String str4, String str5, Map<String, String> map, Class<T> cls, SimpleBizCallback<T> simpleBizCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20314")) {
            ipChange.ipc$dispatch("20314", new Object[]{str, str2, str3, methodEnum, str4, str5, map, cls, simpleBizCallback});
            return;
        }
        MtopRequest mtopRequest = new MtopRequest();
        // A null or empty api name becomes "", and an empty version defaults to "1.0". The data
        // string is set exactly as given.
        mtopRequest.setApiName(StringUtils2.defaultIfEmpty(str, ""));
        mtopRequest.setVersion(StringUtils2.defaultIfEmpty(str2, "1.0"));
        mtopRequest.setData(str5);
        // The experiment flag is read on each request, so a change in its value takes effect on
        // the next call.
        MtopBusiness mtopBusiness = isAlscBuyEnabled() ? MtopManager.alscBuyBusiness(mtopRequest) : MtopManager.buyBusiness(mtopRequest);
        mtopBusiness.headers(map).reqMethod(methodEnum).setBizId(str3).setCustomDomain(str4);
        // Without a callback no listener is registered and the response is ignored.
        if (simpleBizCallback != null) {
            mtopBusiness.registerListener(new JsonResultListener(cls, simpleBizCallback));
        }
        mtopBusiness.startRequest();
    }

    public static boolean isAlscBuyEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20325")) {
            return ((Boolean) ipChange.ipc$dispatch("20325", new Object[0])).booleanValue();
        }
        // Delegates to ExperimentHelper with fixed keys. A true result makes sendBuyRequest use
        // alscBuyBusiness instead of buyBusiness.
        return ExperimentHelper.isExperimentValueEquals("alsc_buy2", "alsc_buy", "1", "1");
    }
}
