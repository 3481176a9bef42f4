/*
 * Holds one advertise's fields, mapped to JSON keys for fastjson, plus an in-memory bitmap that is
 * excluded from JSON. from builds an instance from a raw server ad. Instances compare either by
 * data fields alone (dataEquals) or by those fields plus the bitmap's size (equals). clone gives a
 * shallow copy, so the maps and bitmap stay shared between copies.
 */
package com.o2o.ad.cpm;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.o2o.ad.net.pojo.response.O2OCpmAd;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A class presents single advertisement item.
 * <p>
 * <p>Use o2o cpm ad sdk to get it. </p>
 *
 */
public class CpmAdvertise implements Serializable, Cloneable {
    /**
     *  广告的bid
     */
    @JSONField(name = "bid")
    public String bid;
    /**
     *  广告物料标识 (非智钻广告物料也是这个)
     */
    @JSONField(name = "pid")
    public String pid;
    /**
     *  (智钻广告物料使用)
     */
    @JSONField(name = "tmpl")
    public String tmpl;
    /**
     *  To store click url for this advertise.
     */
    @JSONField(name = "click_url")
    public String clickUrl;
    /**
     *  广告的物料地址，(非智钻广告物料使用)
     */
    @JSONField(name = "image_url")
    public String imageUrl;
    /**
     * 物料缓存时长
     */
    @JSONField(name = "cache_time")
    public long cachetime;

    /**
     * 是否上报
     */
    @JSONField(name="expo")
    public String expo;

    @JSONField(name="creativeExt")
    public Map<String,String> creativeExt;

    @JSONField(name="ext")
    public Map<String,String> ext;

    /**
     * To store the advertise image bitmap.
     */
    @JSONField(deserialize = false, serialize = false)
    public Bitmap bitmap;

    @JSONField(name = "extra")
    public Map<String, String> extra;

    /**
     * set extra data
     */
    public void addExtra(String key, String value) {
        // An empty or null key or value is dropped, and the map is left unchanged.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        if (extra == null) {
            // The map is created on first use, so extra stays null until a valid pair is added.
            extra = new HashMap<>();
        }
        extra.put(key, value);
    }

    /**
     * get extra data
     */
    public String getExtra(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // Returns null when the key is empty, no extras exist, or the key is absent.
        return extra != null ? extra.get(key) : null;
    }

    // --------------------- static method ---------------------

    static CpmAdvertise from(O2OCpmAd rawAd) {
        // bid, tmpl, extra and bitmap are not set here and stay null.
        CpmAdvertise ad = new CpmAdvertise();

        ad.clickUrl = rawAd.targeturl;
        ad.pid = rawAd.epid;
        ad.imageUrl = rawAd.creativelink;
        ad.creativeExt = rawAd.creativeExt;
        ad.ext = rawAd.ext;
        try {
            // A missing or non-numeric cache time, e.g. null or "abc", becomes 0 instead of
            // failing the conversion.
            ad.cachetime = Long.parseLong(rawAd.cachetime);
        } catch (NumberFormatException e) {
            ad.cachetime = 0;
        }
        ad.expo = rawAd.expo;

        return ad;
    }

    // --------------------- object method ---------------------

    public boolean dataEquals(CpmAdvertise ad) {
        if (this == ad) {
            return true;
        }
        if (ad == null) {
            return false;
        }
        // Compares six data fields with null-safe string checks and ignores bitmap, expo and the
        // maps, so two ads with different images can still match.
        return TextUtils.equals(bid, ad.bid)
                && TextUtils.equals(pid, ad.pid)
                && TextUtils.equals(clickUrl, ad.clickUrl)
                && cachetime == ad.cachetime
                && TextUtils.equals(tmpl, ad.tmpl)
                && TextUtils.equals(imageUrl, ad.imageUrl);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null) {
            return false;
        }
        if (!(o instanceof CpmAdvertise)) {
            return false;
        }

        CpmAdvertise another = (CpmAdvertise) o;
        // Uses the same six fields as dataEquals, plus the size-only bitmap check.
        return TextUtils.equals(bid, another.bid)
                && TextUtils.equals(pid, another.pid)
                && TextUtils.equals(clickUrl, another.clickUrl)
                && cachetime == another.cachetime
                && TextUtils.equals(tmpl, another.tmpl)
                && TextUtils.equals(imageUrl, another.imageUrl)
                && simplyCompareBitmap(bitmap, another.bitmap);
    }

    private boolean simplyCompareBitmap(Bitmap a, Bitmap b) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }

        // Only dimensions are checked: two 100x50 bitmaps with different pixels count as equal,
        // while one null and one non-null bitmap do not.
        return a.getHeight() == b.getHeight()
                && a.getWidth() == b.getWidth();
    }

    @Override
    public CpmAdvertise clone() {
        try {
            // Object.clone copies fields by reference, so the copy shares the maps and bitmap with
            // this advertise.
            return (CpmAdvertise) super.clone();
        } catch (CloneNotSupportedException e) {
            return this;
        }
    }
}
