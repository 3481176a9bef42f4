/*
 * Dagger members injector for MuiseTranslationContainerActivity. injectMembers first runs the
 * parent ContentLoadingActivity injector, then sets the activity's webContext from the
 * WebViewJsBridge provider. A null activity is rejected with a NullPointerException before any
 * field is touched, and create builds an injector from the two dependencies.
 */
package me.ele.newretail.muise;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.ContentLoadingActivity;
import me.ele.component.web.WebViewJsBridge;

public final class MuiseTranslationContainerActivityInjector implements MembersInjector<MuiseTranslationContainerActivity> {
    private static transient IpChange $ipChange;
    private final MembersInjector<ContentLoadingActivity> parentInjector;
    private final Provider<WebViewJsBridge> webProvider;

    public MuiseTranslationContainerActivityInjector(MembersInjector<ContentLoadingActivity> parentInjector, Provider<WebViewJsBridge> webProvider) {
        // These asserts run only when the JVM has assertions enabled; otherwise null arguments are
        // stored and fail later, during injection.
        assert parentInjector != null;
        this.parentInjector = parentInjector;
        assert webProvider != null;
        this.webProvider = webProvider;
    }

    @Override
    public void injectMembers(MuiseTranslationContainerActivity instance) {
        injectActivity(instance);
    }

    public void injectActivity(MuiseTranslationContainerActivity instance) {
        if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "6826")) {
            if (instance == null) {
                throw new NullPointerException("Cannot inject members into a null reference");
            }
            this.parentInjector.injectMembers(instance);
            // The provider is called again on each injection, so whether activities share one
            // bridge depends on the provider's binding.
            instance.webContext = this.webProvider.get();
            return;
        }
        $ipChange.ipc$dispatch("6826", new Object[]{this, instance});
    }

    public static MembersInjector<MuiseTranslationContainerActivity> create(MembersInjector<ContentLoadingActivity> parentInjector, Provider<WebViewJsBridge> webProvider) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "6823")) {
            return (MembersInjector) $ipChange.ipc$dispatch("6823", new Object[]{parentInjector, webProvider});
        }
        return new MuiseTranslationContainerActivityInjector(parentInjector, webProvider);
    }
}
