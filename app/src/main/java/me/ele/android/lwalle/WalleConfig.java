package me.ele.android.lwalle;

import me.ele.android.lwalle.model.LogEvent;

/**
 * 对外提供灵活的接口供外部塑造 Walle 和 BehaviR 的内部行为
 */
public interface WalleConfig {
    /**
     * No-op fallback returned by WalleInitializer.getWalleConfig when no config was supplied.
     * Every string is null, debug is off, status callbacks do nothing and UT events are dropped.
     */
    WalleConfig DEFAULT = new WalleConfig() {
        @Override
        public String getBizName() {
            return null;
        }

        @Override
        public String getTTID() {
            return null;
        }

        @Override
        public String getUTDID() {
            return null;
        }

        @Override
        public boolean isDebug() {
            return false;
        }

        @Override
        public String getId() {
            return null;
        }

        @Override
        public String getModule() {
            return null;
        }

        // The status callbacks fire each time a state is set, including false and repeated values,
        // so implementations must tolerate duplicates.
        @Override
        public void onWalleInitialized(boolean status) {
        }

        @Override
        public void onJarvisInitialized(boolean status) {
        }

        @Override
        public void onBehaviRInitialized(boolean status) {
        }

        @Override
        public void sendUTEvent(LogEvent event) {

        }
    };

    /**
     * 获取 bizName，可以为 null
     */
    String getBizName();

    /**
     * 获取 ttid，可以为 null
     */
    String getTTID();

    /**
     * 获取 utdid，可以为 null
     */
    String getUTDID();

    /**
     * 将 LWalle SDK 标记为 Debug 模式
     */
    boolean isDebug();

    /**
     * 获取 ID
     */
    String getId();

    /**
     * 获取 Module
     */
    String getModule();

    /**
     * 通知 Walle 运行状态改变
     */
    void onWalleInitialized(boolean status);

    /**
     * 通知 Jarvis 运行状态改变
     */
    void onJarvisInitialized(boolean status);

    /**
     * 通知 BehaviR 运行状态改变
     */
    void onBehaviRInitialized(boolean status);

    /**
     * Walle 要发送 UT 埋点，交给业务方来处理
     */
    void sendUTEvent(LogEvent logEvent);
}
