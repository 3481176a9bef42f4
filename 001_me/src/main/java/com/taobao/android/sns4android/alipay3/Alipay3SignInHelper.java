/*
 * Runs an Alipay account authorization and hands the resulting auth code to an SNSSignInListener.
 * auth first probes for OpenAuthTask. If that class is present, it opens an authorization URL
 * built from the configured app id and handles the SDK callback. Otherwise it fetches a signed
 * argument string through SNSDataRepository in a background task, runs AuthTask.authV2, and parses
 * the returned "result" string in onPostExecute. The SNSConfig given to create sits in a static
 * field, so the latest create call decides the app id for every instance.
 */
package com.taobao.android.sns4android.alipay3;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.coordinator.CoordinatorWrapper;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.ali.user.mobile.rpc.RpcResponse;
import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.auth.OpenAuthTask;
import com.taobao.android.sns4android.SNSConfig;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;
import com.taobao.android.sns4android.SNSSignInListener;
import com.taobao.android.sns4android.rpc.SNSDataRepository;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import me.ele.R;

public class Alipay3SignInHelper extends SNSSignInAbstractHelper {

  private boolean isBindMode = false;

  public static String TAG = "login.alipay3";
  public static String SNS_TYPE = "alipay";


  /**
   * Static and set only by create, so it is shared by all instances; the callbacks read it later,
   * which is why some reads fall back to "" when it is null.
   */
  private static SNSConfig mConfig;

  /**
   * Instances come only from create, which stores the config before returning one.
   */
  private Alipay3SignInHelper() {

  }

  @Override
  public void setBindMode(boolean isBindMode) {
    this.isBindMode = isBindMode;
  }

  /**
   * Overwrites the shared config, so helpers created earlier also switch to this app id.
   */
  public static Alipay3SignInHelper create(SNSConfig config) {

    mConfig = config;
    return new Alipay3SignInHelper();
  }

