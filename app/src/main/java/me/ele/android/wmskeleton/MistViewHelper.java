/*
 * Builds a view from a Mist template and places it inside a target ViewGroup, with an optional
 * remote config that can either veto rendering or supply the template. A caller chains the
 * setters, may call loadDegradeConfig, then calls render. render returns at once and does the work
 * on the main thread. The actual attach waits until the target has a positive width and height,
 * checked both in a posted runnable and on every layout change. The callback reports whether the
 * view was added, and updateData can push new data into an existing view.
 */
package me.ele.android.wmskeleton;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.TemplateModel;
import com.taobao.monitor.impl.data.ViewUtils;
import com.taobao.orange.OrangeConfig;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.utils.ScreenUtils2;
import me.ele.component.magex.agent2.SimpleMistView;
import me.ele.component.mist.download2.MistTemplate;

import rx.functions.Action1;
import rx.functions.Func0;

public class MistViewHelper {

    /**
     * Reads one key from a remote config namespace and parses its value as JSON. It returns null
     * when the namespace has no configs, the key's value is empty, or parsing throws.
     */
    private static JSONObject loadConfig(String configType, String downgradeReason) {
        //加载远程配置
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(configType);
        if (configs == null) {
            return null;
        }
        //解析配置
        String configJson = configs.get(downgradeReason);
        if (TextUtils.isEmpty(configJson)) {
            return null;
        }
        JSONObject config = null;
        try {
            config = JSON.parseObject(configJson);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return config;
    }

    /**
     * Turns a config object into a Mist template; a missing or empty "name" yields null, while a
     * missing version stays 0 and md5 and url may be null.
     */
    private static MistTemplate buildTemplate(JSONObject config) {
        if (config == null) {
            return null;
        }
        //读取配置
        String name = config.getString("name");
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        int version = 0;
        try {
            version = config.getIntValue("version");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        String md5 = config.getString("md5");
        String url = config.getString("url");
        //创建模板
        MistTemplate template = new MistTemplate(MistTemplate.TemplateType.MIST, name, version, md5);
        template.url = url;
        return template;
    }

    public static class MistViewBuilder {

        /**
         * Set by the first tryRender that sees a sized target, so at most one attach happens per
         * builder even though both the posted runnable and the layout listener call tryRender.
         */
        private final AtomicBoolean rendered = new AtomicBoolean(false);
        private View targetView;
        private SimpleMistView mistView;
        private JSONObject data;
        private TemplateModel templateModel;
        private Func0<MistTemplate> templateFactory;
        private Action1<Boolean> callback;
        private boolean removeImage;

        private View.OnLayoutChangeListener layoutChangeListener;

        private Func0<View> viewFactory;
        private JSONObject degradeConfig;

        public MistViewBuilder() {
        }

        public MistViewBuilder setTargetView(View targetView) {
            this.targetView = targetView;
            return this;
        }

        public MistViewBuilder setData(JSONObject data) {
            this.data = data;
            return this;
        }

        public MistViewBuilder setViewFactory(Func0<View> viewFactory) {
            this.viewFactory = viewFactory;
            return this;
        }

        public MistViewBuilder setCallback(Action1<Boolean> callback) {
            this.callback = callback;
            return this;
        }

        public MistViewBuilder setTemplateFactory(Func0<MistTemplate> templateFactory) {
            this.templateFactory = templateFactory;
            return this;
        }

        public MistViewBuilder setRemoveImage(boolean remove) {
            this.removeImage = remove;
            return this;
        }

        /**
         * If the keys are empty or nothing is found, degradeConfig becomes an empty object.
         * isDegraded then returns true for it, because "degrade" is absent.
         */
        public MistViewBuilder loadDegradeConfig(String configType, String downgradeReason) {
            //查询配置
            if (!TextUtils.isEmpty(configType) && !TextUtils.isEmpty(downgradeReason)) {
                degradeConfig = MistViewHelper.loadConfig(configType, downgradeReason);
            }
            if (degradeConfig == null) {
                degradeConfig = new JSONObject();
            }
            return this;
        }

        /**
         * Returns true only when degraded, and then nothing is rendered and the callback is not
         * called. Otherwise it returns false even though rendering is only scheduled; the real
         * outcome arrives through the callback.
         */
        public boolean render() {
            //判断是否降级
            if (isDegraded()) {
                return true;
            }
            //创建新的view
            if (Thread.currentThread() == Looper.getMainLooper().getThread()){
                renderInternal();
            }else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        renderInternal();
                    }
                });
            }
            return false;
        }

        /**
         * Detaches the view from its parent but keeps the field, so a later updateData still
         * updates the detached view.
         */
        public void removeMistView() {
            if (mistView != null) {
                ViewParent parent = mistView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(mistView);
                }
            }
        }

        /**
         * Degraded when a config was loaded and its "degrade" value is missing or nonzero. For
         * example, {"degrade":0} renders, while {} or {"degrade":1} does not. When
         * loadDegradeConfig was never called, the config is null and the result is false.
         */
        public boolean isDegraded() {
            return degradeConfig != null && (degradeConfig.get("degrade") == null || degradeConfig.getIntValue("degrade") != 0);
        }

        private void renderInternal() {
            // Without either template source there is nothing to render, and without a ViewGroup
            // there is nowhere to add the view; both cases report false right away.
            if ((templateFactory == null && degradeConfig == null) || !(targetView instanceof ViewGroup)) {
                if (callback != null) {
                    callback.call(Boolean.FALSE);
                }
                return;
            }
            if (data == null) {
                data = new JSONObject();
            }
            //设置targetView的尺寸
            ViewGroup.LayoutParams lp = targetView.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (lp instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) lp).gravity = Gravity.START | Gravity.TOP;
            }
            targetView.setLayoutParams(lp);
            //设置刷新时机
            final JSONObject data = this.data;
            // The posted runnable covers targets that are already laid out. The layout listener
            // covers targets that get their size later.
            targetView.post(new Runnable() {
                @Override
                public void run() {
                    tryRender(targetView);
                }
            });
            // Replacing the previous listener keeps repeated render calls from stacking listeners
            // on the same target.
            if (layoutChangeListener != null) {
                targetView.removeOnLayoutChangeListener(layoutChangeListener);
            }
            layoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(final View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            tryRender(v);
                        }
                    });
                }
            };
            targetView.addOnLayoutChangeListener(layoutChangeListener);
        }

        private boolean tryRender(View target) {
            // compareAndSet runs last, so it only fires once the size is positive. It marks
            // rendering as done before the attach, so a failed attach is not retried on later
            // layouts.
            if (target != null && target.getWidth() > 0 && target.getHeight() > 0 && rendered.compareAndSet(false, true)) {
                boolean added = attachMistView(target, target.getWidth(), target.getHeight());
                if (callback != null) {
                    callback.call(added);
                }
                return added;
            }
            return false;
        }

        /**
         * Sizes arrive in pixels and are converted to dp for the viewport.
         */
        private boolean attachMistView(View target, float w, float h) {
            final SimpleMistView mistView = new SimpleMistView(target.getContext());
            mistView.setViewPortSize(ScreenUtils2.px2dp(w), ScreenUtils2.px2dp(h));
            mistView.setTag(ViewUtils.TAG_APM, "x-apm-no");
            //创建模板
            MistTemplate mistTemplate = null;
            // The caller's factory takes precedence; the config-built template is only a fallback
            // when the factory is absent or returns null.
            if (templateFactory != null) {
                mistTemplate = templateFactory.call();
            }
            if (mistTemplate == null && degradeConfig != null) {
                mistTemplate = MistViewHelper.buildTemplate(degradeConfig);
            }
            if (mistTemplate == null) {
                //如果创建失败了，提早返回
                return false;
            }
            //安装模板数据到mistView
            templateModel = MistTemplateFactory.createTemplate(mistTemplate);
            mistView.updateView(templateModel, data);
            //添加到父亲里
            this.mistView = mistView;
            if (templateModel.isLoaded() && target instanceof ViewGroup) {
                final ViewGroup parent = (ViewGroup) target;
                removeImageViews(parent);
                // Order matters: the old image is removed first, and the placeholder is added
                // after the Mist view, so by default drawing order it sits on top.
                parent.addView(mistView);
                addPlaceholderView(parent);
                target.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        // Clearing when the target leaves the window releases the Mist view's
                        // content; it is not removed from the parent here.
                        mistView.clear();
                    }
                });
                return true;
            }
            return false;
        }

        /**
         * Data given before rendering is kept and used when the view is built. Afterwards it
         * re-renders with the current template model.
         */
        public void updateData(JSONObject data) {
            this.data = data;
            if (mistView != null) {
                mistView.updateView(templateModel, data);
            }
        }

        private void removeImageViews(ViewGroup parent) {
            if (!removeImage) {
                return;
            }
            int childCount = parent.getChildCount();
            if (childCount <= 0) {
                return;
            }
            // Only the first ImageView child is removed; breaking right away also avoids stepping
            // over shifted indices after removal.
            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                if (child instanceof ImageView) {
                    parent.removeView(child);
                    break;
                }
            }
        }

        private void addPlaceholderView(ViewGroup parent) {
            if (viewFactory == null) {
                return;
            }
            // A factory returning null simply adds no placeholder.
            View view = viewFactory.call();
            if (view == null) {
                return;
            }
            //添加占位图View到ViewGroup中
            parent.addView(view);
        }

    }

}
