/*
 * Reads private fields of the Weex APM and rendering classes by reflection to get two things from
 * a MUSInstance: its ProcedureProxy and its first-screen info map. Each getter resolves its Field
 * handles once through an init method. It then walks a chain of objects and returns null if any
 * link is null, has the wrong type, or could not be looked up.
 */
package me.ele.newretail.muise.view.support;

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

public class WeexInstanceReflector {

    /**
     * Cached Field handles filled by initApmFields and initUnicornFields; if any is still null,
     * the matching getter retries initialization on its next call.
     */
    private static Field proxyField;
    private static Field procedureField;
    private static Field apmInstanceField;
    private static Field aliHaAdapterField;
    private static Field weexInstanceField;
    private static Field unicornExtendField;
    private static Field unicornRenderCompField;

    /**
     * Follows WMInstanceApm through apmInstance, mAliHaAdapter, proxy and procedure, and returns
     * the last value only if it is a ProcedureProxy.
     */
    public static ProcedureProxy getProcedure(MUSInstance musInstance) {
        if (musInstance == null) {
            return null;
        }

        if (apmInstanceField == null || aliHaAdapterField == null || proxyField == null || procedureField == null) {
            initApmFields();
        }

        // Checked again because initialization leaves fields null when a class or field is not
        // found.
        if (apmInstanceField == null || aliHaAdapterField == null || proxyField == null || procedureField == null) {
            return null;
        }

        try {
            WMInstanceApm wmInstanceApm = musInstance.getWeexInstanceApm();
            if (wmInstanceApm != null) {
                Object wmInstanceApmObj = apmInstanceField.get(wmInstanceApm);
                if (wmInstanceApmObj != null) {
                    Object aliHaAdapterObj = aliHaAdapterField.get(wmInstanceApmObj);
                    if (aliHaAdapterObj != null) {
                        Object proxyObj = proxyField.get(aliHaAdapterObj);
                        if (proxyObj != null) {
                            Object procedureObj = procedureField.get(proxyObj);
                            if (procedureObj instanceof ProcedureProxy) {
                                return (ProcedureProxy) procedureObj;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void initApmFields() {
        // One try block covers all four lookups, so a failure leaves that field and every later
        // one unset, while earlier successes stay cached.
        try {
            apmInstanceField = WMInstanceApm.class.getDeclaredField("apmInstance");
            if (apmInstanceField != null) {
                apmInstanceField.setAccessible(true);
            }

            aliHaAdapterField = WeexAPMAdapter.class.getDeclaredField("mAliHaAdapter");
            if (aliHaAdapterField != null) {
                aliHaAdapterField.setAccessible(true);
            }

            // The proxy is a nested class, hence the $ in its binary name.
            Class aliHaAdapterClz = Class.forName("com.taobao.monitor.impl.processor.weex.WeexApmAdapterFactory$WeexProcessorProxy");
            proxyField = aliHaAdapterClz.getDeclaredField("proxy");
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

    private static void initUnicornFields() {
        // Same scheme as initApmFields: a failing lookup stops the remaining ones.
        try {
            weexInstanceField = MUSDKAdapterInstance.class.getDeclaredField("mWeexInstance");
            if (weexInstanceField != null) {
                weexInstanceField.setAccessible(true);
            }

            unicornExtendField = WeexDOMInstance.class.getDeclaredField("mUnicornExtend");
            if (unicornExtendField != null) {
                unicornExtendField.setAccessible(true);
            }

            Class unicornExtendClz = Class.forName("com.taobao.android.weex.ext.WeexUnicornExtendImpl");
            unicornRenderCompField = unicornExtendClz.getDeclaredField("mUnicornRenderComp");
            if (unicornRenderCompField != null) {
                unicornRenderCompField.setAccessible(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows mWeexInstance, then mUnicornExtend and mUnicornRenderComp, and asks that render
     * component for first-screen info under the instance id. weexInstanceField is declared on
     * MUSDKAdapterInstance, so another MUSInstance type makes Field.get throw
     * IllegalArgumentException, which this method does not catch.
     */
    public static HashMap<String, String> getFirstScreenInfo3(MUSInstance musInstance) {
        if (musInstance == null) {
            return null;
        }

        if (weexInstanceField == null || unicornExtendField == null || unicornRenderCompField == null) {
            initUnicornFields();
        }

        if (weexInstanceField == null || unicornExtendField == null || unicornRenderCompField == null) {
            return null;
        }

        try {
            Object aliDomInstanceObj = weexInstanceField.get(musInstance);
            if (aliDomInstanceObj != null) {
                Object extendObj = unicornExtendField.get(aliDomInstanceObj);
                if (extendObj != null) {
                    Object renderCompObj = unicornRenderCompField.get(extendObj);
                    if (renderCompObj instanceof IRenderComponent) {
                        return ((IRenderComponent) renderCompObj).getFirstScreenInfo(musInstance.getInstanceId());
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }

}
