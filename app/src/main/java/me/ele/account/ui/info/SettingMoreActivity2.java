/*
 * Builds the settings screen. onCreate inflates the layout, binds views and click handlers, and
 * sets each row's visibility and destination from remote configuration (OrangeConfig, EConfig),
 * Hawk-cached values and login state. onResume repeats that refresh, reloads the user header and
 * asks the server for the young-mode state. Most config-driven rows follow one rule through
 * bindUrlItem: a non-empty URL shows the row and sends taps to it, while an empty one hides it.
 * The header is first filled from a local avatar file and Hawk strings, then overwritten by the
 * fetched profile, which writes those caches back. Lifecycle hooks also rewrite the activity's
 * DisplayMetrics, either scaling them for elder mode or restoring the unscaled values when that
 * mode is off.
 */
package me.ele.account.ui.info;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.ralrolia.android.econfig.EConfig;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.account.biz.AccountBiz;
import me.ele.account.biz.AccountBizImpl;
import me.ele.account.biz.callback.CertificateCallback;
import me.ele.account.biz.model.UserResp;
import me.ele.account.request.YoungModeRequest;
import me.ele.account.request.YoungModeResponse;
import me.ele.account.utils.compress.CompressFileUtil;
import me.ele.address.util.ElderDensityUtils;
import me.ele.base.AppLogger;
import me.ele.base.BaseApplication;
import me.ele.base.http.mtop.MtopManager;
import me.ele.base.image.EleImageLoader;
import me.ele.base.image.ImageLoadListener;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.log.LogUtil2;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.component.widget.util.AvatarIconHelper;
import me.ele.havana.HavanaManager;
import me.ele.homepage.utils.JarvisHomePageConfig;
import me.ele.jvsabtest.JarvisTools;
import me.ele.naivetoast.NaiveToast;
import me.ele.router.Params;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.router.scheme.ActivitySchemeRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.AccountService;
import me.ele.service.address.SettingsController;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * Registers the activity with the app router under a scheme alias and declares the route param it
 * accepts.
 */
@Params(value = ":userExtraInfo{user_extra_info}")
@RouterAlias(value = "eleme://settings2")
public class SettingMoreActivity2 extends BaseActionBarActivity {
    /**
     * Tag used for log lines written by this screen.
     */
    public static final String TAG = "SettingMoreActivity2";
    /**
     * onActivityResult runs logout() when a request made with this code comes back with RESULT_OK.
     */
    public static final int REQUEST_LOGIN = 200;
    /**
     * Has the same value as Activity.RESULT_OK; it is compared against result codes and is also
     * passed as the request code when some rows open the login page.
     */
    public static final int RESULT_OK = -1;
    // 启动找回密码和修改密码的请求
    public static final int REQUEST_ACCOUNT_SECURITY = 201;
    // 启动编辑地址的请求
    public static final int REQUEST_ADDRESS = 202;
    // 启动消息中心的权限设置的请求
    public static final int REQUEST_MESSAGE_SETTING = 203;

    /**
     * Keys and default scheme URLs read from remote configuration in refreshSettingItems; each
     * default applies when the config holds no value.
     */
    public static final String KEY_FEEDBACK_URL = "feedback_url";
    public static final String KEY_SECURITY_URL = "security_url";
    public static final String FEEDBACK_PAGE_URL = "eleme://weex_page?weex_tpl=https%3A%2F%2Fpages.example%2Fapp%2Fmini-foundation%2Ffeedbackpage%2Findex%3Fwh_weex%3Dtrue%26weex_mode%3Ddom&page_name=feedback";
    public static final String SHOP_BLACK_LIST_URL = "eleme://web?url=https%3A%2F%2Fppe-pages.example%2Fapp%2Fmini-foundation%2FshopBlackList%2Findex%3Fwh_weex%3Dtrue%26weex_mode%3Ddom";
    public static final String WIDGET_CENTER_URL = "eleme://weex_page?weex_tpl=https%3A%2F%2Fpages.example%2Fapp%2Fshop%2Fwidget-center-weex%2Fwidget-center-weex%3Fwh_weex%3Dtrue%26weex_mode%3Ddom";
    public static final String SECURITY_CENTER_URL = "eleme://web?url=https%3A%2F%2Fsecurity-center.example%2F";
    /**
     * Config group that holds both the privacy-center URL and the security URL.
     */
    public static final String PERSONAL_CENTER_CONFIG_GROUP = "android_personal_center_config";
    /**
     * Address management pages for production and pre-release; getAddressUrl picks between them
     * with AppUtils2.isPpe().
     */
    public static final String ADDRESS_MANAGE_URL = "https://pages.example/app/shop/local-address/user-address-manage?wh_weex=true&weex_mode=dom&forceThemis=true&weex_force_tms=true&tms_force=true&wx_statusbar_hidden=true&channelInfo=%7B%22subSubChannel%22%3A%22miniapp.shop.et%22%7D";
    public static final String ADDRESS_MANAGE_PPE_URL = "https://ppe-pages.example/app/shop/local-address/user-address-manage?wh_weex=true&weex_mode=dom&forceThemis=true&weex_force_tms=true&tms_force=true&wx_statusbar_hidden=true&channelInfo=%7B%22subSubChannel%22%3A%22miniapp.shop.et%22%7D";

