/*
 * Provides a slide-container UI node whose children are kept not in its own child list but in a
 * SlideLayoutProcessor, which is the root of a private MUSRenderManager tree. Every child-list
 * call, layout update, instance binding and batch-task collection is forwarded to that delegate.
 * When mounted, the node creates a WeexNRSlideContainer and hands it the delegate's node tree list
 * together with itself. Slide attributes are stored with defaults, and script calls to
 * scrollToIndex are forwarded to the mounted container.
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

public class SlideNode extends UINode implements SlideLayoutProcessor.ChildrenChangeListener {
    public static final String ATTR_AUTO_PLAY = "autoplay";
    public static final String ATTR_INTERVAL = "interval";
    public static final String ATTR_INDEX = "index";
    public static final String ATTR_INFINITE = "infinite";
    public static final String ATTR_NEXT_MARGIN = "nextMargin";
    public static final String ATTR_PREVIOUS_MARGIN = "previousMargin";
    public static final String ATTR_SCROLLABLE = "scrollable";

    /**
     * Holds the real children; this node acts as a facade, and the delegate reports child changes
     * back through the listener interface.
     */
    private final SlideLayoutProcessor slideDelegateNode;
    /**
     * A separate render tree rooted at the delegate, so the slide's pages are managed apart from
     * the host tree.
     */
    private final MUSRenderManager nodeTree;

    public SlideNode(int instanceId) {
        super(instanceId);
        slideDelegateNode = new SlideLayoutProcessor(instanceId, this);
        // Links the delegate back to this node as its parent, even though the delegate never
        // appears in this node's own child list.
        slideDelegateNode.setParentNode(this);
        nodeTree = new MUSRenderManager();
        // Incremental mounting is turned off before the root is set, so the tree is set up with
        // that mode from the start.
        nodeTree.setIncrementalMountEnabled(false);
        nodeTree.setRootNode(slideDelegateNode);
    }

    @MUSNodeProp(name = ATTR_AUTO_PLAY)
    public void setAutoPlay(boolean autoPlay) {
        // Only autoplay is also pushed to an already mounted container; the other setters just
        // store their attribute.
        setAttribute(ATTR_AUTO_PLAY, autoPlay);
        Object mountContent = getMountContent();
        if (mountContent != null && mountContent instanceof WeexNRSlideContainer) {
            ((WeexNRSlideContainer) mountContent).updateAutoPlay(autoPlay);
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
    public void setAttrPreviousMargin(int margin) {
        setAttribute(ATTR_PREVIOUS_MARGIN, margin);
    }

    @MUSNodeProp(name = ATTR_NEXT_MARGIN)
    public void setAttrNextMargin(int margin) {
        setAttribute(ATTR_NEXT_MARGIN, margin);
    }

    @MUSMethod
    public void scrollToIndex(JSONObject args) {
        if (args != null) {
            try {
                // If "index" is absent, getInteger yields null and unboxing throws, which the
                // catch below absorbs.
                int index = args.getInteger("index");
                // The containsKey check keeps a missing "animated" from being unboxed from null,
                // so it defaults to false.
                boolean isAn = args.containsKey("animated") && args.getBoolean("animated");
                Object mountContent = getMountContent();

                if (mountContent != null && mountContent instanceof WeexNRSlideContainer) {
                    ((WeexNRSlideContainer) mountContent).setCurrentTab(index, isAn);
                }
            } catch (Exception e) {
                // Any failure, such as a missing or non-numeric index, is printed and the call
                // does nothing.
                e.printStackTrace();
            }

        }
    }

    @Override
    protected Object onCreateMountContent(Context context) {
        return new WeexNRSlideContainer(context);
    }

    @Override
    protected void onMount(MUSDKInstance instance, Object obj) {
        super.onMount(instance, obj);
        if (obj instanceof WeexNRSlideContainer) {
            ((WeexNRSlideContainer) obj).mount(instance, slideDelegateNode.getNodeTreeList(), this);
        }
    }

    @Override
    protected void onUnmount(MUSDKInstance instance, Object obj) {
        super.onUnmount(instance, obj);
        if (obj instanceof WeexNRSlideContainer) {
            ((WeexNRSlideContainer) obj).unmount();
        }
    }


    @Nullable
    @Override
    protected Object getDefaultAttribute(String key) {
        // Supplies a value for each slide attribute that was never set, so readers always get one;
        // unknown keys go to the superclass.
        if (ATTR_AUTO_PLAY.equals(key)) {
            return true;
        }

        if (ATTR_INTERVAL.equals(key)) {
            return 2500;
        }

        if (ATTR_INDEX.equals(key)) {
            return 0;
        }

        if (ATTR_INFINITE.equals(key)) {
            return true;
        }

        if (ATTR_NEXT_MARGIN.equals(key)) {
            return 0;
        }

        if (ATTR_PREVIOUS_MARGIN.equals(key)) {
            return 0;
        }

        if (ATTR_SCROLLABLE.equals(key)) {
            return true;
        }

        return super.getDefaultAttribute(key);
    }

    @Override
    protected void onNodeCreate(UINode node) {
        super.onNodeCreate(node);
    }

    @Override
    public void addChild(UINode child) {
        // Each child operation below goes to the delegate, leaving the inherited child storage
        // unused.
        slideDelegateNode.addChild(child);
    }

    @Override
    public int indexOf(UINode child) {
        return slideDelegateNode.indexOf(child);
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
    public void addChild(int index, UINode child) {
        slideDelegateNode.addChild(index, child);
    }

    @Override
    public void removeChildAt(int index) {
        slideDelegateNode.removeChildAt(index);
    }

    @Override
    public void moveNode(int fromIndex, int toIndex) {
        slideDelegateNode.moveNode(fromIndex, toIndex);
    }

    @Override
    public UINodeType getNodeType() {
        return UINodeType.VIEW;
    }

    @Override
    protected void onBindInstance(UINode oldNode, MUSDKInstance instance) {
        // Binds the delegate to the same instance so the private tree works within this page
        // instance.
        slideDelegateNode.setInstance(instance);
    }

    @Override
    protected void postCollectBatchTask(@NonNull List<Runnable> tasks) {
        // Gathers batch tasks from the delegate's tree, which the host tree would not otherwise
        // visit.
        slideDelegateNode.collectBatchTasks(tasks);
    }

    @Override
    protected void onUpdateLayout(int left, int top, int width, int height) {
        // The delegate receives this node's full layout box to lay out the slide pages.
        slideDelegateNode.updateLayout(left, top, width, height);
    }

    @Override
    public UINode findNodeById(int nodeId) {
        // The inherited lookup is tried first, and the delegate's tree only on a miss, since
        // children are stored there.
        UINode uiNode = super.findNodeById(nodeId);
        if (uiNode == null) {
            uiNode = slideDelegateNode.findNodeById(nodeId);
        }
        return uiNode;
    }

    @Override
    public void onChildrenChange() {
        // Intentionally empty.
    }

    @Override
    protected boolean viewSupportRenderNode() {
        return false;
    }
}
