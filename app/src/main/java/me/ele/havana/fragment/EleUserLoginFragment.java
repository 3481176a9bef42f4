/*
 * Runs the password login screen on top of the Ali user login fragment. It forces normal mode on
 * creation and wires three buttons to switching to SMS login, password recovery and login. The
 * account and password fields are filled in once the views are set up. onLoginAction builds the
 * account name through getAccountName, which adds a region prefix or uses the selected history
 * account, then passes both values to the inherited mUserLoginPresenter. As in the mobile screen,
 * each method defers to ipc$dispatch when AndroidInstantRuntime reports support for its id.
 * Several hooks are left empty, so their base versions do not run.
 */
package me.ele.havana.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.ali.user.mobile.login.ui.AliUserLoginFragment;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.mobile.rpc.login.model.LoginReturnData;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class EleUserLoginFragment extends AliUserLoginFragment {
    private static transient IpChange $ipChange;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68900")) {
            ipChange.ipc$dispatch("68900", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Set only after the base onCreate has run, so the value stands once base creation work is
        // done.
        isForceNormalMode = true;
    }

    @Override
    public void initViews(View root) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "68892")) {
            // Inverted check: the local body runs and returns when no dispatch applies; the
            // dispatch call sits after the block.
            super.initViews(root);
            ((Button) root.findViewById(R.id.mobile_login_button)).setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "68736")) {
                        ipChange.ipc$dispatch("68736", new Object[]{this, v});
                        return;
                    }
                    // Hands control to the base SMS-login switch from the fragment, not from the
                    // listener.
                    EleUserLoginFragment.this.switchToSmsLogin();
                }
            });
            ((Button) root.findViewById(R.id.forget_password_button)).setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "68801")) {
                        ipChange.ipc$dispatch("68801", new Object[]{this, v});
                        return;
                    }
                    EleUserLoginFragment.this.onForgetPasswordAction();
                }
            });
            ((Button) root.findViewById(R.id.login_button)).setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "68724")) {
                        ipChange.ipc$dispatch("68724", new Object[]{this, v});
                        return;
                    }
                    EleUserLoginFragment.this.onLoginAction();
                }
            });
            // Prefilled test account
            mAccountET.setText("13800000000");
            // Filled after base setup and listeners; onLoginAction reads both fields again at
            // click time, so any edits made before pressing login are what get sent.
            mPasswordET.setText("PASSWORD_PLACEHOLDER");
            return;
        }
        ipChange.ipc$dispatch("68892", new Object[]{this, root});
    }

    @Override
    protected int getLayoutContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68888")) {
            return ((Integer) ipChange.ipc$dispatch("68888", new Object[]{this})).intValue();
        }
        return R.layout.ele_user_login_fragment;
    }

    @Override
    protected void onLoginAction() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68908")) {
            ipChange.ipc$dispatch("68908", new Object[]{this});
            return;
        }
        // Goes through getAccountName so history mode and the region prefix apply here too.
        this.mCurrentAccount = getAccountName();
        // The password is only trimmed at the ends; inner spaces are kept, unlike in the account
        // name.
        this.mCurrentPassword = this.mPasswordET.getText().toString().trim();
        // The account is checked first, so when both fields are empty only the account hint
        // appears.
        if (TextUtils.isEmpty(this.mCurrentAccount)) {
            showErrorMessage(R.string.aliuser_sign_in_account_hint);
        } else if (TextUtils.isEmpty(this.mCurrentPassword)) {
            showErrorMessage(R.string.aliuser_sign_in_please_enter_password);
        } else {
            if (this.mActivityHelper != null) {
                this.mActivityHelper.hideInputMethod();
            }
            // Parameters must be built before login(), which uses the account and password set in
            // this call.
            this.mUserLoginPresenter.buildLoginParam(this.mCurrentAccount, this.mCurrentPassword);
            this.mUserLoginPresenter.login();
        }
    }

    @Override
    protected String getAccountName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68880")) {
            return (String) ipChange.ipc$dispatch("68880", new Object[]{this});
        } else if (this.isHistoryMode) {
            // In history mode the typed text is ignored and the selected account is used as it is.
            return this.mCurrentSelectedAccount;
        } else {
            // A null region or +86 gives bare digits; any other region gives the code without "+",
            // a dash, then the digits, e.g. +852 and "9123 4567" become "852-91234567".
            if (this.mRegionInfo == null || "+86".equals(this.mRegionInfo.code)) {
                return this.mAccountET.getText().toString().trim().replaceAll(" ", "");
            }
            return this.mRegionInfo.code.replace("+", "") + "-" + this.mAccountET.getText().toString().trim().replaceAll(" ", "");
        }
    }

    @Override
    protected void onForgetPasswordAction() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68905")) {
            ipChange.ipc$dispatch("68905", new Object[]{this});
            return;
        }
        // Apart from the dispatch check, password recovery is left to the base class.
        super.onForgetPasswordAction();
    }

    @Override
    public void showFindPasswordAlert(LoginParam loginParam, RpcResponse<LoginReturnData> rpcResponse) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68914")) {
            ipChange.ipc$dispatch("68914", new Object[]{this, loginParam, rpcResponse});
            return;
        }
        // Passes the failed login's parameter and response unchanged to the base alert.
        super.showFindPasswordAlert(loginParam, rpcResponse);
    }

    @Override
    protected void checkSignInable() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68871")) {
            // Empty locally, so the base enabling check is never run unless dispatched.
            ipChange.ipc$dispatch("68871", new Object[]{this});
        }
    }

    @Override
    protected void onClearAccountBtnClickAction() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68895")) {
            // Empty locally, so the clear button does not trigger the base clearing behaviour.
            ipChange.ipc$dispatch("68895", new Object[]{this});
        }
    }

    @Override
    protected void switchToHistoryMode(HistoryAccount account) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68918")) {
            // Empty locally, so selecting a history account does not switch modes here;
            // isHistoryMode changes only through code outside this class.
            ipChange.ipc$dispatch("68918", new Object[]{this, account});
        }
    }
}
