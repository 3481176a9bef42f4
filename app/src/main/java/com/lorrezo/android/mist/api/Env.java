/*
 * Carries the settings and callbacks that one template rendering setup needs: package and bundle
 * names, engine flags, lifecycle hooks, listeners, display info and a module registry. Template
 * code calls its forwarding methods (onBind, onClick, onExecuteUrl, filterExtraAttribute), and
 * each passes the call to the matching listener when one is set, or returns a neutral default when
 * it is not. Display info is checked for readiness both when it is stored and when it is read.
 * Performance records are cached by token, with the most recent one kept aside for quick lookup.
 * Many methods are empty or return constants, so behaviour comes from the listeners and from
 * overriding methods.
 */
package com.lorrezo.android.mist.api;

import android.content.Context;
import android.view.View;

import com.lorrezo.android.mist.core.expression.regex.TargetLoc;
import com.lorrezo.android.mist.delegate.ViewDelegate;
import com.lorrezo.android.mist.devtools.ExpressionLifecycle;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistSession;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.TemplateNodeHost;
import com.lorrezo.android.mist.module.ModuleRegistry;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The raw HashMap base stores entries without types, so unchecked warnings are silenced for the
 * whole class.
 */
@SuppressWarnings("unchecked")
public class Env extends HashMap implements PropertyHandler {
    public        String       packageName;
    public        String       bundleName;
    public        boolean      devTemplate                 = false;
    public        boolean      isAppX                      = false;
    public        boolean      isFlutter                = false;
    public        boolean      useCore;
    public        String       bizCode;
    public        IMistItemLifecycle           mistItemLifecycle           = Default.EMPTY_MIST_LIFECYCLE;
    public        IMistItemRuntimeLifecycle           mistItemRuntimeLifecycle           = Default.EMPTY_MIST_RUNTIME_LIFECYCLE;
    /**
     * These three listeners may stay null; every method that forwards to them checks for null
     * first and falls back to doing nothing or returning false.
     */
    public        TemplateNodeAttributeFilter templateNodeAttributeFilter;
    public        OnAttrBindListener          onAttrBindListener;
    public        TemplateActionListener      templateActionListener;



    private static final  long                                serialVersionUID           = -7437051646454429510L;
    private Map<String, PropertyHandler>         extraPropertyHandlers      = new HashMap<>();

    /**
     * In the debug log of reportAppStage, 0 is reported as the flex layout and any other value as
     * yoga.
     */
    private int                                  coreLayoutEngineType       = 0;
    private ModuleRegistry                       moduleRegistry;
    private DisplayInfo                          displayInfo;
    private static final float                       AUTO_SCALE          = 1.125f;
    private static final float                       AUTO_SCALE_IN       = 0.88889f;
    private                     Performance             latestPerformance;

    @Override
    public boolean handle(PropertyHost host, String attr, Object optionObj) {
        return false;
    }

    @Override
    public boolean isPostCompute(String attr) {
        return false;
    }

    public boolean rasterizeCheck(String type) {
        return false;
    }

    public Env() {
        this(false);
    }

    public Env(boolean useCore) {
        this.useCore = useCore;
    }

    public int getCoreLayoutEngineType() {
        return coreLayoutEngineType;
    }

    public void setCoreLayoutEngineType(int engineType) {
        this.coreLayoutEngineType = engineType;
    }

    public ModuleRegistry getModuleRegistry() {
        // Created lazily on first read, so after setModuleRegistry(null) the next call builds a
        // new, empty registry.
        if (moduleRegistry == null) {
            moduleRegistry = new ModuleRegistry();
        }
        return moduleRegistry;
    }

    public void setModuleRegistry(ModuleRegistry moduleRegistry) {
        this.moduleRegistry = moduleRegistry;
    }

    public interface OnAttrBindListener {
        void onBind(String key, ViewDelegate delegate, Map<String, Object> obj, Map extral);
    }

