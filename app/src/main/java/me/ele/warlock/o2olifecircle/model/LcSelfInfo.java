/*
 * Holds a user's profile fields: id, name, medal icon, logo URL, a numeric level and an identity
 * string.
 */
package me.ele.warlock.o2olifecircle.model;

import com.android.tools.fd.runtime.InstantFixClassMap;

public class LcSelfInfo {
    public String id;
    public String name;
    /**
     * 达人勋章图标
     */
    public String levelIcon;
    public String logoUrl;
    public int level;
    public String identity;

    public LcSelfInfo() {
        InstantFixClassMap.get(10134, 49536);
    }

}
