/*
 * Serializable record holding a cached value, its string form, store time and optional expiry;
 * isExpired is transient, so it is not serialized.
 */
package me.ele.warlock.cache.model;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class EModel<CACHE> implements Serializable {
    @Keep
    public CACHE cache;
    @Keep
    public String cacheString;
    @Keep
    public long cacheTime;
    @Keep
    public Long expireTime;
    public transient boolean isExpired;
}
