/*
 * Supplies SchemeReceiver2 with an AccountService taken from a SchemeReceiverModule. The builder
 * must receive a module; initialize wraps it in one factory and a members injector whose
 * superclass part is a no-op. Each inject call asks the module for the account service again.
 */
package me.ele.application.push;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.AccountService;
import me.ele.push.NotificationHandler;

public final class DaggerSchemeReceiverComponent implements SchemeReceiverComponent {
  private Provider<AccountService> accountProvider;
  private MembersInjector<SchemeReceiver2> membersInjector;

  private DaggerSchemeReceiverComponent(SchemeReceiverBuilder builder) {  
    assert builder != null;
    initialize(builder);
  }

  public static SchemeReceiverBuilder builder() {  
    return new SchemeReceiverBuilder();
  }

  private void initialize(final SchemeReceiverBuilder builder) {  
    this.accountProvider = SchemeReceiverAccountFactory.create(builder.module);
    // The no-op superclass injector means only the accountService field of SchemeReceiver2 is set.
    this.membersInjector = SchemeReceiverMembersInjector.create(MembersInjectors.<NotificationHandler>noOp(), accountProvider);
  
  }


  @Override
  public void inject(SchemeReceiver2 instance) {
    membersInjector.injectMembers(instance);    
  }

  public static final class SchemeReceiverBuilder {
    private SchemeReceiverModule module;
  
    private SchemeReceiverBuilder() {
    }
    
    public SchemeReceiverComponent build() {
      // Calling build without setModule throws, so a component never exists without its module.
      if (module == null) {
        throw new IllegalStateException("schemeMessageHandler_DaggerModule must be set");
      }
      return new DaggerSchemeReceiverComponent(this);
    }
  
    public SchemeReceiverBuilder setModule(SchemeReceiverModule module) {
      if (module == null) {
        throw new NullPointerException("schemeMessageHandler_DaggerModule");
      }
      this.module = module;
      return this;
    }
  }
}
