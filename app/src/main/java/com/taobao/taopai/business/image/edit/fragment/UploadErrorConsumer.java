/*
 * An error callback that passes an upload failure unchanged to the wrapped SingleEmitter, so the
 * Single ends with that throwable.
 */
package com.taobao.taopai.business.image.edit.fragment;

import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;

class UploadErrorConsumer implements Consumer<Throwable> {

    final ImageMultipleEditFragment owner;
    final SingleEmitter emitter;

    UploadErrorConsumer(ImageMultipleEditFragment owner, SingleEmitter emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        emitter.onError(throwable);
    }
}
