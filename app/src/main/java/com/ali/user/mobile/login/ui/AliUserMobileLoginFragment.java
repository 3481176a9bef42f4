package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ali.user.mobile.base.ui.BaseFragment;
import com.ali.user.mobile.helper.ActivityUIHelper;
import com.ali.user.mobile.login.presenter.UserMobileLoginPresenter;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.rpc.HistoryAccount;

/**
 * The SMS sign-in part: the number the user entered, whether the code comes by voice, and the
 * presenter that sends the code and signs in (which, standing in for the sign-in SDK, does
 * neither).
 */
public class AliUserMobileLoginFragment extends BaseFragment implements UserMobileLoginView, View.OnClickListener {

    /** The sign-in parameters the page was opened with. */
    protected LoginParam loginParam = new LoginParam();
    protected UserMobileLoginPresenter mMobileLoginPresenter = new UserMobileLoginPresenter(this, loginParam);
    protected ActivityUIHelper mActivityHelper;
    protected EditText mMobileET;
    protected TextView mRegionTV;
    protected CheckBox mProtocolCB;
    protected String mProtocolUrl;
    protected String mCurrentAccount;
    protected boolean isVoice;
    protected boolean isHistoryMode;
    /** Whether numbers outside the mainland may sign in; the region picker is offered only then. */
    protected boolean snsSupportOverSeaMobile;

    @Override
    public void onAttach(android.content.Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivityHelper = new ActivityUIHelper((Activity) context);
        }
    }

    @Override
    public boolean isHistoryMode() {
        return isHistoryMode;
    }

    /** The tracking spm of the sign-in button; null when the page has none. */
    protected String getLoginSpm() {
        return null;
    }

    /** The tracking spm of the send-code button; null when the page has none. */
    protected String getSmsCodeSpm() {
        return null;
    }

    protected String getAccountName() {
        return mMobileET == null ? "" : mMobileET.getText().toString().trim();
    }

    /** Enables sending the code once a number is entered; the page's layout decides how. */
    protected void checkSignInable(EditText editText) {
    }

    /** Signing in needs the code the page collects, so the page itself starts it. */
    protected void onLoginAction() {
    }

    protected void onSendSMSAction() {
        mCurrentAccount = getAccountName();
        mMobileLoginPresenter.buildSMSLoginParam(mCurrentAccount, null, isVoice);
        mMobileLoginPresenter.sendSMS();
    }

    protected void switchToHistoryMode(HistoryAccount account) {
        isHistoryMode = account != null;
        mCurrentAccount = account == null ? null : account.mobile;
    }

    /** Shows the avatar of the account; the stand-in has none to fetch. */
    protected void updateAvatar(String account) {
    }

    protected void switchToPwdLogin() {
        if (getActivity() instanceof UserLoginActivity) {
            ((UserLoginActivity) getActivity()).gotoPwdLoginFragment(getActivity().getIntent());
        }
    }

    protected void showErrorMessage(int resId) {
        toast(getString(resId), Toast.LENGTH_SHORT);
    }

    @Override
    public void onClick(View v) {
    }
}
