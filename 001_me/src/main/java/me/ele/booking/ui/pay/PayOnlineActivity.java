/*
 * Hosts the online payment screen for one order and picks one of two flows when created. The local
 * flow registers a WeChat pay callback and adds PayOnlineFragment. The SDK flow configures PaySdk,
 * clears that callback and asks OrderPayService for pay parameters, with a PayParamsCallback
 * receiving the reply. Both flows put their fragment into the same container, and onRetry runs the
 * same choice again. Leaving by back or up first opens the order detail screen with this screen's
 * extras when takeOrderSucceed is set.
 */
package me.ele.booking.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Optional;

import com.afollestad.materialdialogs.MaterialDialog;
import com.crashlytics.android.Crashlytics;

import javax.inject.Inject;

import me.ele.R;
import me.ele.ExtraKey;
import me.ele.SdkPayParams;
import me.ele.UserSession;
import me.ele.OrderPayService;
import me.ele.base.ui.BaseActivity2;
import me.ele.base.ui.DialogBuilder;
import me.ele.base.ui.LoadingDialog;
import me.ele.config.PaySettings;
import me.ele.order.ui.detail.OrderDetailActivity;
import me.ele.pay.PayFragment;
import me.ele.pay.PaySdk;
import me.ele.pay.wxapi.WXPayEntryActivity;

/**
 * 在线支付页面
 */
public class PayOnlineActivity extends BaseActivity2 {
    /**
     * Extra key whose true value makes dispatchPay take the SDK flow; false takes the local flow.
     */
    public static final String NEW_PAY_KEY = "is_new_pay";

    @Inject
    protected OrderPayService payService;
    @ExtraKey(value = "order_id")
    @Inject
    protected String orderId;
    @ExtraKey(value = "take_order_succeed")
    @Inject
    protected boolean takeOrderSucceed;
    @ExtraKey(value = NEW_PAY_KEY)
    @Inject
    @Optional
    protected boolean isNewPay;

    @Inject
    protected UserSession userService;

    /**
     * Set only by the local flow; onNewIntent checks it for null, so a fenqile result that arrives
     * during the SDK flow is ignored.
     */
    private PayOnlineFragment fragment;
    private PayFragment sdkPayFragment;
    /**
     * Created anew each time addSdkPayFragment runs.
     */
    LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null rather than the saved state keeps the framework from restoring earlier
        // fragments, so dispatchPay below adds the only payment fragment.
        super.onCreate(null);
        setTitle(R.string.online_pay);
        setContentView(R.layout.activity_content_pay_online);
        dispatchPay();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WeChat callback registered in startLocalPay was built with this activity, so it is
        // cleared here rather than left registered after destruction.
        WXPayEntryActivity.setPayCallback(null);
    }

    private void dispatchPay() {
        if (isNewPay) {
            // 走全新的支付逻辑
            startNewPay();
        } else {
            // 默认走本地支付逻辑
            startLocalPay();
        }
    }

    private void startLocalPay() {
        // The callback gets this activity, which is why it is cleared again in onDestroy and in
        // configurePaySdk.
        WXPayEntryActivity.setPayCallback(new WxPayCallback(this));
        addLocalPayFragment();
    }

    private void addLocalPayFragment() {
        try {
            fragment = PayOnlineFragment.newInstance(orderId);
            // commitAllowingStateLoss lets the add go through even after state has been saved; any
            // exception is logged to Crashlytics and swallowed, leaving the container empty.
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, fragment, PayOnlineFragment.class.getName())
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            Crashlytics.logException(new RuntimeException("fail to add local pay fragment", e));
        }
    }

    private void startNewPay() {
        configurePaySdk();

        // Fetches the pay parameters for the current user and this order; the reply goes to a
        // PayParamsCallback built with this activity.
        payService.fetchPayParams(userService.getUserId(), orderId, new PayParamsCallback(this));
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap and has a single OK button that
     * runs the given callback.
     */
    final void showDialog(String title, String content, MaterialDialog.ButtonCallback positiveButtonCallBack) {
        new DialogBuilder(this)
                .title(title)
                .content(content)
                .cancelable(false)
                .positiveText(R.string.ok)
                .callback(positiveButtonCallBack)
                .show();
    }

    @Override
    public void onRetry(View view, int type) {
        // Runs the flow choice again; in the local flow this re-registers the WeChat callback and
        // adds a new fragment.
        dispatchPay();
    }

    private void configurePaySdk() {
        PaySdk.setEnvironment(PaySettings.ENVIRONMENT);
        PaySdk.setAppId(PaySettings.APP_ID);
        // Clears any WeChat callback left from the local flow, so it cannot also react to this
        // flow's payment.
        WXPayEntryActivity.setPayCallback(null);
    }

    private void addSdkPayFragment(SdkPayParams params) {
        loadingDialog = new LoadingDialog(this);
        sdkPayFragment = PayFragment.newInstance(params);
        sdkPayFragment.setListener(new SdkPayListener(this));
        sdkPayFragment.setListener(new SdkPayCloseListener(this));
        try {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, sdkPayFragment, PayFragment.class.getName())
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            Crashlytics.logException(new RuntimeException("fail to add sdk pay fragment", e));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A true flag shows success only in the local flow; passing true makes the fragment also
        // report a third-party payment to the server.
        if (intent.getBooleanExtra("result_fenqile", false) && fragment != null) {
            fragment.showPaySuccess(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Opens order detail first, then lets the default up handling run.
        returnToOrderDetail();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onBackPressed() {
        returnToOrderDetail();
        // The default back handling is replaced by an explicit finish after the detail screen has
        // been started.
        finish();
    }

    private void returnToOrderDetail() {
        if (takeOrderSucceed) {
            // Copying the current intent carries all its extras, such as order_id, to the detail
            // screen; only the target class changes.
            Intent intent = new Intent(getIntent());
            intent.setClass(this, OrderDetailActivity.class);
            startActivity(intent);
        }
    }
}