    public void setDisplayInfo(DisplayInfo displayInfo) {
        // Rejecting null and not-ready values means a stored displayInfo is never null and was
        // ready when it was set.
        if(displayInfo==null || !displayInfo.isReady()){
            throw new IllegalArgumentException("DisplayInfo is not ready!");
        }
        this.displayInfo = displayInfo;
    }

    /**
     * 获取展示容器信息，在DisplayInfo已经准备好的情况下返回DisplayInfo，否则返回null
     * @return 已准备好的DisplayInfo或null
     */
    public DisplayInfo getDisplayInfo() {
        // Readiness is checked again on every read, so stored info that is no longer ready reads
        // as null.
        if (displayInfo==null || !displayInfo.isReady()){
            return null;
        }
        return displayInfo;
    }

    /**
     * 调试模式下打印阶段耗时，然后转交给reportAppStage(String, String, long, Map)
     * @param mistItem
     * @param tpl
     * @param eventName
     * @param timecost
     * @param params
     */
    public void reportAppStage(MistItem mistItem, String tpl, String eventName, long timecost, Map<String, String> params) {
        // Logging happens only in debug mode; identityHashCode tells apart items that share the
        // same tpl. The delegation at the end runs whether or not debug is on.
        if (MistCore.staticDebug()) {
            if (useCore) {
                KbdLog.d("AppStage flex time >> tpl=" + tpl + " stage=" + eventName + " timecost=" + timecost + " engine:mistcore layout:" + (coreLayoutEngineType == 0 ? "flex" : "yoga") + " mistitem=" + System.identityHashCode(mistItem));
            } else {
                KbdLog.d("AppStage flex time >> tpl=" + tpl + " stage=" + eventName + " timecost=" + timecost + " engine:normal mistitem=" + System.identityHashCode(mistItem));
            }
        }
        reportAppStage(tpl, eventName, timecost, params);
    }

    /**
     * Empty here; every stage report, with or without a MistItem, ends up in this overload.
     */
    public void reportAppStage(String tpl, String eventName, long timecost, Map<String, String> params) {
    }

    public boolean extraOnDisplay() {
        return false;
    }

    /**
     * 默认实现
     */
    public void onBind(String key, ViewDelegate delegate, Map<String, Object> obj, Map extral) {
        if (onAttrBindListener != null) {
            onAttrBindListener.onBind(key, delegate, obj, extral);
        }
    }

    public void onClick(ViewDelegate delegate, Map<String, Object> obj, Map extral) {
        if (templateActionListener != null) {
            templateActionListener.onClick(delegate, obj, extral);
        }
    }

    public boolean onExecuteUrl(ViewDelegate delegate, String url, Map extra) {
        // The delegate is not passed on; only the url and extra reach the listener, and false
        // comes back when no listener is set.
        if (templateActionListener != null) {
            return templateActionListener.onExecuteUrl(url, extra);
        }
        return false;
    }

    @SuppressWarnings("MethodDoesntCallSuperMethod")
    @Override
    public Env clone() {
        // Object.clone copies field references, so the copy shares extraPropertyHandlers,
        // mPerformanceQueue, moduleRegistry and the listeners with the original; only the map
        // entries themselves are copied by HashMap.clone.
        return (Env) super.clone();
    }

    public Class<? extends ItemController> getItemControllerClass() {
        return ItemController.class;
    }

    public boolean filterExtraAttribute(String key) {
        if (templateNodeAttributeFilter != null) {
            return templateNodeAttributeFilter.filter(key);
        }
        return false;
    }

    public boolean filterExtraAttribute(int id) {
        if (templateNodeAttributeFilter != null) {
            return templateNodeAttributeFilter.filter(id);
        }
        return false;
    }

    public PropertyHandler getExtraPropertyHandler(String key) {
        // Returns null for a key that was never registered; putting the same key again replaces
        // the earlier handler.
        return extraPropertyHandlers.get(key);
    }

    public void putExtraPropertyHandler(String key, PropertyHandler handler) {
        extraPropertyHandlers.put(key, handler);
    }

    public interface TemplateNodeAttributeFilter {
        boolean filter(String key);

        boolean filter(int id);
    }

