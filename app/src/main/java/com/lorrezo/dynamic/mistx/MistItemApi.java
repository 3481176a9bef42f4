/*
 * The contract a rendered item offers the core: action invocation, dispatch of method calls, field
 * reads and global functions on bridged objects, template events, named timers, rendering into a
 * root view with state-update hooks, controller setup and stage reporting.
 */
package com.lorrezo.dynamic.mistx;

import android.content.Context;

import com.lorrezo.dynamic.mistx.bridged.BridgedModel;
import com.lorrezo.dynamic.mistx.render.IRootView;
import com.lorrezo.dynamic.mistx.render.MistRender;

import java.util.List;
import java.util.Map;

public interface MistItemApi {
    boolean invokeAction(NativeEvent event, String methodName, Object args, NativeActionCallback nativeActionCallback);
    Object dispatchMethodInvocation(MistItemApi sender, BridgedModel obj, String methodName, List<Object> options);
    Object dispatchFieldRead(MistItemApi sender, BridgedModel obj, String fieldRead);
    Object dispatchGlobalFunction(MistItemApi sender, String methodName, List<Object> options);
    void triggerTemplateEvent(int eventType, String eventKey, byte[] eventData);

    /**
     * Variant for the JS render path, which passes two native handles in place of a callback
     * object.
     */
    boolean jsRender_invokeAction(String methodName, Object args, long removeMessageHandle, long execMessageHandle);
    void jsRender_pollUpdateState(Object data);

    void setTimeout(String timerId, Runnable runnable, long duration, boolean real, boolean repeat);
    void clearTimeoutByName(String timerId);

    // render
    IRootView render(Context viewContext, IRootView rootView);
    void onBeforeUpdateState();
    void onAfterUpdateState();
    void initItemController(String className, List<String> functions);
    void initTemplatePostComputeKeys(List<String> keys);
    Map controllerInitialState(Map props);
    void pollUpdateState(BridgedModel obj);
    MistRender getRender();

    void reportAppStage(String key, long value);
}
