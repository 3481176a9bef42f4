/*
 * Answers user-session queries for the mini-app kit by reading the login context attached to an
 * Mtop instance. Every session lookup first picks that instance through getMtop, while the avatar
 * comes separately from the Login API. The lifecycle callbacks are empty, so no state is kept
 * between calls.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.proxy.IUserInfoExtension;
import com.taobao.login4android.api.Login;
import com.taobao.tao.remotebusiness.login.IRemoteLogin;
import com.taobao.tao.remotebusiness.login.RemoteLogin;

import mtopsdk.mtop.intf.Mtop;

public class UserInfoExtensionImpl implements IUserInfoExtension {

    @Override
    public boolean isLogin() {
        return RemoteLogin.isSessionValid(getMtop(), null);
    }

    @Override
    public String getUserId() {
        IRemoteLogin login = RemoteLogin.getLogin(getMtop());
        // Falls back to null when there is no login or login context, unlike getSid and getNick,
        // which fall back to an empty string.
        String r = null;
        if(login != null && login.getLoginContext() != null){
            r =  login.getLoginContext().userId;
        }
        return r;
    }

    @Override
    public String getSid() {
        IRemoteLogin login =RemoteLogin.getLogin(getMtop());
        String r = "";
        if(login != null && login.getLoginContext() != null){
            r =  login.getLoginContext().sid;
        }
        return r;
    }

    @Override
    public String getNick() {
        IRemoteLogin login =RemoteLogin.getLogin(getMtop());
        String r = "";
        if(login != null && login.getLoginContext() != null){
            r =  login.getLoginContext().nickname;
        }
        return r;
    }

    @Override
    public String getUserAvatar() {
        // Any Throwable from the Login call, not just exceptions, is caught and turned into a null
        // avatar.
        try {
            String userAvatar = Login.getHeadPicLink();
            return userAvatar;
        } catch (Throwable e) {
            return null;
        }
    }

    private Mtop getMtop() {
        // Only an app group of exactly "AliApp" uses the "INNER" Mtop instance; any other group,
        // including null, uses "OPEN", so the login data depends on the host's group.
        if("AliApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
            return Mtop.instance("INNER", RVProxy.get(RVEnvironmentService.class).getApplicationContext());
        }
        return Mtop.instance("OPEN", RVProxy.get(RVEnvironmentService.class).getApplicationContext());
    }

    @Override
    public void onFinalized() {

    }

    @Override
    public void onInitialized() {

    }
}
