/*
 * Builds the object graph that fills a QQApiCallbackActivity's injected fields from one
 * QQShareModule. A caller gets a Builder from builder(), sets a non-null module, and calls
 * build(). initialize then turns the module into providers, passing the activity provider into the
 * share-info and image-path providers, and bundles the share-manager, share-info and image-path
 * providers into one members injector. injectMembers hands each activity to that injector. Each
 * method with a dispatch check first reads the shared $ipChange hook; when the runtime supports
 * the given id, it forwards the call and its arguments to ipc$dispatch instead of running its own
 * body.
 */
package me.ele.marketing.share;

import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import me.ele.service.share2.ShareInfo2;

public final class DaggerQQApiCallbackComponent implements QQApiCallbackComponent {
    private static transient IpChange $ipChange;
    /**
     * True when assertions are disabled for this class; the constructor's null check on the
     * builder runs only when this is false.
     */
    private static final boolean $assertionsDisabled;
    private Provider<QQShareManager> shareManagerProvider;
    private Provider<Activity> activityProvider;
    private Provider<ShareInfo2> shareInfoProvider;
    private Provider<String> imagePathProvider;
    private MembersInjector<QQApiCallbackActivity> activityMembersInjector;

    static {
        ReportUtil.addClassCallTime(899572471);
        ReportUtil.addClassCallTime(-865677407);
        $assertionsDisabled = !DaggerQQApiCallbackComponent.class.desiredAssertionStatus();
    }

    private DaggerQQApiCallbackComponent(Builder builder) {
        if (!$assertionsDisabled && builder == null) {
            throw new AssertionError();
        }
        initialize(builder);
    }

    public static Builder builder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24650")) {
            return (Builder) change.ipc$dispatch("24650", new Object[0]);
        }
        return new Builder();
    }

    private void initialize(Builder builder) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24662")) {
            change.ipc$dispatch("24662", new Object[]{this, builder});
            return;
        }
        // activityProvider must be assigned before the share-info and image-path factories run,
        // since both take it as an argument; reordering these lines would pass them null.
        shareManagerProvider = QQShareModuleShareManagerFactory.create(builder.module);
        activityProvider = QQShareModuleActivityFactory.create(builder.module);
        shareInfoProvider = QQShareModuleShareInfoFactory.create(builder.module, activityProvider);
        imagePathProvider = QQShareModuleImagePathFactory.create(builder.module, activityProvider);
        // MembersInjectors.noOp() fills the supertype step, so only the three providers listed
        // here are applied to the activity.
        activityMembersInjector = QQApiCallbackActivityMembersInjector.create(MembersInjectors.noOp(),
                shareManagerProvider, shareInfoProvider, imagePathProvider);
    }

    @Override
    public void injectMembers(QQApiCallbackActivity instance) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "24670")) {
            change.ipc$dispatch("24670", new Object[]{this, instance});
            return;
        }
        // Delegates to the injector built in initialize; the component keeps no other
        // per-injection state.
        activityMembersInjector.injectMembers(instance);
    }

    public static final class Builder {
        private static transient IpChange $ipChange;
        private QQShareModule module;

        static {
            ReportUtil.addClassCallTime(80368334);
        }

        private Builder() {
        }

        public QQApiCallbackComponent build() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "24543")) {
                return (QQApiCallbackComponent) change.ipc$dispatch("24543", new Object[]{this});
            }
            // Rejects a build with no module, so initialize never reads a null module from the
            // builder.
            if (module == null) {
                throw new IllegalStateException("qQApiCallbackActivity_DaggerModule must be set");
            }
            return new DaggerQQApiCallbackComponent(this);
        }

        public Builder module(QQShareModule qqShareModule) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "24549")) {
                return (Builder) change.ipc$dispatch("24549", new Object[]{this, qqShareModule});
            }
            // Null is refused here, eagerly, with the same module name that build's message uses;
            // a later call replaces an earlier module.
            if (qqShareModule == null) {
                throw new NullPointerException("qQApiCallbackActivity_DaggerModule");
            }
            module = qqShareModule;
            return this;
        }
    }
}
