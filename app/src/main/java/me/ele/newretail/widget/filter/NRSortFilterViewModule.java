/*
 * Dagger module that builds RetailApi instances from an OKProvider obtained for the application.
 */
package me.ele.newretail.widget.filter;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.newretail.common.biz.contract.RetailApi;

@Module
public class NRSortFilterViewModule {

	protected final OKProvider okProvider;

	public NRSortFilterViewModule(Application application) {
		this.okProvider = OKProvider.ofApplicationLocked(application);
	}

	@Provides
	public RetailApi provideBiz() {
		// Each call asks the application-scoped provider to create an instance.
		return okProvider.toApplicationScope().createInstance(RetailApi.class);
	}

}
