/*
 * Renders a remotely configured Mist template as a skeleton placeholder inside a host ViewGroup.
 * Static helpers read a JSON entry from an OrangeConfig namespace and turn it into a MistTemplate,
 * either to preload it on a background task (show) or to feed the builder. SkeletonBuilder
 * collects the host view, render params and optional template provider, then setup either renders
 * at once with parent sizes from the config, or waits on the main thread until the host has a
 * non-zero size and renders once. The rendered view is kept so it can be re-rendered with new
 * params, cleared when the host detaches, or removed by detachView.
 */
package me.ele.android.wmskeleton;

import android.content.Context;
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

import me.ele.base.log.Logger2;
import me.ele.base.task.TaskExecutor2;
import me.ele.component.magex.agent2.SimpleMistView;
import me.ele.component.mist.queue.MistTemplate;

import rx.functions.Action1;
import rx.functions.Func0;

public class SkeletonLoader {

  /**
   * Returns null when the namespace has no configs, the key is missing or empty, or the value
   * fails to parse as JSON.
   */
  private static JSONObject loadConfig(String nameSpace, String templateName) {
    Map<String, String> values = OrangeConfig.getInstance().getConfigs(nameSpace);
    if (values == null) {
      return null;
    }
    String config = values.get(templateName);
    if (TextUtils.isEmpty(config)) {
      return null;
    }
    JSONObject c = null;
    try {
      c = JSON.parseObject(config);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return c;
  }

  /**
   * A template needs a non-empty "name"; "version" falls back to 0 if reading it throws, while md5
   * and url may stay null.
   */
  private static MistTemplate parseTemplate(JSONObject jsonObject) {
    if (null == jsonObject) {
      return null;
    }
    String name = jsonObject.getString("name");
    if (TextUtils.isEmpty(name)) {
      return null;
    }
    int version = 0;
    try {
      version = jsonObject.getIntValue("version");
    } catch (Throwable e) {
      e.printStackTrace();
    }
    String md5 = jsonObject.getString("md5");
    String url = jsonObject.getString("url");

    MistTemplate template = new MistTemplate(MistTemplate.TemplateType.MIST, name, version, md5);
    template.url = url;
    return template;
  }

  /**
   * Same as showWithConfig with an empty params object.
   */
  public static void show(final Context context, final String nameSpace,
                          final String templateName) {
    showWithConfig(context, nameSpace, templateName, new JSONObject());
  }

  public static void showWithConfig(Context context, String nameSpace, String templateName,
                                    JSONObject config) {
    // The config lookup and preload run as a TaskExecutor2 task, not on the caller's thread.
    TaskExecutor2.executeWithPriority(() -> showInternal(nameSpace, templateName, context, config),
        20);
  }

  private static void showInternal(final String nameSpace, final String templateName,
                                   final Context context, JSONObject config) {
    Logger2.trace("ofo#" + nameSpace + "_" + templateName);
    final JSONObject jsonObject = loadConfig(nameSpace, templateName);
    if (jsonObject != null) {
      // Nothing is preloaded when there is no config entry for this namespace and template name.
      MistCacheFactory.preloadTemplate(context, parseTemplate(jsonObject), config == null ? new JSONObject() : config);
    }
    Logger2.reset();
  }

  public static class SkeletonBuilder {

    /**
     * Host view; loading only proceeds when it is a ViewGroup.
     */
    private View view;
    /**
     * Params passed to the Mist view when rendering; replaced by updateParams.
     */
    private JSONObject config;
    /**
     * Remote config that serves both as the degrade switch and as the fallback template
     * description.
     */
    private JSONObject degradeConfig;
    private boolean removeImageViews;
    /**
     * Consulted before degradeConfig; if it yields null, the template is parsed from
     * degradeConfig.
     */
    private Func0<MistTemplate> mistProvider;
    private Action1<Boolean> callback;
    /**
     * Builds an optional extra view added after the Mist view, so it sits above it.
     */
    private Func0<android.view.View> loadingViewFactory;

    /**
     * Removes the rendered skeleton from its parent; does nothing if no template has been
     * rendered.
     */
    public void detachView() {
      if (loadedView != null) {
        ViewParent parent = loadedView.getParent();
        if (parent instanceof ViewGroup) {
          ((ViewGroup) parent).removeView(loadedView);
        }
      }
    }

    public SkeletonBuilder setView(View view) {
      this.view = view;
      return this;
    }

    public SkeletonBuilder setConfig(JSONObject config) {
      this.config = config;
      return this;
    }

    public SkeletonBuilder setViewFactory(Func0<View> f) {
      loadingViewFactory = f;
      return this;
    }

    public SkeletonBuilder setCallback(Action1<Boolean> callback) {
      this.callback = callback;
      return this;
    }

    public SkeletonBuilder setMistProvider(Func0<MistTemplate> mistProvider) {
      this.mistProvider = mistProvider;
      return this;
    }

    public SkeletonBuilder setRemoveImageViews(boolean removeImageViews) {
      this.removeImageViews = removeImageViews;
      return this;
    }

    /**
     * Always leaves degradeConfig non-null, so after this call a missing remote entry becomes an
     * empty object, which isDegraded treats as degraded.
     */
    public SkeletonBuilder loadConfig(String nameSpace, String templateName) {
      if (!TextUtils.isEmpty(nameSpace) && !TextUtils.isEmpty(templateName)) {
        degradeConfig = SkeletonLoader.loadConfig(nameSpace, templateName);
      }
      if (degradeConfig == null) {
        degradeConfig = new JSONObject();
      }
      return this;
    }

    private boolean syncLoad;

    public SkeletonBuilder setSyncLoad(boolean load) {
      syncLoad = load;
      return this;
    }

    /**
     * Returns true when the caller should not expect a skeleton: degraded, or a synchronous load
     * that failed. Asynchronous loading returns false before anything is rendered; the outcome
     * arrives through the callback.
     */
    public boolean setup() {
      if (isDegraded()) {
        return true;
      }

      if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
        Logger2.trace("setupInternal");
        if (syncLoad) {
          return !setupSync();
        }
        setupLoading();
        Logger2.reset();
      } else {
        // Off the main thread, loading is posted to the main looper because it touches views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
          @Override
          public void run() {
            setupLoading();
          }
        });
      }

