/*
 * Dagger module that resolves the RemarkManager for the remark dialog through an OKProvider
 * registry bound to the application.
 */
package me.ele.echeckout.placeorder.biz.subpage.remark.ui;

import android.app.Application;

import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.component2.OKProvider;
import me.ele.echeckout.placeorder.biz.subpage.remark.RemarkManager;

@Module
public class RemarkDialogModule {

    protected final OKProvider registry;

    static {
        ReportUtil.addClassCallTime(-613904453);
    }

    public RemarkDialogModule(Application application) {
        // The registry is fixed at construction, so every later lookup uses this application's
        // registry.
        this.registry = OKProvider.ofApplicationLocked(application);
    }

    @Provides
    public RemarkManager provideRemarkService() {
        // Each call asks the application-scope registry for its RemarkManager singleton.
        return registry.toApplicationScope().getSingleton(RemarkManager.class);
    }

}
