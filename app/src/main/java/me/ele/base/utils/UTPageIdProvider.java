package me.ele.base.utils;

/**
 * UT页面唯一标识的提供者接口
 */
public interface UTPageIdProvider extends PageInfo2 {

    /**
     * PageTrackInfo generates an ID when this returns null or empty.
     */
    String getUTPageId();

}
