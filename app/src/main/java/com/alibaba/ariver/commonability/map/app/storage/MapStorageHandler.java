/*
 * Receives the IPC requests built by MapStorageClient and forwards them to
 * MapStorageServer.INSTANCE, answering each request with one Bundle through replay. The KEY_METHOD
 * value in mParams chooses between reading the stored location, writing a new one, or rejecting an
 * unknown method with ERROR_UNKNOWN. The keys and codes declared here are shared with the client,
 * so both sides must change together.
 */
package com.alibaba.ariver.commonability.map.app.storage;

import android.os.Bundle;

import com.alibaba.ariver.commonability.core.ipc.RemoteHandler;
import com.alibaba.ariver.commonability.map.app.bridge.H5DataCallback;
import com.alibaba.ariver.commonability.map.sdk.api.mapcore.RVDPoint;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.ipc.IpcMessage;

public class MapStorageHandler extends RemoteHandler {

    public static final String KEY_METHOD = "method";
    public static final String METHOD_GET_LOCATION = "getL";
    public static final String METHOD_SET_LOCATION = "setL";

    public static final String KEY_X = "x";
    public static final String KEY_Y = "y";

    public static final String KEY_ERROR = "error";
    public static final int ERROR_SUCCESS = 0;
    public static final int ERROR_INVALID_PARAM = 2;
    public static final int ERROR_UNKNOWN = 3;

    @Override
    public void handleMessage(IpcMessage ipcMessage) {
        super.handleMessage(ipcMessage);
        // mParams is read only after the superclass has handled the incoming message.
        String method = BundleUtils.getString(mParams, KEY_METHOD);

        if (METHOD_GET_LOCATION.equals(method)) {
            MapStorageServer.INSTANCE.getLocation(new H5DataCallback<RVDPoint>() {
                @Override
                public void callback(RVDPoint point) {
                    Bundle result = new Bundle();
                    // A missing point is sent as (-1, -1), the same sentinel the client uses as
                    // its default.
                    if (point != null) {
                        result.putDouble(KEY_X, point.x);
                        result.putDouble(KEY_Y, point.y);
                    } else {
                        result.putDouble(KEY_X, -1);
                        result.putDouble(KEY_Y, -1);
                    }
                    replay(result);
                }
            });
        } else if (METHOD_SET_LOCATION.equals(method)) {
            RVDPoint location = new RVDPoint();
            location.x = BundleUtils.getDouble(mParams, KEY_X, -1);
            location.y = BundleUtils.getDouble(mParams, KEY_Y, -1);

            // -1 doubles as the missing-value default, so a coordinate exactly equal to -1 is
            // rejected as ERROR_INVALID_PARAM (2) and never reaches the server.
            if (location.x == -1 || location.y == -1) {
                Bundle result = new Bundle();
                result.putInt(KEY_ERROR, ERROR_INVALID_PARAM);
                replay(result);
                return;
            }

            MapStorageServer.INSTANCE.setLocation(location, new H5DataCallback<Boolean>() {
                @Override
                public void callback(Boolean result) {
                    Bundle resp = new Bundle();
                    // Only Boolean.TRUE maps to ERROR_SUCCESS; a false or null result from the
                    // server both become ERROR_UNKNOWN (3).
                    resp.putInt(KEY_ERROR, !Boolean.TRUE.equals(result) ? ERROR_UNKNOWN : ERROR_SUCCESS);
                    replay(resp);
                }
            });
        } else {
            Bundle result = new Bundle();
            result.putInt(KEY_ERROR, ERROR_UNKNOWN);
            replay(result);
        }
    }

}
