/*
 * Read-only view of the HTTP-DNS settings, from the on switch and the hostnames it covers to
 * cache, retry, probing and server options, with a listener notified when they change. Apart from
 * isEnabled, switches and numbers come back as boxed types.
 */
package me.ele.wp.watercube.httpdns;

import com.alibaba.sdk.android.httpdns.probe.IPProbeItem;

import java.util.List;

import me.ele.wp.watercube.httpdns.mode.HostModeConfig;

/**
 * 保存用户配置
 *
 * @Description: HttpDnsConfig
 */
public interface HttpDnsConfig {

    /**
     * 添加配置变化监听者
     */
    void addChangeListener(ChangeListener listener);

    /**
     * 是否启用
     */
    boolean isEnabled();


    /**
     * 使用httpdns的域名
     */
    List<String> getHostnames();

    /**
     * IP地址列表
     *
     */
    List<String> getIpAddresses();

    /**
     * 是否启动过期IP复用
     *
     */
    Boolean getEnableExpiredIp();

    /**
     * 是否启用本地DNS缓存
     */
    Boolean getEnableLocalCache();

    /**
     * 是否启用https
     */
    Boolean getEnableHttps();

    /**
     * 解析超时时间
     */
    Integer getTimeoutMillis();

    /**
     * 开启和关闭探测
     */
    Boolean getEnableProbe();

    /**
     * 探测的域名和端口
     */
    List<IPProbeItem> getProbeItems();

    /**
     * 开启和关闭ipv6
     */
    Boolean getEnableIpv6();

    /**
     * Like the other switches this returns a boxed Boolean, so it can hold null, and unboxing a
     * null result throws NullPointerException.
     */
    Boolean getEnableSniff();

    /**
     * 重试最大次数
     */
    Integer getMaxRetry();

    /**
     * 缓存有效期
     */
    Integer getCacheTtl();


    /**
     * 重试间隔
     */
    Integer getRetryInterval();


    /**
     * 轮询间隔
     */
    Integer getPollInterval();


    /**
     * 服务列表
     */
    List<HostModeConfig> getServers();

    /**
     * 最大缓存数量
     */
    Integer getMaxCache();

    /**
     * 配置变化监听者
     */
    interface ChangeListener {

        /**
         * 配置变化时回调
         */
        void onChanged();
    }
}
