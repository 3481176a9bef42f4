/*
 * Extends TEntryGroup with a Gson-serialized customUserTrack string map that callers fill by
 * merging business parameters into it.
 */
package me.ele.component.mist.biz.model;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;

public class MistTEntryGroup extends TEntryGroup {

    @SerializedName("customUserTrack")
    private Map<String, String> customUserTrack;

    public void setCustomBizParams(Map<String, String> customBizParams){
        // Only a map that CollectionUtils2.isMapNotEmpty accepts is merged; the target is created
        // on the first such merge, and repeated keys take the incoming value.
        if (CollectionUtils2.isMapNotEmpty(customBizParams)){
            if (customUserTrack == null){
                customUserTrack = new HashMap<>();
            }
            customUserTrack.putAll(customBizParams);
        }
    }
}
