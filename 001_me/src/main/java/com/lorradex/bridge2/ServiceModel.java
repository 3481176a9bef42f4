package com.lorradex.bridge2;

import com.lorradex.meta.VersionInfo;
import com.lorradex.proxy.BridgeApi;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * 服务实例模型
 * <p>
 * 封装了一个服务的版本号、key 以及当前缓存的实例等信息。
 */
@VersionInfo(version = {0, 1, 683, 29})
public class ServiceModel {

     public final int sequence;
     public final Class<Object> serviceClass;
     public final Class<Object> implClass;
     public final int version; // 版本号
     public final int minVersion; // 最小兼容版本号
     public final boolean exposed; // 是否对外暴露
     public final boolean internal;
     public final String key; // 命名空间 key
     public final boolean keyed; // 是否按 key 分别存储 value
     public final int[] versions;
     // 当前版本（volatile 保证多线程可见性）
     public volatile int current;
     // 服务实例的内存缓存（volatile 保证多线程可见性）
     public volatile Object value;

     public volatile Function converter;

     // keyed 为 true 时按 key 存储的值
     public volatile Map<BridgeApi, Object> keyedValues;

     public volatile int maxVersion;

    /**
     * 构造函数
     *
     * @param serviceClass 服务类
     * @param implClass    实现类
     * @param exposed      是否对外暴露
     * @param version      版本号，小于 0 时同时作为最大版本号
     * @param min          最小兼容版本号
     * @param key          命名空间 key
     * @param keyed        是否按 key 分别存储 value
     * @param versions     版本列表（可为 null）
     * @param internal     内部标记
     * @param sequence     序号
     */
    public ServiceModel(Class serviceClass, Class implClass, boolean exposed,int version, int min,String key,boolean keyed,int[] versions, boolean internal, int sequence) {
        this.sequence = sequence;
        this.serviceClass = serviceClass;
        this.implClass = implClass;
        this.version = version;
        this.exposed =exposed;
        this.minVersion = min;
        this.key = key;
        this.keyed = keyed;
        // maxVersion is seeded only when version is negative; otherwise it stays 0 until
        // setMaxVersion is called.
        if(version<0){
            maxVersion = version;
        }
        // keyedValues exists only for keyed models, so non-keyed models keep a null map.
        if(keyed){
            this.keyedValues =  new ConcurrentHashMap<>();
        }
        this.versions = versions;
        this.internal = internal;
    }

    /**
     * 获取当前版本号
     *
     * @return 当前版本
     */
    public int getCurrent() {
        return current;
    }

    /**
     * 设置当前版本号
     *
     * @param version 版本号
     */
    public void setCurrent(int version) {
        this.current = version;
    }

    public Function getConverter() {
        return converter;
    }

    public void setConverter(Function converter) {
        this.converter = converter;
    }

    /**
     * 获取 Service 实例
     * @param key 实例对应的 key，keyed 为 false 或 key 为 null 时返回非 key 的实例
     * @return Service 实例
     */
    public synchronized Object getValue(BridgeApi key) {
        // Non-keyed models, a null key or a missing map all fall back to the shared value. A keyed
        // lookup with no entry returns null, not the shared value.
        if(!this.keyed) return this.value;

        if (key==null)return this.value;
        if(this.keyedValues==null) return this.value;

        return this.keyedValues.get(key);
    }

    /**
     * 拿到了当前所有的key
     * @return 按 key 存储的值
     */
    public Map<BridgeApi, Object> getKeyedValues() {
        // Returns the live map, which is null when the model is not keyed.
        return keyedValues;
    }

    /**
     * 仅获取非key的
     * @return Service 实例
     */
    public Object getValue() {
        // Ignores keyedValues, so keyed models get only the shared value here.
        return this.value;
    }

    /**
     * 设置 Service 实例
     * @param value Service 实例
     * @param key 实例对应的 key，keyed 为 false 或 key 为 null 时设置非 key 的实例
     */
    public synchronized void setValue(Object value,BridgeApi key) {
        // The routing matches getValue(key), so a value written under a key is read back under the
        // same key.
        if(!this.keyed) {
            this.value = value;
            return;
        }

        if (key==null){
            this.value =  value;
            return;
        }

        if(this.keyedValues==null) {
            this.value =  value;
            return;
        }
        this.keyedValues.put(key,value);
    }

    /**
     * 获取最大版本号
     *
     * @return 最大版本
     */
    public int getMaxVersion() {
        return maxVersion;
    }

    /**
     * 设置最大版本号
     *
     * @param maxVersion 最大版本
     */
    public void setMaxVersion(int maxVersion) {
        this.maxVersion = maxVersion;
    }

    /**
     * 检查最小版本兼容性
     *
     * @param clientVersion 客户端版本号
     * @return true 表示客户端版本满足最小要求
     */
    public boolean supportsMinVersion(int clientVersion) {
        // A minVersion of 0 or less means no lower bound. For example, with minVersion 3, client 2
        // fails and client 3 passes.
        return minVersion <= 0 || clientVersion >= minVersion;
    }

    /**
     * 检查是否支持指定版本号
     *
     * @param version 待检查的版本号
     * @return true 表示支持该版本
     */
    public boolean isSupported(int version) {
        // The version must reach both this.version and maxVersion. For example, with version 5 and
        // maxVersion 0, 5 passes and 4 fails.
        return version >= this.version && version >= maxVersion;
    }

    /**
     * 判断是否有更新的版本（最大版本大于当前版本）
     *
     * @return true 表示有更新版本
     */
    public boolean hasNewerVersion() {
        // True only when maxVersion exceeds both current and version. For example, version 2,
        // current 3 and maxVersion 4 gives true, while maxVersion 3 gives false.
        return maxVersion > current && maxVersion > version;
    }

    @Override
    public String toString() {
        return "ServiceModel{" +
                "version=" + version +
                ", minVersion=" + minVersion +
                ", exposed=" + exposed +
                ", key='" + key + '\'' +
                '}';
    }
}
