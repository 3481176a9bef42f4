/*
 * Reads a string-to-string map from local storage and hands it to an RxJava observer as one item
 * followed by completion, so it can back an Observable. The context is held only weakly. A read or
 * parse failure is turned into an empty map rather than an error signal.
 */
package me.ele.tabcontainer.source;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Map;

import me.ele.base.utils.store.LocalStore;

public class BadgeLocalSource implements ObservableSource<Map<String, String>> {
    public static transient volatile /* synthetic */ IpChange $ipChange;

    /**
     * Held weakly so this source does not keep the context from being collected; get() may return
     * null by the time subscribe runs.
     */
    private final WeakReference<Context> contextRef;

    static {
        ReportUtil.addClassCallTime(409549884);
        ReportUtil.addClassCallTime(1044872535);
    }

    public BadgeLocalSource(@NonNull Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    @WorkerThread
    public void subscribe(Observer<? super Map<String, String>> observer) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("subscribe.(Lio/reactivex/Observer;)V", new Object[]{this, observer});
            return;
        }
        try {
            // A blocking storage read, which is why subscribe is marked for a worker thread; the
            // key is a fixed string.
            String json = LocalStore.read(contextRef.get(), "U2FsdGVkX1/JEjKlZNxxXrx0fecmOn+Xj00HEO/2s9CZe1u1W1ksbgLWkhaLBUby");
            // The anonymous TypeReference subclass keeps the generic Map<String, String> type at
            // runtime so fastjson knows what to build.
            observer.onNext(JSON.parseObject(json, new TypeReference<Map<String, String>>() {
                public static transient volatile /* synthetic */ IpChange $ipChange;
            }.getType()));
        } catch (Exception e) {
            e.printStackTrace();
            // The failure path still emits exactly one item, so downstream code gets an empty
            // badge map instead of onError.
            observer.onNext(Collections.<String, String>emptyMap());
        }
        // Reached on both paths, so each subscription ends with completion after its single item.
        observer.onComplete();
    }
}
