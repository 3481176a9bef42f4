/*
 * Supplies user tokens to the UCC SDK through its UccDataProvider interface by handing the request
 * to the app's account service when that service implements UccTokenService, and logs each
 * handoff.
 */
package me.ele.account.thirdparty;

import androidx.annotation.Keep;

import com.ali.user.open.core.callback.MemberCallback;
import com.ali.user.open.ucc.UccDataProvider;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.log.TrackLogger;
import me.ele.service.account.AccountServiceKey;

@Keep
public class UccDataProviderImpl implements UccDataProvider {
    private static transient IpChange $ipChange;

    @Override
    public void getUserToken(String s, MemberCallback<String> memberCallback) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20341")) {
            ipChange.ipc$dispatch("20341", new Object[]{this, s, memberCallback});
            return;
        }

        // The string argument is never read. If the account service is not a UccTokenService,
        // nothing runs and memberCallback is never called from here.
        if (BaseApplication.getInstance(AccountServiceKey.class) instanceof UccTokenService) {
            ((UccTokenService) BaseApplication.getInstance(AccountServiceKey.class)).requestUserToken(memberCallback);
            TrackLogger.log("Account", "UCC", 5, "UccDPImpl_getUserToken");
        }
    }
}
