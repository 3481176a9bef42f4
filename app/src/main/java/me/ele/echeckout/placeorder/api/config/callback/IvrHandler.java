package me.ele.echeckout.placeorder.api.config.callback;

import androidx.annotation.NonNull;

/**
 * IVR权益的交互处理
 */
public abstract class IvrHandler {

    /**
     * 返回IVR的scene
     */
    public abstract String getIvrScene();

    /**
     * IVR权益触发的时机
     */
    public abstract void onIvrSuccess(@NonNull String ivrVoucherInfo);
}
