/*
 * Wires DeliverAddressEditModule into a graph of per-type factories and uses that graph to inject
 * DeliverAddressEditActivity. initialize builds each provider once, in dependency order:
 * Application feeds aa, aa feeds both AddressApi and AbTestApi, and Activity feeds the delivery
 * address, shop id and from-add-address flag. None of the providers cache, so each injection calls
 * the module again for every value. Instances come only from the builder, which insists on a
 * module.
 */
package me.ele.booking.ui.address;

import android.app.Activity;
import android.app.Application;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.UserService;
import me.ele.UserService2;
import me.ele.base.ui.BaseActionBarActivity;
import me.ele.booking.biz.CheckoutManager;
import me.ele.booking.biz.api.AbTestApi;
import me.ele.booking.biz.api.AddressApi;
import me.ele.service.booking.model.DeliverAddress;

import retrofit2.aa;

public final class DeliverAddressEditComponentImpl implements DeliverAddressEditComponent {
  private Provider<Application> applicationProvider;

  /**
   * Shared by the AddressApi and AbTestApi factories; because it is a plain factory, each of their
   * get() calls asks the module for an aa again.
   */
  private Provider<aa> retrofitProvider;

  private Provider<AddressApi> addressApiProvider;

  private Provider<CheckoutManager> bizProvider;

  private Provider<AbTestApi> abTestApiProvider;

  private Provider<Activity> activityProvider;

  private Provider<DeliverAddress> deliverAddressProvider;

  private Provider<String> shopIdProvider;

  private Provider<Boolean> fromAddAddressProvider;

  private Provider<UserService> userServiceProvider;

  private Provider<UserService2> userService2Provider;

  private MembersInjector<DeliverAddressEditActivity> deliverAddressEditActivityMembersInjector;

  private DeliverAddressEditComponentImpl(DeliverAddressEditComponentImplBuilder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static DeliverAddressEditComponentImplBuilder builder() {
    return new DeliverAddressEditComponentImplBuilder();
  }

  /**
   * Each create call reads provider fields that must already be set. For example, moving the
   * retrofitProvider assignment below addressApiProvider would pass null to AddressApiFactory.
   */
  private void initialize(final DeliverAddressEditComponentImplBuilder builder) {
    this.applicationProvider =
        ApplicationFactory.create(builder.deliverAddressEditActivity_DaggerModule);
    this.retrofitProvider =
        RetrofitProvidesFactory.create(
            builder.deliverAddressEditActivity_DaggerModule, applicationProvider);
    this.addressApiProvider =
        AddressApiFactory.create(
            builder.deliverAddressEditActivity_DaggerModule, retrofitProvider);
    this.bizProvider =
        BookingServiceFactory.create(builder.deliverAddressEditActivity_DaggerModule);
    this.abTestApiProvider =
        AbTestApiFactory.create(
            builder.deliverAddressEditActivity_DaggerModule, retrofitProvider);
    this.activityProvider = ActivityFactory.create(builder.deliverAddressEditActivity_DaggerModule);
    this.deliverAddressProvider =
        DeliverAddressFactory.create(
            builder.deliverAddressEditActivity_DaggerModule, activityProvider);
    this.shopIdProvider =
        ShopIdFactory.create(builder.deliverAddressEditActivity_DaggerModule, activityProvider);
    this.fromAddAddressProvider =
        FromAddAddressFactory.create(
            builder.deliverAddressEditActivity_DaggerModule, activityProvider);
    this.userServiceProvider =
        UserServiceFactory.create(builder.deliverAddressEditActivity_DaggerModule);
    this.userService2Provider =
        UserService2Factory.create(builder.deliverAddressEditActivity_DaggerModule);
    // noOp means this component injects nothing into BaseActionBarActivity's own fields.
    this.deliverAddressEditActivityMembersInjector =
        DeliverAddressEditActivityMembersInjector.create(
            MembersInjectors.<BaseActionBarActivity>noOp(),
            addressApiProvider,
            bizProvider,
            abTestApiProvider,
            deliverAddressProvider,
            shopIdProvider,
            fromAddAddressProvider,
            userServiceProvider,
            userService2Provider);
  }

  @Override
  public void inject(DeliverAddressEditActivity activity) {
    deliverAddressEditActivityMembersInjector.injectMembers(activity);
  }

  public static final class DeliverAddressEditComponentImplBuilder {
    private DeliverAddressEditModule deliverAddressEditActivity_DaggerModule;

    private DeliverAddressEditComponentImplBuilder() {}

    public DeliverAddressEditComponent build() {
      // build() throws IllegalStateException if setModule was never called. setModule rejects
      // null, so initialize always receives a module.
      if (deliverAddressEditActivity_DaggerModule == null) {
        throw new IllegalStateException(
            "deliverAddressEditActivity_DaggerModule must be set");
      }
      return new DeliverAddressEditComponentImpl(this);
    }

    public DeliverAddressEditComponentImplBuilder setModule(
        DeliverAddressEditModule deliverAddressEditActivity_DaggerModule) {
      if (deliverAddressEditActivity_DaggerModule == null) {
        throw new NullPointerException("deliverAddressEditActivity_DaggerModule");
      }
      this.deliverAddressEditActivity_DaggerModule = deliverAddressEditActivity_DaggerModule;
      return this;
    }
  }
}
