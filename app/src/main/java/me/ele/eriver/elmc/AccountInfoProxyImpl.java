/*
 * Answers an account-info request with a JSON object holding the cookie manager's SID through
 * onSucceed. If anything throws, a fresh object with the exception message and error set to 1 goes
 * to onFailed instead.
 */
package me.ele.eriver.elmc;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;

import me.ele.base.AppCookieManager;
import me.ele.eriver.api.basic.IAccountInfoProxy;

public class AccountInfoProxyImpl implements IAccountInfoProxy {
    @Override
    public void getAccountInfo(AccountInfoCallback callback) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("SID", AppCookieManager.getInstance().getSid());
            RVLogger.d("getAccountInfo", jsonObject.toString());
            // 拿到数据需要通过callback回调传入
            callback.onSucceed(jsonObject);
        } catch (Throwable e) {
            RVLogger.e("getAccountInfo", "Error", e);
            // 拿不到其余信息的时候需要传入额外参数
            jsonObject = new JSONObject();
            jsonObject.put("msg", e.getMessage());
            jsonObject.put("error", 1);
            callback.onFailed(jsonObject);
        }
    }
}
