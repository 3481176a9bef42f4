/*
 * Requests and releases transient audio focus for voice communication and forwards each focus
 * change to a callback supplied by the caller. The caller must call init first. It fetches the
 * AudioManager and, on API 26 and up, builds the reusable AudioFocusRequest; until then
 * requestAudioFocus returns false and releaseAudioFocus does nothing. mHasAudioFocus is shared by
 * the request, release and listener paths, and it decides whether a release actually abandons
 * focus. deinit releases focus and then drops the context and the system handles, so a later init
 * returns false.
 */
package com.taobao.android.rtqandroid.common;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.log.LogUtil2;

public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {
    private final String TAG = "AudioFocusManager";
    private AudioManager mAudioManager = null;
    private AudioFocusRequest mAudioFocusRequest = null;
    private AudioFocusCallback mFocusCallback = null;

    /**
     * Set only from a GRANTED result or from a focus-change event, so a delayed grant leaves it
     * false until AUDIOFOCUS_GAIN arrives.
     */
    private final AtomicBoolean mHasAudioFocus = new AtomicBoolean(false);


    private Context mContext = null;
    private AtomicBoolean mIsInit = new AtomicBoolean(false);

    public interface AudioFocusCallback {
        void onAudioFocusChange(int focusChange);
    }

    public AudioFocusManager(Context context, AudioFocusCallback callback) {
        mFocusCallback = callback;
        mContext = context;
    }

    /**
     * Returns false only when no context was given. Otherwise it marks the manager ready even if
     * getSystemService returns null; requestAudioFocus checks for that case later.
     */
    public boolean init() {
        if (mContext == null)
            return false;

        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);

        // API 26 及以上需要提前创建 AudioFocusRequest
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();

            // abandonAudioFocusRequest needs this same request object, so it is kept in a field
            // rather than rebuilt on each call.
            mAudioFocusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(audioAttributes)
                    .setAcceptsDelayedFocusGain(true) // 如果没立刻拿到焦点，允许AudioManager在后台请求
                    .setWillPauseWhenDucked(true)     // 被要求压低音量时暂停播放
                    .setOnAudioFocusChangeListener(this)
                    .build();
        }
        mIsInit.set(true);
        LogUtil2.info(TAG,"+init success");
        return true;
    }

    public void deinit() {
        LogUtil2.info(TAG,"+deinit");
        if (!mIsInit.get())
            return;

        // Release must run before mIsInit is cleared, because releaseAudioFocus abandons nothing
        // once the manager is marked uninitialised.
        releaseAudioFocus();
        mIsInit.set(false);
        mContext = null;
        mAudioManager = null;
        mAudioFocusRequest = null;
        LogUtil2.info(TAG,"+deinit success");

    }

    public boolean requestAudioFocus() {
        if(!mIsInit.get() || mAudioManager == null)
            return false;

        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // API 26+
            if(mAudioFocusRequest == null)return false;
            result = mAudioManager.requestAudioFocus(mAudioFocusRequest);
        } else {
            // API < 26，旧的API
            result = mAudioManager.requestAudioFocus(
                    this,
                    AudioManager.STREAM_VOICE_CALL,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            );
        }

        // Because delayed gain is allowed, the system can answer AUDIOFOCUS_REQUEST_DELAYED. That
        // counts as not held here, and it is corrected when onAudioFocusChange later receives
        // AUDIOFOCUS_GAIN.
        mHasAudioFocus.set(result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        return mHasAudioFocus.get();
    }

    public void releaseAudioFocus() {
        // Abandons focus only while it is believed held, so a second call, or a call after a loss,
        // makes no system call.
        if (mIsInit.get() && mHasAudioFocus.get() && mAudioManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if(mAudioFocusRequest == null)return;
                mAudioManager.abandonAudioFocusRequest(mAudioFocusRequest);
            } else {
                mAudioManager.abandonAudioFocus(this);
            }
            mHasAudioFocus.set(false);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        LogUtil2.info(TAG,"onAudioFocusChange: " + focusChange);
        if(!mIsInit.get())
            return;

        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN: {
                mHasAudioFocus.set(true);
                // 重新获得音频焦点，如果播放被暂停，这里需要重启播放
                break;
            }
            case AudioManager.AUDIOFOCUS_LOSS: {
                mHasAudioFocus.set(false);
                // 完全失去音频焦点，立刻停止播放或录音，否则可能被系统强行取消
                break;
            }
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: {
                mHasAudioFocus.set(false);
                // 暂时失去音频焦点，比如系统来电，需要停止播放
                break;
            }
            // Ducking leaves mHasAudioFocus unchanged, so a later release still abandons focus.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK: {
                // 暂时失去焦点，但可容忍短暂打断。可以选择降低音量(pause)或忽略
                break;
            }
            default: {
                LogUtil2.warn(TAG,"未知的音频焦点变化: " + focusChange);
                break;
            }
        }

        // Once initialised, every change reaches the callback, including codes handled by the
        // default branch; changes that arrive after deinit are logged and dropped above.
        if (mFocusCallback != null) {
            mFocusCallback.onAudioFocusChange(focusChange);
        }
    }

}
