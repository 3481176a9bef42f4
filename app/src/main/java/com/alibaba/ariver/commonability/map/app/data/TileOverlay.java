/*
 * Describes a map tile layer by URL, type, tile size and z-index, and expands it into concrete
 * tile URLs. getTileUrl asks getMergeUrl for a template, which is built once and cached in
 * mMergeUrl, and then fills in the x, y and z placeholders. Equality and hashing use the same five
 * public fields, so the cached template never affects them.
 */
package com.alibaba.ariver.commonability.map.app.data;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.Arrays;

public class TileOverlay implements Serializable {
    private static transient /* synthetic */ IpChange $ipChange;
    public int tileHeight;
    public int tileWidth;
    public int type;
    public String url;
    /**
     * Left out of JSON output because it is derived from url and type.
     */
    @JSONField(serialize = false)
    private String mMergeUrl;
    public int zIndex;

    public TileOverlay() {
    }

    public boolean equals(Object o) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "251711")) {
            return ((Boolean) ipChange.ipc$dispatch("251711", new Object[]{this, o})).booleanValue();
        } else if (this == o) {
            return true;
        } else {
            if (!(o instanceof TileOverlay)) {
                return false;
            }
            TileOverlay tileOverlay = (TileOverlay) o;
            return TextUtils.equals(this.url, tileOverlay.url) && this.type == tileOverlay.type && this.tileWidth == tileOverlay.tileWidth && this.tileHeight == tileOverlay.tileHeight && this.zIndex == tileOverlay.zIndex;
        }
    }

    public int hashCode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "251739") ? ((Integer) ipChange.ipc$dispatch("251739", new Object[]{this})).intValue() : Arrays.hashCode(new Object[]{this.url, Integer.valueOf(this.type), Integer.valueOf(this.tileWidth), Integer.valueOf(this.tileHeight), Integer.valueOf(this.zIndex)});
    }

    public String getMergeUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "251723")) {
            return (String) ipChange.ipc$dispatch("251723", new Object[]{this});
        }
        // Type 0 appends a path template to url, and type 1 uses url itself as the template. Any
        // other type yields an empty string, which getTileUrl passes on unchanged.
        int type = this.type;
        if (type == 0) {
            // The template is built only while the cache is empty. After that, the stored value is
            // returned as it is.
            if (TextUtils.isEmpty(this.mMergeUrl)) {
                this.mMergeUrl = this.url + "/${z}/${x}-${y}-${z}.png";
            }
            return this.mMergeUrl;
        } else if (type != 1) {
            return "";
        } else {
            if (TextUtils.isEmpty(this.mMergeUrl)) {
                this.mMergeUrl = this.url;
            }
            return this.mMergeUrl;
        }
    }

    public String getTileUrl(int x, int y, int z) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "251730")) {
            return (String) ipChange.ipc$dispatch("251730", new Object[]{this, Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(z)});
        }
        String mergeUrl = getMergeUrl();
        if (TextUtils.isEmpty(mergeUrl)) {
            return "";
        }
        String xValue = String.valueOf(x);
        String yValue = String.valueOf(y);
        String zValue = String.valueOf(z);
        // Each ${..} form is replaced before its bare {..} form, because replacing {x} first would
        // leave a stray $ behind. For url base with type 0 and x 3, y 5, z 2, the result is
        // base/2/3-5-2.png.
        return mergeUrl.replace("${x}", xValue).replace("{x}", xValue).replace("${y}", yValue).replace("{y}", yValue).replace("${z}", zValue).replace("{z}", zValue);
    }
}
