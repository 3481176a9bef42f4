/*
 * Declares the settings an application hands to the native layer: app and device identity, locale
 * and time zone, server addresses and hosts, connection types, callbacks and feature switches.
 * CppProxy is the concrete implementation; it holds a native handle and forwards every setter,
 * with that handle, to a matching private native method. Before forwarding, each proxy method
 * checks the static patch hook, and when the hook claims the method the call goes there instead. A
 * proxy owns its handle until djinniPrivateDestroy or finalization releases it, and an atomic flag
 * lets only the first unpatched release reach native code.
 */
package com.alibaba.dingpaas.base;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**@~chinese DPS Setting*/
/**@~english DPS Setting Service*/
public abstract class DPSSettingService {
    /**@~chinese设置appid*/
    /**@~englishSet appid*/
    /**@~param value  分配给你的 应用 id*/
    /**@~param value  Assigned your app id*/
    abstract public void setAppID(String value);

    /**@~chinese设置appKey*/
    /**@~englishSet appKey*/
    abstract public void setAppKey(String value);

    /**@~chinese设置appName*/
    /**@~englishSet appName*/
    abstract public void setAppName(String value);

    /**@~chinese设置应用版本号*/
    /**@~englishSet appVersion*/
    abstract public void setAppVersion(String value);

    /**@~chinese设置应用语言、地区信息*/
    /**@~englishSet appLocale*/
    abstract public void setAppLocale(String value);

    /**
     * In CppProxy the string goes to setOSNameNative exactly as given; nothing on the Java side
     * rejects null or empty values.
     */
    abstract public void setOSName(String value);

    /**
     * Like the other string setters, this stores nothing in Java; the value passes through
     * CppProxy to native code unchanged.
     */
    abstract public void setOSVersion(String value);

    /**
     * The value goes from CppProxy to native code without validation, so any format rules belong
     * to the native side.
     */
    abstract public void setDeviceName(String value);

    /**
     * Takes a free-form string rather than an enum, unlike setLongLinkConnectionType and
     * setEnvType, so the Java side cannot restrict its values.
     */
    abstract public void setDeviceType(String value);

    /**
     * This is separate from setAppLocale; CppProxy sends each one to its own native method, so
     * setting one leaves the other unchanged in Java.
     */
    abstract public void setDeviceLocale(String value);

    /**
     * The identifier reaches setDeviceIdNative as given; setDeviceUmid is a separate setter with
     * its own native method.
     */
    abstract public void setDeviceId(String value);

    /**@~chinese 设置时区*/
    /**@~english Set time zone*/
    abstract public void setTimeZone(String value);

    /**@~chinese设置长连接地址*/
    /**@~english长连地址*/
    abstract public void setLonglinkServerAddress(String value);

    /**@~chinese设置文件上传地址*/
    /**@~english Set file upload server address*/
    abstract public void setFileUploadServerAddress(String value);

    /**
     * The count is a primitive int with no range check in CppProxy, so zero or negative values
     * reach native code as they are; it is boxed to Integer only when the patch hook takes the
     * call.
     */
    abstract public void setFirstLoginConvSize(int convSize);

    /**
     * CppProxy passes a reference to the caller's callback object to native code; Java copies
     * nothing and keeps no field of its own for it.
     */
    abstract public void setAuthTokenCallback(DPSAuthTokenCallback call);

    /**@~chinese设置数据存储的路径*/
    /**@~english 配置存储路径*/
    abstract public void setDataPath(String value);

    /**@~chinese设置采样率回调*/
    /**@~english Set sampling rate callback*/
    abstract public void setSamplingRateCallback(DPSSettingSamplingRateCallback call);

    /**@~chinese 添加同步协议设置 */
    /**@~english Add sync protocol settings*/
    abstract public void addSyncProtocolSetting(ArrayList<DPSSyncProtocolInfo> protocolInfoList);

    /**@~chinese 开启或关闭多会话支持开关 */
    /**@~english Enable or disable multi-conversation support*/
    abstract public void setMultiConvSupport(boolean enabled);

    /**@~chinese 设置长连接的连接类型 */
    /**@~english Set long link connection type*/
    abstract public void setLongLinkConnectionType(DPSConnectionType value);

    /**@~chinese 设置文件上传/下载的连接类型 */
    /**@~english Set file upload/download connection type*/
    abstract public void setFileUploadConnectionType(DPSConnectionType value);

