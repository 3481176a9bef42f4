/*
 * Fluent builder around one O2OCpmAdConfig: each setter writes straight into that object and
 * returns the builder so calls can be chained. The constructors are private, so instances come
 * from create(). getConfig hands out the same object every time, so setter calls made after
 * registration still change the config the SDK was given.
 */
package me.ele.o2oads.cpm;

import com.o2o.ad.cpm.O2OCpmAdConfig;

public class CpmAdConfigBuilder {

    private boolean isUpdateFromUIThread;
    private boolean isNeedDownloadImage;
    private boolean isNeedRetryImageOnUpdate;
    private boolean isNeedUpdateAdOnInit;
    private boolean isNeedLoadCacheOnInit;
    private boolean isNeedSerializeCache;
    private boolean isNeedSerializeImage;
    private int bitmapTargetWidth;
    private int bitmapTargetHeight;
    private String bizId;
    /**
     * One config per builder, created with the builder; every setter writes through to it.
     */
    private final O2OCpmAdConfig config = new O2OCpmAdConfig();

    public O2OCpmAdConfig getConfig() {
        return config;
    }

    public CpmAdConfigBuilder setUpdateFromUIThread(boolean isUpdateFromUIThread) {
        config.isUpdateFromUIThread = isUpdateFromUIThread;
        return this;
    }

    public CpmAdConfigBuilder setNeedDownloadImage(boolean isNeedDownloadImage) {
        config.isNeedDownloadImage = isNeedDownloadImage;
        return this;
    }

    public CpmAdConfigBuilder setNeedRetryImageOnUpdate(boolean isNeedRetryImageOnUpdate) {
        config.isNeedRetryImageOnUpdate = isNeedRetryImageOnUpdate;
        return this;
    }

    public CpmAdConfigBuilder setNeedUpdateAdOnInit(boolean isNeedUpdateAdOnInit) {
        config.isNeedUpdateAdOnInit = isNeedUpdateAdOnInit;
        return this;
    }

    public CpmAdConfigBuilder setNeedLoadCacheOnInit(boolean isNeedLoadCacheOnInit) {
        config.isNeedLoadCacheOnInit = isNeedLoadCacheOnInit;
        return this;
    }

    public CpmAdConfigBuilder setNeedSerializeCache(boolean isNeedSerializeCache) {
        config.isNeedSerializeCache = isNeedSerializeCache;
        return this;
    }

    public CpmAdConfigBuilder setNeedSerializeImage(boolean isNeedSerializeImage) {
        config.isNeedSerializeImage = isNeedSerializeImage;
        return this;
    }

    public CpmAdConfigBuilder setAllowEmptyAd(boolean isAllowEmptyAd) {
        config.isAllowEmptyAd = isAllowEmptyAd;
        return this;
    }

    /**
     * 设置图片的目标尺寸，并设置为需要下载图片
     *
     * @param bitmapTargetWidth 图片的目标宽
     * @param bitmapTargetHeight 图片的目标高
     * @return CpmAdConfigBuilder 当前builder
     */
    public CpmAdConfigBuilder setBitmapTargetSize(int bitmapTargetWidth, int bitmapTargetHeight) {
        // Later calls win. Calling setNeedDownloadImage(false) after this turns downloading off
        // again, while the target size stays set.
        config.bitmapTargetWidth = bitmapTargetWidth;
        config.bitmapTargetHeight = bitmapTargetHeight;
        config.isNeedDownloadImage = true;
        return this;
    }

    /**
     * 业务id
     */
    public CpmAdConfigBuilder setBizId(String bizId) {
        config.bizId = bizId;
        return this;
    }

    /**
     * Chains to the no-argument constructor, then makes the same three writes as
     * setBitmapTargetSize.
     */
    private CpmAdConfigBuilder(int bitmapTargetWidth, int bitmapTargetHeight) {
        this();
        config.isNeedDownloadImage = true;
        config.bitmapTargetWidth = bitmapTargetWidth;
        config.bitmapTargetHeight = bitmapTargetHeight;
    }

    private CpmAdConfigBuilder() {
        // do nothing
    }

    public static CpmAdConfigBuilder create() {
        return new CpmAdConfigBuilder();
    }
}
