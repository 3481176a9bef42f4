/*
 * Gson-mapped holder for a set of strings, a string map and a Type tag. The collections start
 * empty, so a new instance returns empty collections instead of null.
 */
package me.ele.rc;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Values {

    @SerializedName("set")
    Set<String> set = new HashSet<>(0);

    @SerializedName("map")
    Map<String, String> map = new HashMap<>(0);

    @SerializedName("type")
    Type type = null;

    /**
     * Package-private no-arg constructor that Gson can call to create instances.
     */
    Values() {
    }

    public Set<String> getSet() {
        return set;
    }

    public Map<String, String> getMap() {
        return map;
    }

    enum Type {
        CLZ_MAP,
        STR_MAP,
        SET;
    }

}
