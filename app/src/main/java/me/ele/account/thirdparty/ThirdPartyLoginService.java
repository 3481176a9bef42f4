/*
 * Routes third-party login, OAuth and account-binding requests to one helper per channel: Weibo,
 * WeChat, Taobao, QQ and Alipay. startLogin and startSocialLogin need a user signed in through
 * accountService. startLogin also needs the auth URL's host to match a whitelist pattern, which is
 * read from OrangeConfig and cached once it compiles, or else the built-in regex. startSocialLogin
 * checks that the channel's app is installed, then binds through a listener from
 * createBindCallback that turns each outcome into a result code and a monitor event. On a
 * BaseActivity, QQ first passes through requestAppListPermission, and handleActivityResult
 * forwards activity results to the Weibo, Taobao and QQ helpers.
 */
package me.ele.account.thirdparty;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

import me.ele.account.biz.AccountBizApi;
import me.ele.base.ui.BaseActivity;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.PermissionUtils2;
import me.ele.base.utils.StringUtils2;
import me.ele.j.reflect.ImplementsModule;
import me.ele.naivetoast.NaiveToast;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.AuthCallback2;
import me.ele.service.account.AuthListener;
import me.ele.service.account.InputCallback;
import me.ele.service.account.ResultCallback;
import me.ele.service.account.ShareCallback;
import me.ele.service.account.ThirdPartyLoginApi;
import me.ele.service.account.model.SnsAccount;
import me.ele.service.address.ConfigStore;

@ImplementsModule(implementation = ThirdPartyLoginApi.class)
public class ThirdPartyLoginService implements ThirdPartyLoginApi {
    private static transient IpChange $ipChange;

    /**
     * Filled by ThirdPartyComponent.inject from ThirdPartyModule. The names do not follow the
     * types: authHelper is the Weibo manager, snsBinder is WeChat, thirdPartyHelper is the Taobao
     * entry, accountHelper is QQ and accountLogin is Alipay.
     */
    @Inject protected WeiboAuthManager authHelper;
    @Inject protected WeChatLogin snsBinder;
    @Inject protected LoginEntry thirdPartyHelper;
    @Inject protected QqLoginManager accountHelper;
    @Inject protected AlipayBindManager accountLogin;
    @Inject protected AccountFacade accountService;
    @Inject protected AccountBizApi bizAccount;
    @Inject protected ConfigStore serviceHub;
    private static final String authSnsHostWhitelistKey = "auth_sns_host_whitelist";
    private static final String personalCenterConfigGroup = "android_personal_center_config";
    /**
     * The host must end in one of the listed names plus .com or .cn, either on its own or after a
     * dot. "taobao.com" and "h5.m.taobao.com" match, while "mytaobao.com" and
     * "taobao.com.example.org" do not, because matches() needs the whole host to fit.
     */
    private static final String hostRegex = "(^|.*\\.)(tmall|taopiaopiao|taobao|feizhu|fliggy|alitrip)\\.(com|cn)";
    private static final Pattern defaultHostPattern = Pattern.compile(hostRegex);
    /**
     * Compiled from remote config on first use and then kept for the life of this instance. It
     * stays null while the config yields an empty string, in which case defaultHostPattern is used
     * and the config is read again on the next call.
     */
    private Pattern hostPattern = null;

    static {
        ReportUtil.addClassCallTime(-1297221417);
        ReportUtil.addClassCallTime(409978393);
    }

    /**
     * Fails through the callback when no user is signed in or the URL host is not whitelisted.
     * Only type "taobao" goes further, and any other type also fails. A null callback is skipped.
     */
    @Override
    public void startLogin(Activity baseActivity, String type, String tpAuthUrl, boolean bindAccount, boolean forceReAuth, @Nullable AuthCallback2 callback) {
        // As in every method here, when AndroidInstantRuntime.support accepts $ipChange for this
        // method's id, ipc$dispatch receives the receiver and arguments, and the body below is
        // skipped.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24844")) {
            ipChange.ipc$dispatch("24844", new Object[]{this, baseActivity, type, tpAuthUrl, bindAccount, forceReAuth, callback});
            return;
        }

