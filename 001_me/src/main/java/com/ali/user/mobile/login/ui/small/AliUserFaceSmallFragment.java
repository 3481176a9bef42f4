/*
 * Small-screen face login page built on the face login fragment, with its own layout, navigation
 * bar and login-method controls. initViews binds the help, more-methods, switch-account and image
 * buttons, runs the parent setup and then builds the welcome text as the history page does.
 * switchToHistoryMode records the chosen account and picks which of the password, SMS and
 * more-methods controls to show from its stored flags. The more-methods control opens a bottom
 * menu offering password and SMS login. onClick routes each control id, and ids it does not handle
 * go to the parent.
 */
package com.ali.user.mobile.login.ui.small;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.ui.widget.BottomMenuFragment;
import com.ali.user.mobile.ui.widget.MenuItem;
import com.ali.user.mobile.ui.widget.MenuItemOnClickListener;
import com.ali.user.mobile.utils.AccountUtil;
import com.ali.user.mobile.utils.StringUtil;
import com.taobao.login4android.activity.auth.AlipayAuth;
import com.taobao.login4android.ui.TaobaoFaceLoginFragment;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

/**
 * 人脸登录页-小屏
 */

public class AliUserFaceSmallFragment extends TaobaoFaceLoginFragment {

    /******UI 元素******/

    protected View aliuser_login_alipay_login_divider;

    private ImageView mAlipayImageview;
    protected TextView mRecommendLoginTV;
    private TextView switchLoginMethod;

    /**
     * Filled in by switchToHistoryMode from the last account and kept until the next call.
     */
    protected boolean hasPwd = false;
    protected boolean hasLoginPhone = false;


    @Override
    protected int getLayoutContent() {
        return R.layout.aliuser_face_fragment_small;
    }

