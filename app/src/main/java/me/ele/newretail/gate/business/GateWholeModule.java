/*
 * Dagger module that supplies ActionApi: the constructor builds one OKProvider holder from the
 * Application, and each provideBizService call asks that holder's application scope to create an
 * ActionApi instance.
 */
package me.ele.newretail.gate.business;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.newretail.common.biz.contract.ActionApi;

@Module
public class GateWholeModule {
    protected final OKProvider holder;

    public GateWholeModule(Application application) {
        this.holder = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public ActionApi provideBizService() {
        return (ActionApi) this.holder.toApplicationScope().createInstance(ActionApi.class);
    }
}
