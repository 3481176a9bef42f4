package com.alibaba.dingtalk.accs;

/**
 * A channel that sends tagged data and tells its listeners what it receives and how the link
 * changes.
 */
public interface Connection {

    /**
     * Returns the id of the send, or "" when nothing was sent.
     */
    String sendData(String tag, byte[] data);

    void registerListener(Listener listener);

    void unregisterListener(Listener listener);

    interface Listener {

        void onConnected();

        void onDisconnected();

        void onReceived(String tag, byte[] data);

        void onSendDataError(String tag, String data, int errorCode);
    }
}
