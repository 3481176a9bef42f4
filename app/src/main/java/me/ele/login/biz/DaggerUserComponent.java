/*
 * Builds a component that injects dependencies into a UserManager. The builder must receive a
 * UserModule before build(), initialize() turns that module into two providers, and both providers
 * feed one members injector that inject() delegates to.
 */
package me.ele.login.biz;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserStore;

public final class DaggerUserComponent implements UserComponent {
  private Provider<LoginBiz> loginBizProvider;
  private Provider<UserStore> userServiceProvider;
  private MembersInjector<UserManager> membersInjector;

  private DaggerUserComponent(DaggerUserComponentBuilder builder) {
    // Checked only when assertions are enabled; the private constructor is reached only from
    // build(), which already requires a set module.
    assert builder != null;
    initialize(builder);
  }

  public static DaggerUserComponentBuilder builder() {
    return new DaggerUserComponentBuilder();
  }

  private void initialize(final DaggerUserComponentBuilder builder) {

    this.loginBizProvider =
        AccountServiceFactory.create(builder.module);

    this.userServiceProvider = UserStoreFactory.create(builder.module);

    this.membersInjector = UserManagerMembersInjector.create(loginBizProvider, userServiceProvider);
  }

  @Override
  public void inject(UserManager userManager) {
    membersInjector.injectMembers(userManager);
  }

  public static final class DaggerUserComponentBuilder {
    private UserModule module;

    private DaggerUserComponentBuilder() {}

    public UserComponent build() {
      if (module == null) {
        // Fails here rather than later so that initialize() never reads a null module.
        throw new IllegalStateException("loginUser_DaggerModule must be set");
      }
      return new DaggerUserComponent(this);
    }

    public DaggerUserComponentBuilder setModule(UserModule module) {
      if (module == null) {
        // A null argument is rejected at once, so build() is the only place the missing-module
        // error can appear.
        throw new NullPointerException("loginUser_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