    @Override
    public void initViews(View view) {
        view.findViewById(R.id.aliuser_switch_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openHelp();
            }
        });
        switchLoginMethod = (TextView) view.findViewById(R.id.aliuser_login_switch_more_login);
        // Bound without a null check, while the recommend-login view and the image view are
        // checked before use.
        switchLoginMethod.setOnClickListener(this);
        mRecommendLoginTV = (TextView) view.findViewById(R.id.aliuser_switch_recommend_login);
        if(mRecommendLoginTV != null){
            mRecommendLoginTV.setOnClickListener(this);
        }
        aliuser_login_alipay_login_divider = view.findViewById(R.id.aliuser_login_alipay_login_divider);
        // Must be cleared before super.initViews runs below.
        AliUserFaceSmallFragment.super.needAdaptElder = false;
        super.initViews(view);
        // Looked up after the parent setup; showAlipay runs only when the layout contains this
        // image view.
        mAlipayImageview = (ImageView) view.findViewById(R.id.aliuser_login_alipay_login_imageview);
        if (mAlipayImageview != null) {
            mAlipayImageview.setOnClickListener(this);
            showAlipay();
        }
        String welcomeMessage;
        // Greeting as on the history page: the masked input name, with the nick suffix for
        // nicknames, or the default welcome when history mode or the name is missing.
        if(isHistoryMode && mUserLoginActivity != null && mUserLoginActivity.mHistoryAccount != null && !TextUtils.isEmpty(mUserLoginActivity.mHistoryAccount.userInputName)){
            String userInputName = mUserLoginActivity.mHistoryAccount.userInputName;
            String dataMasking = StringUtil.dataMasking(mUserLoginActivity.mHistoryAccount.userInputName);
            welcomeMessage =  AccountUtil.isNick(userInputName)?dataMasking+getString(R.string.aliuser_nick_welcome):dataMasking;
        } else {
            welcomeMessage = getString(R.string.aliuser_login_welcome);
        }
        LayoutUtil.navLayout(mAttachedActivity, view, getPageName(), getPageSpm(), welcomeMessage);
    }

    public boolean onBackPressed() {
        // Logs a "back" control event and returns false; onBackPress dismisses afterwards
        // regardless.
        addControl("back");
        return false;
    }

    @Override
    public void onBackPress() {
        onBackPressed();
        super.dismiss();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.aliuser_login_switch_more_login) {
            addControl("chooseother");
            showBottomMenu();
        } else if (id == R.id.aliuser_switch_recommend_login) {//换个账号登录
            addControl("otherid");
            switchToRecommendLogin();
        } else if (id == R.id.aliuser_login_alipay_login_imageview) {
            addCheckAction(1);//支付宝登录
        } else if (id == R.id.aliuser_scan_switch_sms) {
            addControl("Button-ChooseSMSLogin");
            switchToSmsLogin();
        } else if (id == R.id.aliuser_scan_switch_pwd) {
            addControl("Button-ChoosePwdLogin");
            switchToPwdLogin();
        } else {
            super.onClick(v);
        }
    }

    protected void switchToRecommendLogin() {
        // Reuses the activity's own intent when it has one, so its existing extras travel on to
        // the recommend page.
        Intent intent = mUserLoginActivity.getIntent();
        if (intent == null) {
            intent = new Intent();
        }
        // The "check" extra carries the protocol checkbox state, and is added only when the
        // checkbox exists.
        if (mProtocolCB != null) {
            intent.putExtra("check", mProtocolCB.isChecked());
        }
        mUserLoginActivity.switchToRecommendLogin(intent);
    }

    @Override
    protected void switchToHistoryMode(HistoryAccount lassAccount) {
        if (!isActivityAvaiable()) {
            return;
        }
        // With no available activity or a null account the page is left unchanged.
        if(lassAccount == null){
            return;
        }
        // Stored before the emptiness check, so it changes even when the masked ID is empty and
        // nothing else updates.
        mCurrentSelectedAccount = lassAccount.userInputName;
        String showID = StringUtil.dataMasking(mCurrentSelectedAccount);
        if(!TextUtils.isEmpty(showID)){
            mShowIdTextView.setText(showID);
            updateAvatar(lassAccount.headImg);
            // Any nonzero hasPwd counts as having a password, and any non-empty loginPhone counts
            // as having a phone.
            hasPwd = lassAccount.hasPwd == 0 ? false : true;
            hasLoginPhone = TextUtils.isEmpty(lassAccount.loginPhone) ? false : true;
            // Both methods show only the more-methods control; a single method shows its own text
            // control; with neither, all three are hidden.
            if(hasPwd && hasLoginPhone){
                this.mPwdLoginTextView.setVisibility(View.GONE);
                this.mSMSLoginTextView.setVisibility(View.GONE);
                switchLoginMethod.setVisibility(View.VISIBLE);
            }else if(hasPwd){
                this.mPwdLoginTextView.setVisibility(View.VISIBLE);
                this.mSMSLoginTextView.setVisibility(View.GONE);
                switchLoginMethod.setVisibility(View.GONE);
            }else if(hasLoginPhone){
                this.mPwdLoginTextView.setVisibility(View.GONE);
                this.mSMSLoginTextView.setVisibility(View.VISIBLE);
                switchLoginMethod.setVisibility(View.GONE);
            }else{
                this.mPwdLoginTextView.setVisibility(View.GONE);
                this.mSMSLoginTextView.setVisibility(View.GONE);
                switchLoginMethod.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void showBottomMenu() {
        // The menu always lists password then SMS, whatever hasPwd and hasLoginPhone hold.
        BottomMenuFragment bottomMenuFragment = getBottomMenuFragment();

        List<MenuItem> menuItems = new ArrayList<>();

        //密码登录
        MenuItem alipay = new MenuItem();
        alipay.setText(getString(R.string.aliuser_login_pwd_login));
        alipay.setMenuItemOnClickListener(new MenuItemOnClickListener(bottomMenuFragment, alipay) {
            @Override
            public void onClickMenuItem(View v, MenuItem menuItem) {
                // Clicks after the fragment is no longer active do nothing; otherwise the activity
                // opens the password page with a new, empty intent.
                if(isActive()){
                    addControl("Button-ChoosePwdLogin");
                    Intent intent = new Intent();
                    if(mUserLoginActivity != null){
                        mUserLoginActivity.gotoPwdLoginFragment(intent);
                    }
                }

            }
        });
        menuItems.add(alipay);

        //短信登录
        MenuItem smsLogin = new MenuItem();
        smsLogin.setText(getString(R.string.aliuser_login_sms_login));
        smsLogin.setMenuItemOnClickListener(new MenuItemOnClickListener(bottomMenuFragment, smsLogin) {
            @Override
            public void onClickMenuItem(View v, MenuItem menuItem) {
                // Uses the same active guard as the password item and routes to the fragment's own
                // SMS switch.
                if(isActive()){
                    addControl("Button-ChooseSMSLogin");
                    switchToSmsLogin();
                }
            }
        });
        menuItems.add(smsLogin);
        bottomMenuFragment.setMenuItems(menuItems);
        bottomMenuFragment.show(getFragmentManager(), getPageName());
    }


    @NonNull
    @Override
    protected BottomMenuFragment getBottomMenuFragment() {
        // A new opaque menu is created for each showBottomMenu call.
        BottomMenuFragment bottomMenuFragment = new BottomMenuFragment();
        bottomMenuFragment.setTransparent(false);
        return bottomMenuFragment;
    }

    @Override
    protected void showAlipay() {
        // Passes the image view and the divider to the shared helper, which decides how they are
        // displayed.
        AlipayAuth.showAlipay(this, mAlipayImageview, aliuser_login_alipay_login_divider);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Page-disappear tracking is reported after the parent's own pause handling.
        UserTrackAdapter.pageDisAppear(getActivity());
    }

    @Override
    public String getPageName() {
        return "Page_history_face_poplogin";
    }

    @Override
    public String getPageSpm() {
        return "a21et.Page_history_face_poplogin";
    }
}
