/*
 * Builds the Dagger component for MyFragment: a Builder takes a MyFragmentModule, and build()
 * refuses to continue until one is set. The component then wraps that module in two factories and
 * passes both to a MyFragmentMembersInjector. Each call to inject fills the fragment's fields, and
 * the module is asked for its services again on every call because the factories keep nothing.
 */
package me.ele.account.ui;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;

public final class DaggerMyFragmentComponent implements MyFragmentComponent {
  private Provider<UserService> serviceProvider;

  private Provider <me.ele.account.biz.AccountService> bizProvider;

  private MembersInjector<MyFragment> myFragmentMembersInjector;

  private DaggerMyFragmentComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  /**
   * Both factories share the one module from the builder. The injector is created last because it
   * needs both providers, and it gets a no-op injector for the BaseFragment supertype.
   */
  private void initialize(final Builder builder) {  

    this.serviceProvider = ModuleServiceFactory.create(builder.moduleBuilder);
    this.bizProvider = ModuleBizFactory.create(builder.moduleBuilder);
    this.myFragmentMembersInjector = MyFragmentMembersInjector.create(MembersInjectors.noOp(), serviceProvider, bizProvider);
  }

  @Override
  public void inject(MyFragment myFragment) {
    myFragmentMembersInjector.injectMembers(myFragment);
  }

  public static final class Builder {
    private MyFragmentModule moduleBuilder;
  
    private Builder() {  
    }
  
    public MyFragmentComponent build() {  
      if (moduleBuilder == null) {
        throw new IllegalStateException("myFragment_DaggerModule must be set");
      }
      return new DaggerMyFragmentComponent(this);
    }
  
    public Builder module(MyFragmentModule module) {  
      if (module == null) {
        throw new NullPointerException("myFragment_DaggerModule");
      }
      this.moduleBuilder = module;
      return this;
    }
      
  }
}