        // The sign-in check runs first and short-circuits, so the host check and its config read
        // happen only for a signed-in user; both failures report the URL through onFailure.
        if (this.accountService.isNotLogin() || !this.isWhitelistedHost(tpAuthUrl)) {
            if (callback != null) {
                callback.onFailure(tpAuthUrl);
            }
        } else {
            String safeType = StringUtils2.nullToEmpty(type);
            byte typeIndex = -1;
            // The hash case only narrows the candidates and equals confirms the exact text, so
            // only "taobao" sets typeIndex to 0. With no break, that case falls into default,
            // where the inner switch acts on the index; an unknown type or a hash collision leaves
            // it at -1.
            switch(safeType.hashCode()) {
                case -881000146:
                    if (safeType.equals("taobao")) {
                        typeIndex = 0;
                    }
                default:
                    switch(typeIndex) {
                        case 0:
                            // bindAccount, forceReAuth and the possibly null callback go unchanged
                            // to the Taobao entry, and this method reports nothing further on this
                            // path.
                            this.thirdPartyHelper.loginOrRedirect(baseActivity, tpAuthUrl, bindAccount, forceReAuth, callback);
                            break;
                        default:
                            if (callback != null) {
                                callback.onFailure(tpAuthUrl);
                            }
                    }
            }
        }
    }

    // The whitelist pattern can be overridden by remote config; otherwise the built-in pattern is used.
    private boolean isWhitelistedHost(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24923")) {
            return (Boolean) ipChange.ipc$dispatch("24923", new Object[]{this, url});
        }

        try {
            if (this.hostPattern == null) {
                // hostRegex is passed as getConfig's default value, so the built-in regex is what
                // gets compiled when the group or key holds nothing.
                String pt = OrangeConfig.getInstance().getConfig(personalCenterConfigGroup, authSnsHostWhitelistKey, hostRegex);
                if (StringUtils2.isNotEmpty(pt)) {
                    // An invalid configured regex makes compile throw a PatternSyntaxException,
                    // which is caught below and returns false. hostPattern then stays null, so
                    // every later call retries the same compile and fails again.
                    this.hostPattern = Pattern.compile(pt);
                }
            }

            Uri uri = Uri.parse(url);
            Matcher m = this.hostPattern != null ? this.hostPattern.matcher(uri.getHost()) : defaultHostPattern.matcher(uri.getHost());
            return m.matches();
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24889")) {
            ipChange.ipc$dispatch("24889", new Object[]{this, requestCode, resultCode, data});
            return;
        }

        // Every result goes to the Weibo manager, then the Taobao entry, then the QQ manager.
        // There is no requestCode filter here, so each of the three sees every result, and the
        // WeChat and Alipay helpers get none from this method.
        this.authHelper.onActivityResult(requestCode, resultCode, data);
        this.thirdPartyHelper.handleAuthResult(requestCode, resultCode, data);
        this.accountHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void startOAuth(String snsType, String tpAuthUrl, Activity baseActivity, ResultCallback resultCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24830")) {
            ipChange.ipc$dispatch("24830", new Object[]{this, snsType, tpAuthUrl, baseActivity, resultCallback});
            return;
        }

        // snsType goes to the Alipay manager's authAlipay whatever its value. The listener passes
        // authCode and error unchanged to resultCallback, which is called without a null check, so
        // callers must pass a non-null one.
        this.accountLogin.authAlipay(snsType, baseActivity, new AuthListener() {
            @Override
            public void onAuthResult(String authCode, String error) {
                resultCallback.onResult(authCode, error);
            }
        });
    }

    /**
     * Reports each outcome twice: through inputCallback and as a monitor event with a matching
     * ret_code. The codes are "4" no user signed in, "3" the channel's app is not installed,
     * "1" bound, and "2" failed or cancelled.
     */
    @Override
    public void startSocialLogin(String type, String jsCallback, @NonNull final Activity activity, @NonNull final InputCallback inputCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24867")) {
            ipChange.ipc$dispatch("24867", new Object[]{this, type, jsCallback, activity, inputCallback});
            return;
        }

        String safeChannel = StringUtils2.nullToEmpty(type);
        // One monitor event is built per call with channel and type set. The "channel" key holds
        // jsCallback and "type" holds the channel name, and every exit below that reports a code
        // adds ret_code and sends this same event.
        AnalyticsTracker.MonitorEvent event = new AnalyticsTracker.MonitorEvent(AnalyticsTracker.MonitorEvent.MonitorType.EUS_BIND_THIRD_PARTY_MONITOR);
        event.put("channel", jsCallback);
        event.put("type", safeChannel);
        // The sign-in check comes before any channel check, so a signed-out user gets "4" even
        // when the channel is unknown or its app is missing.
        if (this.accountService.isNotLogin()) {
            inputCallback.onPhoneUnbound("4");
            event.put("ret_code", "4");
            AnalyticsTracker.sendEvent(event);
        } else {
            // canBind starts true, so a type that matches no channel skips the install check. It
            // then matches no bind case either, and the call ends with no callback and no event
            // sent.
            boolean canBind = true;

            byte channelIndex = -1;
            // Same hash-then-equals matching as in startLogin: the index is -1 unless the text is
            // exactly weibo, wechat, taobao, qq or alipay, which get 0 to 4 in that order.
            switch(safeChannel.hashCode()) {
                case 3616:
                    if (safeChannel.equals("qq")) {
                        channelIndex = 3;
                    }
                    break;
                case -881000146:
                    if (safeChannel.equals("taobao")) {
                        channelIndex = 2;
                    }
                    break;
                case -1414960566:
                    if (safeChannel.equals("alipay")) {
                        channelIndex = 4;
                    }
                    break;
                case 113011944:
                    if (safeChannel.equals("weibo")) {
                        channelIndex = 0;
                    }
                    break;
                case -791770330:
                    if (safeChannel.equals("wechat")) {
                        channelIndex = 1;
                    }
            }

            // Each index asks its own helper whether the app is installed, using the same
            // index-to-channel mapping as the bind switch below.
            switch(channelIndex) {
                case 0:
                    canBind = this.authHelper.isWeiboInstalled();
                    break;
                case 1:
                    canBind = this.snsBinder.isWxInstalled();
                    break;
                case 2:
                    canBind = this.thirdPartyHelper.isTaobaoInstalled();
                    break;
                case 3:
                    canBind = this.accountHelper.isQqInstalled();
                    break;
                case 4:
                    canBind = this.accountLogin.isAlipayInstalled();
            }

            if (!canBind) {
                inputCallback.onPhoneUnbound("3");
                event.put("ret_code", "3");
                AnalyticsTracker.sendEvent(event);
            } else {
                // The listener wraps inputCallback and the event, so success, error and cancel
                // each finish the report.
                LoginCallback2 listener = this.createBindCallback(inputCallback, event);
                // The channel is matched a second time with the same mapping, so bindIndex always
                // equals channelIndex.
                byte bindIndex = -1;
                switch(safeChannel.hashCode()) {
                    case 3616:
                        if (safeChannel.equals("qq")) {
                            bindIndex = 3;
                        }
                        break;
                    case -881000146:
                        if (safeChannel.equals("taobao")) {
                            bindIndex = 2;
                        }
                        break;
                    case -1414960566:
                        if (safeChannel.equals("alipay")) {
                            bindIndex = 4;
                        }
                        break;
                    case 113011944:
                        if (safeChannel.equals("weibo")) {
                            bindIndex = 0;
                        }
                        break;
                    case -791770330:
                        if (safeChannel.equals("wechat")) {
                            bindIndex = 1;
                        }
                }

                switch(bindIndex) {
                    case 0:
                        this.authHelper.login(activity, listener);
                        break;
                    case 1:
                        this.snsBinder.loginWithListener(listener);
                        break;
                    case 2:
                        this.thirdPartyHelper.authorizeTaobao(activity, listener);
                        break;
                    case 3:
                        // For QQ on a BaseActivity, the app-list permission comes first and
                        // loginWithQq starts only once it is granted. If it is denied, QQ login
                        // never starts and inputCallback gets no code.
                        if (activity instanceof BaseActivity) {
                            this.requestAppListPermission((BaseActivity)activity, new Runnable() {
                                private static transient IpChange $ipChange;

                                static {
                                    ReportUtil.addClassCallTime(-1089264732);
                                    ReportUtil.addClassCallTime(-1390502639);
                                }

                                @Override
                                public void run() {
                                    IpChange ipChangex = $ipChange;
                                    if (AndroidInstantRuntime.support(ipChangex, "24713")) {
                                        ipChangex.ipc$dispatch("24713", new Object[]{this});
                                    } else {
                                        ThirdPartyLoginService.this.accountHelper.loginWithQq(activity, listener);
                                    }
                                }
                            });
                        } else {
                            // requestAppListPermission takes only a BaseActivity, so other
                            // activities start QQ login without the permission step.
                            this.accountHelper.loginWithQq(activity, listener);
                        }
                        break;
                    case 4:
                        this.accountLogin.bindAlipay(activity, listener);
                }

            }
        }
    }

    @Override
    public void bindAccount(String openAccountFrom, Activity baseActivity, ShareCallback shareCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24910")) {
            ipChange.ipc$dispatch("24910", new Object[]{this, openAccountFrom, baseActivity, shareCallback});
            return;
        }

        // Delegates wholly to the Taobao entry's trustLogin2, with no sign-in or host check.
        this.thirdPartyHelper.trustLogin2(openAccountFrom, baseActivity, shareCallback);
    }

    /**
     * Turns an SNS login outcome into a bind result code. Success and failure also go to
     * AppMonitor, but cancel does not. onStart2 and onFinish3 do nothing.
     */
    private LoginCallback2 createBindCallback(final InputCallback callback, final AnalyticsTracker.MonitorEvent event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24885")) {
            return (LoginCallback2) ipChange.ipc$dispatch("24885", new Object[]{this, callback, event});
        }

        // The event is the one from startSocialLogin and already holds channel and type, so each
        // outcome only sets ret_code and sends it.
        return new LoginCallback2() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1089264731);
                ReportUtil.addClassCallTime(1725422051);
            }

            @Override
            public void onSuccess3(SnsAccount account) {
                IpChange ipChangex = $ipChange;
                if (AndroidInstantRuntime.support(ipChangex, "24812")) {
                    ipChangex.ipc$dispatch("24812", new Object[]{this, account});
                    return;
                }

                callback.onPhoneBound("1");
                event.put("ret_code", "1");
                AnalyticsTracker.sendEvent(event);
                // The AppMonitor dimension is the type reported by the returned account, not the
                // channel that was requested.
                AppMonitor.Alarm.commitSuccess("Account", "Bind", account.getSnsType().name());
            }

            @Override
            public void onError2(SnsAccount.SnsType type, int errorCode, String message) {
                IpChange ipChangex = $ipChange;
                if (AndroidInstantRuntime.support(ipChangex, "24773")) {
                    ipChangex.ipc$dispatch("24773", new Object[]{this, type, errorCode, message});
                    return;
                }

                callback.onPhoneUnbound("2");
                event.put("ret_code", "2");
                AnalyticsTracker.sendEvent(event);
                // errorCode is turned into a string for commitFail alongside the raw message.
                // Callers of inputCallback cannot tell an error from a cancel, since both give
                // "2", so only AppMonitor records the code.
                AppMonitor.Alarm.commitFail("Account", "Bind", type.name(), Integer.toString(errorCode), message);
            }

            @Override
            public void onCancel() {
                IpChange ipChangex = $ipChange;
                if (AndroidInstantRuntime.support(ipChangex, "24745")) {
                    ipChangex.ipc$dispatch("24745", new Object[]{this});
                    return;
                }

                callback.onPhoneUnbound("2");
                event.put("ret_code", "2");
                AnalyticsTracker.sendEvent(event);
            }

            @Override
            public void onStart2() {
                IpChange ipChangex = $ipChange;
                if (AndroidInstantRuntime.support(ipChangex, "24798")) {
                    ipChangex.ipc$dispatch("24798", new Object[]{this});
                    return;
                }

            }

            @Override
            public void onFinish3() {
                IpChange ipChangex = $ipChange;
                if (AndroidInstantRuntime.support(ipChangex, "24789")) {
                    ipChangex.ipc$dispatch("24789", new Object[]{this});
                    return;
                }

            }
        };
    }

    /**
     * Runs onGranted at once when the app-list permission is already granted, or when the device
     * is below API 23, where runtime permission requests do not exist. Otherwise it asks through
     * the BaseActivity and runs onGranted only on a grant.
     */
    private void requestAppListPermission(final BaseActivity activity, final Runnable onGranted) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24899")) {
            ipChange.ipc$dispatch("24899", new Object[]{this, activity, onGranted});
            return;
        }

        if (PermissionUtils2.isPermissionGranted(activity, "com.android.permission.GET_INSTALLED_APPS")) {
            onGranted.run();
        } else if (Build.VERSION.SDK_INT >= 23) {
            // The callback runs onGranted on a grant. On denial it shows a toast saying binding
            // needs the app-list permission and drops onGranted, so nothing retries.
            activity.requestPermissions(new String[]{"com.android.permission.GET_INSTALLED_APPS"}, 101, new BaseActivity.PermissionCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1089264730);
                    ReportUtil.addClassCallTime(-1619529980);
                }

                @Override
                public void onPermissionsGranted() {
                    IpChange ipChange$iv = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$iv, "24961")) {
                        ipChange$iv.ipc$dispatch("24961", new Object[]{this});
                    } else {
                        onGranted.run();
                    }
                }

                @Override
                public void onPermissionsDenied(List<String> deniedPermissions, List<String> alwaysDeniedPermissions) {
                    IpChange ipChange$iv = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange$iv, "24956")) {
                        ipChange$iv.ipc$dispatch("24956", new Object[]{this, deniedPermissions, alwaysDeniedPermissions});
                    } else {
                        NaiveToast.makeText(activity, "绑定需要获取应用列表权限", 1500).show();
                    }
                }
            });
        } else {
            onGranted.run();
        }

    }



}
