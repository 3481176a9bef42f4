/*
 * Keeps page-level objects (page context, card model, template and a performance monitor) for Mist
 * templates in one "extras" map stored under a single key of the Env, and reports trace-less
 * exposure and tap events. The constructor fills the package name, business code and display info,
 * installs the action listener, and registers this class as the handler for the "traceLessConfig"
 * property. handle() stores that property on the property host. The listener's onAttachOnce and
 * onTap read traceLessConfig from the event's attribute map, build a JSON payload and hand it to
 * the ComponentEventHandler service.
 */
package me.ele.android.lmagex.mist;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.node.TemplateNodeHost;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.PropertyHandler;
import com.lorrezo.android.mist.api.PropertyHost;
import com.lorrezo.android.mist.delegate.ViewDelegate;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.MistContext;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.LMagexManager;
import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.binding.ComponentEventHandler;
import me.ele.android.lmagex.model.CardModel;
import me.ele.android.lmagex.model.TemplateModel2;
import me.ele.android.lmagex.model.PerformanceMonitor;

/**
 * 上下文,用来实现模板共享一些数据
 */
public class MagexMistEnv extends Env implements PropertyHandler {

    private static final String EXTRAS_KEY = "extras";

    private static final String TEMPLATE_KEY = "template";

    private static final String CARD_MODEL_KEY = "cardmodel";

    private static final String MONITOR_KEY = "monitor";

    private static final String MAGEX_CONTEXT_KEY = "magex_context";

    public MagexMistEnv(PageContext2 pageContext) {
        this.packageName = LMagexManager.getContext().getPackageName();
        this.bizCode = LMagexManager.getConfig().getBizCode();
        setLMagexContext(pageContext);
        this.templateActionListener = new MistActionListener();
        // After this registration, handle() below is consulted for the property name
        // traceLessConfig.
        this.putExtraPropertyHandler("traceLessConfig", this);
    }

    @Override
    public Class<? extends ItemController> getItemControllerClass() {

        // The config returns a raw Class that is returned unchecked. When one is set it takes the
        // place of the default LMagexMistItemController.
        Class customClass = LMagexManager.getConfig().getItemControllerClass();
        if (customClass != null) {
            return customClass;
        } else {
            return LMagexMistItemController.class;
        }
    }

    public void putExtra(String key, Object obj) {
        // The extras map is created lazily on the first putExtra, so all extras live in one
        // HashMap under EXTRAS_KEY and not as separate Env entries.
        Map<String, Object> extras = (Map<String, Object>) get(EXTRAS_KEY);
        if (extras == null) {
            extras = new HashMap<>();
            this.put(EXTRAS_KEY, extras);
        }
        extras.put(key, obj);
    }

    public <R> R getExtra(String key) {
        Map<String, Object> extras = (Map<String, Object>) get(EXTRAS_KEY);
        if (extras != null) {
            // This is an unchecked cast to the caller's R, so a mismatched type fails at the
            // caller's assignment. The result is null when no extras map exists or the key is
            // absent.
            return (R) extras.get(key);
        }
        return null;
    }

    public void setCardModel(CardModel card) {
        putExtra(CARD_MODEL_KEY, card);
    }

    public CardModel getCardModel() {
        return getExtra(CARD_MODEL_KEY);
    }

    public void setTemplate(TemplateModel2 info) {
        putExtra(TEMPLATE_KEY, info);
        // Each call replaces the monitor with a new one labelled with the template name and the
        // calling thread's name. info must be non-null because info.name is read.
        putExtra(MONITOR_KEY, new PerformanceMonitor(String.format("模版加载耗时_%s_thread_%s", info.name, Thread.currentThread().getName())));
    }

    public TemplateModel2 getTemplate() {
        return getExtra(TEMPLATE_KEY);
    }


    public PerformanceMonitor getMonitor() {
        return getExtra(MONITOR_KEY);
    }

    public void setLMagexContext(PageContext2 lMagexContext) {
        // A null context is still stored, replacing the previous one. Display info is copied only
        // for a non-null context, so the earlier display info stays in place.
        putExtra(MAGEX_CONTEXT_KEY, lMagexContext);
        if (lMagexContext != null) {
            this.setDisplayInfo(lMagexContext.getDisplayInfo());
        }
    }

