package com.lorrezo.android.block.delegate;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 动态代理类
 *
 * @param <T> data源的类型
 */
public abstract class DynamicAdapterDelegate<T> {

    private transient static IpChange $ipChange;
    /**
     * Fixed at construction. The manager keys its registry by this value, so two delegates with
     * the same viewType cannot both be registered unless one replaces the other.
     */
    private int viewType;

    public DynamicAdapterDelegate(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Returns the viewType given to the constructor unless the patch runtime supports this key, in
     * which case the dispatched result is returned instead.
     */
    public int getItemViewType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "78443")) {
            return (Integer) ipChange.ipc$dispatch("78443", new Object[]{this});
        }
        return viewType;
    }

    /**
     * 用来决定data源中的Item是否是该Adapter支持
     *
     * @param items    数据源
     * @param position Item位置
     * @return 是否支持
     */
    public abstract boolean isForViewType(@NonNull T items, int position);

    /**
     * 创建该Adapter所对应的ViewHolder对象
     *
     * @param parent ViewHolder的parent，即为RecyclerView
     * @return ViewHolder
     */
    @NonNull
    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    /**
     * 绑定ViewHolder
     *
     * @param items      data源
     * @param position   Item的位置
     * @param viewHolder 需要绑定的ViewHolder
     */
    public abstract void onBindViewHolder(@NonNull T items, int position, @NonNull RecyclerView.ViewHolder viewHolder);
}
