/*
 * Holds one shared, mutable set of picture and video selection options behind a lazily created
 * singleton. getCleanInstance resets most fields to defaults on that same object. Callers then
 * write the public fields directly.
 */
package com.taobao.taopai.business.image.elealbum;

public final class PictureSelectionConfig {

    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_PICTURE = 2;
    public static final int TYPE_NOTICE = 3;
    // 最小分页数
    public static final int MIN_PAGE_SIZE = 10;



    /**
     * The holder class is initialised on the first getInstance call, so the instance is created
     * lazily. The JVM's class-initialisation locking keeps creation to one.
     */
    private static final class InstanceHolder {
        private static final PictureSelectionConfig INSTANCE = new PictureSelectionConfig();
    }

    private PictureSelectionConfig() {
    }

    /**
     * Returns the same object as getInstance, not a new one, so a reset here changes settings for
     * every holder of the instance.
     */
    public static PictureSelectionConfig getCleanInstance() {
        PictureSelectionConfig cleanInstance = getInstance();
        cleanInstance.initDefaultConfig();
        return cleanInstance;
    }

    public static PictureSelectionConfig getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * Only these fields are reset. isCamera, imageSpanCount and isGif keep their previous values.
     */
    private void initDefaultConfig() {
        isPageStrategy = false;
        pageSize = 60;
        totalCount = 0;
        restaurantID = "";
        minDuration = 0;
        maxDuration = 0;
        videoMinSecond = 0;
        videoMaxSecond = 0;
        maxImageSelectNum = 0;
        maxVideoSelectNum = 0;
    }

    public boolean isPageStrategy;
    public int pageSize = 60;
    public int totalCount;
    public boolean isCamera;
    public String restaurantID;
    public int minDuration;
    public int maxDuration;
    public int videoMinSecond;
    public int videoMaxSecond;
    public int imageSpanCount;
    public boolean isGif;
    public int maxImageSelectNum;
    public int maxVideoSelectNum;
}
