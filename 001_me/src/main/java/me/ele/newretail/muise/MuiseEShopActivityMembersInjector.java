/*
 * Fills the injectable members of a MuiseEShopActivity. The base ContentLoadingActivity injector
 * runs first, then the webManager field gets a WebContainerJsImpl from the provider. The static
 * create factory and the constructor both take these two collaborators, and injectMembers sends
 * every call through injectActivity. Each method other than the constructor first asks
 * AndroidInstantRuntime whether its key is supported; if so, it hands the call to $ipChange and
 * skips its own body.
 */
package me.ele.newretail.muise;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.ContentLoadingActivity;
import me.ele.component.web.WebContainerJsImpl;

public final class MuiseEShopActivityMembersInjector implements MembersInjector {

    private transient static IpChange $ipChange;

    /**
     * True when assertions are off for this class, as set in the static block; in that case the
     * constructor accepts null collaborators without complaint.
     */
    private static final boolean assertionsDisabled;

    private final MembersInjector<ContentLoadingActivity> superMembersInjector;

    private final Provider<WebContainerJsImpl> webProvider;

    public MuiseEShopActivityMembersInjector(MembersInjector<ContentLoadingActivity> superMembersInjector, Provider<WebContainerJsImpl> webProvider) {
        // Null arguments are rejected with AssertionError only when assertions are enabled for
        // this class.
        if (assertionsDisabled || superMembersInjector != null) {
            this.superMembersInjector = superMembersInjector;
            if (assertionsDisabled || webProvider != null) {
                this.webProvider = webProvider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public void injectActivity(MuiseEShopActivity instance) {
        if (AndroidInstantRuntime.support($ipChange, "17215")) {
            $ipChange.ipc$dispatch("17215", new Object[]{this, instance});
        } else if (instance != null) {
            // Base-class members are injected before webManager, so the subclass field is set
            // last.
            this.superMembersInjector.injectMembers(instance);
            instance.webManager = this.webProvider.get();
        } else {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
    }

    public static MembersInjector<MuiseEShopActivity> create(MembersInjector<ContentLoadingActivity> superMembersInjector, Provider<WebContainerJsImpl> webProvider) {
        if (AndroidInstantRuntime.support($ipChange, "17193")) {
            return (MembersInjector) $ipChange.ipc$dispatch("17193", new Object[]{superMembersInjector, webProvider});
        }
        return new MuiseEShopActivityMembersInjector(superMembersInjector, webProvider);
    }

    @Override
    public void injectMembers(Object instance) {
        // An argument that is not a MuiseEShopActivity fails on this cast with ClassCastException.
        injectActivity((MuiseEShopActivity) instance);
    }

    static {
        ReportUtil.addClassCallTime(49137749);
        ReportUtil.addClassCallTime(9544392);
        assertionsDisabled = !MuiseEShopActivityMembersInjector.class.desiredAssertionStatus();
    }
}
