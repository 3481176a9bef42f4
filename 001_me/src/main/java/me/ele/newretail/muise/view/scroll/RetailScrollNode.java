/*
 * Mounts a WeexScrollLayout and splits its children into three separately rendered groups: a
 * header group for CardNodes flagged over-scroll-up, a footer group for CardNodes flagged
 * over-scroll-down, and a main scroll group for all other children, each rooted in its own
 * MUSRenderManager. The child-index methods map one flat index across header, body and footer, in
 * that order. Property setters store attributes and, when the layout is already mounted, push the
 * change to it directly. onMount hands the three trees, the header and footer nodes and the
 * orientation to the layout, and creates the StickyNodeManager that the later sticky registration
 * calls go through.
 */
package me.ele.newretail.muise.view.scroll;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_framework.ui.MUSNodeProp;
import com.taobao.android.weex_uikit.ui.MUSNodeHost;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeGroup;
import com.taobao.android.weex_uikit.ui.UINodeType;
import com.taobao.android.weex_uikit.widget.div.Div;
import com.taobao.android.weex_uikit.widget.scroller.BaseRetailScroll;

import java.util.HashMap;
import java.util.List;

import me.ele.newretail.muise.view.animation.PixelUtil;
import me.ele.newretail.muise.view.bindingx.ScrollUpdateListener;
import me.ele.newretail.muise.view.card.CardNode;
import me.ele.newretail.muise.view.scroll.view.WeexHorizontalScrollView;
import me.ele.newretail.muise.view.sticky2.StickyNodeManager;
import me.ele.newretail.muise.view.sticky3.StickyMode;

public class RetailScrollNode extends UINode implements BaseRetailScroll, ScrollNodeHost {
    public static final String ATTRIBUTE_ENABLE_SNAP = "enableSnap";
    public static final String ATTRIBUTE_STICKY_STYLE = "stickyStyle";
    public static final String ATTRIBUTE_FLING_DISABLE = "disableFling";
    public static final String ATTRIBUTE_SCROLL_ABLE = "scrollable";
    public static final String ATTRIBUTE_SCROLL_DIRECTION = "direction";

    /**
     * Holds every child that is not an over-scroll header or footer card; realNodeGroup returns
     * it, and moveNode acts only inside it.
     */
    private final ScrollNodeGroup scrollNodeGroup;
    private final ScrollNodeGroup headerNodeGroup;

    /**
     * Rooted at scrollNodeGroup and passed to the layout in onMount together with the header and
     * footer trees.
     */
    private final MUSRenderManager nodeTree;

    private final MUSRenderManager headerNodeTree;
    private final ScrollNodeGroup footerNodeGroup;
    private final MUSRenderManager footerNodeTree;
    /**
     * Recreated on every onMount; the register, unregister, reBind and updateAttrs calls do
     * nothing while it is still null, before the first mount.
     */
    private StickyNodeManager mDivStickyHelper;
    /**
     * The most recently added over-scroll-up card; it is handed to the layout at mount time and
     * removeChildAt does not reset it.
     */
    private UINode headerNode;
    private UINode footerNode;
    /**
     * Parks a binding scroll listener when bindScroll runs before the layout exists; onMount
     * passes it on once the layout is mounted.
     */
    ScrollUpdateListener listener;

    @MUSNodeProp(name = ATTRIBUTE_SCROLL_DIRECTION)
    public void setDirection(String direction) {
        // Only stored here and the mounted layout is not notified; in this class the value is read
        // by getOrientation during onMount.
        setAttribute(ATTRIBUTE_SCROLL_DIRECTION, direction);
    }

    @MUSNodeProp(name = ATTRIBUTE_STICKY_STYLE)
    public void setStickyStyle(String stickyStyle) {
        // When never set, getDefaultAttribute supplies the SETTOP style.
        setAttribute(ATTRIBUTE_STICKY_STYLE, stickyStyle);
    }