    public static interface IMistItemLifecycle extends ExpressionLifecycle {

        void onStartComputeVars(MistSession session, String firstName, DisplayNode node);

        void onStartComputeLayout(MistSession session, DisplayNode node);

        void onStartAttach(MistSession session, DisplayNode node);

        void onStartParseNode(MistSession session, String tpl, DisplayNode displayNode);

        void onStartTriggerOnCreate(MistSession session, DisplayNode node);

        void onStartTriggerOnDisplay(MistSession session, DisplayNode node);

        void onStartTriggerOnAfterLayout(MistSession session, DisplayNode node);

        void init(MistItem mistItem);

        void onStartPrepareContext(MistSession session);

        void onEndPrepareContext(MistSession session);

        void onEndComputeVars(MistSession session, String var, DisplayNode node, TargetLoc targetLoc);

        void onEndComputeLayout(MistSession session, DisplayNode node);

        void onEndAttach(MistSession session, DisplayNode node);

        void onEndParseNode(MistSession session, DisplayNode parent, DisplayNode node, TargetLoc targetLoc);

        void onEndTriggerOnCreate(MistSession session, DisplayNode node);

        void onEndTriggerOnDisplay(MistSession session, DisplayNode node);

        void onEndTriggerOnAfterLayout(MistSession session, DisplayNode node);

        void onDestroy();

    }

    /**
     * 不需要处理的变量
     *
     * @return 变量名数组，默认为空
     */
    @Override
    public String[] getPostComputeKeys() {
        // A new empty array on each call, so callers may not rely on getting the same instance.
        return new String[0];
    }

    /**
     * Maps each performance token to its record; size is kept small by clearing the map whole
     * instead of evicting one entry at a time.
     */
    final ConcurrentHashMap<Long, Performance> mPerformanceQueue = new ConcurrentHashMap<>();

    public void setPerformance(Performance performance) {
        // The same token as the latest record re-initializes the held object and discards the new
        // one, leaving the queue untouched.
        if (performance != null && latestPerformance != null && performance.token == latestPerformance.token) {
            latestPerformance.init();
            return;
        }
        latestPerformance = performance;
        // Example: with tokens 1 to 5 stored, adding token 6 clears all five, so afterwards only 6
        // is stored.
        if (mPerformanceQueue.size() >= 5) {
            mPerformanceQueue.clear();
        }
        mPerformanceQueue.put(performance.token, performance);
    }

    public Performance getPerformance(long token) {
        // Quick path for the latest record; other tokens are looked up in the queue and return
        // null once a clear has dropped them.
        if (latestPerformance != null && latestPerformance.token == token) {
            return latestPerformance;
        }
        return mPerformanceQueue.get(token);
    }

    public MistItem newMistItem(Context context, TemplateModel tm, Object data) {
        // Each item is built with this Env, so every item created here shares its settings and
        // listeners.
        return new MistItem(context, this, tm, data);
    }

    public String getTemplateInfoString(TemplateModel templateModel) {
        // Returns an empty string for every model unless the method is overridden.
        return "";
    }

    public interface TemplateActionListener {
        @Deprecated
        void onAttach(MistContext context, View view, Map<String, Object> obj, Map extral);

        @Deprecated
        void onTap(MistContext context, View view, Map<String, Object> obj, Map extral);

        void onClick(ViewDelegate node, Map<String, Object> data, Map extral);

        boolean onExecuteUrl(String url, Map extra);

        @Deprecated
        void onAttachOnce(MistContext context, View view, Map<String, Object> obj, Map extral);

        void onEvent(MistContext context, View view, String actionType, TemplateNodeHost node,
                     Map extral);
    }

    /**
     * 返回屏幕适配比例
     *
     * @return 屏幕适配比例
     */
    @Deprecated
    public float getAutoScale() {
        final DisplayInfo displayInfo = getDisplayInfo();
        // Returns 1, meaning no scaling, when no ready display info is available.
        if (displayInfo == null) {
            return 1;
        }

        return displayInfo.getAutoScale();
    }

}
