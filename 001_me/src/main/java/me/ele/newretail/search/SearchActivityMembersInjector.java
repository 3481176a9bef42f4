/*
 * Fills the injected fields of a SearchActivity. injectMembers() casts its argument and passes it
 * to injectSearchActivity(), which first runs the injector for the ContentLoadingActivity base
 * type and then sets url and defaultSearchWord from two String providers. create() builds the
 * injector from those three collaborators, and the constructor checks them for null only when
 * assertions are on.
 */
package me.ele.newretail.search;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.ContentLoadingActivity;

public final class SearchActivityMembersInjector implements MembersInjector {
    private static transient IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    /**
     * This runs first, so the base-type fields are set before the SearchActivity's own fields.
     */
    private final MembersInjector<ContentLoadingActivity> contentLoadingInjector;
    private final Provider<String> stringProvider1;
    private final Provider<String> stringProvider2;

    static {
        ReportUtil.addClassCallTime(804260984);
        ReportUtil.addClassCallTime(9544392);
        $assertionsDisabled = !SearchActivityMembersInjector.class.desiredAssertionStatus();
    }

    @Override
    public void injectMembers(Object obj) {
        // An argument that is not a SearchActivity fails here with ClassCastException before any
        // field is touched.
        injectSearchActivity((SearchActivity) obj);
    }

    public SearchActivityMembersInjector(MembersInjector<ContentLoadingActivity> contentLoadingInjector, Provider<String> stringProvider1, Provider<String> stringProvider2) {
        // Each nested check runs only when assertions are enabled. With assertions disabled, nulls
        // are stored and fail later, at injection time.
        if ($assertionsDisabled || contentLoadingInjector != null) {
            this.contentLoadingInjector = contentLoadingInjector;
            if ($assertionsDisabled || stringProvider1 != null) {
                this.stringProvider1 = stringProvider1;
                if ($assertionsDisabled || stringProvider2 != null) {
                    this.stringProvider2 = stringProvider2;
                    return;
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public void injectSearchActivity(SearchActivity instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "19468")) {
            ipChange.ipc$dispatch("19468", new Object[]{this, instance});
        } else if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            this.contentLoadingInjector.injectMembers(instance);
            // Every injection calls get() on both providers again, so values are not shared
            // through this injector.
            instance.url = this.stringProvider1.get();
            instance.defaultSearchWord = this.stringProvider2.get();
        }
    }

    public static MembersInjector<SearchActivity> create(MembersInjector<ContentLoadingActivity> contentLoadingInjector, Provider<String> stringProvider1, Provider<String> stringProvider2) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "19461") ? (MembersInjector) ipChange.ipc$dispatch("19461", new Object[]{contentLoadingInjector, stringProvider1, stringProvider2}) : new SearchActivityMembersInjector(contentLoadingInjector, stringProvider1, stringProvider2);
    }
}
