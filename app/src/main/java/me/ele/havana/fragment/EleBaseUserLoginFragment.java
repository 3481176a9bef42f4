/*
 * Extends the library account-and-password login fragment with the app's loading dialog, tracking
 * helpers and the dialogs shown when password login fails. showFindPasswordAlert closes the
 * loading dialog and then picks one of three outcomes from the response code. With code 13084 and
 * PwdSaveHelper allowing it, the user is offered password setup. With 13001, 13002 or 13084
 * otherwise, the user is told the name or password is wrong and is offered SMS login. With any
 * other code the response message is shown as a toast. Every outcome clears PwdSaveHelper's
 * credentials. The dialog buttons report clicks through trackClick and each dialog reports an
 * exposure through trackExposure.
 */
package me.ele.havana.fragment;

import android.view.View;
import android.widget.Toast;

import com.ali.user.mobile.login.ui.AliUserLoginFragment;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.ExperimentFlags;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.design.dialog.DesignDialog;
import me.ele.havana.utils.AccountTracker;
import me.ele.havana.utils.HavanaOrangeSwitch;
import me.ele.havana.utils.LoginPwdStore;
import me.ele.havana.utils.PwdSaveHelper;
import me.ele.havana.widget.EleLoginLoadingDialog;
import me.ele.router.RouteRequest;

public class EleBaseUserLoginFragment extends AliUserLoginFragment {

    /**
     * When set and its support check accepts a method's key, each method here forwards to
     * ipc$dispatch and returns without running its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Created on the first showLoading call and reused afterwards; null before that, which
     * dismissLoading allows for.
     */
    private EleLoginLoadingDialog loadingDialog;

