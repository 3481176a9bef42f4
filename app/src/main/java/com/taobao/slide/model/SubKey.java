/*
 * Key whose identity comes from either an array of pod names or an array of tags. equals and
 * hashCode look at podNames first when it is non-empty, otherwise at tags, and fall back to object
 * identity when both are null or empty, so the setters keep only one array populated.
 */
package com.taobao.slide.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Arrays;

public class SubKey {
    private static transient IpChange $ipChange;
    public String[] podNames;
    public String[] tags;

    @Override
    public boolean equals(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154979")) {
            return ((Boolean) ipChange.ipc$dispatch("154979", new Object[]{this, obj})).booleanValue();
        } else if (this == obj) {
            return true;
        } else {
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            SubKey subKey = (SubKey) obj;
            // Only this object's podNames decides the branch and the other key's tags are ignored,
            // so pod names {"a"} match another key with the same pod names whatever its tags.
            if (this.podNames != null && this.podNames.length > 0) {
                return Arrays.equals(this.podNames, subKey.podNames);
            }
            if (this.tags == null || this.tags.length <= 0) {
                // Object.equals compares references and this == obj already failed above, so keys
                // with both arrays null or empty equal only themselves.
                return super.equals(obj);
            }
            return Arrays.equals(this.tags, subKey.tags);
        }
    }

    @Override
    public int hashCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154985")) {
            return ((Integer) ipChange.ipc$dispatch("154985", new Object[]{this})).intValue();
        }
        // Same branch order as equals, so keys that compare equal produce the same hash.
        if (this.podNames != null && this.podNames.length > 0) {
            return Arrays.hashCode(this.podNames);
        }
        if (this.tags == null || this.tags.length <= 0) {
            return super.hashCode();
        }
        return Arrays.hashCode(this.tags);
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "155001")) {
            return (String) ipChange.ipc$dispatch("155001", new Object[]{this});
        }
        return "SubKey{podNames=" + Arrays.toString(this.podNames) + "tags=" + Arrays.toString(this.tags) + '}';
    }

    // Pod names and tags are mutually exclusive: setting one clears the other.
    public void setPodNames(String[] podNames) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154989")) {
            ipChange.ipc$dispatch("154989", new Object[]{this, podNames});
            return;
        }
        // Tags are cleared even when the new podNames is null or empty, so passing null leaves
        // both unset; assigning the public fields directly skips this clearing.
        if (this.tags != null && this.tags.length > 0) {
            this.tags = null;
        }
        this.podNames = podNames;
    }

    public void setTags(String[] tags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154995")) {
            ipChange.ipc$dispatch("154995", new Object[]{this, tags});
            return;
        }
        if (this.podNames != null && this.podNames.length > 0) {
            this.podNames = null;
        }
        this.tags = tags;
    }
}
