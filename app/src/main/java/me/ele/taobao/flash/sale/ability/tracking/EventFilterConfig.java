/*
 * Filter configuration read from JSON. fromJson maps the object onto the given subclass, then sets
 * the inherited args map to the JSON "properties" map. checkFilter strips a match-type marker from
 * args before running the base filter check.
 */
package me.ele.taobao.flash.sale.ability.tracking;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.uef.UEFEvent;

import java.util.Map;

public class EventFilterConfig extends com.ralrolia.android.uef.base.model.EventFilter {

    public String eventName;

    private static final String matchTypeKey = "__spm_match_type__";

    @Override
    public boolean checkFilter(UEFEvent event) {
        // drop the match-type marker before the default filter check
        Map<String, String> _args = args;
        if (_args != null && _args.containsKey(matchTypeKey)) {
            // This removes the marker from the args map itself, so it stays gone for every later
            // check against this filter.
            _args.remove(matchTypeKey);
        }

        return super.checkFilter(event);
    }

    public static <T extends EventFilterConfig>
    EventFilterConfig fromJson(JSONObject json, Class<T> clz) {
        EventFilterConfig target = JSON.toJavaObject(json,clz);
        if(target == null){ return null ; }
        // This replaces whatever args the mapping set; if "properties" is absent, args becomes
        // null.
        Map<String, String> properties = json.getObject("properties", Map.class);
        target.args = properties;

        return target;
    }
}
