/*
 * Base contract for registry services: each one reports the name it is stored and found under.
 */
package com.o2o.ad.services;

import androidx.annotation.Keep;

/**
 * 公共服务接口
 *
 */
public interface ICommonService {

    /**
     * 常用服务名枚举
     */
    @Keep
    public enum Names {
        /**
         * The registry looks services up by these constants' name() strings, so renaming a
         * constant changes the lookup key.
         */
        SERVICE_CONFIGURATION(),
        SERVICE_IMAGE_DOWNLOAD(),
        SERVICE_LOGIN(),
        SERVICE_USER_TRACK();

    }

    /**
     * 获取服务名, 获取的服务名用于服务的注册和获取, 请确保唯一性
     *
     * @return 服务名
     */
    public String getServiceName();

}
