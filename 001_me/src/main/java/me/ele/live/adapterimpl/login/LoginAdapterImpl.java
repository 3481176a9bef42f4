/*
 * Gives the live SDK its login adapter by delegating to the host app. User id, nick, session id,
 * avatar URL and login state are read from the static UserSession, login goes through the injected
 * third-party login service, and logout goes through the injected account service. Both service
 * fields are filled by injection, so login and logout need that injection to have happened before
 * they are called. Every method first checks whether a replacement is registered for its id; if
 * one is, it forwards its arguments there and skips its own body.
 */
package me.ele.live.adapterimpl.login;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taolive.sdk.adapter.login.ILoginAdapter;

import javax.inject.Inject;

import me.ele.base.ObjectWatcherUtils;
import me.ele.live.mtop.UserSession;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.ShareCallback;
import me.ele.service.account.ThirdPartyLoginApi;

public class LoginAdapterImpl implements ILoginAdapter {
    private static transient IpChange $ipChange;
    /**
     * Used only by logout. This class never assigns it; it is filled by injection.
     */
    @Inject
    protected AccountFacade accountService;

    /**
     * Used only by performLogin, to bind a taobao account.
     */
    @Inject
    protected ThirdPartyLoginApi loginService;

    static {
        ReportUtil.addClassCallTime(266892064);
        ReportUtil.addClassCallTime(614540096);
    }

    public LoginAdapterImpl() {
        // Each new instance is handed to ObjectWatcherUtils as soon as it is constructed.
        ObjectWatcherUtils.watchObject(this);
    }


    @Override
    public String getUserId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "32975") ? (String) ipChange.ipc$dispatch("32975", new Object[]{this}) : UserSession.getUserId();
    }


    @Override
    public String getNick() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "32957") ? (String) ipChange.ipc$dispatch("32957", new Object[]{this}) : UserSession.getUserNick();
    }


    @Override
    public boolean checkSessionValid() {
        IpChange ipChange = $ipChange;
        // Session validity here is only the logged-in flag from UserSession. This method checks no
        // session id or expiry.
        return AndroidInstantRuntime.support(ipChange, "32945") ? ((Boolean) ipChange.ipc$dispatch("32945", new Object[]{this})).booleanValue() : UserSession.isLoggedIn();
    }


    @Override
    public String getSid() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "32964") ? (String) ipChange.ipc$dispatch("32964", new Object[]{this}) : UserSession.getSessionId();
    }


    @Override
    public String getHeadPicLink() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "32950") ? (String) ipChange.ipc$dispatch("32950", new Object[]{this}) : UserSession.getAvatarUrl();
    }


    @Override
    public void login(Activity activity, ILoginAdapter.ILoginListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32982")) {
            ipChange.ipc$dispatch("32982", new Object[]{this, activity, listener});
        } else if (activity != null) {
            performLogin(activity, listener);
        }
    }

    private void performLogin(Activity activity, final ILoginAdapter.ILoginListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32997")) {
            ipChange.ipc$dispatch("32997", new Object[]{this, activity, listener});
        } else {
            // Login is an account bind on the third-party service with the fixed type "taobao".
            // Its ShareCallback maps onFailure to listener.onFail, dropping code, message and
            // detail, and maps onSuccess to listener.onSuccess, dropping result. Both callbacks
            // call the listener, so it must be non-null.
            this.loginService.bindAccount("taobao", activity, new ShareCallback() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1214763091);
                    ReportUtil.addClassCallTime(1876743806);
                }

                @Override // me.ele.service.account.ShareCallback
                public void onFailure(String code, String message, String detail) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "33010")) {
                        ipChange.ipc$dispatch("33010", new Object[]{this, code, message, detail});
                    } else {
                        listener.onFail();
                    }
                }

                @Override // me.ele.service.account.ShareCallback
                public void onSuccess(String result) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "33021")) {
                        ipChange.ipc$dispatch("33021", new Object[]{this, result});
                    } else {
                        listener.onSuccess();
                    }
                }
            });
        }
    }


    @Override
    public void logout(ILoginAdapter.ILoginListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32996")) {
            ipChange.ipc$dispatch("32996", new Object[]{this, listener});
        } else {
            // The listener argument is not used, so callers get neither onSuccess nor onFail from
            // logout.
            this.accountService.logout3();
        }
    }
}
