/*
 * Hosts one of two content fragments, chosen by the launching intent's "fragment" extra.
 * AlipayNopassFragment is used in nopass mode; otherwise PayFragment is built from the
 * serializable "pay_entry" request. The activity registers itself as the chosen fragment's
 * listener. It finishes on pay cancel or success, shows a toast on pay failure, and ignores its
 * other callbacks. In nopass mode, each onResume allowed by remote config queries the stored-card
 * agreement through the gateway and shows or hides a balance no-password entry with its sign
 * status. One loading dialog tagged "loadingDialog" serves showLoading and hideLoading and is
 * picked up again after recreation.
 */
package me.ele.pay.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.UTMonitor.LTracker;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.BizCallback;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.log.LogUtil2;
import me.ele.base.network.NetService;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.naivetoast.NaiveToast;
import me.ele.pay.model.OrderBriefRequest;
import me.ele.pay.model.PayMethod;
import me.ele.pay.model.PayOrder;
import me.ele.pay.ui.util.PayLog;
import me.ele.pay.ui.view.ProgressDialogFragment;

/**
 * 收银台页面
 */
public class PayActivity extends BaseActivity
        implements PayFragment.PayResultListener,
        PayFragment.QueryListener,
        PayFragment.TransactListener,
        AgreementListener {
    private String TAG = "PayActivity";

    private Fragment contentFragment;
    private ProgressDialogFragment loadingDialog;

    /**
     * Set only when savedInstanceState is null. After recreation it keeps false, so onResume skips
     * the agreement query.
     */
    private boolean nopassMode;
    private String userId;

    /**
     * Bound only in nopass mode, and used only by the agreement query callback.
     */
    private RelativeLayout balanceNoPwdLayout;
    private TextView balanceStatusText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayLog.log(TAG, "onCreate 2");

        setContentView(R.layout.activity_pay);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setElevation(0);

        // On recreation the fragment manager restores the content fragment itself, so nothing is
        // added again and contentFragment stays null.
        if (savedInstanceState == null) {  // first time

            if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
                setTitle(getIntent().getStringExtra("title"));
            }

            // Calling equals on the literal means a missing extra falls through to the normal
            // payment flow.
            if ("signAlipayNopass".equals(getIntent().getStringExtra("fragment"))) {
                nopassMode = true;
                userId = getIntent().getStringExtra("userId");
                contentFragment = AlipayNopassFragment.newInstance(getIntent().getStringExtra("merchantId"), userId);
                // commit() is asynchronous, so the listeners set right after it are in place
                // before the transaction runs.
                getSupportFragmentManager().beginTransaction().add(R.id.content, contentFragment).commit();
                ((AlipayNopassFragment) contentFragment).setListener(PayActivity.this);
                initBalanceViews();
            } else {
                // 正常付款流程
                nopassMode = false;
                contentFragment = PayFragment.newInstance(
                        (OrderBriefRequest) getIntent().getSerializableExtra("pay_entry"));
                getSupportFragmentManager().beginTransaction().add(R.id.content, contentFragment).commit();

                ((PayFragment) contentFragment).setQueryListener(this);
                ((PayFragment) contentFragment).setResultListener(this);
                ((PayFragment) contentFragment).setTransactListener(this);
            }
        }

        // Keeps the reference to a dialog restored after recreation, so hideLoading dismisses that
        // dialog instead of a fresh instance.
        if (getSupportFragmentManager().findFragmentByTag("loadingDialog") != null) {
            loadingDialog = (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("loadingDialog");
        }
    }

    private void initBalanceViews() {
        balanceNoPwdLayout = (RelativeLayout) findViewById(R.id.balance_no_pwd_layout);
        balanceStatusText = (TextView) findViewById(R.id.balance_pay_status_text);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the page opened through skipUrl refreshes the
        // entry and its status.
        if (nopassMode && isBalanceNoPwdEnabled()) {
            queryStoredCardAgreement();
        }
    }

    /**
     * A missing config or a missing key enables the entry. Otherwise only the exact value "1"
     * enables it, so "0" or "true" disables it.
     */
    private boolean isBalanceNoPwdEnabled() {
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs("epay_android_config_new");
        if (configs == null || !configs.containsKey("showBalanceNoPwd")) {
            return true;
        }
        return "1".equals(configs.get("showBalanceNoPwd"));
    }

    private void queryStoredCardAgreement() {
        // Chooses between the two gateway hosts by AppUtils2.isProduction(); the API path is the
        // same for both.
        String url = AppUtils2.isProduction() ? "https://gateway.example/xtop/" : "https://ppe-gateway.example/xtop/";
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/xtop.storedcard.agreementApi.queryStoredCardAgreement/1.0")
          .setMethod2(HttpMethod2.POST)
          .setCustomHost(url)
          .setApi2("/xtop.storedcard.agreementApi.queryStoredCardAgreement/1.0")
          .build4();

        NetService.getInstance().requestAsyncByClass(request, JSONObject.class, new BizCallback<JSONObject>() {
            @Override
            public void onSuccess(Call2 call, int code, JSONObject response) {
                // If result or result.data is missing, the entry is hidden and its click handler
                // is removed.
                if (response == null || response.getJSONObject("result") == null
                        || response.getJSONObject("result").getJSONObject("data") == null) {
                    balanceNoPwdLayout.setVisibility(View.GONE);
                    balanceNoPwdLayout.setOnClickListener(null);
                    return;
                }
                final JSONObject data = response.getJSONObject("result").getJSONObject("data");
                balanceNoPwdLayout.setVisibility(View.VISIBLE);
                final String skipUrl = data.getString("skipUrl");
                // Exposure is tracked each time data arrives; the page-source value is a Chinese
                // label for the small-amount no-password management page.
                LTracker.trackExpo(balanceNoPwdLayout, "External-Inlet.WalletFreePayHomepage-Inlet", new HashMap<String, String>(){{
                    put("page-source", "小额免密管理页");
                }});
                if (!TextUtils.isEmpty(skipUrl)) {
                    // A click listener is attached only when skipUrl is non-empty. Otherwise the
                    // entry shows without a new handler.
                    balanceNoPwdLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!TextUtils.isEmpty(skipUrl)) {
                                SchemeDispatcher.dispatchUrl(PayActivity.this, skipUrl);
                            }
                            LTracker.trackClick(balanceNoPwdLayout, "External-Inlet.WalletFreePayHomepage-Inlet", new HashMap<String, String>(){{
                                put("page-source", "小额免密管理页");
                            }});
                        }
                    });
                }
                // getBooleanValue yields false when the field is absent. The text means "enabled"
                // when true and invites one-tap payment sign-up when false.
                boolean signStatus = data.getBooleanValue("signStatus");
                String status = signStatus ? "已开通" : "一键便捷支付，去开通";
                balanceStatusText.setText(status);
            }

            @Override
            public void onFailure(GatewayException exception) {
                // A failure only logs, and the entry keeps whatever visibility it already had.
                LogUtil2.error("me.ele.hd", "--->" + exception.getMessage());
            }

            @Override
            public void onFinish(Call2 call) {

            }
        });
    }

    @Override
    public void showLoading() {
        // The tag check keeps a second copy from being shown while one is attached.
        if (getSupportFragmentManager().findFragmentByTag("loadingDialog") == null) {
            getLoadingDialog().show(getSupportFragmentManager(), "loadingDialog");
        }
    }

    @Override
    public void hideLoading() {
        getLoadingDialog().dismissSafely();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            default:
                return false;
        }
    }

    /**
     * Created lazily with a "loading" message and reused for every later show and hide.
     */
    protected ProgressDialogFragment getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = ProgressDialogFragment.newInstance("正在加载");
        }
        return loadingDialog;
    }

    @Override
    public void onPayCancelled() {
        finish();
    }

    @Override
    public void onSucceeded(PayMethod result) {
        finish();
    }

    @Override
    public void onPayFailed(String code, String message) {
        // The message is shown with 2500 passed as the duration, and the activity stays open.
        NaiveToast.makeText(this, message, 2500).show();
    }

    /**
     * This and the following callbacks have empty bodies, so query results, transaction results, a
     * missing order and pay start need no action here.
     */
    @Override
    public void onQuerySucceeded(PayOrder payOrder) {

    }

    @Override
    public void onQueryFailed(String code, String message) {

    }

    @Override
    public void onTransactFailed(String code, String message) {

    }

    @Override
    public void onNoOrder() {

    }

    @Override
    public void onPayStart() {

    }

    @Override
    public void onTransactSucceeded() {

    }


    @Override
    public String getSpmb() {
        return "FreePayManagement";
    }
}
