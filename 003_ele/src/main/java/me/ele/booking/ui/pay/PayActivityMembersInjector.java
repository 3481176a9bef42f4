/*
 * Fills a PayActivity's injected fields from six providers. The superclass injector runs first.
 * Then the user service and the four string extras are each read once from their provider and
 * written straight into the activity's protected fields. injectMembers and injectFields do the
 * same work, and each call pulls fresh values from whatever providers the component passed in.
 */
package me.ele.booking.ui.pay;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.component.ContentLoadingActivity;

public final class PayActivityMembersInjector implements MembersInjector<PayActivity> {
  private final MembersInjector<ContentLoadingActivity> superInjector;
  private final Provider<UserService> serviceProvider;
  private final Provider<String> merchantOrderNoProvider;
  private final Provider<String> merchantIdProvider;
  private final Provider<String> returnUrlProvider;
  private final Provider<String> xShardProvider;

  @Override
  public void injectMembers(PayActivity instance) {  
    injectFields(instance);
  }

  public PayActivityMembersInjector(MembersInjector<ContentLoadingActivity> superInjector, Provider<UserService> serviceProvider, Provider<String> merchantOrderNoProvider, Provider<String> merchantIdProvider, Provider<String> returnUrlProvider, Provider<String> xShardProvider) {  
    // These guards run only when the VM enables assertions; otherwise a null provider surfaces as
    // an exception during injection.
    assert superInjector != null;
    this.superInjector = superInjector;
    assert serviceProvider != null;
    this.serviceProvider = serviceProvider;
    assert merchantOrderNoProvider != null;
    this.merchantOrderNoProvider = merchantOrderNoProvider;
    assert merchantIdProvider != null;
    this.merchantIdProvider = merchantIdProvider;
    assert returnUrlProvider != null;
    this.returnUrlProvider = returnUrlProvider;
    assert xShardProvider != null;
    this.xShardProvider = xShardProvider;
  }

  public void injectFields(PayActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are filled before this class's own; in this component the super injector
    // is a no-op.
    superInjector.injectMembers(instance);
    // Fields are set in order: service, order number, merchant id, return url, shard. A provider
    // that throws leaves the later fields unset.
    instance.service = serviceProvider.get();
    instance.merchantOrderNo = merchantOrderNoProvider.get();
    instance.merchantId = merchantIdProvider.get();
    instance.returnUrl = returnUrlProvider.get();
    instance.xShard = xShardProvider.get();
  }

  public static MembersInjector<PayActivity> create(MembersInjector<ContentLoadingActivity> superInjector, Provider<UserService> serviceProvider, Provider<String> merchantOrderNoProvider, Provider<String> merchantIdProvider, Provider<String> returnUrlProvider, Provider<String> xShardProvider) {  
    return new PayActivityMembersInjector(superInjector, serviceProvider, merchantOrderNoProvider, merchantIdProvider, returnUrlProvider, xShardProvider);
  }
}
