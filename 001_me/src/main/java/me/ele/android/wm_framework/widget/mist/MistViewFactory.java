/*
 * Builds a Mist template view inside a host container once the container has a real size, and
 * keeps a handle to it for later data updates and actions. Callers set the host view, template
 * source, data and options on Builder, then call render, which moves to the main thread, stretches
 * the host to fill its parent and waits, through a post and a layout listener, until width and
 * height are both positive. The first sized pass creates a WMMistView sized in dp, renders the
 * template with the data, hands it to the callback and, if the template loaded, adds it to the
 * host, optionally dropping one ImageView. detach, runAction, getControllerValue and updateData
 * act on that created view and do nothing before it exists.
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

import me.ele.base.utils.ScreenUtils2;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.download2.MistTemplate;

import rx.functions.Action1;

public class MistViewFactory {
    public static class Builder {
        private MistTemplate source;
        private JSONObject data;
        private View view;
        private boolean removeImages;
        private WMMistView mistView;
        private TemplateModel templateModel;
        private View.OnLayoutChangeListener layoutListener;
        private Action1<WMMistView> callback;
        /**
         * Set by the first size check that sees a positive size, so a widget is attempted at most
         * once per Builder even though the post and every layout change call tryRender.
         */
        private final AtomicBoolean rendered = new AtomicBoolean(false);

        /**
         * Removes the created widget from whatever ViewGroup holds it; the widget and template
         * model are kept, so updateData still re-renders it.
         */
        public void detach() {
            if (mistView != null) {
                ViewParent parent = mistView.getParent();
                if (parent instanceof ViewGroup) {
                    ((ViewGroup) parent).removeView(mistView);
                }
            }
        }

        public void runAction(String name, Map<String, Object> data) {
            if (mistView != null) {
                mistView.runAction(name, data);
            }
        }

        public Object getControllerValue(String name) {
            if (mistView != null) {
                return mistView.getControllerValue(name);
            }
            return null;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setData(JSONObject data) {
            this.data = data;
            return this;
        }

        public Builder setSource(MistTemplate source) {
            this.source = source;
            return this;
        }

        public Builder setRemoveImages(boolean removeImages) {
            this.removeImages = removeImages;
            return this;
        }

        public Builder setCallback(Action1<WMMistView> callback) {
            this.callback = callback;
            return this;
        }

        public boolean render() {
            // Layout params and child views are changed here, so calls from other threads are
            // posted to the main looper instead of run directly.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                layoutAndRender();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        layoutAndRender();
                    }
                });
            }
            // Returns false on every path; rendering finishes later on the main thread, so the
            // outcome is not reported here.
            return false;
        }

        private void layoutAndRender() {
            // A non-ViewGroup host is ignored because the widget must be added as its child.
            if (!(view instanceof ViewGroup)) return;
            if (data == null) data = new JSONObject();
            //修改view尺寸
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // The host must already carry layout params; they become MATCH_PARENT in both
            // directions, with top-start gravity in a FrameLayout, so the host grows to its
            // parent's size.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            if (params instanceof FrameLayout.LayoutParams) {
                ((FrameLayout.LayoutParams) params).gravity = Gravity.TOP | Gravity.START;
            }
            view.setLayoutParams(params);
            final JSONObject tmpData = data;
            // First attempt runs in a later message, when the new layout params may already have
            // produced a size.
            view.post(new Runnable() {
                @Override
                public void run() {
                    tryRender(view);
                }
            });
            // Dropping the previous listener keeps repeated render calls from stacking listeners
            // on the same host.
            if (layoutListener != null) {
                view.removeOnLayoutChangeListener(layoutListener);
            }
            // Each layout change retries in a later message, after the layout pass ends; the
            // listener stays registered after rendering, but the rendered flag turns those retries
            // into no-ops.
            layoutListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    //放入下一个消息再尝试render
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            tryRender(v);
                        }
                    });
                }
            };
            view.addOnLayoutChangeListener(layoutListener);
        }

        private boolean tryRender(View view) {
            if (view != null && view.getWidth() > 0 && view.getHeight() > 0) {
                if (rendered.compareAndSet(false, true)) {
                    //有可能重复，这里做简单处理
                    return createWidget(view, view.getWidth(), view.getHeight());
                }
            }
            return false;
        }

        public static TemplateModel toTemplateModel(MistTemplate source) {
            return MistManager.toTemplateModel(source);
        }

        private boolean createWidget(View view, float width, float height) {
            WMMistView widget = new WMMistView(view.getContext());

            //设置尺寸为dp
            widget.setViewPortSize(ScreenUtils2.px2dp(width), ScreenUtils2.px2dp(height));
            // Without a source nothing is built, and since the rendered flag is already set, later
            // layouts will not retry.
            if (source == null) return false;
            templateModel = toTemplateModel(source);
            widget.updateView(templateModel, data);
            mistView = widget;
            if (callback != null) {
                callback.call(mistView);
            }

            // The widget is attached only when the template loaded; otherwise it stays reachable
            // for updateData and actions but is never added to the host.
            if (templateModel.isLoaded() && view instanceof ViewGroup) {
                ViewGroup container = (ViewGroup) view;
                //按需移除一个ImageView
                removeImageView(container);
                //添加至当前view
                container.addView(widget);
                // Detaching the host from its window clears the widget's content.
                view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        widget.clear();
                    }
                });
                return true;
            }
            return false;
        }

        /**
         * Stores the data for a render that has not happened yet and, if the widget exists,
         * re-renders it with the same template model.
         */
        public void updateData(JSONObject data) {
            this.data = data;
            if (mistView != null) {
                mistView.updateView(templateModel, data);
            }
        }

        /**
         * Scans children in order and removes only the first ImageView found, and only when
         * removeImages is set; any later ImageViews stay.
         */
        private void removeImageView(ViewGroup container) {
            if (!removeImages) return;
            int childCount = container.getChildCount();
            if (childCount <= 0) return;
            for (int i = 0; i < childCount; i++) {
                View child = container.getChildAt(i);
                if (child instanceof ImageView) {
                    //只移除一个
                    container.removeView(child);
                    return;
                }
            }
        }
    }
}
