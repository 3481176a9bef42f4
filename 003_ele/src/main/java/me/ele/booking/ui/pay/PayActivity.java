package me.ele.booking.ui.pay;

import android.content.Intent;
import android.os.Bundle;

import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.ActivityRouter;
import me.ele.AnalyticsTracker;
import me.ele.CollectionUtils;
import me.ele.EventTracker;
import me.ele.ExtraKey;
import me.ele.FilterMembersInjectorFactory;
import me.ele.MerchantOrder;
import me.ele.PageAnnotation;
import me.ele.router.Params;
import me.ele.PayMethod;
import me.ele.PayMethodItem;
import me.ele.PayParams;
import me.ele.PayResult;
import me.ele.Route;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UserService;
import me.ele.booking.PaymentShardHelper;
import me.ele.booking.R;
import me.ele.component.ContentLoadingActivity;
import me.ele.naivetoast.NaiveToast;
import me.ele.pay.ui.PayFragment;
import me.ele.pay.wxapi.WXPayEntryActivity;
import me.ele.service.booking.model.OrderBrief;

/**
 * 支付页面.
 * <p/>
 * 参考：{@link PayParams}, {@link PayFragment}
 */
@PageAnnotation
@Route("eleme://pay")
@Params(value = {":S{merchant_id}", ":S{merchant_order_no}", ":OrderBrief[]{order_brief}", ":S{return_url}", ":S{x_shard}"})
public class PayActivity extends ContentLoadingActivity {
    // These key strings must match the @Params route declaration and the @ExtraKey qualifiers,
    // because onNewIntent and buildMerchantOrders read the extras by the same names.
    public static final String MERCHANT_ID_KEY = "merchant_id";
    public static final String MERCHANT_ORDER_NO_KEY = "merchant_order_no";
    public static final String ORDER_BRIEF_KEY = "order_brief";
    public static final String RETURN_URL_KEY = "return_url";
    public static final String X_SHARD_KEY = "x_shard";

    /**
     * 订单id.
     */
    @Inject
    @ExtraKey(MERCHANT_ORDER_NO_KEY)
    protected String merchantOrderNo;

    /**
     * 商家id.
     */
    @Inject
    @ExtraKey(MERCHANT_ID_KEY)
    protected String merchantId;

    @Inject
    @ExtraKey(RETURN_URL_KEY)
    protected String returnUrl;

    @Inject
    @ExtraKey(X_SHARD_KEY)
    protected String xShard;

    /**
     * Orders to pay.
     */
    protected List<MerchantOrder> merchantOrders;

    @Inject
    protected UserService service;

