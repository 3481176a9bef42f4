/*
 * Checks pay codes held in the cache and reports the outcome to a callback on the main thread.
 * createChain queries the current valid token and the previous token, if either is present, each
 * through queryPayCode, and keeps the first result without an error. wrapResult turns each result
 * code into a processed PayCodeResult or a typed exception, and onFailure maps those exception
 * types to callback methods. On success the cache session is cleared; on an invalid auth code the
 * whole cache is cleared. Each outcome is also sent to the monitor reporter.
 */
package me.ele.epaycodelib.task.impl;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.model.BaseModel;
import com.alipay.android.phone.inside.api.model.request.QueryPayModel;
import com.alipay.android.phone.inside.api.result.ResultCode;
import com.alipay.android.phone.inside.api.result.code.QueryPayCode;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import me.ele.base.AppState;
import me.ele.epaycodelib.AppMonitorReporter;
import me.ele.epaycodelib.EPayLog;
import me.ele.epaycodelib.cache.PayCodeCache;
import me.ele.epaycodelib.exception.ResultPayCodeException;
import me.ele.epaycodelib.exception.BaseResultException;
import me.ele.epaycodelib.exception.PayCodeException;
import me.ele.epaycodelib.exception.CodedResultException;
import me.ele.epaycodelib.exception.PayCodeResultException;
import me.ele.epaycodelib.exception.PayFailureException;
import me.ele.epaycodelib.task.Task;

public class PayCodeQueryTask extends Task<PayCodeQueryTask.PayCodeResult> {

    /**
     * Receives the outcome of one query; each method is called from onSuccess, onFailure or
     * createChain in this class.
     */
    public interface PayCodeCallback {

        void onNeedRefresh();

        void onRetry(String payCode);

        void onError(Throwable error);

        void onResult(PayCodeResult result);

        void onAuthInvalid();
    }

    private static final String CHARSET = "utf-8";

    /**
     * May stay null; every call site checks for null before use.
     */
    private PayCodeCallback callback;

    /**
     * Base link that buildFinalResultScheme rewrites on success, so it must be set before the
     * chain runs; left unset, the success result carries null.
     */
    private String resultScheme;

    public PayCodeQueryTask(Activity activity) {
        super(activity);
    }

    public void setResultScheme(String resultScheme) {
        this.resultScheme = resultScheme;
    }

