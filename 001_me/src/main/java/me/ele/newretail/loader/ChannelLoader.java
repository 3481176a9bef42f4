/*
 * Turns a page response into list data models off the main thread and hands the result to a
 * caller's callback on the main thread. Each method wraps one lookup in an Observable. The lookup
 * runs on the io scheduler, and the result is delivered on the Android main thread to a
 * PrintingObserver whose onNext forwards the value to the callback. The observer is returned as
 * the Disposable, so callers can dispose it to stop the callback from being reached.
 */
package me.ele.newretail.loader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.ele.base.error.rx.PrintingObserver;
import me.ele.component.magex.utils.AgentUtils;
import me.ele.component.magex.model.ListDataModel;
import me.ele.component.magex.transform.PageResponse;
import me.ele.component.magex.transform.TransformerProtocol;

public class ChannelLoader {

    /**
     * Converts every component of the page into list models in one pass and delivers the whole
     * list at once through ListCallback.
     */
    public static Disposable loadChannels(final PageResponse pageResponse, final ListCallback callback) {
        PrintingObserver observer = new PrintingObserver() {
            @Override
            public void onNext(Object value) {
                // The raw Object from onNext is cast back to the list type the Observable below
                // emits.
                handleList((List<ListDataModel>) value);
            }

            public void handleList(List<ListDataModel> value) {
                callback.onLoaded(value);
            }
        };

        // subscribeOn moves the transformation work onto the io scheduler. observeOn brings
        // delivery back to the main thread, so the callback can touch views.
        Observable.create(new ObservableOnSubscribe<List<ListDataModel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<ListDataModel>> emitter) throws Exception {
                List<ListDataModel> componentVOs = TransformerProtocol.getComponentVOsFromWrapper(pageResponse);
                emitter.onNext(componentVOs);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

        return observer;
    }

    /**
     * Looks up a single block of the page by blockName and delivers that one model through
     * ItemCallback, on the same threads as loadChannels.
     */
    public static Disposable loadChannel(final PageResponse pageResponse, final String blockName, final ItemCallback callback) {
        PrintingObserver observer = new PrintingObserver() {
            @Override
            public void onNext(Object value) {
                handleModel((ListDataModel) value);
            }

            public void handleModel(ListDataModel value) {
                callback.onLoaded(value);
            }
        };

        Observable.create(new ObservableOnSubscribe<ListDataModel>() {
            @Override
            public void subscribe(ObservableEmitter<ListDataModel> emitter) throws Exception {
                ListDataModel agent = AgentUtils.findListBlockAgent(pageResponse, blockName);
                emitter.onNext(agent);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);

        return observer;
    }

    public interface ListCallback {
        void onLoaded(List<ListDataModel> channels);
    }

    public interface ItemCallback {
        void onLoaded(ListDataModel item);
    }

}