    @MUSNodeProp(name = ATTRIBUTE_SCROLL_ABLE)
    public void setScrollable(boolean canScroll) {
        // Stored first so the default of true is overridden even before mount; if already mounted,
        // the layout is also told directly, so the change applies without a remount.
        setAttribute(ATTRIBUTE_SCROLL_ABLE, canScroll);
        if (getMountContent() != null && getMountContent() instanceof WeexScrollLayout) {
            WeexScrollLayout scrollLayout = (WeexScrollLayout) getMountContent();
            scrollLayout.changeCanScroll(canScroll);
        }
    }

    @MUSNodeProp(name = ATTRIBUTE_FLING_DISABLE)
    public void setDisableFling(boolean canDrag) {
        // The flag is stored under the disableFling key, whose default is false.
        setAttribute(ATTRIBUTE_FLING_DISABLE, canDrag);
    }

    @MUSNodeProp(name = ATTRIBUTE_ENABLE_SNAP)
    public void setEnableSnap(boolean enableSnap) {
        setAttribute(ATTRIBUTE_ENABLE_SNAP, enableSnap);
    }

    @MUSNodeProp(name = "carouselMode")
    public void setCarouselMode(JSONObject carouselMode) {

        // getIntValue gives 0 when the key is absent, so a missing animDuring stores 0 rather than
        // the default of 50.
        int animDuring = carouselMode.getIntValue("animDuring");
        JSONObject time = carouselMode.getJSONObject("moveMode");
        Boolean enableInfinity = carouselMode.getBoolean("enableInfinity");
        Boolean enableAutoScroll = carouselMode.getBoolean("enableAutoScroll");
        // mode and position change only when a moveMode object is present; otherwise they keep
        // their earlier values or the defaults POSITION and 4.
        if (time != null) {
            String moveMode = time.getString("mode");
            Object position = time.get("position");
            setAttribute("mode", moveMode);
            // The raw position value is converted to pixels through the UI context before it is
            // stored.
            setAttribute("position",
                    PixelUtil.toPixels(getInstance().getUIContext(), position));
        }
        setAttribute("enableAutoScroll", enableAutoScroll);
        setAttribute("enableInfinity", enableInfinity);
        setAttribute("animDuring", animDuring);
        // Called only after every carousel attribute above has been stored, and only when the
        // layout is already mounted.
        if (getMountContent() != null && getMountContent() instanceof WeexScrollLayout) {
            WeexScrollLayout scrollLayout = (WeexScrollLayout) getMountContent();
            scrollLayout.changeCarouselMode();
        }

    }


    public RetailScrollNode(int nodeId) {
        super(nodeId);
        // Each of the three groups shares this node's id, is parented to this node, and becomes
        // the root of its own render manager with incremental mount turned off.
        scrollNodeGroup = new ScrollNodeGroup(nodeId);
        scrollNodeGroup.setParentNode(this);
        nodeTree = new MUSRenderManager();
        nodeTree.setIncrementalMountEnabled(false);
        nodeTree.setRootNode(scrollNodeGroup);

        headerNodeGroup = new ScrollNodeGroup(nodeId);
        headerNodeGroup.setParentNode(this);
        headerNodeTree = new MUSRenderManager();
        headerNodeTree.setIncrementalMountEnabled(false);
        headerNodeTree.setRootNode(headerNodeGroup);

        footerNodeGroup = new ScrollNodeGroup(nodeId);
        footerNodeGroup.setParentNode(this);
        footerNodeTree = new MUSRenderManager();
        footerNodeTree.setIncrementalMountEnabled(false);
        footerNodeTree.setRootNode(footerNodeGroup);
    }

