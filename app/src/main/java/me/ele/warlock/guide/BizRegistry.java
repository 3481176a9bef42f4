/*
 * Maps business-type strings to BizDataAccessor implementations, so callers fetch the reader for a
 * payload kind by name. The static initializer fills the map once with the guide accessor under
 * DEFAULT_BIZ_TYPE, and it is only read afterward. getDefault is get with that key, and get throws
 * instead of returning null for an unregistered type.
 */
package me.ele.warlock.guide;

import androidx.annotation.NonNull;
import androidx.annotation.StringDef;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BizRegistry {
    /**
     * Patch hook that works as described on the same field in GuideDataAccessorImpl.
     */
    private static transient IpChange $ipChange;
    public static final String DEFAULT_BIZ_TYPE = "guide";
    /**
     * ConcurrentHashMap rejects null keys, so get(null) throws NullPointerException rather than
     * the unsupported-type error.
     */
    private static final Map<String, BizDataAccessor> bizMap = new ConcurrentHashMap<>();

    static {
        bizMap.put(DEFAULT_BIZ_TYPE, GuideDataAccessorImpl.getInstance());
    }

    @NonNull
    public static BizDataAccessor getDefault() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "144498")) {
            return (BizDataAccessor) change.ipc$dispatch("144498", new Object[0]);
        }
        return get(DEFAULT_BIZ_TYPE);
    }

    @NonNull
    public static BizDataAccessor get(@NonNull @BizTypeDef String bizType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "144508")) {
            return (BizDataAccessor) change.ipc$dispatch("144508", new Object[]{bizType});
        }
        BizDataAccessor accessor = bizMap.get(bizType);
        if (accessor == null) {
            throw new RuntimeException(String.format("Unsupported biz type: %s", bizType));
        }
        return accessor;
    }

    /**
     * Lint-only check on get's argument; SOURCE retention means nothing is enforced at run time.
     */
    @StringDef({DEFAULT_BIZ_TYPE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BizTypeDef {
    }
}
