/*
 * Runs one Alipay Inside operation as an RxJava pipeline and hands the outcome to subclass hooks.
 * A subclass supplies the request through createModel, and createSource wraps it. resultMapper
 * sends the request to InsideOperationService.startAction on the io scheduler and turns the
 * OperationResult into a ResultModel. wrapResult may turn that ResultModel into any number of
 * results or an error, and delivery happens on the Android main thread. subscribe2 starts the
 * chain and routes each result to onSuccess5 and any error to onError4; the observer it returns
 * can be disposed to stop delivery.
 */
package me.ele.epaycodelib.task;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.BaseOpenAuthModel;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.ResultCode;
import com.alipay.android.phone.inside.service.InsideOperationService;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import me.ele.base.DebugConfig;
import me.ele.epaycodelib.PayCodeLog;
import me.ele.epaycodelib.cache.PayCodeCache;
import me.ele.epaycodelib.exception.ErrorCodeException;

public abstract class Task<T> {

    /**
     * Passed to startAction; getContext is called from the io thread.
     */
    private Context context;

    public Task(Context context) {
        this.context = context;
    }

    protected abstract BaseModel createModel(Object... args);

    /**
     * createObservable runs here on the caller's thread, and with it createModel, before anything
     * is subscribed.
     */
    public DisposableObserver<ResultModel<T>> subscribe2() {
        DisposableObserver<ResultModel<T>> listener = createObservable().subscribeWith(new DisposableObserver<ResultModel<T>>() {
            @Override
            public void onNext(ResultModel<T> tResultModel) {
                handleSuccess(tResultModel);
            }

            // Not an override; it simply forwards each onNext item to onSuccess5.
            public void handleSuccess(ResultModel<T> tResultModel) {
                onSuccess5(tResultModel);
            }

            @Override
            public void onError(Throwable e) {
                onError4(e);
            }

            // Nothing is needed on completion, since every result has already gone through onNext.
            @Override
            public void onComplete() {
            }
        });
        return listener;
    }