    /**
     * @param params JSONObject
     *               {
     *               x: '0',
     *               y: '100',
     *               animated:'true',
     *               duration: '300'
     *               }
     */
    @MUSMethod
    public void scrollTo(JSONObject params) {
        Integer xValue = params.getInteger("x");
        Integer yValue = params.getInteger("y");
        Boolean animated = params.getBoolean("animated");
        Integer duration = params.getInteger("duration");

        // Inputs are in dp and converted to px, with a missing axis counting as 0; for example
        // {"y":100} gives x = 0 and y = dpToPx(100f) truncated to an int.
        int x = (int) PixelUtil.dpToPx(getInstance().getUIContext(), ((xValue != null ? xValue : 0) * 1.0f));
        int y = (int) PixelUtil.dpToPx(getInstance().getUIContext(), ((yValue != null ? yValue : 0) * 1.0f));

        // onCreateMountContent always returns a WeexScrollLayout, so the cast holds; when nothing
        // is mounted the request is dropped.
        final WeexScrollLayout weexScrollLayout = (WeexScrollLayout) getMountContent();
        if (weexScrollLayout != null) {
            // A missing animated flag means no animation, and a missing duration passes 0.
            weexScrollLayout.scrollTo(x, y, animated != null ? animated : false, duration != null ? duration : 0);
        }
    }

    /**
     * @param params JSONObject
     *               {
     *               index: '10',
     *               animated:'true',
     *               }
     */
    @MUSMethod
    public void scrollToIndex(JSONObject params) {
        Integer index = params.getInteger("index");
        Boolean animated = params.getBoolean("animated");
        // As in scrollTo, the request is dropped when nothing is mounted.
        WeexScrollLayout weexScrollLayout = (WeexScrollLayout) getMountContent();
        if (weexScrollLayout != null) {
            weexScrollLayout.scrollToIndex(index, animated != null ? animated : false);
        }
    }

    @MUSNodeProp(name = "scrollMode")
    public void setScrollMode(final JSONObject info) {
        // Collects only the keys present in info, so the layout receives just the settings that
        // were sent.
        HashMap<String, Object> scrollModeInfo = new HashMap<>();
        if (info != null) {
            String scrollMode = info.getString("scrollMode");
            Object upMaxDistance = info.get("UpMaxDistance");
            Object downMaxDistance = info.get("DownMaxDistance");
            if (upMaxDistance != null) {
                // Parsed through the UI context and made non-negative with abs, so a value of -20
                // is stored as the absolute value of its parsed size.
                int um = Math.abs((int) PixelUtil.parseSize(getInstance().getUIContext(), String.valueOf(upMaxDistance)));
                setAttribute("UpMaxDistance", um);
                scrollModeInfo.put("UpMaxDistance", um);
            }
            if (downMaxDistance != null) {
                int md = Math.abs((int) PixelUtil.parseSize(getInstance().getUIContext(), String.valueOf(downMaxDistance)));
                setAttribute("DownMaxDistance", md);
                scrollModeInfo.put("DownMaxDistance", md);
            }

            setAttribute("scrollMode", scrollMode);
            scrollModeInfo.put("scrollMode", scrollMode);
        }
        // When mounted, the collected map goes to the layout; otherwise it is discarded, and only
        // the attributes stored above remain.
        WeexScrollLayout weexScrollLayout = (WeexScrollLayout) getMountContent();
        if (weexScrollLayout != null) {
            weexScrollLayout.updateAttribute(scrollModeInfo);
        } else {
            scrollModeInfo.clear();
        }
    }

    @MUSNodeProp(name = "scrollEventConfig")
    public void setScrollEventConfig(JSONObject config) {
        // sendScrollingMsg: true or false, 是否发送onscrolling事件，默认false
        //bindScrollY: [0,100]
        if (config != null) {
            // Both values are stored as they arrive, including null when a key is absent; the
            // bindScrollY array is kept unconverted.
            setAttribute("sendScrollingMsg", config.getBoolean("sendScrollingMsg"));
            setAttribute("bindScrollY", config.getJSONArray("bindScrollY"));
        }
        WeexScrollLayout weexScrollLayout = (WeexScrollLayout) getMountContent();
        if (weexScrollLayout != null) {
            // Only asks the layout to refresh its scroll-event setup after the attributes have
            // been stored.
            weexScrollLayout.updateScrollEvent();
        }
    }

    @Override
    public UINode findNodeById(int nodeId) {
        // Searches this node's own lookup first, then the scroll group, then the header group; the
        // footer group is not searched here.
        UINode node = super.findNodeById(nodeId);
        if (node == null) {
            node = scrollNodeGroup.findNodeById(nodeId);
        }
        if (node == null) {
            node = headerNodeGroup.findNodeById(nodeId);
        }
        return node;
    }

