/*
 * Shows the password login screen. The activity sets its title and layout and adds a
 * LoginByUsernameFragment into login_field, and the forgot-password handler opens the
 * forgot-password web page and logs an analytics event.
 */
package me.ele.account.ui.login;

import android.os.Bundle;

import butterknife.OnClick;

import me.ele.AccountUrl;
import me.ele.Analytics;
import me.ele.R;
import me.ele.base.ui.BaseTitleActivity;
import me.ele.base.web.AppWebActivity;

public class LoginByUsernameActivity extends BaseTitleActivity {
    private LoginByUsernameFragment loginFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.login_by_password);
        setContentView(R.layout.activity_login_by_username);
        this.loginFragment = new LoginByUsernameFragment();
        // commitAllowingStateLoss does not throw if state was already saved, but then the add is
        // not part of that saved state.
        getSupportFragmentManager().beginTransaction().add(R.id.login_field, this.loginFragment).commitAllowingStateLoss();
    }

    @OnClick({2131755554})
    protected void onForgotPassword() {
        AppWebActivity.launch(getActivity(), AccountUrl.FORGOT_PASSWORD.getUrl());
        Analytics.trackEvent(getAnalyticsTarget(), 290);
    }
}
