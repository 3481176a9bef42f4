/*
 * Keeps a tree of render nodes for one CoreMistItem and turns it into Android views. Nodes live in
 * the item's registry keyed by integer ref, which createRenderNode fills, so the insert, add,
 * remove and update calls find only nodes created there. Attaching a child under parent ref 0
 * makes it the root, and getRenderTarget renders from that root into a MistRootView.
 * invalidateRender schedules the same render on the main thread against the last target, while
 * node events and layout reads are passed on to the item.
 */
package com.lorrezo.dynamic.mistx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.dynamic.mistx.render.MistRootView;
import com.lorrezo.dynamic.mistx.render.RenderNode;
import com.lorrezo.dynamic.mistx.render.RenderPerformer;
import com.lorrezo.dynamic.mistx.render.RendererNodeFactory;

import java.util.List;
import java.util.Map;

/**
 * 绘制
 *
 */
public class AndroidMistRender {
    private int refCount = 0;
    /**
     * Bound to the main looper, so posted renders run on the UI thread whichever thread calls
     * invalidateRender.
     */
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private CoreMistItem mistItem;
    /**
     * Set only when a child is attached under parent ref 0; while it is null, getRenderTarget
     * returns null.
     */
    private RenderNode rootNode;
    /**
     * Last view rendered into; invalidateRender does nothing while this is null.
     */
    private MistRootView renderTarget;
    /**
     * Stays null until the first posted render reads it from the target's resources.
     */
    private DisplayMetrics displayMetrics;

    AndroidMistRender(CoreMistItem mistItem) {
        this.mistItem = mistItem;
    }

    public DisplayMetrics getDisplayMetrics() {
        return displayMetrics;
    }

    public void setRenderTarget(MistRootView target) {
        this.renderTarget = target;
    }

    /**
     * Renders from rootNode through its performer, creating a MistRootView when target is null and
     * handing over the target's current content; the result replaces that content and the target
     * is remembered for later invalidations.
     */
    public MistRootView getRenderTarget(Context context, MistRootView target) {
        if (rootNode == null) {
            return null;
        }
        RenderPerformer performer = rootNode.getRenderPerformer();
        if (target == null) {
            target = new MistRootView(context);
        }
        target.setContent(performer.renderView(context, rootNode, target, target.getContent()));
        renderTarget = target;
        return target;
    }

    public RenderNode createRenderNode(final int ref,
                                       String name, float[] layout, Map<String, String> propList, List<String> eventList) {
        // A node already registered for this ref is reused, so a second call with ref 5 updates
        // the same node instead of making a new one.
        RenderNode node = mistItem.getRendererNode(ref);
        if (node == null) {
            node = RendererNodeFactory.createRendererNode(this, name, ref);
            mistItem.registerRendererNode(ref, node);
        }

        //update layout
        if (layout != null) {
            // A null layout, prop map or event list leaves that part of the node as it was.
            node.updateLayout(layout);
        }

        // update props list
        if (propList != null) {
            node.updateProps(propList);
        }

        // update events list
        if (eventList != null) {
            node.updateEvents(eventList);
        }
        return node;
    }

    public void insertRenderChild(final int parent, final int before, final int child) {
        RenderNode childNode = mistItem.getRendererNode(child);
        if (parent == 0) {
            // is root node!
            rootNode = childNode;
            return;
        }
        final RenderNode parentNode = mistItem.getRendererNode(parent);
        KbdLog.e("insertRenderChild:: child[" + child + "]=" + childNode + " parent[" + parent + "]=" + parentNode);
        if (parentNode == null) {
            return;
        }
        // find before node index!
        if (before == parent) {
            // A before ref equal to the parent ref places the child first, at index 0.
            parentNode.insertChildNode(0, childNode);
        } else if (before == -1) {
            // A before ref of -1 appends.
            parentNode.insertChildNode(-1, childNode);
        } else {
            // Otherwise before is the ref of a sibling; the scan keeps the last match, and when
            // nothing matches the index stays -1, the same value the append case uses.
            int beforeIndex = -1;
            List<RenderNode> childList = parentNode.getChildren();
            for (int i = 0; i < childList.size(); ++i) {
                RenderNode beforeNode = childList.get(i);
                if (beforeNode.getRef() == before) {
                    beforeIndex = i;
                }
            }
            parentNode.insertChildNode(beforeIndex, childNode);
        }
    }

    public void addRenderChild(final int parent, final int child) {
        final RenderNode childNode = mistItem.getRendererNode(child);
        if (parent == 0) {
            // is root node!
            childNode.setRoot(true);
            // Unlike the root path in insertRenderChild, this one also flags the node as root.
            rootNode = childNode;
            return;
        }
        final RenderNode parentNode = mistItem.getRendererNode(parent);
        KbdLog.e("addRenderChild:: child[" + child + "]=" + childNode + " parent[" + parent + "]=" + parentNode);
        if (parentNode == null) {
            return;
        }

        // Always passes -1, the same index insertRenderChild uses to append.
        parentNode.insertChildNode(-1, childNode);
    }

    public void removeRenderNode(int parent, final int node) {
        final RenderNode renderNode = mistItem.getRendererNode(node);
        // The node is found by its ref alone and detaches itself through removeSelf.
        renderNode.removeSelf();
    }

    public void updateRenderNode(int node, float[] layout, Map<String, String> props, List<String> events) {
        final RenderNode renderNode = mistItem.getRendererNode(node);
        // Unlike createRenderNode, an unknown ref is logged and ignored instead of creating a
        // node.
        if (renderNode == null) {
            KbdLog.e("updateRenderNode fail! node for ref[" + node + "] not found.");
            return;
        }
        //update layout
        if (layout != null) {
            renderNode.updateLayout(layout);
        }

        // update props list
        if (props != null) {
            renderNode.updateProps(props);
        }

        // update events list
        if (events != null) {
            renderNode.updateEvents(events);
        }
    }

    /**
     * Each call posts its own task, so several invalidations each queue a full re-render of the
     * current root into the same target.
     */
    public void invalidateRender() {
        if (renderTarget == null) {
            return;
        }
        KbdLog.d("invalidateRender.");
        // do render!!
        mUiHandler.post(new Runnable() {
            @Override
            public void run() {
                // Read again on every posted render, so getDisplayMetrics follows the target's
                // current resources.
                displayMetrics = renderTarget.getResources().getDisplayMetrics();
                // get root host view
                getRenderTarget(renderTarget.getContext(), renderTarget);
            }
        });

    }

    /**
     * call to method when node event happen
     *
     * @param node  节点
     * @param event 事件名
     */
    public void triggerNodeEvent(RenderNode node, String event) {
        // Sends the node's ref and event name with no event data.
        mistItem.triggerTemplateEvent(node.getRef(), event, null);
    }

    /**
     * read layout info of index node
     *
     * @param node   节点
     * @param layout 输出布局
     */
    public void readLayoutInfo(int node, float[] layout) {
        // The native call writes the result into the caller's array.
        mistItem.getLayoutInfo(node, layout);
    }

    public void newRenderTransaction() {
    }

}
