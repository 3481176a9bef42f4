/*
 * Fills CancelLoginDialog's apiProvider field; unlike the other injectors here it stores the
 * Provider itself rather than a fetched value, so the API object is only obtained when the dialog
 * later calls get(). A null dialog is rejected with a NullPointerException.
 */
package me.ele.login.ui;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.login.biz.api.CancelLoginPopupApi;

public final class CancelLoginDialogMembersInjector implements MembersInjector<CancelLoginDialog> {
    private final Provider<CancelLoginPopupApi> apiProvider;

    public CancelLoginDialogMembersInjector(Provider<CancelLoginPopupApi> apiProvider) {
        assert apiProvider != null;
        this.apiProvider = apiProvider;
    }

    @Override
    public void injectMembers(CancelLoginDialog instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.apiProvider = apiProvider;
    }

    public static MembersInjector<CancelLoginDialog> create(Provider<CancelLoginPopupApi> apiProvider) {
        return new CancelLoginDialogMembersInjector(apiProvider);
    }
}
