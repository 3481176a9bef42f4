/*
 * Binds a capture module to one hub fragment that is created on first request and forwards
 * activity results, state updates and completion to it, doing nothing while no fragment exists.
 * Subclasses supply the fragment through createHubFragment and extra cleanup through onDestroy.
 * closeModule finishes the fragment, then asks the editor session to close this module by name.
 */
package com.taobao.taopai.container.record.module;

import android.content.Intent;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.record.RecorderModel;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.media.task.SequenceBuilder;

import java.util.HashMap;
import java.util.Map;

public abstract class MediaCaptureModule extends IMediaCaptureModule {

    //配置参数
    public final TaopaiParams taopaiParams;

    //录制话概念默认
    public RecorderModel recorderModel;

    //编辑会话概念
    public MediaEditorSession editorSession;

    private MediaCaptureToolFragment mHubFragment;

    static {
        ReportUtil.addClassCallTime(1012838439);
    }

    public MediaCaptureModule(String moduleName, TaopaiParams taopaiParams, RecorderModel recorderModel, MediaEditorSession editorSession) {
        this.mModuleName = moduleName;
        this.taopaiParams = taopaiParams;
        this.recorderModel = recorderModel;
        this.editorSession = editorSession;
    }

    /**
     * 关闭当前module
     */
    public final void closeModule() {
        if (mHubFragment != null) {
            // The field is cleared after finishing so a later getHubFragment call builds a new
            // fragment instead of returning the finished one.
            mHubFragment.finish();
            mHubFragment = null;
        }
        Map<String, Object> cmdMap = new HashMap<>();
        cmdMap.put("action", "closeCustomModule");
        cmdMap.put("module_name", mModuleName);
        // Sends the "plugin_module" command naming this module; editorSession must not be null
        // here or the call throws NullPointerException.
        editorSession.runCommand("plugin_module", cmdMap);
    }

    public final MediaCaptureToolFragment getHubFragment() {
        // Only a successful creation is cached: while createHubFragment returns null, every call
        // tries creation again and returns null.
        if (mHubFragment == null) {
            mHubFragment = createHubFragment();
            if (null != mHubFragment) {
                mHubFragment.setModule(this);
            }
        }
        return mHubFragment;
    }

    @Override
    public final void destroy() {
        // Drops the reference without calling finish, unlike closeModule, then runs the subclass
        // hook.
        mHubFragment = null;
        onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != mHubFragment) {
            mHubFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public final void updateState(String key, Object value) {
        if (null != mHubFragment) {
            mHubFragment.onStateUpdated(key, value);
        }
    }

    @Override
    public final void complete(SequenceBuilder stages) {
        if (mHubFragment != null) {
            mHubFragment.onComplete(stages);
        }
    }

    /**
     * Returning null, the default, leaves the module with no fragment, so every forwarding method
     * here does nothing.
     */
    protected MediaCaptureToolFragment createHubFragment() {
        return null;
    }

    protected void onDestroy() {
    }
}
