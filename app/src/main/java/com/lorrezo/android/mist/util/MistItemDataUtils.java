/*
 * Builds cache keys by joining a prefix and a bind key with "|", and can swap the prefix for a
 * per-key flag taken from a mapping. saveStateToMistCache runs every entry of a template object
 * through getBindKeyWithMap and hands each key and its value to the listener.
 */
package com.lorrezo.android.mist.util;

import android.text.TextUtils;

import com.lorrezo.android.mist.flex.listener.BindEventListener;
import com.lorrezo.android.mist.flex.template.TemplateObject;

import java.util.Map;
import java.util.Set;

public class MistItemDataUtils {

    /**
     * The prefix comes first. For example, ("p","k") gives "p|k", ("", "k") gives "k", and two
     * empty inputs give "".
     */
    public static String getBindKey(String prefix, String bindKey) {
        String str = "";
        if(!TextUtils.isEmpty(prefix)){
            str = str + prefix + "|";
        }
        if (!TextUtils.isEmpty(bindKey)) {
            str = str + bindKey;
        }
        return str;
    }

    /**
     * The bind key comes first here, and the mapped flag replaces the prefix. With prefix "p", key
     * "k" and map {k:"f"}, the result is "k|f". Without a mapping entry it is "k|p". An empty
     * prefix gives "k|" and ignores the flag.
     */
    public static String getBindKeyWithMap(String prefix, String bindKey, Map<String, String> map) {
        String str = "";
        if(!TextUtils.isEmpty(bindKey)){
            str = str + bindKey + "|";
        }
        String dataFlag = "";
        if(map != null){
            dataFlag = map.get(bindKey);
        }
        if (!TextUtils.isEmpty(prefix)) {
            if(TextUtils.isEmpty(dataFlag)){
                str = str + prefix;
            }else{
                str = str + dataFlag;
            }

        }
        return str;
    }

    public static void saveStateToMistCache(String st, Map<String,String> mapping,TemplateObject currentData, BindEventListener listener){
        // A null data object or a null listener makes the whole call a no-op.
        if(currentData != null && listener != null){
            Set<Map.Entry<String,Object>> dataSet = currentData.entrySet();
            for (Map.Entry<String,Object> entry : dataSet) {
                String key = entry.getKey();
                Object value = entry.getValue();
                // Each data key becomes the bind key and st acts as the prefix, so the mapping is
                // looked up by that data key.
                String bindKey = getBindKeyWithMap(st, key, mapping);
                listener.saveStateToMistCache(bindKey, value);
            }
        }
    }

}
