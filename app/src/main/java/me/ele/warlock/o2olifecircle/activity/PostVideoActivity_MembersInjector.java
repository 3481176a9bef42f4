/*
 * Fills the injectable fields of a PostVideoActivity. injectMembers first runs the injector for
 * the BaseActionBarActivity supertype, then sets mCoverUrl, mVideoId and mVideoInfo from their
 * providers in that order. Each provider's get() is called at injection time, so the fields take
 * whatever values the providers give at that moment. create() builds an injector from the same
 * four collaborators the constructor takes.
 */
package me.ele.warlock.o2olifecircle.activity;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ui.BaseActionBarActivity;
import me.ele.warlock.o2olifecircle.publish.VideoInfo;

public final class PostVideoActivity_MembersInjector implements MembersInjector<PostVideoActivity> {
    public static transient volatile IpChange $ipChange;
    private final Provider<String> mCoverUrlProvider;
    private final Provider<String> mVideoIdProvider;
    private final Provider<VideoInfo> mVideoInfoProvider;
    /**
     * Handles the fields declared on BaseActionBarActivity, which this injector does not set
     * itself.
     */
    private final MembersInjector<BaseActionBarActivity> supertypeInjector;

    static {
        ReportUtil.addClassCallTime(1559100723);
        ReportUtil.addClassCallTime(9544392);
    }

    public PostVideoActivity_MembersInjector(MembersInjector<BaseActionBarActivity> supertypeInjector, Provider<String> mCoverUrlProvider, Provider<String> mVideoIdProvider, Provider<VideoInfo> mVideoInfoProvider) {
        this.supertypeInjector = supertypeInjector;
        this.mCoverUrlProvider = mCoverUrlProvider;
        this.mVideoIdProvider = mVideoIdProvider;
        this.mVideoInfoProvider = mVideoInfoProvider;
    }

    public void injectMembers(PostVideoActivity instance) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // A null instance is rejected with NullPointerException instead of being skipped.
            // Supertype fields are set before this class's three fields.
            if (instance != null) {
                this.supertypeInjector.injectMembers(instance);
                // Both mCoverUrl and mVideoId are Provider<String>, so the constructor's argument
                // order alone decides which string goes into which field.
                instance.mCoverUrl = this.mCoverUrlProvider.get();
                instance.mVideoId = this.mVideoIdProvider.get();
                instance.mVideoInfo = this.mVideoInfoProvider.get();
                return;
            }
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // With the hook set, the whole body, including the null check, is skipped in favour of the
        // dispatch.
        ipChange.ipc$dispatch("ab1cc08d", new Object[]{this, instance});
    }

    public static MembersInjector<PostVideoActivity> create(MembersInjector<BaseActionBarActivity> supertypeInjector, Provider<String> mCoverUrlProvider, Provider<String> mVideoIdProvider, Provider<VideoInfo> mVideoInfoProvider) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return new PostVideoActivity_MembersInjector(supertypeInjector, mCoverUrlProvider, mVideoIdProvider, mVideoInfoProvider);
        }
        return (MembersInjector) ipChange.ipc$dispatch("d4055a7c", new Object[]{supertypeInjector, mCoverUrlProvider, mVideoIdProvider, mVideoInfoProvider});
    }
}
