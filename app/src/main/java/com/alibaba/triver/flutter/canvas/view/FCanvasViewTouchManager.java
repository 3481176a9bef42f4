/*
 * Routes touch events on an embed root view to the canvas views placed inside it. A process-wide
 * singleton keeps one RootViewTouchListener per root and installs it as that root's touch listener
 * on the first bind. Each root listener holds per-canvas listeners ordered by the position of the
 * canvas container among the root's children. bindTouchEvent finds the root and that position and
 * registers the listener. unbindTouchEvent removes it and drops the root's entry once that root
 * has no listeners left.
 */
package com.alibaba.triver.flutter.canvas.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;

import com.alibaba.triver.flutter.canvas.util.FTinyCanvasUtil;
import com.alibaba.triver.flutter.canvas.util.FTinyLogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Canvas View Touch Manager
 */
@Keep
public class FCanvasViewTouchManager {
    private static FCanvasViewTouchManager instance;

    /**
     * One entry per embed root view, shared by every caller of the singleton; an entry is removed
     * when its last child listener is unbound.
     */
    private Map<View, RootViewTouchListener> listenerMap = new HashMap<>();

    public class ViewTouchListenerWrap implements Comparable<ViewTouchListenerWrap> {
        public View view;
        public View.OnTouchListener touchListener;
        /**
         * Child position of the canvas container under the root, or -1 when it was not found; this
         * value sets the sort order.
         */
        public int index;

        /**
         * Sorts ascending by index, and a null argument is ordered before this entry.
         */
        @Override
        public int compareTo(ViewTouchListenerWrap another) {
            if (another == null) {
                return 1;
            } else if (this.index > another.index) {
                return 1;
            } else if (this.index < another.index) {
                return -1;
            }

            return 0;
        }
    }

    public class RootViewTouchListener implements View.OnTouchListener {
        private View holderView;
        private List<ViewTouchListenerWrap> childTouchListeners;

        public RootViewTouchListener(View holderView) {
            this.holderView = holderView;
            this.childTouchListeners = new ArrayList<>();
        }

        /**
         * Views are matched by reference, so re-adding a view updates its listener and index in
         * place instead of adding a duplicate. The list is re-sorted each time; adds with indexes
         * 2, 0 and 1 leave the order 0, 1, 2.
         */
        public void addTouchListener(View view, View.OnTouchListener touchListener, int index) {
            ViewTouchListenerWrap wrap = null;

            boolean exist = false;

            for (int i = 0; i < childTouchListeners.size(); i++) {
                ViewTouchListenerWrap touchListenerWrap = childTouchListeners.get(i);
                if (touchListenerWrap.view == view) {
                    wrap = touchListenerWrap;
                    exist = true;
                    break;
                }
            }

            if (!exist) {
                wrap = new ViewTouchListenerWrap();
                childTouchListeners.add(wrap);
            }

            wrap.view = view;
            wrap.touchListener = touchListener;
            wrap.index = index;

            if (childTouchListeners.size() > 0) {
                Collections.sort(childTouchListeners);
            }
        }

        /**
         * Removes at most the first entry for the view; an unknown view leaves the list unchanged.
         */
        public void removeTouchListener(View view) {
            for (int i = 0; i < childTouchListeners.size(); i++) {
                ViewTouchListenerWrap touchListenerWrap = childTouchListeners.get(i);
                if (touchListenerWrap.view == view) {
                    childTouchListeners.remove(touchListenerWrap);
                    break;
                }
            }
        }

        public boolean hasListeners() {
            return childTouchListeners.size() > 0;
        }

        @Override
        public boolean onTouch(View root, MotionEvent event) {
            // Non-ViewGroup roots, detached roots and roots other than holderView go straight to
            // the root's own onTouchEvent.
            if (root.getParent() != null && root instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) root;

                if (viewGroup.getChildCount() == 0) {
                    return root.onTouchEvent(event);
                } else if (viewGroup == this.holderView) {
                    // Walks from the highest index down, for example 2, then 1, then 0, and stops
                    // at the first listener that returns true. Whatever the listeners answer, the
                    // method returns the result of the root's own onTouchEvent.
                    for (int i = childTouchListeners.size() - 1; i >= 0; i--) {
                        ViewTouchListenerWrap touchListenerWrap = childTouchListeners.get(i);
                        if (touchListenerWrap.touchListener.onTouch(root, event)) {
                            return root.onTouchEvent(event);
                        }
                    }
                }
            }

            return root.onTouchEvent(event);
        }
    }

    public static synchronized FCanvasViewTouchManager getInstance() {
        if (instance == null) {
            instance = new FCanvasViewTouchManager();
        }

        return instance;
    }

    private FCanvasViewTouchManager() {

    }

    /**
     * The root is cast to ViewGroup for the index lookup. Errors are logged and the method still
     * returns true, so false means only that no root was found.
     */
    public boolean bindTouchEvent(View view, View.OnTouchListener eventListener) {
        try {
            View rootView = FTinyCanvasUtil.findEmbedViewRoot(view);
            if (rootView == null) {
                FTinyLogUtils.i("bindTouchEvent fail:find rootView null");
                return false;
            }

            int index = findIndexOfWrapViewInRootView(view, (ViewGroup) rootView);

            RootViewTouchListener rootViewTouchListener = null;
            if (listenerMap.containsKey(rootView)) {
                rootViewTouchListener = listenerMap.get(rootView);
            } else {
                rootViewTouchListener = new RootViewTouchListener(rootView);
                listenerMap.put(rootView, rootViewTouchListener);
                rootView.setOnTouchListener(rootViewTouchListener);
            }

            rootViewTouchListener.addTouchListener(view, eventListener, index);
        } catch (Exception e) {
            FTinyLogUtils.e("bindTouchEvent failed", e);
        }

        return true;
    }

    public void unbindTouchEvent(View view) {
        // For each entry, the root is looked up again from the view and compared by reference.
        for (View rootView : listenerMap.keySet()) {
            if (rootView == FTinyCanvasUtil.findEmbedViewRoot(view)) {
                RootViewTouchListener rootViewTouchListener = listenerMap.get(rootView);
                rootViewTouchListener.removeTouchListener(view);
                if (!rootViewTouchListener.hasListeners()) {
                    listenerMap.remove(rootView);
                }
                // Ends the loop right after the map may have been changed, so the key set is not
                // iterated again.
                break;
            }
        }

    }

    /**
     * Returns the child position of the canvas's container directly under the root. It gives -1
     * when no root is found or when the container is not a direct child. A null rootView is first
     * looked up from the canvas.
     */
    private int findIndexOfWrapViewInRootView(View canvasView, ViewGroup rootView) {
        int index = -1;

        if (rootView == null) {
            rootView = (ViewGroup) FTinyCanvasUtil.findEmbedViewRoot(canvasView);
        }

        if (rootView == null) {
            return index;
        }

        View wrapView = FTinyCanvasUtil.findCanvasViewContainer(canvasView);
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View view = rootView.getChildAt(i);
            if (view == wrapView) {
                index = i;
                break;
            }
        }

        return index;
    }

}
