/*
 * Keeps one render manager per slide child, rooted at that child and held in the same order as the
 * children, by repeating every add, remove and move on a parallel list. Each child gets this node
 * as its layout processor, which shifts the child's frame so its left edge is zero. Changes to the
 * set of children are passed to the listener given at construction.
 */
package com.taobao.android.weex_uikit.widget.slide;

import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.taobao.android.weex_uikit.ui.ILayoutProcessor;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.UINode;
import com.taobao.android.weex_uikit.ui.UINodeGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Slide的childNode管理
 *
 */
public class SlideDelegateNode extends UINodeGroup implements ILayoutProcessor {

    interface OnChildrenChangeListener {
        void onChildrenChange();
    }

    @NonNull
    private List<MUSRenderManager> nodeTreeList = new ArrayList<>(0);
    private OnChildrenChangeListener listener;

    public SlideDelegateNode(int nodeType, OnChildrenChangeListener listener) {
        super(nodeType);
        this.listener = listener;
    }

    @Override
    public void addChild(UINode child) {
        // 普通添加子节点
        super.addChild(child);
        child.setLayoutProcessor(this);

        // 管理新的子节点
        MUSRenderManager manager = new MUSRenderManager();
        manager.setRootNode(child);
        nodeTreeList.add(manager);
        // With no attached instance, the manager keeps its default precise-expose setting.
        if (getInstance() != null) {
            manager.setPreciseExposeEnabled(getInstance().isPreciseExpose());
        }
    }

    @Override
    public void addChild(int index, UINode child) {
        // 在指定位置添加子节点，并在同一位置插入对应的RenderManager
        super.addChild(index, child);
        child.setLayoutProcessor(this);

        MUSRenderManager manager = new MUSRenderManager();
        manager.setRootNode(child);
        nodeTreeList.add(index, manager);
        if (getInstance() != null) {
            manager.setPreciseExposeEnabled(getInstance().isPreciseExpose());
        }
    }

    @Override
    public void removeChildAt(int index) {
        // 将slide的元素移除后，先将相关联的RenderManager管理数据对象移除
        super.removeChildAt(index);
        MUSRenderManager manager = nodeTreeList.remove(index);
        // Unhooks this node as the removed child's layout processor.
        manager.getRootNode().setLayoutProcessor(null);
    }

    @Override
    public void moveNode(int from, int to) {
        super.moveNode(from, to);
        if (from == to) {
            return;
        }
        MUSRenderManager remove = nodeTreeList.remove(from);
        // Removing first shifts later items down by one, so moving from 1 to 3 inserts at index 2.
        // Moving backwards leaves the target index unaffected.
        if (from < to) {
            nodeTreeList.add(to - 1, remove);
        } else {
            nodeTreeList.add(to, remove);
        }
    }

    /**
     * 获取管理childNode的NodeTree列表
     */
    @NonNull
    List<MUSRenderManager> getNodeTreeList() {
        // Returns the field itself, so callers' changes alter the index pairing.
        return nodeTreeList;
    }

    @Override
    protected void onChildrenChanged() {
        if (listener != null) {
            listener.onChildrenChange();
        }
    }

    /**
     * 偏移Rect中的left值到0坐标，保证横向不会发生偏移
     *
     * @param rect child的frame区域
     */
    @Override
    public void modifyFrame(Rect rect) {
        // Example: left 300 and right 700 become 0 and 400; top and bottom stay.
        rect.offset(- rect.left, 0);
    }
}
