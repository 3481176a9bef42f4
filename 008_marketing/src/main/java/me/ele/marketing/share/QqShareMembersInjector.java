/*
 * Sets QqShare's application context from a provider. create() and the constructor only store that
 * provider, and each injectMembers call reads it anew.
 */
package me.ele.marketing.share;

import android.app.Application;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class QqShareMembersInjector implements MembersInjector<QqShare> {
    private final Provider<Application> applicationProvider;

    public QqShareMembersInjector(Provider<Application> applicationProvider) {
        assert applicationProvider != null;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public void injectMembers(QqShare instance) {
        // A null target is rejected up front with a NullPointerException rather than failing on
        // the field write.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.appContext = applicationProvider.get();
    }

    public static MembersInjector<QqShare> create(Provider<Application> applicationProvider) {
        return new QqShareMembersInjector(applicationProvider);
    }
}
