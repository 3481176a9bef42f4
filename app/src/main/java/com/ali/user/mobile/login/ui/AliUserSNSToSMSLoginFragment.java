/*
 * Mobile SMS login page used after an SNS login. It supplies its own layout and spm tracking
 * codes, and makes the region selector unclickable when overseas mobile numbers are not supported
 * for SNS.
 */
package com.ali.user.mobile.login.ui;

import android.view.View;
import android.widget.TextView;

import me.ele.R;

/**
 * SNS FullScreen Fragment
 */
public class AliUserSNSToSMSLoginFragment extends AliUserMobileLoginFragment {

    protected TextView mProtocolTV;

    @Override
    protected int getLayoutContent() {
        return R.layout.aliuser_fragment_sns_sms_login;
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        if (mRegionTV != null) {
            if (!snsSupportOverSeaMobile) {
                mRegionTV.setClickable(false);
            }
        }
    }

    @Override
    protected String getLoginSpm() {
        return "a2h21.12490934.comfirm.1";
    }

    @Override
    protected String getSmsCodeSpm() {
        return "a2h21.12490934.get.1";
    }

}
