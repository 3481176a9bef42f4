package com.ali.user.mobile.login.ui;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.ali.user.mobile.base.ui.BaseFragment;
import com.ali.user.mobile.helper.ActivityUIHelper;
import com.ali.user.mobile.login.presenter.UserLoginPresenter;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.model.RegionInfo;
import com.ali.user.mobile.rpc.HistoryAccount;

/**
 * The password sign-in part: the account and password the user entered, the history account
 * chosen instead, and the presenter that signs in with them (which, standing in for the sign-in
 * SDK, never signs in).
 */
public class AliUserLoginFragment extends BaseFragment implements UserLoginView, View.OnClickListener {

    protected UserLoginPresenter mUserLoginPresenter = new UserLoginPresenter(this, new LoginParam());
    protected ActivityUIHelper mActivityHelper;
    protected EditText mAccountET;
    protected EditText mPasswordET;
    protected CheckBox mProtocolCB;
    protected String mProtocolUrl;
    protected String mCurrentAccount;
    protected String mCurrentPassword;
    protected String mCurrentSelectedAccount;
    protected RegionInfo mRegionInfo;
    protected boolean isHistoryMode;
    protected boolean isForceNormalMode;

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

    protected String getAccountName() {
        if (isHistoryMode) {
            return mCurrentSelectedAccount;
        }
        return mAccountET == null ? "" : mAccountET.getText().toString().trim();
    }

    /** Makes this fragment the click listener of each given view; null views are skipped. */
    protected void setOnClickListener(View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(this);
            }
        }
    }

    /** Enables signing in once an account and a password are entered; the page's layout decides how. */
    protected void checkSignInable() {
    }

    protected void onLoginAction() {
        mCurrentAccount = getAccountName();
        mCurrentPassword = mPasswordET == null ? "" : mPasswordET.getText().toString().trim();
        mUserLoginPresenter.buildLoginParam(mCurrentAccount, mCurrentPassword);
        mUserLoginPresenter.login();
    }

    protected void onForgetPasswordAction() {
        mUserLoginPresenter.fetchUrlAndToWebView(getActivity(), getAccountName(), "retrivePwd", "");
    }

    protected void onClearAccountBtnClickAction() {
        if (mAccountET != null) {
            mAccountET.setText("");
        }
    }

    protected void switchToHistoryMode(HistoryAccount account) {
        isHistoryMode = account != null;
        mCurrentSelectedAccount = account == null ? null : account.userInputName;
    }

    protected void switchToSmsLogin() {
        if (getActivity() instanceof UserLoginActivity) {
            ((UserLoginActivity) getActivity()).gotoMobileLoginFragment(getActivity().getIntent());
        }
    }

    protected void showErrorMessage(int resId) {
        toast(getString(resId), Toast.LENGTH_SHORT);
    }

    @Override
    public void onClick(View v) {
    }
}
