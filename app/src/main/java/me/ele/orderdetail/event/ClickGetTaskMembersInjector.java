/*
 * Dagger member injector for ClickGetTaskEventHandler. It first runs the injector for the
 * OrderDetailEventHandler base, then sets the orderService field from the OrderApi provider.
 */
package me.ele.orderdetail.event;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;

public final class ClickGetTaskMembersInjector implements MembersInjector<ClickGetTaskEventHandler> {
    private final MembersInjector<OrderDetailEventHandler> membersInjector;
    private final Provider<OrderApi> orderServiceProvider;
    
    public ClickGetTaskMembersInjector(MembersInjector<OrderDetailEventHandler> membersInjector, Provider<OrderApi> orderServiceProvider) {  
        // These asserts only run when the JVM has assertions enabled; otherwise a null argument is
        // stored as is.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert orderServiceProvider != null;
        this.orderServiceProvider = orderServiceProvider;
    }
    
    @Override
    public void injectMembers(ClickGetTaskEventHandler instance) {  
        if (instance == null) {  
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        this.membersInjector.injectMembers(instance);
        // The provider is asked again on every injection, so each injected handler gets whatever
        // that provider returns at that moment.
        instance.orderService = orderServiceProvider.get();
    }
    
    public static MembersInjector<ClickGetTaskEventHandler> create(MembersInjector<OrderDetailEventHandler> membersInjector, Provider<OrderApi> orderServiceProvider) {  
        return new ClickGetTaskMembersInjector(membersInjector, orderServiceProvider);
    }
}
