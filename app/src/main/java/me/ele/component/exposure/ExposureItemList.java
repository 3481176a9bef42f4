/*
 * Keeps a cursor into an ExposureItem list that marks where unreported items start.
 * getItemsAfterCursor returns a live sublist view from that point on.
 */
package me.ele.component.exposure;

import java.util.ArrayList;
import java.util.List;

/**
 * 需要集中管理曝光的ExposureItem列表，支持动态增减曝光项并自动更新起始曝光位置
 */
public class ExposureItemList {

    //待曝光的显示区块列表
    private List<ExposureItem> items;

    private int cursor;

    public ExposureItemList(List<ExposureItem> items) {
        this.items = items;
        // A null list is swapped for an empty ArrayList, so later calls need no null check.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        cursor = 0;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    // 在cursor及其之前插入或移除时，同步移动cursor
    public void insertItem(int position, ExposureItem item) {
        if (position <= cursor) {
            cursor++;
        }
        items.add(position, item);
    }

    public void removeItem(int position) {
        if (position <= cursor) {
            cursor--;
        }
        items.remove(position);
    }

    public void clear() {
        cursor = 0;
        items.clear();
    }

    public List getItemsAfterCursor() {
        // Example: with 6 items and cursor 2, the view covers indices 2 to 4.
        return items.subList(cursor, items.size() - 1);//最后一个不进行曝光
    }

}
