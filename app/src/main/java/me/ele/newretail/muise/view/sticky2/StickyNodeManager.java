/*
 * Keeps registered sticky Div nodes pinned while a scroll container scrolls, and routes touches to
 * them. Registering, removing or changing a node rebuilds entries from stickyNodes and records
 * each parent's sticky range. It then posts a main-thread task that copies the entries into a draw
 * list sorted by ascending zIndex and a touch list sorted by descending zIndex. Each scrollChange
 * stores the offset and, on the main thread, recomputes every entry's active state and translateY,
 * firing a stickystatechange event only when a node's state flips. drawSticky paints the entries
 * over the content, and StickyTouchHelper hit-tests them before ordinary children.
 */
package me.ele.newretail.muise.view.sticky2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_uikit.ui.MUSNodeHost;
import com.taobao.android.weex_uikit.ui.NodeTouchHelper;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeGroup;
import com.taobao.android.weex_uikit.widget.div.Div;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.base.EventBusWrapper;
import me.ele.newretail.muise.view.base.StickyNodeGroup;
import me.ele.newretail.muise.view.event.StickyStateEvent;
import me.ele.newretail.muise.view.scroll.ScrollNodeHost;
import me.ele.newretail.muise.view.sticky3.StickyHandler;

public class StickyNodeManager implements ScrollListener, StickyController {
    /**
     * Hook read at the start of the methods of this class: when AndroidInstantRuntime.support
     * reports true for a method's key, the call goes to ipc$dispatch and the body below it is
     * skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Entries in draw and update order: ascending zIndex, then ascending nodeTop. Only replaced by
     * the main-thread task posted in rebuildEntries, or emptied by clear.
     */
    private ArrayList<StickyEntry> stickyEntries = new ArrayList<>();
    /**
     * The same entries in hit-test order: descending zIndex, so the node drawn on top is tried
     * first, with ties broken by ascending nodeTop.
     */
    private ArrayList<StickyEntry> touchOrderEntries = new ArrayList<>();
    /**
     * Registered Divs that every rebuild turns into entries. A Div stays here only while its
     * isStickyNode() reports true at rebuild time.
     */
    private final List<Div> stickyNodes;
    /**
     * Built synchronously on the caller's thread and copied later by the posted main-thread task.
     * The copy-on-write list lets that copy iterate while another rebuild clears and refills it.
     */
    private CopyOnWriteArrayList<StickyEntry> allEntries;
    /**
     * Per parent node, the vertical range covered by its sticky children. computeTranslateY reads
     * it to derive stickyRangeHeight.
     */
    private ArrayMap<UINode, int[]> nodeRangeByParent;
    /**
     * Per parent node, the span from 0 (or a negative stickyTop) to the lowest sticky bottom.
     * computeTranslateY uses it to push the group out when the parent's bottom scrolls past.
     */
    private ArrayMap<UINode, int[]> stickyRangeByParent;
    private UINode rootNode;
    /**
     * Set as a side effect of computeTranslateY, so it stays 0 until some active entry has been
     * positioned.
     */
    private int stickyRangeHeight;
    /**
     * Last scrollY received; updateStickyStates works against this value rather than taking a
     * parameter.
     */
    private int scrollOffset;
    /**
     * Nodes last reported as sticky. Comparing against this set makes notifyStickyState fire once
     * per transition instead of on every scroll tick.
     */
    private List<UINode> stickyActiveNodes;
    private StickyTouchHelper touchHelper;

    public StickyNodeManager(UINode rootNode) {
        this.rootNode = rootNode;
        this.stickyNodes = new ArrayList<>();
        this.allEntries = new CopyOnWriteArrayList<>();
        this.stickyActiveNodes = new ArrayList<>();
    }

