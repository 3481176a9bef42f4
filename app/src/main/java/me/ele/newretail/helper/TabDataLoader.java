/*
 * Runs block extraction from a PageResponse on the RxJava io scheduler and hands the result to a
 * callback on the Android main thread. loadTabs delivers the whole list of blocks, and loadTab the
 * block found for one tab code. Each method returns its DefaultObserver as the Disposable, so
 * disposing it drops a callback that has not yet run.
 */
package me.ele.newretail.helper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.ele.base.error.rx.DefaultObserver;
import me.ele.component.magex.footer.PageResponse;
import me.ele.component.magex.footer.TransformerProtocol;
import me.ele.component.magex.model.BlockModel;
import me.ele.component.magex.render.AgentUtils;

public class TabDataLoader {

    public interface ItemCallback {
        void onBlockLoaded(BlockModel block);
    }

    public interface ListCallback {
        void onBlocksLoaded(List<BlockModel> blocks);
    }

    /**
     * The source emits exactly one value and never completes, so the callback runs at most once.
     */
    public static Disposable loadTabs(final PageResponse pageResponse, final ListCallback callback) {
        DefaultObserver<List<BlockModel>> observer = new DefaultObserver<List<BlockModel>>() {
            @Override
            public void onNext(List<BlockModel> blocks) {
                callback.onBlocksLoaded(blocks);
            }
        };
        Observable.create(new ObservableOnSubscribe<List<BlockModel>>() {
            @Override
            public void subscribe(ObservableEmitter<List<BlockModel>> emitter) throws Exception {
                emitter.onNext(TransformerProtocol.extractComponentVOs(pageResponse));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observer;
    }

    public static Disposable loadTab(final PageResponse pageResponse, final String tabCode, final ItemCallback callback) {
        DefaultObserver<BlockModel> observer = new DefaultObserver<BlockModel>() {
            @Override
            public void onNext(BlockModel block) {
                callback.onBlockLoaded(block);
            }
        };
        Observable.create(new ObservableOnSubscribe<BlockModel>() {
            @Override
            public void subscribe(ObservableEmitter<BlockModel> emitter) throws Exception {
                // In RxJava 2 the emitter does not pass on a null; it sends a NullPointerException
                // to onError, so the callback only ever receives a non-null block.
                emitter.onNext(AgentUtils.findListBlockAgent(pageResponse, tabCode));

            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return observer;
    }
}
