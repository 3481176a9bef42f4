/*
 * Provides a slide/tab container node for the MUS/Weex UI tree: script props are stored as
 * attributes with defaults, and the real content is a WeexNRSlideContainer view created at mount
 * time. All child operations are forwarded to an internal NrSlideContainer, which is the root node
 * of a private MUSRenderManager. When the view mounts, it receives that container's node-tree
 * list. Layout, batch tasks, instance binding and id lookup also go through the container.
 * Autoplay changes and scrollToIndex calls reach the view directly, but only while it is mounted.
 */
package me.ele.newretail.muise.view.nrslide;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_framework.ui.MUSNodeProp;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeType;

import java.util.List;

/**
 自定义新零售Tab容器组件。
 1. 该组件的传递kv：
 * "interval" 自动滚动的间隔
 * "index" 初始显示位置
 * "autoplay" 是否需要自动滚动
 * "infinite" 是否需要形成首尾衔接的循环
 * "scrollable" 是否可以手动左右滑动
 * "nextMargin"
 * "previousMargin"
 *
 * 2. 可以调用方法"scrollToIndex({index:int,animated:boolean})"用来外部期望选中某个索引的tab。
 */
public class NRSlideNode extends UINode implements NrSlideContainer.ChildrenChangeListener {
    public static final String ATTR_INTERVAL = "interval";
    public static final String ATTR_INDEX = "index";
    public static final String ATTR_AUTO_PLAY = "autoplay";
    public static final String ATTR_INFINITE = "infinite";
    public static final String ATTR_SCROLLABLE = "scrollable";
    public static final String ATTR_NEXT_MARGIN = "nextMargin";
    public static final String ATTR_PREVIOUS_MARGIN = "previousMargin";
    /**
     * Owns every child of this slide. Each child method below forwards here, so this node's own
     * UINode child list is never filled.
     */
    private final NrSlideContainer slideDelegateNode;
    /**
     * A separate render tree rooted at the container, with incremental mount turned off, so the
     * slide's children are rendered apart from the outer tree.
     */
    private final MUSRenderManager nodeTree;

    public NRSlideNode(int ref) {
        super(ref);
        // Passing this registers the node as the container's ChildrenChangeListener. The next line
        // makes this node its parent.
        slideDelegateNode = new NrSlideContainer(ref, this);
        slideDelegateNode.setParentNode(this);
        nodeTree = new MUSRenderManager();
        nodeTree.setIncrementalMountEnabled(false);
        nodeTree.setRootNode(slideDelegateNode);
    }

    @MUSNodeProp(name = ATTR_AUTO_PLAY)
    public void setAutoPlay(boolean autoPlay) {
        // The attribute is stored first so a later mount still sees the value. The view is updated
        // at once only if it is already mounted. The other setters below only store their
        // attribute.
        setAttribute(ATTR_AUTO_PLAY, autoPlay);
        Object view = getMountContent();
        if (view != null && view instanceof WeexNRSlideContainer) {
            ((WeexNRSlideContainer) view).updateAutoPlay(autoPlay);
        }
    }

    @MUSNodeProp(name = ATTR_INTERVAL)
    public void setAttrInterval(int interval) {
        setAttribute(ATTR_INTERVAL, interval);
    }

    @MUSNodeProp(name = ATTR_INDEX)
    public void setAttrIndex(int index) {
        setAttribute(ATTR_INDEX, index);
    }

    @MUSNodeProp(name = ATTR_INFINITE)
    public void setAttrInfinite(boolean infinite) {
        setAttribute(ATTR_INFINITE, infinite);
    }

    @MUSNodeProp(name = ATTR_SCROLLABLE)
    public void setAttrScrollable(boolean scrollable) {
        setAttribute(ATTR_SCROLLABLE, scrollable);
    }

    @MUSNodeProp(name = ATTR_PREVIOUS_MARGIN)
    public void setAttrPreviousMargin(int previousMargin) {
        setAttribute(ATTR_PREVIOUS_MARGIN, previousMargin);
    }

    @MUSNodeProp(name = ATTR_NEXT_MARGIN)
    public void setAttrNextMargin(int nextMargin) {
        setAttribute(ATTR_NEXT_MARGIN, nextMargin);
    }

