/*
 * Groups patches under one version and mode, keyed by library name.
 */
package com.taobao.android.sopatch.model;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class SoPatchGroup {

    /**
     * Keyed by libName, so adding a second patch with the same name replaces the first.
     */
    private final Map<String, SoPatch> map = new HashMap<>();
    private final int patchVersion;
    private final String mode;

    public SoPatchGroup(int patchVersion, String mode) {
        this.patchVersion = patchVersion;
        this.mode = mode;
    }

    public int patchVersion() {
        return patchVersion;
    }

    public void addPatch(SoPatch soPatch) {
        if (soPatch != null) {
            map.put(soPatch.libName(), soPatch);
        }
    }

    public SoPatch getPatch(String libName) {
        // A null or empty name returns null without querying the map.
        if (!TextUtils.isEmpty(libName)) {
            return map.get(libName);
        }else {
            return null;
        }
    }

    /**
     * Returns the live map, so changes made by callers change the group itself.
     */
    public Map<String, SoPatch> getSoPatches() {
        return map;
    }

    public void clearAllPatch() {
        map.clear();
    }

    public String mode() {
        return mode;
    }

    public int size() {
        return map.size();
    }

    @Override
    public String toString() {
        // Lists only the library names, for example "[libfoo.so, libbar.so]".
        return map.keySet().toString();
    }

}
