/*
 * Runs the cashier screen for one or more merchant orders. Order data comes from the launching
 * intent, is checked and turned into pay items, and payment is set up with a shard value before
 * the pay desk view is prepared. Listeners on the view record timing and errors, and they set the
 * private result code (0 failure, 1 success, 2 cancel, starting at 2). Every path back to the
 * merchant reads that code. The merchant fields must be read from the intent before initPayDesk
 * runs, and the same sequence runs again for each new intent.
 */
package me.ele.booking.ui.pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mtl.appmonitor.AppMonitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.ServiceLocator;
import me.ele.base.http.ShardHeader;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.SecurityGuardHelper;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.PayBootstrap;
import me.ele.component.ContentLoadingActivity;
import me.ele.instant.InstantLogger;
import me.ele.log.sls.LogRecord;
import me.ele.log.sls.SlsEvent;
import me.ele.log.sls.SlsTracker;
import me.ele.naivetoast.NaiveToast;
import me.ele.pay.api2.PayLogger;
import me.ele.pay.callback.OnConfirmListener;
import me.ele.pay.callback.PayResultCallback;
import me.ele.pay.callback.PayListener;
import me.ele.pay.callback.QueryOrderListener;
import me.ele.pay.model.CampaignInfo;
import me.ele.pay.model.OrderBrief;
import me.ele.pay.model.OrderBriefRequest;
import me.ele.pay.model.PayMethod;
import me.ele.pay.model.PayOrder;
import me.ele.pay.model.PaymentOption;
import me.ele.pay.ui.AgreementListener;
import me.ele.pay.uiv2.PayDeskView;
import me.ele.pay.wxapi.WXPayEntryActivity;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.account.AccountFacade;

public class PayActivity extends ContentLoadingActivity {
    /** 商户订单号 */
    public static final String merchantOrderNoKey = "merchant_order_no";

    /** 商户 id */
    public static final String merchantIdKey = "merchant_id";

    /** 订单信息 */
    public static final String orderBriefKey = "order_brief";

    /** 返回商户页面的 URL */
    public static final String returnUrlKey = "return_url";

    /** 分片参数，用于初始化支付 */
    public static final String xShardKey = "x_shard";

    /**
     * Tag for every PayLogger line written by this screen, including the loading callback's
     * messages.
     */
    private static final String logTag = "PayActivity";

    private static final boolean loggingEnabled = true;

    /**
     * Supplies only the user id placed in the order-brief request in initPayDesk.
     */
    protected AccountFacade accountService = ServiceLocator.getAccountService();

    /** 商户订单号 */
    protected String merchantOrderNo;
    /** 商户 id */
    protected String merchantId;
    /** 返回到商户页面 URL */
    protected String returnUrl;
    /** 分片参数，用于初始化支付 */
    protected String xShard;
    /** 传到收银台的支付项 */
    protected List<OrderBrief> payItems;

    /** 支付结果码：0 失败，1 成功，2 取消 */
    private int payResultCode = 2;

    private PayDeskView payDeskView;
    private LoadingDialog loadingDialog;
    /**
     * Built once in onCreate and attached again by every initPayDeskView call, so a new intent
     * reuses the same dialog.
     */
    private AgreementListener initPayLoadingCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Every field below is therefore taken only from the intent, even when the system
        // recreates the activity.
        super.onCreate(null); // 传 null，不恢复已保存的状态
        // Any of these extras may be null; buildPayItems decides whether the combination is
        // usable.
        merchantOrderNo = getIntent().getStringExtra(merchantOrderNoKey);
        merchantId = getIntent().getStringExtra(merchantIdKey);
        returnUrl = getIntent().getStringExtra(returnUrlKey);
        xShard = getIntent().getStringExtra(xShardKey);

        log("---[onCreate]--------------------------------------------------------------------------");

        // A white bar needs dark status icons so that they stay visible.
        StatusBarUtils2.setStatusBarColor(getWindow(), Color.parseColor("#FFFFFF"));
        StatusBarUtils2.setDarkStatusIcons(getWindow(), true);

