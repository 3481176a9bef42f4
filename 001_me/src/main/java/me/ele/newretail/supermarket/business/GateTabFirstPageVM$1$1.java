/*
 * Receives the preprocessed result on the main thread and publishes it into the first-page view
 * model's LiveData as a success state with code 0. Subscription, error and completion events do
 * nothing, so if preprocessing fails, nothing is published.
 */
package me.ele.newretail.supermarket.business;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import me.ele.component.magex.response.MagexResult;
import me.ele.newretail.model.ChannelLayoutManager;

public class GateTabFirstPageVM$1$1 implements Observer {
    public final GateTabFirstPageVM$1 callback;
    public final MagexResult result;

    public GateTabFirstPageVM$1$1(GateTabFirstPageVM$1 callback, MagexResult result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(Object emitted) {
        this.handleResult((MagexResult) emitted);
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }

    // Publishes the result captured at construction, not the emitted one.
    public void handleResult(MagexResult emitted) {
        // setValue must run on the main thread, which holds because the callback's subscription
        // observes on AndroidSchedulers.mainThread().
        GateTabFirstPageVM.resultOf(this.callback.viewModel).setValue(new ChannelLayoutManager(0, this.result));
    }
}
