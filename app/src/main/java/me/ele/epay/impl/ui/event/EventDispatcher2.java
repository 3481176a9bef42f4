package me.ele.epay.impl.ui.event;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import me.ele.epay.provider.Availability;

/**
 * 事件发送者。
 */
public interface EventDispatcher2<T extends Availability> {

    /**
     * 添加事件的监听者。
     * 
     * @param subscriber 回调接口。
     * @return 是否添加成功。
     */
    boolean addSubscriber(@NonNull Subscriber2<T> subscriber);

    /**
     * 移除事件的监听者。
     * 
     * @param subscriber 回调接口。
     * @return 是否移除成功。
     */
    boolean removeSubscriber(@NonNull Subscriber2<T> subscriber);

    /**
     * 清除所有的事件监听者。
     */
    void clearSubscribers();

    /**
     * 事件回调接口。
     */
    interface Subscriber2<T extends Availability> {

        /**
         * 当前事件监听（EventDispatcher）的事件渠道。
         * 
         * @return 渠道名称。
         */
        @NonNull
        String getChannel();

        /**
         * 事件开始。
         *
         * @param event 事件唯一标识。
         * @param data 事件回调信息。
         * @param extras 事件回调数据。
         */
        void onStarted(@NonNull String event, @Nullable T data, @Nullable Bundle extras);

        /**
         * 事件完成。
         *
         * @param event 事件唯一标识。
         * @param data 事件回调信息。
         * @param extras 事件回调数据。
         */
        void onFinished(@NonNull String event, @Nullable T data, @Nullable Bundle extras);

        /**
         * 事件失败。
         *
         * @param event 事件唯一标识。
         * @param data 事件回调信息。
         * @param extras 事件回调数据。
         */
        void onFailed(@NonNull String event, @Nullable T data, @Nullable Bundle extras);

        /**
         * 事件进度回调。
         *
         * @param event 事件唯一标识。
         * @param data 事件回调信息。
         * @param extras 事件回调数据。
         */
        void onProgress(@NonNull String event, @Nullable T data, @Nullable Bundle extras);
    }
}
