/*
 * Holds a level fixed at construction and a map from strings to string lists, and pairs them with
 * native methods that take a name/value pair or return a JSONArray.
 */
package me.ele.paganini.collect.detect;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class PropertyCollector {

    private int level;

    static {
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    public native void a(String property, String value);

    public native JSONArray a();

    /**
     * Starts empty for each instance.
     */
    private Map<String, List<String>> propertyMap = new HashMap<String, List<String>>();

    public PropertyCollector(int level) {
        this.level = level;
    }
}
