package me.ele.epreloaderx;

/**
 * 数据监听器, 当预加载的数据完成或者异常时, 用户会收到回调
 * 监听器分为两种: {@link AbstractDataListener} 和 {@link AbstractGroupDataListener}
 */
public abstract class AbstractDataListener<DATA> {
    /**
     * @param data: 预加载的数据
     */
    public abstract void onSuccess(DATA data);

    /**
     * Also called by the pool when the loaderId is unknown or attaching the listener throws.
     */
    public abstract void onFailure(Exception e);

    /**
     * 默认为空实现, 子类可覆写.
     */
    public void onFinish() {
    }
}
