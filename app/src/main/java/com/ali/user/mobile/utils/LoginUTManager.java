/*
 * A process-wide singleton that forwards page appear and disappear events and UT event or control
 * tracking to one UTTrackListener registered through setUTTracker. Until a listener is set, or
 * after null is set, every call is dropped without error. Setting a new listener replaces the old
 * one. The manager keeps no events of its own, so anything tracked before a listener is registered
 * is lost.
 */
package com.ali.user.mobile.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class LoginUTManager {

    private static transient /* synthetic */ IpChange $ipChange;
    private UTTrackListener mUTTrackerListener;
    /**
     * Created eagerly when the class is initialised; the private constructor keeps this the only
     * instance.
     */
    private final static LoginUTManager instance = new LoginUTManager();

    private LoginUTManager() {

    }

    public static LoginUTManager getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "124110")) {
            return (LoginUTManager)ipChange.ipc$dispatch("124110", new Object[0]);
        }
        return instance;
    }

    /**
     * 设置UT回调的监听
     * 
     * @param track
     */
    public void setUTTracker(UTTrackListener track) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "124137")) {
            change.ipc$dispatch("124137", new Object[]{this, track});
            return;
        }
        // Replaces any earlier listener; passing null turns every tracking call into a no-op.
        mUTTrackerListener = track;
    }

    public void pageAppear(Object pageObject, String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "124118")) {
            change.ipc$dispatch("124118", new Object[]{this, pageObject, url});
            return;
        }

        // The call is dropped when the listener, the page object or the url is null.
        if (null != mUTTrackerListener && null != pageObject && null != url) {
            mUTTrackerListener.pageAppear(pageObject, url);
        }
    }

    public void pageDisAppear(Object pageObject, String url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "124132")) {
            change.ipc$dispatch("124132", new Object[]{this, pageObject, url});
            return;
        }
        // The same null rules apply as in pageAppear, and the call is forwarded to the listener's
        // pageDisappear.
        if (null != mUTTrackerListener && null != pageObject && null != url) {
            mUTTrackerListener.pageDisappear(pageObject, url);
        }
    }

    /**
     * ut控件事件提交
     * 
     * @param pageName 页面名称
     * @param eventType 事件类型
     * @param controlName 按钮名称
     * @param arg1
     * @param arg2
     * @param arg3  参数
     */
    public void trackUTC(String pageName, @NonNull String eventType,
                         @NonNull String controlName, @NonNull String arg1,
                         @NonNull String arg2, @Nullable Map<String, String> arg3) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "124158")) {
            change.ipc$dispatch("124158", new Object[]{this, pageName, eventType, controlName, arg1, arg2, arg3});
            return;
        }

        // Always reports as a control (isC true) and passes "" as the sixth string; pageName and
        // the map, which may be null, are not checked here.
        if(mUTTrackerListener != null)
            mUTTrackerListener.trackUT(true, pageName, eventType ,controlName,  arg1,arg2,"", arg3);
    }

    public void trackUT(boolean isC, String eventName, @NonNull String argvs1,
                        @NonNull String argvs2, @NonNull String argvs3, @NonNull String argvs4,
                        @NonNull String argvs5, @Nullable Map<String, String> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "124141")) {
            change.ipc$dispatch("124141", new Object[]{this, isC, eventName, argvs1, argvs2, argvs3, argvs4, argvs5, map});
            return;
        }

        // Forwards every argument unchanged, so the caller chooses between control (true) and
        // event (false).
        if (null != mUTTrackerListener)
            mUTTrackerListener.trackUT(isC, eventName,  argvs1, argvs2, argvs3, argvs4, argvs5, map);
    }

    /**
     * The implementation does the actual reporting; the manager only checks for nulls in the page
     * calls and passes values through.
     */
    public interface UTTrackListener {
        /**
         * UT埋点回调，用于提交UT行为
         * @param isC 是否是control，true: control, false: event
         * @param map    参数
         */
        void trackUT(boolean isC, String argvs1, @NonNull String argvs2, @NonNull String argvs3, @NonNull String argvs4, @NonNull String argvs5, @NonNull String argvs6, @Nullable Map<String, String> map);

        /**
         * UT 页面加载回调
         */
        void pageAppear(Object pageObject, String url);


        /**
         * UT 页面消失回调
         */
        void pageDisappear(Object pageObject, String url);
    }
}
