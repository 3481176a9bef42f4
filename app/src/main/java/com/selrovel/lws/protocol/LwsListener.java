package com.selrovel.lws.protocol;

/** What the client side of a secure long-link session reports to its owner. */
public interface LwsListener {

    /** The server asks for a new session. */
    void refreshSession();

    /** The server asks the client to sign in again. */
    void reAuth();

    void onHandshakeDone();

    void onFailed(String reason);

    /** A control packet that carries extra data. */
    void onControl(byte[] extra);

    void onPing();

    void onPong();
}
