package me.ele.im.base.recognizer;

/**
 * The host's speech recognition request.
 */
public interface EIMSpeechRecognizerLoader {

    void load(String api, RequestRecognizerBody body, EIMSpeechRecognizerCallBack callback);
}