  @Override
  public void auth(Activity activity, SNSSignInListener listener) {
    UserTrackAdapter.sendControlUT("ICBU_Page_Extent_Alipay", "Btn_Login");
    // Only ClassNotFoundException selects the fallback; any other exception thrown in the
    // OpenAuthTask branch leaves auth uncaught.
    try {
      // Use the OpenAuthTask flow when the SDK provides it, otherwise fall back to AuthTask
      Class.forName("com.alipay.sdk.auth.OpenAuthTask");


      Map<String, String> params = new HashMap<String, String>();
      params.put("url",
          "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=" + mConfig.app_id
              + "&scope=auth_user&state=init");
      OpenAuthTask task = new OpenAuthTask(activity);
      task.execute("__alipaysdkauth__", OpenAuthTask.BizType.AccountAuth, params,
          new OpenAuthTask.Callback() {
            @Override
            public void onResult(int resultCode, String memo, Bundle bundle) {
              // 9000 counts as success, and the code is read from the bundle's auth_code. This
              // flow supplies no user id, so userId is left empty. Any other code reports error
              // 702 without calling onCancel or resultUT.
              if (resultCode == 9000) {
                SNSSignInAccount snsSignInAccount = new SNSSignInAccount();
                snsSignInAccount.token = bundle.getString("auth_code");
                snsSignInAccount.snsType = SNS_TYPE;
                snsSignInAccount.app_id = mConfig == null ? "" : mConfig.app_id;
                snsSignInAccount.userId = "";
                if (listener != null) {
                  listener.onSucceed(activity, null, snsSignInAccount);
                }
              } else {
                if (listener != null) {
                  listener
                      .onError(activity, null, SNS_TYPE, 702,
                          DataProviderFactory.getApplicationContext()
                              .getString(R.string.aliuser_SNS_platform_auth_fail));
                }
              }
            }
          }, true);

    } catch (ClassNotFoundException e) {

      CoordinatorWrapper cw = new CoordinatorWrapper();
      cw.execute(new AsyncTask<Object, Void, Map<String, String>>() {
        @Override
        protected Map<String, String> doInBackground(Object... params) {
          Map<String, String> map = new HashMap<String, String>();
          try {
            // Runs off the calling thread inside doInBackground, so the RPC and authV2 do not
            // block onPostExecute.
            RpcResponse<SignResult> rpcResponse = SNSDataRepository.getInstance()
                .getAlipaySign(mConfig, false);
            // If the response, its payload or queryUrlArgs is missing, authV2 is skipped and the
            // empty map leads to the error branch.
            if (rpcResponse != null && rpcResponse.returnValue != null && !TextUtils
                .isEmpty(rpcResponse.returnValue.queryUrlArgs)) {
              String reqData = rpcResponse.returnValue.queryUrlArgs;
              AuthTask authTask = new AuthTask(activity);
              map = authTask.authV2(reqData, true);
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
          return map;
        }

        @Override
        protected void onPostExecute(Map<String, String> map) {
          String token = "";
          String userId = "";
          if (map != null) {
            TLogAdapter.d(TAG, "resultStatus = " + map.get("resultStatus"));
            String result = map.get("result");
            TLogAdapter.d(TAG, "result empty = " + TextUtils.isEmpty(result));
            if (!TextUtils.isEmpty(result)) {
              // Example: "success=true&auth_code=ABC&alipay_open_id=XYZ" gives token ABC and
              // userId XYZ. Pieces that do not split into exactly two parts, such as "a=b=c" or
              // "k=", are skipped.
              String[] params = result.split("&");
              if (params != null) {
                for (String param : params) {
                  String[] keyPair = param.split("=");
                  if (keyPair != null && keyPair.length == 2) {
                    if ("auth_code".equals(keyPair[0])) {
                      token = keyPair[1];
                    } else if ("alipay_open_id".equals(keyPair[0])) {
                      userId = keyPair[1];
                    }
                  }
                }
              }
            }
          }
          // Cancel is checked first, so status 6001 reports onCancel even when a token was parsed.
          if (map != null && "6001".equals(map.get("resultStatus"))) {
            // 6001: the user cancelled the authorization
            resultUT("F");
            if (listener != null) {
              listener.onCancel(activity, null, SNS_TYPE);
            }
          } else if (!TextUtils.isEmpty(token)) {
            SNSSignInAccount snsSignInAccount = new SNSSignInAccount();
            snsSignInAccount.token = token;
            snsSignInAccount.snsType = SNS_TYPE;
            snsSignInAccount.app_id = mConfig != null ? mConfig.app_id : "";
            snsSignInAccount.userId = userId;
            resultUT("T");
            if (listener != null) {
              listener.onSucceed(activity, null, snsSignInAccount);
            }
          } else {
            resultUT("F");
            if (listener != null) {
              listener
                  .onError(activity, null, SNS_TYPE, 702,
                      DataProviderFactory.getApplicationContext()
                          .getString(R.string.aliuser_SNS_platform_auth_fail));
            }
          }
        }
      });

    }
  }

  @Override
  public void signIn(Activity activity) {
    // auth sends this same control event again, so one signIn records it twice.
    UserTrackAdapter.sendControlUT("ICBU_Page_Extent_Alipay", "Btn_Login");

    // Uses the listener held by the base class, so results go wherever that listener was set.
    this.auth(activity, this.snsSignInListener);
  }

  /**
   * Records "T" or "F" on the GetAuthKey_Result event; only the AuthTask fallback calls it.
   */
  private void resultUT(String type) {
    Properties aliUTControlProperties = new Properties();
    aliUTControlProperties.setProperty("result", type);
    UserTrackAdapter.sendUT("ICBU_Page_Extent_Alipay", "GetAuthKey_Result",
        aliUTControlProperties);
  }

  @Override
  public void signIn(Fragment fragment) {
    // A null or detached fragment starts nothing and notifies no listener.
    if (fragment != null && fragment.getActivity() != null) {
      this.signIn(fragment.getActivity());
    }

  }

  /**
   * Both flows report through callbacks, so activity results are not handled here.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
  }

  @Override
  public void signOut(Activity activity) {

  }

  @Override
  public void signOut(Fragment fragment) {

  }


}
