package com.ali.user.mobile.login.ui.small;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.ui.widget.BottomMenuFragment;
import com.taobao.login4android.activity.auth.AlipayAuth;
import com.taobao.login4android.ui.TaobaoOneKeyLoginFragment;

import me.ele.R;

/**
 * @description: 一键登录的small模式,只是UI上与standard不同
 */
public class OneKeyLoginSmallFragment extends TaobaoOneKeyLoginFragment {
    //支付宝图标
    private ImageView mAlipayImageview;
    @Override
    public void initViews(View contentView) {
        contentView.findViewById(R.id.aliuser_switch_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelp();
            }
        });
        // Cleared before super.initViews(contentView), so the parent's setup sees false.
        needAdaptElder = false;
        super.initViews(contentView);
        // Always uses the generic welcome title, because this screen has no history account to
        // mask.
        LayoutUtil.navLayout(mAttachedActivity, contentView, getPageName(), getPageSpm(), getString(R.string.aliuser_login_welcome));

        //支付宝图标
        mAlipayImageview = (ImageView) contentView.findViewById(R.id.aliuser_login_alipay_login_imageview);
        // The Alipay icon is optional; its listener and showAlipay are applied only when the
        // layout contains it.
        if (mAlipayImageview != null) {
            mAlipayImageview.setOnClickListener(this);
            showAlipay();
        }
    }

    @Override
    public boolean onBackPressed() {
        addControl("back");
        return false;
    }

    @Override
    public void onBackPress() {
        // Reuses onBackPressed for its "back" tracking event, ignores its false result and then
        // dismisses this fragment.
        onBackPressed();
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        // Alipay icon taps go to addCheckAction(1); every other view is handled by the parent.
        if (view.getId() == R.id.aliuser_login_alipay_login_imageview) {
            addCheckAction(1);
        } else {
            super.onClick(view);
        }
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.aliuser_fragment_onekey_login_small;
    }

    @NonNull
    @Override
    protected Fragment getSMSVerificationFragment() throws IllegalAccessException, java.lang.InstantiationException{
        LoginApprearanceExtensions mAppreanceExtentions = AliUserLogin.mAppreanceExtentions;
        // A small SMS verification fragment class registered in the appearance extensions takes
        // priority and is created reflectively; reflection failures reach the caller as the
        // declared exceptions.
        if(mAppreanceExtentions != null && mAppreanceExtentions.getSmallSMSVerificationLoginFragment() != null){
            return (Fragment) mAppreanceExtentions.getSmallSMSVerificationLoginFragment().newInstance();
        }
        // With no extensions or no registered class, the built-in small SMS verification fragment
        // is used.
        return new AliUserSMSLoginVerificationSmallFragment();
    }

    @NonNull
    @Override
    protected BottomMenuFragment getBottomMenuFragment() {
        BottomMenuFragment fragment =  new BottomMenuFragment();
        // The more-login bottom menu is shown non-transparent in this compact mode.
        fragment.setTransparent(false);
        return fragment;
    }

    @Override
    protected void showAlipay(){
        AlipayAuth.showAlipay(this, mAlipayImageview, dividerView);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page-disappear tracking runs after the parent's onPause.
        UserTrackAdapter.pageDisAppear(getActivity());
    }

    @Override
    public String getPageName() {
        return "Page_onekey_poplogin";
    }

    @Override
    public String getPageSpm() {
        return "a21et.b28644630";
    }
}