    public void setCallback(PayCodeCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Observable<TaskResult<PayCodeResult>> createChain() {
        // The current token is queried first, so its result lands at index 0 of the zipped array
        // whenever it is non-empty.
        final String payCode = PayCodeCache.getInstance().getValidToken();
        final String lastPayCode = PayCodeCache.getInstance().getPreviousToken();
        EPayLog.logResultInfo("beginTask payCode = " + payCode + ", lastPayCode = " + lastPayCode);
        List<ObservableSource<TaskResult<PayCodeResult>>> observableList = new ArrayList<>();
        // With no valid token the refresh callback fires at once, before any query runs, and only
        // the previous token, if any, is queried.
        if (TextUtils.isEmpty(payCode)) {
            // 先回调刷图
            if (callback != null) {
                callback.onNeedRefresh();
            }
        } else {
            observableList.add(queryPayCode(payCode));
        }
        if (!TextUtils.isEmpty(lastPayCode)) {
            observableList.add(queryPayCode(lastPayCode));
        }
        // zip waits for every query. Because queryPayCode never emits an error, a failing query
        // cannot cut the others short, and the choice between results is made here.
        return Observable.zip(observableList, new Function<Object[], TaskResult<PayCodeResult>>() {
            @Override
            public TaskResult<PayCodeResult> apply(Object[] objects) throws Exception {
                return zipResults(objects);
            }

            @SuppressWarnings({"ConstantConditions", "unchecked"})
            public TaskResult<PayCodeResult> zipResults(Object[] results)
                    throws Exception {
                TaskResult<PayCodeResult> resultOne = (TaskResult<PayCodeResult>) results[0];
                TaskResult<PayCodeResult> resultTwo = results.length > 1 ? (TaskResult<PayCodeResult>) results[1] : null;
                EPayLog.logResultInfo("zipapply resultOne = " + resultOne + ", resultTwo = " + resultTwo);
                // The result at index 0 wins when it has no error, otherwise the second one if it
                // succeeded. With two failures, the first result's error is thrown and reaches
                // onFailure.
                Exception error = resultOne.getError();
                if (error == null) {
                    return resultOne;
                } else if (resultTwo != null && resultTwo.getError() == null) {
                    return resultTwo;
                }
                throw error;
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 支付码查询
     */
    private Observable<TaskResult<PayCodeResult>> queryPayCode(final String payCode) {
        // Builds the request model for one token, then moves to the I/O scheduler so the mapper
        // and result checks run off the caller's thread.
        return Observable.just(buildModel(payCode))
                .observeOn(Schedulers.io())
                .map(createMapper())
                .flatMap(new Function<TaskResult<PayCodeResult>, ObservableSource<TaskResult<PayCodeResult>>>() {
                    @Override
                    public ObservableSource<TaskResult<PayCodeResult>> apply(TaskResult<PayCodeResult> errorResult) throws Exception {
                        return wrapResult(errorResult);
                    }
                })
                .onErrorReturn(new Function<Throwable, TaskResult<PayCodeResult>>() {
                    @Override
                    public TaskResult<PayCodeResult> apply(Throwable throwable) throws Exception {
                        if (throwable instanceof Exception) {
                            return new TaskResult<>((Exception) throwable);
                        }
                        return new TaskResult<>(new PayCodeException(throwable, payCode));
                    }
                });
    }

    @Override
    protected Observable<TaskResult<PayCodeResult>> wrapResult(final TaskResult<PayCodeResult> errorResult) {
        // The cast holds because buildModel always creates a QueryPayModel.
        QueryPayModel queryPayModel = (QueryPayModel) errorResult.getBaseModel();
        if (AppState.isDebugMode) {
            EPayLog.logResultInfo("processResult payCode = " + queryPayModel.getPayCode());
        }
        return super.wrapResult(errorResult)
                .doOnNext(new Consumer<TaskResult<PayCodeResult>>() {
                    @Override
                    public void accept(TaskResult<PayCodeResult> payCodeTaskResult) throws Exception {
                        QueryPayModel queryPayModel = (QueryPayModel) payCodeTaskResult.getBaseModel();
                        String payCode = queryPayModel.getPayCode();

                        String result = payCodeTaskResult.getResult();
                        ResultCode resultCode = payCodeTaskResult.getResultCode();
                        // Only SUCCESS produces a PayCodeResult, with the rewritten link, the raw
                        // result and the pay code queried.
                        if (resultCode == QueryPayCode.SUCCESS) {
                            String finalResultScheme = buildFinalResultScheme(resultScheme, result);
                            payCodeTaskResult.setProcessed(new PayCodeResult(finalResultScheme, result, payCode));
                            PayCodeCache.getInstance().clearSession();
                        } else if (resultCode == QueryPayCode.AUTH_INVALID) {
                            PayCodeCache.getInstance().clear();
                            throw new ResultPayCodeException("Get Paycode result auth invalid", resultCode, payCode);
                        } else if (resultCode == QueryPayCode.QUERY_UNKNOWN || resultCode == QueryPayCode.QUERY_UNKNOWN ||
                                resultCode == QueryPayCode.QUERY_FAILED || resultCode == QueryPayCode.PARAMS_ILLEGAL ||
                                resultCode == QueryPayCode.INNER_EX) {
                            throw new PayFailureException("Get Paycode result need retry", resultCode, payCode);
                        } else if (resultCode == QueryPayCode.QUERY_IGNORE || resultCode == QueryPayCode.QUERY_EXPIRED) {
                            throw new CodedResultException("Get Paycode result need refresh img", resultCode, payCode);
                        } else {
                            throw new PayCodeResultException("Get Paycode result other error", resultCode, payCode);
                        }
                    }
                });
    }

    /**
     * successResult is the one picked in zipResults, and its processed value was set in
     * wrapResult.
     */
    @Override
    protected void onSuccess(TaskResult<PayCodeResult> successResult) {
        super.onSuccess(successResult);
        if (callback != null) {
            callback.onResult(successResult.getProcessed());
        }
        AppMonitorReporter.reportPollingSuccess();
    }

    @Override
    protected void onFailure(Throwable e) {
        super.onFailure(e);
        if (callback != null) {
            // The instanceof checks run in this order, so an exception matching an earlier type
            // takes that branch. Anything unmatched goes to onError.
            if (e instanceof CodedResultException) {
                callback.onNeedRefresh();
            } else if (e instanceof PayFailureException) {
                callback.onRetry(((PayFailureException) e).getPayCode());
            } else if (e instanceof ResultPayCodeException) {
                callback.onAuthInvalid();
            } else {
                callback.onError(e);
            }
        }
        trackFailure(e);
    }

    /**
     * Result exceptions report their ResultCode value and memo; any other error is reported as
     * "unknow" with its message. The catch keeps a reporting failure from escaping onFailure.
     */
    private void trackFailure(Throwable e) {
        try {
            String code;
            String message;
            if (e instanceof BaseResultException) {
                BaseResultException exception = (BaseResultException) e;
                ResultCode resultCode = exception.getResultCode();
                code = resultCode.getValue();
                message = resultCode.getMemo();
            } else {
                code = "unknow";
                message = e.getMessage();
            }
            AppMonitorReporter.reportPollingFailure("GetResult", code, message);
        } catch (Throwable trackError) {
            EPayLog.logResultException("trackError", trackError);
        }
    }

    @Override
    protected BaseModel buildModel(Object... params) {
        QueryPayModel queryPayModel = new QueryPayModel();
        applyCommonParams(queryPayModel);
        queryPayModel.setPayCode((String) params[0]);
        return queryPayModel;
    }

    /**
     * Adds the query result to the nested url parameter of a miniapp link. Any other scheme or
     * authority, or an empty scheme or result, returns resultScheme unchanged. Any exception is
     * logged, and the unmodified link is returned.
     */
    private String buildFinalResultScheme(String resultScheme, String result) {
        String finalResultScheme = resultScheme;
        if (TextUtils.isEmpty(resultScheme) || TextUtils.isEmpty(result)) {
            return finalResultScheme;
        }
        try {
            Uri uri = Uri.parse(resultScheme);
            String scheme = uri.getScheme();
            String authority = uri.getAuthority();
            if ("eleme".equals(scheme) && "miniapp".equals(authority)) {
                // getQueryParameter decodes the value, so url is plain text whose own query
                // parameter is still percent-encoded.
                String url = uri.getQueryParameter("url");
                Uri parse = Uri.parse(url);

                String query = parse.getQueryParameter("query");
                String decodedQuery;
                if (TextUtils.isEmpty(query)) {
                    decodedQuery = "";
                } else {
                    decodedQuery = URLDecoder.decode(query, CHARSET) + "&";
                }
                String resultData = "resultData=" + URLEncoder.encode(result, CHARSET);

                String newQuery = decodedQuery + resultData;
                newQuery = URLEncoder.encode(newQuery, CHARSET);
                StringBuilder sb = new StringBuilder("eleme://miniapp?url=");
                String tempUrl;
                // With no existing query parameter, a new one is appended. Otherwise its encoded
                // text inside url is swapped for the new value, as in "query=a%3D1" becoming
                // "query=a%3D1%26resultData%3Dr1".
                if (TextUtils.isEmpty(query)) {
                    tempUrl = url + "&query=" + newQuery;
                } else {
                    tempUrl = url.replace(URLEncoder.encode(query, CHARSET), newQuery);
                }
                // The rebuilt url is encoded again so it fits as a single parameter of the outer
                // link.
                sb.append(URLEncoder.encode(tempUrl, CHARSET));
                finalResultScheme = sb.toString();
            }
        } catch (Throwable e) {
            EPayLog.logResultException("getFinalResultScheme", e);
        }
        return finalResultScheme;
    }

    /**
     * Value handed to onResult. All three fields are set from wrapResult's SUCCESS branch.
     */
    public static final class PayCodeResult {
        private String resultScheme;
        private String result;
        private String payCode;

        public PayCodeResult(String resultScheme, String result, String payCode) {
            this.resultScheme = resultScheme;
            this.result = result;
            this.payCode = payCode;
        }

        public String getResultScheme() {
            return resultScheme;
        }

        public void setResultScheme(String resultScheme) {
            this.resultScheme = resultScheme;
        }

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getPayCode() {
            return payCode;
        }

        public void setPayCode(String payCode) {
            this.payCode = payCode;
        }

        @Override
        public String toString() {
            // The pay code appears only in debug builds; release output shows the link and result
            // alone.
            if (AppState.isDebugMode) {
                return "ResultObj{" +
                        "resultScheme='" + resultScheme + '\'' +
                        ", result='" + result + '\'' +
                        ", payCode='" + payCode + '\'' +
                        '}';
            } else {
                return "ResultObj{" +
                        "resultScheme='" + resultScheme + '\'' +
                        ", result='" + result + '\'' +
                        '}';
            }
        }
    }

}
