package me.ele.pim.android.client.connect;

/**
 * Receives connection state changes. Registering while a client exists replays the current state
 * once.
 */
public interface IMConnectListener {
    /**
     * 建立连接中
     */
    void onConnecting();

    /**
     * 建立连接成功
     */
    void onConnected();

    /**
     * 连接断开
     *
     * @param errorCode 错误码
     */
    void onDisconnect(int errorCode);

    /**
     * 离线消息同步中
     */
    void onOfflineSynchronizing();

    /**
     * 离线消息同步成功
     */
    void onOfflineSynchronized();

}
