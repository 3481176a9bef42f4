package anet.channel;

/**
 * Receives the data frames that a long-link session's server pushes.
 */
public interface CustomDataFrameCb {
    void onDataReceive(Session session, byte[] data, int dataId, int type);
}