    /**
     * Accepts only Div nodes; anything else is ignored. The node is appended and then refreshed,
     * and the refresh drops it again if its isStickyNode() is false.
     */
    @Override // me.ele.newretail.muise.view.sticky2.StickyController
    public StickyEntry addStickyNode(UINode node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12988")) {
            return (StickyEntry) ipChange.ipc$dispatch("12988", new Object[]{this, node});
        } else if (node instanceof Div) {
            this.stickyNodes.add((Div) node);
            refresh(node);
            return null;
        } else {
            return null;
        }
    }

    /**
     * Two steps whose order matters: computeParentRanges iterates allEntries, so it must run after
     * rebuildEntries has refilled that list.
     */
    private void refresh(UINode node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12840")) {
            ipChange.ipc$dispatch("12840", new Object[]{this, node});
            return;
        }
        rebuildEntries(node);
        computeParentRanges();
    }

    /**
     * Removes the node from allEntries by identity. stickyEntries and touchOrderEntries are not
     * touched here; they are only replaced by the next rebuild.
     */
    @Override // me.ele.newretail.muise.view.sticky2.StickyController
    public void removeNode(UINode node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13017")) {
            ipChange.ipc$dispatch("13017", new Object[]{this, node});
            return;
        }
        this.stickyNodes.remove(node);
        this.stickyActiveNodes.remove(node);
        int i = indexOfEntry(node);
        if (i >= 0) {
            this.allEntries.remove(i);
        }
    }

    @Override // me.ele.newretail.muise.view.sticky2.StickyController
    public int getStickyRangeHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12926")) {
            return ((Integer) ipChange.ipc$dispatch("12926", new Object[]{this})).intValue();
        }
        return this.stickyRangeHeight;
    }

    /**
     * Rebuilds allEntries from scratch for every registered Div, not just the given one. The given
     * node only decides whether it joins or leaves stickyNodes.
     */
    private void rebuildEntries(UINode node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12849")) {
            ipChange.ipc$dispatch("12849", new Object[]{this, node});
            return;
        }
        CopyOnWriteArrayList<StickyEntry> copyOnWriteArrayList = this.allEntries;
        if (copyOnWriteArrayList != null) {
            copyOnWriteArrayList.clear();
        } else {
            this.allEntries = new CopyOnWriteArrayList<>();
        }
        boolean isStickyNode = false;
        // isStickyNode is assigned inside the condition, so for a non-Div node it stays false and
        // the else branch removes that node if it is present.
        if ((node instanceof Div) && (isStickyNode = ((Div) node).isStickyNode()) && !this.stickyNodes.contains(node)) {
            this.stickyNodes.add((Div) node);
        } else if (!isStickyNode && this.stickyNodes.contains(node)) {
            this.stickyNodes.remove(node);
        }
        for (int i = 0; i < this.stickyNodes.size(); i++) {
            Div div = this.stickyNodes.get(i);
            // Each rebuild zeroes the animated translateY, so no entry starts from a previous
            // scroll position; updateTranslate sets it again on the next update.
            div.getAnimNodeInfo().setTranslateY(0);
            int absoluteTop = getAbsoluteTop(div);
            this.allEntries.add(new StickyEntry(div, div.getStickyTop(), absoluteTop));
        }
        try {
            // The sorted lists are swapped in on the main thread, where drawing, touch and
            // updateStickyStates read them. If posting or sorting throws, the exception is
            // swallowed and the previous lists stay in place.
            node.getInstance().postTaskToMain(new Runnable() {
                private static transient IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "12796")) {
                        ipChange.ipc$dispatch("12796", new Object[]{this});
                        return;
                    }
                    StickyNodeManager.this.stickyEntries.clear();
                    StickyNodeManager.this.touchOrderEntries.clear();
                    StickyNodeManager.this.stickyEntries.addAll(StickyNodeManager.this.allEntries);
                    StickyNodeManager.this.touchOrderEntries.addAll(StickyNodeManager.this.allEntries);
                    try {
                        // Example: zIndex 5 and 2 sort to [5, 2] here (z2 - z1), so touches reach
                        // the upper node first.
                        Collections.sort(StickyNodeManager.this.touchOrderEntries, new Comparator<StickyEntry>() {
                            private static transient IpChange $ipChange;

                            @Override
                            public int compare(StickyEntry leftEntry, StickyEntry rightEntry) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "13042")) {
                                    return ((Integer) ipChange.ipc$dispatch("13042", new Object[]{this, leftEntry, rightEntry})).intValue();
                                }
                                int z1 = ((Div) leftEntry.node).getZIndex();
                                int z2 = ((Div) rightEntry.node).getZIndex();
                                if (z1 != z2) {
                                    return z2 - z1;
                                }
                                return leftEntry.nodeTop - rightEntry.nodeTop;
                            }
                        });
                        // Ascending zIndex (z1 - z2): zIndex 2 and 5 sort to [2, 5], so drawSticky
                        // paints the higher node last and it ends up on top.
                        Collections.sort(StickyNodeManager.this.stickyEntries, new Comparator<StickyEntry>() {
                            private static transient IpChange $ipChange;

                            @Override
                            public int compare(StickyEntry leftEntry, StickyEntry rightEntry) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "12809")) {
                                    return ((Integer) ipChange.ipc$dispatch("12809", new Object[]{this, leftEntry, rightEntry})).intValue();
                                }
                                int z1 = ((Div) leftEntry.node).getZIndex();
                                int z2 = ((Div) rightEntry.node).getZIndex();
                                if (z1 != z2) {
                                    return z1 - z2;
                                }
                                return leftEntry.nodeTop - rightEntry.nodeTop;
                            }
                        });
                    } catch (Exception e2) {
                    }
                }
            });
        } catch (Exception e2) {
        }
    }

    /**
     * Rebuilds entries and ranges, then invalidates the root so the next draw uses them. It does
     * not recompute translations; that waits for the next scroll update.
     */
    public void onNodePropertyChanged(UINode node, String property, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13024")) {
            ipChange.ipc$dispatch("13024", new Object[]{this, node, property, value});
            return;
        }
        refresh(node);
        this.rootNode.invalidate();
    }

    /**
     * Only scrollY is used; the type, the x values and the old values are ignored.
     */
    @Override // me.ele.newretail.muise.view.sticky2.ScrollListener
    public void scrollChange(String type, int scrollX, int scrollY, int oldX, int oldY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12993")) {
            ipChange.ipc$dispatch("12993", new Object[]{this, type, Integer.valueOf(scrollX), Integer.valueOf(scrollY), Integer.valueOf(oldX), Integer.valueOf(oldY)});
            return;
        }
        this.scrollOffset = scrollY;
        dispatchStickyUpdate();
    }

    private void dispatchStickyUpdate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12876")) {
            ipChange.ipc$dispatch("12876", new Object[]{this});
        } else if (Looper.myLooper() != Looper.getMainLooper()) {
            Context rootContext = this.rootNode.getInstance().getUIContext();
            if (rootContext instanceof Activity) {
                ((Activity) rootContext).runOnUiThread(new Runnable() {
                    private static transient IpChange $ipChange;

                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "12650")) {
                            ipChange.ipc$dispatch("12650", new Object[]{this});
                            return;
                        }
                        StickyNodeManager.this.updateStickyStates();
                    }
                });
            }
        } else {
            updateStickyStates();
        }
    }

    /**
     * Iterates stickyEntries, so nodes registered since the last posted copy take no part until
     * that copy runs.
     */
    private void updateStickyStates() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12872")) {
            ipChange.ipc$dispatch("12872", new Object[]{this});
            return;
        }
        for (int i = 0; i < this.stickyEntries.size(); i++) {
            StickyEntry stickyEntry = this.stickyEntries.get(i);
            boolean active = isStickyActive(this.scrollOffset, stickyEntry);
            updateTranslate(this.scrollOffset, stickyEntry);
            // Fires only on a false-to-true transition; repeated active ticks just move the node.
            if (active && !this.stickyActiveNodes.contains(stickyEntry.node)) {
                this.stickyActiveNodes.add(stickyEntry.node);
                notifyStickyState(stickyEntry.node, true);
            } else if (!active && this.stickyActiveNodes.contains(stickyEntry.node)) {
                this.stickyActiveNodes.remove(stickyEntry.node);
                notifyStickyState(stickyEntry.node, false);
            }
        }
    }

    /**
     * Reports the state twice: as a "stickystatechange" event on the node with payload {isSticky:
     * active}, and as a StickyStateEvent on the shared event bus.
     */
    public void notifyStickyState(UINode node, boolean active) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12917")) {
            ipChange.ipc$dispatch("12917", new Object[]{this, node, Boolean.valueOf(active)});
            return;
        }
        JSONObject params = new JSONObject();
        params.put("isSticky", Boolean.valueOf(active));
        node.fireEvent("stickystatechange", params);
        EventBusWrapper.getDefault().post(new StickyStateEvent(node, params));
    }

    /**
     * Nodes without a parent are left untouched. Inactive nodes get their animated translateY
     * reset to 0, so they fall back to their layout position.
     */
    private void updateTranslate(int scrollY, StickyEntry entry) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12863")) {
            ipChange.ipc$dispatch("12863", new Object[]{this, Integer.valueOf(scrollY), entry});
            return;
        }
        UINode node = entry.node;
        if (node.getParentNode() != null) {
            if (isStickyActive(scrollY, entry)) {
                node.setTranslateY(computeTranslateY(scrollY, entry));
            } else {
                node.getAnimNodeInfo().setTranslateY(0);
            }
        }
    }

    /**
     * Returns how far to shift the node down so it stays pinned at stickyTop below the scroll top,
     * reduced once the parent's bottom would cut the group off. It relies on computeParentRanges
     * having recorded this entry's parent.
     */
    int computeTranslateY(int scrollY, StickyEntry entry) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12932")) {
            return ((Integer) ipChange.ipc$dispatch("12932", new Object[]{this, Integer.valueOf(scrollY), entry})).intValue();
        }
        int[] stickyRange = this.stickyRangeByParent.get(entry.node.getParentNode());
        int[] range = this.nodeRangeByParent.get(entry.node.getParentNode());
        // Side effect: the last positioned entry's parent range becomes the value returned by
        // getStickyRangeHeight.
        if (range.length >= 2) {
            this.stickyRangeHeight = range[1] - range[0];
        }
        // How far the sticky group has been pushed past the bottom of its parent.
        int overflow = Math.max((stickyRange[1] - stickyRange[0]) + scrollY - entry.node.getParentNode().getBottom(), 0);
        int absoluteTop = getAbsoluteTop(entry.node);
        // Example: absoluteTop 300, stickyTop 0, height 50, parent bottom 1000. At scrollY 350 the
        // overflow is 0 and the result is 50. At scrollY 980 the overflow is 50+980-1000=30,
        // giving 650, so the node's bottom sits exactly at 1000. The outer max keeps the result at
        // 0 or above.
        return Math.max(scrollY + entry.stickyTop - absoluteTop - overflow, 0);
    }

    /**
     * Active once the node's absolute top has reached the sticky line. Example: absoluteTop 300
     * and stickyTop 40 become active at scrollY 260 and stay active while scrollY does not exceed
     * the parent's bottom.
     */
    boolean isStickyActive(int scrollY, StickyEntry entry) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12967")) {
            return ((Boolean) ipChange.ipc$dispatch("12967", new Object[]{this, Integer.valueOf(scrollY), entry})).booleanValue();
        }
        int absoluteTop = getAbsoluteTop(entry.node);
        if (entry.node.getParentNode() != null) {
            return absoluteTop <= entry.stickyTop + scrollY && scrollY <= entry.node.getParentNode().getBottom();
        }
        // With no parent there is no lower bound, so the node stays active for every larger
        // scrollY.
        return absoluteTop <= scrollY + entry.stickyTop;
    }

    /**
     * Replaces both maps on every call, so parents that no longer have sticky children drop out.
     */
    private void computeParentRanges() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12858")) {
            ipChange.ipc$dispatch("12858", new Object[]{this});
            return;
        }
        this.stickyRangeByParent = new ArrayMap<>();
        this.nodeRangeByParent = new ArrayMap<>();
        for (int i = 0; i < this.allEntries.size(); i++) {
            StickyEntry stickyEntry = this.allEntries.get(i);
            UINode node = stickyEntry.node;
            UINode parentNode = node.getParentNode();
            // Bottom of the node when pinned: its stickyTop plus its layout height.
            int finalHeight = stickyEntry.stickyTop + node.getNodeInfo().getHeight();
            if (!this.stickyRangeByParent.containsKey(parentNode)) {
                // The first entry of a parent seeds both ranges. nodeRange starts at the node's
                // own stickyTop, while stickyRange always starts at 0.
                this.nodeRangeByParent.put(parentNode, new int[]{stickyEntry.stickyTop, finalHeight});
                this.stickyRangeByParent.put(parentNode, new int[]{0, finalHeight});
            } else {
                // Later siblings widen the stored stickyRange, and both maps then share that same
                // array. Example: stickyTop 0 with height 40, then stickyTop 40 with height 30,
                // gives {0, 70} in both, so stickyRangeHeight becomes 70.
                int[] range = this.stickyRangeByParent.get(parentNode);
                int[] finalRange = {Math.min(range[0], stickyEntry.stickyTop), Math.max(range[1], finalHeight)};
                this.stickyRangeByParent.put(parentNode, finalRange);
                this.nodeRangeByParent.put(parentNode, finalRange);
            }
        }
    }

    /**
     * Sums getTop up the ancestor chain, relative to the nearest ScrollNodeHost or the tree root.
     */
    private int getAbsoluteTop(UINode node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12907")) {
            return ((Integer) ipChange.ipc$dispatch("12907", new Object[]{this, node})).intValue();
        }
        // A ScrollNodeHost or the root contributes 0, including its own top, which ends the
        // recursion.
        if ((node instanceof ScrollNodeHost) || node.getParentNode() == null) {
            return 0;
        }
        int top = node.getTop();
        // A StickyNodeGroup whose calculateStickyHeight() is false adds 0 for itself, but its
        // ancestors still count. Example: a Div at top 120 inside such a group at top 500,
        // directly inside a ScrollNodeHost, gives 120.
        return (((node instanceof StickyNodeGroup) && !((StickyNodeGroup) node).calculateStickyHeight()) ? 0 : top) + getAbsoluteTop(node.getParentNode());
    }

    @Override // me.ele.newretail.muise.view.sticky2.StickyController
    public boolean hasStickyEntries() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "12964") ? ((Boolean) ipChange.ipc$dispatch("12964", new Object[]{this})).booleanValue() : this.allEntries.size() > 0;
    }

    /**
     * Null until createTouchHelper is called, and again after clear.
     */
    @Override // me.ele.newretail.muise.view.sticky2.StickyController
    public NodeTouchHelper getTouchHelper() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12955")) {
            return (NodeTouchHelper) ipChange.ipc$dispatch("12955", new Object[]{this});
        }
        return this.touchHelper;
    }

    /**
     * Drops the touch helper and empties stickyNodes, allEntries, stickyEntries and
     * touchOrderEntries; the instance argument is not read here.
     */
    @Override // me.ele.newretail.muise.view.sticky2.StickyController
    public void clear(MUSDKInstance instance) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "13009")) {
            ipChange.ipc$dispatch("13009", new Object[]{this, instance});
            return;
        }
        if (this.touchHelper != null) {
            this.touchHelper = null;
        }
        List<Div> list = this.stickyNodes;
        if (list != null) {
            list.clear();
        }
        CopyOnWriteArrayList<StickyEntry> copyOnWriteArrayList = this.allEntries;
        if (copyOnWriteArrayList != null) {
            copyOnWriteArrayList.clear();
        }
        ArrayList<StickyEntry> arrayList = this.stickyEntries;
        if (arrayList != null) {
            arrayList.clear();
        }
        ArrayList<StickyEntry> arrayList2 = this.touchOrderEntries;
        if (arrayList2 != null) {
            arrayList2.clear();
        }
    }

    /**
     * One registered sticky node: stickyTop is the distance below the scroll top at which it pins.
     * nodeTop is its absolute top when the entry was built, and is used only for sort tie-breaks
     * and toString.
     */
    public static class StickyEntry {
        private static transient IpChange $ipChange;
        public UINode node;
        public int stickyTop;
        public int nodeTop;

        public StickyEntry(UINode node, int stickyTop, int nodeTop) {
            this.node = node;
            this.stickyTop = stickyTop;
            this.nodeTop = nodeTop;
        }

        @Override
        @NonNull
        public String toString() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12824")) {
                return (String) ipChange.ipc$dispatch("12824", new Object[]{this});
            }
            StringBuilder sb = new StringBuilder();
            sb.append("node : ").append(this.node).append("   nodeTop: ").append(this.nodeTop).append(" stickyTop: ").append(this.stickyTop).append(" stickyTag: ");
            UINode entryNode = this.node;
            sb.append(entryNode instanceof Div ? ((Div) entryNode).getStickyTag() : "empty");
            return sb.toString();
        }
    }

    /**
     * Paints every entry in stickyEntries order, each at its current absolute top. The node
     * argument is not used; the translateY set by updateTranslate then moves it to the pinned
     * spot.
     */
    public void drawSticky(UINode node, MUSNodeHost host, Canvas canvas, float alpha) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12879")) {
            ipChange.ipc$dispatch("12879", new Object[]{this, node, host, canvas, Float.valueOf(alpha)});
            return;
        }
        ArrayList<StickyEntry> arrayList = this.stickyEntries;
        if (arrayList != null) {
            for (int i = 0; i < arrayList.size(); i++) {
                StickyEntry stickyEntry = this.stickyEntries.get(i);
                drawNode(stickyEntry.node, host, canvas, alpha, getAbsoluteTop(stickyEntry.node));
            }
        }
    }

    /**
     * The scrollY parameter is the vertical base to draw at; drawSticky passes the absolute top
     * here.
     */
    public void drawNode(UINode node, MUSNodeHost rootUINode, Canvas canvas, float alpha, int scrollY) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12891")) {
            ipChange.ipc$dispatch("12891", new Object[]{this, node, rootUINode, canvas, Float.valueOf(alpha), Integer.valueOf(scrollY)});
            return;
        }
        int left = node.getLeft() + node.getTranslateX();
        int top = scrollY + node.getTranslateY();
        int restoreCount = canvas.save();
        // Each transform step is applied only when it differs from identity: a zero offset, a 0
        // rotation, a scale of exactly 1 (Float.compare) or a skew of exactly 0.
        if (!(left == 0 && top == 0)) {
            canvas.translate((float) left, (float) top);
        }
        float rotate = node.getRotate();
        if (rotate != 0.0f) {
            // Rotation and scale pivot on the node's layout centre, so it turns and grows in
            // place.
            canvas.rotate(rotate, ((float) node.getLayoutWidth()) / 2.0f, ((float) node.getLayoutHeight()) / 2.0f);
        }
        float scaleX = node.getScaleX();
        float scaleY = node.getScaleY();
        if (!(Float.compare(1.0f, scaleX) == 0 && Float.compare(1.0f, scaleY) == 0)) {
            canvas.scale(scaleX, scaleY, ((float) node.getLayoutWidth()) / 2.0f, ((float) node.getLayoutHeight()) / 2.0f);
        }
        float skewX = node.getSkewX();
        float skewY = node.getSkewY();
        // Skew has no pivot argument, so the canvas is shifted by half the width and height,
        // skewed, and shifted back to keep the centre fixed.
        if (!(Float.compare(0.0f, skewX) == 0 && Float.compare(0.0f, skewY) == 0)) {
            float centerY = ((float) node.getLayoutWidth()) / 2.0f;
            float centerX = ((float) node.getLayoutHeight()) / 2.0f;
            canvas.translate(centerY, centerX);
            canvas.skew(skewX, skewY);
            canvas.translate(-centerY, -centerX);
        }
        // Drawn at 0,0 because the canvas already carries the node's position.
        node.draw(rootUINode, canvas, 0, 0, false, alpha);
        // Restoring to the saved count also undoes any extra saves made by the node while drawing.
        canvas.restoreToCount(restoreCount);
    }

    /**
     * Unlike onNodePropertyChanged, this reapplies positions and sticky events right away at the
     * stored scrollOffset.
     */
    public void onStickyNodeChanged(Div node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12981")) {
            ipChange.ipc$dispatch("12981", new Object[]{this, node});
            return;
        }
        refresh(node);
        dispatchStickyUpdate();
    }

    /**
     * Matches by reference, not equals; returns -1 when the node has no entry.
     */
    private int indexOfEntry(UINode node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12938")) {
            return ((Integer) ipChange.ipc$dispatch("12938", new Object[]{this, node})).intValue();
        }
        for (int i = 0; i < this.allEntries.size(); i++) {
            if (node == this.allEntries.get(i).node) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Each call replaces the helper, so getTouchHelper returns the most recently created one.
     */
    public NodeTouchHelper createTouchHelper(@NonNull UINodeGroup node) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12973")) {
            return (NodeTouchHelper) ipChange.ipc$dispatch("12973", new Object[]{this, node});
        }
        this.touchHelper = new StickyTouchHelper(node);
        return this.touchHelper;
    }

    /**
     * Touch dispatcher for the group that hosts sticky nodes. Sticky entries are hit-tested at
     * their translated positions before ordinary children. The node that first consumes a gesture
     * is kept in activeNode and gets the later events.
     */
    public class StickyTouchHelper extends NodeTouchHelper<UINodeGroup> {
        private static transient IpChange $ipChange;
        @Nullable
        private UINode activeNode;

        public StickyTouchHelper(@NonNull UINodeGroup node) {
            super(node);
        }

        /**
         * Returns whether any node, or the target itself, consumed the event.
         */
        @Override // com.taobao.android.weex_uikit.ui.NodeTouchHelper
        public boolean dispatchTouchEvent(MotionEvent event, View rootView) {
            boolean handled;
            boolean handled2;
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12748")) {
                return ((Boolean) ipChange.ipc$dispatch("12748", new Object[]{this, event, rootView})).booleanValue();
            }
            // Masking with 255 keeps only the action code: 0 is down, 1 is up and 3 is cancel.
            int actionVal = event.getAction() & 255;
            // A new gesture starts with clean touch state, whatever happened before.
            if (actionVal == 0) {
                resetTouchState();
                setTouched(true);
            }
            // No consumer yet: try sticky entries, then children, then the target itself.
            if (this.activeNode == null) {
                boolean dispatchToStickyEntry = false;
                int i = 0;
                while (true) {
                    if (i < StickyNodeManager.this.touchOrderEntries.size()) {
                        UINode node = ((StickyEntry) StickyNodeManager.this.touchOrderEntries.get(i)).node;
                        int[] offsets = new int[2];
                        accumulateOffset(node, offsets);
                        // Hit bounds combine the accumulated layout offset with the animated
                        // translation, so the test follows the pinned position; edges count as
                        // inside.
                        int ax = offsets[1] + node.getAnimNodeInfo().getTranslateY();
                        int aw = offsets[0] + node.getAnimNodeInfo().getTranslateX();
                        if (event.getY() < ((float) ax) || event.getY() > ((float) (node.getNodeInfo().getHeight() + ax)) || event.getX() < ((float) aw) || event.getX() > ((float) (node.getNodeInfo().getWidth() + aw))) {
                            i++;
                        } else {
                            // Shifts the event into the node's own coordinates and back after
                            // dispatch. Example: offset (20, 300) with translateY 150 and a touch
                            // at (50, 470) is delivered as (30, 20).
                            int offsetX = (-offsets[0]) - node.getAnimNodeInfo().getTranslateX();
                            int offsetY = (-offsets[1]) - node.getAnimNodeInfo().getTranslateY();
                            event.offsetLocation((float) offsetX, (float) offsetY);
                            handled2 = node.dispatchTouchEvent(event, rootView);
                            event.offsetLocation((float) (-offsetX), (float) (-offsetY));
                            // A hit that does not consume still blocks the ordinary-children pass
                            // below, and the loop moves on to lower sticky entries.
                            if (!handled2) {
                                dispatchToStickyEntry = true;
                                i++;
                            } else {
                                this.activeNode = node;
                                dispatchToStickyEntry = true;
                                break;
                            }
                        }
                    } else {
                        handled2 = false;
                        break;
                    }
                }
                if (!dispatchToStickyEntry) {
                    // Children are tried from last to first, so a later, overlapping child wins.
                    // Its location is compared after removing its animated translation.
                    int i2 = ((UINodeGroup) this.target).getChildCount() - 1;
                    while (true) {
                        if (i2 < 0) {
                            handled2 = false;
                            break;
                        }
                        UINode child = ((UINodeGroup) this.target).getChildAt(i2);
                        if (child.getNodeInfo().getLocation().contains(((int) event.getX()) - child.getAnimNodeInfo().getTranslateX(), ((int) event.getY()) - child.getAnimNodeInfo().getTranslateY())) {
                            Rect rect = child.getNodeInfo().getLocation();
                            int offsetX2 = (-rect.left) - child.getAnimNodeInfo().getTranslateX();
                            int offsetY2 = (-rect.top) - child.getAnimNodeInfo().getTranslateY();
                            event.offsetLocation((float) offsetX2, (float) offsetY2);
                            handled2 = child.dispatchTouchEvent(event, rootView);
                            event.offsetLocation((float) (-offsetX2), (float) (-offsetY2));
                            if (handled2) {
                                this.activeNode = child;
                                break;
                            }
                        }
                        i2--;
                    }
                }
                // If nothing consumed the event, the target's own onTouchEvent gets it. When that
                // also declines, the gesture state is reset.
                if (!handled2) {
                    handled = onTouchEvent(event, rootView);
                    if (handled) {
                        this.activeNode = this.target;
                    } else {
                        resetTouchState();
                    }
                } else {
                    handled = handled2;
                }
            } else if (this.activeNode == this.target) {
                handled = onTouchEvent(event, rootView);
                if (!handled) {
                    this.activeNode = null;
                }
            } else {
                // A child or sticky node owns the gesture. Any sticky entry under the finger still
                // gets the event first.
                boolean inParent = false;
                handled = false;
                // There is no break, so every overlapping sticky entry gets the event; handled
                // keeps only the last hit's result.
                for (int i3 = 0; i3 < StickyNodeManager.this.touchOrderEntries.size(); i3++) {
                    UINode node2 = ((StickyEntry) StickyNodeManager.this.touchOrderEntries.get(i3)).node;
                    int[] offsets2 = new int[2];
                    accumulateOffset(node2, offsets2);
                    int ax2 = offsets2[1] + node2.getAnimNodeInfo().getTranslateY();
                    int aw2 = offsets2[0] + node2.getAnimNodeInfo().getTranslateX();
                    if (event.getY() >= ((float) ax2) && event.getY() <= ((float) (node2.getNodeInfo().getHeight() + ax2)) && event.getX() >= ((float) aw2) && event.getX() <= ((float) (node2.getNodeInfo().getWidth() + aw2))) {
                        int offsetX3 = (-offsets2[0]) - node2.getAnimNodeInfo().getTranslateX();
                        int offsetY3 = (-offsets2[1]) - node2.getAnimNodeInfo().getTranslateY();
                        event.offsetLocation((float) offsetX3, (float) offsetY3);
                        boolean handled3 = node2.dispatchTouchEvent(event, rootView);
                        event.offsetLocation((float) (-offsetX3), (float) (-offsetY3));
                        // An unconsumed sticky hit falls back to the target's onTouchEvent.
                        if (!handled3) {
                            handled3 = onTouchEvent(event, rootView);
                        }
                        handled = handled3;
                        inParent = true;
                    }
                }
                // Off every sticky entry, the event goes to the owner, using its parent-relative
                // location minus its translation, with the target as fallback.
                if (!inParent) {
                    Rect rect2 = this.activeNode.getNodeInfo().getLocation();
                    int offsetX4 = (-rect2.left) - this.activeNode.getAnimNodeInfo().getTranslateX();
                    int offsetY4 = (-rect2.top) - this.activeNode.getAnimNodeInfo().getTranslateY();
                    event.offsetLocation((float) offsetX4, (float) offsetY4);
                    boolean handled4 = this.activeNode.dispatchTouchEvent(event, rootView);
                    event.offsetLocation((float) (-offsetX4), (float) (-offsetY4));
                    if (!handled4) {
                        handled = onTouchEvent(event, rootView);
                    } else {
                        handled = handled4;
                    }
                }
                // An unconsumed event ends ownership, so the next event goes through the full
                // search again.
                if (!handled) {
                    this.activeNode = null;
                }
            }
            // Up or cancel always ends the gesture, whatever the result.
            if (actionVal == 1 || actionVal == 3) {
                this.activeNode = null;
                setTouched(false);
            }
            return handled;
        }

        /**
         * Sums left and top from the node up to, but not including, the target or the root, which
         * gives the node's position in the target's coordinates.
         */
        private void accumulateOffset(UINode node, int[] result) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12766")) {
                ipChange.ipc$dispatch("12766", new Object[]{this, node, result});
                return;
            }
            int top = node.getTop();
            int left = node.getLeft();
            if (node != this.target && node.getParentNode() != null) {
                // Same rule as getAbsoluteTop: such a group adds its left but not its top.
                if ((node instanceof StickyNodeGroup) && !((StickyNodeGroup) node).calculateStickyHeight()) {
                    top = 0;
                }
                result[0] = result[0] + left;
                result[1] = result[1] + top;
                accumulateOffset(node.getParentNode(), result);
            }
        }
    }

    /**
     * This implementation always reports an offset of 0.
     */
    @Override // me.ele.newretail.muise.view.sticky2.StickyController
    public int getStickyOffset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12923")) {
            return ((Integer) ipChange.ipc$dispatch("12923", new Object[]{this})).intValue();
        }
        return 0;
    }

    /**
     * Always returns null; no StickyHandler is held here.
     */
    @Override // me.ele.newretail.muise.view.sticky2.StickyController
    public StickyHandler getStickyConfig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "12949")) {
            return (StickyHandler) ipChange.ipc$dispatch("12949", new Object[]{this});
        }
        return null;
    }
}
