package com.o2o.ad.services;

/**
 * keyValue is read as alternating keys and values, so its length should be even.
 */
public interface IUserTrackService extends ICommonService {

    /***
     * 上传自定义日志
     *
     * @param sprm sprm关键字
     * @param pageName 跟踪日志统计页面ID
     * @param arg1 跟踪阶段1
     * @param arg2 跟踪阶段2
     * @param arg3 跟踪阶段3
     * @param keyValue 后续为扩展信息key-value，key-value要对应
     */
    void track(String sprm, int pageName, Object arg1, Object arg2, Object arg3, String... keyValue);
}
