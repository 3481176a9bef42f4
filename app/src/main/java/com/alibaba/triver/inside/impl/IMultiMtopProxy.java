package com.alibaba.triver.inside.impl;

import mtopsdk.mtop.intf.Mtop;

public class IMultiMtopProxy {

    public Mtop getMtopInstance(String p0) { return null; }

    public Mtop getTBMtopInstance() { return null; }
}
