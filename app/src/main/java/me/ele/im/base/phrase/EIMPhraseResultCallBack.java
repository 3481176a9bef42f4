package me.ele.im.base.phrase;

/**
 * Result of a phrase request; value is the raw response, read with BasePhraseBody.parseJSON.
 */
public interface EIMPhraseResultCallBack {

    void onSuccess(Object value);

    void onFail(int code, String msg);
}
