/*
 * Injects a WeexMedicalActivity the way a Dagger members injector does. It first runs the injector
 * for the BaseActivity fields, then sets selectedTabId from a String provider; create is the
 * factory that builds it.
 */
package me.ele.newretail.muise.medical;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ui.BaseActivity;

public final class WeexMedicalActivityMembersInjector implements MembersInjector<WeexMedicalActivity> {
    @Override
    public void injectMembers(WeexMedicalActivity instance) {
        injectFields(instance);
    }

    private final MembersInjector<BaseActivity> baseInjector;
    private final Provider<String> tabDataProvider;

    public WeexMedicalActivityMembersInjector(MembersInjector<BaseActivity> base, Provider<String> str) {
        // These null checks run only when the JVM has assertions enabled, so a null dependency can
        // otherwise pass through to injection time.
        assert base != null;
        this.baseInjector = base;
        assert str != null;
        this.tabDataProvider = str;
    }

    public void injectFields(WeexMedicalActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The inherited fields are filled before the activity's own field.
            this.baseInjector.injectMembers(instance);
            // The provider is asked again on each injection, so repeated calls can assign
            // different values.
            instance.selectedTabId = tabDataProvider.get();
        }
    }

    public static MembersInjector<WeexMedicalActivity> create(MembersInjector<BaseActivity> base, Provider<String> str) {
        return new WeexMedicalActivityMembersInjector(base, str);
    }

}
