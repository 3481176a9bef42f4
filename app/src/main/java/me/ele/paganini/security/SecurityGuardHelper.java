/*
 * Wraps a security SDK that is loaded as a native library and reached only through reflection, and
 * hands its device and risk tokens to callers. initSecurityGuard must run first: it fills the
 * shared static fields (the manager object, the UMID component, the LordaNix component and the SDK
 * version) that getAppSecId, getUmidToken, initUmid, getWua and getWuaAlt read later. Each SDK
 * call goes through PrivacyApi.invoke, and caught exceptions are reported through
 * ExceptionReporter and turned into an empty string or a fixed return code. getUtdid stands apart
 * and needs no initialization.
 */
package me.ele.paganini.security;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8;

import java.lang.reflect.Method;
import java.util.HashMap;

import me.ele.paganini.utils.ExceptionReporter;
import me.ele.paganini.utils.NativeCodeUtils;

import p.r.o.x.y.PrivacyApi;

public class SecurityGuardHelper {
    /**
     * These three are set only by initSecurityGuard. Because one try block covers all its steps,
     * each one stays null if an earlier step fails.
     */
    private static Object securityGuardManager;
    private static Object lordaNixComponent;
    private static Object umidComponent;
    /**
     * Cache for getUmidToken. It holds only a non-empty token that differs from the all-zeros
     * string.
     */
    private static String umidToken = "";
    private static String appKey = "";
    public static String securityToken = "";
    public static String sdkVersion = "";
    public static String wuaResult = "";
    /**
     * Public, and not assigned in this class. Any non-empty value makes getWua and getWuaAlt
     * return "" without calling the SDK.
     */
    public static String wuaBlockReason = "";
    public static Context appContext;

    static {
        // Runs on first use of the class, so the native library is loaded before any method here
        // executes.
        MinosSecurityLoad_fabf04000c1620d26bf316c3a14f61d8.SLoad("library-release_alijtca_plus");
    }

    /**
     * Records the key and context and clears wuaResult. It then resolves SDK objects in a fixed
     * order: the manager from getInstance(context), then from it the UMID component, the SDK
     * version and the LordaNix interface. A failure stops the later steps. For example, a missing
     * getSDKVerison method leaves sdkVersion empty and lordaNixComponent null, while the manager
     * and umidComponent are already set.
     */
    public static int initSecurityGuard(final String appkey, final Context context) {
        appContext = context;
        appKey = appkey;
        wuaResult = "";

        try {
            final Class<?> securityGuardManagerClass = Class.forName("com.alibaba.wireless.security.open.SecurityGuardManager");
            if (securityGuardManagerClass == null) {
                throw new Exception("class SecurityGuardManager not found");
            }
            final Method getInstanceMethod = securityGuardManagerClass.getDeclaredMethod("getInstance", Context.class);
            if (getInstanceMethod == null) {
                throw new Exception("method getInstance not found");
            }
            Object returnObject = PrivacyApi.invoke(getInstanceMethod, securityGuardManagerClass, context);
            if (returnObject == null) {
                throw new Exception("method getInstance return null");
            }
            securityGuardManager = returnObject;

            final Method getUMIDCompMethod = securityGuardManagerClass.getDeclaredMethod("getUMIDComp");
            if (getUMIDCompMethod == null) {
                throw new Exception("method getUMIDComp not found");
            }
            returnObject = PrivacyApi.invoke(getUMIDCompMethod, securityGuardManager);
            if (returnObject == null) {
                throw new Exception("method getUMIDComp return null");
            }
            umidComponent = returnObject;

            final Method getSDKVerisonMethod = securityGuardManagerClass.getDeclaredMethod("getSDKVerison");
            if (getSDKVerisonMethod == null) {
                throw new Exception("method getSDKVerison not found");
            }
            returnObject = PrivacyApi.invoke(getSDKVerisonMethod, securityGuardManager);
            if (returnObject == null) {
                throw new Exception("method getSDKVerison return null");
            }
            sdkVersion = (String) returnObject;


            // Needs the manager from above. If this step fails, lordaNixComponent stays unset
            // and both wua getters return empty.
            final Method getInterfaceMethod = securityGuardManagerClass.getDeclaredMethod("getInterface", Class.class);
            if (getInterfaceMethod == null) {
                throw new Exception("method getInterface not found");
            }
            Class<?> iLordaNixComponentClass = Class.forName("com.alibaba.wireless.security.open.lordanix.ILordaNixComponent");
            returnObject = PrivacyApi.invoke(getInterfaceMethod, securityGuardManager, iLordaNixComponentClass);
            if (returnObject == null) {
                throw new Exception("method getInterface return null");
            }
            lordaNixComponent = returnObject;

        } catch (Exception ex) {
            // The exception is reported, not rethrown, so execution falls through to the success
            // log and the same 10000 return whether or not every step finished.
            ExceptionReporter.report("RUNTIME_WSG_INIT_FAILED", ex, null);
        }


        NativeCodeUtils.log("LXM", "WSG init ok");
        return 10000;
    }

