/*
 * Receives playback lifecycle and progress callbacks from the video controller and forwards each
 * one to the hot-patch hook under its own method id. When no patch is installed, or the patch does
 * not support that id, every callback returns without doing anything, so the class holds no
 * playback state of its own.
 */
package com.lorradex.listener;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.video.VideoController;

@VersionInfo( version = {0, 1, 2241, 39})
public class ProgressListener implements VideoController.PlaybackCallback {
    // Hot-patch hook: when a patch supports a method id, the call is redirected to it.
    private static transient IpChange $ipChange;

    @Override // com.lorradex.video.VideoController.PlaybackCallback
    public void onStart() {
        // Copying the static hook into a local makes the support check and the dispatch use the
        // same object even if the field is replaced in between.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215329")) {
            // The instance goes first in the argument array so the patch can act on this listener.
            change.ipc$dispatch("215329", new Object[]{this});
        }
    }

    @Override // com.lorradex.video.VideoController.PlaybackCallback
    public void onPause() {
        // As in onStart, a missing or unsupported hook makes this a no-op.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215333")) {
            change.ipc$dispatch("215333", new Object[]{this});
        }
    }

    @Override // com.lorradex.video.VideoController.PlaybackCallback
    public void onResume() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215337")) {
            change.ipc$dispatch("215337", new Object[]{this});
        }
    }

    @Override // com.lorradex.video.VideoController.PlaybackCallback
    public void onStop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215341")) {
            change.ipc$dispatch("215341", new Object[]{this});
        }
    }

    @Override // com.lorradex.video.VideoController.PlaybackCallback
    public void onProgress(long current, long total) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "215349")) {
            // After the instance, both positions are boxed to Long in the array, current before
            // total.
            change.ipc$dispatch("215349", new Object[]{this, current, total});
        }
    }
}
