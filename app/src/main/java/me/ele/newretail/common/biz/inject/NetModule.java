/*
 * Dagger module that supplies an AddressManager through an OKProvider, which is obtained once from
 * the Application when the module is constructed.
 */
package me.ele.newretail.common.biz.inject;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.service.address.AddressManager;

@Module
public class NetModule {

    protected final OKProvider holder;

    public NetModule(Application application) {
        holder = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public AddressManager provideService() {
        // Each call goes through the holder's application scope, and the module keeps no instance
        // of its own.
        return holder.toApplicationScope().createInstance(AddressManager.class);
    }
}
