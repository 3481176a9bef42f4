/*
 * Holds process-wide references to the launcher's bridge, stage, delegate and component objects as
 * public static fields, so code that reads one reaches whatever implementation was last stored
 * there. Callers supply an implementation through one of the static setters, and readers then use
 * the field directly. A field that nobody has set stays null, so every reader depends on its
 * setter having run first. Each setter has the same two-step shape: it asks AndroidInstantRuntime
 * whether $ipChange supports the setter's key. If it does, the argument goes to ipc$dispatch and
 * the setter skips its own assignment; otherwise it stores the argument, replacing any previous
 * value, and no setter checks for null or compares values, so the last write wins.
 */
package me.ele.altriax.launcher.biz.bridge;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeAa;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeAb;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeAc;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeAd;
import me.ele.altriax.launcher.biz.bridge.callback.JsonBridge;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeAf;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeAg;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeAh;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeAi;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeAj;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeAk;
import me.ele.altriax.launcher.biz.bridge.callback.HawkBridge;
import me.ele.altriax.launcher.biz.bridge.callback.HomeBizBridge;
import me.ele.altriax.launcher.biz.bridge.callback.ImBridge;
import me.ele.altriax.launcher.biz.bridge.callback.PhenixBridge;
import me.ele.altriax.launcher.biz.bridge.callback.JarvisBridge;
import me.ele.altriax.launcher.biz.bridge.callback.BehavorBridge;
import me.ele.altriax.launcher.biz.bridge.callback.EMagexBridge;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeAs;
import me.ele.altriax.launcher.biz.bridge.callback.LaunchLogBridge;
import me.ele.altriax.launcher.biz.bridge.callback.LaunchTaskBridge;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeAv;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeAw;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeAx;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeAy;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeAz;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeB2;
import me.ele.altriax.launcher.biz.bridge.callback.PreSharePreferenceBridge;
import me.ele.altriax.launcher.biz.bridge.callback.BizServiceBridge;
import me.ele.altriax.launcher.biz.bridge.callback.DisplayNodeBridge;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeBd;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeBe;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeBf;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeBg;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeBh;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeBi;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeBj;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeBk;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeBl;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeBm;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeBn;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeBo;
import me.ele.altriax.launcher.biz.bridge.callback.FeatureSwitchBridge;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeBq;
import me.ele.altriax.launcher.biz.bridge.callback.PhenixV2Bridge;
import me.ele.altriax.launcher.biz.bridge.callback.ConfigInitBridge;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeBt;
import me.ele.altriax.launcher.biz.bridge.callback.PreLaunchBridge;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeBv;
import me.ele.altriax.launcher.biz.bridge.callback.PrefetchBridge;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeBx;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeBy;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeBz;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeC;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeCa;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeCb;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeCc;
import me.ele.altriax.launcher.biz.bridge.callback.LaunchComponent;
import me.ele.altriax.launcher.biz.bridge.callback.LaunchComponentAsync;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeCf;
import me.ele.altriax.launcher.biz.bridge.callback.DownloadSoFileBridge;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeCh;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeCi;
import me.ele.altriax.launcher.biz.bridge.callback.SubApplicationBridge;
import me.ele.altriax.launcher.biz.bridge.callback.ITBRestDelegate;
import me.ele.altriax.launcher.biz.bridge.callback.IMonitorDelegate;
import me.ele.altriax.launcher.biz.bridge.callback.INetworkDelegate2;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeCn;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeCo;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeCp;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeCq;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeCr;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeCs;
import me.ele.altriax.launcher.biz.bridge.callback.AnalyticsBridge;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeCu;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeCv;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeCw;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeCx;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeCy;
import me.ele.altriax.launcher.biz.bridge.callback.EleWeexStage;
import me.ele.altriax.launcher.biz.bridge.callback.ApmBridge;
import me.ele.altriax.launcher.biz.bridge.callback.ApmStage;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeDb;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeDc;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeDd;
import me.ele.altriax.launcher.biz.bridge.callback.ABTestBridge;
import me.ele.altriax.launcher.biz.bridge.callback.AusBridge;
import me.ele.altriax.launcher.biz.bridge.callback.AccsBridge;
import me.ele.altriax.launcher.biz.bridge.callback.AgooBridge;
import me.ele.altriax.launcher.biz.bridge.callback.AliHardwareBridge;
import me.ele.altriax.launcher.biz.bridge.callback.AlipayTransferBridge;
import me.ele.altriax.launcher.biz.bridge.callback.AppPushBridge;
import me.ele.altriax.launcher.biz.bridge.callback.AppRegistryBridge;
import me.ele.altriax.launcher.biz.bridge.callback.AppSettingBridge;
import me.ele.altriax.launcher.biz.bridge.callback.BayonetBridge;
import me.ele.altriax.launcher.biz.bridge.callback.BehaviorBridge;
import me.ele.altriax.launcher.biz.bridge.callback.BFBizRequestBridge;
import me.ele.altriax.launcher.biz.bridge.callback.BuildPropertiesBridge;
import me.ele.altriax.launcher.biz.bridge.callback.CodeCoverBridge;
import me.ele.altriax.launcher.biz.bridge.callback.ColumbusBridge;
import me.ele.altriax.launcher.biz.bridge.callback.CrashReportBridge;
import me.ele.altriax.launcher.biz.bridge.callback.LauncherBridgeT;
import me.ele.altriax.launcher.biz.bridge.callback.DntBridge;
import me.ele.altriax.launcher.biz.bridge.callback.DowngradeBridge;
import me.ele.altriax.launcher.biz.bridge.callback.DynamicBridge;
import me.ele.altriax.launcher.biz.bridge.callback.DynamicFeatureBridge;
import me.ele.altriax.launcher.biz.bridge.callback.ECacheBridge;
import me.ele.altriax.launcher.biz.bridge.callback.EconfigBridge;

/**
 * Every member is static and no constructor is declared, so the class is used only through its
 * statics. Java still gives it a default public constructor, but an instance would add nothing,
 * because the instance has no state of its own.
 */
