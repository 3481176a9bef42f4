/*
 * Base for handlers of a decode outcome: subclasses receive the preview controller, host activity,
 * target intent and exit flag through the constructor. They implement handleDecodeResult for a
 * decoded value with its image and decodeFailed for an error.
 */
package com.taobao.taobao.scancode.gateway.util;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.taobao.taobao.scancode.huoyan.object.KakaLibImageWrapper;

public abstract class AbsDecodeResultProcesser {

    public final PreviewController previewController;
    public final FragmentActivity fragmentActivity;
    public final Intent targetIntent;
    public final boolean finishWhileExit;

    public AbsDecodeResultProcesser(PreviewController cfg, FragmentActivity act, Intent intent, boolean finish) {
        this.previewController = cfg;
        this.fragmentActivity = act;
        this.targetIntent = intent;
        this.finishWhileExit = finish;
    }

    /**
     * T is bound at each call, so one processor can receive differently typed results.
     */
    public abstract <T> boolean handleDecodeResult(T t, KakaLibImageWrapper imageWrapper);

    public abstract boolean decodeFailed(Throwable throwable);

}
