/*
 * Dagger members injector for OrdersAdapter. injectMembers goes through injectFields, which first
 * runs the injector for the RecyclerView.Adapter supertype and then sets orderService from its
 * provider. The constructor stores both collaborators, and create() is a plain static factory for
 * it.
 */
package me.ele.order.ui.home;

import android.support.v7.widget.RecyclerView;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderBizApi;
import me.ele.order.ui.home.adapter.OrderViewHolder;

public final class OrdersAdapterMembersInjector implements MembersInjector<OrdersAdapter> {
    private final MembersInjector<RecyclerView.Adapter<OrderViewHolder>> baseInjector;
    private final Provider<OrderBizApi> orderBizProvider;

    public void injectMembers(OrdersAdapter instance) {
        injectFields(instance);
    }

    public OrdersAdapterMembersInjector(MembersInjector<RecyclerView.Adapter<OrderViewHolder>> baseInjector, Provider<OrderBizApi> orderBizProvider) {
        assert baseInjector != null;
        this.baseInjector = baseInjector;
        assert orderBizProvider != null;
        this.orderBizProvider = orderBizProvider;
    }

    /**
     * A null adapter fails at once with NullPointerException; otherwise base injection runs first,
     * then a single provider.get() call sets orderService.
     */
    public void injectFields(OrdersAdapter adapter) {
        if (adapter == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.baseInjector.injectMembers(adapter);
        adapter.orderService = (OrderBizApi) this.orderBizProvider.get();
    }

    public static MembersInjector<OrdersAdapter> create(MembersInjector<RecyclerView.Adapter<OrderViewHolder>> injector, Provider<OrderBizApi> orderBizProvider) {
        return new OrdersAdapterMembersInjector(injector, orderBizProvider);
    }
}
