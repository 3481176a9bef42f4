/*
 * Keeps one process-wide manager that tracks live MUSInstance objects by id and holds the
 * pluggable adapters the framework reads. Each instance is stored under its id as a weak reference
 * in a concurrent map. Lookups and listing therefore skip instances that were garbage collected,
 * while their entries stay in the map until unregisterInstance removes them. applyConfig copies
 * adapters and flags from an MUSInitConfig into volatile fields, and the getters then hand these
 * out. Storage falls back to DefaultWXStorage, and the HTTP adapter is created lazily when none is
 * set.
 */
package com.taobao.android.muise_sdk;

import com.taobao.android.weex_framework.IMUSActivityNav;
import com.taobao.android.weex_framework.MUSEnvironment;
import com.taobao.android.weex_framework.MUSInstance;

import android.app.Application;
import android.support.annotation.AnyThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.alimuise.MUSHttpAdapter;
import com.taobao.android.weex_framework.adapter.IMUSExceptionAdapter;
import com.taobao.android.weex_framework.adapter.IMUSFontAdapter;
import com.taobao.android.weex_framework.adapter.IMUSHttpAdapter;
import com.taobao.android.weex_framework.adapter.IMUSImageAdapter;
import com.taobao.android.weex_framework.adapter.IMUSTrackAdapter;
import com.taobao.android.muise_sdk.adapter.IMUSVideoCreator;
import com.taobao.android.weex_framework.module.builtin.storage.DefaultWXStorage;
import com.taobao.android.weex_framework.module.builtin.storage.IMUSStorageAdapter;
import com.taobao.android.weex_framework.util.MUSLog;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * SDK管理中心
 */
public class MUSDKManager {
    public static transient volatile IpChange $ipChange;

    /**
     * Set only by applyConfig from the config, so it stays false until a non-null config has been
     * applied.
     */
    private boolean debug;

    /**
     * 缓存所有活着的实例
     */
    @NonNull
    private Map<Integer, WeakReference<MUSInstance>> id2InstanceRef = new ConcurrentHashMap<Integer, WeakReference<MUSInstance>>();

    static {
        ReportUtil.addClassCallTime(-1292099313);
    }

    /**
     * 单例Holder
     */
    public static final class Holder {
        public static transient volatile IpChange $ipChange;
        /**
         * Built by Holder's static initializer, which the JVM runs once, thread-safely, on the
         * first access through getInstance.
         */
        private static final MUSDKManager INS;

        static {
            ReportUtil.addClassCallTime(1208643329);
            INS = new MUSDKManager();
        }

        private Holder() {
        }
    }

    /**
     * 返回MUSDKManager单例
     *
     * @return MUSDKManager单例对象
     */
    public static MUSDKManager getInstance() {
        return Holder.INS;
    }

    /**
     * Private, so the only instance is the one Holder creates.
     */
    private MUSDKManager() {

    }

    /**
     * 注册实例
     *
     * @param instance 实例对象
     */
    @AnyThread
    public void registerInstance(@Nullable final MUSInstance instance) {
        if (instance != null) {
            // Keyed by getInstanceId, so registering a second instance with the same id replaces
            // the earlier reference. The weak reference does not keep the instance alive. Once it
            // is collected, its entry stays until unregistered and its get() returns null.
            id2InstanceRef.put(instance.getInstanceId(), new WeakReference<MUSInstance>(instance));
        }
    }

    /**
     * 获取所有的MUSInstance
     *
     * @return MUSInstance列表
     */
    @AnyThread
    public List<MUSInstance> getAllInstance() {
        // values() of a ConcurrentHashMap is a live, weakly consistent view. Iterating while other
        // threads register or unregister instances does not throw.
        final Collection<WeakReference<MUSInstance>> refs = id2InstanceRef.values();
        final List<MUSInstance> ins = new LinkedList<>();
        for (WeakReference<MUSInstance> ref : refs) {
            // Entries whose instance was collected are skipped. For example, with three ids
            // registered and one instance collected, the returned list holds two.
            final MUSInstance in = ref.get();
            if (in != null) {
                ins.add(in);
            }
        }
        return ins;
    }


    /**
     * 注销实例
     *
     * @param iid 实例对象ID
     */
    @AnyThread
    public void unregisterInstance(final int iid) {
        // Removing an id that is not present leaves the map unchanged.
        id2InstanceRef.remove(iid);
    }

    /**
     * 通过ID查找MUSInstance对象
     *
     * @param iid ID
     * @return MUSInstance对象
     */
    @AnyThread
    public MUSInstance queryInstance(final int iid) {
        final WeakReference<MUSInstance> ref = id2InstanceRef.get(iid);
        // Returns null in two cases: the id was never registered or was already unregistered, or
        // the instance has been collected.
        return ref == null ? null : ref.get();
    }


