/*
 * Renders a template-described ad into a DynamicRootView and reports the outcome to a
 * LoadListener. startRender arms a timeout on a scheduled executor and then runs or posts
 * loadData. loadData checks the extras JSON, registers a layout callback on the AdSettings and
 * binds the config. When layout arrives, the callback cancels the timeout, orders each level of
 * the unit tree by z-index, turns absolute coordinates into parent-relative ones and renders the
 * tree. The root view calls back into onAdLoaded, onAdClick and onAdShow; setDelayed has to be
 * called before startRender for its threading choice to apply.
 */
package com.lorradex.render2;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorradex.adconfig3.AdConfig2;
import com.lorradex.adconfig3.AdData;
import com.lorradex.adconfig3.AdSource;
import com.lorradex.adconfig3.LoadListener;
import com.lorradex.adconfig3.MagexPageContract;
import com.lorradex.adconfig3.SlotConfig;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.drawable.TaskExecutor2;
import com.lorradex.handler.MainHandler2;
import com.lorradex.fat.BrickStyle;
import com.lorradex.fat.DynamicLayoutUnit;
import com.lorradex.listener.EventTracker2;
import com.lorradex.listener.LayoutListener;
import com.lorradex.settings.AdSettings;
import com.lorradex.settings.SplashSettings;
import com.lorradex.template3.TemplateValidator;
import com.lorradex.ute.ThemeStatusBroadcastReceiver;
import com.lorradex.erj.GestureParam;
import com.lorradex.vt.DynamicRootView;
import com.lorradex.vt.Scrollable;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

@VersionInfo(versions = {0, 1, 56, 39})
public class AdRenderer implements MagexPageContract, AdSource {

    // Created in the constructor with this renderer as its render listener, so load, click and
    // show events from the view tree arrive here.
    public DynamicRootView rootView;
    public Context context;
    public AdSettings adType;
    public SlotConfig interactionListener;
    public LoadListener renderCallback;
    // Set by the first onAdLoaded so that later calls return without notifying renderCallback
    // again.
    public AtomicBoolean renderStarted = new AtomicBoolean(false);
    // When true, loadData is posted to the main handler and the laid-out tree is rendered inside
    // the layout callback; when false, loadData may run inline and rendering is posted to the work
    // handler.
    public volatile boolean delayed = false;
    // Pending TimeoutTask, cleared by cancelTimeoutTask once layout completes so that the timeout
    // error is not reported.
    public ScheduledFuture<?> timeoutFuture;
    public AdConfig2 renderConfig;


    // The root view receives the same config and tracker, so this renderer and the view read one
    // shared AdConfig2.
    public AdRenderer(Context context, ThemeStatusBroadcastReceiver frameChangedListener, boolean needCalVisibility, AdSettings adType, AdConfig2 renderRequest, EventTracker2 eventTracker) {
        this.context = context;
        rootView = new DynamicRootView(context, frameChangedListener, needCalVisibility, renderRequest, eventTracker);
        this.adType = adType;
        renderConfig = renderRequest;
        rootView.setRenderListener(this);
        this.renderConfig = renderRequest;
    }


    @Override
    public View getView() {
        return getRootContainer();
    }


