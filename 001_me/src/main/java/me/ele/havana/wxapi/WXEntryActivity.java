/*
 * Receives intents that the WeChat Open SDK sends to the app, routes each one and then finishes.
 * onCreate picks the route. When the onCreate switch is off, or the intent carries the auth-login
 * state, it clears deferred so that onStart passes the intent to authHelper. Otherwise the share
 * router and then the business checker get the first chance. Only if both decline is the intent
 * handed to the SDK, which calls back onReq or onResp on this activity.
 */
package me.ele.havana.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ali.user.mobile.model.SNSSignInAccount;
import com.ali.user.open.oauth.wechat.WechatAuthRespHandler;
import com.alibaba.fastjson.JSON;
import com.taobao.android.sns4android.TokenModel;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import me.ele.application.biz.CombinedIntentChecker;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil;
import me.ele.base.ui.BaseActivity;
import me.ele.havana.HavanaAuthConfig;
import me.ele.havana.utils.HavanaOrangeSwitch;
import me.ele.log.LogUtil2;
import me.ele.service.intent2.IntentChecker;
import me.ele.service.share.ShareRouter;

import org.json.JSONObject;

public class WXEntryActivity extends BaseActivity implements IWXAPIEventHandler {

  private static final boolean DEBUG = true;
  private static final String TAG = "WXEntryActivity";
  private static final String LOG_CATEGORY = "weixin";
  private static final String SCHEME = "eleme://";
  private static final String DEFAULT_URL = SCHEME;

  /**
   * Resolved in onCreate; dispatchIntent passes it the current intent on the switch-off and
   * auth-login paths.
   */
  private me.ele.service.address.IntentChecker authHelper;
  protected ShareRouter sdkHandler;
  protected IntentChecker bizHandler;
  /**
   * Starts true; onCreate clears it only on the paths whose intent onStart must dispatch. While it
   * is true, onStart does nothing, because the intent was already routed in onCreate or handed to
   * the SDK.
   */
  private boolean deferred = true;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    authHelper = CombinedIntentChecker.getInstance();
    sdkHandler = BaseApplication.getInstance(ShareRouter.class);
    bizHandler = BaseApplication.getInstance(IntentChecker.class);
    Intent intent = getIntent();
    // With this switch off, the share router, the business checker and the SDK are all skipped,
    // and authHelper alone handles the intent in onStart.
    if (!HavanaOrangeSwitch.isEnabledFor("WXEntry->onCreate")) {
      deferred = false;
      return;
    }
    // Holds the state string of a SendAuth response; the null-safe isEmpty check runs first, so
    // equals is never called on null.
    String stage = intent.getStringExtra("_wxapi_sendauth_resp_state");
    if (!TextUtils.isEmpty(stage) && stage.equals("eleme_auth_login")) {
      // auth login result: the intent is dispatched in onStart
      deferred = false;
      return;
    }

