/*
 * Keeps a registry of adapter delegates keyed by their view type and routes RecyclerView adapter
 * calls to them. getItemViewType asks each delegate whether it handles an item and returns the
 * first match's type. onCreateViewHolder and onBindViewHolder then look up the delegate by that
 * type. Delegates must therefore be registered before the adapter asks for types. A delegate's
 * view type must stay the same while it is registered, because that type is its key. Lookups that
 * find no delegate, and null view holders, raise IllegalArgumentException instead of returning
 * null.
 */
package com.lorrezo.android.block.delegate;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 动态代理管理类
 */
public class DynamicDelegatesManager<T> {

    private transient static IpChange $ipChange;
    /**
     * SparseArrayCompat keeps keys sorted ascending, so iterating by index visits delegates in
     * view-type order, not registration order.
     */
    SparseArrayCompat<DynamicAdapterDelegate<T>> delegates;

    public DynamicDelegatesManager() {
        delegates = new SparseArrayCompat<>();
    }

    /**
     * 添加一个AdapterDelegate
     *
     * @param delegate 代理类
     * @return this
     * @throws IllegalArgumentException 如果delegate已经存在，则抛出IllegalArgumentException
     */
    public DynamicDelegatesManager<T> addDelegate(@NonNull DynamicAdapterDelegate<T> delegate) {
        IpChange ipChange = $ipChange;
        // When the instant runtime supports this key, the call is forwarded to $ipChange and its
        // result returned instead.
        if (AndroidInstantRuntime.support(ipChange, "78446")) {
            return (DynamicDelegatesManager) ipChange.ipc$dispatch("78446", new Object[]{this, delegate});
        }
        // Replacement is disabled here, so registering a second delegate under a view type that is
        // already taken throws.
        return addDelegate(delegate, false);
    }

