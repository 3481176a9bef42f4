/*
 * Reads private fields of Weex and monitor classes by reflection to fetch an instance's APM
 * procedure and its first-screen info. Two groups of static Field handles are cached lazily. Each
 * public method re-runs its group's initializer while any handle in that group is null. It then
 * follows a chain of objects one field at a time and returns null as soon as a link is null or of
 * an unexpected type. Exceptions during lookup or access are printed rather than thrown, so the
 * caller sees null.
 */
package me.ele.muise.apm;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex.instance.WeexDOMInstance;
import com.taobao.android.weex.musadapter.MUSDKAdapterInstance;
import com.taobao.android.weex_ability.apm.WeexAPMAdapter;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.performance.WMInstanceApm;
import com.taobao.android.weex_framework.ui.IRenderComponent;
import com.taobao.monitor.impl.processor.weex.WeexProcessor;
import com.taobao.monitor.procedure.ProcedureProxy;

import java.lang.reflect.Field;
import java.util.HashMap;

public class WeexApmHelper {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * These four handles are filled by initApmFields and shared by every call. Each stays null
     * until its lookup succeeds.
     */
    private static Field apmInstanceField;
    private static Field aliHaAdapterField;
    private static Field weexProcessorProxyField;
    private static Field procedureField;

    private static void initApmFields() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26084")) {
            ipChange.ipc$dispatch("26084", new Object[0]);
        } else {
            // All lookups share one try in a fixed order. A failure leaves that handle and every
            // later one null, keeps the earlier ones, and the next getProcedureProxy call tries
            // again.
            try {
                apmInstanceField = WMInstanceApm.class.getDeclaredField("apmInstance");
                if (apmInstanceField != null) {
                    apmInstanceField.setAccessible(true);
                }
                aliHaAdapterField = WeexAPMAdapter.class.getDeclaredField("mAliHaAdapter");
                if (aliHaAdapterField != null) {
                    aliHaAdapterField.setAccessible(true);
                }
                // The nested class is loaded by name, so if it is absent, ClassNotFoundException
                // lands in the catch and the last two handles stay null.
                Class proxyClass = Class.forName("com.taobao.monitor.impl.processor.weex.WeexApmAdapterFactory$WeexProcessorProxy");
                weexProcessorProxyField = proxyClass.getDeclaredField("proxy");
                if (weexProcessorProxyField != null) {
                    weexProcessorProxyField.setAccessible(true);
                }
                procedureField = WeexProcessor.class.getDeclaredField("procedure");
                if (procedureField != null) {
                    procedureField.setAccessible(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Walks WMInstanceApm -> apm adapter -> processor proxy -> procedure via reflection.
    public static ProcedureProxy getProcedureProxy(MUSInstance instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26077")) {
            return (ProcedureProxy) ipChange.ipc$dispatch("26077", new Object[]{instance});
        }
        if (null == instance) {
            return null;
        }
        // Initialisation runs whenever any handle is null, so a field that never resolves is
        // looked up again on every call.
        if (null == apmInstanceField || null == aliHaAdapterField || null == weexProcessorProxyField || null == procedureField) {
            initApmFields();
        }
        // Checked again because initApmFields can return with handles still null.
        if (null != apmInstanceField && null != aliHaAdapterField && null != weexProcessorProxyField && null != procedureField) {
            try {
                WMInstanceApm wmInstanceApm = instance.getWeexInstanceApm();
                if (null == wmInstanceApm) {
                    return null;
                }
                // Any link of the wrong class makes Field.get throw IllegalArgumentException,
                // which the general catch turns into a null result.
                Object object = apmInstanceField.get(wmInstanceApm);
                if (null == object) {
                    return null;
                }
                Object object1 = aliHaAdapterField.get(object);
                if (null == object1) {
                    return null;
                }
                Object object2 = weexProcessorProxyField.get(object1);
                if (null == object2) {
                    return null;
                }
                Object object3 = procedureField.get(object2);
                // A procedure that is null or not a ProcedureProxy falls through to null.
                if (object3 instanceof ProcedureProxy) {
                    return (ProcedureProxy) object3;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Handles for the first-screen chain, filled by initFirstScreenFields and shared across calls.
     */
    private static Field weexInstanceField;
    private static Field unicornExtendField;
    private static Field unicornRenderCompField;

    private static void initFirstScreenFields() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26088")) {
            ipChange.ipc$dispatch("26088", new Object[0]);
        } else {
            // As above, a failed lookup leaves that handle and every later one null, so the next
            // getFirstScreenInfo2 call retries.
            try {
                weexInstanceField = MUSDKAdapterInstance.class.getDeclaredField("mWeexInstance");
                if (weexInstanceField != null) {
                    weexInstanceField.setAccessible(true);
                }
                unicornExtendField = WeexDOMInstance.class.getDeclaredField("mUnicornExtend");
                if (unicornExtendField != null) {
                    unicornExtendField.setAccessible(true);
                }
                Class proxyClass = Class.forName("com.taobao.android.weex.ext.WeexUnicornExtendImpl");
                unicornRenderCompField = proxyClass.getDeclaredField("mUnicornRenderComp");
                if (unicornRenderCompField != null) {
                    unicornRenderCompField.setAccessible(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    // Walks the adapter instance -> weex instance -> unicorn extend -> render component via reflection.
    public static HashMap<String, String> getFirstScreenInfo2(MUSInstance instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26082")) {
            return (HashMap<String, String>) ipChange.ipc$dispatch("26082", new Object[]{instance});
        }

        if (null == instance) {
            return null;
        }

        // A missing class or field keeps a handle null, so reflection is attempted on every call.
        if (null == weexInstanceField || null == unicornExtendField || null == unicornRenderCompField) {
            initFirstScreenFields();
        }

        if (null != weexInstanceField && null != unicornExtendField && null != unicornRenderCompField) {
            try {
                // instance must be a MUSDKAdapterInstance, the class declaring this field. For any
                // other type Field.get throws IllegalArgumentException, which the
                // IllegalAccessException catch below does not cover.
                Object weexInstance = weexInstanceField.get(instance);
                if (null == weexInstance) {
                    return null;
                }

                Object unicornExtend = unicornExtendField.get(weexInstance);
                if (null == unicornExtend) {
                    return null;
                }

                Object unicornRenderComp = unicornRenderCompField.get(unicornExtend);
                // A null or foreign-typed render component falls through to null.
                if (unicornRenderComp instanceof IRenderComponent) {
                    // The map is produced by the render component for this instance's id and is
                    // returned as it comes.
                    return ((IRenderComponent) unicornRenderComp).getFirstScreenInfo(instance.getInstanceId());
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

}
