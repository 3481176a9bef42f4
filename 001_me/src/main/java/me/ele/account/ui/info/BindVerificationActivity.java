/*
 * Shows the account's bound phone number and offers three paths: confirm the number is used on
 * this device, verify through an H5 page, or change the number. The local path fetches user info
 * and, only if the fetched number equals the one shown, sends a confirm-mobile mtop request; a
 * mismatch, a fetch failure, a request error or a false result falls back to the H5 verification
 * page. A "quit" broadcast, an account change reported by HavanaManager, or a true confirm result
 * ends in exitVerification, which checks the session and finishes the page. Receivers are
 * registered in onCreate and removed in onDestroy. The toolbar and each option view send exposure
 * and click tracking with their own c and d spm parts, while the page supplies its a and b parts
 * through PageCategoryProvider.
 */
package me.ele.account.ui.info;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.account.biz.model.ComfirmMobileResp;
import me.ele.account.request.ComfirmMobileRequest;
import me.ele.account.utils.ToolbarUtil;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.ui.LoadingDialog;
import me.ele.base.utils.PageCategoryProvider;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.havana.HavanaManager;
import me.ele.havana.NoOpTask;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.RouterAlias;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.account.AccountComponent;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.model.RequestCallback;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

@RouterAlias("eleme://checkBindIPhone")
public class BindVerificationActivity extends BaseActionBarActivity implements View.OnClickListener, PageCategoryProvider {

    /**
     * Request code attached to the H5 verification launch in openH5Verify.
     */
    public static final int REQUEST_CODE_VERIFY = 1000;
    public static final int REQUEST_CODE_CHANGE = 1001;

    private static final String TAG = "BindVerification";

    private TextView telephoneNumberView;
    private TextView localUseView;
    private TextView unLocalUseView;
    private TextView replacedView;
    /**
     * Number read from AccountFacade at creation and compared against the freshly fetched number
     * in verifyPhone; it stays null if the facade is unavailable.
     */
    private String currentPhone;

