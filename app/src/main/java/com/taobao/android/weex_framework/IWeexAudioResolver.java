/*
 * Declares the native side of a page's audio elements. Each call names the page's instance and an
 * element id, so one resolver can serve several pages at once. Only clean takes a bare instance
 * id, to drop whatever is left for that instance.
 */
package com.taobao.android.weex_framework;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex.WeexCallback;

/**
 * Plays the audio elements of a page: each is known by the page's instance and its id.
 */
public interface IWeexAudioResolver {

    void createAudio(WeexInstance instance, int id, JSONObject properties);

    /**
     * success and failure are WeexCallbacks, so whichever one answers is freed by invoke.
     */
    void play(WeexInstance instance, int id, WeexCallback success, WeexCallback failure);

    void pause(WeexInstance instance, int id);

    void destroy(WeexInstance instance, int id);

    void setSrc(WeexInstance instance, int id, String url);

    void setCurrentTime(WeexInstance instance, int id, int time);

    int getCurrentTime(WeexInstance instance, int id);

    long getDuration(WeexInstance instance, int id);

    void setMuted(WeexInstance instance, int id, boolean muted);

    boolean isMuted(WeexInstance instance, int id);

    boolean isPaused(WeexInstance instance, int id);

    boolean isEnded(WeexInstance instance, int id);

    void setAutoPlay(WeexInstance instance, int id, boolean autoPlay);

    void setLoop(WeexInstance instance, int id, boolean loop);

    void setMute(WeexInstance instance, int id, boolean mute);

    void addEventListener(WeexInstance instance, int id, String events);

    void removeEventListener(WeexInstance instance, int id, String events);

    /**
     * Takes the id alone, so it can run when no WeexInstance object is at hand.
     */
    void clean(int instanceId);
}