    /**
     * Looks up getLordaNixDataEx(String, String, String, HashMap, int, int) on the component's
     * runtime class on every call. It invokes it with all four object arguments null, then 8 and
     * 0. Returns "" when blocked, when initialization never set the component, or when the call
     * fails or returns null.
     */
    public static String getWua() {

        if (wuaBlockReason != null && wuaBlockReason.length() != 0) {
            return "";
        }

        String wua = "";
        if (lordaNixComponent != null) {
            try {
                Class<?> lordaNixComponentClass = lordaNixComponent.getClass();
                final Method getLordaNixDataEx = lordaNixComponentClass.getDeclaredMethod("getLordaNixDataEx", new Class[]{
                        String.class,
                        String.class,
                        String.class,
                        HashMap.class,
                        Integer.TYPE,
                        Integer.TYPE});
                if (getLordaNixDataEx == null) {
                    throw new Exception("method getDeclaredMethod not found");
                }
                Object returnObject = PrivacyApi.invoke(
                        getLordaNixDataEx,
                        lordaNixComponent,
                        null,
                        null,
                        null,
                        null,
                        8 | 0,
                        0);

                if (returnObject == null) {
                    throw new Exception("method getDeclaredMethod return null");
                }
                // If the result is not a String, the cast throws ClassCastException. The catch
                // reports it and wua stays "".
                wua = (String) returnObject;

                NativeCodeUtils.log("LXM", "WSG wua success, length : " + wua.length());
            } catch (Exception ex) {
                ExceptionReporter.report("RUNTIME_WSG_GET_WUA_FAILED", ex, null);
            }
        }

        NativeCodeUtils.log("LXM", "WSG wua length : " + wua.length());
        return wua;
    }

    /**
     * The context argument is not read. The lookup uses the manager saved by initSecurityGuard and
     * returns "" if that is null. It gets the static data store component, then calls getExtraData
     * with key "paganini" and "" as the second argument. A null result or any exception also
     * yields "".
     */
    public static String getAppSecId(final Context context) {
        if (securityGuardManager == null) {
            return "";
        }
        try {
            final Class<?> securityGuardManagerClass = securityGuardManager.getClass();
            final Method methodGetStaticDataStoreComp = securityGuardManagerClass.getDeclaredMethod("getStaticDataStoreComp");
            if (methodGetStaticDataStoreComp == null) {
                throw new Exception("method methodGetStaticDataStoreComp not found");
            }
            final Object returnObject = PrivacyApi.invoke(methodGetStaticDataStoreComp, securityGuardManager);
            if (returnObject == null) {
                throw new Exception("method methodGetStaticDataStoreComp return null");
            }
            Class<?> staticDataStoreCompClass = returnObject.getClass();
            Method getExtraDataMethod = staticDataStoreCompClass.getDeclaredMethod("getExtraData", String.class, String.class);
            if (getExtraDataMethod == null) {
                throw new Exception("method getExtraData not found");
            }
            Object result = PrivacyApi.invoke(getExtraDataMethod, returnObject, "paganini", "");
            NativeCodeUtils.log("LXM", "WSG secid found : " + (result != null));
            if (result != null) {
                return (String) result;
            }
        } catch (Exception ex) {
            ExceptionReporter.report("RUNTIME_WSG_GET_APP_SECID_FAILED", ex, null);
        }
        NativeCodeUtils.log("LXM", "WSG secid null");
        return "";
    }

    public native static String c();

