package me.ele.newretail.widget.filter;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OkProvider;
import me.ele.newretail.common.biz.contract.RetailApi;

@Module
public class NRSortFilterViewModule {

	protected final OkProvider okProvider;

	public NRSortFilterViewModule(Application application) {
		this.okProvider = OkProvider.ofApplicationLocked(application);
	}

	@Provides
	public RetailApi provideBiz() {
		// Called on every provider get, so each injection requests a new instance from the
		// application scope.
		return okProvider.toApplicationScope().getNewInstance(RetailApi.class);
	}

}
