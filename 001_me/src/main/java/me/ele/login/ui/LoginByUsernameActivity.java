/*
 * Hosts the username login form: it titles the screen, places a LoginByUsernameFragment built from
 * the intent's source extra into the login_field container, and handles the forgot-password link
 * by logging the click and opening the forgot-password web page.
 */
package me.ele.login.ui;

import android.os.Bundle;

import butterknife.OnClick;

import me.ele.base.http.WebPage;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.TrackUtils;
import me.ele.login.R;

public class LoginByUsernameActivity extends BaseActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.lg_login_by_password);
        setContentView(R.layout.activity_login_by_username);
        LoginByUsernameFragment loginByUsernameFragment = LoginByUsernameFragment.newInstance
                (getIntent().getStringExtra("source"));
        // commitAllowingStateLoss lets the transaction go through even after the activity's state
        // has been saved, at the cost of that change not being kept in the saved state.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.login_field, loginByUsernameFragment).commitAllowingStateLoss();
    }

    /**
     * Invoked through the generated view binding, which attaches the click listener to
     * forgot_password.
     */
    @OnClick(R.id.forgot_password)
    public void onForgotPassword() {
        SpmTracker.trackClick("ClickForgetPassport", new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "ClickForgetPassport";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
        TrackUtils.trackClick(this.getActivity(), 290);
        WebPage.FORGOT_PASSWORD.schemeBuilder(this.getContext()).open();
    }

    /**
     * The page name and spmb value identify this screen to the tracking code.
     */
    @Override
    public String getPageName() {
        return "Page_PassportLogin";
    }

    @Override
    public String getSpmb() {
        return "12528753";
    }
}
