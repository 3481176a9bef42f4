package me.ele.newretail.gate.business;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OkProvider;
import me.ele.newretail.common.biz.contract.ActionApi;

@Module
public class GateWholeModule {
    protected final OkProvider holder;

    /**
     * Keeps an application-locked provider; ActionApi comes from its application scope.
     */
    public GateWholeModule(Application application) {
        this.holder = OkProvider.ofApplicationLocked(application);
    }

    /**
     * Nothing caches the result, so every injection calls this again.
     */
    @Provides
    public ActionApi provideBizService() {
        return (ActionApi) this.holder.toApplicationScope().getNewInstance(ActionApi.class);
    }
}
