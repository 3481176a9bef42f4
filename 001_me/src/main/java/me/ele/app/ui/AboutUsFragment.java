/*
 * About page fragment showing the app version and a firm line. It has rows that start a
 * StartupTask, open the business-cooperation and agreement pages in AppWebActivity, and reopen
 * WelcomeActivity. The click methods are reached through listeners set up in
 * AboutUsFragment$$ViewInjector.
 */
package me.ele.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import javax.inject.Inject;

import me.ele.R;
import me.ele.Analytics;
import me.ele.base.AppStateManager;
import me.ele.base.web.AppWebActivity;
import me.ele.base.ui.BaseFragment2;
import me.ele.ProfileUrl;
import me.ele.VersionUtils;
import me.ele.DateFormatter;

public class AboutUsFragment extends BaseFragment2 {
    @InjectView(R.id.version_name)
    protected TextView versionNameTextView;
    @InjectView(R.id.id_about_firm)
    protected TextView firmTextView;
    @Inject
    protected AppStateManager sessionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.fragment_about);
    }

    @Override
    public void onViewInflated(View view, Bundle savedInstanceState) {
        super.onViewInflated(view, savedInstanceState);
        // Fills the firm string with the current year formatted as four digits; the version line
        // uses the app's version name from VersionUtils.
        firmTextView.setText(getResources().getString(R.string.firm, DateFormatter.formatNow("yyyy")));
        versionNameTextView.setText(getString(R.string.version_name, VersionUtils.getVersionName(getAppContext())));
    }

    /**
     * 调用检测更新
     */
    @OnClick(R.id.check_upgrade)
    public void checkUpgrade() {
        // Starts a new StartupTask on each tap, then logs the analytics event.
        new me.ele.base.StartupTask().start();
        Analytics.onEvent(this, 662);
    }

    /**
     * 合作洽谈
     */
    @OnClick(R.id.business_cooperation)
    public void onClickBusinessCooperation() {
        Analytics.onEvent(this, 451);
        Intent intent = new Intent(getActivity(), AppWebActivity.class);
        // The page address comes from ProfileUrl and is passed to AppWebActivity under the "url"
        // extra, the same key showAgreement uses.
        intent.putExtra("url", ProfileUrl.BUSINESS_COOPERATION.getUrl());
        startActivity(intent);

    }

    /**
     * 打开引导页
     */
    @OnClick(R.id.welcome_page)
    public void showWelcomePage() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), WelcomeActivity.class);
        // Sets the isFromAboutUsActivity extra to true for WelcomeActivity to read.
        intent.putExtra("isFromAboutUsActivity", true);
        startActivity(intent);
        // Called right after startActivity so the fade animations apply to this transition.
        getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * 进入《用户服务协议》界面
     */
    @OnClick(R.id.agreement)
    public void showAgreement() {
        Intent intent = new Intent(getActivity(), AppWebActivity.class);
        intent.putExtra("url", ProfileUrl.AGREEMENT.getUrl());
        startActivity(intent);
    }
}
