/*
 * Small-screen history-account login page that reuses the parent flow but supplies its own layout,
 * page name, navigation bar and login-method switch buttons. initViews binds the help and switch
 * buttons and builds the welcome text before handing over to the parent's view setup. switchMode
 * decides which login methods are available and shows exactly one switch control: the single
 * available method, or the more-login button when zero or several apply. Clicks on the switch
 * buttons come back through onClick; any other id goes to the parent.
 */
package com.ali.user.mobile.login.ui.small;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.login.ui.AliUserAlipayHistoryFragment;
import com.ali.user.mobile.login.ui.LoginClickAction;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.ui.widget.BottomMenuFragment;
import com.ali.user.mobile.utils.AccountUtil;
import com.ali.user.mobile.utils.StringUtil;

import me.ele.R;

/**
 * 支付宝历史账号页-小尺寸
 */
public class AliUserAlipayHistorySmallFragment extends AliUserAlipayHistoryFragment {

    /*****UI元素******/

    protected TextView mSwitchFaceLoginBtn;
    /**
     * Assigned in initViews and shown or hidden by switchMode, so initViews must run before
     * switchMode.
     */
    protected TextView mSwitchPwdLoginBtn;
    protected TextView mSwitchSmsLoginBtn;


    @Override
    public void initParams() {
        super.initParams();
    }

    @Override
    public void initViews(View view) {
        view.findViewById(R.id.aliuser_switch_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openHelp();
            }
        });
        mSwitchSmsLoginBtn = (TextView) view.findViewById(R.id.aliuser_login_switch_smslogin);
        mSwitchPwdLoginBtn = (TextView) view.findViewById(R.id.aliuser_login_switch_pwdlogin);
        mSwitchFaceLoginBtn = (TextView) view.findViewById(R.id.aliuser_login_switch_face_login);
        // Registers this fragment for the three buttons above plus the parent's more-login button,
        // so their clicks reach onClick.
        setOnClickListener(mSwitchPwdLoginBtn,mSwitchFaceLoginBtn,mSwitchMoreLoginBtn,mSwitchSmsLoginBtn);
        String welcomeMessage;
        // A personalised greeting is used only in history mode with a non-empty stored input name;
        // any missing link in the chain falls back to the default welcome string.
        if(isHistoryMode && mUserLoginActivity != null && mUserLoginActivity.mHistoryAccount != null && !TextUtils.isEmpty(mUserLoginActivity.mHistoryAccount.userInputName)){
            String userInputName = mUserLoginActivity.mHistoryAccount.userInputName;
            String dataMasking = StringUtil.dataMasking(mUserLoginActivity.mHistoryAccount.userInputName);
            // The stored name is masked; a nickname gets the nick-welcome suffix appended, while
            // any other name is shown masked with no suffix.
            welcomeMessage =  AccountUtil.isNick(userInputName)?dataMasking+getString(R.string.aliuser_nick_welcome):dataMasking;
        } else {
            welcomeMessage = getString(R.string.aliuser_login_welcome);
        }
        LayoutUtil.navLayout(mAttachedActivity, view, getPageName(), getPageSpm(), welcomeMessage);
        // Cleared before super.initViews so the flag is already false while the parent sets up its
        // views.
        AliUserAlipayHistorySmallFragment.super.needAdaptElder = false;
        super.initViews(view);
    }

    public boolean onBackPressed() {
        // Records a "back" control event and returns false without acting; onBackPress ignores the
        // result.
        addControl("back");
        return false;
    }

    @Override
    public void onBackPress() {
        onBackPressed();
        // The event is logged first, then the page is dismissed.
        super.dismiss();
    }

    @Override
    protected void switchMode(boolean historyLogin,HistoryAccount historyAccount){
        // These checks only ever set the password and face flags to true, so values already true
        // on entry stay true.
        if(historyAccount != null && historyAccount.hasPwd == 1 && DataProviderFactory.getDataProvider().supportPwdLogin()){
            pwdLoginEnable = true;
        }
        if (DataProviderFactory.getDataProvider().supportFaceLogin() &&
                (mUserLoginActivity.isFaceLoginEnvEnable || mUserLoginActivity.isFaceLoginActivate)) {
            faceLoginEnable = true;
        }
        //小尺寸手机号登录支持
        if (historyAccount != null && !TextUtils.isEmpty(historyAccount.loginPhone)) {
            if(historyAccount.alipayHid != 0){//支付宝账户 不支持手机号登录
                smsLoginEnable = false;
            }else if(DataProviderFactory.getDataProvider().supportMobileLogin()){//普通会员支持手机号登录
                smsLoginEnable = true;
            }
        }
        // Example: password allowed, face unsupported, no phone gives only the password button.
        // Password plus face, or no method at all, falls to the last branch and shows the
        // more-login button.
        if(pwdLoginEnable && !faceLoginEnable && !smsLoginEnable){//只有密码登录时
            mSwitchPwdLoginBtn.setVisibility(View.VISIBLE);
            mSwitchMoreLoginBtn.setVisibility(View.GONE);
            mSwitchFaceLoginBtn.setVisibility(View.GONE);
            mSwitchSmsLoginBtn.setVisibility(View.GONE);
        }else if(faceLoginEnable && !pwdLoginEnable && !smsLoginEnable){//只有人脸登录时
            mSwitchPwdLoginBtn.setVisibility(View.GONE);
            mSwitchMoreLoginBtn.setVisibility(View.GONE);
            mSwitchFaceLoginBtn.setVisibility(View.VISIBLE);
            mSwitchSmsLoginBtn.setVisibility(View.GONE);
        }else if(smsLoginEnable && !pwdLoginEnable && !faceLoginEnable){
            mSwitchSmsLoginBtn.setVisibility(View.VISIBLE);
            mSwitchPwdLoginBtn.setVisibility(View.GONE);
            mSwitchMoreLoginBtn.setVisibility(View.GONE);
            mSwitchFaceLoginBtn.setVisibility(View.GONE);
        }else{
            mSwitchPwdLoginBtn.setVisibility(View.GONE);
            mSwitchMoreLoginBtn.setVisibility(View.VISIBLE);
            mSwitchFaceLoginBtn.setVisibility(View.GONE);
            mSwitchSmsLoginBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // SMS and password taps log a control event before switching; the face tap only queues a
        // face check action.
        if (id == R.id.aliuser_login_switch_smslogin) {
            addControl("Button-ChooseSMSLogin");
            switchToSmsLogin();
        } else if (id == R.id.aliuser_login_switch_pwdlogin) {
            addControl("Button-ChoosePwdLogin");
            switchToPwdLogin();
        } else if (id == R.id.aliuser_login_switch_face_login) {
            addCheckAction(LoginClickAction.ACTION_FACE);
        } else {
            super.onClick(v);
        }
    }

    @NonNull
    @Override
    protected BottomMenuFragment getBottomMenuFragment() {
        // A new opaque menu is built on every call.
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        bottomMenuFragment.setTransparent(false);
        return bottomMenuFragment;
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.aliuser_alipay_history_small;
    }

    @Override
    public String getPageName() {
        return "Page_history_alipay_poplogin";
    }

    @Override
    public String getPageSpm() {
        return "a21et.Page_history_alipay_poplogin";
    }
}