    @MUSMethod
    public void scrollToIndex(final JSONObject args) {
        if (args != null) {
            try {
                // getInteger returns null when "index" is absent. Unboxing that null throws, and
                // the catch below swallows it, so such a call does nothing. Example: {index:2}
                // leaves animated false and calls setCurrentTab(2, false).
                int index = args.getInteger("index");
                boolean animated = false;
                if (args.containsKey("animated")) {
                    animated = args.getBoolean("animated");
                }
                // Before mount there is no view, and the index is not kept as an attribute, so the
                // call has no lasting effect.
                Object view = getMountContent();
                if (view != null && view instanceof WeexNRSlideContainer) {
                    ((WeexNRSlideContainer) view).setCurrentTab(index, animated);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected Object onCreateMountContent(Context context) {
        return new WeexNRSlideContainer(context);
    }


    @Override
    protected void onMount(MUSDKInstance instance, Object renderView) {
        super.onMount(instance, renderView);
        // The view is handed the instance, the container's node-tree list and this node. It does
        // not get the children of this UINode, which stay empty.
        if (renderView instanceof WeexNRSlideContainer) {
            ((WeexNRSlideContainer) renderView).mount(instance, slideDelegateNode.getNodeTreeList(), this);
        }
    }

    @Override
    protected void onUnmount(MUSDKInstance instance, Object renderView) {
        super.onUnmount(instance, renderView);
        if (renderView instanceof WeexNRSlideContainer) {
            ((WeexNRSlideContainer) renderView).unmount();
        }
    }

    @Nullable
    @Override
    protected Object getDefaultAttribute(String propName) {
        // Defaults used when a prop is never set: autoplay, infinite and scrollable are true, the
        // interval is 2500, and index and both margins are 0.
        if (ATTR_AUTO_PLAY.equals(propName)) {
            return Boolean.TRUE;
        }
        if (ATTR_INTERVAL.equals(propName)) {
            return 2500;
        }
        if (ATTR_INDEX.equals(propName)) {
            return 0;
        }
        if (ATTR_INFINITE.equals(propName)) {
            return Boolean.TRUE;
        }
        if (ATTR_NEXT_MARGIN.equals(propName)) {
            return 0;
        }
        if (ATTR_PREVIOUS_MARGIN.equals(propName)) {
            return 0;
        }
        if (ATTR_SCROLLABLE.equals(propName)) {
            return Boolean.TRUE;
        }
        return super.getDefaultAttribute(propName);
    }

    @Override
    protected void onNodeCreate(UINode dom) {
        super.onNodeCreate(dom);
    }

    @Override
    public void addChild(UINode uiNode) {
        // Children attach to the delegate container, not to this node. getChildCount and indexOf
        // therefore report the container's view of the children.
        slideDelegateNode.addChild(uiNode);
    }

    @Override
    public int indexOf(UINode uiNode) {
        return slideDelegateNode.indexOf(uiNode);
    }

    @Override
    public UINode getChildAt(int index) {
        return slideDelegateNode.getChildAt(index);
    }

    @Override
    public int getChildCount() {
        return slideDelegateNode.getChildCount();
    }

    @Override
    public void addChild(int i, UINode uiNode) {
        slideDelegateNode.addChild(i, uiNode);
    }

    @Override
    public void removeChildAt(int index) {
        slideDelegateNode.removeChildAt(index);
    }

    @Override
    public void moveNode(int fromIndex, int toIndex) {
        slideDelegateNode.moveNode(fromIndex, toIndex);
    }

    /**
     * Declared as a view node, so its content is the Android view built in onCreateMountContent.
     */
    @Override
    public UINodeType getNodeType() {
        return UINodeType.VIEW;
    }

    @Override
    protected void onBindInstance(UINode node, MUSDKInstance instance) {
        // The instance is only handed to the container, which renders through its own render
        // manager.
        slideDelegateNode.setInstance(instance);
    }

    @Override
    protected void postCollectBatchTask(@NonNull List<Runnable> tasks) {
        // Collects the container's pending batch tasks into the shared list, so updates in the
        // inner tree run with the outer batch.
        this.slideDelegateNode.collectBatchTasks(tasks);
    }

    @Override
    protected void onUpdateLayout(int left, int top, int right, int bottom) {
        // The container is laid out with exactly this node's bounds.
        slideDelegateNode.updateLayout(left, top, right, bottom);
    }

    @Override
    public UINode findNodeById(int vref) {
        // Searches this node's own tree first and falls back to the container's subtree, which
        // holds the children added through addChild.
        UINode uiNode = super.findNodeById(vref);
        if (uiNode == null) {
            uiNode = slideDelegateNode.findNodeById(vref);
        }
        return uiNode;
    }

    @Override
    public void onChildrenChange() {
        // 子节点变化时无需处理
    }

    @Override
    protected boolean viewSupportRenderNode() {
        return false;
    }
}
