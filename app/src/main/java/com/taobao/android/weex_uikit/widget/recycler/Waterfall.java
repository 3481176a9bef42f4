/*
 * Waterfall is a UI node whose mounted view is a MUSRecyclerView, and it keeps its own ordered
 * child list, separate from its base class. Layout props are stored as attributes by the plain
 * setters, with sizes converted from rpx to pixels. onMount then copies them onto the view, calls
 * commitAttrs, and only after that passes the data source. The refresh variants push new values
 * straight to an already mounted view. During batch collection it queues a main-thread task that
 * swaps integer child refs in the data source for the child nodes themselves and then ends the
 * view's batch, while recycler callbacks come back as sticky-change, scroll and end-reached
 * events.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSProps;
import com.taobao.android.weex_framework.ui.MUSMethod;
import com.taobao.android.weex_framework.ui.MUSNodeProp;
import com.taobao.android.weex_framework.ui.UINodeCreator;
import com.taobao.android.weex_framework.util.MUSSizeUtil;
import com.taobao.android.weex_framework.util.RunnableEx;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeType;
import com.taobao.android.weex_uikit.widget.recycler.listener.WaterfallEventListener;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Waterfall extends UINode implements WaterfallEventListener {
    /**
     * Hook checked at the top of this class's methods: when AndroidInstantRuntime.support accepts
     * it, the call is handed to ipc$dispatch with the method's string key plus the receiver and
     * arguments, and that result is returned in place of the body below.
     */
    private static transient  IpChange $ipChange;

    /**
     * Children are held in this list, and every child accessor, move, lookup and batch step in
     * this class reads it; attachUINode resolves data-source integers as indexes into it.
     */
    private List<UINode> children = new ArrayList<>();

    /**
     * These keys are both the prop names bound by the MUSNodeProp annotations and the attribute
     * keys that onMount and the batch task read back, so each setter and its reader must use the
     * same constant.
     */
    private static final String KEY_DATA_SOURCE = "dataSource";
    private static final String KEY_COLUMN_WIDTH = "columnWidth";
    private static final String KEY_COLUMN_COUNT = "columnCount";
    private static final String KEY_COLUMN_GAP = "columnGap";
    private static final String KEY_ROW_GAP = "rowGap";
    private static final String KEY_LEFT_GAP = "leftGap";
    private static final String KEY_RIGHT_GAP = "rightGap";

    /**
     * Event names passed to fireEvent by the WaterfallEventListener callbacks at the end of the
     * class.
     */
    private static final String EVENT_END_REACHED = "endreached";
    private static final String EVENT_SCROLL = "scroll";
    private static final String EVENT_STICKY_CHANGE = "stickychange";

    static {
        ReportUtil.addClassCallTime(-1435665963);
        ReportUtil.addClassCallTime(-1282725382);
    }

    public Waterfall(int ref) {
        super(ref);
    }

    @Override
    public UINodeType getNodeType() {
        if(AndroidInstantRuntime.support($ipChange,"104659")){
            return (UINodeType) $ipChange.ipc$dispatch("104659",new Object[]{this});
        }
        return UINodeType.VIEW;
    }

    @Override
    protected Object onCreateMountContent(Context context) {
        if(AndroidInstantRuntime.support($ipChange,"104713")){
            return $ipChange.ipc$dispatch("104713",new Object[]{this,context});
        }
        // The view created here is what getMountContent returns later, which is why onMount, the
        // refresh methods and the batch task can cast it to MUSRecyclerView.
        return new MUSRecyclerView(context);
    }

    @Override
    public void addChild(UINode child) {
        if(AndroidInstantRuntime.support($ipChange,"104587")){
            $ipChange.ipc$dispatch("104587",new Object[]{this,child});
            return;
        }
        // Appends at the end; indexes stay aligned with the positions that attachUINode looks up.
        children.add(child);
    }

    @Override
    public int indexOf(UINode node) {
        if(AndroidInstantRuntime.support($ipChange,"104666")){
            return (Integer) $ipChange.ipc$dispatch("104666",new Object[]{this,node});
        }
        return children.indexOf(node);
    }

    @Override
    public UINode getChildAt(int index) {
        if(AndroidInstantRuntime.support($ipChange,"104638")){
            return (UINode) $ipChange.ipc$dispatch("104638",new Object[]{this,index});
        }
        // No range check here; an out-of-range index throws the list's IndexOutOfBoundsException.
        return children.get(index);
    }

    @Override
    public int getChildCount() {
        if(AndroidInstantRuntime.support($ipChange,"104651")){
            return (Integer) $ipChange.ipc$dispatch("104651",new Object[]{this});
        }
        return children.size();
    }

    @Override
    public void addChild(int index, UINode child) {
        if(AndroidInstantRuntime.support($ipChange,"104600")){
            $ipChange.ipc$dispatch("104600",new Object[]{this,index,child});
            return;
        }

        children.add(index, child);
    }

    @Override
    public void removeChildAt(int index) {
        if(AndroidInstantRuntime.support($ipChange,"104862")){
            $ipChange.ipc$dispatch("104862",new Object[]{this,index});
            return;
        }

        children.remove(index);
    }

    /**
     * 没有使用super的moveNode逻辑
     */
    @Override
    public void moveNode(int from, int to) {
        if(AndroidInstantRuntime.support($ipChange,"104672")){
            $ipChange.ipc$dispatch("104672",new Object[]{this,from,to});
            return;
        }
        // A move to the same index is a no-op and skips the bounds check entirely.
        if (from == to) {
            return;
        }

        List<UINode> childList = children;
        // from is validated before the list changes, so a bad from leaves the children untouched;
        // to is not checked here, and an out-of-range to throws from ArrayList.add after the
        // element has already been removed.
        if (from >= childList.size() || from < 0) {
            throw new IllegalStateException("moveChild from parent index out of bounds, parent: " + this.toString() + ", fromIndex: " + from);
        }

        UINode src = childList.remove(from);
        // to is the insertion slot counted before the removal, so moving forward must step back
        // one. With [A,B,C,D], from=1 and to=3, removing B gives [A,C,D] and inserting at 2 gives
        // [A,C,B,D]. With from=3 and to=1, removing D gives [A,B,C] and inserting at 1 gives
        // [A,D,B,C].
        if (from < to) {
            childList.add(to - 1, src);
        } else {
            childList.add(to, src);
        }
    }

    @Override
    public UINode findNodeById(int instanceId) {
        if(AndroidInstantRuntime.support($ipChange,"104626")){
            return (UINode) $ipChange.ipc$dispatch("104626",new Object[]{this,instanceId});
        }
        // The base lookup is tried first; only when it finds nothing are the children searched, in
        // list order. The first match ends the search, and null comes back when no child matches.
        UINode target = super.findNodeById(instanceId);
        if (target == null) {
            int size = children.size();
            for (int i = 0; i < size; ++i) {
                if ((target = children.get(i).findNodeById(instanceId)) != null) {
                    break;
                }
            }
        }
        return target;
    }

    @Override
    protected void onMount(MUSDKInstance instance, Object renderObject) {
        if(AndroidInstantRuntime.support($ipChange,"104732")){
            $ipChange.ipc$dispatch("104732",new Object[]{this,instance,renderObject});
            return;
        }

        MUSRecyclerView recyclerView = (MUSRecyclerView) renderObject;
        // The view is bound to this node and given the listener before any attribute is applied,
        // so callbacks raised while updating reach this node.
        recyclerView.mount(this);

        recyclerView.setWaterfallEventListener(this);

        // Only a Float attribute is applied, truncated to int (12.7 becomes 12). An unset key or a
        // value of another type is skipped and the view keeps its own value.
        Object r = getAttribute(KEY_COLUMN_WIDTH);
        if (r instanceof Float) {
            recyclerView.updateColumnWidth((int) (float) (Float) r);
        }
        r = getAttribute(KEY_COLUMN_COUNT);
        // Column count is stored by setColumnCount as a boxed int, so it is checked as Integer
        // rather than Float.
        if (r instanceof Integer) {
            recyclerView.updateColumnCount((Integer) r);
        }
        r = getAttribute(KEY_COLUMN_GAP);
        if (r instanceof Float) {
            recyclerView.updateColumnGap((int) (float) (Float) r);
        }
        r = getAttribute(KEY_ROW_GAP);
        if (r instanceof Float) {
            recyclerView.updateRowGap((int) (float) (Float) r);
        }
        r = getAttribute(KEY_LEFT_GAP);
        if (r instanceof Float) {
            recyclerView.updateLeftGap((int) (float) (Float) r);
        }
        r = getAttribute(KEY_RIGHT_GAP);
        if (r instanceof Float) {
            recyclerView.updateRightGap((int) (float) (Float) r);
        }

        // All size and gap updates are collected before this commit, and the data source is passed
        // only afterwards, so the data is applied with the final layout values.
        recyclerView.commitAttrs();

        // The cast accepts null, so an unset data source is passed through as null.
        recyclerView.updateDataSource((JSONArray) getAttribute(KEY_DATA_SOURCE));
    }

    @Override
    protected void onUnmount(MUSDKInstance instance, Object renderObject) {
        if(AndroidInstantRuntime.support($ipChange,"104775")){
            $ipChange.ipc$dispatch("104775",new Object[]{this,instance,renderObject});
            return;
        }
        MUSRecyclerView recyclerView = (MUSRecyclerView) renderObject;
        // Releases the view from this node; the children list is not changed.
        recyclerView.unmount();
    }

    @Override
    protected void postCollectBatchTask(@NonNull List<Runnable> actions) {
        if(AndroidInstantRuntime.support($ipChange,"104784")){
            $ipChange.ipc$dispatch("104784",new Object[]{this,actions});
            return;
        }

        // The base tasks go first, then every child's tasks in list order, and this node's task is
        // appended last so it runs after all of them.
        super.postCollectBatchTask(actions);

        for (UINode child : children) {
            child.collectBatchTasks(actions);
        }
        actions.add(new RunnableEx() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-990487262);
            }

            @Override
            public void safeRun() {
                if(AndroidInstantRuntime.support($ipChange,"105048")){
                    $ipChange.ipc$dispatch("105048",new Object[]{this});
                    return;
                }
                // The mount content and instance are read when the task runs, not when it is
                // queued, so an unmounted node or a missing instance makes the task do nothing.
                MUSRecyclerView recyclerView = (MUSRecyclerView) getMountContent();
                if (recyclerView != null && getInstance() != null) {
                    getInstance().postTaskToMain(new RunnableEx() {
                        private static transient IpChange $ipChange;

                        static {
                            ReportUtil.addClassCallTime(1624482095);
                        }

                        @Override
                        public void safeRun() {
                            if(AndroidInstantRuntime.support($ipChange,"104492")){
                                $ipChange.ipc$dispatch("104492",new Object[]{this});
                                return;
                            }
                            // Runs on the main thread: the integer refs in the stored data source
                            // are replaced with child nodes first, and only then is the view's
                            // batch ended.
                            attachUINode((JSONArray) getAttribute(KEY_DATA_SOURCE));
                            recyclerView.batchEnd();
                        }
                    });
                }
            }
        });
    }

    // region 属性处理

    @MUSNodeProp(name = KEY_DATA_SOURCE)
    public void setDataSource(JSONArray dataSource) {
        if(AndroidInstantRuntime.support($ipChange,"104895")){
            $ipChange.ipc$dispatch("104895",new Object[]{this,dataSource});
            return;
        }
        // Only stores the value; it reaches the view at onMount.
        setAttribute(KEY_DATA_SOURCE, dataSource);
    }

    @MUSNodeProp(name = KEY_DATA_SOURCE, refresh = true)
    public void refreshDataSource(JSONArray dataSource) {
        if(AndroidInstantRuntime.support($ipChange,"104836")){
            $ipChange.ipc$dispatch("104836",new Object[]{this,dataSource});
            return;
        }
        // A refresh on a node that is not mounted does nothing, and the stored attribute is not
        // updated here.
        MUSRecyclerView recyclerView = (MUSRecyclerView) getMountContent();
        if (recyclerView != null) {
            recyclerView.updateDataSource(dataSource);
        }
    }

    /**
     * Rewrites the data source array in place, turning each Integer entry into the child at that
     * index. With three children, [0, "x", 2, 5] becomes [child0, "x", child2, 5]: the string is
     * not an Integer and 5 is out of range, so both stay as they are. A null array is ignored.
     */
    private void attachUINode(JSONArray jsonArray) {
        if(AndroidInstantRuntime.support($ipChange,"104614")){
            $ipChange.ipc$dispatch("104614",new Object[]{this,jsonArray});
            return;
        }
        if (jsonArray == null) {
            return;
        }

        // Replacements are keyed by array position and collected first, then written in a second
        // loop, so the array is not changed while it is being iterated.
        Map<Integer, UINode> childrenHash = new HashMap<>();

        int index = 0;
        for (Object value : jsonArray) {

            if (value instanceof Integer) {
                Integer ref = (Integer) value;
                if (ref < children.size() && ref >= 0) {
                    childrenHash.put(index, children.get(ref));
                }
            }

            // The position advances for every entry, skipped ones included, so keys always match
            // positions in the array.
            index++;
        }
        for (Integer newIndex : childrenHash.keySet()){
            // Replaced entries are no longer Integer, so running this again on the same array
            // leaves them unchanged.
            jsonArray.set(newIndex, childrenHash.get(newIndex));
        }
    }

    @MUSNodeProp(name = KEY_COLUMN_WIDTH)
    public void setColumnWidth(float columnWidth) {
        if(AndroidInstantRuntime.support($ipChange,"104886")){
            $ipChange.ipc$dispatch("104886",new Object[]{this,columnWidth});
            return;
        }
        // Stored already converted to pixels, which is the value onMount truncates and applies.
        setAttribute(KEY_COLUMN_WIDTH, MUSSizeUtil.attrFloatRpxToPixel(columnWidth));
    }

    @MUSNodeProp(name = KEY_COLUMN_WIDTH, refresh = true)
    public void refreshColumnWidth(float columnWidth) {
        if(AndroidInstantRuntime.support($ipChange,"104823")){
            $ipChange.ipc$dispatch("104823",new Object[]{this,columnWidth});
            return;
        }
        MUSRecyclerView recyclerView = (MUSRecyclerView) getMountContent();
        if (recyclerView != null) {
            // Here the conversion and the truncation to int happen on the spot, because this path
            // bypasses the stored attribute.
            recyclerView.updateColumnWidth((int) MUSSizeUtil.attrFloatRpxToPixel(columnWidth));
        }
    }

    @MUSNodeProp(name = KEY_COLUMN_COUNT)
    public void setColumnCount(int columnCount) {
        if(AndroidInstantRuntime.support($ipChange,"104868")){
            $ipChange.ipc$dispatch("104868",new Object[]{this,columnCount});
            return;
        }
        // Stored unconverted, as a count and not a size.
        setAttribute(KEY_COLUMN_COUNT, columnCount);
    }

    @MUSNodeProp(name = KEY_COLUMN_COUNT, refresh = true)
    public void refreshColumnCount(int columnCount) {
        if(AndroidInstantRuntime.support($ipChange,"104796")){
            $ipChange.ipc$dispatch("104796",new Object[]{this,columnCount});
            return;
        }
        MUSRecyclerView recyclerView = (MUSRecyclerView) getMountContent();
        if (recyclerView != null) {
            // The count is passed as given, with no conversion.
            recyclerView.updateColumnCount(columnCount);
        }
    }

    @MUSNodeProp(name = KEY_COLUMN_GAP)
    public void setColumnGap(float columnGap) {
        if(AndroidInstantRuntime.support($ipChange,"104874")){
            $ipChange.ipc$dispatch("104874",new Object[]{this,columnGap});
            return;
        }
        // Stored in pixels for onMount, like the other gap setters.
        setAttribute(KEY_COLUMN_GAP, MUSSizeUtil.attrFloatRpxToPixel(columnGap));
    }

    @MUSNodeProp(name = KEY_COLUMN_GAP, refresh = true)
    public void refreshColumnGap(int columnGap) {
        if(AndroidInstantRuntime.support($ipChange,"104808")){
            $ipChange.ipc$dispatch("104808",new Object[]{this,columnGap});
            return;
        }
        MUSRecyclerView recyclerView = (MUSRecyclerView) getMountContent();
        if (recyclerView != null) {
            // The int argument is still run through the rpx-to-pixel conversion before being
            // truncated back to int.
            recyclerView.updateColumnGap((int) MUSSizeUtil.attrFloatRpxToPixel(columnGap));
        }
    }

    @MUSNodeProp(name = KEY_ROW_GAP)
    public void setRowGap(float rowGap) {
        if(AndroidInstantRuntime.support($ipChange,"104920")){
            $ipChange.ipc$dispatch("104920",new Object[]{this,rowGap});
            return;
        }
        // Stored in pixels for onMount.
        setAttribute(KEY_ROW_GAP, MUSSizeUtil.attrFloatRpxToPixel(rowGap));
    }

    @MUSNodeProp(name = KEY_ROW_GAP, refresh = true)
    public void refreshRowGap(int rowGap) {
        if(AndroidInstantRuntime.support($ipChange,"104854")){
            $ipChange.ipc$dispatch("104854",new Object[]{this,rowGap});
            return;
        }
        MUSRecyclerView recyclerView = (MUSRecyclerView) getMountContent();
        if (recyclerView != null) {
            // Converted from rpx and truncated to int before reaching the mounted view.
            recyclerView.updateRowGap((int) MUSSizeUtil.attrFloatRpxToPixel(rowGap));
        }
    }

    @MUSNodeProp(name = KEY_LEFT_GAP)
    public void setLeftGap(float leftGap) {
        if(AndroidInstantRuntime.support($ipChange,"104905")){
            $ipChange.ipc$dispatch("104905",new Object[]{this,leftGap});
            return;
        }
        // Stored in pixels for onMount.
        setAttribute(KEY_LEFT_GAP, MUSSizeUtil.attrFloatRpxToPixel(leftGap));
    }

    @MUSNodeProp(name = KEY_LEFT_GAP, refresh = true)
    public void refreshLeftGap(float leftGap) {
        if(AndroidInstantRuntime.support($ipChange,"104842")){
            $ipChange.ipc$dispatch("104842",new Object[]{this,leftGap});
            return;
        }
        MUSRecyclerView recyclerView = (MUSRecyclerView) getMountContent();
        if (recyclerView != null) {
            // Applies the converted, truncated left gap to the mounted view only.
            recyclerView.updateLeftGap((int) MUSSizeUtil.attrFloatRpxToPixel(leftGap));
        }
    }

    @MUSNodeProp(name = KEY_RIGHT_GAP)
    public void setRightGap(float rightGap) {
        if(AndroidInstantRuntime.support($ipChange,"104912")){
            $ipChange.ipc$dispatch("104912",new Object[]{this,rightGap});
            return;
        }
        // Stored in pixels for onMount.
        setAttribute(KEY_RIGHT_GAP, MUSSizeUtil.attrFloatRpxToPixel(rightGap));
    }

    @MUSNodeProp(name = KEY_RIGHT_GAP, refresh = true)
    public void refreshRightGap(float rightGap) {
        if(AndroidInstantRuntime.support($ipChange,"104850")){
            $ipChange.ipc$dispatch("104850",new Object[]{this,rightGap});
            return;
        }
        MUSRecyclerView recyclerView = (MUSRecyclerView) getMountContent();
        if (recyclerView != null) {
            // Applies the converted, truncated right gap to the mounted view only.
            recyclerView.updateRightGap((int) MUSSizeUtil.attrFloatRpxToPixel(rightGap));
        }
    }

    // endregion

    @MUSMethod(uiThread = true)
    public void showNoLoadMore(String text) {
        if(AndroidInstantRuntime.support($ipChange,"104937")){
            $ipChange.ipc$dispatch("104937",new Object[]{this,text});
            return;
        }
        // Nothing happens when the node is not mounted.
        MUSRecyclerView recyclerView = (MUSRecyclerView) getMountContent();
        if (recyclerView != null) {
            // When a scroll manager exists, the text goes to the adapter of the nested recycler
            // view stored at index 1 of its touch list, if that reference, view and adapter are
            // all still present.
            if (recyclerView.getNestedRecyclerView().getScrollManagerInstance() != null) {
                ScrollManager scrollManager = recyclerView.getNestedRecyclerView().getScrollManagerInstance();
                if (scrollManager.getTouchRvList() != null && scrollManager.getTouchRvList().size() >= 1) {
                    WeakReference<MusNestedRecyclerView> rvItem = (WeakReference<MusNestedRecyclerView>) scrollManager.getTouchRvList().get(1);
                    if (rvItem != null) {
                        MusNestedRecyclerView rv = rvItem.get();
                        if (rv != null) {
                            RecyclerAdapter adapter = (RecyclerAdapter) rv.getAdapter();
                            if (adapter != null) {
                                adapter.showNoMoreText(text);
                                // Returning here keeps the outer view from showing the same text a
                                // second time.
                                return;
                            }
                        }
                    }
                }
            }
            // Fallback for every case where no nested adapter took the text.
            recyclerView.showNoMore(text);
        }

    }

    @Override
    public void onStickyChange(int position, boolean sticky) {
        if(AndroidInstantRuntime.support($ipChange,"104762")){
            $ipChange.ipc$dispatch("104762",new Object[]{this,position,sticky});
            return;
        }
        // The event detail carries the sticky flag and the item position under the key "index".
        JSONObject detail = new JSONObject();
        detail.put("sticky", sticky);
        detail.put("index", position);
        fireEvent(EVENT_STICKY_CHANGE, detail);
    }

    @Override
    public void onScroll(int x, int y) {
        if(AndroidInstantRuntime.support($ipChange,"104745")){
            $ipChange.ipc$dispatch("104745",new Object[]{this,x,y});
            return;
        }
        // The offsets are passed through as received, with no unit conversion.
        JSONObject detail = new JSONObject();
        detail.put("x", x);
        detail.put("y", y);
        fireEvent(EVENT_SCROLL, detail);
    }

    @Override
    protected void onActivityResume() {
        if(AndroidInstantRuntime.support($ipChange,"104702")){
            $ipChange.ipc$dispatch("104702",new Object[]{this});
            return;
        }
        // The instanceof check also covers the case where nothing is mounted.
        if (getMountContent() instanceof MUSRecyclerView) {
            ((MUSRecyclerView) getMountContent()).onResume();
        }
    }

    @Override
    protected void onActivityPause() {
        if(AndroidInstantRuntime.support($ipChange,"104688")){
            $ipChange.ipc$dispatch("104688",new Object[]{this});
            return;
        }
        // Does nothing when the mount content is not a MUSRecyclerView.
        if (getMountContent() instanceof MUSRecyclerView) {
            ((MUSRecyclerView) getMountContent()).onResume();
        }
    }

    @Override
    public void onEndReached() {
        if(AndroidInstantRuntime.support($ipChange,"104722")){
            $ipChange.ipc$dispatch("104722",new Object[]{this});
            return;
        }
        // Fired with no detail object.
        fireEvent(EVENT_END_REACHED, null);
    }

    public static class WaterfallCreator implements UINodeCreator<Waterfall> {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(766651849);
            ReportUtil.addClassCallTime(43206167);
        }

        @Override
        public Waterfall create(MUSDKInstance instance, int ref, @Nullable MUSProps data,
                                @Nullable MUSProps styles) {
            if(AndroidInstantRuntime.support($ipChange,"104967")){
                return (Waterfall) $ipChange.ipc$dispatch("104967",new Object[]{this,instance,ref,data,styles});
            }
            // Only ref is used; instance, data and styles are ignored here.
            return new Waterfall(ref);
        }
    }
}
