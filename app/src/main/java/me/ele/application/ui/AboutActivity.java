package me.ele.application.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.datasource.local.UpdateLocalDataStore;

import me.ele.R;
import me.ele.application.upgrade.AppUpdateManager;
import me.ele.base.buildinfo.BuildFlags;
import me.ele.base.popcompat.PopCompat;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.MainHandler2;
import me.ele.base.utils.NetworkUtils2;
import me.ele.base.utils.PreinstallChannel;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.log.LogUtil2;
import me.ele.router.RouterAlias;

@RouterAlias("eleme://about")
public class AboutActivity extends BaseActionBarActivity {
    /**
     * Same forwarding handler as in the other classes: when it is supported for a method id, the
     * method's body is skipped.
     */
    private static transient IpChange $ipChange;
    public static final String PERSONAL_CENTER_CONFIG_KEY = "android_personal_center_config";
    public static final String QUALIFICATION_CERTIFICATE_KEY = "qualification_certificate";
    public static final String PLATFORM_AGREEMENT_KEY = "platform_service_agreement";
    private static final int TOOLS_CLICK_THRESHOLD = 5;
    private static final String PLATFORM_AGREEMENT_DEFAULT_URL = "https://terms.cdn.example/legal-agreement/terms/suit_bu1_other/suit_bu1_other201903201642_21599.html";
    private static final String QUALIFICATION_DEFAULT_URL = "https://terms.cdn.example/legal-agreement/terms/c_end_product_protocol/20250107113700651/20250107113700651.html";
    protected View agreementView;
    protected ImageView aboutLogoView;

    private View checkUpgradeIconView;

    private LinearLayout icpView;
    protected View checkUpgradeView;

    /**
     * Counts logo taps inside the current one-second window; the delayed runnable resets it to 0.
     */
    private int logoClickCount = 0;

    /**
     * Time in milliseconds of the last accepted upgrade click, used for the 500 ms debounce; 0
     * until the first accepted click.
     */
    private long lastUpgradeClickTime = 0;
    protected View platformProtocolView;

