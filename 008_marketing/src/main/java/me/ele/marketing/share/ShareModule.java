/*
 * Dagger module that supplies the three share helpers. It looks each one up by its class in the
 * registry of a ServiceLocator built once from the application.
 */
package me.ele.marketing.share;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.ServiceLocator;

@Module
public class ShareModule {
    protected final ServiceLocator serviceLocator;

    public ShareModule(Application app) {
        this.serviceLocator = ServiceLocator.of(app);
    }

    @Provides
    public DingTalkShare provideDingTalkShare() {
        // The lookup result is cast, so a ClassCastException is thrown here if the registry holds
        // an object of another type for this class.
        return (DingTalkShare) serviceLocator.getRegistry().getService(DingTalkShare.class);
    }

    @Provides
    public QqShare provideQqShare() {
        return (QqShare) serviceLocator.getRegistry().getService(QqShare.class);
    }

    @Provides
    public WeChatShareManager provideWeChatShareManager() {
        return (WeChatShareManager) serviceLocator.getRegistry().getService(WeChatShareManager.class);
    }
}
