/*
 * Holds one list entry for the template delegate. uniqueKey identifies the entry, and binding uses
 * nodeInfo when it is set, else the bizData JSON. toString appends the key.
 */
package com.lorrezo.android.block;

import com.alibaba.fastjson.JSONObject;

/**
 * 代表一个数据
 *
 */
public final class TemplateData implements IDelegateData{
    public String uniqueKey;
    public JSONObject bizData;
    public Object nodeInfo;

    @Override
    public String uniqueKey() {
        return uniqueKey;
    }

    @Override
    public String toString(){
        return super.toString()+"["+uniqueKey+"]";
    }

    @Override
    protected void finalize() throws Throwable {
        if (nodeInfo != null) {
            nodeInfo = null;
        }
        super.finalize();
    }
}
