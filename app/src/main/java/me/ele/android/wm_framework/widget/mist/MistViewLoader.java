/*
 * Builder gathers a template source, data, a target container and a ready callback, then renders a
 * Mist template into the target once the target has a non-zero size. render() moves to the main
 * thread when needed. There attachLayoutListener makes the target fill its parent, posts a size
 * check and installs a layout listener that repeats the check after each layout. The first check
 * that finds both sides above zero takes the rendering flag, builds a WMMistView sized in dp,
 * fills it, hands it to the ready callback and, if the template loaded, adds it to the target.
 * dispatchAction, getValue, updateData and detach then act on that view.
 */
package me.ele.android.wm_framework.widget.mist;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.utils.ScreenUtil2;
import me.ele.component.mist.download2.MistTemplate;
import me.ele.component.mist.MistManager;

import rx.functions.Action1;

public class MistViewLoader {
    public static class Builder {
        private TemplateModel templateModel;
        private MistTemplate templateSource;
        private JSONObject data;

        private Action1<WMMistView> onReadyCallback;

        private View targetView;
        private View.OnLayoutChangeListener layoutListener;
        /**
         * Set once by the first sized check and never reset, so each Builder renders at most once,
         * even when that attempt fails.
         */
        private final AtomicBoolean rendering = new AtomicBoolean(false);
        private boolean removeImageOnLoad;

        /**
         * Null until the first render, and every public accessor checks for that.
         */
        private WMMistView mistView;

        public Builder() {
        }

        /**
         * Only takes the view out of its parent; it does not clear the view.
         */
        public void detach() {
            if (mistView != null && mistView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mistView.getParent()).removeView(mistView);
            }
        }

        public void dispatchAction(String key, Map<String, Object> args) {
            if (mistView != null) {
                mistView.runAction(key, args);
            }
        }

        public Object getValue(String key) {
            if (mistView != null) {
                return mistView.getControllerValue(key);
            }
            return null;
        }

        public Builder setTargetView(View targetView) {
            this.targetView = targetView;
            return this;
        }

        public Builder setData(JSONObject data) {
            this.data = data;
            return this;
        }

        public Builder setTemplateSource(MistTemplate name) {
            this.templateSource = name;
            return this;
        }

        public Builder setRemoveImageOnLoad(boolean remove) {
            this.removeImageOnLoad = remove;
            return this;
        }

        public Builder setOnReadyCallback(Action1<WMMistView> onReadyCallback) {
            this.onReadyCallback = onReadyCallback;
            return this;
        }

        /**
         * Always returns false, because rendering happens later; the outcome reaches the caller
         * through the ready callback.
         */
        public boolean render() {
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                attachLayoutListener();
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        attachLayoutListener();
                    }
                });
            }

            return false;
        }

        private void attachLayoutListener() {
            // A target that is not a ViewGroup gets nothing rendered.
            if (targetView instanceof ViewGroup) {
                if (data == null) data = new JSONObject();

                // The target must already have layout params, since they are changed in place.
                ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                if (layoutParams instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams) layoutParams).gravity = (Gravity.TOP | Gravity.START);
                }
                targetView.setLayoutParams(layoutParams);

                // The posted check covers a target that already has its size and may see no
                // further layout change.
                targetView.post(new Runnable() {
                    @Override
                    public void run() {
                        renderIfSized(targetView);
                    }
                });

                // Removing the earlier listener keeps repeated render() calls from stacking
                // listeners.
                if (layoutListener != null) {
                    targetView.removeOnLayoutChangeListener(layoutListener);
                }

                layoutListener = new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(final View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                        // Posting defers the check until the layout pass ends. The listener stays
                        // registered, and the rendering flag rejects later checks.
                        v.post(new Runnable() {
                            @Override
                            public void run() {
                                renderIfSized(v);
                            }
                        });
                    }
                };
                targetView.addOnLayoutChangeListener(layoutListener);
            }
        }

        /**
         * A 0x800 target returns false and leaves the flag alone; a 1080x600 target takes the flag
         * and renders at that pixel size.
         */
        private boolean renderIfSized(View targetView) {
            if (targetView != null
                    && targetView.getWidth() > 0
                    && targetView.getHeight() > 0
                    && rendering.compareAndSet(false, true)) {
                return renderInto(targetView, targetView.getWidth(), targetView.getHeight());
            }
            return false;
        }

        public static TemplateModel loadTemplate(MistTemplate templateSource) {
            return MistManager.createTemplateModel(templateSource);
        }

        private boolean renderInto(View targetView, float w, float h) {
            final WMMistView newView = new WMMistView(targetView.getContext());
            // Pixel size becomes dp here, before the template source is checked.
            newView.setViewPortSize(ScreenUtil2.pxToDp(w), ScreenUtil2.pxToDp(h));

            // Returning here keeps the rendering flag set, so this Builder never renders again.
            if (templateSource == null) {
                return false;
            }

            this.templateModel = loadTemplate(templateSource);

            newView.updateView(templateModel, data);
            // The view is stored and given to the callback even when the template has not loaded
            // and the view is never attached.
            mistView = newView;

            if (this.onReadyCallback != null) {
                onReadyCallback.call(mistView);
            }

            if (templateModel.isLoaded() && targetView instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) targetView;
                removeImageView(parent);
                parent.addView(newView);

                // The rendered view is cleared when the target leaves the window. The flag limits
                // this to a single listener.
                targetView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {

                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        newView.clear();
                    }
                });
                return true;
            }

            return false;
        }

        /**
         * Before rendering, this only stores the data for the first render. Afterwards it
         * refreshes the view with the stored template model.
         */
        public void updateData(JSONObject data) {
            this.data = data;
            if (mistView != null) {
                mistView.updateView(templateModel, data);
            }
        }

        /// 移除图片占位
        private void removeImageView(ViewGroup parent) {
            // Runs before the new view is added, so only earlier children can be removed.
            if (!this.removeImageOnLoad) {
                return;
            }

            int size = parent.getChildCount();
            if (size > 0) {
                View view;
                // Removes only the first ImageView child found, then stops.
                for (int i = 0; i < size; i++) {
                    view = parent.getChildAt(i);
                    if (view instanceof ImageView) {
                        parent.removeView(view);
                        return;
                    }
                }
            }

        }
    }
}
