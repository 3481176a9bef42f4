/*
 * Bridges the mtop SDK's listener interfaces to a MtopManager.MtopCallback2. parseResponse
 * decrypts response fields, and system errors are sorted into the callback's specific failure
 * methods. keys is set once at construction and names the fields handed to MtopCryptoFields.
 */
package me.ele.base.http.mtop;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.IRemoteParserListener;

import java.util.Set;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class MtopListenerAdapter implements IRemoteBaseListener, IRemoteParserListener {
    public final MtopManager.MtopCallback2 callback;
    /**
     * Null when built through the one-argument constructor; it is passed to decryptResponse
     * unchanged.
     */
    private final Set<String> keys;

    public MtopListenerAdapter(MtopManager.MtopCallback2 listener) {
        this(listener, null);
    }

    public MtopListenerAdapter(MtopManager.MtopCallback2 listener, Set<String> keys) {
        this.callback = listener;
        this.keys = keys;
    }

    @Override
    public void parseResponse(MtopResponse response) {
        // Works on the response object itself and returns nothing, so any decryption has to show
        // up in that same response.
        MtopCryptoFields.decryptResponse(response, keys);
    }

    @Override
    public void onSuccess(int reqCode, MtopResponse mtopResponse, BaseOutDo baseOutDo,
                          Object resObj) {
        // resObj is dropped; the callback gets only the request code, the raw response and the
        // parsed object.
        callback.onSuccess(reqCode, mtopResponse, baseOutDo);
    }

    @Override
    public void onError(int reqCode, MtopResponse mtopResponse, Object resObj) {
        callback.onFailed(reqCode, mtopResponse);
    }

    @Override
    public void onSystemError(int code, MtopResponse mtopResponse, Object resObj) {
        // Checks run in order and the first match wins. A response that is neither an SDK nor a
        // server error, or that matches no check, falls back to onFailed, the same path onError
        // uses.
        if (mtopResponse.isMtopSdkError() || mtopResponse.isMtopServerError()) {
            if (mtopResponse.isNoNetwork() || mtopResponse.isNetworkError()) {
                callback.networkError(code, mtopResponse);
            } else if (mtopResponse.isExpiredRequest()) {
                callback.requestExpired(code, mtopResponse);
            } else if (mtopResponse.isSessionInvalid()) {
                callback.sessionInvalid(code, mtopResponse);
            } else if (mtopResponse.is41XResult()) {
                callback.antiBrush(code, mtopResponse);
            } else if (mtopResponse.isApiLockedResult()) {
                callback.apiLocked(code, mtopResponse);
            } else if (mtopResponse.isApiLockedAndRequestQueued()) {
                callback.apiLockedAndRequestQueued(code, mtopResponse);
            } else {
                callback.onFailed(code, mtopResponse);
            }
        } else {
            callback.onFailed(code, mtopResponse);
        }
    }
}