    /**
     * Lowest app version that uses the web address page; older versions fall back to the native
     * addresses scheme.
     */
    public static final String MIN_ADDRESS_VERSION = "12.4.0";
    public static final String KEY_USER_PRIVACY_URL = "user_privacy_url";
    public static final String PRIVACY_CENTER_URL = "eleme://web?url=https%3A%2F%2Fmarket.example%2Fapp%2Fmsd%2Fm-privacy-center%2Findex.html";
    public static final String PRIVATE_INFO_LIST_URL = "https://market.example/app/local-workcenter/private-info-list/index.html";
    /**
     * Group and key of the young-mode URL; the row is shown, opened and queried only when this
     * value is non-empty.
     */
    public static final String YOUNG_MODE_CONFIG_GROUP = "young_mode_config";
    public static final String KEY_YOUNG_MODE_URL = "youngModeUrl";

    protected RelativeLayout userInfoLayout;
    protected View userInfoDivider;
    protected RelativeLayout deliveryAddressLayout;
    protected RelativeLayout personalInfoLayout;
    protected RelativeLayout dataShareLayout;
    protected RelativeLayout dataAuthorizationLayout;
    protected View personalInfoDivider;
    protected View dataShareDivider;
    protected AccountFacade accountService;
    protected AccountBiz userInfoManager;
    /**
     * Profile data from the last successful fetch; it stays null until loadUserInfo succeeds, and
     * updateUserInfoViews returns early while it is null.
     */
    private UserResp.UserInfo userInfo;
    /**
     * Avatar URL whose download was last started with the caching listener; it lets a repeat of
     * the same URL skip saving the bitmap again.
     */
    private String avatarUrl;
    protected View backButton;
    protected View logoutButton;
    protected RelativeLayout privacyManageLayout;
    protected RelativeLayout storeShieldingLayout;
    protected View storeShieldingDivider;
    protected RelativeLayout feedbackLayout;
    protected RelativeLayout generalTableLayout;
    protected LinearLayout messageSettingLayout;
    protected LinearLayout securitySettingLayout;
    protected LinearLayout paySettingLayout;
    protected LinearLayout authorizationSettingLayout;
    protected View securityDivider;
    protected View payDivider;
    //适老化模式开关
    protected CheckBox elderlyModeSwitch;
    // 青春模式
    protected RelativeLayout youngModeLayout;
    protected View youngModeDivider;
    /**
     * Its checked state comes from requestYoungModeStatus; a tap on it only opens the young-mode
     * page and never sends the state anywhere.
     */
    protected CheckBox youngModeSwitch;
    protected ImageView avatarView;
    protected TextView nicknameView;
    protected TextView descriptionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Density has to be set before super.onCreate and setContentView so the layout is inflated
        // with the chosen metrics; with elder mode off the scale-1 values are written back,
        // otherwise ElderDensityUtils applies factor 1.23.
        if (!ElderDensityUtils.isElderModeEnabled()) {
            // 开关关闭，恢复默认密度
            applyDisplayMetrics(getActivity(), new DensityConfig(1f));
        } else {
            ElderDensityUtils.enableElderModeScaled(this, getActivity(), 1.23f);
        }

