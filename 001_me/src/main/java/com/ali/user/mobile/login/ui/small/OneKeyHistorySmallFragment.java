/*
 * Shows the compact one-key login screen used when the login activity holds a history account,
 * reusing the parent fragment's logic with its own layout and page tracking names. initViews wires
 * the help link and the optional Alipay icon, then calls switchMode, which sets isHistoryMode and
 * the password and face flags. It also sets the label and click action of the switch-method text.
 * The navigation bar title depends on that mode. mSwitchLoginMethod must be looked up before
 * switchMode runs.
 */
package com.ali.user.mobile.login.ui.small;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.ui.widget.BottomMenuFragment;
import com.ali.user.mobile.utils.AccountUtil;
import com.ali.user.mobile.utils.StringUtil;
import com.taobao.login4android.activity.auth.AlipayAuth;
import com.taobao.login4android.ui.TaobaoOneKeyLoginHistoryFragment;

import me.ele.R;

/**
 * @description: 有历史账号时一键登录的small模式,只是UI上与standard不同
 */
public class OneKeyHistorySmallFragment extends TaobaoOneKeyLoginHistoryFragment {

    //切换登录方式入口
    private TextView mSwitchLoginMethod;
    //支付宝图标
    private ImageView mAlipayImageview;
    /**
     * Set only to true, and only inside switchMode; nothing here resets it to false.
     */
    boolean pwdLoginEnable = false;
    boolean faceLoginEnable = false;

    @Override
    protected int getLayoutContent() {
        return R.layout.aliuser_fragment_onekey_login_history_small;
    }

    @Override
    public void initViews(View view) {
        view.findViewById(R.id.aliuser_switch_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelp();
            }
        });
        // Cleared before super.initViews(view), so anything the parent's setup reads from it sees
        // false.
        needAdaptElder = false;
        super.initViews(view);
        // Must be assigned before switchMode, which calls setText on it without a null check.
        mSwitchLoginMethod = view.findViewById(R.id.aliuser_login_switch_more_login);
        //支付宝图标
        mAlipayImageview = (ImageView) view.findViewById(R.id.aliuser_login_alipay_login_imageview);
        // The icon is optional in the layout; its listener and showAlipay are applied only when
        // the view exists.
        if (mAlipayImageview != null) {
            mAlipayImageview.setOnClickListener(this);
            showAlipay();
        }
        //判断是否支持密码和免密登录，决定设置“更换登录方式”文字还是“验证码登录”文字
        switchMode();

        //顶部导航栏
        if (isHistoryMode && mUserLoginActivity != null &&
                mUserLoginActivity.mHistoryAccount != null &&
                !TextUtils.isEmpty(mUserLoginActivity.mHistoryAccount.userInputName)) {
            // isHistoryMode was just set by switchMode, so this branch needs a history account
            // with a non-empty input name; the title is the masked name, with the nick welcome
            // text appended only when AccountUtil.isNick accepts the raw name.
            String userInfo = mUserLoginActivity.mHistoryAccount.userInputName;
            String dataMasking = StringUtil.dataMasking(mUserLoginActivity.mHistoryAccount.userInputName);
            if (AccountUtil.isNick(userInfo)) {
                dataMasking += getString(R.string.aliuser_nick_welcome);
            }
            LayoutUtil.navLayout(mAttachedActivity, view, getPageName(), getPageSpm(), dataMasking);
        } else {
            // Without a usable history account the title falls back to the generic welcome string.
            LayoutUtil.navLayout(mAttachedActivity, view, getPageName(), getPageSpm(), getString(R.string.aliuser_login_welcome));
        }
    }

    @Override
    public boolean onBackPressed() {
        // Records a "back" control event; the return value is always false.
        addControl("back");
        return false;
    }

    @Override
    public void onBackPress() {
        // Reuses onBackPressed for its tracking event, ignores its result and then dismisses this
        // fragment.
        onBackPressed();
        super.dismiss();
    }

    protected void switchMode() {
        // With no history account nothing changes here, so the switch text keeps whatever the
        // layout defines and gets no click action.
        if (mUserLoginActivity.mHistoryAccount != null) {
            //有历史账号时为历史模式
            isHistoryMode = true;
            // Password login needs both hasPwd equal to 1 on the account and support from the data
            // provider.
            if (mUserLoginActivity.mHistoryAccount.hasPwd == 1 && DataProviderFactory.getDataProvider().supportPwdLogin()) { //支持对应的登录方式    密码登录
                pwdLoginEnable = true;
            }
            // Face login needs provider support plus either the face environment being enabled or
            // face login already activated.
            if (DataProviderFactory.getDataProvider().supportFaceLogin() &&
                    (mUserLoginActivity.isFaceLoginEnvEnable || mUserLoginActivity.isFaceLoginActivate)) { //支持对应的登录方式  免密登录
                faceLoginEnable = true;
            }

            //如果支持密码或免密登录，显示“更换登录方式”，否则显示“验证码登录”
            String switchStr;
            // Example: hasPwd 0 and face unsupported gives both flags false, so the else branch
            // shows the SMS login label and a click calls switchToSmsLogin(false).
            if (pwdLoginEnable || faceLoginEnable) { //密码登录或者面容识别
                switchStr = getResources().getString(R.string.aliuser_change_login_method);
                mSwitchLoginMethod.setText(switchStr);
                mSwitchLoginMethod.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OneKeyHistorySmallFragment.this.addControl("chooseother");
                        switchLoginMethod();
                    }
                });
            }else {//只有验证码登录
                switchStr = getResources().getString(R.string.aliuser_login_sms_login);
                mSwitchLoginMethod.setText(switchStr);
                mSwitchLoginMethod.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        OneKeyHistorySmallFragment.this.addControl("Button-ChooseSMSLogin");
                        OneKeyHistorySmallFragment.this.switchToSmsLogin(false);
                    }
                });
            }
        }
    }

    /**
     * 展示支付宝登录
     */
    @Override
    protected void showAlipay() {
        AlipayAuth.showAlipay(this, mAlipayImageview, dividerView);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.aliuser_login_alipay_login_imageview) {
            // A tap on the Alipay icon goes to addCheckAction(1) instead of the parent's handler;
            // all other views fall through to super.onClick.
            addCheckAction(1);
        } else {
            super.onClick(view);
        }
    }

    /**
     * 支持密码登录或者面容识别时，底部弹出更多登录方式
     */
    private void switchLoginMethod() {
        showMoreLoginBottomMenu();

    }

    @Override
    public void switchToRecommendLogin() {
        // Starts from the activity's own intent so its existing extras carry over, and creates an
        // empty one only when none exists.
        Intent intent = mUserLoginActivity.getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        if (mProtocolCB != null) {
            // Passes the protocol checkbox state on, but only when that checkbox exists.
            intent.putExtra("check", mProtocolCB.isChecked());
        }
        intent.putExtra("forceNormalMode", true);
        mUserLoginActivity.switchToRecommendLogin(intent);
    }

    @NonNull
    @Override
    protected BottomMenuFragment getBottomMenuFragment() {
        BottomMenuFragment fragment =  new BottomMenuFragment();
        // The bottom menu for more login methods is shown non-transparent in this compact mode.
        fragment.setTransparent(false);
        return fragment;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page-disappear tracking runs after the parent's onPause.
        UserTrackAdapter.pageDisAppear(getActivity());
    }

    @Override
    public String getPageName() {
        return "Page_history_onekey_poplogin";
    }

    @Override
    public String getPageSpm() {
        return "a21et.Page_history_onekey_poplogin";
    }
}