    protected AccountComponent accountService;
    private LoadingDialog loadingDialog;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToolbarUtil.setupToolbarResTitle(this, R.string.bind_verification, R.drawable.cp_black_back_arrow);
        setContentView(R.layout.activity_bind_verification);
        // Services come first so loadingDialog exists before any click. Views must be bound before
        // tracking and phone loading, because both use the view fields.
        initServices();
        initViews();
        setupTracking();
        loadCurrentPhone();
        registerReceivers();
    }

    private void initServices() {
        accountService = BaseApplication.getInstance(AccountComponent.class);
        loadingDialog = new LoadingDialog(this);
    }

    private void initViews() {
        toolbar = getToolbar();
        telephoneNumberView = ((TextView) findViewById(R.id.telephone_number));
        localUseView = ((TextView) findViewById(R.id.local_use));
        unLocalUseView = ((TextView) findViewById(R.id.un_local_use));
        replacedView = ((TextView) findViewById(R.id.replaced));

        localUseView.setOnClickListener(this);
        unLocalUseView.setOnClickListener(this);
        replacedView.setOnClickListener(this);

    }

    private void setupTracking() {
        trackExposure(toolbar, "cx134683", "dx170699");
        trackExposure(localUseView, "cx134691", "dx172523");
        trackExposure(unLocalUseView, "cx135315", "dx171827");
        trackExposure(replacedView, "cx134707", "dx170723");
    }

    private void loadCurrentPhone() {
        final AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        if (accountFacade != null) {
            currentPhone = accountFacade.getPhone();
            telephoneNumberView.setText(currentPhone);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceivers();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference identity against the three fields bound in initViews.
        if (v == localUseView) {
            verifyPhone();
            trackClick(localUseView, "cx134691", "dx172523");

        }
        else if (v == unLocalUseView) {
            openH5Verify();
            trackClick(unLocalUseView, "cx135315", "dx171827");
        } else if (v == replacedView) {
            openChangeMobile();
            trackClick(replacedView, "cx134707", "dx170723");

        }
    }

    private void openH5Verify() {
        // The security event is logged before navigation, and a logging failure cannot stop the
        // launch because trackSecurityEvent catches it.
        trackSecurityEvent("h5_mobile_verify");
        ActivitySchemeRequest
                .createFromString(this, "eleme://h5_mobile_verify")
                .setRequestCode(REQUEST_CODE_VERIFY)
                .start();
    }

    private void trackSecurityEvent(String type) {
        // Records a timing value of 1 under "HavanaSecurity" with the type as a string property;
        // any exception is swallowed.
        try {
            HashMap<String, String> stringHashMap = new HashMap<>();
            stringHashMap.put("type", type);
            HashMap<String, Object> objectHashMap = new HashMap<>();
            APFAnswers.getInstance().trackTimingWithBuilder("HavanaSecurity", 1L, objectHashMap, stringHashMap, "Havana", LogLevel2.Info);
        } catch (Exception e) {
        }

    }

    private void openChangeMobile() {
        ActivitySchemeRequest
                .createFromString(this, "eleme://change_mobile")
                .start();
    }


    private boolean isPhoneBound() {
        final AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        if (accountFacade != null) {
            return accountFacade.isPhoneBound();
        }
        return false;
    }

    private void verifyPhone() {
        // On the matching-number path, loading stays visible until a callback in
        // requestConfirmMobile dismisses it; the other paths dismiss it here.
        showLoading();
        BaseApplication.getInstance(AccountFacade.class).fetchUserInfo(2000, new RequestCallback() {
            @Override
            public void onSuccess(Map<String, String> info) {
                // If currentPhone is null, equals returns false, so the flow goes to H5
                // verification.
                if (info.get("number").equals(currentPhone)) {
                    requestConfirmMobile();
                } else {
                    openH5Verify();
                    dismissLoading();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                openH5Verify();
                dismissLoading();
            }
        });
    }

    private void dismissLoading() {
        loadingDialog.dismiss();
    }

    private void showLoading() {
        loadingDialog.showMessage("加载中...");
    }


    /**
     * The receiver is registered on the application context, so it must be unregistered on that
     * same context in unregisterReceivers. Registration failures are only printed, and the page
     * keeps working without these exits.
     */
    public void registerReceivers() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("quit");
            filter.setPriority(1000);
            getApplicationContext().registerReceiver(quitReceiver, filter);

            HavanaManager.getInstance().addAccountChangeListener(havanaListener);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void unregisterReceivers() {
        try {
            // Unregistering can throw if registration failed earlier; this is caught so that the
            // Havana listener is still removed afterwards.
            getApplicationContext().unregisterReceiver(quitReceiver);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        HavanaManager.getInstance().removeAccountChangeListener(havanaListener);
    }


    @Override
    public boolean onSupportNavigateUp() {
        // Tracks the back arrow with the same c and d parts as the toolbar exposure, then performs
        // the default up navigation.
        trackClick(toolbar, "cx134683", "dx170699");
        return super.onSupportNavigateUp();
    }

    /**
     * Any account change reported by HavanaManager closes this page.
     */
    private NoOpTask havanaListener = new NoOpTask() {
        @Override
        public void execute() {
            exitVerification();
        }
    };

    private BroadcastReceiver quitReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent is ignored; only the "quit" action triggers an exit.
            if (intent == null){
                return;
            }
            if (intent.getAction().equals("quit")){
                exitVerification();
            }
        }
    };

    private void exitVerification() {
        // Reachable from the quit broadcast, an account change and a successful confirm request;
        // the session is checked only when AccountComponent was found.
        if (accountService != null) {
            accountService.checkSession();
        }
        NaiveToast.makeTextRes(getContext(), R.string.h5_mobile_verify, 1500).cancel();
        finish();
    }

    // 确认使用当前手机号验证
    private void requestConfirmMobile() {
        ComfirmMobileRequest request = new ComfirmMobileRequest();
        MtopBusiness.build(MtopManager.getMtopInstance(), request)
                .registerListener(new IRemoteBaseListener() {
                    @Override
                    public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                        dismissLoading();
                        if (baseOutDo != null && baseOutDo instanceof ComfirmMobileResp) {
                            ComfirmMobileResp.Data data = ((ComfirmMobileResp) baseOutDo).getData();
                            if (data != null && data.isReturnValue()) {
                                exitVerification();
                                return;
                            }
                        }
                        openH5Verify();
                    }

                    @Override
                    public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                        dismissLoading();
                        openH5Verify();
                    }

                    @Override
                    public void onError(int i, MtopResponse mtopResponse, Object o) {
                        dismissLoading();
                        openH5Verify();
                    }
                })
                .startRequest(ComfirmMobileResp.class);
    }

    /**
     * Sends an empty page name and null params, so only the c and d parts identify the click.
     */
    private void trackClick(View v, final String spmc, final String spmd) {
        UTTrackerUtil.trackClick(v, "", null, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return spmc;
            }

            @Override
            public String getSpmd() {
                return spmd;
            }
        });
    }

    /**
     * Sets the exposure tag with the same empty page name and null params as trackClick, so each
     * view is identified by its own c and d parts.
     */
    private void trackExposure(View v, final String spmc, final String spmd) {
        UTTrackerUtil.setExpoTag(v, "", null, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return spmc;
            }

            @Override
            public String getSpmd() {
                return spmd;
            }
        });
    }

    @Override
    public String getPageSpma() {
        return "a2ogi";
    }

    @Override
    public String getSpmb() {
        return "bx787459";
    }
}
