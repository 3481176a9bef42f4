/*
 * Holds the settings for one rendering instance. These include boolean switches, the render type
 * and render mode, a splash view, an APM generator with its standard-value map, the bundle URL, a
 * list of engine option strings, widget and embed contexts, and the handler and listener objects
 * to use. The getters return the stored objects themselves, so the list and maps handed out stay
 * live: a caller's later edits change this config. Each method of the outer class, and
 * AppContext.toMap, first asks AndroidInstantRuntime.support whether its string key is handled by
 * the static $ipChange; if so, the call and its boxed arguments go to ipc$dispatch and the local
 * body is skipped. No field is guarded by a lock or marked volatile.
 */
package com.taobao.android.weex_framework;

import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex.config.IWeexComputeScreenAdapter;
import com.taobao.android.weex.config.WeexInstanceConfig;
import com.taobao.android.weex_framework.performance.IApmGenerator;
import com.taobao.android.weex_framework.pool.thread.IMUSHandler;
import com.taobao.android.weex_framework.ui.ISplashView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MUSInstanceConfig {

    /**
     * Static hook read at the start of each method. When AndroidInstantRuntime.support reports
     * that method's key as handled, the method returns whatever ipc$dispatch gives back and never
     * touches the fields below.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    public static final int UNICORN_TRACE_METHODS_COUNT = 9;

    /**
     * These two switches start as true, unlike the other booleans here, so isOpaque and
     * isForceLayoutInBatch report true until a setter turns them off.
     */
    private boolean mOpaque = true;
    private boolean mIsForceLayoutInBatch = true;
    /**
     * The remaining plain booleans start as false, so useDomAPI, useXRAPI, isRecycledWhenDetached,
     * isIncremental and isUseScriptOnly report false on a fresh config.
     */
    private boolean mUseDomAPI;
    private boolean mUseXRAPI;
    private ISplashView mSplashView;
    /**
     * Starts as MUSRenderTypeUnspecific rather than null. setMusRenderType does no null check, so
     * after setMusRenderType(null) the getter returns null.
     */
    private MUSRenderType mMusRenderType = MUSRenderType.MUSRenderTypeUnspecific;
    /**
     * Null until setWidgetOrangeConfig is called. The setter stores the caller's map itself, not a
     * copy.
     */
    private Map<String, Boolean> widgetOrangeConfig;
    /**
     * Defaults to RenderMode.surface. As with the render type, a null passed to the setter is
     * stored as is.
     */
    private RenderMode mRenderMode = RenderMode.surface;
    private boolean mRecycleWhenDetached;
    /**
     * Boxed so that null can mean "never set". setRpxPerFrame boxes its float, and callers of
     * getRpxPerFrame must check for null before unboxing, or they get a NullPointerException.
     */
    private Float mRpxPerFrame;
    private boolean mIncremental;
    private String mDebugIdentity;
    private IApmGenerator apmGenerater;
    /**
     * Starts as an empty HashMap so getApmStandardMap is non-null on a fresh config.
     * setApmStandardMap replaces it with whatever it receives, null included.
     */
    private Map<String, Long> apmStandardMap = new HashMap<>();
    private String mBundleUrl;
    /**
     * Engine option strings kept in insertion order. Both addUnicornConfig overloads and
     * setPlatformViewRenderingMode write here, and duplicates are kept.
     */
    private ArrayList<String> mUnicornConfigs = new ArrayList<>();
    /**
     * Defaults to true, so getAllowInspectorEdit reports true unless it is set otherwise.
     */
    private boolean allowInspectorEdit = true;
    private WidgetConfig.MainContext mWidgetMainConfig;
    private WidgetConfig.AppContext mWidgetAppConfig;
    /**
     * Starts as an empty HashMap. setEngineParamMap can swap in another map or null.
     */
    private HashMap<String, String> engineParamMap = new HashMap<>();
    private EmbedConfig mEmbedConfig;
    private boolean isPreInit = false;
    private IMUSHandler workHandler;
    private boolean mUseScriptOnly;
    private IWeexComputeScreenAdapter computeScreenAdapter;
    private IMUSOnCreateViewListener onCreateViewListener;

    /**
     * Defaults to true, so isPreciseExpose reports true on a fresh config.
     */
    private boolean mPreciseExpose = true;

    public IWeexComputeScreenAdapter getComputeScreenAdapter() {
        IpChange ipChange = $ipChange;
        // Guard used by every accessor below: when the runtime handles the key, the dispatched
        // Object is cast to the return type and returned; otherwise the field is read.
        if (AndroidInstantRuntime.support(ipChange, "117787")) {
            return (IWeexComputeScreenAdapter) ipChange.ipc$dispatch("117787", new Object[]{this});
        }
        return computeScreenAdapter;
    }

    public void setComputeScreenAdapter(IWeexComputeScreenAdapter computeScreenAdapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118002")) {
            ipChange.ipc$dispatch("118002", new Object[]{this, computeScreenAdapter});
            return;
        }
        this.computeScreenAdapter = computeScreenAdapter;
    }

    /**
     * Null until setWeexEmbedPresentMode is called. It is declared here but used only by its own
     * getter and setter further down.
     */
    private WeexInstanceConfig.WeexEmbedPresentMode weexEmbedPresentMode;

    public IMUSHandler getWorkHandler() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117900")) {
            return (IMUSHandler) ipChange.ipc$dispatch("117900", new Object[]{this});
        }
        return workHandler;
    }

    public void setWorkHandler(IMUSHandler workHandler) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118116")) {
            ipChange.ipc$dispatch("118116", new Object[]{this, workHandler});
            return;
        }
        this.workHandler = workHandler;
    }

    public boolean isPreInit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117949")) {
            // Boolean accessors unbox the dispatched result with booleanValue(), so a null coming
            // back from ipc$dispatch would throw NullPointerException here.
            return ((Boolean) ipChange.ipc$dispatch("117949", new Object[]{this})).booleanValue();
        }
        return isPreInit;
    }

    public void setPreInit(boolean preInit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118076")) {
            // Primitive arguments are boxed with Boolean.valueOf before going into the Object[]
            // for dispatch. The early return leaves the field unchanged on that path.
            ipChange.ipc$dispatch("118076", new Object[]{this, Boolean.valueOf(preInit)});
            return;
        }
        isPreInit = preInit;
    }

    public boolean useDomAPI() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118119")) {
            return ((Boolean) ipChange.ipc$dispatch("118119", new Object[]{this})).booleanValue();
        }
        return mUseDomAPI;
    }

    public boolean useXRAPI() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118120")) {
            return ((Boolean) ipChange.ipc$dispatch("118120", new Object[]{this})).booleanValue();
        }
        return mUseXRAPI;
    }

    public boolean isUseScriptOnly() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117969")) {
            return ((Boolean) ipChange.ipc$dispatch("117969", new Object[]{this})).booleanValue();
        }
        return mUseScriptOnly;
    }

    public void setUseScriptOnly(boolean useScriptOnly) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118105")) {
            ipChange.ipc$dispatch("118105", new Object[]{this, Boolean.valueOf(useScriptOnly)});
            return;
        }
        mUseScriptOnly = useScriptOnly;
    }

    public void setForceLayoutInBatch(boolean forceLayoutInBatch) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118021")) {
            ipChange.ipc$dispatch("118021", new Object[]{this, Boolean.valueOf(forceLayoutInBatch)});
            return;
        }
        mIsForceLayoutInBatch = forceLayoutInBatch;
    }

    public boolean isForceLayoutInBatch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117905")) {
            return ((Boolean) ipChange.ipc$dispatch("117905", new Object[]{this})).booleanValue();
        }
        return mIsForceLayoutInBatch;
    }

    public void setUseDomAPI(boolean useDomAPI) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118104")) {
            ipChange.ipc$dispatch("118104", new Object[]{this, Boolean.valueOf(useDomAPI)});
            return;
        }
        mUseDomAPI = useDomAPI;
    }

    public void setUseXRAPI(boolean useXRAPI) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118108")) {
            ipChange.ipc$dispatch("118108", new Object[]{this, Boolean.valueOf(useXRAPI)});
            return;
        }
        mUseXRAPI = useXRAPI;
    }

    public void setOpaque(boolean opaque) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118065")) {
            ipChange.ipc$dispatch("118065", new Object[]{this, Boolean.valueOf(opaque)});
            return;
        }
        mOpaque = opaque;
    }

    @Deprecated
    public Boolean isForceNewWXF() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117916")) {
            return (Boolean) ipChange.ipc$dispatch("117916", new Object[]{this});
        }
        return true;
    }

    @Deprecated
    public void setForceNewWXF(boolean forceNewWXF) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118027")) {
            ipChange.ipc$dispatch("118027", new Object[]{this, Boolean.valueOf(forceNewWXF)});
        }
    }

    public void setIsABTestWMCore(boolean isABTestWMCore) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118045")) {
            ipChange.ipc$dispatch("118045", new Object[]{this, Boolean.valueOf(isABTestWMCore)});
        }
    }

    public boolean isOpaque() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117938")) {
            return ((Boolean) ipChange.ipc$dispatch("117938", new Object[]{this})).booleanValue();
        }
        return mOpaque;
    }

    public MUSRenderType getMusRenderType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117817")) {
            return (MUSRenderType) ipChange.ipc$dispatch("117817", new Object[]{this});
        }
        return mMusRenderType;
    }

    public void setMusRenderType(MUSRenderType musRenderType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118054")) {
            ipChange.ipc$dispatch("118054", new Object[]{this, musRenderType});
            return;
        }
        mMusRenderType = musRenderType;
    }

    public Map<String, Boolean> getWidgetOrangeConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117886")) {
            return (Map) ipChange.ipc$dispatch("117886", new Object[]{this});
        }
        return widgetOrangeConfig;
    }

    public void setWidgetOrangeConfig(Map<String, Boolean> widgetOrangeConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118115")) {
            ipChange.ipc$dispatch("118115", new Object[]{this, widgetOrangeConfig});
            return;
        }
        this.widgetOrangeConfig = widgetOrangeConfig;
    }

    public RenderMode getRenderMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117842")) {
            return (RenderMode) ipChange.ipc$dispatch("117842", new Object[]{this});
        }
        return mRenderMode;
    }

    public void setRenderMode(RenderMode renderMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118094")) {
            ipChange.ipc$dispatch("118094", new Object[]{this, renderMode});
            return;
        }
        mRenderMode = renderMode;
    }

    public ISplashView getSplashView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117850")) {
            return (ISplashView) ipChange.ipc$dispatch("117850", new Object[]{this});
        }
        return mSplashView;
    }

    public void setSplashView(ISplashView splashView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118100")) {
            ipChange.ipc$dispatch("118100", new Object[]{this, splashView});
            return;
        }
        mSplashView = splashView;
    }

    public boolean isIncremental() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117932")) {
            return ((Boolean) ipChange.ipc$dispatch("117932", new Object[]{this})).booleanValue();
        }
        return mIncremental;
    }

    public void setRecycledWhenDetached(boolean recycledWhenDetached) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118087")) {
            ipChange.ipc$dispatch("118087", new Object[]{this, Boolean.valueOf(recycledWhenDetached)});
            return;
        }
        mRecycleWhenDetached = recycledWhenDetached;
    }

    public void setRpxPerFrame(float rpxPerFrame) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118097")) {
            // The float is boxed with Float.valueOf for dispatch, the same way as the boolean
            // setters.
            ipChange.ipc$dispatch("118097", new Object[]{this, Float.valueOf(rpxPerFrame)});
            return;
        }
        // Once stored, the value is non-null, so getRpxPerFrame returns null only if this setter
        // was never reached.
        mRpxPerFrame = Float.valueOf(rpxPerFrame);
    }

    public void setPreciseExpose(boolean preciseExpose) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118082")) {
            ipChange.ipc$dispatch("118082", new Object[]{this, Boolean.valueOf(preciseExpose)});
            return;
        }
        mPreciseExpose = preciseExpose;
    }

    public void setOnCreateViewListener(IMUSOnCreateViewListener onCreateViewListener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118060")) {
            ipChange.ipc$dispatch("118060", new Object[]{this, onCreateViewListener});
            return;
        }
        this.onCreateViewListener = onCreateViewListener;
    }

    public IMUSOnCreateViewListener getOnCreateViewListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117822")) {
            return (IMUSOnCreateViewListener) ipChange.ipc$dispatch("117822", new Object[]{this});
        }
        return onCreateViewListener;
    }

    public boolean isPreciseExpose() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117953")) {
            return ((Boolean) ipChange.ipc$dispatch("117953", new Object[]{this})).booleanValue();
        }
        return mPreciseExpose;
    }

    public Float getRpxPerFrame() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117846")) {
            return (Float) ipChange.ipc$dispatch("117846", new Object[]{this});
        }
        return mRpxPerFrame;
    }

    public boolean isRecycledWhenDetached() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117959")) {
            return ((Boolean) ipChange.ipc$dispatch("117959", new Object[]{this})).booleanValue();
        }
        return mRecycleWhenDetached;
    }

    /**
     * The only setter here that returns the config, so calls can be chained, as in
     * config.setIncremental(true).getBundleUrl(). On the dispatch path the returned object is
     * whatever ipc$dispatch yields, cast to MUSInstanceConfig.
     */
    public MUSInstanceConfig setIncremental(boolean incremental) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118036")) {
            return (MUSInstanceConfig) ipChange.ipc$dispatch("118036", new Object[]{this, Boolean.valueOf(incremental)});
        }
        mIncremental = incremental;
        return this;
    }

    public String getDebugIdentity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117789")) {
            return (String) ipChange.ipc$dispatch("117789", new Object[]{this});
        }
        return mDebugIdentity;
    }

    public void setDebugIdentity(String debugIdentity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118006")) {
            ipChange.ipc$dispatch("118006", new Object[]{this, debugIdentity});
            return;
        }
        mDebugIdentity = debugIdentity;
    }

    public IApmGenerator getApmGenerater() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117767")) {
            return (IApmGenerator) ipChange.ipc$dispatch("117767", new Object[]{this});
        }
        return apmGenerater;
    }

    public void setApmGenerater(IApmGenerator apmGenerater) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117988")) {
            ipChange.ipc$dispatch("117988", new Object[]{this, apmGenerater});
            return;
        }
        this.apmGenerater = apmGenerater;
    }

    /**
     * Returns the live map held in the field. Entries a caller puts in it are seen by every later
     * reader of this config.
     */
    public Map<String, Long> getApmStandardMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117774")) {
            return (Map) ipChange.ipc$dispatch("117774", new Object[]{this});
        }
        return apmStandardMap;
    }

    public void setApmStandardMap(Map<String, Long> apmStandardMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117993")) {
            ipChange.ipc$dispatch("117993", new Object[]{this, apmStandardMap});
            return;
        }
        this.apmStandardMap = apmStandardMap;
    }

    public String getBundleUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117782")) {
            return (String) ipChange.ipc$dispatch("117782", new Object[]{this});
        }
        return mBundleUrl;
    }

    public void setBundleUrl(String bundleUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117996")) {
            ipChange.ipc$dispatch("117996", new Object[]{this, bundleUrl});
            return;
        }
        this.mBundleUrl = bundleUrl;
    }

    /**
     * Named with a get prefix rather than is, unlike the other boolean getters. It returns the
     * field, which starts as true.
     */
    public boolean getAllowInspectorEdit() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117755")) {
            return ((Boolean) ipChange.ipc$dispatch("117755", new Object[]{this})).booleanValue();
        }
        return this.allowInspectorEdit;
    }

    public void setAllowInspectorEdit(boolean allowInspectorEdit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117981")) {
            ipChange.ipc$dispatch("117981", new Object[]{this, Boolean.valueOf(allowInspectorEdit)});
            return;
        }
        this.allowInspectorEdit = allowInspectorEdit;
    }

    /**
     * Returns the live ArrayList, not a copy. Adding to the returned list has the same effect as
     * calling addUnicornConfig.
     */
    public List<String> getUnicornConfigs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117858")) {
            return (List) ipChange.ipc$dispatch("117858", new Object[]{this});
        }
        return mUnicornConfigs;
    }

    /**
     * Appends at the end. ArrayList accepts null, so a null config is stored as a null entry.
     */
    public void addUnicornConfig(String config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117740")) {
            ipChange.ipc$dispatch("117740", new Object[]{this, config});
            return;
        }
        mUnicornConfigs.add(config);
    }

    public void addUnicornConfig(int index, String config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117748")) {
            ipChange.ipc$dispatch("117748", new Object[]{this, Integer.valueOf(index), config});
        } else if (index <= mUnicornConfigs.size() && index >= 0) {
            mUnicornConfigs.add(index, config);
        }
    }

    @Deprecated
    public void setUnicornTraceMethods(long[] traceMethodIds) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118102")) {
            ipChange.ipc$dispatch("118102", new Object[]{this, traceMethodIds});
        }
    }

    public void setPlatformViewRenderingMode(PlatformViewMode platformViewMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118070")) {
            ipChange.ipc$dispatch("118070", new Object[]{this, platformViewMode});
            return;
        }
        // Uses ordinal(), so the number follows declaration order in PlatformViewMode.
        // TextureDisplay gives "--platform-view-mode=0", HybridComposition "=1" and
        // PunchingDisplay "=2". A null mode throws NullPointerException here. Each call appends a
        // new entry, so two calls leave both strings in the list.
        this.mUnicornConfigs.add("--platform-view-mode=" + platformViewMode.ordinal());
    }

    public WidgetConfig.MainContext getWidgetMainConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117872")) {
            return (WidgetConfig.MainContext) ipChange.ipc$dispatch("117872", new Object[]{this});
        }
        return mWidgetMainConfig;
    }

    public void setWidgetMainConfig(WidgetConfig.MainContext widgetMainConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118112")) {
            ipChange.ipc$dispatch("118112", new Object[]{this, widgetMainConfig});
            return;
        }
        this.mWidgetMainConfig = widgetMainConfig;
    }

    public WidgetConfig.AppContext getWidgetAppConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117867")) {
            return (WidgetConfig.AppContext) ipChange.ipc$dispatch("117867", new Object[]{this});
        }
        return mWidgetAppConfig;
    }

    public void setWidgetAppConfig(WidgetConfig.AppContext widgetAppConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118111")) {
            ipChange.ipc$dispatch("118111", new Object[]{this, widgetAppConfig});
            return;
        }
        this.mWidgetAppConfig = widgetAppConfig;
    }

    /**
     * Returns the live HashMap. Its type is HashMap rather than Map, so setEngineParamMap requires
     * a HashMap too.
     */
    public HashMap<String, String> getEngineParamMap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117811")) {
            return (HashMap) ipChange.ipc$dispatch("117811", new Object[]{this});
        }
        return engineParamMap;
    }

    public void setEngineParamMap(HashMap<String, String> engineParamMap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118015")) {
            ipChange.ipc$dispatch("118015", new Object[]{this, engineParamMap});
            return;
        }
        this.engineParamMap = engineParamMap;
    }

    public EmbedConfig getEmbedConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117805")) {
            return (EmbedConfig) ipChange.ipc$dispatch("117805", new Object[]{this});
        }
        return mEmbedConfig;
    }

    public void setEmbedConfig(EmbedConfig embedConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118011")) {
            ipChange.ipc$dispatch("118011", new Object[]{this, embedConfig});
            return;
        }
        mEmbedConfig = embedConfig;
    }

    /**
     * Returns null unless setWeexEmbedPresentMode has stored a mode.
     */
    public WeexInstanceConfig.WeexEmbedPresentMode getWeexEmbedPresentMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117863")) {
            return (WeexInstanceConfig.WeexEmbedPresentMode) ipChange.ipc$dispatch("117863", new Object[]{this});
        }
        return weexEmbedPresentMode;
    }

    public void setWeexEmbedPresentMode(WeexInstanceConfig.WeexEmbedPresentMode weexEmbedPresentMode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118110")) {
            ipChange.ipc$dispatch("118110", new Object[]{this, weexEmbedPresentMode});
            return;
        }
        this.weexEmbedPresentMode = weexEmbedPresentMode;
    }

    public static void preloadClass() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "117975")) {
            ipChange.ipc$dispatch("117975", new Object[0]);
        }
    }

    /**
     * The ordinal of these constants is what setPlatformViewRenderingMode writes into the option
     * string. Reordering them, or inserting one before the end, changes the numbers emitted for
     * existing modes.
     */
    public enum PlatformViewMode {
        TextureDisplay,
        HybridComposition,
        PunchingDisplay
    }

    /**
     * Plain holder with public mutable fields and no validation. Its workHandler is a separate
     * field from the outer config's workHandler; neither setter copies one into the other.
     */
    public static class EmbedConfig {
        public int mainInstanceId;
        public int embedNodeId;
        public double width;
        public double height;
        public IMUSHandler workHandler;
    }

    public static class WidgetConfig {

        public static class MainContext {
            /**
             * Null unless assigned directly, since MainContext has no constructor or defaults.
             */
            public HashMap<String, String> envOptions;
        }

        /**
         * Context data for an app-level widget. The public fields are filled directly, and toMap
         * turns a subset of them into a map.
         */
        public static class AppContext {

            private static transient /* synthetic */ IpChange $ipChange;

            public int contextId;
            public HashMap<String, String> options;
            public String initJsonData;
            public IMUSHandler workHandler;
            /**
             * Defaults to 0. Neither this field nor workHandler is written by toMap.
             */
            public long parentNativePtr = 0;

            /**
             * Builds a new HashMap on each call, from contextId, options and initJsonData.
             * Example: contextId 5, empty options and an initJsonData of "" give {contextId=5}.
             * Adding a non-empty options map and initJsonData "{}" gives all three keys. The
             * options map is put by reference, so later changes to it show through the returned
             * map.
             */
            public HashMap<String, Object> toMap() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "117702")) {
                    return (HashMap) ipChange.ipc$dispatch("117702", new Object[]{this});
                }
                HashMap<String, Object> map = new HashMap<>();

                // contextId is autoboxed to Integer and always present, even when it is the
                // default 0.
                map.put("contextId", this.contextId);
                // A null or empty options map is left out entirely instead of being put as null or
                // {}.
                if (this.options != null && !this.options.isEmpty()) {
                    map.put("options", this.options);
                }
                // TextUtils.isEmpty is true for both null and "", so either leaves the
                // initJsonData key absent.
                if (!TextUtils.isEmpty(this.initJsonData)) {
                    map.put("initJsonData", this.initJsonData);
                }
                return map;
            }
        }
    }

    /**
     * Each constant carries an explicit int returned by value(), apart from its ordinal. The two
     * coincide now (0, 1, 2), but a constant inserted in the middle would shift ordinals while
     * value() kept what its constructor was given.
     */
    public enum MUSRenderType {
        MUSRenderTypeUnspecific(0),
        MUSRenderTypePlatform(1),
        MUSRenderTypeUnicorn(2);

        private int value;

        MUSRenderType(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }

        public static void preloadClass() {
        }

    }

    /**
     * The outer config starts with surface.
     */
    public enum RenderMode {
        surface,
        texture,
        image,
        offscreen;

        public static void preloadClass() {
        }
    }

}