    // Each handler returns true when it took the intent. The activity then finishes at once and
    // leaves deferred true, so onStart does not dispatch the intent a second time.
    if (sdkHandler != null && sdkHandler.route(intent)) {
      finish();
      return;
    }
    if (bizHandler != null && bizHandler.check(intent)) {
      finish();
      return;
    }
    deferred = true;
    // A new IWXAPI is built on each creation with the WeChat app id from HavanaAuthConfig;
    // handleIntent parses the intent and calls onReq or onResp on this activity.
    IWXAPI iwxAPI = WXAPIFactory.createWXAPI(getApplicationContext(), HavanaAuthConfig.WECHAT.getAppId());
    iwxAPI.handleIntent(intent, this);
  }

  @Override
  protected void onStart() {
    super.onStart();
    if (deferred) {
      return;
    }
    // Reached only after onCreate cleared deferred, that is, with the switch off or for an
    // auth-login response.
    dispatchIntent();
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // With this switch on, a new intent is ignored here and the activity stays as it is. With it
    // off, the new intent replaces the current one so that dispatchIntent reads it.
    if (HavanaOrangeSwitch.isEnabledFor("WXEntry->onNewIntent")) {
      return;
    }
    setIntent(intent);
    dispatchIntent();
  }

  private void dispatchIntent() {
    // A failure inside dispatch is only logged, so the activity still finishes and is not left
    // open.
    try {
      authHelper.dispatch(getIntent());
    } catch (Exception e) {
      e.printStackTrace();
      LogUtil.verbose(TAG, "lvl message: " + e.getMessage());
    }
    finish();
  }

  @Override
  public void onReq(BaseReq baseReq) {
    logInfo("---[onReq]-------------------------------------------------------------------------");
    logInfo("---[onReq]---req.transaction---" + baseReq.transaction);
    logInfo("---[onReq]---req.openId--------" + baseReq.openId);
    logInfo("---[onReq]---req.getType-------" + baseReq.getType());
    // Only the show-message command opens anything; every other request type is just logged.
    if (baseReq.getType() != ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
      handleDefaultReq(baseReq);
    } else {
      handleShowMessage(baseReq);
    }
    finish();
  }

  @Override
  public void onResp(BaseResp baseResp) {
    logInfo("---[onResp]------------------------------------------------------------------------");
    logInfo("---[onResp]---resp.errCode-------" + baseResp.errCode);
    logInfo("---[onResp]---resp.errStr--------" + baseResp.errStr);
    logInfo("---[onResp]---resp.transaction---" + baseResp.transaction);
    logInfo("---[onResp]---resp.openId--------" + baseResp.openId);
    logInfo("---[onResp]---resp.getType-------" + baseResp.getType());
    // Denied and cancelled both report failure to the auth handler. Error codes outside the three
    // cases are only logged, and the handler gets no call.
    switch (baseResp.errCode) {
      case BaseResp.ErrCode.ERR_AUTH_DENIED: {
        LogUtil.info("WXTest", "onResp ERR_AUTH_DENIED");
        WechatAuthRespHandler.getInstance().handleWechatFail();
        break;
      }
      case BaseResp.ErrCode.ERR_USER_CANCEL: {
        LogUtil.info("WXTest", "onResp ERR_USER_CANCEL ");
        WechatAuthRespHandler.getInstance().handleWechatFail();
        break;
      }
      case BaseResp.ErrCode.ERR_OK: {
        LogUtil.info("WXTest", "onResp OK");
        // A success whose response is not a SendAuth.Resp is reported as a failure.
        if (baseResp instanceof SendAuth.Resp) {
          SendAuth.Resp resp = (SendAuth.Resp) baseResp;
          String code = resp.code;
          LogUtil.info("WXTest", "onResp code received: " + !TextUtils.isEmpty(code));

          final String snsType = "weixin";
          SNSSignInAccount snsAccount = new SNSSignInAccount();
          snsAccount.snsType = snsType;
          String consumerKey = HavanaAuthConfig.WECHAT.getAppId();
          TokenModel tokenModel = new TokenModel();
          tokenModel.authToken = code;
          tokenModel.consumerKey = consumerKey;
          String token = JSON.toJSONString(tokenModel);
          snsAccount.token = token;
          snsAccount.app_id = consumerKey;
          // Only the authorization code is passed on to the handler.
          WechatAuthRespHandler.getInstance().handleWechatAuthCode(((SendAuth.Resp) baseResp).code);
        } else {
          WechatAuthRespHandler.getInstance().handleWechatFail();
        }
        break;
      }
      default:
        LogUtil.info("WXTest", "onResp default errCode " + baseResp.errCode);
    }
    finish();
  }

  private void handleShowMessage(BaseReq baseReq) {
    logInfo("---onReqShowMessageFromWx----------------------------------------------------------");

    // Each missing piece (wrong request type, no message, empty messageExt) shows the error toast
    // and opens nothing.
    if (!(baseReq instanceof ShowMessageFromWX.Req)) {
      showError();
      return;
    }
    final ShowMessageFromWX.Req req = (ShowMessageFromWX.Req) baseReq;
    WXMediaMessage message = req.message;
    if (message == null) {
      showError();
      return;
    }
    String messageExt = message.messageExt;
    if (TextUtils.isEmpty(messageExt)) {
      showError();
      return;
    }
    // url stays DEFAULT_URL when parsing fails or the key is missing, since getString throws
    // before the assignment; an empty value is also reset.
    String url = DEFAULT_URL;
    try {
      JSONObject object = new JSONObject(messageExt);
      url = object.getString("url");
      if (TextUtils.isEmpty(url)) {
        url = DEFAULT_URL;
      }
    } catch (Throwable e) {
      logError("---onReqShowMessageFromWx---throwable---");
      logError(e.toString());
    }
    logInfo("---onReqShowMessageFromWx---url---" + url);
    Uri uri = Uri.parse(url.startsWith(SCHEME) ? url : DEFAULT_URL);
    startActivity(new Intent(Intent.ACTION_VIEW, uri));
  }

  private void showError() {
    logInfo("---showError-----------------------------------------------------------------------");
    Toast.makeText(getApplicationContext(), "发生错误，请重试", Toast.LENGTH_SHORT).show();
  }

  /**
   * Only logs the request type; no other action is taken.
   */
  private void handleDefaultReq(BaseReq baseReq) {
    logInfo("---onReqDefault--------------------------------------------------------------------");
    logInfo("---onReqDefault---req.getType()---" + baseReq.getType());
  }

  /**
   * DEBUG is a constant true, so both helpers always log through LogUtil2 under the weixin
   * category, at VERBOSE here and at ERROR below.
   */
  private static void logInfo(@NonNull String content) {
    if (DEBUG) {
      LogUtil2.log(LOG_CATEGORY, TAG, Log.VERBOSE, content);
    }
  }

  private static void logError(@NonNull String content) {
    if (DEBUG) {
      LogUtil2.log(LOG_CATEGORY, TAG, Log.ERROR, content);
    }
  }
}
