package com.alipay.mobile.transfer.rpc;

import com.alipay.mobile.transfer.rpc.vo.DirectRegisterRequestPB;
import com.alipay.mobile.transfer.rpc.vo.DirectRegisterResultPB;

/**
 * The transfer register remote call that creates the sso token for the phone; the inside
 * RpcService gives its proxy.
 */
public interface UserUnifyRegisterFacade {
    DirectRegisterResultPB mypassDirectRegister(DirectRegisterRequestPB request);
}
