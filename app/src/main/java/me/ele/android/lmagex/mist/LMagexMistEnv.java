/*
 * Sets up a Mist rendering environment for one LMagex page. The constructor reads the package name
 * and biz code from the global init config and stores the page context. It then installs listeners
 * that pass template actions, attribute binds and attribute filtering on to services and callbacks
 * from that config. Per-card objects (page context, card model, template, load monitor) live in
 * one map stored under the "extras" key, so each getter returns null until its setter has run. The
 * environment also handles the "traceLessConfig" property itself, picks the item controller class
 * and item type, and reports render-stage timings for monitored templates.
 */
package me.ele.android.lmagex.mist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.PropertyHandler;
import com.lorrezo.android.mist.api.PropertyHost;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.delegate.ViewDelegate;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;
import com.lorrezo.android.mist.flex.node.TemplateNodeHost;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.loader.EventReporter;
import me.ele.android.lmagex.loader.MistLifecycleProvider;
import me.ele.android.lmagex.service.track.TrackHandler;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.TaskMonitor;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.base.log.LogUtil2;
import me.ele.dynamic.mistx.CoreMistItem;

public class LMagexMistEnv extends Env implements PropertyHandler {

    /**
     * Every method checks this hook first. When a replacement is supported for the method's id,
     * the call is dispatched with the receiver and arguments, and the body below is skipped.
     */
    private static transient IpChange $ipChange;

    private static final String EXTRAS_KEY = "extras";

    private static final String TEMPLATE_KEY = "template";

    private static final String CARD_MODEL_KEY = "cardmodel";

    private static final String MONITOR_KEY = "monitor";

    private static final String MAGEX_CONTEXT_KEY = "magex_context";

    /**
     * Controller class set for this environment only. While it is null, getItemControllerClass
     * falls back to the init config and then to LMagexMistItemController.
     */
    private Class<? extends ItemController> customItemControllerClazz;

    /**
     * Passes useCore as false, so newMistItem builds the superclass item and reportAppStage tags
     * its reports with engine "normal".
     */
    public LMagexMistEnv(PageContext2 pageContext) {
        this(pageContext, false);
    }

