/*
 * Stores custom curtain settings (ratio, gravity, background colour) sent as "action"/"data" maps,
 * and exposes them through getters for other code to read.
 */
package com.taobao.taopai.container.plugin.imp;

import com.taobao.taopai.container.plugin.IPlugin;

import java.util.Map;

public class CurtainPlugin implements IPlugin {

    /*自定义比例*/
    private int[] customRatio;

    /*自定义布局方式*/
    private int customGravity = -1;

    /*自定义颜色*/
    private int customColor = -1;

    @Override
    public void excute(Object params, PluginCallback callback) {
        Map paramsMap = (Map) params;
        // A null "action" throws NullPointerException from the string switch; unknown actions
        // change nothing but still reach the callback.
        switch ((String) paramsMap.get("action")) {
            case "bind_ratio":
                // Data of the wrong type is skipped, so the previous value is kept.
                if (paramsMap.get("data") instanceof int[]) {
                    customRatio = (int[]) paramsMap.get("data");
                }
                break;
            case "bind_gravity":
                if (paramsMap.get("data") instanceof Integer) {
                    customGravity = (int) paramsMap.get("data");
                }
                break;
            case "bind_backgroundcolor":
                if (paramsMap.get("data") instanceof Integer) {
                    customColor = (int) paramsMap.get("data");
                }
                break;
        }
        // The callback gets back the same params object it was passed, whatever the action.
        callback.callback(params);
    }

    public int[] getCustomRatio() {
        return customRatio;
    }

    /**
     * Returns -1 until a gravity has been bound.
     */
    public int getCustomGravity() {
        return customGravity;
    }

    public int getCustomColor() {
        return customColor;
    }

    @Override
    public String getName() {
        return "plugin_curatain";
    }
}
