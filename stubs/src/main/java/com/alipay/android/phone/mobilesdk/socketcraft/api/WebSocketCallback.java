// Stand-in for the wallet SDK's web socket client API (socketcraft): what a client tells its user.
package com.alipay.android.phone.mobilesdk.socketcraft.api;

import java.nio.ByteBuffer;

public interface WebSocketCallback {

    void onSocketOpen();

    void onSocketClose();

    void onSocketMessage(ByteBuffer buffer);

    void onSocketMessage(String message);

    void onSocketError(String errMessage);
}