    /**@~chinese 自定义UserAgent */
    /**@~english customUserAgent*/
    abstract public void setCustomUserAgent(String value);

    /**@~chinese 是否开启ipv6连接支持 */
    /**@~english enableIpv6*/
    abstract public void setEnableIpv6(boolean enabled);

    /**@~chinese 是否禁用 ssl 检查*/
    /**@~english disableSslVerify*/
    abstract public void setDisableSslVerify(boolean disable);

    /**@~chinese 配置环境*/
    /**@~english configEnv*/
    abstract public void setEnvType(DPSEnvType type);

    /**@~chinese 配置授权域名*/
    /**@~english configHost*/
    abstract public void setTlsVerifyHost(String host);

    /**@~chinese 是否开启多连接*/
    /**@~english enableMultiConnection*/
    abstract public void setEnableMultiConnection(boolean enabled);

    /**
     * This boolean is passed as a primitive to native code and is boxed only when it is packed
     * into the patch hook's argument array.
     */
    abstract public void setEnableNetworkOptimize(boolean enabled);

    /**@~chinese 多域名接口*/
    /**@~english multiDomainSupport*/
    abstract public void setMultiDomainSupport(boolean enabled);

    /**@~chinese 用于配置业务服务器信息*/
    /**@~english Config http request callback*/
    abstract public void setHttpRequest(DPSHttpRequestCallback call);
    /**@~chinese setHostList*/
    /**@~english Set request host list*/
    abstract public void setRequestHostList(ArrayList<DPSRequestUriHost> uriHostList);
    /**@~chinese 设置多媒体域名host*/
    /**@~english Set media hosts*/
    abstract public void setMediaHost(ArrayList<DPSMediaHost> uriHostList);

