package com.alipay.android.phone.inside.barcode.rpc;

import com.alipay.android.phone.inside.barcode.rpc.otp.InitDeviceResultPB;
import com.alipay.android.phone.inside.barcode.rpc.otp.MobileTokenReq2PB;

/**
 * Device calls of the payment-code server: report an invalid code, and register the device for
 * OTP seeds. The host-specific interfaces bind each to its operation type.
 */
public interface MobileDeviceFacade {
    InvalidRpcResultPB codeInvalid(InvalidRpcRequestPB request);

    InitDeviceResultPB initDeviceEncrypted2(MobileTokenReq2PB request);
}
