/*
 * Holder of a resource URL, its manifest string and a resource type.
 */
package me.ele.pkg_sdk.model;

import androidx.annotation.Keep;

public class ResPlatformModel {
    @Keep
    public String url;
    /**
     * manifest信息
     */
    @Keep
    public String manifest;
    @Keep
    public int resourceType;
}
