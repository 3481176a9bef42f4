/*
 * Plugin that sets the container layout's background from a color resource id stored under
 * "container_color" in the payload map.
 */
package com.taobao.taopai.container.plugin.imp.editPlugin;

import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.container.plugin.IPlugin;

import java.util.Map;

public class VEContainerColorPlugin implements IPlugin{
    private FrameLayout mLayout;

    static {
        ReportUtil.addClassCallTime(564444555);
        ReportUtil.addClassCallTime(-1731273996);
    }

    public VEContainerColorPlugin(FrameLayout layout){
        mLayout=layout;
    }

    @Override
    public String getName() {
        return "plugin_container_color";
    }

    @Override
    public void excute(Object o, PluginCallback callback) {
        Map map= (Map) o;
        // The entry is unboxed to int, so it must be an Integer; it holds a resource id, not a
        // color value.
        int resId= (int) map.get("container_color");
        // ContextCompat.getColor resolves the id against the layout's own context before the color
        // is applied.
        mLayout.setBackgroundColor(ContextCompat.getColor(mLayout.getContext(),resId));
    }
}
