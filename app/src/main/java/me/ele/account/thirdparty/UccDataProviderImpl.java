/*
 * Supplies the user token that the UCC account library asks for, by handing the callback to the
 * app's login navigator when it is a LoginEntry.
 */
package me.ele.account.thirdparty;

import androidx.annotation.Keep;

import com.ali.user.open.core.callback.MemberCallback;
import com.ali.user.open.ucc.UccDataProvider;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.BaseApplication;
import me.ele.log.LogFacade;
import me.ele.service.account.LoginNavigator;

@Keep
public class UccDataProviderImpl implements UccDataProvider {
    private static transient IpChange $ipChange;

    @Override
    public void getUserToken(String s, MemberCallback<String> memberCallback) {
        IpChange ipChange = $ipChange;
        // If a replacement is registered for this method id, it handles the call and the body
        // below is skipped.
        if (AndroidInstantRuntime.support(ipChange, "20341")) {
            ipChange.ipc$dispatch("20341", new Object[]{this, s, memberCallback});
            return;
        }

        // If the navigator is not a LoginEntry, the callback is not called here.
        if (BaseApplication.getInstance(LoginNavigator.class) instanceof LoginEntry) {
            ((LoginEntry) BaseApplication.getInstance(LoginNavigator.class)).getTokenWithLogin(memberCallback);
            LogFacade.logText("Account", "UCC", 5, "UccDPImpl_getUserToken");
        }
    }
}
