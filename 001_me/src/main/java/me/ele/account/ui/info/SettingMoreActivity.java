/*
 * Settings screen that shows account actions and links, keeps them in step with login state and
 * remote config, and routes each row tap to another screen, a logout, the app store or the
 * elderly-mode toggle. onCreate looks up views and wires listeners in initViews, fills them in
 * refreshViews, hides the message row when the JarvisTools experiment turns it off, and only then
 * attaches the elderly-mode switch listener. onResume repeats the refresh and queries booking
 * status for the pay-without-password hint. A logout starts from the logout row or from an OK
 * result on REQUEST_CODE_REFRESH, and an OK result from account security closes the screen.
 */
package me.ele.account.ui.info;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.account.biz.UserInfoEvent;
import me.ele.login.util.ToolbarHelper;
import me.ele.base.BaseApplication;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.utils.ExposureTracker;
import me.ele.base.utils.SchemeRouter;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.inject.qualifier.NamedKey;
import me.ele.jvsabtest.JarvisTools;
import me.ele.naivetoast.NaiveToast;
import me.ele.performance.core.AppMethodBeat;
import me.ele.router.Route;
import me.ele.router.RouterAlias;
import me.ele.router.navigation.NavigationBuilder;
import me.ele.service.account.AccountService;
import me.ele.service.account.event.LogoutEvent;
import me.ele.service.account.listener.LogoutListener;
import me.ele.service.account.model.UserExtraInfo;
import me.ele.service.booking.BookingService;
import me.ele.service.booking.model.BookingStatus;
import me.ele.service.settings.ElderlyModeService;
import me.ele.service.settings.SettingsService;

/**
 * The route pattern names a user_extra_info parameter, and userExtraInfo is injected under that
 * same key; the alias also maps the settings scheme to this screen.
 */
@Route(value = ":userExtraInfo{user_extra_info}")
@RouterAlias("eleme://settings")
public class SettingMoreActivity extends BaseActionBarActivity {

    /**
     * Methods that read this handle first ask AndroidInstantRuntime whether a replacement is
     * registered for their id; if so, the call is forwarded with the receiver and arguments packed
     * in an Object array, and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Request code whose OK result starts a logout in onActivityResult.
     */
    public static final int REQUEST_CODE_REFRESH = 200;
    /**
     * Same value as Activity.RESULT_OK (-1); it is compared against resultCode for both request
     * codes.
     */
    public static final int RESULT_OK_CODE = -1;
    /**
     * Request code used to open AccountSecurityActivity; an OK result for it finishes this screen.
     */
    public static final int REQUEST_CODE_ACCOUNT_SECURITY = 201;

    /**
     * Key read from PERSONAL_CENTER_CONFIG_GROUP in refreshViews, with FEEDBACK_URL_DEFAULT passed
     * as the default.
     */
    public static final String FEEDBACK_URL_KEY = "feedback_url";
    public static final String FEEDBACK_URL_DEFAULT = "eleme://web?url=https%3a%2f%2fmarket.example%2fapp%2ffeedback%2fpages%2ffeedback%3fwh_weex%3dtrue%26support_fuss%3dtrue";

    /**
     * Remote config group that holds both link keys used by refreshViews.
     */
    public static final String PERSONAL_CENTER_CONFIG_GROUP = "android_personal_center_config";

    /**
     * Key for the privacy link, read the same way as the feedback key, with PRIVACY_URL_DEFAULT as
     * its default.
     */
    public static final String PRIVACY_URL_KEY = "user_privacy_url";
    public static final String PRIVACY_URL_DEFAULT = "eleme://web?url=https%3A%2F%2Fmarket.example%2Fapp%2Fmsd%2Fm-privacy-center%2Findex.html";

    @Inject
    protected AccountService accountService;
    @Inject
    protected BookingService bookingService;
    @Inject
    protected SettingsService settingsService;
    /**
     * May be null. It is cleared on logout, replaced when a user info event carries user info, and
     * read by isPasswordAutoGenerated.
     */
    @Inject
    @NamedKey(value = "user_extra_info")
    @Nullable
    UserExtraInfo userExtraInfo;

