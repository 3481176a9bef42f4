package me.ele.epreloaderx;

import androidx.annotation.NonNull;

import java.util.concurrent.ExecutorService;

/**
 * 预加载的数据抽象
 * 每定义一种数据需要预加载, 需要实现这个抽象类
 */
public abstract class AbstractDataLoader<DATA, COMMAND> {

    public interface DataCallback<DATA> {
        /**
         * 成功获取到数据, 调用此方法回调结果
         */
        void onSuccess(DATA data);

        /**
         * 数据加载失败, 回调此方法
         */
        void onFailure(Exception exception);
    }

    /**
     * 加载特定类型的数据, 请在请求回调中实现该方法调用 callback
     * @param callback: 数据请求回调
     */
    public abstract void load(DataCallback<DATA> callback) throws Exception;

    /**
     * Empty by default; only loaders that react to commands need to override it.
     */
    public void onCommand(@NonNull COMMAND command) {

    }

    /**
     * 获取该loader执行task的executor. 需要注意线程安全的问题.
     *
     * @return 默认返回null
     */
    public ExecutorService getExecutor() {
        // Returning null means the loader supplies no executor of its own.
        return null;
    }
}
