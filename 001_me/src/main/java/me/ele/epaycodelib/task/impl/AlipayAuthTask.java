/*
 * Runs an Alipay authorization as a reactive Task. createSource fetches an auth string from the
 * gateway, and buildModel wraps it in an AuthRequestModel. wrapResult then chains onto the base
 * task's result: parseAuthResult checks the result code and parses the returned query string into
 * an AuthToken. requestAuthToken then exchanges the user id and auth code for an access token and
 * writes uid, token, biz data and a masked account into PayCodeCache. onSuccess and onFailure
 * notify the optional listener and report to AppMonitorReporter; setTargetLoginId must be called
 * before subscription, because buildModel reads the field when the fetch succeeds.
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
import me.ele.android.network.gateway.GatewayCallback;
import me.ele.android.network.gateway.error.BusinessException;
import me.ele.base.AppState;
import me.ele.epaycodelib.Api;
import me.ele.epaycodelib.AppMonitorReporter;
import me.ele.epaycodelib.EPayLog;
import me.ele.epaycodelib.EPayUtils;
import me.ele.epaycodelib.cache.PayCodeCache;
import me.ele.epaycodelib.exception.CauseWrapException;
import me.ele.epaycodelib.exception.ResultCodeException;
import me.ele.epaycodelib.exception.WrapperException;
import me.ele.epaycodelib.task.Task;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayAuthTask extends Task<AlipayAuthTask.AuthToken> {

    /**
     * Fallback used for both the stage and the code in reportError when neither can be identified
     * from the throwable.
     */
    private static final String UNKNOWN_LABEL = "unknow";

    private AuthListener listener;

    /**
     * Starts as an empty string, so the aluTargetLoginId param gets a non-null value unless the
     * setter is given null.
     */
    private String targetLoginId = "";

    public AlipayAuthTask(Activity context) {
        super(context);
    }

    public void setListener(AuthListener listener) {
        this.listener = listener;
    }

    public void setTargetLoginId(String targetLoginId) {
        this.targetLoginId = targetLoginId;
    }

    @Override
    protected Observable<BaseModel> createSource() {
        // Each subscription issues its own fetchAuthStr call, and the disposal checks stop
        // emissions to a subscriber that has already gone away.
        return Observable.create(new ObservableOnSubscribe<BaseModel>() {
            @Override
            public void subscribe(final ObservableEmitter<BaseModel> emitter) throws Exception {
                Api.fetchAuthStr(new GatewayCallback<String>() {
                    @Override
                    public void onSuccess(Call2 call, int code, String se) {
                        if (!emitter.isDisposed()) {
                            // The gateway string becomes the only vararg of buildModel, which
                            // reads it as authBizData.
                            emitter.onNext(buildModel(se));
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(BusinessException exception) {
                        if (!emitter.isDisposed()) {
                            // Wrapping in CauseWrapException lets reportError attribute the
                            // failure to the "fetchBizData" stage and read the gateway's code from
                            // the cause.
                            emitter.onError(new CauseWrapException(exception));
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFinish(Call2 call2) {

                    }
                });
            }
        });
    }

    @Override
    protected BaseModel buildModel(Object... params) {
        // params[0] must be a String; any other type fails here with a ClassCastException.
        String authBizData = (String) params[0];

        // build request model
        AuthRequestModel model = new AuthRequestModel();
        model.setAuthBizData(authBizData);
        // The push device id is the UTDID read through the application context.
        model.setPushDeviceId(UTDevice.getUtdid(getContext().getApplicationContext()));
        model.addParam("aluTargetLoginId", targetLoginId);

        // Base-class hook applied after the auth-specific fields are set on the model.
        applyCommonParams(model);

        // Logs the whole model as JSON, including the auth biz data and the target login id.
        EPayLog.logAuthInfo("AuthRequestModel = " + JSON.toJSONString(model));

        return model;
    }

    @Override
    protected Observable<TaskResult<AuthToken>> wrapResult(final TaskResult<AuthToken> result) {
        // flatMap runs requestAuthToken once per result that the base stream emits. Anything
        // thrown there, such as a ResultCodeException from parsing, becomes an onError on the
        // returned stream.
        return super.wrapResult(result)
                .flatMap(new Function<TaskResult<AuthToken>, ObservableSource<TaskResult<AuthToken>>>() {
                    @Override
                    public ObservableSource<TaskResult<AuthToken>> apply(TaskResult<AuthToken> result) throws Exception {
                        return requestAuthToken(result);
                    }
                });
    }

    private ObservableSource<TaskResult<AuthToken>> requestAuthToken(final TaskResult<AuthToken> result) throws Exception {
        // Throws before any network call when the SDK result is not a success or cannot be parsed.
        final AuthToken authToken = parseAuthResult(result);

        // 将数据暂存到processed里，在onSuccess方法中可以直接获取到
        result.setProcessed(authToken);

        return Observable.create(new ObservableOnSubscribe<TaskResult<AuthToken>>() {
            @Override
            public void subscribe(final ObservableEmitter<TaskResult<AuthToken>> emitter) throws Exception {
                // Exchanges the parsed uid and auth code for an access token through the gateway.
                Api.fetchAccessToken(authToken.getAlipayUid(), authToken.getAuthCode(), new GatewayCallback<Api.AuthModel>() {
                    @Override
                    public void onSuccess(Call2 call, int code, Api.AuthModel authModel) {
                        String token = authModel.getToken();
                        // authToken is the same object already stored as processed, so the
                        // listener later receives it with the token filled in.
                        authToken.setAuthToken(token);

                        PayCodeCache.getInstance().setAlipayUid(authToken.getAlipayUid());
                        PayCodeCache.getInstance().setAuthToken(authToken.getAuthToken());
                        // The cast relies on the base model being the AuthRequestModel built by
                        // buildModel.
                        AuthRequestModel model = (AuthRequestModel) result.getBaseModel();
                        PayCodeCache.getInstance().setAuthBizData(model.getAuthBizData());

                        // The account starts as null, so a non-empty email wins and the mobile is
                        // used only when the email is empty. With both set, the masked email is
                        // stored; with neither, null is stored.
                        String authAlipayAccount = null;
                        if (TextUtils.isEmpty(authAlipayAccount) && !TextUtils.isEmpty(authModel.getEmail())) {
                            authAlipayAccount = EPayUtils.maskEmail(authModel.getEmail());
                        }
                        if (TextUtils.isEmpty(authAlipayAccount) && !TextUtils.isEmpty(authModel.getMobile())) {
                            authAlipayAccount = EPayUtils.maskMobile(authModel.getMobile());
                        }

                        if (AppState.isDebugMode) {
                            EPayLog.logAuthInfo("setAuthAlipayAccount authAlipayAccount = " + authAlipayAccount);
                        }
                        PayCodeCache.getInstance().setAuthAlipayAccount(authAlipayAccount);
                        PayCodeCache.getInstance().setAuthBizData(model.getAuthBizData());
                        // The cache writes above happen even if the subscriber has already been
                        // disposed.
                        if (!emitter.isDisposed()) {
                            emitter.onNext(result);
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(BusinessException exception) {
                        if (!emitter.isDisposed()) {
                            // WrapperException marks the failure as the "fetchAuthToken" stage in
                            // reportError.
                            emitter.onError(new WrapperException(exception));
                            emitter.onComplete();
                        }
                    }

                    @Override
                    public void onFinish(Call2 call2) {

                    }
                });
            }
        });
    }

    private AuthToken parseAuthResult(TaskResult<AuthToken> result) throws Exception {
        String resultStr = result.getResult();
        ResultCode resultCode = result.getResultCode();

        // Compared by reference with AuthCode.SUCCESS, so any other code, including null, is
        // thrown with the code attached; reportError then uses the code's value and memo.
        if (resultCode != AuthCode.SUCCESS) {
            throw new ResultCodeException(resultCode);
        }

        try {
            // the "result" field holds a query string with success, user_id, alipay_open_id and auth_code
            JSONObject jsonObject = new JSONObject(resultStr);
            // optString returns an empty string instead of throwing when the field is missing.
            String authResult = jsonObject.optString("result");
            Map<String, String> map = EPayUtils.parseQueryParams(authResult);

            // A null or empty map means no usable pairs were parsed.
            if (map == null || map.size() == 0) {
                //Auth parse error
                throw new ResultCodeException("Auth result parse error");
            }

            String userId = map.get("user_id");
            String openId = map.get("alipay_open_id");
            String authCode = map.get("auth_code");

            // Only the exact string "true" passes. The ids are read beforehand, so they may still
            // be null on success if their keys are absent.
            if (!"true".equals(map.get("success"))) {
                //Auth result is not success
                throw new ResultCodeException("Auth result is not success");
            }

            AuthToken auth = new AuthToken();
            auth.setAlipayUid(userId);
            auth.setAuthCode(authCode);
            auth.setAlipayOpenId(openId);
            // Keeps the raw query string alongside the parsed fields.
            auth.setAuthResult(authResult);
            return auth;

        } catch (JSONException e) {
            //Auth result process catch error
            throw new ResultCodeException("Auth result process catch error", e);
        }
    }

    @Override
    protected TaskResult<AuthToken> createResult(BaseModel model, ResultCode resultCode, String rawResult) {
        // Creates a plain result whose processed value stays unset until requestAuthToken stores
        // the AuthToken.
        return new TaskResult<AuthToken>(model, resultCode, rawResult);
    }

    @Override
    protected void onSuccess(TaskResult<AuthToken> result) {
        super.onSuccess(result);

        AppMonitorReporter.reportAuthSuccess();

        if (listener != null) {
            // The processed value is the AuthToken from requestAuthToken, carrying the uid, auth
            // code, open id, raw result and access token.
            listener.onSuccess(result.getProcessed());
        }
    }

    @Override
    protected void onFailure(Throwable e) {
        super.onFailure(e);
        if (listener != null) {
            listener.onError(e);
        }

        // Reporting happens after the listener has been notified.
        reportError(e);
    }

    /**
     * Maps a failure to a stage, code and message for monitoring. For example, a BusinessException
     * with code 500 inside a WrapperException is reported as "fetchAuthToken", "500" and the
     * cause's message.
     */
    private void reportError(Throwable throwable) {
        String errorThread = UNKNOWN_LABEL;
        String errorCode = UNKNOWN_LABEL;
        String errorMessage = "";

        // A null throwable reports nothing.
        if (throwable != null) {
            if (throwable instanceof CauseWrapException) {
                errorThread = "fetchBizData";
                Throwable cause = throwable.getCause();
                errorMessage = cause.getMessage();
                errorCode = errorCodeOf(cause);
            } else if (throwable instanceof WrapperException) {
                errorThread = "fetchAuthToken";
                Throwable cause = throwable.getCause();
                errorMessage = cause.getMessage();
                errorCode = errorCodeOf(cause);
            } else if (throwable instanceof ResultCodeException) {
                errorThread = "authViaSDK";
                ResultCodeException rce = (ResultCodeException) throwable;
                ResultCode resultCode = rce.getResultCode();
                if (resultCode != null) {
                    errorCode = resultCode.getValue();
                    errorMessage = resultCode.getMemo();
                } else {
                    errorMessage = rce.getMessage();
                }
            } else {
                errorMessage = throwable.getMessage();
            }

            AppMonitorReporter.reportAuthFailure(errorThread, errorCode, errorMessage);
        }
    }

    /**
     * Only a BusinessException carries a numeric code; all other causes give the unknown label.
     */
    private String errorCodeOf(Throwable throwable) {
        if (throwable instanceof BusinessException) {
            return "" + ((BusinessException) throwable).getCode();
        }

        return UNKNOWN_LABEL;
    }


    public interface AuthListener {
        void onSuccess(AuthToken authToken);

        void onError(Throwable e);

        void onCancel();
    }

    /**
     * Filled in two stages: parseAuthResult sets the auth code, uid, open id and raw result, and
     * the token exchange later adds the access token.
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
            // Returns an empty string outside debug mode, so the auth code and token stay out of
            // release logs.
            if (AppState.isDebugMode) {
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
