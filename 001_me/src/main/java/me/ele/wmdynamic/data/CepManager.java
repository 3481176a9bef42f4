/*
 * Process-wide singleton that wires the event filtering into the UT tracker. init reads the
 * preload switch, runs DynamicBootstrap.init, and on first use creates and registers one
 * CepTrackerDispatcher, plus a ListenerRegistry with LTracker when preload is on. updateTemplate
 * then refreshes the enable flag and version from Orange. Disabled or an empty version tears
 * everything down through release, while a version different from currentTemplate loads a dynamic
 * template instance whose handle ends up in loadHandle. Only init is synchronized.
 */
package me.ele.wmdynamic.data;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.ralrolia.android.ltracker.listener.LTrackerListenerMgr;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;
import com.ut.mini.module.trackerlistener.UTTrackerListenerMgr;

import me.ele.wmdynamic.DynamicBootstrap;
import me.ele.wmdynamic.instance.InstanceCallback;
import me.ele.wmdynamic.instance.InstanceListener;
import me.ele.wmdynamic.instance.InstanceManager;
import me.ele.wmdynamic.instance.DynamicTemplate;
import me.ele.wmdynamic.stream.ListenerProvider;
import me.ele.wmdynamic.stream.ListenerRegistry;
import me.ele.wmdynamic.util.DynamicMonitor;

