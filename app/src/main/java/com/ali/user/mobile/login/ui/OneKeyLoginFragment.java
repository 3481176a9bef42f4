package com.ali.user.mobile.login.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ali.user.mobile.base.ui.BaseFragment;
import com.ali.user.mobile.login.presenter.UserMobileLoginPresenter;
import com.ali.user.mobile.model.LoginParam;

/**
 * The one-key sign-in part: it signs in with the number the carrier reports for this device.
 * Standing in for the sign-in SDK, it has no carrier to ask, so the number stays unknown and a
 * sign-in ends as failed.
 */
public class OneKeyLoginFragment extends BaseFragment implements BaseLoginView, View.OnClickListener {

    protected UserMobileLoginPresenter mMobileLoginPresenter = new UserMobileLoginPresenter(this, new LoginParam());
    protected CheckBox mProtocolCB;
    protected String mProtocolUrl;
    /** The masked number of this device; null while unknown. */
    protected String mMobileNum;
    protected TextView mShowIdTextView;
    protected TextView mOneKeyLoginButton;
    protected boolean isHistoryMode;

    @Override
    public boolean isHistoryMode() {
        return isHistoryMode;
    }

    /** Runs an action that needs the user's consent to the terms; sign-in is the one this part has. */
    protected void addCheckAction(int action) {
        if (action == LoginClickAction.ACTION_LOGIN) {
            onOneKeyLogin();
        }
    }

    protected void onOneKeyLogin() {
        mMobileLoginPresenter.buildSMSLoginParam(mMobileNum, null, false);
        mMobileLoginPresenter.login();
    }

    protected void switchToSmsLogin() {
        if (getActivity() instanceof UserLoginActivity) {
            ((UserLoginActivity) getActivity()).gotoMobileLoginFragment(getActivity().getIntent());
        }
    }

    @Override
    public void onClick(View v) {
    }
}
