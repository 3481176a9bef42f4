/*
 * A horizontal picker that shows a tree as side-by-side vertical lists, one column per depth
 * level. setData finds the number of levels, builds the selected path (root to the given node, or
 * the leftmost path when none is found), fits the column containers to the level count, then fills
 * each column's adapter with the siblings at that depth and highlights the path entry. Tapping an
 * item in any column but the last rewrites the path from that level down and rebuilds the columns.
 * Every tap and long press is also passed to the registered listeners. The AdapterCreator must be
 * set before setData, because containers take their adapters from it when they are first created.
 */
package me.ele.component.treepicker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import me.ele.base.utils.ColorUtils2;

public class TreePicker extends LinearLayout {

    // 节点列表
    private List<? extends TreeNode2> mNodeList;


    // 默认0个层级
    private int mLevelCount = 0;

    // 当前选中节点
    private TreeNode2 mSelectedNode = null;

    // 当前选中路径
    private Stack<TreeNode2> mSelectedPath = new Stack<>();


    // 回收池
    private ObjectPool<LevelContainer> mContainerRecycler;

    // 已使用的层级容器
    private ArrayList<LevelContainer> mContainersInUse = new ArrayList<>();

    /**
     * Supplies new adapters and binds them on each update; without it containers get a null
     * adapter and updateData skips them.
     */
    private AdapterCreator mAdapterCreator;


    /**
     * Per-level colours, indexed from the level in updateAdapter.
     */
    private List<LevelStyle> mStyleList;

    public TreePicker(@NonNull Context context) {
        super(context);
        init();
    }

