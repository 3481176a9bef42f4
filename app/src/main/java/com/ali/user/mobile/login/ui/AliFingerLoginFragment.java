/*
 * Fingerprint sign-in page part. Its presenter is built with a fresh LoginParam when the fragment
 * is constructed, and onFingerLogin hands off to it. The switch methods move to the SMS or
 * password part through UserLoginActivity, reusing the activity's current intent.
 */
package com.ali.user.mobile.login.ui;

import android.view.View;
import android.widget.CheckBox;

import com.ali.user.mobile.base.ui.BaseFragment;
import com.ali.user.mobile.login.presenter.FingerLoginPresenter;
import com.ali.user.mobile.model.LoginParam;

/**
 * The fingerprint sign-in part. Standing in for the sign-in SDK, a fingerprint sign-in ends as
 * failed.
 */
public class AliFingerLoginFragment extends BaseFragment implements BaseLoginView, View.OnClickListener {

    /**
     * As a field initializer, it exists before onAttach and receives this fragment as its view.
     */
    protected FingerLoginPresenter mBioPresenter = new FingerLoginPresenter(this, new LoginParam());
    protected CheckBox mProtocolCB;
    protected String mProtocolUrl;
    protected boolean isHistoryMode;

    @Override
    public boolean isHistoryMode() {
        return isHistoryMode;
    }

    protected void onFingerLogin() {
        mBioPresenter.login();
    }

    protected void switchToSmsLogin() {
        // Does nothing when the host is any other activity.
        if (getActivity() instanceof UserLoginActivity) {
            ((UserLoginActivity) getActivity()).gotoMobileLoginFragment(getActivity().getIntent());
        }
    }

    protected void switchToPwdLogin() {
        if (getActivity() instanceof UserLoginActivity) {
            ((UserLoginActivity) getActivity()).gotoPwdLoginFragment(getActivity().getIntent());
        }
    }

    @Override
    public void onClick(View v) {
    }
}
