package com.taobao.monitor.impl.common;

/**
 * The page monitor's switches. The start-up code reads them from the monitor's saved settings
 * (ParamCache), using these values as defaults: page load, first frame and FPS measuring are on,
 * the heavier watchers are off.
 */
public class DynamicConstants {

    public static PageVisibleAlgorithm defaultAlgorithm = PageVisibleAlgorithm.SHADOW;

    public static boolean needPageLoad = true;
    public static boolean needActivityPage = true;
    public static boolean needFragment = true;
    public static boolean needCustomPage = true;
    public static boolean needDispatchStandard = true;
    public static boolean needFirstFrame = true;
    public static boolean needFps = true;
    public static boolean needWeex = true;
    public static boolean needShadowAlgorithm = true;
    public static boolean needCanvasAlgorithm = false;
    public static boolean needSpecificViewAreaAlgorithm = false;
    public static boolean needBlockWatcher = false;
    public static boolean needLooperMonitor = false;
    public static boolean needFrameMetrics = false;
    public static boolean needRollbackFps = false;
    public static boolean needLocationOnScroll = false;
    public static boolean needWeexProcedureParent = false;
    public static boolean endWeexProcedureInf2b = false;
    public static boolean supportMasterView = false;
    public static boolean isFixWindowHookError = true;
    public static boolean openBadTokenHook = true;
}
