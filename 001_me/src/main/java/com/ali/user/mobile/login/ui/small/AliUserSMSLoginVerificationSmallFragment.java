/*
 * SMS code entry screen in compact form: it uses a smaller layout, turns off elder adaptation,
 * adds a navigation bar and sends its own page tracking.
 */
package com.ali.user.mobile.login.ui.small;

import android.text.TextUtils;
import android.view.View;

import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.ui.AliUserSMSLoginVerificationFragment;

import me.ele.R;

/**
 * 短信验证码登陆输入界面
 *
 */
public class AliUserSMSLoginVerificationSmallFragment extends AliUserSMSLoginVerificationFragment{

    @Override
    public void initViews(View contentView) {
        needAdaptElder = false;
        super.initViews(contentView);
        LayoutUtil.navLayout(mAttachedActivity,contentView,getPageName(),getPageSpm(),getString(R.string.aliuser_sms_code_hint));
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.aliuser_fragment_sms_login_verification_small;
    }

    @Override
    public void onBackPress(){
        // Back only logs and defers to the superclass; unlike the compact recommend screen, it
        // does not dismiss itself.
        onBackPressed();
    }

    @Override
    public boolean onBackPressed() {
        addControl("back");
        return super.onBackPressed();
    }
    @Override
    public void onPause() {
        super.onPause();
        UserTrackAdapter.pageDisAppear(getActivity());
    }

    @Override
    public String getPageName() {
        // For example, a source page "Page_x" gives "Page_x_inputcode"; no login param or no
        // source page gives the fixed default name.
        if (loginParam == null){
            return "Page_inputcode_poplogin";
        }
        return !TextUtils.isEmpty(mOutterSourcePage)?mOutterSourcePage+"_inputcode":"Page_inputcode_poplogin";

    }

    @Override
    public String getPageSpm() {
        return "a21et.Page_inputcode_poplogin";
    }
}
