/*
 * Plugin registered under a fixed name that forwards every execution to the merge action of the
 * activity callback given at construction. It ignores the passed object and never invokes the
 * plugin callback.
 */
package com.taobao.taopai.container.plugin.imp.editPlugin;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.image.edit.ImageMultipleEditActivityRefactor;
import com.taobao.taopai.container.plugin.IPlugin;

public class IEMergePlugin implements IPlugin{
    private ImageMultipleEditActivityRefactor.ActivityCallback mActivityCallback;

    static {
        ReportUtil.addClassCallTime(1517121512);
        ReportUtil.addClassCallTime(-1731273996);
    }

    public IEMergePlugin(ImageMultipleEditActivityRefactor.ActivityCallback callback){
        mActivityCallback=callback;
    }

    @Override
    public String getName() {
        return "plugin_image_merge";
    }

    @Override
    public void excute(Object o, PluginCallback callback) {
        // A null activity callback makes execution a silent no-op.
        if(mActivityCallback!=null){
            mActivityCallback.mearge();
        }
    }
}
