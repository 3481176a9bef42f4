/*
 * Contract for the IM connection: start or stop the link, read its state, register a listener, and
 * change the host or token used by later connections. ConnectStatus lists the possible session
 * states.
 */
package me.ele.pim.android.client.connect;

public interface IMConnectService {
    void connect();

    ConnectStatus getConnectStatus();

    void disConnect();

    void addConnectListener(IMConnectListener listener);

    void refreshHost(String host);

    void refreshToken(String token);

    enum ConnectStatus {
        /**
         * 与后台断开连接
         */
        DISCONNECTED,
        /**
         * 正在连接
         */
        CONNECTING,
        /**
         * 连接成功
         */
        CONNECTED,
        /**
         * 离线消息同步中
         */
        OFFLINE_SYNC,
        /**
         * 离线消息同步完成
         */
        OFFLINE_SYNC_COMPLETE
    }
}
