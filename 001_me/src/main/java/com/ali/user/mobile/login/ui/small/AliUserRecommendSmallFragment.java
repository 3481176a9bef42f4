/*
 * A compact pop-up login screen built on the recommend-login fragment, adding its own layout,
 * dividers, help link, Alipay entry and navigation bar. initViews wires the extra views, runs the
 * superclass setup and then shows the register link and its divider only when the activity asks
 * for it. updateLoginModeState redraws the account field, tips, protocol text, password row and
 * button for the chosen mode, and then calls updateOtherLoginMode to set up the left link.
 * Choosing a mode from that link calls updateLoginModeState again, so the two methods form a loop
 * driven by user taps. onFlowLimitLocked moves the user to SMS or password login from the entered
 * account id.
 */
package com.ali.user.mobile.login.ui.small;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.ui.LoginClickAction;
import com.ali.user.mobile.login.ui.LoginModeState;
import com.ali.user.mobile.model.LoginParam;
import com.ali.user.mobile.service.NumberAuthService;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.ui.widget.BottomMenuFragment;
import com.ali.user.mobile.utils.ScreenUtil;
import com.taobao.login4android.ui.TaobaoRecommendLoginFragment;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class AliUserRecommendSmallFragment extends TaobaoRecommendLoginFragment {

    private ImageView mAlipayImageview;
    public static final int REG_HEIGHT = 280;
    /**
     * Each divider is shown or hidden together with the control next to it; they are protected so
     * subclasses can reach them.
     */
    protected  View aliuser_login_alipay_login_divider;
    protected  View aliuser_login_forget_pwd_divider;
    protected  View aliuser_divider_reg;

    @Override
    public void initViews(View contentView) {
        // These lookups come before super.initViews, so the fields are set if the superclass setup
        // reaches the overridden update methods. Those methods use the forget-password divider
        // without a null check.
        aliuser_login_alipay_login_divider = contentView.findViewById(R.id.aliuser_login_alipay_login_divider);
        aliuser_login_forget_pwd_divider = contentView.findViewById(R.id.aliuser_login_forget_pwd_divider);
        aliuser_divider_reg = contentView.findViewById(R.id.aliuser_divider_reg);
        contentView.findViewById(R.id.aliuser_switch_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelp();
            }
        });
        // Cleared before the superclass setup runs, so any read of the flag during that setup sees
        // false.
        needAdaptElder = false;
        super.initViews(contentView);
        mAlipayImageview = (ImageView)contentView.findViewById(R.id.aliuser_login_alipay_login_imageview);
        // The icon may be missing from the layout. Only when it exists are its taps sent to this
        // fragment's onClick and the Alipay entry set up.
        if(mAlipayImageview != null){
            mAlipayImageview.setOnClickListener(this);
            showAlipay();
        }
        LayoutUtil.navLayout(mAttachedActivity,contentView,getPageName(),getPageSpm(),getString(R.string.aliuser_login_welcome));
        if(mUserLoginActivity.mShowRegTV){
            // The register link and its divider are changed only when both views exist, so they
            // always stay in step.
            if(mRegTV != null && aliuser_divider_reg != null) {
                mRegTV.setVisibility(View.VISIBLE);
                aliuser_divider_reg.setVisibility(View.VISIBLE);
            }
        }else{
            if(mRegTV != null && aliuser_divider_reg != null) {
                mRegTV.setVisibility(View.GONE);
                aliuser_divider_reg.setVisibility(View.GONE);
            }
        }

    }


    @Override
    public boolean onBackPressed() {
        // Records a "back" control event and does not claim the key press.
        addControl("back");
        return false;
    }

    @Override
    public void onBackPress(){
        // Logs through onBackPressed, then closes the pop-up itself.
        onBackPressed();
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Only the Alipay icon is handled here; every other view goes through the superclass
        // handling.
        if(v.getId() == R.id.aliuser_login_alipay_login_imageview) {
            addCheckAction(LoginClickAction.ACTION_ALIPAY);
        }else{
            super.onClick(v);
        }
    }

    @Override
    protected int getLayoutContent() {
        return R.layout.aliuser_fragment_recommend_login_small;
    }


    @Override
    public void onFlowLimitLocked(String loginId){
        // Does nothing once the fragment is no longer active.
        if(!isActive()){
            return;
        }
        // Password login is always offered, with region fixed to CN/+86. For example, an id that
        // isChineseMobile accepts gives [PASSWORD, SMS_LOGIN] and goes to SMS login; any other id
        // gives [PASSWORD] and goes to password login.
        List<String> mRecommendModes = new ArrayList<String>();
        mRecommendModes.add(LoginModeState.PASSWORD.name());
        LoginParam loginParam = new LoginParam();
        loginParam.loginAccount = loginId;
        loginParam.countryCode = "CN";
        loginParam.phoneCode = "+86";

        if(isChineseMobile(loginId)){
            mRecommendModes.add(LoginModeState.SMS_LOGIN.name());
            onRecommendSmsLogin(LoginModeState.SMS_LOGIN.name(),mRecommendModes,loginParam);
        }else{
            onRecommendPwdLogin(LoginModeState.PASSWORD.name(),mRecommendModes,loginParam);
        }
    }

    @Override
    protected void resizeLoginAccountETPadding(){
        // The region label's width is known only after layout, so the padding is set in a one-shot
        // listener that removes itself on first call. For example, a 60px-wide label gives a left
        // padding of 80px.
        mRegionTV.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mRegionTV.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        mLoginAccountET.setPadding(mRegionTV.getWidth() + 20, mLoginAccountET.getPaddingTop(), mLoginAccountET.getPaddingRight(), mLoginAccountET.getPaddingBottom());
                    }
                });
    }

    @Override
    protected void resetLoginAccountETPadding(){
        // Fixed 30px left padding for when no region prefix sits inside the field.
        mLoginAccountET.setPadding(30, mLoginAccountET.getPaddingTop(), mLoginAccountET.getPaddingRight(), mLoginAccountET.getPaddingBottom());
    }

    @Override
    protected void viewVisibleAnimate(final View view) {
        // The view must be visible before its height is animated from 0 to 48dp.
        view.setVisibility(View.VISIBLE);
        createAnimator(view, 0, ScreenUtil.dip2px(getContext(),48)).start();
    }

    @NonNull
    @Override
    protected Fragment getSMSVerificationFragment() throws IllegalAccessException, java.lang.InstantiationException {
        Fragment fragment = null;
        LoginApprearanceExtensions mAppreanceExtentions = AliUserLogin.mAppreanceExtentions;
        // A fragment class supplied through the appearance extensions takes priority and is built
        // by reflection, which is why the reflection exceptions are declared. Otherwise the
        // default compact SMS screen is used.
        if (mAppreanceExtentions != null && mAppreanceExtentions.getSmallSMSVerificationLoginFragment() != null) {
            fragment = (Fragment) mAppreanceExtentions.getSmallSMSVerificationLoginFragment().newInstance();
        } else {
            fragment = new AliUserSMSLoginVerificationSmallFragment();
        }
        return fragment;
    }

    @Override
    protected void updateLoginModeState(LoginModeState loginModeState){
        // The new state is stored first, because the branches below and updateOtherLoginMode read
        // mCurrentLoginModeState.
        this.mCurrentLoginModeState = loginModeState;
        if(mTipsTV != null){
            mTipsTV.setVisibility(View.GONE);
        }
        mRegionTV.setVisibility(loginModeState.regionTVVisibility);
        // The account text depends on the mode: LOCATION restores the user's original input,
        // PASSWORD uses the password-form account name, SMS_LOGIN leaves the text as is, and every
        // other mode uses the recommended id.
        if (mCurrentLoginModeState == LoginModeState.LOCATION) {
            mLoginAccountET.setText(mOriginUserInput);
        } else if (mCurrentLoginModeState == LoginModeState.PASSWORD) {
            mLoginAccountET.setText(getAccountNameForPassword(mRecommendLoginId));
        } else if (mCurrentLoginModeState == LoginModeState.SMS_LOGIN) {

            if (mLoginFlowReturnData != null && !TextUtils.isEmpty(mLoginFlowReturnData.maskMobile)) {
                if(mTipsTV != null){
                    mTipsTV.setVisibility(View.VISIBLE);
                    mRegionTV.setVisibility(View.GONE);
                    // Tips replace the region label only when the flow returned a masked mobile,
                    // which is placed into the message with a trailing space.
                    mTipsTV.setText(getString(R.string.aliuser_sms_nick_login_tips, mLoginFlowReturnData.maskMobile + " "));
                }
            }
        } else {
            mLoginAccountET.setText(mRecommendLoginId);
        }
        // SMS and SIM modes show region info; every other mode drops back to the fixed padding.
        if (mCurrentLoginModeState == LoginModeState.SMS_LOGIN ||
                mCurrentLoginModeState == LoginModeState.SIM_LOGIN){
            initRegionInfo(mLoginParam);
        }else{
            resetLoginAccountETPadding();
        }
        mRightFuncTV.setVisibility(loginModeState.rightFuncTVVisibility);
        aliuser_login_forget_pwd_divider.setVisibility(loginModeState.rightFuncTVVisibility);
        // With the checkbox switch on, protocol text is always visible. The number-auth protocol
        // name and URL are used only when the mode shows the protocol and the service and its map
        // exist; otherwise empty strings are passed.
        if (mCheckBoxSwitch) {
            mProtocolTV.setVisibility(View.VISIBLE);
            String protocolUrl = "";
            String protocolName = "";
            if (loginModeState.protocolVisibility == View.VISIBLE
                    && (ServiceFactory.getService(NumberAuthService.class) != null)
                    && (ServiceFactory.getService(NumberAuthService.class).getAuthInfoMap() != null)) {
                protocolName = (String) ServiceFactory.getService(NumberAuthService.class).getAuthInfoMap().get("protocolName");
                protocolUrl = (String) ServiceFactory.getService(NumberAuthService.class).getAuthInfoMap().get("protocolURL");
            }
            generateProtocol(protocolName, protocolUrl);
        } else {
            // Without the switch, the protocol view follows the mode and shows the help text.
            if(mProtocolTV != null) {
                mProtocolTV.setVisibility(loginModeState.protocolVisibility);
                mProtocolTV.setText(getString(R.string.aliuser_onekey_login_help));
            }
        }

        if (loginModeState.passwordVisibility == View.VISIBLE) {
            viewVisibleAnimate(mPasswordRL);
        } else {
            viewGoneAnimate(mPasswordRL);
        }
        mRecommendLoginNextBtn.setText(loginModeState.loginBtnText);

        // The left link is recomputed last because it depends on the state set above.
        updateOtherLoginMode(loginModeState);
    }

    @Override
    protected void updateOtherLoginMode(final LoginModeState loginModeState){
        // Cases by count of available modes: none → hidden; one while in SIM → that mode; one
        // otherwise → hidden; two while not in SIM → the other mode unless in LOCATION; anything
        // else → "more" menu unless in LOCATION.
        if(mAvailableLoginModes==null || mAvailableLoginModes.size()==0){
            mLeftFuncTV.setVisibility(View.GONE);
            aliuser_login_forget_pwd_divider.setVisibility(View.GONE);
        }else if(mAvailableLoginModes.size()==1 && mCurrentLoginModeState == LoginModeState.SIM_LOGIN){
            final LoginModeState otherLoginMode = LoginModeState.valueOf(mAvailableLoginModes.get(0));
            // loginModeName is a string resource id; zero means the mode has no label, so the link
            // is hidden.
            if(otherLoginMode.loginModeName>0) {
                mLeftFuncTV.setVisibility(View.VISIBLE);
                mLeftFuncTV.setText(otherLoginMode.loginModeName);
                mLeftFuncTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switchLoginModeHit(otherLoginMode);
                        // Re-entering updateLoginModeState also rebuilds this link for the new
                        // mode.
                        updateLoginModeState(otherLoginMode);
                    }
                });
            }else{
                mLeftFuncTV.setVisibility(View.GONE);
                aliuser_login_forget_pwd_divider.setVisibility(View.GONE);
            }
        }else if (mAvailableLoginModes.size()==1) {

            mLeftFuncTV.setVisibility(View.GONE);
            aliuser_login_forget_pwd_divider.setVisibility(View.GONE);

        } else if(mAvailableLoginModes.size()==2 && mCurrentLoginModeState != LoginModeState.SIM_LOGIN){
            if(loginModeState != LoginModeState.LOCATION) {
                for (String name : mAvailableLoginModes) {
                    // For example, with [PASSWORD, SMS_LOGIN] in PASSWORD mode the link offers
                    // SMS_LOGIN; tapping it switches modes and the link then offers PASSWORD. Each
                    // entry that differs rewrites the link, so the last one wins.
                    if (!TextUtils.equals(loginModeState.name(), name)) {
                        final LoginModeState otherLoginMode = LoginModeState.valueOf(name);
                        if(otherLoginMode.loginModeName>0) {
                            mLeftFuncTV.setVisibility(View.VISIBLE);
                            mLeftFuncTV.setText(otherLoginMode.loginModeName);
                            mLeftFuncTV.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switchLoginModeHit(otherLoginMode);
                                    updateLoginModeState(otherLoginMode);

                                }
                            });
                        }else{
                            mLeftFuncTV.setVisibility(View.GONE);
                            aliuser_login_forget_pwd_divider.setVisibility(View.GONE);
                        }
                    }
                }
            }else{
                mLeftFuncTV.setVisibility(View.GONE);
                aliuser_login_forget_pwd_divider.setVisibility(View.GONE);
            }
        }else {
            if(loginModeState != LoginModeState.LOCATION) {
                mLeftFuncTV.setVisibility(View.VISIBLE);
                mLeftFuncTV.setText(R.string.aliuser_login_more_login);
                mLeftFuncTV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A "chooseother" tracking event is sent before the menu opens.
                        UserTrackAdapter.sendControlUT(getPageName(), getPageSpm(), "chooseother", mRecommendLoginType);
                        showMoreLoginModeMenu(loginModeState);
                    }
                });
            }else{
                mLeftFuncTV.setVisibility(View.GONE);
                aliuser_login_forget_pwd_divider.setVisibility(View.GONE);
            }
        }
    }

    @NonNull
    @Override
    protected BottomMenuFragment getBottomMenuFragment() {
        BottomMenuFragment fragment = new BottomMenuFragment();
        // The bottom menu is drawn with an opaque background.
        fragment.setTransparent(false);
        return fragment;
    }

    @Override
    protected void showAlipay() {
        // Alipay entry visibility is left to AlipayAuth, which is given the icon and its divider.
        com.taobao.login4android.activity.auth.AlipayAuth.showAlipay(this,mAlipayImageview,aliuser_login_alipay_login_divider);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The page-leave tracking event follows the superclass pause handling.
        UserTrackAdapter.pageDisAppear(getActivity());
    }

    @Override
    public String getPageName() {
        // Fixed page name and spm used by the tracking calls in this fragment.
        return "Page_poplogin";
    }

    @Override
    public String getPageSpm() {
        return "a21et.b28357505";
    }


}
