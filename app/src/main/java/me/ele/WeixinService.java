package me.ele;

import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import me.ele.login.thirdparty.AuthResultCallback;

/**
 * Sign-in and requests through the WeChat client.
 */
public interface WeixinService {

    void register();

    IWXAPI getApi();

    boolean sendRequest(BaseReq req);

    boolean isInstalled();

    void promptInstall(String errorMessage);

    void login(AuthResultCallback callback);

    boolean handleIntent(Intent intent);
}
