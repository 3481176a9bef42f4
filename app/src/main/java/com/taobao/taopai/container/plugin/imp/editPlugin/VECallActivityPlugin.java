/*
 * Plugin that reads the "class" entry of a map and asks the activity callback to open either the
 * merge screen or the cover selection screen.
 */
package com.taobao.taopai.container.plugin.imp.editPlugin;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.container.edit.BaseEditorContainerV2;
import com.taobao.taopai.container.plugin.IPlugin;

import java.util.Map;

public class VECallActivityPlugin implements IPlugin{
    private BaseEditorContainerV2.ActivityCallback mActivityCallback;

    static {
        ReportUtil.addClassCallTime(346343158);
        ReportUtil.addClassCallTime(-1731273996);
    }

    public VECallActivityPlugin(BaseEditorContainerV2.ActivityCallback callback ){
        mActivityCallback=callback;
    }

    @Override
    public String getName() {
        return "plugin_video_callactivity";
    }

    @Override
    public void excute( Object o, PluginCallback callback) {
        Map map= (Map) o;
        // Any other value does nothing, and neither branch reports back through the plugin
        // callback.
        if(map.get("class").equals("activity_mearge")){
            mActivityCallback.gotoMergeActivity();
        }else if(map.get("class").equals("activity_selectcover")){
            mActivityCallback.openSelectCover();
        }
    }
}
