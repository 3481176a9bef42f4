/*
 * Proxiable service that fetches account information asynchronously and delivers a JSONObject
 * through either the success or the failure callback.
 */
package me.ele.eriver.api.basic;

import com.alibaba.ariver.kernel.common.Proxiable;
import com.alibaba.fastjson.JSONObject;

public interface IAccountInfoProxy extends Proxiable {
    void getAccountInfo(AccountInfoCallback callback);

    interface AccountInfoCallback {
        void onSucceed(JSONObject result);

        void onFailed(JSONObject result);
    }
}
