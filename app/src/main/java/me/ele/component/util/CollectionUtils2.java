/*
 * Null-tolerant emptiness checks for collections and maps, so a caller can test one condition
 * instead of two.
 */
package me.ele.component.util;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collection;
import java.util.Map;

public class CollectionUtils2 {

    private transient static IpChange $ipChange;

    public static boolean isCollectionEmpty(@Nullable Collection<?> coll) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57505")) {
            return ((Boolean) ipChange.ipc$dispatch("57505", new Object[]{coll})).booleanValue();
        }
        // The null test comes first, so isEmpty is never called on null; both null and an empty
        // collection give true.
        return coll == null || coll.isEmpty();

    }

    public static boolean isMapEmpty(@Nullable Map<?, ?> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "57512")) {
            return ((Boolean) ipChange.ipc$dispatch("57512", new Object[]{map})).booleanValue();
        }
        // Same rule for maps: null, or a map with no entries, gives true.
        return map == null || map.isEmpty();

    }
}
