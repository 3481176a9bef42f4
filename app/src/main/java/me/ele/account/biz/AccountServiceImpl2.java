package me.ele.account.biz;

import javax.inject.Inject;
import javax.inject.Provider;

import me.ele.AccountInfo;
import me.ele.BindsTo;
import me.ele.Callback2;
import me.ele.account.biz.api.AppAuthApi;
import me.ele.account.biz.model.OauthApp;
import me.ele.account.biz.model.ResultCode;

@BindsTo(value={AccountService2.class})
public class AccountServiceImpl2 implements AccountService2 {
  // Both fields stay null until AccountBizComponent.inject runs, and calling a method before that
  // throws NullPointerException.
  @Inject
  protected Provider<AppAuthApi> apiProvider;
  @Inject
  protected AccountInfo accountInfo;

  @Override
  public void authorize(String clientId, String packageName, String apkSignature, Callback2<OauthApp> callback) {
    AppAuthApi.AuthorizeParams params = new AppAuthApi.AuthorizeParams();
    params.setClientId(clientId);
    params.setPackageName(packageName);
    params.setApkSignature(apkSignature);
    // The API and authorize URL are read at call time, so a changed server environment applies to
    // the next request.
    apiProvider.get().appAuthorize(accountInfo.getAuthorizeUrl(), params).enqueue(callback);
  }

  @Override
  public void queryApp(String clientId, String packageName, Callback2<ResultCode> callback) {
    AppAuthApi.ValidateTokenParams params = new AppAuthApi.ValidateTokenParams(clientId, packageName);
    // Validation is posted to the validate-token URL of the current environment.
    apiProvider.get().appValidateToken(accountInfo.getValidateTokenUrl(), params).enqueue(callback);
  }
}