    public PageContext2 getLMagexContext() {
        return getExtra(MAGEX_CONTEXT_KEY);
    }

    private void writeObject(ObjectOutputStream s)
            throws IOException {
        // Only the default serializable fields are written, and no extra state is added.
        s.defaultWriteObject();

    }

    @Override
    public boolean handle(PropertyHost propertyHost, String name, Object arg) {
        // Only traceLessConfig is claimed and held on the host. Returning false for other names
        // leaves them unhandled here.
        if ("traceLessConfig".equals(name)) {
            propertyHost.holdAttribute(name, arg);
            return true;
        }
        return false;
    }

    @Override
    public boolean isPostCompute(String name) {
        // No property is marked for post-computation.
        return false;
    }

    public class MistActionListener implements Env.TemplateActionListener {

        private final String expoEvent = "expo";
        private final String clickEvent = "click";

        private MistActionListener() {
        }

        @Override
        public void onAttach(MistContext context, View view, Map<String, Object> map, Map map1) {
        }

        @Override
        public void onAttachOnce(MistContext context, View view, Map<String, Object> map, Map map1) {
            // Exposure is reported only on the first attach, because onAttach itself does nothing.
            reportEvent(view, map, expoEvent);
        }

        @Override
        public void onClick(ViewDelegate viewDelegate, Map<String, Object> map, Map map1) {

        }

        @Override
        public void onTap(MistContext context, View view, Map<String, Object> map, Map map1) {
            reportEvent(view, map, clickEvent);
        }

        @Override
        public void onEvent(MistContext context, View view, String actionType, TemplateNodeHost node, Map extral) {
            // Only exposure (onAttachOnce) and tap are reported; other template events are not.
        }

        /**
         * 上报埋点
         */
        private void reportEvent(View view, Map<String, Object> map, String event) {
            // getCardModel() is dereferenced without a null check, so a card model must be set
            // before any attach or tap event arrives.
            if (getCardModel().isSupportLesser()) {
                JSONObject object = buildTraceLessObject(map);
                if (object != null && !object.isEmpty()) {
                    ComponentEventHandler eventHandler = LMagexManager.getService(ComponentEventHandler.class);
                    // The string constants choose the callback: expo goes to onUnbindData with the
                    // payload, and click goes to onUnbindView, which also receives the tapped
                    // view.
                    switch (event) {
                        case expoEvent:
                            eventHandler.onUnbindData(getCardModel(), object);
                            break;
                        case clickEvent:
                            eventHandler.onUnbindView(getCardModel(), view, object);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        private JSONObject buildTraceLessObject(Map<String, Object> map) {
            if (map != null && !map.isEmpty()) {
                Boolean isRoot = (Boolean) map.get("isRoot");
                // A payload is built only for root nodes or nodes that carry traceLessConfig. Any
                // other map yields null, and nothing is reported.
                if ((isRoot != null && isRoot) || map.containsKey("traceLessConfig")) {
                    JSONObject object = new JSONObject();

                    if (map.containsKey("traceLessConfig")) {
                        object.put("traceLessConfig", map.get("traceLessConfig"));
                        // traceLessPath is copied together with the config and is null if the map
                        // lacks it.
                        object.put("traceLessPath", map.get("traceLessPath"));

                    }

                    // A missing isRoot is written as false, so the key is always present.
                    object.put("isRoot", isRoot == null ? false : isRoot);
                    if (getCardModel() != null) {
                        int renderIndex = getCardModel().getRenderIndex();
                        // Inside a parent card of type "list", the index is made relative to that
                        // parent. For example, a card at 7 under a list at 4 gives renderIndex 3.
                        // Otherwise the absolute index is used.
                        if (getCardModel().getParentCard() != null && "list".equals(getCardModel().getParentCard().getType())) {
                            object.put("renderIndex", renderIndex - getCardModel().getParentCard().getRenderIndex());
                        } else {
                            object.put("renderIndex", renderIndex);
                        }
                    }
                    return object;
                }
                return null;
            } else {
                return null;
            }

        }

        @Override
        public boolean onExecuteUrl(String url, Map actionModel) {
            // No URL is handled here, so false is always returned.
            return false;
        }
    }
}
