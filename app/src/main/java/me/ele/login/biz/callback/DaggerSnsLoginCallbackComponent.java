/*
 * Builds the injector that fills the UserManager field of LoginCallbackBase instances from a
 * SnsLoginCallbackModule. The Builder must receive a module before build(). The private
 * constructor then runs initialize once, which wraps the module in a UserManager provider and
 * hands it to a members injector. Each call to inject forwards to that injector.
 */
package me.ele.login.biz.callback;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.login.biz.UserManager;

public final class DaggerSnsLoginCallbackComponent implements SnsLoginCallbackComponent {
  /**
   * This is a factory, not a cache, so each get asks the module for the UserManager again.
   */
  private Provider<UserManager> serviceProvider;

  private MembersInjector<LoginCallbackBase> membersInjector;

  private DaggerSnsLoginCallbackComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.serviceProvider = SnsLoginServiceFactory.create(builder.module);
    // The parent injector is Dagger's no-op one, cast raw to fit the ApiCallback parent type, so
    // loginService is the one field set.
    this.membersInjector =
        SnsLoginCallbackMembersInjector.create(
            (MembersInjector)
                MembersInjectors.noOp(), serviceProvider);
  }

  @Override
  public void inject(LoginCallbackBase callback) {
    membersInjector.injectMembers(callback);
  }

  public static final class Builder {
    private SnsLoginCallbackModule module;
  
    private Builder() {  
    }
  
    public SnsLoginCallbackComponent build() {  
      // Calling build() without setModule fails here with IllegalStateException.
      if (module == null) {
        throw new IllegalStateException("snsLoginCallback_DaggerModule must be set");
      }
      return new DaggerSnsLoginCallbackComponent(this);
    }
  
    public Builder setModule(SnsLoginCallbackModule module) {  
      // A null module is rejected at once rather than failing later inside initialize.
      if (module == null) {
        throw new NullPointerException("snsLoginCallback_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