    /**
     * 添加一个AdapterDelegate
     *
     * @param delegate                 代理类
     * @param allowReplacingDelegate true将delegate作为强制条件，如果delegate已经存在，使用新来代替旧
     * @return this
     * @throws IllegalArgumentException 如果allowReplacingDelegate=false且旧delegate存在;如果delegate为Null
     */
    public DynamicDelegatesManager<T> addDelegate(@NonNull DynamicAdapterDelegate<T> delegate, boolean allowReplacingDelegate) throws IllegalArgumentException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78454")) {
            return (DynamicDelegatesManager) ipChange.ipc$dispatch("78454", new Object[]{this, delegate, allowReplacingDelegate});
        }
        if (delegate == null) {
            throw new IllegalArgumentException("AdapterDelegate is null!");
        }
        int viewType = delegate.getItemViewType();
        // With replacement allowed, the put below silently overwrites the earlier delegate.
        // Example: type 1 is held by A, and adding B with type 1 and false throws and names A.
        if (!allowReplacingDelegate && delegates.get(viewType) != null) {
            throw new IllegalArgumentException(
                    "An AdapterDelegate is already registered for the viewType = " + viewType +
                            ". Already registered AdapterDelegate is " + delegates.get(viewType));
        }
        delegates.put(viewType, delegate);
        return this;
    }

    public void truncateDelegate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78521")) {
            ipChange.ipc$dispatch("78521", new Object[]{this});
            return;
        }
        delegates.clear();
    }

    /**
     * 移除delegate
     *
     * @param delegate ViewType对应的delegate
     * @return this
     * @throws IllegalArgumentException 如果delegate为Null
     */
    public DynamicDelegatesManager<T> removeDelegate(@NonNull DynamicAdapterDelegate<T> delegate) throws IllegalArgumentException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78504")) {
            return (DynamicDelegatesManager) ipChange.ipc$dispatch("78504", new Object[]{this, delegate});
        }
        if (delegate == null) {
            throw new IllegalArgumentException("AdapterDelegate is null");
        }
        DynamicAdapterDelegate<T> queriedItem = delegates.get(delegate.getItemViewType());
        // Identity check: a different delegate instance that shares the view type is left
        // registered.
        if (queriedItem != null && queriedItem == delegate) {
            delegates.remove(delegate.getItemViewType());
        }
        return this;
    }

    /**
     * 移除delegate
     *
     * @param viewType ViewType
     * @return this
     */
    public DynamicDelegatesManager<T> removeDelegate(int viewType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78511")) {
            return (DynamicDelegatesManager) ipChange.ipc$dispatch("78511", new Object[]{this, viewType});
        }
        // Removing a view type with no delegate is a no-op.
        delegates.remove(viewType);
        return this;
    }

    /**
     * 通过items和position自动确定视图类型
     *
     * @param items    数据源
     * @param position Item位置
     * @return ViewType
     * @throws IllegalArgumentException 如果items没有delegate处理或者没有item
     */
    public int getItemViewType(@NonNull T items, int position) throws IllegalArgumentException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78480")) {
            return (Integer) ipChange.ipc$dispatch("78480", new Object[]{this, items, position});
        }
        if (items == null) {
            throw new IllegalArgumentException("Items datasource is null!");
        }

        int delegatesCount = delegates.size();
        // The first delegate that accepts the item wins. If delegates with types 2 and 5 both
        // accept it, 2 is returned.
        for (int i = 0; i < delegatesCount; i++) {
            DynamicAdapterDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(items, position)) {
                return delegate.getItemViewType();
            }
        }

        // Also thrown when the registry is empty. The message embeds the items' and delegates'
        // string forms.
        throw new IllegalArgumentException("No AdapterDelegate added that matches position=" + position +
                " in data source,delegatesCount=" + delegatesCount + ",items=" + items + ",delegates=" + delegates);
    }

    public DynamicAdapterDelegate<T> getDelegate(int viewType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78469")) {
            return (DynamicAdapterDelegate) ipChange.ipc$dispatch("78469", new Object[]{this, viewType});
        }
        // Returns null for an unregistered type, unlike onCreateViewHolder, which throws.
        return delegates.get(viewType);
    }

    /**
     * 创建ViewHolder
     *
     * @param parent   RecyclerView
     * @param viewType 对应的ViewType
     * @return ViewHolder
     * @throws IllegalArgumentException 没有这个ViewType对应的delegate或ViewHolder是null
     */
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) throws IllegalArgumentException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78499")) {
            return (RecyclerView.ViewHolder) ipChange.ipc$dispatch("78499", new Object[]{this, parent, viewType});
        }
        DynamicAdapterDelegate delegate = delegates.get(viewType);

        if (delegate == null) {
            throw new IllegalArgumentException("No AdapterDelegate added for ViewType " + viewType);
        }

        RecyclerView.ViewHolder vh = delegate.onCreateViewHolder(parent);

        // A delegate that yields no holder is treated as a setup error rather than passed on to
        // RecyclerView.
        if (vh == null) {
            throw new IllegalArgumentException("ViewHolder returned from AdapterDelegate "
                    + delegate + " for ViewType =" + viewType + " is null!");
        }

        return vh;
    }

    /**
     * onBindViewHolder实现
     *
     * @param items                   数据源
     * @param position                Item位置
     * @param viewHolder              要绑定的ViewHolder
     * @throws IllegalArgumentException 没有对应的delegate存在
     */
    public void onBindViewHolder(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder viewHolder)throws IllegalArgumentException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78485")) {
            ipChange.ipc$dispatch("78485", new Object[]{this, items, position, viewHolder});
            return;
        }
        // The holder's own view type picks the delegate; isForViewType is not consulted again for
        // this position.
        DynamicAdapterDelegate<T> delegate = delegates.get(viewHolder.getItemViewType());

        if (delegate == null) {
            throw new IllegalArgumentException("No AdapterDelegate added for ViewType " + viewHolder.getItemViewType());
        }

        delegate.onBindViewHolder(items, position, viewHolder);
    }
}