    @Override
    public void startRender(LoadListener listener) {
        renderCallback = listener;
        // getPosition is the timeout in milliseconds; a negative value reports the timeout error
        // code and returns before any timer or load is scheduled.
        int time = renderConfig.getPosition();
        if (time < 0) {
            int errorCode = adType instanceof SplashSettings ? 127 : 117;
            rootView.reportError(errorCode, "time is " + time);
            return;
        }
        //启动加载计时
        TimeoutTask timeoutTask = new TimeoutTask(TimeoutTask.TIMEOUT_RENDER);
        // With time 3000, TimeoutTask reports an error 3 s from now unless the layout callback
        // cancels it first.
        timeoutFuture = TaskExecutor2.scheduleDelayed(timeoutTask, time, TimeUnit.MILLISECONDS);
        if (delayed) {
            MainHandler2.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData();
                }
            }, renderConfig.getTimestamp());
        } else {
            // The load runs synchronously only on the main thread with a timestamp of 0 or less; a
            // call from a background thread with timestamp 0 still goes through the work handler.
            if (Looper.getMainLooper() == Looper.myLooper() && renderConfig.getTimestamp() <= 0) {

                loadData();
            } else {
                MainHandler2.getWorkHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, renderConfig.getTimestamp());
            }
        }
    }


    private void loadData() {

        //解析数据
        renderConfig.getStyle().setRenderType(getRenderType());
        JSONObject schema = renderConfig.getExtras();
        // An invalid or null schema stops the load with the parse error code and never registers
        // the layout callback.
        if (!TemplateValidator.isValid(schema)) {
            int errorCode = adType instanceof SplashSettings ? 123 : 113;
            rootView.reportError(errorCode, "data null is " + (schema == null));
            return;
        }
        // The listener must be registered before bindConfig, because the layout result is
        // delivered through it.
        adType.setLayoutListener(new LayoutListener() {
            @Override
            public void onLayout(DynamicLayoutUnit root) {
                //渲染已经结束，取消计时上报
                cancelTimeoutTask();

                renderConfig.getStyle().setRenderMode(getRenderType());
                // Sorting comes first and coordinate conversion second, and both run before
                // rendering, so the view tree is built from ordered, parent-relative units.
                traverseUnits(root);
                adjustLayout(root);
                //渲染视图
                if (delayed) {
                    // In delayed mode the tree renders on whatever thread invoked onLayout.
                    renderUnit(root);
                } else {
                    MainHandler2.getWorkHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            renderUnit(root);
                        }
                    });
                }
                //设置背景色
                if (rootView != null && root != null) {
                    // Background colours are applied right away, even when rendering itself is
                    // still queued on the work handler.
                    rootView.setBgColor(root.getLabel());
                    rootView.setBgMaterialCenterCalcColor(root.getValues());
                }
            }
        });
        adType.bindConfig(renderConfig);
    }

    // Sorts the children of every node in place by ascending z-index, going depth-first through
    // the whole tree.
    private void traverseUnits(DynamicLayoutUnit rootBricks) {
        if (rootBricks == null)
            return;
        List<DynamicLayoutUnit> childs = rootBricks.getChildrenBrickUnits();
        if (childs != null && childs.size() > 0) {
            Collections.sort(childs, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {
                    return compareUnits((DynamicLayoutUnit) o1, (DynamicLayoutUnit) o2);
                }

                public int compareUnits(DynamicLayoutUnit o1, DynamicLayoutUnit o2) {
                    BrickStyle style1 = o1.getRootBrick().getStyle();
                    BrickStyle style2 = o2.getRootBrick().getStyle();
                    if (null == style1 || null == style2) {
                        return 0;
                    }
                    // For z-indexes 2 and 5 this returns -1, so the 2 comes first; equal z-indexes
                    // return 1, and a missing style on either side returns 0.
                    return style1.getZIndex() >= style2.getZIndex() ? 1 : -1;
                }
            });
            for (DynamicLayoutUnit child : childs) {
                if (child != null) {
                    traverseUnits(child);
                }
            }
        }
    }

    //将文档实际坐标系转换为view布局坐标系
    private void adjustLayout(DynamicLayoutUnit node) {
        // Converts absolute document coordinates into coordinates relative to the parent, child
        // before parent, and stretches nodes around a logo-union layer that sits above them.
        if (node == null)
            return;
        List<DynamicLayoutUnit> subNodes = node.getChildrenBrickUnits();
        float offset = 0;
        if (subNodes != null && subNodes.size() > 0) {
            for (DynamicLayoutUnit subNode : subNodes) {
                float logoOffset = 0;
                // True when the child lies wholly above the parent's top edge; for example, a node
                // at Y 100 with a child at Y 60 and height 40 gives 60 <= 60.
                if (subNode.getY() <= node.getY() - subNode.getHeight()) {
                    List<DynamicLayoutUnit> layers = subNode.getChildrenBrickUnits();
                    if (layers != null && layers.size() > 0) {
                        for (DynamicLayoutUnit layer : layers) {
                            if (layer.getRootBrick().getType().equals("logo-union")) {
                                logoOffset = layer.getRootBrick().getContentHeight();
                                // Example: logo content height 12, node Y 100, child Y 60 and
                                // padding 4 give offset = -12 + 100 - 60 + 4 = 32.
                                offset = -logoOffset + node.getY() - subNode.getY() + subNode.getRootBrick().getStyle().getPaddingTop();
                            }
                        }
                    }
                }
                // The recursion runs while this node still holds absolute coordinates, because the
                // child's conversion subtracts its parent's X and Y.
                adjustLayout(subNode);
                // This branch runs only when logoOffset is -15 or less. The child then grows by
                // -logoOffset and moves up by the same amount, and its children move down to keep
                // their positions.
                if (logoOffset <= -15) {
                    subNode.setHeight(subNode.getHeight() - logoOffset);
                    subNode.setY(subNode.getY() + logoOffset);
                    for (DynamicLayoutUnit child : subNode.getChildrenBrickUnits()) {
                        child.setY(child.getY() - logoOffset);
                    }
                }
            }
        }

        // The root has no parent, so it keeps its absolute coordinates.
        DynamicLayoutUnit parent = node.getParent();
        if (parent == null)
            return;

        float x = node.getX() - parent.getX();
        float y = node.getY() - parent.getY();

        node.setX(x);
        node.setY(y);

        // With offset 32 and Y 100, the node moves to Y 68 and becomes 32 taller, and its children
        // shift down 32 so they stay in place.
        if (offset > 0) {
            node.setY(node.getY() - offset);
            node.setHeight(node.getHeight() + offset);
            for (DynamicLayoutUnit child : node.getChildrenBrickUnits()) {
                child.setY(child.getY() + offset);
            }
        }
    }

    public DynamicRootView getRootContainer() {
        return getRootView();
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The visible flag is ignored; every Scrollable in the tree is told to stop scrolling.
        notifyViewTree(getRootContainer());
    }

    // Depth-first walk that reaches children before their parent.
    private void notifyViewTree(View view) {
        if (view == null)
            return;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                notifyViewTree(child);
            }
        }
        if (view instanceof Scrollable) {
            ((Scrollable) view).stopScroll();
        }
    }

    @Override
    public int getRenderType() {
        return adType instanceof SplashSettings ? 3 : 2;
    }

    public void release() {
        rootView.clear();
    }

    public void pause() {
        rootView.pauseAll();
    }

    public void setMuted(boolean mute) {
        rootView.setSoundMute(mute);
    }

    // A null root is reported with the same code as invalid template data.
    private void renderUnit(DynamicLayoutUnit root) {
        if (root == null) {
            int errorCode = adType instanceof SplashSettings ? 123 : 113;
            rootView.reportError(errorCode, "layoutUnit is null");
            return;
        }
        renderConfig.getStyle().setRenderScene(getRenderType());
        // Exceptions from renderLayout are reported with the render-failure code and not thrown
        // onto the handler thread.
        try {
            rootView.renderLayout(root, getRenderType());
        } catch (Exception exception) {
            int errorCode = adType instanceof SplashSettings ? 128 : 118;
            rootView.reportError(errorCode, "exception is " + exception.getMessage());
        }
    }

    public DynamicRootView getRootView() {
        return rootView;
    }

    public void setInteractionListener(SlotConfig listener) {
        this.interactionListener = listener;
    }

    // An empty root view counts as a failed render, even when the data is marked loaded.
    private boolean hasChildren() {
        if (rootView == null)
            return false;
        return rootView.getChildCount() != 0;
    }

    @Override
    public void onAdLoaded(AdData adData) {
        if (renderStarted.get())
            return;
        renderStarted.set(true);
        // Success requires both loaded data and at least one child view; the root then fills its
        // parent before it is handed to renderCallback.
        if (adData.isLoaded() && hasChildren()) {
            ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            rootView.setLayoutParams(layoutParams);
            // renderCallback is set in startRender, so that method must run before the view
            // reports a load.
            renderCallback.onRenderSuccess(getRootContainer(), adData);
        } else {
            renderCallback.onRenderFail(adData.getAdType(), adData.getAdId());
        }

    }


    @Override
    public void onAdClick(View view, int type, GestureParam gestureParam, int adInteractionType) {
        // Clicks and shows are forwarded only when an interaction listener has been set.
        if (this.interactionListener != null)
            interactionListener.onAdClick(view, type, gestureParam, adInteractionType);
    }

    @Override
    public void onAdShow(View view, int type, GestureParam gestureParam, int adInteractionType) {
        if (this.interactionListener != null)
            interactionListener.onAdShow(view, type, gestureParam, adInteractionType);
    }


    public void setDelayed(boolean delayed) {
        this.delayed = delayed;
    }


    //取消超时计时
    private void cancelTimeoutTask() {
        // cancel(false) lets a run already in progress finish, and any throwable from cancelling
        // is swallowed.
        try {
            if (timeoutFuture != null && !timeoutFuture.isCancelled()) {
                timeoutFuture.cancel(false);
                timeoutFuture = null;
            }
        } catch (Throwable ignored) {
        }
    }

    //超时检测，上报事件
    @VersionInfo(versions = {0, 1, 56, 33})
    public class TimeoutTask implements Runnable {

        // The only type run() acts on; any other type does nothing.
        final static int TIMEOUT_RENDER = 2;
        public int type;

        public TimeoutTask(int type) {
            this.type = type;
        }

        @Override
        public void run() {
            if (type == TIMEOUT_RENDER) {
                // Reports with a null message, unlike the negative-time path in startRender, which
                // sends the time value.
                int errorCode = adType instanceof SplashSettings ? 127 : 117;
                rootView.reportError(errorCode, null);
            }
        }
    }
}
