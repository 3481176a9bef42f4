/*
 * A workflow step that lets the flow continue only when it holds a BLE service instance. Its
 * processing step does nothing, and its error step replies with error code 15 and a fixed message.
 */
package com.alibaba.ariver.commonability.bluetooth.workflow;

import com.alibaba.ariver.commonability.bluetooth.ble.BetterBleService;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;

public class BLEServiceUnit implements WorkflowUnit<JSONObject> {
    private BetterBleService mBetterBleService;

    @Deprecated
    private BLEServiceUnit(BetterBleService bleAdapter) {
        this.mBetterBleService = bleAdapter;
    }

    /**
     * The constructor is private, so this factory is the only way to build a unit.
     */
    public static BLEServiceUnit create(BetterBleService bleAdapter) {
        return new BLEServiceUnit(bleAdapter);
    }

    @Override
    public void onProcess(JSONObject jsonObject, BridgeCallback bridgeCallback) {
    }

    @Override
    public boolean onNext() {
        // This returns false when the unit was created with a null service.
        return mBetterBleService != null;
    }

    @Override
    public void onError(BridgeCallback bridgeCallback) {
        JSONObject errorJo = new JSONObject();
        errorJo.put("error", Integer.valueOf(15));
        errorJo.put("errorMessage", "未知错误");
        bridgeCallback.sendJSONResponse(errorJo);
    }

}
