/*
 * Declares a proxiable service with two operations driven by SendMtopParams: returning an Mtop
 * instance for user info, and setting the domain of an MtopBusiness for user info.
 */
package com.alibaba.ariver.mtop.proxy;

import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.kernel.common.Proxiable;
import com.taobao.tao.remotebusiness.MtopBusiness;

import mtopsdk.mtop.intf.Mtop;

public interface IMtopConfigServiceProxy  extends Proxiable {

    Mtop getMtopInstanceForUserInfo(SendMtopParams mSendMtopParams);

    void setMtopDomainForUserInfo(MtopBusiness mtopBusiness, SendMtopParams mSendMtopParams);
}
