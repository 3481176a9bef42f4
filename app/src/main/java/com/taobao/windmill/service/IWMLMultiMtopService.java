package com.taobao.windmill.service;

import mtopsdk.mtop.intf.Mtop;

/** Gives the mtop instances of the host: the main one, and one per app key. */
public interface IWMLMultiMtopService {

    Mtop getTBMtopInstance();

    Mtop getMtopInstance(String appKey);
}