public class LauncherBridges {
    /**
     * Each setter copies this field into a local named ipChange2 before testing it, so one call
     * passes the same object to both support and ipc$dispatch even if the field were replaced in
     * between. Nothing in this class writes it, and as a static field the transient modifier has
     * no bearing on instance serialization.
     */
    private static transient IpChange $ipChange;
    /**
     * Every field from here through subApplicationBridge is written by at least one setter below,
     * and iMonitorDelegate is written by two. All of them are public and non-final, so code can
     * also assign them directly, which skips the $ipChange check that the setters make.
     */
    public static ABTestBridge abTestBridge;
    public static AccsBridge accsBridge;
    public static AgooBridge agooBridge;
    public static AliHardwareBridge aliHardwareBridge;
    public static AlipayTransferBridge alipayTransferBridge;
    public static AnalyticsBridge analyticsBridge;
    public static ApmBridge apmBridge;
    public static ApmStage apmStage;
    public static AppPushBridge appPushBridge;
    public static AppRegistryBridge appRegistryBridge;
    public static AppSettingBridge appSettingBridge;
    public static AusBridge ausBridge;
    public static BFBizRequestBridge bFBizRequestBridge;
    public static BayonetBridge bayonetBridge;
    /**
     * behaviorBridge and behavorBridge on the next line are separate fields of separate types.
     * setBehaviorBridge writes only this one and setBehavorBridge writes only the other, so
     * setting one leaves the other null.
     */
    public static BehaviorBridge behaviorBridge;
    public static BehavorBridge behavorBridge;
    public static BizServiceBridge bizServiceBridge;
    public static BuildPropertiesBridge buildPropertiesBridge;
    public static CodeCoverBridge codeCoverBridge;
    public static ColumbusBridge columbusBridge;
    public static ConfigInitBridge configInitBridge;
    public static CrashReportBridge crashReportBridge;
    public static DntBridge dntBridge;
    public static DownloadSoFileBridge downloadSoFileBridge;
    public static DowngradeBridge downgradeBridge;
    public static DynamicBridge dynamicBridge;
    public static DynamicFeatureBridge dynamicFeatureBridge;
    public static DisplayNodeBridge displayNodeBridge;
    public static ECacheBridge eCacheBridge;
    /**
     * eMagexBridge has the same type as magexBridge near the end of the class, but they are
     * distinct fields. setEMagexBridge writes only this one, so a reader of magexBridge does not
     * see what was passed here.
     */
    public static EMagexBridge eMagexBridge;
    public static EconfigBridge econfigBridge;
    public static EleWeexStage eleWeexStage;
    public static FeatureSwitchBridge featureSwitchBridge;
    public static HawkBridge hawkBridge;
    public static HomeBizBridge homeBizBridge;
    /**
     * Both assignIMonitorDelegate and setIMonitorDelegate write this field, each behind its own
     * key, so whichever of the two runs last decides the stored value.
     */
    public static IMonitorDelegate iMonitorDelegate;
    public static INetworkDelegate2 iNetworkDelegate2;
    /**
     * itbRestDelegate and restDelegate near the end share the ITBRestDelegate type but are
     * separate fields. Only this one has a setter, setITBRestDelegate.
     */
    public static ITBRestDelegate itbRestDelegate;
    public static ImBridge imBridge;
    public static JarvisBridge jarvisBridge;
    public static JsonBridge jsonBridge;
    public static LaunchLogBridge launchLogBridge;
    public static LaunchTaskBridge launchTaskBridge;
    public static PreLaunchBridge preLaunchBridge;
    /**
     * launchComponent and launchComponentAsync on the next line have different types and separate
     * setters. Setting one does not fill the other.
     */
    public static LaunchComponent launchComponent;
    public static LaunchComponentAsync launchComponentAsync;
    public static LauncherBridgeAa launcherBridgeAa;
    public static LauncherBridgeAb launcherBridgeAb;
    public static LauncherBridgeAc launcherBridgeAc;
    public static LauncherBridgeAd launcherBridgeAd;
    public static LauncherBridgeAf launcherBridgeAf;
    public static LauncherBridgeAg launcherBridgeAg;
    public static LauncherBridgeAh launcherBridgeAh;
    public static LauncherBridgeAi launcherBridgeAi;
    public static LauncherBridgeAj launcherBridgeAj;
    /**
     * launcherBridgeAk is written by setHBizBridge; no setter named after this field exists.
     */
    public static LauncherBridgeAk launcherBridgeAk;
    public static LauncherBridgeAs launcherBridgeAs;
    public static LauncherBridgeAv launcherBridgeAv;
    public static LauncherBridgeAw launcherBridgeAw;
    public static LauncherBridgeAx launcherBridgeAx;
    public static LauncherBridgeAy launcherBridgeAy;
    public static LauncherBridgeAz launcherBridgeAz;
    /**
     * launcherBridgeB2 is written by setBFIdentityBridge rather than by a setter carrying this
     * field's name.
     */
    public static LauncherBridgeB2 launcherBridgeB2;
    public static LauncherBridgeBd launcherBridgeBd;
    public static LauncherBridgeBe launcherBridgeBe;
    public static LauncherBridgeBf launcherBridgeBf;
    public static LauncherBridgeBg launcherBridgeBg;
    public static LauncherBridgeBh launcherBridgeBh;
    public static LauncherBridgeBi launcherBridgeBi;
    public static LauncherBridgeBj launcherBridgeBj;
    public static LauncherBridgeBk launcherBridgeBk;
    public static LauncherBridgeBl launcherBridgeBl;
    public static LauncherBridgeBm launcherBridgeBm;
    public static LauncherBridgeBn launcherBridgeBn;
    public static LauncherBridgeBo launcherBridgeBo;
    public static LauncherBridgeBq launcherBridgeBq;
    public static LauncherBridgeBt launcherBridgeBt;
    public static LauncherBridgeBv launcherBridgeBv;
    public static LauncherBridgeBx launcherBridgeBx;
    public static LauncherBridgeBy launcherBridgeBy;
    public static LauncherBridgeBz launcherBridgeBz;
    /**
     * launcherBridgeC is written by setBFPerformanceMonitorBridge.
     */
    public static LauncherBridgeC launcherBridgeC;
    public static LauncherBridgeCa launcherBridgeCa;
    public static LauncherBridgeCb launcherBridgeCb;
    public static LauncherBridgeCc launcherBridgeCc;
    public static LauncherBridgeCf launcherBridgeCf;
    public static LauncherBridgeCh launcherBridgeCh;
    public static LauncherBridgeCi launcherBridgeCi;
    public static LauncherBridgeCn launcherBridgeCn;
    /**
     * launcherBridgeCo is written by setAppCodeProfileBridge, launcherBridgeCp by setBaseBiz,
     * launcherBridgeCq by setRnLauncher, launcherBridgeCr by setReactNativeLauncherBridge and
     * launcherBridgeCs by setReactNativeMethodBridge. A search by field name alone will miss these
     * writers.
     */
    public static LauncherBridgeCo launcherBridgeCo;
    public static LauncherBridgeCp launcherBridgeCp;
    public static LauncherBridgeCq launcherBridgeCq;
    public static LauncherBridgeCr launcherBridgeCr;
    public static LauncherBridgeCs launcherBridgeCs;
    /**
     * launcherBridgeCu is written by setCycleChecker.
     */
    public static LauncherBridgeCu launcherBridgeCu;
    public static LauncherBridgeCv launcherBridgeCv;
    public static LauncherBridgeCw launcherBridgeCw;
    public static LauncherBridgeCx launcherBridgeCx;
    public static LauncherBridgeCy launcherBridgeCy;
    public static LauncherBridgeDb launcherBridgeDb;
    public static LauncherBridgeDc launcherBridgeDc;
    public static LauncherBridgeDd launcherBridgeDd;
    public static LauncherBridgeT launcherBridgeT;
    /**
     * phenixBridge and phenixV2Bridge on the next line are independent fields. setPhenixBridge and
     * asPhenixV2Bridge each write only their own field.
     */
    public static PhenixBridge phenixBridge;
    public static PhenixV2Bridge phenixV2Bridge;
    public static PreSharePreferenceBridge preSharePreferenceBridge;
    public static PrefetchBridge prefetchBridge;
    /**
     * subApplicationBridge and orderSubApplication near the end share a type but are separate
     * fields. setSubApplicationBridge writes only this one.
     */
    public static SubApplicationBridge subApplicationBridge;

