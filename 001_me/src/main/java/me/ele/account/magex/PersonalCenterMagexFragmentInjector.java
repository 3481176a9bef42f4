/*
 * Implements the personal-center component by hand-wiring Dagger providers. The nested builder
 * must receive an AccountModule before build. The constructor then derives an AccountFacade
 * provider and an AccountProxy provider from that module and wraps both in a members injector,
 * which inject applies to each fragment passed in.
 */
package me.ele.account.magex;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;
import me.ele.service.account.AccountProxy;

public final class PersonalCenterMagexFragmentInjector implements PersonalCenterMagexComponent {
  private Provider<AccountFacade> accountServiceProvider;

  private Provider<AccountProxy> accountManagerProvider;

  private MembersInjector<PersonalCenterMagexFragment> membersInjector;

  private PersonalCenterMagexFragmentInjector(PersonalCenterInjectorBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static PersonalCenterInjectorBuilder builder() {
    return new PersonalCenterInjectorBuilder();
  }

  private void initialize(final PersonalCenterInjectorBuilder builder) {

    this.accountServiceProvider =
        UserServiceFactory.create(builder.module);

    this.accountManagerProvider =
        AccountServiceFactory.create(builder.module);

    // The noOp injector stands in for the parent class, so only members declared for this fragment
    // are filled.
    this.membersInjector =
        PersonalCenterMagexFragmentMembersInjector.create(
            MembersInjectors.<PersonalCenterMagexFragment>noOp(),
            accountServiceProvider,
            accountManagerProvider);
  }

  @Override
  public void inject(PersonalCenterMagexFragment fragment) {
    membersInjector.injectMembers(fragment);
  }

  public static final class PersonalCenterInjectorBuilder {
    private AccountModule module;

    private PersonalCenterInjectorBuilder() {}

    public PersonalCenterMagexComponent build() {
      // setModule already rejects null, so module is null here only if setModule was never called;
      // failing now stops providers from being built on a null module.
      if (module == null) {
        throw new IllegalStateException(
            "personalCenterMagexFragment_DaggerModule must be set");
      }
      return new PersonalCenterMagexFragmentInjector(this);
    }

    public PersonalCenterInjectorBuilder setModule(AccountModule module) {
      if (module == null) {
        throw new NullPointerException("personalCenterMagexFragment_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