    /**
     * The adapter fields are volatile, so a value set on one thread is seen by getters called on
     * any other thread.
     */
    @Nullable
    private volatile IMUSStorageAdapter storageAdapter;
    @Nullable
    private volatile IMUSFontAdapter fontAdapter;
    @Nullable
    private volatile IMUSImageAdapter imgLoadAdapter;
    @Nullable
    private volatile IMUSHttpAdapter httpAdapter;
    @Nullable
    private volatile IMUSActivityNav activityNav;
    @Nullable
    private volatile IMUSTrackAdapter trackAdapter;
    @Nullable
    private volatile IMUSVideoCreator videoCreator;
    @Nullable
    private volatile IMUSExceptionAdapter exceptionAdapter;
    /**
     * Static, so it is shared by all callers. It is read through isEnableRenderNode, which also
     * checks the target flag.
     */
    private static boolean sEnableRenderNode = true;

    /**
     * 初始化配置
     */
    @AnyThread
    public void applyConfig(Application app, @Nullable MUSInitConfig config) {
        // A null config leaves every adapter and flag unchanged.
        if (config != null) {
            setImgLoadAdapter(config.getImageAdapter());
            setHttpAdapter(config.getHttpAdapter());
            setFontAdapter(config.getFontAdapter());
            setActivityNav(config.getActivityNav());
            setTrackAdapter(config.getTrackAdapter());
            setVideoCreator(config.getVideoCreator());
            // Only storage gets a fallback. When the config supplies none, a DefaultWXStorage
            // built from the application is used. The other adapters are stored exactly as the
            // config returns them, null included.
            IMUSStorageAdapter storageAdapter = config.getStorageAdapter();
            if (storageAdapter == null) {
                storageAdapter = new DefaultWXStorage(app);
            }
            setStorageAdapter(storageAdapter);
            setExceptionAdapter(config.getExceptionAdapter());
            debug = config.isDebug();
            // Written to the static field, so it also affects isEnableRenderNode for every caller.
            sEnableRenderNode = config.isEnableRenderNode();
            // Logging follows MUSEnvironment.isDebuggable(), not the config's debug flag read just
            // above.
            MUSLog.setOpen(MUSEnvironment.isDebuggable());
        }
    }

    /**
     * 是否启用RenderNode<br />
     * true: 配置启用且非sTarget30<br />
     * false: 被配置禁用; 或sTarget30
     *
     * @return 是否启用
     */
    @AnyThread
    public static boolean isEnableRenderNode() {
        // Both conditions must hold. For example, if the config enables render node but sTarget30
        // is true, the result is false.
        return sEnableRenderNode && !MUSEnvironment.sTarget30;
    }

    @AnyThread
    public IMUSStorageAdapter getStorageAdapter() {
        return storageAdapter;
    }

    @AnyThread
    public IMUSFontAdapter getFontAdapter() {
        return fontAdapter;
    }

    @AnyThread
    public void setStorageAdapter(@NonNull IMUSStorageAdapter storageAdapter) {
        this.storageAdapter = storageAdapter;
    }

    @AnyThread
    public void setExceptionAdapter(@NonNull IMUSExceptionAdapter exceptionAdapter) {
        this.exceptionAdapter = exceptionAdapter;
    }

    @AnyThread
    public void setVideoCreator(@NonNull IMUSVideoCreator videoCreator) {
        this.videoCreator = videoCreator;
    }

    @AnyThread
    public void setImgLoadAdapter(IMUSImageAdapter imgLoadAdapter) {
        this.imgLoadAdapter = imgLoadAdapter;
    }

    @AnyThread
    public IMUSImageAdapter getImgLoadAdapter() {
        return imgLoadAdapter;
    }

    @AnyThread
    public IMUSHttpAdapter getHttpAdapter() {
        // Creates a MUSHttpAdapter when none was set, so this getter does not return null. After
        // setHttpAdapter(null), the next call creates a new adapter.
        if (httpAdapter == null) {
            httpAdapter = new MUSHttpAdapter();
        }
        return httpAdapter;
    }

    @AnyThread
    public IMUSVideoCreator getVideoCreator() {
        return videoCreator;
    }

    @AnyThread
    @Nullable
    public IMUSActivityNav getActivityNav() {
        return activityNav;
    }

    @AnyThread
    @Nullable
    public IMUSExceptionAdapter getExceptionAdapter() {
        return exceptionAdapter;
    }

    @AnyThread
    public void setActivityNav(IMUSActivityNav activityNav) {
        this.activityNav = activityNav;
    }

    @AnyThread
    public void setHttpAdapter(IMUSHttpAdapter httpAdapter) {
        this.httpAdapter = httpAdapter;
    }

    @AnyThread
    public void setFontAdapter(IMUSFontAdapter fontAdapter) {
        this.fontAdapter = fontAdapter;
    }

    @AnyThread
    @Nullable
    public IMUSTrackAdapter getTrackAdapter() {
        return trackAdapter;
    }

    @AnyThread
    public void setTrackAdapter(IMUSTrackAdapter trackAdapter) {
        this.trackAdapter = trackAdapter;
    }

    @AnyThread
    public boolean isDebug() {
        // Returns the debug value of the last non-null config passed to applyConfig.
        return debug;
    }
}