    @Nullable
    @Override
    protected Object getDefaultAttribute(String name) {
        // Defaults for every attribute this node stores; any other name falls through to the
        // superclass.
        if (ATTRIBUTE_SCROLL_ABLE.equals(name)) {
            return true;
        } else if (ATTRIBUTE_STICKY_STYLE.equals(name)) {
            return StickyMode.SETTOP.style;
        } else if (ATTRIBUTE_FLING_DISABLE.equals(name)) {
            return false;
        } else if (ATTRIBUTE_ENABLE_SNAP.equals(name)) {
            return false;
        } else if ("scrollMode".equals(name)) {
            return "nested";
        } else if ("UpMaxDistance".equals(name)) {
            return 0;
        } else if ("DownMaxDistance".equals(name)) {
            return 0;
        } else if ("animDuring".equals(name)) {
            return 50;
        } else if ("enableInfinity".equals(name)) {
            return false;
        } else if ("mode".equals(name)) {
            return WeexHorizontalScrollView.MoveMode.POSITION.name();
        } else if ("position".equals(name)) {
            return 4;
        } else if ("enableAutoScroll".equals(name)) {
            return false;
        } else if ("sendScrollingMsg".equals(name)) {
            return false;
        }

        return super.getDefaultAttribute(name);
    }

    @Override
    protected Object onCreateMountContent(Context context) {
        // The layout created here is the object that every getMountContent cast in this class
        // relies on.
        return new WeexScrollLayout(context);
    }

    @Override
    protected void onMount(MUSDKInstance instance, Object mountContent) {
        super.onMount(instance, mountContent);

        //初始化StickyHepler
        mDivStickyHelper = new StickyNodeManager(this);
        if (mountContent instanceof WeexScrollLayout) {
            WeexScrollLayout scrollContainer = (WeexScrollLayout) mountContent;
            // Padding is cleared, and the scroll group's vertical flag is set from the direction
            // attribute; OrientationHelper.VERTICAL and RecyclerView.VERTICAL share the same
            // value.
            scrollContainer.setPadding(0, 0, 0, 0);
            scrollNodeGroup.setIsVertical(getOrientation(this) == OrientationHelper.VERTICAL);
            scrollNodeGroup.setScrollDistanceListener(scrollContainer);
            // Uses headerNode and footerNode as they stand at mount time, so cards added after
            // mount reach the groups but not this call.
            scrollContainer.onMount(this, headerNode, footerNode, instance, nodeTree, headerNodeTree, footerNodeTree,
                    getOrientation(this));

            // Connects the scroll group's own sticky helper to the layout, then registers the
            // per-mount manager both as a scroll listener and as the layout's div sticky helper.
            scrollContainer.setStickyHelper(scrollNodeGroup.getStickyHelper());
            scrollNodeGroup.bindStickyHelper(mDivStickyHelper);
            scrollContainer.addScrollListener(mDivStickyHelper);
            scrollContainer.setDivStickerHelper(mDivStickyHelper);
            // Applies a listener parked by bindScroll; the field is not cleared afterward.
            if (listener != null) {
                scrollContainer.setBindingScrollListener(listener);
            }
        }
    }

    @Override
    protected void onUnmount(MUSDKInstance instance, Object mountContent) {
        // Unmounts the layout first, then each group with the same instance and mount content.
        super.onUnmount(instance, mountContent);
        if (mountContent instanceof WeexScrollLayout) {
            ((WeexScrollLayout) mountContent).onUnMount(instance);
        }
        if (scrollNodeGroup != null) {
            scrollNodeGroup.unmount(instance, mountContent);
        }
        if (headerNodeGroup != null) {
            headerNodeGroup.unmount(instance, mountContent);
        }
        if (footerNodeGroup != null) {
            footerNodeGroup.unmount(instance, mountContent);
        }

    }

