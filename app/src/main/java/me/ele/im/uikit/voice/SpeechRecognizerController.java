/*
 * Sends a voice message to a speech recognition service through an injected
 * EIMSpeechRecognizerLoader. init must set the loader before start is called. start builds a
 * RequestRecognizerBody from the activity, the message ids and a format string from getMimeType,
 * then passes the body and the service name to the loader, which reports back through the caller's
 * callback.
 */
package me.ele.im.uikit.voice;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

import me.ele.im.base.message.EIMMessageContent;
import me.ele.im.base.recognizer.EIMSpeechRecognizerCallBack;
import me.ele.im.base.recognizer.EIMSpeechRecognizerLoader;
import me.ele.im.base.recognizer.RequestRecognizerBody;
import me.ele.im.uikit.message.model.VoiceMessage;

public class SpeechRecognizerController {
    private static transient IpChange $ipChange;

    /**
     * Held weakly, so get() may return null, and that null is passed straight to createBody.
     */
    private WeakReference<Activity> mActivity;
    private EIMSpeechRecognizerLoader mLoader;

    public SpeechRecognizerController(final Activity activity) {
        mActivity = new WeakReference<>(activity);
    }

    public void init(EIMSpeechRecognizerLoader loader) {
        IpChange ipChange$ = $ipChange;
        boolean flag$ = AndroidInstantRuntime.support(ipChange$, "17899");
        if (flag$) {
            ipChange$.ipc$dispatch("17899", new Object[]{this, loader});
            return;
        }
        this.mLoader = loader;
    }

    public void start(VoiceMessage voiceMessage, EIMSpeechRecognizerCallBack callback) {
        IpChange ipChange$ = $ipChange;
        boolean flag$ = AndroidInstantRuntime.support(ipChange$, "17900");
        if (flag$) {
            ipChange$.ipc$dispatch("17900", new Object[]{this, voiceMessage, callback});
            return;
        }
        // Without a callback there is nowhere to report a result, so the request is dropped
        // silently.
        if (callback == null) {
            return;
        }
        // A missing message, raw message or loader (init not yet called) is reported as error -111
        // and nothing is sent.
        if (voiceMessage == null || voiceMessage.getRawMessage() == null || mLoader == null) {
            callback.onFail(-111, "start error");
            return;
        }
        String mimeType = getMimeType(voiceMessage.getRawMessage().getContent(), voiceMessage.getUrl());

        RequestRecognizerBody body = RequestRecognizerBody.createBody(mActivity.get(), voiceMessage.getId(),
                voiceMessage.getMediaId(), mimeType);
        mLoader.load("mtop.alsc.impaas.speechRecognizer", body, callback);
    }

    private String getMimeType(EIMMessageContent content, String voiceUrl) {
        IpChange ipChange$ = $ipChange;
        boolean flag$ = AndroidInstantRuntime.support(ipChange$, "17895");
        if (flag$) {
            return (String) ipChange$.ipc$dispatch("17895", new Object[]{this, content, voiceUrl});
        }
        String mimeType;
        // 解析声音url来判断amr和mp3格式
        if (voiceUrl != null && voiceUrl.toUpperCase().contains(".MP3")) {
            mimeType = "MP3";
        } else {
            mimeType = "AMR";
        }

        return mimeType;
    }
}
