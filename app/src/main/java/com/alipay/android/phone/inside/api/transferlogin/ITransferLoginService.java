package com.alipay.android.phone.inside.api.transferlogin;

/**
 * What the host app supplies for moving its signed-in user to the wallet app: the account token
 * for a service and this device's identifiers. Set through TransferLoginServiceManager.
 */
public interface ITransferLoginService {
    void getMCAccountInfo(String serviceId, IMcAccountCallback callback);

    void getDeviceInfo(IDeviceInfoCallback callback);
}
