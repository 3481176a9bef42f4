package me.ele.android.lmagex.res.cache;

import java.util.List;

import me.ele.android.lmagex.res.model.ResModel;

/**
 * Persistent store of resource models. The matches method looks a model up by uniqueId and md5,
 * and how it compares depends on matchStrategy.
 */
public interface ResRepository {
    /**
     * 存储模型
     *
     * @param model 资源模型
     * @return 存储模型是否成功
     */
    boolean store(ResModel model);

    /**
     * 判断模版是否存在
     *
     * @param uniqueId 模版的uniqueId
     * @param md5      模版的md5
     * @return 是否存在
     */
    boolean matches(String uniqueId, String md5, int matchStrategy, String matchStrategyId);

    /**
     * 获得所有 ResModel
     */
    List<ResModel> getDevResList();

    /**
     * 重置数据
     */
    void clearDevRes();
}
