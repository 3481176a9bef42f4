// Stand-in for the push channel's listener base (com.taobao.accs.base.AccsAbstractDataListener).
package com.taobao.accs.base;

/** Receives what the push channel delivers for a service id, without being a service. */
public abstract class AccsAbstractDataListener {

    public abstract void onData(String serviceId, String userId, String dataId, byte[] data, TaoBaseService.ExtraInfo info);

    public abstract void onBind(String serviceId, int errorCode, TaoBaseService.ExtraInfo info);

    public abstract void onUnbind(String serviceId, int errorCode, TaoBaseService.ExtraInfo info);

    public abstract void onSendData(String serviceId, String dataId, int errorCode, TaoBaseService.ExtraInfo info);

    public abstract void onResponse(String serviceId, String dataId, int errorCode, byte[] data, TaoBaseService.ExtraInfo info);
}
