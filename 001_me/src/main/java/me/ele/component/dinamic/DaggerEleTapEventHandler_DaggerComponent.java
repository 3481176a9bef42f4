/*
 * Wires EleTapEventHandler instances with the services they need. A Builder must be given an
 * EleTapEventHandler_DaggerModule before build is called. build then runs initialize, which
 * creates one provider per service from that module and combines the providers into a members
 * injector. inject hands an existing handler to that injector, which fills in its members from the
 * providers. The provider and injector fields are set once during construction and reused by every
 * inject call.
 */
package me.ele.component.dinamic;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.account.AccountService;
import me.ele.service.account.TaobaoAccountServer;

public final class DaggerEleTapEventHandler_DaggerComponent implements EleTapEventHandler_DaggerComponent {
    public MembersInjector<EleTapEventHandler> eleTapEventHandlerMembersInjector;
    public Provider<AccountService> provideUserServiceProvider;
    public Provider<TaobaoAccountServer> provideTaobaoServerProvider;
    
    private DaggerEleTapEventHandler_DaggerComponent(Builder builder) {
        super();
        InstantFixClassMap.get(19663, 98925);
        // The assert runs only when assertions are enabled; build already rejects a missing
        // module.
        assert builder != null;
        initialize(builder);
    }
    
    /**
     * Entry point: get a Builder here, set the module, then call build.
     */
    public static Builder builder() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19663, 98926);
        return incrementalChange != null ? (Builder) incrementalChange._access$dispatch(98926) : new Builder();
    }
    
    private void initialize(final Builder builder) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19663, 98927);
        if(incrementalChange != null) {
            incrementalChange._access$dispatch(98927, this, builder);
        } else {
            // Both factories read the same module instance held by the builder.
            this.provideUserServiceProvider = EleTapEventHandler_DaggerModule_ProvideUserServiceFactory.create(builder.eleTapEventHandler_DaggerModule);
            this.provideTaobaoServerProvider = EleTapEventHandler_DaggerModule_ProvideTaobaoServerFactory.create(builder.eleTapEventHandler_DaggerModule);
            // MembersInjectors.noOp means no supertype members are injected before the handler's
            // own members.
            this.eleTapEventHandlerMembersInjector = EleTapEventHandler_MembersInjector.create(MembersInjectors.noOp(), this.provideUserServiceProvider, this.provideTaobaoServerProvider);
        }
    }
    
    @Override
    public void inject(EleTapEventHandler eleTapEventHandler) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(19663, 98928);
        if(incrementalChange != null) {
            incrementalChange._access$dispatch(98928, this, eleTapEventHandler);
        } else {
            // Members are injected into the given instance on each call; the injector itself was
            // set during construction.
            this.eleTapEventHandlerMembersInjector.injectMembers(eleTapEventHandler);
        }
    }
    
    
    public static final class Builder {
        public EleTapEventHandler_DaggerModule eleTapEventHandler_DaggerModule;
        
        private Builder() {
            InstantFixClassMap.get(19662, 98920);
        }
        
        public EleTapEventHandler_DaggerComponent build() {
            IncrementalChange incrementalChange = InstantFixClassMap.get(19662, 98921);
            if (incrementalChange != null) {
                return (EleTapEventHandler_DaggerComponent) incrementalChange._access$dispatch(98921, this);
            }
            // Building without the module fails at once instead of producing providers with
            // nothing to read.
            if (this.eleTapEventHandler_DaggerModule == null) {
                throw new IllegalStateException("eleTapEventHandler_DaggerModule must be set");
            }
            return new DaggerEleTapEventHandler_DaggerComponent(this);
        }
        
        public Builder eleTapEventHandler_DaggerModule(EleTapEventHandler_DaggerModule eleTapEventHandler_DaggerModule) {
            IncrementalChange incrementalChange = InstantFixClassMap.get(19662, 98922);
            if (incrementalChange != null) {
                return (Builder) incrementalChange._access$dispatch(98922, this, eleTapEventHandler_DaggerModule);
            }
            // A null module is rejected here, so the check in build only catches a setter that was
            // never called.
            if (eleTapEventHandler_DaggerModule == null) {
                throw new NullPointerException("eleTapEventHandler_DaggerModule");
            }
            this.eleTapEventHandler_DaggerModule = eleTapEventHandler_DaggerModule;
            // Returns the builder so calls can be chained.
            return this;
        }
        
        
        
        
    }
    
}
