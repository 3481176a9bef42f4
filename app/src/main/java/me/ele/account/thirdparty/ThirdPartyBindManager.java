/*
 * Implements SnsLauncher for linking third-party accounts to a logged-in user. launchSnsBind maps
 * the type string to a channel and checks that the channel is available. It then hands one
 * LoginHandler to that channel's handler, which turns the outcome into a listener call and a
 * monitor event whose ret_code records the result. launchAuth opens the URL bind flow only for the
 * "taobao" type and only for hosts that match a whitelist. That whitelist can be overridden by
 * remote Orange config and is cached after the first read. Activity results are forwarded to the
 * weibo handler and the activity launcher.
 */
package me.ele.account.thirdparty;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.orange.OrangeConfig;

import java.util.List;
import java.util.regex.Pattern;

import me.ele.base.BaseApplication;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.PermissionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.o.registry.ModuleRegistration;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.AccountActivityLauncher;
import me.ele.service.account.AccountCallback;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.AccountListener;
import me.ele.service.account.AuthListener;
import me.ele.service.account.BindProgressListener;
import me.ele.service.account.LoginHandler;
import me.ele.service.account.SnsLauncher;
import me.ele.service.account.model.SnsUser;

@ModuleRegistration(type = SnsLauncher.class)
public class ThirdPartyBindManager implements SnsLauncher {
    /**
     * The host must be one of the listed names plus .com or .cn, either on its own or after a dot.
     * For example, "m.tmall.com" matches, while "xtmall.com" does not.
     */
    private static final String HOST_WHITELIST_REGEX = "(^|.*\\.)(tmall|taopiaopiao|taobao|feizhu|fliggy|alitrip)\\.(com|cn)";
    private static final String ORANGE_CONFIG_GROUP = "android_personal_center_config";
    private static final String ORANGE_WHITELIST_KEY = "auth_sns_host_whitelist";
    private static final Pattern HOST_PATTERN = Pattern.compile(HOST_WHITELIST_REGEX);

    /**
     * Compiled from remote config on the first whitelist check and then kept for the object's
     * life. It stays null if the config value is empty, in which case HOST_PATTERN is used.
     */
    private Pattern customWhitelistPattern;
    protected WeChatAccountHandler wechatBind = WeChatAccountHandler.getInstance();
    protected WeiboAccountHandler weiboBind = WeiboAccountHandler.getInstance();
    protected AccountActivityLauncher accountActivityLauncher = BaseApplication.getInstance(AccountActivityLauncher.class);
    protected QqBindManager qqBind = QqBindManager.getInstance();
    protected AlipayBindManager alipayBind = AlipayBindManager.getInstance();
    protected AccountFacade accountService = BaseApplication.getInstance(AccountFacade.class);

    public static SnsLauncher getInstance() {
        return BaseApplication.getInstance(SnsLauncher.class);
    }

    @Override
    public void launchSnsAuth(String snsType, Activity activity, AccountCallback callback) {
        accountActivityLauncher.launchSns(snsType, activity, callback);
    }

    @Override
    public void launchSnsBind(String snsType, String bindScene, @NonNull final Activity activity, @NonNull final BindProgressListener listener) {
        // A null type becomes empty, which maps to index -1 below.
        snsType = StringUtils2.nullToEmpty(snsType);
        final EventTracker2.MonitorEvent monitorEvent = new EventTracker2.MonitorEvent(EventTracker2.MonitorEvent.MonitorType.EUS_BIND_THIRD_PARTY_MONITOR);
        monitorEvent.put("channel", bindScene);
        monitorEvent.put("type", snsType);

        // When the user is not logged in, the flow ends with code "4", given to both the listener
        // and the monitor event.
        if (accountService.isNotLogin()) {
            listener.onBindFailure("4");
            monitorEvent.put("ret_code", "4");
            EventTracker2.sendMonitorEvent(monitorEvent);
            return;
        }
        // Channel index: "weibo" 0, "wechat" 1, "taobao" 2, "qq" 3, "alipay" 4, anything else -1.
        // For -1, appInstalled stays true and the second switch does nothing, so no listener
        // callback fires and no monitor event is sent.
        int snsIndex = snsType.equals("weibo") ? 0 : snsType.equals("wechat") ? 1 :
                              snsType.equals("taobao") ? 2 : snsType.equals("qq") ? 3 : snsType.equals("alipay") ? 4 : -1;

        boolean appInstalled = true;
        switch (snsIndex) {
            case 1:
                appInstalled = wechatBind.isWeChatInstalled();
                break;
            case 0:
                appInstalled = weiboBind.isWeiboInstalled();
                break;
            case 2:
                appInstalled = accountActivityLauncher.isBusy();
                break;
            case 3:
                appInstalled = qqBind.isQqInstalled();
                break;
            case 4:
                appInstalled = alipayBind.isAlipayInstalled();
                break;
            default:
                break;
        }

        // An unavailable channel ends the flow with code "3".
        if (!appInstalled) {
            listener.onBindFailure("3");
            monitorEvent.put("ret_code", "3");
            EventTracker2.sendMonitorEvent(monitorEvent);
            return;
        }

        final BindProgressListener l = listener;

        // The handler holds the monitor event, so it can add ret_code and send the event when the
        // channel later calls back.
        final LoginHandler loginHandler = createBindCallback(l, monitorEvent);

        switch (snsIndex) {
            case 1:
                wechatBind.login(activity, loginHandler);
                break;
            case 0:
                weiboBind.login(activity, loginHandler);
                break;
            case 2:
                accountActivityLauncher.launchLoginWith(activity, loginHandler);
                break;
            case 3:
                // BaseActivity callers first go through the installed-apps permission check, and
                // the bind runs only once that permission is granted or not needed. Other
                // activities bind at once.
                if (activity instanceof BaseActivity) {
                    requestAppListPermission((BaseActivity) activity, new Runnable() {
                        @Override
                        public void run() {
                            qqBind.bindQq(activity, loginHandler);
                        }
                    });
                } else {
                    qqBind.bindQq(activity, loginHandler);
                }
                break;
            case 4:
                alipayBind.bindAlipay(activity, loginHandler);
            default:
                break;
        }
    }

