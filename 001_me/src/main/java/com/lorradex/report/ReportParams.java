/*
 * Writes integer report fields into the JSON that CloseNoiseTask.loadOrCreateJson returns for the
 * attached CellHolder's report extra. Every public setter goes through putParam, and booleans are
 * stored as 1 or 0. setSlot must be called before any setter, otherwise the values are silently
 * dropped.
 */
package com.lorradex.report;

import com.lorradex.autotest.CellHolder;
import com.teldalix.interact.CloseNoiseTask;

import org.json.JSONException;
import org.json.JSONObject;

@com.lorradex.meta.VersionInfo(value = {0, 1, 1021, 57})
public class ReportParams {
    public CellHolder slot;

    public void setSlot(CellHolder slot) {
        this.slot = slot;
    }

    /**
     * 设置配置变更的结果
     */
    public void setConfigChangeType(int type) {
        putParam("config_change_type", type);
    }

    /**
     * 设置真实变更的结果
     */
    public void setRealChangeType(int type) {
        putParam("real_change_type", type);
    }

    /**
     * 设置业务Notify状态
     */
    public void setBusinessNotifyStatus(int status) {
        putParam("business_notify_status", status);
    }

    /**
     * 设置视频倒计时状态
     */
    public void setVideoCountdownStatus(int status) {
        putParam("video_countdown_status", status);
    }

    /**
     * 设置跳转目标类型
     */
    public void setJumpDestType(int type) {
        putParam("jump_dest_type", type);
    }

    /**
     * 设置是否AB样式
     */
    public void setAbStyle(boolean isAb) {
        // true is stored as 1 and false as 0, so the field stays numeric like the other report
        // parameters.
        int abPram = isAb ? 1:0;
        putParam("is_ab_style", abPram);
    }

    /**
     * 设置是否在endcard中预测
     */
    public void setPredictInEndcard(boolean isPredict) {
        int predictParam = isPredict ? 1:0;
        putParam("predict_in_endcard", predictParam);
    }

    private void putParam(String key, int val) {
        // With no slot attached, the call does nothing, and no error is raised.
        if (slot == null) {
            return;
        }
        JSONObject jsonObject = CloseNoiseTask.loadOrCreateJson(slot.getReportExtra());
        // If no JSON object is available for the slot's report extra, the value is discarded.
        if (jsonObject == null) {
            return;
        }

        // A JSONException is swallowed, which leaves the key unwritten without notifying the
        // caller.
        try {
            jsonObject.put(key, val);
        } catch (JSONException e) {
        }
    }
}
