/*
 * Reports whether a user is logged in, using the LoginService registered with LMagexInitializer.
 * invoke delegates to checkLogin, which returns the flag and also reports it to the callback when
 * one is given.
 */
package me.ele.android.lmagex.b.a.login;

import java.util.Map;

import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.action.ActionHandler;
import me.ele.android.lmagex.adapter.login.LoginService;

public class IsLoginAction implements ActionHandler {

  private static final String isLoginName = "isLogin";

  @Override
  public Object invoke(PageContext2 page, Object params, Map info, ActionCallback callback) {
    return checkLogin(page, params, info, callback);
  }

  public Boolean checkLogin(PageContext2 page, Object params, Map<String, Object> info, ActionCallback callback) {
    LoginService loginService = LMagexInitializer.getService(LoginService.class);
    // With no LoginService registered, the result is false and the callback gets a
    // NOT_FOUND_ADAPTER failure instead of a success.
    if (loginService == null) {
      if (null != callback) {
        callback.onFailure(page, "NOT_FOUND_ADAPTER", null);
      }
      return false;
    }

    boolean loggedIn = loginService.getLoginState().loggedIn;
    if (callback != null) {
      callback.onSuccess(page, loggedIn, info);
    }
    return loggedIn;
  }

  @Override
  public String getName() {
    return isLoginName;
  }
}
