/*
 * Builds and maintains a tree of render nodes from create, add, insert, update and remove
 * callbacks, and draws that tree into a MistRootView. Nodes are looked up by integer id in the
 * owning CoreMistItem, and parent id 0 marks the root of the tree. invalidateRender draws the
 * current root node into the bound root view through attachRootView, moving to the view's thread
 * when called off the main looper. The root view is held only weakly, so every use fetches it
 * again and accepts null.
 */
package me.ele.dynamic.mistx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;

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
import me.ele.dynamic.mistx.render.RenderNodeFactory;
import me.ele.dynamic.mistx.render.RenderNode2;
import me.ele.dynamic.mistx.render.RenderPerformer;

/**
 * 负责逻辑渲染
 */
public class MistRenderer implements MistRender {
    private DisplayMetrics displayMetrics;
    /**
     * Root of the current render tree; it is set when a child is attached under parent id 0 and
     * cleared when that node is removed.
     */
    private RenderNode2 rootNode;

    private CoreMistItem mistItem;
    /**
     * Weak so that the renderer does not keep the view alive.
     */
    private WeakReference<MistRootView> rootViewRef;
    /**
     * Handler on the main looper, exposed through getHandler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    MistRenderer(CoreMistItem mistItem) {
        this.mistItem = mistItem;

        // Display metrics come from the context at construction; invalidateRender falls back to
        // the view's resources if they are null.
        displayMetrics = mistItem.getMistContext().getDisplayInfo().getDisplayMetrics();
    }

    public void releaseRootNode() {
        if (rootNode != null) {
            rootNode.release();
        }
    }

    public DisplayMetrics getDisplayMetrics3() {
        return displayMetrics;
    }

    public void bindRootView(MistRootView renderTarget) {
        rootViewRef = new WeakReference<>(renderTarget);
        //把root view绑定到当前渲染器
        if (renderTarget != null) {
            // Binding lets the view report through checkHostRender whether this renderer is its
            // current host.
            renderTarget.bindHostRender(this);
        }
    }

    public MistRootView getRootView() {
        if (rootViewRef != null) {
            return rootViewRef.get();
        }

        return null;
    }

    /**
     * Returns the already bound view when it is still alive, otherwise attaches one, reusing
     * existView when given.
     */
    public MistRootView obtainRootView(Context inflateContext, MistRootView existView) {
        MistRootView rootView = getRootView();
        if (rootView != null) {
            return rootView;
        } else {
            return attachRootView(inflateContext, existView);
        }
    }

    public MistRootView attachRootView(Context inflateContext, MistRootView existView) {
        long start = System.currentTimeMillis();
        //创建或者复用一个MistRootView
        MistRootView renderTarget;
        // A reused view keeps whatever host it is bound to; only a newly created view is bound to
        // this renderer here.
        if (existView != null) {
            renderTarget = existView;
        } else {
            renderTarget = new MistRootView(inflateContext);
            //新建时绑定当前渲染器
            renderTarget.bindHostRender(this);
        }

        if (rootNode == null) {
            //renderTarget作为一个弱引用绑定
            rootViewRef = new WeakReference<>(renderTarget);

            // With no tree to draw, stale content is removed, but only when it is the view's first
            // child.
            if (renderTarget.getChildCount() > 0 && renderTarget.getContent() == renderTarget.getChildAt(0)) {
                renderTarget.removeView(renderTarget.getContent());
            }

            //如果当前正在使用的渲染树为空直接返回
            PlatformInterface.reportAppStage(mistItem, "attach", System.currentTimeMillis() - start);
            return renderTarget;
        }

        //如果当前正在使用的渲染树不为空，渲染再返回
        renderTarget.setContent(RenderPerformer.getPerformer(rootNode).renderView(inflateContext, rootNode, renderTarget, renderTarget.getContent()));

        //renderTarget作为一个弱引用绑定
        rootViewRef = new WeakReference<>(renderTarget);

        PlatformInterface.reportAppStage(mistItem, "attach", System.currentTimeMillis() - start);
        return renderTarget;
    }

