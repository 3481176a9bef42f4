/*
 * Picks and swaps the sign-in part shown by the page. A fresh start and each new intent go through
 * openFragmentByConfig, which reads the public flags at call time and asks the app's extensions
 * for a fragment class. The fragment built from that class goes to addFragment, which puts it in
 * the content frame under a tag. With the flags at their default false, the password part opens.
 * Parts switch to one another by calling the public goto methods on this activity.
 */
package com.ali.user.mobile.login.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.ali.user.mobile.base.ui.BaseActivity;
import com.ali.user.mobile.common.api.AliUserLogin;
import com.ali.user.mobile.common.api.LoginApprearanceExtensions;
import com.ali.user.mobile.rpc.HistoryAccount;
import com.ali.user.mobile.rpc.login.model.RecentLoginData;

/**
 * The sign-in page: shows one sign-in part at a time in its content frame. The parts are the
 * app's own ones named in LoginApprearanceExtensions; which one opens first follows the intent
 * and the device (one-key sign-in, fingerprint, history account).
 */
public class UserLoginActivity extends BaseActivity {
    private static final String TAG = "Login.UserLoginActivity";

    public HistoryAccount mHistoryAccount;
    public RecentLoginData mRecentLoginData;
    public boolean mIsSupportFinger;
    public String mBiometricId;
    public boolean mIsEnableOneKeyLogin;
    public boolean isFaceLoginEnvEnable;
    public boolean isFaceLoginActivate;
    protected String mCurrentFragmentTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager has already restored the
        // part that was shown, and opening again would replace it with a new instance.
        if (savedInstanceState == null) {
            openFragmentByConfig(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored first so that later getIntent calls, such as the one-key part's switch to SMS
        // sign-in, see the new extras.
        setIntent(intent);
        openFragmentByConfig(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragmentOnActivityResult(requestCode, resultCode, data);
    }

    /** Hands an activity result to the part on top; the parts get it through the fragment manager here. */
    protected void fragmentOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** Opens the first part: one-key when enabled, else fingerprint when set up, else the password part. */
    public void openFragmentByConfig(Intent intent) {
        // The class check only chooses the branch; if the class can't be instantiated, addFragment
        // gets null and the frame stays as it is.
        if (mIsEnableOneKeyLogin && getOneKeyLoginFragment(AliUserLogin.mAppreanceExtentions) != null) {
            gotoOneKeyLoginFragment(intent);
        } else if (mIsSupportFinger && extensions() != null && extensions().getFingerFragment() != null) {
            addFragment(intent, newFragment(extensions().getFingerFragment()), "aliuser_finger_login");
        } else {
            gotoPwdLoginFragment(intent);
        }
    }

    private static LoginApprearanceExtensions extensions() {
        return AliUserLogin.mAppreanceExtentions;
    }

    private static Fragment newFragment(Class<?> type) {
        if (type == null) {
            return null;
        }
        try {
            // Needs a public no-argument constructor; any failure, including a class that is not a
            // Fragment, is logged and gives null.
            return (Fragment) type.newInstance();
        } catch (Exception e) {
            Log.e(TAG, "can't make " + type, e);
            return null;
        }
    }

    protected Class<?> getOneKeyLoginFragment(LoginApprearanceExtensions ext) {
        return ext == null ? null : ext.getFullyCustomizedOneKeyLoginFragment();
    }

    protected Fragment getMobileFragment(LoginApprearanceExtensions ext) throws IllegalAccessException, InstantiationException {
        // Unlike newFragment, instantiation errors propagate from here; gotoMobileLoginFragment
        // catches and logs them.
        Class<?> c = ext == null ? null : ext.getFullyCustomizeMobileLoginFragment();
        return c == null ? null : (Fragment) c.newInstance();
    }

    protected Fragment getUserLoginFragment() throws IllegalAccessException, InstantiationException {
        Class<?> c = extensions() == null ? null : extensions().getFullyCustomizeLoginFragment();
        return c == null ? null : (Fragment) c.newInstance();
    }

    protected Class<?> getFaceLoginFragment(LoginApprearanceExtensions ext) {
        return ext == null ? null : ext.getSmallFaceLoginFragment();
    }

    protected Class<?> getAlipayHistoryFragment() {
        return null;
    }

    protected Class<?> getAlipayFragment() {
        return null;
    }

    public void gotoOneKeyLoginFragment(Intent intent) {
        addFragment(intent, newFragment(getOneKeyLoginFragment(extensions())), "aliuser_onekey_login");
    }

    public void gotoMobileLoginFragment(Intent intent) {
        try {
            addFragment(intent, getMobileFragment(extensions()), "aliuser_mobile_login");
        } catch (Exception e) {
            Log.e(TAG, "mobile sign-in part", e);
        }
    }

    public void gotoPwdLoginFragment(Intent intent) {
        try {
            addFragment(intent, getUserLoginFragment(), "aliuser_pwd_login");
        } catch (Exception e) {
            Log.e(TAG, "password sign-in part", e);
        }
    }

    /** Opens the recommended sign-in; false when there is none, as here by default. */
    public boolean switchToRecommendLogin(Intent intent) {
        return false;
    }

    public void gotoHistorySmsLoginPage(Intent intent) {
        gotoMobileLoginFragment(intent);
    }

    /** Shows the part in the content frame, with the intent's extras as its arguments. */
    public void addFragment(Intent intent, Fragment fragment, String tag) {
        // A null from any of the getters ends here, so a missing or unbuildable part shows nothing
        // rather than failing.
        if (fragment == null || isFinishing()) {
            return;
        }
        // Extras are copied only into a fragment that has no arguments yet, so arguments it
        // already carries are not overwritten.
        if (intent != null && intent.getExtras() != null && fragment.getArguments() == null) {
            fragment.setArguments(intent.getExtras());
        }
        mCurrentFragmentTag = tag;
        // Allows state loss so that a switch arriving after the state is saved, for example from
        // onNewIntent, does not throw; such a switch may be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(mViewGroup.getId(), fragment, tag).commitAllowingStateLoss();
    }

    /** Leaves the sign-in page. */
    public void doFinishThing() {
        // The page-disappear hook runs before finish, while the activity is still alive.
        callPageDisAppear();
        finish();
    }

    protected void callPageDisAppear() {
    }

    protected String getPageName() {
        return "Page_Login";
    }
}
