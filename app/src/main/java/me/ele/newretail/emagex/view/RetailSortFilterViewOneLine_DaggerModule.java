/*
 * Supplies RetailDataApi instances for injection. It creates them through an OKProvider that the
 * constructor fetches once from the Application.
 */
package me.ele.newretail.emagex.view;

import android.app.Application;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import dagger.Provides;

import me.ele.newretail.common.biz.api.RetailDataApi;
import me.ele.component2.OKProvider;

@dagger.Module
public class RetailSortFilterViewOneLine_DaggerModule {
    private static transient IpChange $ipChange;
    /**
     * Fetched once per module instance with getOrCreate and reused by every provideMTopNet call on
     * that module.
     */
    protected final OKProvider oKProvider;

    /**
     * The application is passed straight to getOrCreate without a check here, including a null
     * one.
     */
    public RetailSortFilterViewOneLine_DaggerModule(Application application) {
        this.oKProvider = OKProvider.getOrCreate(application);
    }

    /**
     * Unscoped: every call asks the client to create a RetailDataApi, and nothing here caches the
     * result.
     */
    @Provides
    public RetailDataApi provideMTopNet() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4725") ? (RetailDataApi) ipChange.ipc$dispatch("4725", new Object[]{this}) : this.oKProvider.toApplicationScope().createInstance(RetailDataApi.class);
    }
}
