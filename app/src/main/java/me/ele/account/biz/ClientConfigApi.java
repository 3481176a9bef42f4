/*
 * Declares two asynchronous requests, one yielding CodeInfo2 and one yielding AuthToken, each
 * delivered through a CallbackAdapter; OAuthBizService implements them.
 */
package me.ele.account.biz;

import me.ele.account.biz.model.AuthToken;
import me.ele.account.biz.model.CodeInfo2;
import me.ele.base.network.CallbackAdapter;
import me.ele.j.reflect.ModuleMarker;

@ModuleMarker
public interface ClientConfigApi {
    void requestAppInfo(String appKey, String clientId, CallbackAdapter<CodeInfo2> callback);

    void requestClientConfig(String clientId, String packageName, String apkSignature, CallbackAdapter<AuthToken> callback);
}