    public LMagexMistEnv(PageContext2 pageContext, boolean useCore) {
        // The flag is handed to the superclass, and the inherited useCore field is read later by
        // newMistItem and reportAppStage.
        super(useCore);
        put("", true);
        // The global init config is read directly here, so LMagexInitializer has to be initialised
        // before any environment is built.
        this.packageName = LMagexInitializer.getInitConfig().getContext().getPackageName();

        this.bizCode = LMagexInitializer.getInitConfig().getBizCode();
        // Stores the page context in the extras map and, when it is non-null, copies its display
        // info into this environment.
        setLMagexContext(pageContext);

        // With no track service registered, no wrapper is installed and templateActionListener
        // keeps whatever the superclass left in it.
        TrackHandler trackHandler = LMagexInitializer.getService(TrackHandler.class);
        if (trackHandler != null) {
            // The tracking listener is created once per environment and captured by the wrapper
            // below, which forwards every callback to it.
            final TemplateActionListener actionListener = trackHandler.createActionListener();
            this.templateActionListener = new TemplateActionListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(ViewDelegate view, Map<String, Object> property, Map data) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "76946")) {
                        ipChange.ipc$dispatch("76946", new Object[]{this, view, property, data});
                        return;
                    }
                    // Each callback sets the log tag before delegating and calls LogUtil2.init()
                    // afterwards, so only logging done inside the delegate runs under that tag.
                    LogUtil2.setTag("");
                    actionListener.onClick(view, property, data);
                    LogUtil2.init();
                }

                @Override
                public void onTap(MistContext mistContext, View view, Map<String, Object> property, Map data) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "76966")) {
                        ipChange.ipc$dispatch("76966", new Object[]{this, mistContext, view, property, data});
                        return;
                    }
                    LogUtil2.setTag("");
                    actionListener.onTap(mistContext, view, property, data);
                    LogUtil2.init();
                }

                @Override
                public void onAttach(MistContext context, View view, Map<String, Object> property,
                                     Map viewData) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "76933")) {
                        ipChange.ipc$dispatch("76933", new Object[]{this, context, view, property, viewData});
                        return;
                    }
                    LogUtil2.setTag("");
                    actionListener.onAttach(context, view, property, viewData);
                    LogUtil2.init();
                }

                @Override
                public void onAttachOnce(MistContext context, View view, Map<String, Object> property,
                                         Map viewData) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "76941")) {
                        ipChange.ipc$dispatch("76941", new Object[]{this, context, view, property, viewData});
                        return;
                    }
                    LogUtil2.setTag("");
                    actionListener.onAttachOnce(context, view, property, viewData);
                    LogUtil2.init();
                }

                @Override
                public void onEvent(MistContext mistContext, View view, String eventName, TemplateNodeHost actionHost, Map viewData) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "76953")) {
                        ipChange.ipc$dispatch("76953", new Object[]{this, mistContext, view, eventName, actionHost, viewData});
                        return;
                    }
                    // The event name goes into the tag, so log output from different events can be
                    // told apart.
                    LogUtil2.setTag("" + eventName);
                    actionListener.onEvent(mistContext, view, eventName, actionHost, viewData);
                    LogUtil2.init();
                }

                @Override
                public boolean onExecuteUrl(String url, Map properties) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "76958")) {
                        return ((Boolean) ipChange.ipc$dispatch("76958",
                                new Object[]{this, url, properties})).booleanValue();
                    }
                    // URL execution is forwarded as it is, without any log tag change, and its
                    // boolean result is returned unchanged.
                    return actionListener.onExecuteUrl(url, properties);
                }
            };
        }

        // Registers this object as the handler for the "traceLessConfig" key, so handle below
        // receives that property's values.
        this.putExtraPropertyHandler("traceLessConfig", this);

        this.onAttrBindListener = new OnAttrBindListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onBind(String attr, ViewDelegate viewDelegate, Map<String, Object> property, Map viewData) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "77036")) {
                    ipChange.ipc$dispatch("77036", new Object[]{this, attr, viewDelegate, property, viewData});
                    return;
                }
                // The listener is looked up from the config on every bind rather than captured, so
                // one configured after construction is still used. With none configured, a bind
                // does nothing extra.
                OnAttrBindListener listener = LMagexInitializer.getInitConfig().getAttrBindListener();
                if (listener != null) {
                    listener.onBind(attr, viewDelegate, property, viewData);
                }
            }
        };

        this.templateNodeAttributeFilter = new TemplateNodeAttributeFilter() {
            private static transient IpChange $ipChange;

            @Override
            public boolean filter(String attrName) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "76737")) {
                    return ((Boolean) ipChange.ipc$dispatch("76737",
                            new Object[]{this, attrName})).booleanValue();
                }
                TemplateNodeAttributeFilter templateNodeAttributeFilter = LMagexInitializer.getInitConfig().getAttributeFilter();
                // Without a configured filter this returns false for every attribute name.
                return templateNodeAttributeFilter != null ? templateNodeAttributeFilter.filter(attrName) : false;
            }

            @Override
            public boolean filter(int index) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "76742")) {
                    return ((Boolean) ipChange.ipc$dispatch("76742",
                            new Object[]{this, Integer.valueOf(index)})).booleanValue();
                }
                TemplateNodeAttributeFilter templateNodeAttributeFilter = LMagexInitializer.getInitConfig().getAttributeFilter();
                // The index overload follows the same rule: with no filter in the config it
                // returns false.
                return templateNodeAttributeFilter != null ? templateNodeAttributeFilter.filter(index) : false;
            }
        };

        // Runs last, after all listeners are installed, and only fills in the lifecycle fields.
        initLifecycle();
    }

    private void initLifecycle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76861")) {
            ipChange.ipc$dispatch("76861", new Object[]{this});
            return;
        }
        // While the global lifecycle flag is off, the inherited lifecycle fields keep the values
        // the superclass gave them.
        if (!LMagexInitializer.isMistLifecycleEnabled()) {
            return;
        }
        try {
            // A missing provider leaves both lifecycle fields untouched. Both are taken from the
            // same provider instance.
            MistLifecycleProvider mistLifecycleProvider = LMagexInitializer.getService(MistLifecycleProvider.class);
            if (mistLifecycleProvider != null) {
                this.mistItemLifecycle = mistLifecycleProvider.getItemLifecycle();
                this.mistItemRuntimeLifecycle = mistLifecycleProvider.getRuntimeLifecycle();
            }
        } catch (Throwable e) {
            // Any failure while fetching the lifecycles is printed and swallowed, so constructing
            // the environment still completes.
            e.printStackTrace();
        }
    }

    public void setCustomItemControllerClazz(Class<? extends ItemController> clazz) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76882")) {
            ipChange.ipc$dispatch("76882", new Object[]{this, clazz});
            return;
        }
        this.customItemControllerClazz = clazz;
    }

    @Override
    public Class<? extends ItemController> getItemControllerClass() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76833")) {
            return (Class) ipChange.ipc$dispatch("76833", new Object[]{this});
        }
        // Resolution order is the per-environment class, then the class from the init config, then
        // LMagexMistItemController.
        if (customItemControllerClazz != null) {
            return customItemControllerClazz;
        } else {
            Class<? extends ItemController> itemController = LMagexInitializer.getInitConfig().getItemControllerClass();
            return itemController != null ? itemController : LMagexMistItemController.class;
        }
    }

    public void putExtra(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76876")) {
            ipChange.ipc$dispatch("76876", new Object[]{this, key, value});
            return;
        }
        // The extras map is created on the first write and stored with put under EXTRAS_KEY. Later
        // writes reuse that map, and writing an existing key replaces its value.
        Map map = (Map) get(EXTRAS_KEY);
        if (map == null) {
            map = new HashMap<>();
            put(EXTRAS_KEY, map);
        }
        map.put(key, value);
    }

    /**
     * The cast to R is unchecked. A wrong type shows up as a ClassCastException where the caller
     * assigns the result, not here.
     */
    public <R> R getExtra(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76829")) {
            return (R) ipChange.ipc$dispatch("76829", new Object[]{this, key});
        }
        Map map = (Map) get(EXTRAS_KEY);
        if (map != null) {
            return (R) map.get(key);
        }
        // Returns null both when nothing has been stored yet and when the key itself is absent.
        return null;
    }

    public void setCardModel(CardModel cardModel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76879")) {
            ipChange.ipc$dispatch("76879", new Object[]{this, cardModel});
            return;
        }
        // Stored as an ordinary extra, so a later call replaces the earlier card model.
        putExtra(CARD_MODEL_KEY, cardModel);
    }

    public CardModel getCardModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76824")) {
            return (CardModel) ipChange.ipc$dispatch("76824", new Object[]{this});
        }
        return getExtra(CARD_MODEL_KEY);
    }

    public void setTemplate(TemplateModel2 template) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76884")) {
            ipChange.ipc$dispatch("76884", new Object[]{this, template});
            return;
        }
        // The template is stored before the monitor is built. Reading template.name below means
        // the argument must not be null.
        putExtra(TEMPLATE_KEY, template);

        // Each call replaces the monitor with a new TaskMonitor named from the template name and
        // the current thread's name. For example, template "shop_card" set on thread "main" gives
        // a name ending in "_shop_card_thread_main".
        putExtra(MONITOR_KEY, new TaskMonitor(String.format("模版加载耗时_%s_thread_%s", template.name, Thread.currentThread().getName())));
    }

    public TemplateModel2 getTemplate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76854")) {
            return (TemplateModel2) ipChange.ipc$dispatch("76854", new Object[]{this});
        }
        return getExtra(TEMPLATE_KEY);
    }

    public TaskMonitor getMonitor() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76842")) {
            return (TaskMonitor) ipChange.ipc$dispatch("76842", new Object[]{this});
        }
        // Returns null until setTemplate has been called at least once.
        return getExtra(MONITOR_KEY);
    }

    public void setLMagexContext(PageContext2 context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76883")) {
            ipChange.ipc$dispatch("76883", new Object[]{this, context});
            return;
        }
        // The context is stored even when it is null, which clears any earlier one, but display
        // info is only updated for a non-null context.
        putExtra(MAGEX_CONTEXT_KEY, context);
        if (context != null) {
            setDisplayInfo(context.getDisplayInfo());
        }
    }

    public PageContext2 getLMagexContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76837")) {
            return (PageContext2) ipChange.ipc$dispatch("76837", new Object[]{this});
        }
        return getExtra(MAGEX_CONTEXT_KEY);
    }

    private void writeObject(ObjectOutputStream out)
            throws IOException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76886")) {
            ipChange.ipc$dispatch("76886", new Object[]{this, out});
            return;
        }
        // Only default serialization is performed. Static fields such as the hook are not part of
        // it.
        out.defaultWriteObject();
    }

    @Override
    public String[] getPostComputeKeys() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76849")) {
            return (String[]) ipChange.ipc$dispatch("76849", new Object[]{this});
        }
        // Must list the same key that isPostCompute accepts, which is the only key handle below
        // consumes.
        return new String[]{"traceLessConfig"};
    }

    @Override
    public boolean isPostCompute(String key) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76867")) {
            return ((Boolean) ipChange.ipc$dispatch("76867", new Object[]{this, key})).booleanValue();
        }
        // An exact, case-sensitive match, so a null key gives false.
        return "traceLessConfig".equals(key);
    }

    @Override
    public boolean handle(PropertyHost host, String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76858")) {
            return ((Boolean) ipChange.ipc$dispatch("76858", new Object[]{this, host, key, value})).booleanValue();
        }
        // The trace config is only kept on the host, not applied as a view attribute
        if ("traceLessConfig".equals(key)) {
            // Returns true only for "traceLessConfig". Any other key gives false and is left for
            // other handling.
            host.holdAttribute(key, value);
            return true;
        }
        return false;
    }

    @Override
    public void reportAppStage(MistItem item, String templateId, String stage, long dimen, Map<String, String> custom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76878")) {
            ipChange.ipc$dispatch("76878", new Object[]{this, item, templateId, stage, Long.valueOf(dimen), custom});
            return;
        }
        // The superclass report runs on every call. The extra event below is sent only when an
        // EventReporter service exists and MistManager marks templateId as perf-monitored.
        super.reportAppStage(item, templateId, stage, dimen, custom);
        EventReporter eventReporter = LMagexInitializer.getService(EventReporter.class);
        if (eventReporter != null && MistManager.isPerfMonitored(templateId)) {
            Map<String, String> tags = new HashMap<>();
            if (custom != null) {
                // Custom tags are copied into a fresh map, so the caller's map is not changed. A
                // custom tag with the same key as "engine" or "stage" is overwritten below.
                tags.putAll(custom);
            }
            // Treated as Mist3 only when the item exists and its template model is a
            // MistTemplateModelImpl reporting a Mist3 template. A null item counts as not Mist3.
            boolean isMist3 = item != null && item.getTemplateModel() instanceof MistTemplateModelImpl && ((MistTemplateModelImpl) item.getTemplateModel()).isMist3Template();
            String engine = "normal";
            // Engine choice: with useCore false it stays "normal". With useCore true it becomes
            // "mist3" for a Mist3 template and "mistcore" otherwise, so a core environment with a
            // null item reports "mistcore".
            if (useCore) {
                if (isMist3) {
                    engine = "mist3";
                } else {
                    engine = "mistcore";
                }
            }

            // A null or empty templateId is replaced by an empty string rather than stored as
            // null.
            tags.put("", TextUtils.isEmpty(templateId) ? "" : templateId);

            tags.put("engine", engine);
            tags.put("stage", stage);

            Map<String, Double> dimens = new HashMap<>();
            // The long duration is widened to a Double under "timecost", for example 42 becomes
            // 42.0.
            dimens.put("timecost", Double.valueOf(dimen));
            eventReporter.reportMapEventWithMetrics("LMagex", "mist_core_render_perf", tags, dimens, null);

            // The same values are also logged, so a report can be matched in the logs by template
            // id, engine and stage.
            MagexLogger.logInfo("Monitor", "mistcore >> mist_core_render_perf report, tplId=" + templateId + " engine=" + engine + " stage=" + stage + " dimen=" + dimen);
        }
    }

    @Override
    public MistItem newMistItem(Context context, TemplateModel templateModel, Object data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "76871")) {
            return (MistItem) ipChange.ipc$dispatch("76871", new Object[]{this, context, templateModel, data});
        }
        // Core environments build a CoreMistItem bound to this environment. Otherwise creation is
        // left to the superclass.
        return useCore ? new CoreMistItem(context, this, templateModel, data) : super.newMistItem(context, templateModel, data);
    }
}
