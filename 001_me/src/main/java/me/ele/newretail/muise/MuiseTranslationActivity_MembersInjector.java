/*
 * Fills the injectable fields of MuiseTranslationContainerActivity. It first runs the injector for
 * the ContentLoadingActivity superclass, then sets webComponent from the web-container provider.
 * Both collaborators are given at construction, and create is the static way to build one.
 */
package me.ele.newretail.muise;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.component.ContentLoadingActivity;
import me.ele.component.web.WebContainerJsImpl;

public final class MuiseTranslationActivity_MembersInjector implements MembersInjector<MuiseTranslationContainerActivity> {
    /**
     * True when assertions are disabled for this class. The constructor then skips its null checks
     * and stores whatever collaborators it is given, null included.
     */
    private static final boolean $assertionsDisabled;
    private static transient IpChange $ipChange;
    private final MembersInjector<ContentLoadingActivity> superInjector;
    private final Provider<WebContainerJsImpl> webServiceProvider;

    static {
        ReportUtil.addClassCallTime(-356306096);
        ReportUtil.addClassCallTime(9544392);
        $assertionsDisabled = !MuiseTranslationActivity_MembersInjector.class.desiredAssertionStatus();
    }

    public MuiseTranslationActivity_MembersInjector(MembersInjector<ContentLoadingActivity> membersInjector, Provider<WebContainerJsImpl> provider) {
        // The superclass injector is checked first and the provider second. A null in either
        // raises AssertionError, but only when assertions are enabled.
        if ($assertionsDisabled || membersInjector != null) {
            this.superInjector = membersInjector;
            if ($assertionsDisabled || provider != null) {
                this.webServiceProvider = provider;
                return;
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    @Override // dagger.MembersInjector
    public void injectMembers(MuiseTranslationContainerActivity muiseTranslationContainerActivity) {
        injectActivity(muiseTranslationContainerActivity);
    }

    public static MembersInjector<MuiseTranslationContainerActivity> create(MembersInjector<ContentLoadingActivity> membersInjector, Provider<WebContainerJsImpl> provider) {
        IpChange ipChange2 = $ipChange;
        return !AndroidInstantRuntime.support(ipChange2, "17119") ? new MuiseTranslationActivity_MembersInjector(membersInjector, provider) : (MembersInjector) ipChange2.ipc$dispatch("17119", new Object[]{membersInjector, provider});
    }

    /**
     * The superclass fields are injected before webComponent. The provider is asked again on every
     * injection, so the activity receives whatever it returns at that moment. A null activity
     * fails with NullPointerException instead of being ignored.
     */
    public void injectActivity(MuiseTranslationContainerActivity muiseTranslationContainerActivity) {
        IpChange ipChange2 = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange2, "17129")) {
            if (muiseTranslationContainerActivity != null) {
                this.superInjector.injectMembers(muiseTranslationContainerActivity);
                muiseTranslationContainerActivity.webComponent = this.webServiceProvider.get();
                return;
            }
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            ipChange2.ipc$dispatch("17129", new Object[]{this, muiseTranslationContainerActivity});
        }
    }
}
