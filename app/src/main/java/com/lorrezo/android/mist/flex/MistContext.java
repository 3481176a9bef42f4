/*
 * Carries the state one render of a Mist template needs: the Android Context, Env, MistItem,
 * template model, display info, binary template and a concurrent map of env objects. Four
 * constructors fill it from different sources. Each takes display info from the Env when it has
 * one or builds it from the Context, writes the shared static density, and sets bcTemplate only
 * when the template model is a binary build. Static members add a main-thread Handler, a
 * background cleanup thread, runOnUiThread, and cleanMistItemAsync, which queues a MistItem's
 * clearInternal on that thread.
 */
package com.lorrezo.android.mist.flex;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.accessibility.AccessibilityManager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.DisplayInfo;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.flex.bytecode.BCTemplate;
import com.lorrezo.android.mist.module.ModuleRegistry;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.WindowUtil;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.base.log.LogUtil2;

public class MistContext {
    public static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Built during class initialization by getCleanThreadLooper, which starts the cleanup
     * HandlerThread. sCleanThread has no initializer of its own, so the thread stored there is not
     * reset by later static initializers.
     */
    public static final Handler CLEAN_HANDLER = new Handler(getCleanThreadLooper());
    private static transient IpChange $ipChange;
    /**
     * Static and shared by every instance. Each constructor and updateDisplayMetrics overwrite it,
     * so it holds the density of the most recently built context.
     */
    public static float density;
    private static HandlerThread sCleanThread;
    /**
     * Stays 1.0 unless the Env-and-MistItem constructor copies it from the display info; the copy
     * constructor does not carry it over.
     */
    private float autoScale;
    private BuildNodeListener buildNodeListener;
    public final BCTemplate bcTemplate;
    public final Context context;
    @Deprecated
    public DisplayMetrics displayMetrics;
    public final Env env;
    /**
     * Copied entry by entry in the copy constructor, so later puts on either context don't show in
     * the other. ConcurrentHashMap rejects null keys and values.
     */
    public final Map<String, Object> envObject;
    public final MistItem item;
    /**
     * True only when both accessibility and touch exploration are on. Only the Env-and-MistItem
     * constructor computes it; the copy constructor copies it, and the other two set it to false.
     */
    public final boolean isAccessibilityEnable;
    private boolean isAppxTemplate;
    private DisplayInfo mDisplayInfo;
    public final MistTemplateModelImpl templateModel;

    public MistContext(Context context, Env env, MistItem mistItem) {
        this.autoScale = 1.0f;
        this.envObject = new ConcurrentHashMap();
        this.isAppxTemplate = false;
        LogUtil2.setTag("");
        this.context = context;
        this.env = env;
        this.item = mistItem;
        // templateModel is the model itself cast to MistTemplateModelImpl, while the binary-build
        // check below uses that model's getImplement().
        this.templateModel = (MistTemplateModelImpl) mistItem.getTemplateModel();
        // Display info from the Env wins; otherwise a fresh DisplayInfo is filled from the Android
        // Context. The next two constructors repeat the same choice.
        if (env.getDisplayInfo() != null) {
            this.mDisplayInfo = env.getDisplayInfo();
        } else {
            DisplayInfo displayInfo = new DisplayInfo();
            displayInfo.fillContext(context);
            this.mDisplayInfo = displayInfo;
        }
        density = this.mDisplayInfo.getDensity();
        // Looks the service up by its string name, which is the value of
        // Context.ACCESSIBILITY_SERVICE.
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService("accessibility");
        this.isAccessibilityEnable = accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
        LogUtil2.init();
        MistTemplateModelImpl mistTemplateModelImpl = (MistTemplateModelImpl) mistItem.getTemplateModel().getImplement();
        if (mistTemplateModelImpl.isBinaryBuild()) {
            this.bcTemplate = mistTemplateModelImpl.getBinaryTemplate();
        } else {
            this.bcTemplate = null;
        }
        this.autoScale = this.mDisplayInfo.getAutoScale();
    }

    public MistContext(Context context, MistTemplateModelImpl mistTemplateModelImpl) {
        MistItem mistItem = null;
        this.autoScale = 1.0f;
        this.envObject = new ConcurrentHashMap();
        this.isAppxTemplate = false;
        this.context = context;
        this.env = null;
        this.item = mistItem;
        this.templateModel = mistTemplateModelImpl;
        // The Env is read from the template model only for its display info. The env field and
        // item stay null, so isAppX returns false and getMistItem returns null for this context.
        Env env = mistTemplateModelImpl.getEnv();
        if (env.getDisplayInfo() != null) {
            this.mDisplayInfo = env.getDisplayInfo();
        } else {
            DisplayInfo displayInfo = new DisplayInfo();
            displayInfo.fillContext(context);
            this.mDisplayInfo = displayInfo;
        }
        density = this.mDisplayInfo.getDensity();
        this.isAccessibilityEnable = false;
        if (mistTemplateModelImpl.isBinaryBuild()) {
            this.bcTemplate = mistTemplateModelImpl.getBinaryTemplate();
        } else {
            this.bcTemplate = null;
        }
    }

