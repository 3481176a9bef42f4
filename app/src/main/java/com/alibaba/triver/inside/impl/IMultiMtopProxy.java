package com.alibaba.triver.inside.impl;

import com.alibaba.ariver.kernel.common.Proxiable;

import mtopsdk.mtop.intf.Mtop;

/** Hands the container the host's mtop instances: one by app key, and the default one. */
public interface IMultiMtopProxy extends Proxiable {

    Mtop getMtopInstance(String appKey);

    Mtop getTBMtopInstance();
}