        super.onCreate(savedInstanceState);
        setupWindowStyle();
        setContentView(R.layout.activity_setting_more2);
        initServices();
        initViews();
        // Runs before bindElderlyModeSwitch, so the first setChecked on the elderly switch happens
        // while no change listener is attached and cannot toggle the mode or finish the page.
        refreshSettingItems();
        // The message-settings row is governed only by this experiment check, which runs once at
        // creation.
        if (!isMessageSettingOpen()) {
            messageSettingLayout.setVisibility(View.GONE);
        }
        bindElderlyModeSwitch();
    }

    /**
     * Hides the base toolbar because the layout supplies its own back view (eleme_back), and gives
     * the window a white status bar with dark icons.
     */
    private void setupWindowStyle() {
        getToolbar().setVisibility(View.GONE);
        StatusBarUtils2.setStatusBarColor(getWindow(), Color.WHITE);
        StatusBarUtils2.setDarkStatusIcons(getWindow(), true);
    }

    /**
     * Looks up the account facade used for every login check and the profile business singleton
     * used by loadUserInfo.
     */
    private void initServices() {
        accountService = BaseApplication.getInstance(AccountFacade.class);
        userInfoManager = AccountBizImpl.getInstance();
    }

    /**
     * Binds the views of activity_setting_more2 and wires the rows with fixed handlers; rows whose
     * destination comes from configuration get their listeners later, in refreshSettingItems.
     */
    private void initViews() {
        backButton = findViewById(R.id.eleme_back);
        logoutButton = findViewById(R.id.logout);
        privacyManageLayout = (RelativeLayout) findViewById(R.id.rl_privacy_manage);
        storeShieldingLayout = (RelativeLayout) findViewById(R.id.rl_store_shielding);
        storeShieldingDivider = findViewById(R.id.view_shielding);
        feedbackLayout = (RelativeLayout) findViewById(R.id.rl_feedback);
        generalTableLayout = (RelativeLayout) findViewById(R.id.rl_general_table);
        messageSettingLayout = (LinearLayout) findViewById(R.id.message_setting);
        securitySettingLayout = (LinearLayout) findViewById(R.id.security_setting);
        paySettingLayout = (LinearLayout) findViewById(R.id.pay_setting);
        authorizationSettingLayout = (LinearLayout) findViewById(R.id.authorization_setting);
        securityDivider = findViewById(R.id.security_style_divider_ml);
        payDivider = findViewById(R.id.pay_style_divider_ml);
        // 适老化模式
        elderlyModeSwitch = (CheckBox) findViewById(R.id.cb_elderly_mode_switch);
        // 青春模式
        youngModeLayout = (RelativeLayout) findViewById(R.id.rl_young_mode);
        youngModeDivider = findViewById(R.id.view_young_mode_divider);
        youngModeSwitch = (CheckBox) findViewById(R.id.cb_young_mode_switch);
        avatarView = (ImageView) findViewById(R.id.avatar);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        descriptionView = (TextView) findViewById(R.id.tv_description);
        userInfoLayout = (RelativeLayout) findViewById(R.id.rl_user_info);
        userInfoDivider = findViewById(R.id.view_user_info);
        deliveryAddressLayout = (RelativeLayout) findViewById(R.id.rl_delivery_address);
        personalInfoLayout = (RelativeLayout) findViewById(R.id.rl_personal_info);
        dataShareLayout = (RelativeLayout) findViewById(R.id.rl_other_info_data_share);
        dataAuthorizationLayout = (RelativeLayout) findViewById(R.id.rl_other_info_data_authorization);
        personalInfoDivider = findViewById(R.id.view_personal_info);
        dataShareDivider = findViewById(R.id.view_other_info_data_share);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLogout();
            }
        });

        // The message-settings, user-info, delivery-address and account-security rows call onClick
        // methods that each apply their own login check.
        messageSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMessageSetting(v);
            }
        });

        userInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickUserInfo(v);
            }
        });

        deliveryAddressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickDeliveryAddress(v);
            }
        });


        findViewById(R.id.account_and_secure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAccountSecurity(v);
            }
        });

        findViewById(R.id.rl_general_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickGeneralSetting(v);
            }
        });

        findViewById(R.id.rl_about_us).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAbout(v);
            }
        });

        findViewById(R.id.rl_rule_center).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickRuleCenter(v);
            }
        });

        findViewById(R.id.rl_elderly_mode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickElderlyMode(v);
            }
        });

        // The row and its switch share one handler, so a tap on either opens the same young-mode
        // page.
        youngModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickYoungMode();
            }
        });

        youngModeSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickYoungMode();
            }
        });

    }

    @Override
    public void onResume() {
        // Called before super on each resume and start; the pause, stop and destroy hooks reset
        // metrics only when elder mode is off, and the elder case is left to ElderDensityUtils.
        ElderDensityUtils.enableElderModeForListScaled(this, getActivity(), 1.23f);
        super.onResume();
        // Everything here runs again on every resume, so coming back from login, profile or other
        // pages refreshes the header, row visibility and the young-mode switch.
        refreshUserInfo();
        refreshSettingItems();
        requestYoungModeStatus();
        // Tags securitySettingLayout for exposure tracking with two spm c/d pairs.
        trackExposure(securitySettingLayout, "cx156579", "dx205403");
        trackExposure(securitySettingLayout, "cx172107", "dx237371");
    }


    @Override
    public void onStart() {
        ElderDensityUtils.enableElderModeForPageScaled(this, getActivity(), 1.23f);
        super.onStart();
    }

    @Override
    public void onStop() {
        // With elder mode off, pause, stop and destroy each write back the scale-1 metrics
        // computed by DensityConfig.
        if (!ElderDensityUtils.isElderModeEnabled()) {
            applyDisplayMetrics(getActivity(), new DensityConfig(1f));
        }
        super.onStop();
    }

    @Override
    public void onPause() {
        if (!ElderDensityUtils.isElderModeEnabled()) {
            applyDisplayMetrics(getActivity(), new DensityConfig(1f));
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (!ElderDensityUtils.isElderModeEnabled()) {
            applyDisplayMetrics(getActivity(), new DensityConfig(1f));
        }
        super.onDestroy();
    }

    /**
     * The cached header is drawn first so something shows at once; for a logged-in user the
     * fetched profile then replaces it, while for a logged-out user the header row and its divider
     * are hidden.
     */
    public void refreshUserInfo() {
        loadCachedUserInfo();

        if (accountService.isLoggedIn()) {
            userInfoLayout.setVisibility(View.VISIBLE);
            userInfoDivider.setVisibility(View.VISIBLE);
            loadUserInfo();
        } else {
            userInfoLayout.setVisibility(View.GONE);
            userInfoDivider.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The checks are independent ifs keyed on both request code and result code.
        if (requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {
            logout();
        }
        // the account security page answers 202 when the user should be logged out
        if (requestCode == REQUEST_ACCOUNT_SECURITY && resultCode == 202) {
            logout();
        }
        // A plain RESULT_OK from the account security page closes this screen.
        if (requestCode == REQUEST_ACCOUNT_SECURITY && resultCode == RESULT_OK) {
            finish();
        }
        // Completes onClickDeliveryAddress: when the login it started returns OK and the user is
        // now logged in, the address page opens just as the click would have done.
        if (requestCode == REQUEST_ADDRESS && resultCode == RESULT_OK && accountService.isLoggedIn()) {
            String url = getAddressUrl(getActivity());
            ActivitySchemeRequest.createFromString(getActivity(), url).dispatch();
        }
        // super is called last, after this class has handled the result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears the recent-login cache, then registers a listener; when the account service reports a
     * logout, the page finishes and the login route is dispatched with the application context.
     */
    private void logout() {
        HavanaManager.clearRecentLoginCache();

        accountService.addLogoutListener(new AccountService.LogoutListener() {
            @Override
            public void onLogout() {
                finish();
                RouteRequest.newBuilder(BaseApplication.get(), "eleme://login").dispatch();
            }
        });
    }

    /**
     * Recomputes which config-driven rows are visible and where they lead. It runs in both
     * onCreate and onResume, so every listener is replaced on each resume. Later setVisibility
     * calls on the same view win over earlier ones, so the order of the steps below matters.
     */
    private void refreshSettingItems() {
        // 如果用户没有登录，不显示退出登录按钮；已登录状态显示退出登录按钮
        logoutButton.setVisibility(accountService.isLoggedIn() ? View.VISIBLE : View.GONE);

        String userPrivacyUrl = OrangeConfig.getInstance().getConfig(PERSONAL_CENTER_CONFIG_GROUP, KEY_USER_PRIVACY_URL, PRIVACY_CENTER_URL);
        String feedbackUrl = OrangeConfig.getInstance().getConfig("feedback_config", KEY_FEEDBACK_URL, FEEDBACK_PAGE_URL);
        String tabUrlScheme = OrangeConfig.getInstance().getConfig("setting_table_url", "setting_table_url", WIDGET_CENTER_URL);
        LogUtil2.error(TAG, "update tabUrlScheme: " + tabUrlScheme);
        // Security URL resolution: a non-empty remote value is cached in Hawk, and an empty one
        // falls back to the Hawk copy from an earlier run, then to SECURITY_CENTER_URL.
        String securityUrl = OrangeConfig.getInstance().getConfig(PERSONAL_CENTER_CONFIG_GROUP, KEY_SECURITY_URL, "");
        if (StringUtils2.isNotEmpty(securityUrl)) {
            Hawk.put("account_security_url", securityUrl);
        }
        if (StringUtils2.isEmpty(securityUrl)) {
            securityUrl = Hawk.get("account_security_url", "");
        }
        if (StringUtils2.isEmpty(securityUrl)) {
            securityUrl = SECURITY_CENTER_URL;
        }
        // 支付与账户
        String paySettingUrl = EConfig.instance().getConfig("pay_setting", "loadurl", "");
        // Falls back to the Hawk key account_private_info_list and then to PRIVATE_INFO_LIST_URL
        // when the remote value is empty.
        String privateInfoListUrl = OrangeConfig.getInstance().getConfig("android_eleme_account_and_privacy_list_info", "private_info_list", "");
        if (StringUtils2.isEmpty(privateInfoListUrl)) {
            privateInfoListUrl = Hawk.get("account_private_info_list", "");
        }
        if (StringUtils2.isEmpty(privateInfoListUrl)) {
            privateInfoListUrl = PRIVATE_INFO_LIST_URL;
        }
        // 授权与数授
        String authorizationSchemaUrl = OrangeConfig.getInstance().getConfig("authorization_schema", "authorizationSchema", "");

        // Sets the privacy row's listener; the security URL check below sets its visibility again,
        // overriding what this call set.
        setupUrlItem(privacyManageLayout, userPrivacyUrl);
        String storeShieldingUrl = OrangeConfig.getInstance().getConfig("Setting_Store_Shielding", "storeShieldingScheme", "");
        // 如果没有开启首页 或者当前用户未登录，都不展示屏蔽管理
        if (!JarvisHomePageConfig.getInstance().isTmsBucketOpenForPageBucket() || !accountService.isLoggedIn()) {
            storeShieldingUrl = "";
        }
        if (TextUtils.isEmpty(storeShieldingUrl)) {
            storeShieldingDivider.setVisibility(View.GONE);
        }
        // The privacy row and the security divider are exclusive: a security URL shows the divider
        // and hides the privacy row, otherwise it is the reverse.
        if (TextUtils.isEmpty(securityUrl)) {
            securityDivider.setVisibility(View.GONE);
            privacyManageLayout.setVisibility(View.VISIBLE);
        } else {
            securityDivider.setVisibility(View.VISIBLE);
            privacyManageLayout.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(paySettingUrl)) {
            payDivider.setVisibility(View.GONE);
        } else {
            payDivider.setVisibility(View.VISIBLE);
        }
        setupUrlItem(storeShieldingLayout, storeShieldingUrl);
        setupUrlItem(feedbackLayout, feedbackUrl);
        setupUrlItem(generalTableLayout, tabUrlScheme);
        setupUrlItem(securitySettingLayout, securityUrl);
        // The pay row is the only config row bound with a login requirement, so a logged-out tap
        // goes to login instead of the URL.
        bindUrlItem(paySettingLayout, paySettingUrl, true);
        setupUrlItem(personalInfoLayout, privateInfoListUrl);
        setupUrlItem(dataShareLayout, "eleme://web?url=https%3A%2F%2Fterms.example%2Flegal-agreement%2Fterms%2Fsuit_bu1_other%2Fsuit_bu1_other202112171236_68522.html");
        setupUrlItem(dataAuthorizationLayout, authorizationSchemaUrl);
        showIfUrlNotEmpty(personalInfoDivider, privateInfoListUrl);
        showIfUrlNotEmpty(dataShareDivider, "eleme://web?url=https%3A%2F%2Fterms.example%2Flegal-agreement%2Fterms%2Fsuit_bu1_other%2Fsuit_bu1_other202112171236_68522.html");
        // 适老化模式开关
        elderlyModeSwitch.setChecked(BaseApplication.getInstance(SettingsController.class).isElderlyMode());
        // 云控配置，是否展示授权与数授
        String showAuthorization = OrangeConfig.getInstance().getConfig("authorization_schema", "isShowAuthorization", "0");
        // This flag overrides the visibility setupUrlItem set above: the default "0" hides the row
        // even when a schema URL exists, and any other value shows it.
        dataAuthorizationLayout.setVisibility(showAuthorization.equals("0") ? View.GONE : View.VISIBLE);
        // 青春模式云控
        String youngModeUrl = OrangeConfig.getInstance().getConfig(YOUNG_MODE_CONFIG_GROUP, KEY_YOUNG_MODE_URL, "");

        // Only visibility depends on the URL here; the click handler reads the config again when
        // tapped.
        if (StringUtils2.isNotEmpty(youngModeUrl)) {
            youngModeLayout.setVisibility(View.VISIBLE);
            youngModeDivider.setVisibility(View.VISIBLE);
        } else {
            youngModeLayout.setVisibility(View.GONE);
            youngModeDivider.setVisibility(View.GONE);
        }
    }

    /**
     * 当url不为空时，显示divider
     *
     * @param view divider
     * @param url  url
     */
    private void showIfUrlNotEmpty(View view, String url) {
        if (StringUtils2.isNotEmpty(url)) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Binds a row that opens its URL without any login check.
     */
    private void setupUrlItem(View view, String url) {
        bindUrlItem(view, url, false);
    }

    /**
     * An empty URL hides the view and leaves any earlier listener in place; a non-empty one shows
     * the view and installs a new SafeClickListener2 that captures this URL and login flag.
     */
    private void bindUrlItem(View view, String url, boolean isLoginRequired) {
        if (StringUtils2.isNotEmpty(url)) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new SafeClickListener2() {
                @Override
                public void onSingleClick(View v) {
                    // For rows that need login, a logged-out tap opens the login page instead of
                    // the URL.
                    if (isLoginRequired) {
                        if (accountService.isNotLoggedIn()) {
                            ActivitySchemeRequest.createFromString(getActivity(), "eleme://login").setRequestCode(RESULT_OK).dispatch();
                        }
                        else {
                            SchemeDispatcher.dispatchUrl(v.getContext(), url);
                        }
                    } else {
                        SchemeDispatcher.dispatchUrl(v.getContext(), url);
                    }

                    // The shared listener sends click tracking only for the security and
                    // general-table rows, matched by view identity.
                    if (v != null&& securitySettingLayout == v) {
                        trackClickEvent(securitySettingLayout, "cx156579", "dx205403");
                    }else if (v != null && generalTableLayout == v) {
                        trackClickEvent(generalTableLayout, "cx172107", "dx237371");
                    }
                }
            });
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Reports the click with spm a and b values equal to this page's getSpmb, then opens the
     * profile editor.
     */
    public void onClickUserInfo(View v) {
        UTTrackerUtil.trackClick("click-Editinformation", new UTTrackerUtil.BaseSpmTrackable() {

            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "12528759";
            }

            @Override
            public String getSpmc() {
                return "Editinformation";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
        ActivitySchemeRequest.createFromString(this, "eleme://user_info").dispatch();
    }

    /**
     * Logged-out users go to login with REQUEST_ADDRESS, so onActivityResult can open the address
     * page once login succeeds.
     */
    public void onClickDeliveryAddress(View v) {
        if (accountService.isNotLoggedIn()) {
            ActivitySchemeRequest.createFromString(getActivity(), "eleme://login").setRequestCode(REQUEST_ADDRESS).dispatch();
        } else {
            String url = getAddressUrl(getActivity());
            ActivitySchemeRequest.createFromString(getActivity(), url).dispatch();
        }
    }

    /**
     * Returns the web address page for versions at or above MIN_ADDRESS_VERSION, choosing the
     * pre-release URL when AppUtils2.isPpe() holds; older versions, and version strings that fail
     * to parse, get the native addresses scheme.
     */
    private static String getAddressUrl(Context context) {
        if (isVersionAtLeast(AppUtils2.getVersionName(context), MIN_ADDRESS_VERSION)) {
            return AppUtils2.isPpe() ? ADDRESS_MANAGE_PPE_URL : ADDRESS_MANAGE_URL;
        }
        return "eleme://addresses";
    }

    /**
     * Compares the dot-separated numeric parts from left to right and pads the shorter version
     * with zeros. Example: "12.10" against "12.4.0" gives 12 = 12, then 10 > 4, so true; "12.4"
     * ends with all parts equal and also returns true; "12.3.9" returns false at 3 < 4. A null on
     * either side returns false.
     */
    private static boolean isVersionAtLeast(String currentVersion, String minVersion) {
        if (currentVersion == null || minVersion == null) {
            return false;
        }
        // A non-numeric part, as in "12.4.0-beta", makes parseInt throw; the error is logged and
        // the version is treated as too old.
        try {
            String[] currentParts = currentVersion.split("\\.");
            String[] minParts = minVersion.split("\\.");
            int maxLength = Math.max(currentParts.length, minParts.length);
            for (int i = 0; i < maxLength; i++) {
                int currentNum = i < currentParts.length ? Integer.parseInt(currentParts[i]) : 0;
                int minNum = i < minParts.length ? Integer.parseInt(minParts[i]) : 0;
                if (currentNum > minNum) {
                    return true;
                }
                if (currentNum < minNum) {
                    return false;
                }
            }
            return true;
        } catch (Throwable throwable) {
            AppLogger.logError("Address", TAG, "isVersionAtLeast error: " + throwable.getMessage());
            return false;
        }
    }

    /**
     * Sends the tap to two tracking APIs, then runs the same logout() that onActivityResult uses.
     */
    public void onClickLogout() {
        UTTrackerUtil.trackClick(logoutButton, "ClickLogout", new UTTrackerUtil.SpmSource() {

            @Override
            public String getSpmc() {
                return "ClickLogout";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
        EventTracker2.onEvent(getActivity(), 365);
        logout();
    }

    /**
     * Logged-in users open the account security page for a result, so onActivityResult can log out
     * on 202 or close this page on RESULT_OK.
     */
    public void onClickAccountSecurity(View v) {
        if (accountService.isNotLoggedIn()) {
            ActivitySchemeRequest.createFromString(getActivity(), "eleme://login").setRequestCode(RESULT_OK).dispatch();
        } else {
            startActivityForResult(new Intent(this, AccountSecurityActivity.class), REQUEST_ACCOUNT_SECURITY);
        }
    }

    public void onClickGeneralSetting(View v) {
        ActivitySchemeRequest.createFromString(this, "eleme://general_settings").dispatch();
    }

    /**
     * Logged-out taps go to login with REQUEST_MESSAGE_SETTING; logged-in taps open
     * MessageSettingActivity2 directly.
     */
    public void onClickMessageSetting(View v) {
        if (accountService.isNotLoggedIn()) {
            ActivitySchemeRequest.createFromString(getActivity(), "eleme://login").setRequestCode(REQUEST_MESSAGE_SETTING).dispatch();
        } else {
            startActivity(new Intent(this, MessageSettingActivity2.class));
        }
    }

    public void onClickAbout(View v) {
        ActivitySchemeRequest.createFromString(this, "eleme://about").dispatch();
        EventTracker2.onEvent(this, 364);

        UTTrackerUtil.trackClick("ClickAboutEleme", new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "ClickAboutEleme";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    /**
     * Opens a fixed rule-center URL through SchemeDispatcher with no login check.
     */
    public void onClickRuleCenter(View v) {

        String RuleCenterSchema = "https://h5.example/local-risk-rule-center-fe-mobile/?platform=shop#/RulesOverview";
        SchemeDispatcher.dispatchUrl(v.getContext(), RuleCenterSchema);

    }

    /**
     * Tracks the tap, then opens the store listing through a market URI in a new task; if
     * startActivity throws, the catch path shows the goto_market_failed string.
     */
    public void onClickScore() {
        EventTracker2.trackPageEvent(this, 345);

        UTTrackerUtil.trackClick("ClickScore", new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "ClickScore";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=me.ele"));
            startActivity(intent);
        } catch (Exception e) {
            NaiveToast.makeTextRes(getContext(), R.string.goto_market_failed, 2500).cancel();
        }
    }

    /**
     * Opens the elder mode detail page and records the click; the switch is handled separately in
     * bindElderlyModeSwitch.
     */
    public void onClickElderlyMode(View v) {
        SchemeDispatcher.dispatchUrl(this, "https://pages.example/wow/local/mod/4f1693069ce23fbdc95674fe");

        UTTrackerUtil.trackClick("click-Eldermodeldetail", new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "Eldermodeldetail";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    /**
     * Toggling the elderly switch applies or resets the setting, records the new state ("1" for
     * on, "2" for off) and then finishes the page.
     */
    private void bindElderlyModeSwitch() {
        elderlyModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                if (checked) {
                    // apply() turns the elderly mode on, reset() turns it off.
                    BaseApplication.getInstance(SettingsController.class).apply();
                    trackElderlyModeSwitch("1");
                } else {
                    BaseApplication.getInstance(SettingsController.class).reset();
                    BaseApplication.getInstance(SettingsController.class).isElderlyMode();
                    trackElderlyModeSwitch("2");
                }
                finish();
            }
        });
    }

    /**
     * 点击进入青春模式
     */
    private void onClickYoungMode() {
        // A logged-out tap opens login and stops here; otherwise the URL is read from config again
        // and opened only if it is non-empty.
        if (accountService.isNotLoggedIn()) {
            ActivitySchemeRequest.createFromString(getActivity(), "eleme://login").setRequestCode(RESULT_OK).dispatch();
            return;
        }
        String youngModeUrl = OrangeConfig.getInstance().getConfig(YOUNG_MODE_CONFIG_GROUP, KEY_YOUNG_MODE_URL, "");

        if (StringUtils2.isNotEmpty(youngModeUrl)) {
            SchemeDispatcher.dispatchUrl(this, youngModeUrl);
        }
    }

    /**
     * 请求青春模式状态
     */
    private void requestYoungModeStatus() {
        // Does nothing when no young-mode URL is configured, which matches the row being hidden; a
        // logged-out user sees the switch unchecked and no request is sent.
        String youngModeUrl = OrangeConfig.getInstance().getConfig(YOUNG_MODE_CONFIG_GROUP, KEY_YOUNG_MODE_URL, "");

        if (StringUtils2.isEmpty(youngModeUrl)) {
            return;
        }

        if (!accountService.isLoggedIn()) {
            youngModeSwitch.setChecked(false);
            return;
        }

        // The request carries the user id, page name and scene, and its answer arrives through the
        // listener below.
        YoungModeRequest request = new YoungModeRequest();
        //用户ID
        request.setElemeHavanaId(accountService.getUserId());
        //发起请求的页面名
        request.setPageFrom("user_config_page");
        //发起请求的应用名
        request.setScene("eleme");
        MtopBusiness.build(MtopManager.getMtopInstance(), request).registerListener(new IRemoteBaseListener() {
            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                LogUtil2.error(TAG, "requestYoungModeTag onSystemError: " + (mtopResponse != null ? mtopResponse.getRetMsg() : ""));
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // Only a YoungModeResponse with data updates the switch, and isResult() becomes
                // the checked state. setChecked does not fire the switch's click listener, so this
                // never opens the young-mode page. Errors are only logged and leave the switch as
                // it was.
                if (baseOutDo != null && baseOutDo instanceof YoungModeResponse) {
                    YoungModeResponse youngModeResponse = (YoungModeResponse) baseOutDo;
                    if (youngModeResponse.getData() != null) {
                        youngModeSwitch.setChecked(youngModeResponse.getData().isResult());
                    }
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                LogUtil2.error(TAG, "requestYoungModeTag onError: " + (mtopResponse != null ? mtopResponse.getRetMsg() : ""));
            }
        }).startRequest(YoungModeResponse.class);
    }

    /**
     * Writes density, scaledDensity and densityDpi straight into the DisplayMetrics of the
     * context's resources; any exception is swallowed, leaving whatever had already been written.
     */
    private static void applyDisplayMetrics(Context context, DensityConfig config) {
        try {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            dm.density = config.density;
            dm.scaledDensity = config.scaledDensity;
            dm.densityDpi = config.densityDpi;
        } catch (Exception e) {

        }
    }

    /**
     * Holds metrics derived from the application's display metrics for a given scale factor; the
     * constructor does all the work, and applyDisplayMetrics reads the fields.
     */
    private static class DensityConfig {
        private final float density;
        private final float scaledDensity;
        private final int densityDpi;

        private DensityConfig(float scale) {
            // 1. 获取原始屏幕参数
            Resources appResources = BaseApplication.get().getResources();
            DisplayMetrics appDm = appResources.getDisplayMetrics();
            final float appDensity = appDm.density;
            final float appScaleDensity = appDm.scaledDensity;
            final int screenWidthPx = appDm.widthPixels;  // 物理分辨率宽

            // 2. 计算真实宽度 (像素 -> dp)
            final float realWidthDp = screenWidthPx / appDensity;
            AppLogger.logInfo("Address", "SettingMoreActivity2", "realWidth：" + realWidthDp);

            // 3. 计算统一 scale 后的宽度 (baseWidthDp)
            final float scaleWidthDp = realWidthDp / scale;
            AppLogger.logInfo("Address", "SettingMoreActivity2", "scaleWidth：" + scaleWidthDp);

            // 4. 计算缩放后的 density
            this.density = screenWidthPx / scaleWidthDp;

            // 5. 缩放后的 scaledDensity 按原始比例计算
            this.scaledDensity = appScaleDensity / appDensity * this.density;

            // 6. 缩放后的 densityDpi
            this.densityDpi = (int) (160 * this.density);
            AppLogger.logInfoFormat("Address", "SettingMoreActivity2",
                    "appDensity: %s, appScaleDensity: %s, density: %s, scaledDensity: %s",
                    appDensity, appScaleDensity, density, scaledDensity);
        }
    }

    /**
     * Sends the elderly switch click with the state argument passed in by bindElderlyModeSwitch.
     */
    private void trackElderlyModeSwitch(String state) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("state", state);
        UTTrackerUtil.trackClick("click-Eldermodelswitch", args, new UTTrackerUtil.SpmSource() {
            @Override
            public String getSpmc() {
                return "Eldermodelswitch";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }

    /**
     * Reads the message_settings_ac experiment with a default of "1"; the row stays only when the
     * value's string form is "1", and a missing value counts as open.
     */
    public boolean isMessageSettingOpen() {

        Map<String, Object> defaultMap = new HashMap<>();
        defaultMap.put("isMessageSettingOpen", "1");
        Map map = JarvisTools.activatedExprimentByCode("message_settings_ac", defaultMap);
        if (map.get("isMessageSettingOpen") != null) {
            TLog.logd("account", "SettingMoreActivity", "Javis get memory config isMessageSettingOpen " + map.get("isMessageSettingOpen"));
            return TextUtils.equals(String.valueOf(map.get("isMessageSettingOpen")), "1");
        } else {
            return true;
        }

    }

    /**
     * Fetches the full profile. A success with data stores it in userInfo and redraws the header;
     * errors and failures are reported to AppMonitor with their code and message, and the cached
     * header stays on screen.
     */
    private void loadUserInfo() {
        CertificateCallback<UserResp> certificate = new CertificateCallback<UserResp>() {
            @Override
            public void onSuccess(UserResp userResp) {
                if (userResp == null || userResp.getData() == null) {
                    return;
                }
                userInfo = userResp.getData();
                updateUserInfoViews();
            }

            @Override
            public void onError(int code, String msg) {
                AppMonitor.Alarm.commitFail("SettingMoreActivity2", "userEntireInfo", code + "", msg);

            }

            @Override
            public void onFailure(int code, String msg) {
                AppMonitor.Alarm.commitFail("SettingMoreActivity2", "userEntireInfo", code + "", msg);
            }
        };

        userInfoManager.fetchUserDetail(certificate);
    }

    /**
     * Fills the header from the local avatar file and Hawk strings, falling back to the default
     * avatar and placeholder texts; if loading the file throws FileNotFoundException, the catch
     * skips the rest and the text views keep what they held.
     */
    private void loadCachedUserInfo() {
        try {
            Bitmap cachedAvatar = CompressFileUtil.loadBitmap("last_user_info_profile_picture_name");
            if (null != cachedAvatar) {
                avatarView.setImageBitmap(cachedAvatar);
            } else {
                avatarView.setImageResource(R.drawable.comp_avatar_nologin);
            }

            String cachedUserName = Hawk.get("last_user_info_personal_nick_name", "闪购用户");
            // Hawk can return a stored empty string, so the emptiness check still applies the
            // placeholder even though Hawk.get already has a default.
            if (!TextUtils.isEmpty(cachedUserName)) {
                nicknameView.setText(cachedUserName);
            } else {
                nicknameView.setText("闪购用户");
            }

            String cachedUserPersonalDescription = Hawk.get("last_user_info_personal_description", "还没有个性签名哦");
            if (!TextUtils.isEmpty(cachedUserPersonalDescription)) {
                descriptionView.setText(cachedUserPersonalDescription);
            } else {
                descriptionView.setText("还没有个性签名哦");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Draws the fetched profile and writes the nickname and intro back to Hawk, so the next
     * loadCachedUserInfo shows them.
     */
    private void updateUserInfoViews() {
        try {
            if (userInfo == null) {
                return;
            }

            // When the avatar URL matches the last one, the image reloads with a generated
            // placeholder and no caching listener. A new URL loads with a listener that shows the
            // bitmap and saves it as the cached avatar file, and then the URL is remembered.
            if (!TextUtils.isEmpty(avatarUrl) && avatarUrl.equals(userInfo.getAvatar())) {
                EleImageLoader.load(ImageUrlBuilder.of(userInfo.getAvatar()).setSquareDp(40)).placeholder(AvatarIconHelper.getAvatarIcon(accountService.getUserId())).into(avatarView);
            } else {
                EleImageLoader.load(ImageUrlBuilder.of(userInfo.getAvatar()).setSquareDp(40)).listener(new ImageLoadListener() {
                    @Override
                    public void onSuccess(@NonNull BitmapDrawable drawable) {
                        if (null != drawable) {
                            avatarView.setImageDrawable(drawable);
                            try {
                                Bitmap bitmap = drawable.getBitmap();
                                // Saves under the same name loadCachedUserInfo reads, so this
                                // avatar is the one shown before the next fetch.
                                CompressFileUtil.saveBitmap(bitmap, "last_user_info_profile_picture_name", false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                    }
                }).start();
                avatarUrl = userInfo.getAvatar();
            }
        } catch (Exception e) {
        }

        // Reached even when the avatar block throws, because its catch is empty; an empty nickname
        // or intro shows the placeholder and leaves the Hawk value untouched.
        if (!TextUtils.isEmpty(userInfo.getNickName())) {
            nicknameView.setText(userInfo.getNickName());
            Hawk.put("last_user_info_personal_nick_name", userInfo.getNickName());
        } else {
            nicknameView.setText("闪购用户");
        }
        if (!TextUtils.isEmpty(userInfo.getIntro())) {
            descriptionView.setText(userInfo.getIntro());
            Hawk.put("last_user_info_personal_description", userInfo.getIntro());
        } else {
            descriptionView.setText("还没有个性签名哦");
        }
    }

    /**
     * Builds a click event with this page's spm a and b and the given c and d; it is used by
     * bindUrlItem's listener.
     */
    private void trackClickEvent(View targetView, String spmcValue, String spmdValue) {
        UTTrackerUtil.trackClick(targetView, "", null, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpmc() {
                return spmcValue;
            }

            @Override
            public String getSpmd() {
                return spmdValue;
            }

            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "12528759";
            }
        });
    }

    /**
     * Uses the same spm values as trackClickEvent, but attaches them to the view as an exposure
     * tag instead of sending a click.
     */
    private void trackExposure(View targetView, String spmcValue, String spmdValue) {
        UTTrackerUtil.setExpoTag(targetView, "", null, new UTTrackerUtil.BaseSpmTrackable() {
            @Override
            public String getSpmc() {
                return spmcValue;
            }

            @Override
            public String getSpmd() {
                return spmdValue;
            }

            @Override
            public String getSpma() {
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                return "12528759";
            }
        });
    }


    /**
     * Page name and spm b value this activity reports in place of the base class's values.
     */
    @Override
    public String getPageName() {
        return "Page_Setting";
    }

    @Override
    public String getSpmb() {
        return "12528759";
    }
}
