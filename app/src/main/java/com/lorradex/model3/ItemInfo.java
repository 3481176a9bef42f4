/*
 * Abstract base holding an item's integer type and name, exposed through plain getters.
 */
package com.lorradex.model3;

import com.lorradex.meta.VersionInfo;

@VersionInfo(version = {0, 1, 724, 39})
public abstract class ItemInfo {

    public int type;

    public String name;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
