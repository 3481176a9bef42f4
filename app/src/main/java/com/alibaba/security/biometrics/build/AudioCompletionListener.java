/*
 * Frees the owning FaceSoundPlayer's asset file descriptor once a MediaPlayer reports that
 * playback finished, and logs any failure to close instead of throwing it.
 */
package com.alibaba.security.biometrics.build;

import android.media.MediaPlayer;

import com.alibaba.security.common.log.Logging;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;

/**
 * 播放完成的监听器，播放结束后关闭并释放AssetFileDescriptor资源
 *
 */
public class AudioCompletionListener implements MediaPlayer.OnCompletionListener {

    private static transient IpChange $ipChange;

    public final FaceSoundPlayer owner;

    static {
        ReportUtil.addClassCallTime(-974092712);
        ReportUtil.addClassCallTime(-631130887);
    }

    public AudioCompletionListener(FaceSoundPlayer owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "186077")) {
            change.ipc$dispatch("186077", new Object[]{this, mp});
            return;
        }
        try {
            // The null check, together with the reset to null after closing, keeps a later
            // completion from closing the same descriptor twice; if close throws, assetFd stays
            // set because the reset is skipped.
            if (owner.assetFd != null) {
                owner.assetFd.close();
                owner.assetFd = null;
            }
        } catch (IOException e) {
            Logging.e("MediaService", e);
        }

    }

}
