/*
 * Shows the save-password consent dialog and connects its two callbacks to PwdSaveHelper and
 * LoginPwdStore. The dialog's listener is a LoadingHost. setLoading records refusal, while reset
 * records consent, stamps the prompt time and stores the password. Both callbacks forward to the
 * caller's optional loadingHost and send click tracking, and exposure events are tracked right
 * after show.
 */
package me.ele.havana.utils;

import android.content.Context;

import androidx.core.content.ContextCompat;

import me.ele.R;
import me.ele.havana.fragment.ui.model.LoadingHost;
import me.ele.havana.fragment.ui.widget.LoginProtocolDialog;

public class SavePwdDialog {

    public static void showSavePwdDialog(Context context, String account, String pwd, LoadingHost loadingHost) {
        LoginProtocolDialog.newBuilder(context)
                .setTitle("保存密码")
                .setTitleThird("保存密码，下次更便捷")
                .setCancelable(false)
                .setNegativeText("下次再说")
                .setPositiveText("允许保存密码")
                .setContent(PwdSaveHelper.buildHighlightedText("允许后将会保存最新的登录密码，后续使用同一设备和账号登录时，可自动填充密码，提高登录成功率", 31, 45))
                .setLogo1(ContextCompat.getDrawable(context, R.drawable.havana_login_lock))
                .setListener(new LoadingHost() {
                    // Either value of b marks the account as not consenting; b only selects which
                    // click event is tracked.
                    @Override
                    public void setLoading(boolean b) {
                        PwdSaveHelper.setAgreeDialogShown(account, false);

                        if(loadingHost != null){
                            loadingHost.setLoading(b);
                        }

                        if (b) {
                            AccountTracker.trackSpm(false, "新版密码登录页->弹窗->保存密码下次再说", "bx1171811", "cx201412", "dx306620", null);
                        } else {
                            AccountTracker.trackSpm(false, "新版密码登录页->弹窗->保存密码关闭", "bx1171811", "cx201412", "dx306628", null);
                        }
                    }

                    @Override
                    public void reset() {
                        // Consent must be stored before savePasswordIfChanged, which would
                        // otherwise clear the in-memory credentials and save nothing. That method
                        // saves the account set by setCredentials, not the account argument.
                        PwdSaveHelper.setAgreeDialogShown(account, true);
                        PwdSaveHelper.recordPwdDialogTime(account);

                        LoginPwdStore.savePassword();

                        PwdSaveHelper.savePasswordIfChanged();

                        if(loadingHost != null){
                            loadingHost.reset();
                        }

                        AccountTracker.trackSpm(false, "新版密码登录页->弹窗->保存密码同意", "bx1171811", "cx201412", "dx306612", null);
                    }
                }).create().show();

        // These exposure events pass true as the first argument, while the click callbacks above
        // pass false.
        AccountTracker.trackSpm(true, "新版密码登录页->弹窗", "bx1171811", "cx201412", "", null);

        AccountTracker.trackSpm(true, "新版密码登录页->弹窗->保存密码同意", "bx1171811", "cx201412", "dx306612", null);
        AccountTracker.trackSpm(true, "新版密码登录页->弹窗->保存密码下次再说", "bx1171811", "cx201412", "dx306620", null);
        AccountTracker.trackSpm(true, "新版密码登录页->弹窗->保存密码关闭", "bx1171811", "cx201412", "dx306628", null);
    }
}
