/*
 * A one-shot source: on subscription it runs the preprocessor over the captured result, then emits
 * that same object once and completes. The callback subscribes it on the IO scheduler, so
 * preprocessing runs off the main thread.
 */
package me.ele.newretail.supermarket.business;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import me.ele.component.magex.response.MagexResult;
import me.ele.newretail.util.ResultPreprocessor;

public class GateTabFirstPageVM$1$2 implements ObservableOnSubscribe<MagexResult> {
    public final GateTabFirstPageVM$1 callback;
    public final MagexResult result;

    public GateTabFirstPageVM$1$2(GateTabFirstPageVM$1 callback, MagexResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void subscribe(ObservableEmitter<MagexResult> emitter) throws Exception {
        // Prepares the result before it is emitted.
        ResultPreprocessor.process(this.result);
        // If process throws, Observable.create sends the exception to onError, and onNext is never
        // reached.
        emitter.onNext(this.result);
        emitter.onComplete();
    }
}
