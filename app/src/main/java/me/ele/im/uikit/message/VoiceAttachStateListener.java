/*
 * Keeps a voice item's audio-state listener registered with the IM service only while its view is
 * attached to a window. On attach, the listener is registered under the stored URL, but only if
 * that URL is non-empty. On detach, whatever is registered under the current URL is unregistered.
 * setUrl only records the URL for the next attach, while reRegisterAudioListener moves an existing
 * registration to a new URL straight away.
 */
package me.ele.im.uikit.message;

import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.im.uikit.internal.IMServiceDelegate;
import me.ele.im.uikit.voice.VoicePlayerManager;

public class VoiceAttachStateListener implements View.OnAttachStateChangeListener {
    private static transient IpChange $ipChange;

    private final IMServiceDelegate imService;
    private final VoicePlayerManager.OnStateChangedListener listener;
    /**
     * Key under which the listener is registered; when it is null or empty, attaching registers
     * nothing.
     */
    private String url;

    VoiceAttachStateListener(IMServiceDelegate imService, VoicePlayerManager.OnStateChangedListener listener) {
        this.imService = imService;
        this.listener = listener;
    }

    /**
     * Touches no registration, so a URL set while the view is already attached takes effect only
     * after a detach and re-attach; reRegisterAudioListener covers the attached case.
     */
    void setUrl(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18673")) {
            change.ipc$dispatch("18673", new Object[]{this, url});
            return;
        }

        this.url = url;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18641")) {
            change.ipc$dispatch("18641", new Object[]{this, v});
            return;
        }

        if (!TextUtils.isEmpty(url)) {
            imService.registerAudioListener(url, listener);
        }
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18655")) {
            change.ipc$dispatch("18655", new Object[]{this, v});
            return;
        }

        imService.unregisterAudioListener(url);
    }

    public void reRegisterAudioListener(String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "18662")) {
            change.ipc$dispatch("18662", new Object[]{this, url});
            return;
        }

        // The old URL is unregistered before the field is overwritten; reversing these two steps
        // would leave the old registration in place.
        imService.unregisterAudioListener(this.url);
        this.url = url;
        if (!TextUtils.isEmpty(url)) {
            imService.registerAudioListener(url, listener);
        }
    }

}
