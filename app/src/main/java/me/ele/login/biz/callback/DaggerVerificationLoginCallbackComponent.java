/*
 * Builds the injector that fills the UserManager field of VerificationLoginCallback instances from
 * a VerificationLoginCallbackModule. The Builder requires a module. build() passes the Builder to
 * the private constructor, and initialize then wires a UserManager provider from that module into
 * a members injector. inject forwards each callback to that injector.
 */
package me.ele.login.biz.callback;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.login.biz.UserManager;

public final class DaggerVerificationLoginCallbackComponent implements VerificationLoginCallbackComponent {
  /**
   * This is a factory, not a cache, so every injection asks the module for a UserManager again.
   */
  private Provider<UserManager> serviceProvider;

  private MembersInjector<VerificationLoginCallback> membersInjector;

  private DaggerVerificationLoginCallbackComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }

  private void initialize(final Builder builder) {  
    this.serviceProvider = VerificationLoginServiceFactory.create(builder.module);
    // The no-op parent injector is cast raw to match the ResultCallback parent type, so
    // loginService is the one field injected.
    this.membersInjector =
        VerificationLoginCallbackMembersInjector.create(
            (MembersInjector)
                MembersInjectors.noOp(), serviceProvider);
  }

  @Override
  public void inject(VerificationLoginCallback callback) {
    membersInjector.injectMembers(callback);
  }

  public static final class Builder {
    private VerificationLoginCallbackModule module;
  
    private Builder() {  
    }
  
    public VerificationLoginCallbackComponent build() {  
      // If setModule was never called, build() throws IllegalStateException instead of building a
      // component with no module.
      if (module == null) {
        throw new IllegalStateException("verificationLoginCallback_DaggerModule must be set");
      }
      return new DaggerVerificationLoginCallbackComponent(this);
    }
  
    public Builder setModule(VerificationLoginCallbackModule module) {  
      // A null module is refused here, so initialize never sees one.
      if (module == null) {
        throw new NullPointerException("verificationLoginCallback_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
