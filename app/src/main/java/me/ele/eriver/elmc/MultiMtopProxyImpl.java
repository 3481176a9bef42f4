/*
 * Supplies Mtop client instances to the mini-program runtime: one method returns a fixed named
 * instance, the other an instance named by the caller, both built from the WML application context
 * and its "ttid" environment value.
 */
package me.ele.eriver.elmc;

import com.alibaba.triver.inside.impl.IMultiMtopProxy;
import com.taobao.windmill.bundle.WML;

import mtopsdk.mtop.intf.Mtop;

public class MultiMtopProxyImpl implements IMultiMtopProxy {
    @Override
    public Mtop getTBMtopInstance() {
        return Mtop.instance(
                "havana-instance-taobao",
                WML.getInstance().getApplicationContext(),
                (String)WML.getInstance().getEnviroments().get("ttid")
        );
    }

    @Override
    public Mtop getMtopInstance(String instanceName) {
        return Mtop.instance(
                instanceName,
                WML.getInstance().getApplicationContext(),
                (String)WML.getInstance().getEnviroments().get("ttid")
        );
    }
}
