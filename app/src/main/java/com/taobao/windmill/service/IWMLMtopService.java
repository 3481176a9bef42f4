package com.taobao.windmill.service;

import mtopsdk.mtop.domain.EnvModeEnum;
import mtopsdk.mtop.intf.Mtop;

/** Gives the mtop instance of an instance name, its open-biz name and its gateway domain per environment. */
public interface IWMLMtopService {

    Mtop getMtopInstance(String instanceName);

    String getMtopBiz(String instanceName);

    String getDomain(String instanceName, EnvModeEnum envMode);
}