      return false;
    }

    // Degraded unless the config explicitly sets "degrade" to 0.
    public boolean isDegraded() {
      // With degradeConfig never set (loadConfig not called) this is false; with an empty object
      // from loadConfig it is true because "degrade" is absent.
      return degradeConfig != null
          && (degradeConfig.get("degrade") == null
          || degradeConfig.getIntValue("degrade") != 0);
    }

    private void setupLoading() {
      if ((mistProvider == null && degradeConfig == null)
          || !(view instanceof ViewGroup)) {
        if (callback != null) {
          callback.call(false);
        }
        return;
      }
      if (this.config == null) {
        this.config = new JSONObject();
      }

      // The host is stretched to fill its parent so its measured size can serve as the viewport.
      ViewGroup.LayoutParams lp = view.getLayoutParams();
      lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
      lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
      if (lp instanceof FrameLayout.LayoutParams) {
        ((FrameLayout.LayoutParams) lp).gravity = Gravity.TOP | Gravity.START;
      }
      view.setLayoutParams(lp);

      final JSONObject config = this.config;
      // Posting lets a first layout pass run so the host may already have a size; if not, the
      // layout listener below retries.
      view.post(new Runnable() {
        @Override
        public void run() {
          Logger2.trace("setupLoadingInternal");
          finishLoading(view);
          Logger2.reset();
        }
      });

      // Removing the previous listener keeps repeated setupLoading calls from stacking listeners.
      if (layoutListener != null) {
        view.removeOnLayoutChangeListener(layoutListener);
      }

      layoutListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                   int oldTop, int oldRight, int oldBottom) {
          // Loading is posted rather than run inside onLayoutChange so views are not added during
          // the layout pass; finishLoading ignores calls after the first successful start.
          v.post(new Runnable() {
            @Override
            public void run() {
              Logger2.trace("setupLoadingInternal#onLayoutChange");
              finishLoading(v);
              Logger2.reset();
            }
          });
        }
      };
      view.addOnLayoutChangeListener(layoutListener);
    }

    // Loads the template once the view has a measured size; runs only once.
    private boolean finishLoading(View v) {
      if (v != null && v.getWidth() > 0 && v.getHeight() > 0) {
        // The flag is set before loadTemplate, so a later layout change never renders a second
        // skeleton even if this attempt returned false.
        if (started.compareAndSet(false, true)) {
          boolean result = loadTemplate(v, v.getWidth(), v.getHeight());
          if (callback != null) {
            callback.call(result);
          }
          return result;
        }
      }
      return false;
    }

    private boolean setupSync() {
      if ((mistProvider == null && degradeConfig == null)
          || !(view instanceof ViewGroup)) {
        if (callback != null) {
          callback.call(false);
        }
        return false;
      }
      if (this.config == null) {
        this.config = new JSONObject();
      }

      ViewGroup.LayoutParams lp = view.getLayoutParams();
      lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
      lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
      if (lp instanceof FrameLayout.LayoutParams) {
        ((FrameLayout.LayoutParams) lp).gravity = Gravity.TOP | Gravity.START;
      }
      view.setLayoutParams(lp);

      // Parent sizes come from the params; a missing or non-positive value becomes -1, e.g. no
      // "__parentWidth" key reads as 0 and is passed as -1.
      float parentWidth = config.getIntValue("__parentWidth");
      float parentHeight = config.getIntValue("__parentHeight");
      if (parentWidth <= 0) {
        parentWidth = -1;
      }
      if (parentHeight <= 0) {
        parentHeight = -1;
      }

      boolean result = loadTemplate(view, parentWidth, parentHeight);
      if (callback != null) {
        callback.call(result);
      }

      return result;
    }

    /**
     * Guards finishLoading so the asynchronous path renders at most once per builder.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);
    private View.OnLayoutChangeListener layoutListener;
    /**
     * Model of the last rendered template, reused by updateParams.
     */
    private TemplateModel templateModel;

    private boolean loadTemplate(View view, float parentWidth, float parentHeight) {
      MistTemplate mistTemplate = null;
      if (mistProvider != null) {
        mistTemplate = mistProvider.call();
      }
      if (mistTemplate == null && degradeConfig != null) {
        mistTemplate = parseTemplate(degradeConfig);
      }
      if (mistTemplate == null) {
        return false;
      }

      templateModel = MistCacheFactory.toTemplateModel(mistTemplate);

      View loadingView;
      // A cached template is rendered by WMPreloadMistView backed by MistCacheFactory; otherwise a
      // plain SimpleMistView is used. Both get the same viewport and APM tag.
      if (MistCacheFactory.isCached(mistTemplate)) {
        WMPreloadMistView mistView = new WMPreloadMistView(view.getContext());
        mistView.setViewPortSize(parentWidth, parentHeight);
        mistView.setTag(ViewUtils.TAG_APM, "x-apm-no");
        mistView.setFactory(new MistCacheFactory());
        loadingView = mistView;
      } else {
        SimpleMistView mistView = new SimpleMistView(view.getContext());
        mistView.setViewPortSize(parentWidth, parentHeight);
        mistView.setTag(ViewUtils.TAG_APM, "x-apm-no");
        loadingView = mistView;
      }
      View finalLoadingView = loadingView;
      updateView2(loadingView, templateModel, config);
      // Recorded even when the template is not loaded yet, so updateParams can still re-render it.
      loadedView = loadingView;
      boolean isLoaded = templateModel.isLoaded();
      // The skeleton is attached only if the model reports loaded; otherwise false is returned and
      // nothing is added to the host.
      if (isLoaded && view instanceof ViewGroup) {
        ViewGroup viewGroup = ((ViewGroup) view);
        removeImage(viewGroup);
        viewGroup.addView(loadingView);
        addCustomView(viewGroup);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
          @Override
          public void onViewAttachedToWindow(View v) {

          }

          @Override
          public void onViewDetachedFromWindow(View v) {
            // Clears the Mist view once the host leaves the window.
            clearView(finalLoadingView);
          }
        });
        return true;
      }

      return false;
    }

    /**
     * Before any render, loadedView is null and updateView2 does nothing, but the new params are
     * still kept for a later load.
     */
    public void updateParams(JSONObject newConfig) {
      this.config = newConfig;
      updateView2(loadedView, templateModel, newConfig);
    }

    /**
     * Views of any other type, including null, are ignored.
     */
    public static void updateView2(View view, TemplateModel model, JSONObject params) {
      if (view instanceof SimpleMistView) {
        ((SimpleMistView) view).updateView(model, params);
      } else if (view instanceof WMPreloadMistView) {
        ((WMPreloadMistView) view).updateView(model, params);
      }
    }


    public static void clearView(View view) {
      if (view instanceof SimpleMistView) {
        ((SimpleMistView) view).clear();
      } else if (view instanceof WMPreloadMistView) {
        ((WMPreloadMistView) view).clear();
      }
    }

    private View loadedView;

    private void removeImage(ViewGroup vg) {
      if (!removeImageViews) {
        return;
      }

      // Only the first ImageView child is removed; the loop breaks because removal shifts the
      // remaining indexes.
      int childCount = vg.getChildCount();
      if (childCount > 0) {
        for (int i = 0; i < childCount; i++) {
          View childAt = vg.getChildAt(i);
          if (childAt instanceof ImageView) {
            vg.removeView(childAt);
            break;
          }
        }
      }

    }

    private void addCustomView(ViewGroup vg) {
      if (loadingViewFactory != null) {
        View v = loadingViewFactory.call();
        // A null view from the factory is skipped.
        if (v != null) {
          vg.addView(v);
        }
      }
    }

  }
}
