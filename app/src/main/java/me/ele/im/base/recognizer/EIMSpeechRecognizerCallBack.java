package me.ele.im.base.recognizer;

/**
 * Result of turning a voice message into text.
 */
public interface EIMSpeechRecognizerCallBack {

    void onSuccess(String speechToText);

    void onFail(int errorCode, String message);
}
