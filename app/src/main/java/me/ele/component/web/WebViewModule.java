/*
 * Dagger module that supplies WebContainerImpl for injection. The constructor resolves a provider
 * from the given activity, and the provide method asks that provider's activity scope to create
 * the instance.
 */
package me.ele.component.web;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;

@Module
public class WebViewModule {
    /**
     * Per-method dispatch hook. When it supports a key, it replaces that method's body.
     */
    private static transient IpChange $ipChange;

    protected final OKProvider container;

    public WebViewModule(Activity activity) {
        container = OKProvider.ofActivity(activity);
    }

    @Provides
    public WebContainerImpl provideWebService() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "67814") ? (WebContainerImpl) change.ipc$dispatch("67814", new Object[]{this}) : container.toActivityScope().createInstance(WebContainerImpl.class);
    }
}
