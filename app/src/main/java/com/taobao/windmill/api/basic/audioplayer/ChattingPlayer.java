/*
 * Wraps one lazily created MediaPlayer. play(path) loads the source asynchronously; once the
 * source is prepared, it broadcasts the duration locally, forwards completion to the
 * OnCompletedListener and starts playback. play() restarts whatever player exists. currPath
 * remembers the last loaded source, so repeating a local path resumes instead of reloading, while
 * http sources always reload. getDuration measures a file with a separate, synchronously prepared
 * player.
 */
package com.taobao.windmill.api.basic.audioplayer;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import java.io.IOException;

public class ChattingPlayer {

    private Context context;
    /**
     * Null until first use, and null again after stop or a failed load; each method checks for
     * null before using it.
     */
    public MediaPlayer mediaPlayer;
    private String currPath;
    public OnCompletedListener onCompletedListener;

    public String getCurrPath() {
        return currPath;
    }

    public interface OnCompletedListener{
        public void onCompleted();
    }

    public ChattingPlayer(Context context) {
        this.context = context;
    }

    /**
     * Sets a raw MediaPlayer listener, creating the player if needed; play(path) later overwrites
     * it with its own completion listener once the source is prepared.
     */
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        mediaPlayer.setOnCompletionListener(listener);
    }

    public void play() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void play(String path) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // A null or empty path returns after the player has been created, leaving the loaded
        // source unchanged.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Example: "a.mp3" twice in a row makes the second call just start(); any path starting
        // with "http" is reset and reloaded every time.
        if (!path.equals(this.currPath) || path.startsWith("http")) {
            // reset returns the player to the idle state, which setDataSource requires.
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (mediaPlayer != null) {
                            Intent intent = new Intent("get_audio_duration");
                            // Integer division happens before ceil, so 2500 ms is sent as 2.
                            intent.putExtra("duration", (int)Math.ceil(mediaPlayer.getDuration()/1000));
                            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                            // The completion forwarder is attached only after preparation
                            // succeeds.
                            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    if(onCompletedListener != null){
                                        onCompletedListener.onCompleted();
                                    }
                                }
                            });
                            mediaPlayer.start();
                        }
                    }
                });
            } catch (Exception e) {
                // On any exception the player is dropped, so the next play(path) call creates a
                // new one.
                mediaPlayer = null;
                e.printStackTrace();
            }
            this.currPath = path;
        } else {
            // Same local file as before: resume without reloading
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
    }

    /**
     * Like play(path), but it always reloads, sends no duration broadcast and attaches no
     * completion forwarding.
     */
    public void playCardsSound(String path) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (mediaPlayer != null) {
                            mediaPlayer.start();
                        }
                    }
                });
            } catch (IllegalArgumentException e) {
                mediaPlayer = null;
                e.printStackTrace();
            } catch (IllegalStateException e) {
                mediaPlayer = null;
                e.printStackTrace();
            } catch (IOException e) {
                mediaPlayer = null;
                e.printStackTrace();
            }
            this.currPath = path;
    }

    /**
     * After stopping, the reference is cleared, so play() does nothing until play(path) creates a
     * new player.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer = null;
        }
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying(){
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    /**
     * Acts only while playing; a paused or stopped player is left untouched, and context is
     * cleared only in the playing case.
     */
    public void recycle() {
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
                context = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Prepares a throwaway player synchronously and rounds up to whole seconds, so 2500 ms gives
     * ceil(2.5) = 3.
     */
    public int getDuration(String path){
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                String leftTime = (mp.getDuration()/1000 )+ "''";      //初始化后，读取音频时长
            }
        });
        int duration = (int)Math.ceil(mediaPlayer.getDuration()/1000.0);
        mediaPlayer.stop();
        mediaPlayer.release();
        return duration;
    }

    public void setOnCompletedListener(OnCompletedListener listener){
        this.onCompletedListener = listener;
    }

}
