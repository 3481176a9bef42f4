package me.ele.android.lmagex.res.cache;

import java.util.List;

import me.ele.android.lmagex.res.model.ResModel;

/**
 * Cache of models keyed by uniqueId. Each boolean flag on get, put and check turns one matching
 * condition on or off, such as version, md5 or repository.
 */
public interface ResCache {
    /**
     * 获取模板
     *
     * @param uniqueId 模版的uniqueId
     * @return 模版
     */
    ResModel getResModel(String uniqueId, boolean matchVersion);

    /**
     * 存入模板
     *
     * @param uniqueId 模版的uniqueId
     * @param model    模版
     */
    void putResModel(String uniqueId, ResModel model, boolean replace);

    /**
     * 判断模版是否存在
     *
     * @param model 模版
     * @return 是否存在
     */
    boolean checkResModel(ResModel model, boolean matchVersion, boolean matchMd5,
                          boolean matchRepository, boolean offlineSwitch);

    /**
     * 获取所有模版
     *
     * @return list
     */
    List<ResModel> getMemoryResList();

    /**
     * 清空缓存
     */
    void clearMemoryRes();

}