public class CepManager {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(65561579);
    }

    /**
     * The listener registered with UTTrackerListenerMgr; null before init and after release, which
     * is how initInner knows to create and register a new one.
     */
    private CepTrackerDispatcher trackerListener;
    private ListenerRegistry ltrackerListener;
    /**
     * Version of the loaded template; comparing against it prevents reloading the same version on
     * repeated init calls.
     */
    private String currentTemplate;
    /**
     * Handle of the current template instance; release and loadTemplate call onHide on it.
     */
    private InstanceCallback loadHandle;

    private CepManager() {
    }

    /**
     * Lazily created through the holder class, so the JVM's class initialisation makes creation
     * thread-safe without locking.
     */
    public static CepManager getInstance() {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42283");
        if (isSupport) {
            return (CepManager) ipChange.ipc$dispatch("42283", new Object[0]);
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * Null unless preload was enabled when the dispatcher was first created.
     */
    @Nullable
    public ListenerProvider getLTrackerListener() {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42284");
        if (isSupport) {
            return (ListenerProvider) ipChange.ipc$dispatch("42284", new Object[]{this});
        }
        return ltrackerListener;
    }

    private static boolean isPreloadEnabled() {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42281");
        if (isSupport) {
            return (Boolean) ipChange.ipc$dispatch("42281", new Object[0]);
        }
        // Only the exact value "1" enables preload; a missing key falls back to "0".
        return TextUtils.equals("1", OrangeConfig.getInstance().getConfig("android_cep_pre_load", "enable", "0"));
    }

    /**
     * The preload switch is read before DynamicBootstrap.init runs. Calling init again re-checks
     * the Orange config and may load, switch or release the template.
     */
    public synchronized void init(Application application) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42285");
        if (isSupport) {
            ipChange.ipc$dispatch("42285", new Object[]{this, application});
            return;
        }
        boolean isPreload = isPreloadEnabled();
        DynamicBootstrap.init(application);
        initInner(application, isPreload);
    }

    public boolean isCepEnabled() {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42280");
        if (isSupport) {
            return (Boolean) ipChange.ipc$dispatch("42280", new Object[]{this});
        }
        return CepOrangeConfig.isEnabled();
    }

    private void initInner(Application application, boolean isPreload) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42286");
        if (isSupport) {
            ipChange.ipc$dispatch("42286", new Object[]{this, application, isPreload});
            return;
        }
        if (application == null) {
            return;
        }
        try {
            // Creating and registering only when no dispatcher exists keeps repeated init calls
            // from registering duplicate listeners.
            if (trackerListener == null) {
                trackerListener = new CepTrackerDispatcher();
                if (isPreload) {
                    ltrackerListener = new ListenerRegistry();
                    LTrackerListenerMgr.instance.registerLTrackerListener(ltrackerListener);
                }
                UTTrackerListenerMgr.getInstance().registerListener(trackerListener);
            }
            // Runs on every init, including when the dispatcher already existed, so config changes
            // are picked up on each call.
            updateTemplate(application, trackerListener);
        } catch (Throwable t) {
            DynamicMonitor.error("JBehavior", "initInner error:", t);
            t.printStackTrace();
        }

    }


    private void updateTemplate(Application application, CepTrackerDispatcher listener) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42287");
        if (isSupport) {
            ipChange.ipc$dispatch("42287", new Object[]{this, application, listener});
            return;
        }
        if (listener == null) {
            return;
        }

        // The config must be refreshed before reading the version, otherwise the previous snapshot
        // would be compared.
        listener.refreshConfig();
        String version = listener.getVersion();
        if (!listener.isEnabled() || TextUtils.isEmpty(version)) {
            release();
            return;
        }
        // For example currentTemplate "v1" and version "v1" does nothing, while "v2" stores "v2"
        // and loads it.
        if (!version.equals(currentTemplate)) {
            currentTemplate = version;
            loadTemplate(application, currentTemplate);
        }
    }


    /**
     * Hides the current instance and unregisters both listeners. It then clears trackerListener
     * and currentTemplate, so the next init builds a fresh dispatcher and reloads the template.
     */
    public void release() {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42279");
        if (isSupport) {
            ipChange.ipc$dispatch("42279", new Object[]{this});
            return;
        }
        if (null != loadHandle) {
            loadHandle.onHide();
        }
        UTTrackerListenerMgr.getInstance().unregisterListener(trackerListener);
        if (ltrackerListener != null) {
            LTrackerListenerMgr.instance.unregisterLTrackerListener(ltrackerListener.listenerName());
        }
        trackerListener = null;
        currentTemplate = null;
    }

    private void loadTemplate(Application application, String templateId) {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42276");
        if (isSupport) {
            ipChange.ipc$dispatch("42276", new Object[]{this, application, templateId});
            return;
        }
        // The previous instance is hidden before a new one is created.
        if (null != loadHandle) {
            loadHandle.onHide();
        }

        DynamicTemplate template = new DynamicTemplate();
        template.setName(templateId);
        // The template id is placed as the value of the _mus_tpl query parameter in the instance
        // URI.
        template.setType("eleme://dynamic_scan?_mus_tpl=" + templateId);

        // The instance reports its callback through this listener; both methods store it in
        // loadHandle, and addListener also calls release.
        InstanceManager.getInstance().createInstance2(application, template,
            new InstanceListener() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(-1419830856);
                    ReportUtil.addClassCallTime(-153502883);
                }

                @Override
                public void addListener(InstanceCallback callback) {
                    IpChange ipChange = $ipChange;
                    boolean isSupport = AndroidInstantRuntime.support(ipChange, "42234");
                    if (isSupport) {
                        ipChange.ipc$dispatch("42234", new Object[]{this, callback});
                        return;
                    }
                    loadHandle = callback;
                    release();
                }

                @Override
                public void removeListener(InstanceCallback callback) {
                    IpChange ipChange = $ipChange;
                    boolean isSupport = AndroidInstantRuntime.support(ipChange, "42237");
                    if (isSupport) {
                        ipChange.ipc$dispatch("42237", new Object[]{this, callback});
                        return;
                    }
                    loadHandle = callback;
                }
            });
    }

    /**
     * Null before init and after release.
     */
    public CepTrackerDispatcher getTrackerListener() {
        IpChange ipChange = $ipChange;
        boolean isSupport = AndroidInstantRuntime.support(ipChange, "42282");
        if (isSupport) {
            return (CepTrackerDispatcher) ipChange.ipc$dispatch("42282", new Object[]{this});
        }
        return trackerListener;
    }


    /**
     * Holder class whose loading on first getInstance call creates the single CepManager.
     */
    private static class InstanceHolder {


        static {
            ReportUtil.addClassCallTime(-1464697691);
        }

        private static final CepManager INSTANCE = new CepManager();
    }
}
