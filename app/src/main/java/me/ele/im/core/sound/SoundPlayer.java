package me.ele.im.core.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;

/**
 * Plays the app's notification voices: a push names its voice file, which is the app's raw
 * resource of that name (an extension is ignored). Nothing plays before a context is set, for an
 * empty name or for a name the app has no sound for.
 */
public final class SoundPlayer {

    private static final SoundPlayer INSTANCE = new SoundPlayer();

    public static SoundPlayer getInstance() {
        return INSTANCE;
    }

    private Context context;

    private SoundPlayer() {
    }

    public synchronized void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public synchronized void play(String voiceFileName) {
        if (context == null || TextUtils.isEmpty(voiceFileName)) {
            return;
        }
        int dot = voiceFileName.lastIndexOf('.');
        String name = dot > 0 ? voiceFileName.substring(0, dot) : voiceFileName;
        int resId = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        if (resId == 0) {
            return;
        }
        MediaPlayer player = MediaPlayer.create(context, resId);
        if (player == null) {
            return;
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mp.release();
            }
        });
        player.start();
    }
}
