/*
 * Configures MTOP calls made for user info. They always use the INNER Mtop instance built from the
 * application context, and their business object gets the online, pre and daily hosts as custom
 * domains.
 */
package com.alibaba.lriver.mtop;

import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.mtop.proxy.IMtopConfigServiceProxy;
import com.taobao.tao.remotebusiness.MtopBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.intf.Mtop;

public class LRiverAuthMtopProxy implements IMtopConfigServiceProxy{
    @Override
    public Mtop getMtopInstanceForUserInfo(SendMtopParams params) {
        return Mtop.instance(Mtop.Id.INNER, RVProxy.get(RVEnvironmentService.class).getApplicationContext());
    }

    @Override
    public void setMtopDomainForUserInfo(MtopBusiness business, SendMtopParams params) {
        business.setCustomDomain(EleMtopEnvironment.SHOPPING_ONLINE, EleMtopEnvironment.SHOPPING_PRE, EleMtopEnvironment.SHOPPING_DAILY);
        // Sized for the single x-account-site header added below.
        Map<String, String> headers = new HashMap<>(1);
        headers.put("x-account-site", "examplesite");
        business.headers(headers);
    }
}
