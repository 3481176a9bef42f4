/*
 * Holds cache settings: version mode, expire time in milliseconds, expected maximum size, memory
 * and disk storage flags, sync reads and compression. Both constructors are private, so instances
 * come only from the nested Builder. Builder.build copies every builder field into a new policy,
 * which then exposes the values through getters only. No setters exist, so a built policy never
 * changes. The Flagged annotation restricts version to the two mode constants.
 */
package me.ele.warlock.cache.policy;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

public class CachePolicy {

    /**
     * These values equal the CacheService mode constants; version defaults to MODE_PRIMARY here
     * and in the Builder.
     */
    public static final int MODE_PRIMARY = 1;
    public static final int MODE_SECONDARY = 2;

    /**
     * 版本号
     */
    @Flagged
    private int version = MODE_PRIMARY;

    /**
     * 过期时间 单位：ms
     */
    private long expireTime;

    /**
     * 缓存最大额度（预计）
     */
    private long maxSize;

    /**
     * 内存是否存储数据
     */
    private boolean memory = false;

    /**
     * Disk是否存储数据
     */
    private boolean disk = false;

    /**
     * 是否进行同步的获取方法
     * 默认为同步(true:同步，false:异步)
     */
    private boolean sync = true;

    /**
     * 是否压缩存储数据
     */
    private boolean compressed = false;

    private CachePolicy() {
    }

    /**
     * Copies each builder field once and keeps no reference to the builder, so changing the
     * builder later leaves this policy as it was.
     */
    private CachePolicy(@NonNull Builder builder) {
        this.version = builder.version;
        this.expireTime = builder.expireTime;
        this.maxSize = builder.maxSize;
        this.memory = builder.memory;
        this.disk = builder.disk;
        this.sync = builder.sync;
        this.compressed = builder.compressed;
    }

    public int getVersion() {
        return version;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public boolean isMemory() {
        return memory;
    }

    public boolean isDisk() {
        return disk;
    }

    public boolean isSync() {
        return sync;
    }

    public boolean isCompressed() {
        return compressed;
    }

    /**
     * With no Retention annotation this defaults to class retention; lint uses it to flag version
     * values other than 1 or 2.
     */
    @IntDef({MODE_PRIMARY, MODE_SECONDARY})
    public @interface Flagged {
    }

    /**
     * Defaults match the policy's own field defaults: primary mode, zero expire time and size, no
     * memory or disk storage, sync on and compression off.
     */
    public static class Builder {

        @Flagged
        private int version = MODE_PRIMARY;
        private long expireTime;
        private long maxSize;
        private boolean memory = false;
        private boolean disk = false;
        private boolean sync = true;
        private boolean compressed = false;

        public Builder setVersion(@Flagged int version) {
            this.version = version;
            return this;
        }

        public Builder setExpireTime(long expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        public Builder setMaxSize(long maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setMemory(boolean memory) {
            this.memory = memory;
            return this;
        }

        public Builder setSync(boolean sync) {
            this.sync = sync;
            return this;
        }

        public Builder setCompressed(boolean compressed) {
            this.compressed = compressed;
            return this;
        }

        public Builder setDisk(boolean disk) {
            this.disk = disk;
            return this;
        }

        /**
         * Each call creates a new policy, so one builder can yield several policies that differ by
         * the setters called between builds.
         */
        public CachePolicy build() {
            return new CachePolicy(this);
        }
    }
}
