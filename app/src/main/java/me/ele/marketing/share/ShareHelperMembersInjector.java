/*
 * Injects the Application into a QqShareHelper. create wraps a Provider, and injectMembers or
 * injectHelper set the helper's application field from a new get call each time.
 */
package me.ele.marketing.share;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareHelperMembersInjector implements MembersInjector {
    private static transient IpChange $ipChange;
    
    private final Provider<Application> applicationProvider;

    /**
     * The cast is unchecked, so an object that is not a QqShareHelper raises ClassCastException
     * before any injection.
     */
    @Override
    public void injectMembers(Object instance) {
        injectHelper((QqShareHelper) instance);
    }
    
    public ShareHelperMembersInjector(Provider<Application> applicationProvider) {
        // Enforced only when Java assertions are on.
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    public void injectHelper(QqShareHelper instance) {
        // When $ipChange supports this key, this injector and the instance go to ipc$dispatch and
        // the method returns at once, skipping both the null check and the field write.
        if (AndroidInstantRuntime.support($ipChange, "18485")) {
            $ipChange.ipc$dispatch("18485",
                new Object[] { this, instance });
             return;
        }
            if (instance == null) {
                throw new NullPointerException("Cannot inject members into a null reference");
            }
        instance.application = applicationProvider.get();
        }

    public static MembersInjector<QqShareHelper> create(Provider<Application> applicationProvider) {
        if (AndroidInstantRuntime.support($ipChange, "18479")) {
            return (MembersInjector) $ipChange.ipc$dispatch("18479",
                new Object[] { applicationProvider });
             }
            return new ShareHelperMembersInjector( applicationProvider);
        }
    }
