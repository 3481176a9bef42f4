/*
 * Holds the process-wide key-encryption switch, read once from OrangeConfig group
 * "ali_database_es" when getInstance first touches the holder; the cached field ignores later
 * config changes.
 */
package com.taobao.alivfssdk.config;

import com.taobao.orange.OrangeConfig;

/**
 * AliVfs配置类
 */
public class AliVfsConfig {

    private static final String ALIVFS_CONFIG_USE_KEY_ENCRYPTION = "use_key_encryption";
    private static final String ALIVFS_CONFIG_GROUP = "ali_database_es";


    /**
     * 是否启用秘钥加密
     */
    private boolean useKeyEncryption = false;

    /**
     * The JVM initializes this holder only on first access, so creation is lazy and thread-safe.
     */
    private static class SingletonHolder {
        private static AliVfsConfig configInstance = new AliVfsConfig();
    }

    private AliVfsConfig() {
        // With no configured value the default "true" enables encryption; any other string
        // disables it.
        this.useKeyEncryption = "true".equals(OrangeConfig.getInstance().getConfig(ALIVFS_CONFIG_GROUP, ALIVFS_CONFIG_USE_KEY_ENCRYPTION, "true"));
    }

    public static AliVfsConfig getInstance() {
        return AliVfsConfig.SingletonHolder.configInstance;
    }

    public boolean useKeyEncryption() {
        return useKeyEncryption;
    }

}
