/*
 * Adapts speech recognizer callbacks to a single ResultListener, forwarding text, volume and
 * errors only while a listener is bound. bindListener and unbindListener pass a key through
 * staleGuard, so a caller whose key it refuses can neither install nor clear the listener; such
 * attempts are reported to VoiceRecognitionTracker instead. Each forwarding callback checks
 * isSessionActive and reads the listener once before use, and late text or errors are reported as
 * dropped. onStart and onEnd only log. Every method first hands off to an installed IpChange patch
 * when AndroidInstantRuntime reports support for its id.
 */
package me.ele.tabcontainer.voice;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.base.log.LogUtil2;
import mit.alibaba.nui.ability.SpeechRecognizer;

public class NuiCallbackAdapter implements SpeechRecognizer.SpeechRecognizerCallback {
    private static transient IpChange $ipChange;
    private static final String TAG = "NuiCallbackAdapter";
    /**
     * Volatile so that writes from bindListener or unbindListener are visible to callbacks on
     * other threads; each callback copies it to a local so the null check and the call use the
     * same reference.
     */
    private volatile ResultListener listener;
    /**
     * The package-private constructor passes a key into the slot; the public one creates it
     * without one.
     */
    private final ValueSlot staleGuard;

    public interface ResultListener {
        void onError(int i, String str);

        void onFinalText(String str);

        void onPartialText(String str);

        void onVolumeChanged(int i);
    }

    public NuiCallbackAdapter() {
        this.staleGuard = new ValueSlot();
    }

    NuiCallbackAdapter(Object key) {
        this.staleGuard = new ValueSlot(key);
    }

    void bindListener(ResultListener listener, Object key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60849")) {
            ipChange.ipc$dispatch("60849", new Object[]{this, listener, key});
            return;
        }
        // The listener is replaced only when staleGuard accepts the key; a refused key leaves the
        // current listener in place and is counted under nui_callback_bind_stale.
        if (!this.staleGuard.tryBind(key)) {
            VoiceRecognitionTracker.trackDuplicateDropped("nui_callback_bind_stale");
        } else {
            this.listener = listener;
        }
    }

    void unbindListener(Object key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60819")) {
            ipChange.ipc$dispatch("60819", new Object[]{this, key});
        } else if (!this.staleGuard.release(key)) {
            VoiceRecognitionTracker.trackDuplicateDropped("nui_callback_clear_stale");
        } else {
            this.listener = null;
        }
    }

    private boolean isSessionActive() {
        IpChange ipChange = $ipChange;
        // Both conditions are needed because the slot and the listener field are updated
        // separately.
        return AndroidInstantRuntime.support(ipChange, "60827") ? ((Boolean) ipChange.ipc$dispatch("60827", new Object[]{this})).booleanValue() : this.staleGuard.isBound() && this.listener != null;
    }

    @Override // mit.alibaba.nui.ability.SpeechRecognizer.SpeechRecognizerCallback
    public void onStart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60838")) {
            ipChange.ipc$dispatch("60838", new Object[]{this});
        } else {
            LogUtil2.info(TAG, "onStart: RTQ session started");
        }
    }

    @Override // mit.alibaba.nui.ability.SpeechRecognizer.SpeechRecognizerCallback
    public void onText(String text, boolean finalResult) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60839")) {
            ipChange.ipc$dispatch("60839", new Object[]{this, text, Boolean.valueOf(finalResult)});
            return;
        }
        ResultListener result = this.listener;
        // Null text is treated like a late callback under the same nui_text_late tag, so the
        // listener never receives null.
        if (!isSessionActive() || result == null || text == null) {
            VoiceRecognitionTracker.trackDuplicateDropped("nui_text_late");
        } else if (finalResult) {
            result.onFinalText(text);
        } else {
            result.onPartialText(text);
        }
    }

    @Override // mit.alibaba.nui.ability.SpeechRecognizer.SpeechRecognizerCallback
    public void onEnd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60830")) {
            ipChange.ipc$dispatch("60830", new Object[]{this});
        } else {
            LogUtil2.info(TAG, "onEnd: RTQ session ended");
        }
    }

    @Override // mit.alibaba.nui.ability.SpeechRecognizer.SpeechRecognizerCallback
    public void onVolume(int volume) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60845")) {
            ipChange.ipc$dispatch("60845", new Object[]{this, Integer.valueOf(volume)});
            return;
        }
        ResultListener result = this.listener;
        // Dropped volume updates are only logged at debug level, not reported to the tracker like
        // dropped text and errors.
        if (!isSessionActive() || result == null) {
            LogUtil2.debug(TAG, "onVolume: dropped, session inactive");
        } else {
            result.onVolumeChanged(volume);
        }
    }

    @Override // mit.alibaba.nui.ability.SpeechRecognizer.SpeechRecognizerCallback
    public void onError(int code, String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "60832")) {
            ipChange.ipc$dispatch("60832", new Object[]{this, Integer.valueOf(code), message});
            return;
        }
        ResultListener result = this.listener;
        if (!isSessionActive() || result == null) {
            VoiceRecognitionTracker.trackDuplicateDropped("nui_error_late");
        } else {
            result.onError(code, message);
        }
    }
}
