/*
 * Request callback for the next-page view model. On success it sends the raw result through a
 * stream that preprocesses it on an IO thread and publishes it on the main thread with code 0. On
 * failure it publishes the error at once with code 1. Both paths write to the same LiveData.
 */
package me.ele.newretail.supermarket.business;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.ele.base.request.RequestError;
import me.ele.component.magex.response.MagexResult;
import me.ele.component.request.ResultCallback;
import me.ele.newretail.model.ChannelLayoutManager;

public class GateTabNextPageVM$1 extends ResultCallback {

    public final GateTabNextPageVM viewModel;

    public GateTabNextPageVM$1(GateTabNextPageVM viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onSuccess(Object result) {
        this.handleResult((MagexResult) result);
    }

    public void handleResult(MagexResult result) {
        // The source and the observer both get the same result reference, so the observer
        // publishes it only after process has run on it.
        Observable.create(new GateTabNextPageVM$1$2(this, result)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new GateTabNextPageVM$1$1(this, result));
    }


    @Override
    public void onFailed(boolean retry, RequestError error) {
        // setValue here requires this callback to be invoked on the main thread; the retry flag is
        // not consulted.
        GateTabNextPageVM.resultOf(this.viewModel).setValue(new ChannelLayoutManager(1, error));
    }
}
