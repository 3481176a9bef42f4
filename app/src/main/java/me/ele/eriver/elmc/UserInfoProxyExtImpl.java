/*
 * Answers mini-app questions about the signed-in user by delegating to the injected AccountFacade.
 * The session id is the exception: it comes from the login context of the mtop instance named
 * "OPEN". Login opens the app's login route, then waits for a LoginEvent on the event bus. Logout
 * registers a listener that reports back when the account service signals a logout. The
 * userService field must be injected before any user query runs.
 */
package me.ele.eriver.elmc;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.taobao.tao.remotebusiness.login.IRemoteLogin;
import com.taobao.tao.remotebusiness.login.RemoteLogin;

import javax.inject.Inject;

import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.LeakWatcher;
import me.ele.eriver.api.basic.IUserInfoProxyExt;
import me.ele.router.RouteRequest;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.AccountService;
import me.ele.service.account.wrapper.LoginEvent;

import mtopsdk.mtop.intf.Mtop;

public class UserInfoProxyExtImpl implements IUserInfoProxyExt {

    @Inject
    protected AccountFacade userService;
    private Object receiver;

    public UserInfoProxyExtImpl() {
        LeakWatcher.watchObject(this);
    }

    @Override
    public boolean isLogin() {
        return userService.isLogin();
    }

    @Override
    public String getUserId() {
        return userService.getUserId();
    }
    @Override
    public String getSid() {
        // Returns an empty string, not null, when there is no remote login or no login context.
        IRemoteLogin login = RemoteLogin.getLogin(getMtop());
        if (login != null && login.getLoginContext() != null) {
            return login.getLoginContext().sid;
        }
        return "";
    }

    private static Mtop getMtop() {
        return Mtop.instance("OPEN",
                RVProxy.get(RVEnvironmentService.class).getApplicationContext());
    }
    @Override
    public String getNick() {
        return userService.getNick();
    }

    @Override
    public String getUserAvatar() {
        return userService.getUserAvatar();
    }

    @Override
    public void doLogin(final LoginCallback callback) {
        RouteRequest.newBuilder(BaseApplication.get(), "eleme://login")
                .putParam("source", "miniApp")
                .open();
        // Only one pending login wait is kept. A previous receiver that never saw a LoginEvent is
        // dropped, so its callback cannot fire for this login.
        if (receiver != null){
            EventBusWrapper.getDefault().unregister(receiver);
        }
        receiver = new Object(){
            public void onEvent(LoginEvent event){
                callback.onSucceed();
                // The receiver unregisters itself after its first event, so later LoginEvents no
                // longer reach this callback.
                EventBusWrapper.getDefault().unregister(this);
            }
        };
        EventBusWrapper.getDefault().register(receiver);
    }

    @Override
    public void doLogout(final LogoutCallback callback) {
        // Nothing is logged out here. The callback only runs when the account service next reports
        // a logout.
        userService.addLogoutListener(new AccountService.LogoutListener(){

            @Override
            public void onLogout() {
                callback.onSucceed();
            }
        });
    }
}