    @Override
    public void addChild(UINode child) {
        // Over-scroll-up cards go to the header group and over-scroll-down cards to the footer
        // group, each replacing the tracked header or footer node; every other child goes to the
        // scroll group.
        if (child instanceof CardNode && ((CardNode) child).isOverScrollUp()) {
            headerNodeGroup.addChild(child);
            headerNode = child;
        } else if (child instanceof CardNode && ((CardNode) child).isOverScrollDown()) {
            footerNodeGroup.addChild(child);
            footerNode = child;
        } else {
            scrollNodeGroup.addChild(child);
        }
    }

    @Override
    public void addChild(int index, UINode child) {
        // Header and footer cards are inserted at position 0 whatever the index; body indexes are
        // shifted by the header count, so with one header present index 3 becomes scroll-group
        // position 2.
        if (child instanceof CardNode && ((CardNode) child).isOverScrollUp()) { // page最上面
            headerNodeGroup.addChild(0, child);
            headerNode = child;
        } else if (child instanceof CardNode && ((CardNode) child).isOverScrollDown()) {
            footerNodeGroup.addChild(0, child);
            footerNode = child;
        } else {
            scrollNodeGroup.addChild(index - headerNodeGroup.getChildCount(), child);
        }
    }

    @Override
    public int indexOf(UINode child) {
        // Flat layout is header at 0, body after it, footer after the body; with one header and
        // four body children the footer is at 5 and body position 2 reports 3.
        if (child instanceof CardNode && ((CardNode) child).isOverScrollUp()) {
            //  OverScrollUp 增加到0
            return 0;
        } else if (child instanceof CardNode && ((CardNode) child).isOverScrollDown()) {
            return headerNodeGroup.getChildCount() + scrollNodeGroup.getChildCount();
        }
        return headerNodeGroup.getChildCount() + scrollNodeGroup.indexOf(child);
    }

    @Override
    public UINode getChildAt(int index) {
        // Inverse of indexOf; with one header and four body children, index 0 gives the header, 5
        // gives the footer and 3 gives body position 2.
        if (index == 0 && headerNodeGroup.getChildCount() != 0) {
            return headerNodeGroup.getChildAt(0);
        } else if (index == headerNodeGroup.getChildCount() + scrollNodeGroup.getChildCount()) {
            return footerNodeGroup.getChildAt(0);
        } else {
            return scrollNodeGroup.getChildAt(index - headerNodeGroup.getChildCount());
        }

    }

    @Override
    public int getChildCount() {
        // Counts all three groups, so the flat indexes above run from 0 to this value minus one.
        return scrollNodeGroup.getChildCount() + headerNodeGroup.getChildCount() + footerNodeGroup.getChildCount();
    }

    @Override
    public void removeChildAt(int index) {
        // Index 0 removes the header when one exists and the last index removes the footer; with
        // one header, four body children and one footer, index 5 removes the footer and index 2
        // removes body position 1.
        if (headerNodeGroup.getChildCount() != 0 && index == 0) {
            headerNodeGroup.removeChildAt(0);
        } else if (footerNodeGroup.getChildCount() != 0 && getChildCount() > 0 && index == getChildCount() - 1) {
            footerNodeGroup.removeChildAt(0);
        } else {
            scrollNodeGroup.removeChildAt(index - headerNodeGroup.getChildCount());
        }
    }

    @Override
    public UINodeType getNodeType() {
        return UINodeType.VIEW;
    }

    @Override
    protected void onBindInstance(UINode parent, MUSDKInstance instance) {
        // The groups live in fields rather than being added through super, so the instance is
        // passed to each one explicitly here and in setInstance.
        scrollNodeGroup.setInstance(instance);
        headerNodeGroup.setInstance(instance);
        footerNodeGroup.setInstance(instance);
    }

    @Override
    public void setInstance(MUSDKInstance instance) {
        super.setInstance(instance);
        scrollNodeGroup.setInstance(instance);
        headerNodeGroup.setInstance(instance);
        footerNodeGroup.setInstance(instance);
    }

