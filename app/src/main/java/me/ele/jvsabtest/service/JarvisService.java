package me.ele.jvsabtest.service;

import java.util.Map;

import me.ele.jvsabtest.cache.ExperimentCache;
import me.ele.jvsabtest.config.AbTestConfig;
import me.ele.jvsabtest.model.JVSABTestResult;

/**
 * Internal service, for Jarvis AbTest framework.
 *
 */
public interface JarvisService {

    /**
     * 初始化 Configuration.
     *
     * @param config Configuration.
     */
    void setConfig(AbTestConfig config);

    /**
     * 数据层接口, 返回本地缓存.
     */
    ExperimentCache getCache();

    /**
     * 返回 Jarvis Framework 是否可用.
     */
    boolean isEnabled();

    /**
     * When this is false, activatedExprimentByCode returns null for every scene, even while the
     * framework is enabled.
     */
    boolean isComponentEnable();


    /**
     * When this is false, intercepterURLStringByRewriteFromURL returns the URL unchanged.
     */
    boolean isRouteEnabled();

    /**
     * 根据 sceneId 返回 Bucket Variance.
     * 当实验不存在，或者 Jarvis Framework 不可用时返回 null.
     *
     * @param sceneId 要拿取 Bucket Variance 的实验 sceneId.
     * @return Bucket Variance;
     */
    Map<String, Object> activatedExprimentByCode(String sceneId);

    /**
     * 按路由实验改写 URL.
     *
     * @param originUrl 旧地址.
     * @return 新地址.
     */
    String intercepterURLStringByRewriteFromURL(String originUrl);

    /*
     * 从本地存储加载实验并触发版本更新
     */
    void initializeClientExperiments();

    /**
     * 将 JVSABTestResult 更新到缓存
     *
     * @param result JVSABTestResult.
     */
    void updateClientExperiments(JVSABTestResult result);

    /**
     * 新增service的实验结果, 会更新缓存
     * @param bucketExtras service 的实验结果
     */
    void updateServiceExperiments(Map<String, String> bucketExtras);


    /**
     * 强制更新入口, 会触发 network 请求.
     */
    void forceUpdateJarvis();

    /**
     * 请求更新入口
     * @param version 配置文件版本号
     */
    void updateJarvisVersion(String version);
}
