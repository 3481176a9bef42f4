package com.lorradex.remote;

import com.lorradex.json2.Callback2;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;

/**
 * A remote log channel: sends text, bytes, requests and batches, and tells its listeners of events.
 */
public interface LogEntry {
    String fetchId();

    void removeListener(Listener listener);

    String getName();

    void reset();

    void addListener(Listener listener);

    void sendText(String text);

    void sendBytes(String vloc, byte op, Callback2 cb);

    void sendRequest(String vloc, String path, String method, String accept, String contentType, String dataType, JSONObject data, Callback2 cb);

    void sendBatch(String type, List points, boolean isQueue, Map stUIDsMap, JSONObject other);

    void sendPacket(JSONObject json, byte op);

    void setEnabled(boolean enabled);

    boolean putValue(String streamUID, double value);
}
