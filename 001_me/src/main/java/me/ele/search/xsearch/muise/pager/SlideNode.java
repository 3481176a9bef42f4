/*
 * Presents a pageable scroll container to the MUS UI tree, backed by an EleRvScrollLayout as its
 * mounted view. Child nodes are kept in a PagerContainer delegate rather than in the UINode base,
 * so every child query, edit and lookup is forwarded to it. Layout props such as margins and
 * spacing are stored as string attributes when first set. On mount they are all converted to
 * pixels and pushed into the layout, while the refresh variants push a single new value into the
 * current mount content. Callbacks for child changes, scroll state, bounce back and item selection
 * arrive through the three listener interfaces and are turned into script events like "change" and
 * "statechange".
 */
package me.ele.search.xsearch.muise.pager;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_framework.ui.MUSNodeProp;
import com.taobao.android.weex_framework.util.MUSSizeUtil;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeType;
import com.taobao.android.weex_uikit.widget.div.Div;

import java.util.List;

public class SlideNode extends UINode implements PagerContainer.ChildrenChangeListener, ScrollStateListener, ItemSelectListener {

    /**
     * Fixed at construction; decides whether page mode is switched on at mount, which also fires
     * the initial selection event.
     */
    private boolean isPage;

    /**
     * Owns all children of this node and is also given this node itself.
     */
    private final PagerContainer delegateNode = new PagerContainer(getNodeId(), this);
    /**
     * Holds the delegate's first child while mounted and is cleared again on unmount.
     */
    private Div currentSelectedNode;

    /**
     * Index last requested through scrollTo, starting at 0; it seeds the initial refresh, the
     * page-mode selection event and every adapter update in onChildrenChange.
     */
    private int firstIndex = 0;

    public SlideNode(int nodeId, boolean isPage) {
        super(nodeId);
        this.isPage = isPage;
    }

    /**
     * Nodes built this way never use page mode.
     */
    public SlideNode(int nodeId) {
        super(nodeId);
        this.isPage = false;
    }

    @NonNull
    @Override
    protected Object onCreateMountContent(@Nullable Context context) {
        // Every apply* helper casts getMountContent to this type, so the mount content must stay
        // an EleRvScrollLayout.
        return new EleRvScrollLayout(context);
    }

    @Override
    protected void onBindInstance(@Nullable UINode ui, @Nullable MUSDKInstance instance) {
        super.onBindInstance(ui, instance);
        // The delegate holds the children, so it needs the instance as well.
        delegateNode.setInstance(instance);
    }

    @Override
    protected void postCollectBatchTask(@NonNull List list) {
        // Batch tasks come from the delegate's children; super is not called, because the base
        // holds no children of its own.
        delegateNode.collectBatchTasks(list);
    }

    @Override
    public void addChild(@Nullable UINode child) {
        // A null child is dropped silently instead of being forwarded.
        if(child == null){
            return;
        }
        delegateNode.addChild(child);
    }

    @Override
    public void addChild(int i, @Nullable UINode uiNode) {
        if(uiNode == null){
            return;
        }
        delegateNode.addChild(i,uiNode);
    }

    @Override
    public int indexOf(@Nullable UINode child) {
        return delegateNode.indexOf(child);
    }

    @NonNull
    @Override
    public UINode getChildAt(int i) {
        // Indices here and in the methods below refer to the delegate's child list.
        return delegateNode.getChildAt(i);
    }

    @Override
    public void removeChildAt(int i) {
        delegateNode.removeChildAt(i);
    }

    @Override
    public void moveNode(int from, int to) {
        delegateNode.moveNode(from,to);
    }

    @Override
    public int getChildCount() {
        return delegateNode.getChildCount();
    }

    @MUSNodeProp(name = "maxDistance")
    public void setMaxDistance(@Nullable String maxDistance) {
        // Only stores the raw string; onMount converts it and applies it.
        setAttribute("maxDistance", maxDistance);
    }


    @MUSNodeProp(name = "itemMargin")
    public void setItemMargin(@Nullable String margin) {
        setAttribute("itemMargin", margin);
    }

