/*
 * Shows a bottom-aligned dialog for picking an airport from a tree of AirportPoi nodes, using up
 * to three tabs for the top level and three stacked lists for the levels below. setData supplies
 * the tree and an optional name to preselect. onActivityCreated measures the tree depth, builds
 * the root-to-leaf path for that name, and setupLists wires the lists so that clicking a row fills
 * the next list with its children. Selection state lives on the AirportPoi objects, which the
 * lists share with the tree, and choosing a node without children reports it to the listener and
 * dismisses the dialog.
 */
package me.ele.booking.ui.address.airport;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import me.ele.base.AppLogger;
import me.ele.base.utils.DensityUtils;
import me.ele.booking.R;
import me.ele.component.airport.AirportPoi;
import me.ele.im.base.utils.CollectionUtils;

/**
 * 机场选择对话框
 */
public class AirportFragment extends DialogFragment {

    /**
     * When non-null, each method that checks this field passes its arguments to ipc$dispatch and
     * returns that result instead of running its own body; the nested classes declare their own
     * field that works the same way.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "AirportFragment";

    @BindView(2131495060)
    public View mLayoutOne;

    @BindView(2131497287)
    public CheckedTextView mTvTabOne;

    @BindView(2131497289)
    public CheckedTextView mTvTabTwo;

    @BindView(2131497288)
    public CheckedTextView mTvTabThree;

    @BindView(2131496041)
    public RecyclerView mRvSecond;

    @BindView(2131496042)
    public RecyclerView mRvThird;

    @BindView(2131496040)
    public RecyclerView mRvFourth;

    /**
     * May stay null, in which case handlePoiSelected only dismisses the dialog.
     */
    private OnPoiSelectedListener listener;
    /**
     * Top-level nodes of the tree, set only through setData; onActivityCreated dismisses the
     * dialog at once when this is empty.
     */
    private List<AirportPoi> dataList;
    // 当前已选名称，如果有需要初始状态选择某个机场，设置
    private String searchName;
    /* 选择堆栈 */
    private Stack<AirportPoi> selectionStack;
    /**
     * Tree depth measured by computeDataLevel; a value above 3 turns on the tabs and shifts how
     * getSelectedAt indexes the selection stack.
     */
    private int dataLevel;

    static {
        // Records the class load with ReportUtil under a fixed key.
        ReportUtil.addClassCallTime(2108835615);
    }

