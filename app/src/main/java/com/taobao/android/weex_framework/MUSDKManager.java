/*
 * Keeps one process-wide manager that stores the pluggable adapters the framework reads (image,
 * HTTP, font, storage, APM, exception, navigation, config, audio and video resolvers, bridge,
 * debug and watch) and a registry of live MUSInstance objects keyed by instance id. applyConfig
 * copies most adapters and flags from a MUSInitConfig in one pass, while the individual setters
 * can replace any adapter before or after that. Getters mostly return whatever was stored, but the
 * HTTP and config getters build a default on first use when nothing was stored. Apart from the
 * constructor, each method first offers the call to the IpChange hook and runs its own body only
 * when the hook declines.
 */
package com.taobao.android.weex_framework;

import android.app.Application;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.alimuise.MUSHttpAdapterFactory;
import com.taobao.android.weex.util.WeexUtils;
import com.taobao.android.weex_framework.adapter.IMUSApmAdapter;
import com.taobao.android.weex_framework.adapter.IMUSFontAdapter;
import com.taobao.android.weex_framework.adapter.IMUSHttpAdapter;
import com.taobao.android.weex_framework.adapter.IMUSImageAdapter;
import com.taobao.android.weex_framework.adapter.IMUSWeexWatchAdapter;
import com.taobao.android.weex_framework.adapter.IModuleBridgeAdapter;
import com.taobao.android.weex_framework.adapter.IWMDebugAdapter;
import com.taobao.android.weex_framework.adapter.IWXNavigationAdapter;
import com.taobao.android.weex_framework.adapter.IWeex2ExceptionAdapter;
import com.taobao.android.weex_framework.adapter.IWeexApplicationAdapter;
import com.taobao.android.weex_framework.adapter.IWeexConfigAdapter;
import com.taobao.android.weex_framework.adapter.impl.OrangeConfigAdapter;
import com.taobao.android.weex_framework.module.builtin.storage.DefaultWXStorage;
import com.taobao.android.weex_framework.module.builtin.storage.IMUSStorageAdapter;
import com.taobao.android.weex_framework.performance.IApmGenerator;
import com.taobao.android.weex_framework.util.MUSLog;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reached through getInstance, which returns the single instance built by Holder; the constructor
 * is private, so no other instance can exist.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public class MUSDKManager {
    /**
     * Read into a local at the start of each method. When AndroidInstantRuntime.support accepts
     * that method's key, ipc$dispatch receives the receiver and arguments boxed into an Object
     * array (no receiver for static methods) and its result is cast and returned; otherwise the
     * method's own body runs.
     */
    private static transient IpChange $ipChange;
    /**
     * Static, so it is shared by the whole process; it stays 0 until applyConfig copies the
     * configured level into it.
     */
    private static volatile int deviceLevel;
    /**
     * Starts as true, so isEnableRenderNode can report true even before applyConfig runs, unless
     * the sTarget30 check vetoes it.
     */
    private static boolean sEnableRenderNode = true;
    /**
     * The adapter fields are volatile so that a value written by a setter on one thread is seen by
     * getters on other threads, matching the AnyThread annotations; each one may be null until
     * something stores it.
     */
    @Nullable
    private volatile IMUSActivityNav activityNav;
    @Nullable
    private volatile IMUSApmAdapter apmAdapter;
    @Nullable
    private volatile IModuleBridgeAdapter bridgeAdapter;
    /**
     * Copied from MUSInitConfig.isDebug in applyConfig and only read through isDebug; it does not
     * control logging, which follows MUSEnvironment.isDebuggable instead.
     */
    private boolean debug;
    @Nullable
    private volatile IWMDebugAdapter debugAdapter;
    @Nullable
    private volatile IWeex2ExceptionAdapter exceptionAdapter;
    @Nullable
    private volatile IMUSFontAdapter fontAdapter;
    @Nullable
    private volatile IMUSHttpAdapter httpAdapter;
    @Nullable
    private volatile IMUSImageAdapter imgLoadAdapter;
    @Nullable
    private volatile IMUSStorageAdapter storageAdapter;
    @Nullable
    private volatile IApmGenerator weex2ApmGenerator;
    @Nullable
    private volatile IWeexApplicationAdapter weexApplicationAdapter;
    @Nullable
    private volatile IWeexConfigAdapter weexConfigAdapter;
    @Nullable
    private volatile IMUSWeexWatchAdapter weexWatchAdapter;
    @Nullable
    private volatile IWeexAudioResolver wxAudioResolver;
    @Nullable
    private volatile IWXNavigationAdapter wxNavigationAdapter;
    @Nullable
    private volatile IWeexVideoResolver wxVideoResolver;

    public static MUSDKManager getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "107996") ? (MUSDKManager)ipChange.ipc$dispatch("107996", new Object[0]) : Holder.INS;
    }

    /**
     * Values are weak references, so registering an instance does not keep it alive. An entry
     * whose instance has been collected stays in the map until unregisterInstance removes its id.
     * The concurrent map lets register, unregister and lookup run from any thread without extra
     * locking.
     */
    @NonNull
    private Map<Integer, WeakReference<MUSInstance>> id2InstanceRef;

    /**
     * Only Holder calls this, once, so the registry map exists before any caller can reach the
     * instance.
     */
    private MUSDKManager() {
        this.id2InstanceRef = new ConcurrentHashMap<Integer, WeakReference<MUSInstance>>();
    }

    /**
     * A null instance is ignored. Registering a second instance with an id already present
     * replaces the earlier reference, so only the latest one can be queried under that id.
     */
    @AnyThread
    public void registerInstance(@Nullable final MUSInstance instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108086")) {
            ipChange.ipc$dispatch("108086", new Object[]{this, instance});
        } else if (instance == null) {
        } else {
            // The id is taken from the instance at registration time; if the instance's id could
            // change later, the map would still hold it under the old key.
            final WeakReference<MUSInstance> reference = new WeakReference<MUSInstance>(instance);
            this.id2InstanceRef.put(instance.getInstanceId(), reference);
        }
    }

    /**
     * Returns a fresh list built on each call, so callers may modify it without touching the
     * registry. Order follows the map's iteration and is not the registration order.
     */
    @AnyThread
    public List<MUSInstance> getAllInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107930")) {
            return (List<MUSInstance>)ipChange.ipc$dispatch("107930", new Object[]{this});
        }
        // Iterating a ConcurrentHashMap view does not throw when other threads register or
        // unregister at the same time; such changes may or may not show up in this snapshot.
        final Collection<WeakReference<MUSInstance>> references = this.id2InstanceRef.values();
        final List<MUSInstance> allInstances = new LinkedList<MUSInstance>();
        for (final WeakReference<MUSInstance> reference : references) {
            final MUSInstance instance = reference.get();
            // Skips entries whose instance was already collected. For example, with ids 1, 2 and 3
            // registered and instance 2 collected, the result holds two instances, and id 2 stays
            // in the map.
            if (instance == null) {
                continue;
            }
            allInstances.add(instance);
        }
        return allInstances;
    }

    /**
     * Removing an id that was never registered, or was already removed, leaves the map unchanged.
     */
    @AnyThread
    public void unregisterInstance(final int id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108192")) {
            ipChange.ipc$dispatch("108192", new Object[]{this, new Integer(id)});
        } else {
            this.id2InstanceRef.remove(id);
        }
    }

    /**
     * Returns null in two cases: the id was never registered or was removed, or its instance has
     * been garbage collected.
     */
    @AnyThread
    public MUSInstance queryInstance(final int id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108076")) {
            return (MUSInstance)ipChange.ipc$dispatch("108076", new Object[]{this, new Integer(id)});
        }
        final WeakReference<MUSInstance> instance = this.id2InstanceRef.get(id);
        return (instance == null) ? null : instance.get();
    }

    /**
     * A null config leaves every field untouched. Otherwise, apart from the image adapter, each
     * adapter is overwritten with the config's value even when that value is null, so an adapter
     * set earlier through a setter is cleared if the config does not supply one.
     */
    @AnyThread
    void applyConfig(final Application application, @Nullable final MUSInitConfig config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107856")) {
            ipChange.ipc$dispatch("107856", new Object[]{this, application, config});
        } else if (config == null) {
        } else {
            // The image adapter is the one exception: one already stored through setImgLoadAdapter
            // is kept, and the config's adapter is used only when none was set.
            if (this.imgLoadAdapter == null) {
                this.setImgLoadAdapter(config.getImageAdapter());
            }
            // Passing a null here does not leave HTTP without an adapter, because getHttpAdapter
            // builds a default when the field is null.
            this.setHttpAdapter(config.getHttpAdapter());
            this.setFontAdapter(config.getFontAdapter());
            this.setActivityNav(config.getActivityNav());
            final IMUSStorageAdapter storageAdapter = config.getStorageAdapter();
            // Storage is never left null by this method: without a configured adapter, a
            // DefaultWXStorage built from the application is stored.
            this.setStorageAdapter((IMUSStorageAdapter)((storageAdapter == null) ? new DefaultWXStorage(application) : storageAdapter));
            this.setExceptionAdapter(config.getExceptionAdapter());
            this.setWeex2ApmGenerator(config.getWeex2ApmAdapter());
            this.setApmAdapter(config.getApmAdapter());
            this.setWxNavigationAdapter(config.getWxNavigationAdapter());
            this.setWeexApplicationAdapter(config.getWeexApplicationAdapter());
            this.setWeexConfigAdapter(config.getWeexConfigAdapter());
            // Flags are copied after the adapters; sEnableRenderNode and deviceLevel are static,
            // so they apply to the whole process, not just to this manager's fields.
            this.debug = config.isDebug();
            MUSDKManager.sEnableRenderNode = config.isEnableRenderNode();
            // Logging is switched by the environment's debuggable state rather than by the
            // config's debug flag stored just above.
            MUSLog.setOpen(MUSEnvironment.isDebuggable());
            MUSDKManager.deviceLevel = config.getDeviceLevel();
        }
    }

    /**
     * The result combines two sources. For example, a config with render nodes enabled still
     * yields false while MUSEnvironment.sTarget30 is true; it yields true only when the flag is
     * true and sTarget30 is false.
     */
    @AnyThread
    public static boolean isEnableRenderNode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108063")) {
            return (boolean)ipChange.ipc$dispatch("108063", new Object[0]);
        }
        return MUSDKManager.sEnableRenderNode && !MUSEnvironment.sTarget30;
    }

    /**
     * Null only until applyConfig or setStorageAdapter stores an adapter; after applyConfig with a
     * non-null config it is never null.
     */
    @AnyThread
    public IMUSStorageAdapter getStorageAdapter() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "107999") ? (IMUSStorageAdapter)ipChange.ipc$dispatch("107999", new Object[]{this}) : this.storageAdapter;
    }

    @AnyThread
    @Nullable
    public IMUSApmAdapter getApmAdapter() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "107941") ? (IMUSApmAdapter)ipChange.ipc$dispatch("107941", new Object[]{this}) : this.apmAdapter;
    }

    @AnyThread
    public IMUSFontAdapter getFontAdapter() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "107979") ? (IMUSFontAdapter)ipChange.ipc$dispatch("107979", new Object[]{this}) : this.fontAdapter;
    }

    /**
     * Marked non-null, but the body does not check, so a null passed here is stored as is.
     */
    @AnyThread
    public void setStorageAdapter(@NonNull final IMUSStorageAdapter storageAdapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108152")) {
            ipChange.ipc$dispatch("108152", new Object[]{this, storageAdapter});
        } else {
            this.storageAdapter = storageAdapter;
        }
    }

    @AnyThread
    public void setApmAdapter(@NonNull final IMUSApmAdapter apmAdapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108103")) {
            ipChange.ipc$dispatch("108103", new Object[]{this, apmAdapter});
        } else {
            this.apmAdapter = apmAdapter;
        }
    }

    public void setExceptionAdapter(@Nullable final IWeex2ExceptionAdapter adapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108125")) {
            ipChange.ipc$dispatch("108125", new Object[]{this, adapter});
        } else {
            this.exceptionAdapter = adapter;
        }
    }

    /**
     * Calling this before applyConfig makes the stored adapter win over the config's image
     * adapter, because applyConfig only fills an empty field.
     */
    @AnyThread
    public void setImgLoadAdapter(final IMUSImageAdapter imgLoadAdapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108149")) {
            ipChange.ipc$dispatch("108149", new Object[]{this, imgLoadAdapter});
        } else {
            this.imgLoadAdapter = imgLoadAdapter;
        }
    }

    @AnyThread
    public IMUSImageAdapter getImgLoadAdapter() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "107992") ? (IMUSImageAdapter)ipChange.ipc$dispatch("107992", new Object[]{this}) : this.imgLoadAdapter;
    }

    /**
     * Builds the default on first call when nothing was stored and caches it, so later calls
     * return the same object. Setting null through setHttpAdapter afterwards makes the next call
     * build a new default.
     */
    @AnyThread
    public IMUSHttpAdapter getHttpAdapter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107986")) {
            return (IMUSHttpAdapter)ipChange.ipc$dispatch("107986", new Object[]{this});
        }
        if (this.httpAdapter == null) {
            // The factory is called with true here; callers get that default only when no adapter
            // was stored by a setter or by applyConfig.
            this.httpAdapter = MUSHttpAdapterFactory.createHttpAdapter(true);
        }
        return this.httpAdapter;
    }

    @AnyThread
    @Nullable
    public IMUSActivityNav getActivityNav() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "107918") ? (IMUSActivityNav)ipChange.ipc$dispatch("107918", new Object[]{this}) : this.activityNav;
    }

    @AnyThread
    @Nullable
    public IWeex2ExceptionAdapter getExceptionAdapter() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "107971") ? (IWeex2ExceptionAdapter)ipChange.ipc$dispatch("107971", new Object[]{this}) : this.exceptionAdapter;
    }

    /**
     * Overwrites any earlier navigator; applyConfig also calls this with the config's value, so it
     * can replace one set here earlier.
     */
    @AnyThread
    public void setActivityNav(final IMUSActivityNav activityNav) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108095")) {
            ipChange.ipc$dispatch("108095", new Object[]{this, activityNav});
        } else {
            this.activityNav = activityNav;
        }
    }

    @AnyThread
    public void setHttpAdapter(final IMUSHttpAdapter httpAdapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108140")) {
            ipChange.ipc$dispatch("108140", new Object[]{this, httpAdapter});
        } else {
            this.httpAdapter = httpAdapter;
        }
    }

    @AnyThread
    public void setFontAdapter(final IMUSFontAdapter fontAdapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108130")) {
            ipChange.ipc$dispatch("108130", new Object[]{this, fontAdapter});
        } else {
            this.fontAdapter = fontAdapter;
        }
    }

    /**
     * Returns false until applyConfig runs with a non-null config, since the field has no other
     * writer.
     */
    @AnyThread
    public boolean isDebug() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "108054") ? ((boolean)ipChange.ipc$dispatch("108054", new Object[]{this})) : this.debug;
    }

    /**
     * Not touched by applyConfig, so it stays null until setBridgeAdapter stores one.
     */
    @Nullable
    public IModuleBridgeAdapter getBridgeAdapter() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "107947") ? (IModuleBridgeAdapter)ipChange.ipc$dispatch("107947", new Object[]{this}) : this.bridgeAdapter;
    }

    public void setBridgeAdapter(@Nullable final IModuleBridgeAdapter bridgeAdapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108107")) {
            ipChange.ipc$dispatch("108107", new Object[]{this, bridgeAdapter});
        } else {
            this.bridgeAdapter = bridgeAdapter;
        }
    }

    /**
     * Like the bridge adapter, only this setter pair writes it, so it stays null until
     * setDebugAdapter is called.
     */
    @Nullable
    public IWMDebugAdapter getDebugAdapter() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "107957") ? (IWMDebugAdapter)ipChange.ipc$dispatch("107957", new Object[]{this}) : this.debugAdapter;
    }

    public void setDebugAdapter(@Nullable final IWMDebugAdapter debugAdapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108118")) {
            ipChange.ipc$dispatch("108118", new Object[]{this, debugAdapter});
        } else {
            this.debugAdapter = debugAdapter;
        }
    }

    /**
     * Only setWeexWatchAdapter writes this field, so it is null until that call.
     */
    @AnyThread
    public IMUSWeexWatchAdapter getWeexWatchAdapter() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "108019") ? (IMUSWeexWatchAdapter)ipChange.ipc$dispatch("108019", new Object[]{this}) : this.weexWatchAdapter;
    }

    @AnyThread
    public void setWeexWatchAdapter(@Nullable final IMUSWeexWatchAdapter weexWatchAdapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108178")) {
            ipChange.ipc$dispatch("108178", new Object[]{this, weexWatchAdapter});
        } else {
            this.weexWatchAdapter = weexWatchAdapter;
        }
    }

    /**
     * applyConfig stores the config's value here, replacing one set earlier through the setter.
     */
    @Nullable
    public IWeexApplicationAdapter getWeexApplicationAdapter() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "108011") ? (IWeexApplicationAdapter)ipChange.ipc$dispatch("108011", new Object[]{this}) : this.weexApplicationAdapter;
    }

    public void setWeexApplicationAdapter(@Nullable final IWeexApplicationAdapter weexApplicationAdapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108169")) {
            ipChange.ipc$dispatch("108169", new Object[]{this, weexApplicationAdapter});
        } else {
            this.weexApplicationAdapter = weexApplicationAdapter;
        }
    }

    /**
     * Filled from the config's getWeex2ApmAdapter in applyConfig, so the config's APM adapter
     * getter supplies this generator.
     */
    @Nullable
    public IApmGenerator getWeex2ApmGenerator() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "108006") ? (IApmGenerator)ipChange.ipc$dispatch("108006", new Object[]{this}) : this.weex2ApmGenerator;
    }

    public void setWeex2ApmGenerator(@Nullable final IApmGenerator weex2ApmGenerator) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108164")) {
            ipChange.ipc$dispatch("108164", new Object[]{this, weex2ApmGenerator});
        } else {
            this.weex2ApmGenerator = weex2ApmGenerator;
        }
    }

    @Nullable
    public IWXNavigationAdapter getWxNavigationAdapter() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "108045") ? (IWXNavigationAdapter)ipChange.ipc$dispatch("108045", new Object[]{this}) : this.wxNavigationAdapter;
    }

    public void setWxNavigationAdapter(@Nullable final IWXNavigationAdapter wxNavigationAdapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108186")) {
            ipChange.ipc$dispatch("108186", new Object[]{this, wxNavigationAdapter});
        } else {
            this.wxNavigationAdapter = wxNavigationAdapter;
        }
    }

    /**
     * The audio and video resolvers are written only by their own setters; applyConfig never
     * touches them.
     */
    @Nullable
    public IWeexVideoResolver getWxVideoResolver() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "108050") ? (IWeexVideoResolver)ipChange.ipc$dispatch("108050", new Object[]{this}) : this.wxVideoResolver;
    }

    public void setWxVideoResolver(@Nullable final IWeexVideoResolver wxVideoResolver) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108190")) {
            ipChange.ipc$dispatch("108190", new Object[]{this, wxVideoResolver});
        } else {
            this.wxVideoResolver = wxVideoResolver;
        }
    }

    @Nullable
    public IWeexAudioResolver getWxAudioResolver() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "108028") ? (IWeexAudioResolver)ipChange.ipc$dispatch("108028", new Object[]{this}) : this.wxAudioResolver;
    }

    public void setWxAudioResolver(@Nullable final IWeexAudioResolver wxAudioResolver) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108182")) {
            ipChange.ipc$dispatch("108182", new Object[]{this, wxAudioResolver});
        } else {
            this.wxAudioResolver = wxAudioResolver;
        }
    }

    @Nullable
    public IWeexConfigAdapter getWeexConfigAdapter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108015")) {
            return (IWeexConfigAdapter)ipChange.ipc$dispatch("108015", new Object[]{this});
        }
        // Checked on every call, so a null left after a failed fallback attempt is retried the
        // next time.
        if (this.weexConfigAdapter == null) {
            // Fall back to the Orange-backed config when none was set
            try {
                this.weexConfigAdapter = new OrangeConfigAdapter();
            } catch (Throwable e) {
                // When construction throws, the assertion helper is called with false and the
                // field stays null, so this method returns null unless that helper throws itself.
                WeexUtils.ASSERT(false, "Must be setting weex config adapter or use orange");
            }
        }
        return this.weexConfigAdapter;
    }

    public void setWeexConfigAdapter(@Nullable final IWeexConfigAdapter weexConfigAdapter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108172")) {
            ipChange.ipc$dispatch("108172", new Object[]{this, weexConfigAdapter});
        } else {
            this.weexConfigAdapter = weexConfigAdapter;
        }
    }

    /**
     * Reads the static level, so every caller sees the value from the most recent applyConfig, or
     * 0 before any.
     */
    public int getDeviceLevel() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "107962") ? ((int)ipChange.ipc$dispatch("107962", new Object[]{this})) : MUSDKManager.deviceLevel;
    }

    /**
     * The local body returns true on every call; only the IpChange hook can make it answer
     * otherwise.
     */
    @AnyThread
    public boolean isUseThreadPool() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "108068") ? ((boolean)ipChange.ipc$dispatch("108068", new Object[]{this})) : true;
    }

    /**
     * Outside the hook path the argument is not stored anywhere, so isUseThreadPool keeps
     * returning true after this call.
     */
    @AnyThread
    public void setUseThreadPool(final boolean useThreadPool) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108155")) {
            ipChange.ipc$dispatch("108155", new Object[]{this, useThreadPool});
        }
    }

    /**
     * Initialization-on-demand holder: the class loads, and the manager is built, the first time
     * getInstance reads INS, and the JVM runs that static initializer exactly once even when
     * several threads race.
     */
    private static final class Holder {
        private static final MUSDKManager INS;

        static {
            INS = new MUSDKManager();
        }
    }
}
