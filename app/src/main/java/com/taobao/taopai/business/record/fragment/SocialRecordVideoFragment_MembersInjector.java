package com.taobao.taopai.business.record.fragment;

import com.taobao.taopai.business.media.MusicPlayerManager;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.clip.TPClipManager;

/**
 * Sets the injected fields of SocialRecordVideoFragment, for DaggerRecorderComponent4.
 */
public final class SocialRecordVideoFragment_MembersInjector {

    private SocialRecordVideoFragment_MembersInjector() {
    }

    public static void injectMClipManager(SocialRecordVideoFragment instance, TPClipManager clipManager) {
        instance.mClipManager = clipManager;
    }

    public static void injectMMusicManager(SocialRecordVideoFragment instance, MusicPlayerManager musicManager) {
        instance.mMusicManager = musicManager;
    }

    public static void injectModelRecorder(SocialRecordVideoFragment instance, RecorderModel modelRecorder) {
        instance.modelRecorder = modelRecorder;
    }
}
