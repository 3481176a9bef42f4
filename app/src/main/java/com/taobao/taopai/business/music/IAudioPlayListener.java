package com.taobao.taopai.business.music;

/**
 * Hears a music player: each change of its state, with the position or duration it was at, and
 * its playing progress.
 */
public interface IAudioPlayListener {
    void audioPlay(int position);

    void audioPrepared(int duration);

    void audioPause(int position);

    void audioProgress(int position, int duration);

    void audioComplete(int duration);

    void audioReset(int duration);

    void audioReleased(int duration);
}