    /**
     * Receives update toast broadcasts only while registered between onCreate and onDestroy; a
     * missing or empty TOAST_MSG extra is ignored.
     */
    private BroadcastReceiver updateToastReceiver = new BroadcastReceiver() {
        private static transient IpChange $ipChange;

        @Override
        public void onReceive(Context context, Intent intent) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36795")) {
                ipChange.ipc$dispatch("36795", new Object[]{this, context, intent});
                return;
            }
            String errMsg = intent.getStringExtra("com.taobao.update.datasource.UpdateDataSource.TOAST_MSG");
            if (!TextUtils.isEmpty(errMsg)) {
                AboutActivity.this.showUpdateToast(errMsg);
            }
        }
    };

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity. Any
     * message it gets hides the toast (8 is View.GONE), so the what value carries no meaning here.
     */
    private Handler toastHandler = new Handler() {
        private static transient IpChange $ipChange;

        @Override
        public void handleMessage(@NonNull Message msg) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "36811")) {
                ipChange.ipc$dispatch("36811", new Object[]{this, msg});
                return;
            }
            AboutActivity.this.updateToastView.setVisibility(8);
        }
    };
    protected TextView updateToastView;
    protected TextView versionNameView;

    private TextView checkUpgradeTipView;

    // Shows the message in the toast view and hides it again after three seconds.
    private void showUpdateToast(String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36967")) {
            ipChange.ipc$dispatch("36967", new Object[]{this, msg});
            return;
        }
        // Removing the pending hide first restarts the timer: a second toast shown 2 s after the
        // first stays for a full 3 s instead of vanishing after 1 s. 0 is View.VISIBLE.
        this.toastHandler.removeMessages(0);
        this.updateToastView.setVisibility(0);
        this.updateToastView.setText(msg);
        this.toastHandler.sendEmptyMessageDelayed(0, 3000);
    }

    /**
     * Must run after setContentView, because every view is looked up by id. Listeners are attached
     * only to views that exist, but the upgrade tip, the upgrade icon and account_back are used
     * without a null check.
     */
    void bindViews(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36898")) {
            ipChange.ipc$dispatch("36898", new Object[]{this, activity});
            return;
        }
        this.platformProtocolView = activity.findViewById(R.id.platform_protocol);
        this.agreementView = activity.findViewById(R.id.agreement);
        this.versionNameView = (TextView) activity.findViewById(R.id.version_name);
        this.aboutLogoView = (ImageView) activity.findViewById(R.id.about_logo_iv);
        this.checkUpgradeView = activity.findViewById(R.id.check_upgrade);
        this.updateToastView = (TextView) activity.findViewById(R.id.update_toast);
        this.checkUpgradeTipView = (TextView) activity.findViewById(R.id.check_upgrade_tip);
        this.checkUpgradeIconView = activity.findViewById(R.id.check_upgrade_icon);
        this.icpView = (LinearLayout) activity.findViewById(R.id.check_icp);
        View view = this.checkUpgradeView;
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "37032")) {
                        ipChange.ipc$dispatch("37032", new Object[]{this, view});
                        return;
                    }
                    Context context = AboutActivity.this.getApplicationContext();
                    if (!NetworkUtils2.isNetworkAvailable(context)) {
                        AboutActivity activity = AboutActivity.this;
                        activity.showUpdateToast(activity.getString(R.string.network_not_working_please_click_to_retry));
                    } else if (Math.abs(System.currentTimeMillis() - AboutActivity.this.lastUpgradeClickTime) > 500) {
                        AboutActivity.this.lastUpgradeClickTime = System.currentTimeMillis();
                        AboutActivity.this.checkUpgrade();
                    }
                }
            });
        }
        View view2 = this.agreementView;
        if (view2 != null) {
            view2.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "37307")) {
                        ipChange.ipc$dispatch("37307", new Object[]{this, view});
                        return;
                    }
                    AboutActivity.this.openQualificationCertificate();
                }
            });
        }
        // Looks up the same id as platformProtocolView again, so this listener lands on that view.
        View platformView = activity.findViewById(R.id.platform_protocol);
        if (platformView != null) {
            platformView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "37290")) {
                        ipChange.ipc$dispatch("37290", new Object[]{this, view});
                        return;
                    }
                    AboutActivity.this.openPlatformAgreement();
                }
            });
        }
        String theVersion = UpdateLocalDataStore.getInstance(getApplicationContext()).getUpdateApkVersion();
        // Only equality is tested. With installed "10.1" and a stored "10.2" (or any other
        // differing value) the icon and the update text appear. A missing stored version, or one
        // equal to the installed version, hides the icon and shows the up-to-date text.
        if (TextUtils.isEmpty(theVersion) || TextUtils.equals(AppUtils2.getVersionName(this), theVersion)) {
            this.checkUpgradeIconView.setVisibility(8);
            this.checkUpgradeTipView.setVisibility(0);
            this.checkUpgradeTipView.setText(R.string.apk_is_new);
        } else {
            this.checkUpgradeTipView.setVisibility(0);
            this.checkUpgradeIconView.setVisibility(0);
            this.checkUpgradeTipView.setText(R.string.apk_goto_update);
        }
        LinearLayout linearLayout = this.icpView;
        if (linearLayout != null) {
            linearLayout.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "36817")) {
                        ipChange.ipc$dispatch("36817", new Object[]{this, v});
                    } else {
                        // The ICP page is opened through the app's own web scheme, with its target
                        // passed as a URL-encoded parameter.
                        SchemeDispatcher.dispatchUrl(v.getContext(), "eleme://web?url=https%3A%2F%2Fbeian.miit.gov.cn%2F%23%2Fhome");
                    }
                }
            });
        }
        findViewById(R.id.account_back).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "36828")) {
                    ipChange.ipc$dispatch("36828", new Object[]{this, view});
                } else {
                    AboutActivity.this.finish();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36915")) {
            ipChange.ipc$dispatch("36915", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Called before setContentView; it hides the base class toolbar and styles the status bar
        // for this screen.
        setupStatusBar();
        setContentView(me.ele.R.layout.activity_about);
        bindViews(this);
        // Registration comes after bindViews because onReceive writes to updateToastView.
        registerUpdateToastReceiver();
        // The Google channel always hides the upgrade entry (8, GONE). Other channels show it (0,
        // VISIBLE) unless running in a preinstall environment.
        int i = 8;
        if (BuildFlags.isGoogleChannel()) {
            this.checkUpgradeView.setVisibility(8);
        } else {
            View view = this.checkUpgradeView;
            if (!PreinstallChannel.isPreinstallEnvironment()) {
                i = 0;
            }
            view.setVisibility(i);
        }
        this.versionNameView.setText(getString(me.ele.R.string.version_name, new Object[]{AppUtils2.getVersionName(getContext())}));
        if (AppUtils2.isDebuggable(this)) {
            // Five taps on the logo within a second open the debug tools.
            this.aboutLogoView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "37019")) {
                        ipChange.ipc$dispatch("37019", new Object[]{this, v});
                        return;
                    }
                    // Only the first tap of a window schedules the check 1000 ms later, and every
                    // tap, including the first, is counted. Taps at 0, 200, 400, 600 and 800 ms
                    // give 5 when the check runs and open the tools. Four taps only reset the
                    // count.
                    if (AboutActivity.this.logoClickCount == 0) {
                        v.postDelayed(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "36821")) {
                                    ipChange.ipc$dispatch("36821", new Object[]{this});
                                    return;
                                }
                                if (AboutActivity.this.logoClickCount >= 5) {
                                    try {
                                        // The class is loaded by name, so if it cannot be found or
                                        // started, the Throwable is printed and the tap window
                                        // simply resets.
                                        AboutActivity.this.startActivity(new Intent(AboutActivity.this.getActivity(), Class.forName("me.ele.application.ui.tools.ToolsActivity")));
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                                AboutActivity.this.logoClickCount = 0;
                            }
                        }, 1000);
                    }
                    AboutActivity.this.logoClickCount++;
                }
            });
        }
        handleIntent(getIntent());
    }

    private void setupStatusBar() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36885")) {
            ipChange.ipc$dispatch("36885", new Object[]{this});
            return;
        }
        getToolbar().setVisibility(8);
        // -1 is the color int 0xFFFFFFFF (opaque white), and dark status icons keep them visible
        // against it.
        StatusBarUtils2.setStatusBarColor(getWindow(), -1);
        StatusBarUtils2.setDarkStatusIcons(getWindow(), true);
    }

    private void registerUpdateToastReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36943")) {
            ipChange.ipc$dispatch("36943", new Object[]{this});
            return;
        }
        // Paired with setExternalToast(false) in unregisterUpdateToastReceiver, so the flag is set
        // only while this screen listens for the toast broadcast.
        UpdateDataSource.getInstance().setExternalToast(true);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.taobao.update.datasource.UpdateDataSource.TOAST");
        registerReceiver(this.updateToastReceiver, intentFilter);
    }

    private void unregisterUpdateToastReceiver() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36975")) {
            ipChange.ipc$dispatch("36975", new Object[]{this});
            return;
        }
        UpdateDataSource.getInstance().setExternalToast(false);
        unregisterReceiver(this.updateToastReceiver);
    }

    /**
     * Does nothing for a null intent or one without auto_check. With auto_check, a pending
     * PopCompat cancel callback takes priority, and the foreground update check runs only when
     * there was none.
     */
    public void handleIntent(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36857")) {
            ipChange.ipc$dispatch("36857", new Object[]{this, intent});
            return;
        }
        boolean handled = false;
        if (intent == null) {
            return;
        }
        boolean autoCheck = intent.getBooleanExtra("auto_check", false);
        LogUtil2.log("Pops2", "UIConfirmImpl", 4, "AboutActivity, autoCheck:" + autoCheck);
        if (autoCheck) {
            Runnable callback = PopCompat.getInstance().getCancelCallback();
            if (callback != null) {
                // The callback is cleared before it runs, so it runs at most once, even if it
                // leads back into handleIntent.
                PopCompat.getInstance().setCancelCallback((Runnable) null);
                callback.run();
                handled = true;
            }
            if (!handled) {
                // Posted to the UI handler rather than called directly, so the check runs after
                // the current call returns.
                MainHandler2.UiHandler.post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "36994")) {
                            ipChange.ipc$dispatch("36994", new Object[]{this});
                        } else {
                            AppUpdateManager.getInstance().checkUpdateInForeground(3);
                        }
                    }
                });
            }
        }
    }

    public void checkUpgrade() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36872")) {
            ipChange.ipc$dispatch("36872", new Object[]{this});
            return;
        }
        // A no-op on the Google channel. Otherwise it passes a different argument to
        // checkUpdateInForeground than the auto-check path, and tracks the click.
        if (!BuildFlags.isGoogleChannel()) {
            AppUpdateManager.getInstance().checkUpdateInForeground(2);
            EventTracker2.onEvent(this, 662);
        }
    }

    public void openQualificationCertificate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36953")) {
            ipChange.ipc$dispatch("36953", new Object[]{this});
            return;
        }
        // The namespace literal equals PERSONAL_CENTER_CONFIG_KEY. The default URL is used when
        // OrangeConfig has no value for the key.
        String url = OrangeConfig.getInstance().getConfig("android_personal_center_config", QUALIFICATION_CERTIFICATE_KEY, QUALIFICATION_DEFAULT_URL);
        SchemeDispatcher.dispatchUrl(this.agreementView.getContext(), url);
    }

    public void openPlatformAgreement() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36959")) {
            ipChange.ipc$dispatch("36959", new Object[]{this});
            return;
        }
        // Unlike the certificate link, the agreement URL gets a current timestamp appended before
        // dispatch.
        SchemeDispatcher.dispatchUrl(this.platformProtocolView.getContext(), appendTimestamp(OrangeConfig.getInstance().getConfig("android_personal_center_config", PLATFORM_AGREEMENT_KEY, PLATFORM_AGREEMENT_DEFAULT_URL)));
    }

    public String appendTimestamp(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36846")) {
            return (String) ipChange.ipc$dispatch("36846", new Object[]{this, url});
        }
        long timestamp = System.currentTimeMillis();
        if (url.contains("?")) {
            return url + "&timestamp=" + timestamp;
        }
        return url + "?timestamp=" + timestamp;
    }

    @Override
    public void onNewIntent(Intent intent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36935")) {
            ipChange.ipc$dispatch("36935", new Object[]{this, intent});
            return;
        }
        super.onNewIntent(intent);
        LogUtil2.log("Pops2", "UIConfirmImpl", 4, "AboutActivity, onNewIntent");
        // Lets an already open About screen react to a new auto_check request the same way as at
        // creation.
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "36924")) {
            ipChange.ipc$dispatch("36924", new Object[]{this});
            return;
        }
        super.onDestroy();
        // Relies on the registration made in onCreate; unregisterReceiver throws
        // IllegalArgumentException for a receiver that was never registered.
        unregisterUpdateToastReceiver();
    }
}
