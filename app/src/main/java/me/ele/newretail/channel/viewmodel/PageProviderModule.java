package me.ele.newretail.channel.viewmodel;

import android.app.Application;

import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.newretail.utils.ObjectIdTracker;

@Module
public class PageProviderModule  {


    protected final OKProvider componentHost;

    static {
        ReportUtil.addClassCallTime(-1125428598);
    }

    /**
     * The OKProvider is captured once. Each provideRetailService call then asks its application
     * scope for the tracker.
     */
    public PageProviderModule(Application application) {
        componentHost = OKProvider.ofApplicationLocked(application);
    }


    @Provides
    public ObjectIdTracker provideRetailService() {
        return
            componentHost.toApplicationScope().getSingleton(ObjectIdTracker.class);

    }
}