    @Override
    public RenderObject createRenderObject(int nodeId, String tag, float[] layout, FlatValue attrs, FlatValue events) {
        return createRenderNode(nodeId, tag, layout, attrs, events);
    }

    public RenderNode2 createRenderNode(int nodeId, String tag, float[] layout, FlatValue attrs, FlatValue events) {
        // Reuses the node already registered under this id, so a repeated create with the same id
        // updates that node instead of making a second one.
        RenderNode2 node = mistItem.getRenderNode(nodeId);
        if (node == null) {
            node = RenderNodeFactory.createNode(this, tag, nodeId);
            mistItem.putRenderNode(nodeId, node);
        }

        // A null layout, attribute set or event set leaves that part of the node unchanged.
        if (layout != null) {
            node.applyLayoutInfo(layout);
        }

        if (attrs != null) {
            node.setFlatAttributes(attrs);
        }

        if (events != null) {
            node.parseEvents(events);
        }

        return node;
    }

    @Override
    public void addRenderChild(int nodeId, int node) {
        RenderNode2 parentNode;
        RenderNode2 childNode = mistItem.getRenderNode(node);

        // An unknown child id is ignored.
        if (childNode == null) {
            return;
        } else if (nodeId == 0) { //如果是rootView
            //表明当前节点是根节点
            childNode.setRoot(true);
            // The root is not added to any parent; it is only flagged and kept as the tree root.
            this.rootNode = childNode;
            return;
        } else {
            //找到它的父节点
            parentNode = mistItem.getRenderNode(nodeId);
            if (parentNode == null) {
                return;
            }

            // Position -1 is the same value insertRenderChild passes when beforeId is -1.
            parentNode.addChild(-1, childNode);
        }
    }

    @Override
    public void insertRenderChild(int nodeId, int beforeId, int node) {
        RenderNode2 childNode = mistItem.getRenderNode(node);

        // Unlike addRenderChild, this path does not flag the node as root.
        if (nodeId == 0) {
            //表明是根节点了
            this.rootNode = childNode;
            return;
        }

        RenderNode2 parentNode = mistItem.getRenderNode(nodeId);
        if (parentNode == null) {
            return;
        }
        List<RenderNode2> childrenList = parentNode.getChildren();
        // A child already under this parent is taken out first, so the sibling search below works
        // on the list without it.
        if (childrenList.contains(childNode)) {
            childrenList.remove(childNode);
            KbdLog.d("child[" + node + "] has added to parent[" + nodeId + "] before, to insert to a new pos, should remove first.");
        }

        // beforeId equal to the parent id means insert at the front.
        if (beforeId == nodeId) {
            parentNode.addChild(0, childNode);
        } else if (beforeId == -1) {
            parentNode.addChild(-1, childNode);
        } else {
            //看看beforeNode对应于哪个节点
            int childIndex = -1;
            // Places the child after the sibling whose id is beforeId; for sibling ids 5, 7 and 9
            // with beforeId 7, the match is at index 1, so the child goes to index 2, between 7
            // and 9. The loop does not stop early, so the last match wins.
            for (int index = 0; index < childrenList.size(); index++) {
                RenderNode2 index_node = childrenList.get(index);
                if (index_node.getNodeId() == beforeId) {
                    //找到之后就将其置于其后一位
                    childIndex = (index + 1);
                }
            }

            // A missing sibling is logged and the child is not inserted.
            if (childIndex == -1) {
                KbdLog.e("error occur while insert child[" + node + "] behind prevChild[" + beforeId + "] in parent[" + nodeId + "], prevChild not found!");
            } else {
                parentNode.addChild(childIndex, childNode);
            }
        }
    }