    public TreePicker(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TreePicker(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TreePicker(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    protected void init() {
        // The pool creates containers lazily through createRVHolder, so a container made before
        // setAdapterCreator keeps a null adapter for as long as it is reused.
        mContainerRecycler = new ObjectPool<>(new ObjectPool.Factory2<LevelContainer>() {
            @Override
            public LevelContainer create() {
                return createContainer();
            }

            public LevelContainer createContainer() {
                return createRVHolder();
            }
        });
    }

    // 添加点击侦听列表
    private ArrayList<OnItemClickListener2> mOnItemClickListeners = new ArrayList<>();

    public void addOnItemClickListener(OnItemClickListener2 listener) {
        mOnItemClickListeners.add(listener);
    }

    public void removeOnItemClickListener(OnItemClickListener2 listener) {
        mOnItemClickListeners.remove(listener);
    }

    public void removeAllOnItemClickListener() {
        mOnItemClickListeners.clear();
    }


    // 添加长按监听列表
    private ArrayList<OnItemLongClickListener> mOnItemLongClickListeners = new ArrayList<>();

    public void addOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListeners.add(listener);
    }

    public void removeOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListeners.remove(listener);
    }

    public void removeAllOnItemLongClickListener() {
        mOnItemLongClickListeners.clear();
    }

    public void setAdapterCreator(AdapterCreator adapterCreator) {
        mAdapterCreator = adapterCreator;
    }


    /**
     * The order matters: the path is built before the containers, and the containers before
     * updateData, which reads them by index. A null or unknown selectedNode falls back to the
     * leftmost path.
     */
    public void setData(List<? extends TreeNode2> nodeList,TreeNode2 selectedNode) {

        mNodeList = nodeList;
        mSelectedNode = selectedNode;

        mLevelCount = calculateLevelCount();
        updateSelectedPath();
        updateContainers();
        updateData();
    }

    public void setStyleList(List<LevelStyle> styleList){
        mStyleList = styleList;
    }


    /**
     * Rebuilds the child views, reusing existing containers by position and taking extra ones from
     * the pool. For example, with 3 containers in use and 2 levels, the first two are kept and the
     * third is released.
     */
    private void updateContainers() {
        // 移除所有子视图
        removeAllViews();

        //  获得所有层级
        int levelCount = mLevelCount;

        //  现有的holder
        ArrayList<LevelContainer> rvHolders = this.mContainersInUse;
        ArrayList<LevelContainer> newRVHolders = new ArrayList<>();


        LevelContainer holder;

        LinearLayout.LayoutParams layoutParams;

        //  遍历所有层级创建布局
        for (int level = 0; level < levelCount; level++) {

            holder = null;

            if (level < rvHolders.size()) {

                holder = rvHolders.get(level);

                newRVHolders.add(holder);

            } else {

                holder = mContainerRecycler.acquire();

                newRVHolders.add(holder);
            }

            // A null holder is still added to the new list above, so container indexes stay
            // aligned with levels.
            if (holder != null) {

                //  创建布局相关参数
                layoutParams = createLayoutParamsForLevel(level, levelCount);

                //  向容器添加视图
                addView(holder.recyclerView, layoutParams);
            }
        }

        //  将未使用的的holder添加进池中
        rvHolders.removeAll(newRVHolders);

        // After removeAll, the old list holds only the surplus containers. That list is then
        // replaced by the new one.
        for (LevelContainer holder2 : rvHolders) {

            mContainerRecycler.release(holder2);
        }

        mContainersInUse = newRVHolders;
    }


    /**
     * 将数据更新到容器中
     */
    private void updateData() {
        // Fills one column per path entry: column 0 lists the roots and column i lists the
        // children of path[i-1]. For path [A, A2], column 1 shows A's children with A2's index
        // highlighted.
        if (mContainersInUse == null || mContainersInUse.isEmpty()) {
            return;
        }

        LevelContainer container;

        int size = mSelectedPath.size();

        TreeNode2 selectedNode;
        TreeNode2 parentNode;
        List<? extends TreeNode2> nodes;
        int selectedIndex;
        boolean selectable;

        for (int i = 0; i < size; i++) {

            container = mContainersInUse.get(i);
            if (container == null) {
                // Skipped columns keep whatever items they were last given.
                continue;
            }

            // 数据
            selectedNode = mSelectedPath.get(i);
            parentNode = null;
            nodes = null;
            selectedIndex = -1;
            selectable = false;

            if (i > 0) {
                parentNode = mSelectedPath.get(i - 1);
            }

            if (i == 0) {
                nodes = mNodeList;
            } else if (parentNode != null) {
                nodes = parentNode.getChildren();
            }

            if (nodes != null && selectedNode != null) {
                // indexOf gives -1 when the node is absent.
                selectedIndex = nodes.indexOf(selectedNode);
            }

            if (i == size - 1) {
                // Only the last column is selectable; taps on the others change the path instead.
                selectable = true;
            }

            if (container.adapter != null) {

                // The adapter is updated first, so notifyDataSetChanged redraws with the new
                // items.
                updateAdapter(container.adapter, i, nodes, selectedIndex, selectable);

                container.adapter.notifyDataSetChanged();

                setScrollPosition(container, selectedIndex);
            }
        }
    }

    private void setScrollPosition(final LevelContainer container, int position) {
        // A -1 index (nothing highlighted) scrolls to the top.
        final int safePosition = Math.max(0, position);

        Handler handler = new Handler(Looper.getMainLooper());
        // The scroll is posted to the main thread, so it runs after the current update returns
        // rather than inside it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                container.recyclerView.scrollToPosition(safePosition);
            }
        });
    }


    /**
     * 更新选中路径
     * 如果没有自定义选中节点，那默认选中最左边的节点
     */
    public void updateSelectedPath() {
        //  查找已选中节点的路径
        mSelectedPath = findSelectedPath();
        //  如果没有选中节点，默认选中最左边节点
        if (mNodeList != null && !mNodeList.isEmpty()) {
            // Covers both a null result (no selected node or no roots) and a node that none of the
            // trees contain.
            if (mSelectedPath == null || mSelectedPath.isEmpty()) {
                mSelectedPath = findDefaultSelectPath();
            }
        }
    }

    /**
     * 查找默认选中路径
     */
    private Stack<TreeNode2> findDefaultSelectPath() {
        TreeNode2 firstNode = null;
        // Uses the first non-null root; column 0 then starts on that root.
        for (int i = 0; i < mNodeList.size(); i++) {

            firstNode = mNodeList.get(i);
            if (firstNode != null) {
                break;
            }
        }
        return TreeUtils.leftmostPath(firstNode);
    }

    /**
     * 查找选中节点的路径（包括当前选中节点，以及到最顶部的路径）
     *
     * @return 路径
     */
    public Stack<TreeNode2> findSelectedPath() {
        // Returns null rather than an empty stack; updateSelectedPath treats both the same way.
        if (mNodeList == null || mNodeList.isEmpty() || mSelectedNode == null) {
            return null;
        }

        Stack<TreeNode2> path = null;

        TreeNode2 firstNode;

        for (int i = 0; i < mNodeList.size(); i++) {

            firstNode = mNodeList.get(i);
            if (firstNode != null) {
                // Roots are searched in list order, so if the node occurs under two roots, the
                // first root's path wins.
                path = TreeUtils.findPath(firstNode, mSelectedNode);
                // 找到，就返回
                if (path != null && !path.isEmpty()) {
                    return path;
                }

            }
        }

        return null;
    }


    /**
     * 计算层级
     *
     * @return 总层级
     */
    private int calculateLevelCount() {

        if (mNodeList == null || mNodeList.isEmpty()) {
            return 0;
        }

        int levelCount = 0;

        TreeNode2 tree = null;

        for (int i = 0; i < mNodeList.size(); i++) {

            tree = mNodeList.get(i);

            // Example: roots with depths 2 and 3 give 3 columns.
            int depth = TreeUtils.getDepth(tree);
            levelCount = Math.max(levelCount, depth);
        }
        return levelCount;
    }

    /**
     * 根据层级创建布局宽度以及weight
     *
     * @param level      层级
     * @param levelCount 总层级
     * @return 布局参数
     */
    private LinearLayout.LayoutParams createLayoutParamsForLevel(int level, int levelCount) {
        // Width 0 with weights splits the horizontal space. One level gets weight 1, two levels
        // get 1:3, and four levels get 1:1:1:3, so from three levels up the last column is as wide
        // as all the others together.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        if (levelCount == 1) {
            layoutParams.weight = 1;
        } else if (levelCount == 2) {
            layoutParams.weight = level == levelCount - 1 ? 3 : 1;
        } else {
            layoutParams.weight = level == levelCount - 1 ? levelCount - 1 : 1;
        }
        return layoutParams;
    }


    /**
     * 创建新的HolderRV持有者
     *
     * @return RVHolder
     */
    private LevelContainer createRVHolder() {
        // Each container owns its own RecyclerView and adapter. The adapter may be null when no
        // AdapterCreator is set.
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        NodeAdapter adapter = createNewNodeAdapter();
        recyclerView.setAdapter(adapter);
        return new LevelContainer(recyclerView, adapter);
    }


    private NodeAdapter createNewNodeAdapter() {

        final NodeAdapter adapter = createAdapter();

        // With no creator there is no adapter, so no click listeners are attached and the column
        // never receives data.
        if (adapter == null) {
            return null;
        }

        // 侦听点击事件
        adapter.setOnItemClickListener(new NodeAdapter.OnItemClickListener2() {
            @Override
            public void onItemClick(int level, int index, TreeNode2 node, View view, boolean selectable) {
                // 改变状态
                if (!selectable) {
                    setSelectedPathNode(level, node);
                    updateContainers();
                    updateData();
                }

                // 派发事件
                dispatchItemClickEvent(level, index, node, view, selectable);
            }
        });

        adapter.setOnItemLongClickListener(new NodeAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(int level, int index, TreeNode2 node, View view, boolean selectable) {
                return dispatchItemLongClickEvent(level, index, node, view, selectable);
            }
        });
        return adapter;
    }

    private NodeAdapter createAdapter() {
        AdapterCreator adapterCreator = getAdapterCreator();
        if (adapterCreator != null) {
            return adapterCreator.createAdapter2();
        }
        return null;
    }


    /**
     * The built-in state is set before bindAdapter, so the creator sees the final level, items and
     * selection.
     */
    private void updateAdapter(NodeAdapter adapter, int level, List<? extends TreeNode2> dataList, int selectedIndex, boolean selectable) {
        adapter.setLevel(level);
        adapter.setItems(dataList);
        adapter.setSelectable(selectable);
        adapter.setSelectedPosition(selectedIndex);

        AdapterCreator adapterCreator = getAdapterCreator();

        if (adapterCreator != null) {

            if (mStyleList != null && !mStyleList.isEmpty()) {
                // Example: with 3 styles and 2 levels, min(0, 1) is 0, so levels 0 and 1 use
                // styles 0 and 1; with 3 styles and 3 levels the offset is also 0.
                int safeIndex = Math.min(0, mStyleList.size() - mLevelCount);
                safeIndex += level;
                LevelStyle levelStyle = mStyleList.get(safeIndex);
                ((TreePickerDialogFragment.Adapter)adapter).setStyle(levelStyle);
            }

            // Runs on every updateData, unlike createAdapter2, which runs once per new container.
            adapterCreator.bindAdapter(adapter, level, dataList, selectable);
        }
    }

    private AdapterCreator getAdapterCreator() {
        return this.mAdapterCreator;
    }


    /**
     * Cuts the path back to the tapped level, puts the tapped node there, then pads the path to
     * mLevelCount with each parent's first child. Example: from [A, A1, A1a], tapping B at level 0
     * gives [B, B's first child, that node's first child or null].
     */
    private void setSelectedPathNode(int level, TreeNode2 node) {

        //  移除现有栈中大于层级的索引
        for (int i = mSelectedPath.size() - 1; i >= level; i--) {

            // Removing from the top keeps the indexes of the lower entries valid.
            mSelectedPath.remove(i);
        }

        // 新当前位置一个值
        mSelectedPath.push(node);

        // 补充现有层级容器
        for (int i = mSelectedPath.size(); i < mLevelCount; i++) {

            TreeNode2 parentNode = mSelectedPath.get(i - 1);
            if (parentNode != null && parentNode.getChildren() != null && !parentNode.getChildren().isEmpty()) {
                mSelectedPath.push(parentNode.getChildren().get(0));
            } else {
                // A null entry also gives null items to the next column, because updateData only
                // reads children from a non-null parent.
                mSelectedPath.push(null);
            }
        }
    }

    /**
     * 派发单击事件
     */
    private void dispatchItemClickEvent(int level, int index, TreeNode2 dataItem, View view, boolean selectable) {

        if (mOnItemClickListeners == null) {
            return;
        }
        // Listeners are called in the order they were added, and null entries are skipped.
        for (int i = 0; i < mOnItemClickListeners.size(); i++) {

            OnItemClickListener2 listener = mOnItemClickListeners.get(i);

            if (listener != null) {
                listener.onItemClick(level, index, dataItem, view, selectable);
            }
        }
    }

    /**
     * 派发长按事件
     */
    private boolean dispatchItemLongClickEvent(int level, int index, TreeNode2 dataItem, View view, boolean selectable) {

        if (mOnItemLongClickListeners == null) {
            return false;
        }

        boolean consume = false;

        for (int i = 0; i < mOnItemLongClickListeners.size(); i++) {

            OnItemLongClickListener listener = mOnItemLongClickListeners.get(i);

            if (listener != null) {
                // The non-short-circuit OR calls every listener even after one has consumed the
                // event; the result is true if any of them returned true.
                consume = consume | listener.onItemLongClick(level, index, dataItem, view, selectable);
            }
        }

        return consume;
    }




    public interface AdapterCreator {

        /**
         * Called once for each container the pool creates; a null result leaves that column
         * without data.
         */
        NodeAdapter createAdapter2();

        void bindAdapter(NodeAdapter adapter, int level, List<? extends TreeNode2> dataList, boolean selectable);
    }



    public interface OnItemClickListener2 {

        /**
         * The last argument receives the column's selectable flag, which is true only for the last
         * column.
         */
        void onItemClick(int level, int index, TreeNode2 dataItem, View view, boolean isSelected);
    }

    public interface OnItemLongClickListener {

        /**
         * Returning true marks the long press as consumed; the combined result comes from
         * dispatchItemLongClickEvent.
         */
        boolean onItemLongClick(int level, int index, TreeNode2 dataItem, View view, boolean isSelected);
    }





    /**
     * One column: the RecyclerView added to this layout and the adapter that fills it.
     */
    static class LevelContainer {
        RecyclerView recyclerView;
        NodeAdapter adapter;

        public LevelContainer(RecyclerView recyclerView, NodeAdapter adapter) {
            this.recyclerView = recyclerView;
            this.adapter = adapter;
        }
    }


    /**
     * Colours for one level, handed to that level's adapter by updateAdapter.
     */
    public static class LevelStyle {
        @ColorInt
        public int textColor;
        @ColorInt
        public int selectedColor;
        @ColorInt
        public int backgroundColor;

        public LevelStyle() {
        }

        public LevelStyle(int textColor, int selectedColor, int backgroundColor) {
            this.textColor = textColor;
            this.selectedColor = selectedColor;
            this.backgroundColor = backgroundColor;
        }

        /**
         * Array order is text, selected, then background. Missing entries, or a null array, leave
         * those colours at 0.
         */
        public LevelStyle(String[] colors) {
            if (colors == null) {
            } else {

                if (colors.length > 0) {
                    textColor = ColorUtils2.parseColor(colors[0]);
                }

                if (colors.length > 1) {
                    selectedColor = ColorUtils2.parseColor(colors[1]);
                }

                if (colors.length > 2) {
                    backgroundColor = ColorUtils2.parseColor(colors[2]);
                }
            }
        }
    }


}