    public MistContext(Context context, Env env, MistTemplateModelImpl mistTemplateModelImpl) {
        this.autoScale = 1.0f;
        this.envObject = new ConcurrentHashMap();
        this.isAppxTemplate = false;
        this.context = context;
        this.env = env;
        // No MistItem is attached here, so getMistItem returns null.
        this.item = null;
        this.templateModel = mistTemplateModelImpl;
        if (env.getDisplayInfo() != null) {
            this.mDisplayInfo = env.getDisplayInfo();
        } else {
            DisplayInfo displayInfo = new DisplayInfo();
            displayInfo.fillContext(context);
            this.mDisplayInfo = displayInfo;
        }
        density = this.mDisplayInfo.getDensity();
        this.isAccessibilityEnable = false;
        if (mistTemplateModelImpl.isBinaryBuild()) {
            this.bcTemplate = mistTemplateModelImpl.getBinaryTemplate();
        } else {
            this.bcTemplate = null;
        }
    }

    /**
     * Shares env, item, template model, display metrics and display info with the source but uses
     * a new Android Context. autoScale, isAppxTemplate and the build listener are not copied and
     * start at their defaults.
     */
    public MistContext(Context context, MistContext mistContext) {
        this.autoScale = 1.0f;
        this.envObject = new ConcurrentHashMap();
        this.isAppxTemplate = false;
        this.context = context;
        this.env = mistContext.env;
        this.item = mistContext.item;
        this.templateModel = mistContext.templateModel;
        this.displayMetrics = mistContext.displayMetrics;
        this.mDisplayInfo = mistContext.mDisplayInfo;
        density = this.mDisplayInfo.getDensity();
        this.isAccessibilityEnable = mistContext.isAccessibilityEnable;
        this.envObject.putAll(mistContext.envObject);
        // bcTemplate is fetched again from the shared template model rather than read from the
        // source context.
        if (this.templateModel.isBinaryBuild()) {
            this.bcTemplate = this.templateModel.getBinaryTemplate();
        } else {
            this.bcTemplate = null;
        }
    }

    /**
     * HandlerThread.getLooper blocks until the started thread has prepared its Looper, so the
     * caller gets a Looper that is ready to receive messages.
     */
    private static Looper getCleanThreadLooper() {
        if (AndroidInstantRuntime.support($ipChange, "78983")) {
            return (Looper) $ipChange.ipc$dispatch("78983", new Object[0]);
        } else {
            // (Re)start the background clean thread when it is missing or has died
            if (sCleanThread == null || !sCleanThread.isAlive()) {
                HandlerThread handlerThread = new HandlerThread("MistCleanThread");
                handlerThread.start();
                sCleanThread = handlerThread;
            }
            return sCleanThread.getLooper();
        }
    }

    /**
     * Replaces the deprecated displayMetrics from WindowUtil and overwrites the static density,
     * which affects every context.
     */
    @Deprecated
    public void updateDisplayMetrics() {
        if (AndroidInstantRuntime.support($ipChange, "79016")) {
            $ipChange.ipc$dispatch("79016", new Object[]{this});
        } else {
            this.displayMetrics = WindowUtil.getDisplayMetrics(this.context);
            density = this.displayMetrics.density;
        }
    }

