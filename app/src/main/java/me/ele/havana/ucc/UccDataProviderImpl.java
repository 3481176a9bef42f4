/*
 * ConfigManager is pointed at this class by name. It looks up the registered
 * AccountActivityLauncher and, when that is a TaobaoAccountApi, hands the request to
 * fetchUserToken.
 */
package me.ele.havana.ucc;

import androidx.annotation.Keep;

import com.ali.user.open.core.callback.MemberCallback;
import com.ali.user.open.ucc.UccDataProvider;

import me.ele.base.BaseApplication;
import me.ele.log.LogUtil2;
import me.ele.service.account.AccountActivityLauncher;

@Keep
public class UccDataProviderImpl implements UccDataProvider {
    @Override
    public void getUserToken(String token, MemberCallback<String> callback) {
        // For any other launcher, the callback is never invoked; the token argument is always
        // ignored.
        if (BaseApplication.getInstance(AccountActivityLauncher.class) instanceof TaobaoAccountApi) {
            ((TaobaoAccountApi) BaseApplication.getInstance(AccountActivityLauncher.class)).fetchUserToken(callback);
            LogUtil2.logContent("Account", "UCC", 5, "UccDPImpl_getUserToken");
        }
    }
}