    @Override
    public void showFindPasswordAlert(final com.ali.user.mobile.model.LoginParam loginParam,
                                      com.ali.user.mobile.rpc.RpcResponse<com.ali.user.mobile.rpc.login.model.LoginReturnData> rpcResp) {
        if ($ipChange != null && AndroidInstantRuntime
                .support($ipChange, "68796")) {
            $ipChange.ipc$dispatch("68796", new Object[]{this, loginParam, rpcResp});
            return;
        }
        // Closes any loading spinner before a dialog or toast appears.
        dismissLoading();
        // Both conditions are needed. For example, code 13084 with shouldShowSettingDialog
        // returning false skips this branch and reaches the wrong-password dialog below, because
        // that branch also accepts 13084.
        if (HavanaOrangeSwitch.isResponseCode(rpcResp, 13084) && PwdSaveHelper.shouldShowSettingDialog()) {
            PwdSaveHelper
                    .showSavePwdDialog(getActivity(), "账号未设置登录密码", PwdSaveHelper.buildPlainText("当前登录账号未设置登录密码，请先完成密码设置后再登录"), "取消",
                            new DesignDialog.DialogClickListener() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void onClick(DesignDialog dialog) {
                                    if ($ipChange != null && AndroidInstantRuntime
                                            .support($ipChange, "68727")) {
                                        $ipChange.ipc$dispatch("68727", new Object[]{this, dialog});
                                        return;
                                    }
                                    // The cancel button only records a click with spm c cx152427
                                    // and d dx199235.
                                    trackClick(null, "cx152427", "dx199235");
                                }
                            }, "设置密码", new DesignDialog.DialogClickListener() {
                                private static transient IpChange $ipChange;

                                @Override
                                public void onClick(DesignDialog dialog) {
                                    if ($ipChange != null && AndroidInstantRuntime
                                            .support($ipChange, "68763")) {
                                        $ipChange.ipc$dispatch("68763", new Object[]{this, dialog});
                                        return;
                                    }
                                    trackClick(null, "cx152427", "dx199227");
                                    // The experiment flag chooses the reset page: when on, the
                                    // presenter fetches the password-recovery URL and opens it in
                                    // a web view; when off, a fixed web route is opened through
                                    // the router.
                                    if (ExperimentFlags.LoginFlags.isLoginModuleForgetBiz()) {
                                        mUserLoginPresenter
                                                .fetchUrlAndToWebView(getActivity(), "",
                                                        "retrivePwd", "");
                                    } else {
                                        RouteRequest
                                                .newBuilder(getActivity(),
                                                        "app://web?url=https%3A%2F%2Fh5.shop.example%2Freset")
                                                .open();
                                    }
                                }
                            });
            // The exposure reuses the spm d of the set-password button, dx199227.
            trackExposure(null, "cx152427", "dx199227");
            PwdSaveHelper.clearCredentials();
        } else {
            // Also reached for 13084 when the setting dialog is not allowed, so that code can lead
            // to either dialog.
            if (HavanaOrangeSwitch.isResponseCode(rpcResp, 13002) || HavanaOrangeSwitch.isResponseCode(rpcResp, 13001) || HavanaOrangeSwitch
                    .isResponseCode(rpcResp, 13084)) {
                // Both buttons are reported with the first flag true before the dialog opens; the
                // click handlers send the same entries again with false.
                AccountTracker.trackSpm(true, "账密登录（自建）->弹窗->用户名或密码错误手机号登录", "bx1171811", "cx201412", "dx378740", null);
                AccountTracker.trackSpm(true, "账密登录（自建）->弹窗->用户名或密码错误取消", "bx1171811", "cx201412", "dx378732", null);
                PwdSaveHelper
                        .showSavePwdDialog(getActivity(), "用户名或密码错误", PwdSaveHelper.buildPlainText("建议使用手机号登录，快捷高效不出错"), "取消",
                                new DesignDialog.DialogClickListener() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void onClick(DesignDialog dialog) {
                                        if ($ipChange != null && AndroidInstantRuntime
                                                .support($ipChange, "68988")) {
                                            $ipChange.ipc$dispatch("68988", new Object[]{this, dialog});
                                            return;
                                        }
                                        // Cancel sends the matching trackSpm entry with false and
                                        // a click with d dx199251.
                                        AccountTracker.trackSpm(false, "账密登录（自建）->弹窗->用户名或密码错误取消", "bx1171811", "cx201412", "dx378732", null);
                                        trackClick(null, "cx152435", "dx199251");
                                    }
                                }, "手机号登录", new DesignDialog.DialogClickListener() {
                                    private static transient IpChange $ipChange;

                                    @Override
                                    public void onClick(DesignDialog dialog) {
                                        if ($ipChange != null && AndroidInstantRuntime
                                                .support($ipChange, "68839")) {
                                            $ipChange.ipc$dispatch("68839", new Object[]{this, dialog});
                                            return;
                                        }
                                        // Switches the screen to SMS login first, then sends the
                                        // tracking for this button.
                                        switchToSmsLogin();
                                        AccountTracker.trackSpm(false, "账密登录（自建）->弹窗->用户名或密码错误手机号登录", "bx1171811", "cx201412", "dx378740", null);
                                        trackClick(null, "cx152435", "dx199243");
                                    }
                                });
                // The exposure uses the spm d of the SMS-login button, dx199243.
                trackExposure(null, "cx152435", "dx199243");
                // Only this branch records a password error and removes the saved password; the
                // other two branches only clear credentials.
                PwdSaveHelper.recordPwdError();
                PwdSaveHelper.clearCredentials();
                LoginPwdStore.removeSavedPassword();
            } else {
                // A null response gives an empty toast text; the message is shown for the short
                // duration.
                toast(rpcResp == null ? "" : rpcResp.message, Toast.LENGTH_SHORT);
                PwdSaveHelper.clearCredentials();
            }
        }
    }

    @Override
    public void showLoading() {
        if ($ipChange != null && AndroidInstantRuntime
                .support($ipChange, "68797")) {
            $ipChange.ipc$dispatch("68797", new Object[]{this});
            return;
        }
        // Lazily built with getContext(); each call resets the message to the loading title before
        // showing.
        if (loadingDialog == null) {
            loadingDialog = new EleLoginLoadingDialog(getContext());
        }

        String title = getResources().getString(R.string.havana_login_loading_title);
        loadingDialog.setMessage(title);
        loadingDialog.show();
    }

    @Override
    public void dismissLoading() {
        if ($ipChange != null && AndroidInstantRuntime
                .support($ipChange, "68792")) {
            $ipChange.ipc$dispatch("68792", new Object[]{this});
            return;
        }
        // Dismisses only a created dialog that is currently visible, so repeated calls are
        // harmless.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onPwdError() {
        if ($ipChange != null && AndroidInstantRuntime
                .support($ipChange, "68794")) {
            $ipChange.ipc$dispatch("68794", new Object[]{this});
            return;
        }
    }

    /**
     * Reports an exposure with spm a and b fixed to a2ogi and 13445003 and the caller's c and d;
     * every caller in this class passes null for view.
     */
    protected void trackExposure(View view, final String spmc, final String spmd) {
        if ($ipChange != null && AndroidInstantRuntime
                .support($ipChange, "68795")) {
            $ipChange.ipc$dispatch("68795", new Object[]{this, view, spmc, spmd});
            return;
        }
        // The anonymous trackable is read through its getters, returning the captured spmc and
        // spmd and the two fixed values.
        UTTrackerUtil.trackExpo("", new UTTrackerUtil.BaseSpmTrackable() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                if ($ipChange != null && AndroidInstantRuntime
                        .support($ipChange, "68970")) {
                    return (String) $ipChange.ipc$dispatch("68970", new Object[]{this});
                }
                return spmc;
            }

            @Override
            public String getSpmd() {
                if ($ipChange != null && AndroidInstantRuntime
                        .support($ipChange, "68976")) {
                    return (String) $ipChange.ipc$dispatch("68976", new Object[]{this});
                }
                return spmd;
            }

            @Override
            public String getSpma() {
                if ($ipChange != null && AndroidInstantRuntime
                        .support($ipChange, "68959")) {
                    return (String) $ipChange.ipc$dispatch("68959", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                if ($ipChange != null && AndroidInstantRuntime
                        .support($ipChange, "68964")) {
                    return (String) $ipChange.ipc$dispatch("68964", new Object[]{this});
                }
                return "13445003";
            }
        });
    }

    /**
     * Same spm values as trackExposure, but the view is passed on to UTTrackerUtil.trackClick;
     * callers here pass null.
     */
    protected void trackClick(View view, final String spmc, final String spmd) {
        if ($ipChange != null && AndroidInstantRuntime
                .support($ipChange, "68798")) {
            $ipChange.ipc$dispatch("68798", new Object[]{this, view, spmc, spmd});
            return;
        }
        UTTrackerUtil.trackClick(view, "", new UTTrackerUtil.BaseSpmTrackable() {
            private static transient IpChange $ipChange;

            @Override
            public String getSpmc() {
                if ($ipChange != null && AndroidInstantRuntime
                        .support($ipChange, "68749")) {
                    return (String) $ipChange.ipc$dispatch("68749", new Object[]{this});
                }
                return spmc;
            }

            @Override
            public String getSpmd() {
                if ($ipChange != null && AndroidInstantRuntime
                        .support($ipChange, "68755")) {
                    return (String) $ipChange.ipc$dispatch("68755", new Object[]{this});
                }
                return spmd;
            }

            @Override
            public String getSpma() {
                if ($ipChange != null && AndroidInstantRuntime
                        .support($ipChange, "68739")) {
                    return (String) $ipChange.ipc$dispatch("68739", new Object[]{this});
                }
                return "a2ogi";
            }

            @Override
            public String getSpmb() {
                if ($ipChange != null && AndroidInstantRuntime
                        .support($ipChange, "68741")) {
                    return (String) $ipChange.ipc$dispatch("68741", new Object[]{this});
                }
                return "13445003";
            }
        });
    }
}
