package com.o2o.ad.services;

/**
 * 配置服务
 *
 */
public interface IConfigService extends ICommonService {

    /**
     * 获取配置信息
     * @param nameSpace 命名空间
     * @param configName 配置名
     * @param defaultVal 缺省值
     * @return 配置值
     */
    String getConfig(String nameSpace, String configName, String defaultVal);

}
