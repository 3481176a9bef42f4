package me.ele.newretail.emagex.view;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.newretail.common.biz.net.MTopNet;
import me.ele.ok.OkProvider;

@Module
public class RetailSortFilterView_DaggerModule {
    protected final OkProvider oKProvider;

    /**
     * The module needs the Application to obtain its OkProvider.
     */
    public RetailSortFilterView_DaggerModule(Application application) {
        this.oKProvider = OkProvider.from(application);
    }

    @Provides
    public MTopNet provideMTopNet() {
        return oKProvider.getServiceFactory().create(MTopNet.class);
    }
}
