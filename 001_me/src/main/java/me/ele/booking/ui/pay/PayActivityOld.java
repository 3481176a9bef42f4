/*
 * Runs a cashier screen that reads the merchant id, order number, return URL and shard value from
 * its intent, builds the list of orders to pay, and hosts a PayFragment that carries out the
 * payment. Listeners on the fragment time the transaction and query stages, log their failures,
 * report the chosen pay method and turn each outcome into payStatus. returnToMerchant routes to
 * the return URL with payStatus, so each outcome sets payStatus before calling it. onCreate and
 * onNewIntent both re-read the extras and rerun startPayment, which replaces any fragment already
 * shown.
 */
package me.ele.booking.ui.pay;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.mtl.appmonitor.AppMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.UserServiceProvider;
import me.ele.base.http.XShardBuilder;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.ActivityHelper;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.ViewTrackUtil;
import me.ele.base.utils.CollectionUtils;
import me.ele.booking.R;
import me.ele.booking.XShardHolder;
import me.ele.component.ContentLoadingActivity;
import me.ele.log.core.CustomLog;
import me.ele.log.core.LogService;
import me.ele.monitor.StageMonitor;
import me.ele.router.core.RouterUtils;
import me.ele.naivetoast.NaiveToast;
import me.ele.pay.model.PayQueryResult;
import me.ele.pay.model.PayOrder;
import me.ele.pay.model.PayRequest;
import me.ele.pay.model.PaymentItem;
import me.ele.pay.model.PayMethod;
import me.ele.pay.ui.LoadingCallback;
import me.ele.pay.ui.PayFragment;
import me.ele.pay.wxapi.WXPayEntryActivity;
import me.ele.service.account.AccountService;
import me.ele.service.booking.model.OrderBrief;

public class PayActivityOld extends ContentLoadingActivity {
    /**
     * Keys for the intent extras read in onCreate and onNewIntent; ORDER_BRIEF holds a serialized
     * list of OrderBrief so that several orders can be paid together.
     */
    public static final String MERCHANT_ID = "merchant_id";
    public static final String MERCHANT_ORDER_NO = "merchant_order_no";
    public static final String RETURN_URL = "return_url";
    public static final String X_SHARD = "x_shard";
    public static final String ORDER_BRIEF = "order_brief";

    protected String merchantId;
    protected String merchantOrderNo;
    protected String returnUrl;
    protected String xShard;
    protected AccountService accountService = UserServiceProvider.getAccountService();
    private LoadingDialog loadingDialog;
    /**
     * The orders handed to the PayRequest, rebuilt by prepareOrders on each startPayment.
     */
    protected List<PayOrder> payOrders;

