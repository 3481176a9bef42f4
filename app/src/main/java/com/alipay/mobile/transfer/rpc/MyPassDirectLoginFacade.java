package com.alipay.mobile.transfer.rpc;

import com.alipay.mobile.transfer.rpc.vo.CheckPhoneAvailabelRequestPB;
import com.alipay.mobile.transfer.rpc.vo.CheckPhoneAvailableResultPB;

/**
 * The transfer sign-in remote call that checks the phone number; the inside RpcService gives its
 * proxy.
 */
public interface MyPassDirectLoginFacade {
    CheckPhoneAvailableResultPB checkPhoneAvailable(CheckPhoneAvailabelRequestPB request);
}
