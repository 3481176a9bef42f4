/*
 * Supplies the three feedback dependencies. Each is looked up through the application scope of the
 * activity-bound OKProvider, not through the activity itself. The factories call these methods on
 * every get. The biz API goes through createInstance, while ScreenshotFeedback and ConfigStore go
 * through getSingleton.
 */
package me.ele.account.ui.feedback;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.Module;
import dagger.Provides;

import me.ele.account.biz.AccountBizApi;
import me.ele.account.utils.ScreenshotFeedback;
import me.ele.component2.OKProvider;
import me.ele.service.address.ConfigStore;

/**
 * Supplies the activity's dependencies from an OKProvider tied to the activity passed to the
 * constructor. Each method is called on every injection.
 */
@Module
public class FeedbackModule {

    private static transient IpChange $ipChange;

    /**
     * Protected and final: set once in the constructor and visible to subclasses that add their
     * own provide methods.
     */
    protected final OKProvider holder;

    static {
        ReportUtil.addClassCallTime(-559992760);
    }

    /**
     * The provider is bound once here and every provide method reuses it, so the activity passed
     * in governs lookups for this module's whole life.
     */
    public FeedbackModule(Activity activity) {
        holder = OKProvider.ofActivity(activity);
    }

    @Provides
    public AccountBizApi provideBiz() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25952")) {
            return (AccountBizApi) change.ipc$dispatch("25952", new Object[]{this});
        }
        return holder.toApplicationScope().createInstance(AccountBizApi.class);
    }

    @Provides
    public ScreenshotFeedback provideUtils() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25957")) {
            return (ScreenshotFeedback) change.ipc$dispatch("25957", new Object[]{this});
        }
        return holder.toApplicationScope().getSingleton(ScreenshotFeedback.class);
    }

    @Provides
    public ConfigStore provideService() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25961")) {
            return (ConfigStore) change.ipc$dispatch("25961", new Object[]{this});
        }
        return holder.toApplicationScope().getSingleton(ConfigStore.class);
    }
}
