/*
 * Declares the two OAuth operations: authorizing a client app by client id, package name and
 * signature, and querying one by client id and package name. Each delivers its result to a
 * Callback2.
 */
package me.ele.account.biz;

import me.ele.ApiService;
import me.ele.Callback2;
import me.ele.account.biz.model.OauthApp;
import me.ele.account.biz.model.ResultCode;

@ApiService
public abstract interface AccountService2 {
  public abstract void authorize(String clientId, String packageName, String apkSignature, Callback2<OauthApp> callback);

  public abstract void queryApp(String clientId, String packageName, Callback2<ResultCode> callback);
}