    @Override
    public void removeRenderChild(int nodeId, int childId) {
        // The parent id is not used; the child detaches itself from whatever parent it has.
        RenderNode2 childNode = mistItem.getRenderNode(childId);
        childNode.removeFromParent();
        // Removing the root leaves no tree, so a later attachRootView takes its empty-tree path.
        if (childNode == this.rootNode) {
            this.rootNode = null;
        }
    }

    /**
     * Only drops the id from the item's node registry; the node is not detached from the tree
     * here.
     */
    public void unregisterNode(RenderNode2 childNode) {
        if (childNode == null) {
            return;
        }

        mistItem.removeRenderNode(childNode.getNodeId());
    }


    @Override
    public void updateRenderObject(int nodeId, float[] layout, FlatValue attrs, FlatValue events) {
        // Same field updates as createRenderNode, but an unknown id is logged and nothing is
        // created.
        RenderNode2 renderNode = mistItem.getRenderNode(nodeId);
        if (renderNode == null) {
            KbdLog.e("updateRenderNode fail! node for ref[" + nodeId + "] not found.");
            return;
        }

        if (layout != null) {
            renderNode.applyLayoutInfo(layout);
        }
        if (attrs != null) {
            renderNode.setFlatAttributes(attrs);
        }
        if (events != null) {
            renderNode.parseEvents(events);
        }
    }

    @Override
    public void newRenderTransaction() {
        // Each new transaction marks the item's state as ready.
        mistItem.markStateReady();
        KbdLog.d("newRenderTransaction renderTarget=" + (rootViewRef != null ? rootViewRef.get() : null));
    }

    @Override
    public void invalidateRender(final RenderCompleteCallbackHolder callback) {

        MistRootView target = getRootView();
        KbdLog.d("invalidateRender renderTarget=" + target);
        // Draws only when the view is still alive and is bound to this renderer; the callback is
        // invoked in every branch, including when nothing is drawn.
        if (target != null && target.checkHostRender(this)) { //检查能不能取出来
            KbdLog.d("invalidateRender, looper is " + (Looper.myLooper() == Looper.getMainLooper() ?  "main." : "not main."));
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // Off the main looper the drawing is posted through the view, so the callback runs
                // only after the posted work completes.
                target.postRender(new Runnable() {
                    @Override
                    public void run() {
                        // The view is fetched and checked again because the weak reference may
                        // have cleared, or the host changed, before the posted work ran.
                        MistRootView target = getRootView();
                        if (target != null && target.checkHostRender(MistRenderer.this)) { //检查能不能取出来
                            if (displayMetrics == null) {
                                displayMetrics = target.getResources().getDisplayMetrics();
                            }
                            attachRootView(target.getContext(), target);
                        }

                        if (callback != null) {
                            callback.invoke();
                        }
                    }
                });
            } else {
                if (displayMetrics == null) {
                    displayMetrics = target.getResources().getDisplayMetrics();
                }
                attachRootView(target.getContext(), target);
                if (callback != null) {
                    callback.invoke();
                }
            }
        } else {
            KbdLog.d("host not match current host already bind, or target is null: target " + (target == null ? "is null" : "not null"));
            if (callback != null) {
                callback.invoke();
            }
        }
    }

    @Override
    public void readLayoutInfo(int nodeId, float[] layout) {
        double start = Performance.currentTime();
        // The layout array is filled in by the item and the call's duration is timed.
        mistItem.fillLayoutInfo(nodeId, layout);
        Performance.timeCost(start);
    }

    @Override
    public RenderObject getRenderObject(int nodeId) {
        return mistItem.getRenderNode(nodeId);
    }

    @Override
    public void destroyRenderNode(int ref) {
        // A null node from an unknown id is handled by unregisterNode.
        RenderNode2 node = (RenderNode2) getRenderObject(ref);
        unregisterNode(node);
    }

    public RenderNode2 getRootNode() {
        return rootNode;
    }

    @NonNull
    public MistContext getMistContext() {
        return mistItem.getMistContext();
    }

    public Handler getHandler() {
        return handler;
    }
}
