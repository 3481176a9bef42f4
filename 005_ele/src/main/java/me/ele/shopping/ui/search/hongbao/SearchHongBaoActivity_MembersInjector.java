/*
 * Fills the injected fields of a SearchHongBaoActivity. The BaseActivity members go in first
 * through the base injector, then vImage, vSn and vColor come from their three providers.
 * injectMembers and injectFields do the same work, and the static create builds the injector from
 * the four dependencies.
 */
package me.ele.shopping.ui.search.hongbao;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ui.BaseActivity;

public final class SearchHongBaoActivity_MembersInjector implements MembersInjector<SearchHongBaoActivity> {
    private final MembersInjector<BaseActivity> baseInjector;
    private final Provider<String> vImageProvider;
    private final Provider<String> vSnProvider;
    private final Provider<Integer> colorProvider;

    @Override
    public void injectMembers(SearchHongBaoActivity instance) {
        injectFields(instance);
    }

    /**
     * These asserts reject null dependencies only when assertions are enabled. Otherwise a null
     * provider fails with a NullPointerException at the first injection.
     */
    public SearchHongBaoActivity_MembersInjector(MembersInjector<BaseActivity> baseActivityMembersInjector, Provider<String> vImageProvider, Provider<String> vSnProvider, Provider<Integer> colorProvider) {
        assert baseActivityMembersInjector != null;
        this.baseInjector = baseActivityMembersInjector;
        assert vImageProvider != null;
        this.vImageProvider = vImageProvider;
        assert vSnProvider != null;
        this.vSnProvider = vSnProvider;
        assert colorProvider != null;
        this.colorProvider = colorProvider;
    }

    public void injectFields(SearchHongBaoActivity instance) {
        // A null activity is rejected before any provider runs, so no provider is called for it.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // The superclass members are filled before the subclass fields. Each provider's get is
            // called exactly once per injection, in the order image, sn, color.
            this.baseInjector.injectMembers(instance);
            instance.vImage = (String)this.vImageProvider.get();
            instance.vSn = (String)this.vSnProvider.get();
            instance.vColor = (Integer)this.colorProvider.get();
        }
    }

    public static MembersInjector<SearchHongBaoActivity> create(MembersInjector<BaseActivity> baseActivityMembersInjector, Provider<String> vImageProvider, Provider<String> vSnProvider, Provider<Integer> colorProvider) {
        return new SearchHongBaoActivity_MembersInjector(baseActivityMembersInjector, vImageProvider, vSnProvider, colorProvider);
    }
}