    @MUSNodeProp(name = "itemMarginLeft")
    public void setItemMarginLeft(@Nullable String marginLeft) {
        setAttribute("itemMarginLeft", marginLeft);
    }

    @MUSNodeProp(name = "itemMarginRight")
    public void setItemMarginRight(@Nullable String marginRight) {
        setAttribute("itemMarginRight", marginRight);
    }
    @MUSNodeProp(name = "itemSpacing")
    public void setItemSpacing(@Nullable String itemSpacing){
        setAttribute("itemSpacing",itemSpacing);
    }

    /**
     * Converts and pushes the value straight into the current mount content, which therefore has
     * to be an EleRvScrollLayout at this point.
     */
    @MUSNodeProp(name = "maxDistance", refresh = true)
    public void refreshMaxDistance(@Nullable String maxDistance) {
        applyMaxDistance(maxDistance);
    }

    @MUSNodeProp(name = "itemMargin", refresh = true)
    public void refreshItemMargin(@Nullable String margin) {
        applyItemMargin(margin);
    }

    @MUSNodeProp(name = "itemMarginLeft", refresh = true)
    public void refreshItemMarginLeft(@Nullable String marginLeft) {
        applyItemMarginLeft(marginLeft);
    }

    @MUSNodeProp(name = "itemMarginRight", refresh = true)
    public void refreshItemMarginRight(@Nullable String marginRight) {
        applyItemMarginRight(marginRight);
    }


    /**
     * Read only by subclasses that override isInfinite, and only at mount, because it has no
     * refresh variant.
     */
    @MUSNodeProp(name = "infinite")
    public void setInfinite(boolean infinite) {
        setAttribute("infinite", infinite);
    }

    @MUSNodeProp(name = "itemSpacing", refresh = true)
    public void refreshItemSpacing(@Nullable String itemSpacing){
        applyItemSpacing(itemSpacing);
    }

    @MUSMethod(alias = "scrollTo")
    public void scrollTo(int index, boolean animate) {
        // Kept even when unmounted so the next mount, page-mode event and children update all
        // start from this index; the animate flag is not passed on.
        this.firstIndex = index;
        // The check lets scrollTo run safely before mount, when only firstIndex changes.
        if (getMountContent() instanceof EleRvScrollLayout) {
            ((EleRvScrollLayout) getMountContent()).setCurrentIndex(index, 0);
        }
    }

    private final void applyMaxDistance(String maxDistance) {
        int distance = toPixels(maxDistance);
        ((EleRvScrollLayout) getMountContent()).updateMaxDistance(distance);
    }

    /**
     * Nothing in this class sets "invokeDistance"; onMount still reads that attribute and applies
     * it.
     */
    private final void applyInvokeDistance(String invokeDistance) {
        int distance = toPixels(invokeDistance);
        ((EleRvScrollLayout) getMountContent()).updateInvokeDistance(distance);
    }

    private final void applyItemMargin(String margin) {
        int marginVal = toPixels(margin);
        ((EleRvScrollLayout) getMountContent()).updateItemMargin(marginVal);
    }

    private final void applyItemMarginLeft(String marginLeft) {
        int marginVal = toPixels(marginLeft);
        ((EleRvScrollLayout) getMountContent()).updateItemMarginLeft(marginVal);
    }

    private final void applyItemMarginRight(String marginRight) {
        int marginVal = toPixels(marginRight);
        ((EleRvScrollLayout) getMountContent()).updateItemMarginRight(marginVal);
    }

    private final void applyPageMode(boolean isPage) {
        ((EleRvScrollLayout) getMountContent()).updatePageMode(isPage);
        // Page mode reports the starting index right away, so scripts get a "change" event without
        // any user scroll.
        if (isPage) {
            onItemSelected(getFirstIndex());
        }
    }

    private final void applyItemSpacing(String itemSpacing) {
        int invokeDistance = toPixels(itemSpacing);
        ((EleRvScrollLayout) getMountContent()).updateItemSpacing(invokeDistance);
    }


    @NonNull
    @Override
    public UINodeType getNodeType() {
        return UINodeType.VIEW;
    }


