/*
 * Stands in for the network-backed repository: each fetch ignores its name and params, makes no
 * request, emits one value parsed from a local constant, then completes.
 */
package me.ele.foodchannel.marketing.inner;

import com.alibaba.fastjson.JSON;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.annotations.NonNull;

import java.util.Map;

public class EmptyMarketingRepository implements MarketingRepository {

    private static final String TAG = "MarketingRepositoryImpl";

    private static final String EMPTY_JSON = "";

    @Override
    public Observable<MtopPO> fetch(String name, Map<String, String> params) {
        return Observable.create(new EmptySubscriber());
    }

    public static class EmptySubscriber implements ObservableOnSubscribe<MtopPO> {

        /**
         * Private, so only the enclosing repository can create instances.
         */
        private EmptySubscriber() {
        }

        @Override
        public void subscribe(@NonNull ObservableEmitter<MtopPO> emitter) throws Exception {
            // Observable.create defers this body, so the parse runs again on every subscription.
            emitter.onNext(JSON.parseObject(EMPTY_JSON, MtopPO.class));
            emitter.onComplete();
        }
    }
}
