/*
 * Wraps a JSON object together with the unique key the caller chooses for it.
 */
package me.ele.warlock.o2ohome.mist.delegateData;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.block.IDelegateData;

public class PageData implements IDelegateData {

    public String uniqueKey;
    public PageData(JSONObject obj, String uniqueKey) {
        this.obj = obj;
        this.uniqueKey = uniqueKey;
    }

    public JSONObject obj;




    @Override
    public String uniqueKey() {
        return uniqueKey;
    }

    /**
     * Appends the key in brackets to the default identity string, so logs show which item this is.
     */
    public String toString() {
        return super.toString() + "[" + uniqueKey + "]";
    }

}
