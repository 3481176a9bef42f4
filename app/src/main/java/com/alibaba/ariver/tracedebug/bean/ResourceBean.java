/*
 * Record of one network resource with public mutable fields. Equality and hashing use only url and
 * pageUrl, so two records for the same url on the same page are treated as equal whatever their
 * status, size or times.
 */
package com.alibaba.ariver.tracedebug.bean;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class ResourceBean {
    private static transient IpChange $ipChange;

    public String url;
    public String type;
    public int code;
    public String pageUrl;
    public boolean responseFlag = false;
    public boolean finishFlag = false;
    public long size;
    public long startTime;
    public long endTime;
    public Map<String, String> header;

    @Override
    public boolean equals(Object obj) {
        if (AndroidInstantRuntime.support($ipChange, "239888")) {
            return ((Boolean) $ipChange.ipc$dispatch("239888", new Object[]{this, obj})).booleanValue();
        }
        if (this == obj) {
            return true;
        }
        // Comparing getClass means an instance of a subclass never equals a plain ResourceBean.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        ResourceBean that = (ResourceBean) obj;

        if (url != null ? !url.equals(that.url) : that.url != null) {
            return false;
        }
        // Two null pageUrl values count as equal, just as two null url values do above.
        return pageUrl != null ? pageUrl.equals(that.pageUrl) : that.pageUrl == null;
    }

    @Override
    public int hashCode() {
        if (AndroidInstantRuntime.support($ipChange, "239895")) {
            return ((Integer) $ipChange.ipc$dispatch("239895", new Object[]{this})).intValue();
        }
        // A null url and pageUrl give 0, which fits equals treating nulls as equal. Changing url
        // or pageUrl while the object is a key in a hash set or map changes its hash.
        int result = url != null ? url.hashCode() : 0;
        result = 31 * result + (pageUrl != null ? pageUrl.hashCode() : 0);
        return result;
    }
}