    protected View logoutView;
    /**
     * Hint shown when logged out or when the booking status is anything but ENABLED.
     */
    protected TextView payWithoutPwdStatusView;
    protected TextView privacyView;
    protected TextView feedbackView;
    /**
     * Row hidden in onCreate when isMessageSettingOpen returns false; nothing in this class shows
     * it again.
     */
    protected LinearLayout messageSettingView;
    /**
     * Both dividers share the logout row's visibility in refreshViews.
     */
    protected View logoutDividerAbove;
    protected View logoutDividerBottom;
    /**
     * Mirrors ElderlyModeService state; the listener from bindElderlyModeSwitch turns toggles into
     * enable or disable calls.
     */
    protected CheckBox elderlyModeSwitch;

    /**
     * When a replacement is registered, it receives this and the bundle, and the whole body,
     * including super.onCreate, is skipped.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24829")) {
            ipChange.ipc$dispatch("24829", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        ToolbarHelper.setup(this, R.string.setting, R.drawable.cp_black_back_arrow);
        setContentView(R.layout.activity_setting_more);
        // initViews must run before refreshViews, which dereferences the fields it assigns.
        initViews();
        refreshViews();

        // The experiment is checked once per creation, and only ever hides the row.
        if (!isMessageSettingOpen()) {
            messageSettingView.setVisibility(View.GONE);
        }
        // The listener is attached after refreshViews so the first setChecked neither enables nor
        // disables the mode nor sends a tracking event.
        bindElderlyModeSwitch();
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24693")) {
            ipChange.ipc$dispatch("24693", new Object[]{this});
            return;
        }
        // Every view used later is looked up here; the account, general, about, rate and elderly
        // rows are wired straight from findViewById and not kept in fields.
        logoutView = findViewById(R.id.logout);
        payWithoutPwdStatusView = (TextView) findViewById(R.id.pay_withou_pwd_status);
        privacyView = (TextView) findViewById(R.id.privacy);
        feedbackView = (TextView) findViewById(R.id.feedback);
        messageSettingView = (LinearLayout) findViewById(R.id.message_setting);
        logoutDividerAbove = findViewById(R.id.logout_divider_above);
        logoutDividerBottom = findViewById(R.id.logout_divider_bottom);
        elderlyModeSwitch = (CheckBox) findViewById(R.id.cb_elderly_mode_switch);

        // Each anonymous listener only forwards to the matching public onClick method, so
        // behaviour changes belong in those methods.
        logoutView.setOnClickListener(new View.OnClickListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25023")) {
                    ipChange.ipc$dispatch("25023", new Object[]{this, v});
                    return;
                }
                onClickLogout();
            }
        });
        messageSettingView.setOnClickListener(new View.OnClickListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25152")) {
                    ipChange.ipc$dispatch("25152", new Object[]{this, v});
                    return;
                }
                onClickMessageSetting(v);
            }
        });
        findViewById(R.id.account_and_secure).setOnClickListener(new View.OnClickListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24901")) {
                    ipChange.ipc$dispatch("24901", new Object[]{this, v});
                    return;
                }
                onClickAccountSecurity(v);
            }
        });
        findViewById(R.id.general_setting).setOnClickListener(new View.OnClickListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24939")) {
                    ipChange.ipc$dispatch("24939", new Object[]{this, v});
                    return;
                }
                onClickGeneralSetting(v);
            }
        });
        findViewById(R.id.about_us).setOnClickListener(new View.OnClickListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24608")) {
                    ipChange.ipc$dispatch("24608", new Object[]{this, v});
                    return;
                }
                onClickAbout(v);
            }
        });
        findViewById(R.id.rate_us).setOnClickListener(new View.OnClickListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "25050")) {
                    ipChange.ipc$dispatch("25050", new Object[]{this, v});
                    return;
                }
                onClickRateUs();
            }
        });
        findViewById(R.id.rl_elderly_mode).setOnClickListener(new View.OnClickListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "24929")) {
                    ipChange.ipc$dispatch("24929", new Object[]{this, v});
                    return;
                }
                onClickElderlyMode(v);
            }
        });
    }

    /**
     * Runs on every return to the screen, so login state, remote links and the switch reflect
     * changes made in screens opened from here. Because the listener is already bound, setChecked
     * in refreshViews fires it only when the service state differs from the switch; the listener
     * then calls enable or disable again and sends a tracking event.
     */
    @Override
    public void onResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24845")) {
            ipChange.ipc$dispatch("24845", new Object[]{this});
            return;
        }
        super.onResume();
        // For a logged-in user the status result is delivered to BookingStatusListener rather than
        // returned here.
        refreshPayWithoutPwdStatus();

        refreshViews();
    }

    /**
     * Clearing userExtraInfo makes isPasswordAutoGenerated return false after a logout.
     */
    public void onEvent(LogoutEvent logoutEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24835")) {
            ipChange.ipc$dispatch("24835", new Object[]{this, logoutEvent});
            return;
        }
        userExtraInfo = null;
    }

    public void onEvent(UserInfoEvent userInfoEvent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24840")) {
            ipChange.ipc$dispatch("24840", new Object[]{this, userInfoEvent});
            return;
        }
        // An event with null user info leaves the old value; extra info that is itself null is
        // stored and read as false by isPasswordAutoGenerated.
        if (userInfoEvent.getUserInfo() != null) {
            userExtraInfo = userInfoEvent.getUserInfo().getExtraInfo();
        }
    }

    /**
     * The two checks are independent: request 200 with OK starts a logout, and request 201 with OK
     * closes the screen. Any other pair, such as 201 with RESULT_CANCELED (0), only reaches super,
     * which runs last even after finish has been called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24754")) {
            ipChange.ipc$dispatch("24754", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        if (requestCode == REQUEST_CODE_REFRESH && resultCode == RESULT_OK_CODE) {
            registerLogoutListener();
        }

        if (requestCode == REQUEST_CODE_ACCOUNT_SECURITY && resultCode == RESULT_OK_CODE) {
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Calls accountService.logout and finishes this screen when the listener's onLogout runs; the
     * logout row and an OK result for REQUEST_CODE_REFRESH both lead here.
     */
    private void registerLogoutListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24852")) {
            ipChange.ipc$dispatch("24852", new Object[]{this});
            return;
        }
        accountService.logout(new LogoutListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onLogout() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "24878")) {
                    ipChange2.ipc$dispatch("24878", new Object[]{this});
                    return;
                }
                finish();
            }
        });
    }

    private boolean isPasswordAutoGenerated() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24744")) {
            return ((Boolean) ipChange.ipc$dispatch("24744", new Object[]{this})).booleanValue();
        }
        return userExtraInfo != null && userExtraInfo.isPasswordAutogenerated();
    }

    /**
     * Logged out: the hint is shown with no query. Logged in: booking status is queried for the
     * current user id, and BookingStatusListener sets visibility, so ENABLED hides the hint and
     * any other status shows it.
     */
    private void refreshPayWithoutPwdStatus() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24863")) {
            ipChange.ipc$dispatch("24863", new Object[]{this});
            return;
        }
        if (accountService.isNotLoggedIn()) {
            payWithoutPwdStatusView.setVisibility(View.VISIBLE);
        } else {
            bookingService.queryStatus(String.valueOf(5), accountService.getUserId(), new BookingStatusListener(payWithoutPwdStatusView));
        }
    }

    /**
     * 显示内容根据Orange远程更新
     */
    private void refreshViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24861")) {
            ipChange.ipc$dispatch("24861", new Object[]{this});
            return;
        }
        // The logout row and both dividers show only while logged in; isLoggedIn is asked once for
        // each view.
        logoutView.setVisibility(accountService.isLoggedIn() ? View.VISIBLE : View.GONE);
        logoutDividerAbove.setVisibility(accountService.isLoggedIn() ? View.VISIBLE : View.GONE);
        logoutDividerBottom.setVisibility(accountService.isLoggedIn() ? View.VISIBLE : View.GONE);
        // Both links come from OrangeConfig with the constants as defaults, so an empty value from
        // config hides the row in bindLinkView.
        String privacyUrl = OrangeConfig.getInstance().getConfig(PERSONAL_CENTER_CONFIG_GROUP, PRIVACY_URL_KEY, PRIVACY_URL_DEFAULT);
        String feedbackUrl = OrangeConfig.getInstance().getConfig(PERSONAL_CENTER_CONFIG_GROUP, FEEDBACK_URL_KEY, FEEDBACK_URL_DEFAULT);
        bindLinkView(privacyView, privacyUrl);
        bindLinkView(feedbackView, feedbackUrl);

        // The switch is re-synced with the service on each refresh.
        elderlyModeSwitch.setChecked(BaseApplication.getInstance(ElderlyModeService.class).isElderlyMode());
    }

    private void bindLinkView(View view, final String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24722")) {
            ipChange.ipc$dispatch("24722", new Object[]{this, view, url});
            return;
        }
        // A non-empty url shows the row and makes a tap open that url through SchemeRouter with
        // the tapped view's context; an empty url hides the row.
        if (StringUtils2.isNotEmpty(url)) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new SingleClickListener() {

                private static transient IpChange $ipChange;

                @Override
                public void onSingleClick(View view) {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "24629")) {
                        ipChange2.ipc$dispatch("24629", new Object[]{this, view});
                        return;
                    }
                    SchemeRouter.open(view.getContext(), url);
                }
            });
        } else {
            view.setVisibility(View.GONE);
        }
    }

    public void onClickLogout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24750")) {
            ipChange.ipc$dispatch("24750", new Object[]{this});
            return;
        }
        // Click tracking and the exposure event are sent before the logout starts, so they are
        // recorded whether or not onLogout later runs.
        UTTrackerUtil.trackClick(logoutView, "ClickLogout", new UTTrackerUtil.SpmProvider() {

            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "24987")) {
                    return (String) ipChange2.ipc$dispatch("24987", new Object[]{this});
                }
                return "ClickLogout";
            }

            @Override
            public String getSpmd() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "24992")) {
                    return (String) ipChange2.ipc$dispatch("24992", new Object[]{this});
                }
                return "1";
            }
        });
        ExposureTracker.onEvent(getActivity(), 365);
        registerLogoutListener();
    }

    public void onClickAccountSecurity(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24773")) {
            ipChange.ipc$dispatch("24773", new Object[]{this, view});
            return;
        }
        // Logged-out users are sent to the login route; logged-in users open
        // AccountSecurityActivity with REQUEST_CODE_ACCOUNT_SECURITY, and an OK result from it
        // closes this screen in onActivityResult.
        if (accountService.isNotLoggedIn()) {
            NavigationBuilder.create(getActivity(), "eleme://login").requestCode(-1).navigate();
        } else {
            startActivityForResult(new Intent(this, AccountSecurityActivity.class), REQUEST_CODE_ACCOUNT_SECURITY);
        }

    }

    public void onClickGeneralSetting(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24805")) {
            ipChange.ipc$dispatch("24805", new Object[]{this, view});
            return;
        }
        NavigationBuilder.create(this, "eleme://general_settings").navigate();
    }

    public void onClickMessageSetting(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24810")) {
            ipChange.ipc$dispatch("24810", new Object[]{this, view});
            return;
        }
        // Opens the message settings screen; isMessageSettingOpen may have hidden this row in
        // onCreate.
        startActivity(new Intent(this, MessageSettingActivity.class));
    }

    public void onClickAbout(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24767")) {
            ipChange.ipc$dispatch("24767", new Object[]{this, view});
            return;
        }
        // Navigation starts before the exposure and click events are sent.
        NavigationBuilder.create(this, "eleme://about").navigate();
        ExposureTracker.onEvent(this, 364);
        UTTrackerUtil.trackClick("ClickAboutEleme", new UTTrackerUtil.SpmProvider() {

            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "24588")) {
                    return (String) ipChange2.ipc$dispatch("24588", new Object[]{this});
                }
                return "ClickAboutEleme";
            }

            @Override
            public String getSpmd() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "24594")) {
                    return (String) ipChange2.ipc$dispatch("24594", new Object[]{this});
                }
                return "1";
            }
        });
    }

    public void onClickRateUs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24821")) {
            ipChange.ipc$dispatch("24821", new Object[]{this});
            return;
        }
        ExposureTracker.trackEvent(this, 345);
        UTTrackerUtil.trackClick("ClickScore", new UTTrackerUtil.SpmProvider() {

            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "24913")) {
                    return (String) ipChange2.ipc$dispatch("24913", new Object[]{this});
                }
                return "ClickScore";
            }

            @Override
            public String getSpmd() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "24918")) {
                    return (String) ipChange2.ipc$dispatch("24918", new Object[]{this});
                }
                return "1";
            }
        });
        // Opens the store listing with an ACTION_VIEW intent on a market: uri. If startActivity
        // throws, for example when no activity handles that uri, a failure toast is shown instead.
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.addFlags(268435456);
            intent.setData(Uri.parse("market://details?id=me.ele"));
            startActivity(intent);
        } catch (Exception exception) {
            NaiveToast.makeTextRes(getContext(), R.string.goto_market_failed, 2500).show();
        }
    }

    public void onClickElderlyMode(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24800")) {
            ipChange.ipc$dispatch("24800", new Object[]{this, view});
            return;
        }
        // A row tap only opens an info page and tracks the click; turning the mode on or off is
        // left to the switch listener.
        SchemeRouter.open(this, "https://pages.example/mod/4f1693069ce23fbdc95674fe");
        UTTrackerUtil.trackClick("click-Eldermodeldetail", new UTTrackerUtil.SpmProvider() {

            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "24885")) {
                    return (String) ipChange2.ipc$dispatch("24885", new Object[]{this});
                }
                return "Eldermodeldetail";
            }

            @Override
            public String getSpmd() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "24891")) {
                    return (String) ipChange2.ipc$dispatch("24891", new Object[]{this});
                }
                return "1";
            }
        });
    }

    private void bindElderlyModeSwitch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24858")) {
            ipChange.ipc$dispatch("24858", new Object[]{this});
            return;
        }
        // Checked enables the mode and tracks state "1"; unchecked disables it and tracks "2". It
        // fires for user taps and for any setChecked in refreshViews that changes the state.
        elderlyModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            private static transient IpChange $ipChange;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "25031")) {
                    // Here the dispatch is the first branch of an else-if chain instead of an
                    // early return, with the same effect.
                    ipChange2.ipc$dispatch("25031", new Object[]{this, buttonView, Boolean.valueOf(isChecked)});
                } else if (isChecked) {
                    BaseApplication.getInstance(ElderlyModeService.class).enableElderlyMode();
                    trackElderlyModeSwitch("1");
                } else {
                    BaseApplication.getInstance(ElderlyModeService.class).disableElderlyMode();
                    trackElderlyModeSwitch("2");
                }
            }
        });
    }

    private void trackElderlyModeSwitch(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24684")) {
            ipChange.ipc$dispatch("24684", new Object[]{this, str});
            return;
        }
        // The event carries a single "state" entry: "1" for on and "2" for off, as passed by the
        // switch listener.
        Map<String, String> objectObjectHashMap = new HashMap<>();
        objectObjectHashMap.put("state", str);
        UTTrackerUtil.trackClick("click-Eldermodelswitch", objectObjectHashMap, new UTTrackerUtil.SpmProvider() {

            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "25061")) {
                    return (String) ipChange2.ipc$dispatch("25061", new Object[]{this});
                }
                return "Eldermodelswitch";
            }

            @Override
            public String getSpmd() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "25067")) {
                    return (String) ipChange2.ipc$dispatch("25067", new Object[]{this});
                }
                return "1";
            }
        });
    }

    /**
     * Static, so it holds no reference to the activity. The hint view is held weakly, so a pending
     * status callback does not keep it reachable.
     */
    public static class BookingStatusListener implements BookingService.StatusCallback {

        private static transient IpChange $ipChange;
        private WeakReference<View> viewRef;

        BookingStatusListener(View view) {
            this.viewRef = new WeakReference<>(view);
        }

        /**
         * If the view has been collected, nothing happens. ENABLED hides the view, and any other
         * status, null included, shows it.
         */
        @Override
        public void onStatusChanged(BookingStatus status) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "24953")) {
                ipChange.ipc$dispatch("24953", new Object[]{this, status});
            } else if (viewRef.get() != null) {
                viewRef.get().setVisibility(status == BookingStatus.ENABLED ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * Fixed page name returned to the base activity.
     */
    @Override
    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24708")) {
            return (String) ipChange.ipc$dispatch("24708", new Object[]{this});
        }
        return "Page_Setting";
    }

    /**
     * Fixed spm b-segment returned to the base activity alongside the page name.
     */
    @Override
    public String getSpmb() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24710")) {
            return (String) ipChange.ipc$dispatch("24710", new Object[]{this});
        }
        return "12528759";
    }

    public boolean isMessageSettingOpen() {

        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24733")) {

            return ((Boolean) ipChange.ipc$dispatch("24733", new Object[]{this})).booleanValue();
        }
        // The experiment result is looked up with the same key sent in the request and compared as
        // text, so 1 or "1" gives true and any other value, such as "0", gives false. A missing
        // value falls through to true, so the row stays visible by default.
        String memory = "isMessageSettingOpen";
        Map<String, Object> map = new HashMap<>();
        map.put(memory, "1");
        Map memoryMap = JarvisTools.activatedExprimentByCode("message_settings_ac", map);
        if (memoryMap.get(memory) != null) {
            TLog.logd("account", "SettingMoreActivity", "Javis get memory config " + memory + " " + memoryMap.get(memory));
            return TextUtils.equals(String.valueOf(memoryMap.get(memory)), "1") ? true : false;
        }
        return true;
    }

    /**
     * This method has no runtime dispatch; super runs first, then AppMethodBeat receives the new
     * focus state.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this, hasFocus);
    }
}
