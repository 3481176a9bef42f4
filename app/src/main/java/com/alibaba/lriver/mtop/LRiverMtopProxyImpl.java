/*
 * Chooses the Mtop instance for proxy requests: an "instance" entry in the request map wins, INNER
 * is swapped for the fixed alternate id, and any other key passes through unchanged.
 */
package com.alibaba.lriver.mtop;

import com.alibaba.triver.inside.impl.MtopProxyImpl;
import com.alibaba.triver.kit.api.model.RequestParams;

import java.util.Map;

import mtopsdk.mtop.intf.Mtop;

public class LRiverMtopProxyImpl extends MtopProxyImpl {

    @Override
    protected Mtop getMtopInstance(String instanceKey,  RequestParams content) {
        Map params = content.toMap();
        String instance ;
        // Any non-null value is used through toString, so an empty string is passed on as the
        // instance id.
        if (params != null && params.get("instance") != null) {
            instance = params.get("instance").toString();
        } else if (Mtop.Id.INNER.equals(instanceKey)) {
            instance = "havana-instance-taobao";
        } else {
            instance = instanceKey;
        }
        return super.getMtopInstance(instance, content);
    }
}
