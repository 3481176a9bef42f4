/*
 * Authorizes the user in two network steps and reports how the attempt ended. createSource fetches
 * an auth string from Api and emits an AuthRequestModel built from it. wrapResult first has
 * parseAuthResult check the SDK result and read the auth code and user id. It then trades the user
 * id and auth code for a token through Api.fetchAccessToken and stores the uid, token, biz data
 * and a masked account in PayCodeCache. onSuccess5 and onError4 pass the outcome to the optional
 * AuthCallback and to PayCodeMonitor, and failures are sorted into a step name by exception type.
 */
package me.ele.epaycodelib.task.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.request.AuthRequestModel;
import com.alipay.android.phone.inside.api.result.ResultCode;
import com.alipay.android.phone.inside.api.result.code.AuthCode;
import com.ut.device.UTDevice;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.Map;

import me.ele.android.network.Call2;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.DebugConfig;
import me.ele.epaycodelib.Api;
import me.ele.epaycodelib.Api.AuthModel;
import me.ele.epaycodelib.PayCodeLog;
import me.ele.epaycodelib.PayCodeMonitor;
import me.ele.epaycodelib.PayCodeUtils;
import me.ele.epaycodelib.cache.PayCodeCache;
import me.ele.epaycodelib.exception.ChainedException;
import me.ele.epaycodelib.exception.ResultCodeError;
import me.ele.epaycodelib.exception.WrappedException;
import me.ele.epaycodelib.task.Task;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthTask2 extends Task<AuthTask2.AuthToken> {

    /**
     * Fallback error code for reportError and errorCodeOf when no gateway code or ResultCode value
     * is available.
     */
    private static final String UNKNOWN_CODE = "unknow";

    private AuthCallback callback;

    /**
     * Sent as the aluTargetLoginId request param. It starts as an empty string, so the param is
     * sent even when setTargetLoginId is never called.
     */
    private String targetLoginId = "";

    public AuthTask2(Activity context) {
        super(context);
    }

    public void setCallback(AuthCallback callback) {
        this.callback = callback;
    }

    public void setTargetLoginId(String targetLoginId) {
        this.targetLoginId = targetLoginId;
    }

    @Override
    protected Observable<BaseModel> createSource() {
        // The source emits one AuthRequestModel when the auth string fetch succeeds. Gateway
        // failures are wrapped in ChainedException so that reportError can tag them as the
        // fetchBizData step.
        return Observable.create(new ObservableOnSubscribe<BaseModel>() {
            @Override
            public void subscribe(final ObservableEmitter<BaseModel> emitter) throws Exception {
                Api.fetchAuthStr(new BizCallback<String>() {
                    @Override
                    public void onFailure(GatewayException e) {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new ChainedException(e));
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onSuccess(Call2 call, int statusCode, String authBizData) {
                        // Nothing is emitted once the subscriber has disposed, so a late network
                        // reply is dropped.
                        if (!emitter.isDisposed()) {
                            emitter.onNext(buildRequestModel(authBizData));
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFinish(Call2 call) {

                    }
                });
            }
        });
    }

    @Override
    protected BaseModel buildRequestModel(Object... args) {
        // args[0] must be the String auth data, as passed by createSource; any other type fails
        // the cast with ClassCastException.
        String authBizData = (String) args[0];
        AuthRequestModel requestModel = new AuthRequestModel();
        requestModel.setAuthBizData(authBizData);
        requestModel.setPushDeviceId(UTDevice.getUtdid(getContext().getApplicationContext()));
        requestModel.addParam("aluTargetLoginId", targetLoginId);
        // The common params are applied after the task-specific fields, and the model is logged
        // only once fully built.
        applyCommonParams(requestModel);
        PayCodeLog.logAuthInfo("AuthRequestModel = " + JSON.toJSONString(requestModel));
        return requestModel;
    }

    @Override
    protected Observable<ResultModel<AuthToken>> wrapResult(ResultModel<AuthToken> resultModel) {
        // The superclass result is chained into a second request, so subscribers get the result
        // only after the access token has been fetched.
        Observable<ResultModel<AuthToken>> observable = super.wrapResult(resultModel);
        return observable.flatMap(new Function<ResultModel<AuthToken>, ObservableSource<ResultModel<AuthToken>>>() {
            @Override
            public ObservableSource<ResultModel<AuthToken>> apply(final ResultModel<AuthToken> result) throws Exception {
                // Throws ResultCodeError before any token request is made if the SDK result is not
                // a success.
                final AuthToken authToken = parseAuthResult(result);
                // The AuthToken is attached before the token request; onSuccess below fills in its
                // token on this same object, so result.getData() carries the token by the time it
                // is emitted.
                result.setData(authToken);
                return Observable.create(new ObservableOnSubscribe<ResultModel<AuthToken>>() {
                    @Override
                    public void subscribe(final ObservableEmitter<ResultModel<AuthToken>> emitter) throws Exception {
                        // Token fetch failures are wrapped in WrappedException, which reportError
                        // tags as the fetchAuthToken step.
                        Api.fetchAccessToken(authToken.getAlipayUid(), authToken.getAuthCode(), new BizCallback<AuthModel>() {
                            @Override
                            public void onFailure(GatewayException e) {
                                if (!emitter.isDisposed()) {
                                    emitter.onError(new WrappedException(e));
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onSuccess(Call2 call, int statusCode, AuthModel authModel) {
                                String token = authModel.getToken();
                                authToken.setAuthToken(token);
                                // The cache writes happen even if the emitter was disposed,
                                // because the disposal check comes only at the end.
                                PayCodeCache.getInstance().setAlipayUid(authToken.getAlipayUid());
                                PayCodeCache.getInstance().setAuthToken(authToken.getAuthToken());

                                // The cast holds when the base model is the AuthRequestModel
                                // created by buildRequestModel.
                                AuthRequestModel authRequestModel = (AuthRequestModel) result.getBaseModel();
                                PayCodeCache.getInstance().setAuthBizData(authRequestModel.getAuthBizData());

                                String authAlipayAccount = null;
                                // A masked email takes precedence. The masked mobile is used only
                                // when no email is given, and with neither, null is cached as the
                                // account.
                                if (TextUtils.isEmpty(authAlipayAccount) && !TextUtils.isEmpty(authModel.getEmail())) {
                                    authAlipayAccount = PayCodeUtils.getSecretEmail(authModel.getEmail());
                                }
                                if (TextUtils.isEmpty(authAlipayAccount) && !TextUtils.isEmpty(authModel.getMobile())) {
                                    authAlipayAccount = PayCodeUtils.getSecretMobile(authModel.getMobile());
                                }
                                if (DebugConfig.DEBUG) {
                                    PayCodeLog.logAuthInfo("setAuthAlipayAccount authAlipayAccount = " + authAlipayAccount);
                                }
                                PayCodeCache.getInstance().setAuthAlipayAccount(authAlipayAccount);
                                PayCodeCache.getInstance().setAuthBizData(authRequestModel.getAuthBizData());

                                if (!emitter.isDisposed()) {
                                    emitter.onNext(result);
                                    emitter.onComplete();
                                }
                            }

                            @Override
                            public void onFinish(Call2 call) {

                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Turns the SDK result into an AuthToken, or throws ResultCodeError for a non-success code, an
     * empty key map, a success flag other than true, or malformed JSON.
     */
    private AuthToken parseAuthResult(ResultModel<AuthToken> result) throws Exception {
        String resultStr = result.getResult();

        ResultCode resultCode = result.getResultCode();
        if (resultCode != AuthCode.SUCCESS) {
            throw new ResultCodeError(resultCode);
        }

        try {
            JSONObject resultJson = new JSONObject(resultStr);
            // Only the inner result string is kept. For example,
            // {"result":"success=true&auth_code=X&user_id=U"} leaves resultStr as
            // success=true&auth_code=X&user_id=U. A missing key yields an empty string.
            resultStr = resultJson.optString("result");

            Map<String, String> keyValues = PayCodeUtils.parseQueryString(resultStr);

            // 解析 auth_code
            if (keyValues == null || keyValues.size() == 0) {
                throw new ResultCodeError("Auth result parse error");
            }

            String alipayUID = keyValues.get("user_id");
            String alipayOpenId = keyValues.get("alipay_open_id");
            String authCode = keyValues.get("auth_code");
            String isSuccess = keyValues.get("success");

            // Only the exact string true passes. A missing flag, "false" or "TRUE" all throw.
            if (!"true".equals(isSuccess)) {
                throw new ResultCodeError("Auth result is not success");
            }

            AuthToken authToken = new AuthToken();
            authToken.setAlipayUid(alipayUID);
            authToken.setAuthCode(authCode);
            authToken.setAlipayOpenId(alipayOpenId);
            // authResult stores the inner query string, not the whole JSON text.
            authToken.setAuthResult(resultStr);

            return authToken;
        } catch (JSONException e) {
            // Only JSON parse errors are converted here. ResultCodeError thrown inside the try
            // passes through unchanged.
            throw new ResultCodeError("Auth result process catch error", e);
        }
    }

    @Override
    protected ResultModel<AuthToken> newResult(BaseModel baseModel, ResultCode resultCode, String resultStr) {
        return new ResultModel<AuthToken>(baseModel, resultCode, resultStr);
    }

    @Override
    protected void onSuccess5(ResultModel<AuthToken> result) {
        // The superclass handler runs first, then the success is recorded with PayCodeMonitor and
        // the parsed token is passed to the callback if one is set.
        super.onSuccess5(result);
        PayCodeMonitor.commitAuthSuccess();
        if (callback != null) {
            callback.onSuccess6(result.getData());
        }
    }

    @Override
    protected void onError4(Throwable e) {
        // The callback is notified before the failure is reported to PayCodeMonitor.
        super.onError4(e);

        if (callback != null) {
            callback.onFailure3(e);
        }

        reportError(e);
    }

    /**
     * Maps the exception type to a step name. ChainedException maps to fetchBizData,
     * WrappedException to fetchAuthToken, ResultCodeError to authViaSDK, and any other type to
     * unknow. It then commits step, code and message to PayCodeMonitor, and a null throwable is
     * ignored.
     */
    private void reportError(Throwable e) {
        if (e == null) {
            return;
        }
        String step = null;
        String code = UNKNOWN_CODE;
        String msg = null;
        if (e instanceof ChainedException) {
            // For both wrapper types the message and code come from the cause, not from the
            // wrapper.
            Throwable throwable = e.getCause();
            step = "fetchBizData";
            msg = throwable.getMessage();
            code = errorCodeOf(throwable);
        } else if (e instanceof WrappedException) {
            Throwable throwable = e.getCause();
            step = "fetchAuthToken";
            msg = throwable.getMessage();
            code = errorCodeOf(throwable);
        } else if (e instanceof ResultCodeError) {
            ResultCodeError resultCodeError = (ResultCodeError) e;
            step = "authViaSDK";
            ResultCode resultCode = resultCodeError.getResultCode();
            // A ResultCodeError built from a ResultCode reports that code's value and memo. One
            // built from a message keeps the unknow code and uses its message.
            if (resultCode != null) {
                code = resultCode.getValue();
                msg = resultCode.getMemo();
            } else {
                msg = resultCodeError.getMessage();
            }
        } else {
            step = "unknow";
            msg = e.getMessage();
        }

        PayCodeMonitor.commitAuthFail(step, code, msg);
    }

    /**
     * Returns the gateway code as text, for example 401 becomes "401". Any throwable that is not a
     * GatewayException, null included, gives the unknow code.
     */
    private String errorCodeOf(Throwable throwable) {
        String codeStr = UNKNOWN_CODE;
        if (throwable instanceof GatewayException) {
            GatewayException exception = (GatewayException) throwable;
            codeStr = "" + exception.getCode();
        }
        return codeStr;
    }

    /**
     * Listener for the task outcome. onFailure3 receives the same throwable that reportError
     * classifies.
     */
    public interface AuthCallback {
        void onStart();

        void onFailure3(Throwable t);

        void onSuccess6(AuthToken authToken);
    }

    /**
     * Holds the result of one authorization. authCode, alipayUid, alipayOpenId and authResult are
     * set by parseAuthResult, and authToken is set once the token request succeeds.
     */
    public static class AuthToken {

        private String authCode;

        private String alipayUid;

        private String authToken;

        private String alipayOpenId;

        private String authResult;

        private String alipayAccount;

        public String getAuthCode() {
            return authCode;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        public String getAlipayUid() {
            return alipayUid;
        }

        public void setAlipayUid(String alipayUid) {
            this.alipayUid = alipayUid;
        }

        public String getAuthToken() {
            return authToken;
        }

        public void setAuthToken(String authToken) {
            this.authToken = authToken;
        }

        public String getAuthResult() {
            return authResult;
        }

        public void setAuthResult(String authResult) {
            this.authResult = authResult;
        }

        public String getAlipayOpenId() {
            return alipayOpenId;
        }

        public void setAlipayOpenId(String alipayOpenId) {
            this.alipayOpenId = alipayOpenId;
        }

        public String getAlipayAccount() {
            return alipayAccount;
        }

        public void setAlipayAccount(String alipayAccount) {
            this.alipayAccount = alipayAccount;
        }

        @Override
        public String toString() {
            // Outside debug builds none of the fields is rendered, so the codes and tokens stay
            // out of logged strings.
            if (DebugConfig.DEBUG) {
                return "AuthToken{" +
                        "authCode='" + authCode + '\'' +
                        ", alipayUid='" + alipayUid + '\'' +
                        ", authToken='" + authToken + '\'' +
                        ", alipayOpenId='" + alipayOpenId + '\'' +
                        ", authResult='" + authResult + '\'' +
                        ", alipayAccount='" + alipayAccount + '\'' +
                        '}';
            } else {
                return "";
            }
        }
    }
}
