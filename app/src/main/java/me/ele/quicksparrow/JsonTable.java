/*
 * Table that maps a string key to a list of strings, tagged with a source type, and can be
 * exported as a JSONArray. Filling and exporting are native.
 */
package me.ele.quicksparrow;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class JsonTable {
    /**
     * A plain HashMap that starts empty and is not synchronized, so concurrent put calls need
     * outside coordination.
     */
    public Map<String, List<String>> pkgMap = new HashMap<>();
    public int sourceType;

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    public JsonTable(int sourceType) {
        this.sourceType = sourceType;
    }

    public native void put(String packageName, String name);
    public native JSONArray toJson();
}