    @Override
    protected void postCollectBatchTask(@NonNull List<Runnable> output) {
        // Batch tasks are gathered from the body, header and footer groups, in that order.
        scrollNodeGroup.collectBatchTasks(output);
        headerNodeGroup.collectBatchTasks(output);
        footerNodeGroup.collectBatchTasks(output);
    }

    @Override
    protected void onUpdateLayout(int xOffset, int yOffset, int width, int height) {
        // All three groups receive the same offset and size as this node.
        scrollNodeGroup.updateLayout(xOffset, yOffset, width, height);
        headerNodeGroup.updateLayout(xOffset, yOffset, width, height);
        footerNodeGroup.updateLayout(xOffset, yOffset, width, height);
    }

    // 只移动 scrollNodeGroup 内的节点, header 与 footer 不参与
    @Override
    public void moveNode(int fromIndex, int toIndex) {
        // Both indexes must be below the body child count or the call is ignored; they are used
        // without shifting by the header count.
        if (fromIndex < scrollNodeGroup.getChildCount()
                && toIndex < scrollNodeGroup.getChildCount()) {
            scrollNodeGroup.moveNode(fromIndex, toIndex);
        }
    }

    private static int getOrientation(@NonNull UINode node) {
        // A null or empty direction, or any value other than "horizontal", gives vertical.
        String direction = (String) node.getAttribute(ATTRIBUTE_SCROLL_DIRECTION);
        if (TextUtils.isEmpty(direction)) {
            return RecyclerView.VERTICAL;
        }
        switch (direction) {
            case "horizontal":
                return RecyclerView.HORIZONTAL;
            case "vertical":
            default:
                return RecyclerView.VERTICAL;
        }
    }

    @Override
    public boolean hasViewChild() {
        // True only when all three groups report a view child.
        return scrollNodeGroup.hasViewChild() && headerNodeGroup.hasViewChild() && footerNodeGroup.hasViewChild();
    }

    @Override
    public UINodeGroup realNodeGroup() {
        return scrollNodeGroup;
    }

    @Override
    public void bindScroll(ScrollUpdateListener listener) {
        // When mounted, the listener goes straight to the layout; otherwise it is kept until
        // onMount.
        if (getMountContent() != null && getMountContent() instanceof ScrollChangeListener) {
            ((ScrollChangeListener) getMountContent()).setBindingScrollListener(listener);
        } else {
            this.listener = listener;
        }
    }

    @Override
    public void registerToScrollParent(UINode uiNode) {
        // Delegates to the sticky manager and is ignored before the first mount.
        if (mDivStickyHelper != null) {
            mDivStickyHelper.addStickyNode(uiNode);
        }
    }

    @Override
    public void unregisterToScrollParent(UINode uiNode) {
        if (mDivStickyHelper != null) {
            mDivStickyHelper.removeNode(uiNode);
        }
    }

    @Override
    public void reBindNode(UINode parentNode) {
        if (mDivStickyHelper != null) {
            // parentNode must be a Div, since it is cast before being passed on.
            mDivStickyHelper.onStickyNodeChanged((Div) parentNode);
        }
    }

    @Override
    public void updateAttrs(UINode uiNode, String key, Object value) {
        if (mDivStickyHelper != null) {
            // Off the main thread, the update needs a node whose instance has an Activity UI
            // context and is posted to that Activity's UI thread; otherwise it is dropped. On the
            // main thread it applies at once.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                if (uiNode == null || uiNode.getInstance() == null) {
                    return;
                }
                Object context = uiNode.getInstance().getUIContext();
                if (context instanceof Activity) {
                    // runOnUiThread is executed soon
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDivStickyHelper.onNodePropertyChanged(uiNode, key, value);
                        }
                    });
                }
                return;
            }
            mDivStickyHelper.onNodePropertyChanged(uiNode, key, value);
        }
    }

    @Override
    public void drawStickyNode(UINode uiNode, MUSNodeHost node, Canvas canvas, float offsetTop) {
    }

    @Override
    public UINode getScrollParentNode() {
        // This node serves as its own scroll parent.
        return this;
    }

}