    /**
     * 根据名称在机场树中查找，从第一级到命中的叶子节点依次入栈
     */
    public static Stack<AirportPoi> buildSelectionStack(List<AirportPoi> airportPois, String name) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Stack) ipChange.ipc$dispatch("a.(Ljava/util/List;Ljava/lang/String;)Ljava/util/Stack;", new Object[]{airportPois, name});
        }
        // Depth-first search that stops at the first match. A leaf is kept only if its name equals
        // name, and an inner node is kept only if its subtree matched, placed before that
        // subtree's path. Both add and push append to the end, so index 0 is always the top-level
        // node. Example: [Beijing→[Capital→[T2, T3]]] with name T3 gives [Beijing, Capital, T3];
        // with no match the stack is empty.
        Stack<AirportPoi> stack = new Stack<>();
        if (!CollectionUtils.isEmpty(airportPois)) {
            for (AirportPoi po : airportPois) {
                List<AirportPoi> children = po.getChildren();
                if (CollectionUtils.isEmpty(children)) {
                    if (!TextUtils.equals(name, po.getName())) {
                        continue;
                    }
                    stack.add(po);
                } else {
                    Stack<AirportPoi> childStack = buildSelectionStack(children, name);
                    if (childStack.isEmpty()) {
                        continue;
                    }
                    stack.push(po);
                    stack.addAll(childStack);
                }
                // Reached only after a match, so later siblings are not searched and the first
                // matching path wins.
                break;
            }
        }
        return stack;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Applies the dialog theme; it has to happen here, before the dialog is created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AddressAirportDialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        // Inflates the layout without attaching it; the dialog adds the returned view itself.
        return (ipChange instanceof IpChange) ? (View) ipChange.ipc$dispatch("onCreateView.(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", new Object[]{this, inflater, container, savedInstanceState}) : inflater.inflate(R.layout.ab_layout_airport, container, false);
    }

    /**
     * 设置数据和自动选中
     *
     * @param dataList   机场列表树
     * @param searchName 选中机场的名称
     */
    public void setData(List<AirportPoi> dataList, String searchName) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("b.(Ljava/util/List;Ljava/lang/String;)V", new Object[]{this, dataList, searchName});
            return;
        }
        // Both values are only stored and are first read in onActivityCreated, so set them before
        // the dialog is shown.
        this.dataList = dataList;
        this.searchName = searchName;
    }

    /**
     * 设置监听器
     */
    public void setListener(OnPoiSelectedListener listener) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Lme/ele/booking/ui/address/airport/AirportFragment$a;)V", new Object[]{this, listener});
        } else {
            this.listener = listener;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onViewCreated.(Landroid/view/View;Landroid/os/Bundle;)V", new Object[]{this, view, savedInstanceState});
        } else {
            // Binds the @BindView fields and the @OnClick handlers; setupLists and the tab
            // handling both need the views bound by this point.
            ButterKnife.bind(this, view);
        }
    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onActivityCreated.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Without data there is nothing to show, so the dialog closes instead of showing empty
        // lists.
        if (CollectionUtils.isEmpty(dataList)) {
            AppLogger.log("Address", TAG, true, "onActivityCreated, dataList is empty");
            dismiss();
            return;
        }
        // Gives the dialog the full screen width and a fixed height of 488dp, anchored to the
        // bottom edge.
        final Window window = getDialog().getWindow();
        if (window != null) {
            // 设置对话框大小
            window.setLayout(DensityUtils.getScreenWidth(), DensityUtils.dp2px(488f));
            // 设置底部对齐
            window.setGravity(Gravity.BOTTOM);
        }

        // Must be computed before setupLists, because tab visibility, the auto-click into the
        // third list and the stack indexing all depend on it.
        dataLevel = computeDataLevel();
        // A shallow tree is only logged; setup continues and the deeper lists simply stay empty.
        if (dataLevel < 3) {
            AppLogger.log("Address", TAG, true, "onActivityCreated, mDataLevel < 3");
        }

        // 根据选中名称搜索选中的po从第一级开始到选中的叶子节点依次入栈
        if (!TextUtils.isEmpty(searchName)) {
            // With an empty name selectionStack stays null, which isSelectionEmpty treats the same
            // as an empty stack.
            selectionStack = buildSelectionStack(dataList, searchName);
        }
        setupLists();
    }

    /* 计算数据列表的层级 */
    private int computeDataLevel() {
        IpChange ipChange = $ipChange;
        // Returns 0 for an empty tree, so computeDepth is never handed an empty list.
        return (ipChange instanceof IpChange) ? ((Number) ipChange.ipc$dispatch("a.()I", new Object[]{this})).intValue() : (CollectionUtils.isEmpty(dataList) ? 0 : computeDepth(dataList, 0));
    }

    /* 从上往下逐层计算树的层级深度 */
    private int computeDepth(List<AirportPoi> airportPois, int depth) {
        IpChange ipChange = $ipChange;
        // Follows only the first node of each level. Example: root list whose first node has
        // children, whose first child has children, whose first grandchild is a leaf gives
        // computeDepth(root,0) → (children,1) → (grandchildren,2) → 3.
        return (ipChange instanceof IpChange) ? ((Number) ipChange.ipc$dispatch("a.(Ljava/util/List;I)I", new Object[]{this, airportPois, Integer.valueOf(depth)})).intValue() : // 如果第一个节点有子节点则继续向下计算
                CollectionUtils.isNotEmpty(airportPois.get(0).getChildren()) ? computeDepth(airportPois.get(0).getChildren(), ++depth) : ++depth;
    }

    /* 清除选中状态 */
    private void clearSelection(List<AirportPoi> airportPois) {
        IpChange ipChange = $ipChange;
        // Resets the flag on every node in the subtree, not just the visible list, so highlights
        // from a previous tab or chain do not carry over.
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/util/List;)V", new Object[]{this, airportPois});
        } else if (!CollectionUtils.isEmpty(airportPois)) {
            for (AirportPoi po : airportPois) {
                po.setSelected(false);
                clearSelection(po.getChildren());
            }
        }
    }

    /* 选择栈是否为空 */
    private boolean isSelectionEmpty() {
        IpChange ipChange = $ipChange;
        // Covers both the never-built case (no search name) and a search that found nothing.
        return (ipChange instanceof IpChange) ? ((Boolean) ipChange.ipc$dispatch("b.()Z", new Object[]{this})).booleanValue() : selectionStack == null || selectionStack.isEmpty();
    }

    /* 选中输出POI, 触发关闭 */
    private void handlePoiSelected(AirportPoi po) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            // Reports the chosen node and then always closes the dialog, even when no listener is
            // set.
            AppLogger.d("Address", TAG, true, "select poi: %s", po);
            if (listener != null) {
                listener.onPoiSelected(po);
            }
            dismiss();
            return;
        }
        ipChange.ipc$dispatch("a.(Lme/ele/component/airport/b;)V", new Object[]{this, po});
    }

    /**
     * 加载数据列表
     */
    private void setupLists() {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            // Tabs are used only when the tree is deeper than the three lists; each tab shows one
            // of the first three top-level nodes and hides itself if that node is missing.
            if (dataLevel > 3) {
                mLayoutOne.setVisibility(View.VISIBLE);
                bindTab(mTvTabOne, dataList, 0);
                bindTab(mTvTabTwo, dataList, 1);
                bindTab(mTvTabThree, dataList, 2);
            } else {
                mLayoutOne.setVisibility(View.GONE);
            }

            // Drives the first visible list, mRvSecond. Clicking a row highlights only that row,
            // then either reports a leaf or loads its children into mRvThird.
            final Adapter adapter2 = new Adapter(getContext());
            adapter2.setClickListener(new ItemClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onItemClick(View view, int position) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("a.(Landroid/view/View;I)V", new Object[]{this, view, Integer.valueOf(position)});
                        return;
                    }
                    AirportPoi poi = adapter2.getPoi(position);
                    adapter2.clearSelection();
                    adapter2.setItemSelected(position, true);

                    List<AirportPoi> children = poi.getChildren();
                    if (CollectionUtils.isEmpty(children)) {
                        handlePoiSelected(poi);
                        return;
                    }
                    // Position in the children of the first stack entry found among them, or 0, so
                    // the child list opens on the remembered airport when there is one.
                    final int index = indexOfSelected(children);
                    setAdapterData(mRvThird, children);
                    // When the tree has more than two levels, the matching row of mRvThird is
                    // clicked once it is laid out, which in turn fills mRvFourth through
                    // adapter3's listener.
                    if (dataLevel > 2) {
                        mRvThird.post(new Runnable() {
                            public static transient volatile IpChange $ipChange;

                            @Override
                            public void run() {
                                IpChange ipChange = $ipChange;
                                if (ipChange instanceof IpChange) {
                                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                } else {
                                    // Posted so the click runs after mRvThird has processed the
                                    // new data.
                                    scrollAndClick(mRvThird, index);
                                }
                            }
                        });
                    }
                }
            });
            setupRecyclerView(mRvSecond, adapter2);

            // Drives mRvThird. Its rows load their children into mRvFourth and only scroll there;
            // nothing is clicked in the last list.
            final Adapter adapter3 = new Adapter(getContext());
            adapter3.setClickListener(new ItemClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onItemClick(View view, int position) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("a.(Landroid/view/View;I)V", new Object[]{this, view, Integer.valueOf(position)});
                        return;
                    }
                    AirportPoi poi = adapter3.getPoi(position);
                    adapter3.clearSelection();
                    adapter3.setItemSelected(position, true);

                    List<AirportPoi> children = poi.getChildren();
                    if (CollectionUtils.isEmpty(children)) {
                        handlePoiSelected(poi);
                        return;
                    }
                    final int index = indexOfSelected(children);
                    setAdapterData(mRvFourth, children);
                    // Posted so the scroll runs after mRvFourth has received the new children.
                    mRvFourth.post(new Runnable() {
                        public static transient volatile IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (ipChange instanceof IpChange) {
                                ipChange.ipc$dispatch("run.()V", new Object[]{this});
                                return;
                            }
                            RecyclerView recyclerView = mRvFourth;
                            recyclerView.smoothScrollToPosition(index);
                        }
                    });
                }
            });
            setupRecyclerView(mRvThird, adapter3);

            // The last list holds leaves only, so any click here selects and reports the row.
            final Adapter adapter4 = new Adapter(getContext());
            adapter4.setClickListener(new ItemClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onItemClick(View view, int position) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("a.(Landroid/view/View;I)V", new Object[]{this, view, Integer.valueOf(position)});
                        return;
                    }
                    adapter4.clearSelection();
                    adapter4.setItemSelected(position, true);
                    // Reported after highlighting, although the dialog is dismissed right after.
                    handlePoiSelected(adapter4.getPoi(position));
                }
            });
            setupRecyclerView(mRvFourth, adapter4);

            // Initial selection. With tabs, performClick goes through onTabClicked; without tabs
            // the top level itself goes into the first list.
            if (dataLevel > 3) {
                // 如果选项为空或者选择的是一级，选中Tab1
                if (isSelectionEmpty()) {
                    mTvTabOne.performClick();
                } else {
                    AirportPoi firstRootPo = selectionStack.get(0);
                    // Opens the tab whose top-level node starts the selection path; index 0, an
                    // index of 3 or more, and a node not in dataList all fall back to tab one.
                    switch (dataList.indexOf(firstRootPo)) {
                        case 1:
                            mTvTabTwo.performClick();
                            return;
                        case 2:
                            mTvTabThree.performClick();
                            return;
                        default:
                            mTvTabOne.performClick();
                            return;
                    }
                }
            } else {
                // Top-level nodes go straight into mRvSecond, and getSelectedAt then indexes the
                // stack from position 0.
                selectChain(dataList);
            }
        } else {
            ipChange.ipc$dispatch("c.()V", new Object[]{this});
        }
    }

    /**
     * 查找列表中已选节点的索引
     */
    private int indexOfSelected(List<AirportPoi> airportPois) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("b.(Ljava/util/List;)I", new Object[]{this, airportPois})).intValue();
        }
        // Checks stack entries from the top level down and returns the first one present in the
        // list. Example: stack [A, B, C] and children of A holding B at position 2 gives 2,
        // because A is not among them.
        if (!isSelectionEmpty()) {
            Iterator<AirportPoi> iterator = selectionStack.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                int index = airportPois.indexOf(iterator.next());
                // 返回第一个命中的节点位置
                if (index >= 0) {
                    return index;
                }
            }
        }
        // No remembered entry in this list, so the first row is used.
        return 0;
    }

    /* 构建数据TAB */
    private void bindTab(TextView textView, List<AirportPoi> treeData, int index) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/widget/TextView;Ljava/util/List;I)V", new Object[]{this, textView, treeData, Integer.valueOf(index)});
        } else if (treeData.size() >= index + 1) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(treeData.get(index).getDisplayName());
        } else {
            textView.setVisibility(View.INVISIBLE);
        }
    }

    /* 构建列表视图 */
    private void setupRecyclerView(RecyclerView recyclerView, Adapter adapter) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/support/v7/widget/RecyclerView;Lme/ele/booking/ui/address/airport/AirportFragment$Adapter;)V", new Object[]{this, recyclerView, adapter});
            return;
        }
        // Overrides smoothScrollToPosition so that each smoothScrollToPosition call on these lists
        // brings the target to the top instead of scrolling as little as possible.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            public static transient volatile IpChange $ipChange;

            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("smoothScrollToPosition.(Landroid/support/v7/widget/RecyclerView;Landroid/support/v7/widget/RecyclerView$State;I)V", new Object[]{this, recyclerView, state, Integer.valueOf(position)});
                    return;
                }
                TopSmoothScroller smoothScroller = new TopSmoothScroller(AirportFragment.this.getContext());
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /* 调整列表数据 */
    private void setAdapterData(RecyclerView recyclerView, List<AirportPoi> airportPois) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/support/v7/widget/RecyclerView;Ljava/util/List;)V", new Object[]{this, recyclerView, airportPois});
            return;
        }
        // Works only on lists set up in setupRecyclerView, since the adapter is cast to this
        // class's Adapter; the full refresh also redraws the highlight flags.
        Adapter adapter = (Adapter) recyclerView.getAdapter();
        adapter.setPoiList(airportPois);
        adapter.notifyDataSetChanged();
    }

    /* 调整滚动位置到指定项，并调用点击 */
    private void scrollAndClick(RecyclerView recyclerView, final int index) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Landroid/support/v7/widget/RecyclerView;I)V", new Object[]{this, recyclerView, Integer.valueOf(index)});
            return;
        }
        // 只要是合法的，统一使用平滑移动
        if (recyclerView.getAdapter().getItemCount() > index && index >= 0) {
            recyclerView.smoothScrollToPosition(index);
        }
        // The click is posted so that the holder is looked up after the list has laid out; if the
        // row is still not bound, findViewHolderForAdapterPosition returns null and no click
        // happens.
        final RecyclerView view = recyclerView;
        recyclerView.post(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                RecyclerView.ViewHolder holder = view.findViewHolderForAdapterPosition(index);
                if (holder != null) {
                    holder.itemView.performClick();
                }
            }
        });
    }

    /**
     * Tab监听事件
     */
    @OnClick({R.id.tv_tab_one, R.id.tv_tab_two, R.id.tv_tab_three})
    public void onTabClicked(View tab) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            // Hidden tabs are ignored, which also keeps dataList.get below within the nodes that
            // bindTab could show.
            if (tab.getVisibility() == View.VISIBLE) {
                CheckedTextView tabView = (CheckedTextView) tab;
                // Clicking the tab that is already checked does nothing, so the lists keep their
                // current selection.
                if (!tabView.isChecked()) {
                    mTvTabOne.setChecked(false);
                    mTvTabTwo.setChecked(false);
                    mTvTabThree.setChecked(false);
                    tabView.setChecked(true);
                    // Maps the tab to the top-level node it shows: tab two → 1, tab three → 2,
                    // anything else → 0.
                    int rootIndex = tab.getId() == R.id.tv_tab_two ? 1 : tab.getId() == R.id.tv_tab_three ? 2 : 0;
                    selectChain(dataList.get(rootIndex).getChildren());
                }
            }
        } else {
            ipChange.ipc$dispatch("onTabClicked.(Landroid/view/View;)V", new Object[]{this, tab});
        }
    }

    /**
     * 根据赛选出来的当前列表，选出Chain。
     * <p>
     * 选择堆栈有层级之分, 这里依次确定第二、三、四级列表选中哪个。
     */
    private void selectChain(List<AirportPoi> airportPois) {
        IpChange ipChange = $ipChange;
        if (!(ipChange instanceof IpChange)) {
            // Clears all flags under this subtree first, so only the chain chosen below stays
            // highlighted.
            clearSelection(airportPois);

            // Fills the three lists top-down; each level shows the children of the node chosen one
            // level above, and a null parent leaves the next list empty.
            AirportPoi one = selectInList(mRvSecond, airportPois, 2, true);

            // The level numbers 2, 3 and 4 name the three lists and are mapped to stack positions
            // in getSelectedAt.
            AirportPoi two = selectInList(mRvThird, one == null ? null : one.getChildren(), 3, true);

            // 最后一级特殊处理，默认选中的第一项不需要高亮
            selectInList(mRvFourth, two == null ? null : two.getChildren(), 4, false);
            return;
        }
        ipChange.ipc$dispatch("c.(Ljava/util/List;)V", new Object[]{this, airportPois});
    }

    /* 选定列表位置 */
    private AirportPoi selectInList(RecyclerView recyclerView, List<AirportPoi> airportPois, int level, boolean selected) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (AirportPoi) ipChange.ipc$dispatch("a.(Landroid/support/v7/widget/RecyclerView;Ljava/util/List;IZ)Lme/ele/component/airport/b;", new Object[]{this, recyclerView, airportPois, Integer.valueOf(level), Boolean.valueOf(selected)});
        }
        // Loads the list even when it is null or empty, which clears whatever that list showed
        // before.
        setAdapterData(recyclerView, airportPois);
        AirportPoi selectPo = null;
        if (!CollectionUtils.isEmpty(airportPois)) {
            // 尝试选中上一次选择的栈
            final AirportPoi chainSelectedPo = getSelectedAt(level);
            // The remembered node is used only if it belongs to this list; otherwise the first row
            // is taken.
            if (chainSelectedPo != null) {
                int index = airportPois.indexOf(chainSelectedPo);
                if (index >= 0) {
                    chainSelectedPo.setSelected(true);
                    selectPo = chainSelectedPo;
                    recyclerView.smoothScrollToPosition(index);
                    recyclerView.getAdapter().notifyItemChanged(index);
                }
            }

            if (selectPo == null) {
                // 否则选中第一个Item
                final AirportPoi po = airportPois.get(0);
                // With selected false, as for the last list, the first row is only scrolled to and
                // not highlighted.
                po.setSelected(selected);
                selectPo = po;

                recyclerView.smoothScrollToPosition(0);
                recyclerView.getAdapter().notifyItemChanged(0);
            }
        }
        // Returns the chosen node even when it is not highlighted, so the next list can still be
        // filled with its children; null only for an empty list.
        return selectPo;
    }

    /* 从已选栈选出位于指定层有机场 */
    private AirportPoi getSelectedAt(int level) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (AirportPoi) ipChange.ipc$dispatch("a.(I)Lme/ele/component/airport/b;", new Object[]{this, Integer.valueOf(level)});
        }
        if (!isSelectionEmpty()) {
            // Without tabs the stack starts at the level shown in mRvSecond, so list level n reads
            // stack index n-2; with tabs stack index 0 is the tab's node and list level n reads
            // index n-1. Example: dataLevel 4 and stack [P, C, A, T]: level 2 gives C.
            if (dataLevel <= 3) {
                level--;
            }
            // A path shorter than the requested level yields null, so that list falls back to its
            // first row.
            if (selectionStack.size() >= level) {
                return selectionStack.get(level - 1);
            }
        }
        return null;
    }

    /**
     * Also bound as a click handler for a view in the layout; it is the path by which
     * handlePoiSelected and the empty-data case close the dialog.
     */
    @Override
    @OnClick(2131495045)
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dismiss.()V", new Object[]{this});
        } else {
            super.dismiss();
        }
    }

    /**
     * Lets the forwarded dispatch reach the superclass versions of dismiss, onCreate and
     * onActivityCreated, chosen by the hash of the method name; any other name throws
     * InstantReloadException.
     */
    public static Object ipc$super(AirportFragment fragment, String name, Object... args) throws InstantReloadException {
        switch (name.hashCode()) {
            case -1373052399:
                fragment.super$dismiss();
                break;
            case -641568046:
                fragment.super$onCreate((Bundle) args[0]);
                break;
            case 1002290867:
                fragment.super$onActivityCreated((Bundle) args[0]);
                break;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()), "me/ele/booking/ui/address/airport/AirportFragment"));
        }
        return null;
    }

    /* 内部点击监听 */
    private interface ItemClickListener {
        /**
         * Receives the clicked row view and its adapter position from Adapter.createHolder.
         */
        void onItemClick(View view, int i);
    }

    /**
     * 选择事件监听
     */
    public interface OnPoiSelectedListener {
        /**
         * Called with the chosen node just before the dialog is dismissed.
         */
        void onPoiSelected(AirportPoi airportPoi);
    }

    /**
     * 平滑滚动，将目标项对齐到顶部。
     */
    public static final class TopSmoothScroller extends LinearSmoothScroller {

        public static transient volatile IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(524762712);
        }

        public TopSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int getVerticalSnapPreference() {
            IpChange ipChange = $ipChange;
            // SNAP_TO_START aligns the top of the target row with the top of the list.
            return (ipChange instanceof IpChange) ? ((Number) ipChange.ipc$dispatch("getVerticalSnapPreference.()I", new Object[]{this})).intValue() : LinearSmoothScroller.SNAP_TO_START;
        }
    }

    /**
     * 机场Poi RecyclerView ViewHolder
     */
    public static final class PoiViewHolder extends RecyclerView.ViewHolder {

        public static transient volatile IpChange $ipChange;
        public CheckedTextView nameView;

        static {
            ReportUtil.addClassCallTime(2002584438);
        }

        public PoiViewHolder(View itemView) {
            super(itemView);
            // Each row is expected to contain a CheckedTextView with the tv_name id.
            nameView = (CheckedTextView) itemView.findViewById(R.id.tv_name);
        }

        public void bind(AirportPoi poi) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Lme/ele/component/airport/b;)V", new Object[]{this, poi});
            } else {
                nameView.setText(poi.getDisplayName());
                boolean checked = poi.isSelected();
                nameView.setChecked(checked);
                // The highlight is shown both as the checked state and as bold text, both taken
                // from the node's selected flag.
                nameView.setTypeface(Typeface.defaultFromStyle(checked ? Typeface.BOLD : Typeface.NORMAL));
            }
        }
    }

    /**
     * 机场Poi RecyclerView Adapter
     */
    public static final class Adapter extends RecyclerView.Adapter<PoiViewHolder> {

        public static transient volatile IpChange $ipChange;
        private LayoutInflater inflater;
        /**
         * Holds the list as given by setPoiList, so selection flags changed here change the same
         * AirportPoi objects the fragment walks.
         */
        private List<AirportPoi> poiList;
        private ItemClickListener clickListener;

        static {
            ReportUtil.addClassCallTime(1427391146);
        }

        public Adapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public void onBindViewHolder(PoiViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public PoiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public void setPoiList(List<AirportPoi> poiList) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Ljava/util/List;)V", new Object[]{this, poiList});
                return;
            }
            // Callers must notify the adapter afterwards; setAdapterData does this with
            // notifyDataSetChanged.
            this.poiList = poiList;
        }

        public void setClickListener(ItemClickListener listener) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Lme/ele/booking/ui/address/airport/AirportFragment$b;)V", new Object[]{this, listener});
            } else {
                clickListener = listener;
            }
        }

        public void clearSelection() {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.()V", new Object[]{this});
            } else if (CollectionUtils.isNotEmpty(poiList)) {
                for (int i = 0; i < poiList.size(); i++) {
                    AirportPoi po = poiList.get(i);
                    // Only rows that were highlighted are cleared and redrawn.
                    if (po.isSelected()) {
                        po.setSelected(false);
                        notifyItemChanged(i);
                    }
                }
            }
        }

        public void setItemSelected(int position, boolean selected) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(IZ)V", new Object[]{this, Integer.valueOf(position), Boolean.valueOf(selected)});
            } else if (position >= 0 && poiList != null && poiList.size() > position) {
                poiList.get(position).setSelected(selected);
                notifyItemChanged(position);
            }
        }

        public AirportPoi getPoi(int index) {
            IpChange ipChange = $ipChange;
            // Reads straight from the current list, so index must be within getItemCount.
            return (ipChange instanceof IpChange) ? (AirportPoi) ipChange.ipc$dispatch("a.(I)Lme/ele/component/airport/b;", new Object[]{this, Integer.valueOf(index)}) : poiList.get(index);
        }

        public PoiViewHolder createHolder(ViewGroup parent, int viewType) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                return (PoiViewHolder) ipChange.ipc$dispatch("a.(Landroid/view/ViewGroup;I)Lme/ele/booking/ui/address/airport/AirportFragment$c;", new Object[]{this, parent, Integer.valueOf(viewType)});
            }
            View itemView = inflater.inflate(R.layout.ab_layout_airport_item, parent, false);
            final PoiViewHolder holder = new PoiViewHolder(itemView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, v});
                    } else if (clickListener != null) {
                        // Passes the holder's current adapter position at click time rather than
                        // the position it was created for, since holders are reused.
                        clickListener.onItemClick(v, holder.getAdapterPosition());
                    }
                }
            });
            return holder;
        }

        public void bindHolder(PoiViewHolder holder, int position) {
            IpChange ipChange = $ipChange;
            if (ipChange instanceof IpChange) {
                ipChange.ipc$dispatch("a.(Lme/ele/booking/ui/address/airport/AirportFragment$c;I)V", new Object[]{this, holder, Integer.valueOf(position)});
            } else {
                // Each rebind re-reads the node's selected flag, so a notify call is what makes
                // flag changes visible.
                holder.bind(getPoi(position));
            }
        }

        @Override
        public int getItemCount() {
            IpChange ipChange = $ipChange;
            // A list that was never set counts as empty.
            return (ipChange instanceof IpChange) ? ((Number) ipChange.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue() : poiList != null ? poiList.size() : 0;
        }
    }

    /**
     * Reached only through ipc$super, to call the superclass dismiss from outside this class.
     */
    private void super$dismiss() {
        super.dismiss();
    }

    /**
     * Reached only through ipc$super for the superclass onCreate.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Reached only through ipc$super for the superclass onActivityCreated.
     */
    private void super$onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