    // result code handed back to the return URL
    private int payStatus = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);
        merchantId = getIntent().getStringExtra(MERCHANT_ID);
        merchantOrderNo = getIntent().getStringExtra(MERCHANT_ORDER_NO);
        returnUrl = getIntent().getStringExtra(RETURN_URL);
        xShard = getIntent().getStringExtra(X_SHARD);
        setTitle("在线支付");
        setContentView(R.layout.booking_page_container);
        startPayment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because prepareOrders reads ORDER_BRIEF through getIntent, and
        // without it a new intent's order list would be ignored in favour of the first one.
        setIntent(intent);
        merchantId = intent.getStringExtra(MERCHANT_ID);
        merchantOrderNo = intent.getStringExtra(MERCHANT_ORDER_NO);
        returnUrl = intent.getStringExtra(RETURN_URL);
        xShard = intent.getStringExtra(X_SHARD);
        startPayment();
    }

    private void startPayment() {
        // A new non-cancelable dialog is made for each payment run; the fragment's loading
        // callback shows and hides it, and back cannot dismiss it during a request.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        if (prepareOrders()) {
            // A shard passed in the intent wins; otherwise one is built from the merchant order
            // number. Either way it is stored in XShardHolder before the fragment is shown.
            if (StringUtils.isNotEmpty(xShard)) {
                XShardHolder.setXShard(xShard);
            } else {
                XShardHolder.setXShard(XShardBuilder.create().orderNo(merchantOrderNo).build());
            }
            showPayFragment(new PayRequest.Builder()
                    .setMerchantId(merchantId)
                    .setMerchantOrderNo(merchantOrderNo)
                    .setOrders(payOrders)
                    .setUserId(accountService.getUserId())
                    .build());
        } else {
            // Reached only when there are no order briefs and merchantId or merchantOrderNo is
            // empty: an init error is logged and the screen closes without showing the fragment or
            // routing to the return URL.
            Map<String, Object> params = new HashMap<>();
            params.put("type", "init");
            params.put("merchantId", merchantId);
            params.put("merchantOrderId", merchantOrderNo);
            params.put("error", "input error");
            LogService.getInstance().log(new CustomLog.Builder("pay", "error").params(params).build());
            finish();
        }
    }

    /**
     * Order briefs take priority. Two briefs give two PayOrders, and the single
     * merchantId/merchantOrderNo pair is left out of the list, though it is still used in the
     * request and the logs. With no briefs, id "m" and order "o" give one PayOrder(m, o), and an
     * empty id or order number returns false.
     */
    private boolean prepareOrders() {
        List<OrderBrief> orders = (List<OrderBrief>) getIntent().getSerializableExtra(ORDER_BRIEF);
        payOrders = new ArrayList<>();
        if (!CollectionUtils.isEmpty(orders)) {
            for (OrderBrief order : orders) {
                payOrders.add(new PayOrder(order.getMerchantId(), order.getMerchantOrderNo()));
            }
            return true;
        }
        if (StringUtils.isEmpty(merchantId) || StringUtils.isEmpty(merchantOrderNo)) {
            return false;
        }
        payOrders.add(new PayOrder(merchantId, merchantOrderNo));
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WXPayEntryActivity.setPayListener(null);
    }

    private void showPayFragment(PayRequest request) {
        final PayFragment fragment = PayFragment.newInstance(request);
        fragment.setTransactListener(new PayFragment.TransactListener() {

            // Set in onTransactStart. The reported duration is the milliseconds since then, as a
            // string: a start at 1000 and a success at 1850 report "850".
            long startTime;

            @Override
            public void onTransactStart() {
                startTime = System.currentTimeMillis();
                // begin and end use the same "transact" key to pair the stage, and the boolean
                // passed to end marks its outcome.
                StageMonitor.begin("transact");
            }

            @Override
            public void onTransactSuccess() {
                AppMonitor.Alarm.commitSuccess("Pay", "transact", Long.toString(System.currentTimeMillis() - startTime));
                StageMonitor.end("transact", true);
            }

            @Override
            public void onTransactFail(String errorCode, String errorMessage) {
                AppMonitor.Alarm.commitFail("Pay", "transact", Long.toString(System.currentTimeMillis() - startTime), errorCode, errorMessage);
                StageMonitor.end("transact", false);
                Map<String, Object> param = new HashMap<>();
                param.put("type", "transact");
                param.put("merchantId", merchantId);
                param.put("merchantOrderId", merchantOrderNo);
                param.put("errorCode", errorCode);
                param.put("error", errorMessage);
                LogService.getInstance().log(new CustomLog.Builder("pay", "error").params(param).build());
            }

        });
        // The fragment drives the dialog that startPayment created.
        fragment.setLoadingCallback(new LoadingCallback() {
            @Override
            public void showLoading() {
                loadingDialog.show("正在处理...");
            }

            @Override
            public void hideLoading() {
                loadingDialog.dismiss();
            }
        });
        fragment.setQueryListener(new PayFragment.QueryListener() {
            // A timer separate from the transaction listener's, using the same timing scheme under
            // the "query" key.
            long startTime;

            @Override
            public void onQueryStart() {
                startTime = System.currentTimeMillis();
                StageMonitor.begin("query_pay");
            }

            @Override
            public void onQuerySuccess(PayQueryResult paymentInfo) {
                AppMonitor.Alarm.commitSuccess("Pay", "query", Long.toString(System.currentTimeMillis() - startTime));
                StageMonitor.end("query_pay", true);
            }

            @Override
            public void onQueryFail(String errorCode, String errorMessage) {
                AppMonitor.Alarm.commitFail("Pay", "query", Long.toString(System.currentTimeMillis() - startTime), errorCode, errorMessage);
                StageMonitor.end("query_pay", false);
                Map<String, Object> param = new HashMap<>();
                param.put("type", "query");
                param.put("merchantId", merchantId);
                param.put("merchantOrderId", merchantOrderNo);
                param.put("errorCode", errorCode);
                param.put("error", errorMessage);
                LogService.getInstance().log(new CustomLog.Builder("pay", "error").params(param).build());
                // A failed result query counts as a failure: payStatus 0 goes to the return URL,
                // but this activity is not finished here.
                payStatus = 0;
                returnToMerchant();
            }
        });
        fragment.setPaymentSelectListener(new PayFragment.PaymentSelectListener() {
            @Override
            public void onPaymentsSelected(List<PaymentItem> payments) {
                // Only the first selected payment is reported.
                if (CollectionUtils.isNotEmpty(payments)) {
                    reportPayType(payments.get(0));
                }
            }
        });
        fragment.setPayResultListener(new PayFragment.PayResultListener() {
            @Override
            public void onPaySuccess(PayMethod channel) {
                // Success sets status 1, routes to the merchant and finishes. notifyPayResult
                // still runs after finish(), because finish only schedules the activity's end.
                NaiveToast.makeText(PayActivityOld.this, 2131755565, 1500).show();
                payStatus = 1;
                returnToMerchant();
                finish();
                ActivityHelper.notifyPayResult(merchantOrderNo, merchantId);
            }

            @Override
            public void onPayUnconfirmed() {
                // An unconfirmed result is reported as 0, the same as a failure, and follows the
                // same route, finish and notify sequence as a success.
                payStatus = 0;
                returnToMerchant();
                finish();
                ActivityHelper.notifyPayResult(merchantOrderNo, merchantId);
            }

            @Override
            public void onPayFailed(String errorCode, String errorMessage) {
                // An error message exactly equal to "用户取消" keeps status 2, and any other message
                // sets 0. Neither branch routes back or finishes, so the user stays on the cashier
                // and the status waits for the next returnToMerchant, for example from back or up.
                if ("用户取消".equals(errorMessage)) {
                    payStatus = 2;
                } else {
                    payStatus = 0;
                }
                NaiveToast.makeText(errorMessage, 2500).show();
                ActivityHelper.notifyPayResult(merchantOrderNo, merchantId);
            }
        });
        // commitAllowingStateLoss lets the replace go through even after the state has been saved,
        // for example when onNewIntent arrives while the screen is stopped. Any exception is
        // logged as an init error and is not rethrown.
        try {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.page_container, fragment, PayFragment.class.getName()).commitAllowingStateLoss();
        } catch (Exception e) {
            Map<String, Object> params = new HashMap<>();
            params.put("type", "init");
            params.put("merchantId", merchantId);
            params.put("merchantOrderId", merchantOrderNo);
            params.put("error", e.getMessage());
            LogService.getInstance().log(new CustomLog.Builder("pay", "error").params(params).build());
        }
    }

    /**
     * Maps WEIXIN_PAY to 0, ALI_PAY to 1, INTERNAL_ACCT to 10, HUABEI_PAY to 11 and GCARD_PAY to
     * 12. Any other method maps to -1 and is not tracked, and a null method returns early.
     */
    private void reportPayType(PaymentItem payment) {
        PayMethod channel = payment.getPayMethod();
        if (channel == null) {
            return;
        }
        int payType;
        if (channel == PayMethod.WEIXIN_PAY) {
            payType = 0;
        } else if (channel == PayMethod.ALI_PAY) {
            payType = 1;
        } else if (channel == PayMethod.INTERNAL_ACCT) {
            payType = 10;
        } else if (channel == PayMethod.HUABEI_PAY) {
            payType = 11;
        } else if (channel == PayMethod.GCARD_PAY) {
            payType = 12;
        } else {
            payType = -1;
        }

        if (payType != -1) {
            Map<String, Object> data = new HashMap<>();
            data.put("order_id", merchantOrderNo);
            data.put("merchant_id", merchantId);
            data.put("pay_type", payType);
            ViewTrackUtil.trackEvent(this, 438, data);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation first routes to the merchant with the current payStatus, then falls
        // through to the default handling.
        returnToMerchant();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // Back routes to the return URL with the current payStatus, which is 2 if nothing has
        // happened yet, and finishes; super.onBackPressed is not called.
        returnToMerchant();
        finish();
    }

    private void returnToMerchant() {
        // Nothing is launched without a return URL. CLEAR_TOP with SINGLE_TOP brings an existing
        // target activity to the front and delivers the intent to it instead of stacking a copy.
        // pay_result_code is 1 for success, 0 for a failure, an unconfirmed result or a failed
        // query, and 2 by default or after a user cancel.
        if (StringUtils.isNotEmpty(returnUrl)) {
            RouterUtils.create(this, returnUrl)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra("pay_result_code", payStatus)
                    .start();
        }
    }

    @Override
    public String getPageName() {
        return "Page_Cashier";
    }
}
