/*
 * Fills the injected fields of a VideoPostActivity: injectMembers first hands the activity to the
 * BaseActivity injector so inherited members are set, then assigns mContentId from the string
 * provider. The provider is asked again on each injection, so each activity gets whatever value
 * the provider yields at that moment.
 */
package me.ele.warlock.o2olifecircle.video.ui;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.base.ui.BaseActivity;

public final class VideoPostActivity_MembersInjector implements MembersInjector<VideoPostActivity> {
    public final MembersInjector<BaseActivity> supertypeInjector;
    public final Provider<String> mContentIdProvider;

    public VideoPostActivity_MembersInjector(MembersInjector<BaseActivity> membersInjector, Provider<String> contentIdProvider) {
        InstantFixClassMap.get(8111, 41177);
        assert membersInjector != null;
        this.supertypeInjector = membersInjector;
        assert contentIdProvider != null;
        this.mContentIdProvider = contentIdProvider;
    }

    @Override
    public void injectMembers(VideoPostActivity videoPostActivity) {
        // A non-null change object takes over the whole call, including the null check below.
        IncrementalChange change = InstantFixClassMap.get(8111, 41178);
        if (change != null) {
            change._access$dispatch(41178, new Object[]{this, videoPostActivity});
        } else if (videoPostActivity == null) {
            // A null activity is rejected before either injector is touched.
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Superclass members go first, so BaseActivity state is in place before the subclass
            // field is assigned.
            this.supertypeInjector.injectMembers(videoPostActivity);
            videoPostActivity.mContentId = this.mContentIdProvider.get();
        }
    }

    /**
     * Static entry point that, like the constructor, checks its arguments only through asserts.
     */
    public static MembersInjector<VideoPostActivity> create(MembersInjector<BaseActivity> membersInjector, Provider<String> mContentIdProvider) {
        IncrementalChange change = InstantFixClassMap.get(8111, 41179);
        return change != null ? (MembersInjector) change._access$dispatch(41179, new Object[]{membersInjector, mContentIdProvider}) : new VideoPostActivity_MembersInjector(membersInjector, mContentIdProvider);
    }
}
