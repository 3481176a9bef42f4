/*
 * Digs APM data out of a MUSInstance that the Weex libraries keep private. getProcedure follows a
 * chain of four private fields by reflection to reach the ProcedureProxy. The Field handles are
 * looked up lazily and cached in static fields shared by all calls. getFirstScreenInfo2 reaches
 * the unicorn extension of a DOM-backed Weex instance to read its first-screen info.
 * getFirstScreenInfoIfEnabled gates that on a remote config switch.
 */
package me.ele.muise.apm;

import android.text.TextUtils;

import com.ralrolia.android.econfig.EConfig;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex.ext.WeexApmExtendImpl;
import com.taobao.android.weex.ext.WeexInstanceUnicornExt;
import com.taobao.android.weex.ext.WeexUnicornExtendImpl;
import com.taobao.android.weex.instance.WeexDOMInstance;
import com.taobao.android.weex.musadapter.MUSDKAdapterInstance;
import com.taobao.android.weex_ability.apm.WeexAPMAdapter;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.performance.WMInstanceApm;
import com.taobao.monitor.impl.processor.weex.WeexProcessor;
import com.taobao.monitor.procedure.ProcedureProxy;

import java.lang.reflect.Field;
import java.util.HashMap;

public class WeexApmUtils {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * These four cached handles are set together by initReflectionFields; any of them may stay
     * null if a lookup fails.
     */
    private static Field apmInstanceField;
    private static Field aliHaAdapterField;
    private static Field proxyField;
    private static Field procedureField;

    private static void initReflectionFields() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63161")) {
            ipChange.ipc$dispatch("63161", new Object[0]);
            return;
        }
        // A failed lookup throws and skips the lookups after it, so later handles stay null; the
        // exception is only printed.
        try {
            apmInstanceField = WMInstanceApm.class.getDeclaredField("apmInstance");
            if (apmInstanceField != null) {
                apmInstanceField.setAccessible(true);
            }
            aliHaAdapterField = WeexAPMAdapter.class.getDeclaredField("mAliHaAdapter");
            if (aliHaAdapterField != null) {
                aliHaAdapterField.setAccessible(true);
            }
            // The holder of "proxy" is a nested class that the code reaches only by name, so it is
            // loaded with Class.forName on the binary name, whose '$' marks the nesting.
            proxyField = Class.forName("com.taobao.monitor.impl.processor.weex.WeexApmAdapterFactory$WeexProcessorProxy").getDeclaredField("proxy");
            if (proxyField != null) {
                proxyField.setAccessible(true);
            }
            procedureField = WeexProcessor.class.getDeclaredField("procedure");
            if (procedureField != null) {
                procedureField.setAccessible(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ProcedureProxy getProcedure(MUSInstance instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63077")) {
            return (ProcedureProxy) ipChange.ipc$dispatch("63077", new Object[]{instance});
        }
        if (instance == null) {
            return null;
        }
        // Lookup is retried on every call while any handle is missing, so a failing lookup repeats
        // its reflection cost each time.
        if (apmInstanceField == null || aliHaAdapterField == null || proxyField == null || procedureField == null) {
            initReflectionFields();
        }
        // The chain goes WMInstanceApm, then its apmInstance, then that object's mAliHaAdapter,
        // then the adapter's proxy, then the proxy's procedure. A null at any link, or a final
        // value that is not a ProcedureProxy, ends in null.
        if (apmInstanceField != null && aliHaAdapterField != null && proxyField != null && procedureField != null) {
            try {
                WMInstanceApm weexInstanceApm = instance.getWeexInstanceApm();
                if (weexInstanceApm != null) {
                    Object obj = apmInstanceField.get(weexInstanceApm);
                    if (obj != null) {
                        Object obj2 = aliHaAdapterField.get(obj);
                        if (obj2 != null) {
                            Object obj3 = proxyField.get(obj2);
                            if (obj3 != null) {
                                Object obj4 = procedureField.get(obj3);
                                if (obj4 instanceof ProcedureProxy) {
                                    return (ProcedureProxy) obj4;
                                }
                                return null;
                            }
                            return null;
                        }
                        return null;
                    }
                    return null;
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Returns null unless the instance is an MUSDKAdapterInstance wrapping a WeexDOMInstance that
     * has both a WeexApmExtendImpl and a unicorn extension of type WeexUnicornExtendImpl. The APM
     * extension is only checked for presence, and its value is not used.
     */
    public static HashMap<String, String> getFirstScreenInfo2(MUSInstance musInstance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63123")) {
            return (HashMap) ipChange.ipc$dispatch("63123", new Object[]{musInstance});
        }
        if (musInstance instanceof MUSDKAdapterInstance) {
            if (((MUSDKAdapterInstance) musInstance).getWeexInstance() != null) {
                WeexInstance weexInstance = ((MUSDKAdapterInstance) musInstance).getWeexInstance();
                if (weexInstance instanceof WeexDOMInstance) {
                    WeexInstanceUnicornExt weexInstanceUnicornExt = weexInstance.getExtend(WeexInstanceUnicornExt.class);
                    WeexApmExtendImpl weexApmExtend = weexInstance.getExtend(WeexApmExtendImpl.class);
                    if (weexInstanceUnicornExt != null && weexApmExtend != null && (weexInstanceUnicornExt instanceof WeexUnicornExtendImpl)) {
                        return ((WeexUnicornExtendImpl) weexInstanceUnicornExt).getFirstScreenInfo();
                    }
                }
            }
        }
        return null;
    }

    public static HashMap<String, String> getFirstScreenInfoIfEnabled(MUSInstance instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "63115")) {
            return (HashMap) ipChange.ipc$dispatch("63115", new Object[]{instance});
        }
        // The config value is compared with "true", and the default "true" applies when the key
        // has no value. So with no remote value an empty map is returned and getFirstScreenInfo2
        // is skipped. Any other string, such as "false", runs getFirstScreenInfo2, which may still
        // return null.
        return TextUtils.equals(EConfig.instance().getConfig("eleme_weex_page", "disableGetFirstScreenInfo", "true"), "true") ? new HashMap<>() : getFirstScreenInfo2(instance);
    }
}
