/*
 * Acts as the renderer-side bridge for a CoreMistItem: it creates and updates render nodes keyed
 * by integer refs, keeps them in the item's registry and links them into a tree. It also draws
 * that tree into a MistRootView. The calls split into two groups: createRenderObject and
 * updateRenderObject fill in nodes, while insertRenderChild, addRenderChild and removeRenderChild
 * shape the tree, and a parent ref of 0 makes a node the root held in rootRender. invalidateRender
 * then renders the tree through attachRootView, and it moves that work to the main thread when
 * called from another thread. rootRender, the weakly held root view and displayMetrics are the
 * state these calls share.
 */
package me.ele.dynamic.mistx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;

import com.lorrezo.android.mist.api.Performance;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.dynamic.mistx.FlatValue;
import com.lorrezo.dynamic.mistx.PlatformInterface;
import com.lorrezo.dynamic.mistx.render.MistRender;
import com.lorrezo.dynamic.mistx.render.RenderCompleteCallbackHolder;
import com.lorrezo.dynamic.mistx.render.RenderObject;

import java.lang.ref.WeakReference;
import java.util.List;

import me.ele.dynamic.mistx.render.MistRootView;
import me.ele.dynamic.mistx.render.NodeFactory;
import me.ele.dynamic.mistx.render.RenderNode2;
import me.ele.dynamic.mistx.render.RenderPerformer;

public class MistRenderHost implements MistRender {
    private CoreMistItem mistItem;

    private DisplayMetrics displayMetrics;

    /**
     * Held through a WeakReference, so the host does not keep the view alive; once the view is
     * collected, getRootView returns null and invalidateRender skips rendering.
     */
    private WeakReference<MistRootView> rootView;

    /**
     * Root of the render tree. It is set when a child is attached under parent ref 0 and cleared
     * when removeRenderChild detaches that same node.
     */
    private RenderNode2 rootRender;

    private final Handler handler = new Handler(Looper.getMainLooper());

    MistRenderHost(CoreMistItem mistItem) {
        this.mistItem = mistItem;
        // If the context yields no metrics here, invalidateRender later fills them from the target
        // view's resources before rendering.
        displayMetrics = mistItem.getMistContext().getDisplayInfo().getDisplayMetrics();
    }

    public void releaseRootRender() {
        if (null != rootRender) {
            rootRender.release();
        }
    }

    public DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    //this method binds renderTarget to host
    public void bindRootView(MistRootView view) {
        // The reference is replaced even for a null view, which clears the binding that
        // getRootView sees.
        rootView = new WeakReference<>(view);
        if (null != view) {
            // Binding the view lets its checkHostRender recognise this host; invalidateRender does
            // not draw into a view bound to another host.
            view.bindHostRender(this);
        }
    }

    public MistRootView getRootView() {
        return null != rootView ? rootView.get() : null;
    }

    public MistRootView getOrCreateRootView(Context context, MistRootView prev) {
        MistRootView target = getRootView();
        // A still-reachable bound view is reused as is; otherwise attachRootView adopts prev or
        // builds a new view.
        return null != target ? target : attachRootView(context, prev);
    }

    public MistRootView attachRootView(Context context, MistRootView prev) {
        long start = System.currentTimeMillis();

        MistRootView newView = prev;
        // Only a newly built view is bound to this host; a supplied prev keeps whatever host
        // binding it already has.
        if (null == newView) {
            newView = new MistRootView(context);
            newView.bindHostRender(this);
        }
        // Without a root node there is nothing to render, so old content is removed when it is the
        // first child, leaving an empty bound view.
        if (null == rootRender) {
            rootView = new WeakReference<>(newView);
            if (newView.getChildCount() > 0 && newView.getContent() == newView.getChildAt(0)) {
                newView.removeView(newView.getContent());
            }
            long cost = System.currentTimeMillis() - start;
            PlatformInterface.reportAppStage(mistItem, "attach", cost);
            return newView;
        }
        // RenderPerformer picks the renderer for the root node and is given the current content,
        // and its result becomes the view's new content.
        View view = RenderPerformer.getRenderer(rootRender).performRender(context, rootRender, newView, newView.getContent());
        newView.setContent(view);
        rootView = new WeakReference<>(newView);
        long cost = System.currentTimeMillis() - start;
        PlatformInterface.reportAppStage(mistItem, "attach", cost);
        return newView;
    }

