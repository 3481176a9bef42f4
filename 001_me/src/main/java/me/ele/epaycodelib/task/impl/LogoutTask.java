/*
 * Sends a logout request carrying the cached auth biz data, and turns every logout result code
 * other than SUCCESS into a failure inside the result stream. createObservable and
 * createRequestModel both read the auth biz data from PayCodeCache; the first refuses to start
 * when it is empty, the second puts it into the request. Successes are logged and reported to
 * PayCodeMonitor in onPostResult, and failures are reported in onPostError, where the exception
 * type decides the reported value.
 */
package me.ele.epaycodelib.task.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.request.LoginOutModel;
import com.alipay.android.phone.inside.api.result.ResultCode;
import com.alipay.android.phone.inside.api.result.code.LogoutCode;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import me.ele.epaycodelib.PayCodeLog;
import me.ele.epaycodelib.PayCodeMonitor;
import me.ele.epaycodelib.cache.PayCodeCache;
import me.ele.epaycodelib.exception.GenericException;
import me.ele.epaycodelib.exception.ResultCodeException;
import me.ele.epaycodelib.task.Task;

public class LogoutTask extends Task<LogoutTask.LogoutPayload> {

    public LogoutTask(Context context) {
        super(context);
    }

    @Override
    protected Observable<BaseModel> createSource() {
        return super.createSource();
    }

    @Override
    protected BaseModel createRequestModel(Object... params) {
        // The auth data is read when the request is built, so it must still be cached at that
        // moment, not only when the task was created.
        LoginOutModel model = new LoginOutModel();
        model.setAuthBizData(PayCodeCache.getInstance().getAuthBizData());
        return model;
    }

    @Override
    protected Observable<ResultModel<LogoutPayload>> createObservable() {
        // TextUtils.isEmpty treats both null and "" as empty; in that case no request is sent and
        // the GenericException is later reported with the value "empty".
        if (TextUtils.isEmpty(PayCodeCache.getInstance().getAuthBizData())) {
            return Observable.error(new GenericException("Logout Fail, Local AuthBizData is Empty"));
        }
        return super.createObservable();
    }

    @Override
    protected Observable<ResultModel<LogoutPayload>> wrapResult(
            ResultModel<LogoutPayload> payloadResultModel) {
        // An exception thrown inside doOnNext ends the stream with an error instead of a value, so
        // a rejected logout arrives as an error rather than as a result.
        return super.wrapResult(payloadResultModel).doOnNext(
                new Consumer<ResultModel<LogoutPayload>>() {
                    @Override
                    public void accept(ResultModel<LogoutPayload> resultModel) throws Exception {
                        checkResult(resultModel);
                    }

                    /**
                     * Throws unless the logout result code is SUCCESS.
                     *
                     * @param resultModel result of logout
                     */
                    public void checkResult(ResultModel<LogoutPayload> resultModel) throws Exception {
                        ResultCode resultCode = resultModel.getResultCode();
                        if (resultCode != LogoutCode.SUCCESS) {
                            // A null result code also fails; the message then shows "unknow" for
                            // both parts, and the exception carries the null code.
                            String value = "unknow";
                            String memo = "unknow";
                            if (resultCode != null) {
                                value = resultCode.getValue();
                                memo = resultCode.getMemo();
                            }
                            throw new ResultCodeException(
                                    "PayCode logout fail, value = " + value
                                            + " memo =" + memo, resultCode);
                        }
                    }
                }
        );
    }

    @Override
    protected void onPostResult(ResultModel<LogoutPayload> payloadResultModel) {
        super.onPostResult(payloadResultModel);
        PayCodeLog.logInfo("Logout onPostResult");
        PayCodeMonitor.commitLogoutSuccess();
    }

    @Override
    protected void onPostError(Throwable throwable) {
        super.onPostError(throwable);
        // The try block keeps reporting problems, such as a ResultCodeException whose result code
        // is null, from escaping onPostError; they are only logged.
        try {
            if (throwable instanceof ResultCodeException) {
                PayCodeLog.logError("Logout onPostError " + throwable.getMessage());
                ResultCodeException exception = (ResultCodeException) throwable;
                PayCodeMonitor
                        .commitLogoutFail(exception.getResultCode().getValue(),
                                exception.getResultCode().getMemo());
            } else if (throwable instanceof GenericException) {
                PayCodeLog.logError("Logout onPostError " + throwable.getMessage());
                PayCodeMonitor.commitLogoutFail("empty", throwable.getMessage());
            } else {
                PayCodeLog.logException("Logout onPostError ", throwable);
                PayCodeMonitor.commitLogoutFail("unknow", throwable.getMessage());
            }
        } catch (Throwable throwable1) {
            PayCodeLog.logException("Logout onPostError tracker error ", throwable1);
        }
    }

    /**
     * Carries no data; the logout outcome is judged by the result code alone.
     */
    static class LogoutPayload {

    }
}