    /**@~chinese 设置 Umid*/
    /**@~english Umid*/
    abstract public void setDeviceUmid(String value);
    /**
     * Concrete implementation backed by a native object. Every override follows the same two
     * steps, patch-hook check and then a native call with nativeRef, so a new setter must declare
     * a matching private native method taking the handle first.
     */
    public static final class CppProxy extends DPSSettingService
    {
        // Instant-patch hook: when a patch supports a method, the call is dispatched to it instead.
        private static transient IpChange $ipChange;
        /**
         * Handle to the native object, fixed at construction and never zero; every native call
         * receives it as its first argument.
         */
        private final long nativeRef;
        /**
         * Starts false and is flipped once by djinniPrivateDestroy, so an explicit destroy
         * followed by finalization calls nativeDestroy only once.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);
        /**
         * Private, so no other Java class can create a proxy directly.
         */
        private CppProxy(long nativeRef)
        {
            // Rejects a missing handle up front: CppProxy(0) throws before the field is set, so no
            // proxy ever exists whose native calls would get zero.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * Receives the handle as a parameter; it is reached only through djinniPrivateDestroy,
         * behind the destroyed flag.
         */
        private native void nativeDestroy(long nativeRef);
        /**
         * Releases the native object. Callers may call it early, and finalize calls it again
         * later, which is why the flag check below is needed.
         */
        public void djinniPrivateDestroy()
        {
            IpChange change = $ipChange;
            // When support reports that the hook handles this method, the arguments, with this
            // first, are packed into an Object array and passed to ipc$dispatch, and the method
            // returns without touching native code; otherwise execution continues to the normal
            // body.
            if (AndroidInstantRuntime.support(change, "246873")) {
                change.ipc$dispatch("246873", new Object[]{this});
                return;
            }
            // getAndSet(true) returns the previous value atomically: the first call sees false and
            // destroys, and any later or concurrent call sees true and skips. Without this, two
            // callers racing or an explicit destroy followed by finalize would pass the same
            // handle to nativeDestroy twice.
            if (!this.destroyed.getAndSet(true))
                nativeDestroy(this.nativeRef);
        }
        /**
         * Lets garbage collection release the native object when no caller invoked
         * djinniPrivateDestroy.
         */
        protected void finalize() throws java.lang.Throwable
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "246889")) {
                change.ipc$dispatch("246889", new Object[]{this});
                return;
            }
            // The native release runs before super.finalize, so the handle is freed while this
            // object's state is still intact; if an explicit destroy already ran, the flag turns
            // this into a no-op.
            djinniPrivateDestroy();
            super.finalize();
        }
        /**
         * The list is passed as-is to native code; an empty list and null are both forwarded
         * without a check.
         */
        @Override
        public void setMediaHost(ArrayList<DPSMediaHost> uriHostList)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247230")) {
                change.ipc$dispatch("247230", new Object[]{this, uriHostList});
                return;
            }
            // Each forwarding call reads nativeRef rather than taking a handle from the caller, so
            // a proxy always addresses the native object it was built with.
            setMediaHostNative(this.nativeRef, uriHostList);
        }
        /**
         * Declared per instance but given the handle explicitly, matching the pattern of every
         * other native method in this class.
         */
        private native void setMediaHostNative(long _nativeRef, ArrayList<DPSMediaHost> uriHostList);

        @Override
        public void setAppID(String value)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "246900")) {
                change.ipc$dispatch("246900", new Object[]{this, value});
                return;
            }
            // Only the string and the handle cross into native code; the Java proxy keeps no copy
            // of the app id.
            setAppIDNative(this.nativeRef, value);
        }
        private native void setAppIDNative(long _nativeRef, String value);

        @Override
        public void setAppKey(String value)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "246918")) {
                change.ipc$dispatch("246918", new Object[]{this, value});
                return;
            }
            // Like setAppID, the key is forwarded without being stored or checked in Java.
            setAppKeyNative(this.nativeRef, value);
        }
        private native void setAppKeyNative(long _nativeRef, String value);

        @Override
        public void setDataPath(String value)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "246986")) {
                change.ipc$dispatch("246986", new Object[]{this, value});
                return;
            }
            // The path string is forwarded untouched; Java does not check whether the directory
            // exists or is writable.
            setDataPathNative(this.nativeRef, value);
        }
        private native void setDataPathNative(long _nativeRef, String value);

        @Override
        public void setAppName(String value)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "246950")) {
                change.ipc$dispatch("246950", new Object[]{this, value});
                return;
            }
            // Forwarded unchanged; like every setter here it returns void, so native-side failures
            // are not reported back through this call.
            setAppNameNative(this.nativeRef, value);
        }
        private native void setAppNameNative(long _nativeRef, String value);

        @Override
        public void setAppVersion(String value)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "246955")) {
                change.ipc$dispatch("246955", new Object[]{this, value});
                return;
            }
            // The version string is not parsed in Java; any format rule belongs to native code.
            setAppVersionNative(this.nativeRef, value);
        }
        private native void setAppVersionNative(long _nativeRef, String value);

        @Override
        public void setAppLocale(String value)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "246932")) {
                change.ipc$dispatch("246932", new Object[]{this, value});
                return;
            }
            // This sets the application locale; device locale has its own setter and native
            // method.
            setAppLocaleNative(this.nativeRef, value);
        }
        private native void setAppLocaleNative(long _nativeRef, String value);

        @Override
        public void setOSName(String value)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247272")) {
                change.ipc$dispatch("247272", new Object[]{this, value});
                return;
            }
            // Same forwarding shape as the other string setters: hook check, then the native call
            // with the handle.
            setOSNameNative(this.nativeRef, value);
        }
        private native void setOSNameNative(long _nativeRef, String value);

        @Override
        public void setOSVersion(String value)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247295")) {
                change.ipc$dispatch("247295", new Object[]{this, value});
                return;
            }
            // Forwarded as given; there is no Java-side check against the OS name set earlier.
            setOSVersionNative(this.nativeRef, value);
        }
        private native void setOSVersionNative(long _nativeRef, String value);

        @Override
        public void setDeviceName(String value)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247030")) {
                change.ipc$dispatch("247030", new Object[]{this, value});
                return;
            }
            // No length or character checks are made before the call.
            setDeviceNameNative(this.nativeRef, value);
        }
        private native void setDeviceNameNative(long _nativeRef, String value);

        @Override
        public void setDeviceType(String value)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247050")) {
                change.ipc$dispatch("247050", new Object[]{this, value});
                return;
            }
            // The device type string is passed through as given.
            setDeviceTypeNative(this.nativeRef, value);
        }
        private native void setDeviceTypeNative(long _nativeRef, String value);

        @Override
        public void setDeviceLocale(String value)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247012")) {
                change.ipc$dispatch("247012", new Object[]{this, value});
                return;
            }
            // Forwarded independently of setAppLocale.
            setDeviceLocaleNative(this.nativeRef, value);
        }
        private native void setDeviceLocaleNative(long _nativeRef, String value);

        @Override
        public void setDeviceId(String value)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247004")) {
                change.ipc$dispatch("247004", new Object[]{this, value});
                return;
            }
            // Passes the caller's id straight through; a later call sends the new value to native
            // code again, with no Java-side deduplication.
            setDeviceIdNative(this.nativeRef, value);
        }
        private native void setDeviceIdNative(long _nativeRef, String value);

        @Override
        public void setTimeZone(String value)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247356")) {
                change.ipc$dispatch("247356", new Object[]{this, value});
                return;
            }
            // The zone string is not checked against java.util.TimeZone ids before forwarding.
            setTimeZoneNative(this.nativeRef, value);
        }
        private native void setTimeZoneNative(long _nativeRef, String value);

        @Override
        public void setLonglinkServerAddress(String value)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247214")) {
                change.ipc$dispatch("247214", new Object[]{this, value});
                return;
            }
            // The address is sent as a string, with no URI parsing on the Java side.
            setLonglinkServerAddressNative(this.nativeRef, value);
        }
        private native void setLonglinkServerAddressNative(long _nativeRef, String value);

        @Override
        public void setFileUploadServerAddress(String value)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247145")) {
                change.ipc$dispatch("247145", new Object[]{this, value});
                return;
            }
            // Parallel to setLonglinkServerAddress, but for the upload address, with its own
            // native method.
            setFileUploadServerAddressNative(this.nativeRef, value);
        }
        private native void setFileUploadServerAddressNative(long _nativeRef, String value);

        @Override
        public void setFirstLoginConvSize(int convSize)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247166")) {
                change.ipc$dispatch("247166", new Object[]{this, convSize});
                return;
            }
            // The int is passed as a primitive; in the hook branch it is autoboxed into the Object
            // array.
            setFirstLoginConvSizeNative(this.nativeRef, convSize);
        }
        private native void setFirstLoginConvSizeNative(long _nativeRef, int convSize);

        @Override
        public void setAuthTokenCallback(DPSAuthTokenCallback call)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "246965")) {
                change.ipc$dispatch("246965", new Object[]{this, call});
                return;
            }
            // A null callback is forwarded like any other reference, since Java does no null
            // check.
            setAuthTokenCallbackNative(this.nativeRef, call);
        }
        private native void setAuthTokenCallbackNative(long _nativeRef, DPSAuthTokenCallback call);

        @Override
        public void setSamplingRateCallback(DPSSettingSamplingRateCallback call)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247344")) {
                change.ipc$dispatch("247344", new Object[]{this, call});
                return;
            }
            // Forwards the callback reference; Java keeps no field of its own for it.
            setSamplingRateCallbackNative(this.nativeRef, call);
        }
        private native void setSamplingRateCallbackNative(long _nativeRef, DPSSettingSamplingRateCallback call);

        @Override
        public void addSyncProtocolSetting(ArrayList<DPSSyncProtocolInfo> protocolInfoList)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "246858")) {
                change.ipc$dispatch("246858", new Object[]{this, protocolInfoList});
                return;
            }
            // The name says add rather than set, but Java only forwards the list, and any
            // accumulation happens in native code.
            addSyncProtocolSettingNative(this.nativeRef, protocolInfoList);
        }
        private native void addSyncProtocolSettingNative(long _nativeRef, ArrayList<DPSSyncProtocolInfo> protocolInfoList);

        @Override
        public void setMultiConvSupport(boolean enabled)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247236")) {
                change.ipc$dispatch("247236", new Object[]{this, enabled});
                return;
            }
            // The boolean crosses as a primitive; both true and false take the same path.
            setMultiConvSupportNative(this.nativeRef, enabled);
        }
        private native void setMultiConvSupportNative(long _nativeRef, boolean enabled);

        @Override
        public void setLongLinkConnectionType(DPSConnectionType value)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247199")) {
                change.ipc$dispatch("247199", new Object[]{this, value});
                return;
            }
            // The enum constant itself is passed to native code, and a null reference is forwarded
            // unchecked.
            setLongLinkConnectionTypeNative(this.nativeRef, value);
        }
        private native void setLongLinkConnectionTypeNative(long _nativeRef, DPSConnectionType value);

        @Override
        public void setFileUploadConnectionType(DPSConnectionType value)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247132")) {
                change.ipc$dispatch("247132", new Object[]{this, value});
                return;
            }
            // Separate from the long link type, so the two connection types can be set
            // independently.
            setFileUploadConnectionTypeNative(this.nativeRef, value);
        }
        private native void setFileUploadConnectionTypeNative(long _nativeRef, DPSConnectionType value);

        @Override
        public void setCustomUserAgent(String value)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "246979")) {
                change.ipc$dispatch("246979", new Object[]{this, value});
                return;
            }
            // The user-agent string is forwarded as given, with no header validation in Java.
            setCustomUserAgentNative(this.nativeRef, value);
        }
        private native void setCustomUserAgentNative(long _nativeRef, String value);

        @Override
        public void setEnableIpv6(boolean enabled)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247078")) {
                change.ipc$dispatch("247078", new Object[]{this, enabled});
                return;
            }
            // The flag is forwarded directly; Java keeps no record of the current value.
            setEnableIpv6Native(this.nativeRef, enabled);
        }
        private native void setEnableIpv6Native(long _nativeRef, boolean enabled);

        @Override
        public void setDisableSslVerify(boolean disable)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247068")) {
                change.ipc$dispatch("247068", new Object[]{this, disable});
                return;
            }
            // Whatever the caller passes reaches native code; Java adds no guard or default.
            setDisableSslVerifyNative(this.nativeRef, disable);
        }
        private native void setDisableSslVerifyNative(long _nativeRef, boolean disable);

        @Override
        public void setEnvType(DPSEnvType type)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247117")) {
                change.ipc$dispatch("247117", new Object[]{this, type});
                return;
            }
            // The enum value is passed straight through, as in the connection-type setters.
            setEnvTypeNative(this.nativeRef, type);
        }
        private native void setEnvTypeNative(long _nativeRef, DPSEnvType type);

        @Override
        public void setTlsVerifyHost(String host)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247367")) {
                change.ipc$dispatch("247367", new Object[]{this, host});
                return;
            }
            // The host string is forwarded without parsing.
            setTlsVerifyHostNative(this.nativeRef, host);
        }
        private native void setTlsVerifyHostNative(long _nativeRef, String host);

        @Override
        public void setEnableMultiConnection(boolean enabled)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247088")) {
                change.ipc$dispatch("247088", new Object[]{this, enabled});
                return;
            }
            // The same pattern as the other boolean switches.
            setEnableMultiConnectionNative(this.nativeRef, enabled);
        }
        private native void setEnableMultiConnectionNative(long _nativeRef, boolean enabled);

        @Override
        public void setEnableNetworkOptimize(boolean enabled)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247104")) {
                change.ipc$dispatch("247104", new Object[]{this, enabled});
                return;
            }
            // No Java-side state changes; only the native method sees the flag.
            setEnableNetworkOptimizeNative(this.nativeRef, enabled);
        }
        private native void setEnableNetworkOptimizeNative(long _nativeRef, boolean enabled);

        @Override
        public void setHttpRequest(DPSHttpRequestCallback call)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247178")) {
                change.ipc$dispatch("247178", new Object[]{this, call});
                return;
            }
            // The callback reference goes to native code unchanged.
            setHttpRequestNative(this.nativeRef, call);
        }
        private native void setHttpRequestNative(long _nativeRef, DPSHttpRequestCallback call);

        @Override
        public void setRequestHostList(ArrayList<DPSRequestUriHost> uriHostList)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247311")) {
                change.ipc$dispatch("247311", new Object[]{this, uriHostList});
                return;
            }
            // The host list is forwarded as the caller's ArrayList object.
            setRequestHostListNative(this.nativeRef, uriHostList);
        }
        private native void setRequestHostListNative(long _nativeRef, ArrayList<DPSRequestUriHost> uriHostList);

        @Override
        public void setDeviceUmid(String value)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247061")) {
                change.ipc$dispatch("247061", new Object[]{this, value});
                return;
            }
            // The value goes to its own native method, distinct from setDeviceId.
            setDeviceUmidNative(this.nativeRef, value);
        }
        private native void setDeviceUmidNative(long _nativeRef, String value);

        @Override
        public void setMultiDomainSupport(boolean enabled)
        {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "247248")) {
                change.ipc$dispatch("247248", new Object[]{this, enabled});
                return;
            }
            // The last override; its native partner follows below, with the handle first as in
            // every other pair.
            setMultiDomainSupportNative(this.nativeRef, enabled);
        }
        private native void setMultiDomainSupportNative(long _nativeRef, boolean enabled);
    }
}
