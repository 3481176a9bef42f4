package com.taobao.update.datasource;

import com.alibaba.fastjson.JSONObject;

/**
 * Receives the update data registered under its name.
 */
public interface UpdateListener {

    void onUpdate(boolean currentTPatch, JSONObject updateData, String from);

    void patchProcessListener(PatchListener patchListener);

    /**
     * Told how applying a patch goes.
     */
    interface PatchListener {
    }
}