    /**
     * Get-or-create by ref, so a second call with the same ref returns the same registered node. A
     * null layout, properties or events argument leaves that part of the node unchanged.
     */
    public RenderNode2 obtainRenderNode(int ref, String type, float[] layout, FlatValue properties, FlatValue events) {
        RenderNode2 node = mistItem.getRenderNode(ref);
        if (null == node) {
            node = NodeFactory.createNode(this, type, ref);
            mistItem.registerRenderNode(ref, node);
        }
        if (null != layout) {
            node.applyLayoutInfo(layout);
        }
        if (null != properties) {
            node.updateFlatProperties(properties);
        }
        if (null != events) {
            node.parseEvents(events);
        }
        return node;
    }

    @Override
    public RenderObject createRenderObject(int ref, String type, float[] layout, FlatValue properties, FlatValue events) {
        return obtainRenderNode(ref, type, layout, properties, events);
    }

    @Override
    public void insertRenderChild(int parentRef, int prevRef, int childRef) {
        RenderNode2 child = mistItem.getRenderNode(childRef);
        // Parent ref 0 makes the child the root render; prevRef is not used in this case.
        if (parentRef == 0) {
            rootRender = child;
        } else {
            RenderNode2 parent = mistItem.getRenderNode(parentRef);
            if (null == parent) {
                return;
            }
            List<RenderNode2> children = parent.getChildren();
            // A child already in the list is removed first, so moving it does not leave it in two
            // positions.
            if (children.contains(child)) {
                children.remove(child);
                KbdLog.d("child[" + childRef + "] has added to parent[" + parentRef + "] before, to insert to a new pos, should remove first.");
            }
            // prevRef equal to parentRef means insert at the head, and -1 means append at the
            // tail; any other value names the sibling to follow.
            if (prevRef == parentRef) {
                //insert to head
                parent.insertChild(0, child);
            } else if (prevRef == -1) {
                //append to tail
                parent.insertChild(-1, child);
            } else {
                //find correct position where child to be insert, than insert
                int myPos = -1;
                // The loop does not break, so the last sibling whose node index matches prevRef
                // wins. Example: indices [5, 7, 9] with prevRef 7 give myPos 2, placing the child
                // between 7 and 9.
                for (int i = 0; i < children.size(); i++) {
                    RenderNode2 tmpChild = children.get(i);
                    if (tmpChild.getNodeIndex() == prevRef) {
                        myPos = i + 1;
                    }
                }
                // If no sibling matches, the child is only logged and stays out of the parent's
                // list.
                if (myPos == -1) {
                    KbdLog.e("error occur while insert child[" + childRef + "] behind prevChild[" + prevRef + "] in parent[" + parentRef + "], prevChild not found!");
                } else {
                    parent.insertChild(myPos, child);
                }
            }
        }
    }

    @Override
    public void addRenderChild(int renderRef, int parentRef) {
        // The node looked up by parentRef is the one attached, and renderRef names its parent;
        // renderRef 0 makes it the root.
        RenderNode2 child = mistItem.getRenderNode(parentRef);
        if (null == child) {
            return;
        }

        if (renderRef == 0) {
            child.setRoot(true);
            rootRender = child;
        } else {
            RenderNode2 parent = mistItem.getRenderNode(renderRef);
            if (null == parent) {
                return;
            }
            // Index -1 appends the node after the parent's existing children.
            parent.insertChild(-1, child);
        }
    }