    /**
     * Once a token is cached, it is returned directly. Otherwise each call asks the UMID component
     * for getSecurityToken(0). The answer is cached only when it is non-empty and, ignoring case,
     * differs from the 24-zero string, so a rejected answer makes the next call ask again. If
     * umidComponent was never set, getClass throws NullPointerException, which is reported, and ""
     * is returned.
     */
    public static String getUmidToken() {
        String temp_umidToken = umidToken;
        if (temp_umidToken == null || temp_umidToken.length() == 0) {

            try {
                Class<?> componentClass = umidComponent.getClass();
                Method getSecurityTokenMethod = componentClass.getDeclaredMethod("getSecurityToken", Integer.TYPE);
                if (getSecurityTokenMethod == null) {
                    throw new Exception("method getSecurityToken not found");
                }

                Object returnObject = PrivacyApi.invoke(getSecurityTokenMethod, umidComponent, 0);

                if (returnObject != null) {
                    String temp = (String) returnObject;
                    NativeCodeUtils.log("LXM", "WSG umidtoken get, length : " + temp.length());
                    if (temp != null && temp.length() > 0 && !"000000000000000000000000".equalsIgnoreCase(temp)) {
                        temp_umidToken = temp;
                        umidToken = temp;
                    }
                }
            } catch (Exception ex) {
                ExceptionReporter.report("RUNTIME_GET_UMIDTOKEN_FAILED", ex, null);
            }

            if (temp_umidToken == null) {
                NativeCodeUtils.log("LXM", "WSG umidtoken init");
                initUmid();
            }
        }

        return umidToken;
    }

    /**
     * Calls initUMID on the component stored by initSecurityGuard and ignores its result. It
     * returns 10000 even when the call throws and is reported, including the NullPointerException
     * raised when umidComponent was never set.
     */
    public static int initUmid() {
        try {
            Class<?> umidComponentClass = umidComponent.getClass();
            Method setAppKeyMethod = umidComponentClass.getDeclaredMethod("initUMID");
            if (setAppKeyMethod == null) {
                throw new Exception("method initUMID not found");
            }
            PrivacyApi.invoke(setAppKeyMethod, umidComponent);
            NativeCodeUtils.log("LXM", "WSG umidtoken init");
        } catch (Exception ex) {
            ExceptionReporter.report("RUNTIME_WSG_GET_UMIDTOKEN_FAILED", ex, null);
        }


        return 10000;
    }

    /**
     * Independent of initSecurityGuard. It calls the static UTDevice.getUtdid(context) by
     * reflection, passing the class as receiver, and returns "" if the class, the method or a
     * non-null String result is missing.
     */
    public static String getUtdid(final Context context) {
        String result = "";
        try {
            final Class<?> utDeviceClass = Class.forName("com.ut.device.UTDevice");
            if (utDeviceClass == null) {
                throw new Exception("class UTDevice not found");
            }
            final Method getUtdidMethod = utDeviceClass.getDeclaredMethod("getUtdid", Context.class);
            if (getUtdidMethod == null) {
                throw new Exception("method getUtdid not found");
            }
            Object returnObject = PrivacyApi.invoke(getUtdidMethod, utDeviceClass, context);
            if (returnObject == null) {
                throw new Exception("method getUtdid return null");
            }
            result = (String) returnObject;
        } catch (Exception ex) {
            ExceptionReporter.report("RUNTIME_WSG_GET_UTDID_FAILED", ex, null);
        }
        return result;
    }

    /**
     * Uses the same lookup and guards as getWua. It invokes getLordaNixDataEx with "" as the third
     * argument and 4 in place of null and 8, and reports failures under the same tag as getWua.
     */
    public static String getWuaAlt() {
        if (wuaBlockReason != null && wuaBlockReason.length() != 0) {
            return "";
        }

        String wua = "";
        if (lordaNixComponent != null) {
            try {
                Class<?> lordaNixComponentClass = lordaNixComponent.getClass();
                final Method getLordaNixDataEx = lordaNixComponentClass.getDeclaredMethod("getLordaNixDataEx", new Class[]{
                        String.class,
                        String.class,
                        String.class,
                        HashMap.class,
                        Integer.TYPE,
                        Integer.TYPE});
                if (getLordaNixDataEx == null) {
                    throw new Exception("method getDeclaredMethod not found");
                }
                Object returnObject = PrivacyApi.invoke(
                        getLordaNixDataEx,
                        lordaNixComponent,
                        null,
                        null,
                        "",
                        null,
                        4 | 0,
                        0);

                if (returnObject == null) {
                    throw new Exception("method getDeclaredMethod return null");
                }
                wua = (String) returnObject;
                NativeCodeUtils.log("LXM", "WSG wua success, length : " + wua.length());
            } catch (Exception ex) {
                ExceptionReporter.report("RUNTIME_WSG_GET_WUA_FAILED", ex, null);
            }
        }
        NativeCodeUtils.log("LXM", "WSG wua length : " + wua.length());
        return wua;
    }
}
