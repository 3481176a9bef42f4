/*
 * Hosts the login flow in a translucent small window, stacking login fragments in one frame
 * container instead of full-screen pages. Each fragment registers a back listener, and the ordered
 * listener list acts as the stack: its last entry receives back presses and activity results, its
 * size picks the entry animation, and emptying it closes the window. The overrides supply
 * small-window fragment classes, taken from the configured appearance extensions when present.
 * Closing here goes through doFinishThing, which broadcasts a cancel before finishing.
 */
package com.ali.user.mobile.login.ui;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ali.user.mobile.base.helper.BroadCastHelper;
import com.ali.user.mobile.base.ui.BaseFragment;
import com.ali.user.mobile.base.ui.onBackPressedListener;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.coordinator.CoordinatorWrapper;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.login.ui.small.AliUserAlipayHistorySmallFragment;
import com.ali.user.mobile.login.ui.small.AliUserAlipaySmallFragment;
import com.ali.user.mobile.login.ui.small.AliUserMobileSmallFragment;
import com.ali.user.mobile.login.ui.small.AliUserSmallLoginFragment;
import com.ali.user.mobile.service.NumberAuthService;
import com.ali.user.mobile.service.ServiceFactory;

import java.util.ArrayList;

import me.ele.R;

/**
 * User LoginActivity for small window
 */
public class UserTransparentLoginActivity extends UserLoginActivity implements BaseFragment.IFragmentBackManager {
    private String TAG = "login.transparent";

    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Listeners in registration order, so the last entry is the top of the stack. It stays null
     * until the first addOnBackListener call; getStackSize and hasFragment treat null as empty.
     */
    protected ArrayList<onBackPressedListener> mFragmentBackStack;//fragment的回退栈

