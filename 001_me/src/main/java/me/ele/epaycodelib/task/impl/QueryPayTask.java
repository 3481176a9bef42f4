/*
 * Polls the payment result for the current pay code and for the previous one, then tells a
 * listener what to do next. createObservable runs one query per non-empty code through
 * queryPayCode, which runs it on the io scheduler, checks the result code in wrapResult and turns
 * any error into a ResultModel. zip then picks one outcome on the main thread. The base class
 * routes that outcome to onSuccess or onError, which call the matching listener method and record
 * a monitor event; the shared PayCodeCache is cleared on success and fully reset on an invalid
 * auth.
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

import me.ele.base.DebugConfig;
import me.ele.epaycodelib.PayCodeLog;
import me.ele.epaycodelib.PayCodeMonitor;
import me.ele.epaycodelib.cache.PayCodeCache;
import me.ele.epaycodelib.exception.PayCodeException;
import me.ele.epaycodelib.exception.PayCodeResultException;
import me.ele.epaycodelib.exception.PayFailureResultException;
import me.ele.epaycodelib.exception.PayResultException;
import me.ele.epaycodelib.exception.PayStatusResultException;
import me.ele.epaycodelib.exception.ResultCodeException;
import me.ele.epaycodelib.task.Task;

public class QueryPayTask extends Task<QueryPayTask.ResultObj> {

    private static final String emptyMessage = "";

    /**
     * Value handed to the listener on success: the final result scheme, the raw result string and
     * the pay code it belongs to.
     */
    public static final class ResultObj {
        private String resultScheme;
        private String result;
        private String payCode;

        public ResultObj(String resultScheme, String result, String payCode) {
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
            // The pay code appears in the string only when debug is on; otherwise it is left out
            // of logs.
            if (DebugConfig.enabled)
                return "ResultObj{" +
                        "resultScheme='" + resultScheme + '\'' +
                        ", result='" + result + '\'' +
                        ", payCode='" + payCode + '\'' +
                        '}';
            return "ResultObj{" +
                    "resultScheme='" + resultScheme + '\'' +
                    ", result='" + result + '\'' +
                    '}';
        }
    }

    public interface ResultListener {
        void onRefreshImage();

        void onRetry(String payCode);

        void onAuthInvalid();

        void onError(Throwable throwable);

        void onSuccess(ResultObj resultObj);
    }

    /**
     * May be null; every use checks for null, so results are then only logged and monitored.
     */
    private ResultListener listener;
    /**
     * Template scheme supplied by the caller; getFinalResultScheme reads it for each successful
     * result.
     */
    private String resultScheme;

    public QueryPayTask(Activity activity) {
        super(activity);
    }

    public void setResultScheme(String resultScheme) {
        this.resultScheme = resultScheme;
    }

    public void setListener(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    protected Observable<ResultModel<ResultObj>> createObservable() {
        // The fresh pending code goes first in the list, so whenever it is present it is
        // objects[0] and wins ties in the zip.
        final String payCode = PayCodeCache.getInstance().getFreshPendingValue();
        final String lastPayCode = PayCodeCache.getInstance().getCommittedValue();
        PayCodeLog.logResultInfo("beginTask payCode = " + payCode + ", lastPayCode = " + lastPayCode);
        List<Observable<ResultModel<ResultObj>>> list = new ArrayList<>();
        // With no fresh code the listener is asked to refresh the image right away, but the
        // previous code can still be queried below.
        if (TextUtils.isEmpty(payCode)) {
            if (listener != null) {
                listener.onRefreshImage();
            }
        } else {
            list.add(queryPayCode(payCode));
        }

        if (!TextUtils.isEmpty(lastPayCode)) {
            list.add(queryPayCode(lastPayCode));
        }

        // The first result wins; the second one is used only if the first failed and it did not.
        return Observable.zip(list, new Function<Object[], ResultModel<ResultObj>>() {
            @Override
            public ResultModel<ResultObj> apply(Object[] objects) throws Exception {
                // For example, with both codes present and the fresh query failing while the
                // previous one succeeds, errOne is set, resultTwo has no error, and resultTwo is
                // returned.
                ResultModel<ResultObj> resultOne = (ResultModel<ResultObj>) objects[0];
                ResultModel<ResultObj> resultTwo = null;
                if (objects.length > 1) {
                    resultTwo = (ResultModel<ResultObj>) objects[1];
                }
                PayCodeLog.logResultInfo("zipapply resultOne = " + resultOne + ", resultTwo = " + resultTwo);
                Exception errOne = resultOne.getError();
                if (null == errOne) {
                    return resultOne;
                }
                if (null != resultTwo && null == resultTwo.getError()) {
                    return resultTwo;
                }
                // Only the first source's error is thrown; any error from the second result is
                // dropped.
                throw errOne;
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<ResultModel<ResultObj>> queryPayCode(final String payCode) {
        // The model is built on the calling thread, and observeOn moves the mapping and result
        // check onto the io scheduler.
        return Observable.just(createModel(payCode))
                .observeOn(Schedulers.io())
                .map(resultMapper())
                .flatMap(new Function<ResultModel<ResultObj>, ObservableSource<ResultModel<ResultObj>>>() {
                    @Override
                    public ObservableSource<ResultModel<ResultObj>> apply(ResultModel<ResultObj> resultModel) throws Exception {
                        return wrapResult(resultModel);
                    }
                })
                .onErrorReturn(new Function<Throwable, ResultModel<ResultObj>>() {
                    @Override
                    public ResultModel<ResultObj> apply(Throwable throwable) throws Exception {
                        if (throwable instanceof Exception) {
                            return new ResultModel<ResultObj>((Exception) throwable);
                        }
                        // A non-Exception throwable is wrapped with the pay code so that it can
                        // still be carried in a ResultModel.
                        return new ResultModel<ResultObj>(new PayCodeException(throwable, payCode));
                    }
                });
    }

    @Override
    protected Observable<ResultModel<ResultObj>> wrapResult(final ResultModel<ResultObj> baseModelResultModel) {
        QueryPayModel queryPayModel = (QueryPayModel) baseModelResultModel.getBaseModel();
        if (DebugConfig.enabled) PayCodeLog.logResultInfo("processResult payCode = " + queryPayModel.getPayCode());
        // The check runs after the base wrapping; a throw inside doOnNext becomes a stream error,
        // which onErrorReturn in queryPayCode then captures.
        return super.wrapResult(baseModelResultModel).doOnNext(new Consumer<ResultModel<ResultObj>>() {
            @Override
            public void accept(ResultModel<ResultObj> resultObjResultModel) throws Exception {
                String payCode = ((QueryPayModel) resultObjResultModel.getBaseModel()).getPayCode();
                String result = resultObjResultModel.getResult();
                ResultCode resultCode = resultObjResultModel.getResultCode();

                if (resultCode == QueryPayCode.SUCCESS) {
                    String resultScheme = getFinalResultScheme(QueryPayTask.this.resultScheme, result);
                    resultObjResultModel.setData(new ResultObj(resultScheme, result, payCode));
                    // A successful result consumes the cache entry, so the same code is not polled
                    // again.
                    PayCodeCache.getInstance().clearCacheEntry();
                } else {
                    if (resultCode == QueryPayCode.AUTH_INVALID) {
                        // An invalid auth clears all cached codes before the failure is reported.
                        PayCodeCache.getInstance().resetAll();
                        throw new PayCodeResultException("Get Paycode result auth invalid", resultCode, payCode);
                    } else if (resultCode == QueryPayCode.QUERY_UNKNOWN
                            || resultCode == QueryPayCode.QUERY_UNKNOWN
                            || resultCode == QueryPayCode.QUERY_FAILED
                            || resultCode == QueryPayCode.PARAMS_ILLEGAL
                            || resultCode == QueryPayCode.INNER_EX) {
                        // These codes mean the query itself failed; onError answers them with
                        // onRetry for this pay code.
                        throw new PayFailureResultException("Get Paycode result need retry", resultCode, payCode);
                    } else if (resultCode == QueryPayCode.QUERY_IGNORE
                            || resultCode == QueryPayCode.QUERY_EXPIRED) {
                        // Ignored or expired codes lead onError to ask the listener to refresh the
                        // image.
                        throw new PayResultException("Get Paycode result need refresh img", resultCode, payCode);
                    } else {
                        throw new PayStatusResultException("Get Paycode result other error", resultCode, payCode);
                    }
                }
            }
        });
    }

    @Override
    protected void onSuccess(ResultModel<ResultObj> result) {
        super.onSuccess(result);
        if (listener != null) {
            listener.onSuccess(result.getData());
        }
        PayCodeMonitor.commitPollingSuccess();
    }

    @Override
    protected void onError(Throwable throwable) {
        super.onError(throwable);
        if (listener != null) {
            // Types are checked in this order, so a throwable that matches more than one type
            // takes the first matching branch.
            if (throwable instanceof PayResultException) {
                listener.onRefreshImage();
            } else if (throwable instanceof PayFailureResultException) {
                listener.onRetry(((PayFailureResultException) throwable).getPayCode());
            } else if (throwable instanceof PayCodeResultException) {
                listener.onAuthInvalid();
            } else {
                listener.onError(throwable);
            }
        }

        // Monitoring runs even when no listener is set.
        reportResult(throwable);
    }

    private void reportResult(Throwable throwable) {
        // Reporting is wrapped so that any failure while building or sending the monitor event is
        // only logged and does not break the error path.
        try {
            String code;
            String msg;
            if (throwable instanceof ResultCodeException) {
                ResultCode resultCode = ((ResultCodeException) throwable).getResultCode();
                code = resultCode.getValue();
                msg = resultCode.getMemo();
            } else {
                // Throwables without a result code are reported under this fixed code, with their
                // own message.
                code = "unknow";
                msg = throwable.getMessage();
            }
            PayCodeMonitor.commitPollingFail("GetResult", code, msg);
        } catch (Throwable e) {
            PayCodeLog.logResultException("trackError", e);
        }
    }

    @Override
    protected BaseModel createModel(Object... objects) {
        QueryPayModel baseModel = new QueryPayModel();
        applyCommonParams(baseModel);
        // The first vararg must be the pay code String; createObservable always passes it through
        // queryPayCode.
        String payCode = (String) objects[0];
        baseModel.setPayCode(payCode);
        return baseModel;
    }

    /**
     * Returns the caller's scheme unchanged unless both inputs are non-empty and the scheme has
     * the scheme and host checked below; then the result is added to the nested url's query
     * parameter.
     */
    private String getFinalResultScheme(String resultScheme, String result) {
        if (!TextUtils.isEmpty(resultScheme) && !TextUtils.isEmpty(result)) {
            try {
                Uri uri = Uri.parse(resultScheme);
                String scheme = uri.getScheme();
                String host = uri.getAuthority();

                if ("eleme".equals(scheme) && "miniapp".equals(host)) {
                    // Uri.getQueryParameter returns the decoded value, so the url and query here
                    // are in plain form.
                    String url = uri.getQueryParameter("url");
                    Uri miniAppUri = Uri.parse(url);
                    String query = miniAppUri.getQueryParameter("query");

                    String queryPrefix = "";
                    if (!TextUtils.isEmpty(query)) {
                        // For example, a query of "x=1" gives the prefix "x=1&", so existing
                        // parameters are kept ahead of resultData.
                        queryPrefix = URLDecoder.decode(query, "utf-8") + "&";
                    }
                    String suffix = "resultData=" + URLEncoder.encode(result, "utf-8");
                    // The result is encoded on its own, then the whole query is encoded again. For
                    // example, result "a b" gives suffix "resultData=a+b" and query2
                    // "resultData%3Da%2Bb".
                    String query2 = URLEncoder.encode(queryPrefix + suffix, "utf-8");

                    StringBuilder urlSB = new StringBuilder();
                    urlSB.append("eleme://miniapp?url=");
                    if (TextUtils.isEmpty(query)) {
                        url = url + "&query=" + query2;
                    } else {
                        // The raw url holds the query in encoded form, so the decoded query is
                        // encoded again to find it and swap in query2.
                        url = url.replace(URLEncoder.encode(query, "utf-8"), query2);
                    }
                    // The rebuilt url is encoded once more, because it is itself the value of the
                    // outer url parameter.
                    urlSB.append(URLEncoder.encode(url, "utf-8"));
                    resultScheme = urlSB.toString();
                }
            } catch (Throwable throwable) {
                PayCodeLog.logResultException("getFinalResultScheme", throwable);
            }
        }
        return resultScheme;
    }

}
