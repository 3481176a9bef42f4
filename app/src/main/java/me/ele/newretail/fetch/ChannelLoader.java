/*
 * Runs page-response lookups off the main thread and hands each result to a callback on the main
 * thread. Each method wraps a single computation in Observable.create, runs it on the io scheduler
 * and observes on the Android main thread. It then returns the observer itself, so the caller can
 * dispose it to drop a result that has not arrived yet.
 */
package me.ele.newretail.fetch;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.ele.base.support.rx.DefaultObserver;
import me.ele.component.magex.agent3.AgentUtils;
import me.ele.component.magex.context.BlockState;
import me.ele.component.magex.model.PageResponse;
import me.ele.component.magex.model.TransformerProtocol;

public class ChannelLoader {

    // Builds the blocks on the io thread and delivers them on the main thread.
    public static Disposable loadChannels(PageResponse response, ListCallback callback) {
        DefaultObserver observer = new DefaultObserver() {
            @Override
            public void onNext(Object value) {
                // This is an unchecked cast: the observer is untyped, but the only value it
                // receives is the list emitted below.
                deliverList((List<BlockState>) value);
            }

            public void deliverList(List<BlockState> list) {
                callback.onList(list);
            }
        };
        Observable.create(new ObservableOnSubscribe<List<BlockState>>() {
            @Override
            public void subscribe(ObservableEmitter<List<BlockState>> emitter) {
                // Exactly one value is emitted and onComplete is never called. If getComponentVOs
                // throws, the exception goes to the observer's onError and the callback is not
                // invoked.
                emitter.onNext(TransformerProtocol.getComponentVOs(response));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        return observer;
    }

    public static Disposable loadChannel(PageResponse response, String code, ItemCallback callback) {
        DefaultObserver observer = new DefaultObserver() {
            @Override
            public void onNext(Object value) {
                deliverItem((BlockState) value);
            }

            public void deliverItem(BlockState blockState) {
                callback.onItem(blockState);
            }
        };
        Observable.create(new ObservableOnSubscribe<BlockState>() {
            @Override
            public void subscribe(ObservableEmitter<BlockState> emitter) {
                // This is the same single emission as in loadChannels. Under RxJava 2 a null
                // lookup result is signalled as an error, so onItem never receives null.
                emitter.onNext(AgentUtils.findListBlockAgent(response, code));
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
        return observer;
    }

    public interface ListCallback {

        void onList(List<BlockState> list);
    }

    public interface ItemCallback {

        void onItem(BlockState blockState);
    }
}