    protected FrameLayout aliuser_content_frame;//fragment切换的容器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is set before super.onCreate so it already holds during the parent's creation
        // steps.
        activityIsTranslucent = true;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aliuser_activity_transparent_frame_content);
        // Every fragment added by addFragment goes into this container.
        aliuser_content_frame = (FrameLayout) findViewById(R.id.aliuser_content_frame);
        mViewGroup.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    protected void fragmentOnActivityResult(int requestCode, int resultCode, Intent data) {
        try{
            // Only the topmost listener receives the result. Any failure is printed and swallowed,
            // so a result never crashes the activity.
            if(mFragmentBackStack.size() > 0){
                mFragmentBackStack.get(mFragmentBackStack.size() - 1).onActivityResult(requestCode, resultCode, data);
            }
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void openFragmentByConfig(Intent intent) {
        // Delegates to the parent's pre-check task, run through CoordinatorWrapper, instead of
        // opening a fragment here.
        new CoordinatorWrapper<>().execute(new UserLoginActivity.NewLoginPreCheckTask(this, intent));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Both stacks are emptied before the parent handles the new intent. The new flow therefore
        // starts at size zero, and its first fragment gets the slide-up entry animation in
        // addFragment.
        getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);//清除掉fragment堆栈
        if (mFragmentBackStack != null) {
            mFragmentBackStack.clear();
        }
        super.onNewIntent(intent);
    }

    @Override
    public void onBackPressed() {

        try{
            // Zero or one listener closes the window. With more, the top one handles back itself;
            // for example, with three listeners the one at index 2 gets onBackPress.
            if(mFragmentBackStack != null && mFragmentBackStack.size() > 0){
                if(mFragmentBackStack.size() == 1){
                    doFinishThing();
                }else{
                    mFragmentBackStack.get(mFragmentBackStack.size() - 1).onBackPress();
                }
            }else{
                //如果一个都没有就直接关闭
                doFinishThing();
            }

        }catch(Throwable e){
            e.printStackTrace();
        }

    }

    //子fragment添加返回事件监听
    @Override
    public void addOnBackListener(onBackPressedListener onBackListener){
        // The list is created lazily. The same listener added twice appears twice.
        if(mFragmentBackStack == null){
            mFragmentBackStack = new ArrayList<onBackPressedListener>();
        }
        mFragmentBackStack.add(onBackListener);
        // The hook fires only on the transition to exactly one entry, not on later additions.
        if(mFragmentBackStack.size() == 1){
            onFirstFragmentAdded();
        }
    }

    @Override
    public void removeOnBackListener(onBackPressedListener onBackListener){
        if(mFragmentBackStack != null){
            int index = -1;
            if(mFragmentBackStack.size() > 0){
                for(int i=0; i < mFragmentBackStack.size(); i++ ){
                    // Matching is by identity, and only the first match is removed. An unknown
                    // listener leaves the list unchanged.
                    if(mFragmentBackStack.get(i) == onBackListener){
                        index = i;
                        break;
                    }
                }
            }
            if(index >= 0){
                mFragmentBackStack.remove(index);
                // Removing the last listener closes the window through onAllFragmentsRemoved,
                // which calls doFinishThing.
                if(mFragmentBackStack.size() == 0){
                    //说明需要将容器关闭
                    onAllFragmentsRemoved();
                }
            }
        }
    }

    @Override
    public void onAllFragmentsRemoved() {
        doFinishThing();
    }

    @Override
    public int getStackSize() {
        if(mFragmentBackStack != null){
            return mFragmentBackStack.size();
        }
        return 0;
    }

    protected boolean hasFragment() {
        if (mFragmentBackStack != null && mFragmentBackStack.size() > 0) {
            return true;
        }
        return false;
    }

    @Override
    protected Class<?> getOneKeyLoginFragment(LoginApprearanceExtensions mAppreanceExtentions) {
        return mAppreanceExtentions.getSmallOnekeyLoginFragment();
    }

    @NonNull
    @Override
    protected Fragment getMobileFragment(LoginApprearanceExtensions mAppreanceExtentions) throws IllegalAccessException, InstantiationException {
        // A configured class is instantiated by reflection and must be an
        // AliUserMobileSmallFragment, or the cast throws. Reflection errors propagate to the
        // caller.
        return mAppreanceExtentions != null && mAppreanceExtentions.getSmallMobileLoginFragment() != null ? (AliUserMobileSmallFragment) mAppreanceExtentions.getSmallMobileLoginFragment().newInstance() : new AliUserMobileSmallFragment();
    }

    @NonNull
    @Override
    protected Fragment getUserLoginFragment() throws IllegalAccessException, InstantiationException {
        LoginApprearanceExtensions mAppreanceExtentions = AliUserLogin.mAppreanceExtentions;
        return mAppreanceExtentions != null && mAppreanceExtentions.getSmallUserLoginFragment() != null ? (AliUserLoginFragment) mAppreanceExtentions.getSmallUserLoginFragment().newInstance() : new AliUserSmallLoginFragment();
    }

    @Override
    public boolean switchToRecommendLogin(Intent intent) {
        // Returns true only when a configured recommend fragment was created and added. Without
        // configuration, or on any exception, it returns false.
        try{
            LoginApprearanceExtensions mAppreanceExtentions = AliUserLogin.mAppreanceExtentions;
            if (mAppreanceExtentions != null && mAppreanceExtentions.getSmallRecommendLoginFragmemt() != null) {
                Fragment loginFragment = (Fragment) mAppreanceExtentions.getSmallRecommendLoginFragmemt().newInstance();
                loginFragment.setArguments(intent.getExtras());
                addFragment(intent, loginFragment, "aliuser_recommend_login");
                return true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void gotoHistorySmsLoginPage(Intent intent) {
        try{
            if (AliUserLogin.mAppreanceExtentions != null
                    && AliUserLogin.mAppreanceExtentions.getSmallOneKeyLoginHistoryFragment() != null
                    && ServiceFactory.getService(NumberAuthService.class) != null) {
                // The one-key history page opens only when the history phone ends with the
                // unmasked tail of the carrier number. For example, with "138****5678",
                // lastIndexOf('*') is 6, so the tail is "5678", and a history phone "13812345678"
                // matches. A number with no '*' gives index -1, so the whole number must match as
                // a suffix.
                if (!TextUtils.isEmpty(mHistoryAccount.loginPhone)) {
                    String phone = (String) ServiceFactory.getService(NumberAuthService.class).getAuthInfoMap().get("number");
                    if (!TextUtils.isEmpty(phone) && phone.length() > 7) {
                        String maxNumber = phone.substring(phone.lastIndexOf("*") + 1);
                        if (mHistoryAccount.loginPhone.endsWith(maxNumber)) {
                            Fragment loginFragment = (Fragment) getOneKeyHistoryFragment().newInstance();
                            loginFragment.setArguments(intent.getExtras());
                            addFragment(intent, loginFragment, "aliuser_onekey_login_history");
                            return;
                        }
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
        // This is reached on every failed check or exception.
        gotoMobileLoginFragment(intent);
    }

    protected Class<?> getOneKeyHistoryFragment() {
        // This assumes the extensions are non-null; gotoHistorySmsLoginPage checks that before
        // calling.
        return AliUserLogin.mAppreanceExtentions.getSmallOneKeyLoginHistoryFragment();
    }

    @Override
    protected Class<?> getFaceLoginFragment(LoginApprearanceExtensions mAppreanceExtentions) {
        return mAppreanceExtentions.getSmallFaceLoginFragment();
    }

    @Override
    protected Class<?> getAlipayHistoryFragment() {
        return AliUserAlipayHistorySmallFragment.class;
    }

    @Override
    protected Class<?> getAlipayFragment() {
        return AliUserAlipaySmallFragment.class;
    }

    @Override
    public void addFragment(Intent intent, Fragment fragment, String mCurrentFragmentTag){
        try{
            boolean removeAll = false;
            // The extra is read in its own try, so a failure leaves removeAll false and the add
            // still proceeds.
            try{
                removeAll = intent.getBooleanExtra("force_hide_all_fragment", false);
            }catch(Throwable e){
                e.printStackTrace();
            }
            if(intent != null && removeAll){
                hideAllFragment();
            }

            // Any fragment already under this tag is removed first, so each tag names at most one
            // added fragment.
            Fragment oldFragment = mFragmentManager.findFragmentByTag(mCurrentFragmentTag);
            if(oldFragment != null){
                mFragmentManager.beginTransaction().remove(oldFragment).commitAllowingStateLoss();
            }
            FragmentTransaction mTransaction = mFragmentManager.beginTransaction();
            // Only the first fragment in an empty stack slides up, and its pop exit slides down.
            // Later fragments are added without animation.
            if(getStackSize() == 0){
                mTransaction.setCustomAnimations(R.anim.aliuser_push_up_in, 0, 0, R.anim.aliuser_push_down_out);
            }
            mTransaction.add(R.id.aliuser_content_frame, fragment, mCurrentFragmentTag);
            // commitAllowingStateLoss lets the add go through even after the activity state is
            // saved.
            mTransaction.show(fragment).commitAllowingStateLoss();
            // The tag is recorded on the activity only after the transaction is committed.
            this.mCurrentFragmentTag = mCurrentFragmentTag;
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

    @Override
    public void doFinishThing(){
        // The cancel broadcast, background reset and dialog dismissal happen on every call, even
        // when the activity is already finishing.
        BroadCastHelper.sendLocalBroadCast(new Intent("com.ali.user.sdk.login.CANCEL"));//发送取消广播
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dismissProgressDialog();
        try{
            // The isFinishing guard stops repeated calls from logging again or queueing another
            // finish. The finish runs 50 ms later on the main looper, with the push animations.
            if (!isFinishing()) {
                //关闭本页面
                UserTrackAdapter.sendUT("handle_login_close_page");

                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                        overridePendingTransition(R.anim.aliuser_push_up_in, R.anim.aliuser_push_down_out);
                    }
                }, 50);
            }
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void callPageDisAppear() {
    }

    @Override
    protected String getPageName(){
        return "pop_login";
    }

    @Override
    public void onFirstFragmentAdded() {
    }

}