    @Override
    public void launchAuth(Activity activity, String type, String url, boolean finish, boolean trackResult, @Nullable AccountListener listener) {
        // Fails early, passing the URL to onFailure, when the user is not logged in or the URL's
        // host fails the whitelist.
        if (accountService.isNotLogin() || !isHostWhitelisted(url)) {
            if (listener != null) {
                listener.onFailure(url);
            }
            return;
        }
        type = StringUtils2.nullToEmpty(type);
        // Only the "taobao" type is handled; any other value, including a null turned empty,
        // reports failure.
        switch (type) {
            case "taobao":
                accountActivityLauncher.launchBindWithFlag(activity, url, finish, trackResult, listener);
                break;
            default:
                if (listener != null) {
                    listener.onFailure(url);
                }
                break;
        }
    }

    /**
     * Returns false on any exception. Examples are an invalid configured regex, a null URL, or a
     * URL with no host, where getHost returns null and the matcher throws.
     */
    private boolean isHostWhitelisted(String url) {
        try {
            if (customWhitelistPattern == null) {
                // The built-in regex is passed as the default, so without a remote override the
                // cached pattern matches the same hosts as HOST_PATTERN.
                String regex = OrangeConfig.getInstance().getConfig(ORANGE_CONFIG_GROUP, ORANGE_WHITELIST_KEY, HOST_WHITELIST_REGEX);
                if (StringUtils2.isNotEmpty(regex)) {
                    customWhitelistPattern = Pattern.compile(regex);
                }
            }
            Uri uri = Uri.parse(url);
            return (customWhitelistPattern != null ? customWhitelistPattern.matcher(uri.getHost()) : HOST_PATTERN.matcher(uri.getHost())).matches();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        weiboBind.onActivityResult(requestCode, resultCode, data);
        accountActivityLauncher.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The type argument is ignored; every call goes to the alipay handler.
     */
    @Override
    public void launchOAuth(String info, String type, Activity activity, AuthListener listener) {
        alipayBind.authAlipay(info, activity, listener);
    }

    /**
     * Maps channel callbacks to result codes. login reports success with "1" and commits a success
     * alarm. loginWithSns and logout report failure with "2", and only loginWithSns commits a
     * failure alarm. reset and cancel do nothing, so no event is sent for them.
     */
    private LoginHandler createBindCallback(final BindProgressListener listener, final EventTracker2.MonitorEvent monitorEvent) {
        return new LoginHandler() {
            @Override
            public void login(SnsUser snsUser) {
                listener.onBindSuccess("1");
                monitorEvent.put("ret_code", "1");
                EventTracker2.sendMonitorEvent(monitorEvent);
                AppMonitor.Alarm.commitSuccess("Account", "Bind", snsUser.getSnsType().name());
            }

            @Override
            public void loginWithSns(SnsUser.SnsType snsType, int code, String s) {
                listener.onBindFailure("2");
                monitorEvent.put("ret_code", "2");
                EventTracker2.sendMonitorEvent(monitorEvent);
                AppMonitor.Alarm.commitFail("Account", "Bind", snsType.name(), Integer.toString(code), s);
            }

            @Override
            public void logout() {
                listener.onBindFailure("2");
                monitorEvent.put("ret_code", "2");
                EventTracker2.sendMonitorEvent(monitorEvent);
            }

            @Override
            public void reset() {

            }

            @Override
            public void cancel() {

            }
        };
    }

    /**
     * Runs the action immediately when the permission is already granted or the SDK is below API
     * 23. Otherwise it requests the permission with request code 101 and runs the action only when
     * it is granted.
     */
    private void requestAppListPermission(BaseActivity activity, final Runnable action) {
        if (PermissionUtils2.isPermissionGranted(activity, "com.android.permission.GET_INSTALLED_APPS")) {
            action.run();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activity.requestPermissions(new String[]{"com.android.permission.GET_INSTALLED_APPS"}, 101, new BaseActivity.PermissionCallback() {
                    @Override
                    public void onPermissionsGranted() {
                        action.run();
                    }

                    @Override
                    public void onPermissionsDenied(List<String> permanentDenied, List<String> denied) {
                        NaiveToast.makeText(activity, "绑定需要获取应用列表权限", 1500).cancel();
                    }
                });
            } else {
                action.run();
            }
        }
    }
}