    @SuppressLint("RestrictedApi")
    private final int toPixels(String input) {
        // A missing attribute becomes "0", so unset margins and distances apply as 0 px; the cast
        // drops the fraction, for example 12.7 px becomes 12.
        return (int) MUSSizeUtil.attrStringToPixel(input != null ? input : "0");
    }

    @NonNull
    @Override
    public UINode findNodeById(int nodeId) {
        // The base lookup does not know the delegate's children, so the delegate is searched when
        // the base finds nothing.
        UINode node = super.findNodeById(nodeId);
        return node != null ? node : delegateNode.findNodeById(nodeId);
    }


    @Override
    protected boolean viewSupportRenderNode() {
        return false;
    }

    protected int getFirstIndex() {
        return firstIndex;
    }

    @Override
    protected void onMount(@Nullable MUSDKInstance instance, @Nullable Object o) {
        super.onMount(instance, o);
        // A null mount object means no view was created, so none of the layout setup runs.
        if (o != null) {
            EleRvScrollLayout rvLayout = (EleRvScrollLayout) o;
            // The layout is mounted and filled with the child tree, footer and start index before
            // any sizing is applied; page mode comes last so its selection event fires after the
            // items are in place.
            rvLayout.mount(this, isInfinite());
            rvLayout.refresh(delegateNode.getNodeTreeList(), delegateNode.getFooterNode(), getFirstIndex());
            applyMaxDistance((String) getAttribute("maxDistance"));
            applyInvokeDistance((String) getAttribute("invokeDistance"));
            applyItemMargin((String) getAttribute("itemMargin"));
            applyItemMarginLeft((String) getAttribute("itemMarginLeft"));
            applyItemMarginRight((String) getAttribute("itemMarginRight"));
            applyItemSpacing((String) getAttribute("itemSpacing"));
            applyPageMode(isPage);
            // The delegate's first child is taken as the current one no matter what firstIndex is.
            currentSelectedNode = delegateNode.getChildNode(0);
        }

    }

    @Override
    protected void onUnmount(@Nullable MUSDKInstance instance, @Nullable Object o) {
        super.onUnmount(instance, o);
        if (o != null) {
            ((EleRvScrollLayout) o).unmount();
            // Dropped together with the view so no child reference outlives the mount.
            currentSelectedNode = null;
        }
    }

    @Override
    public void onItemSelected(int index) {
        if (hasEvent("itemselected")) {
            // "itemselected" carries an empty payload, while "change" carries the index as a
            // string, for example index 2 gives {"index":"2"}.
            fireEvent("itemselected", new JSONObject());
        }
        if (hasEvent("change")) {
            JSONObject obj = new JSONObject();
            obj.put("index", String.valueOf(index));
            fireEvent("change", obj);
        }
    }

    @Override
    public void onChildrenChange() {
        // getMountContent is null while unmounted, which leaves the adapter null, so nothing is
        // updated.
        EleRvScrollLayout layout = (EleRvScrollLayout) getMountContent();
        RecyclerView.Adapter adapter = layout != null ? layout.getRecyclerView().getAdapter() : null;
        // Only an EleRvScrollAdapter is refreshed; any other adapter keeps its old items.
        if (adapter instanceof EleRvScrollAdapter) {
            ((EleRvScrollAdapter) adapter).updateItems(delegateNode.getNodeTreeList(), layout.getRecyclerView(), getFirstIndex());
        }

    }

    @Override
    public void onStateChange(boolean isScrolling) {
        if (hasEvent("statechange")) {
            JSONObject obj = new JSONObject();
            // Scrolling is sent as "1" and idle as "0".
            obj.put("state", toStateString(isScrolling));
            fireEvent("statechange", obj);
        }
    }

    @Override
    public void onBounceBack(boolean left) {
        if (hasEvent("bounceback")) {
            JSONObject obj = new JSONObject();
            // "1" marks a bounce back on the left and "0" one on the right.
            obj.put("state", toStateString(left));
            fireEvent("bounceback", obj);
        }
    }

    private final String toStateString(boolean input) {
        return input ? "1" : "0";
    }

    /**
     * The base never loops, whatever the "infinite" attribute says; InfiniteSlideNode overrides
     * this.
     */
    protected boolean isInfinite() {
        return false;
    }
}
