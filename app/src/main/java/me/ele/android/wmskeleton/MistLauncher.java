/*
 * Reads template descriptions from Orange remote config and renders Mist templates into host
 * views. The static side parses a config entry's JSON into a MistTemplate and hands it to
 * MistCacheFactory for preloading on a TaskCoordinator task. MistViewBuilder is set up through
 * chained setters and loadDegradeConfig. Its setup() then either does nothing because the config
 * is degraded, renders at once, or waits until the target has a positive size. Rendering picks a
 * cached or plain Mist view, binds data, adds the view to the target and clears it when the target
 * detaches; updateData later rebinds the same view. Each method first forwards to the static
 * $ipChange hook when that hook supports the method's id.
 */
package me.ele.android.wmskeleton;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.TemplateModel;
import com.taobao.monitor.impl.data.ViewUtils;
import com.taobao.orange.OrangeConfig;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.log.LogUtil2;
import me.ele.base.task.TaskCoordinator;
import me.ele.component.magex.agent2.SimpleMistView;
import me.ele.component.mist.download2.MistTemplate;

import rx.functions.Action1;
import rx.functions.Func0;

public class MistLauncher {
    /**
     * Hook checked at the top of each method. When AndroidInstantRuntime.support accepts it for
     * the method's id, the call goes to ipc$dispatch with the arguments packed in an array, and
     * the method body is skipped.
     */
    private static transient IpChange $ipChange;

    /**
     * Returns the value under key in the given Orange namespace, parsed as a JSON object. It
     * returns null when the namespace has no map, when the value is null or empty, or when parsing
     * throws; in that last case the stack trace is printed and nothing is rethrown.
     */
    private static JSONObject loadOrangeConfig(String namespace, String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146589")) {
            return (JSONObject) change.ipc$dispatch("146589", new Object[]{namespace, key});
        }
        Map<String, String> map = OrangeConfig.getInstance().getConfigs(namespace);
        if (map == null) {
            return null;
        }
        String config = map.get(key);
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        try {
            return JSON.parseObject(config);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a MIST-type MistTemplate from a config object, and name is the only required field.
     * For example, {"name":"a"} yields version 0 with null md5 and url. A null object, or a
     * missing or empty name, yields null.
     */
    private static MistTemplate parseTemplateInfo(JSONObject json) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146616")) {
            return (MistTemplate) change.ipc$dispatch("146616", new Object[]{json});
        }
        if (json == null) {
            return null;
        }
        String name = json.getString("name");
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // Stays 0 if reading the version throws, so a bad version value does not drop the
        // template.
        int version = 0;
        try {
            version = json.getIntValue("version");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        String md5 = json.getString("md5");
        String url = json.getString("url");
        MistTemplate info = new MistTemplate(MistTemplate.TemplateType.MIST, name, version, md5);
        // url is not a constructor argument, so it is set on the field after construction.
        info.url = url;
        return info;
    }

