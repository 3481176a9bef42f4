/*
 * Adapts one call on the paster overlay module into an RxJava Consumer. The constructor captures
 * the target, canvas, track, offsets, counter, paster list, callback and output bitmap. accept
 * then hands all of them, together with each emitted item cast to BitmapDrawable, to the module's
 * merge handler. References are stored as given, so the handler works on the same counter, list
 * and bitmap instances the creator holds.
 */
package com.taobao.taopai.container.image.impl.module.paster;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.tixel.dom.v1.PasterTrack;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class PasterMergeConsumer implements Consumer {
    private final PasterOverlayModule module;
    private final Object target;

    private final List pasters;
    private final PasterTrack track;

    private final Bitmap bitmap;
    private final Canvas canvas;
    private final int offsetX;
    private final int offsetY;

    private final AtomicInteger counter;
    private final ImageMergeCallback callback;

    public PasterMergeConsumer(final PasterOverlayModule module, final Object target, final Canvas canvas, final PasterTrack track, final int offsetX, final int offsetY, final AtomicInteger counter, final List pasters, final ImageMergeCallback callback, final Bitmap bitmap) {
        this.module = module;
        this.target = target;
        this.canvas = canvas;
        this.track = track;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.counter = counter;
        this.pasters = pasters;
        this.callback = callback;
        this.bitmap = bitmap;
    }

    @Override
    public final void accept(final Object object) throws Exception {
        // An emitted item that is not a BitmapDrawable throws ClassCastException here, before the
        // module is ever called.
        module._lambda$merge$170$PasterOverlayModule(target, canvas, track, offsetX, offsetY, counter, pasters, callback, bitmap, (BitmapDrawable) object);
    }
}
