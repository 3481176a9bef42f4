/*
 * Dagger module that gives a third-party login fragment its QQ, Taobao, Weibo and WeChat managers.
 * Each one is fetched by class from the service manager of a ServiceLocator wrapped around the
 * fragment, then cast to the requested type.
 */
package me.ele.login.ui;

import android.support.v4.app.Fragment;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;
import me.ele.login.thirdparty.QqLoginManager;
import me.ele.login.thirdparty.TaobaoLoginManager;
import me.ele.login.thirdparty.WeiboLoginManager;
import me.ele.login.thirdparty.WeixinApi;

@Module
public class ThirdPartyFragmentModule {


    /**
     * Built once in the constructor, and every provider method reads from it.
     */
    protected final ServiceLocator host;


    public ThirdPartyFragmentModule(Fragment host) {
        this.host = ServiceLocator.of(host);
    }

    @Provides
    public QqLoginManager provideAuthenticator() {
        // A value of another type stored under this class would fail the cast with
        // ClassCastException.
        return (QqLoginManager) host.getServiceManager().get(QqLoginManager.class);
    }

    @Provides
    public TaobaoLoginManager provideAccountBinder() {
        return (TaobaoLoginManager) host.getServiceManager().get(TaobaoLoginManager.class);
    }

    @Provides
    public WeiboLoginManager provideLoginHelper() {
        return (WeiboLoginManager) host.getServiceManager().get(WeiboLoginManager.class);
    }

    @Provides
    public WeixinApi provideLoginTracker() {
        return (WeixinApi) host.getServiceManager().get(WeixinApi.class);
    }
}