        setTitle("收银台");
        getToolbar().setTitleTextColor(getResources().getColor(R.color.color_11192D));
        getToolbar().setNavigationIcon(R.drawable.nav_icon_back);
        getToolbar().setBackgroundColor(getResources().getColor(R.color.white));
        setContentView(R.layout.bk_activity_content_pay_online);

        payDeskView = (PayDeskView) this.findViewById(R.id.pay_desk_view);
        // Not cancelable, so the back key cannot dismiss the dialog while the desk reports it is
        // processing.
        loadingDialog = new LoadingDialog(PayActivity.this);
        loadingDialog.setCancelable(false);
        initPayLoadingCallback = new AgreementListener() {
            @Override
            public void showLoading() {
                PayLogger.info(logTag, "showLoadingDialog");
                loadingDialog.showMessage("正在处理...");
            }

            @Override
            public void hideLoading() {
                PayLogger.info(logTag, "hideLoadingDialog");
                loadingDialog.dismiss();
            }
        };

        logDebug("---[onCreate]---merchantOrderId---" + merchantOrderNo);
        logDebug("---[onCreate]---merchantId--------" + merchantId);
        logDebug("---[onCreate]---returnUrl---------" + returnUrl);
        logDebug("---[onCreate]---xShard------------" + xShard);

        // Must come after the extras above are read, because initPayDesk and buildPayItems depend
        // on them.
        initPayDesk();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        log("---[onNewIntent]-----------------------------------------------------------------------");
        logDebug("---[onNewIntent]---intent---" + intent);

        // buildPayItems reads order_brief through getIntent(), so without this it would still see
        // the old intent's list.
        setIntent(intent);

        merchantId = intent.getStringExtra(merchantIdKey);
        merchantOrderNo = intent.getStringExtra(merchantOrderNoKey);
        returnUrl = intent.getStringExtra(returnUrlKey);
        xShard = intent.getStringExtra(xShardKey);

        logDebug("---[onNewIntent]---merchantOrderId---" + merchantOrderNo);
        logDebug("---[onNewIntent]---merchantId--------" + merchantId);
        logDebug("---[onNewIntent]---returnUrl---------" + returnUrl);
        logDebug("---[onNewIntent]---xShard------------" + xShard);

