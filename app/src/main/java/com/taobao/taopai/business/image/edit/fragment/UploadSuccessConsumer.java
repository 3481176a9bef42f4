/*
 * A success callback that passes an upload's ITaskResult to the wrapped SingleEmitter, so the
 * Single completes with that result. It pairs with UploadErrorConsumer, which passes failures to
 * an emitter the same way.
 */
package com.taobao.taopai.business.image.edit.fragment;

import com.brinoro.export.ITaskResult;

import io.reactivex.SingleEmitter;
import io.reactivex.functions.Consumer;

class UploadSuccessConsumer implements Consumer<ITaskResult> {

    final ImageMultipleEditFragment owner;
    final SingleEmitter emitter;

    UploadSuccessConsumer(ImageMultipleEditFragment owner, SingleEmitter emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }

    @Override
    public void accept(ITaskResult iTaskResult) throws Exception {
        emitter.onSuccess(iTaskResult);
    }
}
