package com.alipay.android.phone.inside.barcode.rpc;

import com.alipay.android.phone.inside.barcode.rpc.otp.InitDeviceResultPB;
import com.alipay.android.phone.inside.barcode.rpc.otp.MobileTokenReq2PB;
import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobile.framework.service.annotation.SignCheck;

public abstract interface MobileDeviceFacadeForAlipay
  extends MobileDeviceFacade
{
  @Override
  @OperationType("alipay.mobilecodec.shakeCode.pb.codeInvalid")
  @SignCheck
  public abstract InvalidRpcResultPB codeInvalid(InvalidRpcRequestPB request);
  
  @Override
  @OperationType("alipay.mobile.security.apply.initDevice.encrypted.pb2")
  @SignCheck
  public abstract InitDeviceResultPB initDeviceEncrypted2(MobileTokenReq2PB request);
}
