/*
 * Describes the page a prefetch was prepared for: app id, page path, spm and entry id. Equality
 * and hashing use only appId, page and spm, so two entries that differ only in pageId compare
 * equal.
 */
package com.lorrezo.lriver.prefetch.cache;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Objects;

public class CachePage {
    /**
     * 小程序的id
     */
    public String appId;
    /**
     * 小程序的页面id
     */
    public String page;
    /**
     * spm值
     */
    public String spm;

    /**
     * 页面进入id
     */
    public String pageId;

    @Override
    public boolean equals(@Nullable Object obj) {
        if(!(obj instanceof CachePage)){
            return false;
        }
        if(obj == null){
            return false;
        }
        CachePage other = (CachePage) obj;
        // TextUtils.equals treats two null fields as equal.
        return TextUtils.equals(this.appId,other.appId) && TextUtils.equals(this.page,other.page) && TextUtils.equals(this.spm,other.spm);
    }

    @Override
    public int hashCode() {
        return Objects.hash(appId,page,spm);
    }
}