    /**
     * Starts a preload for the template in namespace/key with empty binding data. It returns
     * immediately because the work runs on a TaskCoordinator task.
     */
    public static void show(final Context context, final String namespace, final String key) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146605")) {
            change.ipc$dispatch("146605", new Object[]{context, namespace, key});
            return;
        }
        showAsync(context, namespace, key, new JSONObject());
    }

    /**
     * Schedules renderTemplate through TaskCoordinator with priority 20 and returns without
     * waiting for it to run.
     */
    public static void showAsync(final Context context, final String namespace, final String key, final JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146612")) {
            change.ipc$dispatch("146612", new Object[]{context, namespace, key, data});
            return;
        }
        TaskCoordinator.executeWithPriority(() -> renderTemplate(namespace, key, context, data), 20);
    }

    /**
     * Runs on the coordinator task. It fetches the config entry and, if one exists, preloads its
     * template with the data through MistCacheFactory. Nothing is preloaded when the entry is
     * missing or cannot be parsed.
     */
    private static void renderTemplate(final String namespace, final String key, final Context context, final JSONObject data) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "146599")) {
            change.ipc$dispatch("146599", new Object[]{namespace, key, context, data});
            return;
        }
        // The log tag set here is paired with LogUtil2.init() below, which runs whether or not a
        // config was found.
        LogUtil2.setTag("ofo#" + namespace + "_" + key);
        JSONObject object = loadOrangeConfig(namespace, key);
        if (object != null) {
            // Null data is replaced with an empty object before preloading.
            MistCacheFactory.preload(context, parseTemplateInfo(object), data == null ? new JSONObject() : data);
        }
        LogUtil2.init();
    }

    /**
     * Builder that renders one template into a target ViewGroup: configure it with the setters,
     * then call setup(). It keeps the created view, the template model and the data, so updateData
     * and remove can act on the result later.
     */
    public static class MistViewBuilder {
        /**
         * Same forwarding hook as the outer class, checked by each builder method.
         */
        private static transient IpChange $ipChange;

        /**
         * Only the first sized callback that passes onViewSized's checks can set this flag, so the
         * post-layout runnable and later layout changes render at most once between them. Nothing
         * in this class resets it.
         */
        private final AtomicBoolean rendered = new AtomicBoolean(false);
        /**
         * Null until loadDegradeConfig runs, and never null afterwards. It decides isDegraded and
         * also serves as the fallback template source.
         */
        private JSONObject degradeConfig;
        /**
         * Model from the latest renderInto, reused by updateData.
         */
        private TemplateModel templateModel;
        private JSONObject data;
        /**
         * Host that receives the Mist view. It must be a ViewGroup, otherwise setup reports false
         * through the callback.
         */
        private View target;
        /**
         * Kept so that a repeated setupLoading can unregister the old listener before adding a new
         * one.
         */
        private View.OnLayoutChangeListener layoutListener;
        /**
         * Receives the render result, and also receives false when the setup preconditions fail.
         */
        private Action1<Boolean> callback;
        private Func0<View> extraViewFactory;
        private Func0<MistTemplate> templateFactory;
        /**
         * Last Mist view created by renderInto. It is set even when the view was not added to the
         * target.
         */
        private View mistView;
        /**
         * When true, the first ImageView child of the target is removed before the Mist view is
         * added.
         */
        private boolean clearImages;
        private boolean sync; // 同步执行

        /**
         * Detaches the last created Mist view from its parent ViewGroup. Does nothing before a
         * render, or when the view has no ViewGroup parent.
         */
        public void remove() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "146745")) {
                change.ipc$dispatch("146745", new Object[]{this});
                return;
            }
            if (mistView != null && mistView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mistView.getParent()).removeView(mistView);
            }
        }


        public MistViewBuilder setTarget(View target) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "146861")) {
                return (MistViewBuilder) change.ipc$dispatch("146861", new Object[]{this, target});
            }
            this.target = target;
            return this;
        }

        public MistViewBuilder setData(JSONObject data) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "146741")) {
                return (MistViewBuilder) change.ipc$dispatch("146741", new Object[]{this, data});
            }
            this.data = data;
            return this;
        }

        /**
         * Optional view added to the target after the Mist view, so it comes later in the child
         * order. A null result from the factory adds nothing.
         */
        public MistViewBuilder setExtraViewFactory(Func0<View> extraViewFactory) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "146843")) {
                return (MistViewBuilder) change.ipc$dispatch("146843", new Object[]{this, extraViewFactory});
            }
            this.extraViewFactory = extraViewFactory;
            return this;
        }

        public MistViewBuilder setCallback(Action1<Boolean> callback) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "146710")) {
                return (MistViewBuilder) change.ipc$dispatch("146710", new Object[]{this, callback});
            }
            this.callback = callback;
            return this;
        }

        /**
         * When set, its result takes precedence over the template described by the degrade config.
         */
        public MistViewBuilder setTemplateFactory(Func0<MistTemplate> templateFactory) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "146841")) {
                return (MistViewBuilder) change.ipc$dispatch("146841", new Object[]{this, templateFactory});
            }
            this.templateFactory = templateFactory;
            return this;
        }

        public MistViewBuilder setClearImages(boolean clearImages) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "146795")) {
                return (MistViewBuilder) change.ipc$dispatch("146795", new Object[]{this, Boolean.valueOf(clearImages)});
            }
            this.clearImages = clearImages;
            return this;
        }

        /**
         * Reads the config from Orange only when both names are non-empty. Any miss leaves an
         * empty object, which isDegraded treats as degraded because it has no "degrade" key.
         */
        public MistViewBuilder loadDegradeConfig(String namespace, String key) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "146734")) {
                return (MistViewBuilder) change.ipc$dispatch("146734", new Object[]{this, namespace, key});
            }
            if (!TextUtils.isEmpty(namespace) && !TextUtils.isEmpty(key)) {
                degradeConfig = MistLauncher.loadOrangeConfig(namespace, key);
            }
            if (degradeConfig == null) {
                degradeConfig = new JSONObject();
            }
            return this;
        }

        /**
         * Makes setup render immediately, using sizes from data instead of waiting for layout. It
         * is only honoured when setup runs on the main thread.
         */
        public MistViewBuilder setSync(boolean sync) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "146784")) {
                return (MistViewBuilder) change.ipc$dispatch("146784", new Object[]{this, Boolean.valueOf(sync)});
            }
            this.sync = sync;
            return this;
        }

        /**
         * Returns true when no Mist view should be expected, either because the config is degraded
         * or because a sync setup failed to render. Otherwise it returns false and renders later:
         * via setupLoading on the main thread, or by posting setupLoading to the main looper when
         * called from another thread, where sync is ignored.
         */
        public boolean setup() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "146798")) {
                return (Boolean) change.ipc$dispatch("146798", new Object[]{this});
            }
            if (isDegraded()) {
                return true;
            }
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                LogUtil2.setTag("setupInternal");
                // The sync result is inverted so that true keeps meaning "not rendered".
                if (sync) {
                    return !setupSync();
                }
                setupLoading();
                LogUtil2.init();
            } else {
                // View and layout work has to run on the main thread, so calls from other threads
                // hand the whole setup over to it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "146684")) {
                            change.ipc$dispatch("146684", new Object[]{this});
                            return;
                        }
                        setupLoading();
                    }
                });
            }
            return false;
        }

        /**
         * Degraded only when a config object was loaded and its "degrade" value is absent or
         * non-zero. So {"degrade":0} renders, while {"degrade":1} and {} do not. A builder that
         * never called loadDegradeConfig is never degraded.
         */
        public boolean isDegraded() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "146774")) {
                return (Boolean) change.ipc$dispatch("146774", new Object[]{this});
            }
            return degradeConfig != null && (degradeConfig.get("degrade") == null || degradeConfig.getIntValue("degrade") != 0);
        }

        /**
         * Asynchronous path. It makes the target fill its parent, then renders once the target
         * reports a positive size, either on a posted runnable or on a later layout change.
         */
        private void setupLoading() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "146805")) {
                change.ipc$dispatch("146805", new Object[]{this});
                return;
            }
            // Needs some template source and a ViewGroup target; otherwise the callback gets false
            // and nothing is scheduled.
            if ((templateFactory == null && degradeConfig == null) || !(target instanceof ViewGroup)) {
                if (callback != null) {
                    callback.call(false);
                }
                return;
            }
            if (data == null) {
                data = new JSONObject();
            }
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT for both dimensions. Inside a FrameLayout,
            // the target is also pinned to the top-start corner.
            ViewGroup.LayoutParams params = target.getLayoutParams();
            params.width = -1;
            params.height = -1;
            if (params instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) params).gravity = Gravity.START | Gravity.TOP;
            }
            target.setLayoutParams(params);
            // Posting lets a layout pass triggered by setLayoutParams run first, so onViewSized
            // may already see a width and height.
            target.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "146554")) {
                        change.ipc$dispatch("146554", new Object[]{this});
                        return;
                    }
                    LogUtil2.setTag("setupLoadingInternal");
                    onViewSized(target);
                    LogUtil2.init();
                }
            });
            // Avoids stacking listeners when setup is called again on the same builder.
            if (layoutListener != null) {
                target.removeOnLayoutChangeListener(layoutListener);
            }
            // Stays registered after rendering. Later layout changes still post onViewSized, which
            // then returns at once because the rendered flag is already set.
            layoutListener = new View.OnLayoutChangeListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onLayoutChange(final View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "146886")) {
                        change.ipc$dispatch("146886", new Object[]{this, view, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom), Integer.valueOf(oldLeft), Integer.valueOf(oldTop), Integer.valueOf(oldRight), Integer.valueOf(oldBottom)});
                        return;
                    }
                    // Deferred with post, so the view is built and added after this layout
                    // callback returns rather than inside it.
                    view.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "146628")) {
                                change.ipc$dispatch("146628", new Object[]{this});
                                return;
                            }
                            LogUtil2.setTag("setupLoadingInternal#onLayoutChange");
                            onViewSized(view);
                            LogUtil2.init();
                        }
                    });
                }
            };
            target.addOnLayoutChangeListener(layoutListener);
        }

        /**
         * Renders into view only if it has a positive width and height and no earlier call won the
         * compareAndSet. For example, a 0x0 first post returns false and leaves the flag clear for
         * the layout listener. The flag stays set even when renderInto fails, so a failed render
         * is not retried.
         */
        private boolean onViewSized(View view) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "146811")) {
                return (Boolean) change.ipc$dispatch("146811", new Object[]{this, view});
            }
            if (view != null && view.getWidth() > 0 && view.getHeight() > 0 && rendered.compareAndSet(false, true)) {
                boolean rendered = renderInto(view, view.getWidth(), view.getHeight());
                if (callback != null) {
                    callback.call(rendered);
                }
                return rendered;
            }
            return false;
        }

        /**
         * Synchronous path. It applies the same checks and layout params as setupLoading, but
         * renders immediately with sizes taken from data, and it does not use the rendered flag.
         */
        private boolean setupSync() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "146831")) {
                return (Boolean) change.ipc$dispatch("146831", new Object[]{this});
            }
            if ((templateFactory == null && degradeConfig == null) || !(target instanceof ViewGroup)) {
                if (callback != null) {
                    callback.call(false);
                }
                return false;
            }
            if (data == null) {
                data = new JSONObject();
            }
            ViewGroup.LayoutParams params = target.getLayoutParams();
            params.width = -1;
            params.height = -1;
            if (params instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) params).gravity = Gravity.START | Gravity.TOP;
            }
            target.setLayoutParams(params);

            // getIntValue yields 0 for a missing key, so an absent or non-positive size becomes
            // -1. For example, __parentWidth 360 with no __parentHeight gives a 360 x -1 viewport.
            float width = data.getIntValue("__parentWidth");
            float height = data.getIntValue("__parentHeight");
            if (width <= 0) {
                width = -1;
            }
            if (height <= 0) {
                height = -1;
            }
            boolean rendered = renderInto(target, width, height);
            if (callback != null) {
                callback.call(rendered);
            }
            return rendered;
        }

        /**
         * Resolves the template, then builds, binds and adds a Mist view to target. It returns
         * true only when the model is loaded and target is a ViewGroup; otherwise the bound view
         * is kept in mistView but not attached.
         */
        private boolean renderInto(View target, float width, float height) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "146819")) {
                return (Boolean) change.ipc$dispatch("146819", new Object[]{this, target, Float.valueOf(width), Float.valueOf(height)});
            }
            MistTemplate templateInfo = null;
            // The factory is consulted first, and the degrade config is parsed only if the factory
            // gives null. A config without a name also yields null, which ends the render with
            // false.
            if (templateFactory != null) {
                templateInfo = templateFactory.call();
            }
            if (templateInfo == null && degradeConfig != null) {
                templateInfo = MistLauncher.parseTemplateInfo(degradeConfig);
            }
            if (templateInfo == null) {
                return false;
            }
            templateModel = MistCacheFactory.toTemplateModel(templateInfo);
            View mistView;
            // A cached template gets a WMPreloadMistView backed by a new MistCacheFactory;
            // otherwise a plain SimpleMistView is used. Both get the same viewport size and APM
            // tag.
            if (MistCacheFactory.isCached(templateInfo)) {
                WMPreloadMistView wMPreloadMistView = new WMPreloadMistView(target.getContext());
                wMPreloadMistView.setViewPortSize(width, height);
                wMPreloadMistView.setTag(ViewUtils.TAG_APM, "x-apm-no");
                wMPreloadMistView.setFactory(new MistCacheFactory());
                mistView = wMPreloadMistView;
            } else {
                SimpleMistView simpleMistView = new SimpleMistView(target.getContext());
                simpleMistView.setViewPortSize(width, height);
                simpleMistView.setTag(ViewUtils.TAG_APM, "x-apm-no");
                mistView = simpleMistView;
            }
            // Data is bound before the view is attached, and isLoaded is checked only after
            // binding.
            bindTemplate(mistView, templateModel, data);
            this.mistView = mistView;
            if (templateModel.isLoaded() && target instanceof ViewGroup) {
                final ViewGroup viewGroup = (ViewGroup) target;
                // Any ImageView removal happens before the Mist view is added, and the extra view
                // is added after it.
                removeImageViews(viewGroup);
                viewGroup.addView(mistView);
                addExtraView(viewGroup);
                final View finalView = mistView;
                // Each successful render adds a new listener, and nothing in this class removes
                // it. Detaching the target clears the Mist view captured here, while attaching
                // does nothing.
                target.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onViewAttachedToWindow(View v) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "146650")) {
                            change.ipc$dispatch("146650", new Object[]{this, v});
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "146665")) {
                            change.ipc$dispatch("146665", new Object[]{this, v});
                            return;
                        }
                        clearView(finalView);
                    }
                });
                return true;
            }
            return false;
        }

        /**
         * Stores the new data and rebinds it into the existing view with the last template model.
         * Before any render mistView is null, so bindTemplate's instanceof checks fail and nothing
         * happens.
         */
        public void updateData(JSONObject data) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "146848")) {
                change.ipc$dispatch("146848", new Object[]{this, data});
                return;
            }
            this.data = data;
            bindTemplate(mistView, templateModel, data);
        }

        /**
         * Only the two Mist view types are bound; any other view, including null, is ignored.
         */
        public static void bindTemplate(View template, TemplateModel templateModel, JSONObject data) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "146853")) {
                change.ipc$dispatch("146853", new Object[]{template, templateModel, data});
                return;
            }
            if (template instanceof SimpleMistView) {
                ((SimpleMistView) template).updateView(templateModel, data);
            } else if (template instanceof WMPreloadMistView) {
                ((WMPreloadMistView) template).updateView(templateModel, data);
            }
        }

        /**
         * Clears a Mist view of either supported type; other views and null are ignored.
         */
        public static void clearView(View view) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "146718")) {
                change.ipc$dispatch("146718", new Object[]{view});
                return;
            }
            if (view instanceof SimpleMistView) {
                ((SimpleMistView) view).clear();
            } else if (view instanceof WMPreloadMistView) {
                ((WMPreloadMistView) view).clear();
            }
        }

        /**
         * Removes at most one view, the first ImageView among the target's children, and only when
         * clearImages is set. The loop stops right after the removal, so the shifted child indexes
         * are never read.
         */
        private void removeImageViews(ViewGroup viewGroup) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "146763")) {
                change.ipc$dispatch("146763", new Object[]{this, viewGroup});
                return;
            }
            if (!clearImages) {
                return;
            }
            int size = viewGroup.getChildCount();
            if (size <= 0) {
                return;
            }
            for (int i = 0; i < size; i++) {
                View child = viewGroup.getChildAt(i);
                if (child instanceof ImageView) {
                    viewGroup.removeView(child);
                    break;
                }
            }
        }

        /**
         * Called after the Mist view has been added. It does nothing when no factory is set.
         */
        private void addExtraView(ViewGroup viewGroup) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "146836")) {
                change.ipc$dispatch("146836", new Object[]{this, viewGroup});
                return;
            }
            if (extraViewFactory != null) {
                View view = extraViewFactory.call();
                if (view != null) {
                    viewGroup.addView(view);
                }
            }
        }
    }

}
