/*
 * Fetches a voice token asynchronously through the mtop request layer and delivers the token, app
 * key and expiry to a caller-supplied callback. getToken sends a request with empty JSON data and
 * maps the reply onto TokenDo. Every failure branch of the listener goes through notifyFailure,
 * which reduces the response to a status code and a message. Results reach the caller only through
 * the callback, since getToken returns nothing.
 */
package mit.alibaba.nui.token;

import com.taobao.tao.remotebusiness.MtopBusiness;

import me.ele.base.http.mtop.MtopManager;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;

public class TokenService {

  public interface TokenCallback {
    void onSuccess(String token, String appKey, String expireTime);

    /**
     * Does nothing by default, so a caller that overrides only onSuccess gets no signal when the
     * request fails.
     */
    default void onFailure(int statusCode, String errorMsg) {

    }
  }

  public static void getToken(TokenCallback callback) {
    MtopRequest request = new MtopRequest();
    request.setApiName("mtop.alsc.mobile.ailabnext.voice.token");
    request.setVersion("1.0");
    request.setData("{}");
    MtopBusiness business = MtopManager.guideBusiness(request);
    business.setJsonType(JsonTypeEnum.ORIGINALJSON);
    MtopManager.asyncRequest(business, TokenDo.class, new MtopManager.a_2() {
      @Override
      public void onSuccess(int id, MtopResponse response, BaseOutDo baseOutDo) {
        // The token is nested two levels deep; if either level is null, a NullPointerException is
        // thrown here and the callback is never called.
        TokenDo.Token tokenData = ((TokenDo) baseOutDo).getData().data;
        String appKey = tokenData.appKey;
        String token = tokenData.token;
        String expireTime = tokenData.expireTime;
        // The arguments are passed as token, then appKey, following the interface's order rather
        // than the order of the fields.
        callback.onSuccess(token, appKey, expireTime);
      }

      @Override
      public void onFailed(int id, MtopResponse response) {
        notifyFailure(callback, response);
      }

      @Override
      public void networkError(int id, MtopResponse response) {
        notifyFailure(callback, response);
      }

      @Override
      public void requestExpired(int id, MtopResponse response) {
        notifyFailure(callback, response);
      }

      @Override
      public void sessionInvalid(int id, MtopResponse response) {
        notifyFailure(callback, response);
      }

      @Override
      public void antiBrush(int id, MtopResponse response) {
        notifyFailure(callback, response);
      }

      @Override
      public void apiLocked(int id, MtopResponse response) {
        notifyFailure(callback, response);
      }

      @Override
      public void apiLockedAndRequestQueued(int id, MtopResponse response) {
        notifyFailure(callback, response);
      }
    });
  }

  /**
   * A null response gives -1 and "unknown error". Otherwise retCode "E1" with retMsg "busy" gives
   * "E1:busy", and a message alone gives just that message.
   */
  private static void notifyFailure(TokenCallback callback, MtopResponse response) {
    int code = -1;
    String desc = "unknown error";
    if (response != null) {
      code = response.getResponseCode();
      String retCode = response.getRetCode();
      String retMsg = response.getRetMsg();
      if (retCode != null && retMsg != null) {
        desc = retCode + ":" + retMsg;
      } else if (retCode != null) {
        desc = retCode;
      } else if (retMsg != null) {
        desc = retMsg;
      }
    }
    callback.onFailure(code, desc);
  }
}
