/*
 * Has the same structure as the camera component, but for OrderDataSource. A Builder takes an
 * OrderModule and build creates the component. initialize wraps the module in
 * OrderModuleProvideAccountFactory and OrderModuleProvideServiceFactory providers before passing
 * both to OrderActivityMembersInjector. inject hands each OrderDataSource to that injector.
 */
package me.ele.order.biz;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.ele.service.account.AccountFacade;
import me.ele.service.address.AddressManager;

public final class DaggerOrderBizComponent implements OrderComponent {

	private static transient IpChange $ipChange;
	private static final boolean $assertionsOff;

	static {
		ReportUtil.addClassCallTime(-950591128);
		ReportUtil.addClassCallTime(3082366);
	}

	static {
		$assertionsOff = !DaggerOrderBizComponent.class.desiredAssertionStatus();
	}

	private Provider<AccountFacade> accountProvider;

	/**
	 * Both providers are built from the same OrderModule held by the Builder.
	 */
	private Provider<AddressManager> serviceProvider;

	private MembersInjector<OrderDataSource> orderDataSourceInjector;

	public static Builder builder() {
		IpChange ipChange = $ipChange;
		return (AndroidInstantRuntime.support(ipChange, "38182"))
				? (Builder) ipChange.ipc$dispatch("38182", new Object[]{}) : new Builder();
	}

	private DaggerOrderBizComponent(Builder builder) {
		if (!$assertionsOff && builder == null) {
			throw new AssertionError();
		}
		initialize(builder);
	}

	private void initialize(final Builder builder) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "38186")) {
			ipChange.ipc$dispatch("38186", new Object[]{this, builder});
			// This early return skips the setup below, leaving the three fields unset by this
			// code.
			return;
		}
		this.accountProvider = OrderModuleProvideAccountFactory.create(builder.orderModule);
		this.serviceProvider = OrderModuleProvideServiceFactory.create(builder.orderModule);
		// Created after both providers, so it receives the values just assigned.
		this.orderDataSourceInjector = OrderActivityMembersInjector.create(accountProvider, serviceProvider);
	}

	@Override
	public void inject(OrderDataSource orderDataSource) {
		IpChange ipChange = $ipChange;
		if (AndroidInstantRuntime.support(ipChange, "38188")) {
			ipChange.ipc$dispatch("38188", new Object[]{this, orderDataSource});
			return;
		}
		// All work is delegated to the injector built in initialize. The component keeps no other
		// state.
		orderDataSourceInjector.injectMembers(orderDataSource);
	}

	public static final class Builder {
		static {
			ReportUtil.addClassCallTime(-1692790721);
		}

		private static transient IpChange $ipChange;

		private OrderModule orderModule;

		private Builder() {
		}

		public OrderComponent build() {
			IpChange ipChange = $ipChange;
			if (AndroidInstantRuntime.support(ipChange, "38223")) {
				return (OrderComponent) ipChange.ipc$dispatch("38223", new Object[]{this});
			}
			// Calling build before setModule throws IllegalStateException. Each successful build
			// creates a new component with new providers.
			if (orderModule == null) {
				throw new IllegalStateException("orderBizImpl_DaggerModule must be set");
			}
			return new DaggerOrderBizComponent(this);
		}

		public Builder setModule(OrderModule module) {
			IpChange ipChange = $ipChange;
			if (AndroidInstantRuntime.support(ipChange, "38228")) {
				return (Builder) ipChange.ipc$dispatch("38228", new Object[]{this, module});
			}
			// Null is rejected eagerly, so the error is raised at setModule rather than later in
			// build.
			if (module == null) {
				throw new NullPointerException("orderBizImpl_DaggerModule");
			}
			this.orderModule = module;
			return this;
		}
	}
}
