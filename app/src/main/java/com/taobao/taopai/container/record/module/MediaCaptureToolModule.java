/*
 * Backs a capture tool module with two independent fragments, an overlay and an inside-content
 * one, each created on first request and bound back to this module. State updates, completion and
 * activity results go to the overlay fragment first and then the inside one, skipping whichever is
 * null. A shared Bundle from setBundle is set as arguments on each getter call, so calling
 * setBundle before the getters lets the fragments receive it. closeModule finishes both fragments,
 * then sends a close command naming this module to the editor session.
 */
package com.taobao.taopai.container.record.module;

import android.content.Intent;
import android.os.Bundle;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.container.edit.MediaEditorSession;
import com.taobao.taopai.media.task.SequenceBuilder;

import java.util.HashMap;
import java.util.Map;

public abstract class MediaCaptureToolModule extends IMediaCaptureModule {

    //显示入口
    public static final String ACTION_SHOW_ENTRANCE = "action_show_entrance";
    //隐藏入口
    public static final String ACTION_HIDE_ENTRANCE = "action_hide_entrance";

    //配置参数
    public final TaopaiParams taopaiParams;
    //编辑会话概念
    public MediaEditorSession editorSession;
    /**
     * Set as arguments on both fragments each time a getter runs; if it is still null, null
     * arguments are applied.
     */
    public Bundle mBundle;

    private MediaCaptureToolFragment mOverlayFragment;
    private MediaCaptureToolFragment mInsideFragment;

    public MediaCaptureToolModule(String moduleName, TaopaiParams taopaiParams, MediaEditorSession editorSession) {
        this.mModuleName = moduleName;
        this.taopaiParams = taopaiParams;
        this.editorSession = editorSession;
    }

    public void setBundle(Bundle bundle) {
        this.mBundle = bundle;
    }

    /**
     * 更新状态
     */
    @Override
    public final void updateState(String key, Object value) {

        // The overlay fragment always hears of a change before the inside fragment.
        if (null != mOverlayFragment) {
            mOverlayFragment.onStateUpdated(key, value);
        }
        if (null != mInsideFragment) {
            mInsideFragment.onStateUpdated(key, value);
        }
    }

    @Override
    public final void complete(SequenceBuilder stages) {
        if (mOverlayFragment != null) {
            mOverlayFragment.complete(stages);
        }
        if (mInsideFragment != null) {
            mInsideFragment.complete(stages);
        }
    }

    static {
        ReportUtil.addClassCallTime(-1541857697);
    }

    /**
     * 关闭当前module
     */
    public final void closeModule() {
        // Each fragment is finished and cleared on its own, so a missing overlay does not stop the
        // inside fragment from closing.
        if (mOverlayFragment != null) {
            mOverlayFragment.finish();
            mOverlayFragment = null;
        }

        if (mInsideFragment != null) {
            mInsideFragment.finish();
            mInsideFragment = null;
        }

        Map<String, Object> cmdMap = new HashMap<>();
        cmdMap.put("action", "closeCustomModule");
        cmdMap.put("module_name", mModuleName);
        // editorSession must not be null here, or this call throws NullPointerException after both
        // fragments are already finished.
        editorSession.runCommand("plugin_module", cmdMap);
    }

    public final MediaCaptureToolFragment getOverlayFragment() {
        // Only a non-null result is cached; while createOverlayFragment returns null, each call
        // retries creation.
        if (mOverlayFragment == null) {
            mOverlayFragment = createOverlayFragment();
            if (null != mOverlayFragment) {
                mOverlayFragment.setModule(this);
            }
        }
        if (null != mOverlayFragment) {
            // Arguments are reassigned on every call, including for an already cached fragment, so
            // the current mBundle is always applied.
            mOverlayFragment.setArguments(mBundle);
        }
        return mOverlayFragment;
    }

    public final MediaCaptureToolFragment getInsideContentFragment() {
        if (mInsideFragment == null) {
            mInsideFragment = createInsideContentFragment();
            if (null != mInsideFragment) {
                mInsideFragment.setModule(this);
            }
        }
        if (null != mInsideFragment) {
            mInsideFragment.setArguments(mBundle);
        }
        return mInsideFragment;
    }

    @Override
    public final void destroy() {
        // References are dropped without calling finish, and only then does the subclass hook run.
        mOverlayFragment = null;
        mInsideFragment = null;
        onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mOverlayFragment != null) {
            mOverlayFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (mInsideFragment != null) {
            mInsideFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The default null means no inside fragment, so all forwarding methods skip it.
     */
    protected MediaCaptureToolFragment createInsideContentFragment() {
        return null;
    }

    protected MediaCaptureToolFragment createOverlayFragment() {
        return null;
    }

    /**
     * Subclass cleanup hook, called by destroy after both fragment references are cleared.
     */
    protected void onDestroy() {
    }



}
