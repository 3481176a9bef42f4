package com.o2o.ad.cpm;

import java.util.HashMap;
import java.util.Map;

/**
 * The configuration of o2o cpm ad.
 * <p> It is used to execute special process on update and init.
 */
public class O2OCpmAdConfig {

    /**
     * This is one shared instance with public mutable fields, so any change to it is seen by
     * everyone who uses DEFAULT.
     */
    static final O2OCpmAdConfig DEFAULT = new O2OCpmAdConfig();

    /**
     * Whether to download image in the update lifecycle.<br/>
     * Default is false.
     *
     * @see #O2OCpmAdConfig(int, int)
     */
    public boolean isNeedDownloadImage = false;

    /**
     * Whether to start other update when last try is failed.<br/>
     * Default is true.
     */
    public boolean isNeedRetryImageOnUpdate = true;

    /**
     * Whether to update ad at initialization.<br/>
     * Default is true.
     */
    public boolean isNeedUpdateAdOnInit = true;

    /**
     * Whether to load ad cache at initialization.<br/>
     * Default is true.
     */
    public boolean isNeedLoadCacheOnInit = true;

    /**
     * Whether to serialize ad cache when update is completed.<br/>
     * Default is true.
     */
    public boolean isNeedSerializeCache = true;

    /**
     * Whether to update from UI thread.<br/>
     * Default is true.
     */
    public boolean isUpdateFromUIThread = true;

    /**
     * Whether to serialize ad node to file.<br/>
     * Default is true.
     */
    public boolean isNeedSerializeImage = true;

    /**
     * Whether an empty advertise map in the update response is allowed.
     */
    public boolean isAllowEmptyAd = false;

    /**
     * ImageDownloader target bitmap width
     */
    public int bitmapTargetWidth = -1;

    /**
     * ImageDownloader target bitmap height
     */
    public int bitmapTargetHeight = -1;


    /**
     * bizId is not written by getConfigMap.
     */
    public String bizId = null;
    /**
     * Create a obj with image set as raw image.
     */
    public O2OCpmAdConfig() {
        // These repeat the field initializers, so the no-arg constructor gives the same values as
        // the declarations.
        this.isUpdateFromUIThread = true;
        this.isAllowEmptyAd = false;
        this.bitmapTargetWidth = -1;
        this.bitmapTargetHeight = -1;
        this.bizId = null;
    }

    /**
     * Create a obj with image resize set.
     *
     * @param targetImageWidth  the resized image width
     * @param targetImageHeight the resized image height
     */
    public O2OCpmAdConfig(int targetImageWidth, int targetImageHeight) {
        // this() runs first so every default is in place. Only then are image download and the
        // target size switched on. This is the only constructor that turns isNeedDownloadImage on.
        this();
        isNeedDownloadImage = true;
        this.bitmapTargetWidth = targetImageWidth;
        this.bitmapTargetHeight = targetImageHeight;
    }

    /**
     * @return the config object will be encoded into a map
     */
    Map<String, String> getConfigMap() {
        // Every value is stored as its string form, e.g. true becomes "true" and -1 becomes "-1".
        // Ten entries go in.
        Map<String, String> map = new HashMap<String, String>(8);
        // for configs
        map.put("isNeedDownloadImage", String.valueOf(isNeedDownloadImage));
        map.put("isNeedRetryImageOnUpdate", String.valueOf(isNeedRetryImageOnUpdate));
        map.put("isNeedUpdateAdOnInit", String.valueOf(isNeedUpdateAdOnInit));
        map.put("isNeedLoadCacheOnInit", String.valueOf(isNeedLoadCacheOnInit));
        map.put("isNeedSerializeCache", String.valueOf(isNeedSerializeCache));
        map.put("isUpdateFromUIThread", String.valueOf(isUpdateFromUIThread));
        map.put("isNeedSerializeImage", String.valueOf(isNeedSerializeImage));
        map.put("isAllowEmptyAd", String.valueOf(isAllowEmptyAd));

        // for download config
        map.put("bitmapTargetWidth", String.valueOf(bitmapTargetWidth));
        map.put("bitmapTargetHeight", String.valueOf(bitmapTargetHeight));

        return map;
    }
}
