package com.alibaba.triver.inside.impl;

import com.alibaba.triver.kit.api.model.RequestParams;
import mtopsdk.mtop.intf.Mtop;

public class MtopProxyImpl {

    public Mtop getMtopInstance(String instanceKey,  RequestParams content) { return null; }
}
