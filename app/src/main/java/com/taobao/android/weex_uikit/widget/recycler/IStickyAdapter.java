package com.taobao.android.weex_uikit.widget.recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Adapter side of sticky views. It says which positions stick, which sticky position covers a
 * given item and by what offset, and creates and binds the holder drawn as the sticky view.
 */
public interface IStickyAdapter {

    /**
     * 是否悬浮 View
     *
     * @param position 当前 View 对应的位置
     * @return true 悬浮， false 不悬浮
     */
    boolean isSticky(int position);

    /**
     * 悬浮 View 位置
     *
     * @param position 当前 View 对应的位置
     * @return 悬浮的 View 对应的位置
     */
    int getStickyPosition(int position);

    /**
     * 悬浮 View row
     *
     * @return 悬浮的 View 对应的 row
     */
    List<Integer> getStickChangedList();
    
    /**
     * 创建悬浮 View 的 Holder
     *
     * @return Holder
     */
    RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * 绑定数据
     *
     * @param holder  ViewHolder
     * @param position 悬浮 View 对应的位置
     */
    void onBindStickyHolder(RecyclerView.ViewHolder holder, int position);

    /**
     * 根据position获取viewType
     *
     * @param position 对应的 Item position
     * @return viewType
     */
    int getItemViewType(int position);

    /**
     * 当前悬浮 View 是否发生改变
     *
     * @param position 悬浮 View 对应的位置
     */
    boolean hasPreSticky(int position);

    /**
     * 对 View 进行偏移
     *
     * @param position 悬浮 View 对应的位置
     * @return 偏移的距离
     */
    int getStickyOffset(int position);
}
