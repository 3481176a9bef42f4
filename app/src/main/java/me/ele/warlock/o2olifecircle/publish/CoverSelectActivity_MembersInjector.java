/*
 * Fills a CoverSelectActivity's injected fields. It first runs the BaseActivity injector on the
 * same instance, then sets mVideoInfo and mFrom from their providers, so the base class's fields
 * are in place before the subclass's fields. The three collaborators are fixed at construction and
 * obtained through the static create.
 */
package me.ele.warlock.o2olifecircle.publish;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ui.BaseActivity;

public final class CoverSelectActivity_MembersInjector implements MembersInjector<CoverSelectActivity> {
    public static transient volatile IpChange $ipChange;
    private static final boolean $assertionsDisabled;
    private final Provider<String> mFromProvider;
    private final Provider<VideoInfo> mVideoInfoProvider;
    private final MembersInjector<BaseActivity> supertypeInjector;

    static {
        ReportUtil.addClassCallTime(48413621);
        ReportUtil.addClassCallTime(9544392);
        // Decides whether the constructor's null checks run; they run only when assertions are
        // enabled for this class.
        $assertionsDisabled = !CoverSelectActivity_MembersInjector.class.desiredAssertionStatus();
    }

    public CoverSelectActivity_MembersInjector(MembersInjector<BaseActivity> membersInjector, Provider<VideoInfo> videoInfoProvider, Provider<String> fromProvider) {
        // Arguments are checked in order: supertype injector, then the VideoInfo provider, then
        // the from provider; the first null throws AssertionError.
        if ($assertionsDisabled || membersInjector != null) {
            this.supertypeInjector = membersInjector;
            if ($assertionsDisabled || videoInfoProvider != null) {
                this.mVideoInfoProvider = videoInfoProvider;
                if ($assertionsDisabled || fromProvider != null) {
                    this.mFromProvider = fromProvider;
                    return;
                }
                throw new AssertionError();
            }
            throw new AssertionError();
        }
        throw new AssertionError();
    }

    public static MembersInjector<CoverSelectActivity> create(MembersInjector<BaseActivity> membersInjector, Provider<VideoInfo> videoInfoProvider, Provider<String> fromProvider) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (MembersInjector) ipChange.ipc$dispatch("create.(Ldagger/MembersInjector;Ljavax/inject/Provider;Ljavax/inject/Provider;)Ldagger/MembersInjector;", new Object[]{membersInjector, videoInfoProvider, fromProvider});
        }
        return new CoverSelectActivity_MembersInjector(membersInjector, videoInfoProvider, fromProvider);
    }

    @Override
    public void injectMembers(CoverSelectActivity coverSelectActivity) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("injectMembers.(Lme/ele/warlock/o2olifecircle/publish/CoverSelectActivity;)V", new Object[]{this, coverSelectActivity});
        } else if (coverSelectActivity == null) {
            // Unlike the constructor checks, this null check runs whether or not assertions are
            // enabled.
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // This runs before the two assignments below, so anything BaseActivity injects is set
            // first; each provider is then asked once per injection.
            this.supertypeInjector.injectMembers(coverSelectActivity);
            coverSelectActivity.mVideoInfo = this.mVideoInfoProvider.get();
            coverSelectActivity.mFrom = this.mFromProvider.get();
        }
    }
}