    /**
     * Stores the JSON bridge that later readers of jsonBridge use. This is the pattern every
     * setter below repeats: take a snapshot of $ipChange, test it, then either dispatch the call
     * or assign the field.
     */
    public static void setJsonBridge(@NonNull JsonBridge value) {
        IpChange ipChange2 = $ipChange;
        // support receives the snapshot and this setter's string key. Only when it returns true
        // does the call take the dispatch branch.
        if (AndroidInstantRuntime.support(ipChange2, "152859")) {
            // The single argument travels inside a one-element Object array with the same key. The
            // return that follows skips the assignment, so on this path jsonBridge keeps whatever
            // value it had unless the dispatched code changes it.
            ipChange2.ipc$dispatch("152859", new Object[]{value});
            return;
        }
        // @NonNull on the parameter is only an annotation. A null argument reaching this line is
        // stored as is, and readers then see no bridge.
        jsonBridge = value;
    }

    /**
     * Replaces accsBridge. A second call overwrites the first, and the earlier object is no longer
     * reachable through this class.
     */
    public static void setAccsBridge(@NonNull AccsBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152568")) {
            ipChange2.ipc$dispatch("152568", new Object[]{value});
            return;
        }
        accsBridge = value;
    }

    /**
     * Writes only agooBridge. Nothing here ties its timing to setAccsBridge, so callers that need
     * both present must order the two calls themselves.
     */
    public static void setAgooBridge(@NonNull AgooBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152572")) {
            ipChange2.ipc$dispatch("152572", new Object[]{value});
            return;
        }
        agooBridge = value;
    }

    /**
     * The field name keeps the capital F of the type (bFBizRequestBridge), so a reader must use
     * that exact spelling.
     */
    public static void setBFBizRequestBridge(@NonNull BFBizRequestBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152711")) {
            ipChange2.ipc$dispatch("152711", new Object[]{value});
            return;
        }
        bFBizRequestBridge = value;
    }

    /**
     * Replaces columbusBridge with the argument. Until this runs, readers of the field get null.
     */
    public static void setColumbusBridge(@NonNull ColumbusBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152753")) {
            ipChange2.ipc$dispatch("152753", new Object[]{value});
            return;
        }
        columbusBridge = value;
    }

    /**
     * Writes codeCoverBridge and nothing else, and its key differs from those of its neighbours.
     */
    public static void setCodeCoverBridge(@NonNull CodeCoverBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152741")) {
            ipChange2.ipc$dispatch("152741", new Object[]{value});
            return;
        }
        codeCoverBridge = value;
    }

    /**
     * Writes dntBridge. Like the other setters it returns nothing, so a caller cannot tell from
     * this call whether the dispatch branch was taken.
     */
    public static void setDntBridge(@NonNull DntBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152784")) {
            ipChange2.ipc$dispatch("152784", new Object[]{value});
            return;
        }
        dntBridge = value;
    }

    /**
     * Writes buildPropertiesBridge. No lock or volatile guards it, and the write is a plain static
     * assignment.
     */
    public static void setBuildPropertiesBridge(@NonNull BuildPropertiesBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152722")) {
            ipChange2.ipc$dispatch("152722", new Object[]{value});
            return;
        }
        buildPropertiesBridge = value;
    }

    public static void setDowngradeBridge(@Nullable DowngradeBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152793")) {
            ipChange2.ipc$dispatch("152793", new Object[]{value});
            return;
        }
        downgradeBridge = value;
    }

    /**
     * Writes dynamicFeatureBridge. It is a different field from dynamicBridge, which
     * setDynamicBridge writes.
     */
    public static void setDynamicFeatureBridge(@NonNull DynamicFeatureBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152812")) {
            ipChange2.ipc$dispatch("152812", new Object[]{value});
            return;
        }
        dynamicFeatureBridge = value;
    }

    /**
     * The parameter carries no nullness annotation, unlike most setters. Null or not, the argument
     * is stored unchanged on the assignment path.
     */
    public static void setEconfigBridge(EconfigBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152822")) {
            ipChange2.ipc$dispatch("152822", new Object[]{value});
            return;
        }
        econfigBridge = value;
    }

    /**
     * Writes eCacheBridge. It is unrelated to zCache near the end, which has no setter here.
     */
    public static void setECacheBridge(@NonNull ECacheBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153375")) {
            ipChange2.ipc$dispatch("153375", new Object[]{value});
            return;
        }
        eCacheBridge = value;
    }

    /**
     * Writes launcherBridgeAa. From here on, a run of setters for the two-letter launcherBridge
     * fields follows the same shape, with a different key for each.
     */
    public static void setLauncherBridgeAa(@NonNull LauncherBridgeAa value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152827")) {
            ipChange2.ipc$dispatch("152827", new Object[]{value});
            return;
        }
        launcherBridgeAa = value;
    }

    /**
     * Writes launcherBridgeAb only.
     */
    public static void setLauncherBridgeAb(@NonNull LauncherBridgeAb value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152833")) {
            ipChange2.ipc$dispatch("152833", new Object[]{value});
            return;
        }
        launcherBridgeAb = value;
    }

    /**
     * Writes launcherBridgeAc only.
     */
    public static void setLauncherBridgeAc(@NonNull LauncherBridgeAc value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152840")) {
            ipChange2.ipc$dispatch("152840", new Object[]{value});
            return;
        }
        launcherBridgeAc = value;
    }

    /**
     * Writes jarvisBridge. It sits among the launcherBridge setters, but nothing in the code
     * depends on that order.
     */
    public static void setJarvisBridge(@NonNull JarvisBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152944")) {
            ipChange2.ipc$dispatch("152944", new Object[]{value});
            return;
        }
        jarvisBridge = value;
    }

    /**
     * Writes launchTaskBridge. It is separate from launchLogBridge, which setLaunchLogBridge
     * writes.
     */
    public static void setLaunchTaskBridge(@NonNull LaunchTaskBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152963")) {
            ipChange2.ipc$dispatch("152963", new Object[]{value});
            return;
        }
        launchTaskBridge = value;
    }

    /**
     * Writes launcherBridgeAd only.
     */
    public static void setLauncherBridgeAd(@NonNull LauncherBridgeAd value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152851")) {
            ipChange2.ipc$dispatch("152851", new Object[]{value});
            return;
        }
        launcherBridgeAd = value;
    }

    /**
     * Writes homeBizBridge. Despite the similar name, setHBizBridge writes launcherBridgeAk, not
     * this field.
     */
    public static void setHomeBizBridge(@NonNull HomeBizBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152921")) {
            ipChange2.ipc$dispatch("152921", new Object[]{value});
            return;
        }
        homeBizBridge = value;
    }

    /**
     * Writes hawkBridge only.
     */
    public static void setHawkBridge(@NonNull HawkBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152913")) {
            ipChange2.ipc$dispatch("152913", new Object[]{value});
            return;
        }
        hawkBridge = value;
    }

    /**
     * Writes imBridge only.
     */
    public static void setImBridge(@NonNull ImBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152931")) {
            ipChange2.ipc$dispatch("152931", new Object[]{value});
            return;
        }
        imBridge = value;
    }

    /**
     * Writes phenixBridge only. asPhenixV2Bridge handles the V2 field.
     */
    public static void setPhenixBridge(@NonNull PhenixBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152936")) {
            ipChange2.ipc$dispatch("152936", new Object[]{value});
            return;
        }
        phenixBridge = value;
    }

    /**
     * The parameter has no nullness annotation, so nothing marks whether null is expected. The
     * argument is stored unchanged.
     */
    public static void setLauncherBridgeAj(LauncherBridgeAj value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152898")) {
            ipChange2.ipc$dispatch("152898", new Object[]{value});
            return;
        }
        launcherBridgeAj = value;
    }

    /**
     * Writes preSharePreferenceBridge only.
     */
    public static void setPreSharePreferenceBridge(@NonNull PreSharePreferenceBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153398")) {
            ipChange2.ipc$dispatch("153398", new Object[]{value});
            return;
        }
        preSharePreferenceBridge = value;
    }

    /**
     * Although named setHBizBridge, this setter takes a LauncherBridgeAk and writes
     * launcherBridgeAk.
     */
    public static void setHBizBridge(@NonNull LauncherBridgeAk value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152904")) {
            ipChange2.ipc$dispatch("152904", new Object[]{value});
            return;
        }
        launcherBridgeAk = value;
    }

    /**
     * Writes launcherBridgeAh only.
     */
    public static void setLauncherBridgeAh(@NonNull LauncherBridgeAh value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152883")) {
            ipChange2.ipc$dispatch("152883", new Object[]{value});
            return;
        }
        launcherBridgeAh = value;
    }

    /**
     * Writes launcherBridgeAi only.
     */
    public static void setLauncherBridgeAi(@NonNull LauncherBridgeAi value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152889")) {
            ipChange2.ipc$dispatch("152889", new Object[]{value});
            return;
        }
        launcherBridgeAi = value;
    }

    /**
     * Writes launcherBridgeAs only.
     */
    public static void setLauncherBridgeAs(@NonNull LauncherBridgeAs value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152948")) {
            ipChange2.ipc$dispatch("152948", new Object[]{value});
            return;
        }
        launcherBridgeAs = value;
    }

    /**
     * Writes launcherBridgeAv only.
     */
    public static void setLauncherBridgeAv(@NonNull LauncherBridgeAv value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152970")) {
            ipChange2.ipc$dispatch("152970", new Object[]{value});
            return;
        }
        launcherBridgeAv = value;
    }

    public static void setLauncherBridgeAw(@Nullable LauncherBridgeAw value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153000")) {
            ipChange2.ipc$dispatch("153000", new Object[]{value});
            return;
        }
        launcherBridgeAw = value;
    }

    /**
     * Writes launcherBridgeAx only.
     */
    public static void setLauncherBridgeAx(@NonNull LauncherBridgeAx value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152977")) {
            ipChange2.ipc$dispatch("152977", new Object[]{value});
            return;
        }
        launcherBridgeAx = value;
    }

    /**
     * Writes launcherBridgeAy only.
     */
    public static void setLauncherBridgeAy(@NonNull LauncherBridgeAy value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152985")) {
            ipChange2.ipc$dispatch("152985", new Object[]{value});
            return;
        }
        launcherBridgeAy = value;
    }

    public static void setLauncherBridgeAz(@Nullable LauncherBridgeAz value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152992")) {
            ipChange2.ipc$dispatch("152992", new Object[]{value});
            return;
        }
        launcherBridgeAz = value;
    }

    /**
     * Writes launcherBridgeBd only.
     */
    public static void setLauncherBridgeBd(@NonNull LauncherBridgeBd value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153006")) {
            ipChange2.ipc$dispatch("153006", new Object[]{value});
            return;
        }
        launcherBridgeBd = value;
    }

    /**
     * Writes launcherBridgeBe only.
     */
    public static void setLauncherBridgeBe(@NonNull LauncherBridgeBe value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153016")) {
            ipChange2.ipc$dispatch("153016", new Object[]{value});
            return;
        }
        launcherBridgeBe = value;
    }

    /**
     * Writes launcherBridgeBf only.
     */
    public static void setLauncherBridgeBf(@NonNull LauncherBridgeBf value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153019")) {
            ipChange2.ipc$dispatch("153019", new Object[]{value});
            return;
        }
        launcherBridgeBf = value;
    }

    /**
     * Writes launcherBridgeBg only.
     */
    public static void setLauncherBridgeBg(@NonNull LauncherBridgeBg value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153022")) {
            ipChange2.ipc$dispatch("153022", new Object[]{value});
            return;
        }
        launcherBridgeBg = value;
    }

    /**
     * Writes launcherBridgeBh only.
     */
    public static void setLauncherBridgeBh(@NonNull LauncherBridgeBh value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153026")) {
            ipChange2.ipc$dispatch("153026", new Object[]{value});
            return;
        }
        launcherBridgeBh = value;
    }

    /**
     * Writes launcherBridgeBj. launcherBridgeBi is written further down by setLauncherBridgeBi.
     */
    public static void setLauncherBridgeBj(@NonNull LauncherBridgeBj value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153050")) {
            ipChange2.ipc$dispatch("153050", new Object[]{value});
            return;
        }
        launcherBridgeBj = value;
    }

    /**
     * Writes launcherBridgeBk. launcherBridgeBl and launcherBridgeBm are set further down.
     */
    public static void setLauncherBridgeBk(@NonNull LauncherBridgeBk value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153062")) {
            ipChange2.ipc$dispatch("153062", new Object[]{value});
            return;
        }
        launcherBridgeBk = value;
    }

    /**
     * Writes launcherBridgeBn only.
     */
    public static void setLauncherBridgeBn(@NonNull LauncherBridgeBn value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153083")) {
            ipChange2.ipc$dispatch("153083", new Object[]{value});
            return;
        }
        launcherBridgeBn = value;
    }

    /**
     * Writes launcherBridgeBo only.
     */
    public static void setLauncherBridgeBo(@NonNull LauncherBridgeBo value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153087")) {
            ipChange2.ipc$dispatch("153087", new Object[]{value});
            return;
        }
        launcherBridgeBo = value;
    }

    /**
     * Writes launcherBridgeBq only.
     */
    public static void setLauncherBridgeBq(@NonNull LauncherBridgeBq value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153101")) {
            ipChange2.ipc$dispatch("153101", new Object[]{value});
            return;
        }
        launcherBridgeBq = value;
    }

    /**
     * Writes launcherBridgeT. It is a single-letter suffix like launcherBridgeC, and the two are
     * unrelated fields.
     */
    public static void setLauncherBridgeT(@NonNull LauncherBridgeT value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152771")) {
            ipChange2.ipc$dispatch("152771", new Object[]{value});
            return;
        }
        launcherBridgeT = value;
    }

    /**
     * Writes launcherBridgeBt only.
     */
    public static void setLauncherBridgeBt(@NonNull LauncherBridgeBt value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153121")) {
            ipChange2.ipc$dispatch("153121", new Object[]{value});
            return;
        }
        launcherBridgeBt = value;
    }

    /**
     * Writes launcherBridgeBv only.
     */
    public static void setLauncherBridgeBv(@NonNull LauncherBridgeBv value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153134")) {
            ipChange2.ipc$dispatch("153134", new Object[]{value});
            return;
        }
        launcherBridgeBv = value;
    }

    /**
     * The parameter carries no nullness annotation, and the argument is stored as given.
     */
    public static void setLauncherBridgeBx(LauncherBridgeBx value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153145")) {
            ipChange2.ipc$dispatch("153145", new Object[]{value});
            return;
        }
        launcherBridgeBx = value;
    }

    /**
     * Writes launcherBridgeBz. Its neighbour setLauncherBridgeBy follows, so the declaration order
     * here is not alphabetical, which does not matter to callers.
     */
    public static void setLauncherBridgeBz(@NonNull LauncherBridgeBz value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153151")) {
            ipChange2.ipc$dispatch("153151", new Object[]{value});
            return;
        }
        launcherBridgeBz = value;
    }

    /**
     * Writes launcherBridgeBy only.
     */
    public static void setLauncherBridgeBy(@NonNull LauncherBridgeBy value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153170")) {
            ipChange2.ipc$dispatch("153170", new Object[]{value});
            return;
        }
        launcherBridgeBy = value;
    }

    /**
     * Writes launcherBridgeCa only.
     */
    public static void setLauncherBridgeCa(@NonNull LauncherBridgeCa value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153159")) {
            ipChange2.ipc$dispatch("153159", new Object[]{value});
            return;
        }
        launcherBridgeCa = value;
    }

    /**
     * Writes launcherBridgeCb only.
     */
    public static void setLauncherBridgeCb(@NonNull LauncherBridgeCb value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153212")) {
            ipChange2.ipc$dispatch("153212", new Object[]{value});
            return;
        }
        launcherBridgeCb = value;
    }

    /**
     * Writes launcherBridgeCc only.
     */
    public static void setLauncherBridgeCc(@NonNull LauncherBridgeCc value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153178")) {
            ipChange2.ipc$dispatch("153178", new Object[]{value});
            return;
        }
        launcherBridgeCc = value;
    }

    /**
     * Writes launcherBridgeCf only.
     */
    public static void setLauncherBridgeCf(@NonNull LauncherBridgeCf value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153191")) {
            ipChange2.ipc$dispatch("153191", new Object[]{value});
            return;
        }
        launcherBridgeCf = value;
    }

    /**
     * Writes launcherBridgeCh only.
     */
    public static void setLauncherBridgeCh(@NonNull LauncherBridgeCh value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153200")) {
            ipChange2.ipc$dispatch("153200", new Object[]{value});
            return;
        }
        launcherBridgeCh = value;
    }

    /**
     * Writes launcherBridgeCi only.
     */
    public static void setLauncherBridgeCi(@NonNull LauncherBridgeCi value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153205")) {
            ipChange2.ipc$dispatch("153205", new Object[]{value});
            return;
        }
        launcherBridgeCi = value;
    }

    /**
     * Writes apmBridge. It is a different field from apmStage, which setApmStage writes.
     */
    public static void setApmBridge(@NonNull ApmBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152614")) {
            ipChange2.ipc$dispatch("152614", new Object[]{value});
            return;
        }
        apmBridge = value;
    }

    public static void setAlipayTransferBridge(@Nullable AlipayTransferBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152589")) {
            ipChange2.ipc$dispatch("152589", new Object[]{value});
            return;
        }
        alipayTransferBridge = value;
    }

    /**
     * Writes launcherBridgeCn only.
     */
    public static void setLauncherBridgeCn(@NonNull LauncherBridgeCn value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153245")) {
            ipChange2.ipc$dispatch("153245", new Object[]{value});
            return;
        }
        launcherBridgeCn = value;
    }

    /**
     * Writes ausBridge only.
     */
    public static void setAusBridge(@NonNull AusBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152677")) {
            ipChange2.ipc$dispatch("152677", new Object[]{value});
            return;
        }
        ausBridge = value;
    }

    /**
     * Writes aliHardwareBridge only.
     */
    public static void setAliHardwareBridge(@NonNull AliHardwareBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152582")) {
            ipChange2.ipc$dispatch("152582", new Object[]{value});
            return;
        }
        aliHardwareBridge = value;
    }

    /**
     * Writes appPushBridge only.
     */
    public static void setAppPushBridge(@NonNull AppPushBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152631")) {
            ipChange2.ipc$dispatch("152631", new Object[]{value});
            return;
        }
        appPushBridge = value;
    }

    /**
     * Takes a LauncherBridgeB2 and writes launcherBridgeB2, whatever the method name suggests.
     */
    public static void setBFIdentityBridge(@NonNull LauncherBridgeB2 value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153370")) {
            ipChange2.ipc$dispatch("153370", new Object[]{value});
            return;
        }
        launcherBridgeB2 = value;
    }

    /**
     * Takes a LauncherBridgeC and writes launcherBridgeC.
     */
    public static void setBFPerformanceMonitorBridge(@NonNull LauncherBridgeC value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152602")) {
            ipChange2.ipc$dispatch("152602", new Object[]{value});
            return;
        }
        launcherBridgeC = value;
    }

    /**
     * Writes appRegistryBridge only.
     */
    public static void setAppRegistryBridge(@NonNull AppRegistryBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152653")) {
            ipChange2.ipc$dispatch("152653", new Object[]{value});
            return;
        }
        appRegistryBridge = value;
    }

    /**
     * Writes appSettingBridge only.
     */
    public static void setAppSettingBridge(@NonNull AppSettingBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152667")) {
            ipChange2.ipc$dispatch("152667", new Object[]{value});
            return;
        }
        appSettingBridge = value;
    }

    /**
     * Writes behaviorBridge, the correctly spelled field. setBehavorBridge writes the other one.
     */
    public static void setBehaviorBridge(@NonNull BehaviorBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152705")) {
            ipChange2.ipc$dispatch("152705", new Object[]{value});
            return;
        }
        behaviorBridge = value;
    }

    /**
     * Writes bayonetBridge only.
     */
    public static void setBayonetBridge(@NonNull BayonetBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152686")) {
            ipChange2.ipc$dispatch("152686", new Object[]{value});
            return;
        }
        bayonetBridge = value;
    }

    /**
     * The parameter is named apmStage2 because the assignment below uses the bare name apmStage.
     * Had the parameter been called apmStage, that line would assign the parameter to itself and
     * the static field would stay unchanged.
     */
    public static void setApmStage(@NonNull ApmStage apmStage2) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153335")) {
            ipChange2.ipc$dispatch("153335", new Object[]{apmStage2});
            return;
        }
        apmStage = apmStage2;
    }

    /**
     * The trailing 2 on the parameter keeps the bare analyticsBridge in the assignment referring
     * to the static field rather than the parameter.
     */
    public static void setAnalyticsBridge(@NonNull AnalyticsBridge analyticsBridge2) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153285")) {
            ipChange2.ipc$dispatch("153285", new Object[]{analyticsBridge2});
            return;
        }
        analyticsBridge = analyticsBridge2;
    }

    /**
     * Writes eMagexBridge only. magexBridge near the end keeps its own value.
     */
    public static void setEMagexBridge(@NonNull EMagexBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153384")) {
            ipChange2.ipc$dispatch("153384", new Object[]{value});
            return;
        }
        eMagexBridge = value;
    }

    /**
     * As in setApmStage, the parameter name behavorBridge2 avoids shadowing the static
     * behavorBridge that the assignment targets.
     */
    public static void setBehavorBridge(@NonNull BehavorBridge behavorBridge2) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153379")) {
            ipChange2.ipc$dispatch("153379", new Object[]{behavorBridge2});
            return;
        }
        behavorBridge = behavorBridge2;
    }

    /**
     * Takes a LauncherBridgeCo and writes launcherBridgeCo.
     */
    public static void setAppCodeProfileBridge(@NonNull LauncherBridgeCo value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153248")) {
            ipChange2.ipc$dispatch("153248", new Object[]{value});
            return;
        }
        launcherBridgeCo = value;
    }

    /**
     * The parameter has no nullness annotation. It takes a LauncherBridgeCp and writes
     * launcherBridgeCp.
     */
    public static void setBaseBiz(LauncherBridgeCp value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153256")) {
            ipChange2.ipc$dispatch("153256", new Object[]{value});
            return;
        }
        launcherBridgeCp = value;
    }

    /**
     * Takes a LauncherBridgeCq and writes launcherBridgeCq.
     */
    public static void setRnLauncher(@NonNull LauncherBridgeCq value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153269")) {
            ipChange2.ipc$dispatch("153269", new Object[]{value});
            return;
        }
        launcherBridgeCq = value;
    }

    /**
     * Takes a LauncherBridgeCr and writes launcherBridgeCr.
     */
    public static void setReactNativeLauncherBridge(@NonNull LauncherBridgeCr value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153278")) {
            ipChange2.ipc$dispatch("153278", new Object[]{value});
            return;
        }
        launcherBridgeCr = value;
    }

    /**
     * Takes a LauncherBridgeCs and writes launcherBridgeCs, separate from the Cr field the
     * previous setter writes.
     */
    public static void setReactNativeMethodBridge(@NonNull LauncherBridgeCs value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153272")) {
            ipChange2.ipc$dispatch("153272", new Object[]{value});
            return;
        }
        launcherBridgeCs = value;
    }

    /**
     * Takes a LauncherBridgeCu and writes launcherBridgeCu.
     */
    public static void setCycleChecker(@NonNull LauncherBridgeCu value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153294")) {
            ipChange2.ipc$dispatch("153294", new Object[]{value});
            return;
        }
        launcherBridgeCu = value;
    }

    /**
     * Writes launcherBridgeCx only.
     */
    public static void setLauncherBridgeCx(@NonNull LauncherBridgeCx value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153304")) {
            ipChange2.ipc$dispatch("153304", new Object[]{value});
            return;
        }
        launcherBridgeCx = value;
    }

    /**
     * Writes launcherBridgeCy only.
     */
    public static void setLauncherBridgeCy(@NonNull LauncherBridgeCy value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153319")) {
            ipChange2.ipc$dispatch("153319", new Object[]{value});
            return;
        }
        launcherBridgeCy = value;
    }

    /**
     * Writes eleWeexStage only.
     */
    public static void setEleWeexStage(@NonNull EleWeexStage value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153330")) {
            ipChange2.ipc$dispatch("153330", new Object[]{value});
            return;
        }
        eleWeexStage = value;
    }

    /**
     * Writes launcherBridgeCv only.
     */
    public static void setLauncherBridgeCv(@NonNull LauncherBridgeCv value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153353")) {
            ipChange2.ipc$dispatch("153353", new Object[]{value});
            return;
        }
        launcherBridgeCv = value;
    }

    /**
     * Writes launcherBridgeCw only.
     */
    public static void setLauncherBridgeCw(@NonNull LauncherBridgeCw value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153357")) {
            ipChange2.ipc$dispatch("153357", new Object[]{value});
            return;
        }
        launcherBridgeCw = value;
    }

    /**
     * Writes launcherBridgeDd only.
     */
    public static void setLauncherBridgeDd(@NonNull LauncherBridgeDd value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153438")) {
            ipChange2.ipc$dispatch("153438", new Object[]{value});
            return;
        }
        launcherBridgeDd = value;
    }

    /**
     * Writes abTestBridge. The setter name uses ABTest while the field uses abTest.
     */
    public static void setABTestBridge(@NonNull ABTestBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152553")) {
            ipChange2.ipc$dispatch("152553", new Object[]{value});
            return;
        }
        abTestBridge = value;
    }

    /**
     * Writes launcherBridgeDb only.
     */
    public static void setLauncherBridgeDb(@NonNull LauncherBridgeDb value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153340")) {
            ipChange2.ipc$dispatch("153340", new Object[]{value});
            return;
        }
        launcherBridgeDb = value;
    }

    /**
     * Writes launcherBridgeDc only.
     */
    public static void setLauncherBridgeDc(@NonNull LauncherBridgeDc value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153365")) {
            ipChange2.ipc$dispatch("153365", new Object[]{value});
            return;
        }
        launcherBridgeDc = value;
    }

    /**
     * Writes bizServiceBridge only.
     */
    public static void setBizServiceBridge(@NonNull BizServiceBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153408")) {
            ipChange2.ipc$dispatch("153408", new Object[]{value});
            return;
        }
        bizServiceBridge = value;
    }

    /**
     * Writes displayNodeBridge only.
     */
    public static void setDisplayNodeBridge(@NonNull DisplayNodeBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153003")) {
            ipChange2.ipc$dispatch("153003", new Object[]{value});
            return;
        }
        displayNodeBridge = value;
    }

    /**
     * Writes launcherBridgeBi only.
     */
    public static void setLauncherBridgeBi(@NonNull LauncherBridgeBi value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153040")) {
            ipChange2.ipc$dispatch("153040", new Object[]{value});
            return;
        }
        launcherBridgeBi = value;
    }

    /**
     * Writes launcherBridgeBl only.
     */
    public static void setLauncherBridgeBl(@NonNull LauncherBridgeBl value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153071")) {
            ipChange2.ipc$dispatch("153071", new Object[]{value});
            return;
        }
        launcherBridgeBl = value;
    }

    /**
     * Writes launcherBridgeBm only.
     */
    public static void setLauncherBridgeBm(@NonNull LauncherBridgeBm value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153076")) {
            ipChange2.ipc$dispatch("153076", new Object[]{value});
            return;
        }
        launcherBridgeBm = value;
    }

    /**
     * Writes featureSwitchBridge only.
     */
    public static void setFeatureSwitchBridge(@NonNull FeatureSwitchBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153096")) {
            ipChange2.ipc$dispatch("153096", new Object[]{value});
            return;
        }
        featureSwitchBridge = value;
    }

    /**
     * Writes configInitBridge only.
     */
    public static void setConfigInitBridge(@NonNull ConfigInitBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153116")) {
            ipChange2.ipc$dispatch("153116", new Object[]{value});
            return;
        }
        configInitBridge = value;
    }

    /**
     * Writes preLaunchBridge only.
     */
    public static void setPreLaunchBridge(@NonNull PreLaunchBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153127")) {
            ipChange2.ipc$dispatch("153127", new Object[]{value});
            return;
        }
        preLaunchBridge = value;
    }

    /**
     * Writes prefetchBridge only.
     */
    public static void setPrefetchBridge(@NonNull PrefetchBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153141")) {
            ipChange2.ipc$dispatch("153141", new Object[]{value});
            return;
        }
        prefetchBridge = value;
    }

    /**
     * Writes launchComponent only. The async variant has its own setter next.
     */
    public static void setLaunchComponent(@NonNull LaunchComponent value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153181")) {
            ipChange2.ipc$dispatch("153181", new Object[]{value});
            return;
        }
        launchComponent = value;
    }

    /**
     * Writes launchComponentAsync only.
     */
    public static void setLaunchComponentAsync(@NonNull LaunchComponentAsync value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153184")) {
            ipChange2.ipc$dispatch("153184", new Object[]{value});
            return;
        }
        launchComponentAsync = value;
    }

    /**
     * Writes downloadSoFileBridge. It is unrelated to the preSoBridge and paganiniSoBridge fields
     * near the end.
     */
    public static void setDownloadSoFileBridge(@NonNull DownloadSoFileBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153196")) {
            ipChange2.ipc$dispatch("153196", new Object[]{value});
            return;
        }
        downloadSoFileBridge = value;
    }

    /**
     * Writes the same iMonitorDelegate field as setIMonitorDelegate, behind a different key. An
     * if/else replaces the early return, which has the same effect: a dispatched call never
     * reaches the assignment.
     */
    public static void assignIMonitorDelegate(@NonNull IMonitorDelegate value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153427")) {
            ipChange2.ipc$dispatch("153427", new Object[]{value});
        } else {
            iMonitorDelegate = value;
        }
    }

    /**
     * Writes phenixV2Bridge, using the same if/else shape as assignIMonitorDelegate. phenixBridge
     * is left untouched.
     */
    public static void asPhenixV2Bridge(@NonNull PhenixV2Bridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153109")) {
            ipChange2.ipc$dispatch("153109", new Object[]{value});
        } else {
            phenixV2Bridge = value;
        }
    }

    /**
     * Writes subApplicationBridge only. orderSubApplication is not affected.
     */
    public static void setSubApplicationBridge(@NonNull SubApplicationBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153222")) {
            ipChange2.ipc$dispatch("153222", new Object[]{value});
            return;
        }
        subApplicationBridge = value;
    }

    /**
     * Second writer of iMonitorDelegate. Because its key differs from that of
     * assignIMonitorDelegate, support may treat the two calls differently even though their plain
     * effect is the same.
     */
    public static void setIMonitorDelegate(@NonNull IMonitorDelegate value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153228")) {
            ipChange2.ipc$dispatch("153228", new Object[]{value});
            return;
        }
        iMonitorDelegate = value;
    }

    /**
     * Writes crashReportBridge only.
     */
    public static void setCrashReportBridge(@NonNull CrashReportBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152760")) {
            ipChange2.ipc$dispatch("152760", new Object[]{value});
            return;
        }
        crashReportBridge = value;
    }

    /**
     * Writes dynamicBridge. It is a different field from dynamicFeatureBridge.
     */
    public static void setDynamicBridge(@NonNull DynamicBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152800")) {
            ipChange2.ipc$dispatch("152800", new Object[]{value});
            return;
        }
        dynamicBridge = value;
    }

    public static void setINetworkDelegate2(@Nullable INetworkDelegate2 value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153232")) {
            ipChange2.ipc$dispatch("153232", new Object[]{value});
            return;
        }
        iNetworkDelegate2 = value;
    }

    /**
     * Writes itbRestDelegate. The restDelegate field near the end is not set here.
     */
    public static void setITBRestDelegate(@NonNull ITBRestDelegate value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "153241")) {
            ipChange2.ipc$dispatch("153241", new Object[]{value});
            return;
        }
        itbRestDelegate = value;
    }

    /**
     * Writes launchLogBridge only.
     */
    public static void setLaunchLogBridge(@NonNull LaunchLogBridge value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152952")) {
            ipChange2.ipc$dispatch("152952", new Object[]{value});
            return;
        }
        launchLogBridge = value;
    }

    /**
     * Writes launcherBridgeAg only.
     */
    public static void setLauncherBridgeAg(@NonNull LauncherBridgeAg value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152877")) {
            ipChange2.ipc$dispatch("152877", new Object[]{value});
            return;
        }
        launcherBridgeAg = value;
    }

    /**
     * Writes launcherBridgeAf, the last setter in the class. The fields after it are assigned
     * directly.
     */
    public static void setLauncherBridgeAf(@NonNull LauncherBridgeAf value) {
        IpChange ipChange2 = $ipChange;
        if (AndroidInstantRuntime.support(ipChange2, "152867")) {
            ipChange2.ipc$dispatch("152867", new Object[]{value});
            return;
        }
        launcherBridgeAf = value;
    }

    /** Bridges that further launch init tasks read; each stays null until its owner assigns it. */
    public static me.ele.altriax.launcher.biz.bridge.callback.AMapBridge aMapBridge;
    public static me.ele.altriax.launcher.biz.bridge.callback.CreatedOrderBridge createdOrder;
    public static me.ele.altriax.launcher.biz.bridge.callback.FoundationBridge foundationBridge;
    public static me.ele.altriax.launcher.biz.bridge.callback.GlobalNaviBarBridge globalNaviBarBridge;
    public static me.ele.altriax.launcher.biz.bridge.callback.LightAggregationBridge lightAggregation;
    /**
     * magexBridge shares the EMagexBridge type with eMagexBridge but is not written by
     * setEMagexBridge, so the two can hold different objects.
     */
    public static me.ele.altriax.launcher.biz.bridge.callback.EMagexBridge magexBridge;
    public static me.ele.altriax.launcher.biz.bridge.callback.OpenCVBridge openCV;
    /**
     * orderSubApplication shares the SubApplicationBridge type with subApplicationBridge. Only the
     * latter has a setter.
     */
    public static me.ele.altriax.launcher.biz.bridge.callback.SubApplicationBridge orderSubApplication;
    /**
     * restDelegate shares the ITBRestDelegate type with itbRestDelegate, which setITBRestDelegate
     * writes. This one has to be assigned directly.
     */
    public static me.ele.altriax.launcher.biz.bridge.callback.ITBRestDelegate restDelegate;
    public static me.ele.altriax.launcher.biz.bridge.callback.RiskControlBridge riskControlBridge;
    public static me.ele.altriax.launcher.biz.bridge.callback.RiverBridge riverBridge;
    public static me.ele.altriax.launcher.biz.bridge.callback.SecondBrushFinishBizBridge secondBrushFinishBizBridge;
    /**
     * This block mixes types from the callback, api and entries subpackages. Each field is typed
     * by its fully qualified name because none of these types are imported at the top.
     */
    public static me.ele.altriax.launcher.biz.bridge.api.SecurityManagerBridge securityManagerBridge;
    public static me.ele.altriax.launcher.biz.bridge.callback.TrafficBridge trafficBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.GandalfBridge gandalfBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.H5ManagerBridge h5ManagerBridge;
    public static me.ele.altriax.launcher.biz.bridge.callback.LauncherSingletonBridge launcherSingletonBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.NewUserServiceBridge newUserService;
    public static me.ele.altriax.launcher.biz.bridge.entries.OrangeBridge orange;
    public static me.ele.altriax.launcher.biz.bridge.entries.PaganiniSoBridge paganiniSoBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.PizzaBridge pizzaBridge;
    /**
     * pizzaV2Bridge comes from the callback subpackage, while pizzaBridge above comes from
     * entries. They are independent fields.
     */
    public static me.ele.altriax.launcher.biz.bridge.callback.PizzaV2Bridge pizzaV2Bridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.PreAddressBridge preAddressBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.PreSoBridge preSoBridge;
    public static me.ele.altriax.launcher.biz.bridge.callback.PrivacyCheckBridge privacyCheckBridge;
    public static me.ele.altriax.launcher.biz.bridge.callback.RetailBehaviorReceiverBridge retailBehaviorReceiver;
    public static me.ele.altriax.launcher.biz.bridge.entries.RpcBridge rpcBridge;
    public static me.ele.altriax.launcher.biz.bridge.callback.ShareHandler slimLadyBridge;
    /**
     * splashBridge and splashV2Bridge are separate fields of separate types, and neither is
     * assigned in this class.
     */
    public static me.ele.altriax.launcher.biz.bridge.api.SplashBridge splashBridge;
    public static me.ele.altriax.launcher.biz.bridge.api.SplashV2Bridge splashV2Bridge;
    public static me.ele.altriax.launcher.biz.bridge.callback.SslProviderBridge sslProviderBridge;
    public static me.ele.altriax.launcher.biz.bridge.api.TraceGrayBridge traceGrayBridge;
    public static me.ele.altriax.launcher.biz.bridge.entries.TrackerBridge trackerBridge;
    public static me.ele.altriax.launcher.biz.bridge.api.TurboBootChannelBridge turboBootChannelBridge;
    public static me.ele.altriax.launcher.biz.bridge.api.UbtBridge ubtBridge;
    public static me.ele.altriax.launcher.biz.bridge.api.UccBridge uccBridge;
    public static me.ele.altriax.launcher.biz.bridge.callback.UCKernelBridge ucKernelBridge;
    public static me.ele.altriax.launcher.biz.bridge.api.WindowAdaptBridge windowAdapt;
    /**
     * zCache is the last field and, like the rest of this block, has no setter, so it stays null
     * until assigned directly.
     */
    public static me.ele.altriax.launcher.biz.bridge.callback.ZCacheBridge zCache;
}
