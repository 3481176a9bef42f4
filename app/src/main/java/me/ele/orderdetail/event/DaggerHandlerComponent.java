/*
 * Dagger component implementation that wires HandlerModule into the member injector for
 * ClickGetTaskEventHandler. The builder must receive a HandlerModule before build. The constructor
 * then connects a factory over that module to the injector. Each inject call asks that factory,
 * which in turn asks the module, for an OrderApi.
 */
package me.ele.orderdetail.event;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.order.biz.OrderApi;

public final class DaggerHandlerComponent implements HandlerComponent {
    private Provider<OrderApi> orderServiceProvider;

    private MembersInjector<ClickGetTaskEventHandler> membersInjector;
    
    private DaggerHandlerComponent(Builder builder) {  
        assert builder != null;
        initialize(builder);
    }
    
    public static Builder builder() {  
        return new Builder();
    }
    
    private void initialize(final Builder builder) {  
        this.orderServiceProvider = ModuleProvideFactory.create(builder.handlerModule);
        
        // The base-class injector is a no-op because OrderDetailEventHandler declares no injected
        // fields.
        this.membersInjector = ClickGetTaskMembersInjector.create(MembersInjectors.noOp(), orderServiceProvider);
        
    }
    
    @Override
    public void inject(ClickGetTaskEventHandler clickGetTaskEventHandler) {  
        membersInjector.injectMembers(clickGetTaskEventHandler);
    }
    
    public static final class Builder {
        private HandlerModule handlerModule;
        
        private Builder() {  
        }
        
        public HandlerComponent build() {  
            if (handlerModule == null) {  
                // Calling build without a handlerModule fails here rather than on the first
                // injection.
                throw new IllegalStateException("clickGetTaskEventHandler_DaggerModule must be set");
            }
            return new DaggerHandlerComponent(this);
        }
        
        public Builder handlerModule(HandlerModule handlerModule) {  
            if (handlerModule == null) {  
                throw new NullPointerException("clickGetTaskEventHandler_DaggerModule");
            }
            this.handlerModule = handlerModule;
            return this;
        }
    }
}
