/*
 * Dagger module that supplies RetailApi for RetailSortFilterView injection, using an OKProvider
 * that the constructor fetches once from the Application and keeps for every later provide call.
 */
package me.ele.newretail.emagex.view;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.newretail.common.biz.contract.RetailApi;
import me.ele.component2.OKProvider;

@Module
public class RetailSortFilterView_DaggerModule {
    protected final OKProvider oKProvider;

    /**
     * The module needs the Application to obtain its OKProvider.
     */
    public RetailSortFilterView_DaggerModule(Application application) {
        this.oKProvider = OKProvider.getOrCreate(application);
    }

    @Provides
    public RetailApi provideMTopNet() {
        // The method carries no scope annotation, so Dagger calls it for each RetailApi request.
        return oKProvider.toApplicationScope().createInstance(RetailApi.class);
    }
}
