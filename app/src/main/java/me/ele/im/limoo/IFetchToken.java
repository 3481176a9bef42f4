package me.ele.im.limoo;

import me.ele.im.base.user.EIMAuthResultCallback;
import me.ele.im.limoo.network.RequestTokenBody;

/**
 * Fetches the IM login token for LIMManager.loginIM and answers through authCallback.
 */
public interface IFetchToken {

    void onFetch(String tokenKey, RequestTokenBody body, EIMAuthResultCallback authCallback);
}
