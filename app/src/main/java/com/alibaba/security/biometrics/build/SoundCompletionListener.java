/*
 * Completion listener that closes the raw-resource descriptor MediaSoundPlayer opened for the
 * finished sound.
 */
package com.alibaba.security.biometrics.build;

import android.media.MediaPlayer;

import com.alibaba.security.common.log.Logging;

import java.io.IOException;

public class SoundCompletionListener implements MediaPlayer.OnCompletionListener {
    public final MediaSoundPlayer player;

    public SoundCompletionListener(MediaSoundPlayer player) {
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            if (player.fileDescriptor != null) {
                player.fileDescriptor.close();
                // Cleared so the next playWithCallback does not close it again; a failure to close
                // is only logged.
                player.fileDescriptor = null;
            }

        } catch (IOException e) {
            Logging.e(MediaSoundPlayer.TAG, e);
        }
    }
}
