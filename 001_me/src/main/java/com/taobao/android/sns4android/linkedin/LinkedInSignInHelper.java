/*
 * Runs LinkedIn sign-in for the shared SNS login flow. signIn first clears any stored LinkedIn
 * session, then asks the LinkedIn session manager to authenticate with email, basic-profile and
 * share scopes. Both outcomes are sent to tracking and then to the inherited snsSignInListener.
 * The activity passed to signIn is kept so that onActivityResult can hand activity results back to
 * the session manager; before the first signIn those results are dropped.
 */
package com.taobao.android.sns4android.linkedin;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.linkedin.platform.LISession;
import com.linkedin.platform.LISessionManager;
import com.linkedin.platform.errors.LIAuthError;
import com.linkedin.platform.listeners.AuthListener;
import com.linkedin.platform.utils.Scope;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Locale;
import java.util.Properties;

public class LinkedInSignInHelper extends SNSSignInAbstractHelper {
    public static final String SNS_TYPE = "LinkedIn";
    private Activity mActivity;
    private boolean isBindMode = false;

    static {
        ReportUtil.addClassCallTime(-1063070320);
    }

    /**
     * Private, so instances come only from create().
     */
    private LinkedInSignInHelper() {

    }

    public static String TAG = "login." + LinkedInSignInHelper.class.getSimpleName();

    @Override
    public void setBindMode(boolean isBindMode) {
        this.isBindMode = isBindMode;
    }

    public static LinkedInSignInHelper create() {
        return new LinkedInSignInHelper();
    }





    @Override
    public void signIn(final Activity activity) {

        // A null activity ends the call with no tracking event and no listener callback.
        if (activity == null) {
            return;
        }
        UserTrackAdapter.sendControlUT("ICBU_Page_Extent_LinkedIn", "Btn_Login");

        // Kept after this call so onActivityResult can pass results to the session manager with
        // this activity.
        mActivity = activity;
        // Clears the previous session so a fresh authorization runs and an old token is not
        // reported as this sign-in's result.
        signOut(activity);
        LISessionManager.getInstance(DataProviderFactory.getApplicationContext()).init(activity, buildScope(), new AuthListener() {
            @Override
            public void onAuthSuccess() {
                Properties properties = new Properties();
                properties.setProperty("result", "T");
                Locale applicationLangLocale = DataProviderFactory.getDataProvider().getCurrentLanguage();
                if (applicationLangLocale != null) {
                    properties.setProperty("app_language",
                            applicationLangLocale.toString());
                }
                UserTrackAdapter.sendUT("ICBU_Page_Extent_LinkedIn", "GetAuthKey_Result", properties);
                // Tracking has already been sent, so success is recorded even when no listener is
                // set.
                if (snsSignInListener != null) {

                    SNSSignInAccount account = new SNSSignInAccount();
                    account.snsType = SNS_TYPE;

                    LISession session = LISessionManager.getInstance(DataProviderFactory.getApplicationContext()).getSession();
                    // With no session, account.token stays null but onSucceed is still called.
                    if (session != null) {
                        account.token = session.getAccessToken().getValue();
                    }
                    snsSignInListener.onSucceed(activity, null, account);
                }

            }

            @Override
            public void onAuthError(LIAuthError error) {
                Properties properties = new Properties();
                properties.setProperty("result", "F");
                Locale applicationLangLocale = DataProviderFactory.getDataProvider().getCurrentLanguage();
                if (applicationLangLocale != null) {
                    properties.setProperty("app_language",
                            applicationLangLocale.toString());
                }
                // A null error is reported as an empty string, both here and to the listener.
                UserTrackAdapter.sendUT("ICBU_Page_Extent_LinkedIn", "GetAuthKey_Result", error == null ? "" : error.toString(), properties);
                if (snsSignInListener != null) {
                    snsSignInListener.onError(activity, null, SNS_TYPE, 702, error == null ? "" : error.toString());
                }
            }
        }, true);
    }



    @Override
    public void signIn(Fragment fragment) {
        // A null fragment or one with no attached activity is ignored silently.
        if (fragment != null && fragment.getActivity() != null) {
            signIn(fragment.getActivity());
        }
    }

    /**
     * The argument is ignored; this clears the single session held by the session manager, as the
     * Fragment overload below also does.
     */
    @Override
    public void signOut(Activity activity) {
        LISessionManager.getInstance(DataProviderFactory.getApplicationContext()).clearSession();
    }

    @Override
    public void signOut(Fragment fragment) {
        LISessionManager.getInstance(DataProviderFactory.getApplicationContext()).clearSession();
    }

    /**
     * Permissions requested from LinkedIn for the access token.
     */
    private static Scope buildScope() {
        return Scope.build(Scope.R_EMAILADDRESS, Scope.R_BASICPROFILE, Scope.W_SHARE);
    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Needs mActivity from an earlier signIn; otherwise the result is not forwarded.
        if (mActivity != null) {
            LISessionManager.getInstance(DataProviderFactory.getApplicationContext()).onActivityResult(mActivity,
                    requestCode, resultCode, data);
        }
    }
}
