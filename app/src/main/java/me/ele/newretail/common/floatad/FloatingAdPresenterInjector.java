/*
 * Dagger members injector that fills a FloatingAdPresenter's activity field from an Activity
 * provider. create wraps the given provider in a new injector. Each injectMembers call asks the
 * provider for an Activity once and assigns it directly to the presenter's field.
 */
package me.ele.newretail.common.floatad;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FloatingAdPresenterInjector implements MembersInjector<FloatingAdPresenter> {
    private static transient IpChange $ipChange;
    private final Provider<Activity> activityProvider;

    public FloatingAdPresenterInjector(Provider<Activity> activityProvider) {
        // The assert only runs when assertions are enabled; otherwise a null provider is accepted
        // here and fails later, when injectMembers calls get.
        assert activityProvider != null;
        this.activityProvider = activityProvider;
    }

    @Override // dagger.MembersInjector
    public void injectMembers(FloatingAdPresenter instance) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "4541")) {
            ipChange$.ipc$dispatch("4541", new Object[]{this, instance});
        } else if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The direct field write requires activity to be visible from this package.
            instance.activity = this.activityProvider.get();
        }
    }

    public static MembersInjector<FloatingAdPresenter> create(Provider<Activity> activityProvider) {
        IpChange ipChange$ = $ipChange;
        // A registered change for this key returns its own MembersInjector, cast from the dispatch
        // result.
        if (AndroidInstantRuntime.support(ipChange$, "4531")) {
            return (MembersInjector) ipChange$.ipc$dispatch("4531", new Object[]{activityProvider});
        }
        return new FloatingAdPresenterInjector(activityProvider);
    }
}