    @Override
    public void removeRenderChild(int ref, int parentRef) {
        // The node looked up by parentRef is detached from its parent. If it was the root, later
        // attaches render nothing until a new root is set.
        RenderNode2 child = mistItem.getRenderNode(parentRef);
        child.removeFromParent();
        if (child == rootRender) {
            rootRender = null;
        }
    }

    public void releaseRenderNode(RenderNode2 node) {
        if (null == node) {
            return;
        }
        // Only the registry entry keyed by the node index is dropped here.
        mistItem.unregisterRenderNode(node.getNodeIndex());
    }

    @Override
    public void updateRenderObject(int ref, float[] layout, FlatValue properties, FlatValue events) {
        // Unlike obtainRenderNode, an unknown ref is logged and ignored rather than creating a
        // node.
        RenderNode2 node = mistItem.getRenderNode(ref);
        if (null == node) {
            KbdLog.e("updateRenderNode fail! node for ref[" + ref + "] not found.");
            return;
        }
        if (null != layout) {
            node.applyLayoutInfo(layout);
        }
        if (null != properties) {
            node.updateFlatProperties(properties);
        }
        if (null != events) {
            node.parseEvents(events);
        }
    }

    @Override
    public void newRenderTransaction() {
        // Every new transaction marks the item's state ready before any nodes change.
        mistItem.markStateReady();
        KbdLog.d("newRenderTransaction renderTarget=" + getRootView());
    }

    @Override
    public void invalidateRender(final RenderCompleteCallbackHolder callbacks) {
        final MistRootView renderTarget = getRootView();
        KbdLog.d("invalidateRender renderTarget=" + renderTarget);
        // With no bound view, or a view bound to another host, nothing is drawn, but callbacks
        // still run so callers are not left waiting.
        if (null == renderTarget || !renderTarget.checkHostRender(this)) {
            //not match current host already bind, or target is null
            KbdLog.d("host not match current host already bind, or target is null: target " + (null == renderTarget ? "is null" : "not null"));
            if (null != callbacks) {
                callbacks.invoke();
            }
            return;
        }
        KbdLog.d("invalidateRender, looper is " + (Looper.myLooper() == Looper.getMainLooper() ? "main." : "not main."));
        // Off the main thread, the render is posted through the view. The runnable reads the root
        // view again because the binding may change before it runs, and callbacks fire whether or
        // not it rendered.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            renderTarget.postRender(new Runnable() {
                @Override
                public void run() {
                    MistRootView renderTarget = getRootView();
                    if (null != renderTarget && renderTarget.checkHostRender(MistRenderHost.this)) {
                        if (null == displayMetrics) {
                            displayMetrics = renderTarget.getResources().getDisplayMetrics();
                        }
                        attachRootView(renderTarget.getContext(), renderTarget);
                    }
                    if (null != callbacks) {
                        callbacks.invoke();
                    }
                }
            });
        } else {
            // On the main thread the render runs at once, and callbacks follow it.
            if (null == displayMetrics) {
                displayMetrics = renderTarget.getResources().getDisplayMetrics();
            }
            attachRootView(renderTarget.getContext(), renderTarget);
            if (null != callbacks) {
                callbacks.invoke();
            }
        }
    }

    @Override
    public void readLayoutInfo(int ref, float[] outputLayoutInfo) {
        double ss = Performance.currentTime();
        // Fills the caller's array with the layout values for ref, and the time taken is recorded
        // through Performance.
        mistItem.fillLayoutInfo(ref, outputLayoutInfo);
        Performance.timeCost(ss);
    }

    @Override
    public RenderObject getRenderObject(int ref) {
        return mistItem.getRenderNode(ref);
    }

    @Override
    public void destroyRenderNode(int ref) {
        // A ref with no node yields null, which releaseRenderNode ignores.
        RenderNode2 renderObj = (RenderNode2) getRenderObject(ref);
        releaseRenderNode(renderObj);
    }

    public RenderNode2 getRootRenderNode() {
        return rootRender;
    }

    @NonNull
    public MistContext getMistContext() {
        return mistItem.getMistContext();
    }

    public Handler getHandler() {
        return handler;
    }
}
