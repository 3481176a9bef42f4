/*
 * List adapter that keeps its items in mGroup, capped at mMax entries. Each mutator ignores null
 * items, respects the remaining capacity, and calls notifyDataSetChanged when it changes the list.
 * The exceptions are setGroup and clear, which always notify, even when the result is empty.
 */
package me.ele.star.common.waimaihostutils.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseGroupAdapter<T> extends BaseAdapter {
    public final Context mContext;
    public final List<T> mGroup = new ArrayList<T>();
    /**
     * Integer.MAX_VALUE from the one-argument constructor leaves the list effectively unbounded. A
     * value of 0 or less blocks every add.
     */
    public final int mMax;

    public BaseGroupAdapter(final Context context) {
        this(context, Integer.MAX_VALUE);
    }

    public BaseGroupAdapter(final Context context, final int maxSize) {
        mContext = context;
        mMax = maxSize;
    }

    public int getMax() {
        return mMax;
    }

    public boolean isFull() {
        // Uses equality, so it is true only at exactly the cap. With a negative cap it is never
        // true.
        return mMax == mGroup.size();
    }

    @Override
    public int getCount() {
        return mGroup.size();
    }

    @Override
    public T getItem(int position) {
        // An out-of-range position returns null instead of throwing.
        return (position < 0 || position >= mGroup.size()) ? null : mGroup.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The id is the position, so ids shift whenever an earlier item is removed.
        return position;
    }

    @Override
    public boolean isEmpty() {
        return mGroup.isEmpty();
    }

    /**
     * 清空列表
     */
    public void clear() {
        mGroup.clear();
        notifyDataSetChanged();
    }

    /**
     * 重置数据源:首先清空列表，然后更新数据源<br>
     * 注：数据量不能超过最大容量
     *
     * @param group 数据源
     */
    public void setGroup(final List<T> group) {
        mGroup.clear();
        if (group != null && group.size() > 0 && mMax > 0) {
            // The cap is applied before nulls are dropped. For example, with mMax=3 and a group of
            // 5 whose second item is null, the first 3 are taken and the null is skipped, leaving
            // 2 items.
            for (final T t : group.subList(0, Math.min(group.size(), mMax))) {
                if (t != null) mGroup.add(t);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 重置数据源：首先清空列表，然后更新数据源<br/>
     * 注：数据量不能超过最大容量
     *
     * @param datas 集合数据
     */
    @SuppressWarnings("unchecked")
    public void setGroup(T[] datas) {
        if (datas != null) {
            // A null array becomes an empty list, so setGroup(null array) clears the adapter.
            setGroup(Arrays.asList(datas));
        } else {
            setGroup(new ArrayList<T>());
        }
    }

    /**
     * 追加数据源：在列表尾部追加一个数据源的数据<br>
     * 注：数据量不能超过最大容量
     *
     * @param group 数据源
     */
    public void addGroup(final List<T> group) {
        if (group != null && group.size() > 0 && mMax > mGroup.size()) {
            // Only the remaining room is taken. For example, with mMax=10 and 8 items held, a
            // group of 5 contributes its first 2 non-null entries. No notification happens when
            // nothing qualifies.
            for (final T t : group.subList(0, Math.min(group.size(), mMax - mGroup.size()))) {
                if (t != null) mGroup.add(t);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 追加数据源：在列表尾部追加一个数据源的数据
     *
     * @param datas 集合数据
     */
    @SuppressWarnings("unchecked")
    public void addGroup(T[] datas) {
        if (datas != null) addGroup(Arrays.asList(datas));
    }

    /**
     * 新增数据：在列表尾部新增一个数据
     *
     * @param data 数据
     */
    public void addItem(final T data) {
        // A null item, or a full adapter, is ignored silently.
        if (data != null && mMax > mGroup.size()) {
            mGroup.add(data);
            notifyDataSetChanged();
        }
    }

    /**
     * 删除一个数据
     *
     * @param index 索引
     */
    public void removeItem(final int index) {
        if (index >= 0 && index < mGroup.size()) {
            mGroup.remove(index);
            notifyDataSetChanged();
        }
    }

    /**
     * 替换一个数据
     *
     * @param index 索引
     * @param data  数据
     */
    public void replaceItem(final int index, final T data) {
        // Null data is rejected, so a slot can be replaced but never nulled out.
        if (data != null && index >= 0 && index < mGroup.size()) {
            mGroup.set(index, data);
            notifyDataSetChanged();
        }
    }

}
