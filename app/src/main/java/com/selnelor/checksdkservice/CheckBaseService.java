package com.selnelor.checksdkservice;

import android.app.Application;

import java.util.Map;

/**
 * CheckBase service
 */
public interface CheckBaseService {
    /**
     * init CheckBase
     */
    void init(Application context);

    /**
     * 发起一次检测
     */
    String report(Map<String, Object> data);

    /**
     * destroy CheckBase
     */
    void destroy();

}
