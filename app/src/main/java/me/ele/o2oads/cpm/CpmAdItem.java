/*
 * Wraps one CpmAdvertise and reads its fields through getters. With the no-argument constructor
 * the wrapped ad is null and every getter throws NullPointerException, so check hasAdvertise
 * first. getExt and getCreativeExt create missing maps on the wrapped ad itself, so later writes
 * persist there. The timeRange, clickMonitor and showMonitor getters read those keys from
 * creativeExt and return null when a key is absent.
 */
package me.ele.o2oads.cpm;

import android.graphics.Bitmap;

import com.alibaba.fastjson.JSONObject;
import com.o2o.ad.cpm.CpmAdvertise;

import java.util.HashMap;
import java.util.Map;

/**
 * 对外数据
 */
public class CpmAdItem {
    final CpmAdvertise advertise;

    public CpmAdItem() {
        this(null);
    }

    public CpmAdItem(CpmAdvertise advertise) {
        this.advertise = advertise;
    }

    public boolean hasAdvertise() {
        return advertise != null;
    }

    public long getCacheTime() {
        return advertise.cachetime;
    }

    public String getImageUrl() {
        return advertise.imageUrl;
    }

    public String getPid() {
        return advertise.pid;
    }

    public String getExpo() {
        return advertise.expo;
    }

    public String getClickUrl() {
        return advertise.clickUrl;
    }

    public Map<String, String> getCreativeExt() {
        if (advertise.creativeExt == null) {
            advertise.creativeExt = new HashMap<>();
        }
        return advertise.creativeExt;
    }

    public Bitmap getBitmap() {
        return advertise.bitmap;
    }

    public Map<String, String> getExt() {
        if (advertise.ext == null) {
            advertise.ext = new HashMap<>();
        }
        return advertise.ext;
    }

    public String getTargetUrl() {
        return getClickUrl();
    }

    public String getImage() {
        return getImageUrl();
    }

    public String getTimeRange() {
        return getCreativeExt().get("timeRange");
    }

    public String getClickMonitor() {
        return getCreativeExt().get("clickMonitor");
    }

    public String getShowMonitor() {
        return getCreativeExt().get("showMonitor");
    }

    /**
     * Compares with CpmAdvertise.dataEquals, which is separate from equals. The argument must be
     * non-null.
     */
    public boolean isSameAdvertise(CpmAdItem advertiseItem) {
        return advertise.dataEquals(advertiseItem.advertise);
    }

    /**
     * 等于不等于以CpmAdvertise.equals()为准
     *
     * @param obj 被判断的对象
     * @return 是否相等
     */
    @Override
    public boolean equals(Object obj) {
        // Any other type, including null, falls back to Object.equals, which compares identity and
        // so returns false.
        if (obj instanceof CpmAdItem) {
            return advertise.equals(((CpmAdItem) obj).advertise);
        }
        return super.equals(obj);
    }

    public JSONObject extra;
    public JSONObject extraInfo;

}
