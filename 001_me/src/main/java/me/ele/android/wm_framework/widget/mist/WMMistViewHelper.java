/*
 * Renders a Mist template as a full-size child of a host view group once that host has a non-zero
 * size. A caller configures MistViewBuilder with the target, template, data and options, then
 * calls render. render moves to the main thread, stretches the target to match its parent, and
 * schedules a size check on the next message loop and after every layout change. The first check
 * that finds a measured size claims the single render attempt, builds the WMMistView and hands it
 * to the callback. If the template is loaded, the view is added to the target. updateData,
 * runAction and getControllerValue then act on that view.
 */
package me.ele.android.wm_framework.widget.mist;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.utils.ScreenUtil2;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.queue.MistTemplate;

import rx.functions.Action1;

public class WMMistViewHelper {


    /**
     * Setters return the builder for chaining; their values are read when the render attempt runs
     * on the main thread, not when render is called.
     */
    public static class MistViewBuilder {

        /**
         * Stays null until renderMist creates a view; until then the view-facing methods do
         * nothing or return null.
         */
        private WMMistView mistView;
        private View targetView;
        private View.OnLayoutChangeListener layoutListener;
        private JSONObject data;
        private MistTemplate templateSource;
        private TemplateModel templateModel;
        private boolean removeImages;
        private Action1<WMMistView> callback;
        /**
         * Set by the first render attempt and never reset in this code, so a builder renders at
         * most once.
         */
        private final AtomicBoolean rendered = new AtomicBoolean(false);

        public void removeMistView() {
            if (null != mistView) {
                ViewParent viewParent = mistView.getParent();
                if (viewParent instanceof ViewGroup) {
                    ((ViewGroup) viewParent).removeView(mistView);
                }
            }
        }

        public void runAction(String key, Map<String, Object> param) {
            if (null != mistView) {
                mistView.runAction(key, param);
            }
        }

        public Object getControllerValue(String key) {

            if (null != mistView) {
                return mistView.getControllerValue(key);
            }
            return null;
        }

        public MistViewBuilder setTargetView(View targetView) {
            this.targetView = targetView;
            return this;
        }

        public MistViewBuilder setData(JSONObject data) {
            this.data = data;
            return this;
        }

        public MistViewBuilder setTemplateSource(MistTemplate templateSource) {
            this.templateSource = templateSource;
            return this;
        }

        public MistViewBuilder setRemoveImages(boolean removeImages) {
            this.removeImages = removeImages;
            return this;
        }

        public MistViewBuilder setCallback(Action1<WMMistView> callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Calls doRender directly when already on the main thread, and otherwise posts it there,
         * so all view work happens on the main thread.
         */
        public boolean render() {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                doRender();
            } else {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        doRender();
                    }
                });
            }

            return false;
        }

        private void doRender() {
            // Only a view group can host the rendered view, so any other target is ignored.
            if (!(targetView instanceof ViewGroup)) {
                return;
            }

            if (data == null) {
                data = new JSONObject();
            }

            // 使用匹配父页面，避免特定的页面容器高度不适配
            ViewGroup.LayoutParams params = targetView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (params instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) params).gravity = Gravity.TOP | Gravity.START;
            }
            targetView.setLayoutParams(params);

            // The first check is posted so it runs after the layout pass triggered by the new
            // parameters; if the size is still zero, the layout listener tries again.
            targetView.post(new Runnable() {
                @Override
                public void run() {
                    renderIfReady(targetView);
                }
            });

            // Removing the previous listener stops repeated render calls from stacking listeners
            // on the same view.
            if (layoutListener != null) {
                targetView.removeOnLayoutChangeListener(layoutListener);
            }

            layoutListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // 放到下一次消息循环中处理
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            renderIfReady(v);
                        }
                    });
                }
            };

            targetView.addOnLayoutChangeListener(layoutListener);
        }

        private boolean renderIfReady(View v) {
            if (null == v) {
                return false;
            }

            // A zero width or height means the target has not been laid out yet. Returning before
            // the flag is claimed lets a later layout try again.
            if (v.getWidth() <= 0 || v.getHeight() <= 0) {
                return false;
            }

            // 确保只执行一次
            if (!rendered.compareAndSet(false, true)) {
                return false;
            }

            // The flag is claimed before renderMist checks the template, so a missing or unloaded
            // template still uses up the only attempt.
            return renderMist(v, v.getWidth(), v.getHeight());
        }

        public static TemplateModel toTemplateModel(MistTemplate template) {
            return MistManager.createTemplateModel(template);
        }

        private boolean renderMist(View view, float width, float height) {
            final WMMistView wmView = new WMMistView(view.getContext());
            wmView.setViewPortSize(ScreenUtil2.pxToDp(width), ScreenUtil2.pxToDp(height));
            // A null template returns false and drops the view just created.
            if (templateSource == null) {
                return false;
            }
            templateModel = toTemplateModel(templateSource);
            wmView.updateView(templateModel, data);
            mistView = wmView;

            // The callback receives the view even when the template is not loaded and the view is
            // never added.
            if (callback != null) {
                callback.call(mistView);
            }

            if (templateModel.isLoaded() && view instanceof ViewGroup) {
                ViewGroup root = (ViewGroup) view;
                removeImageChild(root);
                root.addView(wmView);
                // When the host view detaches from its window, clear is called on the Mist view.
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View view) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View view) {
                        wmView.clear();
                    }
                });
                return true;
            }
            return false;
        }

        /**
         * Stores the data for a render that has not run yet; once a view exists, it is also
         * redrawn with the stored template model.
         */
        public void updateData(JSONObject data) {
            this.data = data;
            if (mistView != null) {
                mistView.updateView(templateModel, data);
            }
        }

        private void removeImageChild(ViewGroup root) {
            if (!removeImages) {
                return;
            }

            int count = root.getChildCount();
            if (count <= 0) {
                return;
            }

            // Only the first direct ImageView child is removed, and the loop stops right after, so
            // shifted indices are never read. With children FrameLayout, ImageView, ImageView,
            // only the one at index 1 is removed.
            for (int i = 0; i < count; i++) {
                View child = root.getChildAt(i);
                if (child instanceof ImageView) {
                    root.removeView(child);
                    break;
                }
            }
        }
    }

}