    protected Observable<ResultModel<T>> createObservable() {
        // The first observeOn moves the blocking startAction call off the caller's thread; the
        // last one brings onNext and onError back to the main thread.
        return createSource()
                .observeOn(Schedulers.io())
                .map(resultMapper())
                .flatMap(new Function<ResultModel<T>, ObservableSource<ResultModel<T>>>() {
                    @Override
                    public ObservableSource<ResultModel<T>> apply(ResultModel<T> tResultModel) throws Exception {
                        return wrapResult(tResultModel);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    protected Function<BaseModel, ResultModel<T>> resultMapper() {
        return new Function<BaseModel, ResultModel<T>>() {
            @Override
            public ResultModel<T> apply(BaseModel baseModel) throws Exception {
                try {
                    // Serialisation serves only the log, and a failure here is logged without
                    // stopping the call. Debug builds log the full JSON; other builds log only the
                    // class name.
                    String modelStr = JSON.toJSONString(baseModel);
                    PayCodeLog.logInfo(DebugConfig.DEBUG ? " startAction basemodel = " + modelStr : "startAction basemodel = " + baseModel.getClass().getSimpleName());
                } catch (Throwable t) {
                    PayCodeLog.logException("", t);
                }
                OperationResult result = InsideOperationService.getInstance().startAction(getContext(), baseModel);
                // A null result or a null code becomes an ErrorCodeException, which reaches
                // onError4 on the main thread. A null resultJson is passed through unchanged.
                if (result == null) {
                    throw ErrorCodeException.unkonw(baseModel.getClass().getSimpleName() + " startAction result is null");
                }
                ResultCode resultCode = result.getCode();

                String resultJson = result.getResult();
                if (resultCode == null) {
                    throw ErrorCodeException.unkonw(baseModel.getClass().getSimpleName() + " startAction ResultCode is null");
                }
                return newResult(baseModel, resultCode, resultJson);
            }
        };
    }

    /**
     * 子类可以复写ResultModel的构建方法
     */
    protected ResultModel<T> newResult(BaseModel baseModel, ResultCode resultCode, String resultJson) {
        // processSuccess stays false and data stays null; filling them is left to overrides or
        // later steps such as wrapResult.
        return new ResultModel<>(baseModel, resultCode, resultJson);
    }

    protected Observable<BaseModel> createSource() {
        // createModel is evaluated eagerly. If it throws, or returns null (Observable.just rejects
        // null), subscribe2 itself throws instead of calling onError4.
        return Observable.just(createModel());
    }

    /**
     * 将最终的结果数据进行处理。
     *
     * @param resultModel 最终的结果。
     * @return 一个包含最终结果的 {@link Observable}。
     */
    protected Observable<ResultModel<T>> wrapResult(ResultModel<T> resultModel) {
        return Observable.just(resultModel);
    }


    public Context getContext() {
        return context;
    }

    public void applyCommonParams(BaseModel model) {
        model.setAppKey("YOUR_ALIPAY_APP_KEY");
        model.setTrojan(false);
        model.setPrisonBreak(false);
        model.setThirdPartyApp(true);
    }

    public void applyOpenAuthParams(BaseOpenAuthModel model) {
        // Common fields come first; the open-auth fields are then added on top.
        applyCommonParams(model);
        model.setOpenAuthLogin(true);
        // Uses whatever PayCodeCache holds at the moment the model is built.
        model.setAlipayUserId(PayCodeCache.getInstance().getAlipayUid());
        model.setAuthToken(PayCodeCache.getInstance().getAuthToken());
    }

    /**
     * Holds either an operation outcome (model, code and raw string), an exception, or typed data,
     * depending on which constructor is used. Fields the constructor does not take stay unset
     * until their setters are called.
     */
    public static class ResultModel<T> {
        /**
         * 本次请求是否成功
         */
        boolean processSuccess;

        /**
         * {@link InsideOperationService} 返回的ResultCode
         */
        private ResultCode resultCode;

        /**
         * {@link InsideOperationService}返回的原始字符串
         */
        private String result;

        /**
         * {@link InsideOperationService}返回ResultCode对应的BaseModel
         */
        private BaseModel baseModel;

        /**
         * 执行过程中抛出的异常
         */
        private Exception error;

        /**
         * Typed payload set through ResultModel(T) or setData; toString prints it under
         * "processed".
         */
        private T data;


        public ResultModel(BaseModel baseModel, ResultCode resultCode, String result) {
            this.resultCode = resultCode;
            this.result = result;
            this.baseModel = baseModel;
        }

        public ResultModel(Exception error) {
            this.error = error;
        }

        public boolean isProcessSuccess() {
            return processSuccess;
        }

        public void setProcessSuccess(boolean processSuccess) {
            this.processSuccess = processSuccess;
        }

        public Exception getError() {
            return error;
        }

        public void setError(Exception error) {
            this.error = error;
        }

        public ResultCode getResultCode() {
            return resultCode;
        }

        public void setResultCode(ResultCode resultCode) {
            this.resultCode = resultCode;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public ResultModel(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }

        public void setData(T data) {
            this.data = data;
        }

        public BaseModel getBaseModel() {
            return baseModel;
        }

        public void setBaseModel(BaseModel baseModel) {
            this.baseModel = baseModel;
        }

        @Override
        public String toString() {
            return "ResultModel{" +
                    "isProcessSuccess=" + processSuccess +
                    ", resultCode=" + resultCode +
                    ", baseModel=" + baseModel +
                    ", result='" + result + '\'' +
                    ", error=" + error +
                    ", processed=" + data +
                    '}';
        }
    }

    /**
     * 错误时的分发
     */
    protected void onError4(Throwable throwable) {
    }

    /**
     * 成功的解析
     */
    protected void onSuccess5(ResultModel<T> resultModel) {

    }
}
