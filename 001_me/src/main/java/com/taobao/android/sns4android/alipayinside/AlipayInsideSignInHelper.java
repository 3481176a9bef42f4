/*
 * Authorizes through the Alipay inside service. In a background task, auth requests a signed
 * authorization URL with getAlipaySign(mConfig, true), passes it to InsideOperationService as an
 * AOAuthModel, and reads auth_code from the JSON result. onPostExecute then reports success or
 * error 702 to the listener and records "T" or "F" through resultUT. create stores the app id and
 * config in static fields shared by all instances. There is no cancel path, so every failure,
 * exception included, ends as error 702.
 */
package com.taobao.android.sns4android.alipayinside;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.coordinator.CoordinatorWrapper;
import com.ali.user.mobile.log.UserTrackAdapter;
import com.ali.user.mobile.model.SNSSignInAccount;
import com.ali.user.mobile.rpc.RpcResponse;
import com.ali.user.open.core.context.KernelContext;
import com.alipay.android.phone.inside.api.model.accountopenauth.AOAuthModel;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.service.InsideOperationService;
import com.taobao.android.sns4android.SNSConfig;
import com.taobao.android.sns4android.SNSSignInAbstractHelper;
import com.taobao.android.sns4android.SNSSignInListener;
import com.taobao.android.sns4android.alipay3.SignResult;
import com.taobao.android.sns4android.rpc.SNSDataRepository;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import me.ele.R;

import org.json.JSONObject;

public class AlipayInsideSignInHelper extends SNSSignInAbstractHelper {

  private boolean isBindMode = false;
  /**
   * Copied from the config in create and set as the account's app_id on success.
   */
  private static String mAppId;
  private static SNSConfig mConfig;

  public static String TAG = "login.alipayinside";
  public static String SNS_TYPE = "alipay";

  /**
   * config must be non-null, because app_id is read from it directly.
   */
  public static AlipayInsideSignInHelper create(SNSConfig config) {
    mAppId = config.app_id;
    mConfig = config;
    return new AlipayInsideSignInHelper();
  }

  @Override
  public void signIn(Activity activity) {

    this.auth(activity, this.snsSignInListener);
  }

  @Override
  public void signIn(Fragment fragment) {
    if (fragment != null && fragment.getActivity() != null) {
      this.signIn(fragment.getActivity());
    }

  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
  }

  @Override
  public void auth(Activity activity, SNSSignInListener listener) {
    UserTrackAdapter.sendControlUT("ICBU_Page_Extent_Alipay", "Btn_Login");

    CoordinatorWrapper cw = new CoordinatorWrapper();
    cw.execute(new AsyncTask<Object, Void, String>() {
      @Override
      protected String doInBackground(Object... params) {

        // Stays "" unless every check below passes, and "" leads to the error callback.
        String code = "";
        try {
          RpcResponse<SignResult> rpcResponse = SNSDataRepository.getInstance()
              .getAlipaySign(mConfig, true);
          if (rpcResponse != null && rpcResponse.returnValue != null && !TextUtils
              .isEmpty(rpcResponse.returnValue.queryUrlArgs)) {

            // signed authorization arguments
            String orderData = rpcResponse.returnValue.queryUrlArgs;

            AOAuthModel authModel = new AOAuthModel();
            authModel.setAuthUrl(orderData);

            try {
              OperationResult operationResult = InsideOperationService.getInstance()
                  .startAction(KernelContext.getApplicationContext(), authModel);
              // Success needs code value account_open_auth_9000 and a non-empty JSON result.
              // Example: {"auth_code":"X"} gives code "X". optString returns "" when the key is
              // missing, which then counts as failure.
              if (operationResult != null && operationResult.getResult() != null
                  && operationResult.getCodeValue() != null && "account_open_auth_9000"
                  .equals(operationResult.getCodeValue()) && !TextUtils
                  .isEmpty(operationResult.getResult())) {
                JSONObject jsonObject = new JSONObject(operationResult.getResult());

                Map<String, String> map = new HashMap<String, String>();
                map.put("authCode", jsonObject.optString("auth_code"));
                code = jsonObject.optString("auth_code");
              }

            } catch (Throwable t) {
              t.printStackTrace();
            }
          }

        } catch (Exception e) {
          e.printStackTrace();
        }

        return code;
      }

      @Override
      protected void onPostExecute(String token) {
        // Empty token covers a failed RPC, a non-9000 code and any exception.
        if (!TextUtils.isEmpty(token)) {
          SNSSignInAccount snsSignInAccount = new SNSSignInAccount();
          snsSignInAccount.token = token;
          snsSignInAccount.snsType = SNS_TYPE;
          snsSignInAccount.app_id = mAppId;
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

  private void resultUT(String type) {
    Properties aliUTControlProperties = new Properties();
    aliUTControlProperties.setProperty("result", type);
    UserTrackAdapter.sendUT("ICBU_Page_Extent_Alipay", "GetAuthKey_Result",
        aliUTControlProperties);
  }

  @Override
  public void signOut(Activity activity) {

  }

  /**
   * The flag is ignored here.
   */
  @Override
  public void setBindMode(boolean isBindMode) {
  }

  @Override
  public void signOut(Fragment fragment) {

  }


}
