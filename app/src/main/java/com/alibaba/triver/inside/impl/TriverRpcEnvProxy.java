/*
 * Supplies the RPC app id and app key from environment values. When no rpcAppKey is set, the key
 * is read from the mtop config of an Mtop instance picked by app group.
 */
package com.alibaba.triver.inside.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.remoterpc.serivce.RVRpcEnviromentService;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;

import mtopsdk.mtop.intf.Mtop;

public class TriverRpcEnvProxy implements RVRpcEnviromentService {

    public TriverRpcEnvProxy() {
    }

    public String getAppId() {
        return RVProxy.get(IEnvProxy.class).getEnvValue("rpcAppName");
    }

    public String getAppKey() {
        String rpcAppKey = RVProxy.get(IEnvProxy.class).getEnvValue("rpcAppKey");
        if (!TextUtils.isEmpty(rpcAppKey)){
            return rpcAppKey;
        } else {
            // This is the fallback used when rpcAppKey is empty or null.
            return getMtopInstance(RVProxy.get(RVEnvironmentService.class).getApplicationContext()).getMtopConfig().appKey;
        }
    }

    /**
     * The "AliApp" group uses the "INNER" Mtop instance, and any other group, including null, uses
     * "OPEN".
     */
    private Mtop getMtopInstance(Context context){
        if("AliApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())){
            return Mtop.instance("INNER", context);
        }else{
            return Mtop.instance("OPEN", context);
        }
    }
}
