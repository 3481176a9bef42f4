/*
 * Declares what a list adapter must provide for pinned section headers: whether a position has
 * sections, whether it is itself a section, the section position for any item, and how holders are
 * created by view type and bound, plus the list's display style.
 */
package com.taobao.android.searchbaseframe.eleshop.list.cell;

import android.view.ViewGroup;

import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;

public interface IEleSectionAdapter {
    /**
     * 是否含有Section吸顶机制
     */
    boolean hasSection(int position);

    /**
     * 是否是吸顶的Section
     */
    boolean isSection(int position);

    /**
     * 获取Section位置
     */
    int getSectionKey(int position);

    /**
     * 绑定Section数据
     */
    void onBindSectionHolder(WidgetViewHolder holder, int sectionPosition);

    /**
     * 创建Holder
     */
    WidgetViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    /**
     * 获取ItemViewType
     */
    int getItemViewType(int position);

    /**
     * 获取列表展示样式
     */
    ListStyle getListStyle();
}
