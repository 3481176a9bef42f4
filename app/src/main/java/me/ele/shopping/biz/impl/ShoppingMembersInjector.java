/*
 * Fills the three service fields of a ShopBizImpl from providers supplied at construction.
 * injectMembers asks each provider for one value, in the order account, location and config, and
 * writes each value directly into a field of the instance. Because of these direct writes,
 * ShopBizImpl must expose those fields to this package. The static create() builds an injector the
 * same way as the constructor, and both it and injectMembers can be taken over by the $ipChange
 * hook.
 */
package me.ele.shopping.biz.impl;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressService;
import me.ele.service.address.ConfigProvider2;

public final class ShoppingMembersInjector implements MembersInjector<ShopBizImpl> {
  private static transient IpChange $ipChange;

  private final Provider<AccountFacade> accountProvider;

  /**
   * Its value is written to the instance's locationService field.
   */
  private final Provider<AddressService> shopServiceProvider;

  /**
   * Its value is written to the instance's configService field.
   */
  private final Provider<ConfigProvider2> goodsServiceProvider;

  static {
    ReportUtil.addClassCallTime(-670374185);
    ReportUtil.addClassCallTime(9544392);
  }

  public ShoppingMembersInjector(
      Provider<AccountFacade> accountProvider,
      Provider<AddressService> shopServiceProvider,
      Provider<ConfigProvider2> goodsServiceProvider) {
    // These asserts only run with assertions enabled; otherwise a null provider is stored and
    // fails when injectMembers calls get() on it.
    assert accountProvider != null;
    this.accountProvider = accountProvider;
    assert shopServiceProvider != null;
    this.shopServiceProvider = shopServiceProvider;
    assert goodsServiceProvider != null;
    this.goodsServiceProvider = goodsServiceProvider;
  }

  @Override
  public void injectMembers(ShopBizImpl instance) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "5498")) {
      change.ipc$dispatch("5498", new Object[]{this, instance});
      return;
    }
    // This check comes after the hook, so a hooked dispatch receives the instance unchecked;
    // otherwise a null instance fails here before any provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }

    // Each provider is asked once per injection, so injecting two instances calls every get()
    // twice.
    instance.accountService = accountProvider.get();

    instance.locationService = shopServiceProvider.get();

    instance.configService = goodsServiceProvider.get();
  }

  @SuppressWarnings("unchecked")
  public static MembersInjector<ShopBizImpl> create(
      Provider<AccountFacade> accountProvider,
      Provider<AddressService> shopServiceProvider,
      Provider<ConfigProvider2> goodsServiceProvider) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "5481")) {
      return (MembersInjector<ShopBizImpl>) change.ipc$dispatch(
          "5481", new Object[]{accountProvider, shopServiceProvider, goodsServiceProvider});
    }
    return new ShoppingMembersInjector(accountProvider, shopServiceProvider, goodsServiceProvider);
  }
}