        // The whole setup runs again: payItems is rebuilt, payment is initialised again and fresh
        // listeners replace the old ones.
        initPayDesk();
    }

    /**
     * Either prepares the desk for the current merchant fields or, when no pay item can be formed,
     * logs an input error and closes the screen.
     */
    private void initPayDesk() {
        log("---[initPayDesk]-----------------------------------------------------------------------");

        if (buildPayItems()) {
            // A caller-supplied x_shard is used as given. Otherwise a shard header is built from
            // the merchant order number alone.
            if (StringUtils2.isNotEmpty(xShard)) {
                PayBootstrap.initPayment(xShard);
            } else {
                String shard = ShardHeader.newBuilder().setOrderId(merchantOrderNo).build();
                PayBootstrap.initPayment(shard);
            }

            // Runs before prepare, so the loading callback and the result listeners are attached
            // when the desk starts on the request.
            initPayDeskView();

            payDeskView.prepare(PayActivity.this, new OrderBriefRequest.Builder()
                    .withMerchantId(merchantId)
                    .withMerchantOrderId(merchantOrderNo)
                    .withOrderBriefList(payItems)
                    .withUserId(accountService.getUserId())
                    .build());
        } else {
            // The screen finishes here without navigateBackToMerchant, so the merchant page never
            // receives a result code for this case.
            HashMap<String, Object> properties = new HashMap<>();
            properties.put("type", "init");
            properties.put("merchantId", merchantId);
            properties.put("merchantOrderId", merchantOrderNo);
            properties.put("error", "input error");
            SlsTracker.getInstance().track((LogRecord) new SlsEvent.Builder("pay", "error")
                    .putAllExtra(properties)
                    .build());

            finish();
        }
    }

    /**
     * Returns false only when the order_brief list is missing or empty and merchantId or
     * merchantOrderNo is empty. For example, with no list, merchantId "m1" and order "o1", it
     * yields one item. payItems is recreated on each call, so repeated calls never accumulate
     * items.
     */
    private boolean buildPayItems() {
        // Raw cast, because the extra holds the booking service's OrderBrief objects, which the
        // loop converts into the pay library's OrderBrief.
        List orderBriefs = (List) getIntent().getSerializableExtra(orderBriefKey);
        payItems = new ArrayList<>();

        if (CollectionUtils2.isCollectionEmpty(orderBriefs)) {
            if (!StringUtils2.isEmpty(merchantId) && !StringUtils2.isEmpty(merchantOrderNo)) {
                OrderBrief payItem = new OrderBrief(merchantId, merchantOrderNo);
                payItems.add(payItem);
            } else {
                return false;
            }
        } else {
            for (me.ele.service.booking.model.OrderBrief brief : (List<me.ele.service.booking.model.OrderBrief>) orderBriefs) {
                OrderBrief payItem = new OrderBrief(brief.getMerchantId(), brief.getMerchantOrderNo());
                payItems.add(payItem);
            }
        }
        return true;
    }

    private void initPayDeskView() {
        log("---[initPayDeskView]-------------------------------------------------------------------");

        payDeskView.setLoadingCallback(initPayLoadingCallback);
        payDeskView.setBizTransactListener(new PayListener() {
            // Set by onTransactStart and read by both outcomes. The elapsed time goes to
            // AppMonitor as a millisecond string, so a start at 1000 followed by success at 1450
            // reports "450".
            long startTime;

            @Override
            public void onTransactStart() {
                startTime = System.currentTimeMillis();
                InstantLogger.logMessage("transact");
            }

            @Override
            public void onTransactSucceed() {
                AppMonitor.Alarm.commitSuccess("Pay", "transact", Long.toString(System.currentTimeMillis() - startTime));
                InstantLogger.logMessage("transact", true);
            }

            @Override
            public void onTransactFailed(String errorCode, String errorMessage) {
                // Failures also send an SLS error event of type "transact" that carries the code
                // and message. The result code is left unchanged here.
                AppMonitor.Alarm.commitFail("Pay", "transact", Long.toString(System.currentTimeMillis() - startTime), errorCode, errorMessage);
                InstantLogger.logMessage("transact", false);

                HashMap<String, Object> properties = new HashMap<>();
                properties.put("type", "transact");
                properties.put("merchantId", merchantId);
                properties.put("merchantOrderId", merchantOrderNo);
                properties.put("errorCode", errorCode);
                properties.put("error", errorMessage);
                SlsTracker.getInstance().track((LogRecord) new SlsEvent.Builder("pay", "error")
                        .putAllExtra(properties)
                        .build());
            }
        });

        payDeskView.setBizQueryOrderListener(new QueryOrderListener() {
            // Kept per listener instance, so query timing does not interfere with transaction
            // timing.
            long startTime;

            @Override
            public void onQueryOrderStart() {
                startTime = System.currentTimeMillis();
                InstantLogger.logMessage("query_pay");
            }

            @Override
            public void onQueryOrderSucceed(PayOrder payOrder) {
                AppMonitor.Alarm.commitSuccess("Pay", "query", Long.toString(System.currentTimeMillis() - startTime));
                InstantLogger.logMessage("query_pay", true);
            }

            @Override
            public void onQueryOrderFailed(String errorCode, String errorMessage) {
                AppMonitor.Alarm.commitFail("Pay", "query", Long.toString(System.currentTimeMillis() - startTime), errorCode, errorMessage);
                InstantLogger.logMessage("query_pay", false);

                HashMap<String, Object> properties = new HashMap<>();
                properties.put("type", "query");
                properties.put("merchantId", merchantId);
                properties.put("merchantOrderId", merchantOrderNo);
                properties.put("errorCode", errorCode);
                properties.put("error", errorMessage);
                SlsTracker.getInstance().track((LogRecord) new SlsEvent.Builder("pay", "error")
                        .putAllExtra(properties)
                        .build());

                // Set before navigating so that the return intent carries 0. This path does not
                // call finish, so the cashier stays in the back stack.
                payResultCode = 0;
                navigateBackToMerchant();
            }
        });

        payDeskView.setBizPayResultListener(new PayResultCallback() {
            @Override
            public void onConfirm() {
                // Confirming without a successful payment is reported to the merchant as a failure
                // (0).
                payResultCode = 0;
                navigateBackToMerchant();
                finish();
                SecurityGuardHelper.trackPay(merchantOrderNo, merchantId);
            }

            @Override
            public void onPaySucceed(PayMethod payMethod) {
                NaiveToast.makeTextRes(PayActivity.this, R.string.bk_pay_success, 1500).show();
                // The 1500 ms toast is shown before the screen finishes. Code 1 goes out with the
                // return navigation.
                payResultCode = 1;
                navigateBackToMerchant();
                finish();
                SecurityGuardHelper.trackPay(merchantOrderNo, merchantId);
            }

            @Override
            public void onPayFailed(String errorCode, String errorMessage) {
                // Only this exact message counts as a cancel (2), and any other message becomes a
                // failure (0). The screen stays open so the user can try again, and nothing is
                // sent back yet.
                if ("用户取消".equals(errorMessage)) {
                    payResultCode = 2;
                } else {
                    payResultCode = 0;
                }
                NaiveToast.makeText(PayActivity.this, errorMessage, 2500).show();
                SecurityGuardHelper.trackPay(merchantOrderNo, merchantId);
            }
        });

        // Only the first selected option is reported. An empty or null list sends nothing.
        payDeskView.setBizOnConfirmListener(new OnConfirmListener() {
            @Override
            public void onConfirm(List<PaymentOption> options, @Nullable CampaignInfo campaignInfo) {
                if (CollectionUtils2.isCollectionNotEmpty(options)) {
                    reportPayType(options.get(0));
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WeChat result handler is static, so it is cleared here to drop its reference when
        // this screen goes away.
        WXPayEntryActivity.setResultHandler(null);
    }

    /**
     * Maps the payment method to a numeric type: WeChat 0, Alipay 1, INTERNAL_ACCT 10, HUABEI_PAY
     * 11, GCARD_PAY 12. Any other method, or a null one, stays at -1 and no event is sent. For
     * example, HUABEI_PAY sends pay_type 11 along with the order and merchant ids.
     */
    private void reportPayType(PaymentOption paymentOption) {
        Map<String, Object> params;
        int payType = -1;
        PayMethod method = paymentOption.getPayMethod();
        if (method != null) {
            if (method == PayMethod.WEIXIN_PAY) { // 微信支付
                payType = 0;
            } else if (method == PayMethod.ALI_PAY) {
                payType = 1;
            } else {
                if (method == PayMethod.INTERNAL_ACCT) {
                    payType = 10;
                } else if (method == PayMethod.HUABEI_PAY) {
                    payType = 11;
                } else if (method == PayMethod.GCARD_PAY) {
                    payType = 12;
                }
            }
            if (payType != -1) {
                params = new HashMap<>();
                params.put("order_id", merchantOrderNo);
                params.put("merchant_id", merchantId);
                params.put("pay_type", payType);
                EventTracker2.trackPageEventWithMap(this, 438, params);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Returns the current code to the merchant first, then lets the default up-navigation run.
        navigateBackToMerchant();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // The default back handling is replaced. If no callback has changed the code, the merchant
        // receives 2 (cancel) before the screen closes.
        navigateBackToMerchant();
        finish();
    }

    /**
     * Does nothing when returnUrl is empty. Otherwise it opens the URL with CLEAR_TOP and
     * SINGLE_TOP, so an existing merchant page already in the task is brought forward instead of
     * duplicated. The page gets pay_result_code as an extra.
     */
    private void navigateBackToMerchant() {
        if (StringUtils2.isNotEmpty(returnUrl)) {
            ActivitySchemeRequest.createFromString(this, returnUrl)
                    .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra("pay_result_code", payResultCode)
                    .navigate();
        }
    }

    /**
     * Writes a blank line before the message so that section headers stand apart in the log.
     */
    private static void log(@NonNull String message) {
        logDebug("");
        logDebug(message);
    }

    private static void logDebug(@NonNull String message) {
        PayLogger.info(logTag, message);
    }

    @Override
    public String getPageName() {
        return "Page_Cashier";
    }
}
