/*
 * Builds and sends MTOP requests and turns the SDK listener callbacks into a simpler
 * success/failure callback that carries a Gson-parsed object. sendRequest fills in the request,
 * picks a business object from an A/B test check, applies headers, method, biz id and domain, and
 * registers a JsonBizCallback only when a callback is given. JsonBizCallback calls
 * SimpleBizCallback.verify before each delivery, so a callback bound to a finishing Activity gets
 * nothing. An unbound callback always receives the result.
 */
package me.ele.booking.utils;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.Map;

import me.ele.base.GsonProvider;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.utils.AbTestHelper;
import me.ele.base.utils.StringUtils2;
import me.ele.log.LogUtil2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopRequestHelper {
    /**
     * Lets a callback ask whether its owner can still take results; bind provides the
     * implementation used here.
     */
    static interface CallbackContext {
        boolean isActive();

        Context getContext();
    }

    public static abstract class SimpleBizCallback<T> {
        CallbackContext callbackContext = null;

        public abstract void onSuccessSimple(T data);

        public abstract void onFailureSimple(int code, String message);

        /**
         * Unbound callbacks return true so results are delivered; bound ones return false once the
         * activity starts finishing.
         */
        public boolean verify() {
            if (callbackContext != null) {
                return callbackContext.isActive();
            }
            return true;
        }

        /**
         * Passing null clears an earlier binding, so verify returns true again; returning this
         * allows chaining after construction.
         */
        public final SimpleBizCallback<T> bind(@Nullable final Activity activity) {
            callbackContext = activity == null ? null : new CallbackContext() {
                @Override
                public boolean isActive() {
                    return !activity.isFinishing();
                }

                @Override
                public Context getContext() {
                    return activity;
                }
            };
            return this;
        }
    }

    /**
     * Every listener method calls verify on callback, so the callback passed in must not be null.
     */
    public static class JsonBizCallback<T> implements IRemoteBaseListener {
        Class<T> dataClass;
        SimpleBizCallback<T> callback;

        public JsonBizCallback(Class<T> dataClass, SimpleBizCallback<T> callback) {
            this.callback = callback;
            this.dataClass = dataClass;
        }

        @Override
        public final void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
            if (callback.verify()) {
                T dataObject = null;
                // A null or empty body reports success with null, and a parse failure is logged
                // and also reports success with null, so onSuccessSimple must accept null.
                if (mtopResponse.getBytedata() != null && mtopResponse.getBytedata().length > 0) {
                    try {
                        // The bytes are decoded with the platform default charset before Gson maps
                        // them onto dataClass.
                        dataObject = GsonProvider.getGson().fromJson(new String(mtopResponse.getBytedata()), dataClass);
                    } catch (Exception e) {
                        LogUtil2.logError("MistNodeAction", "SimpleJsonToastBizCallback", "onSuccess.transform T error", e);
                    }
                    callback.onSuccessSimple(dataObject);
                } else {
                    callback.onSuccessSimple(null);
                }
            }
        }

        @Override
        public void onError(int i, MtopResponse mtopResponse, Object o) {
            if (callback.verify()) {
                // The listener's int argument is passed on as the code, together with the
                // response's ret message.
                callback.onFailureSimple(i, mtopResponse.getRetMsg());
            }
        }

        @Override
        public final void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            if (callback.verify()) {
                callback.onFailureSimple(i, mtopResponse.getRetMsg());
            }
        }
    }

    public static <T> void sendRequest(String api, String version, String biz, MethodEnum method, String domain,
                                       String jsonData, Map<String, String> headers, Class<T> resultClass, SimpleBizCallback<T> simpleBizCallback) {
        MtopRequest request = new MtopRequest();
        // A null or empty api becomes "", and a null or empty version becomes "1.0".
        request.setApiName(StringUtils2.defaultIfEmpty(api, ""));
        request.setVersion(StringUtils2.defaultIfEmpty(version, "1.0"));
        request.setData(jsonData);

        MtopBusiness mtopBusiness = null;
        // The A/B result decides which MtopManager factory wraps the request; the rest of the
        // setup is the same for both.
        if (useAlscBuy()) {
            mtopBusiness = MtopManager.alscBuyBusiness(request);
        } else {
            mtopBusiness = MtopManager.buyBusiness(request);
        }

        mtopBusiness
            .headers(headers)
            .reqMethod(method)
            .setBizId(biz)
            .setCustomDomain(domain);

        // With no callback the request is fire-and-forget and its result is ignored.
        if (simpleBizCallback != null) {
            mtopBusiness.registerListener(new JsonBizCallback<T>(resultClass, simpleBizCallback));
        }

        mtopBusiness.startRequest();
    }

    /**
     * Evaluated on every call, so a change in the experiment value applies to the next request.
     */
    public static boolean useAlscBuy() {
        return AbTestHelper.isTargetValue("alsc_buy2", "alsc_buy", "1", "1");
    }
}
