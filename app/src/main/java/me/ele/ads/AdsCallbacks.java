/*
 * Groups the callback contracts used across the ads package and contains no logic of its own.
 * Loader2.load drives a Listener through its lifecycle, Reporter receives the Loader2 a result
 * belongs to, and Scheduler2.schedule returns a Cancelable, which a Session2 may also expose.
 * Default methods let implementers skip optional members.
 */
package me.ele.ads;

import java.util.Map;

final class AdsCallbacks {

    interface Reporter {
        /**
         * @param route 路由
         */
        default void handle(Loader2 route) {}

        /**
         * Unlike handle, this has no default, so every Reporter must implement it.
         */
        void handleResult(Loader2 route, boolean result);

        void report(String error, int time);
    }


    interface EventSink {
        void onEvent(Map<String, Object> event);

        void push(Map<String, Object> event);

        /**
         * 默认返回自身
         */
        default Object unwrap() {
            // Returns the sink itself unless overridden, so callers can unwrap any sink without a
            // null check.
            return this;
        }
    }

    interface EventTracker2 {

        String getName();

        /**
         * 发送事件
         */
        void send(Object id, String category, String action, String result, String label, String value, Integer extend
                , Boolean success, Double time, boolean isAsync, Reporter kpi);

        /**
         * 设置事件侦听器
         */
        void setListener(Personalization.Outcome outcome);

        void sendWithCallback(Personalization.PersonalizationConfig config, Personalization.Outcome outcome, Personalization.Callback2<Boolean> callback);

        default boolean isEnabled() {
            return true;
        }

        default Map<String, Object> getAttributes() {
            // The default is null rather than an empty map, so callers must handle null.
            return null;
        }

    }

    interface Listener {
        /**
         * 开始加载
         */
        void onStart();

        /**
         * 暂停加载
         */
        void onPause();

        /**
         * 恢复加载
         */
        void onResume();

        /**
         * 停止加载
         */
        void onStop();

        /**
         * 发生异常
         */
        void onError(String error);

        /**
         * 告警
         */
        void onWarning(String warning);

        void onProgress(boolean full, int total);
        void onComplete();
    }

    interface Loader2 {
        void load(Object transport, Listener listener);

        default boolean isAvailable(){
            // Loaders count as available unless they override this.
            return true;
        }

        long getTimestamp();

        // default 实现
        default Object getPayload(){return null;}
        /**
         * Payload and extra both default to null, so readers must allow for absent values.
         */
        default Object getExtra(){return null;}

        void release();
    }

    interface Session2 {
        Object getValue();

        boolean isActive();

        boolean isValid();

        Object getResult();

        /**
         *
         * @return 可以取消的句柄，默认为 null
         */
        default Cancelable cancelHandle(){
            // A null handle means the session cannot be cancelled; callers must check it before
            // calling cancel.
            return null;
        }
    }

    interface Cancelable {
        void cancel();
    }

    interface Scheduler2 {
        void post(Runnable event);

        /**
         * 调度一个延迟为{@code delay}毫秒的任务
         */
        Cancelable schedule(long delay, Runnable runnable);

        long currentTime();

        long getInterval();
    }

}
