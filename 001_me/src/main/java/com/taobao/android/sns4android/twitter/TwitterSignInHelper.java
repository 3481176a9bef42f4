/*
 * Starts Twitter authorization and reports the outcome to the inherited sign-in listener. create
 * stores the app id and secret in static fields and then builds the helper, so every instance
 * shares the values from the latest create call. signIn keeps a weak reference to the activity and
 * hands the shared callback to a lazily built auth client. The host must forward onActivityResult
 * so the client can finish and call that callback. On success the callback packs the app key and
 * secret and the user token and secret into a JSON token on an SNSSignInAccount, and each error
 * path reports code 702 to the listener.
 */
package com.taobao.android.sns4android.twitter;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.alibaba.fastjson.JSON;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterAuthToken;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;

import java.lang.ref.WeakReference;
import java.util.Locale;
import java.util.Properties;

public class TwitterSignInHelper extends SNSSignInAbstractHelper {
    public static final String TAG = "login.TwitterSignInHelper";
    public static final String SNS_TYPE = "Twitter";
    private boolean isBindMode = false;
    private static String mAppId;
    private static String mAppSecret;
    /**
     * Weak so a pending authorization does not keep the activity alive; once it is collected,
     * get() returns null and the listener receives a null activity.
     */
    private WeakReference<Activity> mActivity;

    static {
        ReportUtil.addClassCallTime(-1351956136);
    }

    @Override
    public void setBindMode(boolean bindMode) {
        isBindMode = bindMode;
    }

    /**
     * The statics are assigned before construction because the authConfig field initializer reads
     * them while the new instance is built.
     */
    public static TwitterSignInHelper create(String appID, String appSecret){
        mAppId = appID;
        mAppSecret = appSecret;
        return new TwitterSignInHelper();
    }

    private TwitterSignInHelper(){}

    private void onFailureBack(TwitterException exception) {
        if (snsSignInListener != null){
            // A null exception is reported with the message "exception" rather than dereferenced.
            snsSignInListener.onError(mActivity == null ? null : mActivity.get(), null, SNS_TYPE, 702, exception == null? "exception" : exception.getMessage());
        }
    }

    private Callback<TwitterSession> mCallback = new Callback<TwitterSession>() {
        @Override
        public void success(Result<TwitterSession> result) {
            Properties properties = new Properties();
            properties.setProperty("result", "T");
            Locale locale = DataProviderFactory.getDataProvider().getCurrentLanguage();
            if (locale != null){
                properties.setProperty("app_language", locale.toString());
            }
            UserTrackAdapter.sendUT("ICBU_Page_Extent_Twitter", "GetAuthKey_Result", properties);
            if (snsSignInListener != null){
                // A missing session becomes an error through onFailureBack, so the listener never
                // gets an account without tokens.
                if (result.data == null){
                    onFailureBack(new TwitterException("AccessToken is null!"));
                }else {
                    SNSSignInAccount account = new SNSSignInAccount();
                    // The session token is cast to TwitterAuthToken to read both its token and its
                    // secret.
                    TwitterAuthToken authToken = (TwitterAuthToken) result.data.getAuthToken();
                    TokenModel token = new TokenModel();
                    token.consumerKey = mAppId;
                    token.consumerSecret =  mAppSecret;
                    token.authToken = authToken.token;
                    token.authSecret = authToken.secret;
                    // Serialized with fastjson, so the listener receives consumerKey,
                    // consumerSecret, authToken and authSecret as one JSON string.
                    account.token = JSON.toJSONString(token);
                    account.snsType = SNS_TYPE;
                    // The numeric id becomes a string by concatenation, so 12345 becomes "12345".
                    String userID = result.data.getUserId() + "";
                    account.userId = userID;
                    account.firstName = result.data.getUserName();
                    snsSignInListener.onSucceed(mActivity == null ? null : mActivity.get(), null, account);
                }
            }
        }

        @Override
        public void failure(TwitterException exception) {
            Properties properties = new Properties();
            properties.setProperty("result", "F");
            Locale locale = DataProviderFactory.getDataProvider().getCurrentLanguage();
            if (locale != null){
                properties.setProperty("app_language", locale.toString());
            }
            // The exception message goes to tracking as an extra argument before the listener is
            // told.
            UserTrackAdapter.sendUT("ICBU_Page_Extent_Twitter", "GetAuthKey_Result", exception.getMessage(), properties);
            onFailureBack(exception);
        }
    };

    volatile TwitterAuthClient mAuthClient;

    TwitterAuthConfig authConfig = new TwitterAuthConfig(mAppId, mAppSecret);

    /**
     * Double-checked lazy creation: the volatile field lets later callers see a fully built client
     * without taking the lock.
     */
    TwitterAuthClient getTwitterAuthClient(){
        if (mAuthClient == null){
            synchronized (TwitterSignInHelper.class){
                if (mAuthClient == null){
                    mAuthClient = new TwitterAuthClient();
                }
            }
        }
        return mAuthClient;
    }

    @Override
    public void signIn(Activity activity) {
        UserTrackAdapter.sendControlUT("ICBU_Page_Extent_Twitter", "Btn_Login");
        if (activity == null){
            if (snsSignInListener != null){
                snsSignInListener.onError(activity, null, SNS_TYPE, 702, "empty fragment or activity");
            }
            return;
        }
        // Stored before authorize so the callback can pass this same activity to the listener.
        mActivity = new WeakReference<>(activity);
        getTwitterAuthClient().authorize(activity, mCallback);
    }

    @Override
    public void signIn(Fragment fragment) {
        // A fragment counts only while it is attached to an activity; otherwise the error carries
        // the fragment and a null activity.
        if (fragment != null && fragment.getActivity() != null){
            signIn(fragment.getActivity());
            return;
        }

        if (snsSignInListener != null){
            snsSignInListener.onError(null, fragment, SNS_TYPE, 702, "empty fragment or activity");
        }
    }

    @Override
    public void signOut(Activity activity) {

    }

    @Override
    public void signOut(Fragment fragment) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored; this forwarding is what lets the client
        // invoke mCallback.
        if (requestCode == getTwitterAuthClient().getRequestCode()){
            getTwitterAuthClient().onActivityResult(requestCode, resultCode, data);
        }
    }
}
