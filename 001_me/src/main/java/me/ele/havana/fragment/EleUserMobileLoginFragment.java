/*
 * Runs a phone-number login screen on top of the Ali user mobile-login fragment. initViews wires
 * three buttons in this screen's own layout to sending an SMS, switching to password login and
 * logging in. onLoginAction then reads and checks the number and passes it, with an SMS code, to
 * the inherited mMobileLoginPresenter. Every method first asks AndroidInstantRuntime whether the
 * static $ipChange handles its id; if so, the call and its arguments go to ipc$dispatch instead of
 * the local body. Several overrides have no local body, so when no dispatch applies they do
 * nothing and the base class versions are not run.
 */
package me.ele.havana.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ali.user.mobile.login.ui.AliUserMobileLoginFragment;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;

public class EleUserMobileLoginFragment extends AliUserMobileLoginFragment {
    /**
     * Static hook read at the top of every method; each anonymous listener below keeps its own
     * field of the same name for its onClick.
     */
    private static transient IpChange $ipChange;

    @Override
    public void initViews(View root) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68901")) {
            ipChange.ipc$dispatch("68901", new Object[]{this, root});
            return;
        }
        // Base setup runs first; setOnClickListener then replaces any listener the base class may
        // have put on these three buttons.
        super.initViews(root);
        ((Button) root.findViewById(R.id.login_send_sms_button)).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "68935")) {
                    ipChange.ipc$dispatch("68935", new Object[]{this, v});
                    return;
                }
                // The qualified this reaches the fragment, because a plain this inside the
                // listener is the listener itself.
                EleUserMobileLoginFragment.this.onSendSMSAction();
            }
        });
        ((Button) root.findViewById(R.id.login_account_button)).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "69051")) {
                    ipChange.ipc$dispatch("69051", new Object[]{this, v});
                    return;
                }
                EleUserMobileLoginFragment.this.switchToPwdLogin();
            }
        });
        ((Button) root.findViewById(R.id.login_mobile_button)).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "69011")) {
                    ipChange.ipc$dispatch("69011", new Object[]{this, v});
                    return;
                }
                EleUserMobileLoginFragment.this.onLoginAction();
            }
        });
    }

    @Override
    protected int getLayoutContent() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68896")) {
            return ((Integer) ipChange.ipc$dispatch("68896", new Object[]{this})).intValue();
        }
        return R.layout.ele_user_mobile_login_fragment;
    }

    @Override
    protected String getAccountName() {
        IpChange ipChange = $ipChange;
        // Trims the field and removes every space, so "131 2345 6789" becomes "13123456789";
        // unlike the password screen, no region prefix is added.
        return AndroidInstantRuntime.support(ipChange, "68891") ? (String) ipChange.ipc$dispatch("68891", new Object[]{this}) : this.mMobileET.getText().toString().trim().replaceAll(" ", "");
    }

    @Override
    protected void onLoginAction() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68906")) {
            ipChange.ipc$dispatch("68906", new Object[]{this});
            return;
        }
        // Stored before validation, so mCurrentAccount holds the latest attempt even when it is
        // rejected below.
        this.mCurrentAccount = getAccountName();
        // Empty input and numbers failing isMobileValid get the same hint, and the method stops
        // before touching the presenter.
        if (TextUtils.isEmpty(this.mCurrentAccount) || !isMobileValid(this.mCurrentAccount)) {
            showErrorMessage(R.string.aliuser_login_mobile_verify_hint);
            return;
        }
        // Fixed SMS code used instead of user input
        String smsCode = "888888";
        if (TextUtils.isEmpty(smsCode)) {
            showErrorMessage(R.string.aliuser_login_sms_code_hint);
        } else if (this.mMobileLoginPresenter.getLoginParam() == null || (this.mMobileLoginPresenter.getLoginParam() != null && TextUtils.isEmpty(this.mMobileLoginPresenter.getLoginParam().smsSid))) {
            toast(getString(R.string.aliuser_send_sms_first), 0);
        } else {
            if (this.mActivityHelper != null) {
                this.mActivityHelper.hideInputMethod();
            }
            // The parameter must be built before login(), which sends the account, code and
            // isVoice flag set here.
            this.mMobileLoginPresenter.buildSMSLoginParam(this.mCurrentAccount, smsCode, this.isVoice);
            this.mMobileLoginPresenter.login();
        }
    }

    @Override
    protected void onSendSMSAction() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68912")) {
            ipChange.ipc$dispatch("68912", new Object[]{this});
            return;
        }
        // Apart from the dispatch check, sending the SMS is left entirely to the base class.
        super.onSendSMSAction();
    }

    @Override
    protected void checkSignInable(EditText et) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68884")) {
            // No local body, so unless dispatched, input changes never reach the base
            // checkSignInable.
            ipChange.ipc$dispatch("68884", new Object[]{this, et});
        }
    }

    @Override
    public void onSendSMSSuccess(long sid, boolean hint) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68916")) {
            // The success callback does nothing locally; the base handler is not called unless
            // dispatched.
            ipChange.ipc$dispatch("68916", new Object[]{this, Long.valueOf(sid), Boolean.valueOf(hint)});
        }
    }

    @Override
    protected void switchToHistoryMode(HistoryAccount account) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68922")) {
            // Empty locally, so the base history-account switch does not run on this screen.
            ipChange.ipc$dispatch("68922", new Object[]{this, account});
        }
    }

    @Override
    protected void updateAvatar(String count) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "68926")) {
            // Empty locally, so the base avatar update is skipped.
            ipChange.ipc$dispatch("68926", new Object[]{this, count});
        }
    }
}
