package me.ele.pim.android.service;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import me.ele.ImCallback;
import me.ele.ImException;
import me.ele.MqttPacket;
import me.ele.ResponseListener;
import me.ele.pim.android.client.IMOption;

/**
 * Stand-in for the IM's MQTT engine. No MQTT engine and no IM server can be had here, so it keeps
 * the host, device id, ack mode and callback it is given, and every connect ends as a connect to a
 * server that can't be reached does: the listener's onFailure with code 32103. While not connected,
 * a publish fails through its listener with code 32104 (client not connected), and ack ids are only
 * kept, as there is no connection to acknowledge them on.
 */
public class ImMqttClient implements PIMMqttClient {

    public enum AckMode {
        AUTO_ACK,
        MANUAL_ACK
    }

    /** A connect could not reach the server. */
    public static final int CODE_SERVER_CONNECT_ERROR = 32103;
    /** The client is not connected. */
    public static final int CODE_CLIENT_NOT_CONNECTED = 32104;

    private static final String TAG = "ImMqttClient";

    private final Context context;
    private final AckMode ackMode;
    private String host;
    private String devId;
    private ImCallback callback;
    private IMOption option;
    private final List<String> unackedIds = new ArrayList<>();

    public ImMqttClient(Context context, String host, String devId, AckMode ackMode) {
        this.context = context;
        this.host = host;
        this.devId = devId;
        this.ackMode = ackMode;
    }

    @Override
    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    @Override
    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    public AckMode getAckMode() {
        return ackMode;
    }

    @Override
    public void setCallback(ImCallback callback) {
        this.callback = callback;
    }

    @Override
    public void connect(IMOption option, ResponseListener listener) throws ImException {
        this.option = option;
        ImException failure = new ImException(CODE_SERVER_CONNECT_ERROR, "Unable to connect to server " + host);
        Log.w(TAG, "no MQTT engine here: " + failure.getMessage());
        if (listener != null) {
            listener.onFailure(null, failure);
        } else {
            throw failure;
        }
    }

    @Override
    public void disconnect() throws ImException {
        // never connected, so there is nothing to close
    }

    @Override
    public void publish(MqttPacket packet, Object userContext, ResponseListener listener) throws ImException {
        ImException failure = new ImException(CODE_CLIENT_NOT_CONNECTED, "Client is not connected");
        if (listener != null) {
            listener.onFailure(null, failure);
        } else {
            throw failure;
        }
    }

    @Override
    public void c(String ackId) {
        if (ackId != null) {
            unackedIds.add(ackId);
        }
    }
}
