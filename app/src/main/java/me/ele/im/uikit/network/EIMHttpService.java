/*
 * Defines the transport contract: an implementation runs the request described by
 * EIMNetworkOptions and reports the raw result to a ResponseCallback. DefaultResponseCallback
 * turns the body into a JSON string and parses it as BaseBean of the subclass's type argument. It
 * then sends the outcome to onSuccess or onFailure on the main thread through one shared Handler.
 * ParameterizedTypeImpl supplies the runtime BaseBean type that Gson needs for that parse.
 */
package me.ele.im.uikit.network;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.CallSuper;

import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import me.ele.im.base.log.LogMsg;
import me.ele.im.base.utils.GsonUtils;
import me.ele.im.uikit.coupon.BaseBean;
import me.ele.im.uikit.coupon.CouponHelper;

public interface EIMHttpService {

    String TAG = "EIMHttpService\u00ac";

    void sendRequest(EIMNetworkOptions options, ResponseCallback callback);

    interface ResponseCallback {
         /**
          * T is read from the direct superclass, so a subclass must fix it, as in an anonymous new
          * DefaultResponseCallback<Foo>(){}; if that superclass is not parameterized, parsing is
          * skipped and every response fails.
          */
         abstract class DefaultResponseCallback<T> implements ResponseCallback {
            /**
             * Bound to the main looper and static, so all callbacks share it.
             */
            public static Handler uiHandler = new Handler(Looper.getMainLooper());
            private Map<String, List<String>> responseHeader;

            private EIMNetworkOptions mOptions;

            public void setOptions(EIMNetworkOptions options) {
                this.mOptions = options;
            }

            @Override
            public void onResponse(final int statusCode, final InputStream inputStream, Map<String, List<String>> headers) {
                responseHeader = headers;
                final String jsonBodyString = CouponHelper.getJsonResp(statusCode, inputStream, headers);
                LogMsg.buildMsg("onResponse statusCode: " + statusCode, jsonBodyString, headers).i().tag(EIMHttpService.TAG).submit();
                BaseBean<T> baseBean = null;
                try {
                    Type type = getClass().getGenericSuperclass();
                    if (type instanceof ParameterizedType) {
                        ParameterizedType parameterizedType =
                                new ParameterizedTypeImpl(BaseBean.class, new Type[]{
                                        ((ParameterizedType) type).getActualTypeArguments()[0]});
                        // Any parse error is caught and leaves baseBean null, which sends the
                        // response down the failure path.
                        baseBean = GsonUtils.singleton().fromJson(jsonBodyString, parameterizedType);
                    }
                } catch (Throwable thr) {
                    thr.printStackTrace();
                }
                // Both the HTTP status and the body's ret must be 200: HTTP 200 with ret 401 calls
                // onFail with code 401 and the body's msg.
                if (statusCode == 200 && baseBean != null && baseBean.ret == 200) {
                    final BaseBean<T> finalBaseBean = baseBean;
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess(statusCode, finalBaseBean.data, headers);
                        }
                    });
                } else {
                    // Without a parsed body the code is the HTTP status and the message is a fixed
                    // fallback text.
                    String code = "" + statusCode;
                    String msg = "服务器好像出错了...";
                    if (baseBean != null) {
                        code = "" + baseBean.ret;
                        msg = baseBean.msg;
                    }
                    onFail(code, msg);
                }
            }

            @Override
            public void onFail(final String code, final String msg) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onFailure(code, msg);
                    }
                });
            }

            /**
             * Overrides should call super to keep the failure log.
             */
            @CallSuper
            public void onFailure(String code, String msg) {
                LogMsg.buildMsg("onFail code: " + code + ", msg: " + msg).i().tag(EIMHttpService.TAG).submit();
            }

            @CallSuper
            public void onSuccess(int statusCode, T data, Map<String, List<String>> headers) {
                LogMsg.buildMsg("onResponse statusCode: " + statusCode, data, headers).d().tag(EIMHttpService.TAG).submit();
            }
        }

        void onResponse(int statusCode, InputStream inputStream, Map<String, List<String>> headers);

        void onFail(String code, String msg);

    }


    /**
     * Minimal ParameterizedType with no owner; null arguments become an empty array.
     */
    class ParameterizedTypeImpl implements ParameterizedType {
        private final Class raw;
        private final Type[] args;

        public ParameterizedTypeImpl(Class raw, Type[] args) {
            this.raw = raw;
            this.args = args != null ? args : new Type[0];
        }

        @Override
        public Type[] getActualTypeArguments() {
            return args;
        }

        @Override
        public Type getRawType() {
            return raw;
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

    }
}
