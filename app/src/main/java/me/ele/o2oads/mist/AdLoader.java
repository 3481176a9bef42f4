/*
 * Contract for a batch ad loader: load, refresh for an address, pause, unsubscribe and destroy,
 * with results or errors delivered to a callback.
 */
package me.ele.o2oads.mist;

/**
 * 批量广告加载器
 */
public interface AdLoader<T> {

    interface LoadCallback2<T> {
        void onSuccess(T result);

        void onError(Throwable throwable);
    }

    void load();

    void refresh(String address);

    void setPaused(boolean paused);

    void unsubscribe();

    void destroy();

    void setCallback(LoadCallback2<? super T> callback);

}
