/*
 * Shows the offer to save the login password and records the user's answer. showSavePasswordDialog
 * builds a non-cancelable dialog through DialogBuilder and hands it a wrapper around the caller's
 * LoginViewCallbacks. The wrapper's onShow stores agreement for userId, records the dialog time
 * and saves the password, while onVisibilityChanged stores refusal. Both then forward to the
 * caller's callback when it is not null.
 */
package me.ele.havana.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.havana.fragment.ui.model.LoginViewCallbacks;
import me.ele.havana.fragment.ui.widget.DialogBuilder;

public class SavePasswordDialog {
    private static transient IpChange $ipChange;

    public static void showSavePasswordDialog(Context context, String userId, String password, LoginViewCallbacks callback) {
        // May be null; the wrapper checks before forwarding to it.
        final LoginViewCallbacks loginViewCallbacks = callback;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "56422")) {
            ipChange.ipc$dispatch("56422", new Object[]{context, userId, password, loginViewCallbacks});
            return;
        }
        // Built and shown in one chain; DialogBuilder receives the wrapper below, not the caller's
        // callback.
        DialogBuilder.create(context).setTitle("保存密码，下次更便捷").setCloseVisible(true).setCancelable(false).setNegativeText("下次再说").setPositiveText("允许保存密码").setMessage(PasswordSaveUtils.buildHighlightedText("允许后将会保存最新的登录密码，后续使用同一设备和账号登录时，可自动填充密码，提高登录成功率", 31, 45)).setIcon(ContextCompat.getDrawable(context, R.drawable.havana_login_lock)).setCallback(new LoginViewCallbacks() {
            private static transient IpChange $ipChange;

            @Override
            public void onVisibilityChanged(boolean visible) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "56520")) {
                    ipChange.ipc$dispatch("56520", new Object[]{this, Boolean.valueOf(visible)});
                    return;
                }
                // Refusal is stored for both visible values. visible then picks the click that is
                // tracked: true logs the 下次再说 event, and false logs the close event.
                PasswordSaveUtils.setAgreed(userId, false);
                if (loginViewCallbacks != null) {
                    loginViewCallbacks.onVisibilityChanged(visible);
                }
                if (visible) {
                    AccountTracker.trackSpmEvent(false, "新版密码登录页->弹窗->保存密码下次再说", "bx1171811", "cx201412", "dx306620", null);
                    return;
                }
                AccountTracker.trackSpmEvent(false, "新版密码登录页->弹窗->保存密码关闭", "bx1171811", "cx201412", "dx306628", null);
            }

            @Override
            public void onShow() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "56531")) {
                    ipChange.ipc$dispatch("56531", new Object[]{this});
                    return;
                }
                // Agreement and the dialog time are stored first, then MaskedPwdStore.persist runs
                // before PasswordSaveUtils.savePassword. Only after that is the caller notified
                // and the agree click tracked.
                PasswordSaveUtils.setAgreed(userId, true);
                PasswordSaveUtils.recordPwdDialogTime(userId);
                MaskedPwdStore.persist();
                PasswordSaveUtils.savePassword();
                if (loginViewCallbacks != null) {
                    loginViewCallbacks.onShow();
                }
                AccountTracker.trackSpmEvent(false, "新版密码登录页->弹窗->保存密码同意", "bx1171811", "cx201412", "dx306612", null);
            }
        }).build().show();
        // Right after show(), these four calls pass true for the dialog (with an empty id) and for
        // each of its three button ids. The callbacks pass false for the one button path that
        // actually runs.
        AccountTracker.trackSpmEvent(true, "新版密码登录页->弹窗", "bx1171811", "cx201412", "", null);
        AccountTracker.trackSpmEvent(true, "新版密码登录页->弹窗->保存密码同意", "bx1171811", "cx201412", "dx306612", null);
        AccountTracker.trackSpmEvent(true, "新版密码登录页->弹窗->保存密码下次再说", "bx1171811", "cx201412", "dx306620", null);
        AccountTracker.trackSpmEvent(true, "新版密码登录页->弹窗->保存密码关闭", "bx1171811", "cx201412", "dx306628", null);
    }
}