    private PayFragment payFragment;
    // Created again on every startPay call; the fragment's loading listener shows and dismisses
    // it.
    private me.ele.base.ui.LoadingDialog loadingDialog;
    // Result sent to returnUrl. It starts at 2 and stays 2 on a user cancel, becomes 0 on any
    // failure and 1 on success, so leaving before any outcome reports 2.
    private int payResultCode = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved state is not passed up, so startPay always builds a new pay fragment.
        super.onCreate(null);
        setTitle("在线支付");
        setContentView(R.layout.bk_activity_content_pay_online);
        startPay();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, which buildMerchantOrders reads for
        // order briefs. The fields are then overwritten from its extras, because injection does
        // not run again here.
        setIntent(intent);
        merchantId = intent.getStringExtra(MERCHANT_ID_KEY);
        merchantOrderNo = intent.getStringExtra(MERCHANT_ORDER_NO_KEY);
        returnUrl = intent.getStringExtra(RETURN_URL_KEY);
        xShard = intent.getStringExtra(X_SHARD_KEY);
        startPay();
    }

    private void startPay() {
        loadingDialog = new me.ele.base.ui.LoadingDialog(this);
        loadingDialog.setCancelable(false);
        if (buildMerchantOrders()) {
            // A non-empty x_shard extra wins. Otherwise the shard comes from the order number, and
            // forOrder gets merchantOrderNo even when the orders were built from order briefs.
            if (StringUtils2.isNotEmpty(xShard)) {
                PaymentShardHelper.applyShard(xShard);
            } else {
                PaymentShardHelper.applyShard(FilterMembersInjectorFactory.getInstance().forOrder(merchantOrderNo).getShard());
            }
            showPayFragment(new PayParams.Builder()
                    .merchantId(merchantId)
                    .merchantOrderNo(merchantOrderNo)
                    .orders(merchantOrders)
                    .userId(service.getUserId())
                    .build());
        } else {
            // No usable order: the screen closes without notifying returnUrl.
            finish();
        }
    }

    @SuppressWarnings("unchecked")
    private boolean buildMerchantOrders() {
        // Unchecked cast: the extra is expected to be a serialized list of OrderBrief.
        List<OrderBrief> orders = (List<OrderBrief>) getIntent().getSerializableExtra(ORDER_BRIEF_KEY);
        merchantOrders = new ArrayList<>();
        final boolean result;
        // Order briefs take priority. Only when the list is null or empty does the single id and
        // order number pair count, and then both must be non-empty. Example: no briefs, merchantId
        // "m1" and an empty order number give false.
        if (CollectionUtils.isEmpty(orders)) {
            if (!StringUtils2.isEmpty(merchantId) && !StringUtils2.isEmpty(merchantOrderNo)) {
                merchantOrders.add(new MerchantOrder(merchantId, merchantOrderNo));
                result = true;
            } else {
                Crashlytics.logException(new RuntimeException("merchantId is " + merchantId + "; merchantOrderId is " + merchantOrderNo));
                result = false;
            }
        } else {
            // Each brief becomes one MerchantOrder, so three briefs give three orders whatever the
            // single extras hold.
            for (OrderBrief order : orders) {
                merchantOrders.add(new MerchantOrder(order.getMerchantId(), order.getMerchantOrderNo()));
            }
            result = true;
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the WXPayEntryActivity listener, so none stays set once this screen is gone.
        WXPayEntryActivity.setListener(null);
    }

    private void showPayFragment(PayParams args) {
        payFragment = PayFragment.newInstance(args);
        // The transaction and payment phases are timed separately, as EventTracker begin/end pairs
        // under "transact" and "pay".
        payFragment.setTransactListener(new PayFragment.TransactListener() {
            @Override
            public void onTransactStart() {
                EventTracker.begin("transact");
            }

            @Override
            public void onTransactSuccess() {
                EventTracker.end("transact", true);
            }

            @Override
            public void onTransactFailed(String errorMsg) {
                EventTracker.end("transact", false);
            }
        });
        payFragment.setLoadingListener(new me.ele.pay.ui.PayLoadingListener() {
            @Override
            public void onShowLoading() {
                loadingDialog.show("正在处理...");
            }

            @Override
            public void onHideLoading() {
                loadingDialog.dismiss();
            }
        });
        payFragment.setPayListener(new PayFragment.PayListener() {
            @Override
            public void onPayStart() {
                EventTracker.begin("pay");
            }

            @Override
            public void onPaySuccess(PayResult outPayParams) {
                EventTracker.end("pay", true);
            }

            // Notifies returnUrl with code 0 but, unlike the result listener's failure path, does
            // not finish the activity.
            @Override
            public void onPayFailed(String errorMsg) {
                EventTracker.end("pay", false);
                payResultCode = 0;
                notifyPayResult();
            }
        });
        payFragment.setPayMethodsListener(new PayFragment.PayMethodsListener() {
            @Override
            public void onPayMethodsLoaded(List<PayMethodItem> payments) {
                // Only the first loaded method is reported; a null or empty list reports nothing.
                if (CollectionUtils.isNotEmpty(payments)) {
                    reportPayType(payments.get(0));
                }
            }
        });
        payFragment.setResultListener(new PayFragment.ResultListener() {
            @Override
            public void onPayError(String errMsg) {
                // Only the exact message "用户取消" counts as a cancel and keeps code 2. This path
                // neither notifies nor finishes, so the code is sent later by back or up
                // navigation.
                if ("用户取消".equals(errMsg)) {
                    payResultCode = 2;
                } else {
                    payResultCode = 0;
                }
                NaiveToast.fromText(PayActivity.this, errMsg, 3500).show();
                AnalyticsTracker.report(merchantOrderNo, merchantId);
            }

            // Failure and success notify before finishing, so the return page starts with the
            // final code.
            @Override
            public void onPayFailed() {
                payResultCode = 0;
                notifyPayResult();
                finish();
                AnalyticsTracker.report(merchantOrderNo, merchantId);
            }

            @Override
            public void onPaySuccess(PayMethod payType) {
                NaiveToast.fromResource(PayActivity.this, R.string.bk_pay_success, 2000).show();
                payResultCode = 1;
                notifyPayResult();
                finish();
                AnalyticsTracker.report(merchantOrderNo, merchantId);
            }
        });
        // commitAllowingStateLoss avoids the exception thrown once state is saved. Any other
        // failure is logged, and the screen stays open without a fragment.
        try {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, payFragment, PayFragment.class.getName())
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            Crashlytics.logException(
                    new RuntimeException("fail to add sdk pay fragment", e));
        }
    }

    private void reportPayType(PayMethodItem payment) {
        // -1 marks a method with no code; such methods, and a null method, send no event. Example:
        // ALI_PAY maps to 1, and the event carries order_id, merchant_id and pay_type 1.
        int payType = -1;
        PayMethod type = payment.getPayMethod();
        if (type != null) {
            if (type == PayMethod.WEIXIN_PAY) {
                payType = 0;
            } else if (type == PayMethod.ALI_PAY) {
                payType = 1;
            } else if (type == PayMethod.QQ_PAY) {
                payType = 2;
            } else if (type == PayMethod.FENQI_PAY) {
                payType = 3;
            } else if (type == PayMethod.JD_PAY) {
                payType = 4;
            } else if (type == PayMethod.CMB_PAY) {
                payType = 8;
            } else if (type == PayMethod.INTERNAL_ACCT) {
                payType = 10;
            } else if (type == PayMethod.HUABEI_PAY) {
                payType = 11;
            } else if (type == PayMethod.GCARD_PAY) {
                payType = 12;
            }
            if (payType != -1) {
                Map<String, Object> params = new HashMap<>();
                params.put("order_id", merchantOrderNo);
                params.put("merchant_id", merchantId);
                params.put("pay_type", payType);
                TrackUtils.trackEvent(this, 438, params);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        notifyPayResult();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the result is sent and the activity finishes
        // directly.
        notifyPayResult();
        finish();
    }

    private void notifyPayResult() {
        // Nothing is sent without a returnUrl. CLEAR_TOP with SINGLE_TOP reuses a target already
        // in the task and clears the activities above it.
        if (StringUtils2.isNotEmpty(returnUrl)) {
            ActivityRouter.from(this, returnUrl)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra("pay_result_code", Integer.valueOf(payResultCode))
                    .start();
        }
    }
}
