/*
 * Holds the description of a patch (base version, patch version, priority, download URLs, size,
 * type and checksum) as a Serializable value. Every accessor, and the equals and hashCode
 * overrides, first asks AndroidInstantRuntime.support whether the static $ipChange hook handles
 * that method's string id. If it does, the call goes to ipc$dispatch with an argument array that
 * starts with this, and its result is returned. Otherwise the plain field logic runs. Identity
 * rests only on baseVersion, patchVersion and priority.
 */
package com.android.alibaba.ip.common;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class PatchInfo implements Serializable {

    /**
     * Static, so one hook is shared by all instances and is not written out by serialization; when
     * support returns false for a method's id, that method falls back to its own field code.
     */
    private static transient IpChange $ipChange;

    /**
     * Public along with patchVersion and priority, so these three can be read and written directly
     * without going through the dispatch check in their accessors.
     */
    public String baseVersion;

    public int patchVersion;

    public int priority;

    private String patchUrl;

    private long size;

    private String httpsUrl;

    private String type;

    private String md5;

    public PatchInfo() {
    }

    public int getPatchVersion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167493")) {
            // The dispatched result is cast to Integer and unboxed, so the hook must return a
            // non-null Integer here or the cast or unboxing throws.
            return ((Integer) ipChange.ipc$dispatch("167493", new Object[]{this})).intValue();
        }
        return patchVersion;
    }

    public void setPatchVersion(int patchVersion) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167594")) {
            // Primitive arguments are boxed with valueOf to fit the Object array, and the setter
            // returns right after dispatch, so the field stays unchanged when the hook handles the
            // call.
            ipChange.ipc$dispatch("167594", new Object[]{this, Integer.valueOf(patchVersion)});
            return;
        }
        this.patchVersion = patchVersion;
    }

    public String getBaseVersion() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167457")) {
            return (String) ipChange.ipc$dispatch("167457", new Object[]{this});
        }
        return baseVersion;
    }

    public void setBaseVersion(String baseVersion) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167548")) {
            ipChange.ipc$dispatch("167548", new Object[]{this, baseVersion});
            return;
        }
        this.baseVersion = baseVersion;
    }

    public int getPriority() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167500")) {
            return ((Integer) ipChange.ipc$dispatch("167500", new Object[]{this})).intValue();
        }
        return priority;
    }

    public void setPriority(int priority) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167609")) {
            ipChange.ipc$dispatch("167609", new Object[]{this, Integer.valueOf(priority)});
            return;
        }
        this.priority = priority;
    }

    public String getPatchUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167489")) {
            return (String) ipChange.ipc$dispatch("167489", new Object[]{this});
        }
        return patchUrl;
    }

    public void setPatchUrl(String patchUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167585")) {
            ipChange.ipc$dispatch("167585", new Object[]{this, patchUrl});
            return;
        }
        this.patchUrl = patchUrl;
    }

    public long getSize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167508")) {
            // Same pattern as the int getters but with Long, so a hook returning an Integer here
            // would fail the cast.
            return ((Long) ipChange.ipc$dispatch("167508", new Object[]{this})).longValue();
        }
        return size;
    }

    public void setSize(long size) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167631")) {
            ipChange.ipc$dispatch("167631", new Object[]{this, Long.valueOf(size)});
            return;
        }
        this.size = size;
    }

    public String getHttpsUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167474")) {
            return (String) ipChange.ipc$dispatch("167474", new Object[]{this});
        }
        return httpsUrl;
    }

    public void setHttpsUrl(String httpsUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167563")) {
            ipChange.ipc$dispatch("167563", new Object[]{this, httpsUrl});
            return;
        }
        this.httpsUrl = httpsUrl;
    }

    public String getType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167531")) {
            return (String) ipChange.ipc$dispatch("167531", new Object[]{this});
        }
        return type;
    }

    public void setType(String type) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167641")) {
            ipChange.ipc$dispatch("167641", new Object[]{this, type});
            return;
        }
        this.type = type;
    }

    public String getMd5() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167479")) {
            return (String) ipChange.ipc$dispatch("167479", new Object[]{this});
        }
        return md5;
    }

    public void setMd5(String md5) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167578")) {
            ipChange.ipc$dispatch("167578", new Object[]{this, md5});
            return;
        }
        this.md5 = md5;
    }

    @Override 
    public boolean equals(Object o) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167431")) {
            return ((Boolean) ipChange.ipc$dispatch("167431", new Object[]{this, o})).booleanValue();
        } else if (this == o) {
            return true;
        } else {
            // Comparing getClass rather than using instanceof means a subclass instance never
            // equals a PatchInfo, which keeps the relation symmetric.
            if (o == null || getClass() != o.getClass()) {
                return false;
            }
            PatchInfo info = (PatchInfo) o;
            if (this.patchVersion != info.patchVersion) {
                return false;
            }
            if (this.priority != info.priority) {
                return false;
            }
            // Compared last, and baseVersion must be non-null on this object or the call throws
            // NullPointerException; patchUrl, size, httpsUrl, type and md5 play no part, so two
            // infos that differ only in download details are equal.
            return this.baseVersion.equals(info.baseVersion);
        }
    }

    @Override 
    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "167536")) {
            return ((Integer) ipChange.ipc$dispatch("167536", new Object[]{this})).intValue();
        }
        // Uses the same three fields as equals, so equal objects hash alike. Example: patchVersion
        // 2, priority 5 and a baseVersion hash of 10 give (2*31 + 10)*31 + 5 = 72*31 + 5 = 2237;
        // larger values wrap on int overflow.
        return (((this.patchVersion * 31) + this.baseVersion.hashCode()) * 31) + this.priority;
    }
}
