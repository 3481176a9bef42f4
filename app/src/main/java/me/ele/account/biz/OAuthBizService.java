/*
 * Implements ClientConfigApi by sending form-encoded POST requests through NetworkManager. Each
 * method copies its arguments into an AuthApi parameter object and turns that object's entries
 * into a FormBody2. It then builds a GatewayRequest whose names come from the injected
 * AccountInfoProvider, and lets NetworkManager parse the reply into the callback's type. The
 * accountService field must be injected through OAuthBizComponent before either method runs.
 */
package me.ele.account.biz;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import javax.inject.Inject;

import me.ele.account.biz.api.AuthApi;
import me.ele.account.biz.model.AuthToken;
import me.ele.account.biz.model.CodeInfo2;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.body.FormBody2;
import me.ele.android.network.http.HttpMethod2;
import me.ele.base.network.CallbackAdapter;
import me.ele.base.network.NetworkManager;
import me.ele.j.reflect.ImplementsModule;
import me.ele.service.account.AccountInfoProvider;

@ImplementsModule(implementation = ClientConfigApi.class)
public class OAuthBizService implements ClientConfigApi {
    private static transient IpChange $ipChange;
    @Inject
    protected AccountInfoProvider accountService;

    static {
        ReportUtil.addClassCallTime(-295852094);
        ReportUtil.addClassCallTime(-1747721598);
    }

    @Override
    public void requestClientConfig(String clientId, String packageName, String apkSignature, CallbackAdapter<AuthToken> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25056")) {
            change.ipc$dispatch("25056", new Object[]{this, clientId, packageName, apkSignature, callback});
            return;
        }
        AuthApi.AuthorizeParams authParams = new AuthApi.AuthorizeParams();
        authParams.setClientId(clientId);
        authParams.setPackageName(packageName);
        authParams.setApkSignature(apkSignature);
        FormBody2.Builder builder = new FormBody2.Builder();
        // Each entry value is cast to String, so any non-String value in the params throws
        // ClassCastException before the request is sent.
        for (Map.Entry<String, Object> entry : authParams.entrySet()) {
            builder.add(entry.getKey(), (String) entry.getValue());
        }
        // NetworkManager parses the reply into AuthToken for the callback.
        NetworkManager.getInstance().requestAsyncByClass(new GatewayRequest.Builder(this.accountService.getUsername()).setApi(this.accountService.getUsername()).setBody(builder.build()).setMethod(HttpMethod2.POST).build(), AuthToken.class, callback);
    }

    @Override
    public void requestAppInfo(String appKey, String clientId, CallbackAdapter<CodeInfo2> callback) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25048")) {
            change.ipc$dispatch("25048", new Object[]{this, appKey, clientId, callback});
            return;
        }
        AuthApi.ScopedTokenParams params = new AuthApi.ScopedTokenParams(appKey, clientId);
        FormBody2.Builder builder = new FormBody2.Builder();
        // The entries are already typed as strings, so unlike requestClientConfig no cast is
        // needed.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        // Same pattern as requestClientConfig, with the names taken from getAppKey and the reply
        // parsed as CodeInfo2.
        NetworkManager.getInstance().requestAsyncByClass(new GatewayRequest.Builder(this.accountService.getAppKey()).setApi(this.accountService.getAppKey()).setBody(builder.build()).setMethod(HttpMethod2.POST).build(), CodeInfo2.class, callback);
    }
}
