/*
 * Runs one payment from start to end and returns a Bundle with its outcome. request reads the
 * input JSON into fields and checks the network. It then calls the subclass's pay, or, when
 * queryResultPage is set, pay followed by a result-page query with a fallback to queryPayResult.
 * Finally it classifies the outcome and may launch a loading page and a result page. Every step
 * reads and writes the shared resultBundle under the keys "code", "value", "pageData",
 * "pageDataSource" and "resultPageType". Pages and queries are started by service name through
 * ServiceExecutor.
 */
package com.alipay.android.phone.inside.commonbiz.iot.payment;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.commonbiz.iot.util.IotBaseUtils;
import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public abstract class AbsIotPaymentFlow {
    /**
     * Written only by buildNetErrorResult; isPayFail counts it as a failure, so an offline payment
     * ends with the FAIL page type.
     */
    public static final String        CODE_NET_ERROR                 = "NET_ERROR";
    /**
     * Stored under "pageDataSource" in resultBundle to record which step last supplied the result;
     * managePayResultData logs it.
     */
    public static final String        PAGE_DATA_SOURCE_DEGRADE_UTP_QUERY = "DEGRADE_UTP_QUERY";
    public static final String        PAGE_DATA_SOURCE_BC_RESULT_PAGE    = "BC_RESULT_PAGE";
    public static final String        PAGE_DATA_SOURCE_UTP_PAY           = "UTP_PAY";
    public static final String        PAGE_DATA_SOURCE_LOCAL             = "LOCAL";
    public static final String        PAGE_DATA_SOURCE_UTP_ONLY          = "UTP";
    /**
     * Stored under "resultPageType" by managePayResultData and read back by launchResultPage to
     * choose which page to show.
     */
    public static final String        RESULT_PAGE_TYPE_SUCCESS           = "SUCCESS";
    public static final String        RESULT_PAGE_TYPE_FAIL              = "FAIL";
    public static final String        RESULT_PAGE_TYPE_DEFAUL            = "DEFAULT";
    /**
     * Per instance; fetchParams appends "|action", so action "scan" gives "commonbiz|pay|scan",
     * and each further fetchParams call appends again.
     */
    protected              String     TAG                            = "commonbiz|pay";
    protected              String     payCode;
    protected              String     outOrderNo;
    protected              String     totalAmount;
    protected              String     ftoken;
    protected              boolean    isFacePay;
    /**
     * Whole budget in milliseconds, counted from startTime; optLong gives 0 when the key is
     * missing, which makes the remaining time negative at once.
     */
    protected              long       queryTimeout;
    protected              boolean    queryResultPage;

    /**
     * Null until execute first needs it.
     */
    private ExecutorService executor;
    /**
     * Replaced by fetchParams only when the input has "extParams" and it parses; otherwise the
     * previous object stays. It is passed on to every page and query service.
     */
    JSONObject      extParams        = new JSONObject();
    /**
     * Token sent to the page services: ftoken when present, otherwise payCode.
     */
    protected String            barToken;
    protected long              startTime;
    /**
     * True when any of the four page flags is set; launchResultPage does nothing when it is false.
     */
    protected boolean           showPage;
    protected boolean           showDefaultPage;
    protected boolean           showLoadingPage;
    protected boolean           showSuccessPage;
    protected boolean           showFailPage;
    protected String userId;
    /**
     * Shared result. request may replace it whole, while updateResultByUtp, updateResultByBc and
     * the page-source and page-type setters change it in place.
     */
    Bundle resultBundle = new Bundle();

    public Bundle request(JSONObject pay) {
        // Must come first, because the network branch, the page flags and the timeout budget all
        // use the fields it sets.
        fetchParams(pay);
        LoggerFactory.getTraceLogger().info(TAG, "IotPaymentFlow: payment start in " + queryTimeout + "ms");
        // Set after fetchParams, so the queryTimeout budget is measured from here.
        startTime = System.currentTimeMillis();
        //网络判断
        if (!IotBaseUtils.isNetAvailable(LauncherApplication.getInstance())) {
            // When offline, neither the loading page nor pay runs; the result carries only the
            // NET_ERROR code and a display message.
            resultBundle = buildNetErrorResult();
            setPageDataSource(PAGE_DATA_SOURCE_LOCAL);
        } else {
            launchLoadingPage();
            //支付
            if (queryResultPage) {
                // This path merges results into the existing resultBundle rather than replacing
                // it.
                resultBundle = payAndQueryResultPage(pay);
            } else {
                // The subclass's result becomes resultBundle as returned, and is tagged with the
                // "UTP" source.
                resultBundle = pay(pay);
                setPageDataSource(PAGE_DATA_SOURCE_UTP_ONLY);
            }
        }

        // Must run before launchResultPage, which reads the resultPageType written here.
        managePayResultData();

        //界面
        launchResultPage();

        //结束
        LoggerFactory.getTraceLogger().info(TAG, "IotPaymentFlow: payment finish:" + (System.currentTimeMillis() - startTime) + "ms");
        return resultBundle;
    }

    public void recordPayLog(String page) {
        // Reads the code of the final result, so this is meaningful only after request has run.
        String payResultCode = resultBundle.getString("code");
        String payModel = isFacePay ? "face" : "qrcode";
        long payTime = System.currentTimeMillis() - startTime;

        //付款额
        LoggerFactory.getPerfLogger().addPerf(TAG, page + "Amount|" + payResultCode + "|" + payModel, Float.valueOf(totalAmount));
        //消耗
        LoggerFactory.getPerfLogger().addPerf(TAG, page + "PayTime|" + payModel, Float.valueOf(payTime));
    }

    private Bundle buildNetErrorResult() {
        Bundle payResultBundle = new Bundle();
        payResultBundle.putString("code", CODE_NET_ERROR);
        JSONObject payResultValue = new JSONObject();
        try {
            // A put on a fresh JSONObject with a string value does not fail in practice, so the
            // empty catch only satisfies the checked exception.
            payResultValue.put("displayMessage", "网络异常，请稍后再试");
        } catch (Exception e) {
        }
        // The value holds only displayMessage, and launchResultPage shows that text on the fail
        // page.
        payResultBundle.putString("value", payResultValue.toString());
        return payResultBundle;
    }

    protected void fetchParams(JSONObject pay) {
        if (pay.has("extParams")) {
            try {
                // A malformed string is ignored, and the previous extParams is kept.
                extParams = new JSONObject(pay.optString("extParams"));
            } catch (Exception e) {
            }
        }
        String action = pay.optString("action");
        if (!TextUtils.isEmpty(action)) {
            TAG += "|" + action;
        }
        payCode = pay.optString("payCode");
        outOrderNo = pay.optString("outOrderNo");
        totalAmount = pay.optString("totalAmount");
        ftoken = pay.optString("ftoken");

        // Any non-empty ftoken marks the payment as face pay, even when isFacePay is false or
        // missing.
        isFacePay = pay.optBoolean("isFacePay") || !TextUtils.isEmpty(ftoken);
        queryTimeout = pay.optLong("queryTimeout");
        queryResultPage = pay.optBoolean("queryResultPage", false);
        barToken = TextUtils.isEmpty(ftoken) ? payCode : ftoken;
        userId = extParams.optString("userId");
        // Each page flag defaults to queryResultPage. With queryResultPage true and no overrides,
        // all four pages are enabled. With queryResultPage false and extParams
        // {"showFailPage":true}, only the fail page is enabled and showPage becomes true.
        showLoadingPage = extParams.optBoolean("showLoadingPage", queryResultPage);
        showSuccessPage = extParams.optBoolean("showSuccessPage", queryResultPage);
        showFailPage = extParams.optBoolean("showFailPage", queryResultPage);
        showDefaultPage = extParams.optBoolean("showDefaultPage", queryResultPage);
        showPage = showLoadingPage
                || showSuccessPage
                || showFailPage
                || showDefaultPage;
    }

    private long getLeftMilliSecond() {
        // Can go negative. With queryTimeout 10000 and 3500 ms elapsed, it returns 6500.
        return queryTimeout - (System.currentTimeMillis() - startTime);
    }

    private int getLeftSecond() {
        // Integer division truncates: 6500 ms becomes 6, and -400 ms becomes 0.
        return (int) (getLeftMilliSecond() / 1000);
    }

    protected void execute(Runnable runnable) {
        // The pool is created on the first call and reused by later calls.
        if (null == executor) {
            executor = Executors.newCachedThreadPool();
        }
        executor.execute(runnable);
    }

    protected Bundle payAndQueryResultPage(final JSONObject pay) {
        Bundle payResultBundle;

        //创单并付款
        long time = System.currentTimeMillis();
        LoggerFactory.getTraceLogger().info(TAG, "IotPaymentFlow: create and payment");
        payResultBundle = new Bundle();
        try {
            // Changes the caller's JSON so pay sees 0 under "queryTimeout", while the queryTimeout
            // field keeps the full budget for the later queries.
            pay.put("queryTimeout", 0);
        } catch (Exception e) {
        }
        payResultBundle = pay(pay);
        // putAll merges the pay result into resultBundle, so keys from pay overwrite existing ones
        // and all other keys stay.
        updateResultByUtp(payResultBundle);
        setPageDataSource(PAGE_DATA_SOURCE_UTP_PAY);
        LoggerFactory.getTraceLogger().info(TAG, "IotPaymentFlow: create and payment finish:" + (System.currentTimeMillis() - time));

        //查询结果页
        if (!isPayFail(payResultBundle)) {
            final long left = getLeftMilliSecond();
            LoggerFactory.getTraceLogger().info(TAG, "IotPaymentFlow: query result page in " + left + "ms");
            // Gets only what is left of the budget after pay, so a slow pay shortens this query.
            Bundle resultPageBundle = queryResultPage(left);
            LoggerFactory.getTraceLogger().info(TAG, "IotPaymentFlow: query result page finish:" + (System.currentTimeMillis() - time) + "ms");
            if (isResultPageSuccess(resultPageBundle)) {
                // A successful result-page answer takes precedence, and the final code becomes
                // SUCCESS.
                updateResultByBc(resultPageBundle);
            } else {
                // Falls back only when the merged pay result is not already SUCCESS and the
                // network is available again.
                if (needDegradeToQueryUtp()) {
                    //降级查询最终支付结果
                    final long degradeStamp = System.currentTimeMillis();
                    final long degradeLeft = getLeftMilliSecond();
                    LoggerFactory.getTraceLogger().info(TAG, "IotPaymentFlow: degrade to query utp in " + left + "ms");
                    String degradeCode = "-";
                    try {
                        // queryPayResult receives the remaining budget under "queryTimeout".
                        pay.put("queryTimeout", degradeLeft);
                        Bundle degradeResultBundle = queryPayResult(pay);
                        degradeCode = degradeResultBundle.getString("code");
                        updateResultByUtp(degradeResultBundle);
                        setPageDataSource(PAGE_DATA_SOURCE_DEGRADE_UTP_QUERY);
                    } catch (Exception e) {
                        LoggerFactory.getExceptionLogger().addException(TAG, "DegradeQueryPayResultEx", e);
                    }
                    LoggerFactory.getBehaviorLogger().add(TAG, BehaviorType.EVENT, "QueryResultPage|DegradeToQueryUtp").param1(degradeCode);
                    LoggerFactory.getTraceLogger().info(TAG, "IotPaymentFlow: degrade to query utp finish:" + (System.currentTimeMillis() - degradeStamp) + "ms");
                }
            }
        }

        // Returns the field itself, so request's assignment leaves the same object in place.
        return resultBundle;
    }

    protected boolean needDegradeToQueryUtp() {
        // If pay returned SUCCESS but the result-page query failed, there is no fallback and pay's
        // result stands.
        return !isPaySuccess(resultBundle) && IotBaseUtils.isNetAvailable(LauncherApplication.getInstance());
    }

    private boolean isPayFail(Bundle bundle) {
        // A null bundle is neither a failure nor a success, so managePayResultData gives it the
        // DEFAULT type.
        if (null == bundle) {
            return false;
        }
        String payCode = bundle.getString("code");
        // Only these five codes count as failures; every other non-SUCCESS code leads to the
        // DEFAULT page.
        if ("FAIL".equals(payCode)
                || "NOT_BIND".equals(payCode)
                || "UNBIND".equals(payCode)
                || "PARAMS_ILLEGAL".equals(payCode)
                || CODE_NET_ERROR.equals(payCode)) {
            return true;
        }
        return false;
    }

    private boolean isPaySuccess(Bundle bundle) {
        if (null == bundle) {
            return false;
        }
        String payCode = bundle.getString("code");
        if ("SUCCESS".equals(payCode)) {
            return true;
        }
        return false;
    }

    /**
     * Protected and separate from isPaySuccess, so a subclass can change what counts as a usable
     * result page without changing payment classification.
     */
    protected boolean isResultPageSuccess(Bundle bundle) {
        if (null == bundle) {
            return false;
        }
        String payCode = bundle.getString("code");
        if ("SUCCESS".equals(payCode)) {
            return true;
        }
        return false;
    }

    private void getBuyerUserIdFromUtpBizResult(Bundle payResultBundle) {
        // Reads value.bizResult.buyerUserId, where bizResult is itself a JSON string inside value.
        String value = payResultBundle.getString("value");
        if (!TextUtils.isEmpty(value)) {
            try {
                JSONObject valueObject = new JSONObject(value);
                if (valueObject.has("bizResult")) {
                    JSONObject bizResultObject = new JSONObject(valueObject.optString("bizResult"));
                    String buyerUserId = bizResultObject.optString("buyerUserId");
                    // userId is replaced only by a non-empty id that differs from it; parse errors
                    // are logged and userId is left as it was.
                    if (!TextUtils.isEmpty(buyerUserId) && !TextUtils.equals(buyerUserId, userId)) {
                        userId = buyerUserId;
                    }
                    LoggerFactory.getTraceLogger().info(TAG, "userId=" + userId + ",buyerUserId=" + buyerUserId);
                }
            } catch (Exception e) {
                LoggerFactory.getExceptionLogger().addException(TAG, "GetBuyerUidFromBizResultEx", e);
            }
        }
    }

    private void updateResultByUtp(Bundle payResultBundle) {
        // Keys missing from payResultBundle, such as an earlier "pageDataSource", stay in
        // resultBundle.
        resultBundle.putAll(payResultBundle);
        LoggerFactory.getTraceLogger().info(TAG, "updateResultByUtp:payResultBundle=" + payResultBundle);
        LoggerFactory.getTraceLogger().info(TAG, "updateResultByUtp:resultBundle=" + resultBundle);
    }

    private void updateResultByBc(Bundle resultPageBundle) {
        try {
            // A missing value makes new JSONObject throw, so pageData and the source are skipped,
            // but the code still becomes SUCCESS below.
            String value = resultPageBundle.getString("value");
            JSONObject valueObject = new JSONObject(value);
            //data
            resultBundle.putString("pageData", valueObject.optString("payResult"));
            setPageDataSource(PAGE_DATA_SOURCE_BC_RESULT_PAGE);

            String oValue = resultBundle.getString("value");
            // If the merged pay result is already SUCCESS with a value, that value is kept as is.
            // Otherwise a success value is built from the result-page data.
            if (isPaySuccess(resultBundle) && !TextUtils.isEmpty(oValue)) {

            } else {
                JSONObject payResultValue = new JSONObject();
                payResultValue.putOpt("resultCode", "SUCCESS");
                payResultValue.putOpt("detailErrorCode", "");
                payResultValue.putOpt("detailErrorDes", "");
                payResultValue.putOpt("displayMessage", "支付成功");
                // Written before payResult is parsed. If getString then throws because payResult
                // is missing, the value keeps these success fields without any bizResult.
                resultBundle.putString("value", payResultValue.toString());

                JSONObject payResultObject = new JSONObject(valueObject.getString("payResult"));
                JSONObject bizResultObject = new JSONObject();
                bizResultObject.putOpt("tradeStatus", "TRADE_SUCCESS");
                bizResultObject.putOpt("totalFee", payResultObject.optString("actualAmount"));
                bizResultObject.putOpt("buyerPayAmount", payResultObject.optString("payerInfo"));
                bizResultObject.putOpt("buyerLogonId", payResultObject.optString("payerInfo"));
                bizResultObject.putOpt("tradeNo", payResultObject.optString("tradeNo"));
                // bizResult is stored as a JSON string, matching what launchResultPage later
                // parses with optString.
                payResultValue.put("bizResult", bizResultObject.toString());
                resultBundle.putString("value", payResultValue.toString());
            }
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().addException(TAG, "updateResultByBcEx2", e);
        }
        // Runs even after an exception, because isResultPageSuccess already accepted this bundle
        // as SUCCESS.
        resultBundle.putString("code", "SUCCESS");
        LoggerFactory.getTraceLogger().info(TAG, "updateResultByBc:resultPageBundle=" + resultPageBundle);
        LoggerFactory.getTraceLogger().info(TAG, "updateResultByBc:resultBundle=" + resultBundle);
    }

    private void launchLoadingPage() {
        // This is the only call site that shows the loading page.
        if (showLoadingPage) {
            loadingPage(true);
        }
    }

    private void hideLoadingPage() {
        loadingPage(false);
    }

    private void loadingPage(boolean show) {
        try {
            JSONObject params = new JSONObject();
            try {
                params.put("isvisible", show);
                // Remaining whole seconds. With a 10000 ms budget and 2300 ms elapsed, the timeout
                // is 7.
                params.put("timeout", getLeftSecond());
            } catch (Exception e) {
                LoggerFactory.getExceptionLogger().addException(TAG, "loadingPage|ParamsEx", e);
            }

            ServiceExecutor.startServiceForResult("IOT_ADS_PLUGIN_PAY_LOADING", params);
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().addException(getClass().getSimpleName(), "reportBizIdentityFail", e);
        }
    }

    //----------------------------------------------界面
    protected void managePayResultData() {
        String resultPageType;
        // Success is checked first. A missing or unrecognised code falls through to DEFAULT.
        if (isPaySuccess(resultBundle)) {
            resultPageType = RESULT_PAGE_TYPE_SUCCESS;
        } else if (isPayFail(resultBundle)) {
            resultPageType = RESULT_PAGE_TYPE_FAIL;
        } else {
            resultPageType = RESULT_PAGE_TYPE_DEFAUL;
        }
        resultBundle.putString("resultPageType", resultPageType);

        String payPageDataSource = getPageDataSource();
        // Logs the page type, the data source and the payment method as one event.
        LoggerFactory.getBehaviorLogger().add(TAG, BehaviorType.EVENT, "IotPaymentResultPageType").param1(resultPageType).param2(payPageDataSource).param3(isFacePay ? "face" : "qrcode");
        LoggerFactory.getTraceLogger().info(TAG, "resultPageType:" + resultPageType + ", pageDataSource:" + payPageDataSource);
    }

    protected String getResultPageType() {
        return resultBundle.getString("resultPageType");
    }

    protected void setPageDataSource(String dataSource) {
        // Kept in resultBundle, so callers of request also receive the data source.
        resultBundle.putString("pageDataSource", dataSource);
    }

    protected String getPageDataSource() {
        return resultBundle.getString("pageDataSource");
    }

    protected void launchResultPage() {
        //结果展示
        if (showPage) {
            LoggerFactory.getTraceLogger().info(TAG, "launchResultPage:" + resultBundle);
            LoggerFactory.getTraceLogger().info(TAG, "launchResultPage:"
                    + "showPage=" + showPage
                    + ",showLoadingPage=" + showLoadingPage
                    + ",showSuccessPage:" + showSuccessPage
                    + ",showFailPage:" + showFailPage
                    + ",showDefaultPage:" + showDefaultPage
            );
            // The page type selects the page, and each page also needs its own flag. For example,
            // type FAIL with showFailPage false shows nothing, even if other flags make showPage
            // true.
            String value = resultBundle.getString("value");
            String resultPageType = getResultPageType();
            if (TextUtils.equals(RESULT_PAGE_TYPE_SUCCESS, resultPageType)) {
                if (showSuccessPage) {
                    // pageData exists only when updateResultByBc ran. Otherwise the data is built
                    // from value.bizResult. If that parse fails, data stays null and the success
                    // page still starts.
                    String data = resultBundle.getString("pageData");
                    if (TextUtils.isEmpty(data)) {
                        if (!TextUtils.isEmpty(value)) {
                            try {
                                JSONObject valueObject = new JSONObject(value);
                                String bizResult = valueObject.optString("bizResult");
                                JSONObject bizResultObject = new JSONObject(bizResult);
                                JSONObject tempObject = new JSONObject();
                                tempObject.put("title", "支付宝付款成功");
                                tempObject.put("successPage", "paySuccess");
                                tempObject.put("actualAmount", bizResultObject.optString("totalFee"));
                                tempObject.put("payeruserId", bizResultObject.optString("buyerUserId"));
                                tempObject.put("payerInfo", bizResultObject.optString("buyerLogonId"));
                                data = tempObject.toString();
                            } catch (Exception e) {
                                LoggerFactory.getExceptionLogger().addException(TAG, "launchResultPage|SUCCESS|dataEx", e);
                            }
                        }
                    }
                    launchSuccessPage(data);
                }
            } else if (TextUtils.equals(RESULT_PAGE_TYPE_FAIL, resultPageType)) {
                if (showFailPage) {
                    // The default text applies only when value is empty. A value without
                    // displayMessage yields "", and a value that fails to parse keeps the default.
                    String msg = "支付失败";
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            JSONObject valueObject = new JSONObject(value);
                            msg = valueObject.optString("displayMessage");
                        } catch (Exception e) {
                            LoggerFactory.getExceptionLogger().addException(TAG, "launchResultPage|ParamsEx", e);
                        }
                    }
                    launchFailPage(msg);
                }
            } else {
                if (showDefaultPage) {
                    launchDefaultPage();
                }
            }
        }
    }

    private void launchDefaultPage() {
        // Uses a fixed message with no retry button, for results that are neither success nor
        // failure.
        JSONObject params = new JSONObject();
        try {
            params.put("errorMsg", "请去收银台确认结果");
            params.put("btnRetryVisible", false);
            params.put("extParams", extParams.toString());
            ServiceExecutor.startServiceForResult("IOT_ADS_PLUGIN_PAY_RESULT_DFAULT", params);
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().addException(TAG, "launchDefaultPage|JsonEx", e);
        }
    }

    protected void launchFailPage(String msg) {
        // Any exception while building params or starting the service is logged and the flow
        // continues.
        JSONObject params = new JSONObject();
        try {
            params.put("errorMsg", msg);
            params.put("btnRetryVisible", false);
            params.put("extParams", extParams.toString());
            ServiceExecutor.startServiceForResult("IOT_ADS_PLUGIN_PAY_RESULT_ERROR", params);
        } catch (Exception e) {
            LoggerFactory.getExceptionLogger().addException(TAG, "launchFailPage|JsonEx", e);
        }
    }

    private void launchSuccessPage(String resultData) {
        //结果页传参
        try {
            // A parameter error is logged without stopping the call, so the service may start with
            // only some of the keys filled in.
            JSONObject params = new JSONObject();
            try {
                params.put("resultData", resultData);
                params.put("barToken", barToken);
                params.put("isFace", isFacePay);
                params.put("resultTimeOut", 15);
                params.put("extParams", extParams.toString());
            } catch (Exception e) {
                LoggerFactory.getExceptionLogger().addException(TAG, "launchSuccessPage|ParamsEx", e);
            }

            ServiceExecutor.startServiceForResult("IOT_ADS_PLUGIN_PAY_RESULT_WITH_DATA", params);
        } catch (Exception checkoutPageErrorException) {
            LoggerFactory.getExceptionLogger().addException(TAG, "launchResultPageEx", checkoutPageErrorException);
        }
    }

    protected Bundle reportBizIdentity(String token, boolean isFacePay) {
        Bundle bundle;
        try {
            JSONObject params = new JSONObject();
            try {
                params.put("barToken", token);
                params.put("isFace", isFacePay);
            } catch (Exception e) {
                LoggerFactory.getExceptionLogger().addException(TAG, "reportBizIdentity|ParamsEx", e);
            }

            // Returns whatever the service returns. An exception, including a failed cast, gives
            // an empty Bundle instead.
            bundle = (Bundle) ServiceExecutor.startServiceForResult("IOT_ADS_PLUGIN_BIZ_REPORT", params);
        } catch (Exception e) {
            bundle = new Bundle();
            LoggerFactory.getExceptionLogger().addException(getClass().getSimpleName(), "reportBizIdentityFail", e);
        }
        return bundle;
    }

    /**
     * An exception gives an empty Bundle, which isResultPageSuccess rejects, so the flow moves to
     * the fallback check.
     */
    protected Bundle queryResultPage(long left) {
        Bundle bundle;
        try {
            JSONObject params = new JSONObject();
            params.put("barToken", barToken);
            params.put("queryTimeout", left);
            // Unlike the page services, this call receives extParams as a JSONObject, not as a
            // string.
            params.put("extParams", extParams);
            params.put("isFace", isFacePay);
            bundle = (Bundle) ServiceExecutor.startServiceForResult("IOT_ADS_PLUGIN_QUERY_RESULT_PAGE_DATA", params);
        } catch (Exception checkoutPageErrorException) {
            bundle = new Bundle();
            LoggerFactory.getExceptionLogger().addException(getClass().getSimpleName(), "queryResultPageEx", checkoutPageErrorException);
        }
        return bundle;
    }

    /**
     * Must return a Bundle whose "code" and "value" keys follow the conventions read above. In
     * payAndQueryResultPage it is called with "queryTimeout" set to 0.
     */
    public abstract Bundle pay(final JSONObject pay);

    /**
     * Called only by the fallback in payAndQueryResultPage, with "queryTimeout" set to the
     * remaining milliseconds.
     */
    public abstract Bundle queryPayResult(JSONObject pay);
}
