package me.ele.im.uikit.internal;

import com.amap.api.maps.model.LatLng;

import java.util.Map;

import me.ele.im.uikit.message.SpeechRecognizeStatus;
import me.ele.im.uikit.message.model.Message;
import me.ele.im.uikit.message.model.VoiceMessage;
import me.ele.im.uikit.voice.VoicePlayerManager;

/**
 * Actions the message views hand off to their host: read state, resend, image preview, location,
 * and audio playback and listeners.
 */
public interface IMServiceDelegate {
    void markAsRead(Message message);

    void resendMessage(Message message);

    void previewImage(String url, int width, int height);

    void checkLocationPermission(LatLng latLng, String name, String address);

    void playAudio(String path);

    void playAudio(byte[] data, String id);

    void unregisterAudioListener(String key);

    void registerAudioListener(String key, VoicePlayerManager.OnStateChangedListener listener);

    /**
     * The voice-to-text state of each voice message, by message id; the message views add entries.
     */
    Map<String, SpeechRecognizeStatus> getVoiceTransferMap();

    /** Turns the voice message into text. */
    void speechRecognize(VoiceMessage voiceMessage);
}
