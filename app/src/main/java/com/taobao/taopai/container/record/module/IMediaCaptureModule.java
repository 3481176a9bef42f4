/*
 * Common base for modules in the capture screen. It holds the module name and gives empty default
 * hooks for teardown, activity results, and the deprecated completion and state sync calls.
 * Subclasses override only the hooks they need.
 */
package com.taobao.taopai.container.record.module;

import android.content.Intent;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.media.task.SequenceBuilder;

/**
 * Description :相机中的个模块的统一接口
 */
public abstract class  IMediaCaptureModule{
    /**
     * Assigned only by subclasses; getModuleName is final and just returns it, so it stays null if
     * a subclass never sets it.
     */
    protected String mModuleName;

    static {
        ReportUtil.addClassCallTime(-343200034);
    }

    /**
     * 获得模块名称
     */
    public final String getModuleName(){
        return mModuleName;
    }

    /**
     * 当模块被容器摧毁时所需要的操作
     */
    public void destroy(){

    }

    /**
     * activity的生命周期回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){

    }

    /**
     * The default does nothing; only modules that override it take part in completion.
     */
    @Deprecated
    public void complete(SequenceBuilder sequenceBuilder){//用于完成所有视频录制工作
    }

    /**
     * 用于相机状态的同步
     * @param key
     * @param msg
     */
    @Deprecated
    public void updateState(String key,Object msg){}

}
