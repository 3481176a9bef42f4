/*
 * Pairs a JSON object with the key given at construction, which uniqueKey() returns.
 */
package me.ele.warlock.o2okb.mist.delegateData;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.block.IDelegateData;

public class PageData implements IDelegateData {
    public PageData(JSONObject object, String key) {
        this.obj = object;
        this.uniqueKey = key;
    }
    public JSONObject obj;
    public String uniqueKey;

    @Override
    public String uniqueKey() {
        return uniqueKey;
    }

    public String toString(){
        // Appends the key in brackets; for example, key k1 adds [k1] after the default Object
        // text.
        return super.toString() + "[" + uniqueKey + "]";
    }
}
