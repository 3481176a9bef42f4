/*
 * Stand-in for the wallet gateway's behaviour-log call (com.alipay.mobileapp.biz.rpc.mdap.UnifyCustomMdapFacade),
 * reached through the RPC proxy.
 */
package com.alipay.mobileapp.biz.rpc.mdap;

import com.alipay.mobileapp.biz.rpc.mdap.vo.pb.UnifyCustomMdapReqPb;

public interface UnifyCustomMdapFacade {
    void mobileUnifyRegister(UnifyCustomMdapReqPb request);
}