    public Handler getUiHandler() {
        if (AndroidInstantRuntime.support($ipChange, "78992")) {
            return (Handler) $ipChange.ipc$dispatch("78992", new Object[]{this});
        } else {
            return UI_HANDLER;
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        if (AndroidInstantRuntime.support($ipChange, "79000")) {
            $ipChange.ipc$dispatch("79000", new Object[]{runnable});
        } else {
            runOnUiThread(runnable, false);
        }
    }

    /**
     * Runs the runnable at once when already on the main thread and forcePost is false. From any
     * other thread, or with forcePost true, it is queued on UI_HANDLER. A null runnable is
     * ignored. Example: a call from a worker thread with forcePost false still posts.
     */
    public static void runOnUiThread(Runnable runnable, boolean forcePost) {
        if (AndroidInstantRuntime.support($ipChange, "79002")) {
            $ipChange.ipc$dispatch("79002", new Object[]{runnable, Boolean.valueOf(forcePost)});
        } else if (runnable != null) {
            if (Looper.getMainLooper() != Looper.myLooper() || forcePost) {
                UI_HANDLER.post(runnable);
            } else {
                runnable.run();
            }
        }
    }

    /**
     * The task holds only a weak reference, so a queued cleanup does not keep the item alive; if
     * the item is collected before the task runs, nothing is cleared.
     */
    public static void cleanMistItemAsync(MistItem mistItem) {
        if (AndroidInstantRuntime.support($ipChange, "78973")) {
            $ipChange.ipc$dispatch("78973", new Object[]{mistItem});
        } else {
            CLEAN_HANDLER.post(new MistItemCleanTask(mistItem));
        }
    }

    public static class MistItemCleanTask implements Runnable {
        private static transient IpChange $ipChange;
        final WeakReference<MistItem> item;

        MistItemCleanTask(MistItem mistItem) {
            this.item = new WeakReference<>(mistItem);
        }

        @Override
        public void run() {
            if (AndroidInstantRuntime.support($ipChange, "81040")) {
                $ipChange.ipc$dispatch("81040", new Object[]{this});
                return;
            }
            MistItem mistItem = this.item.get();
            if (mistItem != null) {
                try {
                    mistItem.clearInternal();
                } catch (Throwable th) {
                    KbdLog.e("error occur while clean MistItem async.", th);
                }
            }
        }
    }

    public boolean isDebug() {
        if (AndroidInstantRuntime.support($ipChange, "78995")) {
            return ((Boolean) $ipChange.ipc$dispatch("78995", new Object[]{this})).booleanValue();
        } else {
            // Reads the global MistCore setting, not anything stored in this context.
            return MistCore.getInstance().isDebug();
        }
    }

    public ModuleRegistry getModuleRegistry() {
        if (AndroidInstantRuntime.support($ipChange, "78990")) {
            return (ModuleRegistry) $ipChange.ipc$dispatch("78990", new Object[]{this});
        } else {
            // Needs a non-null env; contexts built from a template model alone have env set to
            // null.
            return this.env.getModuleRegistry();
        }
    }

    public boolean isAppX() {
        if (AndroidInstantRuntime.support($ipChange, "78993")) {
            return ((Boolean) $ipChange.ipc$dispatch("78993", new Object[]{this})).booleanValue();
        } else {
            // True when an Env is present and either that Env is flagged isAppX or
            // setAppxTemplate(true) was called on this context.
            return this.env != null && (this.env.isAppX || this.isAppxTemplate);
        }
    }

    public MistItem getMistItem() {
        if (AndroidInstantRuntime.support($ipChange, "78986")) {
            return (MistItem) $ipChange.ipc$dispatch("78986", new Object[]{this});
        } else {
            return this.item;
        }
    }

    public boolean isSnapMode() {
        if (AndroidInstantRuntime.support($ipChange, "78997")) {
            return ((Boolean) $ipChange.ipc$dispatch("78997", new Object[]{this})).booleanValue();
        } else {
            return this.templateModel.isSnapMode();
        }
    }

    public boolean isUseShortStyle() {
        if (AndroidInstantRuntime.support($ipChange, "78998")) {
            return ((Boolean) $ipChange.ipc$dispatch("78998", new Object[]{this})).booleanValue();
        }
        return this.templateModel.isUseShortStyle();
    }

    public void setAppxTemplate(boolean isAppxTemplate) {
        if (AndroidInstantRuntime.support($ipChange, "79005")) {
            $ipChange.ipc$dispatch("79005", new Object[]{this, Boolean.valueOf(isAppxTemplate)});
        } else {
            this.isAppxTemplate = isAppxTemplate;
        }
    }

    public BCTemplate getBCTemplate() {
        if (AndroidInstantRuntime.support($ipChange, "78978")) {
            return (BCTemplate) $ipChange.ipc$dispatch("78978", new Object[]{this});
        } else {
            return this.bcTemplate;
        }
    }

    public DisplayInfo getDisplayInfo() {
        if (AndroidInstantRuntime.support($ipChange, "78984")) {
            return (DisplayInfo) $ipChange.ipc$dispatch("78984", new Object[]{this});
        } else {
            return this.mDisplayInfo;
        }
    }

    public float getAutoScale() {
        if (AndroidInstantRuntime.support($ipChange, "78975")) {
            return ((Float) $ipChange.ipc$dispatch("78975", new Object[]{this})).floatValue();
        } else {
            return this.autoScale;
        }
    }

    public BuildNodeListener getBuildNodeListener() {
        if (AndroidInstantRuntime.support($ipChange, "78980")) {
            return (BuildNodeListener) $ipChange.ipc$dispatch("78980", new Object[]{this});
        } else {
            return this.buildNodeListener;
        }
    }

    /**
     * Package-private. The copy constructor does not carry the listener over, so a copied context
     * starts with none.
     */
    void setBuildNodeListener(BuildNodeListener buildNodeListener) {
        if (AndroidInstantRuntime.support($ipChange, "79013")) {
            $ipChange.ipc$dispatch("79013", new Object[]{this, buildNodeListener});
        } else {
            this.buildNodeListener = buildNodeListener;
        }
    }
}
